// Stand-in for the installer framework's progress state of a running install operation (no progress display).
package com.installshield.util;

public class OperationState {
    private String statusDetail = "";

    public void setStatusDetail(String detail) { statusDetail = detail; }

    public void updatePercentComplete(long weight, long done, long total) {
    }
}

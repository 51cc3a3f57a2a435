package com.ibm.license.mgmt.service.beans;

/**
 * The status of an import work: progress (0 to 100), message code and its parameters, and the
 * state (-1 unknown, 0 in progress, 1 successful, 2 failed, 3 canceled).
 */
public class WorkStatusBean {
	private int progress;
	private String statusCode;
	private Object[] statusCodeParams;
	private int workStatus;

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public Object[] getStatusCodeParams() {
		return statusCodeParams;
	}

	public void setStatusCodeParams(Object[] statusCodeParams) {
		this.statusCodeParams = statusCodeParams;
	}

	public int getWorkStatus() {
		return workStatus;
	}

	public void setWorkStatus(int workStatus) {
		this.workStatus = workStatus;
	}
}

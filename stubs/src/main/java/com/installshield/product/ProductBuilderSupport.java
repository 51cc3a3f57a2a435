// Stand-in for the installer framework's build-time packager of product beans.
package com.installshield.product;

import java.io.IOException;
import java.util.Vector;

public class ProductBuilderSupport {
    private Vector requiredServices = new Vector();

    public void putRequiredService(String name) {
        requiredServices.addElement(name);
    }

    public void putClass(String name) throws IOException {
    }
}

// Stand-in for the installer framework's table of disk space a product bean needs, by partition.
package com.installshield.product;

import java.util.Hashtable;

public class RequiredBytesTable {
    private Hashtable bytes = new Hashtable();

    public void addBytes(String partition, long count) {
        Long old = (Long) bytes.get(partition);
        bytes.put(partition, new Long(count + (old == null ? 0 : old.longValue())));
    }

}

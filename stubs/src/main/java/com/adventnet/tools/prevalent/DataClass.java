// Stand-in for the maker's licence-file library (not served): the parsed licence file, never produced here.
package com.adventnet.tools.prevalent;

import java.util.ArrayList;

public interface DataClass {
    ArrayList getUserList();

    User getUserObject(String name);

    Details getDetails(String mapId);

    String getLicenseFileKey();

    String getWholeKeyBuffer();
}

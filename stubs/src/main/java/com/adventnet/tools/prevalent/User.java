// Stand-in for the maker's licence-file library (not served): a licensed user's entries.
package com.adventnet.tools.prevalent;

import java.util.ArrayList;

public interface User {
    ArrayList getIDs();
    String getCompanyName();
    String getMailId();
    String getMacId();
    String getExpiryDate();
    String getNumberOfDays();
    String getLicenseType();
    String getNoOfRTLicense();
    String getEmailRestrict();
    String getGeneratedDate();
    String getMaxTrialPeriod();
    String getTrialMACPolicy();
    String getKey();
}

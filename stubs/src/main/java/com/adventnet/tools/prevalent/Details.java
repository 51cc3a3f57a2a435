// Stand-in for the maker's licence-file library (not served): a licence's details.
package com.adventnet.tools.prevalent;

public interface Details {
    String getProductName();
}

// Stand-in for the maker's licence-file library (not served): it refuses every licence file.
package com.adventnet.tools.prevalent;

public class InputFileParser {
    public InputFileParser(String file) throws Exception {
        throw new Exception("licence refused: the licence library is not available (" + file + ")");
    }

    public DataClass getDataClass() {
        throw new IllegalStateException("licence refused");
    }
}

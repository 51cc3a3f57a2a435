import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;

import java.util.StringTokenizer;

//
// TITLE:         FilePathValueInPropertiesFileConverter
//
// CLASS TYPE:    Non-visual java bean for use with InstallShield
//
// DESCRIPTION:   This is an InstallShield Universal JavaBean that escapes a file path
// so that it can be stored as a value in a Properties file.
//

public class FilePathValueInPropertiesFileConverter extends ProductAction {

    // The escapeSequences variable is an array of all the strings this JavaBean should
    // escape (precede with a \ in a Properties file) before storing the string in a
    // Properties file.
    private static final String[] escapeSequences = {"\\",":"};
    
    // Members to store the string to convert and its converted form
    public String convertedString = null;
    public String stringToConvert = null;

    public void setStringToConvert(String stringToConvert) {
        this.stringToConvert = stringToConvert;
    }

    public String getStringToConvert() {
        return stringToConvert;
    }
    
    public String getConvertedString() {
        return convertedString;
    }

    public void setConvertedString(String convertedString) {
        this.convertedString = convertedString;
    }

    /**
     * This is the installer entry point.
     */
    public void install(ProductActionSupport productActionSupport) {
        String stringToConvertString = resolveString(stringToConvert);
        System.out.println("The String To Convert is: " + stringToConvertString);
        // Loop through each of the strings that need to be escaped and go through the string
        // to convertString and escape that string.
        for (int i = 0; i < escapeSequences.length; i++) {
            StringBuffer result = new StringBuffer();
            // Each escape sequence is a single character, so the tokenizer splits on it and, with
            // true, returns every occurrence as its own token. An empty input yields no tokens and
            // stays empty.
            StringTokenizer tokenizer = new StringTokenizer(stringToConvertString, escapeSequences[i], true);
            while (tokenizer.hasMoreTokens()) {
                String token = tokenizer.nextToken();
                // Only a delimiter token can equal the sequence; all other text is copied
                // unchanged.
                if (token.equals(escapeSequences[i])) {
                    result.append("\\");
                }
                result.append(token);
            }
            // Each pass feeds the next, so the backslash pass must run first or the backslashes
            // added before colons would be doubled. For example, C:\dir becomes C:\\dir, then
            // C\:\\dir.
            stringToConvertString = result.toString();
        }
        
        setConvertedString(stringToConvertString);
        System.out.println("The Converted String is: " + stringToConvertString);
    }
}

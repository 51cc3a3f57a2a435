/*
 * Checked throwable that pairs a file name with the exception raised for it.
 */
package serviceconfig;

public class FileError extends Throwable {
    
    private String _fileName;
    private Exception _exception;
    
    
    public FileError() {}
    /**
     * Both values are kept only in these fields and are not passed to Throwable, so getMessage and
     * getCause stay null.
     */
    public FileError(String fileName, Exception exception) {
        _fileName = fileName;
        _exception = exception;
    }


    public Exception get_exception() { return _exception; }
    public String get_fileName() { return _fileName; }
    
    public void set_exception(Exception inVal) { _exception = inVal; }
    public void set_fileName(String inVal) { _fileName = inVal; }
}

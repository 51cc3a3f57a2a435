// Stand-in for the installer framework's pure-Java file service, on java.io.
package com.installshield.wizard.service.file;

import com.installshield.wizard.service.ServiceException;

import java.io.File;

public class PureJavaFileServiceImpl implements FileService {
    public boolean fileExists(String name) throws ServiceException {
        return new File(name).exists();
    }

    public boolean isDirectoryWritable(String name) throws ServiceException {
        File f = new File(name);
        return f.isDirectory() && f.canWrite();
    }

    /** Both separators become the platform's, repeated ones one; a trailing separator stays. */
    public String normalizeFileName(String name) throws ServiceException {
        if (name == null) {
            return null;
        }
        char sep = File.separatorChar;
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c == '/' || c == '\\') {
                // a leading double separator (UNC name) is kept
                if (out.length() > 1 && out.charAt(out.length() - 1) == sep) {
                    continue;
                }
                c = sep;
            }
            out.append(c);
        }
        return out.toString();
    }
}

// Stand-in for the installer framework's file service implementation type.
package com.installshield.wizard.service.file;

public interface FileServiceImplementor extends FileService {
}

/*
 * Fetches one shared file system by id through the list action's SELECT and beans, so it carries
 * the same agent and designated counts; an empty result fails with NOT_FOUND naming the id.
 */
package com.ibm.tlcm.actions.sharedFileSystem;

import com.ibm.license.mgmt.service.beans.SharedFileSystemBean;
import com.ibm.license.mgmt.system.SlmException;
import com.ibm.tlcm.actions.AbstractAction;

import java.util.List;

/**
 * One shared file system by id; an unknown id fails with NOT_FOUND.
 */
public class GetSharedFileSystemByIdAction extends AbstractAction {
	private long fileSystemId;
	private SharedFileSystemBean fileSystem;

	public void setFileSystemId(long fileSystemId) {
		this.fileSystemId = fileSystemId;
	}

	public SharedFileSystemBean getFileSystem() {
		return fileSystem;
	}

	protected void doAction() throws SlmException {
		List rows = query(GetAllSharedFileSystemsAction.SELECT + " WHERE fs.id = ?",
				params(new Object[] {new Long(fileSystemId)}));
		if (rows.isEmpty())
			throw new SlmException(NOT_FOUND, new Object[] {new Long(fileSystemId)});
		fileSystem = GetAllSharedFileSystemsAction.beans(rows).get(0);
	}
}

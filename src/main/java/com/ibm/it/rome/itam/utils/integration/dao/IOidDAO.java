/*
 * Declares the data-access contract for the oid table. One lookup returns a long for a table name
 * and a requested block length, the other lists all entries, and both can fail with DAOException.
 */
package com.ibm.it.rome.itam.utils.integration.dao;

import com.ibm.it.rome.itam.utils.exceptions.DAOException;

import java.util.Collection;

public interface IOidDAO {
	public static final String COPYRIGHT = "(C) Copyright IBM Corporation 2001,2008. All rights reserved.";
    
    public long findNextBlockOid (String aTable, int aLength) throws DAOException;
    public Collection findAll () throws DAOException;
}

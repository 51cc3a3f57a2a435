/*
 * Declares the data-access contract for Uuid records. One lookup by a short type code returns a
 * HashMap, and one call creates records in bulk from a collection.
 */
package com.ibm.it.rome.itam.utils.integration.dao;

import com.ibm.it.rome.itam.utils.exceptions.DAOException;

import java.util.Collection;
import java.util.HashMap;

public interface IUuidDAO {
	public static final String COPYRIGHT = "(C) Copyright IBM Corporation 2001,2008. All rights reserved.";
    
	public HashMap findByType (short aType) throws DAOException;
	public void create (Collection aUuids) throws DAOException;
}

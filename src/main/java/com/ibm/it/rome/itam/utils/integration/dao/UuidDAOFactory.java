/*
 * Hands out IUuidDAO instances, building a new DB2UuidDAO on each call. The private constructor
 * keeps the factory itself from being instantiated.
 */
package com.ibm.it.rome.itam.utils.integration.dao;

import com.ibm.it.rome.itam.utils.integration.dao.db2.DB2UuidDAO;

public class UuidDAOFactory {
	public static final String COPYRIGHT = "(C) Copyright IBM Corporation 2001,2008. All rights reserved.";
    
	private UuidDAOFactory(){}
	
	public static IUuidDAO getUuidDAO()
	{
		return new DB2UuidDAO();
	}
}

/*
 * Hands out IOidDAO instances, building a new DB2OidDAO on each call. The private constructor
 * keeps the factory itself from being instantiated.
 */
package com.ibm.it.rome.itam.utils.integration.dao;

import com.ibm.it.rome.itam.utils.integration.dao.db2.DB2OidDAO;

public class OidDAOFactory {
	public static final String COPYRIGHT = "(C) Copyright IBM Corporation 2001,2008. All rights reserved.";
    
	private OidDAOFactory(){}
	
	public static IOidDAO getOidDAO()
	{
		return new DB2OidDAO();
	}
}

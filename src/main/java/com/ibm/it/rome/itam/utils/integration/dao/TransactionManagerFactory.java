/*
 * Holds one DB2TransactionManager, created when the class is initialized, and returns that same
 * instance on every call. Every caller therefore shares its state.
 */
package com.ibm.it.rome.itam.utils.integration.dao;

import com.ibm.it.rome.itam.utils.integration.dao.db2.DB2TransactionManager;

public class TransactionManagerFactory {
	public static final String COPYRIGHT = "(C) Copyright IBM Corporation 2001,2008. All rights reserved.";
	private static final ITransactionManager tm = new DB2TransactionManager();

    public static ITransactionManager getTransactionManager()
	{
		return tm;
	}
}

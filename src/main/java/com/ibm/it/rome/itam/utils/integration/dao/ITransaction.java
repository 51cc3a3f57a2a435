/*
 * Declares a transaction handle that can be committed or rolled back. Its isolation level is read
 * or set as one of the four int constants below.
 */
package com.ibm.it.rome.itam.utils.integration.dao;

import com.ibm.it.rome.itam.utils.exceptions.TransactionException;

public interface ITransaction {
	public static final String COPYRIGHT = "(C) Copyright IBM Corporation 2001,2008. All rights reserved.";
	/**
	 * The four levels are distinct powers of two, with the same values as the java.sql.Connection
	 * TRANSACTION_ constants of the same names.
	 */
	public static final int ISOLATION_READ_UNCOMMITTED = 1;
	public static final int ISOLATION_READ_COMMITTED = 2;
	public static final int ISOLATION_REPEATABLE_READ = 4;
	public static final int ISOLATION_SERIALIZABLE = 8;
    
	public void commit() throws TransactionException;
	
	/**
	 * Declares no checked exception, so it can be called from a catch or finally block after a
	 * failed commit.
	 */
	public void rollback();
	
	public int getIsolation() throws TransactionException;
	
	public void setIsolation(int isolation) throws TransactionException;
}

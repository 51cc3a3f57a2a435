/*
 * Declares control of a current transaction through begin, commit, rollback and end. suspend hands
 * out an ITransaction that resume later takes back, and isolation access mirrors ITransaction.
 * Only begin, commit and the isolation methods declare a checked exception.
 */
package com.ibm.it.rome.itam.utils.integration.dao;

import com.ibm.it.rome.itam.utils.exceptions.TransactionException;

public interface ITransactionManager {
	public static final String COPYRIGHT = "(C) Copyright IBM Corporation 2001,2008. All rights reserved.";

	public void begin() throws TransactionException;
	public void commit() throws TransactionException;
	public void end();
	public void rollback();
	public ITransaction suspend();
	public void resume(ITransaction t);
	public ITransaction getTransaction();
	public int getIsolation() throws TransactionException;
	public void setIsolation(int isolation) throws TransactionException;
}

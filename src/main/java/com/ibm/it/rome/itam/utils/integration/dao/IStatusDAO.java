package com.ibm.it.rome.itam.utils.integration.dao;

import com.ibm.it.rome.itam.utils.exceptions.DAOException;

import java.sql.Timestamp;

/**
 * Two update overloads share one name: a Timestamp argument stores a time per table, and a boolean
 * argument stores a state per import name.
 */
public interface IStatusDAO
{
	public static final String COPYRIGHT = "(C) Copyright IBM Corporation 2001,2008. All rights reserved.";
    	
	/**
	 * Reads the timestamp stored for the given table.
	 */
	public Timestamp findTimestamp( String aTable ) throws DAOException;
	/**
	 * Update the timestamp for the given table.
	 * 
	 * @param aTable
	 *            table name
	 * @param aTs
	 *            timestamp to store
	 * 
	 */
	public void update(String aTable, Timestamp aTs) 
		throws DAOException;

	/**
	 * Find the current time.
	 * 
	 */
	public Timestamp findCurrentTime()
		throws DAOException;

	/**
	 * Update the state of the given import.
	 * 
	 * @param aImportName
	 * @param aState
	 * 
	 */
	public void update(String aImportName, boolean aState)
		throws DAOException;

	/**
	 * Find the performing import.
	 * 
	 * @param aImportName
	 * 
	 */
	public boolean findPerformingImport(String aImportName)
		throws DAOException;

}

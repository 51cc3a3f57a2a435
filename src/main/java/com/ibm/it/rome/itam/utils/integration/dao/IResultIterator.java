/*
 * Declares a cursor-style iterator whose hasNext and next can fail with ResultIteratorException.
 * close throws no checked exception, so a caller can call it from a finally block.
 */
package com.ibm.it.rome.itam.utils.integration.dao;

import com.ibm.it.rome.itam.utils.exceptions.ResultIteratorException;

public interface IResultIterator {
	public static final String COPYRIGHT = "(C) Copyright IBM Corporation 2001,2008. All rights reserved.";
    
	public boolean hasNext() throws ResultIteratorException;
	public Object next() throws ResultIteratorException;
	public void close();
}

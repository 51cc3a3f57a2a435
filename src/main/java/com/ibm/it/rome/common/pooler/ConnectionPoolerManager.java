package com.ibm.it.rome.common.pooler;

import com.ibm.it.rome.itam.copyright.Copyright;

/**
 * All the classes that will to be used to create a pooling system
 * that holds connections to a database should extend this one and
 * implement the abstract method setup().
 */
public abstract class ConnectionPoolerManager {

/**
 * Package-private static field. Subclasses in other packages, such as ASConnectionPooler, cannot
 * see it and declare their own.
 */
static final String COPYRIGHT = Copyright.COPYRIGHT_2001;

/**
 * The setup method should open the connections to the database.
 * Is up to the implementation to manage the number of connection
 * available at the startup and the pool sizing.
 * <p>
 * If one or more connections to the database cannot be created, 
 * a proper exception must be thrown.
 * @exception Exception If one or more connections to the database cannot be created 
 */
protected abstract void setup() throws Exception;

/**
 * Shutdown method is invoked to release all the resources used
 * by the instances of this class. Connections to the database
 * should be closed here.
 * @exception Exception Exception is thrown when some problems
 * during shutdown occour.
 */	
public abstract void shutdown() throws Exception;
}

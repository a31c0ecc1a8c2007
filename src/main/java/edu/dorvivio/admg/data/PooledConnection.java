package edu.dorvivio.admg.data;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Extends java.sql.Connection to 'cleanup' the connection and 
 * terminate existance of the connection object.
 *
 */

interface PooledConnection extends Connection {

	public void close() throws SQLException;
	
	/**
	 * In the implementation this closes the driver connection, while close only hands the wrapper
	 * to the pool.
	 */
	public void terminate(ConnectionPool pool) throws SQLException ;
}

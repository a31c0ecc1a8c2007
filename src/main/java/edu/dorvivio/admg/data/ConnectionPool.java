package edu.dorvivio.admg.data;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.commons.logging.Log;

/**
 * JDBC-compliant connection pool requires implementation of this interface.<br/>
 * Interface specifies the behavior of a generic pool of JDBC connections.
 *
 */
public  interface ConnectionPool {

	/**
	 * Retrives connection from connection pool (if available).
	 * @throws SQLException  if a connection cannot be returned from the pool.
	 */
	public  Connection getConnection () throws SQLException;
	
	/**
	 * Frees the connection.
	 * @throws SQLException from the underlying JDBC.
	 */
	public  void freeConnection (Connection connection) throws SQLException;
	
	/**
	 * Returns the number of connection that are active (i.e. previously allocated)
	 * from the pool at the time of the invocation.
	 */
	public  int getActiveConnections ();
	
	/**
	 * The total number of connections in the pool.
	 */
	public  int getNumConnections ();
	
	/**
	 * Opens a pool of connections to DB as it was specified in 
	 * the constructor.
	 * @throws SQLException underlying problems when opening
	 * the pool.
	 */
	public  void open () throws SQLException;
	
	/**
	 * Returns the connections in the pool to the DB resources. Frees
	 * the resources associated with the pool (i.e maps, arrays, etc).
	 * @throws SQLException DB problems
	 */
	public  void close () throws SQLException;
	
	/**
	 * Returns the state of the pool: true if connection pool is open
	 * else false.
	 */
	public  boolean isOpen ();
	
	/**
	 * Associates a non-null Log object to be used in logging the events
	 * of the implementation.  Can be used at any time in the live of a
	 * ConnectionPool object.  
	 * @param logger  a Log object.
	 */
	public void setLogger (Log logger);
	
	/**
	 * Returns the transaction isolation level of the implementation.
	 * The values of the isolation are those defined in 
	 * <code>java.sql.Connection</code> and have the following values:
	 * <ul>
	 * <li>TRANSACTION_NONE</li>
	 * <li>TRANSACTION_READ_UNCOMMITTED</li>
	 * <li>TRANSACTION_READ_COMMITTED</li>
	 * <li>TRANSACTION_REPEATABLE_READ</li>
	 * <li>TRANSACTION_SERIALIZABLE</li>
	 * </ul>
	 */	
	public int getTransactionLevel ();
	
	/**
	 * Sets the mode of the connections to autocommit or not.
	 * @param mode
	 */
	void setAutoCommit (boolean mode);
}

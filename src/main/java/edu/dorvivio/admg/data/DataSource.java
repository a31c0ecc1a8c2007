package edu.dorvivio.admg.data;

import java.sql.Connection;

import org.apache.commons.logging.Log;

/**
 * Defines the methods that need to be implemented for 
 * processing data sources in the MADMG.
 * <p>Objects of this interfaces provide the instances that 
 * can retrieve connections to data sources.</p>
 */

public interface DataSource {

	/**
	 * Contacts the data source and raised exception if it couldn't
	 * be contacted.
	 * @throws DataSourceException when the data source could not be 
	 * opened.
	 */
	public void open () throws DataSourceException;
	
	/**
	 * Disconnect from the data source and raises an exception
	 * if disconnection could not be performed successfully.
	 * @throws DataSourceException
	 */
	public void close () throws DataSourceException;
	
	/**
	 * Returns the kind of information associated with the data source.
	 */
	public DSInfo getDSInfo ();
	
	/**
	 * Returns true if datasource is open, else false.
	 */
	public boolean isOpen ();

	/**
	 * Returns true if datasource is closed, else false.
	 */
	public boolean isClosed ();
	
	/**
	 * Retrieves a JDBC connection.  The connection pooling implmentation
	 * depend on the implmentation by the DataSource. 
	 * Program using a data source cannot be guarantee that a connection
	 * can be retrieved.
	 * @throws DataSourceException - when a connection could not be
	 * retrieved.
	 */
	public Connection getConnection() throws DataSourceException;
	
	/**
	 * Associates a Log object to this DataSource.
	 * @param logger - a Log object.
	 */
	public void setLogger (Log logger);
	
	/**
	 * Returns the transaction isolation level supported by this
	 * DataSource implementation.  The value returned is that of
	 * java.sql.Connection.
	 * @return one of the values defined in java.sql.Connection:
	 * TRANSACTION_NONE, TRANSACTION_READ_UNCOMMITTED, 
	 * TRANSACTION_READ_COMMITTED, TRANSACTION_REPEATABLE_READ 
	 * and TRANSACTION_SERIALIZABLE
	 */
	public int getTransactionLevel ();
	
	/**
	 * Sets whether the connections for the DS have the autocommit 
	 * mode true or not.
	 * @param mode
	 */
	public void setAutoCommit (boolean mode);
}

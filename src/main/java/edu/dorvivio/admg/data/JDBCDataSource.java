package edu.dorvivio.admg.data;

import edu.dorvivio.admg.util.DataVerify;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.Properties;

import org.apache.commons.logging.Log;

/**
 * Represents a JDBC to relational DBMS.
 * <p>Objects of this class use JDBC to connect to the underlying 
 * relation DBMS. Invoking {@link #getDSInfo} after an open
 * operation is executed guarantees that a non-null DSInfo
 * object is returned.</p>
 *
 */
public final class JDBCDataSource  implements DataSource {
	
	private static final String classId = JDBCDataSource.class.getName();
	
	/**
	 * Used when ds.connections is absent or below 1.
	 */
	public static final int DEFAULT_CONNECTIONS = 10;
	
	// Information associated with this data source
	private DSInfo info = null;
	private boolean open = false;
	
	// object used to create connections for the DS
	private ConnectionPool pool = null;
	
	// Used to log the events of this implementation
	private Log logger = null;
	private boolean logNull = true;
	private boolean isDebug = false;

	private String driver = null;
	private String uri = null;
	private String user = null;
	private String pass = null;
	/**
	 * The -1 values fail verifyParams, so both constructors must assign these.
	 */
	private int numConn = -1;
	private int transLevel = -1;
	private boolean autocommit = true;

	/**
	 * Encapsulated the properties to connect to a datasource through
	 * JDBC.
	 * <p>File properties can contain:<br/>
	 * <code>ds.connections=10</code><br/>
	 * <code>ds.driver=com.somehost.Driver</code><br/>
	 * <code>ds.uri=jdbc:mysql://localhost/dbname</code><br/>
	 * <code>ds.login=root</code><br/>
	 * <code>ds.password=root</code><br/>
	 * <code>ds.transaction=2</code><br/>
	 * <code>ds.autocommit=true</code><br/>
	 * The value of the numConn is not required an by default
	 * has 10 connections.</p> 
	 * @param prop
	 */
	public JDBCDataSource (Properties prop)
	{
		DataVerify.VerifyObjectParam ("p", prop);		
		// All properties are read before verifyParams checks numConn and the transaction level.
		readProperties (prop);
		verifyParams ();
	}
	
		
	/**
	 * Creates a JDBCDataSource object. 
	 * @param driver
	 * @param uri
	 * @param user
	 * @param pass
	 * @param numConn
	 * @param transLevel
	 */
	public JDBCDataSource (String driver, String uri, String user, String pass, 
			int numConn, int transLevel) {
		
		// Prepare to create a connection pool
		this.driver = driver;
		this.uri = uri;
		this.user = user;
		this.pass = pass;
		this.numConn = numConn;
		this.transLevel = transLevel;
		
		verifyParams ();
	}
	
	private  void verifyParams ()
	{
		DataVerify.VerifyObjectParam ("driver", driver);
		DataVerify.VerifyObjectParam ("uri", uri);
		DataVerify.VerifyObjectParam ("user", user);
		DataVerify.VerifyObjectParam ("pass", pass);
		DataVerify.VerifyIntegerParam ("numConn", numConn, (long) 1);       
        
        // Only the five java.sql.Connection levels pass. For example, ds.transaction=2 is
        // TRANSACTION_READ_COMMITTED.
        if ((transLevel != Connection.TRANSACTION_NONE) && (transLevel != Connection.TRANSACTION_READ_COMMITTED) && 
        		(transLevel != Connection.TRANSACTION_READ_UNCOMMITTED) && (transLevel != Connection.TRANSACTION_REPEATABLE_READ)
        		&& (transLevel != Connection.TRANSACTION_SERIALIZABLE))
        	throw new IllegalArgumentException ("The transaction level must be one of the defined by " + Connection.class);
        
	}
	
	private void readProperties (Properties prop)
	{
		if ((this.logNull != true) && (this.isDebug)) 
    		this.logger.debug (classId +" - inside open()");
					
        // get the number of connections to the server
        String param = prop.getProperty ("ds.connections");
        
        if (param != null)
        	{
        		// parseInt throws NumberFormatException on non-numeric text. Values below 1 fall
        		// back to the default, so 0 gives 10.
        		numConn = Integer.parseInt(param);
    			if (numConn < 1)
    				numConn = JDBCDataSource.DEFAULT_CONNECTIONS;
	        }
        else
        	numConn = JDBCDataSource.DEFAULT_CONNECTIONS;

        // ds.driver
        param = prop.getProperty ("ds.driver");
        // Each missing required key throws NullPointerException from the constructor.
        // ds.connections is the only optional key.
        if (param == null)
        	throw new NullPointerException ("Driver for the data source was not specified");
           
        driver = param;
        
        // ds.uri
        param = prop.getProperty("ds.uri");
        if (param == null)
        	throw new NullPointerException ("URI of the data source was not specified");
        	
        uri = param;
  
	   
        // ds.login
        param = prop.getProperty ("ds.login");
        if (param == null)
        	throw new NullPointerException ("Login name for data source was not specified");
        	
        user = param;
        
        // ds.password
        param = prop.getProperty ("ds.password");
        if (param == null)
        	throw new NullPointerException ("Password for the data source was not specified");
        	
        pass = param;
        
        // ds.transaction
        param = prop.getProperty ("ds.transaction");
        if (param == null)
        	throw new NullPointerException ("Transaction level for the data source was not specified");
        	
        transLevel = Integer.parseInt(param);
        
        // ds.autocommit        
        param = prop.getProperty ("ds.autocommit");
        if (param == null)
        	throw new NullPointerException ("Autocommit mode state info was not specified");
        	
        // parseBoolean yields true only for "true" in any case; any other text gives false.
        autocommit = Boolean.parseBoolean (param);
	}
	
	@Override
	public void open() throws DataSourceException {
		
		// Opening twice throws. A failed open leaves open false, so it can be retried.
		if (open == true)
			throw new IllegalStateException ("DataSource is already open");
		
		// Set the information parameters for represented JDBC
		java.net.InetAddress address;
		try {
			// The local host address is stored in DSInfo. If it cannot be resolved, open aborts
			// with an unchecked exception before any pool exists.
			address = java.net.InetAddress.getLocalHost();
		} catch (UnknownHostException e) {
			// if we couldn't get the address of current machine
			// throw an exception.
			throw new RuntimeException ("Host machine address could not be determined");
		}
				
		// Create a pool for the connection
		try {
			// A new pool on every open. It receives the logger and autocommit mode before its own
			// open creates the connections.
			this.pool = new JDBCConnectionPool (this.driver, this.uri, this.user, this.pass, this.numConn, this.transLevel);
			this.pool.setLogger(logger);
			this.pool.setAutoCommit(this.autocommit);
			this.pool.open ();
		} catch (Exception e) {
			// Any pool failure, including IllegalStateException, surfaces as DataSourceException
			// with only the cause's text.
			throw new DataSourceException (e.toString());
		}
				
		if ((this.logNull != true) && (this.isDebug)) 
			logger.debug (classId + " - ConnectionPool opened");
		
		// Get information from the data source, most likely information
		// from the database server
		String name, version;
		try {
			// Borrows one pooled connection to read the product name and version.
			Connection c  = this.pool.getConnection();
			DatabaseMetaData meta = c.getMetaData();
			name = meta.getDatabaseProductName();
			version = meta.getDatabaseProductVersion();
			c.close();
		} catch (SQLException e) {
			// this data source stays closed: close the pool, and with it the borrowed connection
			try { this.pool.close (); } catch (SQLException e1) { /* ignored */ }
			throw new DataSourceException (e.toString());
		}				
		info = new DSInfo (address, name, version,DSType.RDBMS);		

		if ((this.logNull != true) && (this.isDebug)) {
			logger.debug (classId +" - Database info:");
			logger.debug (new StringBuilder().append( "\n").append (info).toString());
			logger.debug (classId + " - Number of DB connections is: " + this.pool.getNumConnections());
		}

		// Set only after the metadata read succeeds, so getDSInfo is non-null whenever isOpen is
		// true.
		this.open = true;
	}

	@Override
	public void close() throws DataSourceException {
		
		// Closing a closed source throws, unlike the pool's close.
		if (this.open == false)
			throw new IllegalStateException ("DataSource is already close");

		if ((this.logNull != true) && (this.isDebug)) 
    		this.logger.debug (classId +" - inside close()");
		
		try {
			this.pool.close ();
		} catch (Exception e) {
			// if could not close the data source!
			throw new DataSourceException (e.toString());
		}
		// If the pool's close throws, open stays true.
		this.open = false;
	}

	@Override
	public DSInfo getDSInfo() {
		return info;
	}

	@Override
	public boolean isOpen() {
		return this.open;
	}

	@Override
	public boolean isClosed() {
		return !this.open;
	}

	@Override
	public Connection getConnection() throws DataSourceException {
		
		// check that "this" has not been closed!
		try {
			if (!this.isOpen ()) throw new IllegalStateException ("Data source is not open");
			
			if ((this.logNull != true) && (this.isDebug)) 
				this.logger.debug (classId + " - Inside getConnection.");
			
			// May block until a pooled connection is free. Every failure is rethrown as
			// DataSourceException.
			return this.pool.getConnection ();							
		} catch (Exception e) {
			throw new DataSourceException (e.toString());
		}
	}

	/**
	 * Sets the logger for this DS to write to it.
	 */
	public void setLogger (Log logger) {
		
		if (logger != null) {
			this.logNull = false;
			this.isDebug = logger.isDebugEnabled();
		}
		this.logger = logger;		
	}

	/**
	 * Returns the transaction level that the underliying connection
	 * pool was established as.
	 * @return one of the values defined in java.sql.Connection:
	 * TRANSACTION_NONE, TRANSACTION_READ_UNCOMMITTED, 
	 * TRANSACTION_READ_COMMITTED, TRANSACTION_REPEATABLE_READ 
	 * and TRANSACTION_SERIALIZABLE
	 */
	public int getTransactionLevel ()
	{
		// Requires a prior open, because the pool is created there.
		return this.pool.getTransactionLevel ();
	}

	
	public void setAutoCommit (boolean mode)
	{
		// Only stored here; it reaches the pool at the next open.
		this.autocommit = mode;
	}
}

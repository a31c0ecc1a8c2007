package edu.dorvivio.admg.data;

import edu.dorvivio.admg.util.ArrayQueue;
import edu.dorvivio.admg.util.DataVerify;
import edu.dorvivio.admg.util.Queue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;

/**
 * A connection pool is used to supply open connections to DataSourceS.
 * A ConnectionPool has a fixed number of connections available at any 
 * time.  This pool is used to create connections and return them unused
 * when they have been closed by client.
 * <p>{@link ConnectionPool} does not guarantee that
 * the caller getting a connection will be able to transact
 * successfully.  There is no guarantee that the connection retrieved
 * is valid.</p>
 */
public final class JDBCConnectionPool implements ConnectionPool {

	private static final String classId = JDBCConnectionPool.class.getName();
	
	/**
	 * Minimum pool size: the constructor raises any smaller request to this value.
	 */
	private static final int NUM_CONN = 3;
	
	/**
	 * Holds only the free connections. The mapping holds every connection the pool created,
	 * whether free or lent.
	 */
	private Queue <Connection> connections = null;
	
	// Used by getConnection
	private  Connection conn;
	/**
	 * Shared across calls and touched only inside the synchronized getConnection.
	 */
	private Statement stmt;
	
	private String driver;
	private String uri;
	private String user;
	private String password;

	private int numConn;
	private int transLevel;

	// status
	private boolean open = false;
	
	// Map of connections to ensure that all connections are valid.
	private Map<String, Connection> mapping = null;
	
	private Log logger = null;
	/**
	 * Stays true until setLogger receives a non-null Log. Every log call checks it, so a pool
	 * without a logger still works.
	 */
	private boolean logNull = true;
	private boolean isDebug = false;
	private boolean autocommit = true; // All DS has the autocommit active
	
	/**
	 * Create connection pool to generate JDBC connection.
	 * Only one kind of driver at a time can be used.
	 * <p>If the numConn parameter is less than 3 then the pool is
	 * by default with 3 connections.</p>
	 * <p>Is not known until non-null value is returns from
	 * getConnection call with another JDBC connection occupied.</p>
	 * @param driver - the fully qualified name of the driver.
	 * @param uri - the uri for the data source.
	 * @param user 
	 * @param password
	 * @param numConn - the number of connections in the pool.
	 * Greater than 0. Must not greater than the number of available
	 * connection supported by the underlying JDBC layer.
	 * @param transLevel the isolation transaction level.
	 */
	public JDBCConnectionPool (String driver, String uri, 
			String user, String password, int numConn, int transLevel)
	{
		DataVerify.VerifyObjectParam ("driver", driver);
		DataVerify.VerifyObjectParam ("uri", uri);
		DataVerify.VerifyObjectParam ("user", user);
		DataVerify.VerifyObjectParam ("password", password);
		DataVerify.VerifyIntegerParam ("numConn", numConn, (long) 1);
		
		this.driver = driver;
		this.uri = uri;
		this.user = user;
		this.password = password;
		// Requests below NUM_CONN are raised to it. For example, numConn 1 gives a pool of 3,
		// while 5 stays 5.
		this.numConn = (numConn > NUM_CONN) ? numConn : NUM_CONN;
		this.transLevel = transLevel;
	}
	
	/**
	 * Opens the connection pool by instantiate the driver and a specified
	 * amount of connection using the constructor parameter.
	 * The driver cannot be changed after opening the connection pool.
	 * @throws SQLException when the connection pool has been already open
	 * or its fields contain invalid data.
	 */
	@Override
	public synchronized void open() throws SQLException {
		
		// Opening an open pool throws IllegalStateException, not SQLException.
		if (isOpen ()) throw new IllegalStateException ("ConnectionPool is already opened");
		
		if ((logNull != true) && (this.isDebug)) 
			this.logger.debug (classId +" - inside open()");
			
		// Both collections are rebuilt on every open, sized to the final numConn.
		connections = new ArrayQueue<Connection> (this.numConn);
		mapping = new HashMap<String, Connection> (this.numConn);
		
		// 1. Instantiate the driver
		// 2. Instantiate a number of connections.
		// 3. Store the active connections in the pool along with its id number.

		Connection c = null;
		try {
			// Loads the driver class so that DriverManager can find a driver for the URI.
			Class.forName(this.driver);
		} catch (ClassNotFoundException e) {
			
			if (this.logNull != true) 
				this.logger.error (classId + " - Exception", e);
			
			throw new SQLException (e.toString());
		}
		
		// If any connection cannot be created, open throws and the open flag stays false.
		for (int i = 0; i < numConn; i++) {
			c = newConnection ();				
			// Keyed by the wrapper's toString(). freeConnection and closeAndOpenConnection look
			// connections up by the same key.
			mapping.put (c.toString(), c);
			connections.insert (c);
		}

		this.open = true;
	}
	
	private Connection newConnection () throws SQLException
	{
		try {
			Connection conn = 	DriverManager.getConnection (this.uri, this.user, this.password); 
			// The pool's autocommit and isolation are applied before wrapping, so every new
			// connection starts in the pool's mode.
			conn.setAutoCommit (this.autocommit);
			conn.setTransactionIsolation (this.transLevel);
			// Callers get the wrapper rather than the driver connection, and the wrapper is what
			// the mapping and the queue hold.
			return new PooledConnectionImpl (conn, this);
		} catch (Exception e) {
			
			if (this.logNull != true) 
				this.logger.error (classId + " - Exception", e);
			e.printStackTrace();
			throw new SQLException (e.toString());			
		}			
	}
	
	/**
	 * Closes the connection pool by returning all the JDBC connections
	 * to the database server resources.  Does nothing when the pool is
	 * not open.
	 * @throws SQLException when a JDBC connection cannot be closed.
	 */
	@Override
	public synchronized void close() throws SQLException {

		// Closing a pool that is not open does nothing.
		if (!this.isOpen ()) return;
	
		if ((this.logNull != true) && (this.isDebug)) 
			this.logger.debug (classId +" - inside close()");

		PooledConnection poolConn;
		// Terminates every connection in the mapping, including those currently lent out.
		Collection c = Collections.synchronizedCollection(this.mapping.values());
		synchronized (c) {
			Iterator i = c.iterator();
			while (i.hasNext()) {
				poolConn = (PooledConnection) i.next();
				poolConn.terminate(this);				
			}
		}
		
		this.driver = null;
		this.uri = null;
		this.user = null;
		this.password = null;
		// After close the driver name is null, so this instance cannot load it again.
		// JDBCDataSource builds a new pool on every open.
		this.logger = null;
		this.logNull = true;
		this.connections.clear();
		this.connections = null;
		this.open = false;
	}

	/**
	 * Returns a connection to be used by the caller.
	 * It verifies that the connection is valid and if it's not
	 * then creates a new JDBC connection to be used by the caller.
	 * @throws an SQLException when the connection cannot 
	 * be returned, ditto of an the data fields are not initialized.
	 * @return Connection.
	 */
	@Override
	public synchronized  Connection getConnection () throws SQLException {
		
		if (!this.isOpen ()) throw new IllegalStateException ("Connection Pool is not open");

		if ((this.logNull != true) && (this.isDebug)) 
			this.logger.debug (classId + " - Inside getConnection.");
		
		// Blocks while every connection is lent out, until freeConnection's notifyAll wakes it.
		// Any exception during the wait is ignored and the loop checks again.
		while (this.connections.isEmpty()) {
			try {
				this.notifyAll();
				this.wait();
			} catch (Exception e) {}
		}
		
		// The connection leaves the free queue but stays in the mapping while it is lent.
		this.conn = this.connections.remove();
		// checking right away from the connection is valid
		try {
			this.stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// Probe query. Any failure replaces the connection instead of failing the call.
			this.stmt.execute("select 1");
			this.stmt.close();
		} catch (Exception e)
		{
			// The replacement is returned without a probe. If it cannot be created, the
			// SQLException reaches the caller.
			this.conn = this.closeAndOpenConnection(this.conn);
		}	
		return this.conn;
	}
	
	/**
	 * Replaces a connection.  Closes it, removes it from the map of
	 * connections and registers a newly created one in its place.
	 * @throws {@link SQLException} if the new connection cannot be created.
	 */
	private Connection closeAndOpenConnection (Connection c) throws SQLException {
	
		// Removed from the mapping before terminating, so the old key is gone even if terminate
		// fails.
		this.mapping.remove (c.toString());
		// the connection failed its check: closing it may fail as well
		try { ((PooledConnection) c).terminate (this); } catch (SQLException e) { /* ignored */ }

		// create a new connection
		try {
			c = newConnection ();					
			this.mapping.put (c.toString(), c);
			return c;
		} catch (Exception e) {
			if (this.logNull != true) 
				this.logger.error (classId + " - Exception", e);		
			throw new SQLException (e.toString());
		}			
	}
	
	/**
	 *1. Checks that the connection is part of the pool.<br>
	 * 2. Returns connection to the array of free connections
	 * and notifies the threads waiting for a connection.
	 * @param connection - the connection to free.
	 * @throws SQLException when the connection could not be reset.
	 */
	@Override
	public synchronized void freeConnection (Connection connection) throws SQLException {
	
		if (!this.isOpen ()) throw new IllegalStateException ("Connection Pool is not open");

		if ((this.logNull != true) && (this.isDebug)) 
			this.logger.debug (classId + " - Inside freeConnection()");
			
		// Accepts only connections whose toString key was registered by this pool. Raw driver
		// connections and connections from another pool are rejected.
		if (!this.mapping.containsKey (connection.toString())) {
			
			if (this.logNull != true) 
				this.logger.error (classId + " - " + connection.toString() + " does not belong to this connection pool");
	
			throw new IllegalArgumentException ("Connection does not belong to this ConnectionPool");
		}
		
		// reset the connection; what it did not commit is rolled back
		if (!this.autocommit) connection.rollback();
		// Undoes whatever the client changed: rollback discards uncommitted work when autocommit
		// is off, and autocommit and isolation return to the pool's values.
		connection.setAutoCommit(this.autocommit);
		connection.setTransactionIsolation(this.transLevel);

		// Back into the free queue. notifyAll wakes the threads blocked in getConnection.
		this.connections.insert (connection);
		notifyAll ();
	}

	/**
	 * Number of active connections currently in use by users of the pool.
	 * @return the numbers of used connections successfully allocated from 
	 * the pool.
	 */
	@Override
	public synchronized int getActiveConnections  () {
		
		// Derived from the free count. For example, a pool of 3 with 1 free connection reports 2
		// active.
		return this.numConn-connections.size ();
	}
	
	/**
	 * The total number of JDBC connection supported by the connection pool.
	 * This is the sum of free connections and active connections thats used.
	 */
	@Override
	public synchronized int getNumConnections  () {
		
		return this.numConn;
	}
	
	public synchronized boolean isOpen () {
		return this.open;
	}
	

	/**
	 * Associates a non-null Log object to be used in logging the events
	 * of the implementation.  Can be used at any time in the live of a
	 * ConnectionPool object.  
	 * @param logger  a Log object.
	 */
	public void setLogger (Log logger) {
		
		if (logger != null) {
			this.logNull = false;
			// Read once here, so later level changes on the Log are not seen.
			this.isDebug = logger.isDebugEnabled();
		}
		this.logger = logger;		
	}

	/**
	 * Returns the transaction level used by this connection pool.
	 */
	public int getTransactionLevel ()
	{
		return this.transLevel;
	}	
	
	public void setAutoCommit (boolean mode)
	{
		// Applies to connections created or freed after this call. Lent connections keep their
		// mode until they are returned.
		this.autocommit = mode;
	}

	
}

/*
 * Wraps a driver Connection so it can live in a ConnectionPool: nearly every JDBC call is
 * forwarded unchanged to the wrapped connection, but close() hands the wrapper back to its pool
 * through freeConnection instead of ending the session. Only terminate() closes the driver
 * connection, and only when it is called with the same pool the wrapper was built for. The pool
 * keys its map on the wrapper's toString(), which this class leaves in Object's identity-based
 * form, so each wrapper gets its own key.
 */
package edu.dorvivio.admg.data;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * Allows that a JDBC implementation can be placed in a connection pool.
 */
class PooledConnectionImpl implements PooledConnection {

	/**
	 * The driver connection that every forwarded call goes to; it stays open across close() calls
	 * and is closed only by terminate().
	 */
	private Connection sqlConnection = null;
	/**
	 * The owner that close() returns this wrapper to and that terminate() compares against by
	 * reference.
	 */
	private ConnectionPool pool = null;
	
	/**
	 * Create a PooledConnection for a Connection.
	 * @param sqlConnection - the JDBC driver connection.
	 * @param pool - the pool that handles this connection.
	 */
	protected PooledConnectionImpl (Connection sqlConnection, ConnectionPool pool)
	{
		this.sqlConnection = sqlConnection;
		this.pool = pool;
	}
		
	public void terminate (ConnectionPool pool) throws SQLException
	{
		// Reference comparison: passing any pool other than the owner leaves the driver connection
		// open and raises no exception.
		if (this.pool == pool)
			this.sqlConnection.close ();
	}


	@Override
	public Statement createStatement() throws SQLException {
	
		// Statements are created on the driver connection itself, and closing one does not involve
		// the pool.
		return this.sqlConnection.createStatement();
	}

	@Override
	public PreparedStatement prepareStatement(String sql) throws SQLException {
		
		return this.sqlConnection.prepareStatement(sql);
	}

	@Override
	public CallableStatement prepareCall(String sql) throws SQLException {
		
		return this.sqlConnection.prepareCall(sql);
	}

	@Override
	public String nativeSQL(String sql) throws SQLException {
		
		return this.sqlConnection.nativeSQL(sql);
	}

	@Override
	public void setAutoCommit(boolean autoCommit) throws SQLException {
		
		// freeConnection sets autocommit back to the pool's mode when the wrapper is returned, so
		// a value set here lasts only while the caller holds the connection.
		this.sqlConnection.setAutoCommit(autoCommit);		
	}

	@Override
	public boolean getAutoCommit() throws SQLException {
		
		return this.sqlConnection.getAutoCommit();
	}

	@Override
	public void commit() throws SQLException {
		
		// Commits on the driver connection; with the pool's autocommit off, anything not committed
		// before close() is rolled back by freeConnection.
		this.sqlConnection.commit();		
	}

	@Override
	public void rollback() throws SQLException {
		
		this.sqlConnection.rollback();		
	}
		

	@Override
	public void close() throws SQLException {
		
		// Returns the wrapper to the pool rather than closing it: freeConnection throws
		// IllegalStateException if the pool is closed and IllegalArgumentException if this
		// wrapper's key is not in the pool's map.
		this.pool.freeConnection (this);
	}

	@Override
	public boolean isClosed() throws SQLException {
		
		// Reports the driver connection's state, so a wrapper already handed back by close() still
		// reads as not closed.
		return this.sqlConnection.isClosed();
	}

	@Override
	public DatabaseMetaData getMetaData() throws SQLException {
		
		// JDBCDataSource.open reads the database product name and version through this call.
		return this.sqlConnection.getMetaData();
	}

	@Override
	public void setReadOnly(boolean readOnly) throws SQLException {
	
		// Read-only mode, like catalog and schema, is not reset by freeConnection, so it carries
		// over to the next borrower of this wrapper.
		this.sqlConnection.setReadOnly(readOnly);
	}

	@Override
	public boolean isReadOnly() throws SQLException {
		
		return this.sqlConnection.isReadOnly();
	}

	@Override
	public void setCatalog(String catalog) throws SQLException {
		
		this.sqlConnection.setCatalog(catalog);
	}

	@Override
	public String getCatalog() throws SQLException {
		
		return this.sqlConnection.getCatalog ();
	}

	@Override
	public void setTransactionIsolation(int level) throws SQLException {
		
		// Like autocommit, isolation is set back to the pool's level by freeConnection when the
		// connection is returned.
		this.sqlConnection.setTransactionIsolation(level);
	}

	@Override
	public int getTransactionIsolation() throws SQLException {
		
		return this.sqlConnection.getTransactionIsolation();
	}

	@Override
	public SQLWarning getWarnings() throws SQLException {
		
		return this.sqlConnection.getWarnings();
	}

	@Override
	public void clearWarnings() throws SQLException {
		
		this.sqlConnection.clearWarnings();		
	}

	@Override
	public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
		
		// The pool's getConnection uses this form, scroll-insensitive and read-only, to run its
		// validity query before handing a connection out.
		return this.sqlConnection.createStatement(resultSetType, resultSetConcurrency);
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		
		return this.sqlConnection.prepareStatement(sql, resultSetType, resultSetConcurrency);
	}

	@Override
	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		
		return this.sqlConnection.prepareCall(sql, resultSetType, resultSetConcurrency);
	}

	@Override
	public Map<String, Class<?>> getTypeMap() throws SQLException {
		
		return this.sqlConnection.getTypeMap();
	}

	@Override
	public void setTypeMap(Map<String, Class<?>> arg0) throws SQLException {
		
		this.sqlConnection.setTypeMap(arg0);
	}
	
	@Override
	public void setHoldability(int holdability) throws SQLException
	{	
		this.sqlConnection.setHoldability(holdability);
	}

	@Override
	public int getHoldability() throws SQLException
	{
		return this.sqlConnection.getHoldability();
	}

	@Override
	public Savepoint setSavepoint() throws SQLException
	{
		// Savepoints belong to the driver connection's current transaction; freeConnection rolls
		// back uncommitted work only when the pool's autocommit is off.
		return this.sqlConnection.setSavepoint();
	}

	@Override
	public Savepoint setSavepoint(String name) throws SQLException
	{
		return this.sqlConnection.setSavepoint(name);
	}

	@Override
	public void rollback(Savepoint savepoint) throws SQLException
	{
		this.sqlConnection.rollback(savepoint);
		
	}

	@Override
	public void releaseSavepoint(Savepoint savepoint) throws SQLException
	{
		this.sqlConnection.releaseSavepoint(savepoint);
		
	}

	@Override
	public Statement createStatement(int resultSetType,
			int resultSetConcurrency, int resultSetHoldability)
			throws SQLException
	{
		return this.sqlConnection.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability);
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int resultSetType,
			int resultSetConcurrency, int resultSetHoldability)
			throws SQLException
	{
		return this.sqlConnection.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
	}

	@Override
	public CallableStatement prepareCall(String sql, int resultSetType,
			int resultSetConcurrency, int resultSetHoldability)
			throws SQLException
	{
		return this.sqlConnection.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys)
			throws SQLException
	{
		return this.sqlConnection.prepareStatement(sql, autoGeneratedKeys);
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int[] columnIndexes)
			throws SQLException
	{
		
		return this.sqlConnection.prepareStatement(sql, columnIndexes);
	}

	@Override
	public PreparedStatement prepareStatement(String sql, String[] columnNames)
			throws SQLException
	{
		return this.sqlConnection.prepareStatement(sql, columnNames);
	}

	@Override
	public Clob createClob() throws SQLException
	{
		return this.sqlConnection.createClob();
	}

	@Override
	public Blob createBlob() throws SQLException
	{
		return this.sqlConnection.createBlob();
	}

	@Override
	public NClob createNClob() throws SQLException
	{
		return this.sqlConnection.createNClob();
	}

	@Override
	public SQLXML createSQLXML() throws SQLException
	{
		return this.sqlConnection.createSQLXML();
	}

	@Override
	public boolean isValid(int timeout) throws SQLException
	{
		// Asks the driver connection directly; the pool's own check runs a query instead of
		// calling this.
		return this.sqlConnection.isValid(timeout);
	}

	@Override
	public void setClientInfo(String name, String value) throws SQLClientInfoException
	{
		// Declared to throw only SQLClientInfoException, matching what the driver method may
		// throw.
		this.sqlConnection.setClientInfo(name, value);
	}

	@Override
	public void setClientInfo(Properties properties) throws SQLClientInfoException
	{
		this.sqlConnection.setClientInfo(properties);
	}

	@Override
	public String getClientInfo(String name) throws SQLException
	{
		return this.sqlConnection.getClientInfo(name);
	}

	@Override
	public Properties getClientInfo() throws SQLException
	{
		return this.sqlConnection.getClientInfo();
	}

	@Override
	public Array createArrayOf(String typeName, Object[] elements) throws SQLException
	{
		return this.sqlConnection.createArrayOf(typeName, elements);
	}

	@Override
	public Struct createStruct(String typeName, Object[] attributes) throws SQLException
	{
		return this.sqlConnection.createStruct(typeName, attributes);
	}

	@Override
	public void setSchema(String schema) throws SQLException
	{
		this.sqlConnection.setSchema(schema);
	}

	@Override
	public String getSchema() throws SQLException
	{
		return this.sqlConnection.getSchema();
	}

	@Override
	public void abort(Executor executor) throws SQLException
	{
		// Acts on the driver connection directly, bypassing the pool; the wrapper's key stays in
		// the pool's map.
		this.sqlConnection.abort(executor);
	}

	@Override
	public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException
	{
		this.sqlConnection.setNetworkTimeout(executor, milliseconds);
	}

	@Override
	public int getNetworkTimeout() throws SQLException
	{
		return this.sqlConnection.getNetworkTimeout();
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException
	{
		// Unwrapping is answered by the driver connection, so the object returned is not this
		// pooled wrapper and its close() does not go through the pool.
		return this.sqlConnection.unwrap(iface);
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException
	{
		return this.sqlConnection.isWrapperFor(iface);
	}

}

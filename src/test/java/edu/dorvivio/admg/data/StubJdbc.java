/*
 * One InvocationHandler serves a proxied Connection and every Statement, PreparedStatement,
 * ResultSet and DatabaseMetaData made from it, so they all share its state: the recorded SQL, the
 * autocommit mode, the transaction flag, the closed flag and the pending row. It keeps just enough
 * transaction rules to throw on a commit in autocommit mode and on an isolation change inside a
 * transaction.
 */
package edu.dorvivio.admg.data;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * A database for the unit tests: one connection, its statements and result sets.
 * The driver {@link Driver} takes urls {@code jdbc:stub:<method>:<value>}: the named
 * method throws an SQLException, and every query gives one row whose columns all
 * hold the value (no row when it is empty).
 */
public final class StubJdbc implements InvocationHandler {

	/** The connections the driver made, oldest first. */
	public static final List<StubJdbc> opened = new ArrayList<StubJdbc>();

	/**
	 * Holds the SQL of each prepareStatement call and of each execute-family call that has
	 * arguments, in call order.
	 */
	public final List<String> sql = new ArrayList<String>();
	public boolean autoCommit = true;
	/**
	 * Set by any execute call while autocommit is off. Cleared by commit, by rollback, or by
	 * turning autocommit back on.
	 */
	private boolean inTransaction = false;
	public boolean closed = false;
	private final String failing;
	private final String value;
	/**
	 * Whether next still has the single row to give. Each executeQuery resets it, and the first
	 * next clears it.
	 */
	private boolean rowLeft = false;

	public StubJdbc(String failing, String value) {
		this.failing = failing;
		this.value = value;
	}

	public Connection connection() {
		return (Connection) proxy(Connection.class);
	}

	private Object proxy(Class<?> type) {
		return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { type }, this);
	}

	@Override
	public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
		String name = m.getName();
		// This is checked before anything is recorded, so a failing method leaves the state
		// unchanged. For example, the url jdbc:stub:commit: makes every commit throw.
		if (name.equals(failing))
			throw new SQLException(name + " fails");
		if (name.startsWith("execute") && args != null)
			sql.add((String) args[0]);
		if (name.equals("executeQuery"))
			rowLeft = value.length() > 0;
		if (name.startsWith("execute") && !autoCommit)
			inTransaction = true;
		switch (name) {
		case "createStatement": return proxy(Statement.class);
		case "prepareStatement": sql.add((String) args[0]); return proxy(PreparedStatement.class);
		case "executeQuery": return proxy(ResultSet.class);
		case "getMetaData": return proxy(DatabaseMetaData.class);
		// Each query gives at most one row: the first next returns the pending flag and later
		// calls return false.
		case "next": boolean row = rowLeft; rowLeft = false; return row;
		case "getString": case "getDatabaseProductName": case "getDatabaseProductVersion": return value;
		// Parses the value, so a url ending in :7 makes every getInt return 7.
		case "getInt": return Integer.valueOf(value);
		case "setAutoCommit": autoCommit = (Boolean) args[0]; if (autoCommit) inTransaction = false; return null;
		case "rollback": inTransaction = false; return null;
		case "setTransactionIsolation": if (inTransaction) throw new SQLException("isolation changed in a transaction"); return null;
		case "getAutoCommit": return autoCommit;
		case "commit": if (autoCommit) throw new SQLException("commit in autocommit mode"); inTransaction = false; return null;
		// Only closing the connection marks it closed. Closing a statement or result set proxy
		// changes nothing.
		case "close": if (proxy instanceof Connection) closed = true; return null;
		case "isClosed": return closed;
		case "toString": return "stub@" + System.identityHashCode(proxy);
		case "hashCode": return System.identityHashCode(proxy);
		case "equals": return proxy == args[0];
		}
		Class<?> r = m.getReturnType();
		// Any other method returns false, 0 or null, matching its return type.
		return r == boolean.class ? Boolean.FALSE : r == int.class ? Integer.valueOf(0) : null;
	}

	/** The driver of the stub connections. */
	public static final class Driver implements java.sql.Driver {
		static {
			try {
				DriverManager.registerDriver(new Driver());
			} catch (SQLException e) {
				throw new ExceptionInInitializerError(e);
			}
		}

		public Connection connect(String url, Properties info) {
			if (!acceptsURL(url))
				return null;
			// A limit of 4 keeps colons in the value. For example, jdbc:stub:next:a:b gives the
			// failing method next and the value a:b.
			String[] part = url.split(":", 4);
			StubJdbc db = new StubJdbc(part[2], part.length > 3 ? part[3] : "");
			// Recorded so that tests can inspect each connection after the code under test has
			// dropped it.
			opened.add(db);
			return db.connection();
		}

		public boolean acceptsURL(String url) { return url.startsWith("jdbc:stub:"); }
		public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) { return new DriverPropertyInfo[0]; }
		public int getMajorVersion() { return 1; }
		public int getMinorVersion() { return 0; }
		public boolean jdbcCompliant() { return false; }
		public Logger getParentLogger() { return null; }
	}
}

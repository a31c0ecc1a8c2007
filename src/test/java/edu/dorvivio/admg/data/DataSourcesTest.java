/*
 * Tests JDBCConnectionPool and JDBCDataSource against the StubJdbc driver, whose url names one
 * JDBC method that will throw. Each test clears the shared list of stub connections first, so
 * indexes and counts refer only to that test's connections.
 */
package edu.dorvivio.admg.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;

import org.junit.Before;
import org.junit.Test;

/**
 * The connection pool and the JDBC data source, on the stub database.
 */
public class DataSourcesTest {

	/**
	 * The class name of the stub driver, passed to the pool and the data source as their driver.
	 */
	private static final String DRIVER = StubJdbc.Driver.class.getName();

	@Before
	public void forgetConnections() {
		StubJdbc.opened.clear();
	}

	@Test
	public void freedConnectionKeepsThePoolsAutocommitMode() throws Exception {
		JDBCConnectionPool pool = new JDBCConnectionPool(DRIVER, "jdbc:stub::", "u", "p", 3,
				Connection.TRANSACTION_READ_COMMITTED);
		// With autocommit off, the stub marks a connection as in a transaction once it runs a
		// statement.
		pool.setAutoCommit(false);
		pool.open();
		Connection c = pool.getConnection();
		c.createStatement().executeQuery("select 1"); // left uncommitted
		c.close();
		// The connection was returned with its work uncommitted, and it must still be in the
		// pool's manual commit mode.
		assertFalse(c.getAutoCommit());
		pool.close();
	}

	@Test
	public void staleConnectionIsClosedWhenReplaced() throws Exception {
		// The method name execute makes each plain execute call throw, so the first connection is
		// expected to end up closed.
		JDBCConnectionPool pool = new JDBCConnectionPool(DRIVER, "jdbc:stub:execute:", "u", "p", 3,
				Connection.TRANSACTION_READ_COMMITTED);
		pool.open();
		pool.getConnection();
		assertTrue("the connection that failed its check", StubJdbc.opened.get(0).closed);
		pool.close();
	}

	@Test
	public void failedOpenClosesThePoolsConnections() throws Exception {
		JDBCDataSource ds = new JDBCDataSource(DRIVER, "jdbc:stub:getMetaData:", "u", "p", 3,
				Connection.TRANSACTION_READ_COMMITTED);
		try {
			ds.open();
			fail("reading the metadata fails");
		} catch (DataSourceException e) {
			// expected
		}
		assertTrue(ds.isClosed());
		// One stub connection is expected per pooled connection (three), and opening must close
		// all of them after reading the metadata fails.
		assertEquals(3, StubJdbc.opened.size());
		for (StubJdbc db : StubJdbc.opened)
			assertTrue(db.closed);
	}
}

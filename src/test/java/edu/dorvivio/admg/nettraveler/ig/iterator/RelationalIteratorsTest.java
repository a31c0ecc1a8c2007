/*
 * Opens a JDBC data source of three connections on a StubJdbc driver whose queries fail, then
 * opens four relational iterators of each kind in turn, and each open must fail. Four failed opens
 * against three connections means an iterator that kept its connection would exhaust the pool, and
 * the ten-second timeout bounds that wait.
 */
package edu.dorvivio.admg.nettraveler.ig.iterator;

import static org.junit.Assert.fail;

import edu.dorvivio.admg.data.JDBCDataSource;
import edu.dorvivio.admg.data.StubJdbc;
import edu.dorvivio.admg.nettraveler.iterator.Iterator;
import edu.dorvivio.admg.nettraveler.iterator.IteratorException;
import edu.dorvivio.admg.nettraveler.plan.AccessPlan;
import edu.dorvivio.admg.nettraveler.plan.HashAccessPlan;
import edu.dorvivio.admg.nettraveler.schema.Attribute;
import edu.dorvivio.admg.nettraveler.schema.BaseAttribute;
import edu.dorvivio.admg.nettraveler.type.MIInteger;

import java.sql.Connection;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The IG's relational iterators on a stub database of three connections whose queries fail.
 */
public class RelationalIteratorsTest {

	private static final Attribute[] ATTRS = { new BaseAttribute("id", "int", MIInteger.class.getName()) };
	private static JDBCDataSource ds;

	@BeforeClass
	public static void openDataSource() throws Exception {
		// The pool size, one fewer than the opens each test makes.
		ds = new JDBCDataSource(StubJdbc.Driver.class.getName(), "jdbc:stub:executeQuery:", "u", "p", 3,
				Connection.TRANSACTION_READ_COMMITTED);
		ds.open();
	}

	@AfterClass
	public static void closeDataSource() throws Exception {
		ds.close();
	}

	/**
	 * Passes only when open throws IteratorException; any other exception escapes and fails the
	 * test.
	 */
	private static void assertOpenFails(Iterator it) {
		try {
			it.open();
			fail("the query fails");
		} catch (IteratorException e) {
			// expected
		}
	}

	@Test(timeout = 10000)
	public void failedOpensOfAnAccessIteratorGiveTheirConnectionsBack() throws Exception {
		// Only the last iterator is closed, after the loop, so the three before it must have given
		// their connections back when open failed.
		Iterator it = null;
		for (int i = 0; i < 4; i++) {
			it = new RelationalAccessIterator(new AccessPlan("r", ATTRS), ds, "select id from r");
			assertOpenFails(it);
		}
		it.close();
	}

	@Test(timeout = 10000)
	public void failedOpensOfAHashAccessIteratorGiveTheirConnectionsBack() throws Exception {
		Iterator it = null;
		for (int i = 0; i < 4; i++) {
			it = new RelationalHashAccessIterator(new HashAccessPlan("r", ATTRS), ds, "select id from r");
			assertOpenFails(it);
		}
		it.close();
	}
}

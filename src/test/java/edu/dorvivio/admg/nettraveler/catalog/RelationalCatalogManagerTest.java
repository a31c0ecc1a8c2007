/*
 * Opens the relational catalog on a StubJdbc driver with a pool of three connections, then makes
 * each failing catalog lookup four times. Four calls against three connections means that a lookup
 * which kept its connection after failing would exhaust the pool by the fourth call. The
 * ten-second timeout bounds that wait and turns it into a test failure.
 */
package edu.dorvivio.admg.nettraveler.catalog;

import static org.junit.Assert.fail;

import edu.dorvivio.admg.data.StubJdbc;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The catalog on a stub database of three connections, whose every row is
 * relation 7 stored on site 7 of unknown type 7.
 */
public class RelationalCatalogManagerTest {

	/**
	 * Static so that closeCatalog can close the same instance once all the tests have run.
	 */
	private static CatalogManager catalog;

	@BeforeClass
	public static void openCatalog() throws Exception {
		System.setProperty("ds.driver", StubJdbc.Driver.class.getName());
		System.setProperty("ds.uri", "jdbc:stub::7");
		System.setProperty("ds.login", "u");
		System.setProperty("ds.password", "p");
		// The pool size, one fewer than the four calls each test makes.
		System.setProperty("ds.connections", "3");
		System.setProperty("ds.transaction", "2");
		System.setProperty("ds.autocommit", "true");
		catalog = RelationalCatalogManager.getInstance();
		catalog.open();
	}

	@AfterClass
	public static void closeCatalog() throws Exception {
		catalog.close();
	}

	@Test(timeout = 10000)
	public void failedSiteLookupsForARelationGiveTheirConnectionsBack() throws Exception {
		// Four tries, one more than the three pooled connections.
		for (int i = 0; i < 4; i++) {
			try {
				catalog.getSitesForRelation("7");
				fail("site type 7 is unknown");
			} catch (CatalogException e) {
				// expected
			}
		}
	}

	@Test(timeout = 10000)
	public void failedSiteListingsGiveTheirConnectionsBack() throws Exception {
		for (int i = 0; i < 4; i++) {
			try {
				catalog.getAllSites();
				fail("site type 7 is unknown");
			} catch (CatalogException e) {
				// expected
			}
		}
	}
}

/*
 * Checks that configureProp maps a lowercase "mysql" database type to the MySQL JDBC driver and
 * catalog URL system properties, restoring the JVM's properties afterwards.
 */
package edu.dorvivio.admg.nettraveler.catalog;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.Properties;

import org.junit.Test;

import edu.dorvivio.admg.nettraveler.ui.util.Param;
import edu.dorvivio.admg.nettraveler.ui.util.ParamNames;
import edu.dorvivio.admg.nettraveler.ui.util.PropNames;

/**
 * The catalog settings the client takes from the user's configuration.
 */
public class CatalogConfigurerTest {

	@Test
	public void lowercaseMysqlTypeGetsTheMysqlDriverAndUrl() {
		// A separate snapshot of the properties, so whatever configureProp sets is dropped in the
		// finally block and cannot leak into later tests.
		Properties saved = (Properties) System.getProperties().clone();
		try {
			CatalogConfigurer.configureProp(Collections.singletonList(new Param(ParamNames.DBTYPE.toString(), "mysql")));
			assertEquals("com.mysql.jdbc.Driver", System.getProperty(PropNames.DRIVER.toString()));
			assertEquals("jdbc:mysql://127.0.0.1:5432/nt_meta", System.getProperty(PropNames.URI.toString()));
		} finally {
			System.setProperties(saved);
		}
	}
}

/*
 * Rebuilds a hash-partitioned relation: a TableEraser clears the rows of the table described by
 * the catalog metadata, then a JDBCPartitionBuilder fed by a TableReader populates a table
 * described by metadata generated from the relation's primary key and names. Each step is handed a
 * connection from one JDBC data source built from the fields below. The eraser is initialized, run
 * and closed before the reader and builder start, and the builder is initialized before
 * populateTable.
 */
package edu.dorvivio.admg.nettraveler.test;

import edu.dorvivio.admg.data.DSType;
import edu.dorvivio.admg.data.DataSource;
import edu.dorvivio.admg.data.JDBCDataSource;
import edu.dorvivio.admg.nettraveler.catalog.CatalogManager;
import edu.dorvivio.admg.nettraveler.catalog.RelationalCatalogManager;
import edu.dorvivio.admg.nettraveler.hpt.JDBCPartitionBuilder;
import edu.dorvivio.admg.nettraveler.hpt.PartitionBuilder;
import edu.dorvivio.admg.nettraveler.hpt.TableEraser;
import edu.dorvivio.admg.nettraveler.hpt.TableEraserFactory;
import edu.dorvivio.admg.nettraveler.hpt.TableMDBuilder;
import edu.dorvivio.admg.nettraveler.hpt.TableReader;
import edu.dorvivio.admg.nettraveler.hpt.TableReaderFactory;
import edu.dorvivio.admg.nettraveler.metadata.TableMD;

import java.sql.Connection;

public class RehashTest {

	private String relation = null;
	private int numBucket;
	/**
	 * JDBC settings passed to the data source; transactionLevel requests serializable isolation.
	 */
	private String driver = "org.postgresql.Driver";
	private String uri = "jdbc:postgresql://127.0.0.1:5432/nettraveler";
	private String username = "dbuser";
	private String password = "changeme";
	private int transactionLevel = Connection.TRANSACTION_SERIALIZABLE;

	public RehashTest(String relation, int numberBuckets) {
		this.relation = relation;
		this.numBucket = numberBuckets;
	}

	public void test() throws Exception {
		CatalogManager cm = RelationalCatalogManager.getInstance();
		cm.open();

		DataSource ds = new JDBCDataSource(driver, uri, username, password, 10, transactionLevel);
		ds.open();

		TableMD tablemd = cm.getTableMD(relation);

		TableEraser te = TableEraserFactory.getInstance(ds.getConnection(), tablemd, DSType.RDBMS);
		te.init();
		te.erase();
		te.close();

		System.out.println("Table clean");

		TableReader reader = TableReaderFactory.getInstance(ds.getConnection(), tablemd, DSType.RDBMS);

		reader.init();

		// numBucket is passed as the builder's bucket count, and the reader is handed over already
		// initialized.
		PartitionBuilder part = new JDBCPartitionBuilder(ds.getConnection(),
				TableMDBuilder.genTableMD(tablemd.getPrimaryKey(), tablemd.getRelationName(), tablemd.getCatalogName(),
				tablemd.getSchemaName()), DSType.RDBMS, numBucket, reader);
		part.init();

		part.populateTable();
		System.out.println("Table Populated");
	}

	public static void main(String[] args) {
		try {
			// Rehashes hashstudents with 6 buckets.
			new RehashTest("hashstudents", 6).test();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

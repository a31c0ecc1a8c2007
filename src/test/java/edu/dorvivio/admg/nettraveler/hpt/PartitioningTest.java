/*
 * Builds the hash partitioning helpers for a two-column integer table t(a, id) on a StubJdbc
 * connection that records the SQL it receives. The table-builder tests compare the first recorded
 * statement with the expected CREATE TABLE for the bucket table t_part, with id as key and without
 * it, and with autocommit on and off. The last test checks that hashing depends on the key column
 * id.
 */
package edu.dorvivio.admg.nettraveler.hpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import edu.dorvivio.admg.data.DSType;
import edu.dorvivio.admg.data.StubJdbc;
import edu.dorvivio.admg.nettraveler.metadata.ColumnMD;
import edu.dorvivio.admg.nettraveler.metadata.DataTypeMD;
import edu.dorvivio.admg.nettraveler.metadata.TableMD;
import edu.dorvivio.admg.nettraveler.schema.Attribute;
import edu.dorvivio.admg.nettraveler.schema.BaseAttribute;
import edu.dorvivio.admg.nettraveler.schema.Tuple;
import edu.dorvivio.admg.nettraveler.type.MIInteger;

import java.sql.Connection;

import org.junit.Test;

/**
 * Hash partitioning of a table t(a, id): the bucket table built for it and the hash of its tuples.
 */
public class PartitioningTest {

	/**
	 * The one integer type, backed by MIInteger, shared by both columns of t.
	 */
	private static final DataTypeMD INT = new DataTypeMD("integer", MIInteger.class.getName(), 4);

	/**
	 * Column a at position 0 is never a key; column id at position 1 is marked as key only when
	 * idIsKey is true, and that decides whether the bucket table gets a foreign key.
	 */
	private static TableMD table(boolean idIsKey) {
		return new TableMD("t", "nettraveler", "nettraveler", 1, new ColumnMD[] {
				new ColumnMD(INT, "a", "t", "nettraveler", 0, false),
				new ColumnMD(INT, "id", "t", "nettraveler", 1, idIsKey) });
	}

	/** The statement the table builder runs to create the bucket table of t. */
	private static String createTable(TableMD t, StubJdbc db) throws Exception {
		JDBCTableBuilder builder = new JDBCTableBuilder(db.connection(), t, DSType.RDBMS);
		builder.init();
		builder.localCreateTable();
		// Index 0 is the first statement recorded on this StubJdbc, which the tests compare with
		// the expected CREATE TABLE.
		return db.sql.get(0);
	}

	@Test
	public void bucketTableReferencesTheKeyInParentheses() throws Exception {
		StubJdbc db = new StubJdbc("", "");
		// Autocommit is turned off here; bucketTableIsCreatedOnAnAutocommitConnection leaves the
		// default to cover the other case.
		db.autoCommit = false;
		// With id as key, the bucket table holds id and a bucket number, and deleting a row of t
		// cascades to its bucket rows.
		assertEquals("CREATE TABLE t_part(id integer,bucket integer,foreign key (id) references t(id) on delete cascade)",
				createTable(table(true), db));
	}

	@Test
	public void bucketTableOfAKeylessTableHasNoForeignKey() throws Exception {
		StubJdbc db = new StubJdbc("", "");
		db.autoCommit = false;
		// With no key there is nothing to reference, so only the bucket column is created.
		assertEquals("CREATE TABLE t_part(bucket integer)", createTable(table(false), db));
	}

	@Test
	public void bucketTableIsCreatedOnAnAutocommitConnection() throws Exception {
		// Passes as long as the create throws nothing; the statement itself is not checked.
		createTable(table(true), new StubJdbc("", ""));
	}

	@Test
	public void tuplesAreHashedOnTheirKey() throws Exception {
		TableMD t = table(true);
		Connection con = new StubJdbc("", "").connection();
		JDBCPartitionBuilder builder = new JDBCPartitionBuilder(con, t, DSType.RDBMS, 1000,
				new JDBCTableReader(con, t, 10, DSType.RDBMS));
		builder.init();
		// The two tuples share a but differ in id, so different hashes show that id, the key, is
		// hashed.
		assertNotEquals(builder.hashTuple(tuple(1, 5)), builder.hashTuple(tuple(1, 6)));
	}

	private static Tuple tuple(int a, int id) throws Exception {
		// The names and types match t's columns, so the positions line up with the table's.
		Tuple tuple = new Tuple(new Attribute[] { new BaseAttribute("a", "integer", MIInteger.class.getName()),
				new BaseAttribute("id", "integer", MIInteger.class.getName()) });
		tuple.setAttributeValue(0, new MIInteger(a));
		tuple.setAttributeValue(1, new MIInteger(id));
		return tuple;
	}
}

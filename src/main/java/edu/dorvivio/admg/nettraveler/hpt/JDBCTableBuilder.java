/*
 * Generates and runs a SQL CREATE TABLE statement over JDBC. localInit builds the statement text
 * from the inherited hashTable columns and from the primary key of table, stores it in query, and
 * opens a Statement. localCreateTable executes that text and commits when auto-commit is off, and
 * localClose releases the Statement. localInit must therefore run first, since the create and
 * close steps both use the stmt and query it sets.
 */
package edu.dorvivio.admg.nettraveler.hpt;

import edu.dorvivio.admg.data.DSType;
import edu.dorvivio.admg.nettraveler.metadata.ColumnMD;
import edu.dorvivio.admg.nettraveler.metadata.DataTypeMD;
import edu.dorvivio.admg.nettraveler.metadata.TableMD;
import edu.dorvivio.admg.nettraveler.type.MDObject;
import edu.dorvivio.admg.nettraveler.type.MIBoolean;
import edu.dorvivio.admg.nettraveler.type.MIByte;
import edu.dorvivio.admg.nettraveler.type.MIDate;
import edu.dorvivio.admg.nettraveler.type.MIDouble;
import edu.dorvivio.admg.nettraveler.type.MIFloat;
import edu.dorvivio.admg.nettraveler.type.MIInteger;
import edu.dorvivio.admg.nettraveler.type.MILong;
import edu.dorvivio.admg.nettraveler.type.MIShort;
import edu.dorvivio.admg.nettraveler.type.MIString;
import edu.dorvivio.admg.nettraveler.type.MITime;
import edu.dorvivio.admg.nettraveler.type.MITimestamp;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class JDBCTableBuilder extends AbstractTableBuilder {

	private Connection con = null;
	private Statement stmt = null;
	private DSType type = null;
	private String query = null;

	/**
	 * Only stores the connection and source type; no SQL work happens until localInit.
	 */
	protected JDBCTableBuilder(Connection con, TableMD table, DSType type)
			throws PartitionException {
		super(table);
		this.con = con;
		this.type = type;
	}

	@Override
	protected void localInit() throws PartitionException {
		try {
			
			// Each primary-key column of table becomes a foreign-key clause that points back at
			// its own relation and column name.
			ColumnMD[] keys = table.getPrimaryKey();
			StringBuilder buffer = new StringBuilder();
			buffer.append("CREATE TABLE ");
			buffer.append(hashTable.getRelationName());
			buffer.append("(");

			ColumnMD col = null;
			boolean first = true;
			for (int i = 0; i < hashTable.getNumColumns(); i++) {
				col = hashTable.getColumn(i);
				// The first flag puts a comma between column definitions but none before the first
				// one.
				if(first) {
					first = false;
				} else {
					buffer.append(",");
				}
				setColumnDef(buffer, col);
			}
			
			// One comma separates the last column definition from the key clauses; none is added
			// when there are no keys.
			if (keys.length > 0) {
				buffer.append(",");
			}
			// Example with columns a and b and one key k of relation R: CREATE TABLE T(a integer,b
			// integer,foreign key (k) references R(k) on delete cascade), where T is hashTable's
			// relation name.
			for (int i = 0; i < keys.length; i++) {
				buffer.append("foreign key (");
				buffer.append(keys[i].getColumnName() + ")");
				buffer.append(" references ");
				buffer.append(keys[i].getRelationName() + "("
						+ keys[i].getColumnName()+ ")");
				buffer.append(" on delete cascade");
				
				if (i != keys.length -1) {
					buffer.append(",");
				}
			}

			buffer.append(")");

			query = buffer.toString();
			buffer = null;
			keys = null;
			col = null;

			// The Statement is created here so that localCreateTable can run the stored query.
			stmt = con.createStatement();
		} catch (SQLException e) {
			throw new PartitionException(e);
		}
	}

	private void setColumnDef(StringBuilder buffer, ColumnMD col) throws SQLException {
		buffer.append(col.getColumnName());
		buffer.append(" ");

		insertType(buffer, col.getTypeMD());
	}

	/**
	 * Maps the column's type class name to a SQL type keyword, so a string of size 20 becomes
	 * varchar (20). Byte columns and any class not listed throw SQLException, which localInit
	 * turns into PartitionException before a Statement is created.
	 */
	private void insertType(StringBuilder buffer, DataTypeMD type) throws SQLException {
		if (type.getClassName().equals(MIBoolean.class.getName())) {
			buffer.append("bool");

		} else if (type.getClassName().equals(MIByte.class.getName())) {

			throw new SQLException("Objects of type " + MIByte.class + " "
					+ "are still unsupported");

		} else if (type.getClassName().equals(MIDate.class.getName())) {
			buffer.append("date");

		} else if (type.getClassName().equals(MIDouble.class.getName())) {
			buffer.append("float8");

		} else if (type.getClassName().equals(MIFloat.class.getName())) {
			buffer.append("float4");

		} else if (type.getClassName().equals(MIInteger.class.getName())) {
			buffer.append("integer");

		} else if (type.getClassName().equals(MILong.class.getName())) {
			
			buffer.append("bigint");

		} else if (type.getClassName().equals(MIString.class.getName())) {
			buffer.append("varchar (" + type.getSize() + ")");
		} else if (type.getClassName().equals(MITime.class.getName())) {
			buffer.append("time");
		} else if (type.getClassName().equals(MITimestamp.class.getName())) {
			buffer.append("timestamp");
		} else if (type.getClassName().equals(MIShort.class.getName())) {
			buffer.append("smallint");
		} else {
			throw new SQLException("Objects of type " + MDObject.class + " "
					+ "are still unsupported");
		}

	}

	@Override
	protected void localClose() throws PartitionException {
		try {
			stmt.close();
		} catch (SQLException e) {
			throw new PartitionException(e);
		}

		type = null;
		query = null;
	}

	@Override
	protected boolean localCreateTable() throws PartitionException {
		try {
			stmt.execute(query);
			// In manual transaction mode the creation is committed at once; with auto-commit on,
			// each statement is already committed.
			if (!con.getAutoCommit()) {
				con.commit();
			}
		} catch (SQLException e) {
			throw new PartitionException(e);
		}
		// Returns true whenever execute does not throw; a failure shows up only as
		// PartitionException.
		return true;
	}

	@Override
	protected DSType localGetType() {
		return type;
	}

}

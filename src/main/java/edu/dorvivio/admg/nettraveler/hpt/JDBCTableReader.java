/*
 * Reads the rows of a table over JDBC and hands them out in batches of Tuple arrays. localInit
 * opens a Statement and runs a SELECT of every column in base against the table's relation.
 * localGetNext walks the ResultSet, fills each Tuple column by column through setValue, and
 * returns at most numResults tuples per call, buffering them in tempTuples. localClose closes the
 * ResultSet and the Statement but leaves the connection open.
 */
package edu.dorvivio.admg.nettraveler.hpt;

import edu.dorvivio.admg.data.DSType;
import edu.dorvivio.admg.nettraveler.metadata.TableMD;
import edu.dorvivio.admg.nettraveler.schema.Tuple;
import edu.dorvivio.admg.nettraveler.schema.TupleInstantiationException;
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
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedList;
import java.util.List;

/**
 * JDBC implementation of a TableReader. 
 */
public class JDBCTableReader extends AbstractTableReader {
	
	private Statement select = null;
	private ResultSet rs = null;
	private Connection con = null;
	private String query = null;
	private DSType type = null;
	/**
	 * Holds tuples read from the ResultSet but not yet returned; when numResults is positive, the
	 * end of each localGetNext drains it.
	 */
	private List<Tuple> tempTuples = null;

	public JDBCTableReader(Connection con, TableMD table, int numResults, DSType type) 
			throws PartitionException {
		super(table);
		this.con = con;
		this.numResults = numResults;
		this.type = type;
		tempTuples = new LinkedList<Tuple>();
	}
	
	
	@Override
	protected void localInit() throws PartitionException {
		try {
			select = con.createStatement();
			// The query must be built before executeQuery, because buildQuery fills the query
			// field.
			buildQuery();
			rs = select.executeQuery(query);
		} catch (SQLException e) {
			throw new PartitionException(e);
		}
	}

	@Override
	protected void localSetValue(String name, MDObject colTuple)
			throws SQLException {
		// SQL NULL is tested through getObject first, because primitive getters such as getInt
		// return 0 for NULL and would hide it.
		if (rs.getObject(name) == null) { // SQL NULL
			colTuple.resetValue();

		} else if (colTuple instanceof MIBoolean) {
			((MIBoolean) colTuple).resetValue(rs.getBoolean(name));

		} else if (colTuple instanceof MIByte) {
			((MIByte) colTuple).resetValue(rs.getByte(name));

		} else if (colTuple instanceof MIDate) {
			((MIDate) colTuple).resetValue(rs.getDate(name));

		} else if (colTuple instanceof MIDouble) {
			((MIDouble) colTuple).resetValue(rs.getDouble(name));

		} else if (colTuple instanceof MIFloat) {
			((MIFloat) colTuple).resetValue(rs.getFloat(name));

		} else if (colTuple instanceof MIInteger) {
			((MIInteger) colTuple).resetValue(rs.getInt(name));

		} else if (colTuple instanceof MILong) {
			((MILong) colTuple).resetValue(rs.getLong(name));

		} else if (colTuple instanceof MIShort) {
			((MIShort) colTuple).resetValue(rs.getShort(name));

		} else if (colTuple instanceof MIString) {
			((MIString) colTuple).resetValue(rs.getString(name));

		} else if (colTuple instanceof MITime) {
			((MITime) colTuple).resetValue(rs.getTime(name));

		} else if (colTuple instanceof MITimestamp) {
			((MITimestamp) colTuple).resetValue(rs.getTimestamp(name));
			
		} else {
			// Any column object of a class not listed above is rejected.
			throw new SQLException("Objects of type " + MDObject.class + " "
					+ "are still unsupported");
		}
	}
	
	private void buildQuery() {
		StringBuilder temp = new StringBuilder();
		temp.append("SELECT ");
		
		boolean first = true;
		
		// Column names are joined with commas, so a base holding a and b gives SELECT a,b FROM R.
		for (int i = 0; i < base.length; i++) {
			if (first) {
				first = false;
			} else {
				temp.append(",");
			}
			
			temp.append(base[i].getName());
		}
		
		temp.append(" FROM ");
		temp.append(table.getRelationName());
		query = temp.toString();
		temp = null;
	}

	@Override
	protected void localClose() throws PartitionException {
		query = null;
		type = null;
		tempTuples.clear();
		tempTuples = null;

		try {
			// The ResultSet is closed before the Statement that produced it.
			rs.close();
			select.close();
		} catch (SQLException e) {
			throw new PartitionException(e);
		}

		select = null;
		con = null;
		rs = null;
	}

	@Override
	protected Tuple[] localGetNext() throws SQLException, TupleInstantiationException, PartitionException {
		boolean next = true;
		int returnSize = numResults;
		
		// Reads rows until the buffer holds numResults tuples or rs.next reports no more rows.
		do {
			next = rs.next();
			
			if (next) {
				readTuple = new Tuple(base);
				for (int i = 0; i < base.length; i ++) {
					setValue(base[i].getName(), readTuple.getAttribute(i));
				}
				
				tempTuples.add(readTuple);
			}
		} while (tempTuples.size() < returnSize && next);
		
		// An empty buffer here means the first rs.next of this call found no row, so the result
		// set is exhausted.
		if (tempTuples.isEmpty()){
			return EMPTY_TUPLES;
		}
		
		// With numResults 10 and only 3 rows left, returnSize drops to 3. This call returns 3
		// tuples, and the next call gets EMPTY_TUPLES.
		returnSize = returnSize < tempTuples.size()?
				returnSize : tempTuples.size();
		
		results = new Tuple[returnSize];
		
		for (int i = 0; i < results.length; i ++) {
			// Tuples leave the buffer from the front, so the returned order matches the row order
			// of the ResultSet.
			results[i] = tempTuples.remove(0);
		}
		
		return results;
	}


	@Override
	protected DSType localGetType() {
		return type;
	}

	
}

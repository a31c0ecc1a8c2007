/*
 * Empties the partition table of a relation over JDBC. localInit prepares a DELETE for the
 * relation name plus "_part" and opens a Statement, localErase runs it, and localClose closes both
 * the Statement and the connection.
 */
package edu.dorvivio.admg.nettraveler.hpt;

import edu.dorvivio.admg.data.DSType;
import edu.dorvivio.admg.nettraveler.metadata.TableMD;
import edu.dorvivio.admg.util.DataVerify;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * JDBC implementation of a TableEraser. 
 */
public class JDBCTableEraser extends AbstractTableEraser {
	
	private Connection con = null;
	private DSType type = null;
	private Statement stmt = null;
	private String query = null;
	
	
	protected JDBCTableEraser(Connection con, TableMD table, DSType type) throws PartitionException {
		super(table);
		
		// Connection and type are checked with DataVerify before they are stored.
		DataVerify.VerifyObjectParam("Connection", con);
		DataVerify.VerifyObjectParam("Type", type);
		
		this.con = con;
		this.type = type;
	}

	@Override
	protected void localClose() throws PartitionException {
		query = null;
		type = null;
		
		try {
			stmt.close();
			// The connection passed in is closed here as well, so callers cannot reuse it
			// afterwards.
			con.close();
		} catch (SQLException e) {
			throw new PartitionException(e);
		}
		stmt = null;
		con = null;
	}

	@Override
	protected boolean localErase() throws PartitionException {
		try {
			// The result is JDBC's execute flag, which is false when the first result is an update
			// count, as a DELETE yields.
			return stmt.execute(query);
		} catch (SQLException e) {
			throw new PartitionException(e);
		}
	}

	@Override
	protected DSType localGetType() {
		return type;
	}

	@Override
	protected void localInit() throws PartitionException {
		query = buildQuery();
		try {
			stmt = con.createStatement();
		} catch (SQLException e) {
			throw new PartitionException(e);
		}

	}
	
	private String buildQuery() {
		StringBuilder query = new StringBuilder();
		query.append("DELETE FROM ");
		query.append(table.getRelationName());
		query.append("_part");
		query.append(";");
		return query.toString();
	}

}

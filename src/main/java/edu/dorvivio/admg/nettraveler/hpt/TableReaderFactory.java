/*
 * Maps a data-source type to a TableReader: RDBMS yields a JDBCTableReader, and every other type
 * throws PartitionException.
 */
package edu.dorvivio.admg.nettraveler.hpt;

import edu.dorvivio.admg.data.DSType;
import edu.dorvivio.admg.nettraveler.metadata.TableMD;

import java.sql.Connection;

public class TableReaderFactory {
	/**
	 * Batch size handed to every JDBCTableReader, which returns at most this many tuples per
	 * getNext call.
	 */
	private static int numResults = 10;
	
	public static TableReader getInstance(Connection con, TableMD table,
			DSType type) throws PartitionException {
		switch (type) {
		case RDBMS:
			return new JDBCTableReader(con, table, numResults, type);
		case OODBMS:
			throw new PartitionException("Type not Supported");

		case ORDBMS:
			throw new PartitionException("Type not Supported");

		default:
			throw new PartitionException("Type not Supported");
		}
	}
}

/*
 * Picks the PartitionBuilder for a data-source type. Only RDBMS is supported and yields a
 * JDBCPartitionBuilder over the given connection, table, partition count and reader; every other
 * type throws PartitionException.
 */
package edu.dorvivio.admg.nettraveler.hpt;

import edu.dorvivio.admg.data.DSType;
import edu.dorvivio.admg.nettraveler.metadata.TableMD;

import java.sql.Connection;

public class PartitionBuilderFactory {

	public static PartitionBuilder getInstance(Connection con, TableMD table,
			int numPartitions, TableReader reader, DSType type) throws PartitionException {
		switch (type) {
		case RDBMS:
			return new JDBCPartitionBuilder(con, table, type, numPartitions, reader);
		case OODBMS:
			throw new PartitionException("Type not Supported");

		case ORDBMS:
			throw new PartitionException("Type not Supported");

		default:
			throw new PartitionException("Type not Supported");
		}
	}
}

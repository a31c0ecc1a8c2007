/*
 * Contract for creating a table: init prepares it, createTable runs the creation and reports
 * success, and close releases resources.
 */
package edu.dorvivio.admg.nettraveler.hpt;

import edu.dorvivio.admg.data.DSType;
import edu.dorvivio.admg.nettraveler.metadata.TableMD;

public interface TableBuilder {

	public void init() throws PartitionException;

	public TableMD getTableMD();

	public void close() throws PartitionException;

	public DSType getType();

	public boolean createTable() throws PartitionException;
}

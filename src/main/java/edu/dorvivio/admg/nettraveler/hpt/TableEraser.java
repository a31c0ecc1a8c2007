/*
 * Contract for emptying a table: init, erase, then close to release resources.
 */
package edu.dorvivio.admg.nettraveler.hpt;

import edu.dorvivio.admg.data.DSType;

public interface TableEraser {

	public void init() throws PartitionException;
	
	public boolean erase() throws PartitionException;
	
	public void close() throws PartitionException;
	
	public DSType getType();
}

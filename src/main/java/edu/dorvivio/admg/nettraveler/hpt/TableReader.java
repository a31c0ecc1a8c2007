/*
 * Contract for reading a table in batches: init, repeated getNext calls that return Tuple arrays,
 * then close.
 */
package edu.dorvivio.admg.nettraveler.hpt;

import edu.dorvivio.admg.data.DSType;
import edu.dorvivio.admg.nettraveler.schema.Tuple;

public interface TableReader {

	public void init() throws PartitionException;
	
	public Tuple[] getNext() throws PartitionException;
	
	public void close() throws PartitionException;
	
	public DSType getType();
	
}

/*
 * Builds metadata for the partition table of a relation, named by appending "_part". Each key
 * column is copied with its type, name and index, and an integer Bucket column of size 4 is
 * appended last.
 */
package edu.dorvivio.admg.nettraveler.hpt;

import edu.dorvivio.admg.nettraveler.metadata.ColumnMD;
import edu.dorvivio.admg.nettraveler.metadata.DataTypeMD;
import edu.dorvivio.admg.nettraveler.metadata.TableMD;
import edu.dorvivio.admg.nettraveler.type.MIInteger;

public class TableMDBuilder {
	private static String colName = "Bucket";
	private static String part = "_part";
	
	public static TableMD genTableMD(ColumnMD[] keys, String relation,
			String catalogName, String schema) {
		ColumnMD[] cols = new ColumnMD[keys.length + 1];

		for (int i = 0; i < keys.length; i++) {
			cols[i] = new ColumnMD(keys[i].getTypeMD(), keys[i].getColumnName(), relation+ part,
					schema, keys[i].getColumnIdx(), true);
		}
		
		// With two keys the array has three slots, so Bucket takes index 2.
		cols[cols.length -1] = new ColumnMD(
				new DataTypeMD("integer", MIInteger.class.getName(), 4), colName, relation+ part, schema,
				cols.length - 1, false);
		
		return new TableMD(relation + part, catalogName, schema, 1, cols);
		
	}
}

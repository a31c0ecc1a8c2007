/*
 * Lists the kinds of metadata element that the metadata classes report through getResourceType.
 */
package edu.dorvivio.admg.nettraveler.metadata;

import java.io.ObjectStreamException;

public enum MetadataElmt {
	TABLE(), COLUMN(), DATATYPE(), ARGUMENT(), RESULT(), FUNCTION(), AGGREGATE(), AUTHOR(),
	SCHEMAMAP(), COLUMNMAP(), NAMESPACE();
	
	private Object readResolve() throws ObjectStreamException {
		return values()[ ordinal() ];
    }  
}

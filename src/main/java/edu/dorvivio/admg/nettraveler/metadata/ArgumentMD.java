package edu.dorvivio.admg.nettraveler.metadata;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * Represents an argument on an operator (function, aggregate).
 * 
 */
public class ArgumentMD implements Serializable {

	private static final long serialVersionUID = 7267720299162597897L;
    /**
     * Shared by every instance and static, so it is not part of the serialized form.
     */
    private static final MetadataElmt resourceType = MetadataElmt.ARGUMENT;
	private DataTypeMD typeMD = null;
	
    /**
     * @param type The metadata information of the data type of the argument.
     */
    public ArgumentMD( DataTypeMD type ) {
    	// A data type is required, so getType and getTypeMD never see null.
    	if( type == null )
    		throw new NullPointerException( "Data type cannot be null" );
    	this.typeMD = type;
    }
    
    /**
     * Returns the name of the data type of the argument.
     */
    public String getType() {
    	return this.typeMD.getTypeName();
    }
    
    public DataTypeMD getTypeMD() {
    	return this.typeMD;
    }
    
    public MetadataElmt getResourceType() {
    	return resourceType;
    }

	public String toString() {
		return new String( "Type: " + getType() );
	}
	
    /**
     * Rejects a stream whose data type is missing, matching the constructor's rule.
     */
    void readObject( ObjectInputStream is ) 
    	throws IOException, ClassNotFoundException {
    	
    	is.defaultReadObject();
    	
    	if( this.typeMD == null )
    		throw new InvalidObjectException( "Data type cannot be null" );    	
    }
}

package edu.dorvivio.admg.nettraveler.metadata;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * Represents the result of an operator (function, aggregate).
 * 
 */
public final class ResultMD implements Serializable {

	private static final long serialVersionUID = -3778348355500799244L;
    private static final MetadataElmt resourceType = MetadataElmt.RESULT;
    
    private DataTypeMD typeMD = null;
    
    /**
     * @param type Metadata information of the data type returned by the operator.
     */
    public ResultMD( DataTypeMD type ) {
    	// A result type is required, so getTypeName can dereference it.
    	if( type == null )
    		throw new NullPointerException( "type argument cannot be null" );
    	this.typeMD = type;
    }
    
    /**
     * Returns the name of the data type that the operator returns.
     */
    public String getTypeName() {
    	return this.typeMD.getTypeName();
    }
    
    public DataTypeMD getTypeMD() {
    	return this.typeMD;
    }
    
    public MetadataElmt getResourceType() {
    	return resourceType;
    }
    
    public String toString() {
    	return new String( "Result Type: " + getTypeName() );
    }
    
    /**
     * Rejects a stream whose result type is missing, as the constructor does.
     */
    void readObject( ObjectInputStream is ) 
    	throws IOException, ClassNotFoundException {
    	
    	is.defaultReadObject();
    	if( this.typeMD == null )
    		throw new InvalidObjectException( "Type argument cannot be null" );
    }
}

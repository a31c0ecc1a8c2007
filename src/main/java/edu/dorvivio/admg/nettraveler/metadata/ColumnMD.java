/*
 * Describes one column of a relation: its data type, its name, the relation and source it belongs
 * to, its position and whether it is a key. The constructor checks its arguments and computes the
 * hash, and deserialization repeats the checks and recomputes it, so equals and hashCode agree.
 * Equality ignores the source name and key flag, so columns differing only in those compare equal.
 */
package edu.dorvivio.admg.nettraveler.metadata;

import edu.dorvivio.admg.util.DataVerify;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * Represents a column of a relation.
 * 
 */
public final class ColumnMD implements Serializable {

	private static final long serialVersionUID = 5678759755410551226L;
	private static final MetadataElmt resourceType = MetadataElmt.COLUMN;
	private String columnName = null;
	private String relationName = null;
	private String schemaName = null;
	private int columnIdx = -1;
	private boolean key = false;
	private DataTypeMD typeMD = null;
	private int hash = 0;
	
    public ColumnMD( DataTypeMD type, String cName, String rName, String sName,
    	int idx, boolean isKey ) {
    	DataVerify.VerifyObjectParam( "type", type );
    	DataVerify.VerifyObjectParam( "cName", cName );
    	DataVerify.VerifyObjectParam( "tName", rName );
    	DataVerify.VerifyObjectParam( "dName", sName );
    	DataVerify.VerifyIntegerParam( "idx", idx, 0 );
    	
    	this.typeMD = type;
    	this.columnName = cName;
    	this.relationName = rName;
    	this.schemaName = sName;
    	this.columnIdx = idx;
    	this.key = isKey;
    	// The hash is computed once here because no method changes the fields afterwards.
    	calculateHash();
    }
    
    public String getColumnName() {
    	return this.columnName;
    }

    /**
     * Returns the data type's class name, not DataTypeMD.getTypeName.
     */
    public String getTypeName() {
    	return this.typeMD.getClassName();
    }
    
    public DataTypeMD getTypeMD() {
    	return this.typeMD;
    }
    
    public MetadataElmt getResourceType() {
    	return resourceType;
    }
    
	public String toString() {
		return new String( "Name: " + this.columnName + " Type: "
			+ getTypeName() );
	}
	
	public boolean equals( Object obj ) {
		if( obj == this )
			return true;
		
		if( !( obj instanceof ColumnMD ) )
			return false;
		
		ColumnMD o = (ColumnMD) obj;
		
		if( this.columnName.equals( o.columnName ) &&
		    this.relationName.equals( o.relationName ) &&
		    this.columnIdx == o.columnIdx &&
		    this.typeMD.equals( o.typeMD ) )
			return true;
		
		return false;
	}
	
	public int hashCode() {
		return this.hash;
	}
	
	/**
	 * Each step works out to hash = 38 * hash + x, with int overflow wrapping: starting from 17, a
	 * column named "a" (hash code 97) gives 38 * 17 + 97 = 743 before the relation name, index and
	 * type are folded in.
	 */
	private void calculateHash() {
		this.hash = 17;
		this.hash += ( this.hash * 37 ) + this.columnName.hashCode();
		this.hash += ( this.hash * 37 ) + this.relationName.hashCode();
		this.hash += ( this.hash * 37 ) + this.columnIdx;
		this.hash += ( this.hash * 37 ) + this.typeMD.hashCode();
	}
	
	public int getColumnIdx() {
		return this.columnIdx;
	}
	
	public String getRelationName() {
		return this.relationName;
	}
	
	public String getSourceName() {
		return this.schemaName;
	}
	
	public boolean isKey() {
		return this.key;
	}
	
	/**
	 * Checks the restored fields and recomputes the hash from them; any failure, including a null
	 * type reaching calculateHash, is rethrown as an IOException carrying only the message text.
	 */
	private void readObject( ObjectInputStream ois ) 
		throws IOException, ClassNotFoundException {
		
		ois.defaultReadObject();
	    
	    try {
	    	DataVerify.VerifyObjectParam( "Resource Type", this.resourceType );
	    	DataVerify.VerifyObjectParam( "Column Name", this.columnName );
	    	DataVerify.VerifyObjectParam( "Table Name", this.relationName );
	    	DataVerify.VerifyObjectParam( "Data Source Name", this.schemaName );
	    	DataVerify.VerifyIntegerParam( "Column Index", this.columnIdx, 0 );
	    	
	    	calculateHash();
	    	
	    } catch( Exception e ) {
	    	throw new IOException( e.toString() );
	    }
	}
	
}

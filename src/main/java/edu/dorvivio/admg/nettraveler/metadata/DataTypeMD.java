/*
 * Names a data type of the system and ties it to an implementing class and a size. Both the
 * constructor and deserialization verify the fields, then confirm the class is an MDObject that
 * can be built through a no-argument constructor, then compute the hash that equals and hashCode
 * rely on.
 */
package edu.dorvivio.admg.nettraveler.metadata;

import edu.dorvivio.admg.nettraveler.type.MDObject;
import edu.dorvivio.admg.util.DataVerify;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * Metadata information describing a data type of the system.
 * 
 */
public final class DataTypeMD implements Serializable {
	
	private static final long serialVersionUID = -8877029888060792833L;
	private static final MetadataElmt resourceType = MetadataElmt.DATATYPE;
	private String typeName = null;
	private String className = null;
	private int size = 0;
	private int hash = 0;
	
    public DataTypeMD( String name, String className, int size ) {
    	DataVerify.VerifyObjectParam( "name", name );
    	DataVerify.VerifyObjectParam( "className", className );
    	DataVerify.VerifyIntegerParam( "size", size, 1 );

    	this.typeName = name;
    	this.className = className;
    	this.size = size;
    	test();
    	calculateHash();
    }
    
	/**
	 * Any failure, whether the class cannot be found, is not an MDObject, or cannot be
	 * instantiated, is rethrown as a RuntimeException holding only the message text; the instance
	 * is built only to prove construction works and is then dropped.
	 */
	private void test() {
		Object test;
		try {
			// the class is checked before it is initialized or constructed
			Class<?> clazz = Class.forName( this.className, false, DataTypeMD.class.getClassLoader() );
			if( !MDObject.class.isAssignableFrom( clazz ) ) {
				throw new IllegalArgumentException(
						"Class " + this.className + " is not an "
						+ "instance of " + MDObject.class.getName() );
			}
			test = clazz.newInstance();
			
		} catch( Exception e ) {
			throw new RuntimeException( e.toString() );
		}
		test = null;
	}

	public String getTypeName() {
    	return this.typeName;
    }
    
    public String getClassName() {
    	return this.className;
    }
    
    public int getSize() {
    	return this.size;
    }
    
    public MetadataElmt getResourceType() {
    	return resourceType;
    }
    
	public boolean equals( Object obj ) {
		if( obj == this ) return true;
		
		if( !( obj instanceof DataTypeMD ) )
			return false;
		
		DataTypeMD o = (DataTypeMD) obj;
		if( this.typeName.equals( o.typeName )
			&& this.size == o.size
			&& this.className.equals( o.className ) )
			return true;
		
		return false;
	}
	
	public int hashCode() {
		return this.hash;
	}
	
	/**
	 * Each step is hash = 38 * hash + x: from 17, the type name's hash code h gives 646 + h, then
	 * the size and class name follow the same way, wrapping on overflow.
	 */
	private void calculateHash() {
		this.hash = 17;
		this.hash += 37 * hash + this.typeName.hashCode();
		this.hash += 37 * hash + this.size;
		this.hash += 37 * hash + this.className.hashCode();
	}

    private void readObject( ObjectInputStream ois ) 
    	throws IOException, ClassNotFoundException {
    		
    	ois.defaultReadObject();
    	DataVerify.VerifyObjectParam( "Name", this.typeName );
    	DataVerify.VerifyObjectParam( "Class", this.className );
    	DataVerify.VerifyIntegerParam( "Size", this.size, 1 );
    	test();
    	
    	calculateHash();
    }
}

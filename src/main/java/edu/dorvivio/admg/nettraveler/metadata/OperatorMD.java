/*
 * Base for operator descriptions such as functions and aggregates, which pass FUNCTION or
 * AGGREGATE as the resource type. It records the operator name, the class and method that
 * implement it, the argument descriptions and the result description, all verified when
 * constructed; the getters are final, so AggregateMD and FunctionMD only add aliases such as
 * getAggrName.
 */
package edu.dorvivio.admg.nettraveler.metadata;

import edu.dorvivio.admg.util.DataVerify;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * Base class for metadata objects describing operators.
 * 
 *
 */
public abstract class OperatorMD implements Serializable {

	private MetadataElmt resourceType = null;
	private String name = null;
	private String className = null;
	private String methodName = null;
	private ArgumentMD[] args = null;
	private ResultMD result = null;
	
	public OperatorMD( MetadataElmt resourceType, String opName, String cName, String mName,
		ArgumentMD[] args, ResultMD res ) {
		
		DataVerify.VerifyObjectParam( "resourceType", resourceType );
		DataVerify.VerifyObjectParam( "opName", opName );
		DataVerify.VerifyObjectParam( "cName", cName );
		DataVerify.VerifyObjectParam( "mName", mName );
    	DataVerify.VerifyArrayParam( "args", args );
    	DataVerify.VerifyObjectParam( "res", res );
		
		this.resourceType = resourceType;
		this.name = opName;
		this.className = cName;
		this.methodName = mName;
		// The array is kept by reference, so later changes made by the caller show through
		// getArgument.
		this.args = args;
		this.result = res;
	}
	
	public final String getName() {
		return this.name;
	}
	
	public final String getClassName() {
		return this.className;
	}
	
	public final String getMethodName() {
		return this.methodName;
	}
	
	/**
	 * Retrieve the metadata description of the argument of the index specified 
	 * by the caller.
	 * 
	 * @param i Index of the argument. The index starts at 0.
	 * 
	 * @throws IllegalArgumentException if the index is not valid.
	 */
	public final ArgumentMD getArgument( int i ) {
		if( this.args == null )
			throw new IllegalArgumentException( "Null argument descriptions." );
		
		// Indexes run from 0 to length - 1: with two arguments, getArgument(1) returns the second
		// and getArgument(2) throws.
		if( i < 0 || i >= this.args.length )
			throw new IllegalArgumentException( "Illegal Array Index: " + i );
	
		return this.args[ i ];
	}
	
	/**
	 * Returns the number of arguments that the operator requires.
	 */
	public final int getNumArguments() {
		// Returns -1 rather than 0 when no array is held, so callers can tell an absent list from
		// an operator with no arguments.
		if( this.args == null ) return -1;
		else return this.args.length;
	}
	
	public final ResultMD getResult() {
		return this.result;
	}
	
	public final MetadataElmt getResourceType() {
		return this.resourceType;
	}
	
    void readObject( ObjectInputStream is ) 
    	throws IOException, ClassNotFoundException {
    	
    	is.defaultReadObject();
    	DataVerify.VerifyObjectParam( "resourceType", this.resourceType );
    	DataVerify.VerifyObjectParam( "name", this.name );
    	DataVerify.VerifyObjectParam( "className", this.className );
    	DataVerify.VerifyObjectParam( "methodName", this.methodName );
    	DataVerify.VerifyArrayParam( "args", this.args );
    	DataVerify.VerifyObjectParam( "result", this.result );
    }
    	
}

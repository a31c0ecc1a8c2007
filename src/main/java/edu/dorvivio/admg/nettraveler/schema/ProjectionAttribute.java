/*
 * Marks one position of a tuple for projection, identified by an argument index fixed at
 * construction, and carries optional relation name, alias and schema labels. Equality and hashing
 * add only the index to the name and class checks done by Attribute. Relabeling through the
 * setters therefore never changes the hash of an attribute already held in a hashed collection.
 */
package edu.dorvivio.admg.nettraveler.schema;

import edu.dorvivio.admg.util.DataVerify;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;

/**
 * This class represents an attribute that must be
 * projected.
 */

public class ProjectionAttribute extends Attribute implements RelationAttribute {

	private int argIdx;
	private String relationName;
	private String relationAlias;
	private String relationSchema;

	private static final long serialVersionUID = -8670333271706574408L;
	public ProjectionAttribute(
			String 	name, 
			int 	argIdx,
			String 	className) {

		super(name, className);
		this.argIdx = -1;
		this.relationName = null;
		this.relationAlias = null;
		this.relationSchema = null;

		// The index is validated with DataVerify against the bound 0 before it replaces the -1
		// placeholder.
		DataVerify.VerifyIntegerParam("aIdx", argIdx, 0L);
		this.argIdx = argIdx;
	}
        
	public String getSchemaName() {
		return relationSchema;
	}
        
	public void setSchemaName(String name) {
		DataVerify.VerifyObjectParam("name", name);
		this.relationSchema = name;
	}
        
	public String getRelationAlias() {
		return this.relationAlias;
	}

	public void setRelationAlias(String name) {
		DataVerify.VerifyObjectParam("name", name);
		this.relationAlias = name;
	}

	public String getRelationName() {
		return this.relationName;
	}

	public void setRelationName(String name) {
		DataVerify.VerifyObjectParam("name", name);
		this.relationName = name;
	}


	protected boolean localEquals(Attribute attr) {
		if(!(attr instanceof ProjectionAttribute)) {
			return false;
		}
		ProjectionAttribute o = (ProjectionAttribute)attr;
		if(this.argIdx == o.argIdx) {
			return true;
		}
		return false;
	}


	protected int localHashCode() {
		int result = 17;
		// For argIdx 2 this gives 17 + 17 * 37 + 2 = 648.
		result += result * 37 + this.argIdx;
		return result;
	}

	/**
	 * Since the projection argument index 
	 * cannot be set after construction time
	 * this method becomes a read only method.
	 */
	public final int getArgIdx() {
		return this.argIdx;
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		try {
			// defaultReadObject restores whatever int the stream holds, so the index is checked
			// again; the relation labels are not checked and may be null.
			DataVerify.VerifyIntegerParam("Argument index", this.argIdx, 0L);
		}
		catch(Exception ex) {
			throw new InvalidObjectException(ex.toString());
		}
	}
}

package edu.dorvivio.admg.nettraveler.schema;

import edu.dorvivio.admg.util.DataVerify;

import java.io.IOException;
import java.io.ObjectInputStream;

public class BaseAttribute extends Attribute implements RelationAttribute {

	/**
	 * The source name used in the database for this type.
	 */
	private String nativeTypeName;
	private String relationName;
	private String relationAlias;
	private String relationSchema;
	private static final long serialVersionUID = -1754439402707799626L;

    
	/**
	 * Constuctor
	 * name - The name of this attribute
	 * srcType - The native type name of this attribute
	 * className - The fully qualified class name for this
	 * attribute
	 */

	public BaseAttribute(String name, String srcType, String className) {
		super(name, className);
		nativeTypeName = null;
		relationName = null;
		relationAlias = null;
		relationSchema = null;

		DataVerify.VerifyObjectParam("srcType", srcType);
		this.nativeTypeName = srcType;
	}

    /**
	 * This method returns the source type name
	 * for this attribute.
	 */
	public String getNativeTypeName() {
		return nativeTypeName;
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
		if(!(attr instanceof BaseAttribute)) {
			return false;
		}
		BaseAttribute o = (BaseAttribute) attr;
		return this.nativeTypeName.equals(o.nativeTypeName);
	}


	protected int localHashCode() {
		int result = 17;
		result += result * 37 + this.nativeTypeName.hashCode();
		return result;
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		try {
			DataVerify.VerifyObjectParam("Native type", this.nativeTypeName);
		}
		catch(Exception ex) {
			throw new IOException(ex.toString());
		}
	}

}

/*
 * Projects a computed value into a tuple. The wrapped FunctionValueAttribute reads its argument
 * positions from the tuple and invokes the described method, and the result overwrites the
 * position given by the inherited argument index. initializeMethod must be called before project,
 * and again after deserialization, because the method descriptor's resolved handle and initialized
 * flag are transient.
 */
package edu.dorvivio.admg.nettraveler.schema;

import edu.dorvivio.admg.nettraveler.type.MDObject;
import edu.dorvivio.admg.util.DataVerify;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;

/**
 * This class implements the Generalized Projection  attribute.
 */
public final class GeneralizedProjectionAttribute extends ProjectionAttribute {

	private FunctionValueAttribute function;
        
	// The serial version UID for this class
	private static final long serialVersionUID = 9050680201919248390L;

	public GeneralizedProjectionAttribute(
			String 				name,
			int[]				argsIdx,
			MethodDescriptor	methodDesc,
			String 				className,
			int 				projArgIdx) {

		super(name, projArgIdx,	className);
		// The function shares this attribute's name and result class and takes the projection
		// index as its base index, so the class checks in the Attribute constructor run twice.
		this.function = new FunctionValueAttribute(
			name, argsIdx, methodDesc, className, projArgIdx);
                
        }
	/**
	 * The value of the function is computed and used
	 * to replace the value on the position argIdx.
	 */
	public void project(Tuple tuple) throws ProjectionException {
		DataVerify.VerifyObjectParam("tuple", tuple);
		try {
			// An uninitialized descriptor throws IllegalStateException here; like every other
			// failure, it surfaces as a ProjectionException that carries only the cause's text.
			MDObject obj = this.function.compute(tuple);
			tuple.setAttributeValue(this.getArgIdx(), obj);
		}
		catch(Exception ex) {
			throw new ProjectionException(ex.toString());
		}
	}

	public void initializeMethod() throws MethodInitializeException {
		try {
			this.function.initializeMethod();
		}
		catch(FunctionValueException ex) {
			throw new MethodInitializeException(ex.toString());
		}
	}

	public boolean isInitialized() {
		return this.function.isInitialized();
	}


	protected boolean localEquals(Attribute attr) {
		if(!(attr instanceof GeneralizedProjectionAttribute)) {
			return false;
		}
		GeneralizedProjectionAttribute o = (GeneralizedProjectionAttribute)attr;
		// The inherited argument index is compared here because this override replaces the
		// ProjectionAttribute comparison.
		if(this.getArgIdx() == o.getArgIdx() &&
			this.function.equals(o.function)) {
			return true;
		}
		return false;
	}


	protected int localHashCode() {
		int result = 17;
		result += result * 37 + this.getArgIdx();
		result += result * 37 + this.function.hashCode();
		return result;
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		try {
			DataVerify.VerifyObjectParam("Function", this.function);
		}
		catch(Exception ex) {
			throw new InvalidObjectException(ex.toString());
		}
	}
}

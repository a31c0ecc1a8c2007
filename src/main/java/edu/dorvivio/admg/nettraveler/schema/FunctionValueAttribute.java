package edu.dorvivio.admg.nettraveler.schema;

import edu.dorvivio.admg.nettraveler.type.MDObject;
import edu.dorvivio.admg.util.DataVerify;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Arrays;

/**
 * This class represents a function value
 * attribute.
 */
public class FunctionValueAttribute extends ValueAttribute {

	private int[] argumentsIdx;
	private MethodDescriptor methodDesc;
	private transient MDObject[] arguments;
	private int baseIdx;

	private transient int cachedHashCode;

	// The serial version UID for this class
	private static final long serialVersionUID = -1423731526899217646L;

	/**
	 * Constructor
	 * name - the name of this attribute as it appears
	 * in the corresponding schema's signature
	 * argsIdx - An array with the argument indexes for this function.
	 * methodDesc - A descriptor for the instance method that computes
	 * the value
	 * resultName - The fully qualified class name for the result type 
	 * of this attribute
	 * baseIdx - The base index of this attribute
	 */

	public FunctionValueAttribute(
			String 				name,
			int[]				argsIdx,
			MethodDescriptor	methodDesc,
			String				resultName,
			int 				baseIdx) throws IllegalArgumentException {

		super(name, resultName);
		this.argumentsIdx = null;
		this.methodDesc = null;
		this.arguments = null;
		this.cachedHashCode = 0;

		DataVerify.VerifyObjectParam("args_idx", argsIdx);
		DataVerify.VerifyObjectParam("method_desc", methodDesc);

		this.argumentsIdx = argsIdx;
		this.methodDesc = methodDesc;
		this.baseIdx = baseIdx;
		this.arguments = new MDObject[this.argumentsIdx.length];
	}

	public void initializeMethod() throws FunctionValueException {
		try {
			this.methodDesc.initializeMethod();
		}
		catch(MethodInitializeException ex) {
			throw new FunctionValueException("Unable to initialize the method descriptor.", ex);
		}
	}

	
	/**
	 * Compute value
	 * tuple - A tuple from where the decompisition data must be
	 * taken.
	 * @return The value that results from evaluating this function
	 * attribute.
	 * @throws FunctionValueException - If an error has occurred
	 * while trying to evaluate the function.
	 */

	public MDObject compute(Tuple tuple) throws FunctionValueException {
		DataVerify.VerifyObjectParam("tuple", tuple);

		int i = 0;
		int len = 0;
		MDObject result = null;
		MDObject[] tempArgs = null;

		tempArgs = this.arguments;
		len = this.argumentsIdx.length;

		try {
			for(i = 0; i < len; i++) {
				tempArgs[i] = tuple.getAttribute(this.argumentsIdx[i]);
			}
			result = this.methodDesc.invokeMethod(tempArgs);

		}
		catch(MethodInvocationException ex1) {
			throw new FunctionValueException("Error while evaluating function value.", ex1);
		}
		catch(Exception ex) {
			throw new FunctionValueException("Unexpected error while evaluating function value.", ex);
		}

		return result;
	}

	public boolean isInitialized() {
		return this.methodDesc.isInitialized();
	}
	
	public final int getBaseIdx() {
		return this.baseIdx;
	}
	
	
	protected boolean localEquals(Attribute attr) {
		if(!(attr instanceof FunctionValueAttribute)) {
			return false;
		}
		FunctionValueAttribute o = (FunctionValueAttribute)attr;
		if(this.methodDesc.equals(o.methodDesc) &&
			Arrays.equals(this.argumentsIdx, o.argumentsIdx)) {
			return true;
		}
		return false;
	}


	protected int localHashCode() {
		if(this.cachedHashCode == 0) {
			this.cachedHashCode = 17;
			this.cachedHashCode += this.cachedHashCode * 37 + this.methodDesc.hashCode();

			for(int i = 0; i < this.argumentsIdx.length; i++) {
				this.cachedHashCode += this.cachedHashCode * 37 + this.argumentsIdx[i];
			}
		}
		return this.cachedHashCode;
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		try {
			DataVerify.VerifyObjectParam("Arguments indexes", this.argumentsIdx);
			DataVerify.VerifyObjectParam("Method Descriptor", this.methodDesc);
			this.arguments = new MDObject[this.argumentsIdx.length];
		}
		catch(Exception ex) {
			throw new IOException(ex.toString());
		}
	}
}

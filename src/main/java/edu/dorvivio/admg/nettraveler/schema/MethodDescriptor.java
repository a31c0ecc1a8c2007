package edu.dorvivio.admg.nettraveler.schema;

import edu.dorvivio.admg.nettraveler.type.MDObject;
import edu.dorvivio.admg.util.DataVerify;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * This class helps decouple the information about a method
 * in a class without binding to a particular instance of the
 * class. This information consists of the method name, the
 * class to which the method belongs to, and the types of arguments
 * expected by the method.<br>
 */

public final class MethodDescriptor implements Serializable {

	private String methodName;
	private Class methodClass;
	private Class[] methodParamTypes;
	private Class methodReturnType;
	private transient Method methodHandler;
	private transient boolean initialized;

	// The serial version UID for this class
	private static final long serialVersionUID = -73613588447650782L;
	/**
	 * Constructor
	 * name - The name of the method
	 * container - The container class.
	 * paramTypes - The types of the arguments 
	 * expected by the method.
	 * returnType - The result type 
	 */
	public MethodDescriptor(
			String 	name,
			Class	container,
			Class[] paramTypes,
			Class	returnType) {

		this.methodParamTypes = null;
		this.methodHandler = null;
		this.initialized = false;

		DataVerify.VerifyObjectParam("name", name);
		DataVerify.VerifyObjectParam("container", container);
		DataVerify.VerifyObjectParam("returnType", returnType);

		this.methodName = name;
		this.methodClass = container;

		if(paramTypes != null) {
			DataVerify.VerifyArrayParam("paramTypes", paramTypes);
			this.methodParamTypes = new Class[paramTypes.length];
			System.arraycopy(paramTypes, 0, this.methodParamTypes, 0, this.methodParamTypes.length);
		}

		this.methodReturnType = returnType;
	}
	/**
	 * This method must be called before any invocations
	 * can be made.
	 * @return true if the method was initialized by this call,
	 * false if it had already been initialized.
	 * @throws MethodInitializeException - If an error has
	 * occurred at the time of initializing the method.
	 */
	public boolean initializeMethod() throws MethodInitializeException {
		if(initialized) {
			// Never initialize twice
			return false;
		}
		try {
			this.methodHandler = this.methodClass.getDeclaredMethod(methodName, this.methodParamTypes);
			this.initialized = true;
		}
		catch(NoSuchMethodException ex1) {

			throw new MethodInitializeException(
				"Method " + 
				this.methodName + 
				" could not be found " +
				"in class" +
				this.methodClass.getName() + 
				" with the specified argument types.");
		}
		catch(SecurityException ex2) {
			throw new MethodInitializeException("Security restrictions " +
						                        "blocked the initialization " +
						                        "of  method " + this.methodName + " in class " +
						                        this.methodClass.getName());
		}
		return this.initialized;
	}

	/**
	 * This method allows to invoke the method that this descriptor refers to.
	 * @throws MethodInvocationException - If an error occurred during 
	 * the invocation of the method.
	 * @throws IllegalStateException - If the method has not been initialized.
	 */
	public MDObject invokeMethod(MDObject[] args) throws MethodInvocationException {
		MDObject result = null;
		if(!this.initialized) {
			throw new IllegalStateException("Method " + this.methodName + " has not been initialized.");
		}

		try {
			result = (MDObject)this.methodHandler.invoke(null, args);
		}
		catch(Exception ex) {
			throw new MethodInvocationException("Error found while invoking " +
			                                    "method " + this.methodName + ". " +
			                                    "Reason: " + 
			                                    ex.toString());
		}
		return result;
	}

	public String getMethodName() {
		return this.methodName;
	}

	public Class getMethodContainer() {
		return this.methodClass;
	}

	public Class[] getParamTypes() {
		return this.methodParamTypes;
	}

	public Class getResultType() {
		return this.methodReturnType;
	}


	public boolean equals(Object obj) {
		if(obj == this) {
			return true;
		}
		if(!(obj instanceof MethodDescriptor)) {
			return false;
		}
		MethodDescriptor o = (MethodDescriptor)obj;
		if(this.methodName.equals(o.methodName) &&
			this.methodClass.equals(o.methodClass) &&
			this.methodReturnType.equals(o.methodReturnType) &&
			Arrays.equals(this.methodParamTypes, o.methodParamTypes)) {
			return true;
		}
		return false;
	}

	public int hashCode() {
		int result = 17;
		result += result * 37 + this.methodName.hashCode();
		result += result * 37 + this.methodClass.hashCode();
		result += result * 37 + this.methodReturnType.hashCode();
		result += result * 37 + this.paramTypesHashCode();

		return result;
	}

	private int paramTypesHashCode() {
		if(this.methodParamTypes == null) {
			return 0;
		}
		int result = 17;
		for(int i = 0; i < this.methodParamTypes.length; i++) {
			result += result * 37 + this.methodParamTypes[i].hashCode();
		}
		return result;
	}
	/**
	 * Allows to determine if the method
	 * described by this method descriptor has been
	 * initialized or not.
	 */
	public boolean isInitialized() {
		return this.initialized;
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		try {
			DataVerify.VerifyObjectParam("Method Name", this.methodName);
			DataVerify.VerifyObjectParam("Method cClass", this.methodClass);
			if(this.methodParamTypes != null) {
				Class[] params = new Class[this.methodParamTypes.length];
				System.arraycopy(this.methodParamTypes, 0, params, 0, params.length);
				this.methodParamTypes = params;
				DataVerify.VerifyArrayParam("Parameter Types", this.methodParamTypes);
			}
			DataVerify.VerifyObjectParam("Return Type", this.methodReturnType);
		}
		catch(Exception ex) {
			throw new IOException(ex.toString());
		}
	}
}

package edu.dorvivio.admg.nettraveler.schema;

import edu.dorvivio.admg.nettraveler.type.MDObject;
import edu.dorvivio.admg.util.DataVerify;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The root class of the attribute hierarchy. 
 */
public abstract class Attribute implements Serializable {

	/**
	 * The name of this attribute must be a valid
	 * identifier.
	 */
	private String name;

	/**
	 * The type with which this attribute should be tagged
	 */
	private transient Class baseClass;

	/**
	 * Place holder for the alternative name of this attribute.
	 * It can be used when present in a relation schema.
	 * It is a convenient technique used to make reference to
	 * the attribute.
	 */
	private String alias;


	/**
	 * Both arguments must pass DataVerify before the class is loaded and checked by test(). Any
	 * failure is rethrown as a RuntimeException that carries only ex.toString(), not the original
	 * exception as its cause.
	 */
	protected Attribute(String argname, String argClassName) {
		name = null;
		alias = null;
		baseClass = null;
		DataVerify.VerifyObjectParam("name,", argname);
		DataVerify.VerifyObjectParam("className", argClassName);
		this.name = argname;

		try {
			baseClass = Class.forName(argClassName);
			test();
		}
		catch(Exception ex) {
			throw new RuntimeException(ex.toString());
		}
	}

	// Checks that the base class can be instantiated and is an MDObject
	private void test() throws InstantiationException, IllegalAccessException {
		// The base class must be MDObject or one of its subtypes.
		if(!MDObject.class.isAssignableFrom(baseClass)) {
			throw new IllegalArgumentException(
				"The passed class " +
				baseClass.getName() + 
				" is not " +
				"an instance of " +
				MDObject.class);
		}
		// Creating an instance proves that a no-argument constructor is accessible; the object
		// itself is discarded. It runs only after the subtype check passes.
		Object instance = baseClass.newInstance();
		instance = null;
	}


	/**
	 * Final, so every subclass compares name, base class and then its own state through
	 * localEquals. hashCode is built from the same three parts.
	 */
	public final boolean equals(Object obj) {
		if(obj == this) {
			return true;
		}
		if(!(obj instanceof Attribute)) {
			return false;
		}
		Attribute o = (Attribute)obj;
		if(name.equals(o.name) && baseClass.equals(o.baseClass) &&
			localEquals(o)) {
			return true;
		}
		return false;
	}

	/**
	 * This method compares the instance data
	 * variables of each derived class. It should return true if the state of those variable
	 * is the same.<br>
	 * It is responsibility of the programmer to determine
	 * what defines the state of his objects.
	 */
	protected abstract boolean localEquals(Attribute attr);

	public final int hashCode() {
		int result = 17;
		// result += result * 37 + x is result = result * 38 + x. The first step gives 17 * 38 =
		// 646 plus the name hash. Overflow just wraps.
		result += result * 37 + name.hashCode();
		result += result * 37 + baseClass.hashCode();
		result += result * 37 + localHashCode();

		return result;
	}
	/**
	 * This method computes the <em>hash code</em>
	 * for this object.
	 */
	protected abstract int localHashCode();

	/**
	 * Get the name of the attribute.
	 * @return A String descriptor
	 * of the name of the attribute.
	 */
	public final String getName() {
		return this.name;
	}

	/**
	 * Get the class type of this attribute.
	 * @return The class type.
	 */
	public final Class getBaseClass() {
		return this.baseClass;
	}

	/**
	 * Return the name of the class type of this
	 * attribute. This is equivalent to<br>
	 * <code>
	 * getBaseClass().getName();
	 * </code><br>
	 * @return A String descriptor of the
	 * class name.
	 */
	public final String getBaseClassName() {
		return this.baseClass.getName();
	}

	/**
	 * Alias name getter.
	 * @return The alias name.
	 */
	public final String getAlias() {
		return this.alias;
	}

	/**
	 * Alias name setter.
	 * @param name The alias name.
	 */
	public final void setAlias(String name) {
		this.alias = name;
	}

	/**
	 * baseClass is transient, so its name is written after the default fields. readObject must
	 * read it back in that same order.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		out.writeUTF(this.baseClass.getName());
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		try {
			// The constructor does not run on deserialization, so the name from the stream is
			// checked again here.
			DataVerify.VerifyObjectParam("Attribute name,", this.name);

			String className = in.readUTF();
			DataVerify.VerifyObjectParam("Class name", className);

			// the class is checked before it is initialized or constructed
			this.baseClass = Class.forName(className, false, Attribute.class.getClassLoader());
			// test() is applied again, so a stream can only restore an MDObject subtype that can
			// be instantiated.
			test();
			className = null;
		}
		catch(Exception ex) {
			// Any failure surfaces as an IOException carrying only the text of the original
			// exception.
			throw new IOException(ex.toString());
		}
	}
}

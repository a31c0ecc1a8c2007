package edu.dorvivio.admg.nettraveler.type;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * This class is the superclass of all values or primitive objects in MD
 * standard.
 * <p>
 * All primitive objects have a value, but they are atomic. In addition, every
 * <code>MDObject</code> can be null.
 * 
 * @see MIBoolean
 * @see MIByte
 * @see MIFloat
 * @see MIDouble
 * @see MIInteger
 * @see MILong
 * @see MDNumber
 * @see MDBag
 * @see MDLargeObject
 * @see MDSmallObject
 */
public abstract class MDObject implements Externalizable, Comparable {

	/**
	 * The first int of every serialized MDObject. readExternal reads it and ignores it.
	 */
	private static final int VERSION = 1;

	/**
	 * Tells if the <code>MDObject</code> represents a <code>null</code> value.
	 */
	private transient boolean isNull = true;

	/**
	 * Protected constructor. If isNull is <code>true</code>, this object
	 * represents a <code>null</code> value.
	 * 
	 * @param isNull
	 *            tells if this object is <code>null</code>
	 */
	protected MDObject(boolean isNull) {
		this.isNull = isNull;
	}

	/**
	 * Returns a string representation of the object.
	 * 
	 * @return a string representation of the object.
	 */
	public final String toString() {
		// Null objects never reach localToString, so subclasses may assume a value is present
		// there.
		if (isNull) {
			return "<NULL>";
		}
		return localToString();
	}

	/**
	 * Returns a string representation of the object. Implementing classes'
	 * classes should implement this method.
	 * 
	 * @return a string representation of the object.
	 */
	protected abstract String localToString();

	/**
	 * Returns the size, in bytes, of this item.
	 * 
	 * @return the size, in bytes, of the current object.
	 */
	public abstract long size();

	/**
	 * Returns the class name of the object.
	 * 
	 * @return the class name of the object.
	 */
	public final String getClassName() {
		return this.getClass().getName();
	}

	/**
	 * Detects if the object has value <code>null</code>.
	 * 
	 * @return <code>true</code> if the object has value <code>null</code>;
	 *         otherwise, <code>false</code>.
	 */
	public final boolean isNull() {
		return isNull;
	}

	/**
	 * Resets the value of the object to <code>null</code>.
	 */
	public final void resetValue() {
		// The flag is set before the subclass clears its value, so a null object keeps its default
		// value.
		isNull = true;
		localResetValue();
	}

	/**
	 * Resets the values of the local <code>MDObject</code>.
	 */
	protected abstract void localResetValue();

	/**
	 * Sets whether this object represents a <code>null</code> value.
	 * 
	 * @param isNull
	 *            the value to change.
	 */
	protected void resetValue(boolean isNull) {
		// This only flips the flag and never touches the subclass value. Subclasses that override
		// it with a public method, such as MIBoolean, give the argument a different meaning.
		this.isNull = isNull;
	}

	/**
	 * Changes the internal value of the object to the specified one. This
	 * parameter <b>cannot</b> be null.
	 * 
	 * @param obj
	 *            the new value of the object.
	 */
	public final void resetValue(MDObject obj) {
		// Pass an MDObject whose isNull() is true to copy a null value.
		if (obj == null) {
			throw new NullPointerException("Passed object cannot be null");
		}

		// The null flag is copied first. A null source clears the local value and never reaches
		// localResetValue(obj), so implementations may assume a non-null source.
		isNull = obj.isNull();
		if (isNull) {
			localResetValue();
			return;
		}
		localResetValue(obj);
	}

	/**
	 * Changes the internal value of this object to the specified object.
	 * 
	 * @param obj
	 *            the object to be used.
	 */
	protected abstract void localResetValue(MDObject obj);

	/**
	 * Overrides <code>Object.equals()</code>
	 * 
	 * @param obj
	 *            the object to compare.
	 * @return <code>true</code> if the object is equal, <code>false</code>
	 *         otherwise.
	 * @see java.lang.Object#equals(Object)
	 */
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}

		if (!(obj instanceof MDObject)) {
			return false;
		}

		MDObject o = (MDObject) obj;
		// Any two null MDObjects are equal, whatever their class; a null MIBoolean equals a null
		// MIDate.
		if ((isNull == true && o.isNull == true)) {
			return true;
		}

		if (isNull != o.isNull) {
			return false;
		}

		// localEquals is reached only when both objects are non-null.
		return localEquals(o);
	}

	/**
	 * Returns if two objects are the same.
	 * 
	 * @param obj
	 *            the object to compare.
	 * @return <code>true</code> if the object are equal, <code>false</code>
	 *         otherwise.
	 */
	protected abstract boolean localEquals(MDObject obj);

	/**
	 * Overrides <code>Object.hashCode()</code>
	 * 
	 * @return the hash code of the <code>MDObject</code>.
	 * @see java.lang.Object#hashCode()
	 */
	public final int hashCode() {
		int result = localHashCode();

		// This computes 38 * localHashCode() + (1 if non-null, else 0). localHashCode runs even on
		// null objects. For example, a local hash of 10 gives 381 when non-null and 380 when null.
		result += result * 37 + (isNull == true ? 0 : 1);

		return result;
	}

	/**
	 * Returns the hash code for the value of this <code>MDObject</code>.
	 * 
	 * @return the hash code for the value of this <code>MDObject</code>.
	 */
	protected abstract int localHashCode();

	/**
	 * Compares this <code>MDObject</code> with the specified
	 * <code>MDObject</code>. The behavior of this implementation is defined
	 * as:
	 * <ul>
	 * <li>If both are <code>MDObject</code> and <code>null</code>,
	 * <code>0</code> is returned.
	 * <li>If this object is <code>null</code>, a value <code>&lt;0</code> is
	 * returned.
	 * <li>If the comparing object has value <code>null</code>, a value
	 * <code>&gt;0</code> is returned.
	 * <li>If none of them are <code>null</code>, the method
	 * <code>localCompareTo</code> is invoked.
	 * </ul>
	 * 
	 * @param o
	 *            the object to be compared.
	 * @return the value <code>0</code> if this <code>MDObject</code> is equal
	 *         to the specified object; a value &lt;0 if this
	 *         <code>MDObject</code> is less than the specified object; and a
	 *         value &gt;0 if this <code>MDObject</code> is greater than the
	 *         specified object;.
	 */
	public final int compareTo(Object o) {
		if (o == null) {
			throw new NullPointerException(
					"The passed object cannot be null");
		}
		if (!(o instanceof MDObject)) {
			throw new ClassCastException("Passed object must be of type "
					+ MDObject.class);
		}
		MDObject obj = (MDObject) o;

		// Both objects are null -> return 0!
		if (isNull == true && obj.isNull == true) {
			// Null sorts before every non-null value, so localCompareTo only ever sees two
			// non-null objects.
			return 0;
		}
		// If local object is not null and the other is null... return 1
		if (isNull == false && obj.isNull == true) {
			return 1;
		}
		// If local object is null and other is not null... return -1
		if (isNull == true && obj.isNull == false) {
			return -1;
		}
		// Use the implementing class' implementation.
		return localCompareTo(obj);
	}

	/**
	 * Compares this <code>MDObject</code> with the specified
	 * <code>MDObject</code>.
	 * 
	 * @param o
	 *            the object to be compared.
	 * @return the value <code>0</code> if this <code>MDObject</code> is equal
	 *         to the specified object; a value &lt;0 if this
	 *         <code>MDObject</code> is less than the specified object; and a
	 *         value &gt;0 if this <code>MDObject</code> is greater than the
	 *         specified object;.
	 */
	protected abstract int localCompareTo(MDObject o);

	/** {@inheritDoc} */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// Layout is version int, then null flag. Each subclass appends its own version and fields
		// after this, and readExternal reads in the same order.
		out.writeInt(VERSION);
		out.writeBoolean(isNull);
	}

	/** {@inheritDoc} */
	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		in.readInt();
		isNull = in.readBoolean();
	}
}

package edu.dorvivio.admg.nettraveler.type;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * This class is the superclass of all the numeric values and primitive types
 * in the MD standard. This classes provides multiple casting methods. Numbers
 * are compared through their <code>double</code> value.
 * 
 * @see MDObject
 * @see MIDouble
 * @see MIFloat
 * @see MIInteger
 * @see MILong
 * @see MIByte
 */
public abstract class MDNumber extends MDSmallObject {
	private static final int VERSION = 1;

	/**
	 * Protected constructor. If isNull is <code>true</code>, this object
	 * represents a <code>null</code> value.
	 * 
	 * @param isNull
	 *            tells if this object is <code>null</code>
	 */
	protected MDNumber(boolean isNull) {
		super(isNull);
	}

	/**
	 * Returns a byte codification of the numeric value.
	 * 
	 * @return a byte codification of the numeric value.
	 */
	public abstract byte byteValue();

	/**
	 * Returns a double precision codification of the numeric value.
	 * 
	 * @return a double precision codification of the numeric value.
	 */
	public abstract double doubleValue();

	/**
	 * Returns a single precision codification of the numeric value.
	 * 
	 * @return a single precision codification of the numeric value.
	 */
	public abstract float floatValue();

	/**
	 * Returns an integer codification of the numeric value.
	 * 
	 * @return an integer codification of the numeric value.
	 */
	public abstract int intValue();

	/**
	 * Returns a long integer codification of the numeric value.
	 * 
	 * @return a long integer codification of the numeric value.
	 */
	public abstract long longValue();

	/**
	 * Returns a short integer codification of the numeric value.
	 * 
	 * @return a short integer codification of the numeric value.
	 */
	public abstract short shortValue();

	@Override
	protected boolean localEquals(MDObject obj) {
		// A non-number is never equal to a number, whereas localCompareTo throws for one.
		if (!(obj instanceof MDNumber)) {
			return false;
		}

		// Equality crosses numeric subclasses, because values are matched only through
		// doubleValue(). A NaN never matches here, since NaN == NaN is false; only the identity
		// check in MDObject.equals makes it equal to itself.
		if (this.doubleValue() == ((MDNumber) obj).doubleValue()) {
			return true;
		}
		return false;
	}

	@Override
	protected int localCompareTo(MDObject obj) {
		// Ordering against a non-number throws rather than returning a value.
		if (!(obj instanceof MDNumber)) {
			throw new ClassCastException("Cannot cast " + obj.getClassName()
					+ " to " + this.getClassName());
		}

		MDNumber num = (MDNumber) obj;
		double t = this.doubleValue();
		double o = num.doubleValue();

		// If either value is NaN, both tests fail and the result is 0.
		if (t > o) {
			return 1;
		}
		if (t < o) {
			return -1;
		}
		return 0;
	}
	/** {@inheritDoc} */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		// Subclass fields follow this tag, after the MDObject header.
		out.writeInt(VERSION);
	}

	/** {@inheritDoc} */
	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		super.readExternal(in);
		in.readInt();
	}
}

package edu.dorvivio.admg.nettraveler.type;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * This class represents a primitive <code>Double</code> object.
 * 
 * @see MDObject
 * @see MDNumber
 * @see Double
 */
public final class MIDouble extends MDNumber {

	private static final long serialVersionUID = -3108595666899470452L;

	/**
	 * Version of the serializable interface.
	 */
	private static final int VERSION = 1;
	
	/**
	 * Constant for the size of MIDouble.
	 */
	private static final long SIZE = 9;
	
	/**
	 * Represents the Double contained inside this object.
	 */
	private transient double value = 0;

	/**
	 * Creates a new <code>MIDouble</code> object.
	 */
	public MIDouble() {
		// value stays 0 while the object is null.
		super(true);
	}

	/**
	 * Creates a new <code>MIDouble</code> object.
	 * 
	 * @param value
	 *            the value associated with the object.
	 */
	public MIDouble(double value) {
		super(false);
		this.value = value;
	}

	/**
	 * Creates a new <code>MIDouble</code> object.
	 * 
	 * @param value
	 *            the value associated with the object.
	 */
	public MIDouble(String value) {
		super(false);
		// Throws NumberFormatException for text that is not a number, and NullPointerException for
		// null. Surrounding whitespace is ignored.
		this.value = Double.parseDouble(value);
	}

	@Override
	public byte byteValue() {
		// The cast goes through int and keeps the low 8 bits. For example, 300.7 becomes 300, then
		// 44. NaN becomes 0.
		return (byte) value;
	}

	@Override
	public double doubleValue() {
		return value;
	}

	@Override
	public float floatValue() {
		return (float) value;
	}

	@Override
	public int intValue() {
		// Truncates toward zero. NaN becomes 0, and values beyond the int range clamp to
		// Integer.MIN_VALUE or MAX_VALUE.
		return (int) value;
	}

	@Override
	public long longValue() {
		return (long) value;
	}

	@Override
	public short shortValue() {
		return (short) value;
	}

	@Override
	protected String localToString() {		
		return Double.toString(value);
	}

	/**
	 * Resets the value of the object to the passed one.
	 * 
	 * @param value
	 *            the new value of the object.
	 */
	public void resetValue(double value) {
		super.resetValue(false);
		this.value = value;
	}

	@Override
	protected void localResetValue() {
		value = 0.0;
	}

	@Override
	protected void localResetValue(MDObject obj) {
		// Any MDNumber is accepted and converted through doubleValue(), so copying from a long may
		// lose precision.
		if (!(obj instanceof MDNumber)) {
			throw new ClassCastException("Cannot cast "
					+ obj.getClassName() + "to " + getClassName());
		}
		MDNumber num = (MDNumber) obj;
		value = num.doubleValue();
	}

	@Override
	protected int localCompareTo(MDObject obj) {
		// Unlike MDNumber.localCompareTo, only another MIDouble can be compared. A NaN on either
		// side yields 0.
		if (!(obj instanceof MIDouble)) {
			throw new ClassCastException("Cannot cast " + obj.getClassName()
					+ " to " + this.getClassName());
		}

		MIDouble num = (MIDouble) obj;

		if (this.value > num.value) {
			return 1;
		}
		if (this.value < num.value) {
			return -1;
		}
		return 0;
	}

	@Override
	public long size() {
		// Counted as 9 bytes.
		return SIZE;
	}

	@Override
	protected int localHashCode() {		
		int result = 17;
		long lVal = Double.doubleToLongBits(value);
		
		// Folds the 64 IEEE bits into an int. For example, 0.0 has bits 0, giving 629.
		return 37 * result + (int)(lVal  ^ (lVal >>> 32)); 
	}

	/** {@inheritDoc} */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		out.writeInt(VERSION);
		// Written after the MDObject header and this class's version; readExternal reads them back
		// in the same order.
		out.writeDouble(value);
	}

	/** {@inheritDoc} */
	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		super.readExternal(in);
		in.readInt();
		value = in.readDouble();
	}
}

package edu.dorvivio.admg.nettraveler.type;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * This class represents a primitive <code>Integer</code> object.
 * 
 * @see MDObject
 * @see MDNumber
 * @see Integer
 */
public final class MIInteger extends MDNumber {

	private static final long serialVersionUID = -5767232759764167219L;
	
	/**
	 * Version of the serializable interface.
	 */
	private static final int VERSION = 1;
	/**
	 * Constant for the size of MIInteger.
	 */
	private static final long SIZE = 5;
	
	/**
	 * Represents the Integer contained inside this object.
	 */
	private transient int value = 0;

	/**
	 * Creates a new <code>MIInteger</code> object.
	 */
	public MIInteger() {
		// A no-arg object is null and holds 0.
		super(true);
	}

	/**
	 * Creates a new <code>MIInteger</code> object.
	 * 
	 * @param value
	 *            the value associated with the object.
	 */
	public MIInteger(int value) {
		super(false);
		this.value = value;
	}

	/**
	 * Creates a new <code>MIInteger</code> object.
	 * 
	 * @param value
	 *            the value associated with the object.
	 */
	public MIInteger(String value) {
		super(false);
		// Throws NumberFormatException on values outside int range, such as "2147483648", or on
		// "1.5".
		this.value = Integer.parseInt(value);
	}

	@Override
	public byte byteValue() {
		// Keeps the low 8 bits: 300 gives 44 and 200 gives -56.
		return (byte) value;
	}

	@Override
	public double doubleValue() {
		return (double) value;
	}

	@Override
	public float floatValue() {
		return (float) value;
	}

	@Override
	public int intValue() {
		return value;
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
		return Integer.toString(value);
	}

	/**
	 * Resets the value of the object to the passed one.
	 * 
	 * @param value
	 *            the new value of the object.
	 */
	public void resetValue(int value) {
		super.resetValue(false);
		this.value = value;
	}

	@Override
	protected void localResetValue() {
		value = 0;
	}

	@Override
	protected void localResetValue(MDObject obj) {
		if (!(obj instanceof MDNumber)) {
			throw new ClassCastException("Cannot cast "
					+ obj.getClassName() + "to " + getClassName());
		}
		MDNumber num = (MDNumber) obj;
		// Any MDNumber is accepted through intValue; an MILong of 4294967301 is stored as 5.
		value = num.intValue();
	}

	@Override
	protected int localCompareTo(MDObject obj) {
		// Only another MIInteger compares; an MILong holding the same number throws.
		if (!(obj instanceof MIInteger)) {
			throw new ClassCastException("Cannot cast " + obj.getClassName()
					+ " to " + this.getClassName());
		}

		MIInteger num = (MIInteger) obj;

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
		// Five bytes: four for the int plus one, the same extra byte MIString counts for its null
		// flag.
		return SIZE;
	}

	@Override
	protected int localHashCode() {		
		
		int result = 17;
		// int arithmetic wraps: Integer.MAX_VALUE hashes to -2147483020.
		return  37*result + value;
	}
	/** {@inheritDoc} */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// value is transient, so it is written here by hand; readExternal must read in this same
		// order.
		super.writeExternal(out);
		out.writeInt(VERSION);
		out.writeInt(value);
	}

	/** {@inheritDoc} */
	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		super.readExternal(in);
		// The version int is read and discarded.
		in.readInt();
		value = in.readInt();
	}
}

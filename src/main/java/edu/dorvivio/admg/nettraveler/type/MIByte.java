package edu.dorvivio.admg.nettraveler.type;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * This class represents a primitive <code>Byte</code> object.
 * 
 * @see MDObject
 * @see MDNumber
 * @see Byte
 */
public final class MIByte extends MDNumber {

	private static final long serialVersionUID = 3327069266476704339L;

	/**
	 * Version of the serializable interface.
	 */
	private static final int VERSION = 1;
	/**
	 * Constant for the size of MIByte.
	 */
	private static final long SIZE = 2;
	
	/**
	 * Represents the byte contained inside this object.
	 */
	private transient byte value = 0;

	/**
	 * Creates a new <code>MIByte</code> object.
	 */
	public MIByte() {
		// A no-arg object is null and holds 0.
		super(true);
	}

	/**
	 * Creates a new <code>MIByte</code> object.
	 * 
	 * @param value
	 *            the value associated with the object.
	 */
	public MIByte(byte value) {
		super(false);
		this.value = value;
	}

	/**
	 * Creates a new <code>MIByte</code> object.
	 * 
	 * @param value
	 *            the value associated with the object.
	 */
	public MIByte(String value) {
		super(false);
		// Throws NumberFormatException outside -128..127, for example on "128".
		this.value = Byte.parseByte(value);
	}

	@Override
	public byte byteValue() {
		return value;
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
		return Byte.toString(value);
	}

	/**
	 * Resets the value of the object to the passed one.
	 * 
	 * @param value
	 *            the new value of the object.
	 */
	public void resetValue(byte value) {
		this.resetValue(false);
		this.value = value;
	}

	@Override
	protected void localResetValue() {
		value = 0;
	}

	@Override
	protected void localResetValue(MDObject obj) {
		// Any MDNumber is accepted and narrowed through byteValue; an MIInteger of 300 is stored
		// as 44.
		if (!(obj instanceof MDNumber)) {
			throw new ClassCastException("Cannot cast "
					+ obj.getClassName() + "to " + getClassName());
		}
		MDNumber num = (MDNumber) obj;

		value = num.byteValue();
	}

	@Override
	protected int localCompareTo(MDObject obj) {
		// Only another MIByte compares; an MIInteger holding the same number throws.
		if (!(obj instanceof MIByte)) {
			throw new ClassCastException("Cannot cast " + obj.getClassName()
					+ " to " + this.getClassName());
		}

		MIByte num = (MIByte) obj;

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
		// Two bytes: one for the value plus one, the same extra byte MIString counts for its null
		// flag.
		return SIZE;
	}

	@Override
	protected int localHashCode() {
		int result = 17;
		
		// 37*17 is 629, so a value of -3 hashes to 626.
		return  37*result + value;
	}

	/** {@inheritDoc} */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// value is transient, so it is written here by hand; readExternal must read in this same
		// order.
		super.writeExternal(out);
		out.writeInt(VERSION);
		out.writeByte(value);
	}

	/** {@inheritDoc} */
	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		super.readExternal(in);
		// The version int is read and discarded.
		in.readInt();
		value = in.readByte();
	}
}

package edu.dorvivio.admg.nettraveler.type;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * This class represents a primitive <code>Long</code> object.
 * 
 * @see MDObject
 * @see MDNumber
 * @see Long
 */
public final class MILong extends MDNumber {

	private static final long serialVersionUID = -4265560519169832384L;

	/**
	 * Version of the serializable interface.
	 */
	private static final int VERSION = 1;
	/**
	 * Constant for the size of MILong.
	 */
	private static final int SIZE = 9;
	
	/**
	 * Represents the Long contained inside this object.
	 */
	private transient long value = 0;

	/**
	 * Creates a new <code>MILong</code> object.
	 */
	public MILong() {
		// A no-arg object is null and holds 0.
		super(true);
	}

	/**
	 * Creates a new <code>MILong</code> object.
	 * 
	 * @param value
	 *            the value associated with the object.
	 */
	public MILong(long value) {
		super(false);
		this.value = value;
	}

	/**
	 * Creates a new <code>MILong</code> object.
	 * 
	 * @param value
	 *            the value associated with the object.
	 */
	public MILong(String value) {
		super(false);
		// Throws NumberFormatException on text outside long range or with a fraction.
		this.value = Long.parseLong(value);
	}

	@Override
	public byte byteValue() {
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
		// Keeps the low 32 bits: 4294967301 gives 5.
		return (int) value;
	}

	@Override
	public long longValue() {
		return value;
	}

	@Override
	public short shortValue() {
		return (short) value;
	}

	@Override
	protected String localToString() {		
		return Long.toString(value);
	}

	/**
	 * Resets the value of the object to the passed one.
	 * 
	 * @param value
	 *            the new value of the object.
	 */
	public void resetValue(long value) {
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
		// Any MDNumber is accepted through longValue; an MIFloat of 2.9f is stored as 2.
		value = num.longValue();
	}

	@Override
	protected int localCompareTo(MDObject obj) {
		// Only another MILong compares; an MIInteger holding the same number throws.
		if (!(obj instanceof MILong)) {
			throw new ClassCastException("Cannot cast " + obj.getClassName()
					+ " to " + this.getClassName());
		}

		MILong num = (MILong) obj;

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
		// Nine bytes: eight for the long plus one, the same extra byte MIString counts for its
		// null flag.
		return SIZE;
	}

	@Override
	protected int localHashCode() {		
		int result = 17;
		
		// Folds the high and low 32 bits together: 1L << 32 folds to 1 and hashes to 630.
		return  37 *result + (int)(value ^ (value >>> 32)); 
	}
	/** {@inheritDoc} */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// value is transient, so it is written here by hand; readExternal must read in this same
		// order.
		super.writeExternal(out);
		out.writeInt(VERSION);
		out.writeLong(value);
	}

	/** {@inheritDoc} */
	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		super.readExternal(in);
		// The version int is read and discarded.
		in.readInt();
		value = in.readLong();
	}
}

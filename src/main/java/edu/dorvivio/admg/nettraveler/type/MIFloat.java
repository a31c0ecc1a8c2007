package edu.dorvivio.admg.nettraveler.type;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * This class represents a primitive <code>Float</code> object.
 * 
 * @see MDObject
 * @see MDNumber
 * @see Float
 */
public final class MIFloat extends MDNumber {

	private static final long serialVersionUID = -4853001713780428260L;
	
	/**
	 * Version of the serializable interface.
	 */
	private static final int VERSION = 1;

	/**
	 * Constant for the size of MIFloat.
	 */
	private static final long SIZE = 5;

	/**
	 * Represents the float contained inside this object.
	 */
	private transient float value = 0.0f;

	/**
	 * Creates a new <code>MIFloat</code> object.
	 */
	public MIFloat() {
		// A no-arg object is null and holds 0.0f.
		super(true);
	}

	/**
	 * Creates a new <code>MIFloat</code> object.
	 * 
	 * @param value
	 *            the value associated with the object.
	 */
	public MIFloat(float value) {
		super(false);
		this.value = value;
	}

	/**
	 * Creates a new <code>MIFloat</code> object.
	 * 
	 * @param value
	 *            the value associated with the object.
	 */
	public MIFloat(String value) {
		super(false);
		this.value = Float.parseFloat(value);
	}

	@Override
	public byte byteValue() {
		// Narrowing goes through int: 300.7f becomes 300, then byte 44; NaN becomes 0.
		return (byte) value;
	}

	@Override
	public double doubleValue() {
		return (double) value;
	}

	@Override
	public float floatValue() {
		return value;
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
		return Float.toString(value);
	}

	/**
	 * Resets the value of the object to the passed one.
	 * 
	 * @param value
	 *            the new value of the object.
	 */
	public void resetValue(float value) {
		super.resetValue(false);
		this.value = value;
	}

	@Override
	protected void localResetValue() {
		value = 0.0f;
	}

	@Override
	protected void localResetValue(MDObject obj) {
		if (!(obj instanceof MDNumber)) {
			throw new ClassCastException("Cannot cast "
					+ obj.getClassName() + "to " + getClassName());
		}
		MDNumber num = (MDNumber) obj;
		// Any MDNumber is accepted through floatValue, so an MIInteger of 16777217 is stored as
		// 16777216.
		value = num.floatValue();
	}

	@Override
	protected int localCompareTo(MDObject obj) {
		// Only another MIFloat compares; an MIInteger holding the same number throws.
		if (!(obj instanceof MIFloat)) {
			throw new ClassCastException("Cannot cast " + obj.getClassName()
					+ " to " + this.getClassName());
		}

		MIFloat num = (MIFloat) obj;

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
		// Five bytes: four for the float plus one, the same extra byte MIString counts for its
		// null flag.
		return SIZE;
	}

	@Override
	protected int localHashCode() {		
		int result = 17;
		
		// Hashes the bit pattern, 629 plus floatToIntBits, so equal bit patterns give equal
		// hashes.
		return  37 * result + Float.floatToIntBits(value);		
	}
	
	/** {@inheritDoc} */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// value is transient, so it is written here by hand; readExternal must read in this same
		// order.
		super.writeExternal(out);
		out.writeInt(VERSION);
		out.writeFloat(value);
	}

	/** {@inheritDoc} */
	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		super.readExternal(in);
		// The version int is read and discarded.
		in.readInt();
		value = in.readFloat();
	}
}

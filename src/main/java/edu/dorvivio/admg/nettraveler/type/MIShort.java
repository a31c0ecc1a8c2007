/*
 * Holds a single short as an MDNumber and returns it through the byte, short, int, long, float and
 * double accessors. Ordering and hashing use the primitive value directly. The no-argument
 * constructor passes true to the superclass, while the value constructors and resetValue(short)
 * pass false. Serialization writes the superclass state, then a version int, then the short, and
 * readExternal reads them back in that same order.
 */
package edu.dorvivio.admg.nettraveler.type;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public final class MIShort extends MDNumber {
	private static final long serialVersionUID = 8461518556522055327L;
	private static final int VERSION = 1;
	private static final int SIZE = 3; // short size is 16 bits + the null byte = 3 bytes
	private transient short value = (short) 0;
	
	public MIShort() {
		super(true);
	}
	
	public MIShort(short value) {
		super(false);
		this.value = value;
	}
	
	public MIShort(String value) {
		super(false);
		// Short.parseShort throws NumberFormatException for text that is not a number or lies
		// outside -32768..32767, so no object is built in that case.
		this.value = Short.parseShort(value);
	}
	
	public byte byteValue() {
		// Narrowing keeps only the low 8 bits, so a value of 300 becomes 44.
		return (byte) value;
	}

	public double doubleValue() {
		return value;
	}

	public float floatValue() {
		return value;
	}

	public int intValue() {
		return value;
	}

	public long longValue() {
		return value;
	}
	
	public short shortValue() {
		return value;
	}

	protected String localToString() {
		return Short.toString(value);
	}
	
	public void resetValue(short value) {
		super.resetValue(false);
		this.value = value;
	}
	
	protected void localResetValue() {
		value = (short) 0;
	}

	protected void localResetValue(MDObject obj) {
		if(!(obj instanceof MDNumber)) {
			throw new ClassCastException("Cannot cast " + obj.getClassName() + " to " + getClassName());
		}
		// Accepts any MDNumber, not just another MIShort, and narrows it through that object's
		// shortValue.
		this.value = ((MDNumber) obj).shortValue();
	}

	protected int localCompareTo(MDObject obj) {
		if(!(obj instanceof MIShort)) {
			throw new ClassCastException("Cannot cast " + obj.getClassName() + " to " + getClassName());
		}
		MIShort num = (MIShort) obj;
		if(value > num.value) {
			return 1;
		} else if(value < num.value) {
			return -1;
		} else {
			return 0;
		}
	}

	public long size() {
		return SIZE;
	}

	protected int localHashCode() {
		int result = 17;
		// For a value of 5 this yields 37*17+5 = 634.
		result = 37 * result + value;
		return result;
	}

	public void writeExternal(ObjectOutput out) throws IOException {	
		super.writeExternal(out);
		out.writeInt(VERSION);
		out.writeShort(value);
	}

	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		super.readExternal(in);
		// The version int is read and discarded so that the stream stays aligned for the short
		// that follows.
		in.readInt();
		this.value = in.readShort();
	}

}

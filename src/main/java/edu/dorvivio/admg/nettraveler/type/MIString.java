/*
 * Wraps a Java String as a small MD object whose value may be null. Equality and ordering delegate
 * to String, and the hash is built from String's hash, with 0 for a null value. Resetting from
 * another object accepts only an MIString. Serialization writes the superclass state, a version
 * int, then the string as modified UTF-8.
 */
package edu.dorvivio.admg.nettraveler.type;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public final class MIString extends MDSmallObject {
	private static final long serialVersionUID = 5494706258212976885L;
	private static final int VERSION = 1;
	private transient String value = null;
	
	public MIString() {
		super(true);
	}
	
	public MIString(String value) {
		super(false);
		this.value = value;
	}
	
	public MIString(MIString mis) {
		super(mis.isNull());
		// Copies the source's isNull flag as well as its value, so a null source yields a null
		// copy.
		this.value = mis.getString();
	}
	
	public String getString() {
		return value;
	}
	
	protected String localToString() {
		return value;
	}

	public int length() {
		return value.length();
	}
	
	protected void localResetValue() {
		value = null;
	}
	
	public void resetValue(String str) {
		super.resetValue(false);
		value = str;
	}

	protected void localResetValue(MDObject obj) {
		if(!(obj instanceof MIString)) {
			throw new ClassCastException("Cannot cast " + obj.getClassName() + " to " + getClassName());
		}
		this.value = ((MIString) obj).getString();
	}

	protected boolean localEquals(MDObject obj) {
		if(!(obj instanceof MIString)) {
			throw new ClassCastException("Cannot cast " + obj.getClassName() + " to " + getClassName());
		}
		return ((MIString)obj).getString().equals(value);
	}

	protected int localHashCode() {
		if(value == null) {
			return 0;
		} else {
			int result = 17;
			result = 37 * result + value.hashCode();
			return result;
		}
	}
	
	public long size() {
		// Null string
		if(this.isNull()) {
			return 1; 
		} else {
			// two bytes per character + 1 byte for the null attribute
			return value.length() * 2 + 1;
		}
	}

	public static MIString concat(MDObject obj1, MDObject obj2) {
		// Uses each argument's toString, so any two MD objects can be joined; the result is built
		// with the non-null constructor.
		return new MIString(obj1.toString() + obj2.toString());
	}	
	
	protected int localCompareTo(MDObject obj) {
		if(!(obj instanceof MIString)) {
			throw new ClassCastException("Cannot cast " + obj.getClassName() + " to " + getClassName());
		}
		MIString s = (MIString) obj;
		String s2 = s.value;
		return value.compareTo(s2);
	}
	
	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		out.writeInt(VERSION);
		// writeUTF cannot take null, so a null value is written as "" and readExternal sets the
		// value to that empty string.
		out.writeUTF(isNull() ? "" : value);
	}

	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		super.readExternal(in);
		// Reads the version int and drops it so the UTF string that follows is read from the right
		// position.
		in.readInt();
		this.value = in.readUTF();
	}

}

package edu.dorvivio.admg.nettraveler.type;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * This class represents a primitive <code>Boolean</code> object.
 * The only possible values of this objects can be <code>null</code>,
 * <code>true</code>  or <code>false</code>
 * 
 * @see MDObject
 * @see Boolean
 */
public final class MIBoolean extends MDSmallObject {

	/**
	 * Needed by serialization to match classes, even though fields are written by hand in
	 * writeExternal.
	 */
	private static final long serialVersionUID = 6065034633842925134L;

	/**
	 * Version of the serializable interface.
	 */
	private static final int VERSION = 1;

	/**
	 * This value represents an object that contains the boolean
	 * <code>false</code>.
	 */
	public static final MIBoolean FALSE = new MIBoolean(false);

	/**
	 * This values represents an object that contains the boolean value
	 * <code>true</code>.
	 */
	public static final MIBoolean TRUE = new MIBoolean(true);

	/**
	 * The boolean value held by this object.
	 */
	private transient boolean value = false;

	/**
	 * Crates a new <code>MIBoolean</code> object with a <code>null</code>
	 * value.
	 */
	public MIBoolean() {
		// value stays false while the object is null.
		super(true);
	}

	/**
	 * Creates a new <code>MIBoolean</code> with the value of the specified
	 * boolean <code>value</code>.
	 * 
	 * @param value
	 *            the value of the object.
	 */
	public MIBoolean(boolean value) {
		super(false);
		this.value = value;
	}

	/**
	 * Returns a boolean value that represents the stored boolean.
	 * 
	 * @return the boolean value contained in this class.
	 */
	public boolean getBoolean() {
		return value;
	}

	/** {@inheritDoc} */
	protected String localToString() {
		return Boolean.toString(value);
	}

	/**
	 * Changes the value of the current boolean to the new boolean
	 * <code>value</code>.
	 * 
	 * @param value
	 *            the new value of the boolean.
	 */
	@Override
	public void resetValue(boolean value) {
		// This overrides MDObject.resetValue(boolean) and makes it public. Here the argument is
		// the boolean value, not the null flag, so any call to resetValue(boolean) on an MIBoolean
		// marks it non-null.
		super.resetValue(false);
		this.value = value;
	}

	/** {@inheritDoc} */
	@Override
	protected void localResetValue() {
		// Keeps a null object at false, the same state as the no-argument constructor.
		value = false;
	}

	/**
	 * Sets value to <code>obj.getBoolean()</code>. The passed parameter
	 * <i>must be</i> <code>MIBoolean</code>. If there is a problem during
	 * casting, a <code>ClassCastException</code> will be thrown.
	 */
	protected void localResetValue(MDObject obj) {
		// Only an MIBoolean is accepted. Other types throw, even if they are MDObjects.
		if (!(obj instanceof MIBoolean)) {
			throw new ClassCastException("Cannot cast "
					+ obj.getClassName() + "to " + getClassName());
		}
		MIBoolean b = (MIBoolean) obj;
		value = b.getBoolean();
	}

	/** {@inheritDoc} */
	@Override
	protected boolean localEquals(MDObject obj) {
		if (!(obj instanceof MIBoolean)) {
			return false;
		}
		MIBoolean b = (MIBoolean) obj;
		if (b.getBoolean() == value) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the hash code of this <code>MIBoolean</code>.
	 */
	@Override
	protected int localHashCode() {
		int result = 17;

		// Local hash is 629 for true and 630 for false. The final hashCode() is 23903 and 23941
		// respectively when non-null.
		return 37 * result + (value == true ? 0 : 1);
	}

	/**
	 * Returns <code>1</code>, if the current boolean <code>isNull()</code>
	 * true; otherwise, it returns <code>5</code>.
	 */
	@Override
	public long size() {
		if (isNull()) {
			// A null boolean is counted as 1 byte and a set one as 5.
			return 1;
		}
		return 5;
	}

	/** {@inheritDoc} */
	@Override
	protected int localCompareTo(MDObject o) {
		if (!(o instanceof MIBoolean)) {
			throw new ClassCastException("Cannot cast " + o.getClassName()
					+ " to " + this.getClassName());
		}

		MIBoolean b = (MIBoolean) o;
		// false sorts before true.
		if (value == true && !b.value) {
			return 1;
		}
		else if (value == false && b.value == true) {
			return -1;
		}
		return 0;
	}

	/** {@inheritDoc} */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		out.writeInt(VERSION);
		// The value is written even for a null object, so the stream length never depends on the
		// null flag.
		out.writeBoolean(value);
	}

	/** {@inheritDoc} */
	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		super.readExternal(in);
		in.readInt();
		value = in.readBoolean();
	}
}

package edu.dorvivio.admg.nettraveler.type;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.Date;

/**
 * This class represents an object that holds a <code>java.sql.Date</code>
 * object.
 * 
 * @see MDObject
 * @see MDSmallObject
 * @see Date
 */
public final class MIDate extends MDSmallObject {

	private static final long serialVersionUID = 1283090539836967548L;

	/**
	 * Version of the serializable interface.
	 */
	private static final int VERSION = 1;

	/**
	 * The date and time represented by this object.
	 */
	private transient Date date = null;

	/**
	 * Creates a new <code>MIDate</code> with a <code>null</code> value.
	 */
	public MIDate() {
		// date stays null while the object is null; getDate, localToString and localCompareTo need
		// a non-null object.
		super(true);
	}

	/**
	 * Creates a new <code>MIDate</code> initialized with the specified
	 * <code>date</code>
	 * 
	 * @param date
	 *            the initial date and time of the object.
	 */
	public MIDate(long date) {
		super(false);
		// The argument is milliseconds since the epoch, as java.sql.Date expects.
		this.date = new Date(date);
	}

	/**
	 * Creates a new <code>MIDate</code> initialized with the specified
	 * <code>date</code>
	 * 
	 * @param date
	 *            the initial date and time of the object.
	 */
	public MIDate(Date date) {
		super(false);
		// A copy is stored so later changes to the caller's Date do not alter this object. A null
		// argument throws NullPointerException.
		this.date = new Date(date.getTime());
	}

	/** {@inheritDoc} */
	@Override
	protected boolean localEquals(MDObject obj) {
		if (!(obj instanceof MIDate)) {
			return false;
		}

		MIDate d = (MIDate) obj;
		// java.sql.Date equality compares the millisecond values.
		return this.date.equals(d.date);
	}

	/** {@inheritDoc} */
	@Override
	protected void localResetValue(MDObject obj) {
		if (!(obj instanceof MIDate)) {
			throw new ClassCastException("Cannot cast " + obj.getClassName()
					+ " to " + this.getClassName());
		}
		MIDate d = (MIDate) obj;
		// A copy is taken so the two MIDate objects never share one mutable Date.
		// MDObject.resetValue guarantees the source is non-null here.
		date = new Date(d.date.getTime());
	}

	/**
	 * Resets the value of the object to the specified date.
	 * 
	 * @param d
	 *            the new date of the object.
	 */
	public void resetValue(Date d) {
		super.resetValue(false);
		date = new Date(d.getTime());
	}

	/**
	 * Resets the value of the object to the specified time.
	 * 
	 * @param time
	 *            the new date of the object, in milliseconds.
	 */
	public void resetValue(long time) {
		super.resetValue(false);
		date = new Date(time);
	}
	
	/** {@inheritDoc} */
	@Override
	protected String localToString() {
		return date.toString();
	}

	/** {@inheritDoc} */
	@Override
	public long size() {
		// This type reports a size of 0 bytes.
		return 0;
	}

	/** {@inheritDoc} */
	@Override
	protected void localResetValue() {
		date = null;
	}
	
	/** {@inheritDoc} */
	@Override
	protected int localHashCode() {
		// hashCode() calls this for null objects too, when date is null.
		if (date == null){
			return 0;
		}
		return date.hashCode();
	}

	/** {@inheritDoc} */
	@Override
	protected int localCompareTo(MDObject o) {
		if (!(o instanceof MIDate)) {
			throw new ClassCastException("Cannot cast "
					+ o.getClassName() + " to "
					+ this.getClassName());
		}
		MIDate d = (MIDate) o;
		// Ordering is by millisecond value.
		return date.compareTo(d.date);
	}

	/**
	 * Returns the Date object stored in the class.
	 * 
	 * @return the Date object stored in the class.
	 */
	public Date getDate() {
		// A copy is returned so callers cannot mutate the stored date. A null MIDate throws
		// NullPointerException here.
		return new Date(date.getTime());
	}

	/** {@inheritDoc} */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		out.writeInt(VERSION);
		// A null object writes a null reference here.
		out.writeObject(date);
	}

	/** {@inheritDoc} */
	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		super.readExternal(in);
		in.readInt();
		Date d = (Date) in.readObject();
		// A null object is written without a date
		date = d == null ? null : new Date(d.getTime());
	}
}

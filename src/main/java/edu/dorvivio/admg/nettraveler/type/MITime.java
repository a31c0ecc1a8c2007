/*
 * Wraps a java.sql.Time as a small MD object and copies the time on every way in and out, so
 * callers never share the stored instance. Values arrive as epoch milliseconds or as a Time, and
 * resetting from another object accepts only an MITime. Equality and ordering delegate to Time,
 * and the hash is 0 when no time is held. Serialization writes the superclass state, a version
 * int, then the Time object, and reading mirrors that order.
 */
package edu.dorvivio.admg.nettraveler.type;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.Time;

public final class MITime extends MDSmallObject {
	private static final long serialVersionUID = 1400500656901376079L;
	private static final int VERSION = 1;
	private transient Time time = null;
	
	public MITime() {
		super(true);
	}
	
	public MITime(long date) {
		super(false);
		this.time = new Time(date);
	}
	
	public MITime(Time date) {
		super(false);
		// Rebuilding from getTime gives a separate instance, so later changes to the caller's Time
		// do not reach this object.
		this.time = new Time(date.getTime());
	}

	protected boolean localEquals(MDObject obj) {
		if(!(obj instanceof MITime)) {
			throw new ClassCastException("Unable to cast " + obj.getClassName() + 
					" as type " + getClassName());
		}
		MITime t = (MITime) obj;
		return this.time.equals(t.time);
	}

	protected void localResetValue(MDObject obj) {
		if(!(obj instanceof MITime)) {
			throw new ClassCastException("Unable to cast " + obj.getClass().getName() + 
					" as type " + getClass().getName());
		}
		MITime t = (MITime) obj;
		// Copies the other object's time rather than sharing its instance.
		this.time = new Time(t.time.getTime());
	}
	
	public void resetValue(Time time) {
		super.resetValue(false);
		this.time = new Time(time.getTime());
	}
	
	public void resetValue(long time) {
		super.resetValue(false);
		this.time = new Time(time);
	}

	protected String localToString() {
		return time.toString();
	}

	public long size() {
		return 0;
	}

	protected void localResetValue() {
		this.time = null;

	}

	protected int localHashCode() {
		if(time == null) {
			return 0;
		} else
			return time.hashCode();
	}

	protected int localCompareTo(MDObject o) {
		if(!(o instanceof MITime)) {
			throw new ClassCastException("Unable to cast " + o.getClassName() + 
					" as type " + getClass().getName());
		}
		MITime t = (MITime) o;
		return time.compareTo(t.time);
	}

	public Time getTime() {
		// Returns a fresh copy, so changing it leaves the stored time as it was.
		return new Time(time.getTime());
	}
	
	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		out.writeInt(VERSION);
		out.writeObject(time);
	}

	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		super.readExternal(in);
		in.readInt();
		Time t = (Time) in.readObject();
		// The deserialized Time is null when the writer held no time; otherwise it is copied into
		// a new instance.
		this.time = (t == null) ? null : new Time(t.getTime());
	}

}

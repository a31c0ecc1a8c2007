/*
 * Wraps a java.sql.Timestamp as a small MD object, using clone on every way in and out so the
 * stored instance is never shared with callers. Values arrive as epoch milliseconds or as a
 * Timestamp, and resetting from another object accepts only an MITimestamp. Equality and ordering
 * delegate to Timestamp, and the hash is 0 when no stamp is held. Serialization writes the
 * superclass state, a version int, then the Timestamp object, in the order readExternal expects.
 */
package edu.dorvivio.admg.nettraveler.type;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.Timestamp;

public final class MITimestamp extends MDSmallObject {
	private static final long serialVersionUID = -863704351099413389L;
	private static final int VERSION = 1;
	private Timestamp stamp = null;
	
	public MITimestamp() {
		super(true);
	}
	
	public MITimestamp(long time) {
		super(false);
		this.stamp = new Timestamp(time);
	}
	
	protected String localToString() {
		return stamp.toString();
	}

	public long size() {
		return 0;
	}

	protected void localResetValue() {
		stamp = null;
	}

	protected void localResetValue(MDObject obj) {
		if(!(obj instanceof MITimestamp)) {
			throw new ClassCastException("Unable to cast " + obj.getClassName() + 
					" as type " + getClassName());
		}
		MITimestamp s = (MITimestamp) obj;
		// clone keeps the Timestamp's nanosecond field, which rebuilding from getTime would drop
		// below the millisecond.
		this.stamp = (Timestamp) s.stamp.clone();
	}
	
	public void resetValue(Timestamp stamp) {
		super.resetValue(false);
		// Cloning the argument means later changes to the caller's Timestamp do not reach this
		// object.
		this.stamp = (Timestamp) stamp.clone();
	}
	
	public void resetValue(long stamp) {
		super.resetValue(false);
		this.stamp = new Timestamp(stamp);
	}

	protected boolean localEquals(MDObject obj) {
		if(!(obj instanceof MITimestamp)) {
			throw new ClassCastException("Unable to cast " + obj.getClassName() +
					" as type " + getClassName());
		}
		MITimestamp s = (MITimestamp) obj;
		return this.stamp.equals(s.stamp);
	}

	protected int localHashCode() {
		if(stamp == null) {
			return 0;
		} else
			return stamp.hashCode();
	}

	protected int localCompareTo(MDObject obj) {
		if(!(obj instanceof MITimestamp)) {
			throw new ClassCastException("Unable to cast " + obj.getClassName() + 
					" as type " + getClassName());
		}
		MITimestamp s = (MITimestamp) obj;
		return this.stamp.compareTo(s.stamp);
	}
	
	public Timestamp getTimestamp() {
		// Returns a clone, so the caller cannot change the stored stamp.
		return (Timestamp) this.stamp.clone();
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		out.writeInt(VERSION);
		out.writeObject(stamp);
	}

	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		super.readExternal(in);
		in.readInt();
		Timestamp s = (Timestamp) in.readObject();
		// The deserialized stamp is null when the writer held none; otherwise a clone is kept.
		this.stamp = (s == null) ? null : (Timestamp) s.clone();
	}

}

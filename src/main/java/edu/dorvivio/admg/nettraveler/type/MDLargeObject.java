package edu.dorvivio.admg.nettraveler.type;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * This class represents a <code>MDObject</code> that represents a large object.
 * Large objects are such as <code>String</code>, <code>MDBag</code>, etc.
 * 
 * @see MDObject
 * @see MDBag
 * @see MDString
 */
public abstract class MDLargeObject extends MDObject {
	/**
	 * Version tag written after the MDObject header. It is read back and ignored, but it must stay
	 * in the stream so later fields line up.
	 */
	private static final int VERSION = 1;

	/**
	 * Protected constructor. If isNull is <code>true</code>, this object
	 * represents a <code>null</code> value.
	 * 
	 * @param isNull
	 *            tells if this object is <code>null</code>
	 */
	protected MDLargeObject(boolean isNull) {
		super(isNull);
	}

	/**
	 * Large objects are not compared by value, so this method always
	 * returns <code>false</code>.
	 * 
	 * @param obj
	 *            the <code>MDLargeObject</code> to be compared.
	 * @return always <code>false</code>.
	 */
	@Override
	protected final boolean localEquals(MDObject obj) {
		// With this, equals() is true for two large objects only when they are the same instance
		// or both are null.
		return false;
	}

	@Override
	protected final int localCompareTo(MDObject obj) {
		// Every pair of non-null large objects sorts as equal.
		return 0;
	}

	@Override
	protected final int localHashCode() {
		// The final hashCode() is therefore 0 for a null large object and 1 for any non-null one
		// (38 * 0 + 1).
		return 0;
	}

	/** {@inheritDoc} */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// The superclass header must be written first, and readExternal must consume fields in
		// this same order.
		super.writeExternal(out);
		out.writeInt(VERSION);
	}

	/** {@inheritDoc} */
	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		super.readExternal(in);
		// The version is read and discarded, but it must be consumed so subclass fields start at
		// the right position.
		in.readInt();
	}
}

package edu.dorvivio.admg.nettraveler.type;

/**
 * This class represents a <code>MDObject</code> that represents a small object,
 * one that is compared by value, such as numbers, strings, booleans and dates.
 * 
 * @see MDObject
 * @see MDLargeObject
 */
public abstract class MDSmallObject extends MDObject {

	/**
	 * Protected constructor. If isNull is <code>true</code>, this object
	 * represents a <code>null</code> value.
	 * 
	 * @param isNull
	 *            tells if this object is <code>null</code>
	 */
	protected MDSmallObject(boolean isNull) {
		// Only the null flag is passed up; each subclass keeps its value in its own field.
		super(isNull);
	}
}

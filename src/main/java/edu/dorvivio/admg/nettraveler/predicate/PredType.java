package edu.dorvivio.admg.nettraveler.predicate;

/**
 * The types of predicates: the comparisons and user defined functions.
 */
public enum PredType {
	/**
	 * Comparison operators first, then the user defined function predicate. Reordering changes
	 * ordinals.
	 */
	EQ, NEQ, GT, GTE, LT, LTE, UDFExpr
}

package edu.dorvivio.admg.nettraveler.predicate;

import edu.dorvivio.admg.nettraveler.schema.Tuple;
import edu.dorvivio.admg.util.DataVerify;

/*
 * Class AndExpression 
 * Class 'AndExpression' is a 'LogicalExpression' that evaluates to 'true' if and only if its two comprising 'LogicalExpressions',
 * namely, 'leftHand' and 'rightHand' evaluate to 'true'. 
 */

public class AndExpression extends LogicalExpression {
	/**
	 * Logical operators sit in a tree of LogicalExpression nodes, with the comparison predicates
	 * as leaves.
	 */
	private static final long serialVersionUID = -6105541305482776733L;

	private LogicalExpression leftHand = null;
	private LogicalExpression rightHand = null;

	/**
	 * Public constructor for the 'AndExpression' class.
	 * 
	 * @param left The left hand of this Predicate.
	 * @param right The right hand of this Predicate.
	 */
	public AndExpression(LogicalExpression left, LogicalExpression right)
			throws IllegalArgumentException {
		// Both operands must be non-null, because evaluate and initializeMethod use them without
		// further checks.
		DataVerify.VerifyObjectParam("left", left);
		DataVerify.VerifyObjectParam("right", right);
		this.leftHand = left;
		this.rightHand = right;
	}

	/**
	 * Evaluates this logical expression against the given tuple.
	 * 
	 * @param src The tuple to be evaluated by this logical expression.
	 *            
	 * @return True, if the tuple 'src' passes the predicate, false otherwise.
	 * 
	 * @throws PredicateException 
	 */
	public boolean evaluate(Tuple src) throws PredicateException {
		// The right hand is evaluated only when the left hand is true, so a false left hand also
		// skips any PredicateException the right hand could throw.
		if (this.leftHand.evaluate(src)) {
			if (this.rightHand.evaluate(src)) {
				return true;
			} else
				return false;
		} else
			return false;

	}

	/**
	 * Returns the type of this logical expression.
	 * 
	 * @return The type of this logical expression.
	 */
	public LogExpType getExpressionType() {
		return LogExpType.AND;
	}

	/**
	 * The left hand is initialized first, so a failure there means the right hand is never
	 * initialized.
	 */
	public void initializeMethod() throws PredicateException {
		this.leftHand.initializeMethod();
		this.rightHand.initializeMethod();
		return;
	}
}

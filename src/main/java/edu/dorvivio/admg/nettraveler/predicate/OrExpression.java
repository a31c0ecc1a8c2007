package edu.dorvivio.admg.nettraveler.predicate;

import edu.dorvivio.admg.nettraveler.schema.Tuple;
import edu.dorvivio.admg.util.DataVerify;

/*
 * Class OrExpression 
 * Class 'OrExpression' is a 'LogicalExpression' that evaluates to 'true' if and only if any of its two comprising 'LogicalExpressions',
 * namely, 'leftHand' and 'rightHand' evaluate to 'true'. 
 */

public class OrExpression extends LogicalExpression {

	private static final long serialVersionUID = 562165845633283243L;

	private LogicalExpression leftHand = null;
	private LogicalExpression rightHand = null;

	/**
	 * Public constructor for the 'OrExpression' class.
	 * 
	 * @param left The left hand of the 'OrExpression'.
	 * @param right The right hand of the 'OrExpression'.
	 * 
	 * @throws IllegalArgumentException
	 */
	public OrExpression(LogicalExpression left, LogicalExpression right)
			throws IllegalArgumentException {
		// Both operands must be non-null, because evaluate and initializeMethod use them without
		// checks.
		DataVerify.VerifyObjectParam("left", left);
		DataVerify.VerifyObjectParam("right", right);
		this.leftHand = left;
		this.rightHand = right;
	}

	/**
	 * Evaluates this logical expression against the given tuple.
	 * 
	 * @param src
	 *            The tuple to be evaluated by this logical expression.
	 *            
	 * @return True, if the tuple 'src' passes the predicate, false otherwise.
	 * 
	 * @throws PredicateException 
	 */
	public boolean evaluate(Tuple src) throws PredicateException {
		// The right hand is evaluated only when the left hand is false, so its exceptions can
		// occur only in that case.
		if (this.leftHand.evaluate(src))
			return true;
		else if (this.rightHand.evaluate(src))
			return true;
		else
			return false;

	}

	/**
	 * Returns the type of this logical expression.
	 * 
	 * @return The type of this logical expression.
	 */
	public LogExpType getExpressionType() {
		return LogExpType.OR;
	}

	/**
	 * Both sides are initialized, left first, regardless of the short-circuit in evaluate, since
	 * either side may be evaluated later.
	 */
	public void initializeMethod() throws PredicateException {
		this.leftHand.initializeMethod();
		this.rightHand.initializeMethod();
		return;
	}
}

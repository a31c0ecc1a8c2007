package edu.dorvivio.admg.nettraveler.predicate;

import edu.dorvivio.admg.nettraveler.schema.Tuple;
import edu.dorvivio.admg.util.DataVerify;

/*
 * Class NotExpression 
 * Class 'NotExpression' is a 'LogicalExpression' that evaluates to 'true' if and only if its comprising 'LogicalExpressions',
 * namely, 'theExpr' evaluates to 'false'. 
 */

public class NotExpression extends LogicalExpression {
	private static final long serialVersionUID = 6703234517516805664L;
	
	private LogicalExpression theExpr = null;
	
	/**
	 * Public constructor for the 'NotExpression' class.
	 * @param expr  'LogicalExpression' object.
	 * @throws IllegalArgumentException 
	 */
	public NotExpression(LogicalExpression expr) throws IllegalArgumentException {
    // A null expression is rejected here, because evaluate and initializeMethod use it without
    // checks.
    DataVerify.VerifyObjectParam("expr", expr);
		this.theExpr = expr;
	}

	/**
	 * Evaluates this logical expression against the given tuple.
	 * 
   * @param src  The tuple to be evaluated by this logical expression.
   *
	 * @return True, if the tuple 'src' passes the predicate, false otherwise.
	 */
	public boolean evaluate(Tuple src)  throws PredicateException {
		// A PredicateException from the inner expression propagates and is never turned into true.
		return ! this.theExpr.evaluate(src);
	}

	/** 
	 * Returns the type of this logical expression.
	 * @return The type of this logical expression.
	 */
	public LogExpType getExpressionType() {
		return LogExpType.NOT;
	}

	/**
	 * Initialization is passed straight to the wrapped expression.
	 */
	public void initializeMethod() throws PredicateException {
		this.theExpr.initializeMethod();
		return;
	}
}

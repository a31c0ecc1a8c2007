/*
 * Abstract base for conditions with a left and a right operand, which it keeps in e1 and e2. The
 * is methods compare the inherited type code against Expression constants, so callers can branch
 * on the kind of condition without instanceof checks. Each subclass fixes that code through the
 * constructor, as And does with Expression.AND.
 */
package edu.dorvivio.admg.sqlparser.ast;

public abstract class Condition extends Expression {
	protected Condition(int lineNumber, int type,
			edu.dorvivio.admg.sqlparser.ast.Expression lh,
			edu.dorvivio.admg.sqlparser.ast.Expression rh) {
		super(lineNumber, type);
		e1 = lh;
		e2 = rh;

	}

	public boolean isAnd() {
		if(type == Expression.AND) { return true; }
		return false;
	}

	public boolean isEQ() {
		if(type == Expression.EQ) { return true; }
		return false;
	}
	
	public boolean isGT() {
		if(type == Expression.GT) { return true; }
		return false;
	}

	public boolean isGTE() {
		if(type == Expression.GTE) { return true; }
		return false;
	}
	
	public boolean isLT() {
		if(type == Expression.LT) { return true; }
		return false;
	}

	public boolean isLTE() {
		if(type == Expression.LTE) { return true; }
		return false;
	}
	
	public boolean isNot() {
		if(type == Expression.NOT) { return true; }
		return false;
	}
	
	public boolean isOr() {
		if(type == Expression.OR) { return true; }
		return false;
	}

	public Expression getLeftHand() { return e1; }
	public Expression getRightHand() { return e2; }

	/**
	 * Protected so that subclasses such as And can read the operands directly in copy, dump and
	 * toString.
	 */
	protected edu.dorvivio.admg.sqlparser.ast.Expression e1;
	protected edu.dorvivio.admg.sqlparser.ast.Expression e2;
}

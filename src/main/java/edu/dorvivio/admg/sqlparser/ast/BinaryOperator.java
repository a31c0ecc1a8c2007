package edu.dorvivio.admg.sqlparser.ast;

/**
 * An expression representing a binary operator with a left-hand and a
 * right-hand operand.
 * 
 * @see Expression
 * 
 */
public abstract class BinaryOperator extends Expression {

	protected BinaryOperator(int lineNumber, int type,
			edu.dorvivio.admg.sqlparser.ast.Expression lh,
			edu.dorvivio.admg.sqlparser.ast.Expression rh) {
		super(lineNumber, type);
		// Operands are stored as given, not copied, so the caller and this node share them.
		e1 = lh;
		e2 = rh;

	}

	public Expression getLeftHand() { return e1; }	
	public Expression getRightHand() { return e2; }

	protected edu.dorvivio.admg.sqlparser.ast.Expression e1;
	protected edu.dorvivio.admg.sqlparser.ast.Expression e2;
}

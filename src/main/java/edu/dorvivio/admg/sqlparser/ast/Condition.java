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
		if(type == 2) { return true; }
		return false;
	}

	public boolean isEQ() {
		if(type == 3) { return true; }
		return false;
	}
	
	public boolean isGT() {
		if(type == 4) { return true; }
		return false;
	}

	public boolean isGTE() {
		if(type == 5) { return true; }
		return false;
	}
	
	public boolean isLT() {
		if(type == 6) { return true; }
		return false;
	}

	public boolean isLTE() {
		if(type == 7) { return true; }
		return false;
	}
	
	public boolean isNot() {
		if(type == 8) { return true; }
		return false;
	}
	
	public boolean isOr() {
		if(type == 9) { return true; }
		return false;
	}

	public Expression getLeftHand() { return e1; }
	public Expression getRightHand() { return e2; }

	protected edu.dorvivio.admg.sqlparser.ast.Expression e1;
	protected edu.dorvivio.admg.sqlparser.ast.Expression e2;
}

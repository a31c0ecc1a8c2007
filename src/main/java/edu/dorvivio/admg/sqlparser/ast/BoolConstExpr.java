/*
 * Boolean literal node typed Expression.BOOL_CONST. copy passes the value through the inherited
 * copy_Boolean helper, dump prints BoolConst with the value two spaces deeper, and toString
 * returns the value's own text, such as true.
 */
package edu.dorvivio.admg.sqlparser.ast;

import edu.dorvivio.admg.sqlparser.Utilities;

import java.io.PrintStream;

public class BoolConstExpr extends Expression {

	public BoolConstExpr(int lineNumber, Boolean value) {
		super(lineNumber, Expression.BOOL_CONST);
		val = value;
	}

	// @see
	// edu.dorvivio.admg.sqlparser.ast.TreeNode#copy()
	public TreeNode copy() {
		return new BoolConstExpr(lineNumber, copy_Boolean(val));
	}

	// @see
	// edu.dorvivio.admg.sqlparser.ast.TreeNode#dump(PrintStream, int)
	public void dump(PrintStream out, int n) {
		out.println(Utilities.pad(n) + "BoolConst");
		dump_Boolean(out, n + 2, val);
	}
	
	public Boolean getValue() { return val; }
	
	@Override
	public String toString() {
		return val.toString();
	}

	private Boolean val;
}

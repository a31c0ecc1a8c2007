/*
 * Conjunction of two operand expressions, built with type Expression.AND so Condition.isAnd holds.
 * copy deep-copies both operands through their own copy methods, dump prints And with each operand
 * two spaces deeper, and toString joins the operands' text with AND.
 */
package edu.dorvivio.admg.sqlparser.ast;

import edu.dorvivio.admg.sqlparser.Utilities;

import java.io.PrintStream;

public class And extends Condition {
	public And(int lineNumber, edu.dorvivio.admg.sqlparser.ast.Expression lh,
			edu.dorvivio.admg.sqlparser.ast.Expression rh) {
		super(lineNumber, Expression.AND, lh, rh);
	}

	// @see
	// edu.dorvivio.admg.sqlparser.ast.TreeNode#copy()
	public TreeNode copy() {
		return new And(lineNumber, (Expression) e1.copy(), (Expression) e2
				.copy());
	}

	// @see
	// edu.dorvivio.admg.sqlparser.ast.TreeNode#dump(PrintStream,
	// int)
	public void dump(PrintStream out, int n) {
		out.println(Utilities.pad(n) + "And");
		e1.dump(out, n + 2);
		e2.dump(out, n + 2);
	}

	@Override
	public String toString() {
		return e1.toString() + " AND " + e2.toString();
	}
}

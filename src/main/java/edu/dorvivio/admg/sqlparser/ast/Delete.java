/*
 * DELETE statement node holding the target Table and its Condition. copy deep-copies both through
 * their own copy methods. dump prints DELETE and then the target two spaces deeper, followed by a
 * WHERE: line at the same level as DELETE with the condition nested beneath it.
 */
package edu.dorvivio.admg.sqlparser.ast;

import edu.dorvivio.admg.sqlparser.Utilities;

import java.io.PrintStream;

public class Delete extends Statement {

	private Table target;

	private Condition where;

	public Delete(int lineNumber, Table pTarget,
			edu.dorvivio.admg.sqlparser.ast.Condition pWhere) {
		super(lineNumber);
		target = pTarget;
		where = pWhere;
	}

	// @see edu.dorvivio.admg.sqlparser.ast.TreeNode#copy()
	public TreeNode copy() {
		return new Delete(lineNumber, (Table) target.copy(),
				(Condition) where.copy());
	}

	// @see edu.dorvivio.admg.sqlparser.ast.TreeNode#dump(PrintStream,
	// int)
	public void dump(PrintStream out, int n) {
		out.println(Utilities.pad(n) + "DELETE");
		target.dump(out, n + 2);
		out.println(Utilities.pad(n) + "WHERE:");
		where.dump(out, n + 2);
	}

	public Table getTarget() {
		return target;
	}

	public Condition getWhere() {
		return where;
	}
}

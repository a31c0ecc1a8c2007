/*
 * DESCRIBE statement node wrapping one Table. copy deep-copies that table, dump prints DESCRIBE
 * with the table nested two spaces deeper, and getTable returns the stored node itself.
 */
package edu.dorvivio.admg.sqlparser.ast;

import edu.dorvivio.admg.sqlparser.Utilities;

import java.io.PrintStream;

public class Describe extends Statement {

	private Table table;

	public Describe(int lineNumber, Table table) {
		super(lineNumber);
		this.table = table;
	}

	// @see edu.dorvivio.admg.sqlparser.ast.TreeNode#copy()
	public TreeNode copy() {
		return new Describe(lineNumber, (Table) table.copy());
	}

	// @see edu.dorvivio.admg.sqlparser.ast.TreeNode#dump(PrintStream, int)
	public void dump(PrintStream out, int n) {
		out.println(Utilities.pad(n) + "DESCRIBE");
		table.dump(out, n + 2);
	}

	public Table getTable() {
		return table;
	}
}

/*
 * The * selector, built as a Column named TreeConstants.STAR whose database and table are
 * TreeConstants.NONE; copy needs only the line number, and dump prints a single *.
 */
package edu.dorvivio.admg.sqlparser.ast;

import edu.dorvivio.admg.sqlparser.TreeConstants;
import edu.dorvivio.admg.sqlparser.Utilities;

import java.io.PrintStream;

public class AllColumns extends Column {

	public AllColumns(int lineNumber) {
		super(lineNumber, TreeConstants.STAR, TreeConstants.NONE,
				TreeConstants.NONE);
	}

	@Override
	public TreeNode copy() {
		return new AllColumns(lineNumber);
	}

	@Override
	public void dump(PrintStream out, int n) {
		out.println(Utilities.pad(n) + "*");
	}

}

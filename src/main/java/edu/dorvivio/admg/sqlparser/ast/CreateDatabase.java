/*
 * CREATE DATABASE statement node holding only the database name symbol. copy copies that symbol
 * with copy_AbstractSymbol, dump prints the header and then the name two spaces deeper, and
 * getDBName returns the symbol's text.
 */
package edu.dorvivio.admg.sqlparser.ast;

import edu.dorvivio.admg.sqlparser.AbstractSymbol;
import edu.dorvivio.admg.sqlparser.Utilities;

import java.io.PrintStream;

public class CreateDatabase extends Statement {

	private AbstractSymbol dbName;

	public CreateDatabase(int lineNumber, AbstractSymbol dbName) {
		super(lineNumber);
		this.dbName = dbName;
	}

	// @see edu.dorvivio.admg.sqlparser.ast.TreeNode#copy()
	public TreeNode copy() {
		return new CreateDatabase(lineNumber, copy_AbstractSymbol(dbName));
	}

	// @see edu.dorvivio.admg.sqlparser.ast.TreeNode#dump(PrintStream, int)
	public void dump(PrintStream out, int n) {
		out.println(Utilities.pad(n) + "CREATE DATABASE");
		out.println(Utilities.pad(n) + "  NAME: " + dbName.toString());
	}

	public String getDBName() {
		return dbName.toString();
	}
}

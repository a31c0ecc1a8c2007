/*
 * Statement that switches to a named database; the name symbol is cloned by copy, printed after
 * "USE" in dump, and returned as plain text by getDBName.
 */
package edu.dorvivio.admg.sqlparser.ast;

import edu.dorvivio.admg.sqlparser.AbstractSymbol;
import edu.dorvivio.admg.sqlparser.Utilities;

import java.io.PrintStream;

public class UseDatabase extends Statement {

	private AbstractSymbol dbName;
	
	public UseDatabase(int lineNumber, AbstractSymbol dbName) 
	{
		super(lineNumber);
		this.dbName = dbName;
	}

	@Override
	public TreeNode copy() 
	{
		return new UseDatabase(lineNumber, copy_AbstractSymbol(dbName));
	}

	@Override
	public void dump(PrintStream out, int n) 
	{
		out.println(Utilities.pad(n) + "USE "+dbName.toString());
	}

	public String getDBName() {
		return dbName.toString();
	}

}

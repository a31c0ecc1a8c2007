/*
 * Statement node for listing databases; it carries only its line number, so copy makes a fresh
 * node and dump prints one fixed line.
 */
package edu.dorvivio.admg.sqlparser.ast;

import edu.dorvivio.admg.sqlparser.Utilities;

import java.io.PrintStream;

public class ShowDatabases extends Statement
{

	public ShowDatabases(int lineNumber) 
	{
		super(lineNumber);
	}

	@Override
	public TreeNode copy() 
	{
		return new ShowDatabases(lineNumber);
	}

	@Override
	public void dump(PrintStream out, int n) 
	{
		out.println(Utilities.pad(n) + "SHOW DATABASES");
	}
	
}

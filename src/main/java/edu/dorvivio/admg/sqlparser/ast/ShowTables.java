/*
 * Statement node for listing tables; it carries only its line number, so copy makes a fresh node
 * and dump prints one fixed line.
 */
package edu.dorvivio.admg.sqlparser.ast;

import edu.dorvivio.admg.sqlparser.Utilities;

import java.io.PrintStream;

public class ShowTables extends Statement
{

	public ShowTables(int lineNumber) 
	{
		super(lineNumber);
	}

	@Override
	public TreeNode copy() 
	{
		return new ShowTables(lineNumber);
	}

	@Override
	public void dump(PrintStream out, int n) 
	{
		out.println(Utilities.pad(n) + "SHOW TABLES");
	}
	
}

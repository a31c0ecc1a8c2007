/*
 * Statement node for listing the indexes of one table; copy duplicates the table node, while dump
 * prints only a fixed header line without the table.
 */
package edu.dorvivio.admg.sqlparser.ast;

import edu.dorvivio.admg.sqlparser.Utilities;

import java.io.PrintStream;

public class ShowIndexes extends Statement 
{

	private Table table;
	
	public ShowIndexes(int lineNumber, Table table) 
	{
		super(lineNumber);
		this.table = table;
	}

	@Override
	public TreeNode copy() 
	{
		return new ShowIndexes(lineNumber, (Table) table.copy());
	}

	@Override
	public void dump(PrintStream out, int n) 
	{
		out.println(Utilities.pad(n) + "SHOW INDEX");
	}

}

/*
 * Statement pairing two table references in left-right order; copy clones both tables, and dump
 * prints them beneath a UNION header, left table first.
 */
package edu.dorvivio.admg.sqlparser.ast;

import edu.dorvivio.admg.sqlparser.Utilities;

import java.io.PrintStream;

public class Union extends Statement {

	private Table leftTable;
	private Table rightTable;

	public Union(int lineNumber, Table leftTable, Table rightTable) 
	{
		super(lineNumber);
		this.leftTable = leftTable;
		this.rightTable = rightTable;
	}

	public TreeNode copy() 
	{
		return new Union(lineNumber, (Table) leftTable.copy(), (Table) rightTable.copy());
	}

	public void dump(PrintStream out, int n) 
	{
		out.println(Utilities.pad(n) + "UNION");
		leftTable.dump(out, n + 2);
		rightTable.dump(out, n + 2);
	}

	public Table getLeftTable() 
	{
		return leftTable;
	}
	
	public Table getRightTable() 
	{
		return rightTable;
	}

}

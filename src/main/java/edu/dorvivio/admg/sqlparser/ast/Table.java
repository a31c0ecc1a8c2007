/*
 * Reference to a table inside a statement, held as three symbols: the table name, the source
 * database and the alias. Copying clones each symbol, dump prints all three indented under a
 * header, and the getters return each symbol's text as a plain string.
 */
package edu.dorvivio.admg.sqlparser.ast;

import edu.dorvivio.admg.sqlparser.AbstractSymbol;
import edu.dorvivio.admg.sqlparser.Utilities;

import java.io.PrintStream;

public class Table extends TreeNode
{

	private AbstractSymbol tblName;
	private AbstractSymbol srcDB;
	private AbstractSymbol alias;

	public Table(int lineNumber, AbstractSymbol tblName, AbstractSymbol srcDB, AbstractSymbol alias) 
	{
		super(lineNumber);
		this.tblName = tblName;
		this.srcDB = srcDB;
		this.alias = alias;
	}

	public TreeNode copy() 
	{
		return new Table(lineNumber, copy_AbstractSymbol(tblName), copy_AbstractSymbol(srcDB), copy_AbstractSymbol(alias));
	}

	public void dump(PrintStream out, int n) 
	{
		out.println(Utilities.pad(n) + "Table");
		out.print(Utilities.pad(n + 2));
		out.println("src DB: " + srcDB.getString());
		out.print(Utilities.pad(n + 2));
		out.println("name: " + tblName.getString());
		out.print(Utilities.pad(n + 2));
		out.println("alias: " + alias.getString());
	}
	
	/**
	 * Text comes from toString here, whereas dump prints each symbol through getString.
	 */
	public String getAlias()
	{
		return alias.toString();
	}
	
	public String getSrcDB()
	{
		return srcDB.toString();
	}
	
	public String getTblName()
	{
		return tblName.toString();
	}
	

}

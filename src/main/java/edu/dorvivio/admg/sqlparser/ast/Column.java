/*
 * Column reference expression typed Expression.COLUMN, holding name, source database and source
 * table as AbstractSymbols. copy copies each symbol with copy_AbstractSymbol, and dump prints them
 * through getString under a Column header. The getters and toString go through each symbol's
 * toString instead.
 */
package edu.dorvivio.admg.sqlparser.ast;

import edu.dorvivio.admg.sqlparser.AbstractSymbol;
import edu.dorvivio.admg.sqlparser.Utilities;

import java.io.PrintStream;

/**
 * @see AllColumns
 * @see Columns
 * @see Expression
 * 
 */

public class Column extends Expression {
	public Column(int lineNumber, edu.dorvivio.admg.sqlparser.AbstractSymbol pName,
			edu.dorvivio.admg.sqlparser.AbstractSymbol pSrcDB,
			edu.dorvivio.admg.sqlparser.AbstractSymbol pSrcTbl) {
		super(lineNumber, Expression.COLUMN);
		name = pName;
		srcDB = pSrcDB;
		srcTbl = pSrcTbl;

	}

	// @see
	// edu.dorvivio.admg.sqlparser.ast.TreeNode#copy()
	public TreeNode copy() {
		return new Column(lineNumber, copy_AbstractSymbol(name),
				copy_AbstractSymbol(srcDB), copy_AbstractSymbol(srcTbl));
	}

	// @see
	// edu.dorvivio.admg.sqlparser.ast.TreeNode#dump(PrintStream,
	// int)
	public void dump(PrintStream out, int n) {
		out.println(Utilities.pad(n) + "Column");
		// Each field line is indented two spaces deeper than the header by printing the padding
		// before the labelled text.
		out.print(Utilities.pad(n + 2));
		out.println("src DB: " + srcDB.getString());
		out.print(Utilities.pad(n + 2));
		out.println("src Tbl: " + srcTbl.getString());
		out.print(Utilities.pad(n + 2));
		out.println("name: " + name.getString());
	}

	/**
	 * True only for the AllColumns subclass, so callers can tell a * selector apart without
	 * inspecting its name.
	 */
	public boolean isAll() {
		return (this instanceof AllColumns);
	}

	public String getName() {
		return name.toString();
	}

	public String getSrcDB() {
		return srcDB.toString();
	}

	public String getSrcTbl() {
		return srcTbl.toString();
	}

	/**
	 * Gives only the column name, leaving out the source database and table.
	 */
	@Override
	public String toString() {
		return getName();
	}

	/** The name of the column. */
	private edu.dorvivio.admg.sqlparser.AbstractSymbol name;
	/** The source database of this column. */
	private edu.dorvivio.admg.sqlparser.AbstractSymbol srcDB;
	/** The source table of this column. */
	private edu.dorvivio.admg.sqlparser.AbstractSymbol srcTbl;
}

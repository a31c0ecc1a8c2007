/*
 * One column definition inside a CREATE TABLE statement, holding the column name, type name and
 * size as symbols. copy copies each symbol with copy_AbstractSymbol, dump prints a header followed
 * by three labelled lines indented by two literal spaces, and each getter returns its symbol's
 * text.
 */
package edu.dorvivio.admg.sqlparser.ast;

import edu.dorvivio.admg.sqlparser.AbstractSymbol;
import edu.dorvivio.admg.sqlparser.Utilities;

import java.io.PrintStream;

public class ColumnDef extends CreateDef {

	private AbstractSymbol columnName;

	private AbstractSymbol typeName;

	private AbstractSymbol size;

	public ColumnDef(int lineNumber, AbstractSymbol columnName,
								AbstractSymbol typeName, AbstractSymbol size) {
		super(lineNumber);
		this.columnName = columnName;
		this.typeName = typeName;
		this.size = size;
	}

	// @see edu.dorvivio.admg.sqlparser.ast.TreeNode#copy()
	public TreeNode copy() {
		return new ColumnDef(lineNumber, copy_AbstractSymbol(columnName),
				copy_AbstractSymbol(typeName), copy_AbstractSymbol(size));
	}

	// @see edu.dorvivio.admg.sqlparser.ast.TreeNode#dump(PrintStream, int)
	public void dump(PrintStream out, int n) {
		out.println(Utilities.pad(n) + "COLUMN DEFINITION");
		out.println(Utilities.pad(n) + "  Column Name: "
											+ columnName.toString());
		out.println(Utilities.pad(n) + "  Column Type: "
											+ typeName.toString());
		out.println(Utilities.pad(n) + "  Size: " + size.toString());
	}

	public String getColumnName() {
		return columnName.toString();
	}

	/**
	 * The size comes back as text, not a number, so callers must parse it themselves.
	 */
	public String getSize() {
		return size.toString();
	}

	public String getTypeName() {
		return typeName.toString();
	}
}

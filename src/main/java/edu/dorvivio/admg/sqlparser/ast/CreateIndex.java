/*
 * CREATE INDEX statement node holding the index name, index structure and table name as symbols,
 * plus an Idents list of the indexed columns. copy copies each symbol and deep-copies the list
 * through its own copy method. dump prints three labelled lines and then nests the column list two
 * spaces deeper.
 */
package edu.dorvivio.admg.sqlparser.ast;

import edu.dorvivio.admg.sqlparser.AbstractSymbol;
import edu.dorvivio.admg.sqlparser.Utilities;

import java.io.PrintStream;

public class CreateIndex extends Statement {

	private AbstractSymbol idxName;

	private AbstractSymbol idxStruct;

	private AbstractSymbol tblName;

	private Idents idxColNames;

	/*
	 * Constructor gets indexName table indexStructure column names
	 */
	public CreateIndex(int lineNumber, AbstractSymbol idxName,
										AbstractSymbol idxStruct,
										AbstractSymbol tblName, Idents idxColNames) {
		super(lineNumber);
		this.idxName = idxName;
		this.idxStruct = idxStruct;
		this.tblName = tblName;
		this.idxColNames = idxColNames;
	}

	// @see edu.dorvivio.admg.sqlparser.ast.TreeNode#copy()
	public TreeNode copy() {
		return new CreateIndex(lineNumber, copy_AbstractSymbol(idxName),
				copy_AbstractSymbol(idxStruct), copy_AbstractSymbol(tblName),
				(Idents) idxColNames.copy());
	}

	// @see edu.dorvivio.admg.sqlparser.ast.TreeNode#dump(PrintStream, int)
	public void dump(PrintStream out, int n) {
		out.println(Utilities.pad(n) + "CREATE INDEX");
		out.println(Utilities.pad(n) + "  Index Name: " + idxName.toString());
		out.println(Utilities.pad(n) + "  Index Structure: "
														+ idxStruct.toString());
		out.println(Utilities.pad(n) + "  Table Name: " + tblName.toString());
		idxColNames.dump(out, n + 2);
	}

	public String getIndexName() {
		return idxName.toString();
	}

	public String getTableName() {
		return tblName.toString();
	}

	/**
	 * Returns the stored list itself, so changes made through it show up in this node; call copy
	 * for an independent tree.
	 */
	public Idents getIndexColumnNames() {
		return idxColNames;
	}
}

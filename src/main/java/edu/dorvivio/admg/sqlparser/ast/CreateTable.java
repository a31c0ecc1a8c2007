/*
 * CREATE TABLE statement node holding the table name and table type symbols plus a CreateDefs list
 * of definitions. copy copies the symbols and deep-copies the list. dump prints the name and then
 * the type before nesting the definitions two spaces deeper.
 */
package edu.dorvivio.admg.sqlparser.ast;

import edu.dorvivio.admg.sqlparser.AbstractSymbol;
import edu.dorvivio.admg.sqlparser.Utilities;

import java.io.PrintStream;

public class CreateTable extends Statement {

	private AbstractSymbol tblName;

	private CreateDefs createDefs;

	private AbstractSymbol tblType;

	public CreateTable(int lineNumber, AbstractSymbol tblName,
									CreateDefs createDefs, AbstractSymbol tblType) {
		super(lineNumber);
		this.tblName = tblName;
		this.createDefs = createDefs;
		this.tblType = tblType;
	}

	// @see edu.dorvivio.admg.sqlparser.ast.TreeNode#copy()
	public TreeNode copy() {
		return new CreateTable(lineNumber, copy_AbstractSymbol(tblName),
				(CreateDefs) createDefs.copy(), copy_AbstractSymbol(tblType));
	}

	// @see edu.dorvivio.admg.sqlparser.ast.TreeNode#dump(PrintStream, int)
	public void dump(PrintStream out, int n) {
		out.println(Utilities.pad(n) + "CREATE TABLE");
		out.println(Utilities.pad(n) + "  NAME: " + tblName.toString());
		out.println(Utilities.pad(n) + "  TYPE: " + tblType.toString());
		createDefs.dump(out, n + 2);
	}

	public String getTableName() {
		return tblName.toString();
	}

	/**
	 * Returns the live list, not a copy, so appending to it changes this statement.
	 */
	public CreateDefs getCreateDefs() {
		return createDefs;
	}

	public String getTblType() {
		return tblType.toString();
	}
}

package edu.dorvivio.admg.sqlparser.ast;

/**
 * Base class for create definition for SQL create statements
 */
public abstract class CreateDef extends TreeNode {

	/**
	 * Subclasses such as ColumnDef add the definition data.
	 */
	protected CreateDef(int lineNumber) {
		super(lineNumber);
	}
}

package edu.dorvivio.admg.sqlparser;

/**
 * Symbols with a fixed meaning in the syntax tree.
 */
public class TreeConstants {
	/**
	 * "Not given": no alias, no source table, no source database, no type.
	 * Its text is lower case and cannot be lexed as an identifier.
	 */
	public static final AbstractSymbol NONE = new AbstractSymbol("_none");

	/**
	 * The name of the column that stands for all columns.
	 */
	public static final AbstractSymbol STAR = new AbstractSymbol("*");
}

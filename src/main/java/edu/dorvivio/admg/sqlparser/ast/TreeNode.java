package edu.dorvivio.admg.sqlparser.ast;

import edu.dorvivio.admg.sqlparser.AbstractSymbol;
import edu.dorvivio.admg.sqlparser.Utilities;

import java.io.PrintStream;

/**
 * Base class of all the nodes of the syntax tree.
 */
public abstract class TreeNode {
	/**
	 * Line number where the node begins.
	 */
	protected int lineNumber;

	/**
	 * Create a node.
	 * 
	 * @param lineNumber
	 *            Line number where the node begins.
	 */
	protected TreeNode(int lineNumber) {
		// The line number is stored as given, with no range check.
		this.lineNumber = lineNumber;
	}

	/**
	 * Produce a copy of this node.
	 * 
	 * @return A copy of this node
	 */
	public abstract TreeNode copy();

	/**
	 * Dump the node to a stream
	 * 
	 * @param out
	 *            buffer to receive this node
	 * @param n
	 *            <i>n</i> printed spaces before node is dumped.
	 */
	public abstract void dump(PrintStream out, int n);

	/**
	 * Dump the line number of this node.
	 * 
	 * @param out
	 *            buffer to receive the line number
	 * @param n
	 *            <i>n</i> printed spaces before it.
	 */
	protected void dump_line(PrintStream out, int n) {
		out.println(Utilities.pad(n) + "#" + lineNumber);
	}

	/**
	 * Copy a symbol. Symbols are immutable, so this is the symbol itself.
	 * 
	 * @param sym
	 *            the symbol.
	 * @return sym
	 */
	protected AbstractSymbol copy_AbstractSymbol(AbstractSymbol sym) {
		// Copied nodes therefore hold the same symbol instances as the node they were copied from.
		return sym;
	}

	/**
	 * Dump a symbol.
	 * 
	 * @param out
	 *            buffer to receive the symbol
	 * @param n
	 *            <i>n</i> printed spaces before it.
	 * @param sym
	 *            the symbol.
	 */
	protected void dump_AbstractSymbol(PrintStream out, int n, AbstractSymbol sym) {
		// sym must be non-null. getString() is printed, not toString().
		out.println(Utilities.pad(n) + sym.getString());
	}

	/**
	 * Copy a boolean. Booleans are immutable, so this is the boolean itself.
	 * 
	 * @param b
	 *            the boolean.
	 * @return b
	 */
	protected Boolean copy_Boolean(Boolean b) {
		// A null Boolean is returned as is.
		return b;
	}

	/**
	 * Dump a boolean.
	 * 
	 * @param out
	 *            buffer to receive the boolean
	 * @param n
	 *            <i>n</i> printed spaces before it.
	 * @param b
	 *            the boolean.
	 */
	protected void dump_Boolean(PrintStream out, int n, Boolean b) {
		// String concatenation prints a null Boolean as "null" instead of throwing.
		out.println(Utilities.pad(n) + b);
	}
}

package edu.dorvivio.admg.sqlparser.ast;

import edu.dorvivio.admg.sqlparser.Utilities;

import java.io.PrintStream;
import java.util.Vector;

/**
 * Specifies a list of columns. The columns in an element are organized through
 * an implementation of the generic class ListNode.
 * 
 * @see TreeNode
 * @see ListNode
 * @see Column
 */
public class Columns extends ListNode {
	/**
	 * The class of the elements of the list of columns.
	 */
	private final static Class elementClass = Column.class;

	/**
	 * Return the class of the elements.
	 */
	public Class getElementClass() {
		// Names Column as the element type; appendElement likewise accepts only Column.
		return elementClass;
	}

	/**
	 * Create a list node from the given elements.
	 * 
	 * @param lineNumber
	 *            Line number where the node begins.
	 * @param elements
	 *            elements of the list.
	 */
	protected Columns(int lineNumber, Vector<TreeNode> elements) {
		// Used by copy() to wrap an already copied vector; ListNode receives the vector as is.
		super(lineNumber, elements);
	}

	/**
	 * Create an empty list node.
	 * 
	 * @param lineNumber
	 *            Line number where the node begins.
	 */
	public Columns(int lineNumber) {
		super(lineNumber);
	}

	/**
	 * Append a column to the list of columns
	 * 
	 * @param elem
	 *            column to be appended.
	 * @return this Columns
	 */
	public Columns appendElement(Column elem) {
		// Returns this so appends chain, e.g. cols.appendElement(a).appendElement(b).
		addElement(elem);
		return this;
	}

	/**
	 * Produce a copy of this list of columns
	 * 
	 * @return A copy of this list of columns
	 */
	public TreeNode copy() {
		// Elements come from copyElements(), and the line number is kept.
		return new Columns(lineNumber, copyElements());
	}

	/**
	 * Dump the node to a stream
	 * 
	 * @param out
	 *            buffer to receive this list of columns
	 * @param n
	 *            <i>n</i> printed spaces before node is dumped.
	 */
	public void dump(PrintStream out, int n) {
		out.print(Utilities.pad(n));
		out.println("Columns");
		// Each column prints two spaces deeper than the header; with n = 0, columns start at
		// column 2 and the closing marker at column 0.
		for (int i = 0; i < getLength(); i++) {
			getNth(i).dump(out, n + 2);
		}
		out.print(Utilities.pad(n));
		out.println("(end_of_Columns)");
	}
}

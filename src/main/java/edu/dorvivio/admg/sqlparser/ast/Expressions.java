package edu.dorvivio.admg.sqlparser.ast;

import edu.dorvivio.admg.sqlparser.Utilities;

import java.io.PrintStream;
import java.util.Vector;

/**
 * Specifies a list of expressions: the values of an INSERT, or the arguments
 * of a function call.
 * 
 * @see TreeNode
 * @see ListNode
 * @see Expression
 */
public class Expressions extends ListNode {
	/**
	 * The class of the elements of the list of expressions.
	 */
	private final static Class elementClass = Expression.class;

	/**
	 * Return the class of the elements.
	 */
	public Class getElementClass() {
		// Only stated here. ListNode does not check added elements against it; the Expression
		// parameter of appendElement keeps the list uniform.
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
	protected Expressions(int lineNumber, Vector<TreeNode> elements) {
		// The vector is used as it is, so the caller must not change it afterwards.
		super(lineNumber, elements);
	}

	/**
	 * Create an empty list node.
	 * 
	 * @param lineNumber
	 *            Line number where the node begins.
	 */
	public Expressions(int lineNumber) {
		super(lineNumber);
	}

	/**
	 * Append an expression to the list of expressions
	 * 
	 * @param elem
	 *            expression to be appended.
	 * @return this Expressions
	 */
	public Expressions appendElement(Expression elem) {
		// Returns this, so appends can be chained: new
		// Expressions(l).appendElement(a).appendElement(b).
		addElement(elem);
		return this;
	}

	/**
	 * Produce a copy of this list of expressions
	 * 
	 * @return A copy of this list of expressions
	 */
	public TreeNode copy() {
		// Each element is copied, so the new list shares no elements with this one.
		return new Expressions(lineNumber, copyElements());
	}

	/**
	 * Dump the node to a stream
	 * 
	 * @param out
	 *            buffer to receive this list of expressions
	 * @param n
	 *            <i>n</i> printed spaces before node is dumped.
	 */
	public void dump(PrintStream out, int n) {
		out.print(Utilities.pad(n));
		out.println("Expressions");
		// Elements are indented two more than the header, and the end marker lines up with the
		// header.
		for (int i = 0; i < getLength(); i++) {
			getNth(i).dump(out, n + 2);
		}
		out.print(Utilities.pad(n));
		out.println("(end_of_Expressions)");
	}
}

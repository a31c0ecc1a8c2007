package edu.dorvivio.admg.sqlparser.ast;

import java.util.Vector;

/**
 * Base class of the nodes holding a list of nodes of one class.
 * 
 * @see TreeNode
 */
public abstract class ListNode extends TreeNode {
	/**
	 * The elements of the list.
	 */
	private final Vector<TreeNode> elements;

	/**
	 * Create a list node from the given elements.
	 * 
	 * @param lineNumber
	 *            Line number where the node begins.
	 * @param elements
	 *            elements of the list.
	 */
	protected ListNode(int lineNumber, Vector<TreeNode> elements) {
		super(lineNumber);
		// The vector is kept, not copied, so anything else holding it shares these elements.
		this.elements = elements;
	}

	/**
	 * Create an empty list node.
	 * 
	 * @param lineNumber
	 *            Line number where the node begins.
	 */
	protected ListNode(int lineNumber) {
		this(lineNumber, new Vector<TreeNode>());
	}

	/**
	 * Return the class of the elements.
	 */
	public abstract Class getElementClass();

	/**
	 * Append an element to the list.
	 * 
	 * @param node
	 *            the element to be appended.
	 */
	protected void addElement(TreeNode node) {
		// No check against getElementClass; the typed appendElement methods of the subclasses
		// enforce the element class.
		elements.addElement(node);
	}

	/**
	 * Copy every element of the list.
	 * 
	 * @return a new vector with a copy of each element.
	 */
	protected Vector<TreeNode> copyElements() {
		// Sized to the current length, so it is filled without growing.
		Vector<TreeNode> copy = new Vector<TreeNode>(elements.size());
		for (TreeNode node : elements) {
			copy.addElement(node.copy());
		}
		return copy;
	}

	/**
	 * Return the element at the given position.
	 * 
	 * @param n
	 *            the position, from 0.
	 * @return the <i>n</i>th element.
	 */
	public TreeNode getNth(int n) {
		// Vector.elementAt throws ArrayIndexOutOfBoundsException when n is below 0 or at least
		// getLength().
		return elements.elementAt(n);
	}

	/**
	 * Return the number of elements.
	 * 
	 * @return the number of elements.
	 */
	public int getLength() {
		return elements.size();
	}
}

package edu.dorvivio.admg.sqlparser.ast;

import edu.dorvivio.admg.sqlparser.Utilities;

import java.io.PrintStream;
import java.util.Vector;

public class CreateDefs extends ListNode {
	/**
	 * The class of the elements of the list of create definitions.
	 * 
	 * @see TreeNode
	 */
	private final static Class elementClass = CreateDef.class;

	/**
	 * Return the class of the elements.
	 */
	public Class getElementClass() {
		// Names CreateDef as the element type; appendElement accepts only CreateDef.
		return elementClass;
	}

	/**
	 * Create a list node from the given elements.
	 * 
	 * @param lineNumber
	 *            Line number where the node begins.
	 * @param elements
	 *            Vector<CreateDef> elements.
	 */
	protected CreateDefs(int lineNumber, Vector<TreeNode> elements) {
		// Used by copy() to wrap an already copied vector; entries are expected to be CreateDef
		// even though the type is Vector<TreeNode>.
		super(lineNumber, elements);
	}

	/**
	 * Create an empty list node.
	 * 
	 * @param lineNumber
	 *            Line number where the node begins.
	 */
	public CreateDefs(int lineNumber) {
		super(lineNumber);
	}

	/**
	 * Append a CreateDef to the list of CreateDefs.
	 * 
	 * @param elem
	 *            element to be appended.
	 * @return this CreateDefs.
	 */
	public CreateDefs appendElement(CreateDef elem) {
		addElement(elem);
		// Returns this so definitions can be chained as they are appended.
		return this;
	}

	/**
	 * Produce a copy of this list of CreateDefs
	 * 
	 * @return A copy of this list of CreateDefs.
	 */
	public TreeNode copy() {
		return new CreateDefs(lineNumber, copyElements());
	}

	/**
	 * Dump the node to a stream
	 * 
	 * @param out
	 *            buffer to receive this list of CreateDefs
	 * @param n
	 *            <i>n</i> printed spaces before node is dumped.
	 */
	public void dump(PrintStream out, int n) {
		out.print(Utilities.pad(n));
		out.println("CreateDefs");
		// Children print two spaces deeper, between the "CreateDefs" header and the
		// "(end_of_CreateDefs)" marker at depth n.
		for (int i = 0; i < getLength(); i++) {
			getNth(i).dump(out, n + 2);
		}
		out.print(Utilities.pad(n));
		out.println("(end_of_CreateDefs)");
	}
}

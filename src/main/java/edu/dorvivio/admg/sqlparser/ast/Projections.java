/*
 * Ordered list of select-list items built on the shared list node. appendElement adds one item and
 * returns the same list so parser actions can chain calls, and copy hands the result of
 * copyElements to the protected constructor.
 */
package edu.dorvivio.admg.sqlparser.ast;

import edu.dorvivio.admg.sqlparser.Utilities;

import java.io.PrintStream;
import java.util.Vector;

public class Projections extends ListNode {

	/**
	 * Returned by getElementClass to name the type this list is meant to hold.
	 */
	public final static Class elementClass = Projection.class;

	public Class getElementClass() {
      return elementClass;
    }

    protected Projections(int lineNumber, Vector<TreeNode> elements) 
    {
      super(lineNumber, elements);
    }

    public Projections(int lineNumber)
    {
      super(lineNumber);
    }

    public Projections appendElement(Projection elem) 
    {
		addElement(elem);
		return this;
    }

    public TreeNode copy() 
    {
		return new Projections(lineNumber, copyElements());
    }

    /**
     * The element count is read on each loop pass; an empty list still prints both the header and
     * the end marker.
     */
    public void dump(PrintStream out, int n)
    {
		out.print(Utilities.pad(n));
		out.println("Projections");
		for (int i = 0; i < getLength(); i++) {
		    getNth(i).dump(out, n+2);
		}
		out.print(Utilities.pad(n));
		out.println("(end_of_Projections)");
    }
}

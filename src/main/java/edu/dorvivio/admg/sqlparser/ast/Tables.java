/*
 * Ordered list of table references built on the shared list node. appendElement adds a table and
 * returns the same list for chaining, copy builds a new list from copyElements, and dump prints
 * each table between a header and an end marker.
 */
package edu.dorvivio.admg.sqlparser.ast;

import edu.dorvivio.admg.sqlparser.Utilities;

import java.io.PrintStream;
import java.util.Vector;

public class Tables extends ListNode {

	/**
	 * Unlike the projection list, this element class is private and reachable only through
	 * getElementClass.
	 */
	private final static Class elementClass = Table.class;

	public Class getElementClass() {
      return elementClass;
    }

    protected Tables(int lineNumber, Vector<TreeNode> elements) {
      super(lineNumber, elements);
    }

    public Tables(int lineNumber) {
      super(lineNumber);
    }

    public Tables appendElement(Table elem) {
		addElement(elem);
		return this;
    }

    public TreeNode copy() 
    {
		return new Tables(lineNumber, copyElements());
    }

    public void dump(PrintStream out, int n) 
    {
		out.print(Utilities.pad(n));
		out.println("Tables");
		for (int i = 0; i < getLength(); i++) {
		    getNth(i).dump(out, n+2);
		}
		out.print(Utilities.pad(n));
		out.println("(end_of_Tables)");
    }
    
    
}

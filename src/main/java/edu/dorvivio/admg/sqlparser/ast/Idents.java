package edu.dorvivio.admg.sqlparser.ast;

import edu.dorvivio.admg.sqlparser.Utilities;

import java.io.PrintStream;
import java.util.Vector;

/**
 * List of Identifier classes.
 */
public class Idents extends ListNode
{    
    private static final Class elementClass = edu.dorvivio.admg.sqlparser.ast.Ident.class;

    /**
     * Returns the class of the elements in the list.
     * @return the class of the elements in the list.
     */
    public Class
    getElementClass()
    {
        return elementClass;
    }

    /**
     * To ensure that all children of list nodes are in fact
     * of the same kind, constructor is protected, and
     * <code>append</code> is used by clients to construct
     * lists of elements only.
     * @param lineNumber the line number where the expression list occcured
     * @param elements the vector of elements.
     */
    protected Idents(int lineNumber, Vector<TreeNode> elements)
    {
        // Takes the vector without copying it.
        super(lineNumber, elements);
    }


    public Idents(int lineNumber)
    {
        super(lineNumber);
    }


    public Idents
    appendElement(Ident elem)
    {
        // The parameter type is the only check that keeps every element an Ident.
        addElement(elem);
        return this;
    }

    
    public TreeNode 
    copy() {
        // A new list holding a copy of each element.
        return new Idents(lineNumber, copyElements());
    }

    
    public void
    dump(PrintStream out, int n)
    {
        out.print(Utilities.pad(n));
        out.println("Identifiers");
        // Each identifier is dumped two columns deeper than the header.
        for (int i = 0; i < getLength(); i++)
            getNth(i).dump(out, n + 2);

        out.print(Utilities.pad(n));
        out.println("(end_of_Identifiers)");
    }
}

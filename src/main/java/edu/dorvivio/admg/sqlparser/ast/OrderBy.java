/*
 * ORDER BY clause holding the list of sort columns and one direction flag that applies to the
 * whole list. It supports copying, dumping and read access to both.
 */
package edu.dorvivio.admg.sqlparser.ast;

import edu.dorvivio.admg.sqlparser.Utilities;

import java.io.PrintStream;

/**
 * Class representing the query ORDER BY clause.
 */
public class OrderBy extends TreeNode
{
    private Columns columns;
    private boolean descending;

    /**
     * The descending argument must be non-null, because it is unboxed into the primitive field.
     */
    public OrderBy(int lineNumber, Columns columns, Boolean descending)
    {
        super(lineNumber);
        this.descending = descending;
        this.columns = columns;
    }
    

    public TreeNode 
    copy() {
        // The primitive flag is boxed back to match the constructor, and the columns list is
        // copied through its own copy method.
        return new OrderBy(lineNumber, (Columns) columns.copy(), descending);
    }
    
    

    public void
    dump(PrintStream out, int n)
    {
        out.println(Utilities.pad(n) + "ORDER BY:");
        // Prints the flag as "true" or "false" on its own labelled line, before the column list.
        out.println(Utilities.pad(n) + "  Descending: " + Boolean.toString(descending));
        out.println(Utilities.pad(n) + "  Columns: ");
        columns.dump(out, n + 2);
    }

    public boolean
    isDescending()
    {
        return descending;
    }

    public Columns
    getColumns()
    {
        // Returns the stored list itself, so changes made to it alter this clause.
        return columns;
    }
}

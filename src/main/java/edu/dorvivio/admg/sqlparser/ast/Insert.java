package edu.dorvivio.admg.sqlparser.ast;

import edu.dorvivio.admg.sqlparser.Utilities;

import java.io.PrintStream;

/**
 * Insert (DML) statement.
 */
public class Insert extends Statement
{
    private Table target;
    private Expressions values;

    /**
     * Standard construtor
     */
    public Insert(int lineNumber, Table pTarget, Expressions pValues)
    {
        super(lineNumber);

        target = pTarget;
        values = pValues;
    }

    
    public TreeNode 
    copy() {
        return new Insert(lineNumber, (Table) target.copy(), (Expressions) values.copy());
    }
    

    public void
    dump(PrintStream out, int n)
    {
        out.println(Utilities.pad(n) + "INSERT");
        target.dump(out, n + 2);
        values.dump(out, n + 2);
    }

    /**
     * Returns the target (table) of the insert.
     */
    public Table
    getTarget()
    {
        // Returns the stored node rather than a copy.
        return target;
    }

    /**
     * Returns the list of values to insert.
     */
    public Expressions
    getValues()
    {
        return values;
    }
}

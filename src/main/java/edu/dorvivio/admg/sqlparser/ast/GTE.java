/*
 * Greater-than-or-equal condition over two expressions. Copying duplicates both sides, dump shows
 * "GTE" with each side two steps deeper, and toString uses the " >= " operator.
 */
package edu.dorvivio.admg.sqlparser.ast;

import edu.dorvivio.admg.sqlparser.Utilities;

import java.io.PrintStream;

public class GTE extends Condition
{
    
    public GTE(int lineNumber, Expression lh, Expression rh)
    {
        super(lineNumber, Expression.GTE, lh, rh);        
    }


    public TreeNode copy() {
        return new GTE(lineNumber, (Expression) e1.copy(), (Expression) e2.copy());
    }


    public void
    dump(PrintStream out, int n)
    {
        out.println(Utilities.pad(n) + "GTE");
        e1.dump(out, n + 2);
        e2.dump(out, n + 2);
    }


    public String
    toString()
    {
        // Operands are inserted without parentheses, so an Or on the right prints as "a >= b OR
        // c".
        return e1.toString() + " >= " + e2.toString();
    }    
}

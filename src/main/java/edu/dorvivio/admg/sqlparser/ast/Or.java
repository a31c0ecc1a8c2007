/*
 * Logical OR of two conditions. It copies by copying both sides, dumps an "Or" header above the
 * indented operands, and renders them joined by " OR ".
 */
package edu.dorvivio.admg.sqlparser.ast;

import edu.dorvivio.admg.sqlparser.Utilities;

import java.io.PrintStream;

public class Or extends Condition
{
    
    public Or(int lineNumber, Expression lh, Expression rh)
    {
        super(lineNumber, Expression.OR, lh, rh);        
    }


    public TreeNode copy() {
        return new Or(lineNumber, (Expression) e1.copy(), (Expression) e2.copy());
    }


    public void
    dump(PrintStream out, int n)
    {
        out.println(Utilities.pad(n) + "Or");
        e1.dump(out, n + 2);
        e2.dump(out, n + 2);
    }


    public String
    toString()
    {
        // No parentheses are added, so Or(Or(a, b), c) and Or(a, Or(b, c)) both print as "a OR b
        // OR c".
        return e1.toString() + " OR " + e2.toString();
    }
}

/*
 * Equality condition between two expressions. Copying rebuilds it from copies of both sides, dump
 * prints "EQ" and then each side two steps deeper, and toString joins the sides with " = ".
 */
package edu.dorvivio.admg.sqlparser.ast;

import edu.dorvivio.admg.sqlparser.Utilities;

import java.io.PrintStream;

public class EQ extends Condition
{
    
    public EQ(int lineNumber, Expression lh, Expression rh)
    {
        super(lineNumber, Expression.EQ, lh, rh);        
    }


    public TreeNode copy() {
        return new EQ(lineNumber, (Expression) e1.copy(), (Expression) e2.copy());
    }
    

    public void
    dump(PrintStream out, int n)
    {
        out.println(Utilities.pad(n) + "EQ");
        e1.dump(out, n + 2);
        e2.dump(out, n + 2);
    }

    public String
    toString()
    {
        // Neither side is parenthesized, so EQ(a, Or(b, c)) prints as "a = b OR c".
        return e1.toString() + " = " + e2.toString();
    }
}

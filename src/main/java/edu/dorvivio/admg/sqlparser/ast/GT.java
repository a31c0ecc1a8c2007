/*
 * Greater-than condition over two expressions. It copies by copying both operands, dumps a "GT"
 * header above its indented sides, and renders as left " > " right.
 */
package edu.dorvivio.admg.sqlparser.ast;

import edu.dorvivio.admg.sqlparser.Utilities;

import java.io.PrintStream;

public class GT extends Condition
{
    
    public GT(int lineNumber, Expression lh, Expression rh)
    {
        super(lineNumber, Expression.GT, lh, rh);        
    }


    public TreeNode copy() {
        return new GT(lineNumber, (Expression) e1.copy(), (Expression) e2.copy());
    }
    

    public void
    dump(PrintStream out, int n)
    {
        out.println(Utilities.pad(n) + "GT");
        e1.dump(out, n + 2);
        e2.dump(out, n + 2);
    }


    public String
    toString()
    {
        // Operands are inserted without parentheses, so an Or on the right prints as "a > b OR c".
        return e1.toString() + " > " + e2.toString();
    }
}

/*
 * Placeholder condition of type NO_EXPR that stands for an absent expression. It has no operands
 * and prints as "none" both in the dump and in toString.
 */
package edu.dorvivio.admg.sqlparser.ast;

import edu.dorvivio.admg.sqlparser.Utilities;

import java.io.PrintStream;

/**
 * No Expression
 */
public class NoExpr extends Condition
{

    public NoExpr(int lineNumber)
    {
        // Both operand slots are null, so any code that reads e1 or e2 on this node gets null.
        super(lineNumber, Expression.NO_EXPR, null, null);
    }


    public TreeNode copy() {
        return new NoExpr(lineNumber);
    }


    public void
    dump(PrintStream out, int n)
    {
        out.println(Utilities.pad(n) + "none");
    }

    public String
    toString()
    {
        return "none";
    }    
}

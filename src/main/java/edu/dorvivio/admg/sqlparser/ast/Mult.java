package edu.dorvivio.admg.sqlparser.ast;

import edu.dorvivio.admg.sqlparser.Utilities;

import java.io.PrintStream;

/**
 * A multiplication expression.
 */
public class Mult extends BinaryOperator
{
    /**
     * Creates a new Mult expression.
     * @param lineNumber the line number
     * @param lh the left hand expression
     * @param rh the right hand expression
     */
    public Mult(int lineNumber, Expression lh, Expression rh)
    {
        super(lineNumber, Expression.MULT, lh, rh);
    }


    public TreeNode copy() {
        return new Mult(lineNumber, (Expression) e1.copy(), (Expression) e2.copy());
    }
    

    public void
    dump(PrintStream out, int n)
    {
        out.println(Utilities.pad(n) + "*");
        e1.dump(out, n + 2);
        e2.dump(out, n + 2);
    }

    
    public String
    toString()
    {
        // Both sides are bracketed when they are PLUS or MINUS, since those bind more loosely: (1
        // + 2) * 3 is 9, but 1 + 2 * 3 is 7.
        int lhType = e1.getType();
        int rhType = e2.getType();

        String lhStr = e1.toString();
        String rhStr = e2.toString();

        /* Add parenthesis if needed */
        if (lhType == Expression.PLUS || lhType == Expression.MINUS)
            lhStr = "(" + lhStr + ")";
        
        if (rhType == Expression.PLUS || rhType == Expression.MINUS)
            rhStr = "(" + rhStr + ")";
        
        
        return lhStr + " * "  + rhStr;
    }
}

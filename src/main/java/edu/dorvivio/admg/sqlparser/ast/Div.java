package edu.dorvivio.admg.sqlparser.ast;

import edu.dorvivio.admg.sqlparser.Utilities;

import java.io.PrintStream;

/**
 * A division expression.
 */
public class Div extends BinaryOperator
{
    /**
     * Creates a new Div expression.
     * @param lineNumber the line number
     * @param lh the left hand expression
     * @param rh the right hand expression
     */
    public Div(int lineNumber, Expression lh, Expression rh)
    {
        // Passes the DIV type code so code that inspects getType() can tell this node from the
        // other binary operators.
        super(lineNumber, Expression.DIV, lh, rh);
    }


    public TreeNode copy() {
        return new Div(lineNumber, (Expression) e1.copy(), (Expression) e2.copy());
    }
    

    public void
    dump(PrintStream out, int n)
    {
        out.println(Utilities.pad(n) + "/");
        e1.dump(out, n + 2);
        e2.dump(out, n + 2);
    }

    
    public String
    toString()
    {
        int lhType = e1.getType();
        int rhType = e2.getType();

        String lhStr = e1.toString();
        String rhStr = e2.toString();

        /* Add parenthesis if needed */
        if (lhType == Expression.PLUS || lhType == Expression.MINUS)
            lhStr = "(" + lhStr + ")";
        
        // The right operand is also bracketed for MULT and DIV, because division is not
        // associative: 8 / (4 / 2) is 4, while 8 / 4 / 2 is 1.
        if (rhType == Expression.PLUS || rhType == Expression.MINUS || rhType == Expression.MULT
                || rhType == Expression.DIV)
            rhStr = "(" + rhStr + ")";
        
        return lhStr + " / "  + rhStr;
    }
}

/*
 * Unary negation of one expression, typed NEG so that isNumeric reports it as numeric. Copying
 * duplicates the operand, and toString always wraps the operand in parentheses.
 */
package edu.dorvivio.admg.sqlparser.ast;

import edu.dorvivio.admg.sqlparser.Utilities;

import java.io.PrintStream;

/**
 * Negation (-) expression. 
 */
public class Neg extends Expression
{
    private Expression expr;

    public Neg(int lineNumber, Expression tExpr)
    {
        super(lineNumber, Expression.NEG);
        expr = tExpr;
    }

    public TreeNode copy() {
        return new Neg(lineNumber, (Expression) expr.copy());
    }

    public void
    dump(PrintStream out, int n)
    {
        out.println(Utilities.pad(n) + "Neg");
        expr.dump(out, n + 2);
    }


    public Expression
    getExpr()
    {
        return expr;
    }

    public String
    toString()
    {
        // Parentheses are added whatever the operand type: a Minus of 1 and 2 prints "-(1 - 2)",
        // and a constant 5 prints "-(5)".
        return "-(" + expr.toString() + ")";
    }
}

package edu.dorvivio.admg.sqlparser.ast;

import edu.dorvivio.admg.sqlparser.Utilities;

import java.io.PrintStream;

/**
 * Not statement.
 */
public class Not extends Condition
{
    /* Condition to be negated */
    private Expression expr;
    
    /**
     * Creates a new Not condition, initializing line number and child.
     * @param lineNumber the line number
     * @param expr the condition to be negated
     */
    public Not(int lineNumber, Expression expr)
    {
        // The negated child is kept in expr, not in e1 or e2, which stay null.
        super(lineNumber, Expression.NOT, null, null);
        this.expr = expr;
    }

    public TreeNode copy() {
        return new Not(lineNumber, (Expression) expr.copy());
    }

    

    public void
    dump(PrintStream out, int n)
    {
        // Unlike its sibling nodes, this dump begins with dump_line before the label.
        dump_line(out, n);
        out.println(Utilities.pad(n) + "Not");
        expr.dump(out, n + 2);
    }

    
    public Expression 
    getExpression()
    {
        return expr;
    }

    public String
    toString()
    {
        return "NOT " + expr.toString();
    }
}

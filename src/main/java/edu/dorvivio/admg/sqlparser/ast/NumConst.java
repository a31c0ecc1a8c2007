/*
 * Number constant leaf that keeps the literal as its token symbol. Both getNumber and toString
 * return the token text, so the number stays a string in this node.
 */
package edu.dorvivio.admg.sqlparser.ast;

import edu.dorvivio.admg.sqlparser.AbstractSymbol;
import edu.dorvivio.admg.sqlparser.Utilities;

import java.io.PrintStream;

public class NumConst extends Expression
{
    private AbstractSymbol token;

    public NumConst(int lineNumber, AbstractSymbol t)
    {
        super(lineNumber, Expression.NUM_CONST);
        token = t;
    }

    public TreeNode copy() {
        // The copy gets its own symbol through copy_AbstractSymbol and keeps the line number.
        return new NumConst(lineNumber, copy_AbstractSymbol(token));
    }

    public void
    dump(PrintStream out, int n)
    {
        out.println(Utilities.pad(n) + "NumConst");
        // The token is printed by the shared dump_AbstractSymbol helper, two steps below the
        // "NumConst" label.
        dump_AbstractSymbol(out, n + 2, token);
    }


    public String
    getNumber()
    {
        return token.toString();
    }


    public String 
    toString()
    {
        return token.toString();
    }
}

package edu.dorvivio.admg.sqlparser.ast;

import edu.dorvivio.admg.sqlparser.AbstractSymbol;
import edu.dorvivio.admg.sqlparser.Utilities;

import java.io.PrintStream;

/**
 * Identifier class (wrapper for the string representing the ident)
 */
public class Ident extends TreeNode
{
    /** Token of the identifier */
    private AbstractSymbol token;

    /**
     * Creates a new Identifier
     * @param lineNumber line number of the ident
     * @param token the abstract symbol representing the string
     */
    public Ident(int lineNumber, AbstractSymbol token)
    {
        super(lineNumber);
        this.token = token;
    }

    
    /**
     * Ident extends TreeNode, not Expression, so it cannot be passed where an Expression operand
     * is required.
     */
    public TreeNode 
    copy() {
        return new Ident(lineNumber, copy_AbstractSymbol(token));
    }

    /**
     * toString and getValue both return the token text, so either works where a plain name is
     * needed.
     */
    public String toString()
    {
        return token.toString();
    }


    public String getValue()
    {
        return token.toString();
    }


    public void
    dump(PrintStream out, int n)
    {
        out.println(Utilities.pad(n) + "IDENT: " + token.toString()); 
    }
}

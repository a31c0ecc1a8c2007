/*
 * Expression node for a string literal, registered with the STRING_CONST kind code and backed by a
 * symbol token. Copying clones the token through copy_AbstractSymbol, and getString and toString
 * both return the token's text.
 */
package edu.dorvivio.admg.sqlparser.ast;

import edu.dorvivio.admg.sqlparser.AbstractSymbol;
import edu.dorvivio.admg.sqlparser.Utilities;

import java.io.PrintStream;

public class StringConst extends Expression 
{
	
	protected AbstractSymbol token;

    public StringConst(int lineNumber, AbstractSymbol token) 
    {
		super(lineNumber, Expression.STRING_CONST);
		this.token = token;
    }
    
    public TreeNode copy() 
    {
		return new StringConst(lineNumber, copy_AbstractSymbol(token));
    }

	public void dump(PrintStream out, int n) 
	{
		dump_line(out, n);
		out.println(Utilities.pad(n) + "StringConst");
		dump_AbstractSymbol(out, n + 2, token);
	}
	
	public String getString() 
	{
		return token.toString();
	}
	
	public String toString() 
	{
		return token.toString();
	}


}

/*
 * Holds one item of a select list: an expression plus an alias symbol, where an alias equal to
 * TreeConstants.NONE means the item has no alias. Copying duplicates both parts, dump shows the
 * expression and then the alias, and the text form prefers the alias when one was given.
 */
package edu.dorvivio.admg.sqlparser.ast;

import edu.dorvivio.admg.sqlparser.AbstractSymbol;
import edu.dorvivio.admg.sqlparser.TreeConstants;
import edu.dorvivio.admg.sqlparser.Utilities;

import java.io.PrintStream;

public class Projection extends TreeNode {

	private Expression expr;
	private AbstractSymbol alias;

	public Projection(int lineNumber, Expression expr, AbstractSymbol alias) 
	{
		super(lineNumber);
		this.expr = expr;
		this.alias = alias;
	}

	public TreeNode copy() 
	{
		return new Projection(lineNumber, (Expression)expr.copy(), copy_AbstractSymbol(alias));
	}

	public void dump(PrintStream out, int n) 
	{
		out.println(Utilities.pad(n) + "Projection");
		expr.dump(out, n+2);
		out.print(Utilities.pad(n + 2));
		out.println("alias: " + alias.getString());
	}
	
	public AbstractSymbol getAlias() 
	{
		return alias;
	}
	
	public Expression getExpr() 
	{
		return expr;
	}

	@Override
	public String toString() 
	{
		// When an alias is present its text replaces the expression, so an item aliased total
		// prints as "total" whatever its expression is.
		if (alias.equals(TreeConstants.NONE))
		{
			return expr.toString();
		}else{
			return alias.toString();
		}
		
	}

}

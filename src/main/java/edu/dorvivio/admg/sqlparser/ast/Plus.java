/*
 * Addition node in the expression tree: the two operands go to the binary-operator base with the
 * PLUS kind code, and copy, dump and toString each recurse into both sides.
 */
package edu.dorvivio.admg.sqlparser.ast;

import edu.dorvivio.admg.sqlparser.Utilities;

import java.io.PrintStream;

public class Plus extends BinaryOperator {

	public Plus(int lineNumber, Expression lh, Expression rh)
	{
		super(lineNumber, Expression.PLUS, lh, rh);
	}	
	
    public TreeNode copy() 
    {
		return new Plus(lineNumber, (Expression)e1.copy(), (Expression)e2.copy());
    }

    public void dump(PrintStream out, int n) 
    {
		out.println(Utilities.pad(n) + "+");
		e1.dump(out, n+2);
		e2.dump(out, n+2);
    }
	
	public String toString()
	{
		String lhStr = e1.toString();
		String rhStr = e2.toString();
		
		// No parentheses are added, so operands printing as "a" and "b" give "a + b".
		return lhStr+" + "+rhStr;
	}
	
}

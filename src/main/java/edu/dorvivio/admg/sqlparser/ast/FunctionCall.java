package edu.dorvivio.admg.sqlparser.ast;

import edu.dorvivio.admg.sqlparser.AbstractSymbol;
import edu.dorvivio.admg.sqlparser.Utilities;

import java.io.PrintStream;

/**
 * Represents a function invocation.
 */
public class FunctionCall extends Expression
{
    private AbstractSymbol functionName;
    private Expressions arguments;

    /**
     * Creates a new function call node. 
     * @param lineNumber the line number.
     * @param functionName the function name.
     * @param arguments the function arguments.
     */
    public FunctionCall(int lineNumber, 
                        AbstractSymbol functionName, 
                        Expressions arguments)
    {
        super(lineNumber, Expression.FUNCTION_CALL);
        this.functionName = functionName;
        this.arguments = arguments;
    }


    
    public TreeNode 
    copy() {
        return new FunctionCall(lineNumber,
                                copy_AbstractSymbol(functionName), 
                                (Expressions) arguments.copy());
    }

    
    public void
    dump(PrintStream out, int n)
    {
        out.println(Utilities.pad(n) + "Function Call");
        // String concatenation prints a null name as "null", whereas toString() below would throw.
        out.println(Utilities.pad(n) + "  Function Name: " + functionName);
        out.println(Utilities.pad(n) + "  Arguments:");
        arguments.dump(out, n + 2);
    }

    
    public String
    toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(functionName.toString());
        sb.append("(");
        int argsLength = arguments.getLength();
        // The separator goes only between arguments: f with a and b gives "f(a, b)", and no
        // arguments give "f()".
        for (int i = 0; i < argsLength; i++) {
            // Every list element is cast to Expression, so a non-Expression element throws
            // ClassCastException.
            Expression expr = (Expression) arguments.getNth(i);
            sb.append(expr.toString());
            if (i != (argsLength - 1))
                sb.append(", ");
        }
        sb.append(")");

        return sb.toString();
    }
    
    /**
     * Returns the function name.
     * @return the function name.
     */
    public String 
    getFunctionName()
    {
        return functionName.toString();
    }

    /**
     * Returns the function argument expressions.
     * @return the function arguments.
     */
    public Expressions
    getArguments()
    {
        // Returns the node's own list rather than a copy, so changes to it alter this call.
        return arguments;
    }
}

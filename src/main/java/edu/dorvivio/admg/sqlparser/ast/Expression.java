package edu.dorvivio.admg.sqlparser.ast;

/**
 * Class representing expressions.
 */
public abstract class Expression extends TreeNode
{ 
    /** Type of expression */
    protected int type;
    
    /**
     * Expression types
     */
    public static final int
        NUM_CONST = 0,      /* Number */
        BOOL_CONST = 1,     /* Boolean constant */
        AND = 2,            /* Logical And */
        EQ = 3,             /* Equality */
        GT = 4,             /* Greater than */
        GTE = 5,            /* Greater than or equal to */
        LT = 6,             /* Less than */
        LTE = 7,            /* Less than or equal to */
        NOT = 8,            /* Logical Not */
        OR = 9,             /* Logical Or */
        STRING_CONST = 10,  /* String Constant */
        COLUMN = 11,        /* Table Column (attribute) */
        NO_EXPR = 12,       /* No Expression */
        PLUS = 13,          /* Addition */
        MINUS = 14,         /* Substraction */
        NEG = 15,           /* Negation (for negative numbers) */
        MULT = 16,          /* Multiplication  */
        DIV = 17,           /* Division */
        FUNCTION_CALL = 18;   /* Function Call (e.g. foo(expr, expr) */

    /**
     * Indexed by type code. A new code needs a name at the same index, or getTypeName throws
     * ArrayIndexOutOfBoundsException.
     */
    private static String[] TYPE_NAMES = new String[]
        {   "Number Constant",          /* 0 */
            "Boolean Constant",         /* 1 */
            "And",                      /* 2 */
            "Equal",                    /* 3 */
            "Greater Than",             /* 4 */
            "Greater Than or Equal",    /* 5 */
            "Less Than",                /* 6 */
            "Less Than or Equal",       /* 7 */
            "Not",                      /* 8 */
            "Or",                       /* 9 */ 
            "String Constant",          /* 10 */
            "Column/Attribute",         /* 11 */
            "None",                     /* 12 */
            "Plus",                     /* 13 */
            "Minus",                    /* 14 */
            "Negative",                 /* 15 */
            "Multiplication",           /* 16 */
            "Division",                 /* 17 */
            "Function Call"             /* 18 */        
        };

    /**
     * Standard constructor.
     * @param lineNumber the line number.
     * @param pType the expression type
     */
    protected Expression(int lineNumber, int pType)
    {
        super(lineNumber);
        type = pType;
    }

    /** Returns true if the expression represents a number constant. */
    public boolean isNumber()
    {
        // Only a literal number. The arithmetic nodes count for isNumeric.
        if (type == Expression.NUM_CONST)
            return true;
        return false;
    }
    
    /** Returns true if the expression is numeric */
    public boolean isNumeric()
    {
        // True for number constants and arithmetic nodes, whatever their operands are. Columns and
        // function calls are never numeric here.
        if (type == Expression.NUM_CONST)
            return true;
        if (type == Expression.PLUS)
            return true;
        if (type == Expression.MINUS)
            return true;
        if (type == Expression.MULT)
            return true;
        if (type == Expression.DIV)
            return true;
        if (type == Expression.NEG)
            return true;
        return false;
    }
    
    /** Returns true if the expression represents a boolean constant */
    public boolean isBoolean()
    {
        if (type == Expression.BOOL_CONST)
            return true;
        return false;
    }

    /** Returns true if the expression represents a table column */
    public boolean isColumn()
    {
        if (type == Expression.COLUMN)
            return true;
        return false;
    }

    /** Returns true if the expression represents no expression */
    public boolean isNoExpr()
    {
        if (type == Expression.NO_EXPR)
            return true;
        return false;
    }

    /** Returns true if the expression represents a conditional */
    public boolean isConditional()
    {
        // Comparisons and logical operators only. A boolean constant is not a conditional.
        if (type == Expression.AND ||
            type == Expression.EQ ||
            type == Expression.GT ||
            type == Expression.GTE ||
            type == Expression.LT ||
            type == Expression.LTE ||
            type == Expression.NOT ||
            type == Expression.OR)
            return true;
        return false;
    }

    /** Returns true if the expression represents a binary opration */
    public boolean isBinOp()
    {
        // Only the four arithmetic operators; NEG has one operand and is left out, and AND and OR
        // are conditionals.
        if (type == Expression.PLUS ||
            type == Expression.MINUS ||
            type == Expression.MULT ||
            type == Expression.DIV)
            return true;
        return false;
    }

    /** Returns true if the expression represents a String */
    public boolean isString()
    {
        if (type == Expression.STRING_CONST)
            return true;
        return false;
    }

    /** Return true if the expression represents a function call. */
    public boolean isFunctionCall()
    {
        if (type == Expression.FUNCTION_CALL)
            return true;
        return false;
    }

    /** Returns the type of the expression (e.g. STRING_CONST) */
    public int
    getType()
    {
        return type;
    }

    /** Returns the name of the type of the expression (e.g. "String Constant"). */
    public String
    getTypeName()
    {
        // A type outside 0..18 throws ArrayIndexOutOfBoundsException.
        return Expression.TYPE_NAMES[type];
    }

    public abstract String toString();
}

/*
 * Type-checks a parsed SELECT against the metadata of its FROM tables, throwing SemanticException
 * at the first problem. checkQuerySemantics runs three passes in order: duplicate aliases in FROM,
 * then each projected expression, then the WHERE tree when one is present. Expressions are checked
 * recursively by checkExpression, which returns the class name of the value type (MIDouble,
 * MIBoolean, MIString or a column's catalog class), and checkCompatible and checkNumeric compare
 * those names. Column references are resolved by checkTableInQuery, isAttributeAmbiguous and
 * getAttributeMetadata, each scanning the same TableMD array. No fields exist and every method is
 * static, so nothing carries over between calls.
 */
package edu.dorvivio.admg.nettraveler.optimizer;

import edu.dorvivio.admg.nettraveler.metadata.ColumnMD;
import edu.dorvivio.admg.nettraveler.metadata.DataTypeMD;
import edu.dorvivio.admg.nettraveler.metadata.TableMD;
import edu.dorvivio.admg.nettraveler.type.MIBoolean;
import edu.dorvivio.admg.nettraveler.type.MIByte;
import edu.dorvivio.admg.nettraveler.type.MIDouble;
import edu.dorvivio.admg.nettraveler.type.MIFloat;
import edu.dorvivio.admg.nettraveler.type.MIInteger;
import edu.dorvivio.admg.nettraveler.type.MILong;
import edu.dorvivio.admg.nettraveler.type.MIShort;
import edu.dorvivio.admg.nettraveler.type.MIString;
import edu.dorvivio.admg.sqlparser.TreeConstants;
import edu.dorvivio.admg.sqlparser.ast.And;
import edu.dorvivio.admg.sqlparser.ast.Column;
import edu.dorvivio.admg.sqlparser.ast.Condition;
import edu.dorvivio.admg.sqlparser.ast.Div;
import edu.dorvivio.admg.sqlparser.ast.Expression;
import edu.dorvivio.admg.sqlparser.ast.Expressions;
import edu.dorvivio.admg.sqlparser.ast.FunctionCall;
import edu.dorvivio.admg.sqlparser.ast.Minus;
import edu.dorvivio.admg.sqlparser.ast.Mult;
import edu.dorvivio.admg.sqlparser.ast.Neg;
import edu.dorvivio.admg.sqlparser.ast.Not;
import edu.dorvivio.admg.sqlparser.ast.Or;
import edu.dorvivio.admg.sqlparser.ast.Plus;
import edu.dorvivio.admg.sqlparser.ast.Projection;
import edu.dorvivio.admg.sqlparser.ast.Projections;

import java.util.HashSet;
import java.util.Set;

public final class SemanticAnalyzer {
    public static void checkQuerySemantics(final Projections projs,
            final Condition where, final TableMD[] tablesMeta)
            throws SemanticException {
        // The order fixes which error is reported when a query has several: alias clashes first,
        // then projections, then WHERE.
        checkFromSemantics(tablesMeta);
        checkProjSemantics(projs, tablesMeta);

        // where must be a non-null Condition; one marked as having no expression skips the WHERE
        // pass.
        if (!where.isNoExpr()) {
            checkSelectSemantics(where, tablesMeta);
        }
    }

    private static void checkFromSemantics(final TableMD[] tables)
            throws SemanticException {
        // We're testing for cases in the form "select x from y z, w z", which
        // should be disabled
        int numTables = tables.length;
        Set<String> tblAliases = new HashSet<String>();

        for (int i = 0; i < numTables; i++) {
            TableMD table = tables[i];
            String alias = table.getAliasName();

            // If this was written without an alias, skip it.
            if (alias.equals(TreeConstants.NONE.toString())) {
                continue;
            }

            if (tblAliases.contains(alias)) {
                throw new SemanticException("Duplicate table alias '" + alias
                        + "' in the FROM clause.");
            } else {
                tblAliases.add(alias);
            }
        }
    }

    private static void checkProjSemantics(final Projections projs,
            final TableMD[] tablesMeta) throws SemanticException {
        int num = projs.getLength();
        Projection projection;
        Expression expr;
        for (int i = 0; i < num; i++) {
            projection = (Projection) projs.getNth(i);
            expr = projection.getExpr();

            // if this is a conditional expression directly in the projection,
            // then it is invalid
            if (expr.isConditional()) {
                throw new SemanticException(
                        "Conditional expressions cannot be projected.");
            }
            
            int type = expr.getType();
            switch (type) {
                case Expression.NUM_CONST:
                case Expression.BOOL_CONST:
                case Expression.STRING_CONST:
                case Expression.COLUMN:
                case Expression.PLUS:
                case Expression.MINUS:
                case Expression.NEG:
                case Expression.MULT:
                case Expression.DIV:
                case Expression.FUNCTION_CALL:
                    // No expected type is passed and the returned type is discarded: a projection
                    // only has to type-check on its own.
                    checkExpression(expr, null, tablesMeta);
                    break;
                default:
                    throw new SemanticException("'" + expr.toString()
                            + "' cannot be projected.");
            }
        }
    }

    private static String checkExpression(final Expression expr,
            final String otherTypeName, final TableMD[] tablesMeta)
            throws SemanticException {
        String leftType = null, rightType = null;
        String typeName = null;
        int type = expr.getType();

        switch (type) {
        case Expression.NUM_CONST:
            // Every numeric literal is typed as MIDouble, whether written as 3 or 3.5.
            typeName = MIDouble.class.getName();
            break;
        case Expression.BOOL_CONST:
            typeName = MIBoolean.class.getName();
            break;
        case Expression.STRING_CONST:
            typeName = MIString.class.getName();
            break;
        case Expression.COLUMN:
            Column col = (Column) expr;
            // Names are lower-cased for metadata lookups, while the original-case source table is
            // still used below for alias matching.
            String colName = col.getName().toLowerCase();
            String srcTbl = col.getSrcTbl().toLowerCase();

            // For a column flagged as all, the method returns null at once, skipping the final
            // compatibility step, so callers get null instead of a type name.
            if (col.isAll()) {
                // nothing to be done for now, but all is not valid in this
                // context
                // e.g. SELECT * FROM Clients
                return null;
            }

            // The ambiguity test applies only to unqualified names with more than one table
            // listed; e.g. id present in both orders and clients throws, while orders.id or a
            // single-table query skips it.
            if ((tablesMeta.length > 1) && srcTbl.equals(TreeConstants.NONE.toString())
                    && isAttributeAmbiguous(colName, tablesMeta)) {
                throw new SemanticException("Ambiguous attribute '"
                        + col.getName() + "'.");
            }

            // Check that the source table is part of the query
            checkTableInQuery(col.getSrcTbl(), tablesMeta);

            // Get the column metadata
            ColumnMD colMeta = getAttributeMetadata(colName, col.getSrcDB(),
                    col.getSrcTbl(), tablesMeta);

            // getAttributeMetadata returns the first matching table's column, so null means no
            // listed table fits both the qualifiers and the column name.
            if (colMeta == null) {
                throw new SemanticException(
                        "Column '"
                                + col.getName()
                                + "' does "
                                + "not exist in any of the tables.");
            }

            // The column's type is the type of the expression
            DataTypeMD colTypeMD = colMeta.getTypeMD();
            // The type is whatever class the catalog records, which may lie outside the eight MI
            // classes; an operand of any other class fails every compatibility check.
            typeName = colTypeMD.getClassName();
            break;
        case Expression.PLUS:
            Plus plus = (Plus) expr;
            leftType = checkExpression(plus.getLeftHand(), null, tablesMeta);
            rightType = checkExpression(plus.getRightHand(), null, tablesMeta);

            // The first check forces the left operand to be numeric, and the second requires the
            // right to be compatible with it, so both must be numbers; e.g. price * 2 with price
            // an MIInteger passes and yields MIDouble, while name + 1 with name an MIString fails
            // on the first check.
            checkCompatible(MIDouble.class.getName(), leftType);
            checkCompatible(leftType, rightType);
            typeName = MIDouble.class.getName();
            break;
        case Expression.MINUS:
            Minus minus = (Minus) expr;
            leftType = checkExpression(minus.getLeftHand(), null, tablesMeta);
            rightType = checkExpression(minus.getRightHand(), null, tablesMeta);

            // Same rule as addition, as for multiplication and division below: both operands
            // numeric, result always MIDouble.
            checkCompatible(MIDouble.class.getName(), leftType);
            checkCompatible(leftType, rightType);
            typeName = MIDouble.class.getName();
            break;
        case Expression.NEG:
            Neg neg = (Neg) expr;
            Expression negExpr = neg.getExpr();
            String negType = checkExpression(negExpr, null, tablesMeta);

            // E.g. -(a * b) passes because the inner result is MIDouble, while -true fails here.
            if (!checkNumeric(negType)) {
                throw new SemanticException("Only numbers can be negated.");
            }
            typeName = MIDouble.class.getName();
            break;
        case Expression.MULT:
            Mult mult = (Mult) expr;
            leftType = checkExpression(mult.getLeftHand(), null, tablesMeta);
            rightType = checkExpression(mult.getRightHand(), null, tablesMeta);

            checkCompatible(MIDouble.class.getName(), leftType);
            checkCompatible(leftType, rightType);
            typeName = MIDouble.class.getName();
            break;
        case Expression.DIV:
            Div div = (Div) expr;
            leftType = checkExpression(div.getLeftHand(), null, tablesMeta);
            rightType = checkExpression(div.getRightHand(), null, tablesMeta);

            checkCompatible(MIDouble.class.getName(), leftType);
            checkCompatible(leftType, rightType);
            typeName = MIDouble.class.getName();
            break;
        case Expression.FUNCTION_CALL:
            FunctionCall funCall = (FunctionCall) expr;
            String funName = funCall.getFunctionName();
            Expressions args = funCall.getArguments();
            int numArgs = args.getLength();

            // The function name must match exactly, lower case included; concat is the only
            // function accepted, and only with two arguments.
            if (funName.equals("concat")) {
                if (numArgs != 2) {
                    throw new SemanticException(
                            "Invalid number of arguments for function 'concat'");
                }

                // Both arguments are type-checked but their types are not constrained, so
                // concat(1, 'a') passes and yields MIString.
                leftType = checkExpression((Expression) args.getNth(0), null,
                        tablesMeta);
                rightType = checkExpression((Expression) args.getNth(1), null,
                        tablesMeta);
                typeName = MIString.class.getName();
            } else {
                throw new SemanticException("Undefined function '" + funName
                        + "'");
            }
            break;

        default:
            throw new SemanticException("Expression '" + expr.getTypeName()
                    + "' not supported in this context.");
        }

        // When a type is supplied, the result goes on the left of checkCompatible, so the result's
        // type family chooses the rule applied.
        if (otherTypeName != null) {
            // This part is for the case when an expression is related with
            // another
            // in this case: 1 + 1 = true, we're checking the plus binary
            // expression with equals
            checkCompatible(typeName, otherTypeName);
        }

        return typeName;
    }

    /**
     * Accepts numeric with numeric, boolean with boolean and string with string; e.g. MIInteger
     * with MIDouble passes, MIString with MIBoolean throws. A typeName outside the eight known
     * classes leaves compatible false and always throws.
     */
    private static void checkCompatible(final String typeName,
            final String otherType) throws SemanticException {
        boolean compatible = false;

        if (typeName.equals(MIByte.class.getName())
                || typeName.equals(MIShort.class.getName())
                || typeName.equals(MIInteger.class.getName())
                || typeName.equals(MILong.class.getName())
                || typeName.equals(MIFloat.class.getName())
                || typeName.equals(MIDouble.class.getName())) {
            compatible = checkNumeric(otherType);
        } else if (typeName.equals(MIBoolean.class.getName())) {
            if (otherType.equals(MIBoolean.class.getName())) {
                compatible = true;
            }
        } else if (typeName.equals(MIString.class.getName())) {
            if (otherType.equals(MIString.class.getName())) {
                compatible = true;
            }
        }

        if (!compatible) {
            throw new SemanticException(
                    "Operation between incompatible types.");
        }
    }

    /**
     * True only for the six numeric classes; MIBoolean, MIString and any other name give false.
     */
    private static boolean checkNumeric(final String typeName) {
        boolean compatible = false;

        if (typeName.equals(MIByte.class.getName())
                || typeName.equals(MIShort.class.getName())
                || typeName.equals(MIInteger.class.getName())
                || typeName.equals(MILong.class.getName())
                || typeName.equals(MIFloat.class.getName())
                || typeName.equals(MIDouble.class.getName())) {
            compatible = true;
        }

        return compatible;
    }

    private static void checkSelectSemantics(final Condition where,
            final TableMD[] tablesMeta) throws SemanticException {
        // NOT is unwrapped and its operand checked the same way; the operand is cast to Condition,
        // so it must be one.
        if (where.isNot()) {
            Not not = (Not) where;
            Condition cond = (Condition) not.getExpression();

            checkSelectSemantics(cond, tablesMeta);
        } else {
            Expression leftHand = where.getLeftHand();
            Expression rightHand = where.getRightHand();

            // AND and OR only combine conditions, so each side is checked as a whole condition
            // rather than as a value.
            if (where instanceof And) {
                checkSelectSemantics((Condition) leftHand, tablesMeta);
                checkSelectSemantics((Condition) rightHand, tablesMeta);
            } else if (where instanceof Or) {
                checkSelectSemantics((Condition) leftHand, tablesMeta);
                checkSelectSemantics((Condition) rightHand, tablesMeta);
            } else {
                // Any other condition is treated as a comparison of two expressions: the operator
                // itself is not inspected, only that both sides have compatible types; e.g. age >
                // 'x' with age an MIInteger throws.
                String leftType = null, rightType = null;

                leftType = checkExpression(leftHand, null, tablesMeta);
                rightType = checkExpression(rightHand, null, tablesMeta);

                checkCompatible(leftType, rightType);
            }
        }
    }

    /**
     * Passes if the qualifier is NONE or names a listed table, compared lower-cased with the
     * relation name or as written with the alias; e.g. CLIENTS.x matches relation clients, but
     * alias C must be written C. The NONE test sits inside the loop, so with an empty table array
     * even an unqualified column throws.
     */
    private static void checkTableInQuery(final String srcTbl,
            final TableMD[] tablesMeta) throws SemanticException {
        String lcSrcTbl = srcTbl.toLowerCase();
        for (int i = 0; i < tablesMeta.length; i++) {
            if (srcTbl.equals(TreeConstants.NONE.toString())
                    || lcSrcTbl.equals(tablesMeta[i].getRelationName())
                    || srcTbl.equals(tablesMeta[i].getAliasName())) {
                return;
            }
        }

        throw new SemanticException("Table '" + srcTbl + "' is not part of "
                + "the query.");
    }

    private static ColumnMD getAttributeMetadata(final String attrName,
            final String srcDB, final String srcTbl,
            final TableMD[] tablesMeta) {
        String fullColName = null;
        String lcSrcTbl = srcTbl.toLowerCase();

        // Scans tables in FROM order and returns the first whose schema and table qualifiers both
        // fit and that holds the column; with no qualifiers, the earliest table having it wins.
        for (int i = 0; i < tablesMeta.length; i++) {
            // We're not handling the conversion from aliases here
            fullColName = attrName.toLowerCase();

            // A column qualified by a schema, or by a table name or alias, is
            // looked up in that table only
            if ((srcDB.equals(TreeConstants.NONE.toString())
                    || srcDB.equals(tablesMeta[i].getSchemaName()))
                    && (srcTbl.equals(TreeConstants.NONE.toString())
                    || lcSrcTbl.equals(tablesMeta[i].getRelationName())
                    || srcTbl.equals(tablesMeta[i].getAliasName()))
                    && tablesMeta[i].columnExists(fullColName)) {
                return tablesMeta[i].getColumn(fullColName);
            }
        }

        return null;
    }

    private static boolean isAttributeAmbiguous(final String attrName,
            final TableMD[] tablesMeta) {
        boolean alreadyFound = false;
        String fullColName = null;
        // Counts tables holding the column and stops at the second hit; qualifiers are ignored,
        // which is why the caller asks only about unqualified names.
        for (int i = 0; i < tablesMeta.length; i++) {
            // We're not handling the conversion from aliases here
            fullColName = attrName.toLowerCase();
            if (tablesMeta[i].columnExists(fullColName)) {
                if (alreadyFound) {
                    return true;
                }
                alreadyFound = true;
            }
        }

        return false;
    }
}

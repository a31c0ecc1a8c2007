/*
 * Root of the predicate tree; subclasses evaluate a tuple and set up methods, and
 * getExpressionType stays null unless overridden.
 */
package edu.dorvivio.admg.nettraveler.predicate;

import edu.dorvivio.admg.nettraveler.schema.Tuple;

import java.io.Serializable;

public abstract class LogicalExpression implements Serializable {

    public LogExpType getExpressionType() {
        return null;
    };

    public abstract boolean evaluate(Tuple src) throws PredicateException;

    public abstract void initializeMethod() throws PredicateException;
}

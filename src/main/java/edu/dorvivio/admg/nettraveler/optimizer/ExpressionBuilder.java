/*
 * Declares an empty public class with no fields or methods.
 */
package edu.dorvivio.admg.nettraveler.optimizer;

public class ExpressionBuilder {
}

/*
 * Checked exception for queries that break a semantic rule, such as a duplicate alias, unknown
 * column or type mismatch; it extends Exception directly, not NetTravelerException.
 */
package edu.dorvivio.admg.nettraveler.optimizer;

public class SemanticException extends Exception {
    private static final long serialVersionUID = 6728482191530887239L;

    public SemanticException() {
    }

    public SemanticException(String msg) {
        super(msg);
    }

    public SemanticException(Throwable throwable) {
        super(throwable);
    }

    public SemanticException(String msg, Throwable throwable) {
        super(msg, throwable);
    }
}

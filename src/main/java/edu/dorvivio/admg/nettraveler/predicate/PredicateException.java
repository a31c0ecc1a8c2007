package edu.dorvivio.admg.nettraveler.predicate;

import edu.dorvivio.admg.nettraveler.system.NetTravelerException;

/**
 *   Class PredicateException is a subclass of the NetTravelerException.  It is thrown whne there are
 * problems with the evaluation of a predicate.
 */

public class PredicateException extends NetTravelerException {

	private static final long serialVersionUID = -7309849418133040808L;

	public PredicateException() {
        super();
    }


    public PredicateException(String message) {
        super(message);
    }


    /**
     * The underlying exception is kept as the cause, so callers can see why evaluation or
     * initialization failed.
     */
    public PredicateException(String message, Exception next) {
        super(message, next);
    }
}

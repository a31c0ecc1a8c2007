package edu.dorvivio.admg.nettraveler.iterator;

import edu.dorvivio.admg.nettraveler.system.NetTravelerException;

/**
 * A NetTravelerException that is thrown when an iterator builder has not
 * completed building the iterator assigned
 */
public class IteratorBuilderException extends NetTravelerException {
    /**
     * Fixed serial version keeps serialized instances of this exception readable across builds.
     */
    private static final long serialVersionUID = 4914905814339886081L;

    public IteratorBuilderException() {
        super();
    }

    public IteratorBuilderException(String message) {
        super(message);
    }

    public IteratorBuilderException(String message, Throwable cause) {
        super(message, cause);
    }

    public IteratorBuilderException(Throwable cause) {
        super(cause);
    }

}

/*
 * Final exception for failures met while choosing or running an optimizer, such as catalog or
 * class-loading errors; its constructors mirror the message and cause forms of
 * NetTravelerException.
 */
package edu.dorvivio.admg.nettraveler.optimizer;

import edu.dorvivio.admg.nettraveler.system.NetTravelerException;

public final class OptimizerException extends NetTravelerException {
    private static final long serialVersionUID = 6794539653344247383L;

    public OptimizerException() {
    }

    public OptimizerException(String message) {
        super(message);
    }

    public OptimizerException(String message, Throwable cause) {
        super(message, cause);
    }

    public OptimizerException(Throwable cause) {
        super(cause);
    }
}

/*
 * Exception for plan errors; each constructor passes its message and cause on to
 * NetTravelerException. ProjectPlan.setProjAttrs declares it.
 */
package edu.dorvivio.admg.nettraveler.plan;

import edu.dorvivio.admg.nettraveler.system.NetTravelerException;

public class IllegalPlanException extends NetTravelerException {
	
    private static final long serialVersionUID = -5602731353273162276L;

    public IllegalPlanException() {
		super();
	}

	public IllegalPlanException(String message) {
		super(message);
	}

	public IllegalPlanException(String message, Throwable cause) {
		super(message, cause);
	}

	public IllegalPlanException(Throwable cause) {
		super(cause);
	}

}

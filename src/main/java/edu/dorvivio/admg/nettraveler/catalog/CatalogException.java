package edu.dorvivio.admg.nettraveler.catalog;

import edu.dorvivio.admg.nettraveler.system.NetTravelerException;

/**
 * A NetTravelerException that is thrown when the catalog does not know a relation or site, or its database fails.
 */
public class CatalogException extends NetTravelerException {
	private static final long serialVersionUID = 1L;

	public CatalogException() {
		super();
	}

	public CatalogException(String message) {
		super(message);
	}

	/**
	 * The cause forms keep the original exception chained for callers.
	 */
	public CatalogException(String message, Throwable cause) {
		super(message, cause);
	}

	public CatalogException(Throwable cause) {
		super(cause);
	}
}

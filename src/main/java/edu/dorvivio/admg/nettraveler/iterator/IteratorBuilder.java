package edu.dorvivio.admg.nettraveler.iterator;

import edu.dorvivio.admg.nettraveler.plan.Plan;
import edu.dorvivio.admg.nettraveler.service.query.QueryStatus;

/**
 * Implementations of this interface build an iterator tree given a query plan
 */
public interface IteratorBuilder {

    /**
     * Builds an iterator tree
     * @param plan a root plan referencing the iterator plans to be built
     * @param status contains query status information
     * @return the root iterator reference
     * @throws IteratorBuilderException
     */
    public abstract Iterator build(Plan plan, QueryStatus status)
            throws IteratorBuilderException;
}

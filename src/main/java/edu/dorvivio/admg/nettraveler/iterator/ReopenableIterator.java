/*
 * Iterator that can be reopened with a new plan.
 */
package edu.dorvivio.admg.nettraveler.iterator;

import edu.dorvivio.admg.nettraveler.plan.Plan;

public interface ReopenableIterator
    extends Iterator
{
    
    public abstract void reopen(Plan plan)
        throws IteratorException;
}

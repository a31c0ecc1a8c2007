/*
 * Static factory methods that map each plan node type to the iterator that executes it, passing in
 * the child iterators already built for the node's inputs.
 */
package edu.dorvivio.admg.nettraveler.iterator;

import edu.dorvivio.admg.nettraveler.client.ClientFactory;
import edu.dorvivio.admg.nettraveler.plan.FetchPlan;
import edu.dorvivio.admg.nettraveler.plan.JoinPlan;
import edu.dorvivio.admg.nettraveler.plan.ProjectPlan;
import edu.dorvivio.admg.nettraveler.plan.SelectPlan;
import edu.dorvivio.admg.nettraveler.query.ServiceProfile;
import edu.dorvivio.admg.nettraveler.service.query.QueryStatus;

/**
 * This class is used by iterator builders to convert plans to their iterator implementations
 * <br>NetTraveler uses plans as data structure to organize operations of request
 */
public final class IteratorConverter {

    /**
     * The fetch iterator takes no child; it needs the service profile, the query status and a
     * client factory to send its plan to a remote site.
     */
    public static Iterator convertFetchPlan(ServiceProfile qsb, 
    				QueryStatus query, ClientFactory factory, 
    				FetchPlan plan) throws IteratorException {
        return new FetchIterator(qsb, query, factory, plan);
    }

    public static Iterator convertSelectPlan(SelectPlan plan, Iterator child) 
    				throws IteratorException {
        return new SelectIterator(plan, child);
    }

    public static Iterator convertProjectPlan(ProjectPlan plan, Iterator child) 
    				throws IteratorException {
    	return new ProjectIterator(plan, child);
    }

    /**
     * The materialize flag is set right after construction and before open, because NLJoinIterator
     * reads it when opened to decide whether to write the inner input to a temporary file.
     */
    public static Iterator convertNLJoinPlan(JoinPlan plan, Iterator leftChild, 
    				Iterator rightChild, boolean materialize) 
    				throws IteratorException {
        NLJoinIterator iter = new NLJoinIterator(plan, leftChild, rightChild);
        iter.materializeInnerResult(materialize);

        return iter;
    }
}

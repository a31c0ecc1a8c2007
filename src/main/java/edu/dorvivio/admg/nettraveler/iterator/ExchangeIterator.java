package edu.dorvivio.admg.nettraveler.iterator;

import edu.dorvivio.admg.nettraveler.plan.Plan;
import edu.dorvivio.admg.nettraveler.schema.Tuple;
import edu.dorvivio.admg.util.BufferContainer;
import edu.dorvivio.admg.util.hash.ExchangeIteratorManager;

import java.util.Collection;
import java.util.LinkedList;

/** This iterator provides an execution mechanism for exchange plans. For every call to next it will
 * produce either the number of result specified on the request stage or the remaining tuples.
 * 
 *
 */
public class ExchangeIterator extends AbstractIterator {

    /**
     * Child iterators.
     */
    private Iterator[] children = null;
    /**
     * Array that will contain the results being produced by the exchange iterator.
     */
    private Tuple[] results = null;
    /**
     * The number of results requested by the nodes consuming data.
     */
    private int numResults;
    /**
     * Container for the list of results, for faster processing of tuples from the result stream.
     */
    private BufferContainer tempResults = null;
    /**
     * Class used to manage the list of dependent Exchange Plan.
     */
    private ExchangeIteratorManager manager = null;
    private LinkedList<Tuple> tempList = null;

    /**
     * Constructor.
     *
     * @param plan the plan used to construct the iterator.
     * @param children an array with all the exchange iterator to be manage.
     */
    public ExchangeIterator(Plan plan, Iterator[] children) {
        // No child goes to the base class, so its open, close and clean never reach these
        // children. They go to the manager in localOpen.
        super(plan, null);
        this.children = children;
    }

    /* (non-Javadoc)
	 * @see edu.dorvivio.admg.nettraveler.iterator.AbstractIterator#localClean()
     */
    @Override
    protected void localClean() throws IteratorException {
        //does nothing.
    }

    /* (non-Javadoc)
	 * @see edu.dorvivio.admg.nettraveler.iterator.AbstractIterator#localNext()
     */
    @Override
    protected Tuple[] localNext() throws IteratorException {
        // New results are added after the tuples left from earlier calls, so tuples beyond one
        // batch wait for the next call.
        tempList.addAll((Collection<? extends Tuple>) (Collection) manager.getResults(numResults));
        if (tempList.isEmpty()) {
            return Iterator.EMPTY_TUPLES;
        } else {
            // Each call returns at most numResults tuples from the head. Example: numResults 10
            // with 25 queued returns 10 and keeps 15.
            int resultSize = (numResults < tempList.size()) ? numResults
                    : tempList.size();
            results = new Tuple[resultSize];
            for (int i = 0; i < results.length; i++) {
                results[i] = tempList.remove(0);
            }
            return results;
        }
    }

    /* (non-Javadoc)
	 * @see edu.dorvivio.admg.nettraveler.iterator.AbstractIterator#localOpen()
     */
    @Override
    protected void localOpen() throws IteratorException {
        // The batch size is read from the plan at open, so every next call uses the same value
        // until the iterator is opened again.
        numResults = getPlan().getNumResults();
        tempResults = new BufferContainer(1000);
        manager = new ExchangeIteratorManager(tempResults, children);
        tempList = new LinkedList<Tuple>();
        manager.initialize();
    }

    /* (non-Javadoc)
	 * @see edu.dorvivio.admg.nettraveler.iterator.AbstractIterator#localClose()
     */
    @Override
    protected void localClose() throws IteratorException {
        manager.close();
        tempResults.clear();
        children = null;
        tempList.clear();
        results = null;
    }
}

package edu.dorvivio.admg.nettraveler.iterator;

import edu.dorvivio.admg.nettraveler.plan.Plan;
import edu.dorvivio.admg.nettraveler.schema.Tuple;
import edu.dorvivio.admg.util.DataVerify;

import org.apache.commons.logging.Log;

/** The {@link AbstractIterator} provides an integration method for opening, closing and retrieving tuples
 * with the host execution plan. 
 * 
 *
 */
public abstract class AbstractIterator implements Iterator {

	/** Cached iterator state of the running operator.
	 * 
	 */
	private IteratorState state = IteratorState.IDLE;
	/** Plan allowing the access to all execution information.
	 * 
	 */
	private Plan plan = null;
	/** The iterator of a child.
	 * 
	 */
	private Iterator childIterator = null;
	/** An array where the child iterator will return the results of a call.
	 * 
	 */
	protected Tuple[] childTuples = null;
	/** The object used to log information.
	 * 
	 */
	protected Log logger = null;
	/** Indicate whether the logger is null.
	 * 
	 */
	protected boolean logNull = true;
	/** Indicate whether the logger is DEBUG enabled.
	 * 
	 */
	protected boolean isDebug = false;
	
	/** Constructor.
	 * 
	 * @param plan the plan running the iterator.
	 * @param child the child iterator if any.
	 */
	public AbstractIterator(Plan plan, Iterator child) {
		DataVerify.VerifyObjectParam("plan", plan);
		this.plan = plan;
		childIterator = child;
	}
	
	/* (non-Javadoc)
	 * @see edu.dorvivio.admg.nettraveler.iterator.Iterator#getIteratorState()
	 */
	public final IteratorState getIteratorState() {
		return state;
	}

	/** 
	 *  Retrieve the plan that is being used by the iterator.
	 *  @return the plan used to run iterator.
	 */
	protected final Plan getPlan() {
		return plan;
	}
	
	/* (non-Javadoc)
	 * @see edu.dorvivio.admg.nettraveler.iterator.Iterator#getNumResults()
	 */
	public final int getNumResults() {
		return plan.getNumResults();
	}

	/* (non-Javadoc)
	 * @see edu.dorvivio.admg.nettraveler.iterator.Iterator#open()
	 */
	public final void open() throws IteratorException {
		// Only OPEN is refused, so an IDLE or CLOSED iterator can be opened.
		if(state == IteratorState.OPEN) {
			throw new IllegalStateException("Iterator is already open");
		}
		// The child is opened before localOpen so a subclass can rely on it while opening. State
		// becomes OPEN only after both succeed, so a failure leaves the earlier state.
		if(childIterator != null) {
			childIterator.open();
		}
		localOpen();
		state = IteratorState.OPEN;
	}

	/** This method is called by open as part of the open process.
	 * Every child iterator will have been opened prior to a localOpen call.
	 * 
	 * @throws IteratorException if something happens during the opening operation.
	 */
	protected abstract void localOpen() throws IteratorException;

	/* (non-Javadoc)
	 * @see edu.dorvivio.admg.nettraveler.iterator.Iterator#next()
	 */
	public final Tuple[] next() throws IteratorException {
		// A call in IDLE, CLOSED or after clean (state null) throws IllegalStateException.
		if(state != IteratorState.OPEN) {
			throw new IllegalStateException("Iterator is not opened");
		}
		return localNext();
	}

	/** This method is called by next once the iterator has been opened.
	 * 
	 * @return an array of tuples being produced as part of a call to next.
	 * @throws IteratorException if any error happen during the retrieval of tuples 
	 */
	protected abstract Tuple[] localNext() throws IteratorException;

	/* (non-Javadoc)
	 * @see edu.dorvivio.admg.nettraveler.iterator.Iterator#close()
	 */
	public final void close() throws IteratorException {
		// A second close returns without touching the child. Closing an iterator that was never
		// opened still closes the child and runs localClose.
		if(state == IteratorState.CLOSED) {
			return;
		}
		if(childIterator != null) {
			childIterator.close();
		}
		localClose();
		state = IteratorState.CLOSED;
	}

	/** Operation performed as part of the clean operation.
	 * It is called before the plan and the child iterator are cleaned.
	 * 
	 * @throws IteratorException
	 */
	protected abstract void localClean() throws IteratorException;

	
	/* (non-Javadoc)
	 * @see edu.dorvivio.admg.nettraveler.iterator.Iterator#clean()
	 */
	public final void clean() throws IteratorException {
		// localClean runs while the plan and child are still set. Afterwards the state and plan
		// are null, so next throws and getNumResults cannot be called.
		localClean();
		state = null;
		plan.clean();
		plan = null;
		if(childIterator!=null) {
			childIterator.clean();
		}
		childIterator = null;
	}
	
	/** Operation performed as part of the close operation.
	 * Every child iterator will have been closed prior to a localClose call.
	 * 
	 * @throws IteratorException
	 */
	protected abstract void localClose() throws IteratorException;

	/* (non-Javadoc)
	 * @see edu.dorvivio.admg.nettraveler.iterator.Iterator#setLog(org.apache.commons.logging.Log)
	 */
	public final void setLog(Log log) {
		// A null log is ignored and keeps any earlier logger and flags. isDebug is read once here,
		// so a later change of log level is not seen.
		if(log!=null) {
			logger = log;
			logNull = false;
			isDebug = logger.isDebugEnabled();
		}
	}

	/**
	 * @return the childIterator
	 */
	protected final Iterator getChildIterator() {
		return childIterator;
	}

}

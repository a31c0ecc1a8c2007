package edu.dorvivio.admg.nettraveler.iterator;

import edu.dorvivio.admg.nettraveler.schema.Tuple;

import org.apache.commons.logging.Log;

/**
 * Iterator interface contains the required functionalities that are used in the iterator execution model
 * <br><b>Iterator Initialization: </b>Initialize the operator/iterator state. Renew all variables that maintain the state of the iterator.
 * <br><b>GetNext: </b>Produces the next output data of an operator
 * <br><b>CloseIterator: </b>Close the iterator
 * <br><b>CleanUp: </b>cleans the current state of the iterator
 * <br><b>GetState: </b>Return the Iterator state
 */
public interface Iterator {

    /**
     * Shared zero-length result that implementations can return when no tuples remain, instead of
     * allocating a new empty array.
     */
    public static final Tuple[] EMPTY_TUPLES = new Tuple[0];

    /** 
     * Operations to prepare an Iterator for execution
     * @throws IteratorException
     */
    public void open() throws IteratorException;

    /** 
     * Return the next set of result tuples
     * @return an array of Tuples
     * @throws IteratorException
     */
    public Tuple[] next() throws IteratorException;

    /** 
     * Operations to close iterator
     * @throws IteratorException
     */
    public void close() throws IteratorException;

    /** 
     * Operations to cleanup the iterator
     * @throws IteratorException
     */
    public void clean() throws IteratorException;

    /** 
     * Returns the status of the iterator
     */
    public IteratorState getIteratorState();
 
    public void setLog(Log logger);

    /**
     * Batch size: ProjectIterator returns at most this many tuples from one next() call.
     */
    public int getNumResults();

}

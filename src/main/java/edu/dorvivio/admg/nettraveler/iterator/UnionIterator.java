/*
 * Merges the output of several child iterators by draining each child on its own pool thread into
 * a shared buffer that localNext reads from. init makes a pool with one thread per child and sizes
 * the buffer from twice the batch size. localOpen registers one worker thread per child with the
 * buffer and starts it. Each UnionWorker opens, drains, closes and cleans its child on that thread
 * and then unregisters. A failure in a child is kept in childError and raised on the reader's next
 * localNext call.
 */
package edu.dorvivio.admg.nettraveler.iterator;

import edu.dorvivio.admg.nettraveler.plan.Plan;
import edu.dorvivio.admg.nettraveler.schema.Tuple;
import edu.dorvivio.admg.util.BufferContainer;
import edu.dorvivio.admg.util.DataVerify;
import edu.dorvivio.admg.util.thread.ThreadPool;
import edu.dorvivio.admg.util.thread.Worker;
import edu.dorvivio.admg.util.thread.WorkerThread;

public class UnionIterator
    extends AbstractIterator
{
    private Iterator childIter[] = null;
    
    private ThreadPool threadPool = null;
    
    private BufferContainer tupleBuffer = null;
    
    private UnionWorker workers[] = null;
    
    private int numIter;
    
    private int numResults;
    
    private Object[] tuples = null;
    
    // A failure of a child, reported to the reader of the union.
    private volatile Exception childError = null;
    
    public UnionIterator(Plan plan, Iterator[] children)
    {
        super(plan, null);
        DataVerify.VerifyArrayParam("children", children);
        childIter = children;
        
        init();
    }
    
    private void init()
    {
        numIter = childIter.length;
        // One pool thread for each child, so all children are drained at the same time.
        threadPool = new ThreadPool(WorkerThread.class, numIter);
        tupleBuffer = new BufferContainer(getNumResults() * 2);
    }
    
    /**
     * @see edu.dorvivio.admg.nettraveler.iterator.Iterator#open()
     */
    protected void localOpen()
        throws IteratorException
    {
        workers = new UnionWorker[numIter];
        WorkerThread t;
        for (int i = 0; i < numIter; i++)
        {
            t = (WorkerThread)threadPool.getThreadInstance();
            // Each thread is registered with the buffer before its worker starts, so all of its
            // adds come from a registered thread.
            tupleBuffer.register(t);
            workers[i] = new UnionWorker(t, childIter[i], tupleBuffer);
            t.setWorker(workers[i]);
            t.startWork();
        }
        t = null;
    }
    
    /**
     * @see edu.dorvivio.admg.nettraveler.iterator.Iterator#next()
     */
    protected Tuple[] localNext()
        throws IteratorException
    {
        numResults = getNumResults();
        tuples = tupleBuffer.getArray(numResults);
        // The check comes after the buffer is read, so a failure recorded meanwhile is raised and
        // the tuples just read are not returned.
        if (childError != null)
        {
            throw new IteratorException(childError.toString(), childError);
        }
        if (tuples.length < 1)
        {
            return EMPTY_TUPLES;
        }
        // The buffer returns Object[], which cannot be cast to Tuple[], so each element is cast
        // and copied.
        childTuples = new Tuple[tuples.length];
        for (int i = 0; i < childTuples.length; i++)
        {
            childTuples[i] = (Tuple)tuples[i];
        }
        return childTuples;
    }
    
    /**
     * @see edu.dorvivio.admg.nettraveler.iterator.Iterator#close()
     */
    protected void localClose()
        throws IteratorException
    {
        // Only worker references are dropped here; the threads are stopped in localClean through
        // the pool.
        for (int i = 0; i < workers.length; i++)
        {
            workers[i] = null;
        }
        workers = null;
    }
    
    /**
     * @see edu.dorvivio.admg.nettraveler.iterator.Iterator#clean()
     */
    protected void localClean()
        throws IteratorException
    {
        childIter = null;
        threadPool.stop();
        threadPool = null;
        tupleBuffer.clear();
        tupleBuffer = null;
        workers = null;
        tuples = null;
    }
    
    private class UnionWorker
        implements Worker
    {
        private Iterator iter = null;
        
        private BufferContainer buffer = null;
        
        private Thread thread = null;
        
        UnionWorker(Thread t, Iterator iter, BufferContainer buffer)
        {
            DataVerify.VerifyObjectParam("t", t);
            DataVerify.VerifyObjectParam("iter", iter);
            DataVerify.VerifyObjectParam("buffer", buffer);
            thread = t;
            this.iter = iter;
            this.buffer = buffer;
        }
        
        /**
         * @see edu.dorvivio.admg.util.thread.Worker#doWork()
         */
        public void doWork()
        {
            try
            {
                // The worker owns its child's whole lifecycle: open, drain, close and clean all
                // run on this thread.
                iter.open();
                Tuple tuples[] = null;
                do
                {
                    tuples = iter.next();
                    if (tuples.length > 0)
                    {
                        // Only non-empty batches are added, and an empty batch ends the loop.
                        buffer.add(tuples, thread);
                    }
                }while (tuples.length > 0);
                tuples = null;
                iter.close();
                iter.clean();
            }
            catch (Exception e)
            {
                // An exception ends this child's draining, and its close and clean calls are
                // skipped.
                childError = e;
            }
            finally
            {
                // The thread is unregistered whether draining succeeded or failed.
                buffer.unRegister(thread);
                iter = null;
                buffer = null;
                thread = null;
            }
        }
    }
}

/*
 * Drains one child iterator on a worker thread, adding each non-empty tuple batch to a shared
 * BufferContainer tagged with the owning thread. An empty batch from next() ends the loop. An
 * IteratorException is stored so that the consuming thread can rethrow it.
 */
package edu.dorvivio.admg.util.hash;

import edu.dorvivio.admg.nettraveler.iterator.Iterator;
import edu.dorvivio.admg.nettraveler.iterator.IteratorException;
import edu.dorvivio.admg.nettraveler.schema.Tuple;
import edu.dorvivio.admg.util.BufferContainer;
import edu.dorvivio.admg.util.thread.Worker;

import org.apache.commons.logging.Log;

public class ExchangeProducerWork implements Worker {

	private BufferContainer buffer=null;
	private Thread myThread = null;
	private Iterator producer=null;
	private Tuple[] readTuple = null;
	/**
	 * Volatile because the worker thread writes it and another thread reads it through getError().
	 */
	private volatile IteratorException error = null;

	private Log logger = null;
	
	private boolean logNull = true;
	private boolean isDebug = false;
	private static final String classId = ExchangeProducerWork.class.getName();
	
	public ExchangeProducerWork(Thread parent, BufferContainer buffer, Iterator child){
		this.buffer=buffer;
		this.producer=child;
		this.myThread = parent;
	}
	
	@Override
	public void doWork() {
		try {
			do{
				readTuple = producer.next();
				if(readTuple.length>0){
					buffer.add(readTuple,myThread);
				}
			}while(readTuple.length>0);
			
		} catch (IteratorException e) {
			error = e;
			if(!logNull && isDebug)
				logger.error(new StringBuilder(classId).append("Error at getting tuples from iterator ")
						.append(producer.getClass().getName()).toString());
		}finally{
			// Runs after both a normal finish and a failure, so this producer is always
			// unregistered from the buffer.
			buffer.unRegister(myThread);	//indicates that thread finished
		}
	}

	/** Returns the failure of the child iterator, or null if it produced all its tuples. */
	IteratorException getError() {
		return error;
	}

}

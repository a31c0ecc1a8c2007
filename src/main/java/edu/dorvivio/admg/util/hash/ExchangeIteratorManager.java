package edu.dorvivio.admg.util.hash;

import edu.dorvivio.admg.nettraveler.iterator.Iterator;
import edu.dorvivio.admg.nettraveler.iterator.IteratorException;
import edu.dorvivio.admg.util.BufferContainer;
import edu.dorvivio.admg.util.thread.ThreadPool;
import edu.dorvivio.admg.util.thread.WorkerThread;

import java.util.List;

import org.apache.commons.logging.Log;

/**
 * Class that takes care of managing the parallel part of the Exchange Iterator for the materialized 
 * version.
 * 
 *
 */
public class ExchangeIteratorManager{
	
	private BufferContainer buffer = null;
	private Iterator[] children = null;
	private ThreadPool threadPool = null;
	private ExchangeProducerWork[] works = null;
	private Log logger = null;
	
	private boolean logNull = true;
	private boolean isDebug = false;
	private static final String classId = ExchangeIteratorManager.class.getName();
	
	public ExchangeIteratorManager(BufferContainer buffer, Iterator[] children){
		this.buffer=buffer;
		this.children=children;
		// One pool thread per child iterator.
		threadPool = new ThreadPool(WorkerThread.class, this.children.length);
	}
	
/*=====================
 *  Public Methods
 =====================*/
	/**
	 * Method that initializes the part of the iterator that is parallel.
	 * @throws IteratorException if a child iterator cannot be opened
	 */
	public void initialize() throws IteratorException{
		WorkerThread thread = null;
		works = new ExchangeProducerWork[children.length];
		for(int i=0; i<children.length;i++){
			// The pool holds exactly children.length threads, so this loop takes each one once
			// without waiting.
			thread = (WorkerThread)threadPool.getThreadInstance();
			// If open throws, the threads started for earlier children are already registered and
			// running.
			children[i].open();			//initializes the children
			works[i] = new ExchangeProducerWork(thread, buffer,children[i]);
			thread.setWorker(works[i]);
			// Must come before startWork. add rejects unregistered threads, and readers stop
			// waiting only after every registered producer unregisters.
			buffer.register(thread);		// indicates how many threads will be working
			thread.startWork();
		}
		
		thread=null;
	}
	
	/**
	 * Method to retrieve the results from our parallel data execution.
	 * @param numResults number of tuples to retrieve
	 * @return a list of tuples
	 * @throws IteratorException if a child iterator failed while producing tuples
	 */
	public List<Object> getResults(int numResults) throws IteratorException{	
		// Blocks until numResults tuples arrive or all producers finish. An empty list means every
		// child ended.
		List<Object> results = buffer.getList(numResults);
		for(int i=0; i<works.length; i++){
			// Errors are checked after the fetch, so tuples fetched in this call are dropped when
			// one is thrown. The first failing child, in child order, wins.
			if(works[i].getError() != null)
				throw works[i].getError();
		}
		return results;
	}
	
	/**
	 * Method to close all children iterators.
	 */
	public void close(){
		for(int i=0; i<children.length; i++){
			try {
				children[i].close();
			} catch (IteratorException e) {
				// Close failures are logged only when a debug-enabled logger was set; otherwise
				// they are ignored.
				if(!logNull && isDebug)
					logger.error(classId+"Children iterators already closed");
			}
		}
		// Threads are stopped only after every child has been closed.
		threadPool.stop();
	}
	
	public void setLogger(Log newLogger){
		// A null logger is ignored and the previous one kept. The debug flag is read once, here.
		if(newLogger!=null){
			this.logger = newLogger;
			logNull=false;
			isDebug=logger.isDebugEnabled();
		}
	}
}

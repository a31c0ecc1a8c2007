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
	private Log logger = null;
	
	private boolean logNull = true;
	private boolean isDebug = false;
	private static final String classId = ExchangeIteratorManager.class.getName();
	
	public ExchangeIteratorManager(BufferContainer buffer, Iterator[] children){
		this.buffer=buffer;
		this.children=children;
		threadPool = new ThreadPool(WorkerThread.class, this.children.length);
	}
	
/*=====================
 *  Public Methods
 =====================*/
	/**
	 * Method that initializes the part of the iterator that is parallel.
	 */
	public void initialize(){
		WorkerThread thread = null;
		for(int i=0; i<children.length;i++){
			thread = (WorkerThread)threadPool.getThreadInstance();
			try {
				children[i].open();			//initializes the children
			} catch (IteratorException e) {
				e.printStackTrace();
			}
			thread.setWorker(new ExchangeProducerWork(thread, buffer,children[i]));
			buffer.register(thread);		// indicates how many threads will be working
			thread.startWork();
		}
		
		thread=null;
	}
	
	/**
	 * Method to retrieve the results from our parallel data execution.
	 * @param numResults number of tuples to retrieve
	 * @return a list of tuples
	 */
	public List<Object> getResults(int numResults){	
		return buffer.getList(numResults);
	}
	
	/**
	 * Method to close all children iterators.
	 */
	public void close(){
		for(int i=0; i<children.length; i++){
			try {
				children[i].close();
			} catch (IteratorException e) {
				if(!logNull && isDebug)
					logger.error(classId+"Children iterators already closed");
			}
		}
		threadPool.stop();
	}
	
	public void setLogger(Log newLogger){
		if(newLogger!=null){
			this.logger = newLogger;
			logNull=false;
			isDebug=logger.isDebugEnabled();
		}
	}
}

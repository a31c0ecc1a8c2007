/*
 * A pool thread that runs the Worker given through setWorker, which must be set before startWork.
 */
package edu.dorvivio.admg.util.thread;

public class WorkerThread extends WorkThread{
	private Worker worker=null;

	public void work() {
		worker.doWork();
	}
	
	public void setWorker(Worker worker){
		this.worker=worker;
	}
}

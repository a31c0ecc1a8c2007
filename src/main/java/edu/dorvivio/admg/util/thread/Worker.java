/*
 * A task that a WorkerThread runs each time it is started.
 */
package edu.dorvivio.admg.util.thread;

public interface Worker {
	public void doWork();
}

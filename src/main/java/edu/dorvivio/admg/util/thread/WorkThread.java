/*
 * A thread that starts itself when built, sleeps until startWork marks it ready, runs work once,
 * then clears the flag and hands itself back to its pool.
 */
package edu.dorvivio.admg.util.thread;

public abstract class WorkThread extends Thread {

	private ThreadPool threadPool = null;
	private volatile boolean isReady = false;
	private volatile boolean doRun = true;

	public WorkThread() {
		this.start();
	}

	private synchronized void syncWait() throws InterruptedException {
		if (!isReady)
			wait();	
	}
	
	public void run() {
		while (doRun) {
			while (!isReady) {
				try {
					syncWait();
				} catch (InterruptedException e) {
				}
			}

			if (!doRun)
				return;

			work();

			isReady = false;

			if (threadPool != null)
				threadPool.addToPool(this);
		}
	}

	public abstract void work();

	public synchronized void startWork() {
		isReady = true;
		notifyAll();
	}

	void setThreadPool(ThreadPool threadPool) {
		this.threadPool = threadPool;
	}

	synchronized void stopThread() {
		doRun = false;
		// isReady is also set so that a thread waiting in syncWait wakes, sees doRun is false and
		// returns without calling work.
		isReady = true;
		notifyAll();
	}
}

package edu.dorvivio.admg.util.thread;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ThreadPool {

	private static ThreadPool SINGLETON = null;
	private List<WorkThread> threads;
	private int current;
	private int capacity;
	private Set<String> threadId;

	public static ThreadPool getInstance(){
		if (SINGLETON==null)
			SINGLETON = new ThreadPool(WorkerThread.class, 1);
		return SINGLETON;
	}
	
	protected ThreadPool(Class threadClass, int numThreads) {
		if (numThreads < 1)
			throw new IllegalArgumentException("numThreads cannot be less than 1");

		try {
			threads = new ArrayList<WorkThread>(numThreads);
			threadId = new HashSet<String>();
			for (int i = 0; i < numThreads; i++) {
				WorkThread thread = (WorkThread) threadClass.newInstance();
				thread.setThreadPool(this);
				threadId.add(thread.toString());
				threads.add(thread);
			}

			capacity = numThreads;
			current = 0;

		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		}
	}

	public synchronized WorkThread getThreadInstance() {
		// Block until a pooled thread has been handed back
		while (current == capacity) {
			try {
				this.notifyAll();
				this.wait();
			} catch(Exception e){}
		}
		
		this.notifyAll();
		if(threads.isEmpty())
			return null;
		return threads.get(current++);
	}

	synchronized void addToPool(WorkThread wt) {
		if (threadId.contains(wt.toString()))
			current--;
		this.notifyAll();
	}
	
	public synchronized void stop() {
		while (!threads.isEmpty()) {
				WorkThread thread = threads.remove(0);
				thread.stopThread();
		}
		this.notifyAll();
	}

	public int getCapacity() {
		return capacity;
	}
}

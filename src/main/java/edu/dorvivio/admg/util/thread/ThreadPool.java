package edu.dorvivio.admg.util.thread;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implementation of a thread pool. At creation, the pool initializes all the
 * specified WorkThreads. The pool acts as monitor for all the threads.
 */
public class ThreadPool {
	/**
	 * Shared pool of a single WorkerThread, created on first use.
	 */
	private static ThreadPool SINGLETON = null;
	private List<WorkThread> threads; // Collection to track threads.
	/**
	 * Threads before index current are handed out; those from current on are free.
	 */
	private int current; // Index to the next thread to be acquired.
	private int capacity;
	// Contains threads.get(i).toString() so membership can be checked without
	// walking the thread list.
	private Set<String> threadId; // Collection of toString of threads.

	public static synchronized ThreadPool getInstance(){
		if (SINGLETON==null)
			SINGLETON = new ThreadPool(WorkerThread.class, 1);
		return SINGLETON;
	}

	/**
	 * Constructor for Thread pool. Instantiates the object.
	 * 
	 * @param threadClass
	 *            The class that instantiates the WorkThread object.
	 * @param numThreads
	 *            Maximum capacity of the pool.
	 */
	public ThreadPool(Class threadClass, int numThreads) {
		if (numThreads < 1)
			throw new IllegalArgumentException("numThreads cannot be less than 1");

		try {
			this.threads = new ArrayList<WorkThread>(numThreads);
			this.threadId = new HashSet<String>();
			for (int i = 0; i < numThreads; i++) {
				// Needs a public no-arg constructor. WorkThread starts itself there, so every pool
				// thread is already running and idle.
				WorkThread thread = (WorkThread) threadClass.newInstance();
				thread.setThreadPool(this);
				this.threadId.add(thread.toString());
				this.threads.add(thread);
			}
			this.capacity = numThreads;
			this.current = 0;
		} catch (IllegalAccessException e) {
			// Reflection failures are rethrown unchecked.
			throw new RuntimeException(e);
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Collect the next available thread. Return null if thread pool is empty.
	 * Wait if pool is full of acquired threads.
	 */
	public synchronized WorkThread getThreadInstance() {
		// Waits while every thread is handed out. Interrupts are swallowed and the wait resumes.
		while (this.current == this.capacity) {
			try {
				this.notifyAll();
				this.wait();
			} catch (Exception e) {
			}
		}
		this.notifyAll();
		// After stop() empties the list, null is returned whenever the counter still allows a
		// slot.
		if (this.threads.isEmpty())
			return null;
		return this.threads.get(this.current++);
	}

	/**
	 * Return a thread to the pool if it belongs to this pool. Notify all
	 * threads.
	 */
	synchronized void addToPool(WorkThread wt) {
		// Only this pool's own threads, matched by toString(), change the counter. Any other
		// thread only triggers the notify.
		if (this.threadId.contains(wt.toString())) {
			// Example: threads t0, t1, t2 with current 2. When t0 returns, current becomes 1 and
			// the list becomes t1, t0, t2, so t0 is handed out next.
			this.current--;
			// the freed thread goes just past the acquired ones, to be handed out next
			if (this.threads.remove(wt))
				this.threads.add(this.current, wt);
		}
		this.notifyAll();
	}

	/**
	 * Shutdowns all the threads. Empties the pool.
	 */
	public synchronized void stop() {
		// stopThread wakes each thread so its run loop exits.
		while (!this.threads.isEmpty()) {
			WorkThread thread = this.threads.remove(0); // Remove from pool.
			thread.stopThread();
		}
		this.notifyAll();
	}
	
	public int getCapacity() {
		// Fixed at construction; stop() does not change it.
		return capacity;
	}
}

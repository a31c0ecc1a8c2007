/*
 * Sorts query tasks into five priority buckets behind one shared, lazily created instance.
 * Producers call addQueryTask; consumers block in getQueryTask, then take from the highest
 * non-empty bucket. One pending counter across all buckets drives the waiting. After clear, every
 * waiter gets null, and a later getInstance builds a fresh instance.
 */
package edu.dorvivio.admg.nettraveler.service;

import edu.dorvivio.admg.nettraveler.service.query.QueryStatus;
import edu.dorvivio.admg.util.DataVerify;
import edu.dorvivio.admg.util.Priority;
import edu.dorvivio.admg.util.PriorityQueue;
import edu.dorvivio.admg.util.Queue;

import java.util.HashMap;
import java.util.Map;

public final class PriorityQueueManager {

	private static PriorityQueueManager SINGLETON = null;
	private Map<Priority,Queue<QueryStatus>> queues;
	
	/**
	 * Task count across all buckets; getQueryTask waits while it is zero.
	 */
	private int pending = 0;
	/**
	 * Set false by clear, so getQueryTask returns null instead of a task.
	 */
	private boolean valid = true;
	
	private PriorityQueueManager() {
		initialize();
	}
	
	public static synchronized PriorityQueueManager getInstance() {
		
		if (SINGLETON == null) {
			SINGLETON = new PriorityQueueManager();
		}
		return SINGLETON;
	}
	
	private void initialize() {
		queues = new HashMap<Priority, Queue<QueryStatus>>();
		queues.put(Priority.HIGH, new PriorityQueue<QueryStatus>(Priority.HIGH));
		queues.put(Priority.MEDIUM_HIGH,new PriorityQueue<QueryStatus>(Priority.MEDIUM_HIGH));
		queues.put(Priority.MEDIUM,new PriorityQueue<QueryStatus>(Priority.MEDIUM));
		queues.put(Priority.LOW_MEDIUM,new PriorityQueue<QueryStatus>(Priority.LOW_MEDIUM));
		queues.put(Priority.LOW,new PriorityQueue<QueryStatus>(Priority.LOW));
		valid = true;
	}
	
	public synchronized void addQueryTask(QueryStatus query) {
		
		int priority = query.getPriority();
		Queue<QueryStatus> q;
		
		// Buckets cover ranges of ten: for example, 35 goes to MEDIUM_HIGH and 41 or more to HIGH.
		// Anything 10 or below, negatives included, goes to LOW.
		if (priority > 40) {
			q = queues.get(Priority.HIGH);
		}
		else if (priority > 30 && priority <= 40) {
			q = queues.get(Priority.MEDIUM_HIGH);
		}
		else if (priority > 20 && priority <= 30) {
			q = queues.get(Priority.MEDIUM);
		}
		else if (priority > 10 && priority <= 20) {
			q = queues.get(Priority.LOW_MEDIUM);
		}
		else {
			q = queues.get(Priority.LOW);
		}
		q.add(query);
		pending++;
		// Wakes threads blocked in getQueryTask.
		this.notifyAll();
	}
	
	public synchronized QueryStatus getQueryTask() {

		// The loop re-checks after every wakeup and swallows interrupts, so only a pending count
		// above zero ends the wait.
		while (!hasPendingTasks()) {
			try {
				this.wait();
			}
			catch (Exception e) {
				/* It is likely it was awakened.*/
			}
		}
		if (!valid)
			return null;
		
		Queue q = queues.get(Priority.HIGH);
		
		if (!q.isEmpty()) {
			pending--;
			this.notifyAll();
			return (QueryStatus) q.remove();
		}
		
		q = queues.get(Priority.MEDIUM_HIGH);

		if (!q.isEmpty()) {
			pending--;
			this.notifyAll();
			return (QueryStatus) q.remove();
		}
		
		q = queues.get(Priority.MEDIUM);
		
		if (!q.isEmpty()) {
			pending--;
			this.notifyAll();
			return (QueryStatus) q.remove();
		}
		
		q = queues.get(Priority.LOW_MEDIUM);
		
		if (!q.isEmpty()){
			pending--;
			this.notifyAll();
			return (QueryStatus) q.remove();
		}
		
		// Reached only when the four higher buckets are empty.
		q = queues.get(Priority.LOW);
		pending--;
		return (QueryStatus) q.remove();
	}
	
	public synchronized boolean hasPendingTasks() {
		if (pending > 0)
			return true;
		return false;
	}
	
	public synchronized int totalPendingTasks() {
		return pending;
	}
	
	public synchronized int pendingTasks(Priority priority) {
		
		DataVerify.VerifyObjectParam("priority",priority);
		Queue q = queues.get(priority);
		return q.size();
	}
	
	public synchronized void clear() {
		queues.clear();
		queues = null;
		SINGLETON = null;
		valid = false;
		// Forces hasPendingTasks true, so blocked consumers leave the wait loop and return null.
		pending = 1;
		notifyAll();
	}
}

package edu.dorvivio.admg.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Represents a synchronized container used to hold results from concurrent
 * threads that produce information for the Information Clients. This class
 * only handles <code>Object</code> elements, but the sender class that is 
 * the Worker, should know how to cast them properly. It is allowed to add 
 * objects of the same type from the one on the Information Client Class.
 * It is a thread-safe class, where different threads can add elements to 
 * the container, while one or more entities are able to read results from 
 * the container. It also determines which entities add elements to the container
 * given the fact that they should register before hand.
 */
public final class BufferContainer {
	/**
	 * Returned whenever nothing is available, so every empty result is this same zero-length
	 * array.
	 */
	private final static Object[] EMPTY_OBJECTS = new Object[0]; 
	/**
	 * Maximum size of the container. 100 is the default. If initialized using the
	 * default constructor.
	 */
	public static final int DEFAULT_CAPACITY = 100;

	private int capacity = DEFAULT_CAPACITY;
	private static final int DEFAULT_THREADS = 25;
	private List<Object> buffer;
	private Set<String> registeredThreads;
	/**
	 * Scratch field written by both add(List) and getArray. An array already returned to a caller
	 * is not affected when the field is later reassigned.
	 */
	private Object []result;
	/**
	 * True while a reader waits in getArray. A writer blocked on a full buffer uses it to wake
	 * that reader.
	 */
	private boolean reading = false;
	
	/**
	 * Default constructor. Calls the class constructor using the default
	 * container capacity. The default capacity is 100.
	 */
	public BufferContainer() {
		initialize(DEFAULT_CAPACITY);
	}
	
	/**
	 * Class constructor. User specifies the initial capacity. A capacity
	 * less than one falls back to the default capacity.
	 * 
	 * @param cap	The capacity of the container. Maximum of objects to hold.
	 */
	public BufferContainer(int cap) {
		initialize(cap);
	}
	
	private void initialize(int capacity) {
		this.capacity = capacity; 
		
		// Capacity 0 or -5 becomes 100.
		if(this.capacity < 1) {
			this.capacity = DEFAULT_CAPACITY;
		}
		
		buffer = new ArrayList<Object>(this.capacity);
		// Threads are keyed by Thread.toString(), so two threads with equal name, priority and
		// group count as one registration.
		registeredThreads = new HashSet<String>(DEFAULT_THREADS);
	}
	
	/**
	 * Retrieves a maximum of the given number of elements as a list 
	 * using the contents in the buffer queue. A quantity greater than
	 * the capacity is limited to the capacity.
	 * The values are removed as they are returned. The method will block 
	 * until either the number is reached or no registered threads remain.
	 *
	 * @param num The desired num of elements. Condition that provokes return.
	 * 
	 * @return A list with the required number of elements or an empty list.
	 */
	public synchronized List<Object> getList (int num) {
		Object [] result = getArray (num);
		// Arrays.asList gives a fixed-size view. Calling add or remove on the returned list throws
		// UnsupportedOperationException.
		return Arrays.asList(result);
	}
		
	/**
	 * Retrieves a maximum of the given number of elements as an array 
	 * using the contents in the buffer queue. A quantity greater than
	 * the capacity is limited to the capacity.
	 * The values are removed as they are returned. The method will block 
	 * until either the number is reached or no registered threads remain.
	 *
	 * @param n The desired quantify. Condition that provokes return.
	 * 
	 * @return An array with up to n elements in insertion order.
	 */
	public synchronized Object[] getArray (int n) {
		DataVerify.VerifyIntegerParam("n", n, 1);
		
		int num;
		// Example: n = 250 with capacity 100 waits for at most 100 elements. Waiting for more
		// could never end, since the buffer never holds more than capacity.
		num = (n < capacity) ? n:capacity; 
		reading = true;
		
		// Waits until enough elements are buffered or every producer has unregistered. Interrupts
		// and other exceptions are swallowed and the wait resumes.
		while ((size() < num) && hasActiveThreads()) {
			try {
				wait();
			} catch (Exception e) {}
		}
		
		reading = false;
		
		// Since num >= 1, an empty buffer here means no producers remain and nothing is left: the
		// end-of-data signal.
		if (isEmpty()) {
			return EMPTY_OBJECTS;
		}
		
		// Fewer than num remain only after producers have finished. Example: asking for 10 with 4
		// left returns 4.
		num = (num < buffer.size()) ? num: buffer.size();
		result = new Object[num]; 
		
		for (int i=0; i<num; i++) {
			// Taking from index 0 keeps insertion order.
			result[i] = buffer.remove(0);
		}
		
		// Wakes writers blocked on a full buffer.
		notifyAll();
		return result;
	}
	
	/**
	 * Adds S number of objects to the container, where the given list 
	 * is of size S. Represents the results of a series of conModules. 
	 * Blocking if the container has reached maxSize, when calling.
	 * 
	 * @param obj	The list of objects to append to the buffer.
	 * @param thread	The thread that is adding the elements. Must be 
	 * 					registered at the moment of adding.
	 */
	public synchronized void add (List<Object> obj, Thread thread) {
		DataVerify.VerifyObjectParam("objects", obj);
		// Copies the list into an array so both add overloads share one path.
		result = new Object[obj.size()];
		
		for (int i=0; i<result.length; i++) {
			result[i] = obj.get(i);
		}
		
		addObjects(result, thread);
	}
	
	/**
	 * Adds S number of objects to the container, where the given array is 
	 * of length S. Represents the results of a series of conModules. 
	 * Blocking if the container has reached maxSize, when calling.
	 * 
	 * @param objects	The array of objects to append to the buffer.
	 * @param thread	The thread that is adding the elements. Must be 
	 * 					registered at the moment of adding.
	 */
	public synchronized void add(Object [] objects, Thread thread) {
		addObjects(objects, thread);
	}
	
	private void addObjects(Object [] objects, Thread thread) {
		// An empty batch returns before the registration check, so it never throws for an
		// unregistered thread.
		if (objects.length < 1) {
			return;
		}
		
		DataVerify.VerifyArrayParam("objects", objects);
		DataVerify.VerifyObjectParam("thread", thread);
		
		// Only registered threads may add. Identity is by toString().
		if (!registeredThreads.contains(thread.toString())) {
			throw new IllegalArgumentException("Thread is not registered with the container");
		}
		
		// Elements go in one at a time. A batch larger than the free space is split: the writer
		// waits mid-batch, releasing the monitor, so readers and other writers can interleave.
		for (int i=0; i<objects.length; i++) {
			while (size() == capacity) {
				try {
					// Without this wake, a waiting reader and a writer blocked on a full buffer
					// would wait on each other forever.
					if (reading) {
						notifyAll();
					}
					
					wait();
					
				} catch (Exception e) {}
			}
			
			buffer.add(objects[i]);
		}
		
		// Wakes a reader waiting for the requested count.
		notifyAll();
	}
	
	/**
	 * Access method used to register the given thread with the 
	 * container, as one of the generators for information. The thread 
	 * will be able to append information to this container.
	 * 
	 * @param thread The Thread to add.
	 */
	public synchronized void register(Thread thread) {
		registeredThreads.add(thread.toString());
	}
	
	/**
	 * Removes a given thread from the container. The thread will no longer
	 * be able to add elements to the container, and will no longer be 
	 * taken into account when the getArray method or add method is
	 * called.
	 * 
	 * @param thread the Thread to remove 
	 */
	public synchronized void unRegister(Thread thread) {
		registeredThreads.remove(thread.toString());
		// Wakes readers so they can return once no producers remain.
		notifyAll();
	}
	
	/**
	 * Can be used at any time to find out if the buffer is empty or 
	 * not. 
	 * 
	 * @return	true if the buffer does not have any elements, and false if 
	 * 			it has one or more elements.
	 */
	public synchronized boolean isEmpty () {
		return buffer.isEmpty();
	}
	
	/**
	 * Return the number of elements in the container.
	 * 
	 * @return An integer type with the size of the container.
	 */
	public synchronized int size() {
		return buffer.size();
	}
	
	/**
	 * Clean the container, removing all currently existing elements.
	 */
	public synchronized void clear() {
		buffer.clear();
		// Wakes writers blocked on a full buffer.
		notifyAll();
	}
	
	/**
	 * Returns the number of threads currently registered as
	 * result generators for the container.
	 * 
	 * @return	The number of registered threads.
	 */
	public synchronized int activeThreads() {
		return registeredThreads.size();
	}
	
	/**
	 * Method to determine if the container has any active threads.
	 * This is according as the method has a registered thread as 
	 * a result generator for the container. Determines the execution
	 * of the methods that are blocked waiting for there to be at least
	 * one registered to keep waiting.
	 * 
	 * @return	true if there is at least one registered thread and false
	 * 	if there isn't. 
	 */
	public synchronized boolean hasActiveThreads() {
		return registeredThreads.isEmpty() ? false:true;
	}
	
	/**
	 * Retrieves the maximum container capacity.
	 * 
	 * @return The maxSize of the array queue.
	 */
	public final int getCapacity () {
		// Not synchronized; capacity is only assigned during construction.
		return capacity;
	}
}

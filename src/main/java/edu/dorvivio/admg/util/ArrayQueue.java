package edu.dorvivio.admg.util;

import java.util.ArrayDeque;

/**
 * A first-in first-out queue backed by a growable array. It is not
 * synchronized: callers that share it must synchronize on their own.
 * 
 * @param <E>	The type of the elements in the queue
 */
public class ArrayQueue<E> extends ArrayDeque<E> implements Queue<E> {
	private static final long serialVersionUID = 1L;

	/**
	 * Creates an empty queue with the default initial capacity.
	 */
	public ArrayQueue() {
		super();
	}

	/**
	 * Creates an empty queue that holds initialCapacity elements before growing.
	 * 
	 * @param initialCapacity	The initial capacity of the queue
	 */
	public ArrayQueue(int initialCapacity) {
		// This is only a starting size; ArrayDeque grows past it.
		super(initialCapacity);
	}

	/**
	 * Inserts the element at the tail of the queue.
	 * 
	 * @param obj	The element to insert
	 * @return true
	 */
	public boolean insert(E obj) {
		// ArrayDeque.add throws NullPointerException on a null element, so this never returns
		// false.
		return add(obj);
	}
}

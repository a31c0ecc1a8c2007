package edu.dorvivio.admg.util;

import java.util.NoSuchElementException;

/**
 * A queue that hands out its greatest element first, according to the
 * elements' natural ordering.
 * 
 * @param <E>	The type of the elements in the queue
 */
public class PriorityQueue<E extends Comparable<? super E>> extends Heap<E> implements Queue<E> {

	/**
	 * Creates an empty queue for the given priority.
	 * 
	 * @param priority	The priority this queue serves (its manager keys the queue by it)
	 */
	public PriorityQueue(Priority priority) {
		super();
	}

	/** {@inheritDoc} */
	public boolean insert(E obj) {
		return pushHeap(obj);
	}

	/**
	 * Removes and returns the greatest element.
	 * 
	 * @return the greatest element
	 * @throws NoSuchElementException if the queue is empty
	 */
	public E remove() {
		if (isEmpty())
			throw new NoSuchElementException("The queue is empty");
		return popHeap();
	}
}

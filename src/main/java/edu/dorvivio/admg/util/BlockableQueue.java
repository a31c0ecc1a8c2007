package edu.dorvivio.admg.util;

import java.util.Collection;

/**
 * Defines the interface that a Blocking Priority Queue is to implement.
 * Adds the concept of blocking, giving the queue to block on the insertion
 * and removal of elements. It also implements the concept of a maximum 
 * capacity, to prevent unlimited growth of the queue.
 * 
 * @param <E>	The type of element to be managed by this collection.
 */
public interface BlockableQueue<E> extends Queue<E> {
	
	/**
	 * Blocks the thread until room is available in the queue and then
	 * inserts the element.
	 * 
	 * @param obj The object to insert to the queue
	 * @return	true if successful, false if not.
	 */
	public boolean insert (E obj);
	
	/**
	 * Adds all of the elements in the specified collection to this collection
	 * (optional operation).
     * The behavior of this method is undefined if the specified collection is
     * modified while the operation is in progress.  (This implies that the
     * behavior of this call is undefined if the specified collection is this collection, and this collection is nonempty.)
	 * 
	 * @param c The Collection to insert all elements
	 * @return	true if successful, false id not.
	 * @throws	UnsupportedOperationException - if the addAll operation
     * 		is not supported by this collection
     * @throws	ClassCastException - if the class of an element of the specified
     * 		collection prevents it from being added to this collection
     * @throws	NullPointerException - if the specified collection is null
     * @throws	IllegalArgumentException - - if some property of an element of the
     * 		specified collection prevents it from being added to this collection
     * @throws	IllegalStateException - if not all the elements can be added at this time
     * 		due to insertion restrictions
	 */
	public boolean addAll(Collection<? extends E> c);
	
	/**
	 * Blocks until there is an element to remove, and then removes and
	 * returns the element in the head of the queue. If not successful or
	 * removal cannot be implemented, error will be thrown.
	 * 
	 * @return minimum element of the queue
	 * @throws NoSuchElementException - if this queue is empty
	 */
	public E remove();
	
	/**
	 * Returns the max number of elements the queue can hold.
	 * @return Maximum capacity of the queue.
	 */
	public int capacity();
	
}

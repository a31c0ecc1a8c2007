package edu.dorvivio.admg.util;

import java.util.Collection;

/**
 * Definition of the required operations that a queue is to implement
 * It is specialized on the concept defined by it within the Collection
 * interface. It adds an extra method to the Collection behavior, insert,
 * that inserts an element into the queue. It is a variant of Collection and 
 * Iterator interface. 
 * 
 * @param <E>	The type of the elements that the queue will be using
 */
public interface Queue<E> extends Collection<E> {
	
	/**
	 * Inserts the element into the queue.
	 *
	 * @param obj The object type to insert into the queue.
	 */
	public boolean insert (E obj);
	
	/**
	 * Inserts the element into the queue.
	 *
	 * @param obj The object type to insert into the queue.
	 */
	public boolean add (E obj);
	
	/**
	 * Adds all of the elements in the specified collection to this collection
	 * (optional operation).
     * The behavior of this method is undefined if the specified collection is
     * modified while the operation is in progress.  (This implies that the
     * behavior of this call is undefined if the specified collection is this 
     * collection, and this collection is nonempty.)
	 * 
	 * @param c The Collection to insert all elements
	 * @return	true if successful, false id not.
	 * @throws	UnsupportedOperationException - if the addAll operation
     * 		is not supported by this collection
     * @throws	ClassCastException - if the class of an element of the specified
     * 		collection prevents it from being added to this collection
     * @throws	NullPointerException - if the specified collection is null
     * @throws	IllegalArgumentException - if some property of an element of the
     * 		specified collection prevents it from being added to this collection
     * @throws	IllegalStateException - if not all the elements can be added at this time
     * 		due to insertion restrictions
	 */
	public boolean addAll(Collection<? extends E> c);
	
	/**
	 * Retrieves and removes the head of this queue. This method differs 
	 * from poll only in that it throws an exception if this queue is empty.
	 * 
     * @return the head of this queue
     * @throws NoSuchElementException if this queue is empty
	 */
	public E remove ();
	
	/**
	 * Removes an object that is in the queue, or one 
	 * of the sub-collections.
	 * 
	 * @param obj The object to remove it from the queue.
	 * @return true if the object was removed, and false if it wasn't present
	 */
	public boolean remove (Object obj);
	
	/**
	 * Removes a collection from the queue, given that all of 
	 * its elements exist already on the queue. Basically performs
	 * an exclusive OR operation with a sub-collection.
	 * 
	 * @param c The Collection to remove all elements
	 * @return	true if successful, false id not.
	 * @throws	UnsupportedOperationException - if the removeAll operation
     * 		is not supported by this collection
     * @throws	ClassCastException - if the class of an element of this collection
     * 		is incompatible with the specified collection
     * @throws	NullPointerException - if the specified collection is null
     * @throws	IllegalStateException - if not all the elements can be added at this time
     * 		due to insertion restrictions
	 */
	public boolean removeAll(Collection<?> c);
	
	/**
	 * Retains all of the elements of the Collection on the queue,
	 * simply basically getting the sub-collection given.
	 * 
	 * @param c The Collection to retain all elements.
	 * @return true if the retain operation was successful.
	 * @throws	UnsupportedOperationException - if the retainAll operation
     * 		is not supported by this collection
     * @throws	ClassCastException - if the class of an element of this collection
     * 		is incompatible with the specified collection 
     * @throws	NullPointerException - if the specified collection is null
     * @throws	IllegalStateException - if not all the elements can be added at this time
     * 		due to insertion restrictions
	 */
	public boolean retainAll(Collection<?> c);
}

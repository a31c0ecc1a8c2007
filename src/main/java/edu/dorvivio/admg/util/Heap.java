package edu.dorvivio.admg.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Concrete Heap implementation. The root node is the maximum
 * element according to its natural ordering.
 * 
 * @param <E>	The element type of the elements to add to the heap.
 */
public class Heap<E extends Comparable<? super E>> implements Collection<E>{
	/**
	 * Initial size of the heap. 100 is the default. If initialized using the
	 * default constructor.
	 */
	public static final int DEFAULT_CAPACITY = 100;
	
	/**
	 * The list to implement the heap
	 */
	private List<E> heap;
		
	/**
	 * Default constructor.
	 */
	public Heap() {
		// DEFAULT_CAPACITY only sizes the backing list at the start. The heap still grows past it.
		heap = new ArrayList<E>(DEFAULT_CAPACITY);
	}
	
	/**
	 * Class Constructor. Initializes only the underlying list.
	 * 
	 * @param cap	The capacity of the heap.
	 */
	public Heap(int cap) {
		// The capacity is an initial size, not a limit, but it must be at least one.
		if (cap < 1) {
			throw new IllegalArgumentException ("Capacity cannot be less than one");
		}
		
		heap = new ArrayList<E>(cap);
	}
	
	/**
	 * Class Constructor. Uses the given collection to initialize the heap to
	 * a given size and add the nodes. Uses the add all method for it.
	 * 
	 * @param c the Collection with the elements.
	 * 
	 * @throws NullPointerException if the given collection is null.
	 */
	public Heap(Collection<E> c) {
		if (c == null) {
			throw new NullPointerException ("Collection cannot be null");
		}
		
		// An empty collection is rejected here, even though an empty heap is valid through the
		// other constructors.
		if (c.size() < 1) {
			throw new IllegalArgumentException ("Collection size cannot be zero");
		}
		
		heap = new ArrayList<E> (c.size());
		addAll(c);
	}
	
	/**
	 * Adds an element to the heap given this new element
	 * 
	 * @param o The object to add, it must implement Comparable<E>
	 * @return true if it succeeded or false if not.
	 */
	public boolean pushHeap (E o) {
		// Nulls are refused because the reheaping calls compareTo on every stored element.
		if (o == null) {
			throw new NullPointerException("Heap does not accept null values");
		}
		
		if ( !(o instanceof Comparable<?>) ) {
			throw new ClassCastException("Class must implement the java.lang.Comparable interface");
		}
		
		// The new element goes to the last slot and then moves up. The heap rule holds again only
		// after the sift.
		boolean result = heap.add(o);
		
		// A single element is already a valid heap.
		if ( size() > 1 ) {
			// Bottom-Up re-heaping
			bottomUpReheaping();
		}
		
		return result;
	}
	
	/**
	 * Adds an element to the queue, implements <b>Collection</b>.
	 * 
	 * @param o The object to add.
	 * @return true if it succeeded, and false if it didn't.
	 * 
	 * @throws	ClassCastException if the element is not an instance of <b>Comparable<E></b>
	 */
	public boolean add(E o) {
		return pushHeap(o);
	}
	
	/**
	 * Adds all of the elements in the specified collection to this collection
	 * (optional operation).
     * The behavior of this method is undefined if the specified collection is
     * modified while the operation is in progress.  (This implies that the
     * behavior of this call is undefined if the specified collection is this collection, and this collection is nonempty.)
     * 
     * @param c	The collection to add all elements of to the heap.
     * @return	true if was successful.
     * @throws	UnsupportedOperationException - if the addAll operation
     * 		is not supported by this collection
     * @throws	ClassCastException - if the class of an element of the specified
     * 		collection prevents it from being added to this collection
     * @throws	NullPointerException - if the specified collection is null
     * @throws	IllegalArgumentException - - if some property of an element of the
     * 		specified collection prevents it from being added to this collection
     * @throws	IllegalStateException - if not all the elements can be added at this time
     * 		due to insertion restrictions
     * @throws	ClassCastException - If objects in the collection are not comparable.	
     *	
     */
	public boolean addAll(Collection<? extends E> c) {
		// The elements are pushed one at a time, so n elements cost O(n log n). This always
		// returns true or throws.
		Iterator<? extends E> i = c.iterator();
		
		while (i.hasNext()) {
			pushHeap(i.next());
		}

		return true;
	}
	
	/**
	 * Removes the maximum element on the heap, and re-heaps
	 * it accordingly. Works only for non-empty trees. If the 
	 * tree is empty null is returned.
	 * 
	 * @return The object that is in the root of the tree.
	 */
	public E popHeap() {
		// An empty heap returns null rather than throwing.
		if (isEmpty()) {
			return null;
		}
		
		E first_object, last_object;
		int size;
		
		first_object = heap.get(0);
		size = size();
		// The last element is removed first and then moved to the root. This keeps the list
		// compact before the sift down.
		last_object = heap.remove(size-1);
		
		// If the popped element was the only one, nothing is left to place. With one element left,
		// no sift is needed.
		if ((--size) > 0) {
			heap.set(0, last_object);
			
			if (size > 1) {
				topDownReheaping();
			}
		}
		
		last_object = null; // Free the reference
		return first_object;
	}
	
	/**
	 * Does the re-heaping from a given leaf of the tree to up,
	 * comparing with parents, changing position accordingly.
	 */
	private void bottomUpReheaping() {
		// Positions are 1-based so the parent is pos / 2, and the list index is pos - 1. Example:
		// index 4 is position 5, whose parent is position 2 at index 1.
		int pos = size(), root; // Start position on the latest index
		int idx_child, idx_root;
		Comparable<E> child_node, root_node;
		boolean reheaped = false;
		
		while ((!reheaped) && (pos > 1)) {
			root = pos / 2; // Root formula according to position
			idx_child = pos-1; // Internal index position of child
			idx_root = root-1; // Internal index position of root
			child_node = (Comparable<E>)heap.get(idx_child);
			root_node = (Comparable<E>)heap.get(idx_root);
			
			// The comparison is strict, so an element equal to its parent stays below it and the
			// sift stops.
			if ( (child_node.compareTo((E) root_node) > 0) ) { 
				/*
				 * Look if the node on the child position is greater
				 * than the one on the root, if it is, we must replace
				 * them (swap) and continue the search until reaching
				 * the root of the tree.
				 */
				
				// Updating the heap, swapping the nodes.
				heap.set(idx_root, (E)child_node);
				heap.set(idx_child, (E)root_node);
				pos = root; // Continue with the possible next root.
			} else { 
				// The order of the heap at this point is correct, no more positions to check.
				reheaped = true;
			}
		}
	}
	
	/**
	 * Merges the tree into the heap from the root to
	 * its leaves iteratively. 
	 */
	private void topDownReheaping() {
		// Positions are 1-based: a root at position r has children at positions 2r and 2r+1, which
		// are list indexes 2r-1 and 2r. For r = 1 these are indexes 1 and 2.
		int size = heap.size(), root = 1,
		    test_root, idx_child1, idx_child2;
		int pos; // Position where the greatest child is
		int idx_root;
		Comparable<E> child_node1, child_node2,
					  child, root_node;
		boolean reheaped = false;
		
		while (!reheaped) {
			test_root = root*2; // Gets the root formula according to the index
			// Checks if the root of the heap has at least two children
			// and performs the swap with the greatest one
			if (((test_root+1) <= size)) { // There are two childs
				idx_child1 = test_root-1;
				idx_child2 = test_root;
				child_node1 = (Comparable<E>)heap.get(idx_child1);
				child_node2 = (Comparable<E>)heap.get(idx_child2);
				
			    // When the two children are equal, the right child is chosen.
			    if (child_node1.compareTo((E)child_node2) > 0) {
					child = child_node1;
					pos = idx_child1;
				} else {
					child = child_node2;
					pos = idx_child2;
				}
				
			} else if (test_root <= size) { // Only has one child
				pos = test_root-1;
				child = (Comparable<E>)heap.get(pos);
			}  else { // Reached the end of the tree, nothing else to check.
				reheaped = true;
				break;
			}

			/*
			 * At this point we found the greatest child, and within the testing
			 * performed we had tested the right condition to proceed, if there
			 * were two children. If we were in the other case, where only the left
			 * children is valid we proceed with it.
			 */
			
			idx_root = root-1;
			root_node = (Comparable<E>) heap.get(idx_root);
			
			// The swap happens only if the root is strictly smaller, so equal elements stop the
			// sift.
			if ( (root_node.compareTo((E) child) < 0) ) {
				/* 
				 * Verify if we have to do the swap, and perform it. This portion
				 * is common to both cases, where the root has only one child,
				 * or has two children.
				 */

				// Swapping the nodes.
				heap.set(idx_root, (E)child);
				heap.set(pos, (E)root_node);
				
				// Continue with the swapped child
				root = pos+1;
			} else { // The order in this part of the tree is the correct.
				reheaped = true;
			}
		}
	}

	/**
	 * Returns true, if the object is contained on the heap. The
	 * search is done using the list search, on the underlying list
	 * implementation of the heap. The worst case time complexity of this
	 * search implementation is O(n).
	 * 
	 * @param o	The Object to search the occurrence for.
	 * 
	 * @return true if the object is contained on the heap
	 */
	public boolean contains(Object o) {
		// The search uses equals on the list, not compareTo, and scans every element.
		return heap.contains(o);
	}

	/**
	 * Returns an Iterator for the heap. Uses the fact that 
	 * the underlying implementation is an <b>ArrayList</b>.
	 * 
	 * @return An Iterator instance of the heap type.
	 * 
	 * @see java.util.ArrayList.iterator()
	 * @see java.util.Collection.iterator()
	 */
	public Iterator<E> iterator() {
		// Iteration follows heap array order, not sorted order. Only the first element is known to
		// be the maximum.
		return heap.iterator();
	}
	
	/**
	 * Returns an array-like representation of the heap elements
	 * on the heap. Implemented using the <b>ArrayList</b> form
	 * method for the same.
	 * 
	 * @see java.util.Collection.toArray()
	 */
	public Object[] toArray() {
		return heap.toArray();
	}
	
	/**
	 * Transforms the heap, or it's elements to a given type into
	 * a one dimensional array type. Implemented on the <b>ArrayList</b>
	 * representation.
	 * 
	 * @see java.util.Collection.toArray(T[])
	 */
	public <T> T[] toArray(T[] a) {
		return heap.toArray(a);
	}
	
	/**
	 * Retrieves the size of the heap, or number of elements
	 * it contains.
	 */
	public int size() {
		return heap.size();
	}
	
	/**
	 * Cleans-up the contents of the heap. Or basically the
	 * set of elements that it is managing. The number of elements
	 * on the heap after this method returns will be zero.
	 */
	public void clear() {
		heap.clear();
	}
	
	/**
	 * Returns true if the heap is empty.
	 * 
	 * @return true if the heap is empty, and false
	 * if it isn't.
	 */
	public boolean isEmpty() {
		return heap.isEmpty();
	}
	
	/**
	 * Not supported operation. Will throw a
	 * <b>UnsupportedOperationException</b> if used. 
	 * Does NOT clean-up the heap.
	 * 
	 * @throws	UnsupportedOperationException.
	 */
	public boolean remove(Object o) {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Unsupported method. Will throw a
	 * <b>UnsupportedOperationException</b> if called
	 * 
	 * @throws UnsupportedOperationException
	 */
	public boolean containsAll(Collection c) {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Unsupported method. Will throw a
	 * <b>UnsupportedOperationException</b> if called.
	 * Does not modify the heap.
	 * 
	 * @throws UnsupportedOperationException
	 */
	public boolean removeAll(Collection c) {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Unsupported method. Will throw a
	 * <b>UnsupportedOperationException</b> if called.
	 * Does not modify the heap.
	 * 
	 * @throws UnsupportedOperationException
	 */
	public boolean retainAll(Collection c) {
		throw new UnsupportedOperationException();
	}
}

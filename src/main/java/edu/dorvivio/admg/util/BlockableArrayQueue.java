package edu.dorvivio.admg.util;

import java.util.AbstractCollection;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * A thread-safe first-in first-out queue of bounded capacity. Insertion blocks
 * while the queue is full and removal blocks while it is empty.
 * 
 * @param <E>	The type of the elements in the queue
 */
public class BlockableArrayQueue<E> extends AbstractCollection<E> implements BlockableQueue<E> {

	/** The elements, head first. */
	private final ArrayDeque<E> elements;

	/** The maximum number of elements. */
	private final int capacity;

	/**
	 * Creates an empty queue that holds at most capacity elements.
	 * 
	 * @param capacity	The maximum number of elements, at least one
	 */
	public BlockableArrayQueue(int capacity) {
		// Capacity must be at least one. With zero, insert would wait forever.
		DataVerify.VerifyIntegerParam("capacity", capacity, 1L);
		this.capacity = capacity;
		this.elements = new ArrayDeque<E>(capacity);
	}

	/** {@inheritDoc} */
	public synchronized boolean insert(E obj) {
		// A while loop, not an if: after waking, another inserter may have taken the free slot
		// first.
		while (elements.size() >= capacity) {
			try {
				wait();
			} catch (InterruptedException e) {
				// Restores the interrupt flag. The element is not added and false is returned.
				Thread.currentThread().interrupt();
				return false;
			}
		}
		elements.add(obj);
		// notifyAll, because inserters and removers wait on the same monitor. A single notify
		// could wake only another inserter.
		notifyAll();
		return true;
	}

	/** {@inheritDoc} */
	@Override
	public boolean add(E obj) {
		return insert(obj);
	}

	/** {@inheritDoc} */
	@Override
	public boolean addAll(Collection<? extends E> c) {
		// Not atomic. Each insert may block, and other threads' elements can interleave. An
		// interrupted insert is skipped, but true is still returned for a non-empty c.
		for (E e : c)
			insert(e);
		return !c.isEmpty();
	}

	/** {@inheritDoc} */
	public synchronized E remove() {
		while (elements.isEmpty()) {
			try {
				wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				// An interrupt while waiting surfaces as NoSuchElementException, with the flag
				// restored.
				throw new java.util.NoSuchElementException("Interrupted while waiting");
			}
		}
		E obj = elements.remove();
		notifyAll();
		return obj;
	}

	/** {@inheritDoc} */
	@Override
	public synchronized boolean remove(Object obj) {
		boolean removed = elements.remove(obj);
		if (removed)
			notifyAll();
		return removed;
	}

	/** {@inheritDoc} */
	@Override
	public synchronized boolean removeAll(Collection<?> c) {
		boolean removed = elements.removeAll(c);
		// Notifies even when nothing was removed; waiters recheck their condition.
		notifyAll();
		return removed;
	}

	/** {@inheritDoc} */
	@Override
	public synchronized boolean retainAll(Collection<?> c) {
		boolean removed = elements.retainAll(c);
		notifyAll();
		return removed;
	}

	/** {@inheritDoc} */
	@Override
	public synchronized void clear() {
		elements.clear();
		notifyAll();
	}

	/** {@inheritDoc} */
	@Override
	public synchronized int size() {
		return elements.size();
	}

	/**
	 * Returns an iterator over a snapshot of the elements.
	 */
	@Override
	public synchronized Iterator<E> iterator() {
		// The copy lets callers iterate without the lock, with no concurrent-modification
		// failures. Iterator.remove affects only the copy.
		return new ArrayList<E>(elements).iterator();
	}

	/** {@inheritDoc} */
	public int capacity() {
		return capacity;
	}
}

/*
 * Exercises BlockableArrayQueue with ten worker threads that each take an Integer, hold it for two
 * seconds and put it back. The workers start one second before the main thread inserts 0 to 9 at
 * one-second intervals, so every remove call first meets an empty queue.
 */
package edu.dorvivio.admg.nettraveler.test;

import edu.dorvivio.admg.util.BlockableArrayQueue;
import edu.dorvivio.admg.util.BlockableQueue;
import edu.dorvivio.admg.util.Queue;

class QueueTest {

	class W extends Thread {
		Queue<Integer> q = null;

		W(Queue<Integer> queue) {
			q = queue;
		}

		@Override
		public void run() {
			System.out.println(toString() + " - Getting from the queue");
			Integer o = q.remove();
			System.out.println(toString() + " - Object: " + o);
			try {
				sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			System.out.println(toString() + " - Returning to the queue");
			q.insert(o);
		}

	}

	void test() {
		BlockableQueue<Integer> q = new BlockableArrayQueue<Integer>(10);
		System.out.println("Capacity: " + q.capacity());
		System.out.println("Size: " + q.size());
		// One worker is started per slot, ten for a capacity of 10.
		for (int i = 0; i < q.capacity(); i++) {
			new W(q).start();
		}
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < q.capacity(); i++) {
			q.insert(new Integer(i));
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public static void main(String[] args) {
		new QueueTest().test();
		try {
			Thread.sleep(15000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}

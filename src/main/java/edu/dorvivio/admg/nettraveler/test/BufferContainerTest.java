/*
 * Exercises BufferContainer with five Producer threads and one Consumer thread. Each Producer
 * registers in its constructor, before any thread starts, and builds a list of 100 Integers,
 * sleeping 1 second at i = 0, 20, 40, 60 and 80, so about 5 seconds. It then hands the list over
 * with add and unregisters. The Consumer starts about 1 second after the producers and prints
 * batches from getList(50). It stops at the first empty list returned.
 */
package edu.dorvivio.admg.nettraveler.test;

import edu.dorvivio.admg.util.BufferContainer;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

class BufferContainerTest {
  public BufferContainerTest() {
  }

  public void test() {
    BufferContainer bc = new BufferContainer();
    for(int i = 0; i < 5; i++) new Producer(bc).start();
    try {
      Thread.sleep(1000);
    }
    catch(Exception e) {
    }
    new Consumer(bc).start();
  }

  public class Consumer
      extends Thread {
    BufferContainer bc;

    public Consumer(BufferContainer container) {
      this.bc = container;
    }

    public void run() {
      List l = bc.getList(50);
      while(!l.isEmpty()) {
        Iterator i = l.iterator();
        while(i.hasNext()) {
          System.out.println(i.next());
        }
        l = bc.getList(50);
      }
      System.out.println("Consumer Done");
    }
  }

  public class Producer
      extends Thread {
    BufferContainer bc;

    public Producer(BufferContainer container) {
      this.bc = container;
      // Registration happens on the creating thread, so all five producers are registered before
      // the Consumer starts.
      this.bc.register(this);
    }

    public void run() {
      List l = new LinkedList();
      for(int i = 0; i < 100; i++) {
        l.add(new Integer(i));
        if(i % 20 == 0) {
          try {
            sleep(1000);
          }
          catch(Exception e) {
          }
        }
      }
      bc.add(l, this);
      bc.unRegister(this);
      System.out.println("Producer Done");
    }
  }

  public static void main(String[] args) {
    new BufferContainerTest().test();
    }
}

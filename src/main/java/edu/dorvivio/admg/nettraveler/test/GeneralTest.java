/*
 * Prints Priority.HIGH through its string form and then "Done", or prints the stack trace if run
 * throws.
 */
package edu.dorvivio.admg.nettraveler.test;

import edu.dorvivio.admg.util.Priority;

class GeneralTest {
  public GeneralTest() {
  }

  public void run() throws Exception {
    System.out.println(Priority.HIGH);
  }

  public static void main(String[] args) {
    try {
      new GeneralTest().run();
      System.out.println("Done");
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
}

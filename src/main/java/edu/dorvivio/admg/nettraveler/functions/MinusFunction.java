/*
 * Subtracts the right-hand number from the left-hand one in double arithmetic, returning the
 * difference as a new MIDouble.
 */
package edu.dorvivio.admg.nettraveler.functions;

import edu.dorvivio.admg.nettraveler.type.MDNumber;
import edu.dorvivio.admg.nettraveler.type.MIDouble;
import edu.dorvivio.admg.util.DataVerify;

/**
 * A function for Subtract two numbers.
 *
 */

public class MinusFunction implements NumericFunction {
  
  /**
   * {@inheritDoc} 
   */
  public MDNumber evaluate(MDNumber lh, MDNumber rh) {
    DataVerify.VerifyObjectParam("lh", lh);
    DataVerify.VerifyObjectParam("rh", rh);
    // Operands become doubles, so integer inputs 7 and 2 yield 5.0.
    double lhVal = lh.doubleValue();
    double rhVal = rh.doubleValue();
    double result = lhVal - rhVal;
    return new MIDouble(result);
  }

}

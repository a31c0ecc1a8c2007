/*
 * Negates a single number in double arithmetic, returning the result as a new MIDouble.
 */
package edu.dorvivio.admg.nettraveler.functions;

import edu.dorvivio.admg.nettraveler.type.MDNumber;
import edu.dorvivio.admg.nettraveler.type.MIDouble;
import edu.dorvivio.admg.util.DataVerify;

/**
 * A function for negating a number.
 *
 */
public class NegFunction implements NumericFunction {
  
  /**
   * {@inheritDoc} 
   */
  public MDNumber evaluate(MDNumber mdo, MDNumber placeHolder) {
    // Only the first argument is verified and read; the second is ignored.
    DataVerify.VerifyObjectParam("mdo", mdo);
    double val = mdo.doubleValue();
    double result = -val;
    return new MIDouble(result);
  }
  
}

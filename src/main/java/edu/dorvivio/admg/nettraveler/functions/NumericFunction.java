package edu.dorvivio.admg.nettraveler.functions;

import edu.dorvivio.admg.nettraveler.type.MDNumber;

/**
 * Interface for implementing numeric functions.
 * 
 */
public interface NumericFunction {

  /**
   * Evaluates a numeric operation on the given parameters.
   * 
   * @param lh The left-hand side parameter of the operation.
   * @param rh The right-hand side parameter of the operation.
   * 
   * @return A result with the resulting numeric value.
   */
  MDNumber evaluate(MDNumber lh, MDNumber rh);
  
}

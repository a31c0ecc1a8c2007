package edu.dorvivio.admg.nettraveler.predicate;

import edu.dorvivio.admg.nettraveler.schema.Tuple;
import edu.dorvivio.admg.nettraveler.type.MDObject;

/*
 * Class GTE 
 */

public class GTEPredicate extends Predicate {
	private static final long serialVersionUID = 1994980622245851631L;
	
  public GTEPredicate(int[] args) 
    throws IllegalArgumentException {    
    super(PredType.GTE, args);
  }

	  /**
	   *  Evaluates this built-in predicate against the given tuple and determines the result.
	   *  @param src (Tuple) The tuple holding the arguments of the built-in predicate.
	   *  @return a boolean value.
	   *  @throws (PredicateException) If the passed arguments cannot be evaluate by this great-than or equal predicate.
	   */
  public boolean evaluate(Tuple src) throws PredicateException {
    MDObject arg1 = null;
    MDObject arg2 = null;

    // Reads the attributes at the two positions given at construction.
    arg1 = src.getAttribute(this.getArgument(0));
    arg2 = src.getAttribute(this.getArgument(1));
      // Exceptions from compareTo are not wrapped here and reach the caller unchanged, unlike in
      // EQPredicate.
      if (arg1.compareTo(arg2) >= 0) 
        return true;
      else
        return false;
  }
  
  /* Nothing to setup for this operator */
  
  public void initializeMethod() throws PredicateException {
    return;
  }
}

package edu.dorvivio.admg.nettraveler.predicate;

import edu.dorvivio.admg.nettraveler.schema.Tuple;
import edu.dorvivio.admg.nettraveler.type.MDObject;

/*
 * Class NEQPredicate creates the Not Equal operator defined as a built-in operator.
 */

public class NEQPredicate extends Predicate {
  private static final long serialVersionUID = 2386254993180625857L;

  public NEQPredicate(int[] args) 
    throws IllegalArgumentException {    
    super(PredType.NEQ, args);
  }

  /**
   *  Evaluates this built-in predicate against the given tuple and determines the result.
   *  @param src (Tuple) The tuple holding the arguments of the built-in predicate.
   *  @return a boolean value.
   *  @throws (PredicateException) If the passed arguments cannot be evaluate by this not equal predicate.
   */

  public boolean evaluate(Tuple src) throws PredicateException {
	    MDObject arg1 = null;
	    MDObject arg2 = null;

	    arg1 = src.getAttribute(this.getArgument(0));
	    arg2 = src.getAttribute(this.getArgument(1));
	    
	        // This negates equals, not compareTo, so it always gives the opposite of EQPredicate
	        // for the same tuple; comparison errors become a PredicateException.
	        try {
	          return !arg1.equals(arg2);
	        }
	        catch(Exception e) {
	          throw new PredicateException("Arguments to built-in not equal operator could not be compared.", e);
	        }
  }

  /* Nothing to setup for this operator */
  
  public void initializeMethod() throws PredicateException {}
}

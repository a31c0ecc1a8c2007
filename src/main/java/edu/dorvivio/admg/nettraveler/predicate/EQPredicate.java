package edu.dorvivio.admg.nettraveler.predicate;

import edu.dorvivio.admg.nettraveler.schema.Tuple;
import edu.dorvivio.admg.nettraveler.type.MDObject;

/**
 *  Class EQPredicate creates an Equal operator as a built-in predicate.
 */

public class EQPredicate extends Predicate {
  private static final long serialVersionUID = 3315639158109573566L;

/**
 *  Public constructor for the EQPredicate class.
 *  @param  args (int[])
 */

    public EQPredicate(int[] args)
      throws IllegalArgumentException {
        super(PredType.EQ, args);
    }

	  /**
	   *  Evaluates this built-in predicate against the given tuple and determines the result.
	   *  @param src (Tuple) The tuple holding the arguments of the built-in predicate.
	   *  @return a boolean value.
	   *  @throws (PredicateException) If the passed arguments cannot be evaluate by this equal predicate.
	   */

    public boolean evaluate(Tuple src) throws PredicateException {
        // The two arguments are attribute positions in the tuple, fixed at construction, not the
        // values themselves.
        MDObject arg1 = src.getAttribute(this.getArgument(0));
        MDObject arg2 = src.getAttribute(this.getArgument(1));

        // Any exception raised during the comparison, including one from a null first attribute,
        // is wrapped in a PredicateException.
        try {
            return arg1.equals(arg2);
        }
        catch(Exception e) {
            throw new PredicateException("Arguments to built-in equal operator could not be compared.", e);
        }
    }

    /* Nothing to setup for equality operator */

    public void initializeMethod() throws PredicateException {
    }
}

package edu.dorvivio.admg.nettraveler.predicate;

import edu.dorvivio.admg.nettraveler.type.MDObject;
import edu.dorvivio.admg.nettraveler.type.MIByte;
import edu.dorvivio.admg.nettraveler.type.MIDouble;
import edu.dorvivio.admg.nettraveler.type.MIFloat;
import edu.dorvivio.admg.nettraveler.type.MIInteger;
import edu.dorvivio.admg.nettraveler.type.MILong;
import edu.dorvivio.admg.nettraveler.type.MIShort;
import edu.dorvivio.admg.nettraveler.type.MIString;
import edu.dorvivio.admg.util.DataVerify;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 *   class Predicate
 */

public abstract class Predicate extends LogicalExpression {
    private int[] argumentsIdx = null; // the indexes of the arguments for the predicate.
    private PredType type = null;

    /**
     * Every predicate, including UDFPredicate, takes exactly two attribute indexes; other lengths
     * or null arguments are rejected.
     */
    public Predicate(PredType code, int[] args)
        throws IllegalArgumentException {
        DataVerify.VerifyObjectParam("code", code);
        DataVerify.VerifyObjectParam("args", args);
        DataVerify.VerifyIntegerRange("args.length", args.length, 2, 2);
        argumentsIdx = args;
        type = code;
    }

/**
 *  Retrieves if a value is a number.
 *  @param arg (MDObject) The argument to be checked if is a number.
 *  @return a boolean value.
 */

    public static boolean isNumber (MDObject arg) {
      // Only these six types count as numbers; MIString and any other type return false, and null
      // fails every instanceof check.
      if (arg instanceof MIByte || arg instanceof MIShort || arg instanceof MIInteger || arg instanceof MILong ||
          arg instanceof MIFloat || arg instanceof MIDouble)
          return true;
      else
          return false;
    }

/**
 *  Retrieves if a value is a String.
 *  @param arg (MDObject) The argument to be checked if is a String.
 *  @return a boolean value.
 */

    public static boolean isString (MDObject arg) {
      if (arg instanceof MIString)
          return true;
      else
          return false;
    }

/**
 *  This method retrieves the total number of arguments given to this build-in predicate.
 */

    public final int getNumArguments() { return argumentsIdx.length; };

    public int getArgument(int idx) throws IllegalArgumentException {
        // idx is a position in the argument list, so only 0 or 1 is accepted, not the attribute
        // position it maps to.
        DataVerify.VerifyIntegerRange("idx", idx, 0, argumentsIdx.length - 1);
        return argumentsIdx[idx];
    }

    public PredType getPredicateType() { return type; };

    /**
     * Deserialization skips the constructor, so the non-null and exactly-two rules are rechecked,
     * and any failure is raised as an IOException.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();

        try {
            DataVerify.VerifyObjectParam("Predicate type", this.type);
            DataVerify.VerifyObjectParam("Arguments indexes", this.argumentsIdx);
            DataVerify.VerifyIntegerRange("Arguments indexes length", this.argumentsIdx.length, 2, 2);
        } catch (Exception e) {
            throw new IOException(e.toString());
        }
    }
}

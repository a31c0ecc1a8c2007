package edu.dorvivio.admg.nettraveler.predicate;

import edu.dorvivio.admg.nettraveler.schema.MethodDescriptor;
import edu.dorvivio.admg.nettraveler.schema.MethodInitializeException;
import edu.dorvivio.admg.nettraveler.schema.MethodInvocationException;
import edu.dorvivio.admg.nettraveler.schema.Tuple;
import edu.dorvivio.admg.nettraveler.type.MDObject;
import edu.dorvivio.admg.nettraveler.type.MIBoolean;
import edu.dorvivio.admg.util.DataVerify;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Predicate that evaluates a user-defined method on the tuple's two argument attributes. The
 * Predicate constructor fixes the argument count at two. The constructor rejects any method whose
 * declared result type name is not MIBoolean. evaluate collects the attributes, invokes the method
 * and unwraps the boolean, and wraps any failure in PredicateException. initializeMethod forwards
 * setup to the method descriptor.
 */
public class UDFPredicate extends Predicate {
    private static final long serialVersionUID = 3049249484204705756L;

    private MethodDescriptor method_descriptor = null;
    private static final String nameMIBoolean = MIBoolean.class.getName();
    /**
     * Reallocated on each evaluate call but stored in a field, so concurrent evaluations on one
     * instance share it.
     */
    private MDObject[] tempArgs = null;

    public UDFPredicate(int[] args, MethodDescriptor method)
        throws IllegalArgumentException {
        super(PredType.UDFExpr, args);

        DataVerify.VerifyObjectParam("method", method);

        // Compares class names exactly, so a subclass of MIBoolean declared as the result type is
        // rejected.
        if (!method.getResultType().getName().equals(nameMIBoolean))
            throw new IllegalArgumentException("Method in user-defined " +
                                               "predicate must return a " +
                                               "MIBoolean object.");

        method_descriptor = method;
    }

    public boolean evaluate(Tuple src) throws PredicateException {

        // Has one slot per argument index, filled from the tuple in index order.
        tempArgs = new MDObject[getNumArguments()];

        for (int i = 0; i < tempArgs.length; i++)
            tempArgs[i] = src.getAttribute(getArgument(i));

        try {
            // If the method returns something other than MIBoolean, the cast fails and the generic
            // catch below reports an unexpected error.
            return ((MIBoolean) method_descriptor.invokeMethod(tempArgs)).getBoolean();
        } catch (MethodInvocationException e1) {
            throw new PredicateException("Unable to evaluate the method associated with " +
                                         " user-defined predicate.", e1);
        } catch (Exception e2) {
            throw new PredicateException("Unexpected error found during the evaluation of " +
                                         " user-defined predicate.", e2);
        }
    }

    public void initializeMethod() throws PredicateException {
        try {
            // Setup failures from the descriptor are rethrown as PredicateException, keeping the
            // original cause.
            method_descriptor.initializeMethod();
        } catch (MethodInitializeException e) {
            throw new PredicateException("Unable to initilize the method associated with " +
                                         "user-defined predicate.", e);
        }
    }

    void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();

        return;
    }
}

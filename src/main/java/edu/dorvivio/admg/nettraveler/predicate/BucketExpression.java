/*
 * Tests whether a tuple falls into one of a set of hash buckets. A HashFunction is built once from
 * the argument attribute indexes, seeded with the bucket count. evaluate hashes those attributes
 * and returns true if the hash equals the value of any attribute listed in bucketIdx.
 */
package edu.dorvivio.admg.nettraveler.predicate;

import edu.dorvivio.admg.nettraveler.schema.Tuple;
import edu.dorvivio.admg.nettraveler.type.MIInteger;
import edu.dorvivio.admg.util.DataVerify;
import edu.dorvivio.admg.util.hash.HashFunction;

import java.io.IOException;
import java.io.ObjectInputStream;

public class BucketExpression extends LogicalExpression {
    private static final long serialVersionUID = 2364241288604924673L;
    private int[] argumentsIdx = null; // the indexes of the arguments for the predicate.
    private HashFunction function = null;
    private int seed;
    private int bucketIdx[];

    public BucketExpression(int[] args, int numBuckets, int[] bucketIdx) {
        DataVerify.VerifyIntegerParam("args.length", args.length, 1L);
        DataVerify.VerifyIntegerParam("numBuckets", numBuckets, 0L);

        // The bucket count is passed to the hash function as its seed.
        this.seed = numBuckets;
        this.argumentsIdx = args;
        this.bucketIdx = bucketIdx;

        this.function = new HashFunction(this.seed, this.argumentsIdx);
    }

    public boolean evaluate(Tuple src) throws PredicateException {

        // The hash is wrapped in MIInteger so that compareTo can be used against the tuple's
        // attribute objects.
        MIInteger hashedTuple = new MIInteger(this.function.hashTuple(src));

        // Stops at the first matching bucket attribute. An empty bucketIdx array always yields
        // false.
        for (int i = 0; i < this.bucketIdx.length; i++) {
            if (hashedTuple.compareTo(src.getAttribute(this.bucketIdx[i])) == 0) return true;
        }
        return false;
    };

    public void initializeMethod() throws PredicateException {};

    /**
     * Rechecks the hash function and the argument indexes after deserialization and rethrows
     * failures as IOException. bucketIdx is not checked.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();

        try {
            DataVerify.VerifyObjectParam("Function", this.function);
            DataVerify.VerifyObjectParam("Arguments indexes", this.argumentsIdx);
            DataVerify.VerifyIntegerParam("args.length", this.argumentsIdx.length, 1L);
        } catch (Exception e) {
            throw new IOException(e.toString());
        }

    };
}

package edu.dorvivio.admg.nettraveler.query;

import edu.dorvivio.admg.util.DataVerify;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * An Object of this class is assigned to a created query. This id is used to
 * identify the query, so that subsequent operations requested from a client
 * can be completed successfully.
 */
public final class QueryId implements Serializable {

    /**
     * This is a dummy query id meaning that no such query exists within the
     * system.
     */
    public static final QueryId DUMMY_QUERY_ID = new QueryId("");

    /**
     * The serial version id.
     */
    private static final long serialVersionUID = 7124440000281648445L;

    /**
     * The actual id that identifies this query.
     */
    private String id = null;

    /**
     * The constructor of this class
     * 
     * @param id
     *            the actual id to assign to this query
     */
    public QueryId(String id) {
        // There is no setter, so an id accepted here never changes.
        DataVerify.VerifyObjectParam("id", id);
        this.id = id;
    }

    /**
     * Returns a string representation of this object
     * 
     * @return <code>this.id</code>
     */
    @Override
    public String toString() {
        // Returns the raw id, so new QueryId(q.toString()) equals q.
        return this.id;
    }

    /**
     * Checks whether this object and some other are equals
     * 
     * @param o
     *            the other object in the equation
     * @return true is they are equal, false otherwise.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Also false for null.
        if (!(o instanceof QueryId)) {
            return false;
        }
        QueryId otherId = (QueryId) o;
        // Equality depends on the string only, so any QueryId built from the same string as
        // DUMMY_QUERY_ID equals it.
        return this.id.equals(otherId.id);
    }

    /**
     * Generates the hash code for this query id
     */
    @Override
    public int hashCode() {
        // Must stay consistent with equals: equal strings give equal hashes.
        return this.calculateHash();
    }

    /**
     * Generates the hash code for this query id
     */
    private int calculateHash() {
        int result = 17;

        // Same formula as ID. For id "a" (hash 97) this gives 17 + 629 + 97 = 743, so an ID and a
        // QueryId with the same string hash alike but are never equal.
        result += 37 * result + this.id.hashCode();
        return result;
    }

    /**
     * Deserialize this object from a stream
     * 
     * @param in
     *            the input stream
     * @exception IOException
     *                thrown in case of failure
     * @exception ClassNotFoundException
     *                thrown if the classes required cannot be found
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // This will invoke the default method of deserialization
        in.defaultReadObject();

        try {
            // Repeated because deserialization skips the constructor.
            DataVerify.VerifyObjectParam("Query ID", this.id);
        } catch (Exception e) {
            // Rethrown as InvalidObjectException, the standard signal for a stream that breaks
            // class rules.
            throw new InvalidObjectException(e.toString());
        }
    }
}

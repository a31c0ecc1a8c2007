package edu.dorvivio.admg.nettraveler.query;

import edu.dorvivio.admg.util.DataVerify;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * An object with this class is used to encode the Id assigned to a client
 * connection, a host, QSB or SRB. This identifier is unique to each component
 * of the distributed system and does not change.
 * <p>
 * It is to be noticed that the same object maybe used to encode host ids, QSB
 * ids and SRB ids.
 * </p>
 */
public final class ID implements Serializable {

    /**
     * The serial id of this class
     */
    private static final long serialVersionUID = 5113891648826705921L;
    /**
     * The id represented as a string object
     */
    private String id;

    /**
     * The constructor of this class.
     * 
     * @param id
     *            the actual id of this object.
     */
    public ID(String id) {
        // Precondition for every ID. There is no setter, so an id accepted here never changes.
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
        // Returns the raw id string, so new ID(x.toString()) equals x.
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
        // Also false for null, since instanceof yields false for null.
        if (!(o instanceof ID)) {
            return false;
        }
        ID otherId = (ID) o;
        // Compares the strings only, so two IDs built from equal strings are equal.
        return this.id.equals(otherId.id);
    }

    /**
     * Returns a hash value for this object
     * 
     * @return a hash value for this object
     */
    @Override
    public int hashCode() {
        int result = 17;
        // Adds to 17 rather than replacing it. For id "a" (hash 97) this gives 17 + 629 + 97 =
        // 743. Overflow wraps silently.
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

        // Repeated because deserialization skips the constructor. A failure here propagates as
        // thrown, not wrapped in InvalidObjectException.
        DataVerify.VerifyObjectParam("The id", id);
    }

}

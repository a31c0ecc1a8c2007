package edu.dorvivio.admg.nettraveler.query;

import edu.dorvivio.admg.util.DataVerify;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;

/**
 * Encapsulates the description of a Client resource for a given Query. A Client
 * profile is defined to the client component that is requesting the execution
 * of a query at some query node in the system. The rationale behind this class
 * is the need to know the contact information of such a resource in order to
 * notify of some event that may impact the performance of the running query.
 */
public final class ClientProfile extends Profile {

    /**
     * The serial ID of this class
     */
    private static final long serialVersionUID = 324358803715525991L;

    /**
     * The contact information of the DSS selected as the gateway for the
     * system.
     */
    private ServiceProfile dssProfile;

    /**
     * Class Constructor.
     * 
     * @param id
     *            the id of the resource
     * @param dss
     *            the profile of the DSS selected as gateway to the system
     */
    public ClientProfile(ID id, ServiceProfile dss) {
        // Profile checks the id first, so a bad id fails before the DSS profile is examined.
        super(id);
        // There is no setter, so outside deserialization this is the only place the DSS profile is
        // set.
        DataVerify.VerifyObjectParam("dss", dss);
        this.dssProfile = dss;
    }

    /**
     * Returns the DSS contact information
     * 
     * @return the {@link ServiceProfile} instance containing the contact
     *         information of this resource.
     */
    public ServiceProfile getDssProfile() {
        return this.dssProfile;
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
        // Superclass state is read first, so Profile's readObject has already restored and checked
        // the id.
        in.defaultReadObject();
        try {
            DataVerify.VerifyObjectParam("DSS Profile", this.dssProfile);
        } catch (Exception e) {
            // Any failure of the check becomes InvalidObjectException, so callers see a rejected
            // stream rather than the checker's own exception type.
            throw new InvalidObjectException(e.toString());
        }
    }

}

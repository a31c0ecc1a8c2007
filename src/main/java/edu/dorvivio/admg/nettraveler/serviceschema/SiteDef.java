/*
 * JAXB bean describing one site: its ID, URI, ip, port, ServiceType, ServiceImpl, a list of
 * Resource profile entries and a RecoveryType. Scalar fields have plain getters and setters; the
 * Resource list has only a getter, so callers fill it in place.
 */
package edu.dorvivio.admg.nettraveler.serviceschema;

import edu.dorvivio.admg.nettraveler.tabledefschema.Resource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "SiteDef", propOrder = {
    "id",
    "uri",
    "ip",
    "port",
    "type",
    "impl",
    "siteprofile",
    "recoveryprofile"
})
public class SiteDef
    implements Serializable
{

    private final static long serialVersionUID = -1875629304210632084L;
    // ID and URI are bound to upper-case element names, matching the getID and getURI accessors,
    // while the other fields use their own names.
    @XmlElement(name = "ID")
    protected String id;
    @XmlElement(name = "URI")
    protected String uri;
    protected String ip;
    @XmlElement(type = Integer.class)
    protected int port;
    protected ServiceType type;
    protected ServiceImpl impl;
    protected List<Resource> siteprofile;
    protected RecoveryType recoveryprofile;

    public String getID() {
        return id;
    }

    public void setID(String value) {
        this.id = value;
    }

    public String getURI() {
        return uri;
    }

    public void setURI(String value) {
        this.uri = value;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String value) {
        this.ip = value;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int value) {
        this.port = value;
    }

    public ServiceType getType() {
        return type;
    }

    public void setType(ServiceType value) {
        this.type = value;
    }

    public ServiceImpl getImpl() {
        return impl;
    }

    public void setImpl(ServiceImpl value) {
        this.impl = value;
    }

    // Creates the list on first call, so this never returns null; the live list is returned, and
    // adding to it changes this SiteDef.
    public List<Resource> getSiteprofile() {
        if (siteprofile == null) {
            siteprofile = new ArrayList<Resource>();
        }
        return this.siteprofile;
    }

    public RecoveryType getRecoveryprofile() {
        return recoveryprofile;
    }

    public void setRecoveryprofile(RecoveryType value) {
        this.recoveryprofile = value;
    }

}

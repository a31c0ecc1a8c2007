/*
 * JAXB bean for a service definition: a nested SiteDef profile plus optimizer, allocation, query,
 * result, idle, thread, reroute and stats settings and an ip string. Because the package binds
 * fields directly, propOrder fixes the element order of all ten fields when marshalling. Getters
 * and setters only copy values, with no checks or defaults.
 */
package edu.dorvivio.admg.nettraveler.serviceschema;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "Service", propOrder = {
    "siteProf",
    "optimizer",
    "allocation",
    "query",
    "result",
    "idle",
    "thread",
    "reroute",
    "stats",
    "ip"
})
public class Service
    implements Serializable
{

    private final static long serialVersionUID = 6208959605376044346L;
    // Bound to the SiteProf element; the other fields use their own names as element names.
    @XmlElement(name = "SiteProf")
    protected SiteDef siteProf;
    protected String optimizer;
    // Each primitive is mapped through its boxed type, but a missing element leaves the field at
    // its Java default of 0 or false, so absence can't be told apart from an explicit zero or
    // false.
    @XmlElement(type = Double.class)
    protected double allocation;
    @XmlElement(type = Integer.class)
    protected int query;
    @XmlElement(type = Integer.class)
    protected int result;
    @XmlElement(type = Long.class)
    protected long idle;
    @XmlElement(type = Long.class)
    protected long thread;
    @XmlElement(type = Integer.class)
    protected int reroute;
    @XmlElement(type = Boolean.class)
    protected boolean stats;
    // Protected and without accessors, so outside this package and subclasses it is read or
    // written only through JAXB field binding.
    protected String ip;

    public SiteDef getSiteProf() {
        return siteProf;
    }

    public void setSiteProf(SiteDef value) {
        this.siteProf = value;
    }

    public String getOptimizer() {
        return optimizer;
    }

    public void setOptimizer(String value) {
        this.optimizer = value;
    }

    public double getAllocation() {
        return allocation;
    }

    public void setAllocation(double value) {
        this.allocation = value;
    }

    public int getQuery() {
        return query;
    }

    public void setQuery(int value) {
        this.query = value;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int value) {
        this.result = value;
    }

    public long getIdle() {
        return idle;
    }

    public void setIdle(long value) {
        this.idle = value;
    }

    public long getThread() {
        return thread;
    }

    public void setThread(long value) {
        this.thread = value;
    }

    public int getReroute() {
        return reroute;
    }

    public void setReroute(int value) {
        this.reroute = value;
    }

    public boolean isStats() {
        return stats;
    }

    public void setStats(boolean value) {
        this.stats = value;
    }

}

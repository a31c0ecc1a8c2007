/*
 * Enumerates the resource kinds a Resource's type field takes; JAXB maps each to its constant
 * name.
 */
package edu.dorvivio.admg.nettraveler.tabledefschema;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlEnum;

/**
 * The Enum ResourceType.
 * 
 *
 */
@XmlEnum
public enum ResourceType implements Serializable {

    BANDWIDTH,
    CPU,
    DISKACCESS,
    MEMORY,
    POWER,
    PROCESS;

    public String value() {
        return name();
    }

    /**
     * Unknown names throw IllegalArgumentException.
     */
    public ResourceType fromValue(String v) {
        return valueOf(v);
    }
}

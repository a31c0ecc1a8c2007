/*
 * JAXB enum whose XML text is each constant's name; fromValue matches names exactly and throws
 * IllegalArgumentException on unknown text.
 */
package edu.dorvivio.admg.nettraveler.serviceschema;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum Scheme
    implements Serializable
{

    NONT,
    NT;

    public String value() {
        return name();
    }

    public Scheme fromValue(String v) {
        return valueOf(v);
    }

}

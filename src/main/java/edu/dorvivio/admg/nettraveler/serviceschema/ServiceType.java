/*
 * JAXB enum of the three site service types used by SiteDef; the XML text is each constant's name,
 * matched exactly by fromValue.
 */
package edu.dorvivio.admg.nettraveler.serviceschema;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum ServiceType
    implements Serializable
{

    DSS,
    IG,
    QSB;

    public String value() {
        return name();
    }

    public ServiceType fromValue(String v) {
        return valueOf(v);
    }

}

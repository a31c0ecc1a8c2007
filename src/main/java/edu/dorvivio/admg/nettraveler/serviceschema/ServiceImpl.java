/*
 * JAXB enum with one constant; value returns its name and fromValue looks a constant up by that
 * exact, case-sensitive name.
 */
package edu.dorvivio.admg.nettraveler.serviceschema;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum ServiceImpl
    implements Serializable
{

    AXIS_1_4;

    public String value() {
        return name();
    }

    public ServiceImpl fromValue(String v) {
        return valueOf(v);
    }

}

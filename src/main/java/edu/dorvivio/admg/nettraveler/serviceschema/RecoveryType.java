/*
 * Empty serializable JAXB type for the RecoveryType schema type, held by SiteDef as its recovery
 * profile.
 */
package edu.dorvivio.admg.nettraveler.serviceschema;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "RecoveryType")
public class RecoveryType
    implements Serializable
{

    private final static long serialVersionUID = -4602804379714087469L;

}

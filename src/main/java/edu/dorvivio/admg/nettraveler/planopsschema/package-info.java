/**
 * Binds this package's JAXB schema to the namespace given here, and maps fields rather than
 * getters and setters to XML.
 */
@XmlSchema(namespace = "http://nettraveler.admg.dorvivio.edu/PlanOpsSchema")
@XmlAccessorType(XmlAccessType.FIELD)
package edu.dorvivio.admg.nettraveler.planopsschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchema;

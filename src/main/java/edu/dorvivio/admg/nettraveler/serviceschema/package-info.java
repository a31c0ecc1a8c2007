/**
 * Puts this package's schema types and ServiceDef element in the service namespace, and makes JAXB
 * bind fields, not getters.
 */
@XmlSchema(namespace = "http://nettraveler.admg.dorvivio.edu/ServiceSchema")
@XmlAccessorType(XmlAccessType.FIELD)
package edu.dorvivio.admg.nettraveler.serviceschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchema;

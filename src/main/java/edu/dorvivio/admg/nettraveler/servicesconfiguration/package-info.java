/**
 * Places this package's types in the ServicesConfiguration namespace and has JAXB bind fields, not
 * getters.
 */
@XmlSchema(namespace = "http://admg.dorvivio.edu/ServicesConfiguration")
@XmlAccessorType(XmlAccessType.FIELD)
package edu.dorvivio.admg.nettraveler.servicesconfiguration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchema;

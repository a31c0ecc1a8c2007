/**
 * Puts this package's classes in the schema namespace and makes JAXB bind their fields rather than
 * their getters.
 */
@XmlSchema(namespace = "http://nettraveler.admg.dorvivio.edu/NettravelerSchema")
@XmlAccessorType(XmlAccessType.FIELD)
package edu.dorvivio.admg.nettraveler.nettravelerschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchema;

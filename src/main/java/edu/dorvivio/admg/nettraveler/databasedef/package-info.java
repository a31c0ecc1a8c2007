/**
 * Places every element of this package in the DatabaseDef namespace and binds fields directly
 * instead of getters and setters.
 */
@XmlSchema(namespace = "http://nettraveler.admg.dorvivio.edu/DatabaseDef")
@XmlAccessorType(XmlAccessType.FIELD)
package edu.dorvivio.admg.nettraveler.databasedef;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchema;

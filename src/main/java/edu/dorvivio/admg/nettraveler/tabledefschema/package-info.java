/**
 * Places this package's table-definition types in the TableDefSchema namespace, with JAXB binding
 * fields, not getters.
 */
@XmlSchema(namespace = "http://nettraveler.admg.dorvivio.edu/TableDefSchema")
@XmlAccessorType(XmlAccessType.FIELD)
package edu.dorvivio.admg.nettraveler.tabledefschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchema;

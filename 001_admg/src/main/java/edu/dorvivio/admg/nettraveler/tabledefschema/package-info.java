@XmlSchema(namespace = "http://nettraveler.admg.dorvivio.edu/TableDefSchema")
package edu.dorvivio.admg.nettraveler.tabledefschema;

import javax.xml.bind.annotation.XmlSchema;

@XmlSchema(namespace = "http://nettraveler.admg.dorvivio.edu/ServiceSchema")
package edu.dorvivio.admg.nettraveler.serviceschema;

import javax.xml.bind.annotation.XmlSchema;

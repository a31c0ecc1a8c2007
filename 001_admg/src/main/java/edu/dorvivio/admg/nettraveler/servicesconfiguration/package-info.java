@XmlSchema(namespace = "http://admg.dorvivio.edu/ServicesConfiguration")
package edu.dorvivio.admg.nettraveler.servicesconfiguration;

import javax.xml.bind.annotation.XmlSchema;

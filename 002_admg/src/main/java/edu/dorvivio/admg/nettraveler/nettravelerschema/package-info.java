@XmlSchema(namespace = "http://nettraveler.admg.dorvivio.edu/NettravelerSchema")
package edu.dorvivio.admg.nettraveler.nettravelerschema;

import javax.xml.bind.annotation.XmlSchema;

@XmlSchema(namespace = "http://nettraveler.admg.dorvivio.edu/DatabaseDef")
package edu.dorvivio.admg.nettraveler.databasedef;

import javax.xml.bind.annotation.XmlSchema;

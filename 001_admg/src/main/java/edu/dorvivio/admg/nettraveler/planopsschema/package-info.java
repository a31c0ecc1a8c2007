@XmlSchema(namespace = "http://nettraveler.admg.dorvivio.edu/PlanOpsSchema")
package edu.dorvivio.admg.nettraveler.planopsschema;

import javax.xml.bind.annotation.XmlSchema;

/*
 * Declares an XML-bound service definition that adds nothing to the fields it inherits from
 * Service.
 */
package edu.dorvivio.admg.nettraveler.nettravelerschema;

import edu.dorvivio.admg.nettraveler.serviceschema.Service;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "DSSServiceDef")
public class DSSServiceDef extends Service {

	
	private static final long serialVersionUID = 5259815681174189617L;

	
	
}

/*
 * Registry that the JAXB context uses to create DatabaseDef beans and to wrap one as the root
 * DatabaseDef element in its namespace.
 */
package edu.dorvivio.admg.nettraveler.databasedef;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory{

	private final static QName _DatabaseDef_QNAME = new QName("http://nettraveler.admg.dorvivio.edu/DatabaseDef", "DatabaseDef");

	public ObjectFactory(){}
	
	public DatabaseDef createDatabaseDef(){
		return new DatabaseDef();
	}
	
	@XmlElementDecl(namespace = "http://nettraveler.admg.dorvivio.edu/DatabaseDef", name = "DatabaseDef")
	public JAXBElement<DatabaseDef> createDatabaseDef(DatabaseDef value){
		// A null scope makes this a global element; the wrapper supplies the root element name
		// that the bare bean, having only @XmlType, lacks.
		return new JAXBElement<DatabaseDef>(_DatabaseDef_QNAME, DatabaseDef.class, null, value);
	}

}

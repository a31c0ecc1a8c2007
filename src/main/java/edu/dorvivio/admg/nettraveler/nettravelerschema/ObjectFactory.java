/*
 * JAXB uses this registry to create the schema's classes. Each no-argument create method returns a
 * new empty instance. The method that takes a value wraps it as the root ServiceDef element in the
 * schema namespace.
 */
package edu.dorvivio.admg.nettraveler.nettravelerschema;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

	private final static QName _ServiceDef_QNAME = new QName("http://nettraveler.admg.dorvivio.edu/NettravelerSchema",
	    "ServiceDef");

	
	public IGServiceDef createIGServiceDef() {
		return new IGServiceDef();
	}

	
	public ServiceDef createServiceDef() {
		return new ServiceDef();
	}

	
	public DSSServiceDef createDSSServiceDef() {
		return new DSSServiceDef();
	}

	
	public QSBServiceDef createQSBServiceDef() {
		return new QSBServiceDef();
	}

	
	@XmlElementDecl(namespace = "http://nettraveler.admg.dorvivio.edu/NettravelerSchema", name = "ServiceDef")
	public JAXBElement<ServiceDef> createServiceDef(ServiceDef value) {
		// The null scope makes this a global element declaration rather than one local to another
		// class.
		return new JAXBElement<ServiceDef>(_ServiceDef_QNAME, ServiceDef.class, null, value);
	}

}

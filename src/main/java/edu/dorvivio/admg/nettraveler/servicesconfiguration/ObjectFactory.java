package edu.dorvivio.admg.nettraveler.servicesconfiguration;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

	/**
	 * Namespace and local name must match the root element of the configuration XML, or
	 * unmarshalling finds no declaration for it.
	 */
	private final static QName _ServerConfiguration_QNAME = new QName("http://admg.dorvivio.edu/ServicesConfiguration", "ServerConfiguration");

	/**
	 * Create a new ObjectFactory that can be used to create new 
	 * instances of schema derived classes for package:
	 * edu.dorvivio.admg.nettraveler.servicesconfiguration
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link Service }
	 */
	public Service createService() {
		return new Service();
	}

	/**
	 * Create an instance of {@link Services }
	 */
	public Services createServices() {
		return new Services();
	}

	/**
	 * Create an instance of {@link JAXBElement <Services > }
	 */
	@XmlElementDecl(namespace = "http://admg.dorvivio.edu/ServicesConfiguration", name = "ServerConfiguration")
	public JAXBElement<Services> createServerConfiguration(Services value) {
		// A null scope declares a global element, so ServerConfiguration can serve as the document
		// root.
		return new JAXBElement<Services>(_ServerConfiguration_QNAME, Services.class, null, value);
	}

}

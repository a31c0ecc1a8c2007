/*
 * JAXB registry that builds the service-schema objects: plain factories for Service, SiteDef and
 * RecoveryType, plus createServiceDef, which wraps a Service as the ServiceDef root element,
 * because Service has no root-element annotation of its own.
 */
package edu.dorvivio.admg.nettraveler.serviceschema;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _ServiceDef_QNAME = new QName("http://nettraveler.admg.dorvivio.edu/ServiceSchema", "ServiceDef");

    public ObjectFactory() {
    }

    public Service createService() {
        return new Service();
    }

    public SiteDef createSiteDef() {
        return new SiteDef();
    }

    public RecoveryType createRecoveryType() {
        return new RecoveryType();
    }

    @XmlElementDecl(namespace = "http://nettraveler.admg.dorvivio.edu/ServiceSchema", name = "ServiceDef")
    public JAXBElement<Service> createServiceDef(Service value) {
        // The null scope makes ServiceDef a global element rather than one local to a containing
        // type.
        return new JAXBElement<Service>(_ServiceDef_QNAME, Service.class, null, value);
    }

}

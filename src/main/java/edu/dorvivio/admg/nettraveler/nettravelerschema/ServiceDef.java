/*
 * The top-level XML element groups up to three service definitions, written in the order QSB, IG,
 * DSS. Each is a plain field with a getter and setter, and a field left null is left out of the
 * XML.
 */
package edu.dorvivio.admg.nettraveler.nettravelerschema;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ServiceDef", propOrder = { "serviceQSB", "serviceIG", "serviceDSS" })
public class ServiceDef implements Serializable{

	private static final long serialVersionUID = -1307138208853913620L;

	// The package uses field access, so these annotations on the fields decide the element names.
	@XmlElement(name = "ServiceQSB")
	protected QSBServiceDef serviceQSB;
	@XmlElement(name = "ServiceIG")
	protected IGServiceDef serviceIG;
	@XmlElement(name = "ServiceDSS")
	protected DSSServiceDef serviceDSS;

	
	public QSBServiceDef getServiceQSB() {
		return serviceQSB;
	}

	
	public void setServiceQSB(QSBServiceDef value) {
		this.serviceQSB = value;
	}

	
	public IGServiceDef getServiceIG() {
		return serviceIG;
	}

	
	public void setServiceIG(IGServiceDef value) {
		this.serviceIG = value;
	}

	
	public DSSServiceDef getServiceDSS() {
		return serviceDSS;
	}

	
	public void setServiceDSS(DSSServiceDef value) {
		this.serviceDSS = value;
	}

}

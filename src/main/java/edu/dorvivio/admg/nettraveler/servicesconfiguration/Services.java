package edu.dorvivio.admg.nettraveler.servicesconfiguration;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "Services", propOrder = {
    "service",
})
public class Services {

    // The XML element is "Service" while the property is "service"; propOrder refers to the
    // property name.
    @XmlElement(name = "Service")
    protected Service service;

    /**
     * Gets the service value for this Services.
     * 
     * @return service 
     */
    public Service getService() {
        return service;
    }

    /**
     * Sets the service value for this Services.
     * 
     * @param value the service value to set
     */
    public void setService(Service value) {
        this.service = value;
    }
}

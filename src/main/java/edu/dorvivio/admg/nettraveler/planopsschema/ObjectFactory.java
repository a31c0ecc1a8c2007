package edu.dorvivio.admg.nettraveler.planopsschema;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the edu.dorvivio.admg.nettraveler.planopsschema package. 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _OperatorDef_QNAME = new QName("http://nettraveler.admg.dorvivio.edu/PlanOpsSchema", "OperatorDef");

    /**
     * Create a new PlanDef object.
     */
    public PlanDef createPlanDef() {
        return new PlanDef();
    }

    /** 
     * Create a new Operators object.
     */
    public Operators createOperators() {
        return new Operators();
    }

    /** 
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://nettraveler.admg.dorvivio.edu/PlanOpsSchema", name = "OperatorDef")
    public JAXBElement<Operators> createOperatorDef(Operators value) {
        // Operators carries only @XmlType, so this wrapper supplies the root element name. A null
        // scope makes it a global element.
        return new JAXBElement<Operators>(_OperatorDef_QNAME, Operators.class, null, value);
    }

}

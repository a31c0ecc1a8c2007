package edu.dorvivio.admg.nettraveler.planopsschema;

import edu.dorvivio.admg.nettraveler.tabledefschema.Resource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This is the base implementation representing operator information.
 */
@XmlType(name = "Operators", propOrder = {
    "name",
    "plan",
    "constraints"
})
public class Operators implements Serializable {

	/**
	 * Serial ID
	 */
	private static final long serialVersionUID = -3210078904718277882L;

    /**
     * The name of this operation. 
     * @see #getName()
     */
    @XmlElement(name = "Name")
    protected String name;
    /**
     * The underlying plan object that implements this type of operation. 
     * @see #getPlan()
     */
    @XmlElement(name = "Plan")
    protected PlanDef plan;
    
    /**
     * A set of resources that implements this type of operation. 
     * @see #getConstraints()
     */
    @XmlElement(name = "Constraints")
    protected List<Resource> constraints;

    /**
     * Returns the name of this particular operation
     * @return a string containing the name of this operation
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name of this operation
     * @param value the name of this operation 
     */
    public void setName(String value) {
        // No check is made here. A null name is stored and is then left out when marshalled.
        this.name = value;
    }

     /**
     * Returns the plan implementation of this operation 
     * @return the plan implementation of this operation
     */
    public PlanDef getPlan() {
        return plan;
    }

    /**
     * Sets the plan implementation for this operation 
     * @param value the plan implementation
     */
    public void setPlan(PlanDef value) {
        // Held by reference, not copied, so later changes made through the PlanDef show here too.
        this.plan = value;
    }

    /**
     * Returns the set of resources that implement this operation
     * @return a list of resources that implement this operation
     */
    public List<Resource> getConstraints() {
        // Created on first access, so this never returns null. There is no setter, so JAXB and
        // callers fill the returned live list.
        if (constraints == null) {
            constraints = new ArrayList<Resource>();
        }
        return this.constraints;
    }

}

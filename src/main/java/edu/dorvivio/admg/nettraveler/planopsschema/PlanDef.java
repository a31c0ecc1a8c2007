package edu.dorvivio.admg.nettraveler.planopsschema;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * This object serves as a descriptor of the Physical Plan that 
 * implements an operation. Notice that an operation may have 
 * several plans implementing it. Hence, this object has two 
 * elements that describe such implementation: 1) the planName, 
 * which is a non repeated name for the underlying implementation, 
 * 2) the className, which is the name of the Java class that 
 * implements the plan.
 */
@XmlType(name = "PlanDef", propOrder = {
    "planName",
    "className"
})
public class PlanDef implements Serializable {

    // Set explicitly so that adding methods keeps the same stream id. A field change that breaks
    // older streams needs a new value.
    private static final long serialVersionUID = 1L;
    
    /**
     * This is a string name. It is a non repeated string that 
     * identifies this particular class that implements a given 
     * operation. 
     * @see #getPlanName()
     */
    @XmlElement(name = "PlanName")
    protected String planName;
    
    /**
     * This represents the fully qualified name of the class that 
     * implements this plan 
     * @see #getClassName()
     */
    @XmlElement(name = "ClassName")
    protected String className;

    /**
     * Returns the unique name of this plan.
     * @return the name of this plan
     */
    public String getPlanName() {
        return planName;
    }

    /**
     * Sets the name of this plan.
     * @param value the name of this plan
     */
    public void setPlanName(String value) {
        // Uniqueness of the plan name is not enforced here. Any value, including null, is stored
        // as given.
        this.planName = value;
    }

    /**
     * Returns a fully qualified name for the class implementing this
     * plan.
     * @return a fully qualifed name for the class implementing this plan
     */
    public String getClassName() {
        return className;
    }

    /**
     * Sets the name of class that implements this plan
     * @param value the name of the class that implements this plan
     */
    public void setClassName(String value) {
        // Stored as a plain string. Nothing here checks that the class exists or loads it.
        this.className = value;
    }

}

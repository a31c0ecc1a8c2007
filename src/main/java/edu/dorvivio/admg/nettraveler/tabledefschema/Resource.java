package edu.dorvivio.admg.nettraveler.tabledefschema;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The propOrder fixes the XML element order and has to list every mapped field, or the JAXB
 * context fails to build.
 */
@XmlType(name = "Resource", propOrder = {
		"type", "minValue", "maxValue", "perProcess"
})
public class Resource implements Comparable, Serializable {

	/** The serial ID. */
	private static final long serialVersionUID = 3870157479536679512L;

	/** The resource type. */
	@XmlElement(name = "Type")
	protected ResourceType type;
    
	/** The minimum value for the resource. */
	@XmlElement(name = "MinValue", type = Float.class)
    protected float minValue;
    
	/** The maximum value for the resource. */
	@XmlElement(name = "MaxValue", type = Float.class)
    protected float maxValue;
    
	/** Resource unit per process (value per process). */
	@XmlElement(name = "PerProcess", type = Float.class)
    protected float perProcess;

    /**
     * Gets the type for this Resource.
     * 
     * @return type.
     */
    public ResourceType getType() {
        return this.type;
    }

    /**
     * Sets the type for this Resource.
     * 
     * @param value the type value to set
     */
    public void setType(ResourceType value) {
        this.type = value;
    }

    /**
     * Gets the minValue for this Resource.
     * 
     * @return minValue.
     */
    public float getMinValue() {
        return this.minValue;
    }

    /**
     * Sets the minValue for this Resource.
     * 
     * @param value the minValue value to set
     */
    public void setMinValue(float value) {
        this.minValue = value;
    }

    /**
     * Gets the maxValue for this Resource.
     * 
     * @return maxValue.
     */
    public float getMaxValue() {
        return this.maxValue;
    }

    /**
     * Sets the maxValue for this Resource.
     * 
     * @param value the maxValue value to set
     */
    public void setMaxValue(float value) {
        this.maxValue = value;
    }

    /**
     * Gets the perProcess for this Resource.
     * 
     * @return perProcess.
     */
    public Float getPerProcess() {
        // Returns a boxed Float, unlike the other getters, and is never null because the field is
        // a primitive.
        return this.perProcess;
    }

    /**
     * Sets the perProcess for this Resource.
     * 
     * @param value the perProcess value to set
     */
    public void setPerProcess(float value) {
        this.perProcess = value;
    }

	// Result 1 means this range strictly contains the other at both ends, and -1 means it lies
	// strictly inside it. Otherwise the result is 2, -2 or 0. Any argument that is not a Resource
	// compares as equal.
	public int compareTo(Object o) {
		if(o instanceof Resource) {
			Resource temp = (Resource)o;

		    // Both ends must be strict: [0,10] against [2,8] gives 1, while [0,10] against [0,8]
		    // falls through to the ordering below.
		    if (this.maxValue > temp.getMaxValue() && this.minValue < temp.getMinValue())
		      return 1;
		    if (this.maxValue < temp.getMaxValue() && this.minValue > temp.getMinValue())
		      return -1;
		    // ranges that neither contain the other are ordered by their maximum,
		    // then by their minimum, as 2 or -2 so 1 and -1 still tell containment
		    int order = Float.compare(this.maxValue, temp.getMaxValue());
		    // On equal maxima the wider range sorts higher: [1,5] against [2,5] gives 2.
		    if (order == 0)
		      order = Float.compare(temp.getMinValue(), this.minValue);
		    return 2 * order;
		}
		else {
			return 0;
		}
	}
}

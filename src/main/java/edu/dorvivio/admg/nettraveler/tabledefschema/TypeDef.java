package edu.dorvivio.admg.nettraveler.tabledefschema;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Size is a primitive int, so an absent Size element reads as 0 and cannot be told apart from an
 * explicit zero; SourceType and ImplType stay null when absent.
 */
@XmlType(name = "TypeDef", propOrder = {
    "sourceType",
    "size",
    "implType"
})
public class TypeDef implements Serializable{

	/** The serial ID. */
	private static final long serialVersionUID = -1462565490530851586L;

	/** The source type. */
	@XmlElement(name = "SourceType")
    protected String sourceType;
    
	/** The source type size. */
	@XmlElement(name = "Size", type = Integer.class)
    protected int size;
    
	/** The implementation type to use. */
	@XmlElement(name = "ImplType")
    protected String implType;
    
    /**
     * Gets the sourceType for this TypeDef.
     * 
     * @return sourceType.
     */
    public String getSourceType() {
        return this.sourceType;
    }

    /**
     * Sets the sourceType for this TypeDef.
     * 
     * @param value the sourceType value to set
     */
    public void setSourceType(String value) {
        this.sourceType = value;
    }

    /**
     * Gets the size for this TypeDef.
     * 
     * @return size.
     */
    public int getSize() {
        return this.size;
    }

    /**
     * Sets the size for this TypeDef.
     * 
     * @param value the size value to set
     */
    public void setSize(int value) {
        this.size = value;
    }

    /**
     * Gets the implType for this TypeDef.
     * 
     * @return implType.
     */
    public String getImplType() {
        return this.implType;
    }

    /**
     * Sets the implType for this TypeDef.
     * 
     * @param value the implType value to set
     */
    public void setImplType(String value) {
        this.implType = value;
    }
}

package edu.dorvivio.admg.nettraveler.tabledefschema;

import java.io.Serializable;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder lists property names, not element names; isKey and autoincrement have no name
 * attribute, so their elements keep the property names as written.
 */
@XmlType(name = "ColumnDef", propOrder = {
	"columnName", "type", "minValue", "maxValue", 
	"isNull", "isKey", "autoincrement", "tableName", 
	"position", "schema", "schemaRule"
})
public class ColumnDef implements Serializable{

	/** The serial ID. */
	private static final long serialVersionUID = 3022449566487902470L;

	/** The column name. */
	@XmlElement(name = "ColumnName")
	protected String columnName;
    
	/** The definition type. */
	@XmlElement(name = "Type")
	protected TypeDef type;
    
	/** The minimum value (in String format). */
	@XmlElementRef(name = "MinValue", type = JAXBElement.class)
    protected JAXBElement<String> minValue;
    
	/** The maximum value (in String format). */
	@XmlElementRef(name = "MaxValue", type = JAXBElement.class)
    protected JAXBElement<String> maxValue;
    
    /** Is null allowed?. */
	@XmlElement(name = "IsNull")
    protected Boolean isNull;
    
    /** Is the column a primary key?. */
	@XmlElement(type = Boolean.class)
    protected boolean isKey;
    
    /** Is a autoincrement column?. */
    protected Boolean autoincrement;
    
    /** The table name, if not specified its on the main table. */
    @XmlElement(name = "TableName")
    protected String tableName;
    
    /** The position in the original table. */
    @XmlElement(name = "Position", type = Integer.class)
    protected int position;
    
    /** The array of values that can legally be used (in {@link String} format),
     * taking into account the limits provided by maxValue and minValue. */
    @XmlElement(name = "Schema")
    protected String schema;
    
    /** The schema rule to apply in order to enforce the value combinations. */
    @XmlElement(name = "SchemaRule")
    protected String schemaRule;
    
    /**
     * Gets the columnName.
     * 
     * @return the columnName
     */
    public String getColumnName() {
        return this.columnName;
    }

    /**
     * Sets the columnName.
     * 
     * @param value the columnName to set
     */
    public void setColumnName(String value) {
        this.columnName = value;
    }

    /**
     * Gets the type for this ColumnDef.
     * 
     * @return type.
     */
    public TypeDef getType() {
        return this.type;
    }

    /**
     * Sets the type for this ColumnDef.
     * 
     * @param value the type value to set
     */
    public void setType(TypeDef value) {
        this.type = value;
    }

    /**
     * Gets the minValue for this ColumnDef.
     * 
     * @return minValue.
     */
    public JAXBElement<String> getMinValue() {
        // Null when no MinValue element was given.
        return this.minValue;
    }

    /**
     * Sets the minValue for this ColumnDef.
     * 
     * @param value the minValue value to set
     */
    public void setMinValue(JAXBElement<String> value) {
        // Build values with ObjectFactory.createColumnDefMinValue so the element name and
        // ColumnDef scope match the registry declaration.
        this.minValue = value;
    }

    /**
     * Gets the maxValue for this ColumnDef.
     * 
     * @return maxValue.
     */
    public JAXBElement<String> getMaxValue() {
        return this.maxValue;
    }

    /**
     * Sets the maxValue for this ColumnDef.
     * 
     * @param value the maxValue value to set
     */
    public void setMaxValue(JAXBElement<String> value) {
        // Build values with ObjectFactory.createColumnDefMaxValue so the element name and
        // ColumnDef scope match the registry declaration.
        this.maxValue = value;
    }

    /**
     * Gets the isNull for this ColumnDef.
     * 
     * @return isNull.
     */
    public Boolean isIsNull() {
        // Null when IsNull was absent, so unboxing the result into boolean throws
        // NullPointerException; isIsKey instead reports false.
        return this.isNull;
    }

    /**
     * Sets the isNull for this ColumnDef.
     * 
     * @param value the isNull value to set
     */
    public void setIsNull(Boolean value) {
        this.isNull = value;
    }

    /**
     * Checks if is key.
     * 
     * @return the isKey
     */
    public boolean isIsKey() {
        return this.isKey;
    }

    /**
     * Sets the isKey.
     * 
     * @param value the isKey to set
     */
    public void setIsKey(boolean value) {
        this.isKey = value;
    }

    /**
     * Checks if is autoincrement.
     * 
     * @return the autoincrement
     */
    public Boolean isAutoincrement() {
        // Null when autoincrement was absent; unboxing it into boolean throws
        // NullPointerException.
        return this.autoincrement;
    }

    /**
     * Sets the autoincrement.
     * 
     * @param value the autoincrement to set
     */
    public void setAutoincrement(Boolean value) {
        this.autoincrement = value;
    }

    /**
     * Gets the tableName for this ColumnDef.
     * 
     * @return tableName.
     */
    public String getTableName() {
        return this.tableName;
    }

    /**
     * Sets the tableName for this ColumnDef.
     * 
     * @param value the tableName value to set
     */
    public void setTableName(String value) {
        this.tableName = value;
    }

    /**
     * Gets the position for this ColumnDef.
     * 
     * @return position.
     */
    public int getPosition() {
        // 0 when Position was absent, since the field is a primitive int; an explicit 0 looks the
        // same.
        return this.position;
    }

    /**
     * Sets the position for this ColumnDef.
     * 
     * @param value the position value to set
     */
    public void setPosition(int value) {
        this.position = value;
    }

    /**
     * Gets the schema for this ColumnDef.
     * 
     * @return schema.
     */
    public String getSchema() {
        return this.schema;
    }

    /**
     * Sets the schema for this ColumnDef.
     * 
     * @param value the schema value to set
     */
    public void setSchema(String value) {
        this.schema = value;
    }

    /**
     * Gets the schemaRule for this ColumnDef.
     * 
     * @return schemaRule.
     */
    public String getSchemaRule() {
        return this.schemaRule;
    }

    /**
     * Sets the schemaRule for this ColumnDef.
     * 
     * @param value the schemaRule value to set
     */
    public void setSchemaRule(String value) {
        this.schemaRule = value;
    }
}

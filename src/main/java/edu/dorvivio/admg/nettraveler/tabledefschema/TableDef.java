package edu.dorvivio.admg.nettraveler.tabledefschema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The propOrder sets the XML element order and must name every mapped field.
 */
@XmlType(name = "TableDef", 
		propOrder = { "tableName", "columns", "schema",
        "databaseName", "cardinality", "owner", "replicationInfo" })
public class TableDef implements Serializable {

	/** The serial ID. */
	private static final long serialVersionUID = -2623590930846814033L;

	/** The table name. */
	@XmlElement(name = "TableName")
	protected String tableName;
    
	/** The columns in the table. */
	@XmlElement(name = "Columns")
	protected List<ColumnDef> columns;
	
	/** The schema the table is on. */
	@XmlElement(name = "Schema")
	protected String schema;
    
	/** The database name for the table. */
	@XmlElement(name = "DatabaseName")
	protected String databaseName;
    
	/** The table cardinality (number of tuples). */
	@XmlElement(name = "Cardinality", type = Integer.class)
	protected int cardinality;
    
	/** The owner of the table. */
	@XmlElement(name = "Owner")
	protected String owner;
    
	/** The replication information. */
	@XmlElement(name = "ReplicationInfo")
	protected ReplicationDef replicationInfo;
    
    /**
     * Gets the tableName for this TableDef.
     * 
     * @return tableName.
     */
    public String getTableName() {
        return this.tableName;
    }

    /**
     * Sets the tableName for this TableDef.
     * 
     * @param value the tableName value to set
     */
    public void setTableName(String value) {
        this.tableName = value;
    }

    /**
     * Gets the value of the columns property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore, any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the columns property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getColumns().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ColumnDef }
     * 
     * 
     */
    public List<ColumnDef> getColumns() {
        // Created on first access, so a table unmarshalled without Columns elements yields an
        // empty list, never null.
        if (this.columns == null) {
            this.columns = new ArrayList<ColumnDef>();
        }
        return this.columns;
    }

    /**
     * Gets the schema for this TableDef.
     * 
     * @return schema.
     */
    public String getSchema() {
        return this.schema;
    }

    /**
     * Sets the schema for this TableDef.
     * 
     * @param value the schema value to set
     */
    public void setSchema(String value) {
        this.schema = value;
    }

    /**
     * Gets the databaseName for this TableDef.
     * 
     * @return databaseName.
     */
    public String getDatabaseName() {
        return this.databaseName;
    }

    /**
     * Sets the databaseName for this TableDef.
     * 
     * @param value the databaseName value to set
     */
    public void setDatabaseName(String value) {
        this.databaseName = value;
    }

    /**
     * Gets the cardinality for this TableDef.
     * 
     * @return cardinality.
     */
    public int getCardinality() {
        // Stays 0 when the Cardinality element is absent, since the field is a primitive int.
        return this.cardinality;
    }

    /**
     * Sets the cardinality for this TableDef.
     * 
     * @param value the cardinality value to set
     */
    public void setCardinality(int value) {
        this.cardinality = value;
    }

    /**
     * Gets the owner for this TableDef.
     * 
     * @return owner.
     */
    public String getOwner() {
        return this.owner;
    }

    /**
     * Sets the owner for this TableDef.
     * 
     * @param value the owner value to set
     */
    public void setOwner(String value) {
        this.owner = value;
    }

    /**
     * Gets the replicationInfo for this TableDef.
     * 
     * @return replicationInfo.
     */
    public ReplicationDef getReplicationInfo() {
        // Null when no ReplicationInfo element was read or set.
        return this.replicationInfo;
    }

    /**
     * Sets the replicationInfo for this TableDef.
     * 
     * @param value the replicationInfo value to set
     */
    public void setReplicationInfo(ReplicationDef value) {
        this.replicationInfo = value;
    }
}

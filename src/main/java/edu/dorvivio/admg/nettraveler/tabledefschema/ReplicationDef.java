package edu.dorvivio.admg.nettraveler.tabledefschema;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * NumReplicas is an Integer, so an absent element reads as null; AllowReplication and NumBuckets
 * are primitives and read as false and 0 when absent.
 */
@XmlType(name = "ReplicationDef", propOrder = {
    "tableName",
    "replicantName",
    "allowReplication",
    "numBuckets",
    "numReplicas" 
})
public class ReplicationDef implements Serializable{

	/** The serial ID. */
	private static final long serialVersionUID = 9017880451300487820L;

	/** The table name. */
	@XmlElement(name = "TableName")
    protected String tableName;
    
	/** The replicant name. */
	@XmlElement(name = "ReplicantName")
    protected String replicantName;
    
    /** Allow replication?. */
	@XmlElement(name = "AllowReplication", type = Boolean.class)
    protected boolean allowReplication;
    
	/** The number of buckets the replicant will be chopped. */
	@XmlElement(name =  "NumBuckets", type = Integer.class)
    protected int numBuckets;
    
	/** The number of replicas for each table in the schema. */
	@XmlElement(name = "NumReplicas")
    protected Integer numReplicas;
    
    /**
     * Gets the tableName for this ReplicationDef.
     * 
     * @return tableName
     */
    public String getTableName() {
        return this.tableName;
    }

    /**
     * Sets the tableName for this ReplicationDef.
     * 
     * @param value the tableName value to set
     */
    public void setTableName(String value) {
        this.tableName = value;
    }

    /**
     * Gets the replicantName for this ReplicationDef.
     * 
     * @return replicantName
     */
    public String getReplicantName() {
        return this.replicantName;
    }

    /**
     * Sets the replicantName for this ReplicationDef.
     * 
     * @param value the replicantName value to set
     */
    public void setReplicantName(String value) {
        this.replicantName = value;
    }

    /**
     * Gets the allowReplication for this ReplicationDef.
     * 
     * @return allowReplication
     */
    public boolean isAllowReplication() {
        // false when AllowReplication was absent, the same as an explicit false.
        return this.allowReplication;
    }

    /**
     * Sets the allowReplication for this ReplicationDef.
     * 
     * @param value the allowReplication value to set
     */
    public void setAllowReplication(boolean value) {
        this.allowReplication = value;
    }

    /**
     * Gets the numBuckets for this ReplicationDef.
     * 
     * @return numBuckets
     */
    public int getNumBuckets() {
        // 0 when NumBuckets was absent, the same as an explicit 0.
        return this.numBuckets;
    }

    /**
     * Sets the numBuckets for this ReplicationDef.
     * 
     * @param value the numBuckets value to set
     */
    public void setNumBuckets(int value) {
        this.numBuckets = value;
    }

    /**
     * Gets the numReplicas for this ReplicationDef.
     * 
     * @return numReplicas
     */
    public Integer getNumReplicas() {
        // May return null when NumReplicas was not given; unboxing it into int then throws
        // NullPointerException.
        return this.numReplicas;
    }

    /**
     * Sets the numReplicas for this ReplicationDef.
     * 
     * @param value the numReplicas value to set
     */
    public void setNumReplicas(Integer value) {
        this.numReplicas = value;
    }
}

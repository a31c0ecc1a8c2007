/*
 * Getters and setters for the schema, relation name and relation alias that label an attribute's
 * source relation.
 */
package edu.dorvivio.admg.nettraveler.schema;

public interface RelationAttribute {

	public String getSchemaName();
        
	public void setSchemaName(String name);
        
	public String getRelationAlias();

	public void setRelationAlias(String name);

	public String getRelationName();

	public void setRelationName(String name);
}

package edu.dorvivio.admg.nettraveler.schema;

/**
 * This class gives meaning to the kind of instance is the
 * attribute.
 */
public enum AttributeType {

	BASE_ATTRIBUTE("base attribute"),
	PROJECTION_ATTRIBUTE("projection attribute"),
	VALUE_ATTRIBUTE("value attribute"),
	FUNCTION_VALUE_ATTRIBUTE("function value attribute"),
	GENERALIZED_PROJECTION_ATTRIBUTE("generalized projection attribute");

	private String type = null;

	AttributeType(String type) {
		this.type = type;
	}

	public String toString() {
		return this.type;
	}
}

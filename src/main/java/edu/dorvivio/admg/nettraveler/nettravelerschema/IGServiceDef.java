/*
 * Describes a service in XML as one database definition followed by a list of operators, in that
 * element order, on top of the inherited Service fields.
 */
package edu.dorvivio.admg.nettraveler.nettravelerschema;

import edu.dorvivio.admg.nettraveler.databasedef.DatabaseDef;
import edu.dorvivio.admg.nettraveler.planopsschema.Operators;
import edu.dorvivio.admg.nettraveler.serviceschema.Service;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "IGServiceDef", propOrder = { "database", "operators" })
public class IGServiceDef extends Service {

	private static final long serialVersionUID = -3335698554184737439L;

	@XmlElement(name = "Database")
	protected DatabaseDef database;
	@XmlElement(name = "Operators")
	protected List<Operators> operators;

	
	public IGServiceDef(){ }
	
	public DatabaseDef getDatabase() {
		return database;
	}

	
	public void setDatabase(DatabaseDef value) {
		this.database = value;
	}

	
	// The list is created on first call, so callers never get null. With no setter, callers change
	// the operators by editing this returned list.
	public List<Operators> getOperators() {
		if (operators == null) {
			operators = new ArrayList<Operators>();
		}
		return this.operators;
	}

	
}

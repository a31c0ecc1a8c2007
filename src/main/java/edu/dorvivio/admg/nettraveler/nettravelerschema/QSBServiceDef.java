/*
 * Holds a service's operators and its known sites as two XML lists, written in that element order.
 */
package edu.dorvivio.admg.nettraveler.nettravelerschema;

import edu.dorvivio.admg.nettraveler.planopsschema.Operators;
import edu.dorvivio.admg.nettraveler.serviceschema.Service;
import edu.dorvivio.admg.nettraveler.serviceschema.SiteDef;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "QSBServiceDef", propOrder = { "operators", "knownIGs" })
public class QSBServiceDef extends Service {

	private static final long serialVersionUID = -1218024018110697275L;

	// With no XmlElement annotation, the package's field access maps this list to an element named
	// after the field.
	protected List<Operators> operators;
	protected List<SiteDef> knownIGs;

	
	public QSBServiceDef(){ }
	
	// Created on first call, like the known-site list below, so callers can always add to a
	// non-null list.
	public List<Operators> getOperators() {
		if (operators == null) {
			operators = new ArrayList<Operators>();
		}
		return this.operators;
	}

	
	public List<SiteDef> getKnownIGs() {
		if (knownIGs == null) {
			knownIGs = new ArrayList<SiteDef>();
		}
		return this.knownIGs;
	}

}

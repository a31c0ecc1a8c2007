package edu.dorvivio.admg.nettraveler.tabledefschema;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

	private final static QName _TableDef_QNAME = new QName("http://nettraveler.admg.dorvivio.edu/TableDefSchema", "TableDef");
	/**
	 * Empty namespace: MaxValue and MinValue are unqualified local elements, unlike the qualified
	 * TableDef root.
	 */
	private final static QName _ColumnDefMaxValue_QNAME = new QName("", "MaxValue");
	private final static QName _ColumnDefMinValue_QNAME = new QName("", "MinValue");

	/**
	 * Create a new ObjectFactory that can be used to create new 
	 * instances of schema derived classes for package:
	 * edu.dorvivio.admg.nettraveler.tabledefschema
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link ReplicationDef }
	 */
	public ReplicationDef createReplicationDef() {
		return new ReplicationDef();
	}

	/**
	 * Create an instance of {@link TableDef }
	 */
	public TableDef createTableDef() {
		// Overloaded with createTableDef(TableDef): this form returns the bare object, the other
		// wraps one as the root element.
		return new TableDef();
	}

	/**
	 * Create an instance of {@link Resource }
	 */
	public Resource createResource() {
		return new Resource();
	}

	/**
	 * Create an instance of {@link TypeDef }
	 */
	public TypeDef createTypeDef() {
		return new TypeDef();
	}

	/**
	 * Create an instance of {@link ColumnDef }
	 */
	public ColumnDef createColumnDef() {
		return new ColumnDef();
	}

	/**
	 * Create an instance of {@link JAXBElement <TableDef > }
	 */
	@XmlElementDecl(namespace = "http://nettraveler.admg.dorvivio.edu/TableDefSchema", name = "TableDef")
	public JAXBElement<TableDef> createTableDef(TableDef value) {
		// A null scope makes TableDef a global element, usable as the document root.
		return new JAXBElement<TableDef>(_TableDef_QNAME, TableDef.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement <String > }
	 */
	@XmlElementDecl(namespace = "", name = "MaxValue", scope = ColumnDef.class)
	public JAXBElement<String> createColumnDefMaxValue(String value) {
		// Scope ColumnDef.class ties this declaration to MaxValue inside ColumnDef only; use it to
		// build values for setMaxValue.
		return new JAXBElement<String>(_ColumnDefMaxValue_QNAME, String.class, ColumnDef.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement <String > }
	 */
	@XmlElementDecl(namespace = "", name = "MinValue", scope = ColumnDef.class)
	public JAXBElement<String> createColumnDefMinValue(String value) {
		// Scope ColumnDef.class ties this declaration to MinValue inside ColumnDef only; use it to
		// build values for setMinValue.
		return new JAXBElement<String>(_ColumnDefMinValue_QNAME, String.class, ColumnDef.class, value);
	}
}

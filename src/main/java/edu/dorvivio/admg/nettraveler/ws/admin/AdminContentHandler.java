package edu.dorvivio.admg.nettraveler.ws.admin;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the administrators from sec/users.xml, written as
 * <code>&lt;users&gt;&lt;user username="..." password="..."/&gt;&lt;/users&gt;</code>.
 */
public class AdminContentHandler extends DefaultHandler {

	/** Maps each user name to its password. */
	private final Map<String, String> logins = new HashMap<String, String>();

	/**
	 * Accepts localName or qName, so it matches with or without namespace processing. A repeated
	 * username keeps its last password, and a missing attribute is stored as null.
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) {
		if ("user".equals(localName) || "user".equals(qName))
			logins.put(atts.getValue("username"), atts.getValue("password"));
	}

	/**
	 * @return the map of user name to password
	 */
	public Map<String, String> getLoginMap() {
		return logins;
	}
}

/*
 * Exercises the JAXB-bound table definition classes: unmarshalling a TableDef document, and
 * ordering Resource value ranges in a TreeSet.
 */
package edu.dorvivio.admg.nettraveler.tabledefschema;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;

import org.junit.Test;

/**
 * The table definition documents and the resources they describe.
 */
public class TableDefSchemaTest {

	@Test
	public void tableDefReadsItsDatabaseName() throws Exception {
		String xml = "<t:TableDef xmlns:t=\"http://nettraveler.admg.dorvivio.edu/TableDefSchema\">"
				+ "<TableName>orders</TableName><DatabaseName>sales</DatabaseName></t:TableDef>";
		// The context is built from the package name, so it uses that package's bindings; the
		// unmarshaller returns a JAXBElement that wraps the TableDef.
		JAXBContext jc = JAXBContext.newInstance("edu.dorvivio.admg.nettraveler.tabledefschema");
		Object read = jc.createUnmarshaller().unmarshal(new StringReader(xml));
		assertEquals("sales", ((TableDef) ((JAXBElement<?>) read).getValue()).getDatabaseName());
	}

	@Test
	public void sortedSetKeepsOverlappingAndDisjointRanges() {
		// TreeSet detects duplicates with Resource's compareTo rather than equals, so a size of 3
		// means the overlapping ranges 0-5 and 2-10 do not compare as equal.
		Set<Resource> set = new TreeSet<Resource>();
		set.add(resource(0, 5));
		set.add(resource(2, 10));
		set.add(resource(20, 30));
		assertEquals(3, set.size());
	}

	private static Resource resource(float min, float max) {
		Resource r = new Resource();
		r.setMinValue(min);
		r.setMaxValue(max);
		return r;
	}
}

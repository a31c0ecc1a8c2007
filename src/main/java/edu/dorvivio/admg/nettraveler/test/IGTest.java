/*
 * Runs one hash-access query against a locally built IG service and prints every returned tuple.
 * simpleTest builds the IG, initializes it from the testschema.xml configuration read by
 * getServices, then sends a plan from generatePlan inside a ServiceExecuteRequest. On an OK reply
 * it pulls results through repeated next calls until the code is no longer OK, and finally calls
 * fin. generatePlan reads the hashstudents metadata from the catalog and turns its columns into
 * base attributes for the plan.
 */
package edu.dorvivio.admg.nettraveler.test;

import edu.dorvivio.admg.nettraveler.catalog.CatalogException;
import edu.dorvivio.admg.nettraveler.catalog.CatalogManager;
import edu.dorvivio.admg.nettraveler.catalog.RelationalCatalogManager;
import edu.dorvivio.admg.nettraveler.metadata.TableMD;
import edu.dorvivio.admg.nettraveler.plan.ExecutionSite;
import edu.dorvivio.admg.nettraveler.plan.HashAccessPlan;
import edu.dorvivio.admg.nettraveler.plan.Plan;
import edu.dorvivio.admg.nettraveler.query.ClientProfile;
import edu.dorvivio.admg.nettraveler.query.ExecuteResponse;
import edu.dorvivio.admg.nettraveler.query.ID;
import edu.dorvivio.admg.nettraveler.query.NextRequest;
import edu.dorvivio.admg.nettraveler.query.NextResponse;
import edu.dorvivio.admg.nettraveler.query.QueryId;
import edu.dorvivio.admg.nettraveler.query.Request;
import edu.dorvivio.admg.nettraveler.query.Response;
import edu.dorvivio.admg.nettraveler.query.ServiceProfile;
import edu.dorvivio.admg.nettraveler.schema.Attribute;
import edu.dorvivio.admg.nettraveler.schema.BaseAttribute;
import edu.dorvivio.admg.nettraveler.schema.ProjectionAttribute;
import edu.dorvivio.admg.nettraveler.schema.Tuple;
import edu.dorvivio.admg.nettraveler.schema.ValueAttribute;
import edu.dorvivio.admg.nettraveler.service.QueryService;
import edu.dorvivio.admg.nettraveler.service.QueryServiceFactoryImpl;
import edu.dorvivio.admg.nettraveler.service.query.ServiceExecuteRequest;
import edu.dorvivio.admg.nettraveler.servicesconfiguration.InitializationRequest;
import edu.dorvivio.admg.nettraveler.servicesconfiguration.Service;
import edu.dorvivio.admg.nettraveler.servicesconfiguration.Services;
import edu.dorvivio.admg.nettraveler.system.Code;
import edu.dorvivio.admg.nettraveler.system.NetTraveler;
import edu.dorvivio.admg.nettraveler.system.ServiceImpl;
import edu.dorvivio.admg.nettraveler.system.ServiceType;
import edu.dorvivio.admg.nettraveler.type.MIInteger;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

class IGTest {
	public IGTest() {
	}

	/**
	 * Builds a hash access plan over the {@code hashstudents} relation,
	 * executed at the first site that holds the relation.
	 * 
	 * @param bucket
	 *            bucket number (currently not used)
	 * @return the generated plan
	 * @throws Exception
	 *             if the catalog or the local host lookup fails
	 */
	Plan generatePlan(int bucket) throws Exception {
		// The catalog is opened here because the metadata and site lookups below need it; this
		// method does not close it.
		CatalogManager cm = RelationalCatalogManager.getInstance();
		cm.open();
		InetAddress inet = InetAddress.getLocalHost();

		ServiceProfile serPro = new ServiceProfile(new ID("1"),
				ServiceImpl.AXIS_1_4, ServiceType.IG, inet.getHostAddress(),
				9090);
		ExecutionSite es = new ExecutionSite(serPro);

		TableMD tablesMeta = cm.getTableMD("hashstudents");

		BaseAttribute[] base = getBaseAttributes(tablesMeta.getNumColumns(),
				tablesMeta);

		ProjectionAttribute[] proj = new ProjectionAttribute[tablesMeta
				.getNumColumns()];

		proj = getFromBaseAttrib(base);

		// Buckets 0 and 1 are the values set as the plan's pre-hashed buckets below.
		MIInteger[] bucket1 = new MIInteger[2];
		bucket1[0] = new MIInteger(0);
		bucket1[1] = new MIInteger(1);

		Attribute[] vals = new ValueAttribute[2];
		vals[0] = new ValueAttribute("attri1", bucket1[0]);
		vals[1] = new ValueAttribute("attri1", bucket1[1]);

		ServiceProfile[] igs = null;

		// A CatalogException is only printed; igs then stays null and reading igs[0] below throws
		// a NullPointerException.
		try {
			igs = cm.getSitesForRelation(tablesMeta.getRelationName());

		} catch (CatalogException e) {
			e.printStackTrace();
		}

		Plan hashPlans = null;
		// The plan covers the relation's base attributes at the first site listed for it, asks for
		// 10 results and uses the primary key as its keys; an empty site array makes igs[0] throw
		// ArrayIndexOutOfBoundsException.
		hashPlans = new HashAccessPlan(tablesMeta.getRelationName(), base);
		((HashAccessPlan) hashPlans).addExecutionSite(new ExecutionSite(igs[0]));
		((HashAccessPlan) hashPlans).setNumResults(10);
		((HashAccessPlan) hashPlans).setKeys(tablesMeta.getPrimaryKey());
		((HashAccessPlan) hashPlans).setPreHashedPlan(bucket1);

		return hashPlans;
	}

	/**
	 * Builds one BaseAttribute per column index 0 to attribs - 1 from the column's name, type name
	 * and class name, keeping table column order.
	 */
	private BaseAttribute[] getBaseAttributes(int attribs, TableMD tablesMeta) {
		BaseAttribute[] result = new BaseAttribute[attribs];

		for (int i = 0; i < attribs; i++) {
			result[i] = new BaseAttribute(tablesMeta.getColumn(i)
					.getColumnName(), tablesMeta.getColumn(i).getTypeMD()
					.getTypeName(), tablesMeta.getColumn(i).getTypeMD()
					.getClassName());
		}
		return result;
	}

	/**
	 * Position i of the result projects base attribute i, so output order equals input order; an
	 * empty input gives an empty array.
	 */
	private ProjectionAttribute[] getFromBaseAttrib(BaseAttribute[] baseAttrib) {
		ProjectionAttribute attributes[] = new ProjectionAttribute[baseAttrib.length];
		for (int i = 0; i < attributes.length; ++i) {
			attributes[i] = new ProjectionAttribute(baseAttrib[i].getName(), i,
					baseAttrib[i].getBaseClassName());
		}
		return attributes;
	}

	void simpleTest(int bucket) throws Exception {

		String sep = NetTraveler.SEP;
		InetAddress inet = InetAddress.getLocalHost();

		// An existing nettraveler.home property wins; otherwise it defaults to WebContent/WEB-INF
		// under the working directory, and writing it back lets code that reads the property later
		// see the same path.
		String home = System.getProperty("nettraveler.home", System.getProperty("user.dir") + sep + "WebContent" + sep
				+ "WEB-INF");
		System.setProperty("nettraveler.home", home);
		String propFile = home + sep + "conf" + sep + "testschema.xml";
		QueryService ig = null;
		ig = QueryServiceFactoryImpl.getInstance().buildService(
				ServiceType.IG, ServiceImpl.AXIS_1_4);
		Service service = getServices(propFile);
		InitializationRequest ireq = new InitializationRequest(new ID(service
				.getId()), service);
		// init must precede execute; it configures the IG from the parsed Service entry.
		ig.init(ireq);

		ServiceProfile dss = new ServiceProfile(new ID("45"),
				ServiceImpl.AXIS_1_4, ServiceType.DSS, inet.getHostAddress(),
				9090);

		ClientProfile client = new ClientProfile(new ID("demo-user"), dss);

		ServiceProfile qsb = new ServiceProfile(new ID("2"),
				ServiceImpl.AXIS_1_4, ServiceType.QSB, inet.getHostAddress(),
				9090);
		Plan plan = generatePlan(bucket);
		QueryId qId = null;
		// The QSB profile is named as the sender, and the same plan object fills both plan
		// arguments.
		Request req = new ServiceExecuteRequest(qsb, client, plan, plan);
		Response res = ig.execute(req);
		int resultSize = 0;

		System.out.println(res.getCode());
		System.out.println(res.getMessage());

		if (res.getCode() == Code.OK) {
			qId = ((ExecuteResponse) res).getQueryId();

			// Asks for at most 10 tuples per call; the same request is reused for every next call.
			req = new NextRequest(qsb.getId(), qId, 10);

			res = ig.next(req);

			// Each OK reply adds its batch to resultSize, so batches of 10, 10 and 3 give 23; the
			// first non-OK code ends the loop and is printed below.
			while (res.getCode() == Code.OK) {

				System.out.println(res.getCode());
				System.out.println(res.getMessage());
				Tuple[] tuples = ((NextResponse) res).getResultTuples();
				resultSize += tuples.length;
				if (tuples.length > 0) {
					for (int i = 0; i < tuples.length; i++)
						System.out.println(tuples[i]);
				}
				res = ig.next(req);
			}
			System.out.println(res.getCode());
			System.out.println(res.getMessage());

		}
		// fin runs whether or not execute returned OK, but not when an exception escapes earlier.
		ig.fin();
		System.out.println("Tuples read = " + resultSize);
		System.out.println("Working");

	}

	/**
	 * Unmarshals the file with JAXB using the servicesconfiguration package and returns its
	 * Service entry; on a JAXB or I/O error it prints the trace and returns null, which makes
	 * simpleTest fail at service.getId().
	 */
	private Service getServices(String propfile) {
		JAXBContext jc;
		try {
			jc = JAXBContext
					.newInstance("edu.dorvivio.admg.nettraveler.servicesconfiguration");
			Unmarshaller u = jc.createUnmarshaller();

			JAXBElement<?> confElmt = (JAXBElement<?>) u
					.unmarshal(new FileInputStream(propfile));

			Services confXML = (Services) confElmt.getValue();

			return confXML.getService();
		} catch (JAXBException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

	}

	public static void main(String[] args) {
		try {
			System.out.println("Bucket 2");
			new IGTest().simpleTest(2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

/*
 * Runs one SQL join through a locally built QSB service and counts the tuples it returns. The QSB
 * is initialized from testschema.xml with its optimizer replaced by SimpleOptimizer, and an Axis
 * client factory built from qs.wsdl is added to its service client factory. A client tied to a
 * local DSS profile submits the query, and on OK the results are drawn through next calls in
 * batches of 10 until a non-OK code comes back.
 */
package edu.dorvivio.admg.nettraveler.test;

import edu.dorvivio.admg.nettraveler.client.ClientFactory;
import edu.dorvivio.admg.nettraveler.client.query.ClientExecuteRequest;
import edu.dorvivio.admg.nettraveler.optimizer.SimpleOptimizer;
import edu.dorvivio.admg.nettraveler.qsb.QSB;
import edu.dorvivio.admg.nettraveler.query.ClientProfile;
import edu.dorvivio.admg.nettraveler.query.ExecuteResponse;
import edu.dorvivio.admg.nettraveler.query.ID;
import edu.dorvivio.admg.nettraveler.query.NextRequest;
import edu.dorvivio.admg.nettraveler.query.NextResponse;
import edu.dorvivio.admg.nettraveler.query.QueryId;
import edu.dorvivio.admg.nettraveler.query.Request;
import edu.dorvivio.admg.nettraveler.query.Response;
import edu.dorvivio.admg.nettraveler.query.ServiceProfile;
import edu.dorvivio.admg.nettraveler.schema.Tuple;
import edu.dorvivio.admg.nettraveler.service.QueryServiceFactoryImpl;
import edu.dorvivio.admg.nettraveler.servicesconfiguration.InitializationRequest;
import edu.dorvivio.admg.nettraveler.servicesconfiguration.Service;
import edu.dorvivio.admg.nettraveler.servicesconfiguration.Services;
import edu.dorvivio.admg.nettraveler.system.Code;
import edu.dorvivio.admg.nettraveler.system.NetTraveler;
import edu.dorvivio.admg.nettraveler.system.ServiceImpl;
import edu.dorvivio.admg.nettraveler.system.ServiceType;
import edu.dorvivio.admg.nettraveler.ws.AxisService13ClientFactory;

import java.io.File;

import javax.xml.bind.JAXB;

class QueryBuildTest {
	public void test() throws Exception {
		String sep = NetTraveler.SEP;
		String home = System.getProperty("nettraveler.home", System.getProperty("user.dir") + sep + "WebContent" + sep
				+ "WEB-INF");
		System.setProperty("nettraveler.home", home);
		QSB qsb = (QSB) QueryServiceFactoryImpl.getInstance().buildService(
				ServiceType.QSB, ServiceImpl.AXIS_1_4);
		// JAXB.unmarshal reads the file straight into Services; a missing or malformed file throws
		// an unchecked exception that main catches.
		Service service = JAXB.unmarshal(new File(home + sep + "conf" + sep + "testschema.xml"), Services.class).getService();
		// Set before init, since init receives this same Service entry.
		service.setOptimizer(SimpleOptimizer.class.getName());
		qsb.init(new InitializationRequest(new ID(service.getId()), service));
		// Built from user.dir rather than nettraveler.home, so the two paths agree only when home
		// keeps its default.
		String wsdlFile = System.getProperty("user.dir") + sep
				+ "WebContent" + sep + "WEB-INF" + sep + "wsdl" + sep
				+ "qs.wsdl";
				ClientFactory factory = new AxisService13ClientFactory(wsdlFile);
				qsb.getServiceClientFactory().addFactory(factory);
				ServiceProfile dss = new ServiceProfile(new ID("10"), ServiceImpl.AXIS_1_4, ServiceType.DSS, "127.0.0.1", 9090);
				ClientProfile cliPro = new ClientProfile(new ID("demo-user"), dss);
				// The idle time is set on the client profile before it goes into the execute
				// request.
				cliPro.setIdleTime(120000);
				String query = "select D.fname, D.lname, D.id from driver as D, car as C where D.id = C.did;";
		Request request = new ClientExecuteRequest(cliPro, query);
		Response response = qsb.execute(request);
		Code code = response.getCode();
		int numTuples = 0;
		if (code == Code.OK) {
			QueryId qId = ((ExecuteResponse) response).getQueryId();
			request = new NextRequest(cliPro.getId(), qId, 10);
			// next is called at least once; only OK replies are counted, and the code and message
			// printed below belong to the first non-OK reply, or to execute if it did not return
			// OK.
			do {
				response = qsb.next(request);
				code = response.getCode();
				if (code == Code.OK) {
					Tuple[] tuples = ((NextResponse) response).getResultTuples();
					numTuples += tuples.length;
					for (int i = 0; i < tuples.length; i++)
						System.out.println(tuples[i]);
				}

			} while (code == Code.OK);
		}
		System.out.println(code);
		System.out.println(response.getMessage());
		System.out.println("Number of tuples received: " + numTuples);
	}

	public static void main(String[] args) {
		try {
			new QueryBuildTest().test();
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("QueryBuildTest done!");
		// System.exit ends the JVM even if threads started by the service are still running.
		System.exit(0);
	}

}

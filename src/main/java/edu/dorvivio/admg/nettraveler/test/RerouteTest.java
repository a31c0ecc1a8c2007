/*
 * Runs a console loop that sends each query typed on standard input to the qsb service, waits,
 * then pulls results with repeated next calls. For each query a fresh client is built for the qsb
 * profile from the WSDL-based factory and given a ClientExecuteRequest. On an OK code it sleeps
 * two minutes, then resends one NextRequest until a code other than OK or REROUTED comes back.
 * After REROUTED the same request goes through a client built for the dss profile. Each query ends
 * by printing its tuple count and elapsed whole seconds.
 */
package edu.dorvivio.admg.nettraveler.test;

import edu.dorvivio.admg.nettraveler.client.Client;
import edu.dorvivio.admg.nettraveler.client.ClientFactory;
import edu.dorvivio.admg.nettraveler.client.query.ClientExecuteRequest;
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
import edu.dorvivio.admg.nettraveler.system.Code;
import edu.dorvivio.admg.nettraveler.system.NetTraveler;
import edu.dorvivio.admg.nettraveler.system.ServiceImpl;
import edu.dorvivio.admg.nettraveler.system.ServiceType;
import edu.dorvivio.admg.nettraveler.ws.AxisService13ClientFactory;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class RerouteTest {

	public void test() throws Exception {

		String sep = NetTraveler.SEP;

		// The path is resolved against the working directory, so the test has to be started from
		// the folder that holds WebContent.
		String wsdlFile = System.getProperty("user.dir") + sep + "WebContent"
				+ sep + "WEB-INF" + sep + "wsdl" + sep + "qs.wsdl";

		ClientFactory factory = new AxisService13ClientFactory(wsdlFile);

		// create and set up dss for query
		ServiceProfile dss = new ServiceProfile(new ID("10"),
				ServiceImpl.AXIS_1_4, ServiceType.DSS, "127.0.0.1", 7070); // dss-0

		ClientProfile cliPro = new ClientProfile(new ID("testclient"), dss);

		cliPro.setIdleTime(30000);
		
		ServiceProfile qsb = new ServiceProfile(new ID("0"),
				ServiceImpl.AXIS_1_4, ServiceType.QSB, "127.0.0.1", 8090); // qsb-0

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));

		boolean end = false;

		String query = null;

		do {

			try {

				System.out.print("Enter query:");

				query = in.readLine();
				// A null line means standard input has closed; this break is the only way out of
				// the outer loop.
				if (query == null) break;

				Tuple tuples[];

				int numTuples = 0;

				boolean cont = true;

				// The clock starts before execute, so for an accepted query the reported time
				// includes the 120 second sleep.
				long startTime = System.currentTimeMillis();
				long endTime;

				Request request = new ClientExecuteRequest(cliPro, query);

				Client client = factory.buildClient(qsb);

				Response response = client.execute(request);

				Code code = response.getCode();

				//Next request parameters
				QueryId qId;

				long sleep;

				// When execute returns any other code nothing about it is printed; the query just
				// reports zero tuples and its time.
				if (code == Code.OK) {

					qId = ((ExecuteResponse) response).getQueryId();

					sleep = 120000;

					System.out.println("Going to sleep for " + (sleep / 1000)
							+ " seconds");

					Thread.sleep(sleep);

					System.out.println("Woke up");

					request = new NextRequest(cliPro.getId(), qId, 10);

					do {

						response = client.next(request);

						code = response.getCode();

						if (code == Code.REROUTED) {

							System.out.println("Query was rerouted");

							// Only the client changes here: cont stays true, so the loop resends
							// the same NextRequest to the dss service.
							client = factory.buildClient(dss);
							
						} else if (code == Code.OK) {

							tuples = ((NextResponse) response).getResultTuples();

							numTuples += tuples.length;

							for (int i = 0; i < tuples.length; i++) {

								System.out.println(tuples[i]);
								
							}
						} else {

							System.out.println(code);

							System.out.println(response.getMessage());

							// This is the only exit from the fetch loop; OK responses keep it
							// going even when they carry no tuples.
							cont = false;

						}

					} while (cont);

				}

				endTime = System.currentTimeMillis();

				System.out.println("Total tuples: " + numTuples);

				// Division binds before the string concatenation and truncates, so 125999 ms
				// prints as 125.
				System.out.println("Total time: " + (endTime - startTime)
						/ 1000);

			} catch (Exception e) {

				// A failure in one query is printed and the loop goes back to asking for the next
				// query.
				e.printStackTrace();

			}

		} while (!end);

	}

	public static void main(String[] args) {
		try {
			new RerouteTest().test();
		} catch (Exception e){
			e.printStackTrace();
		}
	}
}

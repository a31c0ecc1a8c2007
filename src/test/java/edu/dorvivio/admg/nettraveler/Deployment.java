package edu.dorvivio.admg.nettraveler;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import edu.dorvivio.admg.nettraveler.client.Client;
import edu.dorvivio.admg.nettraveler.client.query.ClientExecuteRequest;
import edu.dorvivio.admg.nettraveler.query.ClientProfile;
import edu.dorvivio.admg.nettraveler.query.ExecuteResponse;
import edu.dorvivio.admg.nettraveler.query.ID;
import edu.dorvivio.admg.nettraveler.query.NextRequest;
import edu.dorvivio.admg.nettraveler.query.NextResponse;
import edu.dorvivio.admg.nettraveler.query.Response;
import edu.dorvivio.admg.nettraveler.query.ServiceProfile;
import edu.dorvivio.admg.nettraveler.schema.Tuple;
import edu.dorvivio.admg.nettraveler.system.Code;
import edu.dorvivio.admg.nettraveler.system.ServiceImpl;
import edu.dorvivio.admg.nettraveler.system.ServiceType;
import edu.dorvivio.admg.nettraveler.ws.AxisService13ClientFactory;

/**
 * The local deployment that deploy/deploy.sh starts, as its users reach it:
 * the admin pages over HTTP, and queries through the QSB's web service.
 */
public final class Deployment {
	public static final int QSB = 8090, IG1 = 8081, IG2 = 8082, DSS = 7070;
	public static final int[] NODES = { QSB, IG1, IG2, DSS };

	/** The session cookie of each node's admin pages. */
	private static final Map<Integer, String> sessions = new HashMap<Integer, String>();

	private Deployment() {
	}

	/** GETs an admin page of the node on port, in its session, and returns the page. */
	public static String page(int port, String pathAndQuery) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:" + port
				+ "/nettraveler/" + pathAndQuery).openConnection();
		if (sessions.containsKey(port))
			con.setRequestProperty("Cookie", sessions.get(port));
		String cookie = con.getHeaderField("Set-Cookie");
		if (cookie != null)
			sessions.put(port, cookie.split(";")[0]);
		InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream();
		String body = new String(in.readAllBytes(), "UTF-8");
		in.close();
		return body;
	}

	/** Logs in as the deployment's administrator and starts the node's service. */
	public static String start(int port) throws Exception {
		page(port, "LoginServlet?username=admin&password=admin");
		return page(port, "AdminServlet?action=start");
	}

	/** Starts the services of all four nodes, the QSB last. */
	public static void startAll() throws Exception {
		for (int port : new int[] { DSS, IG1, IG2, QSB })
			if (!start(port).contains("Running on port: " + port))
				throw new IllegalStateException("the service on port " + port + " did not start");
	}

	public static ClientProfile client(String name) {
		ServiceProfile dss = new ServiceProfile(new ID("10"), ServiceImpl.AXIS_1_4, ServiceType.DSS, "127.0.0.1", DSS);
		ClientProfile cliPro = new ClientProfile(new ID(name), dss);
		cliPro.setIdleTime(30 * 1000);
		return cliPro;
	}

	public static Client qsb() throws Exception {
		ServiceProfile qsb = new ServiceProfile(new ID("0"), ServiceImpl.AXIS_1_4, ServiceType.QSB, "127.0.0.1", QSB);
		return new AxisService13ClientFactory("WebContent/WEB-INF/wsdl/qs.wsdl").buildClient(qsb);
	}

	/**
	 * Sends the query to the QSB as FullTest does, and returns the rows as text.
	 * 
	 * @throws IllegalStateException with the response's message on an ERROR
	 */
	public static List<String> query(String sql) throws Exception {
		ClientProfile cliPro = client("testclient");
		Client client = qsb();
		Response response = client.execute(new ClientExecuteRequest(cliPro, sql));
		if (response.getCode() != Code.OK)
			throw new IllegalStateException(response.getCode() + ": " + response.getMessage());
		NextRequest next = new NextRequest(cliPro.getId(), ((ExecuteResponse) response).getQueryId(), 100);
		List<String> rows = new ArrayList<String>();
		while ((response = client.next(next)).getCode() == Code.OK)
			for (Tuple t : ((NextResponse) response).getResultTuples())
				rows.add(t.toString());
		if (response.getCode() != Code.DONE)
			throw new IllegalStateException(response.getCode() + ": " + response.getMessage());
		return rows;
	}
}

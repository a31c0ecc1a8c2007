package edu.dorvivio.admg.nettraveler;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
	/** QSB 0 runs TestOptimizer (single tables, schedulers), QSB 3 SimpleOptimizer (joins). */
	public static final int QSB = 8090, QSB3 = 8093, IG1 = 8081, IG2 = 8082, DSS = 7070;
	/**
	 * The ports of every node of the deployment.
	 */
	public static final int[] NODES = { QSB, QSB3, IG1, IG2, DSS };

	/** The session cookie of each node's admin pages. */
	private static final Map<Integer, String> sessions = new HashMap<Integer, String>();

	private Deployment() {
	}

	/** GETs an admin page of the node on port, in its session, and returns the page. */
	public static String page(int port, String pathAndQuery) throws Exception {
		return page(port, pathAndQuery, null);
	}

	/** As {@link #page(int, String)}, but POSTs the form, encoded as a browser sends it, when it is not null. */
	public static String page(int port, String pathAndQuery, String form) throws Exception {
		// Every admin page lives under /nettraveler/ on the loopback address at the node's port.
		HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:" + port
				+ "/nettraveler/" + pathAndQuery).openConnection();
		// Sessions are kept per port, so a login on one node gives no session on another.
		if (sessions.containsKey(port))
			con.setRequestProperty("Cookie", sessions.get(port));
		if (form != null) {
			// Setting doOutput turns the request into a POST; the body must be written before any
			// response header is read, since reading one sends the request.
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			con.getOutputStream().write(form.getBytes("UTF-8"));
		}
		// Only the name=value part before the first ";" is kept; a later Set-Cookie replaces the
		// stored session.
		String cookie = con.getHeaderField("Set-Cookie");
		if (cookie != null)
			sessions.put(port, cookie.split(";")[0]);
		// Status 400 and above come through the error stream, since getInputStream throws for
		// them; the page is still returned.
		InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream();
		String body = new String(in.readAllBytes(), "UTF-8");
		in.close();
		return body;
	}

	/** Posts the login form of the node on port as admin with the password, as the login page does; returns the page. */
	public static String login(int port, String password) throws Exception {
		return page(port, "LoginServlet", "username=admin&password=" + URLEncoder.encode(password, "UTF-8"));
	}

	/** Logs in as the deployment's administrator and starts the node's service. */
	public static String start(int port) throws Exception {
		// The deployment's administrator logs in as admin with password admin.
		login(port, "admin");
		return page(port, "AdminServlet?action=start");
	}

	/** Starts the services of all the nodes, the QSBs last. */
	public static void startAll() throws Exception {
		// Each node's start page must show "Running on port: <port>", else the start fails naming
		// the port.
		for (int port : new int[] { DSS, IG1, IG2, QSB, QSB3 })
			if (!start(port).contains("Running on port: " + port))
				throw new IllegalStateException("the service on port " + port + " did not start");
	}

	/** The QSB's scheduling as its config page shows it after a login: type, mode, partitions, pre-hashed. */
	public static String[] scheduling() throws Exception {
		login(QSB, "admin");
		// Each group stays within one line, and find takes the first match on the page.
		Matcher m = Pattern.compile("Scheduler: (.*); mode: (.*); partitions: (.*); pre-hashed: (.*)</p>")
				.matcher(page(QSB, "config.jsp"));
		if (!m.find())
			throw new IllegalStateException("the QSB's config page shows no scheduling");
		return new String[] { m.group(1), m.group(2), m.group(3), m.group(4) };
	}

	/** Sets the QSB's scheduling on its config page, given as {@link #scheduling()} gives it; returns the page. */
	public static String schedule(String... typeModePartitionsPrehashed) throws Exception {
		String[] v = typeModePartitionsPrehashed;
		login(QSB, "admin");
		// Type and mode are URL-encoded while partitions and pre-hashed go as they are, so those
		// two must need no encoding.
		return page(QSB, "ConfigServlet?command=update&schedtype=" + URLEncoder.encode(v[0], "UTF-8") + "&schedmode="
				+ URLEncoder.encode(v[1], "UTF-8") + "&numPartitions=" + v[2] + "&prehashed=" + v[3]);
	}

	public static ClientProfile client(String name) {
		return client(name, DSS);
	}

	/** A client whose DSS is on dssPort. */
	public static ClientProfile client(String name, int dssPort) {
		// The DSS has id 10 on whatever port it runs.
		ServiceProfile dss = new ServiceProfile(new ID("10"), ServiceImpl.AXIS_1_4, ServiceType.DSS, "127.0.0.1", dssPort);
		ClientProfile cliPro = new ClientProfile(new ID(name), dss);
		// 30 * 1000 = 30000.
		cliPro.setIdleTime(30 * 1000);
		return cliPro;
	}

	public static Client qsb() throws Exception {
		return qsb(QSB);
	}

	/** A client of the QSB on port (the client reaches it by address only). */
	public static Client qsb(int port) throws Exception {
		// Port QSB gets id "0", any other port id "3".
		return clientOf(new ServiceProfile(new ID(port == QSB ? "0" : "3"), ServiceImpl.AXIS_1_4, ServiceType.QSB, "127.0.0.1", port));
	}

	/** A web service client of the node the profile names. */
	public static Client clientOf(ServiceProfile service) throws Exception {
		return new AxisService13ClientFactory("WebContent/WEB-INF/wsdl/qs.wsdl").buildClient(service);
	}

	/**
	 * Sends the query to the QSB as FullTest does, and returns the rows as text.
	 * 
	 * @throws IllegalStateException with the response's message on an ERROR
	 */
	public static List<String> query(String sql) throws Exception {
		return query(QSB, sql);
	}

	/** As {@link #query(String)}, at the QSB on port. */
	public static List<String> query(int port, String sql) throws Exception {
		ClientProfile cliPro = client("testclient");
		Client client = qsb(port);
		Response response = client.execute(new ClientExecuteRequest(cliPro, sql));
		// The cast below holds only for an OK execute response.
		if (response.getCode() != Code.OK)
			throw new IllegalStateException(response.getCode() + ": " + response.getMessage());
		NextRequest next = new NextRequest(cliPro.getId(), ((ExecuteResponse) response).getQueryId(), 100);
		List<String> rows = new ArrayList<String>();
		// next is called again while it answers OK; every OK batch is added in order.
		while ((response = client.next(next)).getCode() == Code.OK)
			for (Tuple t : ((NextResponse) response).getResultTuples())
				rows.add(t.toString());
		// Only DONE ends the read normally; any other code throws with its message, and the rows
		// read so far are dropped.
		if (response.getCode() != Code.DONE)
			throw new IllegalStateException(response.getCode() + ": " + response.getMessage());
		return rows;
	}

	/** The rows, trimmed and sorted, to compare results that come in any order. */
	public static List<String> sorted(List<String> rows) {
		List<String> result = new ArrayList<String>();
		// Trimming before sorting makes rows equal that differ only in surrounding spaces; the
		// sort is by String order.
		for (String row : rows)
			result.add(row.trim());
		Collections.sort(result);
		return result;
	}
}

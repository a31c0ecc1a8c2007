/*
 * Runs LoginServlet, AdminServlet and ConfigServlet without a servlet container, handing them
 * dynamic proxies of the servlet API that are backed by two maps and a one-element session id. For
 * each call, send() builds a fresh ServletContext, ServletConfig, session and request, initialises
 * the servlet with that config, then calls service. The constructor seeds the context map with a
 * stopped IG status under stat and one admin user. The session map starts empty, and the tests
 * read back what the servlets stored there. JUnit creates a new instance for each test, so the
 * maps and the session id start fresh every time.
 */
package edu.dorvivio.admg.nettraveler.ws.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.Test;

import edu.dorvivio.admg.nettraveler.servicesconfiguration.Service;
import edu.dorvivio.admg.nettraveler.system.ServiceType;

/**
 * The admin pages' servlets, driven without a container: login, start and stop, configuration.
 */
public class AdminServletsTest {

	/** The node's state, as AdminServlet's init leaves it in the servlet context. */
	private final Map<String, Object> context = new HashMap<String, Object>();
	/** The user's session. */
	private final Map<String, Object> session = new HashMap<String, Object>();
	/**
	 * A one-element array, so the request proxy's lambda can replace the id; changeSessionId
	 * switches it to after-login, and the session's getId reports the current value.
	 */
	private final String[] sessionId = { "before-login" };

	/**
	 * The ServiceStatus stored here is the same object the tests copy into the session, so a
	 * change made through either map is seen in both.
	 */
	public AdminServletsTest() {
		Service service = new Service();
		service.setType(ServiceType.IG);
		ServiceStatus stat = new ServiceStatus();
		stat.setService(service);
		stat.setStatus("Stopped");
		context.put("stat", stat);
		// One user, admin, whose password is admin.
		context.put("users", Collections.singletonMap("admin", "admin"));
	}

	/** A proxy of type whose methods do what answer does with the method's name and arguments. */
	private static <T> T fake(Class<T> type, final Answer answer) {
		// Every interface method call goes to answer with the method's name and arguments. Methods
		// that answer does not handle return null, which Proxy cannot unbox for a primitive return
		// type.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> answer.answer(method.getName(), args)));
	}

	private interface Answer {
		Object answer(String method, Object[] args) throws Exception;
	}

	/** Sends a request with the parameters to the servlet, in the session. */
	private void send(HttpServlet servlet, final String method, final String query, final Map<String, String> params)
			throws Exception {
		// The context answers only getAttribute, from the context map; every other method returns
		// null.
		final ServletContext ctx = fake(ServletContext.class, (m, a) -> m.equals("getAttribute") ? context.get(a[0]) : null);
		// init runs before each service call, with a config whose only answer is the context
		// above.
		servlet.init(fake(ServletConfig.class, (m, a) -> m.equals("getServletContext") ? ctx : null));
		// Session reads and writes go to the session map; getId returns the current id.
		final HttpSession s = fake(HttpSession.class, (m, a) -> {
			if (m.equals("getAttribute"))
				return session.get(a[0]);
			if (m.equals("setAttribute"))
				session.put((String) a[0], a[1]);
			if (m.equals("removeAttribute"))
				session.remove(a[0]);
			return m.equals("getId") ? sessionId[0] : null;
		});
		HttpServletRequest request = fake(HttpServletRequest.class, (m, a) -> {
			// Renews the id and returns the new one, as the servlet API method does.
			if (m.equals("changeSessionId"))
				return sessionId[0] = "after-login";
			// Forward targets are no-op dispatchers, so nothing is rendered and only the maps show
			// the outcome.
			if (m.equals("getRequestDispatcher"))
				return fake(RequestDispatcher.class, (m2, a2) -> null);
			// getParameter reads from params and getQueryString returns query; that is how the GET
			// test puts the credentials into the URL.
			return m.equals("getSession") ? s : m.equals("getMethod") ? method : m.equals("getQueryString") ? query
					: m.equals("getParameter") ? params.get(a[0]) : null;
		});
		// The response proxy ignores every call, so any written output is discarded.
		servlet.service(request, fake(HttpServletResponse.class, (m, a) -> null));
	}

	private static Map<String, String> params(String... nameValue) {
		Map<String, String> p = new HashMap<String, String>();
		// Pairs consecutive arguments as name and value: params("a","1","b","2") gives {a=1, b=2}.
		// An odd count throws ArrayIndexOutOfBoundsException on the last name.
		for (int i = 0; i < nameValue.length; i += 2)
			p.put(nameValue[i], nameValue[i + 1]);
		return p;
	}

	@Test
	public void loginInTheUrlIsRefused() throws Exception {
		send(new LoginServlet(), "GET", "username=admin&password=admin", params("username", "admin", "password", "admin"));
		// No stat in the session means the login was not accepted, even though the parameters hold
		// valid credentials.
		assertNull(session.get("stat"));
	}

	@Test
	public void postedLoginRenewsTheSessionId() throws Exception {
		send(new LoginServlet(), "POST", null, params("username", "admin", "password", "admin"));
		assertTrue(session.get("stat") != null);
		// The id must differ from before-login, and the only thing that changes it is the
		// request's changeSessionId.
		assertNotEquals("before-login", sessionId[0]);
	}

	@Test
	public void adminPageWithoutActionKeepsTheStatus() throws Exception {
		// A logged-in session, as after a login.
		session.put("stat", context.get("stat"));
		send(new AdminServlet(), "GET", null, params());
		// A GET without an action leaves the shared status at Stopped.
		assertEquals("Stopped", ((ServiceStatus) context.get("stat")).getStatus());
	}

	@Test
	public void rehashOnANonRelationalSourceNamesItsType() throws Exception {
		// A temporary nettraveler.home whose conf/ds.properties declares ds.type=xml.
		File home = Files.createTempDirectory("nthome").toFile();
		new File(home, "conf").mkdir();
		FileWriter w = new FileWriter(new File(home, "conf/ds.properties"));
		w.write("ds.type=xml\n");
		w.close();
		String was = System.getProperty("nettraveler.home");
		System.setProperty("nettraveler.home", home.getPath());
		session.put("stat", context.get("stat"));
		// The session state of a logged-in user with relation hashstudents selected.
		session.put("relation", "hashstudents");
		try {
			send(new ConfigServlet(), "POST", null, params("command", "update", "buckets", "3"));
			// Reached only if the update returns normally, which fails the test.
			fail("an unsupported data source must be refused");
		} catch (ServletException e) {
			// The ServletException's message must name the source type, xml.
			assertTrue(e.getMessage(), e.getMessage().contains("xml"));
		} finally {
			if (was == null)
				System.clearProperty("nettraveler.home");
			else
				System.setProperty("nettraveler.home", was);
		}
	}
}

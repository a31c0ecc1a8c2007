/*
 * Handles the admin page's start and stop actions and prepares the shared state the other admin
 * servlets read. init sets nettraveler.home, loads the user/password map from sec/users.xml with a
 * SAX handler and reads the service definition from conf/testschema.xml with JAXB. It stores a
 * ServiceStatus as context attribute "stat" and default ServiceConfParams as "conf". doGet uses
 * the session's "stat", which LoginServlet places there at login, and calls AdminClient to start
 * or stop the remote service. It records the outcome on the status and forwards to /admin.jsp.
 */
package edu.dorvivio.admg.nettraveler.ws.admin;

import edu.dorvivio.admg.nettraveler.query.ID;
import edu.dorvivio.admg.nettraveler.system.NetTraveler;
import edu.dorvivio.admg.nettraveler.servicesconfiguration.InitializationRequest;
import edu.dorvivio.admg.nettraveler.servicesconfiguration.Service;
import edu.dorvivio.admg.nettraveler.servicesconfiguration.Services;

import java.io.FileInputStream;
import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public final class AdminServlet extends HttpServlet implements Servlet {

	private static final long serialVersionUID = -1368998732354412323L;


	public AdminServlet() {
		super();
	}

	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		//Get session
		HttpSession mySession = request.getSession();
		
		// A missing "stat" attribute means the user has not logged in, so no action runs and the
		// request just forwards to the admin page.
		Object obj = mySession.getAttribute("stat");
		ServiceStatus stat = null;
		if(obj != null) {
			/*
			 * retrieve status converted object from session
			 */
			stat = (ServiceStatus) obj;
			try {
				String action = request.getParameter("action");
				if("start".equals(action)) {
					// start sends init only when the service is not already running; otherwise it
					// only marks the status running, so a repeated start does not send a second
					// init.
					if(!AdminClient.isRunning(stat.getPort())) {
					// The configured service's id becomes the request's ID, and the whole service
					// definition travels with it.
					InitializationRequest req = new InitializationRequest(new ID(stat.getService().getId()),
							stat.getService());
					stat.setRunning(AdminClient.init(stat.getPort(), req));
					} else {
						stat.setRunning(true);
					}
					stat.setStatus("Running on port: " + stat.getPort());
					
				} else if("stop".equals(action)) {
					if(AdminClient.isRunning(stat.getPort())) {
					// fin returns true on success, so running is set to its negation: a successful
					// stop leaves running false.
					stat.setRunning(!AdminClient.fin(stat.getPort()));
					} else {
						stat.setRunning(false);
					}
					stat.setStatus("Stopped");
				} 
			} catch (Exception e) {
				// Any failure, remote errors included, replaces the status text with the
				// exception's string; the running flag keeps its last value.
				stat.setStatus(e.toString());
			}
			
			
			
		}
		
		String redirect = "/admin.jsp";
		request.getRequestDispatcher(redirect).forward(request, response);
	}

	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		doGet(request, response);
	}
	
	/**
	 * Returns early when "stat" is already in the servlet context, so a second init keeps the
	 * existing state. Any failure while loading files is rethrown as a ServletException that
	 * carries only the exception's string.
	 */
	@Override
	public void init() throws ServletException {
		super.init();
		try {
					
			//Create the internal app data to be stored as attributes.
			ServiceStatus stat = (ServiceStatus) getServletContext().getAttribute("stat");
			if(stat != null) {
				//already initialized
				return;
			}
			// The Xerces SAX parser is requested by class name, so that class must be on the
			// classpath.
			XMLReader parser = XMLReaderFactory.createXMLReader("org.apache.xerces.parsers.SAXParser");
			AdminContentHandler handler = new AdminContentHandler();
			parser.setContentHandler(handler);
			String sep = System.getProperty("file.separator");
			//Set nettraveler system variable
			StringBuffer sb = new StringBuffer();
			sb.append(System.getProperty("catalina.base"));
			sb.append(sep);
			sb.append("webapps");
			sb.append(sep);
			sb.append(NetTraveler.CONTEXT_ROOT);
			sb.append(sep);
			sb.append("WEB-INF");
			// An existing nettraveler.home property wins. Otherwise it defaults to
			// catalina.base/webapps/<context root>/WEB-INF. The chosen value is written back so
			// AdminClient and ConfigServlet can read it later.
			String ntHome = System.getProperty("nettraveler.home", sb.toString());
			System.setProperty("nettraveler.home", ntHome);
			String userFile = ntHome + sep + "sec" + sep + "users.xml";
			parser.parse(new InputSource(new FileInputStream(userFile)));
			// The handler's login map becomes context attribute "users", which LoginServlet looks
			// up by user name.
			getServletContext().setAttribute("users", handler.getLoginMap());
			//Set configuration data
			stat = new ServiceStatus();
			stat.setRunning(false);
			stat.setStatus("Stopped");
			
			String propFile = ntHome + sep + "conf" + sep + "testschema.xml";
			// getServices prints JAXB and I/O errors and returns null; service.getType() below
			// then throws, and the catch turns that into a ServletException.
			Service service = getServices(propFile);
			stat.setRunning(false);
			stat.setStatus("Stopped"); 
			stat.setName(service.getType().toString());
			stat.setPort(service.getPort());
			stat.setExists(true);
			stat.setService(service);
			getServletContext().setAttribute("stat", stat);
			parser = null;
			handler = null;
			sep = null;
			sb = null;
			// "conf" is created only once. Its defaults are copied into the same four System.*
			// properties that ConfigServlet.updateQSB later overwrites.
			Object conf = getServletContext().getAttribute("conf");
			if(conf == null) {
				ServiceConfParams servCon = new ServiceConfParams();
				servCon.setServiceType(stat.getService().getType());
				getServletContext().setAttribute("conf", servCon);
				System.setProperty("System.schedType", servCon.getType().toString());
			    System.setProperty("System.Buckets", String.valueOf(servCon.getNumPartitions()));
			    System.setProperty("System.schedMode", servCon.getMode().toString());
			    System.setProperty("System.hash", String.valueOf(servCon.isPrehashed()));
			}
			

		} catch (Exception e) {
			throw new ServletException(e.toString());
		}
	}
	
	/**
	 * Unmarshals the file with the JAXB classes of the servicesconfiguration package, expecting a
	 * Services root, and returns the Service it holds.
	 */
	private Service getServices(String propfile){
		Unmarshaller u;
		JAXBElement<?> confElmt;
		try {
			JAXBContext jc = JAXBContext.newInstance(
					"edu.dorvivio.admg.nettraveler.servicesconfiguration");
			u = jc.createUnmarshaller();
			confElmt = (JAXBElement<?>) u.unmarshal(new java.io.FileInputStream(propfile));
			return ((Services) confElmt.getValue()).getService();
		} catch (JAXBException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}

/*
 * Lists every site registered in the catalog for the system page. A logged-in request, whose
 * session holds "stat", opens the catalog, copies getAllSites into a list stored as session
 * attribute "servicelist" and forwards to /system.jsp. Other requests go to /admin.jsp. A catalog
 * failure is only printed, so the page then shows whatever list the session held before, or none.
 */
package edu.dorvivio.admg.nettraveler.ws.admin;

import edu.dorvivio.admg.nettraveler.catalog.CatalogException;
import edu.dorvivio.admg.nettraveler.catalog.CatalogManager;
import edu.dorvivio.admg.nettraveler.catalog.RelationalCatalogManager;
import edu.dorvivio.admg.nettraveler.query.ServiceProfile;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class SystemServlet extends HttpServlet implements Servlet {
	private static final long serialVersionUID = -6831052792943537871L;

	public SystemServlet() {
		super();
	}

	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		HttpSession mySession = request.getSession();
		String redirect = "/system.jsp";
		if (mySession.getAttribute("stat") == null)
			redirect = "/admin.jsp";
		else {
			CatalogManager catalog = null;
			ServiceProfile[] prof;
			List<ServiceProfile> services = new LinkedList<ServiceProfile>();
			try {
				catalog = RelationalCatalogManager.getInstance();
				catalog.open();
				// The list is built fresh and replaces the previous session value on each
				// successful request rather than being appended to.
				prof = catalog.getAllSites();
				for (int i = 0; i < prof.length; i++) {
					services.add(prof[i]);
				}
				mySession.setAttribute("servicelist", services);

			} catch (CatalogException e) {
				e.printStackTrace();
			}
		}
		request.getRequestDispatcher(redirect).forward(request, response);
	}

	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		doGet(request, response);
	}

}

/*
 * Logs an administrator in to or out of the admin pages. A logout parameter removes the session's
 * status and forwards to /index.jsp. Otherwise a POST with username and password and no query
 * string is checked against the context's "users" map. On a match the session id is renewed and
 * the service is asked whether it is running. The context's status and configuration objects are
 * then put into the session, where the other servlets look for "stat". A failed or incomplete
 * login forwards to /admin.jsp with no message.
 */
package edu.dorvivio.admg.nettraveler.ws.admin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public final class LoginServlet extends HttpServlet implements Servlet {

	private static final long serialVersionUID = 839834496454668293L;

	public LoginServlet() {
		super();
	}

	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		//Get session
		HttpSession mySession = request.getSession();
		String redirect = "/admin.jsp";
		// Logout is checked first, so a request carrying both logout and credentials only logs
		// out.
		if(request.getParameter("logout") != null) {
			//Remove the service status from the session
			mySession.removeAttribute("stat");
			redirect = "/index.jsp";
		} else {
			String name = request.getParameter("username");
			String pass = request.getParameter("password");
			//Credentials come only from a posted form, never from the URL
			if(name != null && pass != null && "POST".equals(request.getMethod()) && request.getQueryString() == null) {
				Map m =  (Map) getServletContext().getAttribute("users");
				String p = (String) m.get(name);
				// The stored and given passwords are compared as UTF-8 bytes with
				// MessageDigest.isEqual; an unknown user gives null and fails.
				if(p!=null && MessageDigest.isEqual(p.getBytes(StandardCharsets.UTF_8), pass.getBytes(StandardCharsets.UTF_8))) {
				//A new session id, so that an id known before the login is worth nothing
				request.changeSessionId();
				ServiceStatus stat = (ServiceStatus) getServletContext().getAttribute("stat");
				ServiceConfParams servCon = (ServiceConfParams) getServletContext().getAttribute("conf");
				try {
					// A running service sets the flag and status text; a stopped one leaves both
					// as they were, and a failed query records the error text.
					boolean run = AdminClient.isRunning(stat.getPort());
					if(run) {
						stat.setRunning(true);
						stat.setStatus("Running on port: " + stat.getPort());
					}
					
				} catch (Exception e) {
					stat.setStatus(e.toString());
				}
				// The session gets the same status object the context holds, so a start or stop in
				// AdminServlet changes the status other sessions show.
				mySession.setAttribute("stat", stat);
				mySession.setAttribute("conf", servCon);
				stat = null;
				}
			 
			}
			
		}
		
		
		request.getRequestDispatcher(redirect).forward(request, response);
	}

	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		doGet(request, response);
	}

}

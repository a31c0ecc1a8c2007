/*
 * Drives the configuration page for the service held in the session's "stat", using three values
 * of the "command" parameter. "rehash" lists the relations the catalog records for this service's
 * site and moves the page to a relation step. "relationSelected" stores the chosen relation and
 * its current partition count and moves to a buckets step. "update" either saves scheduler
 * settings for a QSB service or, for an IG service, erases and rebuilds the chosen relation's
 * partitions with a new bucket count. Progress lives in the session attributes "relations",
 * "relation", "buckets" and "step", so relationSelected must come before an IG update.
 */
package edu.dorvivio.admg.nettraveler.ws.admin;

import edu.dorvivio.admg.data.DSType;
import edu.dorvivio.admg.data.DataSource;
import edu.dorvivio.admg.data.DataSourceException;
import edu.dorvivio.admg.data.JDBCDataSource;
import edu.dorvivio.admg.nettraveler.catalog.CatalogException;
import edu.dorvivio.admg.nettraveler.catalog.CatalogManager;
import edu.dorvivio.admg.nettraveler.catalog.RelationalCatalogManager;
import edu.dorvivio.admg.nettraveler.hpt.JDBCPartitionBuilder;
import edu.dorvivio.admg.nettraveler.hpt.PartitionBuilder;
import edu.dorvivio.admg.nettraveler.hpt.TableEraser;
import edu.dorvivio.admg.nettraveler.hpt.TableEraserFactory;
import edu.dorvivio.admg.nettraveler.hpt.TableMDBuilder;
import edu.dorvivio.admg.nettraveler.hpt.TableReader;
import edu.dorvivio.admg.nettraveler.hpt.TableReaderFactory;
import edu.dorvivio.admg.nettraveler.metadata.TableMD;
import edu.dorvivio.admg.nettraveler.query.ID;
import edu.dorvivio.admg.nettraveler.query.ServiceProfile;
import edu.dorvivio.admg.nettraveler.sched.SchedMode;
import edu.dorvivio.admg.nettraveler.sched.SchedType;
import edu.dorvivio.admg.nettraveler.system.NetTraveler;
import edu.dorvivio.admg.nettraveler.system.ServiceType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ConfigServlet extends HttpServlet implements Servlet {

	private static final long serialVersionUID = -3864188590356668905L;

	public ConfigServlet() {
		super();
	}

	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		String action = request.getParameter("command");
		HttpSession mySession = request.getSession();
		String redirect = "/config.jsp";
		// Check service object
		if (mySession.getAttribute("stat") == null) {
			redirect = "/admin.jsp";
		} else {
			ServiceStatus stat = null;
			CatalogManager catalog = null;
			DataSource ds = null;
			
			
			try {
				// The catalog is opened on every request, and a CatalogException is only printed.
				// If getInstance itself fails, catalog stays null, which the rehash and
				// relationSelected branches test for.
				catalog = RelationalCatalogManager.getInstance();
				catalog.open();
				
			} catch (CatalogException e) {
				e.printStackTrace();
			}
			if (action != null) {
				stat = (ServiceStatus) mySession.getAttribute("stat");
				if (action.equals("update")) {
					if (stat.getService().getType().equals(ServiceType.QSB)) {
						updateQSB(request, mySession);
					} else if (stat.getService().getType().equals(
							ServiceType.IG)) {
						String relation = (String) mySession
								.getAttribute("relation");
						// buckets must parse as an integer; a missing or malformed value throws
						// NumberFormatException out of doGet.
						int buckets = Integer.valueOf(request
								.getParameter("buckets"));
						// Data source settings come from conf/ds.properties under
						// nettraveler.home, and only ds.type "relational" is accepted. A load
						// failure is recorded as status text; the empty properties then reach the
						// unsupported-type ServletException.
						String nthome = System.getProperty("nettraveler.home");
						String propfile = nthome + NetTraveler.SEP + "conf"
								+ NetTraveler.SEP + "ds.properties";
						Properties prop = new Properties();
						File file = new File(propfile);
						try {
							prop.load(new FileInputStream(file));
						} catch (Exception e) {
							stat.setStatus(e.toString());
						}
						String type = prop.getProperty("ds.type");
						if ("relational".equals(type)) {
							ds = new JDBCDataSource(prop);
						} else {
							throw new ServletException("Type of data source " + type + " is unsupported");
						}
						try {
							ds.open();
						} catch (DataSourceException e) {
							stat.setStatus(e.toString());
						}
						// The rebuild runs in a fixed order: erase through a TableEraser for the
						// relation's metadata, open a reader over the relation, and build
						// partitions with the new bucket count. The partition builder uses
						// metadata regenerated from the relation's key and names, and the count is
						// then recorded in the catalog. An exception skips the remaining steps and
						// becomes status text; the finally block closes the data source if it is
						// open.
						try {
							TableMD tablemd = catalog.getTableMD(relation);
							TableEraser te = TableEraserFactory.getInstance(ds
									.getConnection(), tablemd, edu.dorvivio.admg.data.DSType.RDBMS);
							te.init();
							te.erase();
							te.close();
							TableReader reader = TableReaderFactory
									.getInstance(ds.getConnection(),
											tablemd, edu.dorvivio.admg.data.DSType.RDBMS);
							reader.init();
							PartitionBuilder part = new JDBCPartitionBuilder(ds
									.getConnection(),
									TableMDBuilder.genTableMD(tablemd
											.getPrimaryKey(), tablemd
											.getRelationName(), tablemd
											.getCatalogName(), tablemd
											.getSchemaName()), edu.dorvivio.admg.data.DSType.RDBMS, buckets,
									reader);
							part.init();
							part.populateTable();
							catalog.setNumberPartitions(relation, buckets,
									true);
							// The session's bucket count changes only after the catalog write
							// succeeds, so after a failure the page still shows the old count.
							mySession.setAttribute("buckets", Integer
									.toString(buckets));
						} catch (Exception e) {
							stat.setStatus(e.toString());
						} finally {
							try {
								if (ds.isOpen()) ds.close();
							} catch (DataSourceException e) {
								stat.setStatus(e.toString());
							}
						}
					}
				} else if (action.equals("rehash")) {
					if (catalog != null) {
						// The profile is built from the configured service's id, implementation,
						// type, address and port, and is used to ask the catalog which relations
						// belong to this site.
						ServiceProfile prof = new ServiceProfile(new ID(stat
								.getService().getId()), stat.getService()
								.getImpl(), stat.getService().getType(), stat
								.getService().getIp(), stat.getService()
								.getPort());
						try {
							String[] relation = catalog.getSiteRelations(prof);
							List<String> relations = new LinkedList<String>();
							for (int i = 0; i < relation.length; i++) {
								relations.add(relation[i]);
							}
							mySession.setAttribute("relations", relations);
							mySession.setAttribute("step", "relationStep");

						} catch (CatalogException e) {
							e.printStackTrace();
						}

					}
				} else if (action.equals("relationSelected")) {
					if (catalog != null) {
						String relationName = request.getParameter("relation");
						mySession.setAttribute("relation", relationName);
						// If the catalog lookup fails the count stays 0 and is still stored, so
						// the page moves to the buckets step showing 0.
						int numBuckets = 0;
						try {
							numBuckets = catalog.getNumberPartitions(relationName);
						} catch (CatalogException e) {
							e.printStackTrace();
						}
						mySession.setAttribute("buckets", Integer
								.toString(numBuckets));
						mySession.setAttribute("step", "bucketsStep");
					}
				}
			}
			redirect = "/config.jsp";
		}
		request.getRequestDispatcher(redirect).forward(request, response);
	}

	/**
	 * Get the configuration parameters and put them in a
	 * ServiceConfParams object
	 * @param mySession Session for the user
	 */
	private void updateQSB(HttpServletRequest request, HttpSession mySession)
			throws ServletException {
		// Type and mode must each equal the toString of one listed enum constant exactly; an
		// unknown value throws an empty ServletException before anything is stored.
		String type = request.getParameter("schedtype");
		String mode = request.getParameter("schedmode");
		String prehashed = request.getParameter("prehashed");
		String numPartitions = request.getParameter("numPartitions");
		SchedType t = null;
		SchedMode m = null;
		boolean p = false;
		int n = 0;
		if (type != null && mode != null && prehashed != null
				&& numPartitions != null) {
			if (type.equals(SchedType.JobFlowSched.toString())) {
				t = SchedType.JobFlowSched;
			} else if (type.equals(SchedType.PerformanceSched.toString())) {
				t = SchedType.PerformanceSched;
			} else if (type.equals(SchedType.RandomPerformanceSched.toString())) {
				t = SchedType.RandomPerformanceSched;
			} else if (type.equals(SchedType.RandomSched.toString())) {
				t = SchedType.RandomSched;
			} else if (type.equals(SchedType.RoundRobinSched.toString())) {
				t = SchedType.RoundRobinSched;
			} else {
				throw new ServletException();
			}
			if (mode.equals(SchedMode.OpTime.toString())) {
				m = SchedMode.OpTime;
			} else if (mode.equals(SchedMode.RunTime.toString())) {
				m = SchedMode.RunTime;
			} else {
				throw new ServletException();
			}
			// parseBoolean reads any value other than "true" (in any case) as false, while
			// parseInt throws NumberFormatException on a non-numeric count and leaves the settings
			// unchanged.
			p = Boolean.parseBoolean(prehashed);
			n = Integer.parseInt(numPartitions);
			ServiceConfParams servCon = new ServiceConfParams();
			servCon.setMode(m);
			servCon.setType(t);
			servCon.setNumPartitions(n);
			servCon.setPrehashed(p);
			// The new object replaces both the session copy and the context copy, which
			// LoginServlet gives to later logins. Its values are copied into the same four system
			// properties AdminServlet.init sets, and its serviceType keeps the QSB default.
			mySession.setAttribute("conf", servCon);
			getServletContext().setAttribute("conf", servCon);
			System.setProperty("System.schedType", servCon.getType().toString());
		    System.setProperty("System.Buckets", String.valueOf(servCon.getNumPartitions()));
		    System.setProperty("System.schedMode", servCon.getMode().toString());
		    System.setProperty("System.hash", String.valueOf(servCon.isPrehashed()));
			
		} else {
			mySession.setAttribute("message",
					"Please select all configuration parameters");
		}
	}

	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		doGet(request, response);
	}

}

/*
 * Builds a routing graph of service profiles from the catalog and runs a breadth-first search over
 * it. A fixed QSB profile is the start vertex, linked to every IG and QSB peer the catalog lists
 * for it; then each catalog site except DSS sites gets its own adjacency list. vertexMap keys
 * vertices by profile ID, so a profile seen first as a peer and later as a site shares one Vertex,
 * and curVertex hands out increasing vertex numbers from 1. The catalog is opened before any
 * lookup and closed after the search.
 */
package edu.dorvivio.admg.nettraveler.test;

import edu.dorvivio.admg.nettraveler.catalog.CatalogManager;
import edu.dorvivio.admg.nettraveler.catalog.RelationalCatalogManager;
import edu.dorvivio.admg.nettraveler.graph.AdjacListGraph;
import edu.dorvivio.admg.nettraveler.graph.BFS;
import edu.dorvivio.admg.nettraveler.graph.Vertex;
import edu.dorvivio.admg.nettraveler.query.ID;
import edu.dorvivio.admg.nettraveler.query.ServiceProfile;
import edu.dorvivio.admg.nettraveler.system.ServiceImpl;
import edu.dorvivio.admg.nettraveler.system.ServiceType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GraphTest {

	public void run() throws Exception {
		Map<ID, Vertex> vertexMap = new HashMap<ID, Vertex>();
		CatalogManager cm = RelationalCatalogManager.getInstance();
		cm.open();
		int curVertex = 0;
		ServiceProfile sp = new ServiceProfile(new ID("0"), ServiceImpl.AXIS_1_4, ServiceType.QSB, "127.0.0.1", 8090);
		Vertex start = new Vertex(++curVertex, sp);
		vertexMap.put(sp.getId(), start);
		ServiceProfile[] igs = cm.getAllKnownIgs(sp);
		ServiceProfile[] qsbs = cm.getQsbPeers(sp);
		Vertex[] sPeer = new Vertex[igs.length + qsbs.length];
		// Thrown when the start profile has neither IG nor QSB peers.
		if (sPeer.length < 1)
			throw new IllegalStateException("No graph");
		for (int i = 0; i < igs.length; i++) {
			curVertex++;
			sPeer[i] = new Vertex(curVertex, igs[i]);
			vertexMap.put(igs[i].getId(), sPeer[i]);
		}
		// QSB peers follow the IGs in sPeer; with 2 IGs and 3 QSBs, the IGs sit at indices 0-1 and
		// the QSBs at 2-4, numbered 2 to 6 because the start took 1.
		int qsbStart = igs.length;
		for (int i = 0; i < qsbs.length; i++) {
			curVertex++;
			sPeer[qsbStart + i] = new Vertex(curVertex, qsbs[i]);
			vertexMap.put(qsbs[i].getId(), sPeer[qsbStart + i]);
		}

		AdjacListGraph graph = new AdjacListGraph(start, sPeer);
		ServiceProfile[] sites = cm.getAllSites();
		ServiceProfile service = null, peer = null;
		List<ServiceProfile> servList = new ArrayList<ServiceProfile>();
		List<Vertex> vertices = new ArrayList<Vertex>();
		Vertex v = null;
		Vertex[] adjList;

		for (int i = 0; i < sites.length; i++) {
			service = sites[i];
			if (service.getType() == ServiceType.DSS) continue; // a DSS routes no queries
			// An IG links only to its QSBs; any other non-DSS site links to its IGs and its QSB
			// peers.
			if (service.getType() == ServiceType.IG) {
				servList.addAll(Arrays.asList(cm.getIgQsbs(service)));
			} else {
				servList.addAll(Arrays.asList(cm.getAllKnownIgs(service)));
				servList.addAll(Arrays.asList(cm.getQsbPeers((service))));
			}
			for (int k = 0; k < servList.size(); k++) {
				peer = servList.get(k);
				// Reusing the mapped vertex keeps one Vertex per ID, so edges from different sites
				// meet at the same node.
				if (vertexMap.containsKey(peer.getId())) {
					vertices.add(vertexMap.get(peer.getId()));
				} else {
					v = new Vertex(++curVertex, peer);
					vertices.add(v);
					vertexMap.put(peer.getId(), v);
					v = null;
				}
			}
			// The site may already exist as the start, a start peer or an earlier site's peer.
			if (vertexMap.containsKey(service.getId())) {
				v = vertexMap.get(service.getId());
			} else {
				v = new Vertex(++curVertex, service);
				vertexMap.put(service.getId(), v);
			}
			adjList = new Vertex[vertices.size()];
			for (int k = 0; k < vertices.size(); k++) {
				adjList[k] = vertices.get(k);
			}
			graph.addVertexList(v, adjList);
			service = null;
			// servList and vertices are reused for every site, so clearing them stops one site's
			// peers from leaking into the next adjacency list.
			servList.clear();
			vertices.clear();
			adjList = null;
			v = null;
			peer = null;
		}

		v = null;
		List<Vertex> trees = BFS.search(graph);
		Map<ID, Vertex> routesTable = new HashMap<ID, Vertex>();
		// n is fixed before the loop because remove(0) shrinks the list each step; testing
		// trees.size() instead would stop halfway.
		for (int i = 0, n = trees.size(); i < n; i++) {
			v = trees.remove(0);
			peer = (ServiceProfile) v.getNode();
			routesTable.put(peer.getId(), v);
		}
		cm.close();
	}

	public static void main(String[] args) {
		try {
			new GraphTest().run();
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("GraphTest done!!!");
	}

}

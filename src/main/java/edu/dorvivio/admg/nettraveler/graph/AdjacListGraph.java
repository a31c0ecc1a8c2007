package edu.dorvivio.admg.nettraveler.graph;

import edu.dorvivio.admg.util.DataVerify;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements an adjacency-list representation of a graph.
 *
 */
public final class AdjacListGraph {
	
	/**
	 * Inner class representing an adjacency list-node.
	 *
	 */
	class AdjListNode {
		/**
		 * A vertex.
		 */
		Vertex vertex = null;
		/**
		 * A list of vertices, which are the peers of {@link #vertex}.
		 */
		Vertex[] peers = null;
		
		/**
		 * Builds an adjacency list-node.
		 * @param v A vertex.
		 * @param p A list of vertices, which are the peers of {@link #vertex}.
		 */
		AdjListNode(Vertex v, Vertex[] p) {
			vertex = v;
			peers = p;
		}
		/**
		 * Gets the peers of {@link #vertex}.
		 * @return A list of vertices, which are the peers of {@link #vertex}.
		 */
		Vertex[] getPeers() {
			return peers;
		}
		
		/**
		 * Gets the current vertex.
		 * @return A vertex.
		 */
		Vertex getVertex() {
			return vertex;
		}
	}
    /**
     * Stores the node list of the graph.
     */
	private List<AdjListNode> nodeList= new ArrayList<AdjacListGraph.AdjListNode>();
	/**
	 * Stores the 'start' vertex of the graph.
	 */
	private AdjListNode start = null;
	/**
	 * A map between the vertex ID's and their positions in the node list. 
	 */
	private Map<Integer,Integer> idToPosMap = new HashMap<Integer,Integer>();
	
	/**
	 * Builds an adjacency-list graph.
	 * @param start The initial vertex.
	 * @param peers The peers of the initial vertex.
	 */
	public AdjacListGraph(Vertex start, Vertex[] peers) {
		DataVerify.VerifyObjectParam("node", start);
		DataVerify.VerifyObjectParam("peers", peers);
		this.start = new AdjListNode(start, peers);
		// The size taken before the add is the index the node will get, so the start node is
		// always at position 0.
		idToPosMap.put(new Integer(start.getId()), new Integer(nodeList.size()));
		nodeList.add(this.start);
	}

	/**
	 * Adds a vertex to the list.
	 * @param node The vertex to be added.
	 * @param peers The peers of the vertex to be added.
	 */
	public void addVertexList(Vertex node, Vertex[] peers) {
		DataVerify.VerifyObjectParam("node", node);
		// Null peers become the empty array. The constructor instead rejects null peers.
		if(peers == null)
			peers = Vertex.EMPTY_VERTEX_ARRAY;
		Integer i = new Integer(node.getId());
		// A duplicate id is ignored and the peers first given for that id are kept.
		if(!idToPosMap.containsKey(i)) {
			idToPosMap.put(i, new Integer(nodeList.size()));
			nodeList.add(new AdjListNode(node, peers));
		}
		i = null;
	}
	
	/**
	 * Re-initializes the graph.
	 */
	void init() {
		// Resets colour, cost and predecessor before a traversal. Vertices that appear only as
		// peers and were never added are not reset.
		for(int i =0; i<nodeList.size(); i++) {
			AdjListNode v = nodeList.get(i);
			v.getVertex().setColor(Color.WHITE);
			v.getVertex().setCost(Integer.MAX_VALUE);
			v.getVertex().setPredecessor(null);
		}
	}
	
	/**
	 * Gets the start vertex.
	 * @return A vertex.
	 */
	AdjListNode getStart(){ return start; }
	/**
	 * Retrieves an adjacency-list for a given vertex, indicated through an ID.
	 *  
	 * @param id The ID of the vertex.
	 * 
	 * @return An adjacency-list node containing an array of peer-vertices and other
	 * information about this vertex.
	 */
	AdjListNode getAdjListNode(int id){
		Integer i = new Integer(id);
		
		// An unknown id throws rather than returning null.
		if(!idToPosMap.containsKey(i))
			throw new IllegalStateException("No entry found for node with id: " + id);
		
		int pos = idToPosMap.get(i).intValue();
		i = null;
		return nodeList.get(pos);
	}
}

package edu.dorvivio.admg.nettraveler.graph;

import edu.dorvivio.admg.util.ArrayQueue;
import edu.dorvivio.admg.util.Queue;

import java.util.ArrayList;
import java.util.List;

/**
 * A Breadth-First Search algorithm for finding shortest paths in graphs.
 * 
 */
public final class BFS {

  /**
   * Searches a graph from a given start point by using a breadth-first
   * algorithm.
   * 
   * @param graph An adjacency-list representation of the graph to be searched.
   * 
   * @return A list of {@link Vertex} structures resulting from traversing the
   * graph.
   */
  public static final List search(AdjacListGraph graph) {
    // Vertices in the order they leave the queue, so costs never decrease along the list. Vertices
    // not reachable from the start are left out.
    List<Vertex> trees = new ArrayList<Vertex>();

    Vertex[] peers = null;
    Queue<AdjacListGraph.AdjListNode> q = new ArrayQueue<AdjacListGraph.AdjListNode>();
    
    //Initialize the graph color, cost and predecessor attrs.
    graph.init();
    
    AdjacListGraph.AdjListNode u = graph.getStart();
    u.getVertex().setColor(Color.GRAY);
    u.getVertex().setCost(0);
    u.getVertex().setPredecessor(null);
    q.insert(u);
    while (!q.isEmpty()) {
      u = q.remove();
      peers = u.getPeers();
      for (int i = 0; i < peers.length; i++) {
        // Only white vertices are taken, so a vertex is queued at most once even when several
        // peers reach it.
        if (peers[i].getColor() == Color.WHITE) {
          peers[i].setColor(Color.GRAY);
          peers[i].setCost(u.getVertex().getCost() + 1);
          peers[i].setPredecessor(u.getVertex());
          q.insert(graph.getAdjListNode(peers[i].getId()));
        }
      }
      // Black is set only after every peer has been examined.
      u.getVertex().setColor(Color.BLACK);
      trees.add(u.getVertex());
    }
    return trees;
  }
}

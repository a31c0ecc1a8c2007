package edu.dorvivio.admg.nettraveler.graph;

import edu.dorvivio.admg.util.DataVerify;

/**
 * Stores information about a vertex of a graph used in such search algorithms
 * as Breadth-First Search or Depth-First Search.
 * 
 */
public final class Vertex {
  /**
   * Shared zero-length array that callers can return instead of allocating an empty one.
   */
  public final static Vertex[] EMPTY_VERTEX_ARRAY = new Vertex[0];
  
  /**
   * The color of this vertex.
   */
  private Color color = Color.WHITE;
  /**
   * The predecessor of this vertex.
   */
  private Vertex predecessor = null;
  /**
   * The length of from the root to this vertex.
   */
  private int cost = Integer.MAX_VALUE;
  /**
   * The identifier of this vertex in the graph.
   */
  private int id = -1;
  /**
   * An object attached to this vertex.
   */
  private Object node = null;

  /**
   * Builds a vertex.
   * 
   * @param id
   *          The identifier of this vertex in the graph that it is contained.
   */
  public Vertex(int id) {
    // Checks the id against the lower bound 1 before storing it.
    DataVerify.VerifyIntegerParam("id", id, 1l);
    this.id = id;
  }

  /**
   * Builds a vertex with an attached object.
   * 
   * @param id
   *          The identifier of this vertex in the graph that it is contained.
   * @param n
   *          The object attached to this vertex.
   */
  public Vertex(int id, Object n) {
    DataVerify.VerifyIntegerParam("id", id, 1l);
    this.id = id;
    node = n;
  }
  
  /**
   * Gets the color of this vertex.
   * 
   * @return A color.
   */
  public Color getColor() {
    return color;
  }

  /**
   * Sets the color of this vertex.
   * 
   * @param color
   *          A color to be set to this vertex.
   */
  public void setColor(Color color) {
    // BFS relies on WHITE meaning undiscovered, GRAY queued and BLACK finished.
    this.color = color;
  }

  /**
   * Gets the cost of reaching this vertex from the root.
   * 
   * @return An integer containing the cost of this vertex's length.
   */
  public int getCost() {
    // Stays Integer.MAX_VALUE until a search sets it, so that value marks a vertex no search has
    // reached. Adding 1 to it would overflow to a negative.
    return cost;
  }

  /**
   * Sets the distance (length) of this vertex.
   * 
   * @param distance
   *          An integer representing the distance of this vertex
   *          from the root.
   */
  public void setCost(int distance) {
    this.cost = distance;
  }

  /**
   * Gets the predecessor of this vertex (an immediate parent of this vertex).
   * 
   * @return A vertex.
   */
  public Vertex getPredecessor() {
    return predecessor;
  }

  /**
   * Sets the predecessor of this vertex (the parent of this vertex).
   * 
   * @param predecessor
   *          A vertex that is the parent of this vertex.
   */
  public void setPredecessor(Vertex predecessor) {
    // A null predecessor marks the root of a search tree.
    this.predecessor = predecessor;
  }

  public Object getNode() {
    return node;
  }

  public void setNode(Object object) {
    node = object;
  }

  public int getId() {
	  return id;
  }

}

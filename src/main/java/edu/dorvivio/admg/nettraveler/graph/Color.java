package edu.dorvivio.admg.nettraveler.graph;

/**
 * Enumeration representing the different colors of vertices to be used in graph-searches.
 *
 */
final class Color {
	private final String color;
	
	/**
	 * Private so WHITE, GRAY and BLACK stay the only instances, which lets callers compare colors
	 * with ==.
	 */
	private Color(String c) {
			color = c;
	}
	
	@Override
	public String toString() {
		return color;
	}

	final static Color WHITE = new Color("white");
	final static Color GRAY = new Color("gray");
	final static Color BLACK = new Color("black");
}

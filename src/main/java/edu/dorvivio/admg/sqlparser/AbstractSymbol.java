package edu.dorvivio.admg.sqlparser;

/**
 * The text of an identifier, a numeric constant or a string constant, as
 * found by the lexer. Two symbols are equal when their texts are equal. There
 * is no global table of symbols, so that parses may run on several threads.
 */
public class AbstractSymbol {
	/**
	 * The text of the symbol.
	 */
	private final String str;

	/**
	 * Create a symbol.
	 * 
	 * @param str
	 *            the text of the symbol.
	 */
	public AbstractSymbol(String str) {
		// The text is not checked. A null text makes equals and hashCode throw
		// NullPointerException.
		this.str = str;
	}

	/**
	 * Return the text of the symbol.
	 * 
	 * @return the text of the symbol.
	 */
	public String getString() {
		return str;
	}

	/**
	 * Compare by text.
	 * 
	 * @param other
	 *            the object to compare with.
	 * @return true if other is a symbol with the same text.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		// Any subclass passes this test, so symbols of different subclasses with the same text are
		// equal.
		if (!(other instanceof AbstractSymbol)) {
			return false;
		}
		return str.equals(((AbstractSymbol) other).str);
	}

	/**
	 * Hash code of the text.
	 * 
	 * @return the hash code of the text.
	 */
	@Override
	public int hashCode() {
		return str.hashCode();
	}

	/**
	 * Return the text of the symbol.
	 * 
	 * @return the text of the symbol.
	 */
	@Override
	public String toString() {
		return str;
	}
}

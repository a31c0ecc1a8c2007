package edu.dorvivio.admg.sqlparser;

import edu.dorvivio.admg.sqlparser.ast.Statement;

import java.io.IOException;
import java.io.Reader;

import java_cup.runtime.Symbol;

/**
 * Entry point of the SQL parser.
 */
public class Parser {

	/**
	 * Parse one SQL statement. Each call uses a new lexer and parser, so
	 * calls may run on several threads.
	 * 
	 * @param in
	 *            the text of the statement, ending with ';'.
	 * @return the syntax tree of the statement.
	 * @throws ParserException
	 *             if the input is null or cannot be read, or it has a lexical
	 *             or syntax error, even one that the parser recovered from.
	 */
	public static Statement parse(Reader in) throws ParserException {
		// A null reader is refused here, before a lexer is built around it.
		if (in == null) {
			throw new ParserException("No input to parse");
		}
		SQLParser parser = new SQLParser(new SQLLexer(in));
		Symbol result;
		try {
			result = parser.parse();
		} catch (ParserException e) {
			// Passed on unchanged, so the message from unrecovered_syntax_error is not wrapped
			// again by the catch-all below.
			throw e;
		} catch (IOException e) {
			throw new ParserException("Could not read the input: " + e.getMessage(), e);
		} catch (Exception e) {
			throw new ParserException("Parse failed: " + e.getMessage(), e);
		}
		// After recovery the parser still returns a result, so the error count has to be checked
		// as well.
		if (parser.errorCount() > 0) {
			throw new ParserException(parser.errorMessage());
		}
		// The value may be null or not a Statement, and the cast below needs a Statement.
		if (result == null || !(result.value instanceof Statement)) {
			throw new ParserException("No statement found");
		}
		return (Statement) result.value;
	}
}

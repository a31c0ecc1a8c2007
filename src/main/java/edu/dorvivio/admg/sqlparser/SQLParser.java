package edu.dorvivio.admg.sqlparser;

import java.util.Stack;

import java_cup.runtime.Scanner;
import java_cup.runtime.Symbol;

/**
 * SQL parser: the tables generated in SQLParserBase, with the semantic
 * actions of CUP$SQLParser$actions. Syntax errors are counted rather than
 * printed; an error that cannot be recovered from throws ParserException.
 */
public class SQLParser extends SQLParserBase {

	/** The semantic actions. */
	private CUP$SQLParser$actions actions;

	/** Number of syntax errors found so far. */
	private int errors = 0;

	/** Message describing the first syntax error. */
	private String message = null;

	/**
	 * Create a parser.
	 * 
	 * @param s
	 *            the scanner giving the tokens, normally an SQLLexer.
	 */
	public SQLParser(Scanner s) {
		super(s);
	}

	/**
	 * Create the semantic actions.
	 */
	@Override
	protected void init_actions() {
		// The CUP runtime calls this before parsing, and do_action needs the actions object it
		// creates.
		actions = new CUP$SQLParser$actions(this);
	}

	/**
	 * Perform the semantic action of a production.
	 * 
	 * @param actionNumber
	 *            the production number.
	 * @param parser
	 *            this parser.
	 * @param stack
	 *            the parse stack.
	 * @param top
	 *            the index of the top of the stack.
	 * @return the symbol of the left-hand side.
	 */
	@Override
	@SuppressWarnings("rawtypes")
	public Symbol do_action(int actionNumber, java_cup.runtime.lr_parser parser, Stack stack, int top)
			throws Exception {
		return actions.CUP$SQLParser$do_action(actionNumber, parser, stack, top);
	}

	/**
	 * Count a syntax error and remember where it was.
	 * 
	 * @param tok
	 *            the token where the error was found.
	 */
	@Override
	public void syntax_error(Symbol tok) {
		errors++;
		// Only the first error keeps its text; later errors only raise the count.
		if (message == null) {
			// Assumes the scanner is an SQLLexer; any other Scanner throws ClassCastException on
			// the first error.
			int line = ((SQLLexer) getScanner()).curr_lineno();
			message = "line " + line + ": syntax error at or near " + Utilities.getString(tok);
		}
	}

	/**
	 * Report nothing: errors are counted by syntax_error.
	 */
	@Override
	public void report_error(String message, Object info) {
	}

	/**
	 * Give up after an error that could not be recovered from.
	 * 
	 * @param tok
	 *            the token where parsing stopped.
	 * @throws ParserException
	 *             always.
	 */
	@Override
	public void unrecovered_syntax_error(Symbol tok) throws ParserException {
		// Stops the parse loop before the exception leaves parse().
		done_parsing();
		throw new ParserException(errorMessage());
	}

	/**
	 * Return the number of syntax errors found so far.
	 * 
	 * @return the number of syntax errors.
	 */
	public int errorCount() {
		return errors;
	}

	/**
	 * Return a message describing the first syntax error.
	 * 
	 * @return the message, or null when there was no error.
	 */
	public String errorMessage() {
		if (message == null) {
			return null;
		}
		return (errors > 1) ? message + " (" + errors + " errors)" : message;
	}
}

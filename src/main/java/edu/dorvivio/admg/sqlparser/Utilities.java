/*
 * Formatting helpers for the SQL parser's tokens and syntax-tree dumps. tokenToString turns a CUP
 * Symbol's sym code into a readable name. getString, printToken and dumpToken then add the token's
 * value according to its kind, rendering string values as C-like escaped text through
 * getEscapedString or printEscapedString. pad supplies the indentation that the tree nodes' dump
 * methods print, and fatalError reports an error and ends the process.
 */
package edu.dorvivio.admg.sqlparser;

import java_cup.runtime.Symbol;

public class Utilities {

	private final static boolean checkTables = false;

	// Prints an error message with a stack trace and exits.
	public static void fatalError(String msg) {
		// A new Throwable records the current call stack, so the printed trace starts at the
		// caller of fatalError with msg as its header; exit status 1 then stops the JVM, so this
		// method never returns.
		new Throwable(msg).printStackTrace();
		System.exit(1);
	}

	/**
	 * Builds the same text that printEscapedString writes, but returns it as a String. Backspace,
	 * tab, newline, form feed, double quote and backslash get two-character escapes, printable
	 * ASCII from space to tilde is kept as is, and any other char becomes a backslash followed by
	 * its octal code; for example a, carriage return, b becomes a\015b, because carriage return
	 * has no named case.
	 */
	public static String getEscapedString(String s) {
		String res = "";
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\b':
				res += "\\b";
				break;
			case '\t':
				res += "\\t";
				break;
			case '\n':
				res += "\\n";
				break;
			case '\f':
				res += "\\f";
				break;
			case '\"':
				res += "\\\"";
				break;
			case '\\':
				res += "\\\\";
				break;
			default:
				if ((c >= ' ') && (c <= '~')) {
					res += c;
				} else {
					String octal = Integer.toOctalString(c);
					res += '\\';
					// The missing breaks are deliberate fall-through: a one-digit code gets two
					// zeros and a two-digit code gets one, so char 1 gives \001; chars from 512 up
					// have four or more octal digits and are written unpadded.
					switch (octal.length()) {
					case 1:
						res += '0';
					case 2:
						res += '0';
					}
					res += octal;
				}
			}
		}
		return res;
	}

	// Special printing for strings - print the string in a form
	// that resembles a C string constant.
	public static void printEscapedString(java.io.PrintStream str, String s) {
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\b':
				str.print("\\b");
				break;
			case '\t':
				str.print("\\t");
				break;
			case '\n':
				str.print("\\n");
				break;
			case '\f':
				str.print("\\f");
				break;
			case '\"':
				str.print("\\\"");
				break;
			case '\\':
				str.print("\\\\");
				break;
			default:
				if ((c >= ' ') && (c <= '~')) {
					str.print(c);
				} else {
					String octal = Integer.toOctalString(c);
					str.print('\\');
					// Same fall-through zero padding as in getEscapedString.
					switch (octal.length()) {
					case 1:
						str.print('0');
					case 2:
						str.print('0');
					}
					str.print(octal);
				}
			}
		}
	}

	/**
	 * Operators and punctuation come back wrapped in single quotes so they stand apart from
	 * keyword names; an unknown code yields its number, e.g. <Invalid Token: 99>.
	 */
	public static String tokenToString(Symbol s) {
		switch (s.sym) {
		case sym.EOF:
			return "END OF STR";
		case sym.error:
			return "ERROR";
		case sym.SELECT:
			return "SELECT";
		case sym.UNION:
			return "UNION";
		case sym.INSERT:
			return "INSERT";
		case sym.DELETE:
			return "DELETE";
		case sym.CREATE:
			return "CREATE";
		case sym.DROP:
			return "DROP";
		case sym.SHOW:
			return "SHOW";
		case sym.DESCRIBE:
			return "DESCRIBE";
		case sym.USE:
			return "USE";
		case sym.DISTINCT:
			return "DISTINCT";
		case sym.FROM:
			return "FROM";
		case sym.WHERE:
			return "WHERE";
		case sym.INTO:
			return "INTO";
		case sym.VALUES:
			return "VALUES";
		case sym.DATABASES:
			return "DATABASES";
		case sym.TABLES:
			return "TABLES";
		case sym.INDEXES:
			return "INDEXES";
		case sym.GROUPBY:
			return "GROUP BY";
		case sym.ORDERBY:
			return "ORDER BY";
		case sym.HAVING:
			return "HAVING";
		case sym.DATABASE:
			return "DATABASE";
		case sym.TABLE:
			return "TABLE";
		case sym.INDEX:
			return "INDEX";
		case sym.AND:
			return "AND";
		case sym.OR:
			return "OR";
		case sym.NOT:
			return "NOT";
		case sym.AS:
			return "AS";
		case sym.ON:
			return "ON";
		case sym.TYPE:
			return "TYPE";
		case sym.LE:
			return "\'<=\'";
		case sym.GE:
			return "\'>=\'";
		case sym.NEG:
			return "NEG";
		case sym.ERROR:
			return "ERROR";
		case sym.DIV:
			return "\'/\'";
		case sym.DESC:
			return "DESC";
		case sym.EQ:
			return "\'=\'";
		case sym.LT:
			return "\'<\'";
		case sym.GT:
			return "\'>\'";
		case sym.DOT:
			return "\'.\'";
		case sym.COMMA:
			return "\',\'";
		case sym.SEMI:
			return "\';\'";
		case sym.MULT:
			return "\'*\'";
		case sym.LPAREN:
			return "\'(\'";
		case sym.RPAREN:
			return "\')\'";
		case sym.PLUS:
			return "\'+\'";
		case sym.MINUS:
			return "\'-\'";
		case sym.STR_CONST:
			return "STRING CONSTANT";
		case sym.NUM_CONST:
			return "NUMERIC CONSTANT";
		case sym.BOOL_CONST:
			return "BOOLEAN CONSTANT";
		case sym.ID:
			return "IDENTIFIER";
		default:
			return "<Invalid Token: " + s.sym + ">";
		}
	}

	// Special printing for symbols. Chooses a printing format that is most
	// readable depending on the symbol's type.
	public static void printToken(Symbol s) {
		// Writes to standard error; the value formatting below matches getString, so both give the
		// same text for a token.
		System.err.print(tokenToString(s));
		String val = null;
		// Print token value
		switch (s.sym) {
		case sym.ERROR:
			System.err.print(" = \"");
			// Only the ERROR value goes through toString; the STR_CONST, NUM_CONST and ID values
			// are cast to AbstractSymbol, so those tokens must carry one or the cast throws
			// ClassCastException.
			printEscapedString(System.err, s.value.toString());
			System.err.print("\"");
			break;
		case sym.STR_CONST:
			val = ((AbstractSymbol) s.value).getString();
			System.err.print(" = \"");
			printEscapedString(System.err, val);
			System.err.print("\"");
			break;
		case sym.NUM_CONST:
			val = ((AbstractSymbol) s.value).getString();
			System.err.print(" = " + val);
			break;
		case sym.BOOL_CONST:
			System.err.print(" = " + s.value);
			break;
		case sym.ID:
			val = ((AbstractSymbol) s.value).getString();
			System.err.print(" = " + val);
			break;
		default:
			break;
		}
		System.err.println();
	}

	/**
	 * Returns what printToken prints, without the newline; an ID token whose symbol text is emp
	 * gives IDENTIFIER = emp.
	 */
	public static String getString(Symbol s) {
		String result = "";
		result += tokenToString(s);
		String val = null;
		switch (s.sym) {
		case sym.ERROR:
			result += " = \"";
			result += getEscapedString(s.value.toString());
			result += "\"";
			break;
		case sym.STR_CONST:
			val = ((AbstractSymbol) s.value).getString();
			result += " = \"";
			result += getEscapedString(val);
			result += "\"";
			break;
		case sym.NUM_CONST:
			val = ((AbstractSymbol) s.value).getString();
			result += " = " + val;
			break;
		case sym.BOOL_CONST:
			result += " = " + s.value;
			break;
		case sym.ID:
			val = ((AbstractSymbol) s.value).getString();
			result += " = " + val;
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * Prefixes each line with # and the line number and separates name from value with a space
	 * rather than " = ", e.g. #3 NUMERIC CONSTANT 42; kinds without a value case print the name
	 * alone.
	 */
	public static void dumpToken(java.io.PrintStream str, int lineno, Symbol s) {
		str.print(("#" + lineno + " " + Utilities.tokenToString(s)));
		String val = null;

		switch (s.sym) {
		case sym.ERROR:
			str.print(" \"");
			printEscapedString(str, s.value.toString());
			str.print("\"");
			break;
		case sym.STR_CONST:
			val = ((AbstractSymbol) s.value).getString();
			str.print(" \"");
			printEscapedString(str, val);
			str.print("\"");
			break;
		case sym.NUM_CONST:
			val = ((AbstractSymbol) s.value).getString();
			str.print(" " + val);
			break;
		case sym.BOOL_CONST:
			str.print(" " + s.value);
			break;
		case sym.ID:
			val = ((AbstractSymbol) s.value).getString();
			str.print(" " + val);
			break;
		}
		str.println("");
	}

	// 80 spaces
	private static String padding = "          " + "          " + "          " + "          "
			+ "          " + "          " + "          " + "          ";

	/**
	 * Clamps n to the 80-space padding string: pad(4) gives four spaces, any n above 80 gives all
	 * 80, and a negative n gives the empty string.
	 */
	public static String pad(int n) {
		if (n > 80)
			return padding;
		if (n < 0)
			return "";
		return padding.substring(0, n);
	}

}

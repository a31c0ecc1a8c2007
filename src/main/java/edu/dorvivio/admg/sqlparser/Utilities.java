package edu.dorvivio.admg.sqlparser;

import java_cup.runtime.Symbol;

public class Utilities {

	private final static boolean checkTables = false;

	// Prints an error message with a stack trace and exits.
	public static void fatalError(String msg) {
		new Throwable(msg).printStackTrace();
		System.exit(1);
	}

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

	public static String tokenToString(Symbol s) {
		switch (s.sym) {
		case 0:
			return "END OF STR";
		case 1:
			return "ERROR";
		case 2:
			return "SELECT";
		case 3:
			return "UNION";
		case 4:
			return "INSERT";
		case 5:
			return "DELETE";
		case 6:
			return "CREATE";
		case 7:
			return "DROP";
		case 8:
			return "SHOW";
		case 9:
			return "DESCRIBE";
		case 10:
			return "USE";
		case 11:
			return "DISTINCT";
		case 12:
			return "FROM";
		case 13:
			return "WHERE";
		case 14:
			return "INTO";
		case 15:
			return "VALUES";
		case 16:
			return "DATABASES";
		case 17:
			return "TABLES";
		case 18:
			return "INDEXES";
		case 19:
			return "GROUP BY";
		case 20:
			return "ORDER BY";
		case 21:
			return "HAVING";
		case 22:
			return "DATABASE";
		case 23:
			return "TABLE";
		case 24:
			return "INDEX";
		case 25:
			return "AND";
		case 26:
			return "OR";
		case 27:
			return "NOT";
		case 28:
			return "AS";
		case 29:
			return "ON";
		case 30:
			return "TYPE";
		case 31:
			return "\'<=\'";
		case 32:
			return "\'>=\'";
		case 33:
			return "NEG";
		case 34:
			return "ERROR";
		case 35:
			return "\'/\'";
		case 36:
			return "DESC";
		case 37:
			return "\'=\'";
		case 38:
			return "\'<\'";
		case 39:
			return "\'>\'";
		case 40:
			return "\'.\'";
		case 41:
			return "\',\'";
		case 42:
			return "\';\'";
		case 43:
			return "\'*\'";
		case 44:
			return "\'(\'";
		case 45:
			return "\')\'";
		case 46:
			return "\'+\'";
		case 47:
			return "\'-\'";
		case 48:
			return "STRING CONSTANT";
		case 49:
			return "NUMERIC CONSTANT";
		case 50:
			return "BOOLEAN CONSTANT";
		case 51:
			return "IDENTIFIER";
		default:
			return "<Invalid Token: " + s.sym + ">";
		}
	}

	// Special printing for symbols. Chooses a printing format that is most
	// readable depending on the symbol's type.
	public static void printToken(Symbol s) {
		System.err.print(tokenToString(s));
		String val = null;
		// Print token value
		switch (s.sym) {
		case 34:
			System.err.print(" = \"");
			printEscapedString(System.err, s.value.toString());
			System.err.print("\"");
			break;
		case 48:
			val = ((AbstractSymbol) s.value).getString();
			System.err.print(" = \"");
			printEscapedString(System.err, val);
			System.err.print("\"");
			break;
		case 49:
			val = ((AbstractSymbol) s.value).getString();
			System.err.print(" = " + val);
			break;
		case 50:
			System.err.print(" = " + s.value);
			break;
		case 51:
			val = ((AbstractSymbol) s.value).getString();
			System.err.print(" = " + val);
			break;
		default:
			break;
		}
		System.err.println();
	}

	public static String getString(Symbol s) {
		String result = "";
		result += tokenToString(s);
		String val = null;
		switch (s.sym) {
		case 34:
			result += " = \"";
			result += getEscapedString(s.value.toString());
			result += "\"";
			break;
		case 48:
			val = ((AbstractSymbol) s.value).getString();
			result += " = \"";
			result += getEscapedString(val);
			result += "\"";
			break;
		case 49:
			val = ((AbstractSymbol) s.value).getString();
			result += " = " + val;
			break;
		case 50:
			result += " = " + s.value;
			break;
		case 51:
			val = ((AbstractSymbol) s.value).getString();
			result += " = " + val;
			break;
		default:
			break;
		}
		return result;
	}

	public static void dumpToken(java.io.PrintStream str, int lineno, Symbol s) {
		str.print(("#" + lineno + " " + Utilities.tokenToString(s)));
		String val = null;

		switch (s.sym) {
		case 34:
			str.print(" \"");
			printEscapedString(str, s.value.toString());
			str.print("\"");
			break;
		case 48:
			val = ((AbstractSymbol) s.value).getString();
			str.print(" \"");
			printEscapedString(str, val);
			str.print("\"");
			break;
		case 49:
			val = ((AbstractSymbol) s.value).getString();
			str.print(" " + val);
			break;
		case 50:
			str.print(" " + s.value);
			break;
		case 51:
			val = ((AbstractSymbol) s.value).getString();
			str.print(" " + val);
			break;
		}
		str.println("");
	}

	// 80 spaces
	private static String padding = "          " + "          " + "          " + "          "
			+ "          " + "          " + "          " + "          ";

	public static String pad(int n) {
		if (n > 80)
			return padding;
		if (n < 0)
			return "";
		return padding.substring(0, n);
	}

}

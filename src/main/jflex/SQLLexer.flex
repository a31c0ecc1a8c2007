/*
 * Lexer of the NetTraveler SQL dialect, for the CUP-generated SQLParserBase.
 *
 * Keywords are case-insensitive; identifiers keep their case. AS is dropped,
 * so "driver as D" and "driver D" give the same tokens. GROUP BY and
 * ORDER BY are single tokens. A bad character or an unterminated string
 * gives an ERROR token whose value is a message.
 */
package edu.dorvivio.admg.sqlparser;

import java_cup.runtime.Symbol;

%%

%class SQLLexer
%public
%cup
%line
%unicode
%ignorecase

%eofval{
	return new Symbol(sym.EOF);
%eofval}

%{
	/**
	 * Gets the current line number.
	 *
	 * @return the 1-based line of the input being scanned
	 */
	int curr_lineno() {
		return yyline + 1;
	}

	/**
	 * Creates a token without a value.
	 *
	 * @param type the token number, from sym
	 * @return the token
	 */
	private Symbol token(int type) {
		return new Symbol(type);
	}

	/**
	 * Creates a token with a value.
	 *
	 * @param type the token number, from sym
	 * @param value the value of the token
	 * @return the token
	 */
	private Symbol token(int type, Object value) {
		return new Symbol(type, value);
	}
%}

WhiteSpace = [ \t\f\r\n]
Identifier = [A-Za-z][A-Za-z0-9_]*
Number     = [0-9]+(\.[0-9]+)?
StringBody = ([^']|'')*

%%

<YYINITIAL> {
	{WhiteSpace}+			{ /* skip */ }

	"select"			{ return token(sym.SELECT); }
	"union"				{ return token(sym.UNION); }
	"insert"			{ return token(sym.INSERT); }
	"delete"			{ return token(sym.DELETE); }
	"create"			{ return token(sym.CREATE); }
	"drop"				{ return token(sym.DROP); }
	"show"				{ return token(sym.SHOW); }
	"describe"			{ return token(sym.DESCRIBE); }
	"use"				{ return token(sym.USE); }
	"distinct"			{ return token(sym.DISTINCT); }
	"from"				{ return token(sym.FROM); }
	"where"				{ return token(sym.WHERE); }
	"into"				{ return token(sym.INTO); }
	"values"			{ return token(sym.VALUES); }
	"databases"			{ return token(sym.DATABASES); }
	"tables"			{ return token(sym.TABLES); }
	"indexes"			{ return token(sym.INDEXES); }
	"group"{WhiteSpace}+"by"	{ return token(sym.GROUPBY); }
	"order"{WhiteSpace}+"by"	{ return token(sym.ORDERBY); }
	"having"			{ return token(sym.HAVING); }
	"database"			{ return token(sym.DATABASE); }
	"table"				{ return token(sym.TABLE); }
	"index"				{ return token(sym.INDEX); }
	"and"				{ return token(sym.AND); }
	"or"				{ return token(sym.OR); }
	"not"				{ return token(sym.NOT); }
	"as"				{ /* AS is optional before an alias: drop it */ }
	"on"				{ return token(sym.ON); }
	"type"				{ return token(sym.TYPE); }
	"desc"				{ return token(sym.DESC); }
	"true"				{ return token(sym.BOOL_CONST, Boolean.TRUE); }
	"false"				{ return token(sym.BOOL_CONST, Boolean.FALSE); }

	"<="				{ return token(sym.LE); }
	">="				{ return token(sym.GE); }
	"="				{ return token(sym.EQ); }
	"<"				{ return token(sym.LT); }
	">"				{ return token(sym.GT); }
	"."				{ return token(sym.DOT); }
	","				{ return token(sym.COMMA); }
	";"				{ return token(sym.SEMI); }
	"*"				{ return token(sym.MULT); }
	"/"				{ return token(sym.DIV); }
	"("				{ return token(sym.LPAREN); }
	")"				{ return token(sym.RPAREN); }
	"+"				{ return token(sym.PLUS); }
	"-"				{ return token(sym.MINUS); }

	{Identifier}			{ return token(sym.ID, new AbstractSymbol(yytext())); }
	{Number}			{ return token(sym.NUM_CONST, new AbstractSymbol(yytext())); }

	"'"{StringBody}"'"		{
						String text = yytext();
						text = text.substring(1, text.length() - 1).replace("''", "'");
						return token(sym.STR_CONST, new AbstractSymbol(text));
					}
	"'"{StringBody}			{ return token(sym.ERROR, "Unterminated string constant"); }

	[^]				{ return token(sym.ERROR, "Invalid character: " + yytext()); }
}

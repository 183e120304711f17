/*
 * Scans SQL text once, replacing each single-quoted literal with ? and collecting the literals,
 * quotes included, in order. compilationSql reads the whole Reader on its first call and caches
 * the result. getParam calls it first so the list is filled before it is returned. parse walks the
 * text one token at a time: kindAt classifies the character at the current position and end finds
 * where that token stops, so quotes inside comments or quoted identifiers are never taken as
 * literals.
 */
package com.ralreno.jcf.sqlparser;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * SQL字面量绑定：把SQL中的字符串字面量(S_CHAR_LITERAL)替换为?，字面量按出现顺序放入参数列表。
 * 注释和带引号的标识符(S_QUOTED_IDENTIFIER)原样保留；字面量未结束时抛出异常，调用方退回原SQL。
 */
public class SqlParser implements SqlParserConstants {
	/** 其它字符，原样输出 */
	private static final int OTHER = -1;

	private final Reader reader;

	private String sql;

	/**
	 * Filled only by parse. Its order matches the order of the ? marks in the compiled SQL.
	 */
	private final List<String> param = new ArrayList<String>();

	public SqlParser(Reader reader) {
		this.reader = reader;
	}

	/**
	 * 返回字面量替换为?后的SQL
	 */
	public String compilationSql() throws IOException {
		// The reader is consumed once. Later calls return the cached SQL, so param is not filled a
		// second time.
		if (sql == null) {
			sql = parse(read());
		}
		return sql;
	}

	/**
	 * 返回字面量原文(带引号)，顺序与SQL中的?一致
	 */
	public List getParam() throws IOException {
		compilationSql();
		return param;
	}

	private String read() throws IOException {
		StringBuilder sb = new StringBuilder();
		char[] buf = new char[1024];
		for (int n; (n = reader.read(buf)) > 0;) {
			sb.append(buf, 0, n);
		}
		return sb.toString();
	}

	private String parse(String src) {
		StringBuilder out = new StringBuilder(src.length());
		int i = 0;
		while (i < src.length()) {
			int kind = kindAt(src, i);
			int end = end(src, i, kind);
			// For example, select * from t where a = 'x' and b = 'it''s' becomes select * from t
			// where a = ? and b = ?, with the params 'x' and 'it''s'.
			if (kind == S_CHAR_LITERAL) {
				param.add(src.substring(i, end));
				out.append('?');
			} else {
				out.append(src, i, end);
			}
			i = end;
		}
		return out.toString();
	}

	private static int kindAt(String src, int i) {
		char c = src.charAt(i);
		if (c == '\'') {
			return S_CHAR_LITERAL;
		}
		if (c == '"') {
			return S_QUOTED_IDENTIFIER;
		}
		if (src.startsWith("--", i)) {
			return LINE_COMMENT;
		}
		if (src.startsWith("/*", i)) {
			return MULTI_LINE_COMMENT;
		}
		return OTHER;
	}

	/**
	 * 返回从i开始的一个记号的结束位置；OTHER为单个字符
	 */
	private static int end(String src, int i, int kind) {
		switch (kind) {
		case S_CHAR_LITERAL:
			// ''为字面量内的单引号
			for (int j = i + 1; j < src.length(); j++) {
				if (src.charAt(j) == '\'') {
					// A doubled quote is skipped as one escaped character, so 'it''s' stays a
					// single literal. A quote as the last character closes the literal.
					if (j + 1 < src.length() && src.charAt(j + 1) == '\'') {
						j++;
					} else {
						return j + 1;
					}
				}
			}
			// Reaching the end of the text without a closing quote throws here, and sql stays
			// unset.
			throw new IllegalArgumentException("unterminated literal at " + i + ": " + src);
		case S_QUOTED_IDENTIFIER:
			// A quoted identifier ends at the next double quote.
			int q = src.indexOf('"', i + 1);
			if (q < 0) {
				throw new IllegalArgumentException("unterminated identifier at " + i + ": " + src);
			}
			return q + 1;
		case LINE_COMMENT:
			int nl = src.indexOf('\n', i);
			// A line comment runs through its newline, or to the end of the text when no newline
			// follows.
			return nl < 0 ? src.length() : nl + 1;
		case MULTI_LINE_COMMENT:
			int e = src.indexOf("*/", i + 2);
			if (e < 0) {
				throw new IllegalArgumentException("unterminated comment at " + i + ": " + src);
			}
			return e + 2;
		default:
			return i + 1;
		}
	}
}

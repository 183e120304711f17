/*
 * Binds SqlParameter values onto JDBC prepared and callable statements. It also closes JDBC
 * resources without throwing and renders SQL text with its parameter values for logs. Parameters
 * are bound by position: array or list index i goes to JDBC index i + 1. Values whose declared
 * type is one of the custom codes are converted before binding; in the prepared path this includes
 * unwrapping DOM element text, and date strings are parsed according to their length. Any other
 * type goes to setObject with the declared JDBC type. The close helpers log failures with the
 * rendered SQL rather than throwing.
 */
package com.ralreno.jcf.ijdbc.util;

import com.ralreno.jcf.ijdbc.sql.OutputParameter;
import com.ralreno.jcf.ijdbc.sql.SqlParameter;
import com.sun.org.apache.xerces.internal.dom.ElementNSImpl;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import oracle.sql.CHAR;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * JDBC工具类
 */
public class JdbcUtils {

	private final static Log log = LogFactory.getLog(JdbcUtils.class);

	/**
	 * 没有参数的SQL语句，常量
	 */
	public static final SqlParameter[] emptySqlParameters = new SqlParameter[0];

	/**
	 * 默认构造函数，防止被实例化
	 */
	private JdbcUtils() {
	}

	/**
	 * 创建一个PREPARED STATEMENT
	 */
	public static PreparedStatement createPreparedStatement(Connection conn, String sql, SqlParameter[] params,
			int resultSetType, int resultSetConcurrency) throws SQLException {

		// Passes the caller's ResultSet type and concurrency straight through, while the other two
		// overloads fix them to scroll-insensitive and read-only.
		return newPreparedStatement(conn, sql, params, resultSetType, resultSetConcurrency);
	}

	/**
	 * 创建一个PREPARED STATEMENT
	 */
	public static PreparedStatement createPreparedStatement(Connection conn, String sql, SqlParameter[] params)
			throws SQLException {

		return newPreparedStatement(conn, sql, params, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
	}

	/**
	 * 参数是SqlParameter列表 创建一个PREPARED STATEMENT
	 */
	public static PreparedStatement createPreparedStatement(Connection conn, String sql, List paramList)
			throws SQLException {

		// The list is copied into an array first, so every element must be a SqlParameter or
		// toArray throws ClassCastException; a null list fails on size().
		return newPreparedStatement(conn, sql, JdbcUtils.toArray(paramList), ResultSet.TYPE_SCROLL_INSENSITIVE,
				ResultSet.CONCUR_READ_ONLY);
	}

	/**
	 * 创建一个PREPARED STATEMENT
	 */
	private static PreparedStatement newPreparedStatement(Connection conn, String sql, SqlParameter[] params,
			int resultSetType, int resultSetConcurrency) throws SQLException {
		// 创建Prepared Statement
		PreparedStatement ps = conn.prepareStatement(sql, resultSetType, resultSetConcurrency);

		// params must not be null, and emptySqlParameters serves SQL without placeholders; JDBC
		// parameter indexes start at 1, hence i + 1 throughout.
		for (int i = 0; i < params.length; i++) {
			SqlParameter declaredParameter = params[i];

			// 插入NULL值
			if (declaredParameter.getValue() == null) {
				// A null value is bound with setNull and the declared type, so the switch below
				// only ever sees non-null values.
				ps.setNull(i + 1, declaredParameter.getSqlType());
			} else {
				// 处理存在的值
				Object value = declaredParameter.getValue();

				int sqlType = declaredParameter.getSqlType();

				// 自定义的参数类型编码，其余类型按JDBC类型处理
				switch (sqlType) {
				// For this code a DOM element is replaced by the text of its first child node, and
				// the result goes to setObject without a type, leaving the driver to infer it.
				case 347865001:
					if (value instanceof ElementNSImpl) {
						ElementNSImpl v = (ElementNSImpl) value;
						String vv = v.getFirstChild().getTextContent();// getTextContent获得元素的文本内容
						value = vv;
					}
					ps.setObject(i + 1, value);
					break;
				case 347865008:
					// The date text comes either from element text or from a direct String cast,
					// so any other value type throws ClassCastException.
					String dateStr = "";
					if (value instanceof ElementNSImpl) {
						ElementNSImpl v = (ElementNSImpl) value;
						String vv = v.getFirstChild().getTextContent();// getTextContent获得元素的文本内容
						dateStr = vv;
					} else {
						dateStr = (String) value;
					}
					// Only the length picks the parser: lengths 19 and 10 use DateUtils' own
					// default parsing, while 17 and 8 use the explicit patterns, so an 8-character
					// value is read as yyyyMMdd; any other length raises SQLException before
					// anything is executed.
					if (dateStr.length() == 19) {
						ps.setTimestamp(i + 1, DateUtils.strToTimestamp(dateStr));
					} else if (dateStr.length() == 10) {
						ps.setTimestamp(i + 1, DateUtils.simpleStrToTimestamp(dateStr));
					} else if (dateStr.length() == 17) {
						ps.setTimestamp(i + 1, DateUtils.strToTimestamp(dateStr, "yyyyMMdd HH:mm:ss"));
					} else if (dateStr.length() == 8) {
						ps.setTimestamp(i + 1, DateUtils.strToTimestamp(dateStr, "yyyyMMdd"));
					} else {
						throw new SQLException("not support string format of date=" + dateStr);
					}
					break;
				case 347865002:
					if (value instanceof ElementNSImpl) {
						ElementNSImpl v = (ElementNSImpl) value;
						String vv = v.getFirstChild().getTextContent();// getTextContent获得元素的文本内容
						value = vv;
					}
					// The string is wrapped in an Oracle CHAR with the driver's default character
					// set instead of being bound through setString as in the next case.
					ps.setObject(i + 1, new CHAR((String) value, CHAR.DEFAULT_CHARSET));
					break;
				case 347865007:
					if (value instanceof ElementNSImpl) {
						ElementNSImpl v = (ElementNSImpl) value;
						String vv = v.getFirstChild().getTextContent();// getTextContent获得元素的文本内容
						value = vv;
					}
					ps.setString(i + 1, (String) value);
					break;
				case 347865003:
					// This case and the three after it share one pattern: element text is parsed
					// with the matching parseInt, parseLong, parseFloat or parseDouble, otherwise
					// the value is cast to the boxed type, so a mismatched type throws
					// ClassCastException and unparsable text throws NumberFormatException.
					if (value instanceof ElementNSImpl) {
						ElementNSImpl v = (ElementNSImpl) value;
						String vv = v.getFirstChild().getTextContent();// getTextContent获得元素的文本内容
						ps.setInt(i + 1, Integer.parseInt(vv));
					} else {
						ps.setInt(i + 1, (Integer) value);
					}
					break;
				case 347865004:
					if (value instanceof ElementNSImpl) {
						ElementNSImpl v = (ElementNSImpl) value;
						String vv = v.getFirstChild().getTextContent();// getTextContent获得元素的文本内容
						ps.setLong(i + 1, Long.parseLong(vv));
					} else {
						ps.setLong(i + 1, (Long) value);
					}
					break;
				case 347865005:
					if (value instanceof ElementNSImpl) {
						ElementNSImpl v = (ElementNSImpl) value;
						String vv = v.getFirstChild().getTextContent();// getTextContent获得元素的文本内容
						ps.setFloat(i + 1, Float.parseFloat(vv));
					} else {
						ps.setFloat(i + 1, (Float) value);
					}
					break;
				case 347865006:
					if (value instanceof ElementNSImpl) {
						ElementNSImpl v = (ElementNSImpl) value;
						String vv = v.getFirstChild().getTextContent();// getTextContent获得元素的文本内容
						ps.setDouble(i + 1, Double.parseDouble(vv));
					} else {
						ps.setDouble(i + 1, (Double) value);
					}
					break;
				default:
					// Codes outside the custom set are handed to the driver as java.sql.Types
					// constants.
					ps.setObject(i + 1, value, declaredParameter.getSqlType());
					break;
				}
			}
		}

		// The statement is returned bound but not executed; the caller owns it and releases it
		// with one of the close helpers.
		return ps;
	}

	/**
	 * 创建一个CALLABLE STATEMENT
	 */
	public static CallableStatement createCallableStatement(Connection conn, String sql, SqlParameter[] params)
			throws SQLException {

		// The array is wrapped in a list first, so a null array throws NullPointerException inside
		// toList rather than reaching the null-list check.
		return createCallableStatement(conn, sql, JdbcUtils.toList(params));
	}

	/**
	 * 创建一个CALLABLE STATEMENT
	 */
	public static CallableStatement createCallableStatement(Connection conn, String sql, List paramList)
			throws SQLException {
		// 创建Callable Statement
		CallableStatement ps = conn.prepareCall(sql);

		// A null list is rejected with SQLException, while an empty list leaves the call with no
		// bound parameters.
		if (paramList == null) {
			log.warn("-->> The paramList is null..");
			throw new SQLException("param list is null!");
		}

		for (int i = 0; i < paramList.size(); i++) {
			Object paramObj = paramList.get(i);

			// make difference between IN parameter and OUT parameter
			if (paramObj instanceof OutputParameter) {
				OutputParameter declaredParameter = (OutputParameter) paramObj;
				ps.registerOutParameter(i + 1, declaredParameter.getSqlType());
			} else {
				// get SqlParameter
				SqlParameter declaredParameter = (SqlParameter) paramObj;

				if (declaredParameter.getValue() == null) {
					ps.setNull(i + 1, declaredParameter.getSqlType());
				} else {
					// 自定义的参数类型编码，其余类型按JDBC类型处理
					switch (declaredParameter.getSqlType()) {
					case 347865001:
						ps.setObject(i + 1, declaredParameter.getValue());
						break;
					case 347865008:
						String dateStr = (String) declaredParameter.getValue();
						if (dateStr.length() == 19) {
							ps.setTimestamp(i + 1, DateUtils.strToTimestamp(dateStr));
						} else if (dateStr.length() == 10) {
							ps.setTimestamp(i + 1, DateUtils.simpleStrToTimestamp(dateStr));
						} else if (dateStr.length() == 17) {
							ps.setTimestamp(i + 1, DateUtils.strToTimestamp(dateStr, "yyyyMMdd HH:mm:ss"));
						} else if (dateStr.length() == 8) {
							ps.setTimestamp(i + 1, DateUtils.strToTimestamp(dateStr, "yyyyMMdd"));
						} else {
							throw new SQLException("not support string format of date=" + dateStr);
						}
						break;
					case 347865002:
						ps.setObject(i + 1, new CHAR((String) declaredParameter.getValue(), CHAR.DEFAULT_CHARSET));
						break;
					case 347865007:
						ps.setString(i + 1, (String) declaredParameter.getValue());
						break;
					case 347865003:
						ps.setInt(i + 1, (Integer) declaredParameter.getValue());
						break;
					case 347865004:
						ps.setLong(i + 1, (Long) declaredParameter.getValue());
						break;
					case 347865005:
						ps.setFloat(i + 1, (Float) declaredParameter.getValue());
						break;
					case 347865006:
						ps.setDouble(i + 1, (Double) declaredParameter.getValue());
						break;
					default:
						ps.setObject(i + 1, declaredParameter.getValue(), declaredParameter.getSqlType());
						break;
					}
				}
			}
		}

		// Returned with inputs bound and outputs registered, but not executed.
		return ps;
	}

	/**
	 * 关闭一个结果集
	 */
	public static void close(ResultSet set, String sql) {
		// Close failures are logged at error level with the static SQL rendering and are not
		// rethrown, so the caller's cleanup code carries on.
		try {
			set.close();
		} catch (SQLException ex) {
			log.error(toString(sql), ex);
		}
	}

	/**
	 * 关闭一个STATEMENT
	 */
	public static void close(Statement stmt, String sql) {

		// A null statement returns at once, so a variable that was never assigned can be passed
		// here.
		if (stmt == null)
			return;

		try {
			stmt.close();
		} catch (SQLException ex) {
			log.error(toString(sql), ex);
		}
	}

	/**
	 * 关闭一个PREPARED STATEMENT
	 */
	public static void close(PreparedStatement ps, String sql) {
		if (ps == null)
			return;

		try {
			ps.close();
		} catch (SQLException ex) {
			log.error(toString(sql), ex);
		}
	}

	/**
	 * 关闭一个CALLABLE STATEMENT
	 */
	public static void close(CallableStatement cstmt, String sql) {
		try {
			cstmt.close();
		} catch (SQLException ex) {
			log.error(toString(sql), ex);
		}
	}

	// ///////////////////////////////////////////
	// 动态SQL(dynamic SQL)
	// ///////////////////////////////////////////
	/**
	 * 关闭一个结果集(Dynamic SQL)
	 */
	public static void close(ResultSet set, String sql, SqlParameter[] params) {
		// Logs the dynamic rendering including parameter values; with a null params array toString
		// returns null, so only the exception carries information.
		try {
			set.close();
		} catch (SQLException ex) {
			log.error(toString(sql, params), ex);
		}
	}

	/**
	 * 关闭一个STATEMENT(Dynamic SQL)
	 */
	public static void close(Statement stmt, String sql, SqlParameter[] params) {
		try {
			stmt.close();
		} catch (SQLException ex) {
			log.error(toString(sql, params), ex);
		}
	}

	/**
	 * 关闭一个PREPARED STATEMENT(Dynamic SQL)
	 */
	public static void close(PreparedStatement ps, String sql, SqlParameter[] params) {
		try {
			ps.close();
		} catch (SQLException ex) {
			log.error(toString(sql, params), ex);
		}
	}

	/**
	 * 关闭一个CALLABLE STATEMENT(Dynamic SQL)
	 */
	public static void close(CallableStatement cstmt, String sql, SqlParameter[] params) {
		try {
			cstmt.close();
		} catch (SQLException ex) {
			log.error(toString(sql, params), ex);
		}
	}

	/**
	 * 获得SQL字符串的字面表示
	 */
	public static String toString(String sql) {
		// Example: sql "select 1" yields "static SQL{ select 1 }".
		StringBuffer sbuf = new StringBuffer("static SQL{ ").append(sql).append(" }");
		return sbuf.toString();
	}

	/**
	 * 获得SQL字符串的字面表示
	 */
	public static String toString(String sql, SqlParameter[] params) {
		if (params == null)
			return null;

		// The parameter block is appended right after the SQL; for example, "select ?" with values
		// 5 and null yields "dynamic  SQL{ select ?: params={5,null}".
		StringBuffer sbuf = new StringBuffer("dynamic  SQL{ ").append(sql).append(toString(params));
		return sbuf.toString();
	}

	/**
	 * 获得SQL字符串的字面表示
	 */
	public static String toString(String sql, List paramList) {
		if (paramList == null)
			return null;

		// Uses the same "static SQL" prefix as the single-argument form but appends the list
		// rendering.
		StringBuffer sbuf = new StringBuffer("static SQL{ ").append(sql).append(toString(paramList));
		return sbuf.toString();
	}

	/**
	 * 获得SQL参数列表的字符串表示
	 */
	public static String toString(List paramList) {
		if (paramList == null)
			return null;

		StringBuffer sbuf = new StringBuffer(": params={");
		for (int i = 0; i < paramList.size(); i++) {
			if (i > 0)
				sbuf.append(",");
			// Every element is cast to SqlParameter, and StringBuffer writes a null value as the
			// text null.
			sbuf.append(((SqlParameter) paramList.get(i)).getValue());
		}

		return sbuf.toString() + "}";
	}

	/**
	 * 获得SQL参数的字符串表示
	 */
	public static String toString(SqlParameter[] params) {
		if (params == null)
			return null;

		StringBuffer sbuf = new StringBuffer(": params={");
		for (int i = 0; i < params.length; i++) {
			if (i > 0)
				sbuf.append(",");
			sbuf.append(params[i].getValue());
		}

		return sbuf.toString() + "}";
	}

	/**
	 * SqlParameter[]转换为List对象
	 */
	public static List toList(SqlParameter[] params) {
		// Keeps array order, so list index i becomes JDBC index i + 1 in createCallableStatement.
		List list = new ArrayList(params.length);
		for (int i = 0; i < params.length; i++) {
			SqlParameter param = params[i];
			list.add(param);
		}
		return list;
	}

	/**
	 * List对象转换为SqlParameter[]
	 */
	public static SqlParameter[] toArray(List sqlParamList) {
		// Keeps list order, and any element that is not a SqlParameter throws ClassCastException.
		SqlParameter[] params = new SqlParameter[sqlParamList.size()];

		for (int i = 0; i < sqlParamList.size(); i++) {
			params[i] = (SqlParameter) sqlParamList.get(i);
		}
		return params;
	}

}

/*
 * Calls a stored procedure through a JDBC "{call name(?,...)}" escape with one placeholder per
 * entry in the inherited param list. After execution, only OutputParameter entries are read back,
 * into a map keyed by parameter name. Cursor outputs become Lists of String[] rows, and any other
 * output keeps the driver's object. getProcedureOutObj builds on that map and requires exactly one
 * output parameter. Timing and the max-row cap come from the shared Config settings used by
 * SqlFind.
 */
package com.ralreno.jcf.ijdbc;

import com.ralreno.jcf.core.ErrorCode;
import com.ralreno.jcf.core.exception.DataAccessException;
import com.ralreno.jcf.ijdbc.sql.OutputParameter;
import com.ralreno.jcf.ijdbc.util.DataSourceUtils;
import com.ralreno.jcf.ijdbc.util.DateUtils;
import com.ralreno.jcf.ijdbc.util.JdbcUtils;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 执行存储过程、包的属性或函数等。
 * 此类与DBMS有较明显的关联。因为存储过程、包与数据库的关系密切。
 */
public class SqlProcedure extends SqlFind {
	/**
	 * Bound to SqlFind.class, so procedure messages are logged under SqlFind's logger name.
	 */
	private static final Log log = LogFactory.getLog(SqlFind.class);

	public SqlProcedure() {
		super();
	}

	public SqlProcedure(DataSource _ds) {
		super(_ds);
	}

	/**
	 * 只有一个out属性输出
	 */
	public Object getProcedureOutObj(String procedureName) {
		// If getConnection throws, the try is never entered and there is nothing to close.
		Connection conn = this.getConnection();
		try {
			return this.getProcedureOutObj(conn, procedureName);
		} finally {
			DataSourceUtils.closeConnection(conn);
		}
	}

	/**
	 * 只有一个out属性输出
	 */
	public Object getProcedureOutObj(Connection conn, String procedureName) {
		Map map = this.getProcedureOutMap(conn, procedureName);
		// Two or more outputs raise "930522" and none raises "930524"; only one output leaves no
		// doubt which value to return.
		if (map.size() > 1)
			throw ErrorCode.ne(DataAccessException.class, "930522", procedureName);

		if (map.size() < 1)
			throw ErrorCode.ne(DataAccessException.class, "930524", procedureName);

		return map.values().iterator().next();
	}

	/**
	 * 得到存储过程的输出参数值，以MAP形式返回
	 */
	public Map getProcedureOutMap(String procedureName) {
		Connection conn = this.getConnection();
		try {
			return this.getProcedureOutMap(conn, procedureName);
		} finally {
			DataSourceUtils.closeConnection(conn);
		}
	}

	/**
	 * 得到存储过程的输出参数值，以MAP形式返回，键为输出参数名。
	 * 游标型输出参数转换为String[]的List。
	 */
	public Map getProcedureOutMap(Connection conn, String procedureName) {
		// One placeholder per param list entry, input and output alike. For example, three params
		// give "{call name(?,?,?)}", none gives "{call name}".
		StringBuffer callString = new StringBuffer("{call ");
		callString.append(procedureName);
		if (this.getParamList() != null && this.getParamList().size() > 0) {
			for (int i = 0; i < this.getParamList().size(); i++) {
				if (i == 0) {
					callString.append("(?");
				} else {
					callString.append(",?");
				}
			}
			callString.append(")");
		}
		callString.append("}");
		CallableStatement cstmt = null;

		try {
			if (log.isInfoEnabled())
				log.info(JdbcUtils.toString(callString.toString(), this.getParamList()));
			long startTime = 0;
			if (Config.JDBC_TUNING) {
				startTime = System.currentTimeMillis();
			}
			// JdbcUtils binds inputs and registers outputs from the param list; each placeholder's
			// position is its index in that list plus one.
			cstmt = JdbcUtils.createCallableStatement(conn, callString.toString(), this.getParamList());
			cstmt.setMaxRows(Config.JDBC_MAX_ROW);

			cstmt.execute();
			HashMap hmap = new HashMap();
			// Input entries are skipped, and each output is read by the same 1-based position it
			// had in the call string. Outputs with the same name overwrite each other in the map.
			for (int i = 0; i < this.getParamList().size(); i++) {
				Object paramObj = this.getParamList().get(i);
				if (paramObj instanceof OutputParameter) {
					// -10: Oracle cursor type
					if (((OutputParameter) paramObj).getSqlType() == -10) {
						ResultSet rs = (ResultSet) cstmt.getObject(i + 1);
						ResultSetMetaData metaData = rs.getMetaData();
						int column = metaData.getColumnCount();

						// 判断列是否是Date型
						boolean[] isDbDate = isDbDate(metaData, column);

						ArrayList list = new ArrayList();
						// Unlike SqlFind, SQL NULL stays null in these rows, and there is no
						// ignoreCol or max-row trimming.
						while (rs.next()) {
							String[] tmpArray = new String[column];
							for (int j = 0; j < column; j++) {
								if (isDbDate[j]) {
									tmpArray[j] = DateUtils.dateToString(rs.getTimestamp(j + 1));
								} else {
									tmpArray[j] = rs.getString(j + 1);
								}
							}
							list.add(tmpArray);
						}
						hmap.put(((OutputParameter) paramObj).getName(), list);
					} else {
						hmap.put(((OutputParameter) paramObj).getName(), cstmt.getObject(i + 1));
					}
				}
			}

			if (Config.JDBC_TUNING) {
				long stopTime = System.currentTimeMillis();
				// The count logged is the number of output entries in the map, not the number of
				// rows.
				logTuning(hmap.size(), stopTime - startTime, callString.toString());
			}
			return hmap;

		} catch (SQLException ex) {
			log.error("failed excute procedure " + procedureName + ",error message : " + ex.getMessage());
			throw ErrorCode.ne(DataAccessException.class, ex, "930520", procedureName, ex.getMessage());

		} finally {
			if (cstmt != null)
				JdbcUtils.close(cstmt, procedureName);
			cstmt = null;
		}
	}

	private void logTuning(int effectiveRows, long useTime, String sql) {
		if (log.isInfoEnabled())
			log.info("procedure output parameters' count=" + effectiveRows + " ,use secs=" + useTime + " ," + JdbcUtils.toString(sql));
	}

	public static void main(String[] args) {

	}
}

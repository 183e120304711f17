/*
 * Runs SELECT statements on a JDBC connection and turns the rows into a List of String[] arrays,
 * or of upper-cased-column-name maps when listElementAsMap is set. Each public entry point either
 * takes a caller's Connection or opens one with getConnection and closes it in finally. An empty
 * inherited param list sends a query to executeStaticSelect with a plain Statement. Otherwise it
 * goes to executeDynamicSelect, which binds those params to a PreparedStatement. findPage adds a
 * total-row count by wrapping the same SQL in a count(1) subquery.
 */
package com.ralreno.jcf.ijdbc;

import com.ralreno.jcf.core.ErrorCode;
import com.ralreno.jcf.core.exception.DataAccessException;
import com.ralreno.jcf.ijdbc.page.PageVo;
import com.ralreno.jcf.ijdbc.support.SqlBuilderFactory;
import com.ralreno.jcf.ijdbc.util.DataSourceUtils;
import com.ralreno.jcf.ijdbc.util.DateUtils;
import com.ralreno.jcf.ijdbc.util.JdbcUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.StringUtils;

/**
 * fetch data
 */
public class SqlFind extends SqlBasic {

	private static final Log log = LogFactory.getLog(SqlFind.class);
	// 最大fetch 记录数
	int maxEffectiveRows = Config.JDBC_MAX_ROW;
	/**
	 * When true each row becomes a HashMap keyed by upper-cased column name instead of a String[].
	 * findRow and findString cast rows to String[], so they need this false.
	 */
	boolean listElementAsMap = false;


	public SqlFind() {
		super();
	}

	public SqlFind(DataSource _ds) {
		super(_ds);
	}

	/** whether to encapsulate ResultSet data into Map instead of String[] as List element */
	public void setListElementAsMap(boolean listElementAsMap) {
		this.listElementAsMap = listElementAsMap;
	}

	/**
	 * 以sql脚本名作为参数查询，仅显示一个字符数据
	 */
	public String findString(Connection conn, String sql) {
		// findRow returns null for zero rows and throws for more than one, so this yields null or
		// the first column of the only row.
		String[] array = this.findRow(conn, sql);
		if (array == null) {
			return null;
		} else {
			return array[0];
		}
	}

	/**
	 * @see SqlFind#findString(Connection,String)
	 */
	public String findString(String sql) {
		Connection conn = null;
		try {
			conn = getConnection();
			return findString(conn, sql);
		} finally {
			DataSourceUtils.closeConnection(conn);
		}
	}

	/**
	 * 以sql脚本名作为参数查询，仅显示一行字符数据
	 */
	public String[] findRow(Connection conn, String sql) {
		// The cast to String[] below fails if listElementAsMap is true, because rows are then
		// maps.
		List list = this.findList(conn, sql);
		// Exactly one row is required; two or more raise DataAccessException "930204" instead of
		// silently choosing one.
		if (list.size() == 1) {
			return (String[]) list.get(0);
		} else if (list.size() == 0) {
			return null;
		} else
			throw ErrorCode.ne(DataAccessException.class, "930204", JdbcUtils.toString(sql));
	}

	/**
	 * @see SqlFind#findRow(Connection,String)
	 */
	public String[] findRow(String sql) {
		Connection conn = null;
		try {
			conn = getConnection();
			return findRow(conn, sql);
		} finally {
			DataSourceUtils.closeConnection(conn);
		}
	}

	/**
	 * 参数化select 语句
	 *  List(String[])
	 */
	public List findList(Connection conn, String sql) {
		// whether is dynamic sql
		if (this.getParamList() == null || this.getParamList().size() == 0) {
			// Integer.MIN_VALUE and Integer.MAX_VALUE mean no paging: in cursor mode ++index is
			// never below MIN_VALUE and never above MAX_VALUE, so every row up to maxEffectiveRows
			// is kept.
			return executeStaticSelect(conn, sql, Integer.MIN_VALUE, Integer.MAX_VALUE, false);
		} else {
			if (log.isInfoEnabled())
				log.info("executeDynamicSelect=" + this.getParamList().size());
			return executeDynamicSelect(conn, sql, Integer.MIN_VALUE, Integer.MAX_VALUE, false);
		}
	}

	/**
	 * @see SqlFind#findList(Connection,String)
	 */
	public List findList(String sql) {
		Connection conn = null;
		try {
			conn = getConnection();
			return findList(conn, sql);
		} finally {
			DataSourceUtils.closeConnection(conn);
		}
	}


	/**
	 * 参数化select 语句
	 * 例：select acct_no,cust_id,cust_name from Ecard_Telecard where acct_no like ? and cust_id like ?
	 * 例：select * from xxtable order by col1
	 * 取结果集前endRow条数据中，startRow-endRow区间的一段数据
	 * 当sql是动态sql且为mysql或sqlserver时，性能较差，要注意，
	 * 因为前beginRow-1行对于用户无用，却被取上来了
	 */
	public List findList(String sql, int beginRow, int endRow) {
		Connection conn = null;
		try {
			conn = getConnection();
			return this.findList(conn, sql, beginRow, endRow);
		} finally {
			DataSourceUtils.closeConnection(conn);
		}
	}

	/**
	 * 参数化select 语句
	 * 例：select acct_no,cust_id,cust_name from Ecard_Telecard where acct_no like ? and cust_id like ?
	 * 例：select * from xxtable order by col1
	 * 取结果集前endRow条数据中，startRow-endRow区间的一段数据
	 * 当sql是动态sql且为mysql或sqlserver时，性能较差，要注意，
	 * 因为前beginRow-1行对于用户无用，却被取上来了
	 */
	public List findList(Connection conn, String sql, int beginRow, int endRow) {
		// whether dynamic sql
		if (this.getParamList() == null || this.getParamList().size() <= 0) {
			// Bounds are 1-based and inclusive, so beginRow 11 and endRow 20 return at most ten
			// rows.
			return executeStaticSelect(conn, sql, beginRow, endRow, false);
		} else {
			return executeDynamicSelect(conn, sql, beginRow, endRow, false);
		}
	}

	/**
	 * 参数化select 语句
	 * 取结果集前endRow条数据中，startRow-endRow区间的一段数据
	 * 当sql是动态sql且为mysql或sqlserver时，性能较差，要注意，
	 * 因为前beginRow-1行对于用户无用，却被取上来了
	 */
	public PageVo findPage(String sql, int startRow, int endRow) throws SQLException {
		Connection conn = null;
		try {
			conn = getConnection();
			return this.findPage(conn, sql, startRow, endRow);
		} finally {
			DataSourceUtils.closeConnection(conn);
		}
	}

	/**
	 * 参数化select 语句
	 * 例：select acct_no,cust_id,cust_name from Ecard_Telecard where acct_no like ? and cust_id like ?
	 * 例：select * from xxtable order by col1
	 * 取结果集前endRow条数据中，startRow-endRow区间的一段数据
	 * 当sql是动态sql且为mysql或sqlserver时，性能较差，要注意，
	 * 因为前beginRow-1行对于用户无用，却被取上来了
	 */
	public PageVo findPage(String sql, int startRow, int endRow, boolean isRtnColumnName) throws SQLException {
		Connection conn = null;
		try {
			conn = getConnection();
			return this.findPage(conn, sql, startRow, endRow, isRtnColumnName);
		} finally {
			DataSourceUtils.closeConnection(conn);
		}
	}

	/**
	 * 参数化select 语句
	 * 例：select acct_no,cust_id,cust_name from Ecard_Telecard where acct_no like ? and cust_id like ?
	 * 例：select * from xxtable order by col1
	 * 取结果集前endRow条数据中，startRow-endRow区间的一段数据
	 * 当sql是动态sql且为mysql或sqlserver时，性能较差，要注意，
	 * 因为前beginRow-1行对于用户无用，却被取上来了
	 */
	public PageVo findPage(Connection conn, String sql, int startRow, int endRow) {
		return this.findPage(conn, sql, startRow, endRow, false);
	}

	/**
	 * 参数化select 语句
	 * 例：select acct_no,cust_id,cust_name from Ecard_Telecard where acct_no like ? and cust_id like ?
	 * 例：select * from xxtable order by col1
	 * 取结果集前endRow条数据中，startRow-endRow区间的一段数据
	 * 当sql是动态sql且为mysql或sqlserver时，性能较差，要注意，
	 * 因为前beginRow-1行对于用户无用，却被取上来了
	 */
	public PageVo findPage(Connection conn, String sql, int beginRow, int endRow, boolean isRtnColumnName) {
		// A count of 0 makes findPage always run the extra count query.
		return this.findPage(conn, sql, beginRow, endRow, 0, isRtnColumnName);
	}

	/**
	 * 参数化select 语句
	 * 例：select acct_no,cust_id,cust_name from Ecard_Telecard where acct_no like ? and cust_id like ?
	 * 例：select * from xxtable order by col1
	 * 取结果集前endRow条数据中，startRow-endRow区间的一段数据
	 * 当sql是动态sql且为mysql或sqlserver时，性能较差，要注意，
	 * 因为前beginRow-1行对于用户无用，却被取上来了
	 */
	public PageVo findPage(Connection conn, String sql, int beginRow, int endRow, int count, boolean isRtnColumnName) {
		List list = null;
		// whether dynamic sql
		if (this.getParamList() == null || this.getParamList().size() <= 0) {
			// With isRtnColumnName the list starts with two header arrays, names then labels,
			// before the data rows.
			list = executeStaticSelect(conn, sql, beginRow, endRow, isRtnColumnName);
		} else {
			list = executeDynamicSelect(conn, sql, beginRow, endRow, isRtnColumnName);
		}
		int tmpCount = 0;
		// A count of zero or less means the total is unknown, so a second query on the same
		// connection computes it. Pass a positive count to skip that extra round trip. The count
		// row is read as String[], whatever listElementAsMap says for the page rows.
		if (count <= 0) {
			boolean asMap = listElementAsMap;
			listElementAsMap = false;
			try {
				tmpCount = this.getRowCount(conn, sql, getParamList());
			} finally {
				listElementAsMap = asMap;
			}
		} else
			tmpCount = count;

		// The total comes from the count query or the caller and is independent of list, which
		// holds only the requested slice plus any header rows.
		return new PageVo(tmpCount, list);
	}


	/**
	 * 获取自定义SQL有效查询出的记录行数
	 * 如果SQL语句中出现union group by 或distinct关键字则
	 * 此方法不安全:此类sql如果带有参数,有可能出现参数绑定过程中的参数个数不符
	 */
	private int getRowCount(Connection conn, String sql, List paramList) {
		// The lower-cased copy is used only for keyword detection; the count query wraps the
		// original sql text.
		String tsql = sql.toLowerCase();
		boolean isSpecialSql = false;
		if (tsql.indexOf("union") != -1 || tsql.indexOf("group by") != -1 || tsql.indexOf("distinct") != -1) {
			isSpecialSql = true;
		}
		int count;
		if (!isSpecialSql) {
			tsql = "select count(1) as recnum from (".concat(sql).concat(")");
			if (log.isDebugEnabled())
				log.debug("count sql=" + tsql);
			// findString goes through findList, which reads the instance param list again, so the
			// same bound parameters apply to the wrapped count query. parseInt expects the single
			// cell to hold a plain integer.
			count = Integer.parseInt(this.findString(conn, tsql));
		} else {
			tsql = "select count(1)  as recnum from ( " + sql + " )";
			count = Integer.parseInt(this.findString(conn, tsql));
		}
		return count;
	}


	/** execute pure sql without param binding */
	private List executeStaticSelect(Connection conn, String sql, int beginRow, int endRow, boolean isRtnColumnName) {

		String qrySql = "";
		// The builder rewrites sql for the requested row window; the same bounds are checked again
		// below when the builder works in cursor mode.
		qrySql = SqlBuilderFactory.newInstance().genSql(sql, beginRow, endRow);

		if (log.isInfoEnabled())
			log.info(JdbcUtils.toString(qrySql));

		Statement stmt = null;
		ResultSet rs = null;

		try {
			stmt = conn.createStatement();
			// The driver stops after maxEffectiveRows rows. A cursor-mode window beyond that limit
			// therefore comes back short or empty.
			stmt.setMaxRows(this.getMaxEffectiveRows());
			long startTime = 0;
			if (Config.JDBC_TUNING) {
				startTime = System.currentTimeMillis();
			}

			rs = stmt.executeQuery(qrySql);

			ResultSetMetaData metaData = rs.getMetaData();
			int column = metaData.getColumnCount();
			String colName = metaData.getColumnName(column);
			// When ignoreCol accepts the last column's name, that column is left out of the header
			// arrays and of every row.
			if (SqlBuilderFactory.newInstance().ignoreCol(colName)) {
				column -= 1;
			}

			// 判断列是否是Date型
			boolean[] isDbDate = isDbDate(metaData, column);

			List list = new ArrayList();
			// 处理列名
			if (isRtnColumnName) {
				String[] names = new String[column];
				String[] labels = new String[column];
				// Blank names and labels get placeholders such as "name0" and "label2", so header
				// entries are never null or empty.
				for (int i = 0; i < column; i++) {
					names[i] = metaData.getColumnName(i + 1);
					labels[i] = metaData.getColumnLabel(i + 1);

					if (names[i] == null || names[i].length() == 0) {
						names[i] = "name" + i;
					}
					if (labels[i] == null || labels[i].length() == 0) {
						labels[i] = "label" + i;
					}
				}
				list.add(names);
				list.add(labels);
			}

			int index = 0;// 游标方式下的行数
			while (rs.next()) {
				// index counts fetched rows from 1. With beginRow 3 and endRow 4, rows 1 and 2 are
				// skipped, rows 3 and 4 are kept, and row 5 ends the loop.
				if (SqlBuilderFactory.newInstance().isCursor()) {// 游标方式
					if (++index < beginRow) {
						continue;
					}
					if (index > endRow) {// 此行的目的就是减少一次next()调用
						break;
					}
				}
				String[] tmpArray = new String[column];
				Map map = new HashMap();
				for (int i = 0; i < column; i++) {
					// Timestamp columns are formatted with DateUtils; other columns use getString,
					// and SQL NULL becomes "".
					if (isDbDate[i]) {
						if (listElementAsMap) {
							// Duplicate upper-cased column names share one key, so a later column
							// overwrites an earlier one in the map.
							map.put(metaData.getColumnName(i + 1).toUpperCase(), DateUtils.dateToString(rs.getTimestamp(i + 1)));
						} else {
							tmpArray[i] = DateUtils.dateToString(rs.getTimestamp(i + 1));
						}
					} else {
						if (listElementAsMap) {
							map.put(metaData.getColumnName(i + 1).toUpperCase(), rs.getString(i + 1) == null ? "" : rs.getString(i + 1));
						} else {
							tmpArray[i] = rs.getString(i + 1) == null ? "" : rs.getString(i + 1);
						}
					}
				}
				if (listElementAsMap)
					list.add(map);
				else
					list.add(tmpArray);
			}

			// Matching the cap exactly suggests rows were cut off by setMaxRows; header arrays
			// also count toward list.size().
			if (log.isWarnEnabled() && list.size() == getMaxEffectiveRows()) {
				log.warn("result has reached max-rows limit=" + getMaxEffectiveRows() + "," + JdbcUtils.toString(sql));
			}

			if (Config.JDBC_TUNING) {
				long stopTime = System.currentTimeMillis();
				logTuning(list.size(), stopTime - startTime, sql);
			}

			return list;
		} catch (SQLException ex) {
			log.error("sql exec error : " + ex.getMessage() + ";sql is : " + sql);
			throw ErrorCode.ne(DataAccessException.class, ex, "930202", ex.getMessage(), sql);

		} finally {
			// Only the statement and result set are closed here; the Connection stays open and
			// belongs to the caller.
			if (rs != null)
				JdbcUtils.close(rs, sql);

			if (stmt != null)
				JdbcUtils.close(stmt, sql);
			rs = null;
			stmt = null;
		}
	}

	/** execute complete sql with param-binding */
	public List executeDynamicSelect(Connection conn, String sql, int beginRow, int endRow, boolean isRtnColumnName) {
		// Same row handling as executeStaticSelect, except the SQL from genSql is run as a
		// PreparedStatement built by JdbcUtils from the inherited param list. The number of
		// placeholders must match that list.
		log.info("executeDynamicSelect sql=" + sql);
		log.info("executeDynamicSelect beginRow=" + beginRow);
		log.info("executeDynamicSelect endRow=" + endRow);

		String qrySql = "";
		qrySql = SqlBuilderFactory.newInstance().genSql(sql, beginRow, endRow);

		if (log.isInfoEnabled())
			log.info(JdbcUtils.toString(qrySql, super.getParamList()));

		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			long startTime = 0;
			if (Config.JDBC_TUNING) {
				startTime = System.currentTimeMillis();
			}

			ps = JdbcUtils.createPreparedStatement(conn, qrySql, super.getParamList());
			// The same maxEffectiveRows cap applies as in the static path.
			ps.setMaxRows(getMaxEffectiveRows());

			rs = ps.executeQuery();

			ResultSetMetaData metaData = rs.getMetaData();
			int column = metaData.getColumnCount();
			String colName = metaData.getColumnName(column);
			if (SqlBuilderFactory.newInstance().ignoreCol(colName)) {
				column -= 1;
			}

			// 判断列是否是Date型
			boolean[] isDbDate = isDbDate(metaData, column);

			List list = new ArrayList();
			// 处理列名
			if (isRtnColumnName) {
				String[] names = new String[column];
				String[] labels = new String[column];
				for (int i = 0; i < column; i++) {
					names[i] = metaData.getColumnName(i + 1);
					labels[i] = metaData.getColumnLabel(i + 1);

					if (names[i] == null || names[i].length() == 0) {
						names[i] = "name" + i;
					}
					if (labels[i] == null || labels[i].length() == 0) {
						labels[i] = "label" + i;
					}
				}
				list.add(names);
				list.add(labels);
			}

			int index = 0;// 游标方式下的行数
			while (rs.next()) {
				if (SqlBuilderFactory.newInstance().isCursor()) {// 游标方式
					if (++index < beginRow) {
						continue;
					}
					if (index > endRow) {// 此行的目的就是减少一次next()调用
						break;
					}
				}
				String[] tmpArray = new String[column];
				Map map = new HashMap();
				for (int i = 0; i < column; i++) {
					if (isDbDate[i]) {
						if (listElementAsMap) {
							map.put(metaData.getColumnName(i + 1).toUpperCase(), DateUtils.dateToString(rs.getTimestamp(i + 1)));
						} else {
							tmpArray[i] = DateUtils.dateToString(rs.getTimestamp(i + 1));
						}
					} else {
						if (listElementAsMap) {
							map.put(metaData.getColumnName(i + 1).toUpperCase(), rs.getString(i + 1) == null ? "" : rs.getString(i + 1));
						} else {
							tmpArray[i] = rs.getString(i + 1) == null ? "" : rs.getString(i + 1);
						}
					}
				}
				if (listElementAsMap)
					list.add(map);
				else
					list.add(tmpArray);
			}

			if (log.isWarnEnabled() && list.size() == getMaxEffectiveRows()) {
				log.warn("result has reached max-rows limit=" + getMaxEffectiveRows() + "," + JdbcUtils.toString(sql));
			}

			if (Config.JDBC_TUNING) {
				long stopTime = System.currentTimeMillis();
				logTuning(list.size(), stopTime - startTime, sql);
			}

			return list;
		} catch (SQLException ex) {
			log.error("sql exec error : " + ex.getMessage() + ";sql is : " + sql);
			throw ErrorCode.ne(DataAccessException.class, ex, "930202", ex.getMessage(), sql);
		} finally {
			if (rs != null)
				JdbcUtils.close(rs, sql);
			if (ps != null)
				JdbcUtils.close(ps, sql);
			ps = null;
		}
	}

	/**
	 * 包装成oracle分页查询sql
	 * m<=x<=n的SQL如下<br>
	 * select * from<br>
	 *   　　　(select row_.*,rownum rownum_ from<br>
	 *       　　 ( Sql 包含order by ) row_<br>
	 *        　　where rownum <=n)<br>
	 *  　　where rownum_ >=m<br>
	 */
	private String getOracleOrderSql(String sql, int beginRow, int endRow) {
		// The two sentinel bounds mean the whole result, so sql is returned unwrapped.
		if (beginRow == Integer.MIN_VALUE && endRow == Integer.MAX_VALUE) {
			return sql;
		}
		// For m=11 and n=20 the inner query keeps rownum up to 20, and the outer query keeps
		// rownum_ from 11, giving rows 11 to 20.
		return new StringBuffer()
				.append("select * from ( select row_.*, rownum rownum_ from ( ")
				.append(sql).append(") row_ where rownum <= ")
				.append(endRow)
				.append(") where rownum_ >= ")
				.append(beginRow).toString();
	}

	/**
	 * Counts rows by running sql itself without parameters on a scroll-insensitive Statement and
	 * moving to the last row. getRow gives the last row's number, or 0 for an empty result. The
	 * count cannot exceed maxEffectiveRows.
	 */
	public int getDynamicRowCount(Connection conn, String sql) {
		if (log.isInfoEnabled())
			log.info(JdbcUtils.toString(sql));

		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = conn.createStatement(
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			stmt.setMaxRows(getMaxEffectiveRows());

			long startTime = 0;
			if (Config.JDBC_TUNING) {
				startTime = System.currentTimeMillis();
			}

			rs = stmt.executeQuery(sql);
			rs.last();
			if (Config.JDBC_TUNING) {
				long stopTime = System.currentTimeMillis();
				logTuning(rs.getRow(), stopTime - startTime, sql);
			}
			return rs.getRow();

		} catch (SQLException ex) {
			log.error("sql exec error : " + ex.getMessage() + ";sql is : " + sql);
			throw ErrorCode.ne(DataAccessException.class, ex, "930202", ex.getMessage(), sql);

		} finally {
			if (rs != null)
				JdbcUtils.close(rs, sql);

			if (stmt != null)
				JdbcUtils.close(stmt, sql);
			rs = null;
			stmt = null;
		}
	}

	/**
	 * Runs sql with the given params as a PreparedStatement and counts rows via last and getRow.
	 * The cap here is Config.JDBC_MAX_ROW, not this instance's maxEffectiveRows.
	 */
	public int getStaticRowCount(Connection conn, String sql, List params) {
		if (log.isInfoEnabled())
			log.info(JdbcUtils.toString(sql, params));

		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			long startTime = 0;
			if (Config.JDBC_TUNING) {
				startTime = System.currentTimeMillis();
			}
			ps = JdbcUtils.createPreparedStatement(conn, sql, params);
			ps.setMaxRows(Config.JDBC_MAX_ROW);
			rs = ps.executeQuery();
			if (Config.JDBC_TUNING) {
				long stopTime = System.currentTimeMillis();
				logTuning(rs.getRow(), stopTime - startTime, sql);
			}
			rs.last();
			return rs.getRow();
		} catch (SQLException ex) {
			log.error("sql exec error : " + ex.getMessage() + ";sql is : " + sql);
			throw ErrorCode.ne(DataAccessException.class, ex, "930202", ex.getMessage(), sql);

		} finally {
			if (rs != null)
				JdbcUtils.close(rs, sql);

			if (ps != null)
				JdbcUtils.close(ps, sql);
			ps = null;
		}
	}

	/**
	 * A column is marked true only when the driver reports java.sql.Timestamp as its class; every
	 * other column, of any type, is read with getString.
	 */
	protected boolean[] isDbDate(ResultSetMetaData metaData, int column) throws SQLException {

		boolean[] isDbDate = new boolean[column];
		for (int i = 0; i < column; i++) {
			String name = metaData.getColumnClassName(i + 1);
			if (name.equals("java.sql.Timestamp")) {
				isDbDate[i] = true;
			}
		}
		return isDbDate;
	}

	@Override
	public void reset() {
		// The cap goes back to the configured default before the parent's reset, so a reused
		// instance does not keep a per-query limit.
		this.setMaxEffectiveRows(Config.JDBC_MAX_ROW);
		super.reset();
	}

	/**
	 * Called only when Config.JDBC_TUNING is set, with the number of list entries and the elapsed
	 * milliseconds.
	 */
	private void logTuning(int effectiveRows, long useTime, String sql) {
		if (log.isInfoEnabled())
			log.info("effective rows=" + effectiveRows + " ,use " + useTime + " ms," + JdbcUtils.toString(sql));
	}


	public int getMaxEffectiveRows() {
		return maxEffectiveRows;
	}

	public void setMaxEffectiveRows(int maxEffectiveRows) {
		this.maxEffectiveRows = maxEffectiveRows;
	}

	/**
	 * Splits a sample SELECT on spaces, commas, parentheses, newlines and tabs. It raises tt on
	 * each "select" and lowers it on each "from" until the count reaches zero, then prints the
	 * text from the "from" at which that happens. Here that is the second "from": the first closes
	 * the nested select.
	 */
	public static void main(String[] args) {

		String sql = " \t\t\nselect 2222,(select /*+ xxx */ * from llll) as tt ,'444' as xxx,555 from fff ee";
		int tt = 0;
		int ifrom = 0;
		int index = 0;
		String[] arr = StringUtils.tokenizeToStringArray(sql, " ,()\n\t");
		if ("select".equals(arr[0]))
			tt = 1;
		for (int i = 1; i < arr.length; i++) {
			System.out.println("i=" + i + "," + arr[i]);
			if ("select".equals(arr[i]))
				tt += 1;
			else if ("from".equals(arr[i])) {
				tt -= 1;
				ifrom++;
			}
			if (tt == 0)
				break;
		}

		for (int i = 0; i < ifrom; i++)
			index = sql.indexOf("from", (index + 1));
		System.out.println("index=" + index);
		System.out.println(sql.substring(index));
	}

}

/*
 * Runs update statements, either as a plain Statement when no parameters are buffered or as a
 * PreparedStatement built from the inherited parameter list. The single-argument execute gets a
 * connection through getConnection, commits on success, rolls back and raises DataAccessException
 * 930202 on SQLException, and then closes the connection. The row-count checks apply only to the
 * parameterized path, where a mismatch becomes an SQLException and hence a rollback. reset clears
 * both checks and the parameters so an instance can be reused.
 */
package com.ralreno.jcf.ijdbc;

import com.ralreno.jcf.core.ErrorCode;
import com.ralreno.jcf.core.exception.DataAccessException;
import com.ralreno.jcf.ijdbc.sql.SqlParameter;
import com.ralreno.jcf.ijdbc.util.DataSourceUtils;
import com.ralreno.jcf.ijdbc.util.JdbcUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.List;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 描述: 执行更新类 sql
 */
public class SqlChange extends SqlBasic {

    private static final Log log = LogFactory.getLog(SqlChange.class);

    /**
     * Exact row count a parameterized update must report; -1 turns the check off, and reset
     * restores -1.
     */
    int effectiveRows = -1;//指定sql更新后的影响的行数

    /**
     * Lower bound on a parameterized update's row count; -1 turns it off. With 3 set and 2 rows
     * updated, the update throws and execute(String) rolls back.
     */
    int minEffectiveRows = -1;//指定sql更新后的影响的最小行数

    public SqlChange() {
    }

    /**
     * 方法说明 ：
     *
     * @param _ds 数据源
     */
    public SqlChange(DataSource _ds) {
        setDataSource(_ds);
    }

    /**
     * 方法描述：
     *
     * @param sql dynamic sql or static sql
     * @return effective rows
     */
    public int execute(final String sql) {

        // Whatever getConnection returns, including a connection given through setConnection, is
        // committed or rolled back here and then handed to DataSourceUtils.closeConnection in
        // finally.
        Connection conn = getConnection();
        int count = 0;
        try {
            count = execute(conn, sql);
            DataSourceUtils.commit(conn);
            return count;
        } catch (SQLException ex) { 
            // Only an SQLException reaches this rollback; a RuntimeException from the statement
            // skips it but still passes through the finally block.
            DataSourceUtils.rollback(conn);
            String msg = ex.getMessage();
            // A null or empty driver message is replaced with a fixed text meaning SQL execution
            // error, so the exception always carries a message along with the formatted SQL.
            if(null == msg || "".equals(msg)){
                msg = "sql执行错误";
            }
			throw ErrorCode.ne(DataAccessException.class, "930202",msg,JdbcUtils.toString(sql));
        } finally {
            DataSourceUtils.closeConnection(conn);
        }

    }

    /**
     * 功能说明：
     * <p/>
     * 执行语句
     *
     * @param conn Connection
     * @param sql  String
     * @return int
     * @throws java.sql.SQLException
     */
    public int execute(Connection conn,String sql) throws SQLException{
        // The buffered parameters are not cleared after running, so they apply to every later call
        // until reset, setParam or setParamList changes them. The static path ignores both
        // row-count checks.
        if (paramList == null || paramList.size() == 0) {
            return executeStaticSql(conn, sql);
        }
        else {
            return executeDynamicSql(conn, sql, paramList);
        }
    }

    /**
     * 功能说明     ：
     *
     * 执行不带占位符的更新sql
     * @param conn
     * @param sql
     * @return
     */
    private int executeStaticSql(Connection conn, String sql) throws
            SQLException { 
    	// Logs the SQL before it runs, so a failing statement still appears in the log.
    	if(log.isInfoEnabled())
    	{
    		log.info(JdbcUtils.toString(sql));
    	}
        Statement stmt = null;
        try {
            long startTime = 0;
            // Timing is taken only when JDBC_TUNING is on; otherwise startTime stays 0 and is
            // never read.
            if (Config.JDBC_TUNING) {
                startTime = System.currentTimeMillis();
            }
            stmt = conn.createStatement();
            // The row limit comes from Config.JDBC_MAX_ROW, which Config.resetJdbcMaxRow can
            // change while the program runs.
            stmt.setMaxRows(Config.JDBC_MAX_ROW);

            int rowUpdated = stmt.executeUpdate(sql);
            if (Config.JDBC_TUNING) {
                logTuning(rowUpdated, System.currentTimeMillis() - startTime, sql);
            }
            return rowUpdated;
        }catch (SQLException ex) {
            throw ex;
        } finally {
            if (stmt != null) {
            	// The statement is closed through JdbcUtils along with its SQL text, on success
            	// and on failure alike.
            	JdbcUtils.close(stmt,sql);
                stmt = null;
            }
        }
    }

    /**
     * 功能说明     ：
     *
     * 执行带占位符的更新sql
     * @param conn
     * @param sql
     * @param paramList
     * @return
     */
    private int executeDynamicSql(Connection conn, String sql,
                                List paramList) throws SQLException {
    	if(log.isInfoEnabled())
    	{
    		log.info(JdbcUtils.toString(sql, paramList));
    	}
        
        PreparedStatement ps = null;

        try {
            long startTime = 0;
            if (Config.JDBC_TUNING) {
                startTime = System.currentTimeMillis();
            }
            // 创建PreparedStatement
            ps = JdbcUtils.createPreparedStatement(conn, sql, paramList);
            ps.setMaxRows(Config.JDBC_MAX_ROW);

            int rowUpdated = ps.executeUpdate();
            // The minimum is checked before the exact count. With minEffectiveRows 2,
            // effectiveRows 5 and 1 row updated, the minimum message is thrown; with 3 rows
            // updated, the exact-count message is thrown.
            if (minEffectiveRows != -1 && rowUpdated < minEffectiveRows) {
                throw new SQLException("not exceed min effective Rows=" +
                                       rowUpdated);
            }
            if (effectiveRows != -1 && rowUpdated != effectiveRows) {
                throw new SQLException("not expected effective Rows=" +
                                       rowUpdated);
            }
            // Timing is logged only after both checks pass, so a rejected update leaves no tuning
            // line.
            if (Config.JDBC_TUNING) {
                logTuning(rowUpdated, System.currentTimeMillis() - startTime, sql);
            }
            return rowUpdated;
        } catch (SQLException ex) {
            throw ex;
        } finally {
            if (ps != null) {
            	JdbcUtils.close(ps,sql);
            }
            ps = null;
        }
    }

    /**
     * 功能说明     ：
     *
     * 显示信息
     * @param effectiveRows    受影响结果集
     * @param useTime       使用时间
     * @param sql           sql语句
     */
    private void logTuning(int effectiveRows, long useTime,
                           String sql) {
        // useTime holds elapsed milliseconds from System.currentTimeMillis.
        if(log.isInfoEnabled()){
            log.info("effective rows=" + effectiveRows + " ,use secs=" + useTime + " ," + JdbcUtils.toString(sql));
        }
    }

    /**
     * 功能说明     ：
     *
     * 重置影响行数限制和参数列表
     */
    @Override
    public void reset() {
        // Clears both row-count checks and then the parameter list, so a reused instance starts
        // with no limits and no parameters.
        setEffectiveRows(-1);
        setMinEffectiveRows(-1);
        super.reset();
    }


    /**
     * 功能说明：
     *
     * 获得影响结果集
     * @return int
     */
    public int getEffectiveRows() {
        return effectiveRows;
    }

    /**
     * 功能说明：
     *
     * 设定影响结果集
     * @param effectiveRows int
     */
    public void setEffectiveRows(int effectiveRows) {
        this.effectiveRows = effectiveRows;
    }


    /**
     * 功能说明：
     *
     * 设定最小影响结果集
     * @param limitRows int
     */
    public void setMinEffectiveRows(int limitRows) {

        minEffectiveRows = limitRows;
    }

    /**
     * 功能说明：
     *
     * 获得最小影响结果集
     * @return int
     */
    public int getMinEffectiveRows() {
        return minEffectiveRows;
    }


    /**
     * Runs sample statements against a pettest table using whatever connection getConnection
     * finds, since no data source is set.
     */
    public static void main(String[] args) {
        SqlChange chg = new SqlChange();
        chg.execute("delete pettest where dog_name='bobo'");
        chg.execute("insert into pettest values('bobo','F',60,123456789,480.02,sysdate)");
        chg.execute("update pettest set birthday=to_date('20040101','yyyymmdd')");
        chg.setParam(new SqlParameter("dog_name", Types.VARCHAR, "adai"));
        chg.execute("select * from pettest where dog_name=?");
        chg.setParam(new SqlParameter("birthday", 347865008, "20030201"));
        chg.execute("update pettest set birthday=?");

        System.out.println("1,birthday=" + new SqlFind().findString("select birthday from pettest"));

        chg.setParam(new SqlParameter("birthday", 347865008,
                                      "20040302 12:32:01"));
        chg.execute("update pettest set birthday=?");

        System.out.println("2,birthday=" +
                           new SqlFind().findString("select birthday from pettest"));

        chg.setParam(new SqlParameter("birthday", 347865008,
                                      "2005-02-01 02:15:13"));
        chg.execute("update pettest set birthday=?");

        System.out.println("3,birthday=" +
                           new SqlFind().findString("select birthday from pettest"));


        chg.setParam(new SqlParameter("birthday", 347865008, "2006-07-08"));
        chg.execute("update pettest set birthday=?");


        System.out.println("4,birthday=" +
                           new SqlFind().findString("select birthday from pettest"));
        chg.setParam(new SqlParameter("dog_name", Types.VARCHAR, "ammy"));
        chg.execute("delete pettest where dog_name=?");

        // setParam clears the list and adds price; addParam then appends dog_name, so the list
        // matches the two placeholders in order.
        chg.setParam(new SqlParameter("price", Types.DOUBLE, new Double(300.52)
            ));
        chg.addParam(new SqlParameter("dog_name", Types.VARCHAR, "bobo"));
        chg.execute("update pettest set price=? where dog_name=?");

    }

}

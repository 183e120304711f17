/*
 * Gives DAOs one entry point to iBatis statements through the Spring SqlMapClientTemplate
 * inherited from JCFSqlMapClientDaoSupport. Every data failure is wrapped in an AppException with
 * an operation-specific code. Single statements, range queries, paging and batch callbacks each
 * catch Throwable and pass it to pressException, which never returns normally. Paging first counts
 * rows with a derived count statement, which prepareCountQuery registers in the iBatis delegate on
 * demand, and then fetches one page. Connections come either from the template's data source or
 * from its unwrapped target, for work outside the current transaction such as fetching sequence
 * values.
 */
package com.ralreno.jcf.core.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.client.SqlMapException;
import com.ibatis.sqlmap.client.SqlMapExecutor;
import com.ibatis.sqlmap.engine.impl.ExtendedSqlMapClient;
import com.ibatis.sqlmap.engine.impl.SqlMapExecutorDelegate;
import com.ralreno.jcf.core.ErrorCode;
import com.ralreno.jcf.core.datasource.DataSourceHelper;
import com.ralreno.jcf.core.exception.AppException;
import com.ralreno.jcf.core.ibatis.CountStatementUtil;
import com.ralreno.jcf.ijdbc.SqlFind;
import com.ralreno.jcf.ijdbc.support.SqlBuilderFactory;
import com.ralreno.jcf.transaction.JCFSqlMapClientDaoSupport;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.jdbc.datasource.TransactionAwareDataSourceProxy;
import org.springframework.orm.ibatis.SqlMapClientCallback;

/**
 * 基础数据操作封装类 功能说明:Dao层公用作为操作数据库入口 使用前提 无 使用方法： 无 输入参数说明:无
 * 输出参数说明:无 注意点:Dao层都应该集成此类
 */
public class BaseDao extends JCFSqlMapClientDaoSupport implements IBaseDao {

	protected static final Log log = LogFactory.getLog(BaseDao.class);
	
	public BaseDao() {
	}

	/**
	 * 请勿使用
	 */
	public IBaseDao getBaseDaoImpl() {
		// Always throws AppException code 930216 with the method name, and setBaseDaoImpl does the
		// same.
		throw ErrorCode.ne(AppException.class, "930216","getBaseDaoImpl");
	}

	/**
	 * 请勿使用
	 */
	public void setBaseDaoImpl(IBaseDao defaultDao) {
		throw ErrorCode.ne(AppException.class, "930216","setBaseDaoImpl");
	}
	
	/**
	 * 获取jdbc connection 功能说明:用户自行创建数据库操作类时 使用前提 无 使用方法： 无 输入参数说明:无
	 * 输出参数说明:JDBC connection 对象 注意点:
	 */
	public Connection getConnection() {
		try {
			// Uses the template's data source as it is, including any Spring transaction proxy.
			// Every failure, checked or not, is wrapped with code 930201.
			return getSqlMapClientTemplate().getDataSource().getConnection();
		} catch (Exception e) {
			throw ErrorCode.ne(AppException.class, e, "930201");
		}
	}

	/**
	 * 获取一个新的connection，绕过事务代理，与当前事务内的操作没有事务关系
	 * @return
	 */
	public Connection getNewConnection() {
		
		DataSource ds = getSqlMapClientTemplate().getDataSource();
		// Unwraps Spring's TransactionAwareDataSourceProxy, so the connection comes straight from
		// the target data source and is not bound to the thread's transaction. Other data source
		// types are used unchanged.
		if (ds instanceof TransactionAwareDataSourceProxy) {
			ds = ((TransactionAwareDataSourceProxy)ds).getTargetDataSource();
		}
		
		try {
			return ds.getConnection();
		} catch (SQLException e) {
			String msg = e.getMessage();
			// A null or empty SQLException message is replaced by a fixed text before it goes into
			// the 930213 error.
			if(null == msg || "".equals(msg)) msg = "未知异常信息";
			throw ErrorCode.ne(AppException.class, e, "930213", msg);
		}
		
	}
	
	public String getSeq(java.lang.String seqName) {
		Connection conn = null;
		try {
			// A separate connection is used, so the commit below makes the sequence value final at
			// once, whatever the caller's transaction later does.
			conn = getNewConnection();

			if(log.isDebugEnabled()) log.debug("at baseDao getSeq : seqName="+seqName+" connection="+conn);

			SqlFind sf = new SqlFind();
			// SqlBuilderFactory builds the query text for seqName, and SqlFind runs it on the new
			// connection.
			String seq = sf.findString(conn, SqlBuilderFactory.newInstance().sequenceSql(seqName));

			DataSourceHelper.commit(conn);
			return seq;

		} catch (Exception e) {
			// conn is still null here when getNewConnection itself threw. The finally block closes
			// the connection on both the success and failure paths.
			DataSourceHelper.rollback(conn);
			log.error("at baseDao getSeq : seqName="+seqName+" connection="+conn+". error msg "+e.getMessage(),e);
			String msg = e.getMessage();
			if(null == msg || "".equals(msg)) msg = "未知异常信息";
			throw ErrorCode.ne(AppException.class, e, "930215", seqName, msg);
		} finally { // 回收
			DataSourceHelper.closeConnection(conn);
		}
	}


	/**
	 * 功能说明:新增数据操作公用方法 使用前提 无 使用方法： 无 输入参数说明:statementName:mybatis.xml中
	 * 的操作定义名parameterObject:对应mybatis.xml定义中的parameterClass
	 * 内容，若参数输入格式为xml：就是xml文件的传入字符串信息 若参数输入格式为Bean:就是传入带***.xml的空间名
	 * 输出参数说明:返回插入结果，错误时抛出AppException 注意点:无
	 */
	public Object insert(String statementName) {
		// Delegates with a null parameter object, as do the other one-argument overloads below.
		return insert(statementName, null);
	}

	/**
	 * 功能说明:新增数据操作公用方法 使用前提 无 使用方法： 无 输入参数说明:statementName:mybatis.xml中
	 * 的操作定义名parameterObject:对应mybatis.xml定义中的parameterClass
	 * 内容，若参数输入格式为xml：就是xml文件的传入字符串信息 若参数输入格式为Bean:就是传入带***.xml的空间名
	 * 输出参数说明:返回插入结果，错误时抛出AppException 注意点:无
	 */
	public Object insert(String statementName, Object parameterObject) {
		try {
			// The parameter is logged only at debug level and only when non-null, since calling
			// toString on null would throw.
			if (log.isDebugEnabled() && parameterObject != null)
				log.debug(parameterObject.toString());

			return getSqlMapClientTemplate().insert(statementName, parameterObject);
		} catch (Throwable e) {
			// Insert failures use code 931100. The update, delete, query and batch methods pass
			// their own codes from 9311xx to 9314xx.
			return pressException(statementName, "931100", e);
		}
	}

	/**
	 * 功能说明:更新数据操作公用方法 使用前提 无 使用方法： 无 输入参数说明:statementName:mybatis.xml中
	 * 的操作定义名parameterObject:对应mybatis.xml定义中的parameterClass
	 * 内容，若参数输入格式为xml：就是xml文件的传入字符串信息 若参数输入格式为Bean:就是传入带***.xml的空间名
	 * 输出参数说明:成功执行返回影响数据库的笔数，错误时抛出AppException 注意点:无
	 */
	public int update(String statementName) {
		return update(statementName, null);
	}

	/**
	 * 功能说明:更新数据操作公用方法 使用前提 无 使用方法： 无 输入参数说明:statementName:mybatis.xml中
	 * 的操作定义名parameterObject:对应mybatis.xml定义中的parameterClass
	 * 内容，若参数输入格式为xml：就是xml文件的传入字符串信息 若参数输入格式为Bean:就是传入带***.xml的空间名
	 * 输出参数说明:成功执行返回影响数据库的笔数，错误时抛出AppException 注意点:无
	 */
	public int update(String statementName, Object parameterObject) {
		try {
			if (log.isDebugEnabled() && parameterObject != null)
				log.debug(parameterObject.toString());
			
			return getSqlMapClientTemplate().update(statementName, parameterObject);
		} catch (Throwable e) {
			return (Integer) pressException(statementName, "931200", e);
		}
	}

	/**
	 * 功能说明:删除数据操作公用方法 使用前提 无 使用方法： 无 输入参数说明:statementName:mybatis.xml中
	 * 的操作定义名parameterObject:对应mybatis.xml定义中的parameterClass
	 * 内容，若参数输入格式为xml：就是xml文件的传入字符串信息 若参数输入格式为Bean:就是传入带***.xml的空间名
	 * 输出参数说明:成功执行返回影响数据库的笔数，错误时抛出AppException 注意点:无
	 */
	public int delete(String statementName) {
		return delete(statementName, null);
	}

	/**
	 * 功能说明:删除数据操作公用方法 使用前提 无 使用方法： 无 输入参数说明:statementName:mybatis.xml中
	 * 的操作定义名parameterObject:对应mybatis.xml定义中的parameterClass
	 * 内容，若参数输入格式为xml：就是xml文件的传入字符串信息 若参数输入格式为Bean:就是传入带***.xml的空间名
	 * 输出参数说明:成功执行返回影响数据库的笔数，错误时抛出AppException 注意点:无
	 */
	public int delete(String statementName, Object parameterObject) {
		try {
			if (log.isDebugEnabled() && parameterObject != null)
				log.debug(parameterObject.toString());
			
			return getSqlMapClientTemplate().delete(statementName, parameterObject);
		} catch (Throwable e) {
			return (Integer) pressException(statementName, "931300", e);
		}
	}

	/**
	 * 功能说明:查询数据操作公用方法 使用前提 无 使用方法：
	 * 如果查询函数的parameterClass属性没有通过mybatis.xml指定，那么该函数的定义必须跟mybatis.xml的resultClass指定的一致或父类
	 * 输入参数说明:statementName:mybatis.xml中 的操作定义名
	 * 输出参数说明:本查询函数的子方法之间的结果集封装类是object，数据交互过程需要进行强转， 返回对象的公共方法
	 * 注意点:确认查询的结果是唯一的一笔记录。
	 */
	public Object queryForObject(String statementName) {
		try {
			// Calls the template directly with null instead of delegating, so no parameter logging
			// happens here.
			return getSqlMapClientTemplate().queryForObject(statementName, null);
		} catch (Throwable e) {
			return pressException(statementName, "931400", e);
		}
	}

	/**
	 * 功能说明:查询数据操作公用方法 使用前提 无 使用方法： 无
	 * 输入参数说明:statementName:mybatis.xml中的操作定义名 parameterObject:对应
	 * mybatis.xml定义中的 parameterClass内容，若参数输入格式为xml：就是xml文件的传入字符串信息
	 * 若参数输入格式为Bean:就是传入带***.xml的空间名
	 * 输出参数说明:本查询函数的子方法之间的结果集封装类是object，数据交互过程需要进行强转， 返回对象的公共方法 注意点:同上
	 */
	public Object queryForObject(String statementName, Object parameterObject) {
		try {
			if (log.isDebugEnabled() && parameterObject != null)
				log.debug(parameterObject.toString());
			
			return getSqlMapClientTemplate().queryForObject(statementName, parameterObject);
		} catch (Throwable e) {
			return pressException(statementName, "931400", e);
		}
	}

	/**
	 * 功能说明:查询数据操作公用方法 使用前提 无 使用方法： 无
	 * 输入参数说明:statementName:mybatis.xml中的操作定义名 parameterObject:对应
	 * mybatis.xml定义中的 parameterClass内容，若参数输入格式为xml：就是xml文件的传入字符串信息
	 * 若参数输入格式为Bean:就是传入带***.xml的空间名 resultObject:用户自定义的对象返回封装类
	 * 输出参数说明:本查询函数的子方法之间的结果集封装类是object，数据交互过程需要进行强转， 返回对象的公共方法 注意点:同上
	 */
	public Object queryForObject(String statementName, Object parameterObject, Object resultObject) {
		try {

			if (log.isDebugEnabled() && parameterObject != null)
				log.debug(parameterObject.toString());
			
			// resultObject goes to iBatis, which fills it with the row instead of building a new
			// result instance.
			return getSqlMapClientTemplate().queryForObject(statementName, parameterObject, resultObject);
		} catch (Throwable e) {
			return pressException(statementName, "931400", e);
		}
	}

	/**
	 * 功能说明:查询数据操作公用方法 使用前提 无 使用方法:
	 * 如果查询函数的parameterClass属性没有通过mybatis.xml指定，那么该函数的定义必须跟mybatis.xml的resultClass指定的一致或父类
	 * 输入参数说明:statementName:mybatis.xml中 的操作定义名
	 * 输出参数说明:本查询函数的子方法之间的结果集封装类是object，数据交互过程
	 * 需要进行强转，当查询结果集为多记录时，外围程序就是List结果集 注意点:
	 */
	public List queryForList(String statementName) {
		return queryForList(statementName, null);
	}

	/**
	 * 功能说明:查询数据操作公用方法 使用前提 无 使用方法： 无
	 * 输入参数说明:statementName:mybatis.xml中的操作定义名 parameterObject:对应
	 * mybatis.xml定义中的 parameterClass内容，若参数输入格式为xml：就是xml文件的传入字符串信息
	 * 若参数输入格式为Bean:就是传入带***.xml的空间名
	 * 输出参数说明:本查询函数的子方法之间的结果集封装类是object，数据交互过程 需要进行强转，当查询结果集为多记录时，外围程序就是List结果集 注意点:
	 */
	public List queryForList(String statementName, Object parameterObject) {
		try {
			if (log.isDebugEnabled() && parameterObject != null)
				log.debug(parameterObject.toString());
			return getSqlMapClientTemplate().queryForList(statementName, parameterObject);
		} catch (Throwable e) {
			return (List) pressException(statementName, "931401", e);
		}
	}

	/**
	 * 不支持，调用即抛出异常
	 */
	public List queryAllDbList(String statementName, Object parameterObject, String... dbs) {
		throw ErrorCode.ne(AppException.class, "930216","queryAllDbList");
	}

	/**
	 * 功能说明:查询数据操作公用方法 查询多条记录，程序主要用于显示页面用
	 * 使用前提 无 使用方法： 无 输入参数说明:statementName:mybatis.xml中的操作定义名 begin:
	 * 起始行号从0开始 end: 结束行号 输出参数说明:本查询函数的子方法之间的结果集封装类是object，数据交互过程
	 * 需要进行强转，当查询结果集为多记录时，外围程序就是List结果集 注意点:
	 */
	public List queryForListBeginEnd(String statementName, int begin, int end) {
		return queryForListBeginEnd(statementName, null, begin, end);
	}

	/**
	 * 功能说明:查询数据操作公用方法 查询多条记录，程序主要用于显示页面用
	 * 使用前提 无 使用方法： 无 输入参数说明:statementName:mybatis.xml中的操作定义名 parameterObject:对应
	 * mybatis.xml定义中的 parameterClass内容，若参数输入格式为xml：就是xml文件的传入字符串信息
	 * 若参数输入格式为Bean:就是传入带***.xml的空间名 begin: 起始行号从0开始 end: 结束行号
	 * 输出参数说明:本查询函数的子方法之间的结果集封装类是object，数据交互过程 需要进行强转，当查询结果集为多记录时，外围程序就是List结果集
	 * 注意点:
	 */
	public List queryForListBeginEnd(String statementName, Object parameterObject, int begin, int end) {
		
		// Bounds are checked before any database call. begin must be non-negative and not above
		// end, so begin == end is accepted and asks for zero rows.
		if(begin < 0) {
			throw ErrorCode.ne(AppException.class, "931401",statementName,"begin number("+begin+") < 0;");
		}else if(begin > end){
			throw ErrorCode.ne(AppException.class, "931401",statementName,"begin number("+begin+") > end number ("+end+");");
		}
		
		try {
			if (log.isDebugEnabled() && parameterObject != null)
				log.debug(parameterObject.toString());

			// end is exclusive: iBatis gets skip=begin and max=end-begin, so begin 10 and end 20
			// returns at most zero-based rows 10 through 19.
			return getSqlMapClientTemplate().queryForList(statementName, parameterObject, begin, end - begin);
		} catch (Throwable e) {
			return (List) pressException(statementName, "931401", e);
		}
	}

	/**
	 * 功能说明: 查询分页结果，满足分页需求 使用前提 无 使用方法： 无
	 * 输入参数说明:statementName:mybatis.xml中的操作定义名 offsize:
	 * 分页时的页码，从1开始 limit: 每页最大值 输出参数说明:包含sum(总记录数)和result(结果List)的Map
	 * 注意点:
	 */
	public Map queryForPagingList(String statementName, int offsize, int limit) {
		return queryForPagingList(statementName, null, offsize, limit);
	}

	/**
	 * 功能说明: 查询分页结果，满足分页需求 使用前提 无 使用方法： 无
	 * 输入参数说明:statementName:mybatis.xml中的操作定义名 parameterObject:对应
	 * mybatis.xml定义中的 parameterClass内容，若参数输入格式为xml：就是xml文件的传入字符串信息
	 * 若参数输入格式为Bean:就是传入带***.xml的空间名 offsize: 分页时的页码，从1开始
	 * limit: 每页最大值 输出参数说明:包含sum(总记录数)和result(结果List)的Map
	 * 注意点:
	 */
	public Map queryForPagingList(String statementName, Object parameterObject, int offsize, int limit) {
		try {
			// The total comes from the count statement before the page is read. The long result is
			// narrowed to int, so a total above Integer.MAX_VALUE does not keep its value.
			int sum = (int) this.getObjectTotal(statementName, parameterObject);

			// offsize is a one-based page number: page 3 with limit 20 gives begin 40. Page 0 or
			// below gives a negative begin, which is raised to 0, so the first page comes back.
			int begin = (offsize - 1) * limit;

			if (begin < 0) {
				begin = 0;
			}

			@SuppressWarnings("unchecked")
			List result = getSqlMapClientTemplate().queryForList(statementName, parameterObject, begin, limit);

			// sum holds the count of all matching rows, not just this page, and result holds the
			// page rows.
			Map map = new HashMap();
			map.put("sum", sum);
			map.put("result", result);
			return map;
		} catch (Throwable e) {
			return (Map) pressException(statementName, "931402", e);
		}
	}

	/**
	 * 功能说明:批量更新数据操作公用方法 使用前提 无 使用方法：
	 * update方法批量执行 输入参数说明:statementName:mybatis.xml中
	 * 的操作定义名
	 * list:批量操作的参数内容，数据格式为List
	 * 输出参数说明:成功执行返回影响数据库的笔数，错误时抛出AppException 注意点:无
	 */
	public Object batchUpdate(final String statementName, final List list) {
		try {

			// All updates run inside one iBatis callback, so they share a single batch on the
			// executor.
			return getSqlMapClientTemplate().execute(new SqlMapClientCallback() {
				public Object doInSqlMapClient(SqlMapExecutor executor)
						throws java.sql.SQLException {
					// A null list stops the batch before startBatch. The SQLException leaves
					// through the template and is wrapped like any other failure.
					if (list == null) {
						throw new java.sql.SQLException("batchUpdate  parameter list is null !");
					}
					executor.startBatch();
					int size = list.size();
					for (int i = 0; i < size; i++) {
						executor.update(statementName, list.get(i));
					}
					// The result is the row count that executeBatch reports for the whole batch.
					return new Integer(executor.executeBatch());
				}
			});
		} catch (Throwable e) {
			return pressException(statementName, "931201", e);
		}
	}

	/**
	 * 功能说明:批量插入数据操作公用方法 使用前提 无 使用方法：
	 * Insert方法批量执行 输入参数说明:statementName:mybatis.xml中 的操作定义名
	 * list:Insert批量方法的操作的内容，数据格式为List
	 * 输出参数说明:成功执行返回插入的笔数，错误时抛出AppException 注意点:无
	 */
	public Object batchInsert(final String statementName, final List list) {
		try {

			return getSqlMapClientTemplate().execute(new SqlMapClientCallback() {
				public Object doInSqlMapClient(SqlMapExecutor executor)
						throws java.sql.SQLException {
					if (list == null) {
						throw new java.sql.SQLException("batchInsert  parameter list is null !");
					}
					executor.startBatch();
					int size = list.size();

					for (int i = 0; i < size; i++) {
						executor.insert(statementName, list.get(i));
					}
					executor.executeBatch();

					// Unlike batchUpdate and batchDelete, this returns the number of list entries
					// submitted, not the count from executeBatch, so an empty list returns 0.
					return new Integer(size);
				}
			});
		} catch (Throwable e) {
			return pressException(statementName, "931101", e);
		}
	}

	/**
	 * 功能说明:批量删除数据操作公用方法 使用前提 无 使用方法：
	 * Delete方法批量执行 输入参数说明:statementName:mybatis.xml中
	 * 的操作定义名
	 * list:Delete批量方法的操作的内容，数据格式为List
	 * 输出参数说明:成功执行返回影响数据库的笔数，错误时抛出AppException 注意点:无
	 */
	public Object batchDelete(final String statementName, final List list) {
		try {

			// Same batch pattern as batchUpdate, with delete statements and failure code 931301.
			return getSqlMapClientTemplate().execute(new SqlMapClientCallback() {
				public Object doInSqlMapClient(SqlMapExecutor executor)
						throws java.sql.SQLException {
					if (list == null) {
						throw new java.sql.SQLException("batchDelete  parameter list is null !");
					}
					executor.startBatch();
					int size = list.size();
					for (int i = 0; i < size; i++) {
						executor.delete(statementName, list.get(i));
					}
					return new Integer(executor.executeBatch());
				}
			});
		} catch (Throwable e) {
			return pressException(statementName, "931301", e);
		}
	}

	// 总是抛出AppException，返回值只为调用处书写方便
	private Object pressException(String statmName,String code,Throwable e){
		
		String msg = e.getMessage();
		
		// A direct SQLException is wrapped at once with its own message, even when that message is
		// null.
		if(e instanceof SQLException) throw ErrorCode.ne(AppException.class, e, code, statmName, msg);
		
		Throwable c = e.getCause();
		// Walks the cause chain and stops at the first SQLException cause. The message passed on
		// is taken from the outer throwable e, not from the cause.
		while(null != c){
			
			msg = e.getMessage();
			if(c instanceof SQLException) throw ErrorCode.ne(AppException.class, e, code, statmName, msg);
			
			c = c.getCause();
		}
		
		// The fixed fallback text is used only when no SQLException was found in the chain.
		if(null == msg || "".equals(msg)) msg = "未知异常信息";		
		
		throw ErrorCode.ne(AppException.class, e, code, statmName, msg);
		
	}

	/**
	 * 获取分页结果总记录数
	 * @param selectQuery
	 * @param parameterObject
	 * @return
	 */
	public long getObjectTotal(String selectQuery, Object parameterObject) {
    
        // Registers the count statement first if it is missing. Its result is cast to Long and
        // unboxed, so the statement must return a non-null Long.
        this.prepareCountQuery(selectQuery);
        String countQuery = CountStatementUtil.getCountStatementId(selectQuery);
        
        return (Long)this.getSqlMapClientTemplate().queryForObject(countQuery, parameterObject);
    }

	/**
	 * 获取分页结果总记录数
	 * @param selectQuery
	 * @return
	 */
	public long getObjectTotal(String selectQuery) {
    
        this.prepareCountQuery(selectQuery);
        String countQuery = CountStatementUtil.getCountStatementId(selectQuery);

        // Same as the overload above but runs the count statement with no parameter object.
        return (Long)this.getSqlMapClientTemplate().queryForObject(countQuery);
    }

	/**
     * 添加默认的总记录数查询语句
     */
    protected void prepareCountQuery(String selectQuery) {
        // The count id is derived from the select id by CountStatementUtil, and every later step
        // uses that id.
        String countQuery = CountStatementUtil.getCountStatementId(selectQuery);
        if (logger.isDebugEnabled()) {
            logger.debug("Convert " + selectQuery + " to " + countQuery);
        }

        SqlMapClient sqlMapClient = this.getSqlMapClientTemplate().getSqlMapClient();
        // Only an ExtendedSqlMapClient exposes the delegate. With any other client nothing is
        // registered, so the count statement must already be mapped.
        if (sqlMapClient instanceof ExtendedSqlMapClient) {
            SqlMapExecutorDelegate delegate = ((ExtendedSqlMapClient)sqlMapClient).getDelegate();
            try {
                // getMappedStatement throws SqlMapException for an unknown id. In that case a
                // count statement is built from the select statement and added, so later calls
                // find it directly.
                delegate.getMappedStatement(countQuery);
            } catch (SqlMapException e) {
                delegate.addMappedStatement(CountStatementUtil.createCountStatement(delegate
                    .getMappedStatement(selectQuery)));
            }
        }
    }	

}

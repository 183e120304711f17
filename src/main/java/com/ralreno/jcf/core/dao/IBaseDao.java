package com.ralreno.jcf.core.dao;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

/**
 * 基础数据操作封装类 功能说明:Dao层公用作为操作数据库入口 使用前提 无 使用方法： 无 输入参数说明:无
 * 输出参数说明:无 注意点:Dao层都应该集成此类
 */
public interface IBaseDao {
	
	/**
	 * BaseDao throws AppException 930216 from this, from setBaseDaoImpl and from queryAllDbList,
	 * so callers cannot rely on them there.
	 */
	public IBaseDao getBaseDaoImpl();
	
	public void setBaseDaoImpl(IBaseDao defaultDao);
	
	/**
	 * The caller owns the returned connection and must close it. In BaseDao it may take part in
	 * the current transaction; getNewConnection is the form that stays outside it.
	 */
	public Connection getConnection();

	/**
	 * 获取一个新的connection，与当前事务内的操作没有事务关系
	 * @return
	 */
	public Connection getNewConnection();

	/**
	 * Returns the next value of the named sequence as a string. BaseDao fetches it on its own
	 * connection and commits at once, so the caller's rollback does not undo the fetch. Failures
	 * surface as AppException 930215.
	 */
	public String getSeq(java.lang.String seqName);

	/**
	 * 功能说明:新增数据操作公用方法 使用前提 无 使用方法： 无 输入参数说明:statementName:mybatis.xml中
	 * 的操作定义名parameterObject:对应mybatis.xml定义中的parameterClass
	 * 内容，若参数输入格式为xml：就是xml文件的传入字符串信息 若参数输入格式为Bean:就是传入带***.xml的空间名
	 * 输出参数说明:返回插入结果 注意点:无
	 */
	public Object insert(String statementName);

	/**
	 * 功能说明:新增数据操作公用方法 使用前提 无 使用方法： 无 输入参数说明:statementName:mybatis.xml中
	 * 的操作定义名parameterObject:对应mybatis.xml定义中的parameterClass
	 * 内容，若参数输入格式为xml：就是xml文件的传入字符串信息 若参数输入格式为Bean:就是传入带***.xml的空间名
	 * 输出参数说明:返回插入结果 注意点:无
	 */
	public Object insert(String statementName, Object parameterObject);

	/**
	 * 功能说明:更新数据操作公用方法 使用前提 无 使用方法： 无 输入参数说明:statementName:mybatis.xml中
	 * 的操作定义名parameterObject:对应mybatis.xml定义中的parameterClass
	 * 内容，若参数输入格式为xml：就是xml文件的传入字符串信息 若参数输入格式为Bean:就是传入带***.xml的空间名
	 * 输出参数说明:成功执行返回影响数据库的笔数 注意点:无
	 */
	public int update(String statementName);

	/**
	 * 功能说明:更新数据操作公用方法 使用前提 无 使用方法： 无 输入参数说明:statementName:mybatis.xml中
	 * 的操作定义名parameterObject:对应mybatis.xml定义中的parameterClass
	 * 内容，若参数输入格式为xml：就是xml文件的传入字符串信息 若参数输入格式为Bean:就是传入带***.xml的空间名
	 * 输出参数说明:成功执行返回影响数据库的笔数 注意点:无
	 */
	public int update(String statementName, Object parameterObject);

	/**
	 * 功能说明:删除数据操作公用方法 使用前提 无 使用方法： 无 输入参数说明:statementName:mybatis.xml中
	 * 的操作定义名parameterObject:对应mybatis.xml定义中的parameterClass
	 * 内容，若参数输入格式为xml：就是xml文件的传入字符串信息 若参数输入格式为Bean:就是传入带***.xml的空间名
	 * 输出参数说明:成功执行返回影响数据库的笔数 注意点:无
	 */
	public int delete(String statementName);

	/**
	 * 功能说明:删除数据操作公用方法 使用前提 无 使用方法： 无 输入参数说明:statementName:mybatis.xml中
	 * 的操作定义名parameterObject:对应mybatis.xml定义中的parameterClass
	 * 内容，若参数输入格式为xml：就是xml文件的传入字符串信息 若参数输入格式为Bean:就是传入带***.xml的空间名
	 * 输出参数说明:成功执行返回影响数据库的笔数 注意点:无
	 */
	public int delete(String statementName, Object parameterObject);

	/**
	 * 功能说明:查询数据操作公用方法 使用前提 无 使用方法：
	 * 如果查询函数的parameterClass属性没有通过mybatis.xml指定，那么该函数的定义必须跟mybatis.xml的resultClass指定的一致或父类
	 * 输入参数说明:statementName:mybatis.xml中 的操作定义名
	 * 输出参数说明:本查询函数的子方法之间的结果集封装类是object，数据交互过程需要进行强转， 返回对象的公共方法
	 * 注意点:确认查询的结果是唯一的一笔记录。
	 */
	public Object queryForObject(String statementName);

	/**
	 * 功能说明:查询数据操作公用方法 使用前提 无 使用方法： 无
	 * 输入参数说明:statementName:mybatis.xml中的操作定义名 parameterObject:对应
	 * mybatis.xml定义中的 parameterClass内容，若参数输入格式为xml：就是xml文件的传入字符串信息
	 * 若参数输入格式为Bean:就是传入带***.xml的空间名
	 * 输出参数说明:本查询函数的子方法之间的结果集封装类是object，数据交互过程需要进行强转， 返回对象的公共方法 注意点:同上
	 */
	public Object queryForObject(String statementName, Object parameterObject);

	/**
	 * 功能说明:查询数据操作公用方法 使用前提 无 使用方法： 无
	 * 输入参数说明:statementName:mybatis.xml中的操作定义名 parameterObject:对应
	 * mybatis.xml定义中的 parameterClass内容，若参数输入格式为xml：就是xml文件的传入字符串信息
	 * 若参数输入格式为Bean:就是传入带***.xml的空间名 resultObject:用户自定义的对象返回封装类
	 * 输出参数说明:本查询函数的子方法之间的结果集封装类是object，数据交互过程需要进行强转， 返回对象的公共方法 注意点:同上
	 */
	public Object queryForObject(String statementName, Object parameterObject, Object resultObject);

	/**
	 * 功能说明:查询数据操作公用方法 使用前提 无 使用方法:
	 * 如果查询函数的parameterClass属性没有通过mybatis.xml指定，那么该函数的定义必须跟mybatis.xml的resultClass指定的一致或父类
	 * 输入参数说明:statementName:mybatis.xml中 的操作定义名
	 * 输出参数说明:本查询函数的子方法之间的结果集封装类是object，数据交互过程
	 * 需要进行强转，当查询结果集为多记录时，外围程序就是List结果集 注意点:
	 */
	public List queryForList(String statementName);

	/**
	 * 功能说明:查询数据操作公用方法 使用前提 无 使用方法： 无
	 * 输入参数说明:statementName:mybatis.xml中的操作定义名 parameterObject:对应
	 * mybatis.xml定义中的 parameterClass内容，若参数输入格式为xml：就是xml文件的传入字符串信息
	 * 若参数输入格式为Bean:就是传入带***.xml的空间名
	 * 输出参数说明:本查询函数的子方法之间的结果集封装类是object，数据交互过程 需要进行强转，当查询结果集为多记录时，外围程序就是List结果集 注意点:
	 */
	public List queryForList(String statementName, Object parameterObject);

	/**
	 * 功能说明:查询数据操作公用方法 查询多条记录，程序主要用于显示页面用
	 * 使用前提 无 使用方法： 无 输入参数说明:statementName:mybatis.xml中的操作定义名 begin:
	 * 起始行号从0开始 end: 结束行号 输出参数说明:本查询函数的子方法之间的结果集封装类是object，数据交互过程
	 * 需要进行强转，当查询结果集为多记录时，外围程序就是List结果集 注意点:
	 */
	public List queryForListBeginEnd(String statementName, int begin, int end);

	/**
	 * 功能说明:查询数据操作公用方法 查询多条记录，程序主要用于显示页面用
	 * 使用前提 无 使用方法： 无 输入参数说明:statementName:mybatis.xml中的操作定义名 parameterObject:对应
	 * mybatis.xml定义中的 parameterClass内容，若参数输入格式为xml：就是xml文件的传入字符串信息
	 * 若参数输入格式为Bean:就是传入带***.xml的空间名 begin: 起始行号从0开始 end: 结束行号
	 * 输出参数说明:本查询函数的子方法之间的结果集封装类是object，数据交互过程 需要进行强转，当查询结果集为多记录时，外围程序就是List结果集
	 * 注意点:
	 */
	public List queryForListBeginEnd(String statementName, Object parameterObject, int begin, int end);

	/**
	 * 功能说明: 查询分页结果，满足分页需求 使用前提 无 使用方法： 无
	 * 输入参数说明:statementName:mybatis.xml中的操作定义名 offsize:
	 * 分页时的页码，从1开始 limit: 每页最大值 输出参数说明:包含sum(总记录数)和result(结果List)的Map
	 * 注意点:
	 */
	public Map queryForPagingList(String statementName, int offsize, int limit);

	/**
	 * 功能说明: 查询分页结果，满足分页需求 使用前提 无 使用方法： 无
	 * 输入参数说明:statementName:mybatis.xml中的操作定义名 parameterObject:对应
	 * mybatis.xml定义中的 parameterClass内容，若参数输入格式为xml：就是xml文件的传入字符串信息
	 * 若参数输入格式为Bean:就是传入带***.xml的空间名 offsize: 分页时的页码，从1开始
	 * limit: 每页最大值 输出参数说明:包含sum(总记录数)和result(结果List)的Map
	 * 注意点:
	 */
	public Map queryForPagingList(String statementName, Object parameterObject, int offsize, int limit);

	/**
	 * 功能说明:批量更新数据操作公用方法 使用前提 无 使用方法：
	 * update方法批量执行 输入参数说明:statementName:mybatis.xml中
	 * 的操作定义名
	 * list:批量操作的参数内容，数据格式为List
	 * 输出参数说明:成功执行返回影响数据库的笔数 注意点:无
	 */
	public Object batchUpdate(final String statementName, final List list);

	/**
	 * 功能说明:批量插入数据操作公用方法 使用前提 无 使用方法：
	 * Insert方法批量执行 输入参数说明:statementName:mybatis.xml中 的操作定义名
	 * list:Insert批量方法的操作的内容，数据格式为List
	 * 输出参数说明:成功执行返回插入的笔数 注意点:无
	 */
	public Object batchInsert(final String statementName, final List list);

	/**
	 * 功能说明:批量删除数据操作公用方法 使用前提 无 使用方法：
	 * Delete方法批量执行 输入参数说明:statementName:mybatis.xml中
	 * 的操作定义名
	 * list:Delete批量方法的操作的内容，数据格式为List
	 * 输出参数说明:成功执行返回影响数据库的笔数 注意点:无
	 */
	public Object batchDelete(final String statementName, final List list);

	/**
	 * 功能说明:查询全库数据
	 * 输入参数说明:statementName:mybatis.xml中的操作定义名 parameterObject:对应
	 * mybatis.xml定义中的 parameterClass内容 dbs:要查询的db
	 * 输出参数说明:List结果集
	 */
	public List queryAllDbList(String statementName, Object parameterObject, String... dbs);

}

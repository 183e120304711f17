package com.ralreno.jcf.ijdbc;

import com.ralreno.jcf.core.ErrorCode;
import com.ralreno.jcf.core.SessionContext;
import com.ralreno.jcf.core.datasource.ConnectionManger;
import com.ralreno.jcf.core.exception.DataAccessException;
import com.ralreno.jcf.ijdbc.util.DataSourceUtils;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

/**
 * 描述: sql 执行基类，维护参数列表和数据库连接
 *
 */
public class SqlBasic {
	DataSource dataSource;

	List paramList;
	
	private Connection connection;
	
	public SqlBasic(){
		
	}

    public SqlBasic(DataSource _ds){
        setDataSource(_ds);
    }
    
	/**
	 * 方法描述：
	 * 清空参数列表，以便重用对象
	 */
	public void reset() {
		// The list is cleared in place. A list handed in through setParamList is emptied for its
		// owner too.
		if (paramList != null) {
			paramList.clear();
		}
	}
	
	/**
	 * 方法描述：
	 * 通过List 来缓冲参数，实现参数注入列表
	 * @param obj Object SqlParameter 对象
	 */
	public void addParam(Object obj) {
		if (paramList == null) {
			paramList = new ArrayList();
		}
		paramList.add(obj);
	}

    /**
     * 方法描述：
     * 设置sql的参数
     * @param obj SqlParameter
     */
    public void setParam(Object obj){
        // This replaces all earlier parameters with the single one given. Subclasses that override
        // reset, such as SqlChange, also clear their row limits here.
        reset();
        addParam(obj);
    }



	/**
	 * 方法描述：
	 * 从外部设置一个DataSource 对象.
	 * @param dataSource DataSource
	 */
	public void setDataSource(DataSource dataSource) {
		// The data source cannot change once a connection has been set explicitly.
		if(connection != null){
			throw ErrorCode.ne(DataAccessException.class, "930200");
		}
		this.dataSource = dataSource;
	}

	/**
	 * 功能说明：
	 *
	 * 预编译中参数列表
	 *
	 * @return
	 */
	public List getParamList() {
		return paramList;
	}

	/**
	 * 功能说明：
	 *
	 * 设置参数列表
	 *
	 * @param list
	 */
	public void setParamList(List list) {
		// The list is stored by reference, not copied.
		paramList = list;
	}


	/**
	 * 方法描述：
	 * 获取 DataSource
	 * @return DataSource DataSource
	 */
	private DataSource getDataSource() {
		return dataSource;
	}


	/**
	 * 方法描述：
	 * 获取连接
	 * @return Connection 数据库连接
	 */
	protected Connection getConnection(){
	    
	    // The order of preference is the explicitly set connection first, then the data source
	    // that was set, then the session's connection manager. DataSourceUtils is the fallback when
	    // there is none, when it is closed, or when isClosed itself fails.
	    if ( null != connection ){
	        return this.connection;
	    }
	    if ( null != getDataSource() ){
	        return DataSourceUtils.getConnection(getDataSource());
	    }
		
		ConnectionManger cm = SessionContext.getConnectionManger();
		Connection conn = null;
		if ( null != cm ){
			conn = cm.getConn();
		}
		
		try {
			if ( null == conn || conn.isClosed() )
				return DataSourceUtils.getConnection();
		}catch(SQLException sqle){
			return DataSourceUtils.getConnection();
		}
		
		return conn;
	}
	
	public void setConnection(Connection connection) {
        this.connection = connection;
    }


}

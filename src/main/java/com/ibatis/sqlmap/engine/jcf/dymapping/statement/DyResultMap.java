/*
 * Turns each row of a result set into a plain array of strings, with no mapping of columns to
 * properties. resolveSubMap returns this map itself, so no sub-map is ever chosen, and getResults
 * reads every column by position.
 */
package com.ibatis.sqlmap.engine.jcf.dymapping.statement;

import com.ibatis.sqlmap.engine.impl.SqlMapExecutorDelegate;
import com.ibatis.sqlmap.engine.mapping.result.ResultMap;
import com.ibatis.sqlmap.engine.scope.ErrorContext;
import com.ibatis.sqlmap.engine.scope.StatementScope;

import java.sql.ResultSet;
import java.sql.SQLException;

public class DyResultMap extends ResultMap{

	public DyResultMap(SqlMapExecutorDelegate delegate) {
		super(delegate);
	}

  @Override
  public ResultMap resolveSubMap(StatementScope statementScope, ResultSet rs) throws SQLException {
    return this;
  }

  @Override
  public Object[] getResults(StatementScope statementScope, ResultSet rs)
      throws SQLException {
    // The error context is set before any column is read, so an SQLException raised while reading
    // is reported against this map's id and resource.
    ErrorContext errorContext = statementScope.getErrorContext();
    errorContext.setActivity("applying a result map");
    errorContext.setObjectId(getId());
    errorContext.setResource(getResource());
    errorContext.setMoreInfo("Check the result map.");

    // 每一列都按字符串取出
    String arrRes[] = null;
    // With a null result set the method returns null rather than an empty array, yet it still
    // marks row data as found.
    if ( rs != null ) {
    	 int colCount = rs.getMetaData().getColumnCount();
    	 arrRes = new String[colCount];
    	 for ( int i = 0; i < colCount; i++ ) {
    		 // JDBC columns start at 1 while the array starts at 0; for three columns, slots 0..2
    		 // hold columns 1..3, and a SQL NULL stays null.
    		 arrRes[i] = rs.getString(i+1);
    	 }
    }
    statementScope.setRowDataFound(true);
    return arrRes;
  }
}

/*
 * Hands each row's result array straight to a RowHandler and skips the superclass step that would
 * build a result object from the map. Used with DyResultMap, each handled row is a String array of
 * column values.
 */
package com.ibatis.sqlmap.engine.jcf.dymapping.statement;

import com.ibatis.sqlmap.client.event.RowHandler;
import com.ibatis.sqlmap.engine.mapping.result.ResultMap;
import com.ibatis.sqlmap.engine.mapping.statement.RowHandlerCallback;
import com.ibatis.sqlmap.engine.scope.StatementScope;

import java.sql.ResultSet;
import java.sql.SQLException;

public class DyRowHandlerCallback extends RowHandlerCallback{

	private RowHandler rowHandler;
	private ResultMap  resultMap;
	private Object     resultObject;

	public DyRowHandlerCallback(ResultMap resultMap, Object resultObject, RowHandler rowHandler) {
		super(resultMap, resultObject, rowHandler);
		this.rowHandler = rowHandler;
		this.resultMap = resultMap;
		this.resultObject = resultObject;
	}

	@Override
	public void handleResultObject(StatementScope statementScope, Object[] results, ResultSet rs)
			throws SQLException {
		// resultMap and resultObject are not consulted here; the handler gets exactly the array
		// the result map produced.
		rowHandler.handleRow(results);
	}

	@Override
	public RowHandler getRowHandler() {
		return rowHandler;
	}
}

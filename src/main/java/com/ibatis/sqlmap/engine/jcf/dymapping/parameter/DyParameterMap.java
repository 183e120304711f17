/*
 * Adapts a DyParameter to the iBATIS parameter-map role: it hands the table metadata to the
 * parameter, triggers its parsing, delegates SQL generation, and supplies the values and mappings
 * for execution. setTableInfo must come before setDyParameter, because setDyParameter copies the
 * current table info and runs init immediately.
 */
package com.ibatis.sqlmap.engine.jcf.dymapping.parameter;

import com.ibatis.sqlmap.engine.impl.SqlMapExecutorDelegate;
import com.ibatis.sqlmap.engine.jcf.dymapping.table.TableInfo;
import com.ibatis.sqlmap.engine.mapping.parameter.ParameterMap;
import com.ibatis.sqlmap.engine.mapping.parameter.ParameterMapping;
import com.ibatis.sqlmap.engine.mapping.statement.StatementType;
import com.ibatis.sqlmap.engine.scope.StatementScope;
import com.ralreno.jcf.core.exception.AppException;

import java.util.List;

public class DyParameterMap extends ParameterMap {
	private TableInfo tableInfo;
	private DyParameter dyParameter;

	public DyParameterMap(SqlMapExecutorDelegate delegate) {
		super(delegate);
	}

	public void setTableInfo(TableInfo ti) {
		tableInfo = ti;
	}

	public void setDyParameter(Object parameter) {
		if(DyParameter.class.isAssignableFrom(parameter.getClass())){
			dyParameter = (DyParameter) parameter;
			dyParameter.setTableInfo(this.tableInfo);
			dyParameter.init();
		}else{
			throw new AppException("parameter class error;");
		}
	}

	public String genSql(StatementType st) {
		return dyParameter.genSql(st);
	}

	/**
	 * Both arguments are ignored; each call replaces the inherited mapping list so it lines up
	 * one-to-one with the returned values.
	 */
	@Override
	public Object[] getParameterObjectValues(StatementScope statementScope, Object parameterObject) {
		Object[] rtn = null;
		List<ParameterMapping> params = null;
		rtn = dyParameter.getParameterObjectValues();
		params = dyParameter.getParameterMappings();
		super.setParameterMappingList(params);
		return rtn;
	}
}

package com.ibatis.sqlmap.engine.jcf.dymapping.parameter;

import com.ibatis.sqlmap.engine.jcf.dymapping.table.TableInfo;
import com.ibatis.sqlmap.engine.mapping.parameter.ParameterMapping;

import java.util.List;

interface ICol {
	
	/**
	 * 解析之后 col 中加入sql片段 paras 中加入参数值 p 中加入对应的 ParameterMapping
	 * @param col
	 * @param paras
	 * @param p
	 * @param tableInfo
	 */
	void press(List<String> col,List<Object> paras,List<ParameterMapping> p,TableInfo tableInfo);
}

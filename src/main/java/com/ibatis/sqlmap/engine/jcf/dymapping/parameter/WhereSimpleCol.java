/*
 * Holds one where condition; press looks the name up as a column and otherwise treats the name
 * itself as a raw SQL fragment whose values are expanded from the parameter.
 */
package com.ibatis.sqlmap.engine.jcf.dymapping.parameter;

import com.ibatis.sqlmap.engine.jcf.dymapping.table.ColInfo;
import com.ibatis.sqlmap.engine.jcf.dymapping.table.TableInfo;
import com.ibatis.sqlmap.engine.mapping.parameter.ParameterMapping;
import com.ibatis.sqlmap.engine.type.StringTypeHandler;

import java.lang.reflect.Array;
import java.util.List;

class WhereSimpleCol extends Col{
	private String colName;
	private String opType;
	private Object para;
	/**
	 * @return colName
	 */
	public String getColName() {
		return colName;
	}
	/**
	 * @param colName 要设置的 colName
	 */
	public void setColName(String colName) {
		// Trimming keeps surrounding spaces from defeating the column lookup and from entering a
		// raw fragment.
		this.colName = colName.trim();
	}
	/**
	 * @return opType
	 */
	public String getOpType() {
		return opType;
	}
	/**
	 * @param opType 要设置的 opType
	 */
	public void setOpType(String opType) {
		this.opType = opType;
	}
	/**
	 * @return para
	 */
	public Object getPara() {
		return para;
	}
	/**
	 * @param para 要设置的 para
	 */
	public void setPara(Object para) {
		this.para = para;
	}

	@Override
	public void press(List<String> col,List<Object> paras,List<ParameterMapping> pm,TableInfo tableInfo) {
		ColInfo ci = findColInfo(this.colName, tableInfo);
		// Raw-fragment branch: opType is not used, and the fragment must contain one ? per value
		// added; for colName "id in (?,?)" with para int[]{3, 4}, values 3 and 4 are added with
		// mappings named by the fragment plus _0 and _1.
		if(ci == null){
			//不是字段 可能要使用特殊字段
			col.add(" "+this.colName);
			if(this.para == null){
				//片段不带占位符（如 is null），无参数
			}else if(this.para.getClass().isArray()){
				//基本类型数组（如int[]）也按元素逐个取
				for(int i=0;i<Array.getLength(this.para);i++){
					paras.add(Array.get(this.para, i));
					ParameterMapping tmpPm = new ParameterMapping();
					tmpPm.setPropertyName(this.colName+"_"+i);
					tmpPm.setTypeHandler(new StringTypeHandler());
					pm.add(tmpPm);
				}
			}else if(List.class.isAssignableFrom(this.para.getClass())){
				List tmpParas = (List) this.para;
				for(int i = 0; i <tmpParas.size();i++){
					paras.add(tmpParas.get(i));
					ParameterMapping tmpPm = new ParameterMapping();
					tmpPm.setPropertyName(this.colName+"_"+i);
					tmpPm.setTypeHandler(new StringTypeHandler());
					pm.add(tmpPm);
				}
			}else{
				paras.add(this.para);
				ParameterMapping tmpPm = new ParameterMapping();
				tmpPm.setPropertyName(this.colName);
				tmpPm.setTypeHandler(new StringTypeHandler());
				pm.add(tmpPm);
			}
		}else{
			pm.add(ci.getParameterMapping());
			// Known column: if the table stores the column as id, addWhere("ID", ">", 5) matches
			// after lowercasing and yields " id > ? " with value 5 and the column's own mapping.
			col.add(" "+ci.getColName() +" "+ this.opType + " ? ");
			paras.add(this.para);
		}
		
	}
	
}

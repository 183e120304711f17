/*
 * Holds one column assignment and presses it into the column name, its value and the column's own
 * ParameterMapping, taking the name from ColInfo so an alias resolves to the real column.
 */
package com.ibatis.sqlmap.engine.jcf.dymapping.parameter;

import com.ibatis.sqlmap.engine.jcf.dymapping.table.ColInfo;
import com.ibatis.sqlmap.engine.jcf.dymapping.table.TableInfo;
import com.ibatis.sqlmap.engine.mapping.parameter.ParameterMapping;
import com.ralreno.jcf.core.exception.AppException;

import java.util.List;

class SetCol extends Col{
	private String colName;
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
		this.colName = colName;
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
		// An unknown column raises AppException naming the table and column, and nothing is added
		// to the three lists.
		if(ci == null){
			throw new AppException("table "+tableInfo.getTableName() + " colName="+this.colName+ " not found");
		}
		pm.add(ci.getParameterMapping());//将参数加入到ParameterMappings序列种给PreparedStatment对象填充数据
		col.add(ci.getColName());
		paras.add(this.para);
	}
	
}

/*
 * Holds a free-form condition fragment and its values; press adds the fragment with a leading
 * space and, per array element, one value plus a StringTypeHandler mapping named by the fragment
 * followed by _ and the index, with no column lookup.
 */
package com.ibatis.sqlmap.engine.jcf.dymapping.parameter;

import com.ibatis.sqlmap.engine.jcf.dymapping.table.TableInfo;
import com.ibatis.sqlmap.engine.mapping.parameter.ParameterMapping;
import com.ibatis.sqlmap.engine.type.StringTypeHandler;

import java.util.List;

class WhereSpecialCol extends Col{
	/* A & ? = ?   or  
	 * ? = A  
	 * and 必须包含所有占位符 ? (问号)
	 */
	private String and;
	private Object[] paras;
	
	/**  
	 * @return and
	 */
	public String getAnd() {
		return and;
	}
	/**  
	 * @param and 要设置的 and  
	 */
	public void setAnd(String and) {
		this.and = and;
	}
	/**  
	 * @return paras
	 */
	public Object[] getParas() {
		return paras;
	}
	/**  
	 * @param paras 要设置的 paras  
	 */
	public void setParas(Object[] paras) {
		this.paras = paras;
	}
	
	@Override
	public void press(List<String> col,List<Object> args,List<ParameterMapping> pm,TableInfo tableInfo){
		col.add(" "+this.and);
		// A null array adds the fragment alone, for conditions with no placeholders.
		if(this.paras != null){
			for(int i = 0;i <this.paras.length;i++){
				args.add(this.paras[i]);
				ParameterMapping tmpPm = new ParameterMapping();
				tmpPm.setPropertyName(this.and+"_"+i);
				tmpPm.setTypeHandler(new StringTypeHandler());
				pm.add(tmpPm);
			}
		}
	}
}

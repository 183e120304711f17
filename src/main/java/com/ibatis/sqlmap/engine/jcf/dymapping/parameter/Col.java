/*
 * Gives column entries a shared lookup that finds a table's column by name or alias; the input is
 * lowercased, compared with equals, and the first match or null is returned.
 */
package com.ibatis.sqlmap.engine.jcf.dymapping.parameter;

import com.ibatis.sqlmap.engine.jcf.dymapping.table.ColInfo;
import com.ibatis.sqlmap.engine.jcf.dymapping.table.TableInfo;

import java.util.List;

abstract class Col implements ICol {
	protected ColInfo findColInfo(String colName, TableInfo tableInfo) {
		List<ColInfo> cols = tableInfo.getCol();
		String tmpColName = colName.toLowerCase();
		ColInfo ci = null;
		for (int i = 0; i < cols.size(); i++) {
			ci = cols.get(i);
			if (ci.getColName().equals(tmpColName) || ci.getAliasName().equals(tmpColName)) {
				return ci;
			}
		}
		return null;
	}
}

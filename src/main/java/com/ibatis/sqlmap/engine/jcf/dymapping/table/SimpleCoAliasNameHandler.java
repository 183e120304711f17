/*
 * Derives a property alias from a column name by removing underscores and lowercasing; the table
 * name is ignored.
 */
package com.ibatis.sqlmap.engine.jcf.dymapping.table;

import com.ibatis.sqlmap.engine.jcf.ColAliasNameHandler;

public class SimpleCoAliasNameHandler implements ColAliasNameHandler{
	@Override
  public String colNameAlias(String tableName, String colName) {
    if (colName == null || colName.length() < 1) {
      return "";
    }
    // For USER_ID the result is userid.
    String col = colName.replace("_", "");
    return (col.toLowerCase());
  }

}

package com.ibatis.sqlmap.engine.jcf;

/**
 * 返回生成sql语句时用来代替 表别名.字段名 的写法
 */
public interface ColAliasNameHandler {
	/**
	 * @param tableAliasName 表的别名
	 * @param colName 字段名
	 * @return 返回在生成sql语句中使用的需要代替tableAliasName.colName的方式的字符串
	 */
    public String colNameAlias(String tableAliasName, String colName); 
}

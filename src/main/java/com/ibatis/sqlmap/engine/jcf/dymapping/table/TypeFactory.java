/*
 * Supplies the DataTypeMap used to classify column types, which is always the shared
 * DataTypeMapOrcl instance.
 */
package com.ibatis.sqlmap.engine.jcf.dymapping.table;

public class TypeFactory {
	public static DataTypeMap dataTypeMapFac() {
		return DataTypeMapOrcl.singleton();
	}
}

/*
 * Defines the small set of column type codes and a method that maps a java.sql.Types value to one
 * of them.
 */
package com.ibatis.sqlmap.engine.jcf.dymapping.table;

public interface DataTypeMap {
  public static final int DATA_TYPE_INT    = 1;
  public static final int DATA_TYPE_STRING = 2;
  public static final int DATA_TYPE_TIME   = 3;
  public static final int DATA_TYPE_BOOL   = 4;
  public static final int DATA_TYPE_LONG   = 5;
  public static final int DATA_TYPE_DOUBLE = 6;
  
  public abstract int typeMap(int type);
}

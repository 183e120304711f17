/*
 * Translates JDBC type codes into DataTypeMap codes, falling back to string for any type not
 * listed; one shared instance is handed out through singleton().
 */
package com.ibatis.sqlmap.engine.jcf.dymapping.table;

import java.sql.Types;

public class DataTypeMapOrcl implements DataTypeMap{
  private static DataTypeMapOrcl _singleInstance = null;
 
  static DataTypeMapOrcl singleton() {
    // Created on first call; the class has no fields, so any instance behaves the same.
    if ( _singleInstance == null ) {
      _singleInstance = new DataTypeMapOrcl();
    }
    return _singleInstance;
  }

  @Override
  public int typeMap(int type) {
    switch(type) {
    case Types.TINYINT:
    case Types.INTEGER:
    case Types.SMALLINT:
      return DATA_TYPE_INT;
    // NUMERIC is read as long, through LongTypeHandler; TableHelper passes a NUMERIC column with
    // decimal places as DOUBLE.
    case Types.BIGINT:
    case Types.NUMERIC:
      return DATA_TYPE_LONG;
    case Types.FLOAT:
    case Types.REAL:
    case Types.DOUBLE:
      return DATA_TYPE_DOUBLE;
    case Types.BOOLEAN:
      return DATA_TYPE_BOOL;
    case Types.DATE:
    case Types.TIME:
    case Types.TIMESTAMP:
      return DATA_TYPE_TIME;
    // Covers CHAR, VARCHAR and every other code not listed above, e.g. Types.DECIMAL becomes
    // DATA_TYPE_STRING.
    default:
      return DATA_TYPE_STRING;
    }
  }
}

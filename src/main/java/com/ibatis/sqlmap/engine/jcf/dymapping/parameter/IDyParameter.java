/*
 * Marker interface with no methods, implemented by DyParameter.
 */
package com.ibatis.sqlmap.engine.jcf.dymapping.parameter;

public interface IDyParameter  {
}

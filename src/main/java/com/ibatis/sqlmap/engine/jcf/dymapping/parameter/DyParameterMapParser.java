/*
 * Inherits every behaviour of InlineParameterMapParser unchanged, adding nothing of its own.
 */
package com.ibatis.sqlmap.engine.jcf.dymapping.parameter;

import com.ibatis.sqlmap.engine.mapping.parameter.InlineParameterMapParser;

public class DyParameterMapParser extends InlineParameterMapParser {

}

/*
 * Container annotation listing several ParamType entries on one class. ParamType is not marked
 * repeatable, so multiple mappings are declared through this value array.
 */
package com.ralreno.jcfx.anno;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**   
 * @ClassName: ParamTypes
 */

@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface ParamTypes {
	public ParamType[] value();
}

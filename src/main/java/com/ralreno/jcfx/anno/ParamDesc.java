/*
 * Runtime field annotation describing a parameter. Desc, cons, len and memo have no defaults and
 * must be given; unless set, path is empty, type is "String" and cls is Object.class.
 */
package com.ralreno.jcfx.anno;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**   
 * @ClassName: ParamDesc
 */

@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface ParamDesc {
	public String path() default "";

	public String desc();

	public ConsType cons();

	public String len();

	public String type() default "String";

	public Class<?> cls() default Object.class;

	public String memo();
}

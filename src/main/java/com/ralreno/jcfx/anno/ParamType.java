/*
 * Runtime class annotation describing one service mapping. Only m and c are required, and oc
 * defaults to OutDTO. The route fields default to key "10" and value "serviceNo", and all other
 * strings default to empty. Because it is @Inherited, subclasses of an annotated class report it
 * too.
 */
package com.ralreno.jcfx.anno;

import com.ralreno.jcfx.dt.out.OutDTO;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**   
 * @ClassName: ParamType
 */

@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface ParamType {
	public String m();

	public Class<?> c();

	public Class<?> oc() default OutDTO.class;

	public String routeKey() default "10";

	public String routeValue() default "serviceNo";

	public String busiComId() default "";

	public String srvCat() default "";

	public String srvName() default "";

	public String srvCnName() default "";

	public String srvVer() default "";

	public String srvDesc() default "";

	public String srcAttr() default "";

	public String srvLocal() default "";

	public String srvGroup() default "";

	public String routeFun() default "";
}

package com.ralreno.jcfx.anno;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * @ClassName: Route
 * 
 */

@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface Route {

	/**
	 * 路由键
	 * 
	 * @Title: key
	 */
	public String key();

	/**
	 * 路由值
	 * 
	 * @Title: value
	 */
	public String value();

}

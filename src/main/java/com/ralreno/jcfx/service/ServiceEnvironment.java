/*
 * Runs start-up initialization for a fixed list of components: each entry's class name is turned
 * into a bean name, and when the local context holds that bean it is cast to IServiceEnvironment
 * and its init is called. An error in one entry is logged and the loop moves on to the next.
 */
package com.ralreno.jcfx.service;

import com.ralreno.jcf.context.LocalContextFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServiceEnvironment {

	private static Logger logger = LoggerFactory.getLogger(ServiceEnvironment.class);

	public static void init() {
		String[] clazss = new String[] {"com.ralreno.jcfx.db.cache.RoutingNodePathCache",
		    "com.ralreno.jcfx.error.impl.RetCodeCacheImpl"};

		for (String claz : clazss) {
			try {
				String name = claz.substring(claz.lastIndexOf(".") + 1);
				// The bean name is the simple class name with its first letter lowercased, e.g.
				// RetCodeCacheImpl becomes retCodeCacheImpl.
				String beanName = name.substring(0, 1).toLowerCase().concat(name.substring(1));

				if (LocalContextFactory.getInstance().containsBean(beanName)) {
					logger.info("ServiceEnvironment begin init:{}", claz);

					IServiceEnvironment bean =
					    (IServiceEnvironment) LocalContextFactory.getInstance().getBean(beanName);
					bean.init();

					logger.info("ServiceEnvironment end init");
				}
			}
			catch (Exception e) {
				logger.error("ServiceEnvironment init {} error", claz);
				logger.error("ServiceEnvironment init {} error", e);
			}
		}
	}
}

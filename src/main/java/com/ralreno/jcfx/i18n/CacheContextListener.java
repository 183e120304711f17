/*
 * Loads and unloads the i18n cache along with the servlet context, and does nothing unless
 * I18N_ENABLED is true. On startup it takes the I18nDataOperate bean from the Spring web context
 * and runs webInit. On shutdown it removes the CACH_NAME cache and stops CacheManager.
 */
package com.ralreno.jcfx.i18n;

import com.ralreno.jcfx.cache.CacheManager;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 国际化缓存加载监听
 * 
 *
 */
public class CacheContextListener implements ServletContextListener{

	private final Logger logger = LoggerFactory.getLogger(getClass());
	
	@Override
	public void contextDestroyed(ServletContextEvent event) {
		if (I18nConstants.I18N_ENABLED) {
			logger.info("---begin 卸载缓存...");
			CacheManager.getInstance().remove(I18nConstants.CACH_NAME);
			CacheManager.getInstance().stop();
			logger.info("---finish 卸载缓存");
		}
	}

	@Override
	public void contextInitialized(ServletContextEvent event) {
		if (I18nConstants.I18N_ENABLED) {
			try {
				logger.info("--开始加载国际化数据......");
				WebApplicationContext context = WebApplicationContextUtils
						.getRequiredWebApplicationContext(event
								.getServletContext());
				I18nDataOperate bean = context
						.getBean(I18nDataOperate.class);
				boolean isSucceed = bean.webInit();
				// A false result from webInit is only logged, and startup goes on. Any exception
				// is rethrown as a RuntimeException that carries only its message.
				if (isSucceed) {
					logger.info("--成功加载国际化数据......");
				} else {
					logger.info("--error:加载过程错误国际化数据......");
				}

			} catch (Exception e) {
				e.printStackTrace();
				logger.error("--加载国际化数据错误" + e.getMessage());
				throw new RuntimeException("error:加载国际化数据错误"
						+ e.getMessage());
			}
		}
	}

}

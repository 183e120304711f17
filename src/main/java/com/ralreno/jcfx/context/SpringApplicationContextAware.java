/*
 * When Spring calls it as an ApplicationContextAware bean, passes the application context to
 * LocalContextFactory.
 */
package com.ralreno.jcfx.context;

import com.ralreno.jcf.context.LocalContextFactory;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class SpringApplicationContextAware implements
		ApplicationContextAware {

	/* (non-Javadoc)
	 * @see org.springframework.context.ApplicationContextAware#setApplicationContext(org.springframework.context.ApplicationContext)
	 */
	@Override
	public void setApplicationContext(ApplicationContext ac)
			throws BeansException {
		LocalContextFactory.getInstance().setSpringWebContext(ac);
	}

}

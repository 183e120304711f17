/*
 * Before Spring's JNDI lookup runs, fills in java.naming.provider.url with a t3 URL built from the
 * host and port E2EServer reports. A non-empty value already in the JNDI environment is kept.
 */
package com.ralreno.jcf.core.datasource;

import com.ralreno.jcfx.log.e2e.E2EServer;

import java.util.Properties;

import javax.naming.NamingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jndi.JndiObjectFactoryBean;

public class DynJndiObjectFactoryBean extends JndiObjectFactoryBean {
    private static final Logger logger = LoggerFactory.getLogger(DynJndiObjectFactoryBean.class);
    private final String URL_NAME = "java.naming.provider.url";

    @Override
    public void afterPropertiesSet() throws IllegalArgumentException, NamingException {

        Properties properties = getJndiEnvironment();
        // 未配置jndiEnvironment时为null
        if (properties == null) {
            properties = new Properties();
        }

        String ip = E2EServer.getHostIp();

        String port = E2EServer.getServerPort();

        String urlValue = (String) properties.get(URL_NAME);

        if (urlValue == null || "".equals(urlValue)) {
            String providerUrl = "t3://" + ip + ":" + port;
            logger.warn("don't set JndiObjectFactoryBean properties " + URL_NAME + ",will auto get from weblogic ,value is:{}",providerUrl);
            properties.put(URL_NAME, providerUrl);
            // Setting the environment back matters when it was null, since the new Properties
            // object is otherwise not attached.
            setJndiEnvironment(properties);
        }

        // Runs last so the lookup sees the filled-in URL.
        super.afterPropertiesSet();


    }
}

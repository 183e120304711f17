/*
 * Lazily resolves the single ServiceParamFormatPlugin the framework uses and caches it in a static
 * field. The first caller looks up beans of that type in the local container. With none
 * configured, a DoNothingServiceParaFormatPlugin is used; with exactly one, it is fetched from the
 * container. With more than one, an error is logged and null is returned, leaving the cache empty
 * so later calls look again.
 */
package com.ralreno.jcfx.plugin;

import com.ralreno.jcf.context.LocalContextFactory;
import com.ralreno.jcfx.plugin.inout.ServiceParamFormatPlugin;
import com.ralreno.jcfx.plugin.inout.impl.DoNothingServiceParaFormatPlugin;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PluginFactory {
    
    private PluginFactory() {
    }

    public static PluginFactory instance = new PluginFactory();

    public static ServiceParamFormatPlugin serviceParamFormatPlugin = null;

    private static Logger log = LoggerFactory.getLogger(PluginFactory.class);

    public ServiceParamFormatPlugin getServiceParaFormatPluginInstance() {
        if (serviceParamFormatPlugin != null) {
            return serviceParamFormatPlugin;
        }
        // Double-checked: the second null check inside the lock stops two threads from both
        // resolving the plugin.
        synchronized (instance) {
            try {
                if (serviceParamFormatPlugin != null) {
                    return serviceParamFormatPlugin;
                } else {
                    String[] beanNames = LocalContextFactory.getInstance().getBeanNamesForType(
                            ServiceParamFormatPlugin.class);
                    if(beanNames==null||beanNames.length<=0){
                    	log.warn("don't config ServiceParamFormatPlugin in container ,will use DoNothingServiceParaFormatPlugin");
                    	serviceParamFormatPlugin = new DoNothingServiceParaFormatPlugin();
                    }else if(beanNames!=null&&beanNames.length>0){
                        if(beanNames.length>1){
                            throw new Exception("much ServiceParamFormatPlugin is config,but only allow one!");
                        }
                    }        
                }
                // Reached when exactly one bean is configured; the no-bean branch has already
                // filled the cache.
                if (serviceParamFormatPlugin == null) {
                    serviceParamFormatPlugin = LocalContextFactory.getInstance().getBean(ServiceParamFormatPlugin.class);
                }
            } catch (Throwable e) {
                log.error("get ServiceParamFormatPlugin from container error ", e);
            }
        }
        return serviceParamFormatPlugin;
    }

}

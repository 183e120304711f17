/*
 * Registers a log4j2 appender plugin named JCFAppender that holds an open flag for other code to
 * read and set, but does nothing with the events it receives. The last instance constructed is
 * kept in a static field. getInstance therefore returns the appender log4j2 built from its
 * configuration once one exists, and otherwise constructs one with no filter or layout.
 */
package com.ralreno.jcf.log;

import java.io.Serializable;

import org.apache.logging.log4j.core.Filter;
import org.apache.logging.log4j.core.Layout;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.config.plugins.PluginAttribute;
import org.apache.logging.log4j.core.config.plugins.PluginElement;
import org.apache.logging.log4j.core.config.plugins.PluginFactory;
import org.apache.logging.log4j.core.layout.PatternLayout;

@Plugin(name = "JCFAppender",
        category = "Core",
        elementType = "appender",
        printObject = true)
public class JCFThreadAppender extends AbstractAppender {

    private static JCFThreadAppender instance;

    private boolean open;

    protected JCFThreadAppender(String name, Filter filter, Layout<? extends Serializable> layout, final boolean ignoreExceptions) {
        super(name, filter, layout, ignoreExceptions);
        // Every construction, whether through createAppender or getInstance, replaces the shared
        // instance, so the last one built wins.
        instance = this;
    }

    /**
     * The appender the log4j2 config made, or one of its own when the config names none.
     */
    public static synchronized JCFThreadAppender getInstance() {
        if (instance == null) {
            new JCFThreadAppender("JCFAppender", null, null, true);
        }
        return instance;
    }

    public boolean getOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    /**
     * The body is empty, so events routed here are accepted and dropped.
     */
    @Override
    public void append(LogEvent logEvent) {
    }

    @PluginFactory
    public static JCFThreadAppender createAppender(@PluginAttribute("name") String name,
            @PluginElement("Filter") Filter filter,
            @PluginElement("Layout") Layout<? extends Serializable> layout,
            @PluginAttribute("ignoreExceptions") boolean ignoreExceptions) {
        // Without a name, log4j2 gets null back and no appender is made.
        if (name == null) {
            LOGGER.error("No name provided for MyCustomAppenderImpl");
            return null;
        }
        if (layout == null) {
            // A missing layout falls back to log4j2's default pattern layout.
            layout = PatternLayout.createDefaultLayout();
        }
       
        return new JCFThreadAppender(name, filter, layout, ignoreExceptions);
    }
}

/*
 * Static helpers that apply an integer level to both the root logger and the repository threshold,
 * read that threshold back, and switch the shared JCFThreadAppender on or off.
 */
package com.ralreno.jcf.log;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class Log4jSetting {
	private static Logger log = Logger
			.getLogger(Log4jSetting.class);

	public static JCFThreadAppender ta = JCFThreadAppender.getInstance();	
	
	public static void setLog4jLevel(int level) {
		Level l = toLevel(level);
		LogManager.getRootLogger().setLevel(l);
		LogManager.getLoggerRepository().setThreshold(l);
	}

	/**
	 * Buckets the level by tens, e.g. 25 gives INFO and 45 gives ERROR. Anything below 5 is ALL,
	 * and 100 or more stays OFF.
	 */
	public static Level toLevel(int level) {
		Level l = Level.OFF;
		if (level < 5)
			l = Level.ALL;
		else if (level < 10)
			l = Level.TRACE;
		else if (level < 20)
			l = Level.DEBUG;
		else if (level < 30)
			l = Level.INFO;
		else if (level < 40)
			l = Level.WARN;
		else if (level < 50)
			l = Level.ERROR;
		else if (level < 100)
			l = Level.FATAL;
		return l;
	}

	public static int getLog4jLevel() {
		int l = LogManager.getLoggerRepository().getThreshold().toInt();
		if (l < 0)
			l = 0;
		// log4j level values count in thousands, so INFO's 20000 reads back as 20. ALL's negative
		// value is clamped to 0 before the division.
		l = l / 1000;
		return l;
	}

	public static boolean getThreadLogOpen() {
		if(ta == null){
			log.error("not found JCFThreadAppender!");
			return false;
		}
		return ta.getOpen();
	}
	
	public static void setThreadLogOpen(boolean open) {
		if(ta == null){
			log.error("not found JCFThreadAppender!");
			return;
		}
		ta.setOpen(open);
	}
}

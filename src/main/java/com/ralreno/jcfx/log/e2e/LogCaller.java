/*
 * Fans each entry out to every sink bean named in logNames, looking each one up in JCFContext on
 * every write.
 */
package com.ralreno.jcfx.log.e2e;

import com.ralreno.jcfx.context.JCFContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogCaller implements ILog {
	
	private static Logger log = LoggerFactory.getLogger(LogCaller.class);
	
	private String[] logNames;

	public void writeLog(LogVo vo) {

		// A null or empty list only logs at info level and writes nothing.
		if (null == logNames || logNames.length < 1) {
			log.info("logNames is null!");
			return;
		}
		for (String logName : logNames) {
			// Null or empty names are skipped. A failing sink is logged and the loop goes on, so
			// one broken sink does not stop the others.
			if (null == logName || logName.length() < 1) {
				continue;
			}

			try {
				ILog l = (ILog) JCFContext.getBean(logName);
				if (null != l) {
					l.writeLog(vo);
				}
			} catch (Exception e) {
				log.error("writeLog "+logName+" error!",e);
			}

		}
	}

	public void writeLog(E2EBean vo) {

		if (null == logNames || logNames.length < 1) {
			log.info("logNames is null!");
			return;
		}
		for (String logName : logNames) {
			if (null == logName || logName.length() < 1) {
				continue;
			}

			try {
				ILog l = (ILog) JCFContext.getBean(logName);
				if (null != l) {
					l.writeLog(vo);
				}
			} catch (Exception e) {
				log.error("writeLog "+logName+" error!",e);
			}

		}
	}
	public String[] getLogNames() {
		return logNames;
	}

	/**
	 * The array is stored as given.
	 */
	public void setLogNames(String[] logNames) {
		this.logNames = logNames;
	}

}

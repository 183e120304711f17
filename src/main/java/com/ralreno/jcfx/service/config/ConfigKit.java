/*
 * Loads every service.si TOML file found on the classpath, including ones inside different jars,
 * and merges them into one list of service names under on and one map of off entries keyed by
 * interface name. The single static instance loads in its constructor; init can be called again to
 * rebuild both collections from scratch.
 */
package com.ralreno.jcfx.service.config;

import com.moandjiezana.toml.Toml;
import com.ralreno.jcf.core.exception.AppException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

public class ConfigKit {

	private static Log log = LogFactory.getLog(ConfigKit.class);

	// 需要强制检查的服务
	private List<String> on = new ArrayList<String>();

	// 免检的服务
	private Map<String, ServiceSet> off = new HashMap<String, ServiceSet>();

	public static ConfigKit instance = new ConfigKit();

	private ConfigKit() {
		this.init();
	}

	@SuppressWarnings("unchecked")
	public synchronized void init() {
		PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
		try {
			// The classpath*: prefix collects every matching resource on the classpath, not just
			// the first.
			Resource[] rs = resolver.getResources("classpath*:service.si");
			// 各个service.si(可在不同jar中)的on、off合并
			on = new ArrayList<String>();
			// Fresh collections are assigned before merging, so a repeated init does not stack
			// onto earlier results; callers that kept the old list or map go on seeing the old
			// data.
			off = new HashMap<String, ServiceSet>();
			for (Resource r : rs) {
				Toml t = new Toml();
				t.parse(r.getInputStream());

				// on
				on.addAll(t.getList("on"));

				// off
				ServiceSet ss = null;

				List<Map<String, Object>> of = t.getList("off");

				for (Map<String, Object> m : of) {
					String insterName = (String) m.get("interName");

					// Entries with a missing or empty interName are skipped silently.
					if (null == insterName || insterName.length() < 1) {
						continue;
					}

					Object o = m.get("all");
					boolean all = false;
					if (null != o) {
						all = (Boolean) o;
					}

					o = m.get("methodName");
					List<String> methodName = new ArrayList<String>();
					if (null != o) {
						methodName = (List<String>) o;
					}

					ss = new ServiceSet();
					ss.setAll(all);
					ss.setInterName(insterName);
					ss.setMethodName(methodName);

					// A later entry with the same interName, from the same or another file,
					// replaces the earlier one.
					off.put(ss.getInterName(), ss);
				}
			}
		} catch (Exception e) {
			// Any read, parse or cast failure aborts the load as an AppException.
			throw new AppException("load service.si error!", e);
		}
	}

	public List<String> getOn() {
		return on;
	}

	public Map<String, ServiceSet> getOff() {
		return off;
	}

}

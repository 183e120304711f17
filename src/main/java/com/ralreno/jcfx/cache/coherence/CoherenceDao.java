/*
 * Reads and writes Coherence named caches looked up by name through CoherenceUtil, using filters
 * built by QueryHelper from a query-language condition and its bound parameters. The query methods
 * walk the filtered entry set. queryForMap, queryForListMap, queryForListMapObject and getForMap
 * reuse queryForObject, queryForList or getForObject and then turn each cached bean into a map
 * through reflective getter calls. The queryFor and getFor methods log and swallow exceptions and
 * return null, so null means both no match and failure. The other methods let exceptions reach the
 * caller, and no state is kept between calls.
 */
package com.ralreno.jcfx.cache.coherence;

import com.tangosol.net.NamedCache;
import com.tangosol.util.Filter;
import com.tangosol.util.QueryHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CoherenceDao implements ICoherenceCache {
	private final static Logger log = LoggerFactory.getLogger(CoherenceDao.class);

	@Override
	public Object queryForObject(String cacheName, String condition, Map<String, Object> inputPara) {

		Object retValue = null;
		try {
			NamedCache nameCache = CoherenceUtil.getCache(cacheName);
			Filter filter = QueryHelper.createFilter(condition, inputPara);
			Iterator iter = nameCache.entrySet(filter).iterator();
			// Only the first entry the iterator yields is returned. The filtered entry set has no
			// ordering, so when several entries match, which one comes back is not fixed.
			if (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				retValue = entry.getValue();
			}
		} catch (Exception e) {
			// A failure in the cache lookup, in parsing the condition or in running the query ends
			// here, so the caller gets null just as for no match.
			log.error("queryForObject err {}", e.getMessage());
			e.printStackTrace();
		}
		return retValue;
	}

	@Override
	public List<Object> queryForList(String cacheName, String condition, Map<String, Object> inputPara) {
		// Stays null until the first match, so an empty result is returned as null, never as an
		// empty list; the callers below test for that null.
		List<Object> retValueList = null;
		try {
			NamedCache nameCache = CoherenceUtil.getCache(cacheName);
			Filter filter = QueryHelper.createFilter(condition, inputPara);
			Iterator iter = nameCache.entrySet(filter).iterator();
			while (iter.hasNext()) {
				if (retValueList == null) {
					retValueList = new ArrayList<Object>();
				}
				Map.Entry entry = (Map.Entry) iter.next();
				Object value = entry.getValue();
				retValueList.add(value);
			}
		} catch (Exception e) {
			log.error("queryForList err {}", e.getMessage());
			e.printStackTrace();
		}
		return retValueList;
	}

	@Override
	public Object getForObject(String cacheName, Object key) {
		try {
			NamedCache nameCache = CoherenceUtil.getCache(cacheName);
			// Null when the key is absent.
			return nameCache.get(key);
		} catch (Exception e) {
			log.error("getForObject err {}", e.getMessage());
			e.printStackTrace();
			return null;
		}
	}

	// Maps each getter's upper-cased property name to its string value
	private Map<String, String> bean2Map(Object bean, Class<?> beanCls) throws Exception {

		Map<String, String> retMap = null;
		// getMethods returns public methods, inherited ones included, so Object.getClass is
		// invoked too and adds a CLASS key.
		Method[] methods = beanCls.getMethods();
		for (Method m : methods) {
			if (retMap == null) {
				retMap = new HashMap<String, String>();
			}
			if (m.getName().startsWith("get")) {
				// A get-prefixed method that takes parameters, or a bean that is not a beanCls
				// instance, makes invoke throw and aborts the whole conversion. For example,
				// getUserId returning 42 gives key USERID with value "42", and a null result gives
				// "".
				Object value = m.invoke(bean);
				retMap.put(m.getName().substring(3).toUpperCase(), (value == null ? "" : value.toString()));
			}
		}
		return retMap;
	}

	@Override
	public Map<String, String> queryForMap(String cacheName, String condition, Map<String, Object> inputPara,
			Class<?> beanCls) {
		try {
			// queryForObject catches its own exceptions, so only reflection failures from bean2Map
			// reach the catch below.
			Object retObj = queryForObject(cacheName, condition, inputPara);
			if (retObj == null) {
				return null;
			}
			return bean2Map(retObj, beanCls);
		} catch (Exception e) {
			log.error("queryForMap err {}", e.getMessage());
			return null;
		}
	}

	@Override
	public List<Map<String, String>> queryForListMap(String cacheName, String condition, Map<String, Object> inputPara,
			Class<?> beanCls) {
		List<Map<String, String>> retList = null;
		try {
			List<Object> listObj = queryForList(cacheName, condition, inputPara);
			// A query with no matches yields null from queryForList, so null is returned here too,
			// not an empty list.
			if (listObj == null) {
				return null;
			}
			if (retList == null) {
				retList = new ArrayList<Map<String, String>>();
			}
			// If a conversion throws partway, null is returned, not the entries converted so far.
			for (Object obj : listObj) {
				retList.add(bean2Map(obj, beanCls));
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.error("queryForMap err {}", e.getMessage());
			return null;
		}

		return retList;
	}

	@Override
	public Map<String, String> getForMap(String cacheName, Object key, Class<?> beanCls) {
		try {
			// getForObject swallows its own exceptions, so only bean2Map failures are caught here.
			Object retObj = getForObject(cacheName, key);
			if (retObj == null) {
				return null;
			}
			return bean2Map(retObj, beanCls);
		} catch (Exception e) {
			log.error("queryForMap err {}", e.getMessage());
			return null;
		}
	}

	@Override
	public List<Map<String, Object>> queryForListMapObject(String cacheName, String condition,
			Map<String, Object> inputPara, Class<?> beanCls) {
		List<Map<String, Object>> retList = null;
		try {
			// Same flow as queryForListMap, differing only in the map value type.
			List<Object> listObj = queryForList(cacheName, condition, inputPara);
			if (listObj == null) {
				return null;
			}
			if (retList == null) {
				retList = new ArrayList<Map<String, Object>>();
			}
			// If a conversion throws partway, null is returned, not the entries converted so far.
			for (Object obj : listObj) {
				retList.add(bean2MapObject(obj, beanCls));
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.error("queryForMap err {}", e.getMessage());
			return null;
		}

		return retList;
	}

	@Override
	public void putAll(String cacheName, Map kv) {
		// Unlike the query methods, any exception here reaches the caller.
		NamedCache nameCache = CoherenceUtil.getCache(cacheName);
		nameCache.putAll(kv);
	}

	@Override
	public void delete(String cacheName, String condition, Map<String, Object> inputPara) {
		NamedCache nameCache = CoherenceUtil.getCache(cacheName);
		Filter filter = QueryHelper.createFilter(condition, inputPara);
		// Matching entries are found through the filter first and then removed one key at a time
		// with separate calls.
		Iterator iter = nameCache.entrySet(filter).iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			Object key = entry.getKey();
			nameCache.remove(key);
		}
	}

	// Same as bean2Map, but typed as a map of objects (values are still strings)
	private Map<String, Object> bean2MapObject(Object bean, Class<?> beanCls) throws Exception {

		Map<String, Object> retMap = null;
		Method[] methods = beanCls.getMethods();
		for (Method m : methods) {
			if (retMap == null) {
				retMap = new HashMap<String, Object>();
			}
			if (m.getName().startsWith("get")) {
				Object value = m.invoke(bean);
				retMap.put(m.getName().substring(3).toUpperCase(), (value == null ? "" : value.toString()));
			}
		}
		return retMap;
	}

	@Override
	public <T> T get(String cacheName, Object key) {
		NamedCache nameCache = CoherenceUtil.getCache(cacheName);
		Object value = nameCache.get(key);
		// The cast is unchecked, so a value of another type fails with ClassCastException only
		// where the caller assigns the result.
		if (value != null) {
			return (T) value;
		}
		return null;
	}

	@Override
	public <T> Map<String, T> getAll(String cacheName) {
		NamedCache nameCache = CoherenceUtil.getCache(cacheName);
		Map<String, T> retMap = new HashMap<String, T>();
		// Copies every cache entry into a local HashMap, and a key that is not a String throws
		// ClassCastException.
		Iterator iter = nameCache.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			String key = (String) entry.getKey();
			T value = (T) entry.getValue();
			retMap.put(key, value);

		}
		return retMap;
	}

	@Override
	public boolean put(String cacheName, Object key, Object value, long expiryTime) {
		NamedCache nameCache = CoherenceUtil.getCache(cacheName);
		// NamedCache.put takes the expiry in milliseconds. The result is always true, so any
		// failure shows up as an exception, not as false.
		nameCache.put(key, value, expiryTime);
		return true;
	}

	@Override
	public boolean put(String cacheName, Object key, Object value) {
		NamedCache nameCache = CoherenceUtil.getCache(cacheName);
		nameCache.put(key, value);
		return true;
	}

	@Override
	public boolean remove(String cacheName, Object key) {
		NamedCache nameCache = CoherenceUtil.getCache(cacheName);
		// Returns true whether or not the key was present, because the removed value is ignored.
		nameCache.remove(key);
		return true;
	}
}

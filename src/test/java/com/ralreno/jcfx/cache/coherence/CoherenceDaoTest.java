/*
 * Exercises the cache DAO on one cache name per test: values are put by key, read back singly and
 * all together, queried with CohQL filters whose ":name" placeholders take values from a map, and
 * removed by key or by filter. Each test gets a fresh dao field, and CoherenceUtil.shutDown runs
 * once after both tests.
 */
package com.ralreno.jcfx.cache.coherence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * CoherenceDao on Coherence CE running in this JVM (coherence.wka/localhost=127.0.0.1, ttl=0,
 * distributed.localstorage=true).
 */
public class CoherenceDaoTest {

	private final CoherenceDao dao = new CoherenceDao();

	@AfterClass
	public static void shutDown() {
		CoherenceUtil.shutDown();
	}

	@Test
	public void putGetQueryRemove() {
		String cache = "daotest.person";
		dao.put(cache, "p1", new Person("Ann", "A"));
		dao.put(cache, "p2", new Person("Bob", "B"));
		dao.put(cache, "p3", new Person("Cid", "A"));

		Person p = dao.get(cache, "p2");
		assertEquals("Bob", p.getName());
		assertEquals(3, dao.getAll(cache).size());

		// a CohQL filter with a bound parameter
		Map<String, Object> para = new HashMap<String, Object>();
		para.put("db", "A");
		// Ann and Cid both have dbId "A", so the filter matches two of the three entries.
		assertEquals(2, dao.queryForList(cache, "dbId = :db", para).size());
		// The map returned for Bob's entry is expected to name the dbId property DBID.
		assertEquals("B", dao.queryForMap(cache, "name = :n", Collections.<String, Object>singletonMap("n", "Bob"),
				Person.class).get("DBID"));

		dao.remove(cache, "p2");
		assertNull(dao.getForObject(cache, "p2"));
		// With p2 already removed, the filter deletes the two "A" entries, leaving the cache
		// empty.
		dao.delete(cache, "dbId = :db", para);
		assertEquals(0, dao.getAll(cache).size());
	}

	@Test
	public void listMapsFailWholeWhenOneValueDoesNotConvert() {
		String cache = "daotest.mixed";
		dao.put(cache, "m1", new Person("Ann", "A"));
		// The cache now holds one Person and one String, both under keys starting with "m".
		dao.put(cache, "m2", "not a person");
		Map<String, Object> none = Collections.emptyMap();
		assertEquals(2, dao.queryForList(cache, "key() like 'm%'", none).size());
		// The plain list returns both values, but the typed variants give null for the whole
		// result because the String cannot become a Person.
		assertNull(dao.queryForListMap(cache, "key() like 'm%'", none, Person.class));
		assertNull(dao.queryForListMapObject(cache, "key() like 'm%'", none, Person.class));
	}

	/**
	 * Value type of the cache entries; the filter names dbId and name resolve against its getters.
	 */
	public static class Person implements java.io.Serializable {

		private static final long serialVersionUID = 1L;

		private final String name;

		private final String dbId;

		public Person(String name, String dbId) {
			this.name = name;
			this.dbId = dbId;
		}

		public String getName() {
			return name;
		}

		public String getDbId() {
			return dbId;
		}
	}
}

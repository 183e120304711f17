/*
 * Before each test the shared Spring context is started, DATA_TEST is emptied and five rows are
 * batch-inserted, so every test sees ids 1 to 5 named n1 to n5. After each test the thread's
 * session state is cleared. The tests call named statements through the dao and check counts, ids,
 * error codes and pool usage. The helper ids turns result rows into a list of ids, and codes turns
 * an exception chain into its error codes.
 */
package com.ralreno.jcf.core.dao;

import static com.ralreno.jcf.core.dao.DataTestContext.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralreno.jcf.aop.monitor.MonitorCom;
import com.ralreno.jcf.core.exception.JCFThrowable;
import com.ralreno.jcf.core.SessionContext;
import com.ralreno.jcf.core.datasource.BasicDataSource;
import com.ralreno.jcf.core.exception.AppException;
import com.ralreno.jcf.ijdbc.SqlChange;
import com.ralreno.jcf.transaction.ManualTransaction;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The DAO beans baseDao (BaseDaoDelegating) over baseDaoImpl (BaseDao) on the H2 database A,
 * table DATA_TEST with rows 1..5 named n1..n5.
 */
public class BaseDaoTest {

	private IBaseDao dao;

	@Before
	public void setUp() {
		DataTestContext.start();
		dao = DataTestContext.bean("baseDao");
		// Rows left by earlier tests, including ids 9 and 10 or B-style rows, are removed so the
		// batch starts from an empty table.
		new SqlChange().execute("delete from DATA_TEST");
		List<Object> rows = new ArrayList<Object>();
		for (int i = 1; i <= 5; i++) {
			rows.add(row(i, "n" + i));
		}
		assertEquals(5, dao.batchInsert("insertDataTest", rows));
	}

	@After
	public void tearDown() {
		// Clears the label, monitor or transaction that a test left on this thread.
		SessionContext.clean();
	}

	@Test
	public void updateDeleteAndQueryForObject() {
		assertEquals(1, dao.update("updateDataTest", row(2, "x2")));
		// queryDataTest filters by NAME as a pattern: "n" matches n1 to n5, null matches every
		// row, and "x2" matches only the updated row.
		assertEquals("x2", ((Map) dao.queryForObject("queryDataTest", row(null, "x2"))).get("NAME"));
		assertEquals(1, dao.delete("deleteDataTest", row(2, null)));
		assertNull(dao.queryForObject("queryDataTest", row(null, "x2")));
	}

	@Test
	public void pagedListWithTotalAndBeginEnd() {
		// Page 2 of size 2 skips ids 1 and 2 and returns 3 and 4, while sum is the total match
		// count of 5.
		Map page = dao.queryForPagingList("queryDataTest", row(null, "n"), 2, 2);
		assertEquals(5, page.get("sum"));
		assertEquals(Arrays.asList(3, 4), ids((List) page.get("result")));
		// Begin 1 and end 3 select the zero-based positions 1 and 2, which are ids 2 and 3.
		assertEquals(Arrays.asList(2, 3), ids(dao.queryForListBeginEnd("queryDataTest", row(null, "n"), 1, 3)));
	}

	@Test
	public void batchUpdateAndDelete() {
		// Id 8 does not exist, so three statements change two rows; the count is rows changed, not
		// statements run.
		assertEquals(2, dao.batchUpdate("updateDataTest", Arrays.asList(row(1, "u1"), row(2, "u2"), row(8, "u8"))));
		assertEquals(Arrays.asList(1, 2), ids(dao.queryForList("queryDataTest", row(null, "u"))));
		// Only one of the two ids exists, so the delete count is 1 and ids 2 to 5 remain.
		assertEquals(1, dao.batchDelete("deleteDataTest", Arrays.asList(row(1, null), row(8, null))));
		assertEquals(Arrays.asList(2, 3, 4, 5), ids(dao.queryForList("queryDataTest", row(null, null))));
		try {
			// A null list is rejected with error 931101.
			dao.batchInsert("insertDataTest", null);
			fail();
		} catch (AppException e) {
			assertEquals("931101", e.getErrCode());
		}
	}

	@Test
	public void seq() {
		long first = Long.parseLong(dao.getSeq("SEQ_DATA_TEST"));
		// Two calls give consecutive values, returned as strings.
		assertEquals(first + 1, Long.parseLong(dao.getSeq("SEQ_DATA_TEST")));
	}

	@Test
	public void connectionsGoBackToThePool() throws SQLException {
		BasicDataSource a = DataTestContext.bean("dataSourceA");
		dao.queryForList("queryDataTest", row(null, "n"));
		dao.update("updateDataTest", row(1, "n1"));
		// After a query and an update no connection is checked out. A connection taken directly
		// counts as active until it is closed.
		assertEquals(0, a.getNumActive());
		Connection conn = dao.getConnection();
		assertEquals("jdbc:h2:mem:jcf", conn.getMetaData().getURL());
		assertEquals(1, a.getNumActive());
		conn.close();
		assertEquals(0, a.getNumActive());
	}

	@Test
	public void queryAllDbListVisitsEachDatabase() {
		MonitorCom mc = new MonitorCom();
		// The monitor is made its own current entry and put on the session so that the dao records
		// its statements into it.
		mc.setCurrMc(mc);
		SessionContext.setMonitor(mc);
		// Label A gives ids 1 to 5 and label B adds its rows 11 and 12, concatenated in label
		// order. The first recorded sql is the statement name.
		assertEquals(Arrays.asList(1, 2, 3, 4, 5, 11, 12), ids(dao.queryAllDbList("queryDataTest", row(null, null), "A", "B")));
		assertEquals("queryDataTest", mc.getSqls().get(0).getSql());
	}

	@Test
	public void manualTransactionHoldsTheDaoCalls() throws SQLException {
		ManualTransaction mt = new ManualTransaction();
		mt.startTransaction();
		try {
			// The dao insert and the raw SqlChange insert both run in the open transaction and see
			// each other: 5 + 2 = 7.
			dao.insert("insertDataTest", row(9, "n9"));
			new SqlChange().execute("insert into DATA_TEST (ID, NAME) values (10, 'n10')");
			assertEquals(7, dao.queryForList("queryDataTest", row(null, "n")).size());
			try {
				// Starting a second transaction while one is open fails with 920012.
				mt.startTransaction();
				fail();
			} catch (AppException e) {
				assertEquals("920012", e.getErrCode());
			}
			mt.rolbackTransaction();
		} finally {
			mt.endTransaction();
		}
		// After the rollback, only the five setup rows remain.
		assertEquals(5, dao.queryForList("queryDataTest", row(null, "n")).size());
	}

	@Test
	public void manualCommitOnALostConnection() throws SQLException {
		ManualTransaction mt = new ManualTransaction();
		mt.startTransaction();
		try {
			dao.insert("insertDataTest", row(9, "n9"));
			// Closing the session's connection under the transaction makes the commit fail with
			// 930200, and the insert is lost, leaving 5 rows.
			SessionContext.getConnection().close();
			try {
				mt.commitTransaction();
				fail();
			} catch (AppException e) {
				assertEquals("930200", e.getErrCode());
			}
		} finally {
			mt.endTransaction();
		}
		assertEquals(5, dao.queryForList("queryDataTest", row(null, "n")).size());
	}

	@Test
	public void olderDaoInterface() {
		// The older IBaseDao bean reads the same five rows.
		com.ralreno.crmpd.core.dao.IBaseDao old = DataTestContext.bean("baseDaoEFramework");
		assertEquals(5, old.queryForList("queryDataTest", row(null, "n")).size());
	}

	@Test
	public void missingDataSourceLabel() {
		// as BeanMethodAdvice does: the label is set before the session's first database call
		SessionContext.clean();
		SessionContext.setDbLabel("X");
		try {
			dao.queryForList("queryDataTest", row(null, "n"));
			fail();
		} catch (AppException e) {
			// For the unknown label X, the codes down the cause chain are 931401 outermost, then
			// 930300.
			assertEquals(Arrays.asList("931401", "930300"), codes(e));
		}
	}

	@Test
	public void moreThanOneRowForOne() {
		try {
			// A single-row query that matches five rows fails with 931400.
			dao.queryForObject("queryDataTest", row(null, "n"));
			fail();
		} catch (AppException e) {
			assertEquals("931400", e.getErrCode());
		}
	}

	@Test
	public void badSql() {
		try {
			dao.queryForList("queryDataTestBad");
			fail();
		} catch (AppException e) {
			assertEquals("931401", e.getErrCode());
			// The SQLException sits two causes below the AppException.
			assertTrue(e.getCause().getCause() instanceof SQLException);
		}
	}

	static List<Integer> ids(List rows) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Object r : rows) {
			// ID may arrive as any Number type, so intValue normalizes it for comparison with
			// Integer lists.
			ids.add(((Number) ((Map) r).get("ID")).intValue());
		}
		return ids;
	}

	static List<String> codes(Throwable t) {
		List<String> codes = new ArrayList<String>();
		// Walks the whole cause chain and keeps only JCFThrowable codes, outermost first.
		for (; null != t; t = t.getCause()) {
			if (t instanceof JCFThrowable) {
				codes.add(((JCFThrowable) t).getErrCode());
			}
		}
		return codes;
	}
}

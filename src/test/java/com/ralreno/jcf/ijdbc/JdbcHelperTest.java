/*
 * Exercises the ijdbc helpers against the test databases. setUp empties DATA_TEST and inserts IDs
 * 1 to 3 named j1 to j3, so each test starts from the same three rows. The tests check list, page
 * and map results, and procedure output through an H2 alias backed by the static echo method. They
 * also cover a query on a second data source and the sample's saveLog. The rest check the error
 * codes raised for too many rows, bad SQL, a row-count shortfall and a commit on a closed
 * connection.
 */
package com.ralreno.jcf.ijdbc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralreno.crmpd.sample.TestMain;
import com.ralreno.jcf.core.dao.DataTestContext;
import com.ralreno.jcf.core.exception.DataAccessException;
import com.ralreno.jcf.ijdbc.page.PageVo;
import com.ralreno.jcf.ijdbc.sql.OutputParameter;
import com.ralreno.jcf.ijdbc.sql.SqlParameter;
import com.ralreno.jcf.ijdbc.util.DataSourceUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.h2.tools.SimpleResultSet;
import org.junit.Before;
import org.junit.Test;

/**
 * SqlChange, SqlFind and SqlProcedure on the DBCP pool that DataSourceUtils builds from
 * ijdbc.properties (database A).
 */
public class JdbcHelperTest {

	@Before
	public void setUp() {
		DataTestContext.start();
		SqlChange chg = new SqlChange();
		chg.execute("delete from DATA_TEST");
		for (int i = 1; i <= 3; i++) {
			// Called before each pass so the insert is bound with only this pass's ID and NAME.
			chg.reset();
			chg.addParam(new SqlParameter("ID", Types.INTEGER, i));
			chg.addParam(new SqlParameter("NAME", Types.VARCHAR, "j" + i));
			// Each insert must report exactly one affected row.
			assertEquals(1, chg.execute("insert into DATA_TEST (ID, NAME) values (?, ?)"));
		}
	}

	@Test
	public void findListAndPage() throws SQLException {
		SqlFind sf = new SqlFind();
		sf.addParam(new SqlParameter(Types.VARCHAR, "j%"));
		List rows = sf.findList("select ID, NAME from DATA_TEST where NAME like ? order by ID");
		assertEquals(3, rows.size());
		// Rows come back as String arrays in column order, so the second row is {"2", "j2"} even
		// though ID is an integer column.
		assertArrayEquals(new String[] { "2", "j2" }, (String[]) rows.get(1));
		// The assertions show that 2 and 3 select rows 2 to 3 of the 3 matches: count is the total
		// of 3, the list holds 2 rows, and its second entry is ID 3.
		PageVo page = sf.findPage("select ID, NAME from DATA_TEST where NAME like ? order by ID", 2, 3);
		assertEquals(3, page.getCount());
		assertEquals(2, page.getList().size());
		assertArrayEquals(new String[] { "3", "j3" }, (String[]) page.getList().get(1));
		// With map elements on, the same page yields Maps keyed by column name instead of arrays.
		sf.setListElementAsMap(true);
		page = sf.findPage("select ID, NAME from DATA_TEST where NAME like ? order by ID", 2, 3);
		assertEquals(3, page.getCount());
		assertEquals("j3", ((Map) page.getList().get(1)).get("NAME"));
	}

	@Test
	public void procedureOutParameter() throws SQLException {
		// Registers DATA_ECHO as an H2 function backed by the static echo below; IF NOT EXISTS
		// lets it run again against the same in-memory database.
		new SqlChange().execute("CREATE ALIAS IF NOT EXISTS DATA_ECHO FOR 'com.ralreno.jcf.ijdbc.JdbcHelperTest.echo'");
		SqlProcedure sp = new SqlProcedure();
		sp.addParam(new SqlParameter("NAME", Types.VARCHAR, "j1"));
		sp.addParam(new SqlParameter("AT", 347865008, "20240102 03:04:05"));
		// The output parameter is third, matching the third column that echo returns.
		sp.addParam(new OutputParameter("OUT", Types.VARCHAR));
		// The expected text is the name, '@' and the Timestamp's toString, which shows the text
		// 20240102 03:04:05 reached echo as a Timestamp.
		assertEquals("j1@2024-01-02 03:04:05.0", sp.getProcedureOutObj("DATA_ECHO"));
		// without parameters: H2 calls its own functions without parentheses only
		sp.reset();
		assertTrue(sp.getProcedureOutMap("SYSDATE").isEmpty());
	}

	@Test
	public void findOnTheDataSourceSet() {
		// The expected 11, not 1, shows the query ran on dataSourceB rather than on the default
		// source that setUp filled.
		assertEquals("11", new SqlFind((DataSource) DataTestContext.bean("dataSourceB")).findString("select min(ID) from DATA_TEST"));
	}

	/** DATA_ECHO: its third column answers the third (OUT) parameter */
	public static ResultSet echo(String name, Timestamp at, String out) {
		// Builds a one-row result whose OUT column joins the two inputs as NAME@AT.
		SimpleResultSet rs = new SimpleResultSet();
		rs.addColumn("NAME", Types.VARCHAR, 32, 0);
		rs.addColumn("AT", Types.TIMESTAMP, 32, 0);
		rs.addColumn("OUT", Types.VARCHAR, 64, 0);
		rs.addRow(name, at, name + "@" + at);
		return rs;
	}

	@Test
	public void sampleSaveLogInOneTransaction() {
		// Clears the table first so the count below covers only what saveLog writes.
		new SqlChange().execute("delete from PD_PROD_DICT_TMP");
		TestMain.saveLog();
		List rows = new SqlFind().findList("select PROD_ID from PD_PROD_DICT_TMP order by PROD_ID");
		assertEquals(2, rows.size());
		// In PROD_ID order the second row must be 222.
		assertArrayEquals(new String[] { "222" }, (String[]) rows.get(1));
	}

	@Test
	public void moreThanOneRowForOne() {
		try {
			// All three rows match, so findRow must fail with 930204.
			new SqlFind().findRow("select ID from DATA_TEST");
			fail();
		} catch (DataAccessException e) {
			assertEquals("930204", e.getErrCode());
		}
	}

	@Test
	public void badSqlAndRollback() throws SQLException {
		try {
			new SqlChange().execute("delete from NO_SUCH_TABLE");
			fail();
		} catch (DataAccessException e) {
			assertEquals("930202", e.getErrCode());
		}
		SqlChange chg = new SqlChange();
		chg.addParam(new SqlParameter(Types.INTEGER, 1));
		// Only one row matches ID 1 but at least two are demanded, so execute must fail.
		chg.setMinEffectiveRows(2);
		try {
			chg.execute("delete from DATA_TEST where ID = ?");
			fail();
		} catch (DataAccessException e) {
			assertEquals("930202", e.getErrCode());
		}
		// Still three rows, so the failed delete of ID 1 left nothing removed.
		assertEquals(3, new SqlFind().findList("select ID from DATA_TEST").size());
		// a commit on a lost connection
		Connection lost = DataSourceUtils.getConnection();
		// Closing the connection first makes commit fail, which must surface as 930200.
		lost.close();
		try {
			DataSourceUtils.commit(lost);
			fail();
		} catch (DataAccessException e) {
			assertEquals("930200", e.getErrCode());
		}
	}
}

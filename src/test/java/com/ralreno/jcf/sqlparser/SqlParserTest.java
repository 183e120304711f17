/*
 * Checks that SqlParser turns single-quoted literals into ? placeholders and collects them with
 * their quotes. Double-quoted names and text after -- stay as written, and an unterminated literal
 * must throw IllegalArgumentException.
 */
package com.ralreno.jcf.sqlparser;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.util.Arrays;

import org.junit.Test;

public class SqlParserTest {

	@Test
	public void quotedLiteralsBecomeParameters() throws Exception {
		SqlParser sp = new SqlParser(new StringReader("select * from T where A = 'x' and \"B'\" = 'it''s' -- 'c'\n order by 1"));
		assertEquals("select * from T where A = ? and \"B'\" = ? -- 'c'\n order by 1", sp.compilationSql());
		assertEquals(Arrays.asList("'x'", "'it''s'"), sp.getParam());
	}

	@Test(expected = IllegalArgumentException.class)
	public void unterminatedLiteralFails() throws Exception {
		new SqlParser(new StringReader("select * from T where A = 'x")).compilationSql();
	}
}

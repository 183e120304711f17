/*
 * Two console experiments: main prints a substring, and saveLog runs two inserts and a select on
 * one connection as a single transaction.
 */
package com.ralreno.crmpd.sample;

import com.ralreno.jcf.core.datasource.DataSourceHelper;
import com.ralreno.jcf.ijdbc.SqlChange;
import com.ralreno.jcf.ijdbc.SqlFind;
import com.ralreno.jcf.ijdbc.util.DataSourceUtils;

import java.sql.Connection;
import java.util.List;

public class TestMain {

	public static void main(String[] args) throws  Exception{
		// Prints the first eight characters, "10000000".
		System.out.println("10000000000".substring(0,8));
	}
	public static void saveLog(){
		int row = 0;
		Connection conn = null;
		try {
			conn = DataSourceUtils.getConnection();
			// With auto-commit off, both inserts and the select share one transaction, so
			// list.size() counts the two new rows along with any rows already there.
			conn.setAutoCommit(false);
			
			
			SqlChange chg = new SqlChange();
			SqlFind sf = new SqlFind();						
			String sql1 = "insert into PD_PROD_DICT_TMP(PROD_ID) VALUES('111')";
			System.out.println("sql1>>>>>>>>>>>>>>>"+sql1);
			row = chg.execute(conn, sql1);
			System.out.println("row1>>>>>>>>>>>>>>>"+row);
			String sql2 = "insert into PD_PROD_DICT_TMP(PROD_ID) VALUES('222')";
			System.out.println("sql2>>>>>>>>>>>>>>>"+sql2);
			row = chg.execute(conn, sql2);
			System.out.println("row2>>>>>>>>>>>>>>>"+row);
			String sql3 = "SELECT PROD_ID FROM PD_PROD_DICT_TMP";
			List list=sf.findList(conn,sql3);
			System.out.println("list>>>>>>>>>>>>>>>"+list.size());
				
			DataSourceHelper.commit(conn);
		} catch (Exception e) {
			// A failure at any step undoes both inserts; finally closes the connection on either
			// path.
			DataSourceHelper.rollback(conn);
			System.out.println("---------记录日志异常！--------------");
			e.printStackTrace();
		}finally{
			DataSourceHelper.closeConnection(conn);
		}
	}
}

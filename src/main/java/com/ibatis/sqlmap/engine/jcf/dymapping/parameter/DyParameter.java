/*
 * Collects column assignments and where conditions for one table, turns them into SQL fragments
 * plus positional values and parameter mappings, and then builds insert, select, update or delete
 * text around them. Callers add entries with addSets and addWhere, set the TableInfo, then call
 * init, which presses each stored ICol into the parsed lists; genSql and the two getters read only
 * those parsed lists. Values and mappings are ordered set entries first, then where entries,
 * matching the placeholder order of an update.
 */
package com.ibatis.sqlmap.engine.jcf.dymapping.parameter;

import com.ibatis.sqlmap.engine.jcf.dymapping.table.ColInfo;
import com.ibatis.sqlmap.engine.jcf.dymapping.table.TableInfo;
import com.ibatis.sqlmap.engine.mapping.parameter.ParameterMapping;
import com.ibatis.sqlmap.engine.mapping.statement.StatementType;
import com.ralreno.jcf.core.exception.AppException;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理动态参数列表
 */
public class DyParameter implements IDyParameter {
	/**
	 * Must be set before init, since every ICol resolves its column against it and the generators
	 * read the table name from it.
	 */
	protected TableInfo tableInfo;
	// 暂存where
	protected List<ICol> srcWhere = new ArrayList<ICol>();
	// 解析后的值
	protected List<String> where = null;
	protected List<Object> whereParas = null;
	protected List<ParameterMapping> wherePM = null;

	// 暂存set参数
	protected List<ICol> srcSets = new ArrayList<ICol>();
	// 解析后的值
	protected List<String> sets = null;
	protected List<Object> setsParas = null;
	protected List<ParameterMapping> setsPM = null;
	protected String orderBy = "";
	
	protected String selectCol = "";//select的字段列表 为空时查询所有字段

	public void addWhere(String colName,Object para){
		addWhere(colName, "=", para);
	}

	public void addWhere(String colName, String opType, Object para) {
		WhereSimpleCol wsc = new WhereSimpleCol();
		wsc.setColName(colName);
		wsc.setOpType(opType);
		wsc.setPara(para);
		this.srcWhere.add(wsc);
	}

	private void pressSets() {
		// The sets == null guard makes a second init a no-op; with no set entries the lists stay
		// null and later readers treat null as empty.
		if (this.srcSets.size() > 0 && this.sets == null) {
			sets = new ArrayList<String>();
			setsParas = new ArrayList<Object>();
			setsPM = new ArrayList<ParameterMapping>();
			for (int i = 0; i < this.srcSets.size(); i++) {
				this.srcSets.get(i).press(sets, setsParas, setsPM, tableInfo);
			}
		}
	}

	private void pressWhere() {
		if (this.srcWhere.size() > 0 && this.where == null) {
			where = new ArrayList<String>();
			whereParas = new ArrayList<Object>();
			wherePM = new ArrayList<ParameterMapping>();
			for (int i = 0; i < srcWhere.size(); i++) {
				srcWhere.get(i).press(this.where, this.whereParas, this.wherePM, tableInfo);
			}
		}
	}

	public void init() {
		pressSets();
		pressWhere();
	}

	// /////////////public Method
	public void addSets(String colName, Object para) {
		SetCol sc = new SetCol();
		sc.setColName(colName);
		sc.setPara(para);
		this.srcSets.add(sc);
	}

	public void setOrderBy(String ob) {
		this.orderBy = ob;
	}

	public List<ParameterMapping> getParameterMappings() {
		List<ParameterMapping> pmList = new ArrayList<ParameterMapping>();
		if (this.setsPM != null)
			pmList.addAll(this.setsPM);
		if (this.wherePM != null)
			pmList.addAll(this.wherePM);
		return pmList;
	}

	public Object[] getParameterObjectValues() {
		int setsSize = 0;
		int whereSize = 0;
		if (this.setsParas != null)
			setsSize = this.setsParas.size();
		if (this.whereParas != null)
			whereSize = this.whereParas.size();

		// Example: set values ["bob", 30] and where values [7] give ["bob", 30, 7], the same order
		// as the mappings from getParameterMappings.
		Object[] rtn = new Object[setsSize + whereSize];
		for (int i = 0; i < setsSize; i++)
			rtn[i] = this.setsParas.get(i);
		for (int i = 0; i < whereSize; i++)
			rtn[setsSize + i] = this.whereParas.get(i);
		return rtn;
	}

	public TableInfo getTableInfo() {
		return tableInfo;
	}

	public void setTableInfo(TableInfo tableInfo) {
		this.tableInfo = tableInfo;
	}

	public String getSelectCol() {
		return selectCol;
	}

	public void setSelectCol(String selectCol) {
		this.selectCol = selectCol;
	}

	public String getOrderBy() {
		return this.orderBy;
	}

	/**
	 * Statement types other than the four handled yield an empty string.
	 */
	public String genSql(StatementType st) {
		if (StatementType.INSERT == st) {
			return this.genInsertSql();
		} else if (StatementType.SELECT == st) {
			return this.genSelectSql();
		} else if (StatementType.UPDATE == st) {
			return this.genUpdateSql();
		} else if (StatementType.DELETE == st) {
			return this.genDeleteSql();
		}
		return "";
	}

	private String genInsertSql() {
		// Insert needs at least one set column, so an empty or unparsed set list raises
		// AppException naming the table.
		if (this.sets == null || this.sets.size() < 1)
			throw new AppException("insert table " + this.tableInfo.getTableName() + " no col,call addSets method add col");
		StringBuilder sb = new StringBuilder();
		sb.append("insert into ").append(this.tableInfo.getTableName()).append(" (");
		StringBuilder csb = new StringBuilder();
		StringBuilder vsb = new StringBuilder();
		for (int i = 0; i < this.sets.size(); i++) {
			csb.append(",").append(this.sets.get(i));
			vsb.append(",").append("?");
		}
		String cStr = csb.toString();
		String vStr = vsb.toString();
		// Each column and ? carries a leading comma that substring(1) strips; sets [name, age]
		// give insert into T (name,age) values (?,?).
		sb.append(cStr.substring(1)).append(") values (").append(vStr.substring(1)).append(")");
		return sb.toString();
	}

	private String genUpdateSql() {
		StringBuilder sb = new StringBuilder();
		sb.append("update ").append(this.tableInfo.getTableName());

		// Without set entries no set clause is written at all.
		if (this.sets != null && this.sets.size() > 0) {
			StringBuilder ssb = new StringBuilder();
			for (int i = 0; i < this.sets.size(); i++) {
				ssb.append(",").append(this.sets.get(i)).append("=?");
			}

			String sStr = ssb.toString();
			sb.append(" set ").append(sStr.substring(1));
		}

		if (this.where != null && this.where.size() > 0) {
			StringBuilder wsb = new StringBuilder();
			for (int i = 0; i < this.where.size(); i++) {
				wsb.append(" and").append(this.where.get(i));
			}
			String wStr = wsb.toString();
			// substring(4) removes only the first " and" separator, leaving the remaining
			// fragments joined by and in insertion order.
			sb.append(" where ").append(wStr.substring(4));
		}

		return sb.toString();
	}

	private String genDeleteSql() {
		StringBuilder sb = new StringBuilder();
		sb.append("delete from ").append(this.tableInfo.getTableName());
		// With no where entries the statement deletes every row of the table.
		if (this.where != null && this.where.size() > 0) {
			StringBuilder wsb = new StringBuilder();
			for (int i = 0; i < this.where.size(); i++) {
				wsb.append(" and").append(this.where.get(i));
			}
			String wStr = wsb.toString();
			sb.append(" where ").append(wStr.substring(4));
		}
		return sb.toString();
	}

	private String genSelectSql() {
		StringBuilder sb = new StringBuilder();
		sb.append("select ");
		// A non-empty selectCol is inserted verbatim; otherwise every column name from TableInfo
		// is listed in its stored order.
		if (this.selectCol != null && !this.selectCol.equals("")) {
			sb.append(this.selectCol);
		} else {
			StringBuilder csb = new StringBuilder();
			List<ColInfo> cols = this.tableInfo.getCol();
			for (int i = 0; i < cols.size(); i++) {
				csb.append(",").append(cols.get(i).getColName());
			}
			String cStr = csb.toString();
			sb.append(cStr.substring(1));
		}

		sb.append(" from ").append(this.tableInfo.getTableName());

		if (where != null && where.size() > 0) {
			StringBuilder wsb = new StringBuilder();
			for (int i = 0; i < where.size(); i++) {
				// Here the separator is " and ", five characters, so substring(4) leaves one
				// leading space before the first fragment.
				wsb.append(" and ").append(where.get(i));
			}
			String wStr = wsb.toString();
			sb.append(" where ").append(wStr.substring(4));
		}

		if (this.orderBy != null && !"".equals(this.orderBy)) {
			// The order-by text is appended verbatim, without placeholders.
			sb.append(" order by ").append(this.orderBy);
		}
		return sb.toString();
	}
}

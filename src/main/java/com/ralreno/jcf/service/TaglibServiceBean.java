/*
 * Maps each TaglibDTO request onto IBaseDao calls keyed by the DTO's statement id and wraps the
 * DAO result in rtn. Most operations pick an overload by whether para is null, and insert and
 * update switch to batch calls for a List para. getCodeData instead builds its own SELECT on a DAO
 * connection and returns a value-to-text map. setBaseDao must be called first.
 */
package com.ralreno.jcf.service;

import com.ralreno.jcf.JCFConstants;
import com.ralreno.jcf.core.dao.IBaseDao;
import com.ralreno.jcf.ijdbc.SqlFind;
import com.ralreno.jcf.ijdbc.sql.SqlParameter;
import com.ralreno.jcf.ijdbc.util.DataSourceUtils;
import com.ralreno.jcf.sqlparser.SqlParser;

import java.io.StringReader;
import java.sql.Connection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 访问数据库公用类
 *
 */
public class TaglibServiceBean implements ITaglibServiceBean {
	private Log log = LogFactory.getLog(TaglibServiceBean.class);
	private IBaseDao baseDao;

	public void setBaseDao(IBaseDao baseDao) {
		this.baseDao = baseDao;
	}

	public TaglibRtnDTO queryForList(TaglibDTO dto) {
		TaglibRtnDTO trd = new TaglibRtnDTO();
		Object result = null;
		// A null para selects the DAO overload without parameters, so the statement runs unbound.
		if (dto.getPara() == null)
			result = baseDao.queryForList(dto.getId());
		else
			result = baseDao.queryForList(dto.getId(), dto.getPara());
		trd.setRtn(result);

		return trd;
	}

	public TaglibRtnDTO queryForPagingList(TaglibDTO dto) {
		TaglibRtnDTO trd = new TaglibRtnDTO();
		Object result = null;

		// paging must deserialize as an int[]: {3} means page 3 with JCFConstants.PAGE_SIZE rows,
		// {3, 20} means page 3 with 20 rows, and any other length, including empty, throws
		// RuntimeException.
		int[] paginPara = (int[]) dto.getPaging();
		if (paginPara.length == 1) {
			// 只给出页码时每页默认15条
			result = dto.getPara() == null ? baseDao.queryForPagingList(dto.getId(), paginPara[0],
					JCFConstants.PAGE_SIZE) : baseDao.queryForPagingList(dto.getId(), dto.getPara(),
					paginPara[0], JCFConstants.PAGE_SIZE);
		} else if (paginPara.length == 2) {
			result = dto.getPara() == null ? baseDao.queryForPagingList(dto.getId(), dto.getPara(), paginPara[0],
					paginPara[1]) : baseDao.queryForPagingList(dto.getId(), dto.getPara(), paginPara[0], paginPara[1]);
		} else
			throw new RuntimeException("\u5206\u9875\u53c2\u6570\u4e0d\u6b63\u786e");

		trd.setRtn(result);
		return trd;
	}

	public TaglibRtnDTO queryForObject(TaglibDTO dto) {
		TaglibRtnDTO trd = new TaglibRtnDTO();
		Object result = null;
		if (dto.getPara() == null)
			result = baseDao.queryForObject(dto.getId());
		else
			result = baseDao.queryForObject(dto.getId(), dto.getPara());

		trd.setRtn(result);

		return trd;
	}

	public TaglibRtnDTO insert(TaglibDTO dto) {
		TaglibRtnDTO trd = new TaglibRtnDTO();
		Object rtn = null;
		// A List para is handed to batchInsert as a whole, while any other non-null value is one
		// row of parameters. rtn is whatever the DAO call returned.
		if (dto.getPara() == null)
			rtn = baseDao.insert(dto.getId());
		else if (List.class.isAssignableFrom(dto.getPara().getClass()))
			rtn = baseDao.batchInsert(dto.getId(), (List) dto.getPara());
		else
			rtn = baseDao.insert(dto.getId(), dto.getPara());

		trd.setRtn(rtn);
		return trd;
	}

	public TaglibRtnDTO delete(TaglibDTO dto) {
		TaglibRtnDTO trd = new TaglibRtnDTO();
		int i = 0;
		if (dto.getPara() == null)
			i = baseDao.delete(dto.getId());
		else
			i = baseDao.delete(dto.getId(), dto.getPara());

		trd.setRtn(new Integer(i));
		return trd;
	}

	public TaglibRtnDTO update(TaglibDTO dto) {
		TaglibRtnDTO trd = new TaglibRtnDTO();
		Object rtn = null;
		// Single updates box their int count, while a List para goes to batchUpdate and its result
		// is stored unconverted.
		if (dto.getPara() == null)
			rtn = new Integer(baseDao.update(dto.getId()));
		else if (List.class.isAssignableFrom(dto.getPara().getClass()))
			rtn = baseDao.batchUpdate(dto.getId(), (List) dto.getPara());
		else
			rtn = new Integer(baseDao.update(dto.getId(), dto.getPara()));

		trd.setRtn(rtn);
		return trd;
	}

	/**
	 * 同时执行多个sql
	 *
	 * @param dto
	 *            批量执行的sql集合, dto中ids和types 长度和para强制相等(如果无参数传null)参数 例如： String[]
	 *            ids = {"SJ00001_I_saveDetailHeadR", "SJ00001_I_saveSubjDataR"}; String[] types =
	 *            {"insert", "insert"}; List para = new ArrayList(); para.add(head); para.add(list);
	 */
	@SuppressWarnings("unchecked")
	public TaglibRtnDTO updates(TaglibDTO dto) {
		TaglibRtnDTO trd = new TaglibRtnDTO();

		// Step i uses ids[i], types[i] and para element i, so types and the para list need at
		// least ids.length entries. Otherwise an index error stops the loop after the earlier
		// steps have run.
		String[] ids = dto.getIds();
		String[] types = dto.getTypes();
		List params = (List) dto.getPara();

		int size = ids.length;

		for (int i = 0; i < size; i++) {
			String type = types[i];
			Object param = params.get(i);
			String id = ids[i];
			// Type names match case-sensitively; anything other than insert, update, delete or
			// batchinsert is skipped without error.
			if (type.equals("insert")) {
				if (param == null)
					baseDao.insert(id);
				else
					baseDao.insert(id, param);
			} else if (type.equals("update")) {
				if (param == null)
					baseDao.update(id);
				else
					baseDao.update(id, param);
			} else if (type.equals("delete")) {
				if (param == null)
					baseDao.delete(id);
				else
					baseDao.delete(id, param);
			} else if (type.equals("batchinsert")) {
				baseDao.batchInsert(id, (List) param);
			}

		}

		// DAO results are discarded, so rtn stays null and the reply only signals that no
		// exception occurred.
		return trd;
	}

	/**
	 * 加载有键值对的代码表
	 */
	public TaglibRtnDTO getCodeData(CodeNameDTO cnd) {
		TaglibRtnDTO trd = new TaglibRtnDTO();

		String table = cnd.getTable();
		String where = cnd.getWhere();
		// valueField and textField are 1-based column positions in the select * result, not column
		// names.
		int valueField = cnd.getValueField();
		int textField = cnd.getTextField();

		if (log.isDebugEnabled())
			log.debug("load table " + table + ",valueField=" + valueField + ",textField=" + textField + " where " + where);

		Connection conn = null;

		Map map = new LinkedHashMap();
		StringBuffer sql = new StringBuffer();
		try {
			conn = baseDao.getConnection();
			sql.append("select * from ").append(table);
			if (where != null && !"".equals(where)) {
				sql.append(" where ").append(where);
			}
			// An integer after ORDER BY sorts by that column position, so valueField 1 gives
			// "order by 1 asc".
			sql.append(" order by ").append(valueField).append(" asc ");
			SqlFind sf = new SqlFind();
			String strSql = "";
			if (where != null && !"".equals(where)) {
				// Literals in the where clause are turned into bind parameters; each captured
				// literal has its single quotes removed and is bound with the fixed type code
				// below.
				try {
					// where中的字面量转为绑定参数
					StringReader sr = new StringReader(sql.toString());
					SqlParser sp = new SqlParser(sr);
					strSql = sp.compilationSql();
					List para = sp.getParam();
					for (int i = 0; i < para.size(); i++) {
						String tmpStr = (String) para.get(i);
						sf.addParam(new SqlParameter(347865007, tmpStr.replaceAll("\'", "")));
					}

				} catch (Exception e) {
					strSql = sql.toString();
					log.warn("Sql Parser error:sql=" + strSql);
					e.printStackTrace();
				}
			} else {
				strSql = sql.toString();
			}
			List l = sf.findList(conn, strSql);
			String[] arr = null;
			for (int i = 0; i < l.size(); i++) {
				arr = (String[]) l.get(i);
				// Example: valueField 1, textField 2 and rows {"01","Male"}, {"02","Female"} give
				// {01=Male, 02=Female}; a repeated key keeps its first position but takes the
				// later text.
				map.put(arr[valueField - 1], arr[textField - 1]);
			}

		} finally {
			// Runs whenever the try block exits, on success or failure, so the connection taken
			// above is handed back.
			DataSourceUtils.closeConnection(conn);
		}

		trd.setRtn(map);

		return trd;
	}

	/**
	 * 获取序列
	 */
	public TaglibRtnDTO queryForSeq(TaglibDTO dto) {
		TaglibRtnDTO trd = new TaglibRtnDTO();
		String id = dto.getId();
		trd.setRtn(baseDao.getSeq(id));
		return trd;
	}

}

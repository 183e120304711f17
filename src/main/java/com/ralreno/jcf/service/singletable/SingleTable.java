/*
 * Runs single-table insert, update, delete and select by turning a TableDTO into a DyParameter and
 * passing it to the injected IBaseDao, under a statement id that StatementFactory builds from the
 * table name. Set entries become addSets pairs, and where entries become addWhere triples with
 * their operator. Failures are returned as codes, not thrown: a null table or an empty set list
 * gives a fixed error DTO, and any exception is logged and converted by ErrorCode.press.
 * setBaseDao must be called before any operation.
 */
package com.ralreno.jcf.service.singletable;

import com.ibatis.sqlmap.engine.jcf.dymapping.parameter.DyParameter;
import com.ibatis.sqlmap.engine.jcf.dymapping.statement.StatementFactory;
import com.ralreno.jcf.core.ErrorCode;
import com.ralreno.jcf.core.dao.IBaseDao;
import com.ralreno.jcf.service.ComManager;
import com.ralreno.jcf.service.DTO;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SingleTable implements ISingleTable {
	/**
	 * Entries are logged under the ComManager logger name, not this class's.
	 */
	private static final Log LOG = LogFactory.getLog(ComManager.class);

	private IBaseDao baseDao;

	public void setBaseDao(final IBaseDao baseDao) {
		this.baseDao = baseDao;
	}

	public DTO insert(TableDTO table) {
		if (table == null) {
			LOG.error("TableDTO is null");
			return ErrorCode.newDTO("930100");
		}
		List<ColDTO> cols = table.getSet();
		// Insert needs at least one column, so a null or empty set list returns code 930102 before
		// any parameter is built.
		if (cols == null || cols.size() < 1) {
			LOG.error("table col is null");
			return ErrorCode.newDTO("930102");
		}
		try {
			DyParameter dp = new DyParameter();
			// Set entries are added in list order, and their opType is ignored here.
			for (int i = 0; i < cols.size(); i++) {
				dp.addSets(cols.get(i).getColName(), cols.get(i).getParam());
			}
			baseDao.insert(StatementFactory.genDyInsertSqlId(table
					.getTableName()), dp);
			return ErrorCode.newDTO("000000");
		} catch (Exception e) {
			LOG.error("insert error:" + e.getMessage(), e);
			return ErrorCode.press(e);
		}
	}

	public DTO update(TableDTO table) {
		if (table == null) {
			LOG.error("TableDTO is null");
			return ErrorCode.newDTO("930100");
		}
		List<ColDTO> cols = table.getSet();
		if (cols == null || cols.size() < 1) {
			LOG.error("table col is null");
			return ErrorCode.newDTO("930102");
		}
		try {
			DyParameter dp = new DyParameter();
			for (int i = 0; i < cols.size(); i++) {
				dp.addSets(cols.get(i).getColName(), cols.get(i).getParam());
			}
			// Where entries are optional: a null list adds no conditions, so the update is built
			// from the set pairs alone.
			List<ColDTO> where = table.getWhere();
			if (where != null) {
				for (int i = 0; i < where.size(); i++) {
					dp.addWhere(where.get(i).getColName(), where.get(i)
							.getOpType(), where.get(i).getParam());
				}
			}
			baseDao.update(StatementFactory.genDyUpdateSqlId(table
					.getTableName()), dp);
			return ErrorCode.newDTO("000000");
		} catch (Exception e) {
			LOG.error("update error:" + e.getMessage(), e);
			return ErrorCode.press(e);
		}
	}

	public DTO delete(TableDTO table) {
		if (table == null) {
			LOG.error("TableDTO is null");
			return ErrorCode.newDTO("930100");
		}
		try {
			DyParameter dp = new DyParameter();
			List<ColDTO> where = table.getWhere();
			// Delete does not look at the set list, and a null or empty where list adds no
			// conditions to dp.
			if (where != null) {
				for (int i = 0; i < where.size(); i++) {
					dp.addWhere(where.get(i).getColName(), where.get(i)
							.getOpType(), where.get(i).getParam());
				}
			}
			baseDao.delete(StatementFactory
					.genDyDeleteSqlId(table.getTableName()), dp);
			return ErrorCode.newDTO("000000");
		} catch (Exception e) {
			LOG.error("update error:" + e.getMessage(), e);
			return ErrorCode.press(e);
		}
	}

	public SelectDTO select(TableDTO table) {
		if (table == null) {
			LOG.error("TableDTO is null");
			// The error DTO's code and message are copied onto a new SelectDTO so that select
			// keeps its return type on failure.
			SelectDTO sdto = new SelectDTO();
			DTO d = ErrorCode.newDTO("930100");
			sdto.setRtnCode(d.getRtnCode());
			sdto.setRtnMsg(d.getRtnMsg());
			return sdto;
		}
		try {
			DyParameter dp = new DyParameter();
			List<ColDTO> where = table.getWhere();
			if (where != null) {
				for (int i = 0; i < where.size(); i++) {
					dp.addWhere(where.get(i).getColName(), where.get(i)
							.getOpType(), where.get(i).getParam());
				}
			}
			List data = this.baseDao.queryForList(StatementFactory
					.genDySelectSqlId(table.getTableName()), dp);
			// On success only the row list from queryForList is set on the result.
			SelectDTO dto = new SelectDTO();
			dto.setData(data);
			return dto;
		} catch (Exception e) {
			LOG.error("update error:" + e.getMessage(), e);
			DTO d = ErrorCode.press(e);
			SelectDTO sdto = new SelectDTO();
			sdto.setRtnCode(d.getRtnCode());
			sdto.setRtnMsg(d.getRtnMsg());
			return sdto;
		}
	}

}

/*
 * Web-service facade that takes a serialized request string and turns it into a TaglibDTO, or a
 * CodeNameDTO for code tables, through SerialFactory. It then records the database label in
 * SessionContext, hands the object to the injected ITaglibServiceBean, and serializes the
 * resulting TaglibRtnDTO back to a string. Every operation follows these same steps. Failures
 * caught inside the try are mapped by ErrorCode.press into a return code and message on the reply.
 * setTaglibSvc must be called before any operation.
 */
package com.ralreno.jcf.service;

import com.ralreno.jcf.core.ErrorCode;
import com.ralreno.jcf.core.SessionContext;
import com.ralreno.jcf.core.io.SerialFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 访问数据库公用类
 *
 */
public class ComManager implements IComManager {
	private Log log = LogFactory.getLog(TaglibServiceBean.class);
	/**
	 * Target of every delegated call; if it was never set, the resulting NullPointerException is
	 * caught and reported like any other failure.
	 */
	private ITaglibServiceBean taglibSvc;

	public void setTaglibSvc(ITaglibServiceBean taglibSvc) {
		this.taglibSvc = taglibSvc;
	}

	/**
	 * Returns the serialized TaglibRtnDTO whose rtn holds whatever list the service bean produced
	 * for the DTO's id and optional parameters.
	 */
	public String queryForList(String request) {
		TaglibRtnDTO trd = new TaglibRtnDTO();

		try {
			TaglibDTO dto = SerialFactory.getInstance().Deserializate(request, TaglibDTO.class);
			// 分页标签情况下，前台请求需要记录当前数据库labelId传到后台
			String dbString = dto.getDbName();
			// Only the last character of dbName becomes the label: "db2" gives "2", and "db12"
			// also gives "2". A null or empty dbName leaves the label untouched by this call.
			if (dbString != null && dbString.length() > 0)
				SessionContext.setDbLabel(dbString.substring(dbString.length() - 1));
			// If this call throws, trd is still the fresh instance created above, so the error
			// reply carries no rtn payload.
			trd = taglibSvc.queryForList(dto);

			return SerialFactory.getInstance().Serializate(trd);
		} catch (Exception e) {
			e.printStackTrace();
			// ErrorCode.press turns the exception into a DTO; only its code and message are copied
			// onto trd.
			DTO d = ErrorCode.press(e);
			trd.setRtnCode(d.getRtnCode());
			trd.setRtnMsg(d.getRtnMsg());
		}
		// Reached only after a caught failure; the successful path returns inside the try.
		return SerialFactory.getInstance().Serializate(trd);
	}

	/**
	 * Same flow as queryForList; the paging values inside the DTO are interpreted by the service
	 * bean, not here.
	 */
	public String queryForPagingList(String request) {
		TaglibRtnDTO trd = new TaglibRtnDTO();
		try {
			TaglibDTO dto = SerialFactory.getInstance().Deserializate(request, TaglibDTO.class);
			// 分页标签情况下，前台请求需要记录当前数据库labelId传到后台
			String dbString = dto.getDbName();
			if (dbString != null && dbString.length() > 0)
				SessionContext.setDbLabel(dbString.substring(dbString.length() - 1));
			trd = taglibSvc.queryForPagingList(dto);

			return SerialFactory.getInstance().Serializate(trd);
		} catch (Exception e) {
			e.printStackTrace();
			DTO d = ErrorCode.press(e);
			trd.setRtnCode(d.getRtnCode());
			trd.setRtnMsg(d.getRtnMsg());
		}
		return SerialFactory.getInstance().Serializate(trd);

	}

	/**
	 * 用来调用get单条记录
	 */
	public String queryForObject(String request) {
		// rtn carries whatever single object the service bean's queryForObject returned.
		TaglibRtnDTO trd = new TaglibRtnDTO();
		try {
			TaglibDTO dto = SerialFactory.getInstance().Deserializate(request, TaglibDTO.class);
			// 分页标签情况下，前台请求需要记录当前数据库labelId传到后台
			String dbString = dto.getDbName();
			if (dbString != null && dbString.length() > 0)
				SessionContext.setDbLabel(dbString.substring(dbString.length() - 1));
			trd = taglibSvc.queryForObject(dto);

			return SerialFactory.getInstance().Serializate(trd);

		} catch (Exception e) {
			e.printStackTrace();
			DTO d = ErrorCode.press(e);
			trd.setRtnCode(d.getRtnCode());
			trd.setRtnMsg(d.getRtnMsg());
		}
		return SerialFactory.getInstance().Serializate(trd);
	}

	/**
	 * A List para in the request makes TaglibServiceBean take its batch path; the DTO is passed on
	 * as deserialized.
	 */
	public String insert(String request) {
		TaglibRtnDTO trd = new TaglibRtnDTO();
		try {
			TaglibDTO dto = SerialFactory.getInstance().Deserializate(request, TaglibDTO.class);
			// 分页标签情况下，前台请求需要记录当前数据库labelId传到后台
			String dbString = dto.getDbName();
			if (dbString != null && dbString.length() > 0)
				SessionContext.setDbLabel(dbString.substring(dbString.length() - 1));
			trd = taglibSvc.insert(dto);

			return SerialFactory.getInstance().Serializate(trd);
		} catch (Exception e) {
			e.printStackTrace();
			DTO d = ErrorCode.press(e);
			trd.setRtnCode(d.getRtnCode());
			trd.setRtnMsg(d.getRtnMsg());
		}

		return SerialFactory.getInstance().Serializate(trd);
	}

	public String delete(String request) {
		TaglibRtnDTO trd = new TaglibRtnDTO();
		try {
			TaglibDTO dto = SerialFactory.getInstance().Deserializate(request, TaglibDTO.class);
			// 分页标签情况下，前台请求需要记录当前数据库labelId传到后台
			String dbString = dto.getDbName();
			if (dbString != null && dbString.length() > 0)
				SessionContext.setDbLabel(dbString.substring(dbString.length() - 1));
			trd = taglibSvc.delete(dto);

			return SerialFactory.getInstance().Serializate(trd);
		} catch (Exception e) {
			e.printStackTrace();
			DTO d = ErrorCode.press(e);
			trd.setRtnCode(d.getRtnCode());
			trd.setRtnMsg(d.getRtnMsg());
		}
		return SerialFactory.getInstance().Serializate(trd);
	}

	public String update(String request) {
		TaglibRtnDTO trd = new TaglibRtnDTO();
		try {
			TaglibDTO dto = SerialFactory.getInstance().Deserializate(request, TaglibDTO.class);
			// 分页标签情况下，前台请求需要记录当前数据库labelId传到后台
			String dbString = dto.getDbName();
			if (dbString != null && dbString.length() > 0)
				SessionContext.setDbLabel(dbString.substring(dbString.length() - 1));
			trd = taglibSvc.update(dto);

			return SerialFactory.getInstance().Serializate(trd);
		} catch (Exception e) {
			e.printStackTrace();
			DTO d = ErrorCode.press(e);
			trd.setRtnCode(d.getRtnCode());
			trd.setRtnMsg(d.getRtnMsg());
		}
		return SerialFactory.getInstance().Serializate(trd);
	}

	/**
	 * Runs several statements described by ids, types and para in one request; with
	 * TaglibServiceBean the reply carries return code and message but no rtn.
	 */
	public String updates(String request) {
		TaglibRtnDTO trd = new TaglibRtnDTO();
		try {
			TaglibDTO dto = SerialFactory.getInstance().Deserializate(request, TaglibDTO.class);
			// 分页标签情况下，前台请求需要记录当前数据库labelId传到后台
			String dbString = dto.getDbName();
			if (dbString != null && dbString.length() > 0)
				SessionContext.setDbLabel(dbString.substring(dbString.length() - 1));
			trd = taglibSvc.updates(dto);

			return SerialFactory.getInstance().Serializate(trd);
		} catch (Exception e) {
			e.printStackTrace();
			DTO d = ErrorCode.press(e);
			trd.setRtnCode(d.getRtnCode());
			trd.setRtnMsg(d.getRtnMsg());
		}
		return SerialFactory.getInstance().Serializate(trd);
	}

	public String getCodeData(String request) {
		TaglibRtnDTO trd = new TaglibRtnDTO();
		try {
			// Code-table requests use CodeNameDTO, which carries its own dbName, so the label step
			// works the same way.
			CodeNameDTO cnd = SerialFactory.getInstance().Deserializate(request, CodeNameDTO.class);
			// 分页标签情况下，前台请求需要记录当前数据库labelId传到后台
			String dbString = cnd.getDbName();
			if (dbString != null && dbString.length() > 0)
				SessionContext.setDbLabel(dbString.substring(dbString.length() - 1));
			trd = taglibSvc.getCodeData(cnd);

			return SerialFactory.getInstance().Serializate(trd);
		} catch (Exception e) {
			e.printStackTrace();
			DTO d = ErrorCode.press(e);
			trd.setRtnCode(d.getRtnCode());
			trd.setRtnMsg(d.getRtnMsg());
		}
		return SerialFactory.getInstance().Serializate(trd);
	}

	/**
	 * rtn carries the sequence value returned by the service bean's queryForSeq.
	 */
	public String queryForSeq(String request) {
		TaglibRtnDTO trd = new TaglibRtnDTO();
		try {
			TaglibDTO dto = SerialFactory.getInstance().Deserializate(request, TaglibDTO.class);
			String dbString = dto.getDbName();
			if (dbString != null && dbString.length() > 0)
				SessionContext.setDbLabel(dbString.substring(dbString.length() - 1));
			trd = taglibSvc.queryForSeq(dto);

			return SerialFactory.getInstance().Serializate(trd);
		} catch (Exception e) {
			e.printStackTrace();
			DTO d = ErrorCode.press(e);
			trd.setRtnCode(d.getRtnCode());
			trd.setRtnMsg(d.getRtnMsg());
		}
		return SerialFactory.getInstance().Serializate(trd);
	}

}

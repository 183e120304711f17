/*
 * Chooses one process-wide DataBaseSqlBuilder from configuration and caches it, so later calls
 * return the same instance.
 */
package com.ralreno.jcf.ijdbc.support;

import com.ralreno.jcf.core.ErrorCode;
import com.ralreno.jcf.core.exception.AppException;
import com.ralreno.jcf.core.util.SystemUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SqlBuilderFactory {
	private static final Log log = LogFactory.getLog(SqlBuilderFactory.class);
	
	private static DataBaseSqlBuilder sb;
	
	/**
	 * 目前支持 db2 oracle,其他的数据库在未适配前暂时按照oracle处理
	 * @return
	 * return DataBaseSqlBuilder
	 */
	@SuppressWarnings("unchecked")
	public static DataBaseSqlBuilder newInstance(){
		// sb is set only after an instance is created, so a failed attempt is retried on the next
		// call.
		if (sb == null){
			try {
				Class clazz = null;
				String dbClass = SystemUtils.getConfigByMap("DEFAULT_DB_CLASS_IMPL");
				String db = SystemUtils.getConfigByMap("DEFAULT_DB_CLASS");
				// A non-empty DEFAULT_DB_CLASS_IMPL wins and is loaded by name through its
				// no-argument constructor. Otherwise DEFAULT_DB_CLASS is compared in lower case,
				// so DB2 picks DB2SqlBuilder and any other value, including mysql, picks
				// OracleSqlBuilder.
				if(dbClass == null || "".equals(dbClass)){
					if(db == null || "".equals(db)){
						throw new RuntimeException("DEFAULT_DB_CLASS and DEFAULT_DB_CLASS_IMPL is null!!!");
					}
					db = db.toLowerCase();
					if("db2".equals(db)){
						clazz = DB2SqlBuilder.class;
					}else{
						clazz = OracleSqlBuilder.class;
					}
				}else{
					clazz = Class.forName(dbClass);
				}
				sb = (DataBaseSqlBuilder)clazz.newInstance();
			}catch(Exception e){
				log.error("DataBaseSqlBuilder is error; error msg : " + e.getMessage());
				// Every failure becomes an AppException with code 930206, including the
				// missing-config RuntimeException above and a class that does not implement the
				// interface.
				throw ErrorCode.ne(AppException.class, e, "930206",e.getMessage());
			}
		}
		return sb;
	}
}

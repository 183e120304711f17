/*
 * Turns a short BC name into a fully qualified class name, instantiates that class by reflection
 * once, injects the shared baseDao bean into it and keeps it in a static map, so later callBc
 * calls with the same name reuse one instance. callGenericBc skips BC classes altogether and maps
 * a SqlType straight onto the matching IBaseDao method. The static map and lock are shared by all
 * threads; reads go through the map without locking and only creation is serialized.
 */
package com.ralreno.jcfx.business;

import com.ralreno.jcf.JCFConstants;
import com.ralreno.jcf.context.LocalContextFactory;
import com.ralreno.jcf.core.ErrorCode;
import com.ralreno.jcf.core.dao.IBaseDao;
import com.ralreno.jcf.core.exception.AppException;
import com.ralreno.jcfx.dt.MBean;
import com.ralreno.jcfx.util.ClassHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 业务组件帮助类
 * <p>
 * 主要帮助初始化业务组件
 * </p>
 * 
 * 
 */
public class BcHelper {

    /**BC默认类路径存放地址**/
    private static final String BC_PATH = "bc";

    /**BC实例存放地**/
    private static final Map<String,BC> bcs = new ConcurrentHashMap<String,BC>();

    /**BC实例化共享锁**/
    private static final Lock BC_LOCK = new ReentrantLock();
    
    /**
     * 通过空间命名与方法名获取BC实例
     * @param bcName
     * @return
     */
    private static BC getBc(String bcName) {
    	// Null or "" is rejected with 920030; a blank name such as " " is not checked here and
    	// goes on to class loading.
    	if (null == bcName || "".equals(bcName) ) {
    		throw ErrorCode.ne(AppException.class, "920030");
    	}
    	
        BC bc = bcs.get(bcName);
        if(null == bc) {
        	bc = genBc(bcName);
        }
        return bc;
    }
    
    
    /**
     * 业务组件实例化
     * 
     * @param bcName
     * @return
     *
     */
    private static BC genBc(String bcName) {
         Lock lock = BC_LOCK;
         try {
	         lock.lock();
	         // Checked again under the lock so that two threads missing the map at once create and
	         // initialize one instance, not two.
	         BC bc = bcs.get(bcName);
	         if( null != bc) {
	        	 return bc;
	         }
	         // For example, "user.QueryBc" becomes "com.ralreno." + PRODUCTION_NAME +
	         // ".bc.user.QueryBc".
	         String className = genBCClassName(bcName);
	         
	         Class<?> clazz = ClassHelper.forName(className);
	         bc = (BC)ClassHelper.newInstance(clazz);
	         //初始化操作
	         BaseBc bbc = (BaseBc)bc;
	         bbc.setBaseDao(LocalContextFactory.getInstance().getBean("baseDao",IBaseDao.class));
	         // The instance is published only after its baseDao is set, so threads taking the
	         // lock-free path in getBc never see it without its DAO.
	         bcs.put(bcName,bc);
	         return bc;
         } finally {
        	 lock.unlock();
         }
       
    }

    /**
     * 产生完整BC类路径名称
     * 
     * @param bcName
     * @return
     */
    private static String genBCClassName(String bcName) {
    	StringBuilder builder = new StringBuilder();
    	builder.append("com.ralreno.")
    	.append(JCFConstants.PRODUCTION_NAME).append(".")
  		.append(BC_PATH).append(".").append(bcName);
        return builder.toString(); 
    }
    
    /**
     * 调用BC
     * 
     * @param bcName
     * @param bean
     * @return
     * @throws AppException
     */
	public static MBean callBc(String bcName,MBean bean) {
		BC bc = BcHelper.getBc(bcName);
		if(null == bc) {
			throw ErrorCode.ne(AppException.class, "921001",bcName);
		}
		return bc.invoke(bean);
	}
    
    
    
	public static MBean callGenericBc(SqlType sqlType,String sqlId,MBean in) {
		// The DAO bean is looked up from the context on each call rather than kept in a field.
		IBaseDao baseDao=LocalContextFactory.getInstance().getBean("baseDao",IBaseDao.class);		
		Object result = null;
		// Each SqlType selects one DAO method, and a null input chooses its overload without
		// parameters; a null sqlType matches no branch and stores a null result.
		if (sqlType == SqlType.INSERT) {
			if (null==in) {
				result=baseDao.insert(sqlId);
			} else {
				result=baseDao.insert(sqlId, in);
			}
		} else if (sqlType == SqlType.DELETE) {
			if (null==in) {
				result=baseDao.delete(sqlId);
			} else {
				result=baseDao.delete(sqlId, in);
			}
		} else if (sqlType == SqlType.UPDATE) {
			if (null==in) {
				result=baseDao.update(sqlId);
			} else {
				result=baseDao.update(sqlId, in);
			}
		} else if (sqlType == SqlType.QUERYOBJECT) {
			if (null==in) {
				result=baseDao.queryForObject(sqlId);
			} else {
				result=baseDao.queryForObject(sqlId, in);
			}
		} else if (sqlType == SqlType.QUERYLIST) {
			if (null==in) {
				result=baseDao.queryForList(sqlId);
			} else {
				result=baseDao.queryForList(sqlId, in);
			}
		}
		// The result is stored on the input bean under sqlId, and that same bean is returned; with
		// no input a new bean carries it.
		if (null == in) {
			in = new MBean();
		}
		in.setResult(sqlId, result);
		return in;
	}
	

}

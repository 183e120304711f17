/*
 * Resolves a short BP name to a class under the bp package, creates it by reflection on first use
 * and caches the instance in a static map shared by all threads, so callBp runs one BP object per
 * name. Unlike the BC helper, no DAO or other dependency is injected; the BP is used as
 * constructed.
 */
package com.ralreno.jcfx.business;

import com.ralreno.jcf.JCFConstants;
import com.ralreno.jcf.core.ErrorCode;
import com.ralreno.jcf.core.exception.AppException;
import com.ralreno.jcfx.dt.MBean;
import com.ralreno.jcfx.util.ClassHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 业务处理对象帮助类
 * <p>
 * 主要帮助初始化业务处理对象
 * </p>
 * 
 * 
 */
public class BpHelper {

    /**BP默认类路径存放地址**/
    private static final String BP_PATH = "bp";
    
    /**BP实例存放地**/
    private static final Map<String,BP> bps = new ConcurrentHashMap<String,BP>();

    /**BP实例化共享锁**/
    private static final Lock BP_LOCK = new ReentrantLock();
    
    /**
     * 通过空间命名与方法名获取BP实例
     * @param bpName
     * @return
     */
    private static BP getBp(String bpName) {
    	// Null or "" fails with 920030 before any lookup.
    	if (null == bpName || "".equals(bpName) ) {
    		throw ErrorCode.ne(AppException.class, "920030");
    	}
    	
        // Lock-free fast path; the lock is taken only when the name is not yet cached.
        BP bp = bps.get(bpName);
        if(null == bp) {
        	bp = genBp(bpName);
        }
        return bp;
    }
    
    
    /**
     * 业务处理具体实例化
     * 
     * @param bpName
     * @return
     *
     */
    private static BP genBp(String bpName) {
         Lock lock = BP_LOCK;
         try {
	         lock.lock();
	         // Re-checked under the lock so concurrent first calls for one name build a single
	         // instance.
	         BP bp = bps.get(bpName);
	         if( null != bp) {
	        	 return bp;
	         }
	         // For example, "order.CreateBp" becomes "com.ralreno." + PRODUCTION_NAME +
	         // ".bp.order.CreateBp".
	         String className = genBPClassName(bpName);
	         
	         Class<?> clazz = ClassHelper.forName(className);
	         bp = (BP)ClassHelper.newInstance(clazz);
	         bps.put(bpName,bp);
	         return bp;
         } finally {
        	 // Released in finally so a failed class load or instantiation does not leave later
        	 // creations blocked.
        	 lock.unlock();
         }
       
    }

    /**
     * 产生完整BP类路径名称
     * 
     * @param bpName
     * @return
     */
    private static String genBPClassName(String bpName) {
    	StringBuilder builder = new StringBuilder();
    	builder.append("com.ralreno.")
    	.append(JCFConstants.PRODUCTION_NAME).append(".")
  		.append(BP_PATH).append(".").append(bpName);
        return builder.toString(); 
    }
    
    /**
     * 调用BP
     * 
     * @param bpName
     * @param bean
     * @return
     * @throws AppException
     */
	public static MBean callBp(String bpName,MBean bean) {
		BP bp = BpHelper.getBp(bpName);
		if(null == bp) {
			throw ErrorCode.ne(AppException.class, "921001",bpName);
		}
		return bp.invoke(bean);
	}

}

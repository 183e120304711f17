/*
 * Resolves a partition db id from the message bean's route key and value. It asks the distributed
 * proxy first and, when errorUseHsf is on and the proxy gave nothing, computes the id with
 * DatabaseRouter.calcDbId. For a phone-number key that still has no id, it routes by the user id
 * looked up through DbHelp, unless the running service is the route service. The id is written
 * into the bean and returned. Without a key and value, only the route service gets a random "A1"
 * or "B1"; everything else gets null.
 */
package com.ralreno.jcfx.db;

import com.ralreno.hsf.rpc.cluster.router.database.DatabaseRouter;
import com.ralreno.jcf.core.dao.DbRoute;
import com.ralreno.jcfx.db.route.RouteKey;
import com.ralreno.jcfx.dt.DataBus;
import com.ralreno.jcfx.dt.MBean;
import com.ralreno.jcfx.dt.in.InDTO;
import com.ralreno.jcfx.service.ServiceKit;
import com.ralreno.jcfx.util.StringUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ClassUtils;

/**
 * 一套代码多库部署：先从分布式代理获取路由分区，失败且允许降级时使用hsf api计算<br>
 * 成功获取到路由则将分区id放入dbid供dataSource使用<br>
 * @module common
 * @see DatabaseRouter.calcDbId 
 * @see isErrorUseHsf 当从分布式代理获取路由失败，是否可降级为hsf api直接计算<br>
 * 
 */
public class DbRoutePartitionImpl implements DbRoute {
    public static Logger log = LoggerFactory.getLogger(DbRoutePartitionImpl.class);

    /**
     * Set through the setter. If it is null while a key and value are present, the
     * NullPointerException is caught and logged as a proxy error.
     */
    private DistProxyLayer distProxyLayer;
    /**
     * With false, a proxy failure or empty result is not followed by the hsf calculation.
     */
    private boolean errorUseHsf = false; //默认为不可以

    /**
     * 当从分布式代理获取路由失败，是否可降级为hsf api直接计算。
     * @return
     */
    public boolean isErrorUseHsf() {
        return errorUseHsf;
    }

    public void setErrorUseHsf(boolean errorUseHsf) {
        this.errorUseHsf = errorUseHsf;
    }

    @Override
    public String getDBLabel(Object bean, String beanName, String methodName,
            Object[] params) {	
        MBean mbean = DataBus.getMBean();
        String routeKey = null;
        String routeValue = null;

        // Arguments are examined even when the bus holds a bean. An InDTO argument replaces the
        // bus bean, even with a null bean, and a String argument always replaces it. A plain MBean
        // argument is used only when no bean is set yet.
        if ((params != null) && (params.length >= 1)) {
            Object arg = params[0];

            if (arg != null && InDTO.class.isAssignableFrom(arg.getClass())) {
                InDTO din = (InDTO) arg;
                mbean = din.getMbean();
            }

            if ((mbean == null) && MBean.class.isInstance(arg)) {
                mbean = (MBean) arg;
            }
            if (String.class.isInstance(arg)) {
                mbean = new MBean((String) arg);
            }
        }

        if ((mbean == null)) {
            return null;
        }
        routeKey = mbean.getRouteKey();
        routeValue = mbean.getRouteValue();

        String dbId = null;
        String esbServiceName = null;
        if ((routeKey != null) && (routeKey.length() != 0)
                && (routeValue != null) && (routeValue.length() != 0)) {
        	// The key is parsed outside both try blocks, so a non-numeric key throws out of
        	// getDBLabel.
        	Integer irouteKey = Integer.parseInt(routeKey);
        	try {
        		dbId = distProxyLayer.getRoutePartition(irouteKey, routeValue);
			} catch (Exception e) {
				// A proxy exception leaves dbId null; the message says whether the hsf fallback
				// will follow.
				log.error(errorUseHsf ? "get db_id error from proxy ,will get db_id from hsf" : "get db_id error from proxy");
			}

            try {
            //如果dbid为空，则从hsf库上获取dbid
            if (StringUtil.isEmptyOrNull(dbId)&&errorUseHsf) {
            	log.debug("get route by  DatabaseRouter.calcDbId() ");
            	dbId = DatabaseRouter.calcDbId(routeKey,
            			routeValue);
            }
            } catch (Exception e) {
            		log.error("DatabaseRouter.calcDbId error:{}", e.getMessage());
			}

            if ((RouteKey.PHONENO.getValue().toString()).equals(routeKey)) {
                //如果查询手机所在地市时，返回空或者异常,从路由服务获取ID_NO
                if (dbId == null || "".equals(dbId)) {
                    Class[] interCls = ClassUtils.getAllInterfaces(bean);
                    String interfaceName = "";
                    if (interCls != null && interCls.length > 0) {
                        interfaceName = interCls[0].getName();
                    }
                    // esbServiceName is still null here, so it is generated from the bean's first
                    // interface and the method name. A bean with no interfaces uses "".
                    esbServiceName = (esbServiceName == null ? ServiceKit.genEsbServiceName(
                            interfaceName,
                            methodName) : esbServiceName);
                    if (!DbHelp.isRouteService(esbServiceName)) {
                        //是手机号码，改用id_no计算路由
                        String retRoute[] = DbHelp.getIdNoRoute(routeValue);
                        if (retRoute != null) {
                            // This calcDbId call sits outside any try, so its exceptions leave
                            // getDBLabel.
                            dbId = DatabaseRouter.calcDbId(retRoute[0],
                                    retRoute[1]);
                        }
                    } else {
                        log.warn(" this is route service,don't calc route ");
                    }
                }//对手机路由结束
            }
            // The bean's db id is overwritten even when dbId is null.
            mbean.setDbId(dbId);
            if (log.isDebugEnabled()) {
                log.debug("in para after convert and add db_id is:{}",
                        mbean.toString());
            }
            log.warn("Use DB_ID:{}", dbId);
            return dbId;
        } else {
            //routeValue 为空，不能路由使用默认
            Class[] interCls = ClassUtils.getAllInterfaces(bean);
            String interfaceName = "";
            if (interCls != null && interCls.length > 0) {
                interfaceName = interCls[0].getName();
            }
            esbServiceName = ServiceKit.genEsbServiceName(interfaceName,
                    methodName);
            // The route service itself is given a partition by clock parity: an even millisecond
            // count gives "A1" and an odd one gives "B1".
            if (DbHelp.isRouteService(esbServiceName)) {
                //随机分配A1或B1
                dbId = System.currentTimeMillis() % 2 == 0 ? "A1" : "B1";
                log.warn("ret dbId is null,but this route service ,will Assign one at random ,dbId={}", dbId);
                return dbId;
            } else {
                return null;
            }
        }
    }

	public DistProxyLayer getDistProxyLayer() {
		return distProxyLayer;
	}

	public void setDistProxyLayer(DistProxyLayer distProxyLayer) {
		this.distProxyLayer = distProxyLayer;
	}

}

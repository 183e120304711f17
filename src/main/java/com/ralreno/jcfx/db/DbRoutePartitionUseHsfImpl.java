/*
 * Computes the partition db id directly with DatabaseRouter.calcDbId from the route key and value
 * of the bean found in the first call argument; DataBus is not consulted. For a phone-number key
 * with no result, it falls back to the user id from DbHelp.getIdNoRoute, unless the service name
 * built from the bean and method names is the route service. The id is stored in the bean and
 * returned. An exception in the routing steps resets the bean's id to null.
 */
package com.ralreno.jcfx.db;

import com.ralreno.hsf.rpc.cluster.router.database.DatabaseRouter;
import com.ralreno.jcf.core.dao.DbRoute;
import com.ralreno.jcfx.db.route.RouteKey;
import com.ralreno.jcfx.dt.MBean;
import com.ralreno.jcfx.dt.in.InDTO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DbRoutePartitionUseHsfImpl implements DbRoute {
    public static Logger log = LoggerFactory.getLogger(DbRoutePartitionUseHsfImpl.class);

    @Override
    public String getDBLabel(Object bean, String beanName, String methodName,
            Object[] params) throws Throwable {
        String db_id = null;
        MBean mbean = null;
        String routeKey = null;
        String routeValue = null;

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

        // The id is cleared before the route check, so a bean without a usable key or value
        // carries no earlier id.
        mbean.setDbId(null);

        routeKey = mbean.getRouteKey();
        routeValue = mbean.getRouteValue();
        if ((routeKey != null) && (routeKey.length() != 0)
                && (routeValue != null) && (routeValue.length() != 0)) {
            try {
                        try {
                            // A failure here is only logged and leaves db_id null, so the
                            // phone-number fallback below can still run.
                            db_id = DatabaseRouter.calcDbId(
                                    routeKey,
                                    routeValue);
                            log.debug("get route by  DatabaseRouter.calcDbId ,ret is db_id={} ",db_id);
                        } catch (Exception e) {
                            log.error("DatabaseRouter.calcDbId error:{}", e.getMessage());
                        }

                if ((RouteKey.PHONENO.getValue().toString()).equals(routeKey)) {
                    //如果查询手机所在地市时，返回空或者异常,从路由服务获取ID_NO
                    if (db_id == null || "".equals(db_id)) {
                        // Unlike the partition router, the name comes from beanName rather than an
                        // interface. For example, "userSvc" and "query" give "userSvc.query",
                        // which becomes "userSvc_query".
                        String esbServiceName = beanName.concat(".")
                                .concat(methodName).replaceAll("\\.", "\\_");
                        if (!DbHelp.isRouteService(esbServiceName)) {
                            //是手机号码，改用id_no计算路由
                            String retRoute[] = DbHelp.getIdNoRoute(routeValue);
                            if (retRoute != null) {
                                db_id = DatabaseRouter.calcDbId(retRoute[0],
                                        retRoute[1]);
                            }
                        } else {
                            log.warn(" this is route service,don't calc route ");
                        }
                    }//对手机路由结束
                }
                mbean.setDbId(db_id);
                if (log.isDebugEnabled()) {
                    log.debug("in para after convert and add db_id is:{}",
                            mbean.toString());
                }
            } catch (Exception e) {
                // This catch covers the id-number lookup and its calcDbId, which are not wrapped
                // individually.
                mbean.setDbId(null);
                log.error("call DatabaseRouter.calcDbId error,routeKey={},routeValue={}", routeKey, routeValue);
                log.error("call DatabaseRouter.calcDbId error",e);
            }
            log.warn("Use DB_ID:{}", db_id);
            // db_id is returned even when null, and it is logged at warn level on every routed
            // call.
            return db_id;
        } else {
            //routeValue为空不能路由使用默认
            return null;
        }
    }
}

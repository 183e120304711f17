/*
 * Wraps each intercepted bean call with per-session bookkeeping kept in SessionContext. A nesting
 * level is raised before the call and lowered in the finally step, and only the outermost call
 * (level 1) resolves a database label and starts end-to-end logging. When monitoring is on, each
 * call adds a MonitorCom node to a tree under the session's root, and the current node moves down
 * on entry and back up on exit. The outcome code travels to that node through a per-call map. When
 * the level drops to zero, the root is closed, counted through JMXUtil and handed to the system
 * log if one is set, and the session context is cleared.
 */
package com.ralreno.jcf.aop;

import com.ralreno.jcf.aop.log.ISysLog;
import com.ralreno.jcf.aop.monitor.Monitor;
import com.ralreno.jcf.aop.monitor.MonitorCom;
import com.ralreno.jcf.core.ErrorCode;
import com.ralreno.jcf.core.SessionContext;
import com.ralreno.jcf.core.dao.DbRoute;
import com.ralreno.jcf.jmx.JMXUtil;
import com.ralreno.jcf.service.DTO;
import com.ralreno.jcfx.dt.DataBus;
import com.ralreno.jcfx.dt.MBean;
import com.ralreno.jcfx.dt.in.InDTO;
import com.ralreno.jcfx.hsf.ServiceType;
import com.ralreno.jcfx.log.e2e.E2ELog;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 公用切面
 * 
 * <pre>
 * 公用切面，含异常处理、监控处理等功能。
 * </pre>
 */
public class BeanMethodAdvice implements MethodInterceptor {
	private static Log log = LogFactory.getLog(BeanMethodAdvice.class);

	private static final String SERVICE_TYPE = ServiceType.class.getName();
	/**
	 * Key in the per-call map where after or throwe stores the return code that finaMonitor later
	 * copies onto the monitor node.
	 */
	private static final String ERROR_CODE = "JCF_ERROR_CODE";

	/**
	 * Optional; when null, finaClean skips writing the finished root record.
	 */
	private ISysLog sysLog;

	/**
	 * Optional; when null, beforeDbId does nothing and no database label is set.
	 */
	private DbRoute dbRoute;

	/**
	 * 入口
	 * 
	 * <pre>
	 * 入口
	 * </pre>
	 * 
	 * @param invocation
	 *            MethodInvocation
	 * @return Object
	 */
	public Object invoke(final MethodInvocation invocation) throws Throwable {
		final Object bean = invocation.getThis();
		final Method method = invocation.getMethod();
		final Object[] args = invocation.getArguments();

		// This is the target's runtime class, so DbRoute and the monitor see the concrete bean's
		// name, which may differ from method.getDeclaringClass().
		final Class<?> clazz = invocation.getThis().getClass();
		// A fresh map for each invocation, so nested calls never overwrite each other's outcome
		// code.
		Map<String, Object> value = new HashMap<String, Object>();

		try {
			// before runs inside the try, so a failure in it still reaches fina, which lowers the
			// level raised there.
			before(bean, method, args, clazz, value);

			final Object o = invocation.proceed();

			after(bean, method, args, clazz, o, value);

			return o;
		} catch (final Throwable e) {
			// Records the failure code, then rethrows the original throwable unchanged.
			throwe(bean, method, args, clazz, e, value);
			throw e;
		} finally {
			fina(bean, method, args, clazz, value);
		}
	}

	/**
	 * 某个类的具体方法的方法执行之前处理
	 * 
	 * <pre>
	 * 某个类的具体方法的方法执行之前处理。
	 * </pre>
	 * 
	 * @param bean
	 * @param method
	 * @param args
	 * @param clazz
	 */
	@SuppressWarnings("rawtypes")
	private void before(final Object bean, final Method method,
			final Object[] args, final Class<?> clazz, Map value)
			throws Throwable {
		// Must come first, because beforeDbId and beforeSomeInit test for level 1 to recognise the
		// outermost call.
		SessionContext.levelInc();
		beforeDbId(bean, method, args, clazz);
		beforeSomeInit(bean, method, args, clazz);

		// Runs after beforeDbId so that a new root node picks up the label just set for this
		// session.
		beforeMonitor(method, args, clazz);
	}

	/**
	 * 某个类的具体方法的方法执行之后处理
	 * 
	 * <pre>
	 * 某个类的具体方法的方法执行之后处理。
	 * </pre>
	 * 
	 * @param bean
	 * @param method
	 * @param args
	 * @param clazz
	 * @param result
	 *            本要执行方法的返回值
	 */
	@SuppressWarnings("unchecked")
	private void after(final Object bean, final Method method,
			final Object[] args, final Class<?> clazz, final Object result,
			Map value) {
		// "000000" marks success in the monitor record, as JMXUtil counts it.
		value.put(ERROR_CODE, "000000");
	}

	/**
	 * 某个类的具体方法的方法执行之后有异常处理
	 * 
	 * <pre>
	 * 某个类的具体方法的方法执行之后有异常处理。
	 * </pre>
	 * 
	 * @param bean
	 * @param method
	 * @param args
	 * @param clazz
	 * @param e
	 */
	@SuppressWarnings("unchecked")
	private void throwe(final Object bean, final Method method,
			final Object[] args, final Class<?> clazz, final Throwable e,
			Map value) {
		// The return code that ErrorCode.press derives from the throwable becomes the node's error
		// code. after never runs on this path, so "000000" is not set.
		DTO dto = ErrorCode.press(e);
		value.put(ERROR_CODE, dto.getRtnCode());
	}

	/**
	 * 某个类的具体方法的方法执行最后处理
	 * 
	 * <pre>
	 * 某个类的具体方法的方法执行最后的处理。
	 * </pre>
	 * 
	 * @param bean
	 * @param method
	 * @param args
	 * @param clazz
	 */
	@SuppressWarnings("unchecked")
	private void fina(final Object bean, final Method method,
			final Object[] args, final Class<?> clazz, Map value) {
		// The current node is closed before the level is lowered. At the outermost call the root
		// has no parent, so currMc stays on the root for finaClean.
		finaMonitor(value);

		SessionContext.levelSub();
		final int level = SessionContext.getLevel();
		// Example: one unnested call raises the level from 0 to 1 and lowers it back to 0, so
		// cleanup runs. An inner call drops from 2 to 1 and leaves the session intact. Using <=
		// also cleans up if the level ever falls below zero.
		if (0 >= level) {
			finaClean();
		}
	}

	/**
	 * 前处理一些数据，如e2e信息等
	 * 
	 * <pre>
	 * 前处理一些数据，如e2e信息等。
	 * </pre>
	 * 
	 * @param bean
	 * @param method
	 * @param args
	 * @param clazz
	 */
	private void beforeSomeInit(final Object bean, final Method method,
			final Object[] args, final Class<?> clazz) {
		final int level = SessionContext.getLevel();
		// Only the outermost call sets up end-to-end logging, and nested calls share it.
		if (1 == level) {
			e2eInit(bean, method, args, clazz);
		}
	}

	/**
	 * 初始化e2e相关字段
	 * 
	 * <pre>
	 * 初始化e2e相关字段。
	 * </pre>
	 * 
	 * @param bean
	 * @param method
	 * @param args
	 * @param clazz
	 */
	private void e2eInit(final Object bean, final Method method,
			final Object[] args, final Class<?> clazz) {
		MBean mbean = null;
		// 优先取DataBus中的MBean，没有时从第一个入参中获取
		mbean = DataBus.getMBean();
		if (mbean == null && args != null && args.length >= 1) {
			final Object arg = args[0];
			if (arg != null && InDTO.class.isAssignableFrom(arg.getClass())) {
				mbean = ((InDTO) arg).getMbean();
			}
			// Used when the first argument is not an InDTO or carries no MBean, but is itself an
			// MBean.
			if (mbean == null && MBean.class.isInstance(arg)) {
				mbean = (MBean) arg;
			}
		}

		// mbean is still null here when DataBus has none and no argument supplies one, and it is
		// passed on as null.
		E2ELog.svcEntryinit(mbean);
	}

	/**
	 * 方法执行前查询数据源标识
	 * 
	 * <pre>
	 * 方法执行前查询数据源标识。
	 * </pre>
	 * 
	 * @param bean
	 * @param method
	 * @param args
	 * @param clazz
	 * @throws Throwable
	 */
	private void beforeDbId(final Object bean, final Method method,
			final Object[] args, final Class<?> clazz) throws Throwable {
		// The label is resolved once, at the outermost call, and only when a DbRoute is
		// configured.
		if ((1 != SessionContext.getLevel()) || (null == dbRoute)) {
			return;
		}

		final String label = dbRoute.getDBLabel(bean, clazz.getName(),
				method.getName(), args);
		// A null or empty label leaves any label already in SessionContext in place.
		if ((null != label) && (!"".equals(label))) {
			SessionContext.setDbLabel(label);
		}
	}

	/**
	 * 开始监控处理
	 * 
	 * <pre>
	 * 开始监控处理。
	 * </pre>
	 * 
	 * @param method
	 * @param args
	 * @param clazz
	 */
	private void beforeMonitor(final Method method, final Object[] args,
			final Class<?> clazz) {
		if (!Monitor.isMonitor()) {
			return;
		}

		MonitorCom root = null;
		root = SessionContext.getMonitor();
		MonitorCom monitorCom = null;
		// No root yet means this is the session's first monitored call, so it becomes the level-1
		// root and its own current node.
		if (root == null) {
			root = new MonitorCom();
			monitorCom = root;

			root.setBeanClassName(clazz.getName());
			root.setMethod(method.getName());
			root.setBeginTime(System.currentTimeMillis());
			root.setParas(args);
			root.setCurrMc(root);

			root.setDbLabel(SessionContext.getDbLabel());

			root.setLevel(1);

			SessionContext.setMonitor(root);
		} else {
			// Example: the root (level 1) calls A, which becomes level 2 and current. A calls B,
			// which becomes level 3 under A. When B ends, finaMonitor moves current back to A.
			monitorCom = new MonitorCom();
			monitorCom.setBeanClassName(clazz.getName());
			monitorCom.setMethod(method.getName());
			monitorCom.setBeginTime(System.currentTimeMillis());
			monitorCom.setParas(args);

			root.getCurrMc().add(monitorCom);

			monitorCom.setPreMc(root.getCurrMc());
			monitorCom.setLevel(root.getCurrMc().getLevel() + 1);
			root.setCurrMc(monitorCom);
		}

		// Both root and child nodes are registered, but only the root is unregistered, in
		// finaClean.
		monitorCom.register();
	}

	/**
	 * 结束监控处理
	 * 
	 * <pre>
	 * 结束监控处理
	 * </pre>
	 */
	@SuppressWarnings("rawtypes")
	private void finaMonitor(Map<String, Object> value) {
		if (!Monitor.isMonitor()) {
			return;
		}

		final MonitorCom root = SessionContext.getMonitor();
		if (root != null) {
			final MonitorCom currMc = root.getCurrMc();
			// Closes whichever node is current, which matches the node opened by the paired
			// beforeMonitor when calls nest properly.
			currMc.setEndTime(System.currentTimeMillis());
			currMc.setErrCode((String) value.get(ERROR_CODE));

			if (currMc.getPreMc() != null) {
				root.setCurrMc(currMc.getPreMc());
			}
		}
	}

	/**
	 * 方法执行最后清理相关信息处理
	 * 
	 * <pre>
	 * 方法执行最后清理相关信息处理
	 * </pre>
	 */
	private void finaClean() {
		if (log.isDebugEnabled()) {
			log.debug("monitor open: " + Monitor.isMonitor() + ", sysLog is null? " + (sysLog == null));
		}

		if (Monitor.isMonitor()) {
			final MonitorCom root = SessionContext.getMonitor();
			if (null != root) {
				// Overwrites the end time finaMonitor just set on the root, so the root's span
				// includes the time spent in closing steps.
				root.setEndTime(System.currentTimeMillis());

				root.unregister();

				// 统计每个服务调用次数和调用失败次数
				JMXUtil.increaseCounter(root);

				if (sysLog != null) {
					sysLog.log(root);
				}
			}
		}

		// Runs whether or not monitoring is on, so the level, label and monitor tree do not carry
		// over into the next call on this session.
		SessionContext.clean();
	}

	public ISysLog getSysLog() {
		return sysLog;
	}

	public void setSysLog(final ISysLog sysLog) {
		this.sysLog = sysLog;
	}

	public DbRoute getDbRoute() {
		return dbRoute;
	}

	public void setDbRoute(final DbRoute dbRoute) {
		this.dbRoute = dbRoute;
	}
	
}

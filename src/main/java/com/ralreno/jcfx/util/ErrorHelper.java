/*
 * Turns a thrown exception into an MBean reply holding a return code, return, user, detail and
 * prompt messages, the host IP and the request header. process picks the 2.0 path (process200) or
 * the 2.5 path (process250) from JCFConstants.VERSION. The 2.5 path takes the first BaseException
 * in the cause chain and lets an MBean registered in DataBus for that code replace the whole
 * result. Otherwise it gets messages from the Spring bean named thirdPartyErrorImpl, or from an
 * external message service, and fills any gaps from exception messages before buildResult
 * assembles the reply. Message templates are filled by ${name} substitution, or by a Spring
 * message lookup keyed by code when i18n is enabled.
 */
package com.ralreno.jcfx.util;

import com.ralreno.jcf.JCFConstants;
import com.ralreno.jcf.context.LocalContextFactory;
import com.ralreno.jcf.core.exception.BaseException;
import com.ralreno.jcf.core.exception.BusiException;
import com.ralreno.jcf.core.exception.JCFThrowable;
import com.ralreno.jcf.core.exception.RuleException;
import com.ralreno.jcfx.dt.DataBus;
import com.ralreno.jcfx.dt.MBean;
import com.ralreno.jcfx.dt.ReturnErrorMsgBean;
import com.ralreno.jcfx.dt.RuleMsgBean;
import com.ralreno.jcfx.error.ThirdPartyErrorMsg;
import com.ralreno.jcfx.hsf.HSFConstants;
import com.ralreno.jcfx.i18n.I18nConstants;
import com.ralreno.jcfx.service.client.ServiceUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;

/**
 * 将异常转换为返回信息 <br>
 * 六位的非业务错误码会加上前缀 10010020000，格式由 JCF 版本号决定
 * 
 */
public class ErrorHelper {

	/**
	 * Prefix for six-digit non-business codes and for the missing-code fallback, so 123456 becomes
	 * 10010020000123456.
	 */
	private static final String PRE_ERROR_CODE = "10010020000";

    private static Logger logger = LoggerFactory.getLogger(ErrorHelper.class);

	/**
	 * Always prints the stack trace before converting.
	 */
	public static MBean process(Throwable e) {
		return process(e, true);
	}

	/**
	 * 转化异常为信息
	 * 
	 * @param e
	 * @param print
	 *            是否打印异常栈信息
	 * @return
	 */
	public static MBean process(Throwable e, boolean print) {
		if (print) {
			e.printStackTrace();
		}
		// Versions below 250 use only the code and message of JCFThrowable, without message
		// lookup.
		if (JCFConstants.VERSION < 250) {
			return process200(e);
		} else {
			return process250(e);
		}
	}

	/**
	 * for big region and system and interface like 10010020000000005<br>
	 * 下面为2.5版本
	 * 
	 * @param e
	 * @return
	 */
    @SuppressWarnings({ "unused" })
	private static MBean process250(Throwable e) {
		String returnCode = "";
		String returnDtlMsg = "";
		String returnMsg = "";
		String userMsg = "";
		String promptMsg = "";
		String tmpMsg = "";
		String channel = "";
		Map<String, String> paraMap = null;
		List<RuleMsgBean> errList = null;
		List<Map> resultList = null;
		// While walking the cause chain, each cause that is not a BaseException overwrites this.
		// It ends as the message of the last such cause before the BaseException, or of the
		// deepest cause if none is found.
		tmpMsg = e.getMessage();
		boolean isBusiException = false;	//是否是业务异常
		// 判断异常类型
		if (e instanceof BaseException) {
			returnCode = ((BaseException) e).getErrCode();
			returnDtlMsg = ((BaseException) e).getErrMsg();
			paraMap = ((BaseException) e).getParaMap();
			channel = ((BaseException) e).getChannel();
			if (e instanceof RuleException) {
				errList = ((BaseException) e).getErrList();
			}
			isBusiException = e instanceof BusiException;

		} else {
			// Only the first BaseException in the chain is used; the break stops the search there.
			Throwable c = e.getCause();
			while (c != null) {
				if (c instanceof BaseException) {
					returnCode = ((BaseException) c).getErrCode();
					returnDtlMsg = ((BaseException) c).getErrMsg();
					paraMap = ((BaseException) c).getParaMap();
					channel = ((BaseException) c).getChannel();
					if (c instanceof RuleException) {
						errList = ((BaseException) c).getErrList();
					}
					isBusiException = c instanceof BusiException;
					break;
				} else {	//循环
					tmpMsg = c.getMessage();
				}
				c = c.getCause();
			}
		}

		// 是否在DataBus设置了错误信息
		MBean error = DataBus.getErrorMBean(returnCode);
		// The lookup runs even when returnCode is empty, and a hit skips all formatting below.
		if (null != error) {
			return error;
		}

		if (null != returnCode && !"".equals(returnCode)) {
			// A BusiException, or a code of any other length, skips the prefix and goes on to
			// message lookup, so a BusiException with code 123456 keeps 123456.
			if (returnCode.length() == 6 && isBusiException == false) {
				returnCode = PRE_ERROR_CODE + returnCode;
			} else {
				// 检测第三方的ThirdPartyErrorMsg的实现
				boolean existThirdPartyErrorImplBean = LocalContextFactory
						.getInstance().containsBean("thirdPartyErrorImpl");
				// In this branch the detail message is formatted locally, and the return and user
				// messages come from the bean; resultList stays null.
				if (true == existThirdPartyErrorImplBean) {
					// return msg from third party
					ReturnErrorMsgBean thirdErrorBean = getThirdPartyErrorMsg(
							returnCode, channel, paraMap);
					returnDtlMsg = format(returnCode, returnDtlMsg, paraMap);
					returnMsg = thirdErrorBean.getReturnMsg();
					userMsg = thirdErrorBean.getUserMsg();
				} else {
					// library from db
					String msg = null;
					// For rule exceptions the service is queried with the joined key, such as
					// "A1|B2". returnCode is restored afterwards, so the reply still carries the
					// exception's own code.
					String oldReturnCode = returnCode;
					if (null != errList && errList.size() > 0) {
						returnCode = genErrCode(errList);
					}
					if (logger.isInfoEnabled()) {
						logger.info("---errCode is " + returnCode);
					}
					msg = getDbMsgByReturnCode(returnCode);
					returnCode = oldReturnCode;
					// 格式化。先将内容加入到returnDtlMsg
					returnDtlMsg = format(returnCode, returnDtlMsg, paraMap);
					// With no service message, rule entries still get built, using the detail
					// message for every text. returnMsg and userMsg stay empty here and are filled
					// from tmpMsg further down.
					if (null == msg) {
						if (null != errList && errList.size() > 0) {
							resultList = genBusiRuleList(errList,
									new ArrayList<Map>());
						}
					} else {
						MBean msgBean = new MBean(msg);
						List<Map> dbReturnList = msgBean.getBodyList(
								"OUT_DATA.RETURNMSGLIST", Map.class);
						// 格式化入库的错误信息
						if (null != errList && errList.size() > 0) {
							resultList = genBusiRuleList(errList, dbReturnList);
						} else { // 非规则引擎报错
							// A plain exception is wrapped as a single rule bean, so the same
							// matching against service entries applies to it.
							List<RuleMsgBean> tmpErrList = new ArrayList<RuleMsgBean>();
							RuleMsgBean bean = new RuleMsgBean();
							bean.setReturnCode(returnCode);
							bean.setReturnMsg(returnDtlMsg);
							bean.setParam(paraMap);
							tmpErrList.add(bean);
							resultList = genBusiRuleList(tmpErrList, dbReturnList);
						}
						// 取第一个做为提示信息
						Map m = resultList.get(0);
						returnCode = (String) m.get("RETURN_CODE");
						returnMsg = (String) m.get("RETURN_MSG");
						userMsg = (String) m.get("USER_MSG");
					}
				}
			}
		} else {
			// With no code at all, for example when no BaseException was found, the result is
			// 10010020000999999.
			returnCode = PRE_ERROR_CODE + "999999";
		}

		// A non-empty detail message becomes the fallback for the return and user messages;
		// otherwise the exception text fills the detail.
		if (null != returnDtlMsg && returnDtlMsg.length() >= 1) {
			tmpMsg = returnDtlMsg;
		} else {
			returnDtlMsg = tmpMsg;
		}
		if (returnMsg == null || returnMsg.equals("")) {
			returnMsg = tmpMsg;
		}
		if (userMsg == null || userMsg.equals("")) {
			userMsg = tmpMsg;
		}

		// Both branches compute the same value: the top-level exception message if it is
		// non-empty, else the detail message, else "".
		if (JCFConstants.DEBUG || HSFConstants.IS_E2E_LOG
				|| returnCode.startsWith(PRE_ERROR_CODE)) {
			returnDtlMsg = StringUtil.isEmptyOrNull(e.getMessage()) ? returnDtlMsg == null ? ""
					: returnDtlMsg
					: e.getMessage();
		} else {
			returnDtlMsg = StringUtil.isEmptyOrNull(e.getMessage()) ? returnDtlMsg == null ? ""
					: returnDtlMsg
					: e.getMessage();
		}
		// promptMsg is still empty at this point; prompt texts appear only inside resultList
		// entries.
		return buildResult(returnCode, returnMsg, userMsg, resultList,
				returnDtlMsg, promptMsg);
	}

	/**
	 * 注解转换，自定义解析
	 * 
	 * @param ruleList
	 * @param dbReturnList
	 * @return
	 */
	public static List<Map> genBusiRuleList(List<RuleMsgBean> ruleList,
			List<Map> dbReturnList) {
		String returnCode = "";
		String returnDtlMsg = "";
		String returnMsg = "";
		String userMsg = "";
		String promptMsg = "";
		List<Map> resultList = new ArrayList<Map>();
		Map m = null;
		boolean isFound = false;
		Map dbMap = null;
		Map resultMap = null;
		RuleMsgBean bean = null;
		int size = ruleList.size();
		// Each bean is matched to the first service entry with an equal RETURN_CODE, and its texts
		// are formatted with the bean's parameters. Any text that is missing or blank falls back
		// to the formatted detail message. The output keeps the order and size of ruleList.
		for (int i = 0; i < size; i++) {
			bean = ruleList.get(i);
			returnCode = bean.getReturnCode();
			isFound = false;
			for (int j = 0; j < dbReturnList.size(); j++) {
				m = dbReturnList.get(j);
				if (null == m) {
					continue;
				}
				String dbCode = (String) m.get("RETURN_CODE");
				if (dbCode.equals(returnCode)) {
					dbMap = m;
					isFound = true;
					break;
				}
			}
			returnDtlMsg = format(returnCode, bean.getReturnMsg(),
					bean.getParam());
			if (isFound) {
				returnMsg = format(returnCode,
						(String) dbMap.get("RETURN_MSG"), bean.getParam());
				userMsg = format(returnCode, (String) dbMap.get("USER_MSG"),
						bean.getParam());
				promptMsg = format(returnCode,
						(String) dbMap.get("PROMPT_MSG"), bean.getParam());
			} else {
				returnMsg = "";
				userMsg = "";
				promptMsg = "";
			}
			if (returnMsg == null || returnMsg.equals("")) {
				returnMsg = returnDtlMsg;
			}
			if (userMsg == null || userMsg.equals("")) {
				userMsg = returnDtlMsg;
			}
			if (promptMsg == null || promptMsg.equals("")) {
				promptMsg = returnDtlMsg;
			}
			resultMap = new HashMap();
			resultMap.put("RETURN_CODE", returnCode);
			resultMap.put("RETURN_MSG", returnMsg);
			resultMap.put("USER_MSG", userMsg);
			resultMap.put("DETAIL_MSG", returnDtlMsg);
			resultMap.put("PROMPT_MSG", promptMsg);
			resultList.add(resultMap);
		}
		return resultList;
	}

	/**
	 * 将每一个业务规则code拼成一个大的errCode
	 * 
	 * @param errList
	 * @return
	 */
	public static String genErrCode(List<RuleMsgBean> errList) {
		// Codes A1 and B2 give "A1|B2|", and the trailing separator is then cut to give "A1|B2";
		// an empty list gives "".
		String returnCode = "";
		String code_split = "|";
		for (RuleMsgBean bean : errList) {
			returnCode += bean.getReturnCode() + code_split;
		}
		if (returnCode.lastIndexOf(code_split) != -1) {
			returnCode = returnCode.substring(0, returnCode.length()
					- code_split.length());
		}
		return returnCode;
	}

	/**
	 * 调用外部服务，查询错误代码具体信息
	 * 
	 * @param returnCode
	 * @return
	 */
	public static String getDbMsgByReturnCode(String returnCode) {
		String errorServiceName = JCFConstants.RETURN_MSG_SERVICE_NAME;
		// A configured name of "null", in any case and with surrounding spaces, turns the lookup
		// off. Any exception from the call also yields null, which process250 treats as having no
		// service message.
		if (null != errorServiceName
				&& errorServiceName.trim().toLowerCase().equals("null")) {	// 服务名配置为"null"时不查询
			return null;
		}
		MBean bean = new MBean();
		bean.setBody("RETURN_CODE", returnCode);
		String result = "";
		try {
			result = ServiceUtil
					.callService(errorServiceName,
							bean);
		} catch (Exception e) {
			return null;
		}
		return result;
	}

	private static String format(String code, String msg,
			Map<String, String> map) {
		// Null or empty text, or no parameters, returns msg unchanged, so the i18n lookup is
		// skipped as well.
		if (null == msg || "".equals(msg)) {
			return msg;
		}
		if (null == map || map.size() < 1) {
			return msg;
		}
		String result = "";
		// 是否启用了国际化
		if (!I18nConstants.I18N_ENABLED) { // 没有启动国际化
			// For "amount ${amt} too low" with amt=5, the result is "amount 5 too low".
			// substring(2, length-1) strips "${" and "}", and an unknown key is replaced by one
			// space. quoteReplacement keeps any $ or \ in a value literal.
			Matcher m = errorPattern.matcher(msg);
			StringBuffer sb = new StringBuffer();
			while (m.find()) {
				String param = m.group();
				String s = map.get(param.substring(2, param.length() - 1));
				if (null != s) {
					m.appendReplacement(sb, Matcher.quoteReplacement(s));
				} else {
					m.appendReplacement(sb, " ");
				}
			}
			m.appendTail(sb);
			result = sb.toString();
		} else { // 启用自动处理
			// Here msg is ignored: code is the message key, and the map's values are passed in the
			// map's iteration order. With no DataBus MBean or an empty LANG header, the result is
			// "". A LANG other than en_US or zh_CN throws BusiException 900506.
			if (DataBus.getMBean() != null) {
				MBean tmpBusBean = DataBus.getMBean();// 获取客户端的传递过来的lang
				if (null != tmpBusBean) {
					String lang = tmpBusBean.getHeaderStr("LANG");
					ApplicationContext ctx = LocalContextFactory.getInstance()
							.getSpringWebContext();
					if (StringUtils.isNotEmpty(lang)) {
						List list = new ArrayList(map.values());
						Object[] params = list.toArray();
						if (lang.equalsIgnoreCase("en_US")) {// 英文
							result = ctx.getMessage(code, params, Locale.US);
						} else if (lang.equalsIgnoreCase("zh_CN")) {// 中文
							result = ctx.getMessage(code, params, Locale.CHINA);
						} else {
							throw new BusiException("900506","目前JCF暂时不支持的国际化语言:"+lang);
						}

						try {
							result = new String(result.getBytes("UTF-8"), "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					} else {
						logger.error("============ERROR:i18n lang is null!=========");
					}
				}
			}
		}
		return result;
	}

	/**
	 * 下面为2.0版本
	 * 
	 * @param e
	 * @return
	 */
	private static MBean process200(Throwable e) {
		// Starts from 999999 with a generic message. A top-level JCFThrowable sets the fields, and
		// the first JCFThrowable in its cause chain then overrides them.
		MBean b = new MBean();
		b.setBody("RETURN_CODE", "999999");
		b.setBody("RETURN_MSG", "未知异常信息");
		if (e instanceof JCFThrowable) {
			b.setBody("RETURN_CODE", ((JCFThrowable) e).getErrCode());
			b.setBody("RETURN_MSG", ((JCFThrowable) e).getErrMsg());
		}
		Throwable c = e.getCause();
		while (c != null) {
			if (c instanceof JCFThrowable)
				break;
			c = c.getCause();
		}
		// c is non-null only when the loop stopped on a JCFThrowable.
		if (c != null) {
			b.setBody("RETURN_CODE", ((JCFThrowable) c).getErrCode());
			b.setBody("RETURN_MSG", ((JCFThrowable) c).getErrMsg());
		}
		return b;
	}

	private static ReturnErrorMsgBean getThirdPartyErrorMsg(String returnCode,
			String channel, Map paraMap) {
		// Assumes the bean exists; process250 calls this only after containsBean returns true.
		ThirdPartyErrorMsg errBean = ((ThirdPartyErrorMsg) LocalContextFactory
				.getInstance().getBean("thirdPartyErrorImpl"));
		return errBean.getReturnErrorMsg(returnCode,
				channel, paraMap);
	}

	/**
	 * Builds a minimal reply from given values, with no exception handling.
	 */
	public static MBean process(String returnCode, String returnMsg) {
		MBean b = new MBean();
		b.setBody("RETURN_CODE", returnCode);
		b.setBody("RETURN_MSG", returnMsg);
		return b;
	}

	private static MBean buildResult(String returnCode, String returnMsg,
			String userMsg, List<Map> resultList, String detailMsg,
			String promptMsg) {
		MBean mb = new MBean();
		mb.setBody("RETURN_CODE", returnCode);
		mb.setBody("RETURN_MSG", returnMsg);
		mb.setBody("USER_MSG", userMsg);
		mb.setBody("DETAIL_MSG", detailMsg);
		mb.setBody("PROMPT_MSG", promptMsg);
		String localIp = NetUtil.getLocalHost();
		mb.setBody("RUN_IP", localIp);
		Map<String, Object> map = new HashMap<String, Object>();
		mb.setBody("OUT_DATA", map);
		// The list is attached only when it has more than one entry; a single entry is already
		// reflected in the top-level fields.
		if (null != resultList && resultList.size() > 1) {
			mb.setBody("BUSI_RULE_LIST", resultList);
		}
		// Copies the current request header into the reply when DataBus holds an MBean.
		if (DataBus.getMBean() != null) {
			MBean tmpBusBean = DataBus.getMBean();
			mb.setHeader(tmpBusBean.getHeader());
		}
		return mb;
	}

	/**
	 * Matches ${name} placeholders whose name is made of word characters.
	 */
	private static final Pattern errorPattern = Pattern
			.compile("\\$\\{\\w+\\}");

}

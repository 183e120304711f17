/*
 * Receives emergency-platform commands as JSON over REST and turns each optType/status pair into
 * an EmergEnum state name. It keeps that state in static memory so other code can ask whether a
 * database label is switching, in emergency, or in an exception state. All three POST endpoints
 * parse the same four fields and pass them to callServiceGet. A database-switch command ("3") must
 * come before a start-in-emergency command ("1" with status "1"); the start copies dbId and flowId
 * from the stored switch bean and then clears it. Each accepted command is written to a per-port
 * file, which appRebootProcess checks after a restart to set an EXCEPTION state.
 */
package com.ralreno.jcfx.rest;

import com.alibaba.fastjson.JSON;
import com.ralreno.jcfx.dt.MBean;
import com.ralreno.jcfx.emerg.EmergBean;
import com.ralreno.jcfx.emerg.EmergEnum;
import com.ralreno.jcfx.emerg.FileLockUtils;
import com.ralreno.jcfx.hsf.HSFConstants;
import com.ralreno.jcfx.log.e2e.E2EServer;
import com.ralreno.jcfx.util.DateUtil;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

//应急平台发送的应急指令接收服务
@Path("/emerg")
public class EmergRestService {
	private static Logger logger = LoggerFactory.getLogger(EmergRestService.class);
	/**
	 * Prefix added to the six-digit codes in the prompt methods, so "910010" becomes
	 * "99999999999910010".
	 */
	private static final String PRE_ERROR_CODE = "99999999999";
	/**
	 * Stays empty unless the static block runs with HSFConstants.IS_EMERG set.
	 */
	private static String EMERG_FILE = "";  //应急平台发送的应急指令
	
	/**
	 * Static initializers run in textual order. This instance is created here, normalToEmergMap is
	 * created further down, and the static block runs after both, so the map is ready when
	 * synEmergMap fills it; the static block must stay below the map's declaration.
	 */
	private static EmergRestService instance = new EmergRestService();
	 //指令操作类型：开始应急
	 private static final String OPT_START = "1";
	 //指令操作类型：停止应急	
	 private static final String OPT_STOP = "2";	
	 //指令操作类型：切换数据库	
	 private static final String OPT_SWITCH = "3"; 
	 //指令状态，向正常状态切换
	 private static final String TO_NORMAL_STATUS = "0";  
	 //指令状态，向应急状态切换
	 private static final String TO_EMERG_STATUS = "1";
	 //json字符串中需要获得的字段
	 private static final String KEY_OPTTYPE = "optType";
	 private static final String KEY_FLOWID = "flowId";
	 private static final String KEY_STATUS = "status";
	 private static final String KEY_DBID = "dbId";
	 
	 //当前应急Bean,主内存数据
	 private volatile static EmergBean curEmergBean = null;	
	 //切换数据库等待无缝切换时，数据切换多次，则记录bean
	 //供数据发送启动前命令时使用
	 private volatile static EmergBean dbEmergBean = null;
	 
	 //应急与正常配置的映射关系，  key ：正常机器， value:应急机器
	 private static Map<String,String> normalToEmergMap = new HashMap<String,String>();
	 
	 private static final String BUSI_EMERG = "1"; // 1 全应急
	 private static final String BUSI_NORMAL = "0"; // 0 全正常
	 /**
	  * Recomputed after every state change: it is "1" only when curEmergBean holds EMERG,
	  * otherwise "0".
	  */
	 public static volatile String busiEmerg = BUSI_NORMAL; // 1 应急 0 正常
	 /**
	  * Stored dbId lists always end with this character, so a label is looked up as label plus
	  * comma.
	  */
	 private static final String SPLIT_CHAR = ",";
    //支持REST的应急平台重启 
    static{
    	// When emergency support is off, the routing map stays empty and EMERG_FILE stays "".
    	if(HSFConstants.IS_EMERG){ //支持应急时再执行
	    	//初始化应急路由映射（emergRouter）
	    	instance.synEmergMap();
	    	String fixFlagFileName ="ijdbc.properties";
	        // The file must be on the context class path, because the returned URL is used without
	        // a check.
	        URL fixUrl = Thread.currentThread().getContextClassLoader().getResource(fixFlagFileName);
	        String fixPath = fixUrl.getPath();
	        int idx = fixPath.indexOf(fixFlagFileName);
	        // The directory is the resource path cut just before the file name:
	        // "/app/conf/ijdbc.properties" gives "/app/conf/".
	        String emergPath = fixPath.substring(0, idx);
	    	 
	 		// The server port makes the file name unique to this server, for example
	 		// "/app/conf/8080emerg.txt" for port 8080.
	 		String port = E2EServer.getServerPort();
	 		//应急平台发送的应急指令
	 		EMERG_FILE = emergPath + port + "emerg.txt";
	 		logger.error("----init emerg filename="+EMERG_FILE);
	 		
    	}
    }


	/**
	 * 接收应急平台发送的stop重启应急指令，接收参考数据保存，判断指令
	 * 注意： 判断只要不是正常状态，即向应急状态切换，
	 * 此时不判断前一次状态是什么
	 * @param in
	 * @return
	 */
	 @POST
	 @Path("/getInfoStop")
	 @Produces(MediaType.APPLICATION_JSON)
	 @Consumes(MediaType.APPLICATION_JSON)
	 public String getInfoStop(String in) {
		 logger.error("EmergRestService:getInfoStop in json [{}]", in);
		 
		 // Values are cast to String, so each field must arrive as a JSON string; a numeric
		 // optType would fail the cast. A missing field comes back as null.
		 Map root = JSON.parseObject(in, LinkedHashMap.class);

		 String optType = (String)root.get(KEY_OPTTYPE);
		 String flowId = (String)root.get(KEY_FLOWID);
		 String status= (String)root.get(KEY_STATUS);
		 String dbId = (String)root.get(KEY_DBID);
		 
		 return callServiceGet(optType, status, dbId,flowId);
	 }
	
	/**
	 * 接收应急平台发送的start重启应急指令，接收参考数据保存，判断指令
	 * 注意： 判断只要不是正常状态，即向应急状态切换，
	 * 此时不判断前一次状态是什么
	 * @param in
	 * @return
	 */
	 @POST
	 @Path("/getInfoStart")
	 @Produces(MediaType.APPLICATION_JSON)
	 @Consumes(MediaType.APPLICATION_JSON)
	 public String getInfoStart(String in) {
		 logger.error("EmergRestService:getInfoStart in json [{}]", in);
		 
		 // The body is parsed the same way as in getInfoStop. The URL path does not limit the
		 // command: only optType and status decide what happens.
		 Map root = JSON.parseObject(in, LinkedHashMap.class);

		 String optType = (String)root.get(KEY_OPTTYPE);
		 String flowId = (String)root.get(KEY_FLOWID);
		 String status= (String)root.get(KEY_STATUS);
		 String dbId = (String)root.get(KEY_DBID);
		 
		 return callServiceGet(optType, status, dbId,flowId);
	 }
	
	 /**
	  * 接收应急平台发送的切换数据库应急指令，接收参考数据保存，判断指令
	  * 请注意："3": "1":接收到dbId后，给应用停止信号，
	  * 然后，应急平台重启应用服务；之后应急平台发送 启动应用 停服务指令后，
	  * 应用服务通过判断启动应用服务之前的记录，完成正常还是应急的切换
	  * 注意： 判断只要不是正常状态，即向应急状态切换，
	  * 此时不判断前一次状态是什么
	  * @param in
	  * @return
	  */
	@POST
	@Path("/getCutDb")
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	public String getCutDb(String in) {
		logger.error("EmergRestService:getCutDb in json [{}]", in);
		 
		 // The parsing is identical to the other two endpoints, so a switch command sent to
		 // another path is handled the same way.
		 Map root = JSON.parseObject(in, LinkedHashMap.class);

		 String optType = (String)root.get(KEY_OPTTYPE);
		 String flowId = (String)root.get(KEY_FLOWID);
		 String status= (String)root.get(KEY_STATUS);
		 String dbId = (String)root.get(KEY_DBID);
		 
		 System.out.println("==========getCutDb 切换数据库:" + dbId);
		 return callServiceGet(optType, status, dbId,flowId);
	}
	
	
	/**
	 * Checks run in order: normalize dbId, handle start-to-normal as a special case, reject
	 * unknown pairs, reject a start without a prior switch, then persist and update memory.
	 */
	private String callServiceGet(String optType,String commandStatus, String dbId,String flowId){
		logger.error("receive emerg platform command [optType={},status={},dbId={},flowId={}]",
				optType,commandStatus,dbId,flowId);
		
		//启动指令可不带dbId，其dbId取自之前的切换指令
		if(null == dbId){
			// A start command may omit dbId, because setEmergBeanMemory takes it from the earlier
			// switch command.
			dbId = "";
		}
		//为了支持多域名切换的准备
		if(dbId.indexOf(SPLIT_CHAR) == -1){  //不存在该逗号字符
			dbId += SPLIT_CHAR; //末尾添加逗号，方便后继处理统一
		}else{  //存在，判断是否是最后字符（末尾字符）
			String lastChar = dbId.substring(dbId.length()-1);
			if(!lastChar.equals(SPLIT_CHAR)){
				dbId += SPLIT_CHAR; //末尾添加逗号，方便后继处理统一
			}
		}
		
		String returnJson = "";
		//开启应用
		if(commandStatus.equals(TO_NORMAL_STATUS) && optType.equals(OPT_START)){
			return specialProcess();
		}
		
		// computeEmergStatus returns "" for any pair outside its table, such as status "2".
		String emergStatus = computeEmergStatus(optType,commandStatus);
		//如果不是应急预定指令，则返回错误
		if(emergStatus.equals("")){ 
			String resultInfo = "应急平台发送的指令optType或者status不正确！";
			returnJson = "{\"result\":\"2\", \"resultInfo\":\""+resultInfo+"\"}";
			return returnJson;
		}
		
		// A start needs a recorded switch bean with a non-empty dbId; that bean is consumed by the
		// start, so each start needs its own switch.
		if(optType.equals(OPT_START) && (null == dbEmergBean || dbEmergBean.getDbId().equals(""))){
			String resultInfo = "应急平台发送的启动服务指令前要先发送切换数据库指令！";
			returnJson = "{\"result\":\"2\", \"resultInfo\":\""+resultInfo+"\"}";
			return returnJson;
		}
		
		
		EmergBean bean = new EmergBean();
		bean.setOptType(optType);
		bean.setStatus(commandStatus);
		bean.setDbId(dbId);
		bean.setFlowId(flowId);
		// The opTime timestamp is formatted to the second.
		bean.setOpTime(DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
		bean.setEmergStatus(emergStatus);
		try {
			// 指令写入文件
			File file = new File(EMERG_FILE);
			logger.error("----emerg file path is:" + file.getAbsolutePath());
			// The file is written before memory changes, so if the write throws an IOException the
			// in-memory state is left as it was and result "2" is returned with the exception
			// message.
			FileLockUtils.writeLockFile(file ,bean);
			
			//更改内存指令
			setEmergBeanMemory(bean);
			
			//如果是正常状态，则将文件删除
			if(isNormalStatus()){
				logger.error("---delete  emerg file [{}]",file.getAbsoluteFile().getName());
				file.delete();
			}
			
			returnJson = "{\"result\":\"1\"}";
		} catch (IOException e) {
			e.printStackTrace(); 
			String resultInfo = e.getMessage();
			returnJson = "{\"result\":\"2\", \"resultInfo\":\""+resultInfo+"\"}";
		}
		
		return returnJson;
	}
	/**
	 * 对启动应用数据库连接进行特殊处理：其它不处理
	 * @return
	 */
	private String specialProcess() {
		// Deletes the command file if present, so a restart after this reset does not set
		// EXCEPTION.
		String returnJson = "";
		EmergBean bean = new EmergBean();
		// The bean has only a status and no dbId. The lookups test the status first and stop
		// there, so they never read that missing dbId.
		bean.setEmergStatus(EmergEnum.NORMAL.name());
		
		//更改内存指令
		curEmergBean = bean;
		File file = new File(EMERG_FILE);
		if(file.exists()){
			logger.error("---delete  emerg file [{}]",file.getAbsoluteFile().getName());
			file.delete();
		}
		
		// The new bean is NORMAL, so this branch always sets busiEmerg to "0".
		if(isBusiEmergStatus()){
			busiEmerg = BUSI_EMERG;
		}else{
			busiEmerg = BUSI_NORMAL;
		}
		returnJson = "{\"result\":\"1\"}";
		return returnJson;
	}
	
	/**
	 * Synchronized so that storing the switch bean and consuming it in a start cannot interleave
	 * between two requests.
	 */
	private synchronized void setEmergBeanMemory(EmergBean bean) {
		//更改内存指令
		curEmergBean = bean;
		
		// A switch command is kept aside until a start command consumes it.
		if(bean.getOptType().equals(OPT_SWITCH)){ 
			dbEmergBean = bean;
		}
		if(bean.getOptType().equals(OPT_START)){
			//更改指令时，dbId与flowId均要从dbEmergBean中获得，
			//以便feedback访问连接进行应急或正常转移，dbId是需要使用的
			//当然，flowId也需要，以便之后应急平台查询使用
			//其它属性，包括disabled属性，不需要传递
			curEmergBean.setDbId(dbEmergBean.getDbId());
			curEmergBean.setFlowId(dbEmergBean.getFlowId());
			
			//处理完后，需要将dbEmergBean置为空，
			//表示指令处理完，不允许启动与数据库切换一起发生
			//必须先切换数据库，然后启动应用
			dbEmergBean = null;
		}
		
		if(isBusiEmergStatus()){
			busiEmerg = BUSI_EMERG;
		}else{
			busiEmerg = BUSI_NORMAL;
		}
	}
	
	/**
	 * Mapping: status "1" with optType "2" or "3" gives SWITCH_IN and optType "1" gives EMERG;
	 * status "0" with "2" or "3" gives BACK_IN and "1" gives NORMAL; anything else gives "". For
	 * example, "3" with "1" gives "SWITCH_IN".
	 */
	private String computeEmergStatus(String optType,String commandStatus) {
		String jcfEmergStatus = "";
		if(commandStatus.equals(TO_EMERG_STATUS)){ //向应急转
			if(optType.equals(OPT_STOP)){
				jcfEmergStatus = EmergEnum.SWITCH_IN.name();
			}else if(optType.equals(OPT_SWITCH)){
				jcfEmergStatus = EmergEnum.SWITCH_IN.name();
			}else if(optType.equals(OPT_START)){
				jcfEmergStatus = EmergEnum.EMERG.name();
			}
		}else if(commandStatus.equals(TO_NORMAL_STATUS)){  //向正常转
			if(optType.equals(OPT_STOP)){
				jcfEmergStatus = EmergEnum.BACK_IN.name();
			}else if(optType.equals(OPT_SWITCH)){
				jcfEmergStatus = EmergEnum.BACK_IN.name();
			}else if(optType.equals(OPT_START)){
				jcfEmergStatus = EmergEnum.NORMAL.name();
			}
		}else{
			jcfEmergStatus = "";
		}
		
		return jcfEmergStatus;
	}

	/**
	 * Returns false when no command has been received yet.
	 */
	private boolean isNormalStatus() {
		boolean flag = false;
		if(null != curEmergBean){
			String emergStatus = curEmergBean.getEmergStatus();
			if(emergStatus.equals(EmergEnum.NORMAL.name())){
				flag = true;
			}
		}
		
		return flag;
	}
	private void synEmergMap() {
		synEmergMapFromFile();
	}
	
	//key:正常机器db ,value:应急机器db
	private void synEmergMapFromFile() {
		// Loads the emergRouter bundle from the class path. Each key is a normal database label
		// and each trimmed value is its emergency label.
		String resourceFileName = "emergRouter";
	
		ResourceBundle bundle = ResourceBundle.getBundle(resourceFileName);
		Enumeration keys = bundle.getKeys();
		while(keys.hasMoreElements()){
			String key = (String) keys.nextElement();
			String value = bundle.getString(key);
			value = (value == null ? "" : value.trim());
			normalToEmergMap.put(key, value);
		}
	}
	

	
	private static boolean isBusiEmergStatus() {
		boolean flag = false;
		if(null != curEmergBean){
			String emergStatus = curEmergBean.getEmergStatus();
			if(emergStatus.equals(EmergEnum.EMERG.name())){
				flag = true;
			}
		}
		return flag;
	}
	/**
	 * True only while the state is SWITCH_IN or BACK_IN, dbId is non-empty, and dbId plus a comma
	 * occurs in the stored list. For example, a stored "A,B," with dbId "B" gives true, and an
	 * empty dbId gives false.
	 */
	public static boolean isSwitchStatus(String dbId) {
		boolean flag = false;
		
		if(null != curEmergBean){
			String emergStatus = curEmergBean.getEmergStatus();
			String dbIds = curEmergBean.getDbId();
			//如果 正在切换中 且 新的业务需要访问该正在切换的连接池，则需要 对业务进行拒绝 ！！！
			if( (emergStatus.equals(EmergEnum.SWITCH_IN.name()) || emergStatus.equals(EmergEnum.BACK_IN.name()))
					&& ( null!= dbId && (!dbId.equals(""))) && dbIds.indexOf(dbId+SPLIT_CHAR) != -1  ){
				flag = true;
			}
		}
		return flag;
		
	}
	
	//返回切换提示给业务方，返回码为910010
	public static String switchPromptForBusiness() {
		// Builds an MBean reply with the prefixed code and the same message in all four message
		// fields.
		MBean mb = new MBean();
		String msg = "数据库正在切换中，请等待，谢谢！";
		String returnCode = "910010";
		
		if(returnCode.length()==6){  //6位返回码前补前缀PRE_ERROR_CODE
			returnCode = EmergRestService.PRE_ERROR_CODE+ returnCode;
		}
		
		mb.setBody("RETURN_CODE", returnCode);
		mb.setBody("RETURN_MSG", msg);
		mb.setBody("USER_MSG", msg);
		mb.setBody("DETAIL_MSG", msg);
		mb.setBody("PROMPT_MSG", msg);
		return mb.toString() ;
	}
	/**
	 * Only appRebootProcess sets EXCEPTION, so this is true after a restart that found a leftover
	 * command file, until a new command replaces the state.
	 */
	public static boolean isExceptionStatus () {
		boolean flag = false;
		if(null != curEmergBean){
			String emergStatus = curEmergBean.getEmergStatus();
			if(emergStatus.equals(EmergEnum.EXCEPTION.name())){
				flag = true;
			}
		}
		return flag;
	}
	//返回异常提示给业务方，返回码为910011
	public static String exceptionPromptForBusiness() {
		// Same reply shape as switchPromptForBusiness, with code 910011.
		MBean mb = new MBean();
		String msg = "在应急切换期间应用重启，请联系应急平台重新发送应急指令，谢谢！";
		String returnCode = "910011";
		
		if(returnCode.length()==6){  //6位返回码前补前缀PRE_ERROR_CODE
			returnCode = EmergRestService.PRE_ERROR_CODE+ returnCode;
		}
		
		mb.setBody("RETURN_CODE", returnCode);
		mb.setBody("RETURN_MSG", msg);
		mb.setBody("USER_MSG", msg);
		mb.setBody("DETAIL_MSG", msg);
		mb.setBody("PROMPT_MSG", msg);
		return mb.toString() ;
	}
	

	/**
	 * 重要：正常：返回正常连接
	 * 应急：返回应急连接
	 * @param dbLabel
	 * @return    返回应急连接，还是正常连接
	 */
	public static String getSwitchDbLabel(String dbLabel){
		// Only in EMERG state, with the label in the command's dbId list, does this return the
		// mapped emergency label; a label with no map entry gives null. For example, with "A,"
		// listed and A=A_bak in the map, "A" becomes "A_bak". In any other state the label is
		// returned unchanged.
		if(null != curEmergBean){
			String emergStatus = curEmergBean.getEmergStatus();
			String dbIds = curEmergBean.getDbId();
			
			//为应急且 传入的连接在应急指令的dbId中
			if(emergStatus.equals(EmergEnum.EMERG.name()) && dbIds.indexOf(dbLabel+SPLIT_CHAR) != -1){
				return normalToEmergMap.get(dbLabel);
			}
		}
		return dbLabel;
	}
	
	/**
	 * 应急平台重启处理方法（启动处理>>本方法>>使用）
	 */
	public static void appRebootProcess() {
		// A leftover file means a non-normal command was in effect before the restart. The state
		// becomes EXCEPTION with no dbId, so callers get the exception prompt until the platform
		// sends a new command.
		File file = new File(EMERG_FILE);
		if(file.exists()){
			logger.error("---------------emerg file is:"+ file.getAbsolutePath());
			curEmergBean = new EmergBean();
			curEmergBean.setEmergStatus(EmergEnum.EXCEPTION.name());
		}
	}
	@GET
	@Path("/showInfo")
	public String testShowInfo(){
		// An empty dbId makes isSwitchStatus return false, so only the exception check can change
		// this reply.
		if(EmergRestService.isSwitchStatus("")){
			return EmergRestService.switchPromptForBusiness();
		}
		if(EmergRestService.isExceptionStatus()){
			return EmergRestService.exceptionPromptForBusiness();
		}
		return "---------normal infor---------";
	}

	public static void main(String[] args) {
		System.out.println(EmergEnum.EMERG.getIndex());
		System.out.println(EmergEnum.EMERG.name());
		System.out.println(EmergEnum.EMERG.toString());
	}

}

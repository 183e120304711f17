/*
 * Serves error-code prompt texts loaded from a pipe-delimited file in the directory named by
 * RETCODE_FILE_PATH and fills their %v placeholders. The static initializer loads the file once.
 * Each getPromptMsg call first checks the file's modification time through hasModify and reloads
 * it through LoadRetCodeFile when the file is newer than the last load. Messages are keyed by
 * error code and channel joined with "_", and an empty channel gives a key ending in "_".
 */
package com.ralreno.jcfx.error.impl;

import com.ralreno.jcf.JCFConstants;
import com.ralreno.jcfx.error.IErrCodeMsg;
import com.ralreno.jcfx.service.IServiceEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 错误码相关操作
 *
 */
public class WebRetCodeHelp implements IErrCodeMsg,IServiceEnvironment {
	//日志
	private static Logger logger = LoggerFactory.getLogger(WebRetCodeHelp.class);

	//各节点间的分隔符
	private static final String sep = "_";
	private static final String paraTag = "%v"; //参数占位符
	private static final String paraVSep = "`"; //参数间的分隔符

	//文件最近修改时间
	private static long lLastModify = 0;

	//错误码文件存储目录
	private static File RetFile = null;
	//存放错误码信息
	private static Map<String,String> codeMap = new HashMap<String, String>();

	static{
		try {
			// With a null path, RetFile stays null, so every load and change check returns early
			// and the map stays empty.
			if(JCFConstants.RETCODE_FILE_PATH!=null) {
			  RetFile = new File(JCFConstants.RETCODE_FILE_PATH);
			} 

			if(codeMap.size() == 0) {
				LoadRetCodeFile();
			}
		}

		catch(Exception e) {
			logger.error("加载错误码文件失败:", e);
		}
	}


	/**
	 * 获取错误码提示信息
	 *
	 * @param String error_code 错误码
	 * @param String channel_code 渠道编码
	 * @param String params 参数 多个参数间用反单排号"`"分开
	 * @return String
	 */
	@Override
	public String getPromptMsg(String error_code,String channel_code,String params) {
		String msg = "";
		String[] paraValue = null;

		try {
			if (hasModify()) {
				LoadRetCodeFile();
			}
			
			// A blank channel looks up the key with an empty channel part, through getErrorMsg.
			if(channel_code==null || channel_code.trim().length() == 0) {
			  msg = getErrorMsg(error_code, params);
			} else {
			  msg = codeMap.get(error_code.concat(sep).concat(channel_code));
			}
			

			msg = (msg == null ? "" : msg);

			// Unfilled placeholders stay in the returned text. This method never returns null for
			// a message that needs parameters.
			if(params != null && params.trim().length() > 0) {
				paraValue = params.split(paraVSep);
			}

			//替换%v占位符
			if(paraValue != null && paraValue.length > 0) {
				for(int i=0; i<paraValue.length; i++) {
					msg = msg.replaceFirst(paraTag, Matcher.quoteReplacement(paraValue[i]));
				}
			}
		}
		catch(Exception e) {
			// On failure the message built so far is returned, for example "" when error_code is
			// null.
			logger.error("获取错误码提示信息失败1001:", e);
		}

		return msg;
	}

	/**
	 * 获取错误码提示信息 用于前端错误码 加载一个
	 * @param error_code
	 * @return
	 */
	private static String getErrorMsg(String error_code,String params) {
		String msg = codeMap.get(error_code.concat(sep));
		return (msg == null ? "" : msg);
	}

	/**
	 * 验证缓存的文件是否已被修改
	 * @return
	 */
	private static boolean hasModify() {
		try {
			File[] file = null;
			if (RetFile == null || !RetFile.isDirectory()) {
				return false;
			}

			file = RetFile.listFiles();
			if (file == null || file.length == 0) {
				return false;
			}

			// Only the first entry from listFiles is checked, and that order is not guaranteed, so
			// the check and the load both rely on the directory holding one file.
			long lLastModifyTmp = file[0].lastModified();
			if (lLastModifyTmp > lLastModify) return true;

			return false;
		} catch (Exception e) {
			logger.error("hasModify error:", e);
			return false;
		}
	}

	/**
	 * 加载错误码文件
	 *
	 */

	private static synchronized void LoadRetCodeFile() {
		if (logger.isDebugEnabled()){
			logger.debug("开始加载错误码文件:{}",new java.util.Date());
		}

		Map<String,String> codeMapTmp = null;
		FileReader fp = null;
		BufferedReader reader = null;
		try {
			File[] file = null;

			if(RetFile == null || !RetFile.isDirectory()) {
				return;
			}

			file = RetFile.listFiles();
			if(file == null || file.length == 0) {
				return;
			}

			//当文件最近修改时间小于缓存的则不读文件,提高效率
			long lLastModifyTmp = file[0].lastModified();
			if(lLastModifyTmp <= lLastModify) {
				return;
			}

			fp = new FileReader(file[0]);
			reader = new BufferedReader(fp);

			//每行格式为 错误码|错误信息|渠道|提示信息
			String line = "";
			codeMapTmp = new HashMap<String,String>();
			while ((line = reader.readLine()) != null) {
          // split drops trailing empty fields, so a line such as "E1|msg|101|" has three parts and
          // is skipped.
          String[] lineAry = line.trim().split("[|]");              
          if(lineAry.length<=3)continue ;
          String retCode = lineAry[0];
          String errmsg = lineAry[1];
          String channel = lineAry[2];
          String prompt= lineAry[3];
          
          // Example: "E1|System error|101|Try later" gives key "E1_101" with "Try later", while
          // "E1|System error||Try later" gives key "E1_" with "System error".
          codeMapTmp.put(retCode.concat(sep).concat(channel),(channel != null&&channel.length()!=0)?prompt:errmsg);
			}
			reader.close();
			fp.close();
			reader = null;
			fp = null;
			//文件读完后记录最近修改时间，读取失败时下次重读
			lLastModify = lLastModifyTmp;

			// An empty result keeps the previous map, but the time is still recorded, so the same
			// file is not read again until it changes.
			if(codeMapTmp != null && codeMapTmp.size() > 0) {
				codeMap = codeMapTmp;
			}
		}

		catch(Exception e) {
			logger.error("加载错误码文件失败:{}",e);
		}
		finally {
			if (fp!= null) {
				try{
					reader.close();
					fp.close();
					}catch(IOException e){}
			}

		}

		if (logger.isDebugEnabled()){
			logger.debug("加载错误码文件结束:{}",new java.util.Date());
		}
	}
  @Override
  public void init() {
    // After the static load, this returns early unless the file has changed since then.
    LoadRetCodeFile();
    
  }
}

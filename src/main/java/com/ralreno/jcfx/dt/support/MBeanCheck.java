/*
 * Walks an MBean body against the parameter map of a RootParamVo and blanks, through setBody, each
 * value whose path has no ParamVo or whose element count breaks its ConsType. check starts the
 * recursive walk at ROOT.BODY; checkBean descends into maps, lists and arrays, building indexed
 * paths that procPath folds back into map keys.
 */
package com.ralreno.jcfx.dt.support;

import com.ralreno.jcfx.anno.ConsType;
import com.ralreno.jcfx.anno.support.ParamVo;
import com.ralreno.jcfx.anno.support.RootParamVo;
import com.ralreno.jcfx.dt.MBean;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MBeanCheck {

	private static final Log log = LogFactory.getLog(MBeanCheck.class);
	
	public static void check(MBean mbean,RootParamVo rvo){
		Map<String,Object> mb = mbean.getBody();
		Map<String,ParamVo> mp = rvo.getMap();
		Set<String> keys = new HashSet<String>();
		checkBean("ROOT.BODY",mb,mp,mbean,keys);
		if(log.isDebugEnabled()){
			for(String k : keys){
				log.debug("checked "+k);
			}
		}
	}
	
	/**
	 * Removes every bracket index from a path: "ROOT.BODY.LIST[0].NAME" splits into
	 * "ROOT.BODY.LIST" and "0].NAME", the second keeps only ".NAME", and the result is
	 * "ROOT.BODY.LIST.NAME"; a segment ending in "]", such as "0]", is dropped whole.
	 */
	public static String procPath(String path){
		StringBuilder sb = new StringBuilder();
		String [] segments = path.split("\\[");
		for(String tmp : segments){
			if(tmp.endsWith("]")){
				continue;
			}else{
				String [] parts= tmp.split("]");
				if(parts.length==1){
					sb.append(parts[0]);
				}else{
					sb.append(parts[1]);
				}
			}
		}		
		return sb.toString();
	}
	
	@SuppressWarnings("unchecked")
	private static void checkBean(String path,Object obj,Map<String,ParamVo> mp,MBean mbean,Set<String> keys){
		String uppPath = path.toUpperCase();
		if(uppPath.startsWith("ROOT.HEADER")){
			return;
		}
		//处理路径中[*]
		String tmpPath = procPath(path);
		// keys collects each normalized path visited, and check only logs it at debug level.
		keys.add(tmpPath);
		ParamVo pvo = mp.get(tmpPath);
		// Stays 1 for a Map or for any other single value, null included, so those are checked as
		// one occurrence.
		int len = 1;
		if(null==pvo){
			if(log.isWarnEnabled()){
				log.warn("check param error! (100)ParamVo is null, set path="+path+",value=null!!!");
			}
			mbean.setBody(path, "");
			return;
		}
		// A ParamVo marked not to check stops the walk here, so nothing below this path is
		// validated.
		if(!pvo.isCheck()){
			if(log.isInfoEnabled()){
				log.info("not check path="+tmpPath+", field class is map! ");
			}
			return;
		}
		//处理路径
		if(obj instanceof List){
			List list = (List)obj;
			len = list.size();
			if(!checkCons(pvo.getConsType(),len)){
				if(log.isWarnEnabled()){
					log.warn("check param error! (101)list size error, set path="+path+",value=null!!!");
				}
				mbean.setBody(path, "");
				return;
			}
			int i = -1;
			for(Object o:list){
				i++;
				if(o instanceof Map){
					checkBean(path+"["+i+"]",o,mp,mbean,keys);
				}else{
					return;
				}
			}
		}else if(null != obj && obj.getClass().isArray()){
			Object [] arr = (Object [])obj;
			len = arr.length;
			if(!checkCons(pvo.getConsType(),len)){
				if(log.isWarnEnabled()){
					log.warn("check param error! (102)array size error, set path="+path+",value=null!!!");
				}
				mbean.setBody(path, "");
				return;
			}
			int i = -1;
			for(Object o:arr){
				i++;
				if(o instanceof Map){
					checkBean(path+"["+i+"]",o,mp,mbean,keys);
				}else{
					return;
				}
			}
		}else if(obj instanceof Map){
			Map<String,Object> map = (Map<String,Object>)obj;
			len = 1;
			if(!checkCons(pvo.getConsType(),len)){
				if(log.isWarnEnabled()){
					log.warn("check param error! (103)map size error, set path="+path+",value=null!!!");
				}
				mbean.setBody(path, "");
				return;
			}
			for(Map.Entry<String,Object> e : map.entrySet()){
				checkBean(path+"."+e.getKey(),e.getValue(),mp,mbean,keys);
			}
		}else{
			//单个字段处理
			if(!checkCons(pvo.getConsType(),len)){
				if(log.isWarnEnabled()){
					log.warn("check param error! (104)object size error, set path="+path+",value=null!!!");
				}
				mbean.setBody(path, "");
				return;
			}
		}
	}
	
	/**
	 * A non-negative int value demands exactly that count; STAR allows any count, QUES at most one
	 * and PLUS at least one, and any other negative type fails. For example, QUES with a list of 2
	 * returns false and the path is blanked.
	 */
	private static boolean checkCons(ConsType cons,int len){
		int value = cons.getIntValue();
		if(value >= 0){
			return value==len;
		}else if(cons == ConsType.STAR){
			return true;
		}else if(cons == ConsType.QUES){
			if(len>1){
				return false;
			}else{
				return true;
			}
		}else if(cons == ConsType.PLUS){
			if(len>=1){
				return true;
			}else{
				return false;
			}
		}
		return false;
	}
}

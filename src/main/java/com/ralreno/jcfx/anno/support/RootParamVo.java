package com.ralreno.jcfx.anno.support;

import java.util.Map;

public class RootParamVo extends ParamVo {
	
	/**
	 * Path-to-node index of the whole tree, filled by ParamUtils alongside the children lists.
	 */
	private Map<String,ParamVo> map;

	/**
	 * @return the map
	 */
	public Map<String,ParamVo> getMap() {
		return map;
	}

	/**
	 * @param map the map to set
	 */
	public void setMap(Map<String,ParamVo> map) {
		this.change = true;
		this.map = map;
	}
	
	/**
	 * 通过path找参数
	 * @param path
	 * @return
	 */
	public ParamVo getParamVoByPath(String path){
		if(null == map){
			return null;
		}
		return this.map.get(path);
	}
	
	/**
	 * 设置变化
	 */
	public void setChange(){
		// Forces the cached texts to be rebuilt on the next toString or toExcel.
		this.change = true;
	}
}

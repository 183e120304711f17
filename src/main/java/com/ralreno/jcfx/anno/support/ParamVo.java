/*
 * Node of the parameter tree built by ParamUtils. It holds a dotted path, annotation attributes, a
 * parent and children, and renders its subtree as JSON-like text or as backtick-separated rows.
 * Setters that affect the output raise the change flag, and toString and toExcel rebuild both
 * cached strings only while it is set. On the node whose path is ROOT, getPathByProperName lazily
 * builds an index from class name plus field name to path.
 */
package com.ralreno.jcfx.anno.support;

import com.ralreno.jcf.core.exception.AppException;
import com.ralreno.jcfx.anno.ConsType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**	参数传送对象
 */
public class ParamVo {
	
	/**
	 * Name of the Java field the node came from; it is half of the lookup key in mapPaths.
	 */
	private String properName;
	
	/** treeTable Id */
	private String name;
	/** path */
	private String path = "ROOT.BODY";
	/** description */
	private String desc = "";
	/** constraint */
	private String cons = "*";
	/**	length	possible BCD(20,20)	 */
	private String len = "";
	/** type */
	private String type = "compx";
	/**	valuememo */
	private String memo = "";
	
	/**
	 * 一个参数对应的Class
	 */
	private Class<?> cls;
	/**
	 * 属性对应的Class
	 */
	private Class<?> fieldCls;
	
	/** 属性是否解析成功，Map等不解析 */
	private boolean isCheck = true;
	
	/** 约束 */
	private ConsType consType = ConsType.STAR;
	
	private ParamVo parent;
	private List<ParamVo> childs = new ArrayList<ParamVo>();
	
	/** 根据properName找name  */
	private Map<String, String> mapPaths;
	
	/**
	 * Cached rendered text, valid while change is false.
	 */
	private String str = "";
	private String strXls = "";
	
	//一旦改动这些数据，就要自动重新生成JSON和XLS
	protected boolean change = false;
	
	/**
	 * Works only on the node whose path is ROOT; on any other node mapPath leaves mapPaths null
	 * and an AppException follows. The index is built once, so nodes added afterwards are not
	 * found.
	 */
	public String getPathByProperName(Class<?> clazz,String properName){
		if(null==clazz){
			throw new AppException("class is null!");
		}
		
		if(null==properName||properName.length()<1){
			throw new AppException("properName is null");
		}
		
		//判断根元素
		if(null == mapPaths){
			mapPath();
		}

		if(null == mapPaths){
			throw new AppException("mapPaths is null!");
		}
		
		//下面肯定不是根元素
		String path = mapPaths.get(clazz.getName()+"."+properName);
		
		if(null == path)
			throw new AppException("notfound DTO "+clazz.getName()+" properName: "+properName);
			
		return path;
	}
	
	public void mapPath(){
		
		if (!"ROOT".equals(this.path)){
			return;
		}
		
		mapPaths = new HashMap<String,String>(childs.size());
		
		mapChild(childs,mapPaths);
	}
	
	private void mapChild(List<ParamVo> cs,Map<String, String> maps){
		
		for(ParamVo cpv:cs){
		
			if(cpv.getChilds().size()>0){
				mapChild(cpv.getChilds(),maps);
			}
			
			// Children are put before their parent and later entries overwrite earlier ones, so
			// when one class and field name occur at several paths the last visited wins;
			// intermediate nodes without a proper name get a key ending in ".null".
			maps.put(cpv.getCls().getName()+"."+cpv.getProperName(), cpv.getPath());
		}
		
	}
	
	public String toExcel() {
		
		if(!change){
			return strXls;
		}
		
		toFunc();
		
		return strXls;
	}
	
	@Override
	public String toString() {
		
		if(!change){
			return str;
		}
		
		toFunc();
		
		return str;
	}
	
	private void toFunc(){
		
		if(!change){
			return;
		}
		
		toStr();
		toXls();
		
		// Both strings are rebuilt together before the flag is cleared, so toString and toExcel
		// stay consistent. Each child keeps its own flag, and a change below does not raise this
		// node's flag; RootParamVo.setChange exists for that.
		change = false;
	}
	
	private void toXls(){
		StringBuilder sb = new StringBuilder();
		
		// Rows are numbered by dotted position: this node is 1, its children 1.1 and 1.2, and
		// their children 1.1.1 and so on.
		sb.append("1` `ROOT\n");
		read(sb,this,"",1);
		
		strXls = sb.toString();
	}
	
	private void read(StringBuilder sb ,ParamVo pvo,String level,int index){
		String subLevel ;
		
		if(null!=pvo.getParent()){
			subLevel =  level+"."+index;
			
			//Level`Unquip`Str64`Normal`str`xsl
			sb.append(subLevel).append("`"); 
			
			sb.append(pvo.getParent().getName()).append("`");
			sb.append(pvo.getName()).append("`");
			
			// Complex nodes give five columns (level, parent name, name, constraint, compx); other
			// nodes give level, parent name, name, constraint, type, length, description and memo.
			if("compx".equals(pvo.getType())){
				sb.append(pvo.getCons()).append("`");
				sb.append("compx");
			}else{
				sb.append(pvo.getCons()).append("`");
				sb.append(pvo.getType()).append("`");
				sb.append(pvo.getLen()).append("`");
				sb.append(pvo.getDesc()).append("`");
				sb.append(pvo.getMemo());
			}
			
			sb.append("\n");
		}else{
			subLevel =  ""+index;
		}
				
		int i=1;
		
		for(ParamVo p:pvo.getChilds()){
			read(sb,p,subLevel,i);
			i++;
		}
		
	}
	
	private void toStr(){
		
		StringBuilder sb = new StringBuilder();
		
		// A parentless node renders only an object of its children, not its own attributes.
		if(null==parent){
			
			//第一个,
			sb.append("{");
			for(ParamVo pvo:childs){
				sb.append(",").append(pvo.toString());
			}
			
		}else{
			sb.append("\"").append(name).append("\"");

			sb.append(":{");
			sb.append("\"path\":\"").append(path).append("\",");
			sb.append("\"description\":\"").append(desc).append("\",");
			sb.append("\"constraint\":\"").append(cons).append("\",");
			sb.append("\"length\":\"").append(len).append("\",");
			sb.append("\"type\":\"").append(type).append("\",");
			sb.append("\"valuememo\":\"").append(memo).append("\"");
			
			StringBuilder subSb = new StringBuilder();
			
			for(ParamVo pvo:childs){
				subSb.append(",").append(pvo.toString());
			}
			
			sb.append(subSb.toString());
		}
		
		sb.append("}");	
		
		str = sb.toString();
		
		// Each child is prefixed with a comma, so the root's leading "{," becomes "{": children A
		// and B give {"A":{...},"B":{...}}. Non-root text starts with a quote, so this applies
		// only to the root.
		if(str.startsWith("{,")){
			str = "{"+str.substring(2);
		}
	}
	
	public Class<?> getCls() {
		return cls;
	}

	public void setCls(Class<?> cls) {
		this.cls = cls;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public ParamVo getParent() {
		return parent;
	}
	public void setParent(ParamVo parent) {
		this.change = true;
		this.parent = parent;
	}
	public List<ParamVo> getChilds() {
		return childs;
	}
	
	public void addChild(ParamVo child) {
		// Children are part of this node's text, so adding one invalidates its cache.
		this.change = true;
		this.childs.add(child);
	}
	
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.change = true;
		this.path = path;
	}

	/**
	 * @return the properName
	 */
	public String getProperName() {
		return properName;
	}
	/**
	 * @param properName the properName to set
	 */
	public void setProperName(String properName) {
		this.change = true;
		this.properName = properName;
	}

	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.change = true;
		this.desc = desc;
	}

	public String getCons() {
		return cons;
	}
	public void setCons(String cons) {
		this.change = true;
		this.cons = cons;
	}

	/**
	 * @return the consType
	 */
	public ConsType getConsType() {
		return consType;
	}

	/**
	 * @param consType the consType to set
	 */
	public void setConsType(ConsType consType) {
		// Like setFieldCls and setIsCheck, this leaves change unset; none of these three values
		// appears in the rendered text.
		this.consType = consType;
	}

	public String getLen() {
		return len;
	}
	public void setLen(String len) {
		this.change = true;
		this.len = len;
	}

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.change = true;
		this.type = type;
	}

	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.change = true;
		this.memo = memo;
	}

	/**
	 * @return the fieldCls
	 */
	public Class<?> getFieldCls() {
		return fieldCls;
	}

	/**
	 * @param fieldCls the fieldCls to set
	 */
	public void setFieldCls(Class<?> fieldCls) {
		this.fieldCls = fieldCls;
	}
	
	/**
	 * @return the isCheck
	 */
	public boolean isCheck() {
		return isCheck;
	}

	/**
	 * @param isCheck the isCheck to set
	 */
	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

}

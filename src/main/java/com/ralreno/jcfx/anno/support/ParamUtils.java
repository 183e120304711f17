/*
 * Builds a tree of ParamVo nodes from the ParamDesc-annotated fields of an InDTO or OutDTO class.
 * procDto picks the data node and seeds a path-to-node map with the ROOT node. procTool then walks
 * the annotated fields, superclass ones first, and recurses into field and list element types,
 * resolving each annotation path against its parent's path. creatParamVo creates any missing
 * ancestors from the dotted path, and the shared map both links nodes and keeps each path to one
 * node. sort finally reorders children by their child count.
 */
package com.ralreno.jcfx.anno.support;

import com.ralreno.jcf.service.DTO;
import com.ralreno.jcfx.anno.ConsType;
import com.ralreno.jcfx.anno.ParamDesc;
import com.ralreno.jcfx.dt.in.InDTO;
import com.ralreno.jcfx.dt.out.OutDTO;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 参数文档
 */
public class ParamUtils {

	private static Log log = LogFactory.getLog(ParamUtils.class);
	
	
	/** 根节点 */
	public static final String ROOT	   			   = "ROOT";	//入参和出参模板都是ROOT
	
	//三代规范 入参
	/** 根节点-body下数据节点 */
	public static final String ROOT_BODY			   = "ROOT.BODY";
	
	//三代规范 出参
	/** 返回JSON的数据节点 */
	public static final String  OUT_DATA = ROOT_BODY + ".OUT_DATA";
	
	//路由参数
	/** 路由参数类型路径   */
	public static final String  ROUTE_KEY = ROOT + ".HEADER.ROUTING.ROUTE_KEY";
	/** 路由参数内容路径   */
	public static final String  ROUTE_VALUE = ROOT + ".HEADER.ROUTING.ROUTE_VALUE";
	
	/**
	 * Length of "ROOT.BODY" (9), used to cut that prefix off an annotation path whose letters are
	 * in another case.
	 */
	public static int ROOT_BODY_LEN = ROOT_BODY.length();
	
	/**
	 * 转换DTO为树结构
	 * @param clazz
	 * @return
	 */
	public static RootParamVo procDto(Class<?> clazz) {
		// Any class that is neither an InDTO nor an OutDTO subtype gives null instead of a tree.
		if(InDTO.class.isAssignableFrom(clazz)){
			return procInDto(clazz);
		} else if(OutDTO.class.isAssignableFrom(clazz)){
			return procOutDto(clazz);
		}
		return null;
	}

	/**转换InDTO	  数据节点是ROOT.BODY
	 * @param clazz
	 * @return
	 */
	private static RootParamVo procInDto(Class<?> clazz){
		
		Map<String, ParamVo> rtn= new HashMap<String, ParamVo>(20);
        
		RootParamVo rvo = new RootParamVo();
		rvo.setName(ROOT);
		rvo.setPath(ROOT);
		rvo.setCls(DTO.class);
		rvo.setMap(rtn);
		// ROOT must be in the map before any creatParamVo call, because ancestor creation recurses
		// up the dotted path until it finds an existing node.
		rtn.put(ROOT, rvo);
		
		//ROOT_BODY节点根本没有属性,在schema目录 就没有这个节点
		ParamVo pvo = creatParamVo(ROOT_BODY, rtn,clazz,null);
		
		//入参路由参数 ROUTE_KEY
		pvo =  creatParamVo(ROUTE_KEY, rtn,clazz,null);
		// The creatParamVo call above also created the ROOT.HEADER and ROOT.HEADER.ROUTING nodes,
		// which keep default attributes; only the leaf gets the fixed routing values.
		pvo.setCons(ConsType.CT001.getValue());
		pvo.setDesc("路由类型");
		pvo.setLen("2");
		pvo.setMemo("00");
		pvo.setProperName("routeKey");
		pvo.setType("String");
		
		//入参路由参数 ROUTE_VALUE
		pvo = creatParamVo(ROUTE_VALUE, rtn,clazz,null);
		pvo.setCons(ConsType.CT001.getValue());
		pvo.setDesc("路由值");
		pvo.setLen("18");
		pvo.setMemo("service_no");
		pvo.setProperName("routeValue");
		pvo.setType("String");
		
		// Body fields resolve relative to ROOT.BODY, which the first creatParamVo call made as a
		// child of ROOT.
		procTool(clazz,ROOT_BODY,rtn);
		
		sort(rvo);
		
		return rvo;
	}
	
	/**转换OutDTO	  数据节点是 ROOT.BODY.OUT_DATA   这个点是固定的
	 * @param clazz
	 * @return
	 */
	private static RootParamVo procOutDto(Class<?> clazz){
		
		Map<String, ParamVo> rtn= new HashMap<String, ParamVo>(20);
        
		RootParamVo rvo = new RootParamVo();
		rvo.setName(ROOT);
		rvo.setPath(ROOT);
		rvo.setCls(DTO.class);
		rvo.setMap(rtn);
		rtn.put(ROOT, rvo);
		
		// Creates ROOT.BODY and then ROOT.BODY.OUT_DATA; an annotation path starting with
		// ROOT.BODY. still lands beside OUT_DATA rather than under it.
		creatParamVo(OUT_DATA, rtn,clazz,null);
		
		procTool(clazz,OUT_DATA,rtn);
		
		sort(rvo);
		
		return rvo;
	}
	
	/**
	 * 判断一个class是否实现或继承 Map接口
	 * @param clazz
	 * @return
	 */
	private static boolean isMapClass(Class<?> clazz){
		if(null==clazz){
			return false;
		}
		return Map.class.isAssignableFrom(clazz);
	}
	
	/**
	 * 处理DTO上的变量   parentPath是当前class对应的一些列ROOT.BODY+xxx
	 * @param clazz
	 * @param parentPath
	 * @param params
	 */
	private static void procTool(Class<?> clazz,String parentPath,Map<String, ParamVo>  params){
		
		// Map types are leaves: their contents are not described, and the caller marks such nodes
		// with isCheck false.
		if(Map.class.isAssignableFrom(clazz)){
			return;
		}
		
		ParamDesc pd = null;
		String path = null;
		
		List<Field> fieldList = readField(clazz);
		
		for(Field f:fieldList){
			
			pd = f.getAnnotation(ParamDesc.class);
			
			//处理属性上的ParamDesc
				//属性上变量类型
				Class<?> fClass = null;
				//ArrayList ArrayList<Base> Map
				Class<?> ftype = f.getType();
				
				// For a List field the element type is walked instead, so List<Item> puts Item's
				// annotated fields under this field's node.
				if(List.class.isAssignableFrom(ftype)){
					Type genericFieldType = f.getGenericType();
					fClass = findClassFromGenericType(genericFieldType);
				}else{
					fClass = ftype;
				}
				
				// An explicit cls in the annotation overrides both the declared type and the
				// element type.
				if(pd.cls()!=Object.class){
					fClass = pd.cls();
				}
				
				if(null==fClass){
					if(log.isWarnEnabled()){
						log.warn("ParamDesc Annotation cls is null at Class "+clazz.getName()+
								" Field="+f.getName());	
					}
					// Returning rather than continuing skips every remaining field of this class;
					// null arises only when a parameterized List type does not have exactly one
					// type argument.
					return;
				}
				
				ParamVo cpv = null;
				
				path = pd.path();
				if(null==path||path.length()<1){
					if(log.isInfoEnabled()){
						log.info("ParamDesc Annotation path is null at Class "+clazz.getName()+
								" Field="+f.getName());
					}
					// With no path, the field maps onto its parent node, so its class's fields are
					// flattened into that parent.
					path = parentPath;
				}else{
					
					if(path.charAt(0)=='.'){
						path = path.substring(1);
					}
					
					String upperPath = path.toUpperCase();
					// An absolute path is matched in any case and its prefix normalized, e.g.
					// "root.body.acct" becomes "ROOT.BODY.acct"; any other path is relative, e.g.
					// "CUST.NAME" under ROOT.BODY gives ROOT.BODY.CUST.NAME, with CUST created as
					// needed.
					if(upperPath.startsWith(ROOT_BODY+".")){
						path = ROOT_BODY + path.substring(ROOT_BODY_LEN);
					}else{
						path = parentPath + "." + path;
					}
				}
				
				// When several fields resolve to one path, the first field's annotation attributes
				// are kept and later fields only overwrite the proper name.
				cpv = params.get(path);
				if(null==cpv){
					// The recorded cls is the class being walked, which for an inherited field is
					// the subclass, not the declaring class.
					cpv=creatParamVo(path, params,clazz, ftype);
					if(isMapClass(ftype)||isMapClass(fClass)){
						cpv.setIsCheck(false);
					}
					cp(cpv,pd);
				}
				
				cpv.setProperName(f.getName());
				
				// Recursion into primitives or into types without annotated fields ends at once,
				// because readField finds nothing.
				procTool(fClass,path,params);
		}	
	}
	
	private static void sort(ParamVo pvo){
		// Only nodes with two or more children are sorted and descended into, so nodes below a
		// single-child node keep insertion order.
		if(pvo.getChilds().size()>1){
			
			for(ParamVo p:pvo.getChilds()){
				sort(p);
			}
			
			// Collections.sort is stable, so leaves come before branches and children with equal
			// counts keep their insertion order.
			Collections.sort(pvo.getChilds(), new Comparator<ParamVo>() {
				@Override
				public int compare(ParamVo first, ParamVo second) {
					
					int one = first.getChilds().size();
					int two = second.getChilds().size();
					
					return one-two;
				}
			});
		}
	}
	
	/**
	 * 读取clazz及其父类上带ParamDesc的变量
	 * @param clazz
	 * @return
	 */
	private static List<Field> readField(Class<?> clazz){
		
		List<Field> fields = new ArrayList<Field>();
		
		if(clazz.isPrimitive()){
			return fields;
		}
		
		Class<?> superClass = clazz.getSuperclass();
		if(superClass!=null&&superClass!=Object.class){
			// Superclass fields are collected first, so inherited parameters precede the
			// subclass's own.
			List<Field> superFields = readField(superClass);
			fields.addAll(superFields);
		}
		
		Field[] declaredFields = clazz.getDeclaredFields();
		if(null==declaredFields||declaredFields.length<1){
			return fields;
		}
		
		ParamDesc pd;
		
		for(Field f:declaredFields){
			pd = f.getAnnotation(ParamDesc.class);
			if(pd!=null){
				fields.add(f);
			}
		}
		
		return fields;
	}
	
	private static Class<?> findClassFromGenericType(Type t){
		
		if(t instanceof ParameterizedType){
			ParameterizedType parameterized = (ParameterizedType) t;  
			
			//List<String>  raw=List
			//List<list<String>> raw=List
			Class<?> raw = (Class<?>) parameterized.getRawType();  
			// Nested lists are unwrapped to the innermost element, e.g. List<List<String>> gives
			// String; a non-List parameterized type such as Map<String, X> gives its raw class.
			if(List.class.isAssignableFrom(raw)){
				Type[] typeArgs =parameterized.getActualTypeArguments();  			//一般是一个
				if(null!=typeArgs&&typeArgs.length==1){
					return findClassFromGenericType(typeArgs[0]);
				}else{
					return null;
				}
			}
			
			return raw;
		}
		
		// List<? extends Foo> and List<T extends Foo> give Foo, List<?> and List<T> give Object
		if(t instanceof WildcardType){
			return findClassFromGenericType(((WildcardType) t).getUpperBounds()[0]);
		}
		if(t instanceof TypeVariable){
			return findClassFromGenericType(((TypeVariable<?>) t).getBounds()[0]);
		}
		
		// A plain Class, including a raw List, is returned as is.
		return (Class<?>)t;
	}
	
	/**
	 * 递归创建树结构
	 * @param path
	 * @param params
	 * @param cls
	 * @param fieldCls
	 * @return
	 */
	private static ParamVo creatParamVo(String path,Map<String, ParamVo> params,Class<?> cls
			,Class<?> fieldCls){
		// The path must contain a dot and some ancestor must already be in params; every missing
		// ancestor is created with the same cls and fieldCls as the leaf.
		int lastIndex = path.lastIndexOf('.');
		String parentPath=path.substring(0, lastIndex);
		
		ParamVo ppv = params.get(parentPath);
		if(null==ppv){
			ppv = creatParamVo(parentPath,params,cls,fieldCls);
		}
		
		String name = path.substring(lastIndex+1);
		ParamVo pv = new ParamVo();
		ppv.addChild(pv);
		pv.setParent(ppv);
		pv.setPath(path);
		pv.setName(name);
		pv.setCls(cls);
		pv.setFieldCls(fieldCls);
		
		// No existing entry is checked here, so callers look the path up first to keep one node
		// per path.
		params.put(path, pv);
		
		return pv;
	}
	
	/**	拷贝
	 * @param cpv
	 * @param pd
	 */
	private static void cp(ParamVo cpv,ParamDesc pd){
		// The constraint is stored both as the enum and as its string value; only the string is
		// rendered.
		cpv.setConsType(pd.cons());
		cpv.setCons(pd.cons().getValue());
		cpv.setDesc(pd.desc());
		cpv.setLen(pd.len());
		cpv.setMemo(pd.memo());
		cpv.setType(pd.type());
	}
	
}

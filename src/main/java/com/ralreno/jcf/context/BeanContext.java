/*
 * Process-wide registry of BeanInfo entries keyed by bean name, held in a synchronized map inside
 * a singleton. Local beans are admitted only when their name ends with one of the suffixes from
 * JCFConstants.BEAN_NAME_PATTERN; remote beans are added as given. Each entry carries an on/off
 * switch. getBeanNameWS lists name and address pairs, deriving an address from a ServerFactoryBean
 * whose name ends in BEAN_NAME_WS. ContextFactory resolves names through this registry.
 */
package com.ralreno.jcf.context;

import com.ralreno.jcf.JCFConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.cxf.frontend.ServerFactoryBean;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.util.StringUtils;

public class BeanContext {
	protected final Log logger = LogFactory.getLog(getClass());
	private Map<String, BeanInfo> beans = new HashMap<String, BeanInfo>(40);
	private DefaultListableBeanFactory beanFactory;
	/**
	 * Created eagerly at class load, so the constructor fills beanNamePattern before any call.
	 */
	private static BeanContext instance = new BeanContext();
	/**
	 * Static but written by the constructor; when null or empty, every local bean name is
	 * accepted.
	 */
	private static String[] beanNamePattern;
	private BeanContext() {
		beans = Collections.synchronizedMap(beans);
		//bean命名规则过滤
		beanNamePattern = StringUtils.tokenizeToStringArray( JCFConstants.BEAN_NAME_PATTERN, JCFConstants.BEAN_NAME_SEPARATOR );
	}
	public static BeanContext getInstance() {
		return instance;
	}
	//关闭服务
	public void beanOff(String beanName) {
		BeanInfo b = beans.get(beanName);
		if (b == null) {
			return;
		}
		b.setBeanStatus(JCFConstants.BEAN_STATUS_OFF);
	}
	//启动服务
	public void beanOn(String beanName) {
		BeanInfo b = beans.get(beanName);
		if (b == null) {
			return;
		}
		b.setBeanStatus(JCFConstants.BEAN_STATUS_ON);
	}

	/**
	 * Unknown names count as on, so only registered beans that were switched off report false.
	 */
	public boolean beanIsOn(String beanName) {
		if (beans.get(beanName) == null)
			return true;
		return beans.get(beanName).isOn();
	}

	public void setBeanFactory(DefaultListableBeanFactory beanFactory) {
		this.beanFactory = beanFactory;
	}
	/**
	 * 取得所有bean
	 */
	public Collection<BeanInfo> getBeans() {
		return beans.values();
	}

	public List<String[]> getBeanNameWS(){
		List<String[]> names = new ArrayList<String[]>();
		String tmpStr = "";
		Object o = null;
		ServerFactoryBean sf = null;
		String[] tmpWS = null;
		for(BeanInfo bi : new ArrayList<BeanInfo>(beans.values())){ // 先复制(复制时同步)，遍历中其他线程可加 bean
			// BeanInfo defaults wsAddress to "", so a non-empty value means the address was set at
			// registration or by an earlier call of this method.
			if(bi.getWsAddress() != null && !"".equals(bi.getWsAddress())){
				tmpWS = new String[2];
				tmpWS[0] = bi.getBeanName();
				tmpWS[1] = bi.getWsAddress();
				names.add( tmpWS );
			}
			else{
				tmpStr = bi.getBeanName();
				// The last three characters are replaced with "Svc" to find the matching service
				// entry. The address is the ServerFactoryBean address minus its first character;
				// for example, "/order" becomes "order".
				if( tmpStr.endsWith(JCFConstants.BEAN_NAME_WS)){
					o = ContextFactory.getInstance().getBean( tmpStr );
					tmpStr = tmpStr.substring( 0, tmpStr.length() -3 ) + "Svc";
					if( beans.containsKey(tmpStr) ){
						if( o instanceof ServerFactoryBean ){
							sf = (ServerFactoryBean) o;
							bi.setWsAddress( sf.getAddress().substring(1) );
							tmpWS = new String[2];
							tmpWS[0] = tmpStr;
							// Only BeanInfo.beanName changes; the map key stays the original name.
							// From the next call on, the stored address sends this entry through
							// the first branch.
							bi.setBeanName( tmpStr );
							tmpWS[1] = bi.getWsAddress();
							if( logger.isDebugEnabled()){
								logger.debug( "beanName=" + tmpWS[0] + ";ws=" + tmpWS[1]);
							}
							names.add( tmpWS );
						}						
					}
				}
			}
		}
		return names;
	}
	
	public void addLocalBean( String beanName ){
		if( logger.isDebugEnabled()){
			logger.info( "beanName is " + beanName );
		}
		boolean pass = false;
		// Only suffixes are tested: with a pattern array of {"Svc"}, "orderSvc" passes and
		// "svcOrder" does not.
		if( beanNamePattern != null && beanNamePattern.length > 0 ){
			for( String bnp:beanNamePattern ){
				if( beanName.endsWith( bnp)){
					pass = true;
					break;
				}
			}
		}
		else{
			pass = true;
		}
		
		if( pass == false ){
			return ;
		}
		if( logger.isInfoEnabled() ){
			logger.info( "press bean name is " + beanName );
		}
		BeanInfo bi = null;
		bi = new BeanInfo();
		bi.setBeanName(beanName);
		bi.setBeanStatus(JCFConstants.BEAN_STATUS_ON);
		bi.setFactory( LocalContextFactory.getInstance() );
		// A later put under the same name replaces the entry, which resets its status to on.
		beans.put(bi.getBeanName(), bi);
	}
	
	public void addRemoteBean(BeanInfo bi) {
		beans.put(bi.getBeanName(), bi);
	}
	
	/**
	 * Needs setBeanFactory to have been called. It lists every definition in the factory, not only
	 * registered entries.
	 */
	public String[] getLocalBeanNames() {
		return beanFactory.getBeanDefinitionNames();
	}

	public BeanInfo getBeanInfo(String beanName) {
		return beans.get(beanName);
	}
}

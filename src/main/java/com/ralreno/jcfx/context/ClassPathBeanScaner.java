/*
 * Finds and loads classes under the given packages on the classpath. Each package becomes a Spring
 * "classpath*:" pattern, which searches every classpath root, including jars. Each resource URL
 * found is cut down to the part starting at the first "com.ralreno" match and turned into a dotted
 * class name. That name is optionally checked against a wildcard filter, then loaded. A failure on
 * one resource, or on one whole package, is logged and skipped, so the result can be partial. One
 * static resolver is shared by all calls.
 */
package com.ralreno.jcfx.context;

import com.ralreno.jcfx.util.ClassHelper;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.core.io.Resource;
import org.springframework.core.io.UrlResource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;

public class ClassPathBeanScaner {
	private static final Log log = LogFactory.getLog(ClassPathBeanScaner.class);
	/**
	 * The dots are unescaped, so this matches from the first "com", any character, "ralreno"
	 * through to the end of the path.
	 */
	private static final Pattern CLASS_PATTERN = Pattern
			.compile("(com.ralreno.*)");
	private static final String CLASSPATH_ALL_URL_PREFIX = "classpath*:";
	private static final String DEFAULT_RESOURCE_PATTERN = "**/*.class";
	private static ResourcePatternResolver resourcePatternResolver = null;

	static {
		resourcePatternResolver = new PathMatchingResourcePatternResolver();
	}

	/**
	 * Scans the given packages for classes whose names match the filter.
	 * @param filter name filter, '*' matches any characters; empty for none
	 * @param pages package names to scan
	 * @return the loaded classes
	 */
	public static Set<Class<?>> doScan(String filter, String... pages) {
		if (log.isDebugEnabled()) {
			log.debug("pages size " + pages.length);
		}
		String reg = null;
		if (null != filter && !"".equals(filter)) {
			// Escapes literal dots, then turns each '*' into ".*". For example
			// "com.ralreno.*Service" becomes "(com\.ralreno\..*Service)+". find() is used later,
			// so a match anywhere in the class name passes.
			reg = filter.replaceAll("\\.", "\\\\.");
			reg = "(" + reg.replaceAll("\\*", ".*") + ")+";
		}

		if (log.isDebugEnabled()) {
			log.debug("filter is : " + reg);
		}
		Pattern p = null;
		Matcher m = null;
		if (null != reg) {
			p = Pattern.compile(reg);
		}
		// The LinkedHashSet keeps classes in scan order and drops duplicates, such as a class
		// reached through two overlapping packages or two classpath roots.
		Set<Class<?>> cs = new LinkedHashSet<Class<?>>(300);
		for (String basePackage : pages) {
			
			String basePath = basePackage.replaceAll("\\.", "/");
			String packageSearchPath = CLASSPATH_ALL_URL_PREFIX + basePath
					+ "/" + DEFAULT_RESOURCE_PATTERN;

			if (log.isDebugEnabled()) {
				log.debug("packageSearchPath : " + packageSearchPath);
			}

			try {
				Resource[] rs = resourcePatternResolver
						.getResources(packageSearchPath);
				
				for (Resource r : rs) {
					String cn = "";
					try{
						String filePath = r.getURL().toString();
						if(r instanceof UrlResource){
							// For a jar URL such as "jar:file:/x/lib.jar!/com/ralreno/a/B.class",
							// adding 6 skips ".jar!" and the following slash, leaving
							// "com/ralreno/a/B.class".
							filePath = filePath.substring(filePath.indexOf(".jar!") + 6);
						}
						
						if (log.isDebugEnabled()) {
							log.debug("filePath=" + filePath);
						}
						// The matcher variable is reused for both patterns, so the class name is
						// taken from the group before it is reassigned.
						m = CLASS_PATTERN.matcher(filePath);
						if (m.find()) {
							cn = m.group();
							// Turns "com/ralreno/a/B.class" into "com.ralreno.a.B", whether
							// separators are slashes or backslashes.
							cn = cn.replaceAll("/", "\\.");
							cn = cn.replaceAll("\\\\", "\\.");
							cn = cn.replaceAll("\\.class", "");
							if (null != p) {
								m = p.matcher(cn);
								if (!m.find()) {
									// A class whose name fails the filter is skipped without being
									// loaded.
									continue;
								}
							}
							if (log.isDebugEnabled()) {
								log.debug("class name : " + cn);
							}
							cs.add(ClassHelper.forName(cn));
						}
					}catch(Throwable t){
						if(log.isErrorEnabled()){
							log.error("read class file error: " + t.getMessage(), t);
						}
					}
					
				}
			} catch (IOException e) {
				// If resolving a package fails, that package adds no classes, but the packages
				// after it are still scanned.
				log.error("scan page : " + basePackage
						+ " error! error message : " + e.getMessage());
			}
		}
		return cs;
	}

	public static Set<Class<?>> doScan(String... pages) {
		// An empty filter leaves the pattern null, so every class found is returned.
		return doScan("", pages);
	}

	public static void main(String[] args) {
		try {
			doScan(new String[]{"com.ralreno."});
			
			Resource[] rs = resourcePatternResolver.getResources(
					"classpath*:net/sf/cglib/beans/BeanCopier.class");
			Resource[] rs1 = resourcePatternResolver.getResources(
					"classpath*:com/ralreno/jcfx/util/NetUtil.class");
			System.out.println("length="+rs[0].getURL().getPath());
			System.out.println("length="+rs1[0].getURL().getFile());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}

/*
 * Collects Spring XML locations through addXMLFile; loadXMLFile then builds one
 * ClassPathXmlApplicationContext from them, or from a default location when none were added. It
 * hands the context to LocalContextFactory and sets isInit. getBean initializes lazily on its
 * first call and afterwards only reads from the built context, and once isInit is true addXMLFile
 * rejects further files. The list, context and flag are static and shared.
 */
package com.ralreno.jcf.core.util;

import com.ralreno.jcf.context.LocalContextFactory;
import com.ralreno.jcf.core.exception.AppException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.util.StringUtils;

/**
 * spring配置核心类
 * <li>加载已添加的Spring配置文件，未添加时默认为springConfig/applicationContext.xml
 */
public class XMLFileContext {
    private static final Log LOG = LogFactory.getLog(XMLFileContext.class);
    private static List<String> xmlFile = new ArrayList<String>();
    private static ApplicationContext context = null;
    /**
     * Set only after the context is built and registered, so a failed build leaves it false and a
     * later getBean tries again.
     */
    private static boolean isInit = false;

    /**
     * 添加xml文件 传路径+文件名称中间用/分割
     */
    public static void addXMLFile(String fileName) {
        // Files added after initialization could never be loaded, so they are rejected with
        // AppException.
        if (isInit) {
            throw new AppException("spring context inited!addXMLFile error!");
        }
        // Null or blank names are ignored, which lets getBean(beanName) pass a null file name.
        if (fileName == null || "".equals(fileName.trim())) {
            return;
        }
        xmlFile.add(fileName);
    }

    /**
     * 加载xml文件 若没有调用地址则以默认文件加载
     */
    public static void loadXMLFile() {
        if (xmlFile.size() < 1) {
            xmlFile = autoLoadXMLFile();
        }
        if (LOG.isInfoEnabled()) {
            for (int i = 0; i < xmlFile.size(); i++) {
                LOG.info(xmlFile.get(i));
            }
        }
        // Construction refreshes the context and creates its singleton beans; a failure throws
        // before isInit is set.
        context = new ClassPathXmlApplicationContext(StringUtils.toStringArray(xmlFile));
        // 在LocalContextFactory存context
        LocalContextFactory.getInstance().setSpringWebContext(context);
        isInit = true;
    }

    /**
     * 返回默认的xml文件列表：classpath下的springConfig/applicationContext.xml
     */
    private static List<String> autoLoadXMLFile() {
        List<String> fileList = new ArrayList<String>();
        String classpath = "classpath:";
        fileList.add(classpath + "springConfig" + java.io.File.separator + "applicationContext.xml");
        return fileList;
    }

    /**
     * 根据一个xml配置文件路径,获得该路径下所有xml配置文件的列表
     */
    private static List<String> getConfigFiles(String path) {
        List<String> files = new ArrayList<String>();
        File f = new File(path);
        // Recurses into subdirectories and keeps only names ending in ".xml"; a single file path
        // yields its absolute path if it is XML.
        if (f.isFile()) {
            String fileName = f.getAbsolutePath();
            if (fileName.endsWith(".xml")) {
                files.add(fileName);
            }
        } else {
            String[] xmlFiles = f.list();
            for (int i = 0; i < xmlFiles.length; i++) {
                f = new File(path + java.io.File.separator + xmlFiles[i]);
                if (f.isDirectory()) {
                    List<String> subFiles = getConfigFiles(path + java.io.File.separator + xmlFiles[i]);
                    files.addAll(subFiles);
                } else if (xmlFiles[i].endsWith(".xml")) {
                    files.add(path + java.io.File.separator + xmlFiles[i]);
                }
            }
        }
        return files;
    }

    /**
     * 取得某一bean
     */
    public static Object getBean(String beanName) {
        // Passes no file name, so the default location is used unless files were added earlier.
        return getBean(beanName, null);
    }

    /**
     * 取得某一bean
     */
    public static synchronized Object getBean(String beanName, String fileName) {
        // Synchronized so concurrent first callers build the context only once; fileName matters
        // only on the first call and is ignored afterwards.
        if (!isInit) {
            addXMLFile(fileName);
            loadXMLFile();
        }
        return context.getBean(beanName);
    }
}

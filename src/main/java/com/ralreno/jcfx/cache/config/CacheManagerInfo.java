/*
 * JAXB model of the cache configuration, bound through field access, so each protected field maps
 * straight onto its element or attribute. The root and both wrapper lists are created empty by
 * their initialisers, so callers can iterate engines and items without null checks even when the
 * XML omits those elements. The params object of each engine or item stays null when its element
 * is absent.
 */
package com.ralreno.jcfx.cache.config;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 缓存管理器配置(cfgcache.xml)：
 * 
 * <pre>
 * &lt;cacheManagerInfo&gt;
 *   &lt;cacheEngines&gt;
 *     &lt;cacheEngine engineName="" implClass=""&gt;&lt;params&gt;&lt;param name="" value=""/&gt;&lt;/params&gt;&lt;/cacheEngine&gt;
 *   &lt;/cacheEngines&gt;
 *   &lt;cacheItems&gt;
 *     &lt;cacheItem cacheName="" engineName=""&gt;&lt;params&gt;&lt;param name="" value=""/&gt;&lt;/params&gt;&lt;/cacheItem&gt;
 *   &lt;/cacheItems&gt;
 * &lt;/cacheManagerInfo&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "cacheEngines", "cacheItems" })
@XmlRootElement(name = "cacheManagerInfo")
public class CacheManagerInfo {

    // required=true affects the schema JAXB derives; an unmarshaller without a schema does not
    // reject a file that lacks this element, and the empty initial wrapper then remains.
    @XmlElement(required = true)
    protected CacheEngines cacheEngines = new CacheEngines();

    @XmlElement(required = true)
    protected CacheItems cacheItems = new CacheItems();

    public CacheEngines getCacheEngines() {
        return cacheEngines;
    }

    public CacheItems getCacheItems() {
        return cacheItems;
    }

    @Override
    public String toString() {
        // Prints the two lists directly, so each entry appears through its own toString.
        return "CacheManagerInfo[engines=" + cacheEngines.getCacheEngine() + ", items=" + cacheItems.getCacheItem() + "]";
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class CacheEngines {

        /**
         * Each repeated cacheEngine child element becomes one list entry, in file order.
         */
        protected List<CacheEngine> cacheEngine = new ArrayList<CacheEngine>();

        public List<CacheEngine> getCacheEngine() {
            return cacheEngine;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class CacheEngine {

            /**
             * Null when the engine has no params element, so readers must check it before
             * iterating.
             */
            protected Params params;

            @XmlAttribute(required = true)
            protected String engineName;

            @XmlAttribute(required = true)
            protected String implClass;

            public Params getParams() {
                return params;
            }

            public String getEngineName() {
                return engineName;
            }

            public String getImplClass() {
                return implClass;
            }

            @Override
            public String toString() {
                // Example: engineName mem, implClass x.Mem and one param size=10 print as
                // mem(x.Mem)[size=10].
                return engineName + "(" + implClass + ")" + (params == null ? "" : params.getParam());
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class Params {

                protected List<Param> param = new ArrayList<Param>();

                public List<Param> getParam() {
                    return param;
                }
            }
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class CacheItems {

        /**
         * Each repeated cacheItem child element becomes one list entry, in file order.
         */
        protected List<CacheItem> cacheItem = new ArrayList<CacheItem>();

        public List<CacheItem> getCacheItem() {
            return cacheItem;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class CacheItem {

            /**
             * Null when the item has no params element.
             */
            protected Params params;

            @XmlAttribute(required = true)
            protected String cacheName;

            @XmlAttribute(required = true)
            protected String engineName;

            public Params getParams() {
                return params;
            }

            public String getCacheName() {
                return cacheName;
            }

            public String getEngineName() {
                return engineName;
            }

            @Override
            public String toString() {
                // Example: cacheName users on engine mem with no params prints users@mem.
                return cacheName + "@" + engineName + (params == null ? "" : params.getParam());
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class Params {

                protected List<Param> param = new ArrayList<Param>();

                public List<Param> getParam() {
                    return param;
                }
            }
        }
    }
}

/*
 * Static helpers that look up a pooled data source by bean name in the application context and
 * change only the user or password it logs in with. The one-argument forms act on the bean
 * dataSourceA.
 */
package com.ralreno.jcf.core.datasource;

import com.ralreno.jcf.context.LocalContextFactory;
import com.ralreno.jcf.core.ErrorCode;
import com.ralreno.jcf.core.exception.AppException;

public class DBProperty {

    private static final String DB_CLASS_NAME = BasicDataSource.class.getName();

    /**
     * 仅修改登录数据源时使用的用户名
     *
     * @param dbLabel  数据源在模型中的名称
     * @param username 修改后的用户名
     */
    public static void changeUsername(String dbLabel, String username) {
        BasicDataSource ds = getDS(dbLabel);
        ds.changeUsername(username);
    }

    /**
     * 仅修改 dataSourceA 数据源登录时使用的用户名
     *
     * @param username 修改后的用户名
     */
    public static void changeUsername(String username) {
        changeUsername("dataSourceA", username);
    }

    /**
     * 仅修改登录数据源时使用的密码
     *
     * @param dbLabel  数据源在模型中的名称
     * @param password 修改后的密码
     */
    public static void changePassword(String dbLabel, String password) {
        BasicDataSource ds = getDS(dbLabel);
        ds.changePassword(password);
    }

    /**
     * 只修改 dataSourceA 数据源登录时的使用的密码；分库分表及多数据源时使用该方式应检查每个数据源配置是否一致。
     *
     * @param password 密码
     */
    public static void changePassword(String password) {
        changePassword("dataSourceA", password);
    }

    private static BasicDataSource getDS(String dbLabel) {
        Object o = LocalContextFactory.getInstance().getBean(dbLabel);
        // A missing bean gives AppException 930230; a bean of another type gives 930232.
        if (o == null) {
            throw ErrorCode.ne(AppException.class, "930230", dbLabel);
        }

        // The type test matches the bean's toString against the class name, which relies on the
        // default className@hash form of toString.
        String dsClassName = o.toString();
        if (dsClassName.startsWith(DB_CLASS_NAME)) {
            return (BasicDataSource) o;
        } else {
            throw ErrorCode.ne(AppException.class, "930232", dbLabel);
        }
    }
}

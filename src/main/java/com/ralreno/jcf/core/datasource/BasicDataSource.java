/*
 * Extends the commons-dbcp pool so the username, password and URL given to its setters are
 * resolved before the pool stores them. Values starting with {FILE} or {FILE_RC2}, in any case,
 * come from an ini file found through db.cfg and dbId. All other values go through
 * SystemUtils.decryptPwd. Connections handed out are wrapped as JCFConnection, tagged with the
 * Spring bean name. restart closes the pool and clears its closed flag so the same instance can
 * serve again.
 */
package com.ralreno.jcf.core.datasource;

import com.ralreno.jcf.core.ErrorCode;
import com.ralreno.jcf.core.exception.AppException;
import com.ralreno.jcf.core.util.SystemUtils;
import com.ralreno.jcf.core.util.encrypt.ThirdPartFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import org.ini4j.Ini;
import org.ini4j.InvalidFileFormatException;
import org.springframework.beans.factory.BeanNameAware;

public class BasicDataSource extends org.apache.commons.dbcp.BasicDataSource implements BeanNameAware {
    private String beanName = "";
    /**
     * Section name in db.cfg whose DBLABEL key picks the section of the password file. It must be
     * set before a {FILE} value reaches a setter, because the lookup reads it at that point.
     */
    private String dbId;
    private final String USER = "user";
    private final String PWD = "password";
    private final String URL = "url";
    private final String DB_CFG = "db.cfg";

    public BasicDataSource() {
        super();
    }

    @Override
    public void setUsername(String userName) {
        try {
            // Any failure, such as a missing ini file or key, surfaces at configuration time as
            // AppException 930208 carrying the cause's message.
            super.setUsername(decryptPwd(userName, USER));
        } catch (Exception e) {
            throw ErrorCode.ne(AppException.class, e, "930208", e.getMessage());
        }
    }

    @Override
    public void setPassword(String enPwd) {
        try {
            super.setPassword(decryptPwd(enPwd, PWD));
        } catch (Exception e) {
            throw ErrorCode.ne(AppException.class, e, "930209", e.getMessage());
        }
    }

    @Override
    public synchronized void setUrl(String urlName) {
        try {
            super.setUrl(decryptPwd(urlName, URL));
        } catch (Exception e) {
            e.printStackTrace();
            throw ErrorCode.ne(AppException.class, e, "930207", e.getMessage());
        }
    }


    /**
     * 仅修改登录数据源时使用的用户名
     *
     * @param userName
     */
    public void changeUsername(String userName) {
        // Removing first leaves a single user property that holds the new value. Connections
        // already in the pool keep the login they were opened with.
        removeConnectionProperty(USER);
        addConnectionProperty(USER, userName);
    }

    /**
     * 仅修改登录数据源时使用的密码
     *
     * @param password
     */
    public void changePassword(String password) {
        removeConnectionProperty(PWD);
        addConnectionProperty(PWD, password);
    }

    /**
     * 关闭当前连接池，并重置关闭标志以便重新使用
     *
     * @throws java.sql.SQLException
     */
    public void restart() throws SQLException {
        this.close();
        try {
            // getClass() is the runtime class, so the closed field is found only when the instance
            // is exactly this class. Any exception, including a missing field, is ignored, and the
            // pool then stays closed.
            Class parenClass = this.getClass().getSuperclass();
            Field f = parenClass.getDeclaredField("closed");
            if (null == f) {
                return;
            }
            f.setAccessible(true);
            f.setBoolean(this, false);
        } catch (Exception e) {
        }
    }


    /* 重写该方法，将连接池返回的连接包装为JCFConnection */
    @Override
    public Connection getConnection() throws SQLException {
        Connection conn = super.getConnection();
        if (null != conn) {
            // DataSourceDelegating sees the wrapper type and does not wrap again, so the bean name
            // passed here stays the connection's tag.
            conn = new JCFConnection(this.beanName, conn);
        }
        return conn;
    }

    public void setBeanName(String beanName) {
        this.beanName = beanName;
    }

    public String getBeanName() {
        return beanName;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        return null;
    }

    private String decryptPwd(String value, String... optionName) throws Exception {
        // Upper-casing serves only the prefix test and the factory choice; the SystemUtils branch
        // gets the value as given. Both prefixes are tested because {FILE_RC2} has an underscore
        // where {FILE} has its closing brace.
        String tmpValue = value.toUpperCase();

        String rtnValue = "";
        if (tmpValue.startsWith("{FILE}") || tmpValue.startsWith("{FILE_RC2}")) {
            if (optionName[0].equals(USER)) {
                String dbUser = getIniFileOptionValue(dbId, "DBUSER");
                System.out.println("--------pwd file dbUser is " + dbUser);
                rtnValue = ThirdPartFactory.newInstance(tmpValue).decrypt(dbUser);

            } else if (optionName[0].equals(PWD)) {
                String dbPwd = getIniFileOptionValue(dbId, "DBPASSWD");
                System.out.println("--------pwd file dbPwd is loaded");
                rtnValue = ThirdPartFactory.newInstance(tmpValue).decrypt(dbPwd);
            } else if (optionName[0].equals(URL)) {
                // The URL is read from the DBURL key and returned without decryption. An option
                // name that matches none of the three leaves the result empty.
                String dbUrl = getIniFileOptionValue(dbId, "DBURL");
                System.out.println("--------pwd file dbUrl is " + dbUrl);
                rtnValue = dbUrl;
            }

        } else {
            rtnValue = SystemUtils.decryptPwd(value);
        }

        return rtnValue;
    }

    private String getIniFileOptionValue(String dbId, String optionName) throws InvalidFileFormatException,
            IOException {
        // Two lookups: db.cfg gives the password file path at MAIN/PWDCFG and a label at
        // dbId/DBLABEL. The option is then read from that label's section. Example: dbId A with
        // DBLABEL X reads X/DBPASSWD.
        Ini ini = new Ini(getResourceAsStream(DB_CFG));
        String pwdCfg = ini.get("MAIN", "PWDCFG");
        String dbLabel = ini.get(dbId, "DBLABEL");
        ini = new Ini(new File(pwdCfg));
        return ini.get(dbLabel, optionName);
    }

    private InputStream getResourceAsStream(String resource) {
        InputStream in = null;
        ClassLoader loader = BasicDataSource.class.getClassLoader();
        if (loader != null) {
            in = loader.getResourceAsStream(resource);
        }

        if (in == null) {
            in = ClassLoader.getSystemResourceAsStream(resource);
        }

        return in;
    }

    public String getDbId() {
        return dbId;
    }

    public void setDbId(String dbId) {
        this.dbId = dbId;
    }
}

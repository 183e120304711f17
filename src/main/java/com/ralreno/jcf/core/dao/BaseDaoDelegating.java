/*
 * Wraps another IBaseDao and forwards each data-access call to it, recording timing and error
 * details for the SQL statement when the current session has a monitor. A monitored call logs the
 * statement id, builds a MonitorSql with the begin time, type 1, the statement name and, when one
 * is given, the parameter object, and appends it to the monitor's current collection. It then
 * calls the wrapped DAO and stamps the end time on return, or on a RuntimeException stamps the end
 * time plus a code and message and rethrows. The connection and sequence methods forward with no
 * monitoring. setBaseDaoImpl must run before any data-access method, since each of them
 * dereferences the wrapped DAO. queryAllDbList also runs one list query against several data
 * sources, each in its own manual transaction, and concatenates the results.
 */
package com.ralreno.jcf.core.dao;

import com.ralreno.jcf.JCFConstants;
import com.ralreno.jcf.aop.monitor.MonitorCom;
import com.ralreno.jcf.aop.monitor.MonitorSql;
import com.ralreno.jcf.context.LocalContextFactory;
import com.ralreno.jcf.core.ErrorCode;
import com.ralreno.jcf.core.SessionContext;
import com.ralreno.jcf.core.exception.AppException;
import com.ralreno.jcf.service.DTO;
import com.ralreno.jcf.transaction.ManualTransaction;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 构造监控信息，对baseDao的实现类进行委托
 */
public class BaseDaoDelegating implements IBaseDao {

  /**
   * Used for info-level statement-id and database-id logging; each call is guarded by
   * isInfoEnabled so the message string is only concatenated when info logging is on.
   */
  private static final Log LOG = LogFactory.getLog(BaseDaoDelegating.class);

  /**
   * The wrapped DAO that does the real work; it stays null until setBaseDaoImpl is called, and
   * every forwarding method dereferences it without a null check.
   */
  private IBaseDao dao;

  /**
   * Returns the wrapped DAO as set, which is null if the setter has not yet run.
   */
  @Override
  public IBaseDao getBaseDaoImpl() {
    return dao;
  }

  /**
   * Replaces the wrapped DAO for all later calls; monitoring lives in this class and is unaffected
   * by which delegate is set.
   */
  @Override
  public void setBaseDaoImpl(IBaseDao baseDaoImpl) {
    this.dao = baseDaoImpl;
  }

  /**
   * Forwards directly to the wrapped DAO with no logging or monitor entry.
   */
  @Override
  public Connection getConnection() {
    return dao.getConnection();
  }

  /**
   * Forwards directly, like getConnection, with no monitor entry.
   */
  @Override
  public Connection getNewConnection() {
    return dao.getNewConnection();
  }

  /**
   * The list is handed to the wrapped DAO unchanged and is not stored on the monitor entry, so
   * only the statement name and timing are recorded for batch calls.
   */
  @Override
  public Object batchInsert(String statementName, List list) {

    if (LOG.isInfoEnabled())
      LOG.info("sqlID===" + statementName);

    // A null monitor means monitoring is off for this session; monitorSql then stays null and
    // every later monitor step is skipped, leaving a plain delegation.
    MonitorCom monitorCom = SessionContext.getMonitor();

    MonitorSql monitorSql = null;

    if (monitorCom != null) {
      // The entry is built and appended before the DAO call, so it is already in the monitor's
      // collection if the call throws or never returns.
      monitorSql = new MonitorSql();
      monitorSql.setBeginTime(System.currentTimeMillis());
      // Every method in this class uses type 1, reads and writes alike, so the type does not tell
      // statement kinds apart.
      monitorSql.setType(1);
      monitorSql.setSql(statementName);
      monitorCom.getCurrMc().add(monitorSql);
      // The entry keeps a back-reference to the same collection it was just added to.
      monitorSql.setMonitorCom(monitorCom.getCurrMc());
    }

    try {

      // Whatever the wrapped DAO returns is passed back untouched.
      Object rtn = dao.batchInsert(statementName, list);
      if (monitorSql != null) {
        // Both timestamps come from System.currentTimeMillis, so a call that begins at 1000 and
        // ends at 1250 leaves 250 milliseconds between them.
        monitorSql.setEndTime(System.currentTimeMillis());
      }
      return rtn;
    } catch (RuntimeException e) {

      // Only RuntimeException is caught; an Error escapes without an end time, leaving the entry
      // with a begin time only.
      if (monitorSql != null) {
        monitorSql.setEndTime(System.currentTimeMillis());
        // ErrorCode.press turns the exception into a DTO whose return code and message are copied
        // onto the entry.
        DTO dto = ErrorCode.press(e);
        monitorSql.setErrCode(dto.getRtnCode());
        monitorSql.setErrMsg(dto.getRtnMsg());
      }
      // The same exception object is rethrown so callers see the original failure; monitoring
      // never swallows or replaces it.
      throw e;

    }
  }

  /**
   * Same monitoring pattern as batchInsert; the list is forwarded but not recorded.
   */
  @Override
  public Object batchUpdate(String statementName, List list) {

    if (LOG.isInfoEnabled())
      LOG.info("sqlID===" + statementName);

    MonitorCom monitorCom = SessionContext.getMonitor();

    MonitorSql monitorSql = null;

    // No parameter object is stored here, as with every batch method.
    if (monitorCom != null) {
      monitorSql = new MonitorSql();
      monitorSql.setBeginTime(System.currentTimeMillis());
      monitorSql.setType(1);
      monitorSql.setSql(statementName);
      monitorCom.getCurrMc().add(monitorSql);
      monitorSql.setMonitorCom(monitorCom.getCurrMc());

    }

    try {

      Object rtn = dao.batchUpdate(statementName, list);
      if (monitorSql != null) {
        monitorSql.setEndTime(System.currentTimeMillis());
      }
      return rtn;
    } catch (RuntimeException e) {

      if (monitorSql != null) {
        monitorSql.setEndTime(System.currentTimeMillis());
        DTO dto = ErrorCode.press(e);
        monitorSql.setErrCode(dto.getRtnCode());
        monitorSql.setErrMsg(dto.getRtnMsg());
      }
      throw e;

    }
  }

  /**
   * Same monitoring pattern as batchInsert, forwarding to the wrapped batch delete.
   */
  @Override
  public Object batchDelete(String statementName, List list) {

    if (LOG.isInfoEnabled())
      LOG.info("sqlID===" + statementName);

    MonitorCom monitorCom = SessionContext.getMonitor();

    MonitorSql monitorSql = null;

    if (monitorCom != null) {
      monitorSql = new MonitorSql();
      monitorSql.setBeginTime(System.currentTimeMillis());
      monitorSql.setType(1);
      monitorSql.setSql(statementName);
      monitorCom.getCurrMc().add(monitorSql);
      monitorSql.setMonitorCom(monitorCom.getCurrMc());

    }

    try {

      // The return value is whatever the wrapped batch delete produces, passed back unchanged.
      Object rtn = dao.batchDelete(statementName, list);
      if (monitorSql != null) {
        monitorSql.setEndTime(System.currentTimeMillis());
      }
      return rtn;
    } catch (RuntimeException e) {

      if (monitorSql != null) {
        monitorSql.setEndTime(System.currentTimeMillis());
        DTO dto = ErrorCode.press(e);
        monitorSql.setErrCode(dto.getRtnCode());
        monitorSql.setErrMsg(dto.getRtnMsg());
      }
      throw e;

    }
  }

  /**
   * Returns the wrapped DAO's int result unchanged; the parameter object is recorded on the entry
   * as well.
   */
  @Override
  public int delete(String statementName, Object parameterObject) {

    if (LOG.isInfoEnabled())
      LOG.info("sqlID===" + statementName);

    MonitorCom monitorCom = SessionContext.getMonitor();

    MonitorSql monitorSql = null;

    if (monitorCom != null) {
      monitorSql = new MonitorSql();
      monitorSql.setBeginTime(System.currentTimeMillis());
      monitorSql.setType(1);
      monitorSql.setSql(statementName);
      monitorCom.getCurrMc().add(monitorSql);
      monitorSql.setMonitorCom(monitorCom.getCurrMc());
      // The parameter object is stored on the entry as given, so the monitor can show what the
      // statement ran with.
      monitorSql.setParameterObject(parameterObject);
    }

    try {

      int rtn = dao.delete(statementName, parameterObject);
      if (monitorSql != null) {
        monitorSql.setEndTime(System.currentTimeMillis());
      }
      return rtn;

    } catch (RuntimeException e) {

      if (monitorSql != null) {
        monitorSql.setEndTime(System.currentTimeMillis());
        DTO dto = ErrorCode.press(e);
        monitorSql.setErrCode(dto.getRtnCode());
        monitorSql.setErrMsg(dto.getRtnMsg());
      }
      throw e;

    }
  }

  /**
   * Variant without a parameter object, so the entry holds only the statement name and timing.
   */
  @Override
  public int delete(String statementName) {

    if (LOG.isInfoEnabled())
      LOG.info("sqlID===" + statementName);

    MonitorCom monitorCom = SessionContext.getMonitor();

    MonitorSql monitorSql = null;

    if (monitorCom != null) {
      monitorSql = new MonitorSql();
      monitorSql.setBeginTime(System.currentTimeMillis());
      monitorSql.setType(1);
      monitorSql.setSql(statementName);
      monitorCom.getCurrMc().add(monitorSql);
      monitorSql.setMonitorCom(monitorCom.getCurrMc());
    }

    try {

      int rtn = dao.delete(statementName);
      if (monitorSql != null) {
        monitorSql.setEndTime(System.currentTimeMillis());
      }
      return rtn;

    } catch (RuntimeException e) {

      if (monitorSql != null) {
        monitorSql.setEndTime(System.currentTimeMillis());
        DTO dto = ErrorCode.press(e);
        monitorSql.setErrCode(dto.getRtnCode());
        monitorSql.setErrMsg(dto.getRtnMsg());
      }
      throw e;

    }
  }

  /**
   * Forwards without logging or a monitor entry, so sequence fetches never appear in monitoring.
   */
  @Override
  public String getSeq(String seqName) {

    return dao.getSeq(seqName);
  }

  /**
   * Monitored insert; the parameter object is stored on the entry and the wrapped DAO's result is
   * returned unchanged.
   */
  @Override
  public Object insert(String statementName, Object parameterObject) {

    if (LOG.isInfoEnabled())
      LOG.info("sqlID===" + statementName);

    MonitorCom monitorCom = SessionContext.getMonitor();

    MonitorSql monitorSql = null;

    if (monitorCom != null) {
      monitorSql = new MonitorSql();
      monitorSql.setBeginTime(System.currentTimeMillis());
      monitorSql.setType(1);
      monitorSql.setSql(statementName);
      monitorCom.getCurrMc().add(monitorSql);
      monitorSql.setMonitorCom(monitorCom.getCurrMc());
      monitorSql.setParameterObject(parameterObject);
    }

    try {

      Object rtn = dao.insert(statementName, parameterObject);
      if (monitorSql != null) {
        monitorSql.setEndTime(System.currentTimeMillis());
      }
      return rtn;

    } catch (RuntimeException e) {

      if (monitorSql != null) {
        monitorSql.setEndTime(System.currentTimeMillis());
        DTO dto = ErrorCode.press(e);
        monitorSql.setErrCode(dto.getRtnCode());
        monitorSql.setErrMsg(dto.getRtnMsg());
      }
      throw e;

    }
  }

  /**
   * Parameterless insert; same pattern without storing a parameter.
   */
  @Override
  public Object insert(String statementName) {

    if (LOG.isInfoEnabled())
      LOG.info("sqlID===" + statementName);

    MonitorCom monitorCom = SessionContext.getMonitor();

    MonitorSql monitorSql = null;

    if (monitorCom != null) {
      monitorSql = new MonitorSql();
      monitorSql.setBeginTime(System.currentTimeMillis());
      monitorSql.setType(1);
      monitorSql.setSql(statementName);
      monitorCom.getCurrMc().add(monitorSql);
      monitorSql.setMonitorCom(monitorCom.getCurrMc());
    }

    try {

      Object rtn = dao.insert(statementName);
      if (monitorSql != null) {
        monitorSql.setEndTime(System.currentTimeMillis());
      }
      return rtn;

    } catch (RuntimeException e) {

      if (monitorSql != null) {
        monitorSql.setEndTime(System.currentTimeMillis());
        DTO dto = ErrorCode.press(e);
        monitorSql.setErrCode(dto.getRtnCode());
        monitorSql.setErrMsg(dto.getRtnMsg());
      }
      throw e;

    }
  }

  /**
   * Monitored list query with a parameter object; the list returned by the wrapped DAO is passed
   * through as is.
   */
  @Override
  @SuppressWarnings("unchecked")
  public List queryForList(String statementName, Object parameterObject) {

    if (LOG.isInfoEnabled())
      LOG.info("sqlID===" + statementName);

    MonitorCom monitorCom = SessionContext.getMonitor();

    MonitorSql monitorSql = null;

    if (monitorCom != null) {
      monitorSql = new MonitorSql();
      monitorSql.setBeginTime(System.currentTimeMillis());
      monitorSql.setType(1);
      monitorSql.setSql(statementName);
      monitorCom.getCurrMc().add(monitorSql);
      monitorSql.setMonitorCom(monitorCom.getCurrMc());
      monitorSql.setParameterObject(parameterObject);
    }

    try {

      List rtn = dao.queryForList(statementName, parameterObject);
      if (monitorSql != null) {
        monitorSql.setEndTime(System.currentTimeMillis());
      }
      return rtn;

    } catch (RuntimeException e) {

      if (monitorSql != null) {
        monitorSql.setEndTime(System.currentTimeMillis());
        DTO dto = ErrorCode.press(e);
        monitorSql.setErrCode(dto.getRtnCode());
        monitorSql.setErrMsg(dto.getRtnMsg());
      }
      throw e;

    }
  }

  /**
   * begin and end are forwarded unchanged and are not recorded on the monitor entry, so the entry
   * does not show which range was asked for.
   */
  @Override
  @SuppressWarnings("unchecked")
  public List queryForListBeginEnd(String statementName, int begin, int end) {

    if (LOG.isInfoEnabled())
      LOG.info("sqlID===" + statementName);

    MonitorCom monitorCom = SessionContext.getMonitor();

    MonitorSql monitorSql = null;

    if (monitorCom != null) {
      monitorSql = new MonitorSql();
      monitorSql.setBeginTime(System.currentTimeMillis());
      monitorSql.setType(1);
      monitorSql.setSql(statementName);
      monitorCom.getCurrMc().add(monitorSql);
      monitorSql.setMonitorCom(monitorCom.getCurrMc());
    }

    try {

      List rtn = dao.queryForListBeginEnd(statementName, begin, end);
      if (monitorSql != null) {
        monitorSql.setEndTime(System.currentTimeMillis());
      }
      return rtn;

    } catch (RuntimeException e) {

      if (monitorSql != null) {
        monitorSql.setEndTime(System.currentTimeMillis());
        DTO dto = ErrorCode.press(e);
        monitorSql.setErrCode(dto.getRtnCode());
        monitorSql.setErrMsg(dto.getRtnMsg());
      }
      throw e;

    }
  }

  /**
   * Range query with a parameter; the parameter object is recorded but begin and end are not.
   */
  @Override
  @SuppressWarnings("unchecked")
  public List queryForListBeginEnd(String statementName,
      Object parameterObject, int begin, int end) {

    if (LOG.isInfoEnabled())
      LOG.info("sqlID===" + statementName);

    MonitorCom monitorCom = SessionContext.getMonitor();

    MonitorSql monitorSql = null;

    if (monitorCom != null) {
      monitorSql = new MonitorSql();
      monitorSql.setBeginTime(System.currentTimeMillis());
      monitorSql.setType(1);
      monitorSql.setSql(statementName);
      monitorCom.getCurrMc().add(monitorSql);
      monitorSql.setMonitorCom(monitorCom.getCurrMc());
      monitorSql.setParameterObject(parameterObject);
    }

    try {

      List rtn = dao.queryForListBeginEnd(statementName, parameterObject,
          begin, end);
      if (monitorSql != null) {
        monitorSql.setEndTime(System.currentTimeMillis());
      }
      return rtn;

    } catch (RuntimeException e) {

      if (monitorSql != null) {
        monitorSql.setEndTime(System.currentTimeMillis());
        DTO dto = ErrorCode.press(e);
        monitorSql.setErrCode(dto.getRtnCode());
        monitorSql.setErrMsg(dto.getRtnMsg());
      }
      throw e;

    }
  }

  /**
   * offsize and limit go straight to the wrapped DAO, which builds the returned Map; neither value
   * is recorded on the entry.
   */
  @Override
  @SuppressWarnings("unchecked")
  public Map queryForPagingList(String statementName, int offsize, int limit) {

    if (LOG.isInfoEnabled())
      LOG.info("sqlID===" + statementName);

    MonitorCom monitorCom = SessionContext.getMonitor();

    MonitorSql monitorSql = null;

    if (monitorCom != null) {
      monitorSql = new MonitorSql();
      monitorSql.setBeginTime(System.currentTimeMillis());
      monitorSql.setType(1);
      monitorSql.setSql(statementName);
      monitorCom.getCurrMc().add(monitorSql);
      monitorSql.setMonitorCom(monitorCom.getCurrMc());
    }

    try {

      Map rtn = dao.queryForPagingList(statementName, offsize, limit);
      if (monitorSql != null) {
        monitorSql.setEndTime(System.currentTimeMillis());
      }
      return rtn;

    } catch (RuntimeException e) {

      if (monitorSql != null) {
        monitorSql.setEndTime(System.currentTimeMillis());
        DTO dto = ErrorCode.press(e);
        monitorSql.setErrCode(dto.getRtnCode());
        monitorSql.setErrMsg(dto.getRtnMsg());
      }
      throw e;

    }
  }

  /**
   * Paging query with a parameter object, which is recorded; offsize and limit are forwarded only.
   */
  @Override
  @SuppressWarnings("unchecked")
  public Map queryForPagingList(String statementName, Object parameterObject,
      int offsize, int limit) {

    if (LOG.isInfoEnabled())
      LOG.info("sqlID===" + statementName);

    MonitorCom monitorCom = SessionContext.getMonitor();

    MonitorSql monitorSql = null;

    if (monitorCom != null) {
      monitorSql = new MonitorSql();
      monitorSql.setBeginTime(System.currentTimeMillis());
      monitorSql.setType(1);
      monitorSql.setSql(statementName);
      monitorCom.getCurrMc().add(monitorSql);
      monitorSql.setMonitorCom(monitorCom.getCurrMc());
      monitorSql.setParameterObject(parameterObject);
    }

    try {

      Map rtn = dao.queryForPagingList(statementName, parameterObject, offsize,
          limit);
      if (monitorSql != null) {
        monitorSql.setEndTime(System.currentTimeMillis());
      }
      return rtn;

    } catch (RuntimeException e) {

      if (monitorSql != null) {
        monitorSql.setEndTime(System.currentTimeMillis());
        DTO dto = ErrorCode.press(e);
        monitorSql.setErrCode(dto.getRtnCode());
        monitorSql.setErrMsg(dto.getRtnMsg());
      }
      throw e;

    }
  }

  /**
   * Parameterless list query with the same monitoring pattern.
   */
  @Override
  @SuppressWarnings("unchecked")
  public List queryForList(String statementName) {

    if (LOG.isInfoEnabled())
      LOG.info("sqlID===" + statementName);

    MonitorCom monitorCom = SessionContext.getMonitor();

    MonitorSql monitorSql = null;

    if (monitorCom != null) {
      monitorSql = new MonitorSql();
      monitorSql.setBeginTime(System.currentTimeMillis());
      monitorSql.setType(1);
      monitorSql.setSql(statementName);
      monitorCom.getCurrMc().add(monitorSql);
      monitorSql.setMonitorCom(monitorCom.getCurrMc());
    }

    try {

      List rtn = dao.queryForList(statementName);
      if (monitorSql != null) {
        monitorSql.setEndTime(System.currentTimeMillis());
      }
      return rtn;

    } catch (RuntimeException e) {

      if (monitorSql != null) {
        monitorSql.setEndTime(System.currentTimeMillis());
        DTO dto = ErrorCode.press(e);
        monitorSql.setErrCode(dto.getRtnCode());
        monitorSql.setErrMsg(dto.getRtnMsg());
      }
      throw e;

    }
  }

  /**
   * The resultObject argument is forwarded to the wrapped DAO but not recorded; only the parameter
   * object is stored on the entry.
   */
  @Override
  public Object queryForObject(String statementName, Object parameterObject,
      Object resultObject) {

    if (LOG.isInfoEnabled())
      LOG.info("sqlID===" + statementName);

    MonitorCom monitorCom = SessionContext.getMonitor();

    MonitorSql monitorSql = null;

    if (monitorCom != null) {
      monitorSql = new MonitorSql();
      monitorSql.setBeginTime(System.currentTimeMillis());
      monitorSql.setType(1);
      monitorSql.setSql(statementName);
      monitorCom.getCurrMc().add(monitorSql);
      monitorSql.setMonitorCom(monitorCom.getCurrMc());
      monitorSql.setParameterObject(parameterObject);
    }

    try {

      Object rtn = dao.queryForObject(statementName, parameterObject,
          resultObject);
      if (monitorSql != null) {
        monitorSql.setEndTime(System.currentTimeMillis());
      }
      return rtn;

    } catch (RuntimeException e) {

      if (monitorSql != null) {
        monitorSql.setEndTime(System.currentTimeMillis());
        DTO dto = ErrorCode.press(e);
        monitorSql.setErrCode(dto.getRtnCode());
        monitorSql.setErrMsg(dto.getRtnMsg());
      }
      throw e;

    }
  }

  /**
   * Monitored single-object query; the parameter object is stored on the entry.
   */
  @Override
  public Object queryForObject(String statementName, Object parameterObject) {

    if (LOG.isInfoEnabled())
      LOG.info("sqlID===" + statementName);

    MonitorCom monitorCom = SessionContext.getMonitor();

    MonitorSql monitorSql = null;

    if (monitorCom != null) {
      monitorSql = new MonitorSql();
      monitorSql.setBeginTime(System.currentTimeMillis());
      monitorSql.setType(1);
      monitorSql.setSql(statementName);
      monitorCom.getCurrMc().add(monitorSql);
      monitorSql.setMonitorCom(monitorCom.getCurrMc());
      monitorSql.setParameterObject(parameterObject);
    }

    try {

      Object rtn = dao.queryForObject(statementName, parameterObject);
      if (monitorSql != null) {
        monitorSql.setEndTime(System.currentTimeMillis());
      }
      return rtn;

    } catch (RuntimeException e) {

      if (monitorSql != null) {
        monitorSql.setEndTime(System.currentTimeMillis());
        DTO dto = ErrorCode.press(e);
        monitorSql.setErrCode(dto.getRtnCode());
        monitorSql.setErrMsg(dto.getRtnMsg());
      }
      throw e;

    }
  }

  /**
   * Parameterless single-object query with the same pattern.
   */
  @Override
  public Object queryForObject(String statementName) {

    if (LOG.isInfoEnabled())
      LOG.info("sqlID===" + statementName);

    MonitorCom monitorCom = SessionContext.getMonitor();

    MonitorSql monitorSql = null;

    if (monitorCom != null) {
      monitorSql = new MonitorSql();
      monitorSql.setBeginTime(System.currentTimeMillis());
      monitorSql.setType(1);
      monitorSql.setSql(statementName);
      monitorCom.getCurrMc().add(monitorSql);
      monitorSql.setMonitorCom(monitorCom.getCurrMc());
    }

    try {

      Object rtn = dao.queryForObject(statementName);
      if (monitorSql != null) {
        monitorSql.setEndTime(System.currentTimeMillis());
      }
      return rtn;

    } catch (RuntimeException e) {

      if (monitorSql != null) {
        monitorSql.setEndTime(System.currentTimeMillis());
        DTO dto = ErrorCode.press(e);
        monitorSql.setErrCode(dto.getRtnCode());
        monitorSql.setErrMsg(dto.getRtnMsg());
      }
      throw e;

    }
  }

  /**
   * Monitored update returning the wrapped DAO's int result unchanged.
   */
  @Override
  public int update(String statementName, Object parameterObject) {

    if (LOG.isInfoEnabled())
      LOG.info("sqlID===" + statementName);

    MonitorCom monitorCom = SessionContext.getMonitor();

    MonitorSql monitorSql = null;

    if (monitorCom != null) {
      monitorSql = new MonitorSql();
      monitorSql.setBeginTime(System.currentTimeMillis());
      monitorSql.setType(1);
      monitorSql.setSql(statementName);
      monitorCom.getCurrMc().add(monitorSql);
      monitorSql.setMonitorCom(monitorCom.getCurrMc());
      monitorSql.setParameterObject(parameterObject);
    }

    try {

      int rtn = dao.update(statementName, parameterObject);
      if (monitorSql != null) {
        monitorSql.setEndTime(System.currentTimeMillis());
      }
      return rtn;

    } catch (RuntimeException e) {

      if (monitorSql != null) {
        monitorSql.setEndTime(System.currentTimeMillis());
        DTO dto = ErrorCode.press(e);
        monitorSql.setErrCode(dto.getRtnCode());
        monitorSql.setErrMsg(dto.getRtnMsg());
      }
      throw e;

    }
  }

  /**
   * Parameterless update; same pattern with no parameter recorded.
   */
  @Override
  public int update(String statementName) {

    if (LOG.isInfoEnabled())
      LOG.info("sqlID===" + statementName);

    MonitorCom monitorCom = SessionContext.getMonitor();

    MonitorSql monitorSql = null;

    if (monitorCom != null) {
      monitorSql = new MonitorSql();
      monitorSql.setBeginTime(System.currentTimeMillis());
      monitorSql.setType(1);
      monitorSql.setSql(statementName);
      monitorCom.getCurrMc().add(monitorSql);
      monitorSql.setMonitorCom(monitorCom.getCurrMc());
    }

    try {

      int rtn = dao.update(statementName);
      if (monitorSql != null) {
        monitorSql.setEndTime(System.currentTimeMillis());
      }
      return rtn;

    } catch (RuntimeException e) {

      if (monitorSql != null) {
        monitorSql.setEndTime(System.currentTimeMillis());
        DTO dto = ErrorCode.press(e);
        monitorSql.setErrCode(dto.getRtnCode());
        monitorSql.setErrMsg(dto.getRtnMsg());
      }
      throw e;

    }
  }

  /**
   * Unlike the other monitored methods, this one logs no statement id up front, only each database
   * id inside the loop.
   */
  @Override
  public List queryAllDbList(String statementName, Object parameterObject, String... dbIds) {
    // When no monitor is present, no entry is recorded.
    MonitorCom monitorCom = SessionContext.getMonitor();
    MonitorSql monitorSql = null;
    if (monitorCom != null) {
      monitorSql = new MonitorSql();
      monitorSql.setBeginTime(System.currentTimeMillis());
      monitorSql.setType(1);
      monitorSql.setSql(statementName);
      monitorCom.getCurrMc().add(monitorSql);
      monitorSql.setMonitorCom(monitorCom.getCurrMc());
      monitorSql.setParameterObject(parameterObject);
    }
    try {
      List rtn = new ArrayList();
      List tmpList = null;
      // A null or empty dbIds falls back to JCFConstants.ALL_DB_ID split on commas; for example a
      // list A,B gives two passes looking up the beans dataSourceA and dataSourceB.
      String[] allDbId = dbIds != null && dbIds.length > 0 ? dbIds : JCFConstants.ALL_DB_ID.split(",");
      // A single ManualTransaction is reused for all databases; each pass starts, commits or rolls
      // back, and ends it before the next pass starts.
      ManualTransaction mt = new ManualTransaction();
      for (String dbId : allDbId) {
        if (LOG.isInfoEnabled()) {
          LOG.info("dbId=" + dbId);
        }
        try {
          // The data source is fetched by the bean name formed from the literal prefix and the
          // database id.
          DataSource ds = (DataSource) LocalContextFactory.getInstance().getBean("dataSource" + dbId);
          mt.startTransaction(ds);
          // The wrapped DAO's queryForList is called directly, not this class's monitored version,
          // so the per-database queries add no extra entries; the one entry spans all databases.
          tmpList = dao.queryForList(statementName, parameterObject);
          // Rows are appended in the order of the database ids, and rows that appear in more than
          // one database are all kept.
          rtn.addAll(tmpList);
          mt.commitTransaction();
        } catch (SQLException sqle) {
          // On an SQLException the current transaction is rolled back and replaced by an exception
          // built from AppException and the code 930200; rows gathered so far are dropped because
          // the method exits.
          mt.rolbackTransaction();
          // This is thrown from a method with no throws clause, so it is unchecked; when it is a
          // RuntimeException the outer catch records it on the entry.
          throw ErrorCode.ne(AppException.class, "930200");
        } finally {
          // Runs after commit or rollback, and also when the rollback path throws, so each
          // database's transaction is ended before the loop moves on or the method exits.
          mt.endTransaction();
        }
      }

      // The end time is stamped once, after every database has been queried, so the recorded span
      // covers the whole loop.
      if (monitorSql != null) {
        monitorSql.setEndTime(System.currentTimeMillis());
      }
      return rtn;
    } catch (RuntimeException e) {
      // Covers a failure from any database pass, including the bean lookup or the wrapped query,
      // and records it before rethrowing.
      if (monitorSql != null) {
        monitorSql.setEndTime(System.currentTimeMillis());
        DTO dto = ErrorCode.press(e);
        monitorSql.setErrCode(dto.getRtnCode());
        monitorSql.setErrMsg(dto.getRtnMsg());
      }
      throw e;
    }
  }
}

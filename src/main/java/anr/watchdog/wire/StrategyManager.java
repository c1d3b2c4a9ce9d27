/*
 * Holds the process-wide strategy singleton. create builds it once, and getStrategy hands out the
 * current bean or a default one. updateStrategy turns a server strategy into a new bean, saves it
 * as the type-2 record and notifies modules, and loadLocalStrategy reads that record back. The
 * static customUrl, set from outside, overrides upload urls in each path. StrategyLoadThread
 * writes currentBean directly.
 */
package anr.watchdog.wire;

import android.content.Context;

import com.tencent.bugly.crashreport.common.strategy.StrategyBean;

import java.util.List;
import java.util.Map;

public final class StrategyManager {

  /**
   * Key passed to the trace database when StrategyLoadThread loads its blob map.
   */
  public static int strategyType = 1000;

  /**
   * Later calls return the first instance and ignore their arguments.
   */
  public static synchronized StrategyManager create(Context context,
      List<ModuleBase> moduleManagers) {

    if (instance == null)
      instance = new StrategyManager(context, moduleManagers);

    return instance;
  }

  public static synchronized StrategyManager getInstance() {
    return instance;
  }

  private final StrategyBean defaultBean;

  StrategyBean currentBean = null;

  Context context;

  private static StrategyManager instance = null;

  private StrategyManager(Context context, List<ModuleBase> moduleManagers) {
    this.context = context;

    // Regional deployments use their own upload endpoints
    if (CrashReportInfo.getInstance(context) != null) {
      String area = CrashReportInfo.getInstance(context).area;
      if ("oversea".equals(area))
        StrategyBean.defaultUploadUrl = StrategyBean.defaultExceptionUploadUrl = "https://astat.bugly.qcloud.com/rqd/async";
      else if ("na_https".equals(area))
        StrategyBean.defaultUploadUrl = StrategyBean.defaultExceptionUploadUrl = "https://astat.bugly.cros.wr.pvp.net:8180/rqd/async";

    }

    defaultBean = new StrategyBean();

    modules = moduleManagers;

    factory = StrategyFactory.create();
  }

  final public StrategyFactory factory;

  private final List<ModuleBase> modules;

  /**
   * When a strategy is loaded, empty url fields are filled from customUrl when one is set, else
   * from the static defaults, in place, so currentBean itself changes. Otherwise the default bean
   * takes customUrl in both fields when one is set.
   */
  public final StrategyBean getStrategy() {
    if (currentBean != null) {
      if (!CommonUtils.isNotEmpty(currentBean.uploadUrl)) {
        currentBean.uploadUrl = CommonUtils.isNotEmpty(customUrl) ? customUrl : StrategyBean.defaultUploadUrl;
      }
      if (!CommonUtils.isNotEmpty(currentBean.exceptionUploadUrl)) {
        currentBean.exceptionUploadUrl = CommonUtils.isNotEmpty(customUrl) ? customUrl : StrategyBean.defaultExceptionUploadUrl;
      }
      return currentBean;
    }

    // Once written, defaultBean keeps customUrl even if customUrl is later cleared, since nothing
    // here resets it.
    if (!CommonUtils.isEmpty(customUrl)) {
      if (CommonUtils.isNotEmpty(customUrl)) {
        defaultBean.exceptionUploadUrl = defaultBean.uploadUrl = customUrl;
      }
    }

    return defaultBean;
  }

  static public StrategyBean loadLocalStrategy() {
    // updateStrategy deletes the type-2 records before inserting its own, and only the first
    // record is read here.
    List<CrashRecord> records = TraceDatabase.getInstance().loadRecordsByType(2);
    if (records != null && records.size() > 0) {
      CrashRecord record = records.get(0);
      if (record.data != null)
        return CommonUtils.deserialize(record.data, StrategyBean.CREATOR);
    }
    return null;
  }

  public static String customUrl = null;

  public final void updateStrategy(ServerStrategy strategy) {
    if (strategy == null) {
      return;
    }

    // An unchanged lastUpdateTime means no new bean, no save and no notification.
    if (currentBean != null && strategy.lastUpdateTime == currentBean.lastUpdateTime) {
      return;
    }

    StrategyBean newBean = new StrategyBean();

    newBean.enableCrashReport = strategy.enableCrashReport;
    newBean.enableQuery = strategy.enableQuery;
    newBean.enableUserInfo = strategy.enableUserInfo;

    // Server-provided urls only apply when no custom url is set
    if (CommonUtils.isEmpty(customUrl) || !CommonUtils.isNotEmpty(customUrl)) {
      if (CommonUtils.isNotEmpty(strategy.uploadUrl)) {
        DebugLog.debug("[Strategy] Upload url changes to %s",
            strategy.uploadUrl);
        newBean.uploadUrl = strategy.uploadUrl;
      }

      if (CommonUtils.isNotEmpty(strategy.exceptionUploadUrl)) {
        DebugLog.debug("[Strategy] Exception upload url changes to %s",
            strategy.exceptionUploadUrl);
        newBean.exceptionUploadUrl = strategy.exceptionUploadUrl;
      }
    }

    if ((strategy).urls != null
        && !CommonUtils.isEmpty(strategy.urls.url)) {
      newBean.otherUrl = strategy.urls.url;
    }

    // A zero lastUpdateTime leaves the bean's own value in place.
    if (strategy.lastUpdateTime != 0)
      newBean.lastUpdateTime = strategy.lastUpdateTime;

    if (strategy.extras != null && strategy.extras.size() > 0) {
      newBean.extras = strategy.extras;
      String b11 = strategy.extras.get("B11");
      // enableAnr is true only when "B11" is exactly "1"; a missing key gives false.
      newBean.enableAnr = (b11 != null && b11.equals("1"));

      String extra = strategy.extras.get("B3");
      if (extra != null) {
        // A non-numeric "B3" throws NumberFormatException out of this method, before currentBean
        // is replaced.
        newBean.valueB3 = Long.parseLong(extra);
      }

      // Both session timeouts take the server's one value, and only when extras are present.
      newBean.sessionOverTime = strategy.sessionOverTime;
      newBean.secondSessionOverTime = strategy.sessionOverTime;

      extra = strategy.extras.get("B27");
      if (extra != null && extra.length() > 0) {
        try {
          // Only a positive "B27" is stored; an unparsable one is logged and skipped.
          int b27 = Integer.parseInt(extra);
          if (b27 > 0) {
            newBean.valueB27 = b27;
          }
        } catch (Exception e) {
          if (!DebugLog.warn(e)) {
            e.printStackTrace();
          }
        }
      }

      extra = strategy.extras.get("B25");
      newBean.enableCocos = (extra != null && extra.equals("1"));
    }

    DebugLog
        .info(
            "[Strategy] enableCrashReport:%b, enableQuery:%b, enableUserInfo:%b, enableAnr:%b, enableBlock:%b, enableSession:%b, enableSessionTimer:%b, sessionOverTime:%d, enableCocos:%b, strategyLastUpdateTime:%d",
            newBean.enableCrashReport, newBean.enableQuery, newBean.enableUserInfo,
            newBean.enableAnr, newBean.enableBlock,
            newBean.enableSession, newBean.enableSessionTimer,
            newBean.sessionOverTime, newBean.enableCocos,
            newBean.lastUpdateTime);

    currentBean = newBean;
    // An empty string here is filled by getStrategy with customUrl or the default on the next
    // read.
    if (!CommonUtils.isNotEmpty(strategy.uploadUrl)) {
      DebugLog.debug("[Strategy] download url is null");
      currentBean.uploadUrl = "";
    }

    if (!CommonUtils.isNotEmpty(strategy.exceptionUploadUrl)) {
      DebugLog.debug("[Strategy] download crashurl is null");
      currentBean.exceptionUploadUrl = "";
    }

    // Deleting before inserting leaves loadLocalStrategy one saved strategy to read.
    TraceDatabase.getInstance().deleteByType(2);

    CrashRecord record = new CrashRecord();
    record.type = 2;
    record.id = newBean.id;
    record.time = newBean.time;
    record.data = CommonUtils.serialize(newBean);
    TraceDatabase.getInstance().insertRecord(record);

    notifyModules(newBean, true);
  }

  /**
   * StrategyNotifier is called first and outside the try, so a throw there skips every module. A
   * module that throws is logged, and the rest still run.
   */
  protected final void notifyModules(StrategyBean bean, boolean dirty) {

    DebugLog.debug("[Strategy] Notify %s", StrategyNotifier.class.getName());
    StrategyNotifier.dispatch(bean, dirty);
    
    for (ModuleBase mbase : this.modules) {
      try {
        DebugLog.debug("[Strategy] Notify %s", mbase.getClass().getName());
        mbase.onStrategyChanged(bean);
      } catch (Throwable e) {
        if (!DebugLog.warn(e)) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * True once a strategy has been loaded or received.
   */
  public final synchronized boolean hasStrategy() {
    return (currentBean != null);
  }
}

/*
 * Loads saved strategy state on a background thread. It reads two stored blobs into
 * CrashReportInfo and loads the last saved strategy into the manager's currentBean. It then
 * overwrites that strategy's upload urls with customUrl or the static defaults and notifies the
 * modules. Start it only after the manager's context is set, since the thread reads it.
 */
package anr.watchdog.wire;

import com.tencent.bugly.crashreport.common.strategy.StrategyBean;

import java.util.Map;

public final class StrategyLoadThread extends Thread {

  final StrategyManager manager;

  public StrategyLoadThread(StrategyManager manager) {
    this.manager = manager;
  }

  @Override
  public final void run() {

    try {
      // The "device" blob becomes the user tag and the "gateway" blob the user id, both decoded
      // with the platform default charset.
      Map<String, byte[]> mapData = TraceDatabase
          .getInstance().loadBlobMap(StrategyManager.strategyType, null);
      if (mapData != null) {
        byte[] userTag = mapData.get("device");
        byte[] userId = mapData.get("gateway");
        if (userTag != null)
          CrashReportInfo.getInstance(manager.context)
              .setUserTag(new String(userTag));
        if (userId != null)
          CrashReportInfo.getInstance(manager.context)
              .setUserId(new String(userId));
      }
      manager.currentBean = StrategyManager
          .loadLocalStrategy();
      if (manager.currentBean != null) {
        // A loaded strategy always has both urls replaced here, so any urls saved with it are not
        // used.
        if (!CommonUtils.isEmpty(StrategyManager.customUrl)
            && CommonUtils.isNotEmpty(StrategyManager.customUrl)) {
          manager.currentBean.uploadUrl = StrategyManager.customUrl;
          manager.currentBean.exceptionUploadUrl = StrategyManager.customUrl;
        } else {
          manager.currentBean.uploadUrl = StrategyBean.defaultUploadUrl;
          manager.currentBean.exceptionUploadUrl = StrategyBean.defaultExceptionUploadUrl;
        }
      }
    } catch (Throwable e) {
      if (!DebugLog.warn(e)) {
        e.printStackTrace();
      }
    }

    // Runs even when loading threw, so modules may be notified with a null bean. dirty is false
    // here, whereas updateStrategy passes true.
    manager.notifyModules(
          manager.currentBean, false);
  }
}

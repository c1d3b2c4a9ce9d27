package anr.watchdog.wire;

import com.tencent.bugly.crashreport.common.strategy.StrategyBean;

/**
 * Told of each strategy before the modules; the modules are the only ones that act on it.
 */
public final class StrategyNotifier {

    public static void dispatch(StrategyBean bean, boolean dirty) {
        DebugLog.debug("[Strategy] changed: %b, from server: %b", bean != null, dirty);
    }
}

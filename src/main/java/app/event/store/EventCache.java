/*
 * Cache contract whose injected map holds one report per inner key.
 */
package app.event.store;

import report.data.BaseReport;

import java.util.HashMap;

public interface EventCache extends Callback2, PerfListener {
    void setCacheMap(HashMap<String, HashMap<String, BaseReport>> cacheMap);
}

/*
 * Cache contract that takes a map of report lists per key.
 */
package app.event.store;

import report.data.BaseReport;

import java.util.ArrayList;
import java.util.HashMap;

public interface BatchCache extends Callback2, PerfListener {
    void setCacheMap(HashMap<String, ArrayList<BaseReport>> cacheMap);
}

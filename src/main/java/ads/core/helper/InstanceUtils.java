/*
 * Helpers over lists of ad instances: filtering by state, resetting failed states before another
 * round, appending new instances with a position-based priority, gathering report JSON and finding
 * an instance by id. The two state filters are static synchronized, so they lock the class and
 * never run at the same time as each other; the other helpers take no lock.
 */
package ads.core.helper;

import android.text.TextUtils;

import com.elvirio.mediationsdk.utils.model.AdInstance;
import com.elvirio.mediationsdk.utils.model.Instance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public final class InstanceUtils {

    public static synchronized List<AdInstance> filterByState(List<AdInstance> instances, AdInstance.InstanceState... states) {
        if (instances == null) {
            // A null list yields an immutable empty list, while a non-null one yields a new
            // mutable list.
            return Collections.emptyList();
        }
        List<AdInstance> result = new ArrayList<>();
        for (AdInstance instance : instances) {
            for (AdInstance.InstanceState state : states) {
                // A state repeated in states adds the instance once per repetition.
                if (instance.getState() == state) {
                    result.add(instance);
                }
            }
        }
        return result;
    }

    /**
     * Matches the same way as filterByState but collects instance ids; a null list gives an
     * immutable empty list.
     */
    public static synchronized List<Integer> getIdsByState(List<AdInstance> instances, AdInstance.InstanceState... states) {
        if (instances == null) {
            return Collections.emptyList();
        }
        List<Integer> result = new ArrayList<>();
        for (AdInstance instance : instances) {
            for (int i = 0; i < states.length; i++) {
                if (instance.getState() == states[i]) {
                    result.add(instance.getInstanceId());
                }
            }
        }
        return result;
    }

    /**
     * The list must not be null. Each instance's state is read once, so an instance moved to
     * NOT_AVAILABLE here is not also passed to setAdapter(null) in the same call.
     */
    public static void resetFailedStates(List<AdInstance> instances) {
        if (instances.isEmpty()) {
            return;
        }
        for (AdInstance instance : instances) {
            AdInstance.InstanceState state = instance.getState();
            // Only the four states tested here are touched; any other state is left as it is.
            if (state == AdInstance.InstanceState.INIT_FAILED) {
                instance.setState(AdInstance.InstanceState.NOT_INITIATED);
            } else if (state == AdInstance.InstanceState.LOAD_FAILED || state == AdInstance.InstanceState.CAPPED) {
                instance.setState(AdInstance.InstanceState.NOT_AVAILABLE);
            } else if (state == AdInstance.InstanceState.NOT_AVAILABLE) {
                instance.setAdapter(null);
            }
        }
    }


    /**
     * Source order is kept, and membership uses the target list's contains check. Example: with a
     * target of 2 items, two new instances get priorities 2 and 3.
     */
    public static void appendMissing(List<AdInstance> source, List<AdInstance> target) {
        for (AdInstance instance : source) {
            if (!target.contains(instance)) {
                // The value is the position the instance is stored at.
                instance.setPriority(target.size());
                target.add(instance);
            }
        }
    }

    public static List<JSONObject> collectReports(List<? extends Instance> instances) {
        // Null or empty input returns null rather than an empty list.
        if (instances != null && !instances.isEmpty()) {
            List<JSONObject> result = new ArrayList<>();
            for (Instance instance : instances) {
                // Null instances and instances whose report is null are skipped; buildReportData
                // runs twice for each kept instance, and the second result is the one added.
                if (instance != null && instance.buildReportData() != null) {
                    result.add(instance.buildReportData());
                }
            }
            return result;
        }
        return null;
    }

    /**
     * Matches the id against the decimal text of getInstanceId(), so "7" matches 7 but "07" does not.
     * The first match wins.
     */
    public static Instance findById(Instance[] instances, String id) {
        if (instances == null || TextUtils.isEmpty(id)) {
            return null;
        }
        for (Instance instance : instances) {
            if (instance != null && TextUtils.equals(id, String.valueOf(instance.getInstanceId()))) {
                return instance;
            }
        }
        return null;
    }
}

package ads.core.helper;

import android.text.TextUtils;

import com.elvirio.mediationsdk.utils.model.OooO;
import com.elvirio.mediationsdk.utils.model.OooO0O0_2;
import com.elvirio.mediationsdk.utils.model.OooOOO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class InstanceUtils {

    /**
     * Each instance is added once per matching entry in states, so a state passed twice adds its
     * instances twice. A null list gives an immutable empty list.
     */
    public static synchronized List<OooOOO> filterByState(List<OooOOO> instances, OooOOO.OooO00o_2... states) {
        if (instances == null) {
            return Collections.emptyList();
        }
        List<OooOOO> result = new ArrayList<>();
        for (OooOOO instance : instances) {
            for (OooOOO.OooO00o_2 state : states) {
                if (instance.OooooOo() == state) {
                    result.add(instance);
                }
            }
        }
        return result;
    }

    // Only the first given state is compared.
    public static synchronized List<Integer> getIdsByState(List<OooOOO> instances, OooOOO.OooO00o_2... states) {
        if (instances == null) {
            return Collections.emptyList();
        }
        List<Integer> result = new ArrayList<>();
        for (OooOOO instance : instances) {
            for (int i = 0; i <= 0; i++) {
                if (instance.OooooOo() == states[0]) {
                    result.add(instance.OooOOOO());
                }
            }
        }
        return result;
    }

    /**
     * The list must not be null. Each instance's state is read once, so an instance moved to
     * NOT_AVAILABLE here is not also passed to OooOoO0(null) in the same call.
     */
    public static void resetFailedStates(List<OooOOO> instances) {
        if (instances.isEmpty()) {
            return;
        }
        for (OooOOO instance : instances) {
            OooOOO.OooO00o_2 state = instance.OooooOo();
            if (state == OooOOO.OooO00o_2.INIT_FAILED) {
                instance.Oooooo(OooOOO.OooO00o_2.NOT_INITIATED);
            } else if (state == OooOOO.OooO00o_2.LOAD_FAILED || state == OooOOO.OooO00o_2.CAPPED) {
                instance.Oooooo(OooOOO.OooO00o_2.NOT_AVAILABLE);
            } else if (state == OooOOO.OooO00o_2.NOT_AVAILABLE) {
                instance.OooOoO0(null);
            }
        }
    }


    /**
     * Membership uses target.contains, so it follows equals. Instances already in target keep
     * their value and position.
     */
    public static void appendMissing(List<OooOOO> source, List<OooOOO> target) {
        for (OooOOO instance : source) {
            if (!target.contains(instance)) {
                // The value is the size before adding, minus one: with 3 items in target, the
                // instance gets 2 and is stored at position 3.
                instance.Oooo0o0(target.size() - 1);
                target.add(instance);
            }
        }
    }

    /**
     * Returns null, not an empty list, for null or empty input. Null elements and elements with no
     * report are skipped.
     */
    public static List<OooO> collectReports(List<? extends OooO0O0_2> instances) {
        if (instances != null && !instances.isEmpty()) {
            List<OooO> result = new ArrayList<>();
            for (OooO0O0_2 instance : instances) {
                if (instance != null && instance.Oooo00O() != null) {
                    result.add(instance.Oooo00O());
                }
            }
            return result;
        }
        return null;
    }

    /**
     * Matches the id against the decimal text of OooOOOO(), so "7" matches 7 but "07" does not.
     * The first match wins.
     */
    public static OooO0O0_2 findById(OooO0O0_2[] instances, String id) {
        if (instances == null || TextUtils.isEmpty(id)) {
            return null;
        }
        for (OooO0O0_2 instance : instances) {
            if (instance != null && TextUtils.equals(id, String.valueOf(instance.OooOOOO()))) {
                return instance;
            }
        }
        return null;
    }
}

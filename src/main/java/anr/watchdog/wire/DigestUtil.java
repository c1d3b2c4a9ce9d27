package anr.watchdog.wire;

import android.content.Context;
import android.os.Process;

public final class DigestUtil {

    /**
     * The name of the process this runs in.
     */
    public static String getProcessName(Context context) {
        return AppInfoUtils.getProcessName(Process.myPid());
    }
}

/*
 * Sets up logging. init stores a caller-supplied writer, then updateConfig installs a composite
 * logger that forwards to that writer, the log file writer, both, or neither. The file writer is
 * included only when the app's manifest requests WRITE_EXTERNAL_STORAGE.
 */
package app.push.channel;

import app.push.common.log.core.LogWriter;
import app.push.common.log.core.Logger;

import app.push.util.CompositeLogger;
import app.push.util.LogFileWriter;

import android.content.Context;
import android.content.pm.PackageManager;

public class PushSwitchConfig {
   private static LogWriter logWriter;
   private static boolean permissionCheckSkipped;

   protected static LogWriter getLogWriter() {
      return logWriter;
   }

   /**
    * Checks only that the permission is declared, not that it is granted; any failure reading the
    * package info yields false.
    */
   private static boolean hasStoragePermission(Context context) {
    try {
        String[] permissions = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (permissions != null) {
            for (String permission : permissions) {
                if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(permission)) return true;
            }
        }
    } catch (Exception e) { }
    return false;
}

   public static void init(Context context, LogWriter listener) {
      logWriter = listener;
      // updateConfig reads logWriter, so the writer must be assigned first.
      updateConfig(context);
   }

   public static void updateConfig(Context context) {
        boolean hasListener;
        if(logWriter != null) {
           hasListener = true;
        } else {
           hasListener = false;
        }

        // when the check is skipped neither the listener nor the file writer is used
        boolean useListener = false;
        boolean useFileWriter = false;
        if(!permissionCheckSkipped) {
           useListener = hasListener;
           useFileWriter = hasStoragePermission(context);
        }

        Logger.setLogger(new CompositeLogger(useListener ? logWriter : null,
                useFileWriter ? LogFileWriter.getInstance(context) : null));
    }
}

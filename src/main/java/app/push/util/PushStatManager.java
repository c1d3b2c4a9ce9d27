/*
 * Process-wide entry point for client statistics. Events and upload items pass an on/off switch
 * and a package-name check, then become insert tasks queued on DatabaseManager for the stat
 * database file. recordTime stores timestamps in a private preference file, and recordTag forwards
 * tag changes to an optional StatListener. The singleton keeps the first context it is given.
 */
package app.push.util;

import app.push.util.config.ConfigUtils;
import app.mipush.config.OcConfigStore;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PushStatManager {
    Context context;
    private String appKey;
    private String sessionId;
    private final String spName = "push_stat_sp";
    private final String uploadTimeKey = "upload_time";
    private final String deleteTimeKey = "delete_time";
    private final String checkTimeKey = "check_time";
    private JobManager.JobItem uploadHandler = new UploadTask(this);
    private JobManager.JobItem deleteHandler = new DeleteTask(this);
    private JobManager.JobItem checkHandler = new DeleteTimeTask(this);
    private static volatile PushStatManager instance;
    private StatListener listener;
    CleanupCallback sender;

    /**
     * Double-checked locking on the volatile field creates the instance once; later calls return
     * it even when they pass a different context.
     */
    public static PushStatManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PushStatManager.class) {
                if (instance == null) {
                    instance = new PushStatManager(context);
                }
            }
        }
        return instance;
    }

    private PushStatManager(Context context) {
        this.context = context;
    }

    /**
     * 客户端日志统计是否打开
     *
     * @return 客户端日志统计是否打开, 默认为打开
     */
    private boolean isStatEnabled() {
        // The switch is read from OcConfigStore under the StatDataSwitch key, and a missing entry
        // counts as enabled.
        return OcConfigStore.getInstance(context).getBoolean(ConfigKey.StatDataSwitch.getKey(), true);
    }

    final String getDatabaseFilePath() {
        String path = context.getDatabasePath(Constants.DB_NAME).getAbsolutePath();
        return path;
    }

    final void recordTime(String key) {
        Context ctx = context;
        // Stores the current epoch milliseconds under the given key, such as upload_time, in the
        // push_stat_sp file.
        SharedPreferences.Editor editor = ctx.getSharedPreferences("push_stat_sp", Context.MODE_PRIVATE).edit();
        editor.putLong(key, System.currentTimeMillis());
        EditorUtils.apply(editor);
    }

    public void reportEvent(String content) {
        if (!isStatEnabled()) {
            return;
        }

        if (TextUtils.isEmpty(content)) {
            return;
        }

        // PayloadLoader turns the raw content into an item, which uploadData checks again before
        // queuing it.
        uploadData(PayloadLoader.load(context, content));
    }

    public String getAppKey() {
        return appKey;
    }


    public void addUploadCallback(DatabaseManager.DbTask callback) {
        DatabaseManager.getInstance(context).addTask(callback);
    }

    public void uploadData(ClientUploadDataItem dataItem) {
        if (!isStatEnabled()) {
            return;
        }

        // Items whose package name ConfigUtils rejects are dropped silently.
        if (!ConfigUtils.isValidPackageName(dataItem.getPkgName())) {
            return;
        }

        String databasePath = getDatabaseFilePath();
        // No insert happens here; the task is queued on DatabaseManager and runs there.
        addUploadCallback(DbTaskFactory.createInsertTask(context, databasePath, dataItem));
    }

    public void recordTag(String tag, String message, Boolean isee) {
        if (listener != null) {
            // true means removal. Following argument order, the message fills the listener's key
            // parameter and the tag its value parameter; without a listener nothing happens.
            if (isee) {
                listener.onRemove(context, message, tag);
            } else {
                listener.onAdd(context, message, tag);
            }
        }
    }

    public String getSessionId() {
        return sessionId;
    }
}

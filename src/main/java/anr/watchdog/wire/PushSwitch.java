package anr.watchdog.wire;

import app.crash.CrashSupport;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tencent.bugly.crashreport.common.strategy.StrategyBean;
import com.tencent.bugly.crashreport.crash.CrashDetailBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * The crash uploader: keeps each report in the table t_cr until the upload server has taken it.
 */
public final class PushSwitch {

    private final Dispatcher dispatcher;
    private final TraceDatabase database;

    public PushSwitch(Context context, Dispatcher dispatcher, TraceDatabase database, SystemInfo sysInfo,
            CrashSupport.Listener listener) {
        this.dispatcher = dispatcher;
        this.database = database;
    }

    /**
     * Every stored report with its row id; null when the table can't be read.
     */
    public static List<CrashDetailBean> loadStoredCrashes() {
        Cursor cursor = TraceDatabase.getInstance().query("t_cr", null, null);
        if (cursor == null) {
            return null;
        }
        try {
            List<CrashDetailBean> beans = new ArrayList<CrashDetailBean>();
            while (cursor.moveToNext()) {
                CrashDetailBean bean = CommonUtils.deserialize(cursor.getBlob(cursor.getColumnIndex("_dt")), CrashDetailBean.CREATOR);
                if (bean != null) {
                    bean.id = cursor.getLong(cursor.getColumnIndex("_id"));
                    beans.add(bean);
                }
            }
            return beans;
        } finally {
            cursor.close();
        }
    }

    /**
     * Stores the report, then sends it in the background.
     */
    public final void upload(CrashDetailBean bean) {
        if (store(bean)) {
            uploadCrashes(Collections.singletonList(bean), 0L, false, false, false);
        }
    }

    /**
     * On success bean.id is its row in t_cr.
     */
    final boolean store(CrashDetailBean bean) {
        ContentValues values = new ContentValues();
        values.put("_tm", bean.entry.time);
        values.put("_dt", CommonUtils.serialize(bean));
        bean.id = database.replaceRow("t_cr", values, null);
        return bean.id >= 0L;
    }

    /**
     * Sends the stored reports in one request and deletes them once the server answers 2xx; on
     * any failure they stay for the next start. A strategy in the answer is applied. sync waits up
     * to the timeout for the send; a timeout of 0 takes uploadTimeoutMillis; force sends
     * even when the strategy turns crash reports off; crashing marks a send from the crash handler.
     */
    public final void uploadCrashes(final List<CrashDetailBean> beans, long timeoutMillis, boolean sync,
            final boolean force, final boolean crashing) {
        final int timeout = timeoutMillis > 0L ? (int) timeoutMillis : CrashReportManager.uploadTimeoutMillis;
        Runnable send = new Runnable() {
            @Override
            public void run() {
                StrategyBean strategy = StrategyManager.getInstance().getStrategy();
                if (!force && !strategy.enableCrashReport) {
                    DebugLog.warnMessage("[Upload] crash report is disabled by the strategy.");
                    return;
                }
                String url = strategy.exceptionUploadUrl;
                if (CommonUtils.isEmpty(url)) {
                    DebugLog.warnMessage("[Upload] no upload url.");
                    return;
                }
                MessageListHolder request = new MessageListHolder();
                request.items = new ArrayList<StackEntry>();
                for (CrashDetailBean bean : beans) {
                    request.items.add(bean.entry);
                }
                DebugLog.debug("[Upload] %d report(s), crashing: %b", beans.size(), crashing);
                try {
                    ServerStrategy answer = dispatcher.send(url, request, timeout);
                    for (CrashDetailBean bean : beans) {
                        database.deleteWhere("t_cr", "_id = ?", new String[]{String.valueOf(bean.id)});
                    }
                    StrategyManager.getInstance().updateStrategy(answer);
                } catch (Throwable t) {
                    DebugLog.warn(t);
                }
            }
        };
        if (!sync) {
            StrategyFactory.getInstance().execute(send);
            return;
        }
        // Sent on the worker, as Android allows no network on the main thread, and waited for.
        FutureTask<Void> task = new FutureTask<Void>(send, null);
        StrategyFactory.getInstance().execute(task);
        try {
            task.get(timeout, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            DebugLog.warn(e);
        }
    }
}

/*
 * Saves a PushConfig through PushSwitch.save while holding two locks: the in-process
 * PushSwitch.syncLock monitor and an exclusive lock on a marker file in the app's files directory.
 * Any exception is logged rather than thrown, and the finally block releases the lock and closes
 * the file.
 */
package app.mipush.config;

import app.push.util.FileUtils;
import thirdparty.push.core.PushConfig;

import app.push.common.log.core.Logger;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

class LockedSyncTask implements Runnable {
    final PushConfig config;
    final Context context;

    LockedSyncTask(Context ctx, PushConfig cfg) {
        context = ctx;
        config = cfg;
    }

    @Override
    public void run() {
        synchronized (PushSwitch.syncLock) {
            FileLock lock = null;
            RandomAccessFile file = null;
            try {
                // A file lock also serializes the write across processes.
                File marker = new File(context.getFilesDir(), "tiny_data.lock");
                FileUtils.createFileIfAbsent(marker);
                file = new RandomAccessFile(marker, "rw");
                lock = file.getChannel().lock();
                PushSwitch.save(context, config);
            } catch (Exception e) {
                Logger.log(e);
            } finally {
                // The lock is still null if creating, opening or locking the file failed, so only
                // a lock that was taken and is still valid gets released.
                if (lock != null && lock.isValid()) {
                    try {
                        lock.release();
                    } catch (IOException e) {
                        Logger.log(e);
                    }
                }
                FileUtils.closeQuietly(file);
            }
        }
    }
}

package app.push.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import java.nio.channels.FileLock;

/**
 * An exclusive lock on a file that other processes also read and write, taken on a sibling
 * ".lock" file, held until release.
 */
public class FileLockHolder {

    private final RandomAccessFile lockFile;

    private final FileLock lock;

    private FileLockHolder(RandomAccessFile lockFile, FileLock lock) {
        this.lockFile = lockFile;
        this.lock = lock;
    }

    /** Blocks until the lock is had. */
    public static FileLockHolder lock(Context context, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        RandomAccessFile raf = new RandomAccessFile(new File(parent, file.getName() + ".lock"), "rw");
        try {
            return new FileLockHolder(raf, raf.getChannel().lock());
        } catch (IOException | RuntimeException e) {
            FileUtils.closeQuietly(raf);
            throw e;
        }
    }

    public void release() {
        try {
            lock.release();
        } catch (IOException ignored) {
            // The lock goes with the file's channel below.
        }
        FileUtils.closeQuietly(lockFile);
    }
}

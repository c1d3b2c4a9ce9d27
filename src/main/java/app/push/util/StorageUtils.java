/*
 * Checks external storage state and free space. isSdCardWritable combines three checks, and
 * isSpaceInsufficient builds on getExternalFreeSpace.
 */
package app.push.util;

import app.push.common.log.core.Logger;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

/**
 * 存储卡相关
 *
 */
public class StorageUtils {
    /**
     * @return 若返回0, 则表示SD卡处于unmounted状态, 用户不能直接访问 否则返回剩余容量 单位 byte
     */
    public static long getExternalFreeSpace() {
        if (isSdCardUnavailable()) {
            return 0;
        }
        File rootFile = Environment.getExternalStorageDirectory();
        if (rootFile == null || TextUtils.isEmpty(rootFile.getPath())) {
            return 0;
        }

        try {
            StatFs sf = new StatFs(rootFile.getPath());
            long blockSize = sf.getBlockSize();
            long availableBlocks = sf.getAvailableBlocks();
            // Four blocks are deducted, so 1000 available blocks of 4096 bytes give 996 × 4096 =
            // 4,079,616 bytes.
            long remain = availableBlocks - 4;
            return remain * blockSize;
        } catch (Throwable e) {
            return 0;
        }
    }

    public static boolean isSdCardRemoved() {
        boolean result = true;
        try {
            // Reports removed when the state query throws, since result starts as true.
            result = Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED);
        } catch (Exception e) {
            Logger.error(e);
        }
        return result;
    }

    /**
     * 判断SD卡是否可被用户访问或存储
     */
    public static boolean isSdCardUnavailable() {
        try {
            // Any state other than MEDIA_MOUNTED, including read-only mounting, counts as
            // unavailable, as does an exception.
            return !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        } catch (Exception ex) {
            Log.e("XMPush-", "check SDCard is busy: " + ex);
        }
        return true;
    }

    public static boolean isSpaceInsufficient() {
        // The limit is 102,400 bytes. Unavailable storage reports 0, so it also counts as
        // insufficient.
        return getExternalFreeSpace() <= 100 * 1024l;
    }

    public static boolean isSdCardWritable() {
        // Short-circuits, so free space is not measured once storage is known to be unavailable.
        return !isSdCardUnavailable()
                && !isSpaceInsufficient()
                && !isSdCardRemoved();
    }

}

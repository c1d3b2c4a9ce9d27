/*
 * onRecord collects event reports into the map passed to setCacheMap, and flush hands each key's
 * list to writeEvents and then empties the map. writeEvents calls writeBatch repeatedly, each call
 * filling one file and passing any leftover events to the next. Writers and uploadFiles share an
 * exclusive lock on a sibling ".lock" file, so a data file is never read while it is being
 * appended. encodeEvent and decodeEvent are inverses: plain UTF-8 when the config disables
 * encryption, otherwise Base64 then AES with key bytes derived from the report key.
 */
package app.event.store;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;

import app.event.upload.ReportManager;
import app.push.util.AesCipher;
import app.push.util.ByteUtils;
import app.push.util.FileUtils;
import app.push.util.ReportUtils;
import app.push.util.StringUtils;
import app.push.common.log.core.Logger;
import report.data.BaseReport;
import report.data.EventReport;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Buffers event reports in memory per production key, then appends them to size-capped files as
 * length-prefixed, optionally encrypted records; uploadFiles uploads and deletes those files.
 */
public class FileEventCache implements BatchCache {

    /**
     * Map shared with the caller and null until setCacheMap runs; while null, onRecord and flush
     * do nothing.
     */
    private HashMap<String, ArrayList<BaseReport>> cache;
    protected Context context;

    public FileEventCache(Context context) {
        this.setContext(context);
    }

    /**
     * The key is the production value as text, e.g. production 7 gives "7", and it also starts the
     * cache file name.
     */
    public static String keyOf(BaseReport report) {
        String key = String.valueOf(report.production);
        return key;
    }

    @Override
    public void setCacheMap(HashMap<String, ArrayList<BaseReport>> cacheMap) {
        this.cache = cacheMap;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Rejects input whose first slot is null; each writeBatch call fills one file and returns the
     * events it could not fit.
     */
    public void writeEvents(BaseReport[] events) {
        if (events == null || events.length == 0 || events[0] == null) {
            Logger.error("event data write to cache file failed because data null");
            return;
        }

        // Example: with 10 events and a file that fills after 6, writeBatch returns the last 4,
        // and the next pass puts them in another file; the loop ends once writeBatch returns null
        // (all written, no path, or an exception).
        while (events != null && events.length > 0 && events[0] != null) {
            events = writeBatch(events);
        }
    }

    private BaseReport[] writeBatch(BaseReport[] events) {
        // A null path means no external files directory or none of the 100 candidate files has
        // room, and the whole batch is dropped.
        String cacheFilePath = getCacheFilePath(events[0]);
        if (TextUtils.isEmpty(cacheFilePath))
            return null;

        BaseReport[] dropData = null;
        BufferedOutputStream outStream = null;
        RandomAccessFile raf = null;
        FileLock lock = null;
        try {
            // The lock is taken on the sibling ".lock" file that uploadFiles also locks, so a file
            // cannot be read and deleted halfway through this append.
            final File lockFile = new File(cacheFilePath + ".lock");
            FileUtils.createFileIfAbsent(lockFile);
            raf = new RandomAccessFile(lockFile, "rw");
            lock = raf.getChannel().lock();

            final File file = new File(cacheFilePath);
            outStream = new BufferedOutputStream(new FileOutputStream(file, true));

            for (int i = 0, len = events.length; i < len; i++) {
                BaseReport event = events[i];
                if (event == null)
                    continue;

                byte[] data = encodeEvent(event.toJsonString());
                // The 4096-byte cap matches the limit in readEventsFromFile; a larger record there
                // would stop reading the rest of the file.
                if (data == null || data.length < 1 || data.length > 4096) {
                    Logger.warn("event data throw a invalid item ");
                    continue;
                }

                // Room is checked before each record, and the leftover copy starts at the current
                // event so it is written to the next file instead of being lost.
                if (!ReportUtils.isFileSizeAllowed(context, cacheFilePath)) {
                    dropData = new BaseReport[events.length - i];
                    System.arraycopy(events, i, dropData, 0, dropData.length);
                    break;
                }

                // record layout: magic number, payload length, payload
                outStream.write(ByteUtils.intToBytes(-573785174));
                // readEventsFromFile reads the marker and this length back as 4-byte ints, so
                // these writes must keep this order.
                outStream.write(ByteUtils.intToBytes(data.length));
                outStream.write(data);
                // Flushing each record puts its bytes on disk before the next isFileSizeAllowed
                // check, which would otherwise not see data still held in the buffer.
                outStream.flush();
            }
        } catch (Exception e) {
            Logger.error("event data write to cache file failed cause exception", e);
        } finally {
            // The stream is closed before the lock is released, so a reader that takes the lock
            // next sees every written record.
            FileUtils.closeQuietly(outStream);
            releaseFileLock(raf, lock);
        }
        return dropData;
    }

    /**
     * Paths are the key followed by an index from 0 to 99, e.g. ".../event/7" plus "0" gives
     * ".../event/70"; the first one with room is returned, or null if none has.
     */
    private String getCacheFilePath(BaseReport event) {
        final File baseDir = context.getExternalFilesDir("event");
        String key = keyOf(event);
        if (baseDir == null) {
            return null;
        } else {
            String basePath = baseDir.getAbsolutePath() + File.separator + key;
            String path = null;
            for (int i = 0; i < 100; i++) {
                String p = basePath + i;
                if (ReportUtils.isFileSizeAllowed(context, p)) {
                    path = p;
                    break;
                }
            }
            return path;
        }
    }

    /**
     * Returns null for empty JSON, a missing or too-short key, or a cipher error; writeBatch skips
     * those events.
     */
    public byte[] encodeEvent(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        // 1 原始数据处理
        if (!ReportManager.getInstance(context).getConfig().isEventEncrypted()) {
            return StringUtils.toUtf8Bytes(json);
        }

        String reportKey = ReportUtils.getReportKey(context);
        final byte[] src = StringUtils.toUtf8Bytes(json);
        // In encrypted mode a one-byte UTF-8 payload is also rejected.
        if (TextUtils.isEmpty(reportKey) || src == null || src.length <= 1) {
            return null;
        }

        // 2 密钥处理
        final byte[] keyBytes = ReportUtils.createKeyBytes(reportKey);
        if (keyBytes == null || keyBytes.length <= 1) {
            return null;
        }

        // 3 加密
        try {
            final byte[] b64Bytes = Base64.encode(src, Base64.NO_WRAP);
            return AesCipher.encrypt(keyBytes, b64Bytes);
        } catch (Exception e) {
            Logger.error(e);
        }
        return null;
    }

    /**
     * Undoes encodeEvent in reverse order: decrypt, then Base64-decode, then turn the bytes into a
     * string. The encryption flag is read now, so it must match the setting used when the file was
     * written.
     */
    public String decodeEvent(byte[] data) {
        if (data == null || data.length < 1) {
            return null;
        }

        if (!ReportManager.getInstance(context).getConfig().isEventEncrypted()) {
            return StringUtils.bytesToString(data);
        }

        // 1 密钥获取
        final String reportKey = ReportUtils.getReportKey(context);
        if (TextUtils.isEmpty(reportKey)) {
            return null;
        }

        // 2 创建密钥
        byte[] keyBytes = ReportUtils.createKeyBytes(reportKey);
        if (null == keyBytes || keyBytes.length <= 0) {
            return null;
        }

        // Only the listed cipher exceptions are caught here; anything else, such as an
        // IllegalArgumentException from Base64.decode, reaches readEventsFromFile's catch, which
        // stops reading that file and keeps the events already read.
        try {
            // 3 解密
            final byte[] utf8Bytes = AesCipher.decrypt(keyBytes, data);
            // 4 解码
            final byte[] event = Base64.decode(utf8Bytes, Base64.NO_WRAP);
            // 5 反序列化
            return StringUtils.bytesToString(event);
        } catch (InvalidAlgorithmParameterException | NoSuchAlgorithmException
                | InvalidKeyException | NoSuchPaddingException
                | BadPaddingException | IllegalBlockSizeException e) {
            Logger.error(e);
            return null;
        }
    }

    @Override
    public void uploadFiles() {
        // Files are moved from the event directory into eventUploading, and only that directory is
        // read below.
        ReportUtils.moveAndClearFiles(context, "event", "eventUploading");
        final File[] files = ReportUtils.listDataFiles(context, "eventUploading");
        if (files == null || files.length <= 0) {
            return;
        }

        RandomAccessFile raf = null;
        FileLock lock = null;
        File lockFile = null;
        for (File file : files) {
            if (null == file) {
                if (lock != null && lock.isValid()) {
                    try { lock.release(); } catch (IOException e) { Logger.error(e); }
                }
                FileUtils.closeQuietly(raf);
                if (lockFile != null) {
                    lockFile.delete();
                }
                continue;
            }

            try {
                // Files over 5 MiB (5,242,880 bytes) are not read: a report with the name and
                // formatted size is uploaded and the file is deleted unread.
                if (file.length() > 5 * 1024 * 1024) {
                    Logger.warn("eventData read from cache file failed because " + file.getName() + " is too big, length " + file.length());
                    String size = Formatter.formatFileSize(context, file.length());
                    reportFileTooBig(file.getName(), size);
                    file.delete();
                    continue;
                }

                // Same lock naming as writeBatch, so reading waits for any writer holding that
                // lock.
                lockFile = new File(file.getAbsolutePath() + ".lock");
                FileUtils.createFileIfAbsent(lockFile);
                raf = new RandomAccessFile(lockFile, "rw");
                lock = raf.getChannel().lock();

                List<String> events = readEventsFromFile(file.getAbsolutePath());
                upload(events);
                // The file is deleted only when reading and upload return normally; after an
                // exception it stays for a later call.
                file.delete();
            } catch (Exception e) {
                Logger.error(e);
            } finally {
                if (lock != null && lock.isValid()) {
                    try { lock.release(); } catch (IOException e) { Logger.error(e); }
                }
                FileUtils.closeQuietly(raf);
                // The lock file is removed after each file, and writeBatch creates it again
                // through createFileIfAbsent.
                if (lockFile != null) {
                    lockFile.delete();
                }
            }
        }
    }

    /**
     * Releases the lock only while it is still valid, then closes the file that owns its channel;
     * release errors are logged, not thrown.
     */
    private void releaseFileLock(RandomAccessFile raf, FileLock lock) {
        if (lock != null && lock.isValid()) {
            try { lock.release(); } catch (IOException e) { Logger.error(e); }
        }
        FileUtils.closeQuietly(raf);
    }

    /**
     * Builds event 5001 with text "24:" plus name and size, e.g. "24:70,6.00 MB", and uploads it
     * directly instead of caching it.
     */
    private void reportFileTooBig(String fileName, String length) {
        ReportManager manager = ReportManager.getInstance(context);
        EventReport eventReport = manager.createEventReport(
                5001, "24:" + fileName + "," + length);
        List<String> eventList = new ArrayList<>();
        eventList.add(eventReport.toJsonString());
        upload(eventList);
    }

    /**
     * Reads records in order and returns the events decoded so far when it meets a bad marker, a
     * short or out-of-range length, or a short payload; a record that decodes to empty is skipped
     * and reading continues.
     */
    private List<String> readEventsFromFile(String fileName) {
        List<String> events = new ArrayList<>();

        String data;
        FileInputStream fis = null;
        byte[] eventData;
        byte[] eventMagicNumber = new byte[4];
        byte[] eventLength = new byte[4];
        try {
            fis = new FileInputStream(new File(fileName));
            int magicLength;
            // End of file at a record boundary ends the loop normally.
            while ((magicLength = fis.read(eventMagicNumber)) != -1) {
                if (magicLength != 4 || ByteUtils.bytesToInt(eventMagicNumber) != -573785174) {
                    Logger.warn("eventData read from cache file failed because magicNumber error");
                    break;
                }
                int bufferLength = fis.read(eventLength);
                if (bufferLength == -1) {
                    break;
                }
                if (bufferLength != 4) {
                    Logger.warn("eventData read from cache file failed cause lengthBuffer error");
                    break;
                }
                int eventLen = ByteUtils.bytesToInt(eventLength);
                if (eventLen < 1 || eventLen > 1024 * 4) {
                    Logger.warn("eventData read from cache file failed cause lengthBuffer < 1 || lengthBuffer > 4K");
                    break;
                }
                eventData = new byte[eventLen];
                // A payload read that returns fewer bytes than the length is treated as truncated
                // and ends reading.
                if (fis.read(eventData) != eventData.length) {
                    Logger.warn("eventData read from cache file failed cause buffer size not equal length");
                    break;
                }
                data = decodeEvent(eventData);
                if (!TextUtils.isEmpty(data)) {
                    events.add(data);
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            FileUtils.closeQuietly(fis);
        }
        return events;
    }

    public void upload(List<String> events) {
        throw null;
    }

    /**
     * Reports that are not EventReport are ignored; put stores the list even when it was newly
     * created.
     */
    @Override
    public void onRecord(BaseReport report) {
        if (!(report instanceof EventReport) || cache == null) {
            return;
        }

        final EventReport event = (EventReport) report;
        String key = keyOf(event);
        ArrayList<BaseReport> list = cache.get(key);
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(event);
        cache.put(key, list);
    }

    /**
     * Every buffered list goes to writeEvents once, and the map is cleared afterwards even if some
     * writes dropped events.
     */
    @Override
    public void flush() {
        if (cache == null) {
            return;
        }

        if (cache.size() > 0) {
            for (String key : cache.keySet()) {
                ArrayList<BaseReport> list = cache.get(key);
                if (list != null && list.size() > 0) {
                    BaseReport[] batches = new BaseReport[list.size()];
                    list.toArray(batches);
                    this.writeEvents(batches);
                }
            }
        }
        cache.clear();
    }
}

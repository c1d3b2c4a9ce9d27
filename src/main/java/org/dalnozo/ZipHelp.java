/*
 * Extracts a zip archive into a destination directory entry by entry and reports progress through
 * OnZipListener. The two-argument unzip runs on the caller's thread without a listener and returns
 * the result. The listener variants start a new thread and use the zip4j reader when a password is
 * given, or the java.util.zip reader otherwise. Both doUnzip methods create dstRoot, resolve each
 * entry under it, reject any entry whose canonical path leaves it, create parent directories and
 * copy the entry in BUFFER_SIZE chunks. Callbacks run on whichever thread does the extraction.
 */
package org.dalnozo;

import net.lingala.zip4j.model.FileHeader;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Holds no instance state, so one instance can serve several unzip calls at once; each call opens
 * its own archive and streams.
 */
public class ZipHelp {

    /**
     * 缓存
     */
    private static final int BUFFER_SIZE = 1024;

    /** 接口回调 */
    public interface OnZipListener {

        /**
         * 失败
         * @param error  异常信息
         */
        void onError(String error);

        /**
         * 整体进度回调
         * @param index   当前进度
         * @param total   文件个数
         */
        void onProgress(int index,int total);

        /**
         * 文件进度回调
         * @param index  当前进度
         * @param total   文件大小
         */
        void onFileProgress(int index, int total);

        /** 完成 */
        void onSuccess();
    }

    /**
     * 解压文件到指定的路径
     *
     * @param src      File         待解压的zip文件
     * @param dstRoot  File         指定的解压后的根目录
     * @param password String       zip文件密码
     * @return         boolean      true 解压成功 ；false 解压失败
     */
    private boolean doUnzip(File src, File dstRoot, String password, OnZipListener listener){
        // A null src or dstRoot is reported through onError and returns false before anything is
        // opened; every failure path below also notifies the listener, if one is given, and ends
        // in false.
        if (src == null || dstRoot == null){
            if (listener != null){
                listener.onError("src or dstRoot may be null");
            }
            return false;
        }
        // A missing root is created together with its parents; if that fails, extraction ends.
        if (!dstRoot.exists()) {
            if (!dstRoot.mkdirs()){
                if (listener != null) {
                    listener.onError("failed to mkdir " + dstRoot.getAbsolutePath());
                }
                return false;
            }
        }
        InputStream is = null;
        FileOutputStream os = null;
        try {
            // password-capable archive reader
            net.lingala.zip4j.ZipFile zipFile = new net.lingala.zip4j.ZipFile(src, TextUtils.isEmpty(password) ? null : password.toCharArray());
            // An empty password reaches zip4j as null, so the archive is read unencrypted; the
            // header list gives both the entry order and the total passed to onProgress.
            List<FileHeader> fileHeaders = zipFile.getFileHeaders();
            int count = fileHeaders.size();
            int index = 0;
            // The trailing separator stops sibling prefixes from passing: with root /data/out, an
            // entry resolving to /data/out2/a does not start with /data/out/ and is rejected.
            String rootPath = dstRoot.getCanonicalPath() + File.separator;
            for (FileHeader entry : fileHeaders) {
                // index starts at 1 and is counted before the entry is handled, so onProgress(1,
                // 3) fires as the first of three entries starts, directory entries included.
                ++index;
                if (listener != null){
                    listener.onProgress(index,count);
                }

                // The canonical path resolves ".." and symlinks, so an entry named ../x.txt lands
                // outside dstRoot and stops the whole extraction, while entries already written
                // stay in place.
                File file = new File(dstRoot, entry.getFileName());

                // reject entries that would land outside dstRoot
                if (!file.getCanonicalPath().startsWith(rootPath)) {
                    if (listener != null){
                        listener.onError("illegal entry " + file.getAbsolutePath());
                    }
                    return false;
                }

                // Parents are created here, so a file entry works even when the archive has no
                // entry for its directory.
                if (file.getParentFile() != null && !file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }

                //if directory, then mkdirs. listener.onProgress -> continue;
                if (entry.isDirectory()) {
                    // mkdirs returns false when the directory already exists, for example when an
                    // earlier entry created it as a parent, so a failure is only logged and
                    // extraction goes on.
                    if (!file.mkdirs()) {
                        Log.d("ZipHelp","========"+file.getAbsolutePath());
                    }
                    continue;
                }

                is = zipFile.getInputStream(entry);
                // is and os are reassigned for each entry and closed at the end of it; after an
                // exception, the finally block closes the last pair.
                os = new FileOutputStream(file);

                // onFileProgress gets the running byte count and this total, once per read of up
                // to BUFFER_SIZE bytes. The total is the entry's size from its header: a zip4j
                // entry stream's available() is only 1 or 0.
                int totalFileSize = (int) entry.getUncompressedSize();
                int offset = 0;
                byte[] buff = new byte[BUFFER_SIZE];
                int len = 0;
                // Each chunk is written out and then reported, so a 2500-byte entry read in full
                // 1024-byte chunks reports 1024, 2048 and 2500 against the same total.
                while ((len = is.read(buff, 0, BUFFER_SIZE)) != -1) {
                    os.write(buff, 0, len);
                    offset += len;
                    if (listener != null){
                        listener.onFileProgress(offset,totalFileSize);
                    }
                }
                os.close();
                is.close();
            }
            // onSuccess fires only after every entry has been written and its streams closed.
            if (listener != null){
                listener.onSuccess();
            }
            return true;
        } catch (Exception e) {
            // Any exception from opening, reading or writing is reported once with its text; the
            // finally block can then report a close failure as a second onError.
            e.printStackTrace();
            if (listener != null){
                listener.onError(e.toString());
            }
        } finally {
            try {
                if (is != null){
                    is.close();
                }
                if (os != null){
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (listener != null){
                    listener.onError(e.toString());
                }
            }
        }
        return false;
    }

    /**
     * 解压文件到指定的路径
     *
     * @param src      File         待解压的zip文件
     * @param dstRoot  File         指定的解压后的根目录
     * @return         boolean      true 解压成功 ；false 解压失败
     */
    private boolean doUnzip(File src, File dstRoot, OnZipListener listener){
        // Same flow as the password variant, but it uses java.util.zip, which takes no password.
        if (src == null || dstRoot == null){
            if (listener != null){
                listener.onError("src or dstRoot may be null");
            }
            return false;
        }
        if (!dstRoot.exists()) {
            if (!dstRoot.mkdirs()){
                if (listener != null) {
                    listener.onError("failed to mkdir " + dstRoot.getAbsolutePath());
                }
                return false;
            }
        }
        ZipFile zipFile = null;
        InputStream is = null;
        FileOutputStream os = null;
        try {
            zipFile = new ZipFile(src);
            // size() counts all entries, directories included, and serves as the onProgress total.
            int count = zipFile.size();
            int index = 0;
            Enumeration<?> entries = zipFile.entries();
            String rootPath = dstRoot.getCanonicalPath() + File.separator;
            while (entries.hasMoreElements()) {
                ++index;
                if (listener != null){
                    listener.onProgress(index,count);
                }

                ZipEntry zipEntry = (ZipEntry)entries.nextElement();
                File file = new File(dstRoot, zipEntry.getName());

                // reject entries that would land outside dstRoot
                if (!file.getCanonicalPath().startsWith(rootPath)) {
                    if (listener != null){
                        listener.onError("illegal entry " + file.getAbsolutePath());
                    }
                    return false;
                }

                if (file.getParentFile() != null && !file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }

                //if directory, then mkdirs. listener.onProgress -> continue;
                if (zipEntry.isDirectory()) {
                    // A directory that can't be made aborts with false; one that is there is kept.
                    if (!file.mkdirs() && !file.isDirectory()) {
                        if (listener != null){
                            listener.onError("failed to mkdir " + file.getAbsolutePath());
                        }
                        return false;
                    }
                    continue;
                }

                is = zipFile.getInputStream(zipEntry);
                os = new FileOutputStream(file);

                // getSize() returns -1 when the archive does not record the uncompressed size, so
                // listeners can receive -1 as the total.
                int totalFileSize = (int)zipEntry.getSize();
                int offset = 0;
                byte[] buff = new byte[BUFFER_SIZE];
                int len = 0;
                while ((len = is.read(buff, 0, BUFFER_SIZE)) != -1) {
                    os.write(buff, 0, len);
                    offset += len;
                    if (listener != null){
                        listener.onFileProgress(offset,totalFileSize);
                    }
                }
                os.close();
                is.close();
            }
            // Closed here on success and again in the finally block; a second close has no effect.
            zipFile.close();
            if (listener != null){
                listener.onSuccess();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            if (listener != null){
                listener.onError(e.toString());
            }
        } finally {
            try {
                // Closing the ZipFile also closes the entry streams it returned, so the is.close()
                // that follows has no further effect.
                if (zipFile != null) {
                    zipFile.close();
                }
                if (is != null){
                    is.close();
                }
                if (os != null){
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (listener != null){
                    listener.onError(e.toString());
                }
            }
        }
        return false;
    }

    /**
     * 解压文件到指定的路径
     *
     * @param src      File         待解压的zip文件
     * @param dstRoot  File         指定的解压后的根目录
     * @param password String       zip文件密码
     */
    public void unzip(final File src, final File dstRoot, final String password, final OnZipListener listener){
        // Each call starts a new unnamed thread and returns at once; doUnzip's boolean is dropped,
        // so the caller learns the outcome only through the listener, and learns nothing when the
        // listener is null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null or empty password selects java.util.zip; any other password goes to
                // zip4j.
                if (TextUtils.isEmpty(password)){
                    doUnzip(src,dstRoot,listener);
                }else {
                    doUnzip(src,dstRoot,password,listener);
                }
            }
        }).start();
    }

    /**
     * 解压文件到指定的路径
     *
     * @param src      File        待解压的zip文件
     * @param dstRoot  File        指定的解压后的根目录
     */
    public void unzip(final File src, final File dstRoot, final OnZipListener listener){
        // The null password makes the thread take the java.util.zip path.
        unzip(src,dstRoot,null,listener);
    }

    /**
     * 解压文件到指定的路径
     *
     * @param src      File        待解压的zip文件
     * @param dstRoot  File        指定的解压后的根目录
     *
     * @return boolean             true 解压成功; false 解压失败
     */
    public boolean unzip(File src, File dstRoot){
        // Runs on the calling thread with no listener, so the boolean is the only report and the
        // caller blocks until extraction ends.
        return doUnzip(src,dstRoot,null);
    }

}

/*
 * Reads, writes, copies, compresses and deletes files. readFile, writeFile, gzip and
 * createFileIfAbsent turn failures into a log line or a fallback return value, while copyFile
 * passes IOException to its caller. closeQuietly is the shared cleanup step for the stream-based
 * methods.
 */
package app.push.util;

import app.push.common.log.core.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.zip.GZIPOutputStream;

/**
 * 文件操作相关
 *
 */
public class FileUtils {
    /**
     * Extensions are lowercase and carry no leading dot.
     */
    public static final String[] IMAGE_EXTENSIONS = new String[] { "jpg", "png", "bmp", "gif", "webp" };

    public static String readFile(File target) {
        StringWriter sw = null;
        InputStreamReader reader = null;
        try {
            sw = new StringWriter();
            // No charset is given, so the bytes are decoded with the platform default charset.
            reader = new InputStreamReader(new BufferedInputStream(new FileInputStream(target)));
            char[] buff = new char[2 * 1024];
            int count;
            while ((count = reader.read(buff)) != -1) {
                sw.write(buff, 0, count);
            }
            return sw.toString();
        } catch (IOException e) {
            // A missing file also ends up here, because FileNotFoundException is an IOException,
            // and the method then returns null.
            Logger.log("read file :" + target.getAbsolutePath() + " failure :" + e.getMessage());
        } finally {
            closeQuietly(reader);
            closeQuietly(sw);
        }
        return null;
    }

    /**
     * Swallows any close failure, so cleanup in finally blocks cannot replace the result with an
     * exception.
     */
    public static void closeQuietly(Closeable target) {
        if (target != null) {
            try {
                target.close();
            } catch (Exception localException) {
            }
        }
    }

    /**
     * Deletes children before their directory, because File.delete fails on a non-empty directory.
     * Delete results are ignored, so a partly deleted tree gives no signal.
     */
    public static void deleteRecursively(File target) {
        if (target.isDirectory()) {
            File[] files = target.listFiles();
            for (int i = 0; i < files.length; ++i) {
                deleteRecursively(files[i]);
            }
        } else {
            if (!target.exists())
                return;
        }
        target.delete();
    }

    public static void writeFile(File target, String content) {
        // Parent directories are created only when the target is missing. An existing file is
        // truncated and overwritten, encoded with the platform default charset.
        if (!target.exists()) {
            Logger.log("mkdir " + target.getAbsolutePath());
            target.getParentFile().mkdirs();
        }

        BufferedWriter writer1 = null;
        try {
            writer1 = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(target)));
            writer1.write(content);
        } catch (IOException e) {
            Logger.log("write file :" + target.getAbsolutePath() + " failure :" + e.getMessage());
        } finally {
            closeQuietly(writer1);
        }
    }

    /**
     * 压缩失败时返回原数据
     */
    public static byte[] gzip(byte[] data) {
        // Starts as the input reference, so any exception returns the very array that was passed
        // in, uncompressed.
        byte[] b = data;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(bos);
            gzip.write(data);
            // finish must run before toByteArray, or the buffer lacks the trailing gzip data.
            gzip.finish();
            gzip.close();
            b = bos.toByteArray();
            bos.close();
        } catch (Exception ex) {

        }
        return b;
    }

    public static boolean createFileIfAbsent(File file) {
        try {
            // Returns false for a directory and true for an existing file. Otherwise it returns
            // createNewFile's result once the parent exists, and any Throwable gives false.
            if (file.isDirectory()) {
                return false;
            }

            if (file.exists()) {
                return true;
            }

            File parent = file.getParentFile();
            if (parent.exists() || parent.mkdirs()) {
                return file.createNewFile();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    public static void copyFile(File src, File dst) throws IOException {
        // Copying a file onto itself would truncate it when the output stream opens, before
        // anything is read.
        if (src.getAbsolutePath().equals(dst.getAbsolutePath())) {
            return;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] buf = new byte[1024];
            int len;
            // Loops until read returns -1. The destination is overwritten, not appended to.
            while ( (len = in.read(buf)) >= 0) {
                out.write(buf, 0, len);
            }
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }

}

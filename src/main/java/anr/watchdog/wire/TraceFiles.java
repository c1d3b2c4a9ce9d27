/*
 * Manages trace text files whose names carry a numeric index between a fixed prefix and a fixed
 * suffix. Pruning parses that index and deletes the files at or before now minus a retention span,
 * so the index is compared as a millisecond time. saveTrace creates the file if needed and writes
 * through appendToFile and writeWithinLimit, capping the file at a size estimated as two bytes per
 * char.
 */
package anr.watchdog.wire;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public final class TraceFiles {

    /**
     * 解析文件名中的，代表其生成时间的后缀
     *
     * @param name    文件名
     * @param sign    特殊标记
     * @param postfix 后缀
     * @return 该文件的生成时间
     */
    public static long parseFileIndex(String name, String sign, String postfix) {
        if (name == null) {
            DebugLog.warnMessage("File name is null.");
            return -1L;
        }
        try {
            if (name.startsWith(sign) && name.endsWith(postfix)) {
                // indexOf finds the first occurrence of postfix. For example, sign "tr_", postfix
                // ".log" and name "tr_12345.log" give "12345", so 12345; a non-numeric middle
                // throws and yields -1.
                String indexStr = name.substring(sign.length(), name.indexOf(postfix));
                return Long.parseLong(indexStr);
            }
        } catch (Throwable t) {
            DebugLog.warn(t);
        }
        return -1L;
    }

    /**
     * 根据其生成时间的后缀筛选文件
     *
     * @param files   待筛选的trace files
     * @param minTime 最小时间（删除该时间前的全部）
     * @return trace file列表
     */
    private static List<File> filterFilesByIndex(File[] files, String sign, String postfix, long minTime) {
        List<File> includes = new ArrayList<>();
        for (File file : files) {
            long time = parseFileIndex(file.getName(), sign, postfix);
            // Unparseable names return -1 and are always excluded, as are indexes later than
            // minTime.
            if (0L <= time && time <= minTime)
                includes.add(file);
        }
        return includes;
    }

    /**
     * 删除trace文件
     *
     * @param path     目标文件夹
     * @param sign     特殊标记
     * @param postfix  文件名后缀
     * @param timespan 需要保留的时间，单位毫秒
     */
    public static void deleteOverdueFiles(String path, final String sign, final String postfix, long timespan) {
        // The cutoff is now minus timespan; with timespan 60000, only files whose index is at
        // least a minute old are deleted.
        List<File> files = listOverdueFiles(path, sign, postfix, timespan);
        try {
            int deleteCount = 0;
            for (File file : files) {
                DebugLog.debug("File %s is to be deleted.", file.getName());
                if (file.delete())
                    deleteCount++;
            }
            DebugLog.debug("Number of overdue trace files that has deleted: " + deleteCount);
        } catch (Throwable t) {
            DebugLog.warn(t);
        }
    }

    /**
     * 添加记录到日志文件
     *
     * @param file           日志文件
     * @param record         要添加的记录
     * @param maxUTFFileSize 日志文件的大小
     * @param append         true：添加模式 false：覆盖原来内容
     */
    public static boolean appendToFile(File file, String record, long maxUTFFileSize, boolean append) {
        try {
            // With append false, FileWriter truncates the file on open, so the length read next is
            // 0 and the limit applies to an empty file.
            Writer bufferedWriter = new BufferedWriter(new FileWriter(file, append));
            long size = file.length();
            char[] cs = record.toCharArray();
            // record.length() counts chars, which writeWithinLimit doubles to estimate bytes.
            boolean isGood = writeWithinLimit(bufferedWriter, cs, record.length(), size, maxUTFFileSize);
            bufferedWriter.close();
            return isGood;
        } catch (Throwable ignore) {
            DebugLog.warn(ignore);
            return false;
        }
    }

    /**
     * 保存trace信息到本地
     *
     * @param traceFile      要保存的文件名
     * @param trace          要保存的内容
     * @param maxUTFFileSize 文件大小
     * @return 是否写文件
     */
    public static boolean saveTrace(String traceFile, String trace, int maxUTFFileSize) {
        DebugLog.debug("rqdp{  sv sd start} %s", traceFile);
        // Null or whitespace-only traces are not written and return false.
        if (trace == null || trace.trim().length() <= 0)
            return false;
        File file = new File(traceFile);
        try {
            if (!file.exists()) {
                if (file.getParentFile() != null)
                    file.getParentFile().mkdirs();
                file.createNewFile();
            }
            long fileSize = file.length();
            // Appends while the file is under the limit. Once it has reached maxUTFFileSize, it is
            // truncated and rewritten from the start; for example, with a limit of 1000 and a
            // current size of 1200, append is false.
            return appendToFile(file, trace, maxUTFFileSize, fileSize < maxUTFFileSize);
        } catch (Throwable t) {
            if (!DebugLog.warn(t))
                t.printStackTrace();
        }
        return false;
    }

    private static boolean writeWithinLimit(Writer writer, char[] cs, int length, long size, long maxUTFFileSize) {
        // A file already at the limit gets nothing, and false is returned.
        if (size >= maxUTFFileSize) {
            return false;
        }
        long expectSize = size + length * 2;
        try {
            if (expectSize <= maxUTFFileSize) {
                writer.write(cs, 0, length);
            } else {
                // Writes as many chars as fit at two bytes each. Example: size 900, 100 chars and
                // limit 1000 give 900 + 200, which exceeds 1000, so (1000 − 900) / 2 = 50 chars
                // are written.
                int gapSize = (int) ((maxUTFFileSize - size) / 2);
                writer.write(cs, 0, gapSize);
            }
            writer.flush();
            return true;
        } catch (IOException ignore) {
            DebugLog.warn(ignore);
            return false;
        }
    }

    /**
     * Returns an empty list when sign or postfix is null, when the folder is missing or not a
     * directory, or when nothing matches. The name filter only preselects; filterFilesByIndex
     * applies the time cutoff.
     */
    private static List<File> listOverdueFiles(String path, final String sign, final String postfix, long timespan) {
        if (sign == null || postfix == null) {
            DebugLog.warnMessage("prefix %s and/or postfix %s is null.", sign, postfix);
            return new ArrayList<>();
        }
        long now = System.currentTimeMillis();
        List<File> retFiles = new ArrayList<>();
        File folder = new File(path);
        if (folder.exists() && folder.isDirectory()) {
            try {
                File[] files = folder.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        if (name == null)
                            return false;
                        return name.startsWith(sign) && name.endsWith(postfix);
                    }
                });
                if (files == null || files.length == 0)
                    return retFiles;
                retFiles = filterFilesByIndex(files, sign, postfix, now - timespan);
            } catch (Throwable t) {
                DebugLog.warn(t);
            }
        }
        return retFiles;
    }

}

package app.event.store;

import app.push.util.FileUtils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import report.data.BaseReport;
import report.data.PerfReport;

import app.push.common.log.core.Logger;

public class PerfFileIo {

    /**
     * Splits on "#" and parses the first two fields as longs, so "12#340" gives {12, 340}. With
     * fewer than two fields the array stays {0, 0}. A null input or a non-numeric field logs and
     * returns null, which callers treat as no usable value.
     */
    protected static long[] parseLongPair(String raw) {
        long[] values = new long[2];
        try {
            String[] items = raw.split("#");
            if (items.length >= 2) {
                values[0] = Long.parseLong(items[0].trim());
                values[1] = Long.parseLong(items[1].trim());
            }
        } catch (Exception e) {
            Logger.logException(e);
            values = null;
        }
        return values;
    }

    /**
     * Returns null rather than an empty array for null or empty input, so callers test for null
     * before checking length.
     */
    private static String[] splitFields(String raw) {
        String[] fields = null;
        if (!TextUtils.isEmpty(raw)) {
            fields = raw.split("#");
        }
        return fields;
    }

    /**
     * Builds "production#clientInterfaceId#reportType#code", for example "3#abc#1#200".
     * parseSampleKey reads the fields back by position, so the order here and there must match.
     */
    public static String sampleKey(PerfReport sample) {
        StringBuilder sb = new StringBuilder();
        sb.append(sample.production).append("#").append(sample.clientInterfaceId).append("#").append(sample.reportType).append("#").append(sample.code);
        return sb.toString();
    }

    /**
     * Needs at least four non-empty fields, and fields 0, 2 and 3 must parse as int. Any failure
     * logs and returns null, so readRecords skips that line.
     */
    private static PerfReport parseSampleKey(String raw) {
        PerfReport result = null;
        try {
            String[] items = splitFields(raw);
            if (items != null && items.length >= 4 && !TextUtils.isEmpty(items[0])
                    && !TextUtils.isEmpty(items[1]) && !TextUtils.isEmpty(items[2])
                    && !TextUtils.isEmpty(items[3])) {
                result = PerfReport.create();
                result.production = Integer.parseInt(items[0]);
                result.clientInterfaceId = String.valueOf(items[1]);
                result.reportType = Integer.parseInt(items[2]);
                result.code = Integer.parseInt(items[3]);
            }
        } catch (Exception e) {
            Logger.error("parse per key error");
        }
        return result;
    }

    /**
     * Writes the pair from a "count#latency" value into the given sample and returns that same
     * object. It returns null when the sample is null or the value cannot be parsed.
     */
    private static PerfReport applyValues(PerfReport sample, String value) {
        if (sample == null) {
            return null;
        }

        PerfReport result = sample;
        long[] targetValues = parseLongPair(value);
        if (targetValues == null) {
            result = null;
        } else {
            sample.perfCounts = targetValues[0];
            sample.perfLatencies = targetValues[1];
        }
        return result;
    }

    /**
     * Lines with fewer than two "%%%" parts, or with an empty part, are skipped. A later line with
     * the same key overwrites an earlier one. A missing file gives an empty map, and a read error
     * keeps whatever was read before it.
     */
    private static HashMap<String, String> readMap(String file) {
        HashMap<String, String> map = new HashMap<>();

        if (TextUtils.isEmpty(file) || !new File(file).exists()) {
            return map;
        }

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String record;

            while ((record = reader.readLine()) != null) {
                String[] kv = record.split("%%%");
                if (kv.length < 2 || TextUtils.isEmpty(kv[0]) || TextUtils.isEmpty(kv[1])) {
                    continue;
                }

                map.put(kv[0], kv[1]);
            }
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            FileUtils.closeQuietly(reader);
        }
        return map;
    }

    /**
     * Deletes the file and writes one line per entry in HashMap iteration order. A null or empty
     * map returns early and leaves any existing file untouched.
     */
    private static void writeMap(String file, HashMap<String, String> map) {
        if (TextUtils.isEmpty(file) || map == null || map.size() == 0) {
            return;
        }

        File perfFiles = new File(file);
        if (perfFiles.exists()) {
            perfFiles.delete();
        }

        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(perfFiles));

            for (String key : map.keySet()) {
                writer.write(key + "%%%" + map.get(key));
                writer.newLine();
            }
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            FileUtils.closeQuietly(writer);
        }
    }

    public static void mergeSamples(String file, BaseReport[] samples) {
        if (samples == null || samples.length <= 0) {
            return;
        }

        if (TextUtils.isEmpty(file)) {
            return;
        }

        FileLock lock = null;
        RandomAccessFile raf = null;
        try {
            // The lock sits on a sibling file because writeMap deletes and recreates the data file
            // itself. The lock is held from readMap through writeMap, so another holder cannot
            // change the file between the read and the rewrite.
            File mapFile = new File(file + ".lock");
            FileUtils.createFileIfAbsent(mapFile);
            raf = new RandomAccessFile(mapFile, "rw");
            lock = raf.getChannel().lock();

            HashMap<String, String> lastData = readMap(file);
            for (BaseReport baseSample : samples) {
                // The cast expects PerfReport elements. Any other type throws, the Throwable catch
                // logs it, and writeMap is never reached for this batch.
                PerfReport sample = (PerfReport) baseSample;
                if (sample == null) {
                    continue;
                }
                String key = sampleKey(sample);
                long perfCounts = sample.perfCounts;
                long perfLatencies = sample.perfLatencies;
                // Only samples with a positive count and a non-negative latency are merged; others
                // are dropped silently.
                if (!TextUtils.isEmpty(key) && perfCounts > 0 && perfLatencies >= 0) {
                    addValues(lastData, key, perfCounts, perfLatencies);
                }
            }

            writeMap(file, lastData);
        } catch (Throwable t) {
            Logger.error("failed to write perf to file ");
        } finally {
            if (lock != null && lock.isValid()) {
                try {
                    lock.release();
                } catch (IOException e) {
                    Logger.logException(e);
                }
            }
            FileUtils.closeQuietly(raf);
        }

    }

    /**
     * When an old value parses with a positive count and a non-negative latency, the new numbers
     * are added to it. For example, old "2#50" plus count 3 and latency 70 stores "5#120". A
     * missing or invalid old value is replaced by the new pair alone.
     */
    private static void addValues(HashMap<String, String> lastData, String key, long perfCounts, long perfLatencies) {
        String lastValues = lastData.get(key);
        if (TextUtils.isEmpty(lastValues)) {
            StringBuilder sb = new StringBuilder();
            sb.append(perfCounts).append("#").append(perfLatencies);
            lastData.put(key, sb.toString());
            return;
        }

        long[] lastPerfValues = parseLongPair(lastValues);
        if (lastPerfValues == null || lastPerfValues[0] <= 0 || lastPerfValues[1] < 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(perfCounts).append("#").append(perfLatencies);
            lastData.put(key, sb.toString());
            return;
        }

        perfCounts += lastPerfValues[0];
        perfLatencies += lastPerfValues[1];
        StringBuilder sb = new StringBuilder();
        sb.append(perfCounts).append("#").append(perfLatencies);
        lastData.put(key, sb.toString());
    }


    public static List<String> readRecords(Context context, String file) {
        List<String> result = new ArrayList<>();

        if (TextUtils.isEmpty(file) || !new File(file).exists()) {
            return result;
        }

        FileLock lock = null;
        BufferedReader reader = null;
        RandomAccessFile raf = null;
        File mapFile = null;
        try {
            mapFile = new File(file + ".lock");
            FileUtils.createFileIfAbsent(mapFile);
            raf = new RandomAccessFile(mapFile, "rw");
            // Reading under the same lock as mergeSamples keeps a read from overlapping a rewrite
            // by another lock holder.
            lock = raf.getChannel().lock();

            reader = new BufferedReader(new FileReader(file));

            String record;
            String[] kv;
            while ((record = reader.readLine()) != null) {
                kv = record.split("%%%");
                if (kv.length < 2 || TextUtils.isEmpty(kv[0]) || TextUtils.isEmpty(kv[1])) {
                    continue;
                }

                PerfReport baseSample = parseSampleKey(kv[0]);
                // A key that fails to parse yields null here, and applyValues passes that null
                // through so the check below skips the line.
                baseSample = applyValues(baseSample, kv[1]);

                if (baseSample == null) {
                    continue;
                }

                // Each kept line becomes one JSON string, in file order.
                result.add(baseSample.toJsonString());
            }
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            if (lock != null && lock.isValid()) {
                try {
                    lock.release();
                } catch (IOException e) {
                    Logger.logException(e);
                }
            }
            FileUtils.closeQuietly(raf);
            FileUtils.closeQuietly(reader);
            // The lock file is removed after release; the next mergeSamples recreates it through
            // createFileIfAbsent.
            if (mapFile != null) {
                mapFile.delete();
            }
        }

        return result;
    }


}

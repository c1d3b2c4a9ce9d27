/*
 * Aggregates performance reports in memory, writes them to local files and hands them on for
 * upload. onRecord groups PerfReports in a map supplied through setCacheMap: first by production
 * and client id, then by PerfFileIo.sampleKey, summing counts and latencies. flush writes each
 * group to a numbered file under the "perf" external files directory through
 * PerfFileIo.mergeSamples, then clears the map. uploadFiles moves files to "perfUploading", reads
 * each one into JSON strings, deletes it and passes the list to upload. onRecord and flush do
 * nothing until setCacheMap has supplied a non-null map.
 */
package app.event.store;

import app.push.util.ReportUtils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import report.data.BaseReport;
import report.data.PerfReport;

import app.push.common.log.core.Logger;

/**
 * 1、对本地 perf 做聚合
 * 2、支持缓存 perf 做聚合
 */
public class PerfStore implements EventCache {

    protected Context context;
    /**
     * The outer key comes from recordKey and the inner key from PerfFileIo.sampleKey. The map is
     * the one passed to setCacheMap, so other holders of it see every change.
     */
    private HashMap<String, HashMap<String, BaseReport>> samples;

    public PerfStore(Context context) {
        this.context = context;
    }

    @Override
    public void setCacheMap(HashMap<String, HashMap<String, BaseReport>> map) {
        this.samples = map;
    }

    public static String recordKey(BaseReport sample) {
        return sample.production + "#" + sample.clientInterfaceId;
    }

    @Override
    public void onRecord(BaseReport record) {
        if (!(record instanceof PerfReport)) {
            return;
        }

        if (samples == null) {
            return;
        }

        PerfReport sample = (PerfReport) record;
        String recordKey = recordKey(sample);
        String key = PerfFileIo.sampleKey(sample);
        HashMap<String, BaseReport> subSamples = samples.get(recordKey);
        if (subSamples == null) {
            subSamples = new HashMap<>();
        }

        // The incoming report absorbs the stored totals and then replaces the stored entry, so the
        // caller's object is changed. For example, stored count 2 and latency 50 plus new count 1
        // and latency 20 leave count 3 and latency 70.
        PerfReport preSample = (PerfReport) subSamples.get(key);
        if (preSample != null) {
            sample.perfCounts += preSample.perfCounts;
            sample.perfLatencies += preSample.perfLatencies;
        }

        subSamples.put(key, sample);
        samples.put(recordKey, subSamples);
    }

    /**
     * Gives "<perf dir>/<production>#<clientId>", with the caller appending a numeric suffix. When
     * production is not positive or the client id is empty, the prefix is empty and the files
     * become "<perf dir>/0", "<perf dir>/1" and so on. Returns null when no external files dir is
     * available.
     */
    private String filePathFor(BaseReport sample) {
        String filePath;
        int production = sample.production;
        String clientId = sample.clientInterfaceId;
        String prefix;
        if (production > 0 && !TextUtils.isEmpty(clientId)) {
            prefix = production + "#" + clientId;
        } else {
            prefix = "";
        }
        File targetDir = context.getExternalFilesDir("perf");
        if (targetDir == null) {
            Logger.warn("cannot get folder when to write perf");
            filePath = null;
        } else {
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }
            filePath = targetDir.getAbsolutePath() + File.separator + prefix;
        }
        return filePath;
    }

    private String availableFilePath(BaseReport sample) {
        String basePath = filePathFor(sample);
        if (TextUtils.isEmpty(basePath)) {
            return null;
        }
        String candidate = null;
        // Tries suffixes 0 to 19 and takes the first path that ReportUtils.isFileSizeAllowed
        // accepts. If all twenty are refused it returns null and the samples are not saved.
        for (int i = 0; i < 20; i += 1) {
            String path = basePath + i;
            if (ReportUtils.isFileSizeAllowed(context, path)) {
                candidate = path;
                break;
            }
        }
        return candidate;
    }

    /**
     * When called from flush, every element comes from one group, so samples[0] picks the file for
     * the whole batch.
     */
    public void saveSamples(BaseReport[] samples) {
        String filePath = availableFilePath(samples[0]);
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        PerfFileIo.mergeSamples(filePath, samples);
    }

    @Override
    public void flush() {
        if (samples == null) {
            return;
        }
        // flush per file
        if (samples.size() > 0) {
            // Each group becomes one call to saveSamples, so each production and client-id pair
            // goes to its own file family.
            for (String key : samples.keySet()) {
                HashMap<String, BaseReport> perItem = samples.get(key);
                if (perItem != null && perItem.size() > 0) {
                    BaseReport[] values = new BaseReport[perItem.size()];
                    perItem.values().toArray(values);
                    saveSamples(values);
                }
            }
        }
        // 清空整个列表
        samples.clear();
    }

    @Override
    public void uploadFiles() {
        ReportUtils.moveAndClearFiles(context, "perf", "perfUploading");

        File[] uploadingFiles = ReportUtils.listDataFiles(context, "perfUploading");
        if (uploadingFiles == null || uploadingFiles.length <= 0) {
            return;
        }

        for (File file : uploadingFiles) {
            if (file == null) {
                continue;
            }
            List<String> ls = PerfFileIo.readRecords(context, file.getAbsolutePath());
            // The file is deleted right after reading and before upload runs, so from then on its
            // records exist only in the list.
            file.delete();
            upload(ls);
        }
    }

    public void upload(List<String> objJsonList) {
        // always throws a NullPointerException
        throw null;
    }

}

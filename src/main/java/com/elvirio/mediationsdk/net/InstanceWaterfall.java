/*
 * Turns an ad server answer's "ins" array into instance lists and loads those instances as a
 * waterfall. parseInstances matches the answer's entries to a placement's instances, and
 * parseInstanceInfos reads each entry's fields into an InstanceInfo. load passes the infos through
 * an AdUnitAdapter one at a time. The chain moves on only from a failure callback, so loads never
 * overlap, and the first success goes straight to the loader and ends the chain.
 */
package com.elvirio.mediationsdk.net;

import android.view.View;

import ad.mediation.core.AdInitManager;
import ad.mediation.core.BaseAdLoader;
import app.model.InstanceInfo;

import com.elvirio.mediationsdk.mediation.AdapterError;
import com.elvirio.mediationsdk.mediation.Callback;
import com.elvirio.mediationsdk.utils.model.Instance;
import com.elvirio.mediationsdk.utils.model.Placement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The instance waterfall of an ad request: the instances that the answer ("ins") names, in its
 * order, are loaded one after the other until one fills.
 */
public final class InstanceWaterfall {

    /** The placement's instances that the answer names, in its order, at most {@code max}. */
    public static Instance[] parseInstances(JSONObject answer, Placement placement, int max) {
        // A missing "ins" key, or a placement with no instance map, gives null rather than an
        // empty array.
        JSONArray ins = answer.optJSONArray("ins");
        if (ins == null || placement.getInstances() == null) {
            return null;
        }
        List<Instance> instances = new ArrayList<>();
        // max limits the matches, not the entries scanned. With max 2 and ids 5, 9 and 7, where 9
        // is unknown to the placement, the result is 5 then 7.
        for (int i = 0; i < ins.length() && instances.size() < max; i++) {
            JSONObject item = ins.optJSONObject(i);
            // Non-object entries are skipped, and so are ids the placement lacks; a missing id
            // reads as 0.
            Instance instance = item == null ? null : placement.getInstances().get(item.optInt("id"));
            if (instance != null) {
                instances.add(instance);
            }
        }
        return instances.toArray(new Instance[0]);
    }

    /** The answer's facts about each instance, by instance id, in its order. */
    public static Map<Integer, InstanceInfo> parseInstanceInfos(JSONObject answer) {
        JSONArray ins = answer.optJSONArray("ins");
        if (ins == null) {
            return null;
        }
        // The linked map keeps the answer's order; a repeated id keeps its first position but
        // takes the later entry's values.
        Map<Integer, InstanceInfo> infos = new LinkedHashMap<>();
        for (int i = 0; i < ins.length(); i++) {
            JSONObject item = ins.optJSONObject(i);
            if (item == null) {
                continue;
            }
            InstanceInfo info = new InstanceInfo();
            info.setInstanceId(item.optInt("id"));
            info.setKey(item.optString("k"));
            info.setAdapterName(item.optString("n"));
            info.setSdkVersion(item.optString("sdkv"));
            info.setPlacement(item.optString("pid"));
            // Missing fields read as 0 or as the empty string.
            info.setRate(item.optDouble("r", 0));
            info.setCappingMinutes(item.optInt("cap"));
            infos.put(info.getInstanceId(), info);
        }
        return infos;
    }

    /**
     * Inits the instances to init first, then loads the instances in order through the adapter;
     * the first that fills goes to the loader, and when none does the last error does.
     */
    public static void load(AdUnitAdapter adapter, AdInitManager.InitState trigger,
                            List<InstanceInfo> instances, List<InstanceInfo> initInstances,
                            List<JSONObject> reports, BaseAdLoader loader) {
        // init is called for each listed instance before the first load is started.
        if (initInstances != null) {
            for (InstanceInfo info : initInstances) {
                adapter.init(info);
            }
        }
        Map<String, Object> extras = new HashMap<>();
        // The trigger's code, or 0 when there is no trigger, goes to every load in the same shared
        // map.
        extras.put("trigger", trigger == null ? 0 : trigger.getCode());
        if (reports != null) {
            extras.put("loaded", reports);
        }
        // Works on a copy, so the caller's list cannot shift the indexes mid-chain. The starting
        // error, 241 No Fill, is what the loader gets when no instance is ever tried.
        next(adapter, new ArrayList<>(instances == null ? new ArrayList<InstanceInfo>() : instances), 0,
                extras, loader, new AdapterError(241, "No Fill"));
    }

    private static void next(final AdUnitAdapter adapter, final List<InstanceInfo> instances,
                             final int index, final Map<String, Object> extras,
                             final BaseAdLoader loader, AdapterError lastError) {
        // Past the end, the loader gets the last adapter error, or No Fill when every instance was
        // skipped.
        if (index >= instances.size()) {
            loader.onLoadFailed(lastError);
            return;
        }
        InstanceInfo info = instances.get(index);
        // Null and capped instances are skipped without calling the adapter, and the previous
        // error is carried forward.
        if (info == null || info.isCapExceeded()) {
            next(adapter, instances, index + 1, extras, loader, lastError);
            return;
        }
        adapter.load(info, extras, new Callback() {
            @Override
            public void onLoadSuccess(View view) {
                // Success ends the chain; the remaining instances are not tried.
                loader.onLoadSuccess(view);
            }

            @Override
            public void onLoadFailed(AdapterError error) {
                // Each failure moves on to the next index and carries this error forward as the
                // one to report.
                next(adapter, instances, index + 1, extras, loader, error);
            }

            @Override
            public void onClicked() {
                loader.onClicked();
            }
        });
    }
}

/*
 * Turns server config actions into integer-keyed value pairs, hands them to OcConfigStore and then
 * wakes its listeners. Custom actions are merged into the custom store, where a cleared item
 * deletes its key. Normal actions replace the whole normal store along with the version number for
 * each type. readConfigVersion reports the stored version for a type, defaulting to 1 for
 * MISC_CONFIG and 0 for every other type.
 */
package app.mipush.config;

import app.push.util.CollectionUtils;
import app.push.util.ConfigType;
import app.push.util.CustomConfigAction;
import app.push.util.NormalConfig;
import app.push.util.NormalConfigAction;
import app.push.util.OnlineConfigItem;
import app.push.util.ValueType;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * OC 配置更新应用辅助类
 * 将配置数据转换为本地键值对并写入存储
 */
public class ConfigUpdater {

    public static int readConfigVersion(OcConfigStore store, ConfigType t) {
        int def = 0;
        switch (t) {
            case MISC_CONFIG:
                def = 1;
                break;
        }
        return store.getVersionInt(t, def);
    }

    /**
     * 将配置 item 列表转换为 (key, value) 对
     */
    private static List<Pair<Integer, Object>> buildPairs(List<OnlineConfigItem> items, boolean checkClean) {
        // Returns null rather than an empty list when there are no items.
        if (CollectionUtils.isEmpty(items)) return null;
        List<Pair<Integer, Object>> result = new ArrayList();
        for (OnlineConfigItem item : items) {
            int k = item.getKey();
            ValueType vt = ValueType.fromValue(item.getType());
            // Items whose type code maps to no ValueType are dropped without any log.
            if (vt == null) continue;
            // A cleared item becomes a pair with a null value, which applyConfigs turns into a key
            // removal; the flag is honored only when checkClean is set.
            if (checkClean && item.clear) {
                result.add(new Pair(k, null));
                continue;
            }
            Pair<Integer, Object> p = null;
            switch (vt) {
                case INT:
                    p = new Pair(k, item.getIntValue());
                    break;
                case STRING:
                    p = new Pair(k, item.getStringValue());
                    break;
                case BOOLEAN:
                    p = new Pair(k, item.getBooleanValue());
                    break;
                case LONG:
                    p = new Pair(k, item.getLongValue());
                    break;
            }
            result.add(p);
        }
        return result;
    }

    /**
     * 应用自定义配置并通知监听器
     */
    public static void applyResponse(OcConfigStore store, CustomConfigAction action) {
        // Clear flags are honored here, so the server can delete individual custom keys.
        List<Pair<Integer, Object>> pairs = buildPairs(action.getCustomConfigs(), true);
        store.applyConfigs(pairs);
        store.notifyListeners();
    }

    /**
     * 应用普通配置及其版本号并通知监听器
     */
    public static void applyVersionResponse(OcConfigStore store, NormalConfigAction action) {
        List<Pair<ConfigType, Integer>> verList = new ArrayList();
        List<Pair<Integer, Object>> allConfigs = new ArrayList();
        for (NormalConfig nc : action.getNormalConfigs()) {
            verList.add(new Pair(nc.getType(), nc.getVersion()));
            // Clear flags are ignored here, because replaceAll wipes the normal store before
            // writing, so a key that is left out is already gone.
            List<Pair<Integer, Object>> ps = buildPairs(nc.configItems, false);
            if (!CollectionUtils.isEmpty(ps)) {
                allConfigs.addAll(ps);
            }
        }
        // If no normal config carried items, allConfigs is empty and replaceAll leaves both the
        // stored values and the versions untouched.
        store.replaceAll(verList, allConfigs);
        store.notifyListeners();
    }
}

/*
 * Removes the score_info entry from a MetaInfo's internal map in place and returns the same
 * object; a null MetaInfo or null map is returned unchanged.
 */
package app.mipush.config;

import app.push.util.MetaInfo;

import java.util.Map;

public class ScoreInfoCleaner {
    public static MetaInfo stripScoreInfo(MetaInfo metaInfo) {
        Map<String, String> map;
        if (!(metaInfo == null || (map = metaInfo.internal) == null)) {
            map.remove("score_info");
        }
        return metaInfo;
    }
}

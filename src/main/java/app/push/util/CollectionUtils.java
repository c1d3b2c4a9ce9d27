/*
 * Treats a null collection the same as an empty one.
 */
package app.push.util;

import java.util.Collection;

/**
 * 集合工具类
 *
 */
public class CollectionUtils {
    public static <T> boolean isEmpty(Collection<T> c) {
        return c == null || c.isEmpty();
    }
}

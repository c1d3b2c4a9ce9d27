/*
 * Tells whether an object is not null.
 */
package ads.core.helper;

public final class ObjectUtils {

    public static boolean isNotNull(Object object) {
        return object != null;
    }
}

/*
 * Holds the flag that BuildFlags reads once when it initializes.
 */
package app.push.util;

/**
 * 为true时构建标签取"ONEBOX"
 */
public class DebugSwitch {
    public static boolean enabled = false;
}

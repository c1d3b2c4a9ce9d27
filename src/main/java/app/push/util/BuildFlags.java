/*
 * Derives every build flag and the mode from one tag fixed at class initialization, so changing
 * DebugSwitch.enabled afterwards has no effect.
 */
package app.push.util;

public class BuildFlags {
    /**
     * 版本标签
     */
    public static final String buildTag = DebugSwitch.enabled ? "ONEBOX" : "@SHIP.TO.2A2FE0D7@";
    /**
     * With the switch off, the tag literal contains this substring, so isInternal and therefore
     * isDebug are true.
     */
    public static final boolean isInternal = buildTag.contains("2A2FE0D7");
    public static final boolean isDebug = isInternal || "DEBUG".equalsIgnoreCase(buildTag);
    public static final boolean isLogable = "LOGABLE".equalsIgnoreCase(buildTag);
    public static final boolean isSnapshot = buildTag.contains("YY") ? true : false;
    public static boolean isTest = buildTag.equalsIgnoreCase("TEST");
    public static final boolean isBeta = "BETA".equalsIgnoreCase(buildTag);
    public static final boolean isReleaseCandidate = buildTag != null && buildTag.startsWith("RC");

    // 1: production, 2: sandbox, 3: onebox
    private static int mode = 1;

    public static int getMode() {
        return mode;
    }

    static {
        // Runs after the field initializer, so it overrides the default: an "ONEBOX" tag yields 3
        // and any unlisted tag yields 1.
        if (buildTag.equalsIgnoreCase("SANDBOX"))
            mode = 2;
        else if (buildTag.equalsIgnoreCase("ONEBOX"))
            mode = 3;
        else
            mode = 1;
    }
}

/*
 * Holds a table, filled once at class load, that turns each listed PushPlatform2 constant into a
 * case number from 1 to 4.
 */
package app.push.channel;

/**
 * Maps {@link PushPlatform2} constants to the case indexes used by switch statements.
 */
class PushPlatformOrdinals {
    /**
     * Unlisted constants keep the default 0.
     */
    static final int[] SWITCH_MAP = new int[PushPlatform2.values().length];

    static {
        // Each assignment is guarded separately, so a constant missing at runtime skips only its
        // own entry.
        try {
            SWITCH_MAP[PushPlatform2.ASSEMBLE_PUSH_HUAWEI.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            SWITCH_MAP[PushPlatform2.ASSEMBLE_PUSH_FCM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            SWITCH_MAP[PushPlatform2.ASSEMBLE_PUSH_COS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            SWITCH_MAP[PushPlatform2.ASSEMBLE_PUSH_FTOS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}

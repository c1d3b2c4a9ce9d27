/*
 * Maps the four ASSEMBLE_PUSH platforms by ordinal to case numbers 1 through 4. Other platforms
 * keep 0, as does any constant whose lookup throws NoSuchFieldError, which each try catches
 * separately.
 */
package app.push.channel;

class PushChannelSwitchMap {
    static final int[] platformSwitchMap = new int[PushPlatform2.values().length];

    static {
        try {
            platformSwitchMap[PushPlatform2.ASSEMBLE_PUSH_HUAWEI.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            platformSwitchMap[PushPlatform2.ASSEMBLE_PUSH_FCM.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            platformSwitchMap[PushPlatform2.ASSEMBLE_PUSH_COS.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            platformSwitchMap[PushPlatform2.ASSEMBLE_PUSH_FTOS.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
    }
}

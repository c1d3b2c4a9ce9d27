/*
 * Four platforms, each storing an integer code numbered 1 through 4.
 */
package app.push.channel;

public enum PushPlatform2 {
    ASSEMBLE_PUSH_HUAWEI(1),
    ASSEMBLE_PUSH_FCM(2),
    ASSEMBLE_PUSH_COS(3),
    ASSEMBLE_PUSH_FTOS(4);

    private int code;

    PushPlatform2(int type) {
        this.code = type;
    }
}

/*
 * Holds one request's credentials: a timestamp, app key, app id, user id, session token and an
 * extra string. Every getter and setter also updates two static counters that all instances share.
 * Each accessor computes a sum from one counter, stores it modulo 128 into the other, and some
 * accessors test the sum's parity. getSessionToken, getAppId, getAppKey, getUserId and
 * setTimestamp throw a NullPointerException when the parity is wrong. So whether a call completes
 * depends on the calls made before it on any instance. toString builds its text around labels
 * produced by decode.
 */
package com.elvirio.mediationsdk.net;

public final class AuthInfo {

    // Control-flow state shared by all accessors; odd or even values decide whether a call succeeds.
    private static int flowCounter = 0;
    private static int flowCursor = 1;
    /**
     * Key used both by CharShuffler.shuffle and as the per-position multiplier in unmask.
     */
    private static long stringKey = 7791334173640989434L;
    private long timestamp;
    private String appKey;
    private String appId;
    private String userId;
    private String sessionToken;
    private String extra;

    // Decodes an encoded string literal; the first four characters of the decoded buffer are a header.
    private static String decode(final String s) {
        final int i = AuthInfo.flowCursor + 41;
        AuthInfo.flowCounter = i % 128;
        final int n = i % 2;
        // The decoded array must hold at least four characters, because the String constructor
        // below needs a non-negative length.
        final char[] chars = unmask(AuthInfo.stringKey, s.toCharArray());
        final String decoded = new String(chars, 4, chars.length - 4);
        final int i2 = AuthInfo.flowCursor + 57;
        AuthInfo.flowCounter = i2 % 128;
        final int n2 = i2 % 2;
        return decoded;
    }

    /**
     * Shuffles the characters with key n, then rewrites every position from index 4 onward;
     * positions 0 to 3 act as a repeating key.
     */
    private static char[] unmask(final long n, final char[] array) {
        final char[] array2 = CharShuffler.shuffle(n, array);
        for (int i = 4; i < array2.length; ++i) {
            // Each char is XORed with one of the first four chars, cycling by i % 4, and with the
            // long (i - 4) * n, and the cast keeps the low 16 bits. For example, at i = 6 it uses
            // array2[2] and 2 * n.
            array2[i] = (char)(array2[i] ^ array2[i % 4] ^ (i - 4) * n);
        }
        return array2;
    }

    public final String getSessionToken() {
        final int i = AuthInfo.flowCounter + 31;
        AuthInfo.flowCursor = i % 128;
        // The test is on the sum, not the stored value. With flowCounter 0 the sum is 31, which is
        // odd, so the token is returned and flowCursor becomes 31. With flowCounter 1 the sum is
        // 32, which is even, and the call throws.
        if (i % 2 != 0) {
            return this.sessionToken;
        }
        throw null;
    }

    public final String getAppId() {
        final int counter = AuthInfo.flowCounter;
        final int i = counter + 13;
        AuthInfo.flowCursor = i % 128;
        final String appId = this.appId;
        // Parity comes from the counter read on entry plus 63, not from the value stored just
        // above. For example, counter 2 gives 65, which is odd, so appId is returned.
        final int next = counter + 63;
        AuthInfo.flowCursor = next % 128;
        if (next % 2 != 0) {
            return appId;
        }
        throw null;
    }

    public final void setTimestamp(final long timestamp) {
        final int i = AuthInfo.flowCursor + 119;
        int counter = i % 128;
        AuthInfo.flowCounter = counter;
        final boolean even = i % 2 == 0;
        // The field is written before the parity check, so the new timestamp is kept even when the
        // call then throws.
        this.timestamp = timestamp;
        if (even) {
            counter += 47;
            AuthInfo.flowCursor = counter % 128;
            final int n = counter % 2;
            return;
        }
        throw null;
    }

    public final void setAppId(final String appId) {
        // Never throws; it only moves flowCounter.
        final int i = AuthInfo.flowCursor + 17;
        AuthInfo.flowCounter = i % 128;
        this.appId = appId;
    }

    public final String getAppKey() {
        final int i = AuthInfo.flowCounter + 57;
        int cursor = i % 128;
        AuthInfo.flowCursor = cursor;
        final String appKey = this.appKey;
        // The second step adds 93 to the already reduced cursor. For example, flowCounter 0 gives
        // 57, then 150, which is even, so the key is returned. flowCounter 1 gives 58, then 151,
        // which is odd, so the call throws.
        cursor += 93;
        AuthInfo.flowCounter = cursor % 128;
        if (cursor % 2 == 0) {
            return appKey;
        }
        throw null;
    }

    public final String getUserId() {
        final int i = AuthInfo.flowCounter + 69;
        AuthInfo.flowCursor = i % 128;
        // The call succeeds only when flowCounter + 69 is odd, i.e. when flowCounter is even.
        if (i % 2 != 0) {
            return this.userId;
        }
        throw null;
    }

    public final void setUserId(final String userId) {
        // Never throws. It leaves flowCounter at ((flowCounter + 11) % 128 + 109) % 128.
        final int i = AuthInfo.flowCounter + 11;
        int cursor = i % 128;
        AuthInfo.flowCursor = cursor;
        this.userId = userId;
        cursor += 109;
        AuthInfo.flowCounter = cursor % 128;
        final int n = cursor % 2;
    }

    public final void setExtra(final String extra) {
        final int counter = AuthInfo.flowCounter;
        // setExtra, getExtra and setSessionToken never throw; the parities they compute are not
        // used for any decision.
        AuthInfo.flowCursor = (counter + 1) % 128;
        final int n = (counter + 1) % 2;
        this.extra = extra;
        AuthInfo.flowCursor = (counter + 69) % 128;
        final int n2 = (counter + 69) % 2;
    }

    public final void setSessionToken(final String sessionToken) {
        final int cursor = AuthInfo.flowCursor;
        AuthInfo.flowCounter = (cursor + 117) % 128;
        this.sessionToken = sessionToken;
        AuthInfo.flowCounter = (cursor + 57) % 128;
        final int n = (cursor + 57) % 2;
    }

    public final String getExtra() {
        final int counter = AuthInfo.flowCounter;
        AuthInfo.flowCursor = (counter + 95) % 128;
        final int n = (counter + 95) % 2;
        final String extra = this.extra;
        AuthInfo.flowCursor = (counter + 75) % 128;
        final int n2 = (counter + 75) % 2;
        return extra;
    }

    public final void setAppKey(final String appKey) {
        final int i = AuthInfo.flowCursor + 39;
        AuthInfo.flowCounter = i % 128;
        this.appKey = appKey;
    }

    @Override
    public final String toString() {
        // Each field follows a label from decode. A quote is appended after appId, userId,
        // sessionToken and extra, and a brace closes the text. StringBuilder prints a null field
        // as "null".
        final String string = new StringBuilder()
            .append(AuthInfo.decode("").intern())
            .append(this.timestamp)
            .append(AuthInfo.decode("").intern())
            .append(this.appKey)
            .append(AuthInfo.decode("").intern())
            .append(this.appId)
            .append('\'')
            .append(AuthInfo.decode("").intern())
            .append(this.userId)
            .append('\'')
            .append(AuthInfo.decode("").intern())
            .append(this.sessionToken)
            .append('\'')
            .append(AuthInfo.decode("").intern())
            .append(this.extra)
            .append('\'')
            .append('}')
            .toString();
        // toString never throws on parity; it only moves flowCounter.
        final int i = AuthInfo.flowCursor + 115;
        AuthInfo.flowCounter = i % 128;
        final int n = i % 2;
        return string;
    }
}

/*
 * Holds one parameter record (value, label, index, count) with accessors, plus a toString that
 * joins decoded text pieces with the fields in the order index, label, value, count. Every
 * accessor also rewrites the static counters flowState and flowCounter, each kept in 0..127 by the
 * modulo, so this state is shared by all instances.
 */
package com.elvirio.mediationsdk.net;

public final class AdParams {
    /**
     * The four key chars are passed together to TeaCipher.decryptBlock for every pair, so changing
     * any of them changes every decoded string.
     */
    private static char firstKey = '\uf1ba';
    private static char secondKey = '\u39bd';
    private static char thirdKey = '\ufae9';
    private static char fourthKey = '\u11cd';
    // Opaque counters mixed into every accessor by the obfuscator.
    private static int flowState = 1;
    private static int flowCounter;
    private String value;
    private int index;
    private String label;
    private int count;

    // Decrypts an obfuscated string two characters at a time; the first decoded char holds the length.
    private static String decodeString(String s) {
        flowCounter = (flowState + 37) % 128;
        char[] input = s.toCharArray();
        char[] output = new char[input.length];
        char[] result = new char[2];
        // Steps by two because decryptBlock works on a two-char block in place; the input must
        // have an even length or input[i + 1] runs past the end.
        for (int i = 0; i < input.length; i += 2) {
            flowState = (flowCounter + 11) % 128;
            result[0] = input[i];
            result[1] = input[i + 1];
            TeaCipher.decryptBlock(result, firstKey, secondKey, thirdKey, fourthKey);
            output[i] = result[0];
            output[i + 1] = result[1];
        }
        // output[0] is taken as the length, so the text starts at output[1]; a decoded first char
        // of 3 yields output[1..3].
        return new String(output, 1, output[0]);
    }

    public final String getValue() {
        flowCounter = (flowState + 27) % 128;
        String result = this.value;
        flowState = (flowCounter + 9) % 128;
        return result;
    }

    public final int getCount() {
        int start = flowCounter;
        flowState = (start + 111) % 128;
        int result = this.count;
        flowState = (start + 17) % 128;
        return result;
    }

    public final void setValue(String value) {
        int start = flowState;
        flowCounter = (start + 85) % 128;
        this.value = value;
        // Returns normally only when start + 65 is even, otherwise throws a NullPointerException
        // after storing the value; from the initial flowState of 1 this gives 66 and returns.
        int next = start + 65;
        flowCounter = next % 128;
        if (next % 2 == 0) {
            return;
        }
        throw null;
    }

    /**
     * index has no getter here and is read only by toString.
     */
    public final void setIndex(int value) {
        flowCounter = (flowState + 121) % 128;
        this.index = value;
    }

    public final String getLabel() {
        flowCounter = (flowState + 111) % 128;
        String result = this.label;
        flowState = (flowCounter + 73) % 128;
        return result;
    }

    public final void setLabel(String value) {
        int start = flowState;
        flowCounter = (start + 17) % 128;
        this.label = value;
        int next = start + 123;
        flowCounter = next % 128;
        if (next % 2 == 0) {
            return;
        }
        throw null;
    }

    /**
     * Same parity rule as setValue: from flowState 1, 1 + 37 = 38 is even, so the call returns.
     */
    public final void setCount(int value) {
        int next = flowState + 37;
        flowCounter = next % 128;
        boolean odd = next % 2 != 0;
        this.count = value;
        if (!odd) {
            flowState = (flowCounter + 125) % 128;
            return;
        }
        throw null;
    }

    @Override
    public final String toString() {
        String result = new StringBuilder().append(decodeString("").intern()).append(this.index)
                .append(decodeString("").intern())
                .append(decodeString("").intern()).append(this.label)
                .append(decodeString("").intern())
                .append(decodeString("").intern()).append(this.value)
                .append(decodeString("").intern())
                .append(decodeString("").intern()).append(this.count).toString();
        flowState = (flowCounter + 1) % 128;
        return result;
    }
}

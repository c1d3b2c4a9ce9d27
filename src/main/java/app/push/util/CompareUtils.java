package app.push.util;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Field comparisons for the structs' compareTo, and the helpers their binary fields use.
 */
public class CompareUtils {

    public static int compare(long a, long b) {
        return Long.compare(a, b);
    }

    public static int compare(int a, int b) {
        return Integer.compare(a, b);
    }

    public static int compare(short a, short b) {
        return Short.compare(a, b);
    }

    public static int compare(boolean a, boolean b) {
        return Boolean.compare(a, b);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static int compare(Comparable a, Comparable b) {
        return a.compareTo(b);
    }

    /** Shorter lists first, then element by element. */
    @SuppressWarnings("rawtypes")
    public static int compare(List a, List b) {
        int c = Integer.compare(a.size(), b.size());
        for (int i = 0; c == 0 && i < a.size(); i++) {
            c = compare((Comparable) a.get(i), (Comparable) b.get(i));
        }
        return c;
    }

    /** Smaller maps first, then the sorted keys, then the values in key order. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static int compare(Map a, Map b) {
        int c = Integer.compare(a.size(), b.size());
        if (c != 0) {
            return c;
        }
        List keysA = new ArrayList(a.keySet());
        List keysB = new ArrayList(b.keySet());
        Collections.sort(keysA);
        Collections.sort(keysB);
        c = compare(keysA, keysB);
        for (Iterator it = keysA.iterator(); c == 0 && it.hasNext(); ) {
            Object key = it.next();
            c = compare((Comparable) a.get(key), (Comparable) b.get(key));
        }
        return c;
    }

    /** The buffer itself when its array holds exactly its bytes, else a copy that does. */
    public static ByteBuffer rightSize(ByteBuffer in) {
        if (in == null) {
            return null;
        }
        if (in.hasArray() && in.arrayOffset() == 0 && in.position() == 0
                && in.remaining() == in.array().length) {
            return in;
        }
        byte[] bytes = new byte[in.remaining()];
        in.duplicate().get(bytes);
        return ByteBuffer.wrap(bytes);
    }

    /** Appends the buffer's bytes in hex, separated by spaces. */
    public static void appendBuffer(ByteBuffer buffer, StringBuilder sb) {
        ByteBuffer b = buffer.duplicate();
        while (b.hasRemaining()) {
            sb.append(String.format("%02X", b.get()));
            if (b.hasRemaining()) {
                sb.append(' ');
            }
        }
    }
}

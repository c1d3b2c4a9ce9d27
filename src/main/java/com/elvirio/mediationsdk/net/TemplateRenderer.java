/*
 * Fills placeholders in a template with values read from a model object. render takes each match
 * of the caller's pattern, uses its group 1 as a path and asks resolvePath to walk that path
 * through maps, public getter methods or declared fields. decodeString builds the split regex and
 * getter prefix at run time from int arrays. Any failure while walking is logged and yields null,
 * which leaves that placeholder unchanged.
 */
package com.elvirio.mediationsdk.net;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class TemplateRenderer {

    /**
     * p must have a capturing group 1; with a match {user} whose group 1 is user and a model map
     * user to Ann, that match becomes Ann.
     */
    public static String render(Pattern p, String tpl, Object model) {
        Matcher matcher = p.matcher(tpl);
        if (matcher.find()) {
            StringBuffer sb = new StringBuffer(tpl.length() + 100);
            do {
                String expr = matcher.group(1);
                Object value = resolvePath(model, expr);
                // continue in a do-while jumps to the find() condition, so a path resolving to
                // null keeps its placeholder text, copied through by the next appendReplacement or
                // appendTail.
                if (value == null) {
                    continue;
                }
                // quoteReplacement makes $ and \ in the value literal rather than group
                // references.
                matcher.appendReplacement(sb, Matcher.quoteReplacement(value.toString()));
            } while (matcher.find());
            matcher.appendTail(sb);
            return sb.toString();
        } else {
            return tpl;
        }
    }

    private static int[] encodedTable = {-1376597326, 278237724, -2139525053, -1340884161, -122808914, -653127589,
            1033633969, -1952672271, -683647618, 1174510133, 775496520, 273873398, 2088372744, -310385844, 1570033669,
            -181208262, -497524917, 1243926014};

    private static int sIndexA = 0, sIndexB = 1;

    // Decodes an obfuscated string into its first `length` characters.
    private static String decodeString(int[] obfuscatedData, int length) {
        // Ints are read in pairs, each split into its high and low 16 bits as two chars; the four
        // chars are transformed with a copy of encodedTable and stored at 2*i, so n ints give n
        // chars, n must be even and length at most n.
        char[] str = new char[4];
        char[] buffer = new char[obfuscatedData.length * 2];
        int[] key = encodedTable.clone();
        for (int i = 0; i < obfuscatedData.length; i += 2) {
            sIndexB = (sIndexA + 97) % 128;
            int cur = sIndexB % 2 == 0 ? 1 : 0;
            str[0] = (char) (obfuscatedData[i] >> 16);
            str[1] = (char) obfuscatedData[i];
            str[2] = (char) (obfuscatedData[i + 1] >> 16);
            str[3] = (char) obfuscatedData[i + 1];
            XteaCipher.blowfishEncrypt(str, key);
            int index = i << 1;
            buffer[index] = str[0];
            buffer[index + 1] = str[1];
            buffer[index + 2] = str[2];
            buffer[index + 3] = str[3];
            sIndexA = (sIndexB + 123) % 128;
            int nxt = sIndexA % 2 == 0 ? 1 : 0;
        }
        return new String(buffer, 0, length);
    }

    // Walks the path segments through maps, getter methods and declared fields.
    private static Object resolvePath(Object model, String path) {
        // An empty segment failing charAt(0), a getter that throws or a failed field read all end
        // in the catch below and return null.
        try {
            String[] parts = path.split(decodeString(new int[]{63894416, 1234467502}, 3).intern());
            for (String name : parts) {
                if (model == null) {
                    return null;
                }
                if (model instanceof Map) {
                    model = ((Map<?, ?>) model).get(name);
                } else {
                    Object nextModel;
                    try {
                        // getMethod finds public methods, inherited ones included; the name is the
                        // decoded prefix plus the segment with its first letter upper-cased.
                        Method method = model.getClass().getMethod(decodeString(new int[]{352872404, 1620458422}, 3).intern() + Character.toUpperCase(name.charAt(0)) + name.substring(1));
                        nextModel = method.invoke(model);
                    } catch (NoSuchMethodException e) {
                        try {
                            // getDeclaredField searches only the model's own class, not its
                            // superclasses, and setAccessible lets private fields be read.
                            Field field = model.getClass().getDeclaredField(name);
                            field.setAccessible(true);
                            nextModel = field.get(model);
                        } catch (NoSuchFieldException ignored) {
                            return null;
                        }
                    }
                    model = nextModel;
                }
            }
            return model;
        } catch (Exception e) {
            decodeString(new int[]{-1006174296, 1096907627, -867954143, -2130001306, 215171071, 1715473103, 703999547, 518109977, -16173645, 1845496989, 876560951, 1392383084}, 21).intern();
            Logger.logError();
            return null;
        }
    }
}

/*
 * Resolves type names to classes, parses strings into typed values, and renders objects as text
 * for the networking code. Every type name the class compares against is built at run time by
 * decodeString from sEncodedChars. The static initializer must therefore fill sPrimitiveTypes
 * before findClass can use it. parseByType chooses a parse routine from a type name, and findClass
 * checks the same table before falling back to Class.forName. isSimpleType classifies a Class,
 * toJsonString converts arrays, maps, Bundles and Intent extras to text, and containsString is a
 * separate membership test.
 */
package com.elvirio.mediationsdk.net;

import android.content.Intent;
import android.content.pm.Signature;
import android.os.Bundle;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public final class TypeUtils {
    /**
     * sCounterA and sCounterB are rewritten modulo 128 by most methods here, so both stay in
     * 0..127. Their values reach a result in only three branches of parseByType, where the
     * category is picked from the parity of one of them.
     */
    private static int sCounterA;
    private static int sCounterB = 1;
    private static char[] sEncodedChars = new char[]{};
    /**
     * Multiplied by each character's position inside decodeString. The product is a long that may
     * wrap, but only its low 16 bits survive the char cast.
     */
    private static long sDecodeKey = 267802743520933119L;
    /**
     * Keys are decoded names and values are the Class objects for String, the eight-minus-void
     * primitives except void and its wrappers, BigDecimal and BigInteger. findClass consults this
     * table before Class.forName, which cannot load primitive classes by name.
     */
    private static final Map<String, Class<?>> sPrimitiveTypes = new HashMap<>();

    static {
        // Each key is decoded with the same (key, length, offset) arguments that parseByType
        // passes for the matching type. For example, ('\0', 6, 0) here and in the String case of
        // parseByType yields the same string, so the two methods agree on that name.
        sPrimitiveTypes.put(decodeString('\0', 6, 0).intern(), String.class);
        sPrimitiveTypes.put(decodeString('\uccdc', 7, 22).intern(), boolean.class);
        sPrimitiveTypes.put(decodeString('\0', 7, 29).intern(), Boolean.class);
        sPrimitiveTypes.put(decodeString('\0', 4, 53).intern(), byte.class);
        sPrimitiveTypes.put(decodeString('\u6704', 4, 57).intern(), Byte.class);
        sPrimitiveTypes.put(decodeString('\ub06b', 4, 75).intern(), char.class);
        sPrimitiveTypes.put(decodeString('\0', 9, 79).intern(), Character.class);
        sPrimitiveTypes.put(decodeString('\0', 5, 107).intern(), short.class);
        sPrimitiveTypes.put(decodeString('\0', 5, 112).intern(), Short.class);
        sPrimitiveTypes.put(decodeString('\0', 3, 132).intern(), int.class);
        sPrimitiveTypes.put(decodeString('\u8dc8', 7, 135).intern(), Integer.class);
        sPrimitiveTypes.put(decodeString('\0', 4, 159).intern(), long.class);
        sPrimitiveTypes.put(decodeString('\ucf9d', 4, 163).intern(), Long.class);
        sPrimitiveTypes.put(decodeString('\u2571', 6, 181).intern(), double.class);
        sPrimitiveTypes.put(decodeString('\0', 6, 187).intern(), Double.class);
        sPrimitiveTypes.put(decodeString('\u518f', 5, 209).intern(), float.class);
        sPrimitiveTypes.put(decodeString('\0', 5, 214).intern(), Float.class);
        sPrimitiveTypes.put(decodeString('\0', 10, 234).intern(), BigDecimal.class);
        sPrimitiveTypes.put(decodeString('\0', 10, 264).intern(), BigInteger.class);

        int counter = sCounterA + 21;
        sCounterB = counter % 128;
    }

    /**
     * A null value returns null before typeName is read. With a non-null value, a null typeName
     * throws NullPointerException at hashCode. Parse failures are not caught, so malformed numbers
     * propagate as NumberFormatException.
     */
    public static Object parseByType(String typeName, String value) {
        if (value != null) {
            int counter;
            int category;
            // Maps the type name to a parse category
            switch (typeName.hashCode()) {
                // Each case confirms its hash match with equals, because distinct strings can
                // share a hash code. A hash hit whose equals check fails falls back to -1, the
                // same as an unknown name.
                case -2056817302:
                    category = typeName.equals(decodeString('\uab6e', 17, 142).intern()) ? 16 : -1;
                    break;
                case -1325958191:
                    category = typeName.equals(decodeString('\u2571', 6, 181).intern()) ? 20 : -1;
                    break;
                case -1281680763:
                    category = typeName.equals(decodeString('\ufbf9', 20, 244).intern()) ? 27 : -1;
                    break;
                case -891985903:
                    if (typeName.equals(decodeString('\0', 6, 0).intern())) {
                        counter = sCounterA + 15;
                        sCounterB = counter % 128;
                        category = 0;
                        break;
                    }
                    category = -1;
                    break;
                case -865892238:
                    if (typeName.equals(decodeString('\0', 20, 274).intern())) {
                        counter = sCounterB + 43;
                        sCounterA = counter % 128;
                        category = counter % 2 != 0 ? 49 : 29;
                        break;
                    }
                    category = -1;
                    break;
                case -726803703:
                    category = typeName.equals(decodeString('\0', 9, 79).intern()) ? 9 : -1;
                    break;
                case -672261858:
                    category = typeName.equals(decodeString('\u8dc8', 7, 135).intern()) ? 15 : -1;
                    break;
                case -527879800:
                    if (typeName.equals(decodeString('\0', 15, 219).intern())) {
                        category = 25;
                        counter = sCounterA + 51;
                        sCounterB = counter % 128;
                        break;
                    }
                    category = -1;
                    break;
                case -515992664:
                    category = typeName.equals(decodeString('\uadd3', 15, 117).intern()) ? 13 : -1;
                    break;
                case 104431:
                    category = typeName.equals(decodeString('\0', 3, 132).intern()) ? 14 : -1;
                    break;
                case 2086184:
                    if (typeName.equals(decodeString('\u6704', 4, 57).intern())) {
                        counter = sCounterB + 7;
                        sCounterA = counter % 128;
                        category = counter % 2 != 0 ? 94 : 6;
                        break;
                    }
                    category = -1;
                    break;
                case 2374300:
                    category = typeName.equals(decodeString('\ucf9d', 4, 163).intern()) ? 18 : -1;
                    break;
                case 3039496:
                    category = typeName.equals(decodeString('\0', 4, 53).intern()) ? 5 : -1;
                    break;
                case 3052374:
                    if (typeName.equals(decodeString('\ub06b', 4, 75).intern())) {
                        counter = sCounterA + 15;
                        sCounterB = counter % 128;
                        category = counter % 2 == 0 ? 24 : 8;
                        break;
                    }
                    category = -1;
                    break;
                case 3327612:
                    category = typeName.equals(decodeString('\0', 4, 159).intern()) ? 17 : -1;
                    break;
                case 64711720:
                    category = typeName.equals(decodeString('\uccdc', 7, 22).intern()) ? 2 : -1;
                    break;
                case 67973692:
                    category = typeName.equals(decodeString('\0', 5, 214).intern()) ? 24 : -1;
                    break;
                case 79860828:
                    category = typeName.equals(decodeString('\0', 5, 112).intern()) ? 12 : -1;
                    break;
                case 97526364:
                    category = typeName.equals(decodeString('\u518f', 5, 209).intern()) ? 23 : -1;
                    break;
                case 109413500:
                    category = typeName.equals(decodeString('\0', 5, 107).intern()) ? 11 : -1;
                    break;
                case 155276373:
                    if (typeName.equals(decodeString('\0', 19, 88).intern())) {
                        counter = sCounterA + 75;
                        sCounterB = counter % 128;
                        category = 10;
                        break;
                    }
                    category = -1;
                    break;
                case 344809556:
                    category = typeName.equals(decodeString('\0', 17, 36).intern()) ? 4 : -1;
                    break;
                case 398507100:
                    if (typeName.equals(decodeString('\0', 14, 61).intern())) {
                        counter = sCounterA + 77;
                        sCounterB = counter % 128;
                        category = 7;
                        break;
                    }
                    category = -1;
                    break;
                case 398795216:
                    category = typeName.equals(decodeString('\u669c', 14, 167).intern()) ? 19 : -1;
                    break;
                case 761287205:
                    category = typeName.equals(decodeString('\0', 16, 193).intern()) ? 22 : -1;
                    break;
                case 1195259493:
                    if (typeName.equals(decodeString('\uecc0', 16, 6).intern())) {
                        counter = sCounterA + 13;
                        sCounterB = counter % 128;
                        category = 1;
                        break;
                    }
                    category = -1;
                    break;
                case 1438607953:
                    if (typeName.equals(decodeString('\0', 10, 234).intern())) {
                        counter = sCounterA + 89;
                        sCounterB = counter % 128;
                        category = 26;
                        break;
                    }
                    category = -1;
                    break;
                case 1729365000:
                    if (typeName.equals(decodeString('\0', 7, 29).intern())) {
                        counter = sCounterB + 101;
                        sCounterA = counter % 128;
                        category = 3;
                        break;
                    }
                    category = -1;
                    break;
                case 1854396478:
                    category = typeName.equals(decodeString('\0', 10, 264).intern()) ? 28 : -1;
                    break;
                case 2052876273:
                    category = typeName.equals(decodeString('\0', 6, 187).intern()) ? 21 : -1;
                    break;
                default:
                    category = -1;
                    break;
            }

            // Up to three type names share one category group and the same parse call. For
            // example, categories 2, 3 and 4 all go through Boolean.parseBoolean.
            switch (category) {
                case 0:
                case 1:
                    return value;
                case 2:
                case 3:
                case 4:
                    // Boolean.parseBoolean never throws. "TRUE" or "true" gives true, and any
                    // other text, including an empty string, gives false.
                    return Boolean.parseBoolean(value);
                case 5:
                case 6:
                case 7:
                    // Byte.parseByte rejects anything outside -128..127. So "127" returns 127,
                    // while "128" throws NumberFormatException, and the same pattern holds for the
                    // short, int and long branches with their own ranges.
                    return Byte.parseByte(value);
                case 8:
                case 9:
                case 10:
                    // An empty value has no character to return, so null is returned instead of
                    // throwing. Otherwise only the first character is kept, so "abc" yields 'a'.
                    if (value.length() == 0) {
                        return null;
                    }
                    return value.charAt(0);
                case 11:
                case 12:
                case 13:
                    return Short.parseShort(value);
                case 14:
                case 15:
                case 16:
                    return Integer.parseInt(value);
                case 17:
                case 18:
                case 19:
                    return Long.parseLong(value);
                case 20:
                case 21:
                case 22:
                    return Double.parseDouble(value);
                case 23:
                case 24:
                case 25:
                    return Float.parseFloat(value);
                case 26:
                case 27:
                    // The BigDecimal keeps the scale written in the text. "1.50" has scale 2 and
                    // is not equal, by equals, to the value parsed from "1.5".
                    return new BigDecimal(value);
                case 28:
                case 29:
                    return new BigInteger(value);
                default:
                    // Unknown names end here. The two decoded strings and the
                    // StringCipher.warmUpSixth call produce nothing the method uses, and the
                    // caller receives null, the same as for a null value.
                    decodeString('\uaa5e', 19, 294).intern();
                    decodeString('\uacca', 13, 313).intern();
                    StringCipher.warmUpSixth();
                    return null;
            }
        }
        return null;
    }

    // Decodes an obfuscated string from the encoded character table
    private static String decodeString(char key, int length, int offset) {
        int counter = sCounterB + 121;
        sCounterA = counter % 128;
        char[] chars = new char[length];
        sCounterB = (sCounterA + 5) % 128;
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (int) (sEncodedChars[offset + i] ^ i * sDecodeKey ^ key);
        }
        return new String(chars);
    }

    /**
     * Table entries win over Class.forName. Primitive names therefore resolve to their primitive
     * classes, and other names load through the caller-independent forName lookup.
     */
    public static Class<?> findClass(String className) {
        try {
            int counter = sCounterB + 79;
            sCounterA = counter % 128;
            Class<?> type = sPrimitiveTypes.get(className);
            if (type == null) {
                return Class.forName(className);
            }
            counter = sCounterA + 99;
            sCounterB = counter % 128;
            return type;
        } catch (Throwable t) {
            // Rethrows whatever Class.forName raised, such as ClassNotFoundException, without
            // wrapping it, even though this method declares no checked exceptions.
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns true for any primitive class, for String, and for the Boolean, Byte, Short, Integer,
     * Long, Float and Double wrappers. It also returns true for arrays of String and of those
     * wrappers. Character and primitive arrays are not matched: char.class returns true as a
     * primitive, but Character.class and int[].class return false. A null type throws
     * NullPointerException.
     */
    public static boolean isSimpleType(Class<?> type) {
        int counter = sCounterA + 11;
        sCounterB = counter % 128;
        if (!type.isPrimitive() && !String.class.isAssignableFrom(type)) {
            counter = sCounterB + 63;
            sCounterA = counter % 128;
            if (!Boolean.class.isAssignableFrom(type) && !Byte.class.isAssignableFrom(type)
                    && !Short.class.isAssignableFrom(type) && !Integer.class.isAssignableFrom(type)) {
                counter = sCounterB + 19;
                sCounterA = counter % 128;
                if (!Long.class.isAssignableFrom(type) && !Float.class.isAssignableFrom(type)
                        && !Double.class.isAssignableFrom(type) && !String[].class.isAssignableFrom(type)
                        && !Boolean[].class.isAssignableFrom(type)) {
                    counter = sCounterA + 95;
                    sCounterB = counter % 128;
                    if (!Byte[].class.isAssignableFrom(type) && !Short[].class.isAssignableFrom(type)
                            && !Integer[].class.isAssignableFrom(type)) {
                        counter = sCounterA + 55;
                        sCounterB = counter % 128;
                        if (!Long[].class.isAssignableFrom(type) && !Float[].class.isAssignableFrom(type)) {
                            counter = sCounterA + 1;
                            sCounterB = counter % 128;
                            if (!Double[].class.isAssignableFrom(type)) {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        counter = sCounterB + 105;
        sCounterA = counter % 128;
        return true;
    }

    /**
     * The loop only repeats for an Intent, whose extras replace o for another pass. Every other
     * path returns on its first iteration. A null argument, or an Intent with no extras, ends with
     * null.
     */
    public static String toJsonString(Object o) throws JSONException {
        while (o != null) {
            int counter;
            Class<?> type = o.getClass();
            if (type.isArray()) {
                if (String[].class.isAssignableFrom(type)) {
                    // Arrays.toString does not quote elements. A String array {"a", "b"} becomes
                    // "[a, b]", so the output is not strict JSON text.
                    return Arrays.toString((String[]) o);
                }
                if (boolean[].class.isAssignableFrom(type)) {
                    return Arrays.toString((boolean[]) o);
                }
                if (byte[].class.isAssignableFrom(type)) {
                    counter = sCounterA + 85;
                    sCounterB = counter % 128;
                    return Arrays.toString((byte[]) o);
                }
                if (short[].class.isAssignableFrom(type)) {
                    counter = sCounterA + 75;
                    sCounterB = counter % 128;
                    return Arrays.toString((short[]) o);
                }
                if (int[].class.isAssignableFrom(type)) {
                    return Arrays.toString((int[]) o);
                }
                if (long[].class.isAssignableFrom(type)) {
                    String result = Arrays.toString((long[]) o);
                    counter = sCounterB + 61;
                    sCounterA = counter % 128;
                    return result;
                }
                if (float[].class.isAssignableFrom(type)) {
                    return Arrays.toString((float[]) o);
                }
                if (double[].class.isAssignableFrom(type)) {
                    return Arrays.toString((double[]) o);
                }
                if (Boolean[].class.isAssignableFrom(type)) {
                    return Arrays.toString((Boolean[]) o);
                }
                if (Byte[].class.isAssignableFrom(type)) {
                    return Arrays.toString((Byte[]) o);
                }
                if (Short[].class.isAssignableFrom(type)) {
                    return Arrays.toString((Short[]) o);
                }
                if (Integer[].class.isAssignableFrom(type)) {
                    return Arrays.toString((Integer[]) o);
                }
                if (Long[].class.isAssignableFrom(type)) {
                    return Arrays.toString((Long[]) o);
                }
                if (Float[].class.isAssignableFrom(type)) {
                    return Arrays.toString((Float[]) o);
                }
                if (Double[].class.isAssignableFrom(type)) {
                    return Arrays.toString((Double[]) o);
                }
                if (Signature[].class.isAssignableFrom(type)) {
                    // Only the first signature is rendered, and an empty Signature array throws
                    // ArrayIndexOutOfBoundsException.
                    return ((Signature[]) o)[0].toCharsString();
                }
                // This check covers any reference array not matched above, such as Character[] or
                // nested arrays. Primitive char arrays are not Object arrays, so they fall through
                // to toString.
                if (Object[].class.isAssignableFrom(type)) {
                    counter = sCounterB + 43;
                    sCounterA = counter % 128;
                    return Arrays.toString((Object[]) o);
                }
            } else {
                // Each key is cast to String, so a map with a non-String key throws
                // ClassCastException. With org.json, putting a null value removes that key, so
                // entries whose value is null are missing from the output.
                if (Map.class.isAssignableFrom(type)) {
                    JSONObject object = new JSONObject();
                    Iterator<? extends Map.Entry<?, ?>> iterator = ((Map<?, ?>) o).entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<?, ?> entry = iterator.next();
                        object.put((String) entry.getKey(), entry.getValue());
                    }
                    return object.toString();
                }
                if (Hashtable.class.isAssignableFrom(type)) {
                    JSONObject object = new JSONObject();
                    for (Map.Entry<?, ?> entry : ((Hashtable<?, ?>) o).entrySet()) {
                        object.put((String) entry.getKey(), entry.getValue());
                    }
                    return object.toString();
                }
                if (Properties.class.isAssignableFrom(type)) {
                    JSONObject object = new JSONObject();
                    for (Map.Entry<Object, Object> entry : ((Properties) o).entrySet()) {
                        object.put(String.valueOf(entry.getKey()), entry.getValue());
                    }
                    return object.toString();
                }
                // Values are fetched by key through Bundle.get and handed to JSONObject.put
                // unchanged. Nested Bundles are therefore stored as objects rather than converted
                // recursively.
                if (Bundle.class.isAssignableFrom(type)) {
                    Bundle bundle = (Bundle) o;
                    JSONObject object = new JSONObject();
                    for (String key : bundle.keySet()) {
                        object.put(key, bundle.get(key));
                    }
                    return object.toString();
                }
                if (Intent.class.isAssignableFrom(type)) {
                    counter = sCounterA + 91;
                    sCounterB = counter % 128;
                    // Serialize the intent's extras instead
                    o = ((Intent) o).getExtras();
                    continue;
                }
            }
            // Reached for non-array objects that match no branch above, and for primitive arrays
            // not listed earlier, such as char arrays.
            return o.toString();
        }
        int counter = sCounterA + 81;
        sCounterB = counter % 128;
        return null;
    }

    /**
     * A null or empty array counts as containing every value, so the method returns true.
     * Otherwise each element is compared with equals, and a null element throws
     * NullPointerException. For example, {"a", "b"} with "b" gives true, while {"a"} with null
     * gives false.
     */
    public static boolean containsString(String[] values, String value) {
        int counter = sCounterB + 109;
        sCounterA = counter % 128;
        if (values != null && values.length != 0) {
            int length = values.length;
            int i = 0;
            while (i < length) {
                if (values[i].equals(value)) {
                    return true;
                }
                i++;
                counter = sCounterB + 31;
                sCounterA = counter % 128;
            }
            return false;
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

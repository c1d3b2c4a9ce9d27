/*
 * Finds a method by walking from a class up through its superclasses and matching name, argument
 * count and argument types, then invokes it with the given arguments. The three public calls
 * differ in what they invoke on, a class for static methods or an object's runtime class, and in
 * whether failure becomes null or an exception.
 */
package app.push.util;

import java.lang.reflect.Method;

/**
 * Calls methods by name through reflection, for framework and vendor methods that the SDK does
 * not expose. A method matches by name, argument count and argument types (boxed).
 */
public class ReflectUtils {

    public static Object callStaticMethodByName(String className, String methodName, Object... args) {
        try {
            // Any failure comes back as null: an unknown class, no matching method, or an
            // exception from the invoked method. A method that itself returns null gives the same
            // result.
            return findMethod(Class.forName(className), methodName, args).invoke(null, args(args));
        } catch (Throwable t) {
            return null;
        }
    }

    /** The method's result, or null when the method is missing or throws. */
    public static Object callMethodQuietly(Object target, String methodName, Object... args) {
        try {
            return callMethod(target, methodName, args);
        } catch (Throwable t) {
            return null;
        }
    }

    public static Object callMethod(Object target, String methodName, Object... args) throws Exception {
        // The search uses the target's runtime class, so a null target throws
        // NullPointerException. An exception thrown inside the invoked method arrives wrapped by
        // Method.invoke.
        return findMethod(target.getClass(), methodName, args).invoke(target, args(args));
    }

    private static Object[] args(Object[] args) {
        return args == null ? new Object[0] : args;
    }

    private static Method findMethod(Class<?> clazz, String name, Object[] args) throws NoSuchMethodException {
        Object[] a = args(args);
        // Starts at the class itself, so a match declared in a subclass is found before one with
        // the same name in a superclass.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && matches(m.getParameterTypes(), a)) {
                    // setAccessible lets private and protected methods be invoked as well.
                    m.setAccessible(true);
                    return m;
                }
            }
        }
        throw new NoSuchMethodException(clazz.getName() + "." + name);
    }

    private static boolean matches(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // A null argument fits any reference parameter but no primitive one. For example, an
            // int parameter accepts Integer 5 through box, rejects Long 5 and rejects null.
            if (args[i] != null && !box(types[i]).isInstance(args[i])) {
                return false;
            }
            if (args[i] == null && types[i].isPrimitive()) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        }
        if (type == long.class) {
            return Long.class;
        }
        if (type == boolean.class) {
            return Boolean.class;
        }
        if (type == short.class) {
            return Short.class;
        }
        if (type == byte.class) {
            return Byte.class;
        }
        if (type == char.class) {
            return Character.class;
        }
        // Only float and double reach this line, because the earlier checks handle every other
        // primitive parameter type.
        return type == float.class ? Float.class : Double.class;
    }
}

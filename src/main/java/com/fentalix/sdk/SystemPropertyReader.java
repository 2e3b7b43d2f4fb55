package com.fentalix.sdk;

import java.lang.reflect.Method;

/**
 * Reads and writes android.os.SystemProperties through reflection, because that class is hidden
 * from app code.
 */
public class SystemPropertyReader {

    private static Method getMethod;
    private static Method getWithDefaultMethod;
    private static Method getIntMethod;
    private static Method getLongMethod;
    private static Method getBooleanMethod;
    private static Method setMethod;

    static {
        // If any lookup fails, the later Method fields stay null. Each accessor then throws inside
        // its own try and falls back.
        try {
            initMethods();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void initMethods() throws ClassNotFoundException, NoSuchMethodException {
        Class<?> spClass = Class.forName("android.os.SystemProperties");
        getMethod = spClass.getDeclaredMethod("get", String.class);
        getMethod.setAccessible(true);

        getWithDefaultMethod = spClass.getDeclaredMethod("get", String.class, String.class);
        getWithDefaultMethod.setAccessible(true);

        getIntMethod = spClass.getDeclaredMethod("getInt", String.class, int.class);
        getIntMethod.setAccessible(true);

        getLongMethod = spClass.getDeclaredMethod("getLong", String.class, long.class);
        getLongMethod.setAccessible(true);

        getBooleanMethod = spClass.getDeclaredMethod("getBoolean", String.class, boolean.class);
        getBooleanMethod.setAccessible(true);

        setMethod = spClass.getDeclaredMethod("set", String.class, String.class);
        setMethod.setAccessible(true);
    }

    /**
     * Returns null when the reflective call fails.
     */
    public static String get(String key) {
        String value = null;
        try {
            value = (String) getMethod.invoke(null, key);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Unlike the typed getters, a failed call returns null here rather than defaultValue.
     */
    public static String getWithDefault(String key, String defaultValue) {
        String value = null;
        try {
            value = (String) getWithDefaultMethod.invoke(null, key, defaultValue);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * A failed call returns defaultValue. This includes a null result, which fails on unboxing.
     */
    public static int getInt(String key, int defaultValue) {
        int value = defaultValue;
        try {
            value = (Integer) getIntMethod.invoke(null, key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static long getLong(String key, long defaultValue) {
        long value = defaultValue;
        try {
            value = (Long) getLongMethod.invoke(null, key, defaultValue);
        } catch (Exception e) {
        }
        return value;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        boolean value = defaultValue;
        try {
            value = (Boolean) getBooleanMethod.invoke(null, key, defaultValue);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Failures are only printed, so the caller cannot tell whether the property was set.
     */
    public static void set(String key, String value) {
        try {
            setMethod.invoke(null, key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

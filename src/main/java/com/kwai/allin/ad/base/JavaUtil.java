package com.kwai.allin.ad.base;

public class JavaUtil {
    /**
     * Loads the class by name and makes one; null when it is missing, is not a T or can't be made.
     */
    public static <T> T getInstance(String className, Class<T> type) {
        try {
            Class<?> clazz = Class.forName(className);
            // Checked before newInstance, so a class of the wrong type is never constructed.
            if (type.isAssignableFrom(clazz)) {
                return type.cast(clazz.newInstance());
            }
            Log.e("JavaUtil", className + " is not a " + type.getName());
        } catch (Exception | LinkageError e) {
            Log.d("JavaUtil", className + ":" + e);
        }
        return null;
    }
}

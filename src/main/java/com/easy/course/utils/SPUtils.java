package com.easy.course.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.easy.course.GAPP;

/**
 * SharedPreferences access. put/get/contains use the app's data file (login user, tokens, web
 * cache); the "keep" params live in a file of their own (login name, school logo, upgrade skip),
 * so they stay when the data file is cleared.
 */
public class SPUtils {

    public static final String FILE_NAME = "share_data";
    public static final String KEEP_FILE_NAME = "keep_data";

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * Stores the value with the setter of its type; any other type is stored as its toString().
     */
    public static void put(Context context, String key, Object object) {
        save(prefs(context, FILE_NAME), key, object);
    }

    /**
     * Reads the value with the getter of defaultObject's type; a null default reads a String.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        return read(prefs(context, FILE_NAME), key, defaultObject);
    }

    public static boolean contains(Context context, String key) {
        return prefs(context, FILE_NAME).contains(key);
    }

    public static void remove(Context context, String key) {
        prefs(context, FILE_NAME).edit().remove(key).apply();
    }

    public static void clear(Context context) {
        prefs(context, FILE_NAME).edit().clear().apply();
    }

    public static void setKeepParam(String key, Object object) {
        save(prefs(GAPP.instance(), KEEP_FILE_NAME), key, object);
    }

    public static Object getKeepParam(String key, Object defaultObject) {
        return read(prefs(GAPP.instance(), KEEP_FILE_NAME), key, defaultObject);
    }

    private static void save(SharedPreferences sp, String key, Object object) {
        SharedPreferences.Editor editor = sp.edit();
        if (object == null) {
            editor.remove(key);
        } else if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }
        editor.apply();
    }

    private static Object read(SharedPreferences sp, String key, Object defaultObject) {
        if (defaultObject == null || defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return sp.getString(key, defaultObject.toString());
    }
}

/*
 * Static wrapper over the app's default shared preferences that stores every scalar as a string.
 * initialize must run before any other method, because they all use the static preferences and
 * editor it sets. It keeps the first context, preferences and editor it receives and ignores later
 * arguments. Every write goes through one shared editor and is committed synchronously.
 */
package com.valvatra.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

public class SharedPreference {
    private static Context context;
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;

    public static Context getContext() {
        return context;
    }

    /**
     * Each field is filled only while it is null, so a context passed after the first call is
     * ignored.
     */
    public static void initialize(Context c) {
        if (context == null) {
            context = c;
        }
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        if (editor == null) {
            editor = preferences.edit();
        }

    }

    public static void save(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Integers, booleans and longs are stored as text, so 42 becomes "42" and must be read back
     * with get and parsed. A null value is stored as the text "null".
     */
    public static void save(String key, Integer value) {
        save(key, String.valueOf(value));
    }

    public static void save(String key, Boolean value) {
        save(key, String.valueOf(value));
    }

    public static void save(String key, Long value) {
        save(key, String.valueOf(value));
    }

    /**
     * Returns null for a missing key.
     */
    public static String get(String key) {
        return preferences.getString(key, null);
    }

    public static Set<String> getObjectSet(String key) {
        return preferences.getStringSet(key, null);
    }

    public static void setObjectSet(String key, Set<String> object) {
        editor.putStringSet(key, object);
        editor.commit();
    }

    /**
     * Returns true for any stored key, whatever type its value has.
     */
    public static Boolean contains(String key) {
        return preferences.contains(key);
    }

    public static void removeKey(String key) {
        editor.remove(key);
        editor.commit();
    }
}

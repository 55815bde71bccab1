/*
 * Wraps one private preferences file. Every typed put writes a string and every typed get parses
 * one back, with "" standing for a missing key.
 */
package com.brinoria.learnwords;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings store. Every value is kept as text, so a key written as an int can be read
 * back as a string and the other way round (user_name does both).
 */
public class SharedPreference {
    public static final String PREFS_NAME = "learnwords_prefs";

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void putString(Context context, String key, String value) {
        // commit writes synchronously, so the value is stored by the time the call returns.
        prefs(context).edit().putString(key, value).commit();
    }

    public String getString(Context context, String key) {
        // A missing key reads as "", which getInt maps to 0 and getBoolean maps to false.
        return prefs(context).getString(key, "");
    }

    public void removeString(Context context, String key) {
        prefs(context).edit().remove(key).commit();
    }

    public void putInt(Context context, String key, int value) {
        putString(context, key, String.valueOf(value));
    }

    public int getInt(Context context, String key) {
        String value = getString(context, key);
        // A stored value that is not a number, such as "true", makes parseInt throw
        // NumberFormatException.
        return value.equals("") ? 0 : Integer.parseInt(value);
    }

    public void putBoolean(Context context, String key, boolean value) {
        putString(context, key, String.valueOf(value));
    }

    public boolean getBoolean(Context context, String key) {
        // parseBoolean is true only for "true" in any letter case, so "" or "1" read as false.
        return Boolean.parseBoolean(getString(context, key));
    }
}

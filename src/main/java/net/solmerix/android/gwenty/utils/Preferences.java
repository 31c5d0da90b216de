/*
 * Wraps the default shared preferences with an untyped get and put. get reads the whole map and
 * returns whatever object is stored under the key, leaving the cast to the caller. put picks the
 * editor method from the value's runtime type. The remaining getters and setters only forward to
 * these two, some with a fixed commit choice.
 */
package net.solmerix.android.gwenty.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Key-value store over the app's default SharedPreferences file. A value comes back with the type
 * it was stored with (String, Boolean, Integer or Long), or the default when the key is unset.
 * get/getValue and put/setValue are two names for the same read and write.
 */
public class Preferences {
    private final SharedPreferences preferences;

    private Preferences(Context context) {
        preferences = getPreferences(context);
    }

    /**
     * Builds a new wrapper on every call; all wrappers read and write the same default file.
     */
    public static Preferences getInstance(Context context) {
        return new Preferences(context);
    }

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public Object get(String key, Object def) {
        // getAll returns every entry, so a key stored with any type is found; a missing key yields
        // def.
        Object value = preferences.getAll().get(key);
        return value != null ? value : def;
    }

    public Object getValue(String key, Object def) {
        return get(key, def);
    }

    /**
     * commit writes the file before returning; otherwise the write is applied in the background.
     */
    public void put(String key, Object value, boolean commit) {
        SharedPreferences.Editor editor = preferences.edit();
        // The boxed type decides the editor method. An Integer 5 is stored with putInt and read
        // back as an Integer. Anything not listed, such as a Double 1.5, falls to the last branch
        // and is stored as the string "1.5".
        if (value instanceof Boolean)
            editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer)
            editor.putInt(key, (Integer) value);
        else if (value instanceof Long)
            editor.putLong(key, (Long) value);
        else if (value instanceof Float)
            editor.putFloat(key, (Float) value);
        else
            editor.putString(key, value == null ? null : value.toString());
        // With commit false the call returns before the write reaches the file, but in-memory
        // reads through get already see the new value.
        if (commit)
            editor.commit();
        else
            editor.apply();
    }

    public void setValue(String key, Object value, boolean commit) {
        put(key, value, commit);
    }

    public void save(String key, String value) {
        put(key, value, true);
    }

    public void putString(String key, String value) {
        put(key, value, false);
    }

    public void putBoolean(String key, Boolean value, boolean commit) {
        put(key, value, commit);
    }
}

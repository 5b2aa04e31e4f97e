/*
 * A singleton wrapper over a private SharedPreferences file whose name comes from
 * AppController.prefsName, opened lazily on the first getInstance. Each put opens its own editor
 * and calls commit, which writes synchronously and blocks until the value is stored. String lists
 * are kept as one string joined with "|".
 */
package digital.radon.jehovahs_witnesses_word_search.e;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import digital.radon.jehovahs_witnesses_word_search.helpers.AppController;

import java.util.ArrayList;
import java.util.Arrays;

public class PreferenceStore {

    private SharedPreferences prefs;
    private static PreferenceStore instance;

    public static PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore();
            instance.prefs = AppController.getInstance().getSharedPreferences(AppController.getInstance().prefsName, Context.MODE_PRIVATE);

        }
        return instance;
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * A missing or empty value gives an empty list. The split pattern escapes "|" because an
     * unescaped "|" is regex alternation. Example: "a|b" gives [a, b], while "a|" gives only [a],
     * because split drops trailing empty strings.
     */
    public ArrayList<String> getStringList(String key) {
        ArrayList<String> list = new ArrayList<String>();
        String listString = prefs.getString(key, "");
        if (!listString.equals("")) {
            list.addAll(Arrays.asList(listString.split("\\|")));
        }
        return list;
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public void putStringList(String key, ArrayList<String> value) {
        SharedPreferences.Editor editor = prefs.edit();
        // An empty list is stored as "", which getStringList reads back as an empty list; an
        // element that itself contains "|" reads back as several elements.
        editor.putString(key, TextUtils.join("|", value));
        editor.commit();
    }
}

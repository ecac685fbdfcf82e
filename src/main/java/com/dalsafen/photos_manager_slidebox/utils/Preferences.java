/*
 * Wraps one private SharedPreferences file holding the tour's shown flag. init stores the handle
 * in a static field that both accessors read, so calling either before init throws a
 * NullPointerException.
 */
package com.dalsafen.photos_manager_slidebox.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored flags, kept in their own preferences file; init must run before any accessor.
 */
public class Preferences {

    private static final String PREFS_NAME = "photos_manager_prefs";
    private static final String KEY_SHOW_CASE_SHOWN = "isShowCaseShown";

    private static SharedPreferences sharedPreferences;

    public static void init(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setShowCaseShown(boolean shown) {
        // apply writes to disk in the background, but the new value is visible to isShowCaseShown
        // at once.
        sharedPreferences.edit().putBoolean(KEY_SHOW_CASE_SHOWN, shown).apply();
    }

    public static boolean isShowCaseShown() {
        // Reads false until the flag is first set, so the tour counts as not yet shown.
        return sharedPreferences.getBoolean(KEY_SHOW_CASE_SHOWN, false);
    }
}

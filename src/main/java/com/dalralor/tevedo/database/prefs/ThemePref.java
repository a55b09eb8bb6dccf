/*
 * Stores one integer theme code and returns Config.DEFAULT_THEME until updateTheme has saved a
 * value.
 */
package com.dalralor.tevedo.database.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalralor.tevedo.Config;

/**
 * Wraps the private `theme_setting` preferences file. Theme codes: 0 light, 1 dark, 2 primary.
 */
public class ThemePref {
    private final SharedPreferences sharedPreferences;
    private final SharedPreferences.Editor editor;

    public ThemePref(Context context) {
        sharedPreferences = context.getSharedPreferences("theme_setting", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * Boxed, but never null, because getInt always yields a value.
     */
    public Integer getCurrentTheme() {
        return sharedPreferences.getInt("current_theme", Config.DEFAULT_THEME);
    }

    /**
     * There is no range check, so any int is stored, including codes outside 0 to 2.
     */
    public void updateTheme(int theme) {
        editor.putInt("current_theme", theme);
        editor.apply();
    }
}

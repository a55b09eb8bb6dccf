package com.dalralor.tevedo.activities;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.dalralor.tevedo.database.prefs.SharedPref;
import com.dalralor.tevedo.utils.LocaleHelper;

/**
 * The activities' superclass: each screen opens in the language stored in SharedPref.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context base) {
        // The locale is applied here, before onCreate inflates anything, so every string resolves
        // in the stored language.
        super.attachBaseContext(LocaleHelper.setLocale(base, new SharedPref(base).getLocale()));
    }
}

package com.dalralor.tevedo.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Applies a language ("es", "en", "pt") to the given context's resources.
 */
public class LocaleHelper {

    public static Context setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        // This changes the process-wide default locale, which affects how other code formats text.
        Locale.setDefault(locale);
        // A new context of that locale: updating the given context's resources in place would
        // change the resources that are cached and shared for another locale's screens.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}

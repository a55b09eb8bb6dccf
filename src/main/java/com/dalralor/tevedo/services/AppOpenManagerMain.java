package com.dalralor.tevedo.services;

import android.app.Activity;

/**
 * The app-open ad. The ad-network SDK here (stubs/) has no app-open format, so no ad shows and
 * the caller goes on at once.
 */
public class AppOpenManagerMain {

    public void showAdIfAvailable(Activity activity, Runnable onAdDone) {
        // Runs at once on the caller's thread, before showAdIfAvailable returns.
        onAdDone.run();
    }
}

/*
 * Shows the house interstitial whose content comes from SharedPrefUpdate, full screen in a web
 * view. The same stored value drives both the page shown and the URL that the open button
 * launches, and the close button only appears after a stored delay.
 */
package com.dalralor.tevedo.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.dalralor.tevedo.R;
import com.dalralor.tevedo.database.prefs.SharedPrefUpdate;
import com.dalralor.tevedo.utils.LiteWebView;

/**
 * The house interstitial of the settings (custom_interstitial*): its page or HTML full screen, a
 * button that opens its URL, and a close button shown after its milliseconds.
 */
public class ActivityWebFullScreenAd extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_full_screen_ad);
        SharedPrefUpdate sharedPrefUpdate = new SharedPrefUpdate(this);

        LiteWebView webView = findViewById(R.id.webview);
        // The stored value is either a link or raw HTML. Anything starting with "http" loads as a
        // page; anything else is rendered as an HTML document with no base URL.
        String content = sharedPrefUpdate.getCustomInterstitialUrl();
        if (content.startsWith("http")) {
            webView.loadUrl(content);
        } else {
            webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        }

        findViewById(R.id.btn_open).setOnClickListener(v -> {
            // The value is read again on every tap. An empty value does nothing, and a link no
            // installed app can open is swallowed.
            if (!sharedPrefUpdate.getCustomInterstitialUrl().isEmpty()) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sharedPrefUpdate.getCustomInterstitialUrl())));
                } catch (ActivityNotFoundException ignored) {
                }
            }
        });
        View btnClose = findViewById(R.id.btn_close);
        btnClose.setOnClickListener(v -> finish());
        // The close button becomes visible only after getCustomInterstitialMilliseconds on the
        // main thread, so the user cannot dismiss the ad before then.
        new Handler(Looper.getMainLooper()).postDelayed(() -> btnClose.setVisibility(View.VISIBLE),
                sharedPrefUpdate.getCustomInterstitialMilliseconds());
    }
}

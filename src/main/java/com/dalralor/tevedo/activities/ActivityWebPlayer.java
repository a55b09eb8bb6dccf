/*
 * Plays a stream or page named by the "url" extra in a web view under a titled toolbar. onCreate
 * sets up a secure window and the web view, then loads whatever playerUrl returns, which
 * subclasses can override. onDestroy releases the web view that onCreate stored in the shared
 * field.
 */
package com.dalralor.tevedo.activities;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import com.dalralor.tevedo.Config;
import com.dalralor.tevedo.R;
import com.dalralor.tevedo.utils.LiteWebView;
import com.dalralor.tevedo.utils.Tools;

/**
 * Plays the "url" extra in a web page: a stream file through the web video player
 * (Config.VIDEO_PLAYER_WEB), any other page as it is.
 */
public class ActivityWebPlayer extends BaseActivity {

    /**
     * Kept as a field so onDestroy can destroy the same view that onCreate loaded.
     */
    protected LiteWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tools.getTheme(this);
        // FLAG_SECURE keeps the window out of screenshots, screen recordings and non-secure
        // displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_webview);
        ((TextView) findViewById(R.id.toolbar_title)).setText(Tools.requireNonNullStringError(getIntent().getStringExtra("title")));
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.progressBar).setVisibility(View.GONE);

        webView = findViewById(R.id.webview);
        webView.setWebChromeClient(new WebChromeClient());
        // Lets the player start media without a tap on the page.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.loadUrl(playerUrl());
    }

    /**
     * Overridable hook that returns the URL to load; ActivityYoutubePlayer replaces it with an
     * embed link.
     */
    protected String playerUrl() {
        String url = Tools.requireNonNullStringError(getIntent().getStringExtra("url"));
        // The query is dropped and the case lowered before matching the extension. For example,
        // "a/live.M3U8?t=1" becomes "a/live.m3u8", which counts as a stream and is prefixed with
        // Config.VIDEO_PLAYER_WEB.
        String file = Tools.getUrlWithoutQuery(url).toLowerCase();
        if (file.endsWith(".m3u8") || file.endsWith(".mp4") || file.endsWith(".mpd")) {
            return Config.VIDEO_PLAYER_WEB + url;
        }
        return url;
    }

    @Override
    protected void onDestroy() {
        // The web view is torn down before the activity's own teardown.
        webView.destroy();
        super.onDestroy();
    }
}

/*
 * Opens the "url" extra in an in-app web view, with the "title" extra and a back button in the
 * toolbar and a progress bar over the page.
 */
package com.dalralor.tevedo.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalralor.tevedo.R;
import com.dalralor.tevedo.utils.LiteWebView;
import com.dalralor.tevedo.utils.Tools;

/**
 * A web page in the app: loads the "url" extra and shows the "title" extra in its toolbar.
 */
public class ActivityWebView extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tools.getTheme(this);
        setContentView(R.layout.activity_webview);

        // The progress bar stays up until the first page finishes loading.
        ProgressBar progressBar = findViewById(R.id.progressBar);
        ((TextView) findViewById(R.id.toolbar_title)).setText(Tools.requireNonNullStringError(getIntent().getStringExtra("title")));
        ((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(v -> finish());

        LiteWebView webView = findViewById(R.id.webview);
        // Setting a WebViewClient also keeps link navigations inside this web view instead of
        // handing them to a browser. onPageFinished hides the progress bar on every finished page,
        // including later navigations.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(Tools.requireNonNullStringError(getIntent().getStringExtra("url")));
    }
}

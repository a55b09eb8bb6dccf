/*
 * Hosts one channel's stream in an ExoPlayer view with the channel's title, category and HTML
 * description shown below it, plus ad slots, share and report actions. onCreate reads the channel
 * fields from the launching Intent, then wires views, builds the player for the url extra, applies
 * the theme, renders the description and loads ads, in that order. initVideoPlayer fixes the user
 * agent in dataSourceFactory, which buildMediaSource and retryLoad later reuse for every reload of
 * the same url. Playback errors and a failed testURL both lead to playerDialog, whose Retry
 * reloads through retryLoad, and onDestroy ends the session by releasing the player.
 */
package com.dalralor.tevedo.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.dalralor.tevedo.R;
import com.dalralor.tevedo.database.prefs.AdsPref;
import com.dalralor.tevedo.database.prefs.SharedPref;
import com.dalralor.tevedo.database.prefs.SharedPrefUpdate;
import com.dalralor.tevedo.database.prefs.ThemePref;
import com.dalralor.tevedo.services.FeedBackDialog;
import com.dalralor.tevedo.utils.AdsManager;
import com.dalralor.tevedo.utils.Constant;
import com.dalralor.tevedo.utils.LiteWebView;
import com.dalralor.tevedo.utils.Tools;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.rtsp.RtspMediaSource;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerControlView;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class ExoPlayerActivityDetails extends BaseActivity {
    /**
     * Log tag for the player's debug output about the chosen user agent and playback errors.
     */
    private static final String TAG = "ExoPlayerActivity";
    String url;
    /**
     * Position in the five-step resize cycle driven by imageView_resize_mode; 0 means the next
     * click applies FIXED_WIDTH, and 4 applies ZOOM and wraps back to 0.
     */
    int RESIZE_MODE = 0;
    /**
     * Channel data copied from the launching Intent in onCreate; user_agent holds the literal
     * "default" when the generated Dalvik-style agent should be sent instead of a custom one.
     */
    String str_channel_id, str_channel_name, str_channel_image, str_category_name, str_channel_description, str_channel_type, str_channel_url, str_video_id, user_agent;
    /**
     * Built in initVideoPlayer with the chosen user agent and read by buildMediaSource for DASH,
     * HLS and progressive sources, so initVideoPlayer must run before any source is built.
     */
    private DefaultDataSource.Factory dataSourceFactory;
    private ProgressBar progressBar;
    private ExoPlayer player;
    private StyledPlayerView exoPlayerView;
    private ImageView imageView, imageView_resize_mode;
    private TextView liveTvTextInController;
    private LinearLayout seekBarLayout;
    ImageButton btn_back;
    private int visible;
    TextView title_channel, subtitle_channel, txt_top_channel_name;
    private ImageView btn_share, btn_report;
    RelativeLayout parent_view;
    LinearLayout content_area_below_player, layout_title_info, lytBannerView;
    LiteWebView channel_description;
    FrameLayout player_area;
    SharedPref sharedPref;
    SharedPrefUpdate sharedPrefUpdate;
    ThemePref themePref;
    AdsPref adsPref;
    AdsManager adsManager;
    private boolean isPlaying;
    private MediaSource mediaSource;
    /**
     * Tracks whether the full-screen toggle is in landscape immersive mode; onBackPressed reads it
     * so Back first leaves full screen instead of closing the screen.
     */
    private boolean isFullScreen = false;
    private final int REQUEST_CODE = 11;
    private final boolean testMode = true;
    /**
     * testURL reloads the stream only while this is false; onBackPressed and onDestroy reset it to
     * false.
     */
    boolean isPlayerExit = false;

    public ExoPlayerActivityDetails() {
    }

    /**
     * Reads every channel field before any view uses it, then runs the setup steps whose order
     * matters: views and player first, then theme colors on views that already exist, then the
     * description and ads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, which the next lines call,
        // or Android refuses the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_SECURE keeps the window's content out of screenshots and non-secure displays while
        // the video plays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_exo_video_player_details);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        adsPref = new AdsPref(this);
        sharedPref = new SharedPref(this);
        sharedPrefUpdate = new SharedPrefUpdate(this);
        themePref = new ThemePref(this);
        adsManager = new AdsManager(this);
        adsManager.initializeAd();

        // Every Intent extra passes through Tools.requireNonNullStringError before use; the later
        // code calls methods such as equals on user_agent and url, so these fields are expected to
        // hold strings.
        this.url = Tools.requireNonNullStringError(getIntent().getStringExtra("url"));
        this.user_agent = Tools.requireNonNullStringError(getIntent().getStringExtra("user_agent"));
        str_channel_id = Tools.requireNonNullStringError(getIntent().getStringExtra("str_channel_id"));
        str_channel_name = Tools.requireNonNullStringError(getIntent().getStringExtra("str_channel_name"));
        str_channel_image = Tools.requireNonNullStringError(getIntent().getStringExtra("str_channel_image"));
        str_category_name = Tools.requireNonNullStringError(getIntent().getStringExtra("str_category_name"));
        str_channel_description = Tools.requireNonNullStringError(getIntent().getStringExtra("str_channel_description"));
        str_channel_type = Tools.requireNonNullStringError(getIntent().getStringExtra("str_channel_type"));
        str_channel_url = Tools.requireNonNullStringError(getIntent().getStringExtra("str_channel_url"));
        str_video_id = Tools.requireNonNullStringError(getIntent().getStringExtra("str_video_id"));

        parent_view = findViewById(R.id.parent_view);
        content_area_below_player = findViewById(R.id.content_area_below_player);
        content_area_below_player.setVisibility(View.VISIBLE);
        player_area = findViewById(R.id.player_area);
        layout_title_info = findViewById(R.id.layout_title_info);
        lytBannerView = findViewById(R.id.lytBannerView);
        channel_description = findViewById(R.id.channel_description);

        txt_top_channel_name = findViewById(R.id.txt_top_channel_name);
        // The top bar shows the app name, while the title line below the player shows the channel
        // name and the subtitle shows its category.
        txt_top_channel_name.setText(getString(R.string.app_name));
        title_channel = findViewById(R.id.title_channel);
        title_channel.setText(str_channel_name);
        subtitle_channel = findViewById(R.id.subtitle_channel);
        subtitle_channel.setText(str_category_name);
        btn_share = findViewById(R.id.btn_share);
        // Share sends plain text through onClickShareApp; the report button builds a device
        // summary and hands it to FeedBackDialog.
        btn_share.setOnClickListener(view -> onClickShareApp());
        btn_report = findViewById(R.id.btn_report);
        btn_report.setOnClickListener(view -> {
            // Assembles the report body: a warning symbol, the channel name, the app name, a fixed
            // version string, then OS release, brand, model and manufacturer, each on its own
            // bulleted line.
            String report = "\u26A0 " + getResources().getString(R.string.menu_report_small) + " " + str_channel_name + " \u2022 " +
                    getResources().getString(R.string.menu_report_large) + " " + getResources().getString(R.string.app_name) + " | \n \u2022 App Version : " +
                    Tools.requireNonNullStringError("1.17") +
                    "\n \u2022 Device OS : Android \n \u2022 Device OS version : " + Build.VERSION.RELEASE +
                    "\n \u2022 Device Brand : " + (Build.BRAND) + "\n \u2022 Device Model : " + (Build.MODEL) +
                    "\n \u2022 Device Manufacturer : " + (Build.MANUFACTURER) + "\n";
            // The dialog is given this activity twice, once as its owner and once as the context
            // for sending, plus a subject built from the app name.
            final FeedBackDialog feedBack = new FeedBackDialog(ExoPlayerActivityDetails.this);
            feedBack.sendDirectChannelReport(ExoPlayerActivityDetails.this, report, "Channel Report - " + getString(R.string.feedback_report_dialog_from) + ": " + getString(R.string.app_name));
        });
        btn_back = findViewById(R.id.btn_back);
        // The back arrow routes through onBackPressed, so in full screen it first restores
        // portrait rather than closing the screen.
        btn_back.setOnClickListener(view -> onBackPressed());

        // intiViews must run before initVideoPlayer because initVideoPlayer shows progressBar,
        // which intiViews looks up.
        intiViews();
        initVideoPlayer(url);
        themeConfig();
        loadWebView();
        LoadAds();
    }

    /**
     * Fills the small native ad slot through AdsManager with a fixed argument of 1.
     */
    private void loadNative() {
        adsManager.loadNativeAdViewRadio(findViewById(R.id.smallNativeAdView), 1);
    }

    /**
     * Shown when leaving the player from onBackPressed; whatever was loaded by LoadAds is what
     * AdsManager displays.
     */
    public void showInterstitialAd() {
        adsManager.showInterstitialAdPlayer();
    }

    /**
     * An interstitial is preloaded only when ad status is "1" and the interstitial mode is
     * "onplayer" or "ontwo"; both modes make the same call. Banner and native loads run regardless
     * of status here, and the custom banner needs status "1" as well.
     */
    private void LoadAds() {
        if (adsPref.getAdStatus().equals("1") && adsPref.getInterstitialInitActive().equals("onplayer")) {
            adsManager.loadInterstitialAdPlayer(1, 1);
        } else if (adsPref.getAdStatus().equals("1") && adsPref.getInterstitialInitActive().equals("ontwo")) {
            adsManager.loadInterstitialAdPlayer(1, 1);
        }
        adsManager.loadBannerAdPlayer(1);
        loadNative();

        // The custom banner is an extra slot driven by SharedPrefUpdate settings, so it is gated
        // on the global ad status before its own on/off switch is checked.
        if (adsPref.getAdStatus().equals("1")) {
            loadCustomBannerAds();
        }
    }

    /**
     * The custom banner appears only when the medium home banner setting equals "on"; any other
     * value, including empty, leaves it hidden.
     */
    public void loadCustomBannerAds() {
        if (sharedPrefUpdate.getCustomBannerHomeMedium().equals("on")) {
            showCustomBannerAds();
        }
    }

    /**
     * Makes the custom banner visible and configures both its image and web views; the banner type
     * chooses which one is shown, and the click target depends on the open type setting.
     */
    public void showCustomBannerAds() {
        LinearLayout lyt_custom_banner = findViewById(R.id.lyt_custom_banner);
        RelativeLayout custom_banner = findViewById(R.id.custom_banner);
        LinearLayout layout_webview_custom_banner = findViewById(R.id.layout_webview_custom_banner);
        ImageView info_custom_banner = findViewById(R.id.info_custom_banner);
        ImageView img_custom_banner = findViewById(R.id.img_custom_banner);
        WebView webview_custom_banner = findViewById(R.id.webview_custom_banner);
        Tools tools = new Tools(this);
        // The info icon opens the privacy notice inside main_content, so it is wired whether or
        // not the icon ends up visible.
        lyt_custom_banner.setVisibility(View.VISIBLE);
        info_custom_banner.setOnClickListener(view -> {
            tools.policyWebNotifierShow(this, findViewById(R.id.main_content),
                    getString(R.string.privacy), getString(R.string.title_setting_privacy));
        });
        // Type "html" shows the WebView container and hides the info icon; any other type hides
        // the WebView and shows the info icon over the image.
        if (sharedPrefUpdate.getCustomBannerHomeImageMediumType().equals("html")) {
            info_custom_banner.setVisibility(View.GONE);
            layout_webview_custom_banner.setVisibility(View.VISIBLE);
        } else {
            layout_webview_custom_banner.setVisibility(View.GONE);
            info_custom_banner.setVisibility(View.VISIBLE);
        }
        // Memory and disk caching are both skipped, so each display fetches the banner image
        // again; the placeholder shows until it arrives.
        Glide.with(this)
                .load(sharedPrefUpdate.getCustomBannerHomeImageMedium())
                .placeholder(R.drawable.banner_ads)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(img_custom_banner);
        // Dispatches on the open type: "info" shows an in-app notice, "web" hands the URL to an
        // outside viewer, "webview" opens ActivityWebView, and "exo" opens ActivityPlayerExo with
        // the banner URL as stream, channel URL and video id. Any other value does nothing.
        img_custom_banner.setOnClickListener(view -> {
            // Cleared before the open type is checked, so the flag is reset even when no branch
            // matches.
            Constant.is_custom_list = false;
            if (sharedPrefUpdate.getCustomBannerHomeMediumOpenType().equals("info")) {
                tools.policyWebNotifierShow(this, findViewById(R.id.main_content),
                        sharedPrefUpdate.getCustomBannerHomeMediumUrl(), sharedPrefUpdate.getCustomBannerHomeTitle());
            } else if (sharedPrefUpdate.getCustomBannerHomeMediumOpenType().equals("web")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sharedPrefUpdate.getCustomBannerHomeMediumUrl())));
            } else if (sharedPrefUpdate.getCustomBannerHomeMediumOpenType().equals("webview")) {
                Intent intent = new Intent(this, ActivityWebView.class);
                intent.putExtra("url", sharedPrefUpdate.getCustomBannerHomeMediumUrl());
                intent.putExtra("title", sharedPrefUpdate.getCustomBannerHomeMediumTitle());
                startActivity(intent);
            } else if (sharedPrefUpdate.getCustomBannerHomeMediumOpenType().equals("exo")) {
                Intent intent = new Intent(this, ActivityPlayerExo.class);
                intent.putExtra("url", sharedPrefUpdate.getCustomBannerHomeMediumUrl());
                intent.putExtra("str_channel_name", sharedPrefUpdate.getCustomBannerHomeMediumTitle());
                intent.putExtra("str_category_name", "");
                intent.putExtra("str_channel_image", sharedPrefUpdate.getCustomBannerHomeImageMedium());
                intent.putExtra("str_channel_url", sharedPrefUpdate.getCustomBannerHomeMediumUrl());
                intent.putExtra("str_channel_description", "");
                intent.putExtra("str_channel_type", sharedPrefUpdate.getCustomBannerHomeMediumOpenType());
                intent.putExtra("str_video_id", sharedPrefUpdate.getCustomBannerHomeMediumUrl());
                startActivity(intent);
            }
        });
        // JavaScript is enabled so HTML banners can run scripts, and LOAD_NO_CACHE fetches the
        // banner page fresh each time, matching the image loader above.
        webview_custom_banner.getSettings().setJavaScriptEnabled(true);
        webview_custom_banner.getSettings().setBuiltInZoomControls(false);
        webview_custom_banner.getSettings().setSupportZoom(true);
        webview_custom_banner.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview_custom_banner.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webview_custom_banner.loadUrl(sharedPrefUpdate.getCustomBannerHomeImageMedium());
    }

    /**
     * Theme 0 is light, 1 is dark; any other value gets the light colors but a primary-colored
     * navigation bar instead of the light status bar.
     */
    private void themeConfig() {
        if (themePref.getCurrentTheme() == 0) {
            layout_title_info.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorLight));
            title_channel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
            subtitle_channel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.grey));
            content_area_below_player.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorLight));
            btn_share.setImageResource(R.drawable.ic_share_black);
            btn_report.setImageResource(R.drawable.ic_report_black);
            Tools.lightStatusBar(this, true);
        } else if (themePref.getCurrentTheme() == 1) {
            layout_title_info.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorToolbarDark));
            title_channel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            subtitle_channel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.grey_dark));
            content_area_below_player.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBackgroundDark));
            btn_share.setImageResource(R.drawable.ic_share);
            btn_report.setImageResource(R.drawable.ic_info_channel_white);
            Tools.darkNavigation(this);
        } else {
            // Same colors and icons as theme 0; only the system bar call differs.
            layout_title_info.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorLight));
            title_channel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
            subtitle_channel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.grey));
            content_area_below_player.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorLight));
            btn_share.setImageResource(R.drawable.ic_share_black);
            btn_report.setImageResource(R.drawable.ic_report_black);
            Tools.primaryNavigation(this);
        }
    }

    /**
     * Releases any player left from an earlier setup, then shows the live layout: progress spinner
     * on, seek bar hidden, live label shown, since the stream is treated as live.
     */
    private void intiViews() {
        if (player != null) {
            player.release();
        }
        exoPlayerView = findViewById(R.id.exoPlayerView);
        imageView = findViewById(R.id.imageView_full_video_play);
        imageView_resize_mode = findViewById(R.id.imageView_resize_mode);
        seekBarLayout = findViewById(R.id.seekbar_layout);
        liveTvTextInController = findViewById(R.id.live_tv);
        progressBar = findViewById(R.id.progressBar);

        progressBar.setVisibility(View.VISIBLE);
        seekBarLayout.setVisibility(View.GONE);
        liveTvTextInController.setVisibility(View.VISIBLE);
    }

    /**
     * Renders str_channel_description as HTML in a WebView that cannot take focus, so touches and
     * keys stay with the player controls.
     */
    private void loadWebView() {
        channel_description.setBackgroundColor(Color.TRANSPARENT);
        channel_description.setFocusableInTouchMode(false);
        channel_description.setFocusable(false);
        channel_description.getSettings().setDefaultTextEncodingName("UTF-8");
        channel_description.getSettings().setDefaultFontSize(getResources().getInteger(R.integer.font_size));

        // The description is inserted into the body unescaped, so any markup it contains is
        // rendered.
        String html = str_channel_description;
        String mimeType = "text/html; charset=UTF-8";
        String encoding = "utf-8";
        String text;
        // Dark theme gets white body text and other themes black; the shared CSS caps images,
        // figures and iframes at the content width so wide media cannot force sideways scrolling.
        if (themePref.getCurrentTheme() == 1) {
            text = "<html><head>"
                    + "<style>img{max-width:100%;height:auto;} figure{max-width:100%;height:auto;} iframe{width:100%;}</style> "
                    + "<style type=\"text/css\">body{color: #ffffff;}"
                    + "</style>"
                    + "</head>"
                    + "<body>"
                    + html
                    + "</body></html>";

        } else {
            text = "<html><head>"
                    + "<style>img{max-width:100%;height:auto;} figure{max-width:100%;height:auto;} iframe{width:100%;}</style> "
                    + "<style type=\"text/css\">body{color: #000000;}"
                    + "</style>"
                    + "</head>"
                    + "<body>"
                    + html
                    + "</body></html>";
        }
        // A null base URL means relative links in the description have no base to resolve against.
        channel_description.loadDataWithBaseURL(null, text, mimeType, encoding, null);
    }

    /**
     * Click listeners for the resize and full-screen buttons are set here; setting them again on
     * each start replaces the earlier listener rather than adding one.
     */
    @Override
    protected void onStart() {
        super.onStart();
        imageView_resize_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click applies the mode for the current step and advances; from the initial
                // 0 the clicks give FIXED_WIDTH, FIXED_HEIGHT, FILL, FIT, ZOOM, then FIXED_WIDTH
                // again.
                if (RESIZE_MODE == 0) {
                    exoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
                    RESIZE_MODE = 1;
                } else if (RESIZE_MODE == 1) {
                    exoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
                    RESIZE_MODE = 2;
                } else if (RESIZE_MODE == 2) {
                    exoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                    RESIZE_MODE = 3;
                } else if (RESIZE_MODE == 3) {
                    exoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                    RESIZE_MODE = 4;
                } else if (RESIZE_MODE == 4) {
                    exoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                    RESIZE_MODE = 0;
                }
            }
        });
        // Toggles full screen by changing orientation, system UI flags, the player frame's height
        // and the visibility of the content and banner below it.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving full screen: restore the enter icon, show system bars and force
                // portrait.
                if (isFullScreen) {
                    imageView.setImageDrawable(
                            ContextCompat.getDrawable(ExoPlayerActivityDetails.this, R.drawable.exo_controls_fullscreen_enter));
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    isFullScreen = false;
                    FrameLayout frameLayout = player_area.findViewById(R.id.player_area);
                    // The cast holds only while player_area sits inside a RelativeLayout; another
                    // parent type would throw ClassCastException here.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
                    params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    // 250 dp converted to pixels by display density; at density 2.0 the frame
                    // becomes 500 px tall.
                    params.height = (int) (250 * getApplicationContext().getResources().getDisplayMetrics().density);
                    frameLayout.setLayoutParams(params);
                    content_area_below_player.setVisibility(View.VISIBLE);
                    lytBannerView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setImageDrawable(ContextCompat.getDrawable(ExoPlayerActivityDetails.this, R.drawable.exo_controls_fullscreen_exit));
                    // Immersive sticky hides the navigation and status bars, and a swipe shows
                    // them only briefly.
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    isFullScreen = true;
                    FrameLayout frameLayout = player_area.findViewById(R.id.player_area);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
                    params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    frameLayout.setLayoutParams(params);
                    // Hiding the description area and banner lets the MATCH_PARENT frame take the
                    // whole landscape screen.
                    content_area_below_player.setVisibility(View.GONE);
                    lytBannerView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Opens a connection to url to check reachability. On success it reloads the stream unless the
     * screen is exiting; on IOException it flags Constant.is_url_error, shows playerDialog and
     * rethrows to the caller.
     */
    public void testURL() throws Exception {
        URL myUrl = null;
        try {
            myUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) myUrl.openConnection();
            connection.connect();

            if (!isPlayerExit) {
                retryLoad();
            }
        } catch (IOException e) {
            // A malformed url raises MalformedURLException, a subclass of IOException, so it also
            // ends in this branch.
            System.err.println("Error creating HTTP connection");
            Constant.is_url_error = true;
            playerDialog();
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Error dialog with three choices: Retry reloads the same url on the existing player, No
     * closes the screen, and Report opens an email draft then closes the screen.
     */
    public void playerDialog() {
        LayoutInflater inflater = LayoutInflater.from(ExoPlayerActivityDetails.this);
        View view = inflater.inflate(R.layout.custom_player_dialog, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ExoPlayerActivityDetails.this);
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
        alertDialogBuilder.setTitle(R.string.app_name);
        alertDialogBuilder.setMessage(getResources().getString(R.string.msg_failed));

        // retryLoad reuses the player built in initVideoPlayer, so this button expects the player
        // not yet released.
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.option_retry),
                (arg0, arg1) -> retryLoad());

        // finish triggers onDestroy, which releases the player.
        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.option_no),
                (arg0, arg1) -> finish());

        // The neutral Report button sits beside Retry and No and drafts an email about this
        // channel.
        alertDialogBuilder.setNeutralButton(getResources().getString(R.string.btn_report),
                (arg0, arg1) -> {
                    //Report
                    String report = Html.fromHtml(str_channel_name).toString();
                    // Builds a mailto URI: the report address, a subject of app name, report label
                    // and channel name, and a fixed body text; Html.fromHtml first strips any
                    // markup from the channel name.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("mailto:" + getString(R.string.report_email) +
                                    "?subject=" + getString(R.string.app_name) +
                                    getString(R.string.btn_report) +
                                    report + "&body=" +
                                    getString(R.string.report_description_email_body) + "(plyr-description)")));
                    // The screen closes right after the mail app is started, so returning from it
                    // does not come back to the failed player.
                    finish();
                });
        alertDialogBuilder.show();
    }

    private MediaSource hlsMediaSource(Uri uri, Context context) {
        DefaultBandwidthMeter defaultBandwidthMeter = new DefaultBandwidthMeter.Builder(this).build();
        // Produces DataSource instances through which media data is loaded.
        DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(context,
                Util.getUserAgent(context, user_agent), defaultBandwidthMeter);
        return new HlsMediaSource.Factory(defaultDataSourceFactory)
                .createMediaSource(MediaItem.fromUri(uri));
    }

    /**
     * Picks the media source type from the URI. For example a path ending in .m3u8 infers HLS and
     * one ending in .mpd infers DASH, an rtsp scheme infers RTSP, and anything unrecognized falls
     * to progressive playback.
     */
    private MediaSource buildMediaSource(Uri uri) {
        MediaItem mediaItem = MediaItem.fromUri(Uri.parse(String.valueOf(uri)));
        @Nullable String overrideExtension = null;
        @C.ContentType int type;
        // overrideExtension is always null here, so the type always comes from the URI itself.
        if (TextUtils.isEmpty(overrideExtension)) {
            type = Util.inferContentType(uri);
        } else {
            type = Util.inferContentType("." + overrideExtension);
        }
        // DASH, HLS and progressive sources all load through dataSourceFactory and so send the
        // chosen user agent; HLS also allows chunkless preparation, so it can start from playlist
        // data without first loading media chunks.
        switch (type) {
            case C.CONTENT_TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
            case C.CONTENT_TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).setAllowChunklessPreparation(true).createMediaSource(mediaItem);
            case C.CONTENT_TYPE_RTSP:
                // RTSP uses its own factory without dataSourceFactory, so the user agent chosen in
                // initVideoPlayer is not passed to it.
                return new RtspMediaSource.Factory().createMediaSource(MediaItem.fromUri(uri));
            case C.CONTENT_TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory()).createMediaSource(mediaItem);
            // Any other inferred type, such as SmoothStreaming, throws here and stops player
            // setup.
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    /**
     * Chooses the HTTP user agent, releases any previous player, builds a new ExoPlayer with an
     * adaptive track selector, binds it to the view and starts the url as soon as it is ready.
     * Also attaches the listener that drives the spinner, restarts on end and shows playerDialog
     * on error.
     */
    public void initVideoPlayer(String url) {
        // The literal "default" selects the generated Dalvik-style agent; any other value is sent
        // verbatim as the User-Agent header.
        if (user_agent.equals("default")) {
            DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory()
                    .setAllowCrossProtocolRedirects(true)
                    .setUserAgent(this.getUserAgent());
            // Cross-protocol redirects are allowed, so a stream that redirects between http and
            // https still loads.
            this.dataSourceFactory = new DefaultDataSource.Factory(getApplicationContext(), httpDataSourceFactory);
            Log.d(TAG, "user agent : " + this.getUserAgent());
        } else {
            DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory()
                    .setAllowCrossProtocolRedirects(true)
                    .setUserAgent(this.user_agent);
            this.dataSourceFactory = new DefaultDataSource.Factory(getApplicationContext(), httpDataSourceFactory);
            Log.d(TAG, "user agent : " + this.user_agent);
        }
        // Only one player may hold the view and its decoders, so an earlier instance is released
        // before a new one is built.
        if (player != null) {
            player.release();
        }
        progressBar.setVisibility(View.VISIBLE);
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(this).build();
        DefaultLoadControl loadControl = new DefaultLoadControl();
        AdaptiveTrackSelection.Factory trackSelectorFactory = new AdaptiveTrackSelection.Factory();
        // AdaptiveTrackSelection lets the player switch between stream variants of different
        // bitrates as measured bandwidth changes.
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this, trackSelectorFactory);
        player = new ExoPlayer.Builder(this)
                .setTrackSelector(trackSelector)
                .setLoadControl(loadControl)
                .build();
        exoPlayerView = findViewById(R.id.exoPlayerView);
        exoPlayerView.setPlayer(player);
        exoPlayerView.setUseController(true);
        exoPlayerView.requestFocus();
        MediaSource mediaSource;
        // buildMediaSource reads dataSourceFactory, which the branches above have just set.
        mediaSource = buildMediaSource(Uri.parse(url));
        player.setMediaSource(mediaSource);
        player.prepare();

        // setPlayWhenReady(true) makes playback start by itself once buffering reaches READY,
        // without a tap on play.
        if (player != null) {
            player.setPlayWhenReady(true);
        }
        player.addListener(new Player.Listener() {
            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {

            }

            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // READY is handled both here and in the switch below, so the spinner is hidden and
                // isPlaying set either way.
                if (playbackState == Player.STATE_READY) {
                    progressBar.setVisibility(View.GONE);
                    isPlaying = true;
                }
                switch (playbackState) {
                    case Player.STATE_BUFFERING:
                        progressBar.setVisibility(View.VISIBLE);
                        isPlaying = false;
                        // Buffering keeps the current position, so playback resumes where it
                        // stalled.
                        break;
                    // When a stream ends, the position goes back to the start and the source is
                    // rebuilt and prepared again, so playback restarts instead of stopping.
                    case Player.STATE_ENDED:
                        isPlaying = false;
                        player.seekTo(0);
                        retryLoad();
                        break;
                    case Player.STATE_IDLE:
                        isPlaying = false;
                        break;
                    case Player.STATE_READY:
                        progressBar.setVisibility(View.GONE);
                        isPlaying = true;
                        if (player != null) {
                            player.setPlayWhenReady(true);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            // Every playback error shows playerDialog, whose retry button reloads the same URL.
            @Override
            public void onPlayerError(PlaybackException error) {
                playerDialog();
                Log.d(TAG, "onPlayerError " + error);
            }

            @Override
            public void onPlayerErrorChanged(@Nullable PlaybackException error) {
                Log.d(TAG, "onPlayerErrorChanged " + error);
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {

            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {

            }

            @Override
            public void onCues(List<Cue> cues) {

            }
        });
        // Records the controller's visibility in the visible field each time it appears or hides.
        exoPlayerView.setControllerVisibilityListener(new StyledPlayerControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                ExoPlayerActivityDetails.this.visible = visibility;
            }
        });
    }

    /**
     * Builds a Dalvik-style agent from the VM version, Android release, model and build id, e.g.
     * "Dalvik/<vm version> (Linux; U; Android 12; ModelX Build/XYZ)".
     */
    private String getUserAgent() {
        StringBuilder sb = new StringBuilder(64);
        sb.append("Dalvik/");
        sb.append(System.getProperty("java.vm.version"));
        sb.append(" (Linux; U; Android ");
        String version = Build.VERSION.RELEASE;
        // An empty release string is replaced by "1.0" so the Android token never appears blank.
        sb.append(version.length() > 0 ? version : "1.0");
        // The model is added only on release builds, whose codename is "REL", and only when
        // non-empty; other builds omit the model part.
        if ("REL".equals(Build.VERSION.CODENAME)) {
            String model = Build.MODEL;
            if (model.length() > 0) {
                sb.append("; ");
                sb.append(model);
            }
        }
        // An empty build id drops the " Build/" part entirely, leaving just the closing
        // parenthesis.
        String id = Build.ID;
        if (id.length() > 0) {
            sb.append(" Build/");
            sb.append(id);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * In full screen, Back simulates a tap on the toggle to return to portrait and keeps the
     * screen open. Otherwise it closes the screen, stops the player and shows the interstitial.
     */
    @Override
    public void onBackPressed() {
        if (isFullScreen) {
            imageView.callOnClick();
        } else {
            // super.onBackPressed finishes the activity first, and the player is stopped
            // afterwards; the full release happens later in onDestroy.
            super.onBackPressed();
            if (player != null) {
                player.stop();
            }
            showInterstitialAd();
            isPlayerExit = false;
        }
    }

    /**
     * The ad and player exit paths in onBackPressed have already run by the time this does, and
     * releasePlayer skips its work if the player is already gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is stopped and released here. The shared Constant.is_app_open flag is
        // also cleared for other screens to read.
        releasePlayer();
        Constant.is_app_open = false;
        isPlayerExit = false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The null check lets this run more than once: after the first call player is null and later
     * calls do nothing.
     */
    private void releasePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.stop();
            player.release();
            player = null;
            // Detaching the view stops it from holding the released player.
            exoPlayerView.setPlayer(null);
        }
    }

    /**
     * Rebuilds a fresh source for the same url and prepares it again on the existing player,
     * restarting from the state the listener left; it needs initVideoPlayer to have built the
     * player and dataSourceFactory.
     */
    public void retryLoad() {
        MediaSource mediaSource = buildMediaSource(Uri.parse(url));
        player.setMediaSource(mediaSource);
        player.prepare();
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Shares a line with the channel name, then the app name and its store listing link, to any
     * app that accepts plain text.
     */
    public void onClickShareApp() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT,
                getString(R.string.share_radio_text)
                        + " - "
                        + str_channel_name
                        + "\n"
                        + getString(R.string.app_name)
                        + " - "
                        + "http://play.google.com/store/apps/details?id=com.dalralor.tevedo");
        startActivity(sharingIntent);
    }

    /**
     * Drafts a report email with channel name in the subject and OS, app version and device
     * details in the body, ending with a "Message :" prompt for the user.
     */
    public void onClickReportChannel() {
        try {
            String mVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // ACTION_SENDTO with a bare mailto: URI limits the choice to email apps; the recipient
            // comes from EXTRA_EMAIL.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.report_email)});
            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.menu_report_small) + " "
                    + str_channel_name + " " + getResources().getString(R.string.menu_report_large) + " " + getResources().getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, "Device OS : Android \n Device OS version : " + Build.VERSION.RELEASE
                    + "\n App Version : " + mVersionName + "\n Device Brand : " + Build.BRAND + "\n Device Model : "
                    + Build.MODEL + "\n Device Manufacturer : " + Build.MANUFACTURER + "\nMessage : ");
            // If no activity can handle the chooser, a short toast is shown instead of crashing.
            try {
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.menu_report)));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.menu_report_error_email), Toast.LENGTH_SHORT).show();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of this app's own package info only prints the trace, and no email
            // is drafted.
            e.printStackTrace();
        }
    }

}

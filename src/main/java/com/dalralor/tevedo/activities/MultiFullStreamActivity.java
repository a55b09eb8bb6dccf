/*
 * Plays one stream URL, taken from the launching intent, in a full-screen landscape VideoView with
 * a custom overlay of controls. Around the playback it offers banner and interstitial ads, a
 * favorite toggle, sharing, reporting, a description dialog and a channel grid that hands off to
 * another player. onCreate copies the intent extras into fields, initController binds the overlay
 * and its listeners, and VideoViewOn then binds the VideoView to url. VideoViewOn runs again for
 * reload, play after pause, end of stream and retry. The overlay reappears on each VideoViewOn and
 * hides 10 seconds after prepare or after a tap. Static flags and channel lists in Constant are
 * read here and reset on back and destroy.
 */
package com.dalralor.tevedo.activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dalralor.tevedo.R;
import com.dalralor.tevedo.adapters.AdapterHomeNews;
import com.dalralor.tevedo.database.dao.DatabaseHandlerFavorite;
import com.dalralor.tevedo.database.dao.fav.AppDatabaseChannel;
import com.dalralor.tevedo.database.dao.fav.ChannelEntity;
import com.dalralor.tevedo.database.dao.fav.DAOChannel;
import com.dalralor.tevedo.database.prefs.AdsPref;
import com.dalralor.tevedo.database.prefs.SharedPref;
import com.dalralor.tevedo.database.prefs.SharedPrefUpdate;
import com.dalralor.tevedo.database.prefs.ThemePref;
import com.dalralor.tevedo.models.Channel;
import com.dalralor.tevedo.services.FeedBackDialog;
import com.dalralor.tevedo.utils.AdsManager;
import com.dalralor.tevedo.utils.BatteryView;
import com.dalralor.tevedo.utils.Constant;
import com.dalralor.tevedo.utils.ItemOffsetDecoration;
import com.dalralor.tevedo.utils.LiteWebView;
import com.dalralor.tevedo.utils.Tools;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MultiFullStreamActivity extends BaseActivity {

    private static final String TAG = "MultiFullStreamActivity";
    /**
     * True while a favorite row exists under str_channel_name; computed in initController and
     * recomputed on every favorite tap, so it follows changes made elsewhere.
     */
    boolean flagReadLater;
    /**
     * Channel data read from the intent extras in onCreate; the favorite entry, the share text,
     * the report texts and the description dialog all use these fields.
     */
    String str_channel_id, str_channel_name, str_channel_image, str_category_name, str_channel_description, str_channel_type, str_channel_url,str_video_id,str_channel_promoted, str_channel_country, str_channel_video;
    DatabaseHandlerFavorite databaseHandler;
    /**
     * Room-style DAO from AppDatabaseChannel, used to look up, insert and delete favorites keyed
     * by channel name.
     */
    private DAOChannel dbChannel;
    /**
     * Overlay controls bound in initController; the listeners set there decide what each one does.
     */
    ImageView btn_back, btn_favorite, btn_share, btn_report, btn_open, btn_reload, btn_full_in_out, controller_btn_mute, btn_close, controller_description, btn_list, controller_start, live_zoomScreen, live_fullscreen;
    TextView channel_title;
    private String mUrl;
    /**
     * User agent from the intent; here it is only stored in the favorite entry.
     */
    String user_agent;
    /**
     * Assigned only in VideoViewOn, so onPause, onResume, onBackPressed and togglePlayPause all
     * act on the view that VideoViewOn bound.
     */
    private VideoView video;
    private final boolean isFullScreen = false;
    private final boolean testMode = true;
    ThemePref themePref;
    RelativeLayout parent_view;
    SharedPref sharedPref;
    SharedPrefUpdate sharedPrefUpdate;
    AdsPref adsPref;
    AdsManager adsManager;
    LinearLayout lytBannerView;
    private final boolean isFullscreenIn = true;
    /**
     * Shared by btn_full_in_out and live_zoomScreen, so a tap on either flips the same flag; only
     * the tapped button's icon changes, and no code in this class resizes the video.
     */
    private boolean isScreenSizeBig = false;
    private final boolean isControlsIn = true;
    private final int MEDIA_CORE = 2;
    /**
     * Delay in milliseconds before animationHideControls hides the overlay: 10000 ms is 10
     * seconds.
     */
    private final int TIMER_HIDE_CONTROLS = 10000;
    ItemOffsetDecoration itemDecoration;
    /**
     * Rebuilt each time dialogList opens, because every call inflates a new dialog layout.
     */
    RecyclerView recyclerView;
    AdapterHomeNews mAdapter;
    /**
     * Stream address from the "url" extra; VideoViewOn parses it again on every call.
     */
    String url;
    Uri uri;
    /**
     * The overlay (layout_player) that taps toggle and the hide timer removes.
     */
    private LinearLayout controlsLayout;
    private ProgressBar progressBar;
    private boolean isPlaying;
    /**
     * Mirrors whether controlsLayout is visible; the tap handler in VideoViewOn reads it to choose
     * between showing and hiding.
     */
    boolean controls_visible = false;

    /**
     * Window flags and orientation are set before super.onCreate and setContentView. Prefs and the
     * ad manager are then created, the extras read, the overlay wired, and playback started unless
     * the type is "webplayer".
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // The player is locked to landscape, whatever the device's rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // requestWindowFeature only works before content is added, so it must stay ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_streaming);

        // All four prefs and the ad manager exist before LoadAds and initController read from
        // them; initializeAd runs before any banner or interstitial is requested.
        sharedPref = new SharedPref(this);
        adsPref = new AdsPref(this);
        adsManager = new AdsManager(this);
        themePref = new ThemePref(this);
        sharedPrefUpdate = new SharedPrefUpdate(this);
        adsManager.initializeAd();

        databaseHandler = new DatabaseHandlerFavorite(getApplicationContext());
        // get() on the database holder yields the DAO that the favorite lookups use.
        dbChannel = AppDatabaseChannel.getDb(this).get();

        // Placeholder name; the "str_channel_name" extra read a few lines down overwrites it.
        str_channel_name = getString(R.string.app_name);

        // get intent data
        Intent i = getIntent();

        // Receiving Url
        url = Tools.requireNonNullStringError(i.getStringExtra("url"));
        // Each extra passes through Tools.requireNonNullStringError before it is stored, and the
        // rest of the class reads only these fields, not the intent.
        user_agent = Tools.requireNonNullStringError(i.getStringExtra("user_agent"));
        str_channel_id = Tools.requireNonNullStringError(getIntent().getStringExtra("str_channel_id"));
        str_channel_name = Tools.requireNonNullStringError(getIntent().getStringExtra("str_channel_name"));
        str_channel_image = Tools.requireNonNullStringError(getIntent().getStringExtra("str_channel_image"));
        str_category_name = Tools.requireNonNullStringError(getIntent().getStringExtra("str_category_name"));
        str_channel_description = Tools.requireNonNullStringError(getIntent().getStringExtra("str_channel_description"));
        str_channel_type = Tools.requireNonNullStringError(getIntent().getStringExtra("str_channel_type"));

        str_channel_url = Tools.requireNonNullStringError(getIntent().getStringExtra("str_channel_url"));
        str_video_id = Tools.requireNonNullStringError(getIntent().getStringExtra("str_video_id"));
        str_channel_promoted = Tools.requireNonNullStringError(getIntent().getStringExtra("str_channel_promoted"));
        str_channel_country = Tools.requireNonNullStringError(getIntent().getStringExtra("str_channel_country"));
        str_channel_video = Tools.requireNonNullStringError(getIntent().getStringExtra("str_channel_video"));

        if (adsPref.getAdStatus().equals("1")) {
            if (adsPref.getAdType().equals("applovin")) {
            }
        }
        // Must run before VideoViewOn, which uses controlsLayout, progressBar and
        // controller_start, all of them bound in initController.
        initController();

        // Only types other than "webplayer" start the VideoView; with a null type the first test
        // short-circuits, so equals is never called on null.
        if (str_channel_type == null || !str_channel_type.equals("webplayer")) {
            VideoViewOn();
        }

        // Ads are requested after the overlay exists, because loadBannerBottom toggles views from
        // the inflated layout.
        LoadAds();
    }
    /**
     * Makes the same banner request as the network branch of loadBannerBottom, without switching
     * container visibility.
     */
    private void loadBannerBottom2() {
        adsManager.loadBannerAdPlayer(1);
    }

    /**
     * Runs from onBackPressed and after dialogList launches another channel (every branch but
     * "web"), so the ad shows as this player is left.
     */
    public void showInterstitialAd() {
        adsManager.showInterstitialAdPlayer();
    }

    /**
     * Interstitial loading needs ad status "1" and an init mode of "onplayer" or "ontwo"; both
     * branches make the same call. The banner needs only status "1": with status "1" and mode
     * "onhome" a banner loads but no interstitial does.
     */
    private void LoadAds() {
        if (adsPref.getAdStatus().equals("1") && adsPref.getInterstitialInitActive().equals("onplayer")) {
            adsManager.loadInterstitialAdPlayer(1, 1);
        } else if (adsPref.getAdStatus().equals("1") && adsPref.getInterstitialInitActive().equals("ontwo")) {
            adsManager.loadInterstitialAdPlayer(1, 1);
        }
        if (adsPref.getAdStatus().equals("1")) {
            loadBannerBottom();
        }
    }

    /**
     * Exactly one of the two banner containers ends up visible: the custom one when the player's
     * custom-banner pref is "on", otherwise the ad network's.
     */
    private void loadBannerBottom() {
        LinearLayout bannerAds = findViewById(R.id.bannerAds);
        LinearLayout bannerAdsCustom = findViewById(R.id.bannerAdsCustom);
        if (sharedPrefUpdate.getCustomBannerHomePlayer().equals("on")) {
            showCustomBannerAds();
            bannerAds.setVisibility(View.GONE);
            bannerAdsCustom.setVisibility(View.VISIBLE);
        } else {
            adsManager.loadBannerAdPlayer(1);
            bannerAdsCustom.setVisibility(View.GONE);
            bannerAds.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the custom banner from SharedPrefUpdate values. The image and the WebView are both
     * loaded from getCustomBannerHomeImage; the type only picks which container is shown.
     */
    public void showCustomBannerAds() {
        RelativeLayout customBanner = findViewById(R.id.custom_banner);
        LinearLayout layout_custom_banner_webview = findViewById(R.id.layout_webview_custom_banner);
        ImageView info_custom_banner = findViewById(R.id.info_custom_banner);
        ImageView img_custom_banner = findViewById(R.id.img_custom_banner);
        LiteWebView webview_custom_banner = findViewById(R.id.webview_custom_banner);

        Tools tools = new Tools(this);
        // The info icon opens the privacy notice inside the main_content view, not a new screen.
        info_custom_banner.setOnClickListener(v -> tools.policyWebNotifierShow(this, findViewById(R.id.main_content), getString(R.string.privacy) , getString(R.string.title_setting_privacy)));

        // Type "html" shows the WebView container and hides the info icon; any other type shows
        // the info icon and hides the WebView container.
        if (sharedPrefUpdate.getCustomBannerHomeImageType().equals("html")) {
            info_custom_banner.setVisibility(View.GONE);
            layout_custom_banner_webview.setVisibility(View.VISIBLE);
        } else {
            layout_custom_banner_webview.setVisibility(View.GONE);
            info_custom_banner.setVisibility(View.VISIBLE);
        }

        // With memory and disk caching both off, a new banner image at the same URL is fetched
        // fresh each time instead of an old copy being shown.
        Glide.with(this)
                .load(sharedPrefUpdate.getCustomBannerHomeImage())
                .placeholder(R.drawable.banner_ads)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(img_custom_banner);

        // The open type picks the action: "info" shows a notice, "web" an external viewer,
        // "webview" the in-app WebView, "player" ActivityPlayerExo. Any other value makes the tap
        // do nothing.
        img_custom_banner.setOnClickListener(v -> {
            if (sharedPrefUpdate.getCustomBannerHomeOpenType().equals("info")){
                tools.policyWebNotifierShow(this, findViewById(R.id.main_content), sharedPrefUpdate.getCustomBannerHomeUrl() , sharedPrefUpdate.getCustomBannerHomeTitle());
            } else if (sharedPrefUpdate.getCustomBannerHomeOpenType().equals("web")){
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sharedPrefUpdate.getCustomBannerHomeUrl())));
            } else if (sharedPrefUpdate.getCustomBannerHomeOpenType().equals("webview")){
                Intent intent = new Intent(this, ActivityWebView.class);
                intent.putExtra("url", sharedPrefUpdate.getCustomBannerHomeUrl());
                intent.putExtra("title", sharedPrefUpdate.getCustomBannerHomeTitle());
                startActivity(intent);
            } else if (sharedPrefUpdate.getCustomBannerHomeOpenType().equals("player")){
                // In the "player" case the banner URL fills url, str_channel_url and str_video_id,
                // and the type extra carries the literal "player".
                Intent intent = new Intent(this, ActivityPlayerExo.class);
                intent.putExtra("url", sharedPrefUpdate.getCustomBannerHomeUrl());
                intent.putExtra("str_channel_name", sharedPrefUpdate.getCustomBannerHomeTitle());
                intent.putExtra("str_category_name", "");
                intent.putExtra("str_channel_image", sharedPrefUpdate.getCustomBannerHomeImage());
                intent.putExtra("str_channel_url", sharedPrefUpdate.getCustomBannerHomeUrl());
                intent.putExtra("str_channel_description", "");
                intent.putExtra("str_channel_type", sharedPrefUpdate.getCustomBannerHomeOpenType());
                intent.putExtra("str_video_id", sharedPrefUpdate.getCustomBannerHomeUrl());
                startActivity(intent);
            }
        });

        // JavaScript is on for HTML banners; LOAD_NO_CACHE refetches the banner each time, as the
        // Glide image above does.
        webview_custom_banner.getSettings().setJavaScriptEnabled(true);
        webview_custom_banner.getSettings().setBuiltInZoomControls(false);
        webview_custom_banner.getSettings().setSupportZoom(true);
        webview_custom_banner.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview_custom_banner.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        webview_custom_banner.loadUrl(sharedPrefUpdate.getCustomBannerHomeImage());

    }
    /**
     * Anchored to parent_view, so it only works once initController has bound that view.
     */
    public void showSnackBar(String message) {
        Snackbar.make(parent_view, message, Snackbar.LENGTH_SHORT).show();
    }
    /**
     * Sends plain text with the channel name and the app's store link; no chooser wraps the
     * intent, so the system decides how to pick a target.
     */
    public void onClickShareApp() {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareMessage = getString(R.string.share_channel_text) + " - " + str_channel_name + "\n" + getString(R.string.app_name) + " - http://play.google.com/store/apps/details?id=com.dalralor.tevedo";
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        startActivity(sharingIntent);
    }

    /**
     * Reads versionName from PackageManager and builds an email report with device details. A
     * missing email app shows a toast; a NameNotFoundException only prints its stack trace and no
     * email is sent.
     */
    public void onClickReportChannel() {
        PackageInfo pinfo = null;
        try {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = pinfo.versionName;

            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            // ACTION_SENDTO with a bare "mailto:" URI limits the targets to email apps; the
            // recipient goes in EXTRA_EMAIL.
            emailIntent.setData(Uri.parse("mailto:"));
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.report_email)});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.menu_report_small) + " " + str_channel_name + " " + getResources().getString(R.string.menu_report_large) + " " + getResources().getString(R.string.app_name));
            emailIntent.putExtra(Intent.EXTRA_TEXT,
                    "Device OS : Android " +
                            "\n Device OS version : " +
                            android.os.Build.VERSION.RELEASE +
                            "\n App Version : " +
                            versionName +
                            "\n Device Brand : " +
                            android.os.Build.BRAND +
                            "\n Device Model : " +
                            android.os.Build.MODEL +
                            "\n Device Manufacturer : " +
                            android.os.Build.MANUFACTURER +
                            "\nMessage : ");
            // The inner try catches only a failed launch, so the toast stays apart from the outer
            // package lookup.
            try {
                startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.menu_report)));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.menu_report_error_email), Toast.LENGTH_SHORT).show();
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows the description as HTML in a WebView dialog, with colors chosen from the theme. The
     * close button and cancel-on-outside-touch both dismiss it.
     */
    public void dialogDescription() {
        LayoutInflater li = LayoutInflater.from(this);
        View view = li.inflate(R.layout.custom_dialog_description, null);

        ImageButton btn_dialog_cancel = view.findViewById(R.id.btn_close);
        TextView promoted_title = view.findViewById(R.id.promoted_title);
        promoted_title.setText(str_channel_name);

        WebView channel_description = view.findViewById(R.id.channel_description);
        channel_description.setBackgroundColor(Color.TRANSPARENT);
        channel_description.getSettings().setJavaScriptEnabled(true);
        channel_description.setFocusableInTouchMode(false);
        channel_description.setFocusable(false);
        channel_description.getSettings().setDefaultTextEncodingName("UTF-8");
        channel_description.getSettings().setDefaultFontSize(getResources().getInteger(R.integer.font_size));

        // The placeholder is written into the field itself, so a favorite saved after the dialog
        // has opened stores the placeholder text, not an empty description.
        if (str_channel_description.isEmpty()) {
            str_channel_description = getString(R.string.empty_description);
        }
        String mimeType = "text/html; charset=UTF-8";
        String encoding = "utf-8";
        String text;
        // Text color by theme: theme 0 gives black (#000000); theme 1 and any other value give
        // light grey (#eeeeee). For example, theme 2 falls to the inner else and is styled like
        // theme 1.
        if (themePref.getCurrentTheme() != 1) {
            if (themePref.getCurrentTheme() == 0) {
                // The shared style caps images, figures and iframes at the dialog's width so wide
                // embedded media does not force horizontal scrolling.
                text = "<html><head>"
                        + "<style>img{max-width:100%;height:auto;} figure{max-width:100%;height:auto;} iframe{width:100%;}</style> "
                        + "<style type=\"text/css\">body{color: #000000;}"
                        + "</style></head>"
                        + "<body>"
                        + str_channel_description
                        + "</body></html>";
            } else {
                text = "<html><head>"
                        + "<style>img{max-width:100%;height:auto;} figure{max-width:100%;height:auto;} iframe{width:100%;}</style> "
                        + "<style type=\"text/css\">body{color: #eeeeee;}"
                        + "</style></head>"
                        + "<body>"
                        + str_channel_description
                        + "</body></html>";
            }
        } else {
            text = "<html><head>"
                    + "<style>img{max-width:100%;height:auto;} figure{max-width:100%;height:auto;} iframe{width:100%;}</style> "
                    + "<style type=\"text/css\">body{color: #eeeeee;}"
                    + "</style></head>"
                    + "<body>"
                    + str_channel_description
                    + "</body></html>";
                    }
                    // A null base URL loads the markup from the string, so relative links inside
                    // the description have no base to resolve against.
                    channel_description.loadDataWithBaseURL(null, text, mimeType, encoding, null);

        // The background follows a simpler rule than the text color: only theme 1 gets color_dark,
        // every other value gets color_dark_light.
        if (themePref.getCurrentTheme() == 1) {
            view.setBackgroundResource(R.drawable.color_dark);
        } else {
            view.setBackgroundResource(R.drawable.color_dark_light);
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(view);
        AlertDialog alertDialog = alert.create();
        // Cancelable, so back or a tap outside closes it as well as btn_close.
        alertDialog.setCancelable(true);
        btn_dialog_cancel.setOnClickListener(view1 -> alertDialog.dismiss());
        alertDialog.show();
    }

    /**
     * Clears the static m3u flag, pauses playback and shows the interstitial before super finishes
     * the activity.
     */
    @Override
    public void onBackPressed() {
        Constant.is_iptv_m3u = false;
        video.pause();
        // Must come before super.onBackPressed, while this activity is still in front.
        showInterstitialAd();
        super.onBackPressed();
    }

    /**
     * Resets both static flags so that a later screen does not see values left by this player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constant.is_app_open = false;
        Constant.is_iptv_m3u = false;
    }

    /**
     * Resumes the VideoView bound by VideoViewOn; pairs with the pause in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        video.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        video.pause();
    }

    /**
     * Binds every overlay view and wires its listener. It also reads the favorite state from the
     * database and hides the catalog-only controls in m3u mode.
     */
    private void initController() {
        btn_back = findViewById(R.id.btn_back);
        btn_favorite = findViewById(R.id.btn_favorite);
        btn_full_in_out = findViewById(R.id.btn_full_in_out);
        btn_reload = findViewById(R.id.btn_reload);
        btn_open = findViewById(R.id.btn_open);
        btn_share = findViewById(R.id.btn_share);
        btn_report = findViewById(R.id.btn_report);
        btn_close = findViewById(R.id.btn_close);
        controller_start = findViewById(R.id.controller_start);
        controller_description = findViewById(R.id.controller_description);
        controller_btn_mute = findViewById(R.id.controller_btn_mute);
        btn_list = findViewById(R.id.btn_list);
        live_zoomScreen = findViewById(R.id.live_zoomScreen);
        live_fullscreen = findViewById(R.id.live_fullscreen);
        channel_title = findViewById(R.id.channel_title);
        parent_view = findViewById(R.id.parent_view);
        controlsLayout = findViewById(R.id.layout_player);
        progressBar = findViewById(R.id.progressBar);
        lytBannerView = findViewById(R.id.lytBannerView);
        // The banner host is forced visible here; loadBannerBottom then chooses which inner
        // container is shown.
        lytBannerView.setVisibility(View.VISIBLE);

        // Opens the player developer website stored in the ad prefs in an external viewer.
        btn_open.setOnClickListener(view -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adsPref.getPlayerDevWebsite()))));

        // Only swaps the icon and flips isScreenSizeBig; see the field for what is shared with
        // live_zoomScreen.
        btn_full_in_out.setOnClickListener(v -> {
            if(!isScreenSizeBig){
                btn_full_in_out.setImageResource(R.drawable.fullscreen_out_opacity);
                isScreenSizeBig = true;
            } else {
                btn_full_in_out.setImageResource(R.drawable.fullscreen_in_opacity);
                isScreenSizeBig = false;
            }
        });
        // favorite
        flagReadLater = (dbChannel.getChannel(str_channel_name) != null);
        // The favorite lookup is keyed by channel name, so two channels with the same name share
        // one favorite state.
        if (flagReadLater) {
            btn_favorite.setImageResource(R.drawable.ic_favorite_white_full);
        } else {
            btn_favorite.setImageResource(R.drawable.ic_favorite_outline_white_full);
        }
        // Toggles the favorite: with a row present it deletes it, otherwise it inserts one built
        // from the intent fields, and the icon and snackbar follow.
        btn_favorite.setOnClickListener(view -> {
            // With no network the tap does nothing and shows no message.
            if (Tools.isNetworkAvailable(this)) {
                // The state is read again here instead of trusting flagReadLater from startup, so
                // a change made on another screen is respected.
                flagReadLater = (dbChannel.getChannel(str_channel_name) != null);
                if (flagReadLater) {
                    dbChannel.deleteChannel(str_channel_name);
                    btn_favorite.setImageResource(R.drawable.ic_favorite_outline_white_full);
                    Snackbar.make(parent_view, R.string.favorite_removed, Snackbar.LENGTH_SHORT).show();
                } else {
                    // The Channel constructor takes the name first and the id second, the reverse
                    // of the field order.
                    dbChannel.insertChannel(ChannelEntity.entity(new Channel(str_channel_name,str_channel_id, str_channel_image, str_channel_url, str_category_name, str_channel_description, str_channel_type, str_video_id, str_channel_promoted, str_channel_country, str_channel_video, user_agent)));
                    btn_favorite.setImageResource(R.drawable.ic_favorite_white_full);
                    Snackbar.make(parent_view, R.string.favorite_added, Snackbar.LENGTH_SHORT).show();
                }
            }
        });

        // reload video
        btn_reload.setOnClickListener(v -> VideoViewOn());

        // close video
        btn_back.setOnClickListener(v -> onBackPressed());

        // Shows the name from the intent, or app_name if the extra came back as that placeholder.
        channel_title.setText(str_channel_name);

        // A new BatteryView is added to the battery slot on each initController call, which
        // happens once per onCreate.
        FrameLayout controllerBattery = findViewById(R.id.controller_battery);
        // battery manager
        controllerBattery.setVisibility(View.VISIBLE);
        BatteryView bV = new BatteryView(this);
        controllerBattery.addView(bV);

        // The close and back buttons share onBackPressed, so both pause the video and show the
        // interstitial.
        btn_close.setOnClickListener(v -> onBackPressed());

        btn_share.setOnClickListener(v -> onClickShareApp());

        // Builds a report from the channel name and device details and sends it through
        // FeedBackDialog, not through the email intent of onClickReportChannel.
        btn_report.setOnClickListener(v -> {
            String title = "⚠ " + getResources().getString(R.string.menu_report_small) + " " + str_channel_name + " • " + getResources().getString(R.string.menu_report_large) + " " + getResources().getString(R.string.app_name);
            String message = " | \n • App Version : " + Tools.requireNonNullStringError("1.17") +
                    "\n • Device OS : Android \n • Device OS version : " +
                    android.os.Build.VERSION.RELEASE +
                    "\n • Device Brand : " +
                    android.os.Build.BRAND +
                    "\n • Device Model : " +
                    android.os.Build.MODEL +
                    "\n • Device Manufacturer : " +
                    android.os.Build.MANUFACTURER + "\n";

            FeedBackDialog fd = new FeedBackDialog(this);
            fd.sendDirectChannelReport(this, title + message, "Channel Report - " + getString(R.string.feedback_report_dialog_from) + ": " + getString(R.string.app_name));
        });

        // In m3u mode report, favorite, description and list are hidden, so only playback, share,
        // reload and the screen toggles remain.
        if (Constant.is_iptv_m3u) {
            btn_report.setVisibility(View.GONE);
            btn_favorite.setVisibility(View.GONE);
            controller_description.setVisibility(View.GONE);
            btn_list.setVisibility(View.GONE);
        }

        controller_description.setOnClickListener(v -> dialogDescription());

        btn_list.setOnClickListener(v -> dialogList());

        // Same flip as btn_full_in_out, on the same flag but with its own icon.
        live_zoomScreen.setOnClickListener(v -> {
            if(!isScreenSizeBig){
                live_zoomScreen.setImageResource(R.drawable.fullscreen_out_opacity);
                isScreenSizeBig = true;
            } else {
                live_zoomScreen.setImageResource(R.drawable.fullscreen_in_opacity);
                isScreenSizeBig = false;
            }
        });
    }

    /**
     * Called at the end of every VideoViewOn, so the play button's listener is set again after
     * each rebind.
     */
    private void CustomController() {
        controller_start.setOnClickListener(view -> {
            togglePlayPause();
        });
    }

    /**
     * Not playing means a full VideoViewOn, which reloads the URL rather than resuming; the pause
     * icon is set at once, before the stream is prepared. Playing means a plain pause.
     */
    private void togglePlayPause() {
        if (!video.isPlaying()) {
            VideoViewOn();
            controller_start.setImageResource(R.drawable.ic_live_pause);
        } else {
            controller_start.setImageResource(R.drawable.ic_live_play);
            video.pause();
        }
    }

    /**
     * Each call posts its own hide, and earlier posts are not cancelled. A show at 0 s, a hide at
     * 3 s and a show at 5 s still lose the overlay at 10 s, when the first post fires.
     */
    public void animationHideControls() {
        // A no-argument Handler binds to the calling thread's looper; every caller here runs on
        // the main thread, so the hide runs there.
        new Handler().postDelayed(() -> {
            controlsLayout.setVisibility(View.GONE);
            controls_visible = false;
        }, TIMER_HIDE_CONTROLS);
    }

    /**
     * Formats the current time as 24-hour hours and minutes, for example 21:05, with the device's
     * default locale.
     */
    public String getCurrentTimeStr() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return dateFormat.format(new Date());
    }

    /**
     * Binds the VideoView to url and replaces its tap, prepared, completion and error listeners on
     * every call. The overlay and progress bar show until the stream is prepared.
     */
    private void VideoViewOn() {

        // Looked up again on every call; the lookup returns the same view each time, and only its
        // listeners and URI change.
        video = findViewById(R.id.video_view);

        controlsLayout.setVisibility(View.VISIBLE);
        controls_visible = true;

        // A tap flips the overlay; only the showing branch schedules the automatic hide.
        video.setOnClickListener(view -> {

            if (controls_visible) {
                controlsLayout.setVisibility(View.GONE);
                controls_visible = false;
            } else {
                controlsLayout.setVisibility(View.VISIBLE);
                controls_visible = true;
                animationHideControls();
            }

        });

        // Stays visible until onPrepared; if the stream fails, the error listener leaves it as it
        // is.
        progressBar.setVisibility(View.VISIBLE);

        // setVideoURI starts loading from the beginning of the stream, so reload, retry and play
        // after pause all reconnect to url.
        Uri video_url = Uri.parse(url);
        video.setVideoURI(video_url);
        video.requestFocus();
        // Playback starts only after preparation finishes; the hide timer starts then too, not
        // when the overlay first appeared.
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                progressBar.setVisibility(View.GONE);
                controller_start.setImageResource(R.drawable.ic_live_pause);

                video.start();
                animationHideControls();
            }
        });

        // When a stream ends, the icon is reset, the tap handler is fired as if by a user, and
        // VideoViewOn reconnects, so a live stream that ends restarts by itself.
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                controller_start.setImageResource(R.drawable.ic_live_play);
                // callOnClick runs the tap listener, flipping the overlay; VideoViewOn on the next
                // line shows it again anyway.
                video.callOnClick();
                VideoViewOn();
            }
        });

        // Shows playerDialogError with the play icon set; the tap handler is fired as in the
        // completion case.
        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                controller_start.setImageResource(R.drawable.ic_live_play);
                video.callOnClick();
                playerDialogError();
                // Returning true marks the error as handled, so the MediaPlayer does not go on to
                // call the completion listener and restart the stream.
                return true;
            }
        });


        // Both the window flag and the view flag keep the screen on during playback; nothing in
        // this class clears them.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        video.setKeepScreenOn(true);

        CustomController();
    }

    /**
     * Attaches a stock MediaController anchored to the video and hides it at once, so it stays out
     * of view until the VideoView decides to show it.
     */
    public void VideoControls() {

        MediaController controllerIn = new MediaController(this);
        video.setMediaController(controllerIn);
        controllerIn.setAnchorView(video);
        controllerIn.hide();
    }
    /**
     * Error dialog with three actions: exit dismisses and leaves the player, report sends through
     * FeedBackDialog and leaves the dialog open, retry dismisses and reconnects with VideoViewOn.
     */
    public void playerDialogError() {
        LayoutInflater li = LayoutInflater.from(this);
        View view = li.inflate(R.layout.custom_player_dialog, null);

        LinearLayout view_exit_dialog = view.findViewById(R.id.view_exit_dialog);

        TextView txt_report_title = view.findViewById(R.id.txt_report_title);
        TextView txt_report_description = view.findViewById(R.id.txt_report_description);

        Button btn_exit = view.findViewById(R.id.btn_exit);
        Button btn_report = view.findViewById(R.id.btn_report);
        Button btn_retry = view.findViewById(R.id.btn_retry);

        // Only theme 1 gets the dark background and white text; the button colors are set for
        // every theme.
        if (themePref.getCurrentTheme() == 1) {
            view_exit_dialog.setBackgroundResource(R.drawable.color_dark_light);
            txt_report_description.setTextColor(getResources().getColor(R.color.white));
            txt_report_title.setTextColor(getResources().getColor(R.color.white));
        }
        btn_exit.setTextColor(getResources().getColor(R.color.gnt_red));
        btn_report.setTextColor(getResources().getColor(R.color.gnt_ad_yellow));
        btn_retry.setTextColor(getResources().getColor(R.color.gnt_green));

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(view);
        AlertDialog alertDialog = alert.create();
        // Closing it by back or an outside tap leaves the player stopped with the play icon, and
        // the play button then reconnects.
        alertDialog.setCancelable(true);

        // dismiss comes first so that the dialog is closed before onBackPressed finishes the
        // activity.
        btn_exit.setOnClickListener(view12 -> {
            alertDialog.dismiss();
            onBackPressed();
        });

        // Builds the same title and device details as btn_report in initController, with the app
        // version written inline.
        btn_report.setOnClickListener(view1 -> {
            String title = "⚠ " + getResources().getString(R.string.menu_report_small) + " " + str_channel_name + " • " + getResources().getString(R.string.menu_report_large) + " " + getResources().getString(R.string.app_name);
            String message = " | \n • App Version : " + "1.17" + "\n • Device OS : Android \n • Device OS version : " +
                    android.os.Build.VERSION.RELEASE +
                    "\n • Device Brand : " +
                    android.os.Build.BRAND +
                    "\n • Device Model : " +
                    android.os.Build.MODEL +
                    "\n • Device Manufacturer : " +
                    android.os.Build.MANUFACTURER + "\n";

            FeedBackDialog fd = new FeedBackDialog(this);
            fd.sendDirectChannelReport(this, title + message, "Channel Report - " + getString(R.string.feedback_report_dialog_from) + ": " + getString(R.string.app_name));
        });

        // Retry rebinds the whole VideoView rather than resuming the failed MediaPlayer.
        btn_retry.setOnClickListener(view13 -> {
            alertDialog.dismiss();
            VideoViewOn();
        });

        alertDialog.show();
    }

    /**
     * Shows a two-column channel grid from Constant.item_list or Constant.items. A tap dismisses
     * the dialog, starts the matching activity by channel_type and finishes this player.
     */
    public void dialogList() {
        LayoutInflater li = LayoutInflater.from(this);
        @SuppressLint("InflateParams") View view = li.inflate(R.layout.custom_dialog_channels, null);

        ImageButton btn_dialog_cancel = view.findViewById(R.id.btn_close);

        TextView home_dialog_title = view.findViewById(R.id.home_dialog_title);
        LinearLayout lyt_news = view.findViewById(R.id.lyt_news);

        home_dialog_title.setText(getString(R.string.app_name));

        // The same list is given twice, to the constructor and to setItems below; the
        // is_custom_list flag picks it both times.
        if (Constant.is_custom_list) {
            mAdapter = new AdapterHomeNews(MultiFullStreamActivity.this, Constant.item_list);
        } else {
            mAdapter = new AdapterHomeNews(MultiFullStreamActivity.this, Constant.items);
        }

        recyclerView = view.findViewById(R.id.recyclerView);
        // Turning off nested scrolling lets the grid scroll inside the dialog without passing
        // scrolls to a parent.
        recyclerView.setNestedScrollingEnabled(false);
        itemDecoration = new ItemOffsetDecoration(MultiFullStreamActivity.this, R.dimen.item_no_space);
        // The guard keeps offsets from stacking if the same RecyclerView gets a decoration again;
        // a freshly inflated one has none, so it is added.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(itemDecoration);
        }

        // Two vertical columns in a staggered grid, so items of different heights pack without
        // gaps.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setVisibility(View.VISIBLE);

        if (Constant.is_custom_list) {
            mAdapter.setItems(Constant.item_list);
        } else {
            mAdapter.setItems(Constant.items);
        }

        // Overflow taps are accepted and ignored.
        mAdapter.setOnItemOverflowClickListener((v, obj, position) -> {

        });

        if (themePref.getCurrentTheme() == 1) {
            view.setBackgroundResource(R.drawable.color_dark);
        } else {
            view.setBackgroundResource(R.drawable.color_dark_light);
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(MultiFullStreamActivity.this);
        alert.setView(view);
        AlertDialog alertDialog = alert.create();
        alertDialog.setCancelable(true);
        btn_dialog_cancel.setOnClickListener(view1 -> alertDialog.dismiss());

        // The branches compare channel_type exactly: "web", "webview", "webplayer",
        // "webplayerfull", "url", "multi-stream-full", "youtube" or "YOUTUBE", and "exo-detail".
        // Anything else, including null, falls to ActivityPlayerExo.
        mAdapter.setOnItemClickListener((view1, obj, position) -> {

            alertDialog.dismiss();

            // Each branch checks for null before equals, so a null type reaches the final else
            // without throwing.
            if (obj.channel_type != null && obj.channel_type.equals("web")) {
                // The "web" branch opens an external viewer and skips the interstitial that every
                // other branch shows.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(obj.channel_url)));
            } else if (obj.channel_type != null && obj.channel_type.equals("webview")) {
                // The web player branches pass the same extras plus a "title"; the stream branches
                // below pass no title.
                Intent intent = new Intent(MultiFullStreamActivity.this, ActivityWebView.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("title", obj.channel_name);
                intent.putExtra("user_agent", obj.user_agent);

                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.video_id);
                intent.putExtra("str_channel_promoted", obj.channel_promoted);
                intent.putExtra("str_channel_video", obj.channel_video);

                startActivity(intent);
                showInterstitialAd();
            }
            else if (obj.channel_type != null && obj.channel_type.equals("webplayer")) {
                Intent intent = new Intent(MultiFullStreamActivity.this, ActivityWebPlayer.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("title", obj.channel_name);
                intent.putExtra("user_agent", obj.user_agent);

                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.video_id);
                intent.putExtra("str_channel_promoted", obj.channel_promoted);
                intent.putExtra("str_channel_video", obj.channel_video);

                startActivity(intent);
                showInterstitialAd();
            }
            else if (obj.channel_type != null && obj.channel_type.equals("webplayerfull")) {
                Intent intent = new Intent(MultiFullStreamActivity.this, ActivityWebPlayerFull.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("title", obj.channel_name);
                intent.putExtra("user_agent", obj.user_agent);

                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.video_id);
                intent.putExtra("str_channel_promoted", obj.channel_promoted);
                intent.putExtra("str_channel_video", obj.channel_video);

                startActivity(intent);
                showInterstitialAd();
            }
            else if (obj.channel_type != null && obj.channel_type.equals("url")) {
                Intent intent = new Intent(MultiFullStreamActivity.this, ActivityStreamPlayer.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("title", obj.channel_name);
                intent.putExtra("user_agent", obj.user_agent);

                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.video_id);
                intent.putExtra("str_channel_promoted", obj.channel_promoted);
                intent.putExtra("str_channel_video", obj.channel_video);

                startActivity(intent);
                showInterstitialAd();
            }
            else if (obj.channel_type != null && obj.channel_type.equals("multi-stream-full")) {
                // "multi-stream-full" opens a new instance of this same activity; the finish below
                // removes the current one, so instances do not pile up.
                Intent intent = new Intent(MultiFullStreamActivity.this, MultiFullStreamActivity.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.user_agent);

                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.video_id);
                intent.putExtra("str_channel_promoted", obj.channel_promoted);
                intent.putExtra("str_channel_video", obj.channel_video);

                startActivity(intent);
                showInterstitialAd();
            }
            else if ((obj.channel_type != null && obj.channel_type.equals("youtube")) || (obj.channel_type != null && obj.channel_type.equals("YOUTUBE"))) {
                // The YouTube branch passes only the video id, with no URL or channel details.
                Intent intent = new Intent(MultiFullStreamActivity.this, ActivityYoutubePlayer.class);
                intent.putExtra("str_video_id", obj.video_id);
                startActivity(intent);
                showInterstitialAd();
            }
            else if (obj.channel_type != null && obj.channel_type.equals("exo-detail")) {
                Intent intent = new Intent(MultiFullStreamActivity.this, ExoPlayerActivityDetails.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.user_agent);

                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.video_id);
                intent.putExtra("str_channel_promoted", obj.channel_promoted);
                intent.putExtra("str_channel_video", obj.channel_video);

                startActivity(intent);
                showInterstitialAd();
            }
            else {
                // The fallback also covers types spelled differently from the cases above, such as
                // "Web" or "URL".
                Intent intent = new Intent(MultiFullStreamActivity.this, ActivityPlayerExo.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.user_agent);

                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.video_id);
                intent.putExtra("str_channel_promoted", obj.channel_promoted);
                intent.putExtra("str_channel_video", obj.channel_video);

                startActivity(intent);
                showInterstitialAd();
            }
            // Runs after every branch, so the player is always replaced, never stacked; its
            // onDestroy then resets the static flags.
            finish();
        });
        // Shown only after the item listener is set, so a tap can never arrive before routing is
        // wired.
        alertDialog.show();
    }

}

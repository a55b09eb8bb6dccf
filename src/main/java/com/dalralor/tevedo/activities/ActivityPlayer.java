/*
 * Plays one video stream, taken from the launching intent's data URI, in a full-screen ExoPlayer
 * view with a custom controller overlay, ads and a channel list that hands off to other player
 * screens. onCreate strips a known deep-link prefix to get the stream address. initializeExoPlayer
 * then builds the player with an HTTP data source, wires the controller through playerViews,
 * playerOrientation and playerSize, and starts playback through buildMediaSource. A player
 * listener drives the progress bar and the isPlaying flag, restarts the same address when the
 * stream ends, and switches to a fallback video after an error. The url field is shared by reload,
 * share, report, description and the URL test; the player is paused and resumed with the activity
 * and released in onDestroy.
 */
package com.dalralor.tevedo.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dalralor.tevedo.R;
import com.dalralor.tevedo.adapters.AdapterHomeNews;
import com.dalralor.tevedo.database.prefs.AdsPref;
import com.dalralor.tevedo.database.prefs.SharedPref;
import com.dalralor.tevedo.database.prefs.SharedPrefUpdate;
import com.dalralor.tevedo.database.prefs.ThemePref;
import com.dalralor.tevedo.services.FeedBackDialog;
import com.dalralor.tevedo.utils.AdsManager;
import com.dalralor.tevedo.utils.BatteryView;
import com.dalralor.tevedo.utils.Constant;
import com.dalralor.tevedo.utils.ItemOffsetDecoration;
import com.dalralor.tevedo.utils.LiteWebView;
import com.dalralor.tevedo.utils.Tools;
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
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class ActivityPlayer extends BaseActivity {

    private static final String TAG = "ActivityPlayer";
    boolean flagReadLater;
    /**
     * Tracks whether setLandscape (true) or setPortrait (false) ran last; the full-screen button
     * reads it to decide which way to switch.
     */
    boolean fullscreen = false;
    /**
     * Created in initializeExoPlayer and released in onDestroy; the listener callbacks, button
     * handlers and retryLoad all act on this one instance.
     */
    private ExoPlayer exoPlayer;
    private StyledPlayerView styledPlayerView;
    private ProgressBar progressBar;
    /**
     * Built once in initializeExoPlayer from the user agent choice; buildMediaSource passes it to
     * the DASH, HLS and progressive sources, so their requests carry that agent.
     */
    private DefaultDataSource.Factory dataSourceFactory;
    private ImageView fullscreenButton;
    private LinearLayout controlsLayout;
    /**
     * Time in milliseconds of the last first press in closePlayer; starting at zero makes the
     * first press always show the prompt, because the current time is far more than 2000 ms past
     * zero.
     */
    private long exitTime = 0;
    Uri uri;
    /**
     * Stream address after the deep-link prefix is removed; retryLoad, share, report, description
     * and testURL all read it, so changing it redirects every later reload.
     */
    String url;
    SharedPref sharedPref;
    /**
     * Index of the next resize mode the resize button applies, cycling from 0 to 4; 0 means the
     * next tap applies fixed width.
     */
    int RESIZE_MODE = 0;

    private final boolean isFullScreen = false;

    /**
     * While it holds its initial value "default", the Dalvik-style agent from getUserAgent is
     * sent; any other value is sent unchanged as the User-Agent header.
     */
    String user_agent = "default";

    RelativeLayout parent_view;

    // xml player
    ImageView btn_back, btn_open, btn_full_in_out, btn_reload, btn_close, btn_share, btn_report, btn_description, btn_play_pause, btn_list, btn_favorite, btn_mute;
    ImageView live_zoomScreen, live_fullscreen;
    private ImageView imageView;
    private ImageView imageView_resize_mode;
    String str_category_name;
    String str_channel_description;
    String str_channel_promoted;
    String str_channel_type;
    String str_channel_country;
    String str_video_id;
    String str_channel_id;
    String str_channel_image;
    String str_channel_url;
    /**
     * Set in onCreate to the last path segment of url, then shown in the controller title and used
     * in the report subject.
     */
    String str_channel_name = "";
    private LinearLayout seekBarLayout;
    private TextView liveTvTextInController;
    String str_channel_video;

    private final int REQUEST_CODE = 11;
    private final boolean testMode = true;

    private final int TIMER_HIDE_CONTROLS = 10000;

    // if control visible true
    boolean controls_visible = false;

    /**
     * Mirrors the player state seen by onPlaybackStateChanged: true after READY and false on
     * BUFFERING, ENDED and IDLE; playPause chooses between play and pause from this flag, not from
     * the player's own isPlaying.
     */
    private boolean isPlaying;
    /**
     * Set true in onDestroy and false in onBackPressed before finishing; testURL checks it so a
     * finished connection test does not reload a player that is being torn down.
     */
    boolean isPlayerExit = false;

    AdsManager adsManager;
    AdsPref adsPref;
    RelativeLayout bottomBannerView;

    ThemePref themePref;

    AdapterHomeNews mAdapter;

    RelativeLayout container_ads_banner;

    /**
     * Last controller visibility reported by the StyledPlayerView listener; it starts at 0, which
     * equals View.VISIBLE, so before the first callback a back press takes the exit path.
     */
    private int visible;
    RecyclerView recyclerView;
    ItemOffsetDecoration itemDecoration;
    SharedPrefUpdate sharedPrefUpdate;
    /**
     * Flipped by the full in/out button to choose its icon; only that button's handler reads and
     * writes it.
     */
    private boolean isScreenSizeBig = false;
    boolean urlChecked = false;

    private final boolean legacyGDPR = false;
    private final boolean isErrorWatching = false;
    private String isRewardedActive = "off";
    private final String user_agent_none = "";
    private LinearLayout lytBannerView;
    private LinearLayout top;
    TextView txt_top_channel_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and screen recording of this window while the video
        // plays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // FLAG_FULLSCREEN hides the status bar for the whole activity, apart from the system UI
        // flags that setLandscape and setPortrait set later.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exo_streaming);

        // From API 26 both system bars are painted black and the UI visibility flags are cleared;
        // setLandscape may hide the bars afterwards.
        if (Build.VERSION.SDK_INT >= 26) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
            getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
            getWindow().getDecorView().setSystemUiVisibility(0);
        }

        // The preference helpers and the ad manager must exist before initializeExoPlayer, because
        // playerOrientation reads sharedPref and playerViews reaches adsPref and adsManager
        // through LoadAds.
        sharedPref = new SharedPref(this);
        adsPref = new AdsPref(this);
        adsManager = new AdsManager(this);
        themePref = new ThemePref(this);
        sharedPrefUpdate = new SharedPrefUpdate(this);

        // The data URI is turned into text by string concatenation, so a missing data URI becomes
        // the text "null" instead of a null reference.
        uri = Uri.parse(Tools.requireNonNullStringError(getIntent().getData()+""));
        url = uri.toString();

        // strip the deep link prefix to get the stream url
        if (url.contains("video://first-host.example/")) {
            // At most one of the three prefixes is handled, and replace removes every occurrence
            // of it; an address without any of them is used exactly as received.
            url = url.replace("video://first-host.example/", "");
        } else if (url.contains("video://second-host.example/")) {
            url = url.replace("video://second-host.example/", "");
        } else if (url.contains("video://third-host.example/")) {
            url = url.replace("video://third-host.example/", "");
        }

        // Takes the text after the last slash, so a/b/news.m3u8 gives news.m3u8; with no slash
        // lastIndexOf returns -1 and the whole url is kept, and a trailing slash gives an empty
        // name.
        str_channel_name = url.substring(url.lastIndexOf('/') + 1);

        // parent_view anchors the exit Snackbar and the custom banner, and progressBar is driven
        // by the player listener, so both are found before initializeExoPlayer attaches that
        // listener.
        parent_view = findViewById(R.id.parent_view);
        progressBar = findViewById(R.id.progressBar);

        initializeExoPlayer(url);
    }

    private void initializeExoPlayer(String url) {


        // Both branches build the same HTTP factory with cross-protocol redirects allowed, so an
        // http address that redirects to https, or the reverse, still loads; only the User-Agent
        // value differs.
        if (user_agent.equals("default")) {
            DefaultHttpDataSource.Factory defaultHttpDataSourceFactory = new DefaultHttpDataSource.Factory()
                    .setAllowCrossProtocolRedirects(true)
                    .setUserAgent(getUserAgent());
            // DefaultDataSource hands http(s) requests to the factory above and can also read
            // local file, asset and content URIs.
            dataSourceFactory = new DefaultDataSource.Factory(getApplicationContext(), defaultHttpDataSourceFactory);
            Log.d(TAG, "user agent : "+getUserAgent());
        } else {
            DefaultHttpDataSource.Factory defaultHttpDataSourceFactory = new DefaultHttpDataSource.Factory()
                    .setAllowCrossProtocolRedirects(true)
                    .setUserAgent(user_agent);
            dataSourceFactory = new DefaultDataSource.Factory(getApplicationContext(), defaultHttpDataSourceFactory);
            Log.d(TAG, "user agent : "+ user_agent);
        }

        // Default buffering, plus an adaptive track selection that lets the selector switch
        // between variants of an adaptive stream as bandwidth changes.
        DefaultLoadControl loadControl = new DefaultLoadControl();

        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();

        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this, videoTrackSelectionFactory);

        exoPlayer = new ExoPlayer.Builder(this)
                .setTrackSelector(trackSelector)
                .setLoadControl(loadControl)
                .build();

        // The player must be attached before playerViews runs, because the controller views looked
        // up there are searched within this view's tree.
        styledPlayerView = findViewById(R.id.exoPlayerView);
        styledPlayerView.setPlayer(exoPlayer);
        styledPlayerView.setUseController(true);
        styledPlayerView.requestFocus();

        // Order matters: playerSize uses imageView_resize_mode, which playerViews assigns, so
        // calling it first would dereference null; playerOrientation may call setLandscape at once
        // when the saved player mode is 1.
        playerViews();
        playerOrientation();
        playerSize();

        // Parses the stream address, picks a source for its inferred type and prepares it;
        // playWhenReady then starts playback as soon as enough is buffered.
        Uri videoUri = Uri.parse(url);
        MediaSource mediaSource = buildMediaSource(videoUri);
        exoPlayer.setMediaSource(mediaSource);
        exoPlayer.prepare();

        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(true);
        }

        // Only state changes and errors have behaviour here; the other callbacks are left empty.
        exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onTimelineChanged(@NonNull Timeline timeline, int reason) {

            }

            @Override
            public void onPlaybackStateChanged(@Player.State int state) {
                // READY is handled both here and in the switch below; both paths hide the spinner
                // and set isPlaying.
                if (state == Player.STATE_READY) {
                    progressBar.setVisibility(View.GONE);
                    isPlaying = true;
                }

                switch (state) {
                    case Player.STATE_BUFFERING:
                        progressBar.setVisibility(View.VISIBLE);
                        isPlaying = false;
                        break;
                    // A finished stream is reloaded from url, so the same address starts over
                    // after it ends; a short file therefore plays in a loop.
                    case Player.STATE_ENDED:
                        isPlaying = false;
                        retryLoad();
                        break;
                    // IDLE follows stop and errors; the spinner is left as it was.
                    case Player.STATE_IDLE:
                        isPlaying = false;
                        break;
                    // playWhenReady is set to true again on every READY while the activity is
                    // resumed, so playback resumes after each rebuffer even if it was paused from the button.
                    case Player.STATE_READY:
                        progressBar.setVisibility(View.GONE);
                        isPlaying = true;

                        if (exoPlayer != null && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                            exoPlayer.setPlayWhenReady(true);
                        }
                        break;
                }
            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            }

            // On any playback error, the player switches to the fallback video address stored in
            // AdsPref. If that video also fails, the error is only logged and the fallback is not
            // loaded again.
            @Override
            public void onPlayerError(@NonNull PlaybackException error) {
                // localConfiguration is null-checked because a media item may carry no playback
                // properties; when there is no current item the fallback is loaded.
                MediaItem currentItem = exoPlayer.getCurrentMediaItem();
                if (currentItem != null && currentItem.localConfiguration != null
                        && currentItem.localConfiguration.uri.toString().equals(adsPref.getErrorVideo())) {
                    Log.d(TAG, "onPlayerError "+error);
                    return;
                }
                // The fallback address also goes through buildMediaSource, so it must have a type
                // that method accepts, or an IllegalStateException is thrown from inside this
                // callback.
                Uri videoUri = Uri.parse(adsPref.getErrorVideo());
                MediaSource mediaSource = buildMediaSource(videoUri);
                exoPlayer.setMediaSource(mediaSource);
                exoPlayer.prepare();
                if (exoPlayer != null) {
                    exoPlayer.setPlayWhenReady(true);
                }
                Log.d(TAG, "onPlayerError "+error);
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
            }

            @Override
            public void onCues(@NonNull List<Cue> cues) {
            }

            // Logs each change of the player error, including the null sent when an error is
            // cleared.
            @Override
            public void onPlayerErrorChanged(@Nullable PlaybackException error) {
                Log.d(TAG, "onPlayerErrorChanged "+error);
            }

        });

        // Stores each controller visibility change so onBackPressed can tell whether the controls
        // are showing.
        styledPlayerView.setControllerVisibilityListener(new StyledPlayerControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int vVisibility) {
                visible = vVisibility;
            }
        });

    }

    private void playerViews() {

        // The title and buttons are looked up inside styledPlayerView, whose tree includes the
        // controller layout.
        txt_top_channel_name = styledPlayerView.findViewById(R.id.txt_top_channel_name);
        btn_back = styledPlayerView.findViewById(R.id.btn_back);
        btn_favorite = styledPlayerView.findViewById(R.id.btn_favorite);
        btn_full_in_out = styledPlayerView.findViewById(R.id.btn_full_in_out);
        btn_reload = styledPlayerView.findViewById(R.id.btn_reload);
        btn_open = styledPlayerView.findViewById(R.id.btn_open);
        btn_share = styledPlayerView.findViewById(R.id.btn_share);
        btn_report = styledPlayerView.findViewById(R.id.btn_report);
        btn_close = styledPlayerView.findViewById(R.id.btn_close);
        btn_description = styledPlayerView.findViewById(R.id.btn_description);
        btn_mute = styledPlayerView.findViewById(R.id.btn_mute);
        btn_list = styledPlayerView.findViewById(R.id.btn_list);

        // The channel name must already be set in onCreate, because this runs from
        // initializeExoPlayer.
        txt_top_channel_name.setText(str_channel_name);

        btn_back.setOnClickListener(v -> onBackPressed());
        // Opens the developer website address stored in AdsPref in an external app through
        // ACTION_VIEW.
        btn_open.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adsPref.getPlayerDevWebsite()))));
        // The toggle only flips isScreenSizeBig and swaps the icon between the out and in
        // drawables.
        btn_full_in_out.setOnClickListener(v -> {
            if (!isScreenSizeBig) {
                btn_full_in_out.setImageResource(R.drawable.fullscreen_out_opacity);
                isScreenSizeBig = true;
            } else {
                btn_full_in_out.setImageResource(R.drawable.fullscreen_in_opacity);
                isScreenSizeBig = false;
            }
        });

        btn_reload.setVisibility(View.VISIBLE);
        // Manual reload rebuilds the source from url through retryLoad.
        btn_reload.setOnClickListener(view -> retryLoad());

        // The battery slot is made visible and given a BatteryView created in code.
        FrameLayout frameLayout = styledPlayerView.findViewById(R.id.controller_battery);
        frameLayout.setVisibility(View.VISIBLE);
        BatteryView batteryView = new BatteryView(this);
        frameLayout.addView(batteryView);

        btn_close.setOnClickListener(v -> onBackPressed());
        btn_share.setOnClickListener(v -> onClickShareApp());
        btn_report.setOnClickListener(v -> {
            String subject = "\u26a0 " + getResources().getString(R.string.menu_report_small) + " " + str_channel_name + " \u2022 " +
                    getResources().getString(R.string.menu_report_large) + " " + getResources().getString(R.string.app_name);
            // The body lists a fixed app version string and the device's Build fields, one per
            // line.
            String text = " \u2022 App Version : " + Tools.requireNonNullStringError("1.17") + "\n" +
                    " \u2022 Device OS : Android \n" +
                    " \u2022 Device OS version : " + Build.VERSION.RELEASE + "\n" +
                    " \u2022 Device Brand : " + Build.BRAND + "\n" + " \u2022 Device Model : " + Build.MODEL + "\n" +
                    " \u2022 Device Manufacturer : " + Build.MANUFACTURER + "\n";

            FeedBackDialog feedBackDialog = new FeedBackDialog(this);
            // Subject and body are joined with a pipe and a newline, then passed to FeedBackDialog
            // together with a title naming the app.
            feedBackDialog.sendDirectChannelReport(this, subject + " | \n" + text, "Channel Report - " + getString(R.string.feedback_report_dialog_from) + ": " + getString(R.string.app_name));
        });

        // In IPTV m3u mode the report, favorite and list buttons are hidden.
        if (Constant.is_iptv_m3u) {
            btn_report.setVisibility(View.GONE);
            btn_favorite.setVisibility(View.GONE);
            btn_list.setVisibility(View.GONE);
        }

        btn_description.setOnClickListener(v -> dialogDescription());
        btn_list.setOnClickListener(v -> dialogList());

        // These three calls hide list, favorite and report whatever is_iptv_m3u says, so the
        // listeners set above stay attached to hidden buttons.
        btn_list.setVisibility(View.GONE);

        btn_favorite.setVisibility(View.GONE);
        btn_report.setVisibility(View.GONE);

        // imageView here and fullscreenButton in playerOrientation both refer to the
        // imageView_full_video_play view.
        btn_play_pause = styledPlayerView.findViewById(R.id.btn_play_pause);
        imageView = styledPlayerView.findViewById(R.id.imageView_full_video_play);
        imageView_resize_mode = styledPlayerView.findViewById(R.id.imageView_resize_mode);
        seekBarLayout = styledPlayerView.findViewById(R.id.seekbar_layout);
        liveTvTextInController = styledPlayerView.findViewById(R.id.live_tv);
        // The seek bar row and the live label are shown in this controller.
        seekBarLayout.setVisibility(View.VISIBLE);
        liveTvTextInController.setVisibility(View.VISIBLE);

        // The play/pause button is hidden but still wired, so making it visible is enough to
        // enable playPause.
        btn_play_pause.setVisibility(View.GONE);
        btn_play_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPause();
            }
        });

        // Ads are requested last, after the controller views are in place.
        LoadAds();
    }

    /**
     * Decides from the isPlaying flag: if the last state seen was not READY it calls play and
     * shows the pause icon, otherwise it pauses and shows the play icon.
     */
    private void playPause() {
        if (!isPlaying) {
            btn_play_pause.setImageResource(R.drawable.ic_live_pause);
            exoPlayer.play();
        } else {
            btn_play_pause.setImageResource(R.drawable.ic_live_play);
            exoPlayer.pause();
        }
    }

    private void playerSize() {

        // Each tap applies the mode for the current RESIZE_MODE and advances it: 0 fixed width, 1
        // fixed height, 2 fill, 3 fit, 4 zoom, then back to 0. The view starts in its layout's
        // mode, so the first tap gives fixed width and the fifth gives zoom.
        imageView_resize_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RESIZE_MODE == 0) {
                    styledPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
                    RESIZE_MODE = 1;
                } else if (RESIZE_MODE == 1) {

                    styledPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
                    RESIZE_MODE = 2;

                } else if (RESIZE_MODE == 2) {
                    styledPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                    RESIZE_MODE = 3;

                } else if (RESIZE_MODE == 3) {
                    styledPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                    RESIZE_MODE = 4;
                } else if (RESIZE_MODE == 4) {
                    styledPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                    RESIZE_MODE = 0;
                }
            }
        });
    }

    private void playerOrientation() {

        // Same view as imageView from playerViews; each tap switches orientation according to the
        // fullscreen flag.
        fullscreenButton = styledPlayerView.findViewById(R.id.imageView_full_video_play);
        fullscreenButton.setOnClickListener(v -> {
            if (fullscreen) {
                setPortrait();
            } else {
                setLandscape();
            }
        });

        // A saved player mode of 1 opens straight in landscape with the system UI hidden; any
        // other value keeps the current orientation.
        if (sharedPref.getPlayerMode() == 1) {
            setLandscape();
        }

    }

    private void setPortrait() {
        // Clears the immersive flags, shows the action bar if there is one, locks portrait and
        // makes the player fill its parent.
        fullscreenButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_live_fullscreen));
        getWindow().getDecorView().setSystemUiVisibility(0);
        if (getSupportActionBar() != null)
            getSupportActionBar().show();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The cast expects the player view to sit in a RelativeLayout; any other parent would
        // throw ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) styledPlayerView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        styledPlayerView.setLayoutParams(params);
        fullscreen = false;
    }

    private void setLandscape() {
        // hide sys ui
        fullscreenButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_live_fullscreen));
        // Fullscreen, hidden navigation and immersive sticky keep both system bars hidden; a swipe
        // shows them briefly before they hide again.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        // Locks landscape, then stretches the player to its parent and records the fullscreen
        // state.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) styledPlayerView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        styledPlayerView.setLayoutParams(params);
        fullscreen = true;
    }

    private MediaSource buildMediaSource(Uri uri) {
        // The Uri is turned into text and parsed again to build the MediaItem.
        MediaItem mediaItem = MediaItem.fromUri(Uri.parse(uri + ""));
        String overrideExtension = null;
        // overrideExtension is null, so TextUtils.isEmpty is true and the type is always inferred
        // from the URI: a path ending in .m3u8 gives HLS, .mpd gives DASH, an rtsp scheme gives
        // RTSP, and an unrecognized address gives TYPE_OTHER.
        @C.ContentType int type = TextUtils.isEmpty(overrideExtension) ? Util.inferContentType(uri) : Util.inferContentType("." + overrideExtension);
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
            case C.TYPE_HLS:
                // Chunkless preparation lets HLS prepare from the playlists without first loading
                // media chunks when the playlists declare enough format detail.
                return new HlsMediaSource.Factory(dataSourceFactory).setAllowChunklessPreparation(true).createMediaSource(mediaItem);
            case C.TYPE_OTHER:
                // TYPE_OTHER covers plain files and addresses with no recognized extension; the
                // default extractors probe the bytes to pick a container.
                return new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory()).createMediaSource(mediaItem);
            case C.TYPE_RTSP:
                // RTSP uses its own transport and does not take dataSourceFactory, so the
                // User-Agent chosen in initializeExoPlayer is not set on it.
                return new RtspMediaSource.Factory().createMediaSource(MediaItem.fromUri(uri));
            default:
                // Any other inferred type, such as Smooth Streaming, throws; during onCreate this
                // propagates out of initializeExoPlayer.
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    private String getUserAgent() {
        // Builds a Dalvik-style agent: for VM version 2.1.0, release 13, model M and build id B
        // the result is Dalvik/2.1.0 (Linux; U; Android 13; M Build/B).
        StringBuilder result = new StringBuilder(64);
        result.append("Dalvik/");
        result.append(System.getProperty("java.vm.version"));
        result.append(" (Linux; U; Android ");

        String version = Build.VERSION.RELEASE;
        // An empty release string falls back to 1.0.
        result.append(version.length() > 0 ? version : "1.0");

        // The model is added only on release builds, where CODENAME is REL; preview builds leave
        // it out.
        if ("REL".equals(Build.VERSION.CODENAME)) {
            String model = Build.MODEL;
            if (model.length() > 0) {
                result.append("; ");
                result.append(model);
            }
        }
        // The Build/ part is left out when the build id is empty.
        String id = Build.ID;
        if (id.length() > 0) {
            result.append(" Build/");
            result.append(id);
        }
        result.append(")");
        return result.toString();
    }


    @Override
    public void onBackPressed() {



        // When the controller is hidden, the first back press only shows it; the next press, with
        // the controls visible, leaves the screen.
        if (visible == View.GONE) {
            styledPlayerView.showController();
        } else {

            // open interstitial ad
            showInterstitialAd();

            // The static m3u flag is cleared so the next screen does not inherit the hidden-button
            // mode.
            Constant.is_iptv_m3u = false;
            isPlayerExit = false;
            finish();
            if (exoPlayer != null) {
                exoPlayer.stop();
            }
        }
    }

    /**
     * stop() and then release() are called, so the player's resources are freed when the
     * activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared m3u flag again in case the activity ends without onBackPressed, and
        // marks the exit for testURL.
        Constant.is_iptv_m3u = false;
        isPlayerExit = true;
        if (exoPlayer != null) {
            exoPlayer.stop();
            exoPlayer.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (exoPlayer != null) {
            // Pausing only clears playWhenReady, so the loaded source and buffer stay and onResume
            // can continue without preparing again.
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.getPlaybackState();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (exoPlayer != null) {
            // Setting playWhenReady again restarts playback that onPause held; the READY handler
            // also checks for the RESUMED state before doing the same.
            exoPlayer.setPlayWhenReady(true);
            exoPlayer.getPlaybackState();
        }
    }

    public void closePlayer() {
        // Double-press exit within 2000 ms: a press at 10000 ms shows the prompt and records
        // 10000; a press at 11500 ms (gap 1500) finishes; a press at 12500 ms (gap 2500) shows the
        // prompt again and restarts the window.
        if (System.currentTimeMillis() - exitTime > 2000) {
            Snackbar.make(parent_view, getString(R.string.press_again_to_exit), Snackbar.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            if (exoPlayer != null) {
                exoPlayer.stop();
            }
        }
    }

    public void errorDialog() {
        // Not cancelable, so the user must pick retry, which reloads url, or no, which finishes
        // the activity.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.msg_oops))
                .setCancelable(false)
                .setMessage(getString(R.string.msg_failed))
                .setPositiveButton(getString(R.string.option_retry), (dialog, which) -> retryLoad())
                .setNegativeButton(getString(R.string.option_no), (dialog, which) -> finish())
                .show();
    }

    public void retryLoad() {
        // Rebuilds from url, not from the current item, so after the fallback video has played a
        // retry returns to the original stream, and a new error can switch to the fallback again.
        MediaSource mediaSource = buildMediaSource(Uri.parse(url));
        exoPlayer.setMediaSource(mediaSource);
        exoPlayer.prepare();
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(true);
        }
    }

    public void onClickShareApp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The shared text holds the channel address and the app's store listing; any app that
        // accepts text/plain can receive it.
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_channel_text) + " - " + url + "\n" + getString(R.string.app_name) + " - http://play.google.com/store/apps/details?id=com.dalralor.tevedo");
        startActivity(shareIntent);
    }

    public void onClickReportChannel() {
        try {
            // The installed version name comes from the package manager; a NameNotFoundException
            // for the app's own package is only logged and no email is prepared.
            String app_ver = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // ACTION_SENDTO with a mailto: URI limits the chooser to email apps; the recipient
            // comes from the report_email string.
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.report_email)});
            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.menu_report_small) + " " + url
                    + " " + getResources().getString(R.string.menu_report_large) + " " + getResources().getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, "Device OS : Android \n Device OS version : " +
                    Build.VERSION.RELEASE + "\n App Version : " + app_ver + "\n Device Brand : " + Build.BRAND +
                    "\n Device Model : " + Build.MODEL + "\n Device Manufacturer : " + Build.MANUFACTURER + "\nMessage : ");
            try {
                // If no email app is installed, a toast replaces the chooser.
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.menu_report)));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.menu_report_error_email), Toast.LENGTH_SHORT).show();
            }
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
    }


    public void showInterstitialAd() {
        // onBackPressed and the channel-list branches other than web call this to show the player
        // interstitial.
        adsManager.showInterstitialAdPlayer();
    }

    private void LoadAds() {
        // Both the onplayer and ontwo settings load the player interstitial with the same
        // arguments, and only while the ad status is 1; the banner step runs either way.
        if (adsPref.getAdStatus().equals("1") && adsPref.getInterstitialInitActive().equals("onplayer")) {
            adsManager.loadInterstitialAdPlayer(1, 1);
        } else if (adsPref.getAdStatus().equals("1") && adsPref.getInterstitialInitActive().equals("ontwo")) {
            adsManager.loadInterstitialAdPlayer(1, 1);
        }
        loadBannerBottom();
    }

    private void loadBannerBottom() {
        if (adsPref.getAdStatus().equals("1")) {
            // These locals shadow the lytBannerView field; only one of the two banner containers
            // is left visible.
            LinearLayout lytBannerView = findViewById(R.id.bannerAds);
            LinearLayout lytBannerCustom = findViewById(R.id.bannerAdsCustom);
            // With the custom banner flag on, the HTML banner is shown instead of the network
            // banner.
            if (sharedPrefUpdate.getCustomBannerHomePlayer().equals("on")) {
                showCustomBannerAds();
                lytBannerView.setVisibility(View.GONE);
                lytBannerCustom.setVisibility(View.VISIBLE);
            } else {
                adsManager.loadBannerAdPlayer(1);
                lytBannerCustom.setVisibility(View.GONE);
                lytBannerView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showCustomBannerAds() {
        // Places the custom banner image from SharedPrefUpdate into parent_view through
        // AdsManager, with an empty string as the last argument.
        adsManager.loadCustomBannerHTML(parent_view, sharedPrefUpdate.getCustomBannerHomeImage(), "");
    }

    public void dialogDescription() {

        final View view = LayoutInflater.from(this).inflate(R.layout.custom_dialog_description, null);
        ImageButton btn_close = view.findViewById(R.id.btn_close);
        TextView promoted_title = view.findViewById(R.id.promoted_title);
        promoted_title.setText(getString(R.string.app_name));
        LiteWebView channel_description = view.findViewById(R.id.channel_description);
        // A transparent background lets the dialog's themed drawable show through the WebView.
        channel_description.setBackgroundColor(0x00000000);
        channel_description.getSettings().setJavaScriptEnabled(true);
        channel_description.setFocusableInTouchMode(false);
        channel_description.setFocusable(false);
        channel_description.getSettings().setDefaultTextEncodingName("UTF-8");
        channel_description.getSettings().setDefaultFontSize(getResources().getInteger(R.integer.font_size));
        String mimeType = "text/html; charset=UTF-8";
        String encoding = "utf-8";
        // htmlEncode escapes characters such as <, > and & in url, so the address is shown as text
        // instead of being read as markup.
        String summary = "<a>" + getString(R.string.menu_custom_url_play) + ": </a><strong><p>" + TextUtils.htmlEncode(url) + "</p></strong>";
        String text;
        String webColor;
        int webColorInt = themePref.getCurrentTheme();
        // Theme 0 gets black text; theme 1 and any other value get light grey #eeeeee text.
        if (webColorInt != 1) {
            if (webColorInt == 0) {
                webColor = "<style type=\"text/css\">body{color: #000000;}";
            } else {
                webColor = "<style type=\"text/css\">body{color: #eeeeee;}";
            }
        } else {
            webColor = "<style type=\"text/css\">body{color: #eeeeee;}";
        }
        // webColor opens a style tag without closing it; the </style> added here closes it.
        text = "<html><head>" + "<style>img{max-width:100%;height:auto;} figure{max-width:100%;height:auto;} iframe{width:100%;}</style> " + webColor + "</style></head>" + "<body>" + summary + "</body></html>";
        // With a null base URL, relative links in the page have no base address to resolve
        // against.
        channel_description.loadDataWithBaseURL(null, text, mimeType, encoding, null);

        int bgColorInt = themePref.getCurrentTheme();
        // Theme 1 uses the dark drawable, and every other theme value uses the lighter one.
        if (bgColorInt == 1) {
            view.setBackgroundResource(R.drawable.color_dark);
        } else {
            view.setBackgroundResource(R.drawable.color_dark_light);
        }

        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setView(view);
        final AlertDialog dialog = alertDialog.create();
        dialog.setCancelable(true);
        btn_close.setOnClickListener(v -> dialog.dismiss());
        dialog.show();


    }


    public void playerDialog() {
        LayoutInflater li = LayoutInflater.from(this);
        View view = li.inflate(R.layout.custom_player_dialog, null);
        LinearLayout dialog = view.findViewById(R.id.view_exit_dialog);

        // Only theme 1 changes the background of the inflated layout.
        int bgColorInt = themePref.getCurrentTheme();
        if (bgColorInt == 1) {
            dialog.setBackgroundResource(R.drawable.color_dark_light);
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setIcon(R.mipmap.ic_launcher);
        alert.setTitle(R.string.app_name);
        alert.setMessage(getResources().getString(R.string.msg_failed));
        // Retry reloads url, No finishes the activity, and the neutral button opens the email
        // report.
        alert.setPositiveButton(getResources().getString(R.string.option_retry), (dialog1, which) -> ActivityPlayer.this.retryLoad());
        alert.setNegativeButton(getResources().getString(R.string.option_no), (dialog1, which) -> ActivityPlayer.this.finish());
        alert.setNeutralButton(getResources().getString(R.string.btn_report), (dialog12, which) -> onClickReportChannel());
        alert.show();
    }

    public void testURL() throws Exception {

        try {
            // MalformedURLException is an IOException, so a bad address takes the same catch path
            // as a failed connection.
            URL UrlObj = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) UrlObj.openConnection();
            // connect blocks until the server accepts or refuses; the response code is not read,
            // so a made connection counts as success, and the stream is then reloaded unless
            // onDestroy has run.
            connection.connect();

            if (!isPlayerExit) {
                ActivityPlayer.this.retryLoad();
            }

        } catch (IOException e) {
            System.err.println("Error creating HTTP connection");
            // On failure the shared url-error flag is set and the retry dialog is shown before the
            // exception is rethrown to the caller.
            Constant.is_url_error = true;
            playerDialog();
            e.printStackTrace();
            throw e;
        }
    }

    // channels
    public void dialogList() {

        final View view = LayoutInflater.from(this).inflate(R.layout.custom_dialog_channels, null);
        ImageButton btn_close = view.findViewById(R.id.btn_close);
        TextView home_dialog_title;
        home_dialog_title = view.findViewById(R.id.home_dialog_title);
        LinearLayout lyt_news = view.findViewById(R.id.lyt_news);
        home_dialog_title.setText(getString(R.string.app_name));

        // The custom item list is used when is_custom_list is set, otherwise the main item list.
        if (Constant.is_custom_list) {
            mAdapter = new AdapterHomeNews(this, Constant.item_list);
        } else {
            mAdapter = new AdapterHomeNews(this, Constant.items);
        }

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);

        itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_no_space);
        // The RecyclerView comes from a freshly inflated layout, so its count is 0 and the
        // decoration is added once per dialog.
        if (recyclerView.getItemDecorationCount() == 0)
            recyclerView.addItemDecoration(itemDecoration);

        // Two columns, laid out vertically with staggered heights.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setVisibility(View.VISIBLE);

        // setItems repeats the same list choice that was made for the adapter constructor.
        if (Constant.is_custom_list) {
            mAdapter.setItems(Constant.item_list);
        } else {
            mAdapter.setItems(Constant.items);
        }

        // The overflow listener is empty, so overflow taps do nothing.
        mAdapter.setOnItemOverflowClickListener((v, obj, position) -> {
        });

        int bgColorInt = themePref.getCurrentTheme();
        if (bgColorInt == 1) {
            view.setBackgroundResource(R.drawable.color_dark);
        } else {
            view.setBackgroundResource(R.drawable.color_dark_light);
        }

        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setView(view);
        final AlertDialog dialog = alertDialog.create();
        dialog.setCancelable(true);
        btn_close.setOnClickListener(v -> dialog.dismiss());

        // Each tap dismisses the dialog, opens a screen chosen by channel_type, then finishes this
        // activity, whose onDestroy releases the player. Each branch checks channel_type for null
        // first, so a null type falls through to the default player.
        mAdapter.setOnItemClickListener((v, model, pos) -> {

            dialog.dismiss();

            // create open web without player directly from mobile in selected channel
            if (model.channel_type != null && (model.channel_type.equals("web"))) {
                // web opens channel_url in an external app and, unlike the other branches, shows
                // no interstitial.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(model.channel_url));
                startActivity(intent);
            }

            // create open web without player directly from mobile in selected channel
            else if (model.channel_type != null && (model.channel_type.equals("webview"))) {
                // The webview, webplayer, webplayerfull and url branches pass the same extras,
                // including title; multi-stream-full, exo-detail and the default branch leave
                // title out.
                Intent intent = new Intent(ActivityPlayer.this, ActivityWebView.class);
                intent.putExtra("url", model.channel_url);
                intent.putExtra("title", model.channel_name);
                intent.putExtra("user_agent", model.user_agent);

                intent.putExtra("str_channel_name", model.channel_name);
                intent.putExtra("str_channel_id", model.channel_id);
                intent.putExtra("str_category_name", model.category_name);
                intent.putExtra("str_channel_image", model.channel_image);
                intent.putExtra("str_channel_url", model.channel_url);
                intent.putExtra("str_channel_description", model.channel_description);
                intent.putExtra("str_channel_type", model.channel_type);
                intent.putExtra("str_video_id", model.video_id);
                intent.putExtra("str_channel_promoted", model.channel_promoted);
                intent.putExtra("str_channel_video", model.channel_video);

                startActivity(intent);

                // open interstitial ad
                showInterstitialAd();
            }

            // create open web player / iframe from mobile in selected channel
            else if (model.channel_type != null && (model.channel_type.equals("webplayer"))) {
                Intent intent = new Intent(ActivityPlayer.this, ActivityWebPlayer.class);
                intent.putExtra("url", model.channel_url);
                intent.putExtra("title", model.channel_name);
                intent.putExtra("user_agent", model.user_agent);
                intent.putExtra("str_channel_name", model.channel_name);
                intent.putExtra("str_channel_id", model.channel_id);
                intent.putExtra("str_category_name", model.category_name);
                intent.putExtra("str_channel_image", model.channel_image);
                intent.putExtra("str_channel_url", model.channel_url);
                intent.putExtra("str_channel_description", model.channel_description);
                intent.putExtra("str_channel_type", model.channel_type);
                intent.putExtra("str_video_id", model.video_id);
                intent.putExtra("str_channel_promoted", model.channel_promoted);
                intent.putExtra("str_channel_video", model.channel_video);
                startActivity(intent);

                // open interstitial ad
                showInterstitialAd();
            }

            // create open web player full / iframe full screen from mobile in selected channel
            else if (model.channel_type != null && (model.channel_type.equals("webplayerfull"))) {
                Intent intent = new Intent(ActivityPlayer.this, ActivityWebPlayerFull.class);
                intent.putExtra("url", model.channel_url);
                intent.putExtra("title", model.channel_name);
                intent.putExtra("user_agent", model.user_agent);
                intent.putExtra("str_channel_name", model.channel_name);
                intent.putExtra("str_channel_id", model.channel_id);
                intent.putExtra("str_category_name", model.category_name);
                intent.putExtra("str_channel_image", model.channel_image);
                intent.putExtra("str_channel_url", model.channel_url);
                intent.putExtra("str_channel_description", model.channel_description);
                intent.putExtra("str_channel_type", model.channel_type);
                intent.putExtra("str_video_id", model.video_id);
                intent.putExtra("str_channel_promoted", model.channel_promoted);
                intent.putExtra("str_channel_video", model.channel_video);
                startActivity(intent);

                // open interstitial ad
                showInterstitialAd();
            }

            // for open m3u player
            else if (model.channel_type != null && (model.channel_type.equals("url"))) {
                Intent intent = new Intent(ActivityPlayer.this, ActivityStreamPlayer.class);
                intent.putExtra("url", model.channel_url);
                intent.putExtra("title", model.channel_name);
                intent.putExtra("user_agent", model.user_agent);
                intent.putExtra("str_channel_name", model.channel_name);
                intent.putExtra("str_channel_id", model.channel_id);
                intent.putExtra("str_category_name", model.category_name);
                intent.putExtra("str_channel_image", model.channel_image);
                intent.putExtra("str_channel_url", model.channel_url);
                intent.putExtra("str_channel_description", model.channel_description);
                intent.putExtra("str_channel_type", model.channel_type);
                intent.putExtra("str_video_id", model.video_id);
                intent.putExtra("str_channel_promoted", model.channel_promoted);
                intent.putExtra("str_channel_video", model.channel_video);
                startActivity(intent);
                // open interstitial ad
                showInterstitialAd();
            }

            // multi stream full screen player
            else if (model.channel_type != null && (model.channel_type.equals("multi-stream-full"))) {
                Intent intent = new Intent(ActivityPlayer.this, MultiFullStreamActivity.class);
                intent.putExtra("url", model.channel_url);
                intent.putExtra("user_agent", model.user_agent);
                intent.putExtra("str_channel_name", model.channel_name);
                intent.putExtra("str_channel_id", model.channel_id);
                intent.putExtra("str_category_name", model.category_name);
                intent.putExtra("str_channel_image", model.channel_image);
                intent.putExtra("str_channel_url", model.channel_url);
                intent.putExtra("str_channel_description", model.channel_description);
                intent.putExtra("str_channel_type", model.channel_type);
                intent.putExtra("str_video_id", model.video_id);
                intent.putExtra("str_channel_promoted", model.channel_promoted);
                intent.putExtra("str_channel_video", model.channel_video);
                startActivity(intent);
                // open interstitial ad
                showInterstitialAd();
            }

            // create open youtube video from mobile in selected channel
            else if ((model.channel_type != null && (model.channel_type.equals("youtube"))) ||
                    (model.channel_type != null && (model.channel_type.equals("YOUTUBE")))) {
                // Only the exact spellings youtube and YOUTUBE match, so other mixes of case reach
                // the default player; only the video id is passed.
                Intent intent = new Intent(ActivityPlayer.this, ActivityYoutubePlayer.class);
                intent.putExtra("str_video_id", model.video_id);
                startActivity(intent);
                // open interstitial ad
                showInterstitialAd();
            }

            // exo player
            else if (model.channel_type != null && (model.channel_type.equals("exo-detail"))) {
                Intent intent = new Intent(ActivityPlayer.this, ExoPlayerActivityDetails.class);
                intent.putExtra("url", model.channel_url);
                intent.putExtra("user_agent", model.user_agent);
                intent.putExtra("str_channel_name", model.channel_name);
                intent.putExtra("str_channel_id", model.channel_id);
                intent.putExtra("str_category_name", model.category_name);
                intent.putExtra("str_channel_image", model.channel_image);
                intent.putExtra("str_channel_url", model.channel_url);
                intent.putExtra("str_channel_description", model.channel_description);
                intent.putExtra("str_channel_type", model.channel_type);
                intent.putExtra("str_video_id", model.video_id);
                intent.putExtra("str_channel_promoted", model.channel_promoted);
                intent.putExtra("str_channel_video", model.channel_video);
                startActivity(intent);
                // open interstitial ad
                showInterstitialAd();
            }

            // default player
            else {
                // Any unlisted or null type opens ActivityPlayerExo with the common extras.
                Intent intent = new Intent(ActivityPlayer.this, ActivityPlayerExo.class);
                intent.putExtra("url", model.channel_url);
                intent.putExtra("user_agent", model.user_agent);
                intent.putExtra("str_channel_name", model.channel_name);
                intent.putExtra("str_channel_id", model.channel_id);
                intent.putExtra("str_category_name", model.category_name);
                intent.putExtra("str_channel_image", model.channel_image);
                intent.putExtra("str_channel_url", model.channel_url);
                intent.putExtra("str_channel_description", model.channel_description);
                intent.putExtra("str_channel_type", model.channel_type);
                intent.putExtra("str_video_id", model.video_id);
                intent.putExtra("str_channel_promoted", model.channel_promoted);
                intent.putExtra("str_channel_video", model.channel_video);
                startActivity(intent);
                // open interstitial ad
                showInterstitialAd();
            }
            // Runs after every branch, so this player closes whichever screen was opened.
            ActivityPlayer.this.finish();

        });

        dialog.show();
    }

}

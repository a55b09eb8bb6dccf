/*
 * Plays one stream URL, taken from the launching Intent, in ExoPlayer under a custom controller
 * overlay that offers favorites, share, report, description, channel list and resize controls,
 * with ads around it. onCreate copies the Intent extras into fields and, when a connection exists,
 * calls initializeExoPlayer. That method builds the HTTP data source and the player, wires the
 * controller through playerViews, playerOrientation and playerSize, and starts the media from
 * buildMediaSource. A player listener switches to a fallback video on a failure and reloads the
 * stream when it ends, while the lifecycle callbacks toggle playWhenReady and release the player.
 * The channel list dialog opens the chosen item in an activity picked by its channel type, then
 * finishes this one.
 */
package com.dalralor.tevedo.activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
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
import androidx.lifecycle.Lifecycle;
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

/**
 * The instance state is set up in onCreate. The controller views only exist after
 * initializeExoPlayer has attached the player view, so every controller field stays null while the
 * no-internet dialog is showing.
 */
public class ActivityPlayerExo extends BaseActivity {

    private static final String TAG = "ActivityPlayerExo";
    private final boolean isFullScreen = false;

    /**
     * This field is created only in initializeExoPlayer, so it is null whenever onCreate took the
     * no-internet path. That is why the lifecycle callbacks and onBackPressed check it before use.
     */
    private ExoPlayer exoPlayer;
    private StyledPlayerView styledPlayerView;

    /**
     * This flag is true after setLandscape and false after setPortrait. The fullscreen button
     * reads it to decide which of the two to call next.
     */
    boolean fullscreen = false;
    /**
     * This flag is written only by onPlaybackStateChanged, where it is true only in STATE_READY.
     * playPause reads it to choose between play and pause.
     */
    private boolean isPlaying;

    private ImageView fullscreenButton;
    private ImageView imageView;
    private ImageView imageView_resize_mode;
    ImageView btn_play_pause;
    private TextView liveTvTextInController;
    /**
     * The factory is rebuilt on each initializeExoPlayer call and carries the chosen user agent.
     * buildMediaSource needs it to be set first for the DASH, HLS and progressive sources; the
     * RTSP branch does not use it.
     */
    private DefaultDataSource.Factory dataSourceFactory;

    private ProgressBar progressBar;
    /**
     * parent_view is the anchor for every Snackbar shown here and the container handed to the
     * custom banner loader.
     */
    RelativeLayout parent_view, container_ads_banner, bottomBannerView;

    private LinearLayout controlsLayout;
    private LinearLayout top;
    TextView txt_top_channel_name;

    /**
     * These fields default to empty strings and are overwritten from the Intent extras in
     * onCreate. The favorite button stores them, in this order, in a new Channel.
     */
    String str_channel_name = "";
    String str_channel_id = "";
    String str_category_name = "";
    String str_channel_image = "";
    String str_channel_url = "";
    String str_channel_description = "";
    String str_channel_type = "";
    String str_video_id = "";
    String str_channel_promoted = "";
    String str_channel_country = "";
    String str_channel_video = "";

    /**
     * This flag mirrors whether the favorites DAO holds a row under the current channel name. It
     * is queried again on every favorite click, so it cannot drift from the database between
     * clicks.
     */
    boolean flagReadLater;
    SharedPref sharedPref;
    SharedPrefUpdate sharedPrefUpdate;
    AdsPref adsPref;
    DatabaseHandlerFavorite databaseHandler;
    private DAOChannel dbChannel;
    AdsManager adsManager;
    ThemePref themePref;
    /**
     * The value "default" is a marker rather than a real header. initializeExoPlayer replaces it
     * with the string built by getUserAgent.
     */
    String user_agent;
    /**
     * The stream URL from the Intent. retryLoad and testURL reuse it, so a reload always returns
     * to this stream rather than to the fallback video.
     */
    String url;
    /**
     * This holds the time in milliseconds of the last press that closePlayer answered with a
     * warning. Its start value of 0 makes the first press always show the Snackbar, because the
     * current time minus 0 is far above 2000.
     */
    private long exitTime = 0;
    /**
     * This is an index from 0 to 4 giving the resize mode the next click will apply, not the mode
     * now in effect.
     */
    int RESIZE_MODE = 0;

    ImageView btn_back, btn_favorite, btn_full_in_out, btn_reload, btn_open, btn_share, btn_report, btn_close,
            btn_description, btn_mute, btn_list;
    ImageView live_fullscreen, live_zoomScreen;

    private LinearLayout lytBannerView;

    AdapterHomeNews mAdapter;
    RecyclerView recyclerView;
    ItemOffsetDecoration itemDecoration;

    private final int REQUEST_CODE = 11;
    private final boolean testMode = true;
    private final int TIMER_HIDE_CONTROLS = 10000;
    private LinearLayout seekBarLayout;
    /**
     * The last controller visibility reported by the listener. It starts at 0, which equals
     * View.VISIBLE, so a back press made before any report leaves the activity.
     */
    private int visible;
    boolean controls_visible = false;
    /**
     * Set to true in onDestroy. testURL reads it so that a connection check finishing after
     * destruction does not reload the player.
     */
    boolean isPlayerExit = false;

    /**
     * Toggling this only swaps the icon on btn_full_in_out; nothing else reads it.
     */
    private boolean isScreenSizeBig = false;
    boolean urlChecked = false;

    private final boolean legacyGDPR = false;
    private final boolean isErrorWatching = false;
    private String isRewardedActive = "off";
    /**
     * This guards the error handler so that a failing fallback video is only logged and not
     * replaced again. A STATE_READY event clears it, which re-arms the fallback for the next
     * failure.
     */
    private boolean errorVideoActive = false;
    private final String user_agent_none = "";

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and screen recordings and off non-secure
        // displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // The fullscreen window flag is set before setContentView so the first layout pass already
        // excludes the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exo_streaming);
        // On API 26 and above the system bars are painted black, and the system UI flags are reset
        // to 0, which clears any earlier immersive flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(getApplicationContext(), R.color.black)); //line for navigation bar color
            getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.black)); //line for status bar color
            View decor = getWindow().getDecorView();
            int uiOptions = 0;
            decor.setSystemUiVisibility(uiOptions);
        }
        sharedPref = new SharedPref(this);
        adsPref = new AdsPref(this);
        adsManager = new AdsManager(this);
        themePref = new ThemePref(this);
        sharedPrefUpdate = new SharedPrefUpdate(this);
        databaseHandler = new DatabaseHandlerFavorite(getApplicationContext());
        // The favorites DAO has to exist before initializeExoPlayer, because playerViews queries
        // it to pick the initial favorite icon.
        dbChannel = AppDatabaseChannel.getDb(this).get();
        // Every extra passes through Tools.requireNonNullStringError. The code that follows calls
        // equals and isEmpty on the results without any null checks.
        url = Tools.requireNonNullStringError(getIntent().getStringExtra("url"));
        user_agent = Tools.requireNonNullStringError(getIntent().getStringExtra("user_agent"));
        // An empty user agent extra becomes the "default" marker, so initializeExoPlayer sends the
        // device-built string in its place.
        if (user_agent.equals("")) {
            user_agent = "default";
        }
        if (user_agent.isEmpty()) {
            user_agent = "default";
        }
        str_channel_id = Tools.requireNonNullStringError(getIntent().getStringExtra("str_channel_id"));
        str_channel_name = Tools.requireNonNullStringError(getIntent().getStringExtra("str_channel_name"));
        str_channel_image = Tools.requireNonNullStringError(getIntent().getStringExtra("str_channel_image"));
        str_category_name = Tools.requireNonNullStringError(getIntent().getStringExtra("str_category_name"));
        str_channel_description = Tools.requireNonNullStringError(getIntent().getStringExtra("str_channel_description"));
        str_channel_type = Tools.requireNonNullStringError(getIntent().getStringExtra("str_channel_type"));
        str_channel_url = Tools.requireNonNullStringError(getIntent().getStringExtra("str_channel_url"));
        str_video_id = Tools.requireNonNullStringError(getIntent().getStringExtra("str_video_id"));
        str_channel_promoted = Tools.requireNonNullStringError(getIntent().getStringExtra("str_channel_promoted"));
        str_channel_video = Tools.requireNonNullStringError(getIntent().getStringExtra("str_channel_video"));
        str_channel_country = Tools.requireNonNullStringError(getIntent().getStringExtra("str_channel_country"));
        // With no country given, the category name is stored as the country. For example, category
        // "News" with an empty country saves "News" in both places when the channel is favorited.
        if (str_channel_country.isEmpty()) {
            str_channel_country = str_category_name;
        }
        // A missing name falls back to the last path segment of the URL. For example,
        // ".../live/index.m3u8" gives "index.m3u8", and a URL with no '/' gives lastIndexOf -1, so
        // the whole URL is used.
        if (str_channel_name == null || str_channel_name.isEmpty()) str_channel_name = url.substring(url.lastIndexOf('/') + 1);
        // These two views live outside the player view and must be looked up before the player
        // starts, because the listener and the Snackbars use them.
        parent_view = findViewById(R.id.parent_view);
        progressBar = findViewById(R.id.progressBar);
        // When there is no connection the player is not built here. It is only built later if
        // Retry in the dialog finds a connection.
        if (Tools.isConnect(this)) {
            initializeExoPlayer(url);
        } else {
            showNoInternetDialog();
        }
    }

    /**
     * Builds a custom dialog with Close and Retry buttons. Close and cancelling both end the
     * activity. Retry dismisses the dialog and starts the player only once Tools.isConnect reports
     * a connection.
     */
    private void showNoInternetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_no_internet, null);
        builder.setView(view);
        Button closeButton = view.findViewById(R.id.btn_close);
        Button retryButton = view.findViewById(R.id.btn_retry);
        AlertDialog dialog = builder.create();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While still offline a Retry tap does nothing, so the dialog stays open for
                // another attempt.
                if (Tools.isConnect(ActivityPlayerExo.this)) {
                    dialog.dismiss();
                    initializeExoPlayer(url);
                }
            }
        });
        // Cancelling the dialog, by back press or by tapping outside it, finishes the activity
        // just as Close does.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Builds the whole playback pipeline in order. First the data source factory with its user
     * agent, then the player with adaptive track selection and default buffering, then the view
     * binding and controller wiring, then the media source and prepare with autoplay. Last come
     * the player listener and the controller visibility listener.
     */
    private void initializeExoPlayer(String url) {
        if (user_agent.equals("default")) {
            // Cross-protocol redirects are allowed so a stream that redirects between http and
            // https still loads. DefaultDataSource wraps the HTTP factory and also handles file,
            // asset and content URIs.
            dataSourceFactory = new DefaultDataSource.Factory(getApplicationContext(), new DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true).setUserAgent(getUserAgent()));
            Log.d(TAG, "user agent : " +  getUserAgent());
        } else {
            dataSourceFactory = new DefaultDataSource.Factory(getApplicationContext(), new DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true).setUserAgent(user_agent));
            Log.d(TAG, "user agent : " +  user_agent);
        }

        // Default buffer sizes and thresholds are used for loading.
        DefaultLoadControl loadControl = new DefaultLoadControl();

        // Initialize the player.
        DefaultTrackSelector trackSelector;

        // Adaptive selection lets the player switch between bitrate variants of an HLS or DASH
        // stream as bandwidth changes.
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();

        trackSelector = new DefaultTrackSelector(this, videoTrackSelectionFactory);

        exoPlayer = new ExoPlayer.Builder(this)
                .setTrackSelector(trackSelector)
                .setLoadControl(loadControl)
                .build();

        // The player view has to be bound before playerViews, playerOrientation and playerSize
        // run, because all three find their buttons inside it by id.
        styledPlayerView = findViewById(R.id.exoPlayerView);
        styledPlayerView.setPlayer(exoPlayer);
        styledPlayerView.setUseController(true);
        styledPlayerView.requestFocus();
        playerViews();
        playerOrientation();
        playerSize();

        // The same URL-to-source path is used again by retryLoad. An unsupported inferred type
        // throws here, during initialization.
        MediaSource mediaSource = buildMediaSource(Uri.parse(url));
        // Set the media source to be played.
        exoPlayer.setMediaSource(mediaSource);
        exoPlayer.prepare();
        if (this.exoPlayer != null) {
            exoPlayer.setPlayWhenReady(true);
        }
        exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlayerError(PlaybackException error) {
                // If the fallback video itself fails, the handler only logs. This stops a loop in
                // which each failure would load the fallback again.
                if (errorVideoActive) {
                    Log.d(TAG, "onPlayerError on fallback video " + error);
                    return;
                }
                // The flag is set before the source is swapped, so an error raised while the
                // fallback prepares already takes the early return above.
                errorVideoActive = true;
                // The fallback URI comes from AdsPref. It goes through the same type inference and
                // data source factory as the main stream; for example, a path ending in ".mp4" is
                // inferred as TYPE_OTHER and played as a progressive source.
                Uri mp4VideoUri = Uri.parse(adsPref.getErrorVideo());

                MediaSource mediaSourceVideoError = buildMediaSource(mp4VideoUri);

                // Prepare the exoPlayer with the newly created mediaSource.
                exoPlayer.setMediaSource(mediaSourceVideoError);
                exoPlayer.prepare();
                if (exoPlayer != null) {
                    exoPlayer.setPlayWhenReady(true);
                }

                Log.d(TAG, "onPlayerError " + error);
            }

            @Override
            public void onPlayerErrorChanged(@Nullable PlaybackException error) {
                Log.d(TAG, "onPlayerErrorChanged " + error);
            }

            @Override
            public void onCues(List<Cue> cues) {
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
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

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
            }

            @Override
            public void onPlaybackStateChanged(int state) {
                // This switch keeps the buffering spinner and the isPlaying flag in step with the
                // player state.
                switch (state) {
                    case ExoPlayer.STATE_BUFFERING:
                        progressBar.setVisibility(View.VISIBLE); // show buffering indicator
                        isPlaying = false;
                        break;
                    // When playback ends, the original url is reloaded rather than the current
                    // item. If the fallback video finishes, the main stream is tried again, and
                    // because the fallback's STATE_READY cleared errorVideoActive, a new failure
                    // switches to the fallback once more.
                    case ExoPlayer.STATE_ENDED:
                        isPlaying = false;
                        retryLoad();
                        break;
                    // The player is idle before prepare, after stop and after an error, so nothing
                    // is playing in this state.
                    case ExoPlayer.STATE_IDLE:
                        isPlaying = false;
                        break;
                    // Reaching READY hides the spinner, marks the player as playing and re-arms
                    // the fallback video for the next error.
                    case ExoPlayer.STATE_READY:
                        progressBar.setVisibility(View.GONE); // hide buffering indicator
                        isPlaying = true;
                        errorVideoActive = false;
                        // Playback is forced on only while the activity is resumed, so a stream
                        // that becomes ready in the background stays paused.
                        if (exoPlayer != null && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                            exoPlayer.setPlayWhenReady(true);
                        }
                        break;
                }
            }
        });
        // Stores the controller visibility so onBackPressed can decide whether a press should
        // reveal the controls or leave.
        styledPlayerView.setControllerVisibilityListener(new StyledPlayerControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                ActivityPlayerExo.this.visible = visibility;
            }
        });
    }

    /**
     * Looks up the overlay buttons inside the player view and gives each its handler. It also sets
     * the favorite icon from the DAO and hides the channel-specific buttons in M3U mode, then
     * starts the ad loading once the views exist.
     */
    private void playerViews() {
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

        txt_top_channel_name.setText(str_channel_name);

        // Both the back button and the close button go through onBackPressed, so they follow the
        // same reveal-controls-or-exit rule and show the interstitial ad on exit.
        btn_back.setOnClickListener(v -> onBackPressed());

        // Opens an address from AdsPref in whatever app handles ACTION_VIEW for it.
        btn_open.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adsPref.getPlayerDevWebsite()))));

        // This only alternates the icon and the isScreenSizeBig flag; the player layout is not
        // changed here.
        btn_full_in_out.setOnClickListener(v -> {
            if (!isScreenSizeBig) {
                btn_full_in_out.setImageResource(R.drawable.fullscreen_out_opacity);
                isScreenSizeBig = true;
            } else {
                btn_full_in_out.setImageResource(R.drawable.fullscreen_in_opacity);
                isScreenSizeBig = false;
            }
        });

        // Favorites are looked up by channel name, so two channels that share a name share one
        // favorite entry.
        if (dbChannel.getChannel(str_channel_name) != null) {
            flagReadLater = true;
        } else {
            flagReadLater = false;
        }

        if (flagReadLater) {
            btn_favorite.setImageResource(R.drawable.ic_favorite_white_full);
        } else {
            btn_favorite.setImageResource(R.drawable.ic_favorite_outline_white_full);
        }

        // The toggle runs only when Tools.isNetworkAvailable is true; otherwise a tap does
        // nothing. The DAO is queried again before deciding between delete and insert. When the
        // extra was empty, the stored user agent is the "default" marker.
        btn_favorite.setOnClickListener(v -> {
            if (Tools.isNetworkAvailable(this)) {
                if (dbChannel.getChannel(str_channel_name) != null) {
                    flagReadLater = true;
                } else {
                    flagReadLater = false;
                }
                if (flagReadLater) {
                    dbChannel.deleteChannel(str_channel_name);
                    btn_favorite.setImageResource(R.drawable.ic_favorite_outline_white_full);
                    Snackbar.make(parent_view, R.string.favorite_removed, Snackbar.LENGTH_SHORT).show();
                } else {
                    dbChannel.insertChannel(ChannelEntity.entity(new Channel(
                                    str_channel_name,
                                    str_channel_id,
                                    str_channel_image,
                                    str_channel_url,
                                    str_category_name,
                                    str_channel_description,
                                    str_channel_type,
                                    str_video_id,
                                    str_channel_promoted,
                                    str_channel_country,
                                    str_channel_video,
                                    user_agent
                            ))
                    );
                    btn_favorite.setImageResource(R.drawable.ic_favorite_white_full);
                    Snackbar.make(parent_view, R.string.favorite_added, Snackbar.LENGTH_SHORT).show();
                }
            }
        });

        // Reload rebuilds the source from the original url through retryLoad. This also discards a
        // fallback video that is playing.
        btn_reload.setVisibility(View.VISIBLE);
        btn_reload.setOnClickListener(v -> retryLoad());

        // A new BatteryView is added to the controller frame on each playerViews call.
        FrameLayout controllerBattery = styledPlayerView.findViewById(R.id.controller_battery);
        controllerBattery.setVisibility(View.VISIBLE);
        controllerBattery.addView(new BatteryView(this));

        btn_close.setOnClickListener(v -> onBackPressed());

        btn_share.setOnClickListener(v -> onClickShareApp());

        // The report text combines the channel and app names, a fixed version string and device
        // details from Build. FeedBackDialog receives it together with a subject naming the app.
        btn_report.setOnClickListener(v -> {
            String message = "\u26A0 " + getResources().getString(R.string.menu_report_small)
                    + " " + str_channel_name + " \u2022 "
                    + getResources().getString(R.string.menu_report_large)
                    + " " + getResources().getString(R.string.app_name)
                    + " | \n \u2022 App Version : " + Tools.requireNonNullStringError("1.17")
                    + "\n \u2022 Device OS : Android"
                    + " \n \u2022 Device OS version : " + Build.VERSION.RELEASE
                    + "\n \u2022 Device Brand : " + Build.BRAND
                    + "\n \u2022 Device Model : " + Build.MODEL
                    + "\n \u2022 Device Manufacturer : " + Build.MANUFACTURER
                    + "\n";
            new FeedBackDialog(this).sendDirectChannelReport(
                    ActivityPlayerExo.this,
                    message,
                    "Channel Report - " + getString(R.string.feedback_report_dialog_from) + ": " + getString(R.string.app_name));
        });

        // The M3U flag is a shared static in Constant. It hides the report, favorite, description
        // and list buttons here and is reset to false in onBackPressed and onDestroy.
        if (Constant.is_iptv_m3u) {
            btn_report.setVisibility(View.GONE);
            btn_favorite.setVisibility(View.GONE);
            btn_description.setVisibility(View.GONE);
            btn_list.setVisibility(View.GONE);
        }

        btn_description.setOnClickListener(v -> dialogDescription());

        btn_list.setOnClickListener(v -> dialogList());

        btn_play_pause = styledPlayerView.findViewById(R.id.btn_play_pause);
        imageView = styledPlayerView.findViewById(R.id.imageView_full_video_play);
        imageView_resize_mode = styledPlayerView.findViewById(R.id.imageView_resize_mode);
        seekBarLayout = styledPlayerView.findViewById(R.id.seekbar_layout);
        liveTvTextInController = styledPlayerView.findViewById(R.id.live_tv);

        // The seek bar is shown only in M3U mode; other streams are treated as live and get only
        // the live label.
        if (Constant.is_iptv_m3u) {
            seekBarLayout.setVisibility(View.VISIBLE);
        } else {
            seekBarLayout.setVisibility(View.GONE);
        }
        liveTvTextInController.setVisibility(View.VISIBLE);

        // The play/pause button starts hidden, but its handler is still wired in case the layout
        // or later code shows it.
        btn_play_pause.setVisibility(View.GONE);
        btn_play_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPause();
            }
        });

        // Ads are loaded last, after the controller views are set up.
        LoadAds();
    }

    /**
     * The button icon shows the opposite of the new state. Resuming sets the pause icon, and
     * pausing sets the play icon.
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

    /**
     * Each tap applies the mode for the current index and then advances it. Taps one to five give
     * fixed width, fixed height, fill, fit and zoom, and the sixth tap returns to fixed width.
     * Before the first tap the layout's own resize mode is in effect.
     */
    private void playerSize() {
        imageView_resize_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set the resize mode in the StyledPlayerView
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

    /**
     * The fullscreen button is the same view as the imageView field, because both use
     * imageView_full_video_play. A stored player mode of 1 starts the player in landscape.
     */
    private void playerOrientation() {
        fullscreenButton = styledPlayerView.findViewById(R.id.imageView_full_video_play);

        fullscreenButton.setOnClickListener(v -> {
            if (fullscreen) {
                setPortrait();
            } else {
                setLandscape();
            }
        });

        if (sharedPref.getPlayerMode() == 1) {
            setLandscape();
        }
    }

    /**
     * Clears the immersive flags, shows the action bar if there is one and locks portrait
     * orientation. The layout params cast requires the player view's parent to be a
     * RelativeLayout.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private void setPortrait() {
        fullscreenButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_live_fullscreen));
        View decorView = getWindow().getDecorView();
        int uiOptions = 0;
        decorView.setSystemUiVisibility(uiOptions);
        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) styledPlayerView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        styledPlayerView.setLayoutParams(params);
        fullscreen = false;
    }

    /**
     * Hides the navigation and status bars with sticky immersive mode, so a swipe shows them only
     * briefly. It then hides the action bar and locks landscape orientation, with the player still
     * filling its parent.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private void setLandscape() {
        fullscreenButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_live_fullscreen));
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) styledPlayerView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        styledPlayerView.setLayoutParams(params);
        fullscreen = true;
    }

    /**
     * Turns a URI into the matching ExoPlayer source for its inferred content type. Every type but
     * RTSP uses the shared dataSourceFactory and therefore sends the chosen user agent.
     */
    private MediaSource buildMediaSource(Uri uri) {
        MediaItem mediaItem = MediaItem.fromUri(Uri.parse(String.valueOf(uri)));
        // TextUtils.isEmpty(null) is true, so the type always comes from
        // Util.inferContentType(uri), which reads the scheme and path extension. For example,
        // ".m3u8" gives HLS, ".mpd" gives DASH, "rtsp" gives RTSP, and most other paths give
        // TYPE_OTHER.
        @C.ContentType int type = TextUtils.isEmpty(null) ? Util.inferContentType(uri) : Util.inferContentType("." + ((String)null));
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
            case C.TYPE_HLS:
                // Chunkless preparation lets HLS prepare from the playlist alone when it declares
                // codecs, which shortens startup.
                return new HlsMediaSource.Factory(dataSourceFactory).setAllowChunklessPreparation(true).createMediaSource(mediaItem);
            // The RTSP source uses its own factory, so neither the custom user agent nor the HTTP
            // settings apply to it.
            case C.TYPE_RTSP:
                MediaItem rtspMediaItem = MediaItem.fromUri(uri);
                return new RtspMediaSource.Factory().createMediaSource(rtspMediaItem);
            // The progressive source probes the container with the default extractors, which cover
            // formats such as MP4, MPEG-TS and Matroska.
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory()).createMediaSource(mediaItem);
            // Any other inferred type, such as Smooth Streaming, reaches this branch and throws.
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    // Builds the user agent string based on device information
    private String getUserAgent() {
        // The result has the shape "Dalvik/<vm version> (Linux; U; Android <release>; <model>
        // Build/<id>)". The model is added only on release builds, whose codename is "REL", and an
        // empty release string becomes "1.0".
        StringBuilder result = new StringBuilder(64);
        result.append("Dalvik/");
        result.append(System.getProperty("java.vm.version"));
        result.append(" (Linux; U; Android ");
        String version = Build.VERSION.RELEASE;
        result.append(version.length() > 0 ? version : "1.0");
        if ("REL".equals(Build.VERSION.CODENAME)) {
            String model = Build.MODEL;
            if (model.length() > 0) {
                result.append("; ");
                result.append(model);
            }
        }
        String id = Build.ID;
        if (id.length() > 0) {
            result.append(" Build/");
            result.append(id);
        }
        result.append(")");
        return result.toString();
    }

    /**
     * While the controller is hidden, the first back press only shows it. Any other reported
     * visibility shows the interstitial, clears the M3U flag, finishes the activity and stops the
     * player.
     */
    @Override
    public void onBackPressed() {
        if (visible == View.GONE) {
            styledPlayerView.showController();
        } else {
            showInterstitialAd();
            Constant.is_iptv_m3u = false;
            isPlayerExit = false;
            finish();
            if (exoPlayer != null) {
                exoPlayer.stop();
            }
        }
    }

    /**
     * Releasing the player frees its codecs and network resources, after which the instance cannot
     * be used. isPlayerExit is set so a pending testURL does not call retryLoad.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constant.is_iptv_m3u = false;
        isPlayerExit = true;
        if (exoPlayer != null) {
            exoPlayer.release();
        }
    }

    /**
     * Playback pauses when the activity leaves the foreground, while the loaded media stays
     * prepared. The READY handler's RESUMED check keeps it from restarting while paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.getPlaybackState();
        }
    }

    /**
     * Coming back to the foreground resumes playback of the prepared media.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(true);
            exoPlayer.getPlaybackState();
        }
    }

    /**
     * A two-press exit with a two-second window. For example, a first press at time t shows the
     * Snackbar, a second press at t+1500 finishes the activity, and a second press at t+2500 shows
     * the Snackbar again and resets the window.
     */
    public void closePlayer() {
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

    /**
     * This dialog cannot be cancelled, so the user has to choose between retrying the stream and
     * leaving the activity.
     */
    public void errorDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.msg_oops))
                .setCancelable(false)
                .setMessage(getString(R.string.msg_failed))
                .setPositiveButton(getString(R.string.option_retry), (dialogInterface, i) -> retryLoad())
                .setNegativeButton(getString(R.string.option_no), (dialogInterface, i) -> finish())
                .show();
    }

    /**
     * Replaces whatever is loaded, including the fallback video, with a new source for the
     * original url and restarts it. It needs initializeExoPlayer to have run first. Callers
     * include the ENDED state, the reload button, both error dialogs and testURL.
     */
    public void retryLoad() {
        MediaSource mediaSource = buildMediaSource(Uri.parse(url));
        exoPlayer.setMediaSource(mediaSource);
        exoPlayer.prepare();
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * Shares plain text holding the channel name and the app's store page. The Intent is started
     * directly, without a chooser.
     */
    public void onClickShareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_channel_text) + " - " + str_channel_name + "\n"
                + getString(R.string.app_name) + " - http://play.google.com/store/apps/details?id=com.dalralor.tevedo");
        startActivity(sendIntent);
    }

    /**
     * The "mailto:" data with ACTION_SENDTO limits the targets to email apps. The body ends at
     * "Message : " for the user to complete, and the app version is read from PackageManager. When
     * no email app exists, a Toast is shown.
     */
    public void onClickReportChannel() {
        try {
            String pkg_ver = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:"));
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.report_email)});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.menu_report_small)
                    + " " + str_channel_name + " "
                    + getResources().getString(R.string.menu_report_large)
                    + " " + getResources().getString(R.string.app_name));
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Device OS : Android \n"
                    + " Device OS version : " + Build.VERSION.RELEASE + "\n"
                    + " App Version : " + pkg_ver + "\n"
                    + " Device Brand : " + Build.BRAND + "\n"
                    + " Device Model : " + Build.MODEL + "\n"
                    + " Device Manufacturer : " + Build.MANUFACTURER + "\n"
                    + "Message : ");
            try {
                startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.menu_report)));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.menu_report_error_email),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ads run only when the ad status is "1". The "onplayer" and "ontwo" values both load the
     * player interstitial, and any other value loads none. The banner is always attempted, with
     * the same status check inside.
     */
    private void LoadAds() {
        if (adsPref.getAdStatus().equals("1")) {
            if (adsPref.getInterstitialInitActive().equals("onplayer")) {
                adsManager.loadInterstitialAdPlayer(1, 1);
            } else if (adsPref.getInterstitialInitActive().equals("ontwo")) {
                adsManager.loadInterstitialAdPlayer(1, 1);
            }
        }
        loadBannerBottom();
    }

    /**
     * Shows the interstitial loaded in LoadAds. It runs on exit and after each channel switch from
     * the list dialog, apart from the "web" type.
     */
    public void showInterstitialAd() {
        adsManager.showInterstitialAdPlayer();
    }

    /**
     * Exactly one banner container is made visible. The custom HTML banner is used when the update
     * pref is "on", and the ad-network banner otherwise.
     */
    private void loadBannerBottom() {
        if (adsPref.getAdStatus().equals("1")) {
            LinearLayout bannerLayout = findViewById(R.id.bannerAds);
            LinearLayout bannerLayoutCustom = findViewById(R.id.bannerAdsCustom);
            if (sharedPrefUpdate.getCustomBannerHomePlayer().equals("on")) {
                showCustomBannerAds();
                bannerLayout.setVisibility(View.GONE);
                bannerLayoutCustom.setVisibility(View.VISIBLE);
            } else {
                adsManager.loadBannerAdPlayer(1);
                bannerLayoutCustom.setVisibility(View.GONE);
                bannerLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hands the root view and the image pref to the ads manager, which draws the custom banner.
     */
    public void showCustomBannerAds() {
        adsManager.loadCustomBannerHTML(parent_view,
                sharedPrefUpdate.getCustomBannerHomeImage(),
                "");
    }

    /**
     * Shows the description as HTML in a LiteWebView with JavaScript enabled. Theme 0 gets black
     * text and every other theme light text; theme 1 gets the dark background and every other
     * theme the lighter one. An empty description is replaced by a resource string, and the field
     * keeps that text afterwards.
     */
    public void dialogDescription() {
        View view = LayoutInflater.from(this).inflate(R.layout.custom_dialog_description, null);
        ImageButton bt_close = view.findViewById(R.id.btn_close);
        TextView cpTxt = view.findViewById(R.id.promoted_title);
        cpTxt.setText(str_channel_name);
        LiteWebView txtCPTag = view.findViewById(R.id.channel_description);
        txtCPTag.setBackgroundColor(Color.TRANSPARENT);
        txtCPTag.getSettings().setJavaScriptEnabled(true);
        txtCPTag.setFocusableInTouchMode(false);
        txtCPTag.setFocusable(false);
        txtCPTag.getSettings().setDefaultTextEncodingName("UTF-8");
        txtCPTag.getSettings().setDefaultFontSize(getResources().getInteger(R.integer.font_size));
        if (str_channel_description.isEmpty()) {
            str_channel_description = getString(R.string.empty_description);
        }
        String mimeType = "text/html; charset=UTF-8";
        String encoding = "utf-8";
        String styleColor;
        if ((themePref.getCurrentTheme() == 0)) {
            styleColor = "<style type=\"text/css\">body{color: #000000;}";
        } else {
            styleColor = "<style type=\"text/css\">body{color: #eeeeee;}";
        }
        // The first style block scales images, figures and iframes to the dialog width. styleColor
        // opens a second style block, which the following "</style>" closes.
        String htmlText = "<html><head><style>img{max-width:100%;height:auto;} figure{max-width:100%;height:auto;} iframe{width:100%;}</style> "
                + styleColor
                + "</style></head>"
                + "<body>"
                + str_channel_description
                + "</body></html>";
        // The base URL is null, so relative links and images in the description have no origin to
        // resolve against.
        txtCPTag.loadDataWithBaseURL(null, htmlText, mimeType, encoding, null);
        if ((themePref.getCurrentTheme() == 1)) {
            view.setBackgroundResource(R.drawable.color_dark);
        } else {
            view.setBackgroundResource(R.drawable.color_dark_light);
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setView(view);
        final AlertDialog dialog = alertDialog.create();
        dialog.setCancelable(true);
        bt_close.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Offers retry, leave or report for a failed stream; only testURL calls it here. Retry reloads
     * the original url, No finishes the activity and Report opens the email chooser.
     */
    public void playerDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.custom_player_dialog, null);
        LinearLayout lytExit = view.findViewById(R.id.view_exit_dialog);
        if ((themePref.getCurrentTheme() == 1)) {
            lytExit.setBackgroundResource(R.drawable.color_dark_light);
        }

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog.setTitle(R.string.app_name);
        alertDialog.setMessage(getResources().getString(R.string.msg_failed));

        alertDialog.setPositiveButton(getResources().getString(R.string.option_retry), (dialogInterface, i) -> retryLoad());

        alertDialog.setNegativeButton(getResources().getString(R.string.option_no), (dialogInterface, i) -> finish());

        alertDialog.setNeutralButton(getResources().getString(R.string.btn_report), (dialogInterface, i) -> {
            ActivityPlayerExo.this.onClickReportChannel();
        });

        alertDialog.show();
    }

    /**
     * Opens a plain HttpURLConnection to the url on the calling thread. Success means only that a
     * connection opened, since the HTTP status is not read. On an IOException it sets the shared
     * URL error flag, shows playerDialog and rethrows to the caller.
     */
    public void testURL() throws Exception {
        HttpURLConnection con;
        try {
            URL u = new URL(url);
            con = (HttpURLConnection) u.openConnection();

            con.connect();
            if (!isPlayerExit) {
                retryLoad();
            }
        } catch (IOException e) {
            System.err.println("Error creating HTTP connection");
            Constant.is_url_error = true;
            playerDialog();
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Lists either the custom list or the default items in a two-column staggered grid, chosen by
     * Constant.is_custom_list. A tap on an item opens that channel and then finishes this player.
     */
    public void dialogList() {
        View view = LayoutInflater.from(this).inflate(R.layout.custom_dialog_channels, null);
        ImageButton bt_close = view.findViewById(R.id.btn_close);

        TextView home_title = view.findViewById(R.id.home_dialog_title);
        LinearLayout lyt_news = view.findViewById(R.id.lyt_news);
        home_title.setText(getString(R.string.app_name));

        if (Constant.is_custom_list) {
            mAdapter = new AdapterHomeNews(this, Constant.item_list);
        } else {
            mAdapter = new AdapterHomeNews(this, Constant.items);
        }
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_no_space);
        // The offset decoration is added only when none is present, so item spacing is applied
        // only once.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(mAdapter);
        recyclerView.setVisibility(View.VISIBLE);
        if (Constant.is_custom_list) {
            mAdapter.setItems(Constant.item_list);
        } else {
            mAdapter.setItems(Constant.items);
        }
        // Overflow taps on the list items do nothing here.
        mAdapter.setOnItemOverflowClickListener((v, obj, position) -> { });

        if ((themePref.getCurrentTheme() == 1)) {
            view.setBackgroundResource(R.drawable.color_dark);
        } else {
            view.setBackgroundResource(R.drawable.color_dark_light);
        }

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setView(view);
        final AlertDialog dialog = alertDialog.create();

        dialog.setCancelable(true);
        bt_close.setOnClickListener(v -> dialog.dismiss());

        // Routes by channel_type. "web" opens an external viewer, and "webview", "webplayer",
        // "webplayerfull" and "url" open their activities with a title extra. "multi-stream-full"
        // and "exo-detail" get no title, and "youtube" or "YOUTUBE" pass only the video id.
        // Anything else, including null, opens a new ActivityPlayerExo.
        mAdapter.setOnItemClickListener((v, obj, position) -> {
            dialog.dismiss();
            // This branch opens the link outside the app and is the only one that shows no
            // interstitial.
            if (obj.channel_type != null && obj.channel_type.equals("web")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(obj.channel_url)));
            } else if (obj.channel_type != null && obj.channel_type.equals("webview")) {
                Intent intent = new Intent(this, ActivityWebView.class);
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
            } else if (obj.channel_type != null && obj.channel_type.equals("webplayer")) {
                Intent intent = new Intent(this, ActivityWebPlayer.class);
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
            } else if (obj.channel_type != null && obj.channel_type.equals("webplayerfull")) {
                Intent intent = new Intent(this, ActivityWebPlayerFull.class);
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
            } else if (obj.channel_type != null && obj.channel_type.equals("url")) {
                Intent intent = new Intent(this, ActivityStreamPlayer.class);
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
            } else if (obj.channel_type != null && obj.channel_type.equals("multi-stream-full")) {
                Intent intent = new Intent(this, MultiFullStreamActivity.class);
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
            } else if ((obj.channel_type != null && obj.channel_type.equals("youtube"))
                    || (obj.channel_type != null && obj.channel_type.equals("YOUTUBE"))) {
                Intent intent = new Intent(this, ActivityYoutubePlayer.class);
                intent.putExtra("str_video_id", obj.video_id);
                startActivity(intent);
                showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("exo-detail")) {
                Intent intent = new Intent(this, ExoPlayerActivityDetails.class);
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
            } else {
                Intent intent = new Intent(this, ActivityPlayerExo.class);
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
            // The current player finishes after every branch, so the chosen channel replaces it,
            // and onDestroy then releases its ExoPlayer.
            finish();
        });

        dialog.show();
    }
}

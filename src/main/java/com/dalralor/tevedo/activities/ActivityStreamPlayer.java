/*
 * Plays one stream URL from the launching Intent in a full-screen, landscape VideoView. The window
 * is flagged secure, so its content cannot be captured. onCreate reads the channel fields from the
 * extras, then intiViews wires the views, VideoViewOn loads the stream and LoadAds preloads an
 * interstitial. VideoViewOn runs again from the reload button, the play button, playback
 * completion and the retry button of the error dialog, and each run resets the URI and all
 * listeners. The controls_visible field is shared by the tap toggle and the delayed hide, and a
 * favourite toggle stores the channel through DAOChannel, keyed by channel name.
 */
package com.dalralor.tevedo.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

import com.dalralor.tevedo.R;
import com.dalralor.tevedo.database.dao.DatabaseHandlerFavorite;
import com.dalralor.tevedo.database.dao.fav.AppDatabaseChannel;
import com.dalralor.tevedo.database.dao.fav.ChannelEntity;
import com.dalralor.tevedo.database.dao.fav.DAOChannel;
import com.dalralor.tevedo.database.prefs.AdsPref;
import com.dalralor.tevedo.database.prefs.SharedPref;
import com.dalralor.tevedo.database.prefs.ThemePref;
import com.dalralor.tevedo.models.Channel;
import com.dalralor.tevedo.utils.AdsManager;
import com.dalralor.tevedo.utils.Constant;
import com.dalralor.tevedo.utils.Tools;
import com.google.android.material.snackbar.Snackbar;

public class ActivityStreamPlayer extends BaseActivity {

    private static final String TAG = "ActivityStreamPlayer";
    private final boolean testMode = true;
    /**
     * Delay in milliseconds before the overlay controls hide: 10000 ms is 10 seconds after a show
     * or after the stream becomes ready.
     */
    private final int TIMER_HIDE_CONTROLS = 10000;
    private VideoView video;
    private ProgressBar progressBar;
    private RelativeLayout parent_view;
    private ImageButton btn_favorite, btn_reload, btn_back, exo_play, exo_pause;
    private LinearLayout top, controlsLayout, seekBarLayout;
    private ImageView imageView, imageView_resize_mode;

    private LinearLayout lytBannerView;
    private AdsPref adsPref;
    private AdsManager adsManager;
    DatabaseHandlerFavorite databaseHandler;
    boolean flagReadLater;
    /**
     * Mirrors whether controlsLayout is VISIBLE, so that a tap on the video knows which way to
     * toggle.
     */
    boolean controls_visible = false;
    SharedPref sharedPref;
    ThemePref themePref;
    /**
     * The favourite toggle reads and writes through this DAO only; databaseHandler is not used on
     * that path.
     */
    private DAOChannel dbChannel;

    private String url, user_agent, str_video_id, str_channel_name, str_channel_id, str_category_name, str_channel_image, str_channel_url,
            str_channel_type, str_channel_description, str_channel_promoted, str_channel_country, str_channel_video;

    private TextView txt_top_channel_name, liveTvTextInController;
    private ProgressDialog pd;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // requestWindowFeature must run before setContentView adds content, otherwise the
        // framework throws, so these window calls stay ahead of super.onCreate and setContentView.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        //Screen Fullscreen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_streaming);


        sharedPref = new SharedPref(this);
        themePref = new ThemePref(this);
        adsPref = new AdsPref(this);
        adsManager = new AdsManager(this);
        databaseHandler = new DatabaseHandlerFavorite(getApplicationContext());
        dbChannel = AppDatabaseChannel.getDb(this).get();


        // All thirteen extras are read once here. Only url drives playback; user_agent and the
        // channel fields feed the title and the favourite entity.
        url = Tools.requireNonNullStringError(getIntent().getStringExtra("url"));
        user_agent = Tools.requireNonNullStringError(getIntent().getStringExtra("user_agent"));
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

        // controlsLayout must be found before VideoViewOn runs, because VideoViewOn sets its
        // visibility at once.
        controlsLayout = findViewById(R.id.layout_player);

        // intiViews must come first, since VideoViewOn and its listeners use progressBar, exo_play
        // and exo_pause, which it looks up.
        intiViews();
        VideoViewOn();
        LoadAds();
    }

    private void intiViews() {
        parent_view = findViewById(R.id.lyt_content);
        txt_top_channel_name = findViewById(R.id.txt_top_channel_name);
        txt_top_channel_name.setText(str_channel_name);

        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(view -> onBackPressed());

        imageView = findViewById(R.id.imageView_full_video_play);
        imageView.setVisibility(View.GONE);
        imageView_resize_mode = findViewById(R.id.imageView_resize_mode);
        imageView_resize_mode.setVisibility(View.GONE);

        seekBarLayout = findViewById(R.id.seekbar_layout);

        btn_favorite = findViewById(R.id.btn_favorite);
        btn_favorite.setVisibility(View.GONE);
        btn_reload = findViewById(R.id.btn_reload);
        btn_reload.setVisibility(View.VISIBLE);
        // Reload reruns VideoViewOn, which parses url again and sets a fresh URI, so playback
        // restarts from the beginning of the stream.
        btn_reload.setOnClickListener(view -> VideoViewOn());

        liveTvTextInController = findViewById(R.id.live_tv);
        exo_play = findViewById(R.id.exo_play);
        exo_pause = findViewById(R.id.exo_pause);
        // Starting state is play shown and pause hidden; onPrepared swaps them once the stream is
        // ready.
        exo_pause.setVisibility(View.GONE);

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        // For a live stream the seek bar is hidden and the live label is shown instead.
        seekBarLayout.setVisibility(View.GONE);
        liveTvTextInController.setVisibility(View.VISIBLE);
    }

    /* Custom VideoPLayer _____*/
    private void CustomController() {

        //Play
        exo_play.setOnClickListener(view -> {
            // Play reloads through VideoViewOn instead of calling video.start, so after a pause
            // the stream is reopened, not resumed at the paused position.
            if (!video.isPlaying()) {
                VideoViewOn();
                exo_pause.setVisibility(View.VISIBLE);
                exo_play.setVisibility(View.GONE);
            }
        });
        //Pause
        exo_pause.setOnClickListener(view -> {
            if (video.isPlaying()) {
                video.pause();
                exo_play.setVisibility(View.VISIBLE);
                exo_pause.setVisibility(View.GONE);
            }
        });
    }

    public void animationHideControls() {
        // Each call queues its own hide and earlier ones are not cancelled. A hide queued by an
        // earlier show can therefore fire before 10 seconds have passed since the latest show.
        new Handler().postDelayed(() -> {
            controlsLayout.setVisibility(View.GONE);
            controls_visible = false;
        }, TIMER_HIDE_CONTROLS);
    }

    public void showInterstitialAd() {
        adsManager.showInterstitialAdPlayer();
    }

    private void LoadAds() {
        // Ads load only when the status is "1". "onplayer" and "ontwo" both make the same load
        // call with (1, 1), and any other value loads nothing.
        if (adsPref.getAdStatus().equals("1")) {
            if (adsPref.getInterstitialInitActive().equals("onplayer")) {
                adsManager.loadInterstitialAdPlayer(1, 1);
            } else if (adsPref.getInterstitialInitActive().equals("ontwo")) {
                adsManager.loadInterstitialAdPlayer(1, 1);
            }
        }
    }

    @SuppressLint({"WrongConstant", "SourceLockedOrientationActivity"})
    private void VideoViewOn() {
        //Initialat videoview
        video = findViewById(R.id.video_view);

        //Controller visible
        controlsLayout.setVisibility(View.VISIBLE);
        // Each (re)load shows the controls again, whatever their state was.
        controls_visible = true;

        //onclick
        video.setOnClickListener(view -> {
            // Hiding by tap schedules nothing, while showing by tap schedules an automatic hide
            // after TIMER_HIDE_CONTROLS.
            if (controls_visible) {
                controlsLayout.setVisibility(View.GONE);
                controls_visible = false;
            } else {
                controlsLayout.setVisibility(View.VISIBLE);
                controls_visible = true;
                animationHideControls();
            }
        });

        //Progressbar
        progressBar.setVisibility(View.VISIBLE);
        //Video
        Uri uri = Uri.parse(url);
        // Preparation is asynchronous and its callbacks arrive on the main thread, so the
        // listeners set below, in this same pass, are in place before onPrepared fires.
        video.setVideoURI(uri);
        video.requestFocus();
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // Hide the progress bar when media player is ready to play the video
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Once ready, the spinner goes, pause replaces play, playback starts and the
                // controls are scheduled to hide.
                progressBar.setVisibility(View.GONE);
                exo_pause.setVisibility(View.VISIBLE);
                exo_play.setVisibility(View.GONE);
                video.start(); //Start video
                animationHideControls();
            }
        });
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            // Restart the stream when playback ends
            @Override
            public void onCompletion(MediaPlayer mp) {
                exo_pause.setVisibility(View.GONE);
                exo_play.setVisibility(View.VISIBLE);
                // callOnClick runs the tap toggle. If the controls are visible it hides them,
                // otherwise it shows them and schedules a hide. The VideoViewOn call right after
                // shows them again either way.
                video.callOnClick();
                // An ended stream is reloaded at once, so playback loops for as long as the source
                // keeps answering.
                VideoViewOn();
            }
        });
        video.setOnErrorListener(new MediaPlayer.OnErrorListener() { //Handle error by offering retry in a dialog
            @Override
            public boolean onError(MediaPlayer player, int arg1, int arg2) {
                exo_pause.setVisibility(View.GONE);
                exo_play.setVisibility(View.VISIBLE);
                // The same toggle as on completion, but here the stream is not reloaded: the
                // dialog lets the user choose.
                video.callOnClick();
                playerDialog();
                // Returning true means the error is handled here, so VideoView shows no dialog of
                // its own and does not call its completion listener.
                return true;
            }
        });
        //Always On
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The window flag and the view's keep-screen-on flag together stop the display from
        // sleeping during playback.
        video.setKeepScreenOn(true);
        //Custom controller
        CustomController();
    }

    /**
     * Attaches the stock MediaController anchored to the video and hides it straight away, so it
     * shows only when it is itself triggered.
     */
    public void VideoControls() {
        MediaController mediaController = new MediaController(this);
        video.setMediaController(mediaController);
        mediaController.setAnchorView(video);
        mediaController.hide();
    }

    public void playerDialog() {
        LayoutInflater factory = LayoutInflater.from(this);
        final View view = factory.inflate(R.layout.custom_player_dialog, null);

        LinearLayout linearLayout = view.findViewById(R.id.view_exit_dialog);
        // Theme value 1 gives the inflated layout the dark primary colour; any other value keeps
        // the layout's own background.
        int i = themePref.getCurrentTheme();
        if (i == 1) {
            linearLayout.setBackgroundResource(R.color.design_default_color_primary_dark);
        }

        //Build
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
        alertDialogBuilder.setTitle(R.string.app_name);
        alertDialogBuilder.setMessage(getResources().getString(R.string.msg_failed));
        // Retry reruns VideoViewOn with the same url, and the negative button finishes the
        // activity.
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.option_retry), (dialog, which) -> VideoViewOn());
        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.option_no), (dialog, which) -> finish());
        alertDialogBuilder.setNeutralButton(getResources().getString(R.string.btn_report), (dialog, which) -> {

            // Html.fromHtml drops markup and resolves entities in the name, so "A&amp;B" becomes
            // "A&B" before it goes into the mail subject.
            String fav_channel_name = String.valueOf(Html.fromHtml(str_channel_name));
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + getString(R.string.report_email) +
                    "?subject=" + getString(R.string.app_name) +
                    "%20Reportar%20canal%20" +
                    fav_channel_name +
                    "&body=Este%20Canal%20Presenta%20Fallasplyr")));
            // After the mail app is opened, the back path runs: the video pauses, the interstitial
            // is shown and the static flag is cleared.
            onBackPressed();

        });
        alertDialogBuilder.show();
    }

    /**
     * Registers the favourite toggle and sets its first icon. The button is hidden in intiViews,
     * so it only appears if something makes it visible.
     */
    public void addToFavChannel() {

        btn_favorite.setOnClickListener(view -> {
            // When no network is available a tap does nothing and shows no message.
            if (Tools.isNetworkAvailable(this)) {
                //Check database
                flagReadLater = dbChannel.getChannel(str_channel_name) != null;
                if (flagReadLater) {
                    //Remove
                    dbChannel.deleteChannel(str_channel_name);

                    btn_favorite.setImageResource(R.drawable.ic_favorite_outline_white);
                    Snackbar.make(video, R.string.favorite_removed, Snackbar.LENGTH_SHORT).show();
                } else {
                    //Add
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
                    )));

                    btn_favorite.setImageResource(R.drawable.ic_favorite_white);
                    Snackbar.make(video, R.string.favorite_added, Snackbar.LENGTH_SHORT).show();
                }
            }
        });

        // The starting icon shows the stored state: filled if the name is already saved, outlined
        // otherwise.
        flagReadLater = dbChannel.getChannel(str_channel_name) != null;
        if (flagReadLater) {
            btn_favorite.setImageResource(R.drawable.ic_favorite_white);
        } else {
            btn_favorite.setImageResource(R.drawable.ic_favorite_outline_white);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first; the views are still valid until
        // destruction, so pausing afterwards still works.
        super.onBackPressed();
        video.pause();
        showInterstitialAd();
        // Resets a shared static flag in Constant that other screens read, so it does not stay set
        // after leaving the player.
        Constant.is_iptv_m3u = false;
    }
}

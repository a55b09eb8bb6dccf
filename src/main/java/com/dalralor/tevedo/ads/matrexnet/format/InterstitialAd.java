/*
 * Full-screen activity that shows one interstitial ad fetched from the server, and closes itself
 * if none arrives. onCreate binds the views, hides the root and fires the request. A usable reply
 * goes to loadDataFromServer, which fills texts and images, sets up looping video playback when
 * the type is "video", wires the click targets and starts a ten-second countdown. Any failed or
 * empty reply that was not cancelled finishes the activity. The back key is ignored until the
 * countdown ends, and the close button is revealed only then. Lifecycle callbacks pause and resume
 * the video and cancel a pending request on destroy.
 */
package com.dalralor.tevedo.ads.matrexnet.format;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;

import com.dalralor.tevedo.R;
import com.dalralor.tevedo.ads.matrexnet.data.callbacks.CallbackInterstitialAd;
import com.dalralor.tevedo.ads.matrexnet.data.models.InterstitialAdItem;
import com.dalralor.tevedo.ads.matrexnet.data.rests.ApiInterface;
import com.dalralor.tevedo.ads.matrexnet.data.rests.RestAdapter;
import com.dalralor.tevedo.ads.matrexnet.utils.AudioController;
import com.dalralor.tevedo.ads.matrexnet.utils.Config;
import com.dalralor.tevedo.utils.Tools;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InterstitialAd extends Activity {

    /**
     * Forced viewing time in milliseconds, 10 seconds, before the ad can be closed.
     */
    private final int countDownMilliseconds = 10000;
    private String title;
    private String type;
    private String subtitle;
    private String advertiser;
    private String logoUrl;
    private String backgroundImageUrl;
    private String urlOpen;
    private String cta;
    private String urlVideo;
    private LinearLayout adDataContent;
    private ImageView bannerImage;
    private ImageView mediaView;
    private ImageView controllerBtnStart;
    private LinearLayout openButton;
    private TextView titleAdvertiser;
    private TextView titleTextView;
    private TextView openButtonText;
    private TextView txt_timer;
    private TextView subtitleTextView;
    private LinearLayout videoController;
    private ImageView controllerBtnMute;
    private VideoView videoView;
    /**
     * Set once the countdown finishes; onBackPressed does nothing while it is false.
     */
    private boolean backEnabled = false;
    /**
     * Mirrors the AudioController mute state so the mute button can pick its icon.
     */
    private boolean mute = false;

    private ImageButton closeButton;
    private ImageButton policyButton;
    private RelativeLayout lytParent;

    private Call<CallbackInterstitialAd> callbackCall = null;
    private int postTotal = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tools.getTheme(this);
        setContentView(R.layout.matrexnet_interstitial_layout);

        lytParent = findViewById(R.id.lyt_parent);
        bannerImage = findViewById(R.id.banner_image);
        titleTextView = findViewById(R.id.title_text);
        subtitleTextView = findViewById(R.id.subtitle_text);
        titleAdvertiser = findViewById(R.id.title_text_advertiser);
        policyButton = findViewById(R.id.policy_button);
        adDataContent = findViewById(R.id.ad_data_content);

        mediaView = findViewById(R.id.media_view);
        videoView = findViewById(R.id.video_view);

        videoController = findViewById(R.id.video_controller);
        controllerBtnMute = findViewById(R.id.controller_btn_mute);
        controllerBtnStart = findViewById(R.id.controller_start);

        txt_timer = findViewById(R.id.txt_timer);
        closeButton = findViewById(R.id.btn_close);
        openButton = findViewById(R.id.btn_open);
        openButtonText = findViewById(R.id.btn_open_txt);

        titleTextView.setTextColor(ContextCompat.getColor(this, R.color.white));
        subtitleTextView.setTextColor(ContextCompat.getColor(this, R.color.grey_light));
        // Stays hidden until an ad has been rendered; if the request fails, the activity finishes
        // without ever showing it.
        lytParent.setVisibility(View.GONE);
        loadInterstitialAd();
    }

    private void countDownAd() {
        // Ticks every second, and the first tick shows 10 or 9. Integer division truncates, so
        // 9400 ms remaining shows "9".
        new CountDownTimer(countDownMilliseconds, 1000) {

            public void onTick(long millisUntilFinished) {
                txt_timer.setText("" + millisUntilFinished / 1000);
            }

            public void onFinish() {
                txt_timer.setVisibility(View.GONE);
                // The close button appears and back is enabled only here, after the full
                // countdown.
                closeButton.setVisibility(View.VISIBLE);
                backEnabled = true;
                cancel();
            }

        }.start();
    }


    public void loadInterstitialAd() {
        requestListAdsApi();
    }

    public void VideoControls() {
        // Attaches a MediaController to the video view, anchored to it and hidden until the user
        // brings it up.
        MediaController mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        mediaController.setAnchorView(videoView);
        mediaController.hide(); // Hides it by default
    }

    /**
     * Reads only the first item; the caller checks that the list is non-empty.
     */
    private void loadDataFromServer(List<InterstitialAdItem> ads) {
        advertiser = ads.get(0).getAdvertiser();
        title = ads.get(0).getTitle();
        subtitle = ads.get(0).getSubtitle();
        logoUrl = ads.get(0).getLogoUrl();
        backgroundImageUrl = ads.get(0).getBackgroundImageUrl();
        urlVideo = ads.get(0).getUrlVideo();
        urlOpen = ads.get(0).getUrlOpen();
        type = ads.get(0).getType();
        cta = ads.get(0).getCta();

        titleTextView.setText(title);
        subtitleTextView.setText(subtitle);
        titleAdvertiser.setText(advertiser);
        openButtonText.setText(cta);
        adDataContent.setVisibility(View.VISIBLE);

        // The logo load is skipped when no logo URL is given.
        if (logoUrl != null && !logoUrl.isEmpty()) {
            Glide.with(this)
                    .load(logoUrl)
                    .placeholder(R.drawable.promoted)
                    .thumbnail(0.3f)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(bannerImage);
        }
        // The background image is loaded for every type, video included, so the error fallback
        // below has an image to show in mediaView.
        Glide.with(this)
                .load(backgroundImageUrl)
                .placeholder(R.drawable.promoted)
                .thumbnail(0.3f)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(mediaView);

        // The literal-first comparison keeps a null type on the image path.
        if ("video".equals(type)) {
            mediaView.setVisibility(View.GONE);

            videoView.setVisibility(View.VISIBLE);
            videoController.setVisibility(View.VISIBLE);
            // Created only for video ads; the mute listener below captures this instance.
            AudioController audioController = new AudioController(this);

            Uri uri = Uri.parse(urlVideo);

            videoView.setVideoURI(uri);

            videoView.requestFocus();

            // Playback starts once the media is prepared, and the completion listener restarts it,
            // so the video loops until the activity pauses or closes.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    videoView.start();
                }
            });

            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    videoView.start();
                }
            });

            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    videoView.setVisibility(View.GONE);
                    videoController.setVisibility(View.GONE);
                    mediaView.setVisibility(View.VISIBLE);
                    return false;
                }

            });

            // Starts with the muted icon when audio is already muted; otherwise the layout's
            // default icon and mute = false stand.
            if (audioController.isMuted()) {
                controllerBtnMute.setImageResource(R.drawable.ic_live_mute_true);
                mute = audioController.isMuted();
            }

            controllerBtnMute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-reads the real mute state on each click, so a change made elsewhere is
                    // respected before toggling.
                    mute = audioController.isMuted();
                    if (!mute) {
                        controllerBtnMute.setImageResource(R.drawable.ic_live_mute_true);
                        mute = true;
                        audioController.mute();
                    } else {
                        controllerBtnMute.setImageResource(R.drawable.ic_live_mute_false);
                        mute = false;
                        audioController.unmute();
                    }
                }
            });

            controllerBtnStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles between play and pause, showing the icon for the action the next
                    // click will perform.
                    if (videoView.isPlaying()) {
                        controllerBtnStart.setImageResource(R.drawable.ic_live_play);
                        videoView.pause();
                    } else {
                        controllerBtnStart.setImageResource(R.drawable.ic_live_pause);
                        videoView.start();
                    }
                }
            });

            // The screen is kept on only for video ads; the window flag lasts for the activity's
            // lifetime.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            videoView.setKeepScreenOn(true);
        } else {
            videoView.setVisibility(View.GONE);
            videoController.setVisibility(View.GONE);
        }


        // The ad area, the open button and the policy button all require a non-empty urlOpen; the
        // policy button then opens Config.POLICIES instead of the ad.
        lytParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (urlOpen != null && !urlOpen.isEmpty()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlOpen));
                    startActivity(intent);
                }
            }
        });

        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (urlOpen != null && !urlOpen.isEmpty()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlOpen));
                    startActivity(intent);
                }
            }
        });

        policyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (urlOpen != null && !urlOpen.isEmpty()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.POLICIES));
                    startActivity(intent);
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the activity; the countdown makes this button visible when it ends.
                finish();
            }
        });

        // The countdown begins only after an ad is rendered, so a slow request does not eat into
        // the ten seconds.
        countDownAd();

        lytParent.setVisibility(View.VISIBLE);
    }

    private void requestListAdsApi() {
        ApiInterface apiInterface = RestAdapter.createAPI();
        callbackCall = apiInterface.getInterstitial();
        callbackCall.enqueue(new Callback<CallbackInterstitialAd>() {
            @Override
            public void onResponse(Call<CallbackInterstitialAd> call, Response<CallbackInterstitialAd> response) {
                CallbackInterstitialAd resp = response.body();
                // A null body, any status other than "ok", or an empty list ends the activity
                // through onFailRequest.
                if (resp != null && resp.status.equals("ok") && !resp.ads.isEmpty()) {
                    postTotal = resp.count_total;
                    loadDataFromServer(resp.ads);
                } else {
                    onFailRequest();
                }
            }

            @Override
            public void onFailure(Call<CallbackInterstitialAd> call, Throwable t) {
                // A cancelled call, as made in onDestroy, is ignored, so an activity being
                // destroyed is not finished again.
                if (!call.isCanceled()) onFailRequest();
            }
        });
    }

    /**
     * With nothing to show, the activity closes at once instead of staying on an empty screen.
     */
    private void onFailRequest() {
        lytParent.setVisibility(View.GONE);
        finish();
    }

    @Override
    public void onBackPressed() {
        // While the countdown runs the press is swallowed, so the ad cannot be dismissed early.
        if (backEnabled) {
            super.onBackPressed();
            if (videoView != null) {
                videoView.pause();
            }
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // videoView is bound in onCreate, which always precedes onResume, so it is set here;
        // resume and pause keep playback in step with the activity's visibility.
        videoView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a request still in flight; its onFailure then sees isCanceled and does nothing.
        if (callbackCall != null) {
            callbackCall.cancel();
        }
    }
}

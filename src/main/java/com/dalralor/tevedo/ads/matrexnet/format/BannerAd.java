/*
 * Fills an inline banner inside a host FrameLayout with the first ad returned by the banner
 * endpoint, and keeps reloading it. The constructor inflates the layout and hides it. loadBannerAd
 * fires an asynchronous request, and its callback either renders the ad through loadDataFromServer
 * or hides the banner through onFailRequest. Both paths post one reload after 30 seconds, so
 * request, render and reload form a loop that stops once the host activity is finishing. Clicks
 * open the ad's URL or the policy page in a viewer activity.
 */
package com.dalralor.tevedo.ads.matrexnet.format;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalralor.tevedo.R;
import com.dalralor.tevedo.ads.matrexnet.data.callbacks.CallbackBannerAd;
import com.dalralor.tevedo.ads.matrexnet.data.models.BannerAdItem;
import com.dalralor.tevedo.ads.matrexnet.data.rests.ApiInterface;
import com.dalralor.tevedo.ads.matrexnet.data.rests.RestAdapter;
import com.dalralor.tevedo.ads.matrexnet.utils.Config;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BannerAd {
    /**
     * Delay in milliseconds, 30 seconds, before each reload, used both after an ad is shown and
     * after a failed request.
     */
    private final int timerRefreshBanner = 30000;
    private Context context;
    private FrameLayout bannerContainer;
    private String title;
    private String type;
    private String subtitle;
    private String logoUrl;
    private String backgroundImageUrl;
    private String urlOpen;
    private LinearLayout adDataContent;
    private LinearLayout backgroundAd;
    private ImageView bannerImage;
    private ImageView mediaView;
    private TextView titleTextView;
    private TextView subtitleTextView;
    private ImageButton policyButton;
    private RelativeLayout lytParent;

    /**
     * Holds the most recent request; each reload replaces it with a new Call.
     */
    private Call<CallbackBannerAd> callbackCall = null;
    private int postTotal = 0;

    public BannerAd(Context context, FrameLayout bannerContainer) {
        this.context = context;
        this.bannerContainer = bannerContainer;

        // Inflating with attachToRoot false applies the container's layout params without adding
        // the view, and addView then adds it once.
        View bannerView = LayoutInflater.from(context).inflate(R.layout.matrexnet_banner_layout, bannerContainer, false);

        bannerContainer.addView(bannerView);

        this.lytParent = bannerView.findViewById(R.id.lyt_parent);
        this.bannerImage = bannerView.findViewById(R.id.banner_image);
        this.mediaView = bannerView.findViewById(R.id.media_view);
        this.titleTextView = bannerView.findViewById(R.id.title_text);
        this.subtitleTextView = bannerView.findViewById(R.id.subtitle_text);
        this.policyButton = bannerView.findViewById(R.id.policy_button);
        this.adDataContent = bannerView.findViewById(R.id.ad_data_content);
        this.backgroundAd = bannerView.findViewById(R.id.background);

        titleTextView.setTextColor(ContextCompat.getColor(context, R.color.gnt_black));
        subtitleTextView.setTextColor(ContextCompat.getColor(context, R.color.grey_dark));

        // Hidden until an ad has loaded, so an empty banner is never shown.
        lytParent.setVisibility(View.GONE);
    }

    /**
     * Each call starts its own request-and-reload chain, so calling it again while a chain is
     * running adds a second chain rather than restarting the first.
     */
    public void loadBannerAd() {
        requestListAdsApi();
    }

    /**
     * Only the first item is read; the caller passes only a non-empty list, so index 0 exists.
     */
    private void loadDataFromServer(List<BannerAdItem> ads) {
        title = ads.get(0).getTitle();
        subtitle = ads.get(0).getSubtitle();
        logoUrl = ads.get(0).getLogoUrl();
        backgroundImageUrl = ads.get(0).getBackgroundImageUrl();
        urlOpen = ads.get(0).getUrlOpen();
        type = ads.get(0).getType();

        // Putting "background" on the literal side keeps a null type from throwing, and any other
        // value, null included, takes the logo, title and subtitle layout.
        if ("background".equals(type)) {
            adDataContent.setVisibility(View.GONE);
            bannerImage.setVisibility(View.GONE);
            mediaView.setVisibility(View.VISIBLE);

            // Skips the image load when the activity is going away; the cast means the Context
            // given to the constructor must be an Activity.
            if (context != null && !((Activity) context).isFinishing()) {
                Glide.with(context)
                        .load(backgroundImageUrl)
                        .placeholder(R.drawable.promoted)
                        .thumbnail(0.3f)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(mediaView);
            }

        } else {
            titleTextView.setText(title);
            subtitleTextView.setText(subtitle);
            bannerImage.setVisibility(View.VISIBLE);
            adDataContent.setVisibility(View.VISIBLE);
            mediaView.setVisibility(View.GONE);

            // With no logo URL the image view is still shown, but no new image is loaded into it.
            if (logoUrl != null && !logoUrl.isEmpty()) {
                if (context != null && !((Activity) context).isFinishing()) {
                    Glide.with(context)
                            .load(logoUrl)
                            .placeholder(R.drawable.promoted)
                            .thumbnail(0.3f)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(bannerImage);
                }
            }
        }
        // Listeners are set again on every refresh, and each replaces the one before; the click
        // reads the urlOpen field, so it follows the latest ad.
        lytParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (urlOpen != null && !urlOpen.isEmpty()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlOpen));
                    context.startActivity(intent);
                }
            }
        });

        policyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (urlOpen != null && !urlOpen.isEmpty()) {
                    // Opens Config.POLICIES rather than the ad, but only when the current ad has
                    // an open URL.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.POLICIES));
                    context.startActivity(intent);
                }
            }
        });

        lytParent.setVisibility(View.VISIBLE);

        // Refresh the banner periodically while the host activity is alive
        final Handler handler = new Handler();
        // Posts exactly one reload per successful render, and onFailRequest does the same on
        // failure, so each chain has one reload pending. new Handler() binds to the calling
        // thread's looper, which is the main thread for Retrofit callbacks on Android.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (context != null && !((Activity) context).isFinishing()) {
                    loadBannerAd();
                }
            }
        }, timerRefreshBanner);
    }

    private void requestListAdsApi() {
        // A new API client is built on every refresh.
        ApiInterface apiInterface = RestAdapter.createAPI();
        callbackCall = apiInterface.getBanner();
        callbackCall.enqueue(new Callback<CallbackBannerAd>() {
            @Override
            public void onResponse(Call<CallbackBannerAd> call, Response<CallbackBannerAd> response) {
                CallbackBannerAd resp = response.body();
                // A null body (HTTP error), any status other than "ok" or an empty ads list counts as a failure.
                if (resp != null && resp.status.equals("ok") && !resp.ads.isEmpty()) {
                    postTotal = resp.count_total;
                    loadDataFromServer(resp.ads);
                } else {
                    onFailRequest();
                }
            }

            @Override
            public void onFailure(Call<CallbackBannerAd> call, Throwable t) {
                // A cancelled call ends the chain without a retry; any other network or parsing
                // failure hides the banner and retries.
                if (!call.isCanceled()) onFailRequest();
            }
        });
    }

    /**
     * Hides the banner and retries after the refresh interval while the host activity is alive.
     */
    private void onFailRequest() {
        // Hides the previous ad as well, so a failed refresh leaves no stale banner on screen.
        lytParent.setVisibility(View.GONE);
        final Handler handler = new Handler();
        handler.postDelayed(() -> {
            if (context != null && !((Activity) context).isFinishing()) {
                loadBannerAd();
            }
        }, timerRefreshBanner);
    }


}

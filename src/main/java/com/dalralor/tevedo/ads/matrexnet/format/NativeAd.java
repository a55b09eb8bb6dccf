/*
 * Fetches native ads from the ad server and shows the first one inside a given container.
 * loadNativeAd starts an asynchronous request. On a good response, show inflates the ad view,
 * binds the logo, title and subtitle, and wires the taps, and open launches URLs in another app. A
 * failed or empty response leaves the container as it was.
 */
package com.dalralor.tevedo.ads.matrexnet.format;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalralor.tevedo.R;
import com.dalralor.tevedo.ads.matrexnet.data.callbacks.CallbackNativeAd;
import com.dalralor.tevedo.ads.matrexnet.data.models.BannerAdItem;
import com.dalralor.tevedo.ads.matrexnet.data.rests.RestAdapter;
import com.dalralor.tevedo.ads.matrexnet.utils.Config;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A native ad of the ad server in a home section's container: the first ad's logo, title and
 * subtitle; a tap opens its URL. Nothing shows when no ad loads.
 */
public class NativeAd {
    private final Activity activity;
    private final FrameLayout container;

    public NativeAd(Activity activity, FrameLayout container) {
        this.activity = activity;
        this.container = container;
    }

    public void loadNativeAd() {
        // Enqueued asynchronously; the callback arrives later, after loadNativeAd has returned.
        RestAdapter.createAPI().getNative().enqueue(new Callback<CallbackNativeAd>() {
            @Override
            public void onResponse(Call<CallbackNativeAd> call, Response<CallbackNativeAd> response) {
                CallbackNativeAd resp = response.body();
                // An ad is shown only with a body, status "ok", at least one ad, and an activity
                // that is not finishing. Only the first ad of the list is used.
                if (resp != null && "ok".equals(resp.status) && !resp.ads.isEmpty() && !activity.isFinishing()) {
                    show(resp.ads.get(0));
                }
            }

            // Failures are ignored, so the container keeps whatever it already held.
            @Override
            public void onFailure(Call<CallbackNativeAd> call, Throwable t) {
            }
        });
    }

    private void show(BannerAdItem ad) {
        // Inflated against the container for its layout parameters but not attached yet; it is
        // added below after the old content is cleared.
        View view = LayoutInflater.from(activity).inflate(R.layout.matrexnet_banner_layout, container, false);
        ((TextView) view.findViewById(R.id.title_text)).setText(ad.getTitle());
        ((TextView) view.findViewById(R.id.subtitle_text)).setText(ad.getSubtitle());
        Glide.with(activity).load(ad.getLogoUrl()).placeholder(R.drawable.promoted).into((ImageView) view.findViewById(R.id.banner_image));
        view.setOnClickListener(v -> open(ad.getUrlOpen()));
        // The policy button opens the ad policies page instead of the ad's own URL.
        view.findViewById(R.id.policy_button).setOnClickListener(v -> open(Config.POLICIES));
        // The ad's root layout is made visible explicitly once the data is bound.
        view.findViewById(R.id.lyt_parent).setVisibility(View.VISIBLE);
        // Removes any earlier ad so the container holds just one.
        container.removeAllViews();
        container.addView(view);
    }

    private void open(String url) {
        // A null or empty URL makes the tap do nothing.
        if (url != null && !url.isEmpty()) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}

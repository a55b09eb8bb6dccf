/*
 * Stand-in for the ad-network SDK's MediumRectangleAd (ad services are not rebuilt here): its
 * builder takes the same settings as the banner's and shows no network ad.
 */
package com.dalralor.tevedo.ads.sdk.format;

import android.app.Activity;

public class MediumRectangleAd {

    public static class Builder extends BannerAd.Builder {

        public Builder(Activity activity) {
            super(activity);
        }
    }
}

/*
 * Stand-in for the ad-network SDK's MediumRectangleAdView (ad services are not rebuilt here): the builder takes
 * every setting AdsManager passes and shows no network ad.
 */
package com.dalralor.tevedo.ads.sdk.format;

import android.app.Activity;
import android.view.View;

public class MediumRectangleAdView {

    public static class Builder {

        public Builder(Activity activity) {
        }

        public Builder setAdStatus(String value) {
            return this;
        }

        public Builder setAdNetwork(String value) {
            return this;
        }

        public Builder setBackupAdNetwork(String value) {
            return this;
        }

        public Builder setFanBannerId(String value) {
            return this;
        }

        public Builder setAdMobBannerId(String value) {
            return this;
        }

        public Builder setGoogleAdManagerBannerId(String value) {
            return this;
        }

        public Builder setAppLovinBannerId(String value) {
            return this;
        }

        public Builder setAppLovinBannerZoneId(String value) {
            return this;
        }

        public Builder setDarkTheme(boolean value) {
            return this;
        }

        public Builder setPlacementStatus(int value) {
            return this;
        }

        public Builder setLegacyGDPR(boolean value) {
            return this;
        }

        public Builder setView(View value) {
            return this;
        }

        public Builder build() {
            return this;
        }
    }
}

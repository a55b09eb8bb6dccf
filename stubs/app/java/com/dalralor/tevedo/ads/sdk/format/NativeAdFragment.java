/*
 * Stand-in for the ad-network SDK's NativeAdFragment (ad services are not rebuilt here): the builder takes
 * every setting AdsManager passes and shows no network ad.
 */
package com.dalralor.tevedo.ads.sdk.format;

import android.app.Activity;
import android.view.View;

public class NativeAdFragment {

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

        public Builder setFanNativeId(String value) {
            return this;
        }

        public Builder setAdMobNativeId(String value) {
            return this;
        }

        public Builder setAdManagerNativeId(String value) {
            return this;
        }

        public Builder setAppLovinNativeId(String value) {
            return this;
        }

        public Builder setPlacementStatus(int value) {
            return this;
        }

        public Builder setLegacyGDPR(boolean value) {
            return this;
        }

        public Builder setDarkTheme(boolean value) {
            return this;
        }

        public Builder setView(View value) {
            return this;
        }

        public Builder setNativeAdStyle(String value) {
            return this;
        }

        public Builder setPadding(int left, int top, int right, int bottom) {
            return this;
        }

        public Builder build() {
            return this;
        }
    }
}

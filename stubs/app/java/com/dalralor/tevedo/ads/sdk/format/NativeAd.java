/*
 * Stand-in for the ad-network SDK's NativeAd (ad services are not rebuilt here): the builder takes
 * every setting AdsManager passes and shows no network ad.
 */
package com.dalralor.tevedo.ads.sdk.format;

import android.app.Activity;

public class NativeAd {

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

        public Builder build() {
            return this;
        }
    }
}

/*
 * Stand-in for the ad-network SDK's InterstitialAd (ad services are not rebuilt here): the builder takes
 * every setting AdsManager passes and shows no network ad.
 */
package com.dalralor.tevedo.ads.sdk.format;

import android.app.Activity;

public class InterstitialAd {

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

        public Builder setFanInterstitialId(String value) {
            return this;
        }

        public Builder setAdMobInterstitialId(String value) {
            return this;
        }

        public Builder setGoogleAdManagerInterstitialId(String value) {
            return this;
        }

        public Builder setAppLovinInterstitialId(String value) {
            return this;
        }

        public Builder setAppLovinInterstitialZoneId(String value) {
            return this;
        }

        public Builder setInterval(int value) {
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

        public void show() {
        }
    }
}

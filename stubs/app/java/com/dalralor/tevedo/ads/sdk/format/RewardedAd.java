/*
 * Stand-in for the ad-network SDK's RewardedAd (ad services are not rebuilt here): the builder takes
 * every setting AdsManager passes and shows no network ad.
 */
package com.dalralor.tevedo.ads.sdk.format;

import android.app.Activity;

public class RewardedAd {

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

        public Builder setAdmobRewardedId(String value) {
            return this;
        }

        public Builder setFanRewardedId(String value) {
            return this;
        }

        public Builder setApplovinMaxRewardedId(String value) {
            return this;
        }

        public Builder setApplovinDiscoveryRewardedId(String value) {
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

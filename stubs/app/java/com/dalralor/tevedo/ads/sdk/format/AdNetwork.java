/*
 * Stand-in for the ad-network SDK's initialisation (ad services are not rebuilt here): it takes the
 * settings AdsManager passes and starts no network.
 */
package com.dalralor.tevedo.ads.sdk.format;

import android.app.Activity;

public class AdNetwork {

    public static class Initialize {

        public Initialize(Activity activity) {
        }

        public Initialize setAdStatus(String value) {
            return this;
        }

        public Initialize setAdNetwork(String value) {
            return this;
        }

        public Initialize setBackupAdNetwork(String value) {
            return this;
        }

        public Initialize setDebug(boolean value) {
            return this;
        }

        public Initialize build() {
            return this;
        }
    }
}

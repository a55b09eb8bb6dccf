/*
 * Stand-in for the ad-network SDK's consent form (ad services are not rebuilt here): asks nothing.
 */
package com.dalralor.tevedo.ads.sdk.gdpr;

import android.app.Activity;

public class GDPR {

    public GDPR(Activity activity) {
    }
}

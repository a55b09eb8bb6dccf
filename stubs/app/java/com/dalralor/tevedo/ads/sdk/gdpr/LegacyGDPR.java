/*
 * Stand-in for the ad-network SDK's legacy consent status (ad services are not rebuilt here): no
 * network asks for consent, so nothing is updated.
 */
package com.dalralor.tevedo.ads.sdk.gdpr;

import android.app.Activity;

public class LegacyGDPR {

    public LegacyGDPR(Activity activity) {
    }

    public void updateLegacyGDPRConsentStatus(String publisherId, String privacyPolicyUrl) {
    }
}

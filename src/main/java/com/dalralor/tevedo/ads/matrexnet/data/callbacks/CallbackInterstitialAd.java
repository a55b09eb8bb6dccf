/*
 * Response body of the interstitial-ads request: a status, a count and the InterstitialAdItem
 * list.
 */
package com.dalralor.tevedo.ads.matrexnet.data.callbacks;

import com.dalralor.tevedo.ads.matrexnet.data.models.InterstitialAdItem;

import java.util.ArrayList;
import java.util.List;

public class CallbackInterstitialAd {

    public String status = "";
    public int count_total = 0;
    public List<InterstitialAdItem> ads = new ArrayList<>();
}

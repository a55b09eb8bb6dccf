/*
 * Response body of the native-ads request; the ads use the same BannerAdItem model as banners.
 */
package com.dalralor.tevedo.ads.matrexnet.data.callbacks;

import com.dalralor.tevedo.ads.matrexnet.data.models.BannerAdItem;

import java.util.ArrayList;
import java.util.List;

public class CallbackNativeAd {

    public String status = "";
    public int count_total = 0;
    public List<BannerAdItem> ads = new ArrayList<>();
}

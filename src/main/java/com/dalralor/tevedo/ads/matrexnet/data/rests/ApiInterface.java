/*
 * Declares three parameterless GET endpoints, resolved against the Retrofit base URL, each
 * returning a Call whose JSON reply is parsed into its callback type.
 */
package com.dalralor.tevedo.ads.matrexnet.data.rests;

import com.dalralor.tevedo.ads.matrexnet.data.callbacks.CallbackBannerAd;
import com.dalralor.tevedo.ads.matrexnet.data.callbacks.CallbackInterstitialAd;
import com.dalralor.tevedo.ads.matrexnet.data.callbacks.CallbackNativeAd;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface ApiInterface {
    String AGENT = "Data-Agent: Your Radio App";
    String CACHE = "Cache-Control: max-age=0";


    @Headers({CACHE, AGENT})
    @GET("getNativeAd")
    Call<CallbackNativeAd> getNative();


    @Headers({CACHE, AGENT})
    @GET("getBannerAd")
    Call<CallbackBannerAd> getBanner();

    @Headers({CACHE, AGENT})
    @GET("getInterstitialAd")
    Call<CallbackInterstitialAd> getInterstitial();

}

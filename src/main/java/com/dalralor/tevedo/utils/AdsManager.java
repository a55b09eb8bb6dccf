/*
 * Wraps the app's ad SDK builders for one Activity. Each load method copies the network choice,
 * backup network, unit ids and theme from the stored preferences into its own builder and calls
 * build. The matching show method later calls show on that same builder instance. Interstitial
 * show paths check that the ad status is "1" and, depending on the stored custom interstitial
 * settings, may open ActivityWebFullScreenAd instead of the network ad. The field counter is
 * shared state that spaces out those custom interstitials in showInterstitialAd.
 * loadCustomBannerHTML fills a WebView inside a given root view from an https URL or from raw HTML
 * and keeps reloading it.
 */
package com.dalralor.tevedo.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalralor.tevedo.R;
import com.dalralor.tevedo.activities.ActivityWebFullScreenAd;
import com.dalralor.tevedo.ads.sdk.format.AdNetwork;
import com.dalralor.tevedo.ads.sdk.format.BannerAd;
import com.dalralor.tevedo.ads.sdk.format.InterstitialAd;
import com.dalralor.tevedo.ads.sdk.format.MediumRectangleAd;
import com.dalralor.tevedo.ads.sdk.format.MediumRectangleAdView;
import com.dalralor.tevedo.ads.sdk.format.NativeAd;
import com.dalralor.tevedo.ads.sdk.format.NativeAdFragment;
import com.dalralor.tevedo.ads.sdk.format.RewardedAd;
import com.dalralor.tevedo.ads.sdk.gdpr.GDPR;
import com.dalralor.tevedo.ads.sdk.gdpr.LegacyGDPR;
import com.dalralor.tevedo.database.prefs.AdsPref;
import com.dalralor.tevedo.database.prefs.SharedPref;
import com.dalralor.tevedo.database.prefs.SharedPrefUpdate;

public class AdsManager {

    /**
     * Position in the custom interstitial cycle; only showInterstitialAd reads it. It starts at 1,
     * goes up on each call that skips the custom ad and goes back to 1 when the custom ad is
     * opened.
     */
    int counter = 1;
    /**
     * Used as the context for every builder and preference object, to read dimension and integer
     * resources and to launch the full-screen custom ad.
     */
    Activity activity;
    SharedPref sharedPref;

    SharedPrefUpdate sharedPrefUpdate;
    AdsPref adsPref;
    LegacyGDPR legacyGDPR;
    GDPR gdpr;
    /**
     * Each builder below is a separate instance, so the banner, player banner and each
     * interstitial placement keep independent configurations, and a show method acts only on the
     * builder its own load method configured.
     */
    AdNetwork.Initialize adNetwork;
    BannerAd.Builder bannerAd;
    BannerAd.Builder bannerAdPlayer;
    MediumRectangleAd.Builder mediumRectangleAd;
    MediumRectangleAdView.Builder mediumRectangleAdView;
    InterstitialAd.Builder interstitialAd;
    InterstitialAd.Builder interstitialAdPlayer;
    InterstitialAd.Builder interstitialAdInit;
    InterstitialAd.Builder interstitialAdOpen;
    InterstitialAd.Builder interstitialAdIPTV;
    InterstitialAd.Builder interstitialAdIPTVBack;
    RewardedAd.Builder rewardedAd;
    NativeAd.Builder nativeAd;
    NativeAdFragment.Builder nativeAdView;
    NativeAdFragment.Builder nativeHomeAdView;
    /**
     * Last reload loop posted by loadCustomBannerHTML, kept so the next call can remove it from
     * the WebView's queue before posting a new one.
     */
    Runnable customBannerReload;

    /**
     * Creates every preference reader and builder up front from the same Activity; nothing is
     * configured or built until an initialize or load method is called.
     */
    public AdsManager(Activity activity) {
        this.activity = activity;
        this.sharedPref = new SharedPref(activity);
        this.sharedPrefUpdate = new SharedPrefUpdate(activity);
        this.adsPref = new AdsPref(activity);
        this.legacyGDPR = new LegacyGDPR(activity);
        this.gdpr = new GDPR(activity);
        this.adNetwork = new AdNetwork.Initialize(activity);
        this.bannerAd = new BannerAd.Builder(activity);
        this.bannerAdPlayer = new BannerAd.Builder(activity);
        this.mediumRectangleAd = new MediumRectangleAd.Builder(activity);
        this.mediumRectangleAdView = new MediumRectangleAdView.Builder(activity);
        this.interstitialAd = new InterstitialAd.Builder(activity);
        this.interstitialAdPlayer = new InterstitialAd.Builder(activity);
        this.interstitialAdInit = new InterstitialAd.Builder(activity);
        this.interstitialAdOpen = new InterstitialAd.Builder(activity);
        this.interstitialAdIPTV = new InterstitialAd.Builder(activity);
        this.interstitialAdIPTVBack = new InterstitialAd.Builder(activity);
        this.rewardedAd = new RewardedAd.Builder(activity);
        this.nativeAd = new NativeAd.Builder(activity);
        this.nativeAdView = new NativeAdFragment.Builder(activity);
        this.nativeHomeAdView = new NativeAdFragment.Builder(activity);
    }

    /**
     * Sets up the network initializer from the stored ad status and the primary and backup
     * networks, with debug set to false.
     */
    public void initializeAd(){
        adNetwork
                .setAdStatus(adsPref.getAdStatus())
                .setAdNetwork(adsPref.getAdType())
                .setBackupAdNetwork(adsPref.getBackupAds())
                .setDebug(false)
                .build();
    }

    /**
     * Builds the standard banner with the per-network banner unit ids, the dark theme flag from
     * SharedPref and the caller's placement value; legacy GDPR is switched on here as in every
     * load method of this class.
     */
    public void loadBannerAd(int adPlace) {
        bannerAd
                .setAdStatus(adsPref.getAdStatus())
                .setAdNetwork(adsPref.getAdType())
                .setBackupAdNetwork(adsPref.getBackupAds())
                .setFanBannerId(adsPref.getFanBannerUnitId())
                .setAdMobBannerId(adsPref.getAdMobBannerId())
                .setGoogleAdManagerBannerId(adsPref.getAdManagerBannerId())
                .setAppLovinBannerId(adsPref.getAppLovinBannerAdUnitId())
                .setAppLovinBannerZoneId(adsPref.getAppLovinBannerZoneId())
                .setDarkTheme(sharedPref.getIsDarkTheme())
                .setPlacementStatus(adPlace)
                .setLegacyGDPR(true)
                .build();
    }

    /**
     * Same configuration as loadBannerAd but on the separate bannerAdPlayer builder, so the player
     * banner and the normal banner do not share a builder.
     */
    public void loadBannerAdPlayer(int adPlace) {
        bannerAdPlayer
                .setAdStatus(adsPref.getAdStatus())
                .setAdNetwork(adsPref.getAdType())
                .setBackupAdNetwork(adsPref.getBackupAds())
                .setFanBannerId(adsPref.getFanBannerUnitId())
                .setAdMobBannerId(adsPref.getAdMobBannerId())
                .setGoogleAdManagerBannerId(adsPref.getAdManagerBannerId())
                .setAppLovinBannerId(adsPref.getAppLovinBannerAdUnitId())
                .setAppLovinBannerZoneId(adsPref.getAppLovinBannerZoneId())
                .setDarkTheme(sharedPref.getIsDarkTheme())
                .setPlacementStatus(adPlace)
                .setLegacyGDPR(true)
                .build();
    }

    /**
     * Uses the medium-banner unit id for each network instead of the standard banner ids.
     */
    public void loadMediumRectangleAd(int adPlace) {
        mediumRectangleAd
                .setAdStatus(adsPref.getAdStatus())
                .setAdNetwork(adsPref.getAdType())
                .setBackupAdNetwork(adsPref.getBackupAds())
                .setFanBannerId(adsPref.getFanMediumBannerUnitId())
                .setAdMobBannerId(adsPref.getAdMobMediumBannerId())
                .setGoogleAdManagerBannerId(adsPref.getAdManagerMediumBannerId())
                .setAppLovinBannerId(adsPref.getAppLovinMediumBannerAdUnitId())
                .setAppLovinBannerZoneId(adsPref.getAppLovinMediumBannerZoneId())
                .setDarkTheme(sharedPref.getIsDarkTheme())
                .setPlacementStatus(adPlace)
                .setLegacyGDPR(true)
                .build();
    }

    /**
     * Same medium ids as loadMediumRectangleAd, but also hands rootView to the builder through
     * setView.
     */
    public void loadMediumRectangleAdView(View rootView, int adPlace) {
        mediumRectangleAdView
                .setAdStatus(adsPref.getAdStatus())
                .setAdNetwork(adsPref.getAdType())
                .setBackupAdNetwork(adsPref.getBackupAds())
                .setFanBannerId(adsPref.getFanMediumBannerUnitId())
                .setAdMobBannerId(adsPref.getAdMobMediumBannerId())
                .setGoogleAdManagerBannerId(adsPref.getAdManagerMediumBannerId())
                .setAppLovinBannerId(adsPref.getAppLovinMediumBannerAdUnitId())
                .setAppLovinBannerZoneId(adsPref.getAppLovinMediumBannerZoneId())
                .setDarkTheme(sharedPref.getIsDarkTheme())
                .setPlacementStatus(adPlace)
                .setLegacyGDPR(true)
                .setView(rootView)
                .build();
    }

    /**
     * The counter parameter goes to setInterval and shadows the field counter, which only
     * showInterstitialAd uses. Uses the general interstitial unit ids.
     */
    public void loadInterstitialAd(int adPlace, int counter) {
        interstitialAd
                .setAdStatus(adsPref.getAdStatus())
                .setAdNetwork(adsPref.getAdType())
                .setBackupAdNetwork(adsPref.getBackupAds())
                .setFanInterstitialId(adsPref.getFanInterstitialUnitId())
                .setAdMobInterstitialId(adsPref.getAdMobInterstitialId())
                .setGoogleAdManagerInterstitialId(adsPref.getAdManagerInterstitialId())
                .setAppLovinInterstitialId(adsPref.getAppLovinInterstitialAdUnitId())
                .setAppLovinInterstitialZoneId(adsPref.getAppLovinInterstitialZoneId())
                .setInterval(counter)
                .setPlacementStatus(adPlace)
                .setLegacyGDPR(true)
                .build();
    }

    /**
     * Takes the Init unit ids for FAN, AdMob and Ad Manager and the Init AppLovin zone, but the
     * AppLovin unit id comes from the Back interstitial setting.
     */
    public void loadInterstitialAdPlayer(int adPlace, int counter) {
        interstitialAdPlayer
                .setAdStatus(adsPref.getAdStatus())
                .setAdNetwork(adsPref.getAdType())
                .setBackupAdNetwork(adsPref.getBackupAds())
                .setFanInterstitialId(adsPref.getFanInterstitialInitUnitId())
                .setAdMobInterstitialId(adsPref.getAdMobInterstitialInitId())
                .setGoogleAdManagerInterstitialId(adsPref.getAdManagerInterstitialInitId())
                .setAppLovinInterstitialId(adsPref.getAppLovinInterstitialBackAdUnitId())
                .setAppLovinInterstitialZoneId(adsPref.getAppLovinInterstitialInitZoneId())
                .setInterval(counter)
                .setPlacementStatus(adPlace)
                .setLegacyGDPR(true)
                .build();
    }

    /**
     * Uses the Init unit ids for every network, then schedules showInterstitialAdInit on the main
     * thread.
     */
    public void loadInterstitialAdInit(int adPlace, int counter) {
        interstitialAdInit
                .setAdStatus(adsPref.getAdStatus())
                .setAdNetwork(adsPref.getAdType())
                .setBackupAdNetwork(adsPref.getBackupAds())
                .setFanInterstitialId(adsPref.getFanInterstitialInitUnitId())
                .setAdMobInterstitialId(adsPref.getAdMobInterstitialInitId())
                .setGoogleAdManagerInterstitialId(adsPref.getAdManagerInterstitialInitId())
                .setAppLovinInterstitialId(adsPref.getAppLovinInterstitialInitAdUnitId())
                .setAppLovinInterstitialZoneId(adsPref.getAppLovinInterstitialInitZoneId())
                .setInterval(counter)
                .setPlacementStatus(adPlace)
                .setLegacyGDPR(true)
                .build();

            // Fires a fixed 6000 ms after this call whether or not loading has finished; the
            // Handler keeps this manager and its Activity referenced until it runs.
            new Handler(Looper.getMainLooper()).postDelayed(this::showInterstitialAdInit, 6000);
    }

    /**
     * Same ids as loadInterstitialAdInit but with no delayed show; display waits for a call to
     * showInterstitialAdOpen.
     */
    public void loadInterstitialAdOpen(int adPlace, int counter) {
        interstitialAdOpen
                .setAdStatus(adsPref.getAdStatus())
                .setAdNetwork(adsPref.getAdType())
                .setBackupAdNetwork(adsPref.getBackupAds())
                .setFanInterstitialId(adsPref.getFanInterstitialInitUnitId())
                .setAdMobInterstitialId(adsPref.getAdMobInterstitialInitId())
                .setGoogleAdManagerInterstitialId(adsPref.getAdManagerInterstitialInitId())
                .setAppLovinInterstitialId(adsPref.getAppLovinInterstitialInitAdUnitId())
                .setAppLovinInterstitialZoneId(adsPref.getAppLovinInterstitialInitZoneId())
                .setInterval(counter)
                .setPlacementStatus(adPlace)
                .setLegacyGDPR(true)
                .build();
    }

    /**
     * Configured exactly like loadInterstitialAdPlayer (Init ids, Back AppLovin unit id) but on
     * its own builder.
     */
    public void loadInterstitialAdIPTV(int adPlace, int counter) {
        interstitialAdIPTV
                .setAdStatus(adsPref.getAdStatus())
                .setAdNetwork(adsPref.getAdType())
                .setBackupAdNetwork(adsPref.getBackupAds())
                .setFanInterstitialId(adsPref.getFanInterstitialInitUnitId())
                .setAdMobInterstitialId(adsPref.getAdMobInterstitialInitId())
                .setGoogleAdManagerInterstitialId(adsPref.getAdManagerInterstitialInitId())
                .setAppLovinInterstitialId(adsPref.getAppLovinInterstitialBackAdUnitId())
                .setAppLovinInterstitialZoneId(adsPref.getAppLovinInterstitialInitZoneId())
                .setInterval(counter)
                .setPlacementStatus(adPlace)
                .setLegacyGDPR(true)
                .build();
    }

    /**
     * Same ids again, on the interstitialAdIPTVBack builder that showInterstitialAdIPTVBack uses.
     */
    public void loadInterstitialAdIPTVBack(int adPlace, int counter) {
        interstitialAdIPTVBack
                .setAdStatus(adsPref.getAdStatus())
                .setAdNetwork(adsPref.getAdType())
                .setBackupAdNetwork(adsPref.getBackupAds())
                .setFanInterstitialId(adsPref.getFanInterstitialInitUnitId())
                .setAdMobInterstitialId(adsPref.getAdMobInterstitialInitId())
                .setGoogleAdManagerInterstitialId(adsPref.getAdManagerInterstitialInitId())
                .setAppLovinInterstitialId(adsPref.getAppLovinInterstitialBackAdUnitId())
                .setAppLovinInterstitialZoneId(adsPref.getAppLovinInterstitialInitZoneId())
                .setInterval(counter)
                .setPlacementStatus(adPlace)
                .setLegacyGDPR(true)
                .build();
    }

    /**
     * Builds a native ad with the general native ids; no view is passed here, unlike the View
     * variants below.
     */
    public void loadNativeAd(int adPlace) {
        nativeAd
                .setAdStatus(adsPref.getAdStatus())
                .setAdNetwork(adsPref.getAdType())
                .setBackupAdNetwork(adsPref.getBackupAds())
                .setFanNativeId(adsPref.getFanNativeUnitId())
                .setAdMobNativeId(adsPref.getAdMobNativeId())
                .setAdManagerNativeId(adsPref.getAdManagerNativeId())
                .setAppLovinNativeId(adsPref.getAppLovinNativeAdManualUnitId())
                .setPlacementStatus(adPlace)
                .setLegacyGDPR(true)
                .build();
    }

    /**
     * Renders the native ad into rootView; the first three padding values are padding_medium and
     * the last is padding_small, all read as pixel sizes from dimension resources.
     */
    public void loadNativeAdView(View rootView, int adPlace) {
        nativeAdView
                .setAdStatus(adsPref.getAdStatus())
                .setAdNetwork(adsPref.getAdType())
                .setBackupAdNetwork(adsPref.getBackupAds())
                .setFanNativeId(adsPref.getFanNativeUnitId())
                .setAdMobNativeId(adsPref.getAdMobNativeId())
                .setAdManagerNativeId(adsPref.getAdManagerNativeId())
                .setAppLovinNativeId(adsPref.getAppLovinNativeAdManualUnitId())
                .setPlacementStatus(adPlace)
                .setDarkTheme(sharedPref.getIsDarkTheme())
                .setLegacyGDPR(true)
                .setView(rootView)
                .setPadding(activity.getResources().getDimensionPixelSize(R.dimen.padding_medium),
                        activity.getResources().getDimensionPixelSize(R.dimen.padding_medium),
                        activity.getResources().getDimensionPixelSize(R.dimen.padding_medium),
                        activity.getResources().getDimensionPixelSize(R.dimen.padding_small))
                .build();
    }

    /**
     * Same as loadNativeAdView but with the home-screen native ids and its own builder.
     */
    public void loadNativeHomeAdView(View rootView, int adPlace) {
        nativeHomeAdView
                .setAdStatus(adsPref.getAdStatus())
                .setAdNetwork(adsPref.getAdType())
                .setBackupAdNetwork(adsPref.getBackupAds())
                .setFanNativeId(adsPref.getFanNativeHomeUnitId())
                .setAdMobNativeId(adsPref.getAdMobNativeHomeId())
                .setAdManagerNativeId(adsPref.getAdManagerNativeHomeId())
                .setAppLovinNativeId(adsPref.getAppLovinNativeHomeAdManualUnitId())
                .setPlacementStatus(adPlace)
                .setDarkTheme(sharedPref.getIsDarkTheme())
                .setLegacyGDPR(true)
                .setView(rootView)
                .setPadding(activity.getResources().getDimensionPixelSize(R.dimen.padding_medium),
                        activity.getResources().getDimensionPixelSize(R.dimen.padding_medium),
                        activity.getResources().getDimensionPixelSize(R.dimen.padding_medium),
                        activity.getResources().getDimensionPixelSize(R.dimen.padding_small))
                .build();
    }

    /**
     * Reuses the nativeAdView builder of loadNativeAdView, adds the "radio" style and sets no
     * padding in this call.
     */
    public void loadNativeAdViewRadio(View rootView, int adPlace) {
        nativeAdView
                .setAdStatus(adsPref.getAdStatus())
                .setAdNetwork(adsPref.getAdType())
                .setBackupAdNetwork(adsPref.getBackupAds())
                .setFanNativeId(adsPref.getFanNativeUnitId())
                .setAdMobNativeId(adsPref.getAdMobNativeId())
                .setAdManagerNativeId(adsPref.getAdManagerNativeId())
                .setAppLovinNativeId(adsPref.getAppLovinNativeAdManualUnitId())
                .setPlacementStatus(adPlace)
                .setDarkTheme(sharedPref.getIsDarkTheme())
                .setLegacyGDPR(true)
                .setNativeAdStyle("radio")
                .setView(rootView)
                .build();
    }

    /**
     * The AppLovin MAX rewarded id is read from the AppLovin interstitial unit id setting, and the
     * discovery id from the rewarded zone id.
     */
    public void loadRewardedAd(int adPlace, int counter) {
        rewardedAd
                .setAdStatus(adsPref.getAdStatus())
                .setAdNetwork(adsPref.getAdType())
                .setBackupAdNetwork(adsPref.getBackupAds())
                .setAdmobRewardedId(adsPref.getAdMobRewardedId())
                .setFanRewardedId(adsPref.getFanRewardedUnitId())
                .setApplovinMaxRewardedId(adsPref.getAppLovinInterstitialAdUnitId())
                .setApplovinDiscoveryRewardedId(adsPref.getAppLovinRewardedZoneId())
                .setInterval(counter)
                .setPlacementStatus(adPlace)
                .setLegacyGDPR(true)
                .build();
    }

    /**
     * Starts the full-screen web ad Activity with the string extra type set to "AdsManager".
     */
    public void CustomInterstitialShow() {
        Intent i = new Intent(activity, ActivityWebFullScreenAd.class);
        i.putExtra("type", "AdsManager");
        activity.startActivity(i);
    }

    // Show Ads
    public void showInterstitialAd() {
        // Nothing is shown unless the ad status is "1". With custom interstitials "on", a URL set
        // and list activation "on", every call goes through the counter cycle and none of those
        // calls shows the network interstitial; every other combination falls through to
        // interstitialAd.show.
        if (adsPref.getAdStatus().equals("1")) {
            if (sharedPrefUpdate.getCustomInterstitial().equals("on")) {
                if (sharedPrefUpdate.getCustomInterstitialUrl() != null) {
                    if (sharedPrefUpdate.getCustomInterstitialActiveInList().equals("on")) {
                        // Example with interval 3: calls finding counter 1 and 2 raise it to 2 and
                        // 3, and the third call finds 3, resets it to 1 and opens the custom ad,
                        // so it appears on every third call. An interval below 1 is never matched,
                        // so the custom ad does not open.
                        if (counter == sharedPrefUpdate.getCustomInterstitialInterval()) {
                            counter = 1;
                            CustomInterstitialShow();
                        } else {
                            counter++;
                        }
                    } else {
                        interstitialAd.show();
                    }
                } else {
                    interstitialAd.show();
                }
            } else {
                interstitialAd.show();
            }
        }
    }

    public void showInterstitialAdPlayer() {
        // Unlike showInterstitialAd there is no counter: active mode "onplayer" or "onall" opens
        // the custom ad on every call, and any other value shows the player network interstitial.
        if (adsPref.getAdStatus().equals("1")) {
            if (sharedPrefUpdate.getCustomInterstitial().equals("on")) {
                if (sharedPrefUpdate.getCustomInterstitialUrl() != null) {
                    if(sharedPrefUpdate.getCustomInterstitialActive().equals("onplayer")){
                        CustomInterstitialShow();
                    }else if(sharedPrefUpdate.getCustomInterstitialActive().equals("onall")){
                        CustomInterstitialShow();
                    }else{
                        interstitialAdPlayer.show();
                    }
                }
                else{
                    interstitialAdPlayer.show();
                }
            }
            else{
                interstitialAdPlayer.show();
            }
        }
    }

    public void showInterstitialAdInit() {
        // Same pattern as showInterstitialAdPlayer with "oninit" in place of "onplayer";
        // loadInterstitialAdInit posts this method to run 6 seconds after it is called.
        if (adsPref.getAdStatus().equals("1")) {
            if (sharedPrefUpdate.getCustomInterstitial().equals("on")) {
                if (sharedPrefUpdate.getCustomInterstitialUrl() != null) {
                    if(sharedPrefUpdate.getCustomInterstitialActive().equals("oninit")){
                        CustomInterstitialShow();
                    }else if(sharedPrefUpdate.getCustomInterstitialActive().equals("onall")){
                        CustomInterstitialShow();
                    }else{
                        interstitialAdInit.show();
                    }
                }
                else{
                    interstitialAdInit.show();
                }
            }
            else{
                interstitialAdInit.show();
            }
        }
    }

    public void showInterstitialAdOpen() {
        // Checks only the ad status; the custom interstitial settings are not consulted.
        if (adsPref.getAdStatus().equals("1")) {
            interstitialAdOpen.show();
        }
    }

    /**
     * Calls show with no ad status or custom interstitial check in this class.
     */
    public void showInterstitialAdIPTV() {
        interstitialAdIPTV.show();
    }

    public void showInterstitialAdIPTVBack() {
        interstitialAdIPTVBack.show();
    }

    /**
     * As with the IPTV methods, no ad status check is made here before show.
     */
    public void showRewardedAd() {
        rewardedAd.show();
    }

    /**
     * Passes the stored AdMob publisher id and the privacy string resource to the legacy GDPR
     * helper.
     */
    public void updateConsentStatus(){
        // Update Consent Status
        legacyGDPR.updateLegacyGDPRConsentStatus(adsPref.getAdMobPublisherId(), activity.getString(R.string.privacy));
    }

    /**
     * rootView must contain a LiteWebView with id webview_custom_banner. dataBannerJavascript is
     * used only in the URL branch, where it is injected after each page load.
     */
    public void loadCustomBannerHTML(View rootView, String dataBannerHTML, String dataBannerJavascript) {

        LiteWebView mWebView = rootView.findViewById(R.id.webview_custom_banner);

        // Both prefix checks hold only for strings beginning with "https", because "https" itself
        // starts with "http"; anything else, including plain http URLs, goes to the HTML branch.
        if(dataBannerHTML.startsWith("http")  && dataBannerHTML.startsWith("https")) {
            // JavaScript must be on for the script injected in onPageFinished, and LOAD_NO_CACHE
            // makes each timed reload go to the network instead of the cache.
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setBuiltInZoomControls(false);
            mWebView.getSettings().setSupportZoom(true);
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            // Copied into a local so the anonymous client can reload the same URL after an error.
            String html_url = dataBannerHTML;
            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Runs the caller's script inside an immediately invoked function after every
                    // finished load, so it also runs again after each timed reload.
                    mWebView.loadUrl("javascript:(function(){ " + dataBannerJavascript + "})()");

                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    // Retries the same URL only when the main page itself fails to load.
                    if (request.isForMainFrame()) {
                        mWebView.loadUrl(html_url);
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Uri webpage = Uri.parse(url);
                    // http and https navigations leave the banner and go to whichever app handles
                    // ACTION_VIEW; returning false lets the WebView load any other scheme itself.
                    if (webpage != null && (webpage.getScheme().equals("http") || webpage.getScheme().equals("https"))) {
                    // Open web links in an external app
                    Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                        view.getContext().startActivity(intent);
                        return true;
                    }
                    return false;
                }
            });
            mWebView.loadUrl(html_url);
        }else {
            // Inline HTML path: focus is turned off for the view, and the default text size comes
            // from the font_size integer resource.
            mWebView.setFocusableInTouchMode(false);
            mWebView.setFocusable(false);
            mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
            mWebView.getSettings().setDefaultFontSize(activity.getResources().getInteger(R.integer.font_size));
            String mainHTML = dataBannerHTML;
            String mimeType = "text/html; charset=UTF-8";
            String encoding = "utf-8";
            // Wraps the fragment in a minimal page whose CSS limits images and figures to the view
            // width and stretches iframes to full width.
            String frontHTML_with_style = "<html><head>" +
                    "<style>img{max-width:100%;height:auto;} figure{max-width:100%;height:auto;} iframe{width:100%;}" +
                    "</style>" +
                    " </style>" +
                    "</head><body>";

            String backHTML_with_style = "</body></html>";
            String content = frontHTML_with_style + mainHTML + backHTML_with_style;
            // With a null base URL the page loads as about:blank, so relative links and resources
            // inside the fragment do not resolve to any site.
            mWebView.loadDataWithBaseURL(null, content, mimeType, encoding, null);
        }

        // Reload the banner every 20 seconds
        // Reloads every 20 s while the WebView is attached; the loop waits in the view's own
        // queue while detached, and a new call replaces the previous loop.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mWebView.isAttachedToWindow()) {
                    mWebView.reload();
                }
                mWebView.postDelayed(this, 1000 * 20);
            }
        };

        if (customBannerReload != null) {
            mWebView.removeCallbacks(customBannerReload);
        }
        customBannerReload = runnable;
        // The first timed reload comes 20 seconds after this call; until then the load started
        // above is the only one.
        mWebView.postDelayed(runnable, 1000 * 20);
    }

}

package com.dalralor.tevedo.ads.matrexnet.data.models;

/**
 * One interstitial of the ad server: a banner's fields plus advertiser, video and call to action.
 */
public class InterstitialAdItem extends BannerAdItem {
    /**
     * There are no setters either; fields the response lacks stay null.
     */
    private String advertiser;
    private String urlVideo;
    private String cta;

    public String getAdvertiser() { return advertiser; }

    public String getUrlVideo() { return urlVideo; }

    public String getCta() { return cta; }
}

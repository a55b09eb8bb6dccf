/*
 * Read-only model of one ad as the ad server sends it: title, subtitle, logo and background image
 * URLs, the URL to open, and a type. The fields have no setters, so only deserialization fills
 * them.
 */
package com.dalralor.tevedo.ads.matrexnet.data.models;

/**
 * One banner or native ad of the ad server.
 */
public class BannerAdItem {
    private String title;
    private String subtitle;
    private String logoUrl;
    private String backgroundImageUrl;
    private String urlOpen;
    private String type;

    public String getTitle() { return title; }

    public String getSubtitle() { return subtitle; }

    public String getLogoUrl() { return logoUrl; }

    public String getBackgroundImageUrl() { return backgroundImageUrl; }

    public String getUrlOpen() { return urlOpen; }

    public String getType() { return type; }
}

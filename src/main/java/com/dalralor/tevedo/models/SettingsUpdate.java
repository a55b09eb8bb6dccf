/*
 * Serializable bundle of update, promotion and custom ad settings. String fields start as empty
 * strings and int fields start at 0. Colours, URLs, image types and on/off switches are all kept
 * as text, so callers must parse or compare them.
 */
package com.dalralor.tevedo.models;

import java.io.Serializable;

public class SettingsUpdate implements Serializable {

    // UPDATE PROCESS
    public String app_radio_mode = "";
    public String app_countries = "";
    public String app_simple = "";
    public String app_iptv_m3u = "";
    public String app_custom_url = "";
    public String app_update = "";
    public String app_update_title = "";
    public String app_update_subtitle = "";
    public String app_update_image = "";
    public String app_update_url = "";
    /**
     * The version is an int, unlike the other update fields, so callers can compare it as a number
     * and an unset value reads as 0.
     */
    public int app_update_version;

    // HOME PAGE ADS
    public String home_ads_manual = "";
    public String home_ads_manual_text_color = "";
    public String home_ads_manual_button_color = "";
    public String home_ads_manual_button = "";
    public String home_ads_manual_title = "";
    public String home_ads_manual_subtitle = "";
    public String home_ads_manual_description = "";
    public String home_ads_manual_url = "";
    public String home_ads_manual_type = "";
    public String home_ads_manual_image = "";

    // PROMOTE APP ITEM
    public String app_promoted = "";
    public String app_promoted_title = "";
    public String app_promoted_button = "";
    public String app_promoted_image = "";
    /**
     * The promotion interval is the one int in its group and starts at 0 when not set.
     */
    public int app_promoted_interval;
    public String app_promoted_url = "";
    public String app_promoted_webview = "";
    public String app_promoted_webview_type = "";
    public String app_promoted_webview_url_data = "";

    // CUSTOM BANNER ADS
    public String custom_banner_home_player = "";
    public String custom_banner_home = "";
    public String custom_banner_home_medium = "";
    public String custom_banner_home_medium_list = "";
    public String custom_banner_home_medium_list_home = "";
    public String custom_banner_home_title = "";
    public String custom_banner_home_medium_title = "";
    public String custom_banner_home_image_type = "";
    public String custom_banner_home_image = "";
    public String custom_banner_home_image_medium_type = "";
    public String custom_banner_home_image_medium = "";
    public String custom_banner_home_url = "";
    public String custom_banner_home_medium_url = "";
    public String custom_banner_home_open_type = "";
    public String custom_banner_home_medium_open_type = "";
    public String custom_banner_home_info_ads = "";

    // CUSTOM INTERSTITIAL ADS
    public String custom_interstitial = "";
    public String custom_interstitial_url = "";
    /**
     * The interval and the millisecond field below are the only ints among the interstitial
     * settings and start at 0.
     */
    public int custom_interstitial_interval;
    public String custom_interstitial_active = "";
    public String custom_interstitial_active_in_list = "";
    public int custom_interstitial_milliseconds;
}

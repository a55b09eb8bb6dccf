/*
 * Flat, serializable bundle of remote settings covering ad unit ids for several networks, ad
 * timing, home page layout, lottery endpoints and subscription product ids. Every String field
 * starts as an empty string and every int starts at 0, so a field that is never filled reads as ""
 * or 0 rather than null. On/off switches are strings, not booleans, so readers compare text.
 */
package com.dalralor.tevedo.models;

import java.io.Serializable;

public class Settings implements Serializable {
    // AD settings
    public String ad_status = "";
    public String ad_type = "";

    // ADMOB
    public String admob_publisher_id = "";
    /**
     * Each ad format and placement has its own id field here, and the same field pattern repeats
     * in the network groups below.
     */
    public String admob_app_id = "";
    public String admob_banner_unit_id = "";
    public String admob_medium_banner_unit_id = "";
    public String admob_interstitial_unit_id = "";
    public String admob_interstitial_init_unit_id = "";
    public String admob_interstitial_player_unit_id = "";
    public String admob_reward_unit_id = "";
    public String admob_reward_player_unit_id = "";
    public String admob_native_unit_id = "";
    public String admob_native_home_unit_id = "";
    public String admob_app_open_ad_unit_id = "";

    // FACEBOOK
    public String fan_banner_unit_id = "";
    public String fan_medium_banner_unit_id = "";
    public String fan_interstitial_unit_id = "";
    public String fan_interstitial_init_unit_id = "";
    public String fan_interstitial_player_unit_id = "";
    public String fan_reward_unit_id = "";
    public String fan_reward_player_unit_id = "";
    public String fan_native_unit_id = "";
    public String fan_native_home_unit_id = "";

    // ADS MANAGER
    public String ad_manager_banner_unit_id = "";
    public String ad_manager_medium_banner_unit_id = "";
    public String ad_manager_interstitial_unit_id = "";
    public String ad_manager_interstitial_init_unit_id = "";
    public String ad_manager_interstitial_player_unit_id = "";
    public String ad_manager_native_unit_id = "";
    public String ad_manager_native_home_unit_id = "";
    public String ad_manager_app_open_ad_unit_id = "";

    // STARTAPP
    public String startapp_app_id = "";

    // APPLOVIN
    public String applovin_banner_ad_unit_id = "";
    /**
     * This group keeps two parallel id sets, ad unit ids and then zone ids, with a separate field
     * for each format in both.
     */
    public String applovin_medium_banner_ad_unit_id = "";
    public String applovin_interstitial_ad_unit_id = "";
    public String applovin_interstitial_init_ad_unit_id = "";
    public String applovin_interstitial_back_ad_unit_id = "";
    public String applovin_interstitial_player_ad_unit_id = "";
    public String applovin_reward_ad_unit_id = "";
    public String applovin_reward_player_ad_unit_id = "";
    public String applovin_app_open_ad_unit_id = "";
    public String applovin_native_ad_manual_unit_id = "";
    public String applovin_native_home_ad_manual_unit_id = "";
    public String applovin_banner_zone_id = "";
    public String applovin_medium_banner_zone_id = "";
    public String applovin_interstitial_zone_id = "";
    public String applovin_interstitial_init_zone_id = "";
    public String applovin_interstitial_player_zone_id = "";
    public String applovin_reward_zone_id = "";
    public String applovin_reward_player_zone_id = "";

    // REWARD
    public String rewarded_ad_active = "";
    /**
     * These reward switches are strings, while the interval just below is an int that starts at 0
     * when not set.
     */
    public String rewarded_ad_active_fan = "";
    public String rewarded_ad_active_playlist_m3u = "";
    public String rewarded_ad_active_view_m3u = "";
    public int rewarded_ad_interval;

    // INTERSTITIAL
    public int interstitial_ad_interval;
    /**
     * This init switch is a string and sits beside the int interval for interstitials.
     */
    public String interstitial_init_active = "";

    // AD IN PLAYER
    public String rewarded_ad_in_player = "";
    /**
     * This millisecond count belongs with the in-player reward switch just above it and starts at
     * 0.
     */
    public int rewarded_ad_in_player_milliseconds;

    // AD IN PLAYER WHEN WATCHING
    public String rewarded_ad_in_player_when_watching = "";
    /**
     * This is the same switch and millisecond pair as the block above, kept for the watching case.
     */
    public int rewarded_ad_in_player_when_watching_milliseconds;

    // APP BACKUP ADS
    public String backup_ads = "";
    public String open_ads_interstitial = "";

    // NATIVE
    public int native_ad_interval;
    /**
     * The native ad fields come in interval and index pairs, one pair for lists and one for the
     * home page, and all are ints that start at 0.
     */
    public int native_ad_index;
    public int native_ad_home_interval;
    public int native_ad_home_index;

    // FCM NOTIFICATION
    public String fcm_notification_topic = "";

    // ONESIGNALAPP
    public String onesignal_app_id = "";

    // OTHERS
    public String more_apps_url = "";
    public String privacy_policy = "";
    public String youtube_api_key = "";
    public String list_grid_mode = "";

    // HOME PAGE TYPE
    public String home_featured_visible = "";
    /**
     * Each home section's visibility field has a matching title field, with the same suffix, in
     * the block below.
     */
    public String home_recent_visible = "";
    public String home_random_visible = "";
    public String home_recommend_visible = "";
    public String home_lottery_visible = "";
    public String home_baseball_visible = "";
    public String home_news_visible = "";
    // HOME PAGE TITLE
    public String home_featured_title = "";
    public String home_recent_title = "";
    public String home_random_title = "";
    public String home_recommend_title = "";
    public String home_lottery_title = "";
    public String home_baseball_title = "";
    public String home_news_title = "";

    // GOOGLE API
    public String gdrive_api = "";
    public String gdrive_api_download = "";

    // OTHER CUSTOM ADS
    public String custom_player = "";
    public String custom_player_screen = "";
    public String browser_default_website = "";
    public String player_dev_website = "";

    // CUSTOM PLAY ERROR HLS VIDEO
    public String video_hls_url = "";
    public String error_video = "";

    // LOTTERY OPTIONS
    public String api_lottery_server = "";
    /**
     * These lottery fields hold endpoint text plus three view and parser switches, all strings
     * that start empty.
     */
    public String api_lottery = "";
    public String api_lottery_section = "";
    public String api_baseball = "";
    public String tab_view = "";
    public String drop_down_view = "";
    public String multi_parser = "";

    // ADS API FOR MATREXNET
    public String matrexnet_ads_api = "";

    // SUBSCRIPTION ACTIVE
    public String subscription_active = "";
    /**
     * Four separate product id slots, numbered 1 to 4, each default to an empty string.
     */
    public String subscription_product_id_1_ads = "";
    public String subscription_product_id_2_ads = "";
    public String subscription_product_id_3_ads = "";
    public String subscription_product_id_4_ads = "";
}

/*
 * Stores remote ad settings and general app settings in a private SharedPreferences file named
 * ads_setting, and reads them back with fixed fallbacks. One bulk call, saveAds, stages every
 * value on a single shared editor and applies them together. Two small setters overwrite only the
 * ad status or the rewarded flag, and clearAdsPref wipes the whole file. Each getter reads one key
 * on its own, so a key that was never written, was removed or was cleared yields that getter's
 * default instead of failing. Writers and readers are linked only by literal key strings and by
 * value type, so a key stored with putInt must be read with getInt.
 */
package com.dalralor.tevedo.database.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalralor.tevedo.Config;

/**
 * Thin key-value wrapper that caches no values of its own. Every getter therefore reflects the
 * file's in-memory state at the moment of the call, including writes made by another instance
 * opened on the same file name in the same process.
 */
public class AdsPref {
    private final Context context;
    /**
     * Handle to the ads_setting file. Every getter reads through it, and clearAdsPref edits
     * through it.
     */
    private final SharedPreferences sharedPreferences;
    /**
     * One editor is created per instance and reused by saveAds and both change methods. Edits
     * staged on it stay pending until one of those methods calls apply, which publishes everything
     * staged since the previous apply.
     */
    private final SharedPreferences.Editor editor;

    /**
     * The file is opened and the editor created once, here, so each getter call is only a map
     * lookup. The context must be non-null, because getSharedPreferences is called on it directly.
     */
    public AdsPref(Context context) {
        this.context = context;
        // MODE_PRIVATE limits the file to this app. The name ads_setting is the only link to
        // stored data, so renaming it would make every getter return its default on existing
        // installs.
        this.sharedPreferences = context.getSharedPreferences("ads_setting", Context.MODE_PRIVATE);
        this.editor = sharedPreferences.edit();
    }

    /**
     * Uses a fresh editor rather than the shared one and removes every key in the file. Afterwards
     * each getter returns its default until saveAds runs again; for example, getAdStatus yields on
     * and getAdType yields admob.
     */
    public void clearAdsPref() {
        sharedPreferences.edit().clear().apply();
    }

    /**
     * Parameters are positional and nearly all are String, so swapping two neighbours still
     * compiles but silently stores each value under the other's key; callers must keep exactly
     * this order. The eight int parameters go through putInt and all the others through putString,
     * matching the getInt and getString calls in the getters below.
     */
    public void saveAds(
			String ad_status, 
			String ad_type,
			String backup_ads,
			String open_ads_interstitial, 
			String admob_publisher_id, 
			String admob_app_id,
			String admob_banner_unit_id, 
			String admob_medium_banner_unit_id, 
			String admob_interstitial_unit_id, 
			String admob_interstitial_init_unit_id, 
			String admob_interstitial_player_unit_id, 
			String admob_reward_unit_id, 
			String admob_reward_player_unit_id, 
			String admob_native_unit_id, 
			String admob_native_home_unit_id, 
			String admob_app_open_ad_unit_id,      
			String fan_banner_unit_id, 
			String fan_medium_banner_unit_id, 
			String fan_interstitial_unit_id, 
			String fan_interstitial_init_unit_id, 
			String fan_interstitial_player_unit_id, 
			String fan_reward_unit_id,
			String fan_reward_player_unit_id,
			String fan_native_unit_id, 
			String fan_native_home_unit_id,
			String ad_manager_banner_unit_id,
			String ad_manager_medium_banner_unit_id,
			String ad_manager_interstitial_unit_id,
			String ad_manager_interstitial_init_unit_id,
			String ad_manager_interstitial_player_unit_id,
			String ad_manager_native_unit_id,
			String ad_manager_native_home_unit_id,
			String ad_manager_app_open_ad_unit_id,
			String startapp_app_id, 
			String applovin_banner_ad_unit_id,			
			String applovin_medium_banner_ad_unit_id,
			String applovin_interstitial_ad_unit_id,
			String applovin_interstitial_init_ad_unit_id,
			String applovin_interstitial_back_ad_unit_id, 
			String applovin_interstitial_player_ad_unit_id, 
			String applovin_reward_ad_unit_id, 
			String applovin_reward_player_ad_unit_id, 
			String applovin_app_open_ad_unit_id,
			String applovin_native_ad_manual_unit_id,
			String applovin_native_home_ad_manual_unit_id,
			String applovin_banner_zone_id, 
			String applovin_medium_banner_zone_id, 
			String applovin_interstitial_zone_id,
			String applovin_interstitial_init_zone_id, 
			String applovin_interstitial_player_zone_id, 
			String applovin_reward_zone_id, 
			String applovin_reward_player_zone_id, 
			String rewarded_ad_active,   
			int rewarded_ad_interval,   
			String rewarded_ad_active_fan,   
			String rewarded_ad_active_playlist_m3u,   
			String rewarded_ad_active_view_m3u,   
			String rewarded_ad_in_player,   
			String rewarded_ad_in_player_when_watching,                                 
			int rewarded_ad_in_player_milliseconds,                                 
			int rewarded_ad_in_player_when_watching_milliseconds,                                 
			int interstitial_ad_interval,       
			String interstitial_init_active,       
			int native_ad_interval, 
			int native_ad_index,
			int native_ad_home_interval, 
			int native_ad_home_index,
			String list_grid_mode,
			String home_featured_visible,
			String home_recent_visible,
			String home_random_visible,
			String home_recommend_visible,
			String home_lottery_visible,
			String home_baseball_visible,
			String home_news_visible,
			String home_featured_title,
			String home_recent_title,
			String home_random_title,
			String home_recommend_title,
			String home_lottery_title,
			String home_baseball_title,
			String home_news_title,
			String gdrive_api,
			String gdrive_api_download,
			String custom_player,
			String custom_player_screen,
			String browser_default_website,
			String player_dev_website,
			String video_hls_url,
			String error_video,
			String api_lottery_server,
			String api_lottery,
			String api_lottery_section,
			String api_baseball,
			String tab_view,
			String drop_down_view,
			String multi_parser,
			String matrexnet_ads_api,
			String subscription_active,
			String subscription_product_id_1_ads,
			String subscription_product_id_2_ads,
			String subscription_product_id_3_ads,
			String subscription_product_id_4_ads
	) {
        // Each key string equals its parameter name and must also equal the string in the matching
        // getter. A String passed as null makes putString remove that key, so the getter then
        // returns its default; for example, a null ad_type reads back as admob.
        editor.putString("ad_status", ad_status);
        editor.putString("ad_type", ad_type);
        editor.putString("backup_ads", backup_ads);
        editor.putString("open_ads_interstitial", open_ads_interstitial);
        editor.putString("admob_publisher_id", admob_publisher_id);
        editor.putString("admob_app_id", admob_app_id);
        editor.putString("admob_banner_unit_id", admob_banner_unit_id);   
        editor.putString("admob_medium_banner_unit_id", admob_medium_banner_unit_id);  
        editor.putString("admob_interstitial_unit_id", admob_interstitial_unit_id);   
        editor.putString("admob_interstitial_init_unit_id", admob_interstitial_init_unit_id);   
        editor.putString("admob_interstitial_player_unit_id", admob_interstitial_player_unit_id);    
        editor.putString("admob_reward_unit_id", admob_reward_unit_id);  
        editor.putString("admob_reward_player_unit_id", admob_reward_player_unit_id); 
        editor.putString("admob_native_unit_id",admob_native_unit_id);
        editor.putString("admob_native_home_unit_id",admob_native_home_unit_id);
        editor.putString("admob_app_open_ad_unit_id", admob_app_open_ad_unit_id);      
        editor.putString("fan_banner_unit_id", fan_banner_unit_id);
        editor.putString("fan_medium_banner_unit_id", fan_medium_banner_unit_id);
        editor.putString("fan_interstitial_unit_id", fan_interstitial_unit_id);
        editor.putString("fan_interstitial_init_unit_id", fan_interstitial_init_unit_id);
        editor.putString("fan_interstitial_player_unit_id", fan_interstitial_player_unit_id);
        editor.putString("fan_reward_unit_id", fan_reward_unit_id);
        editor.putString("fan_reward_player_unit_id", fan_reward_player_unit_id);
        editor.putString("fan_native_unit_id", fan_native_unit_id);
        editor.putString("fan_native_home_unit_id", fan_native_home_unit_id);
        editor.putString("ad_manager_banner_unit_id", ad_manager_banner_unit_id);
        editor.putString("ad_manager_medium_banner_unit_id", ad_manager_medium_banner_unit_id);
        editor.putString("ad_manager_interstitial_unit_id", ad_manager_interstitial_unit_id);
        editor.putString("ad_manager_interstitial_init_unit_id", ad_manager_interstitial_init_unit_id);
        editor.putString("ad_manager_interstitial_player_unit_id", ad_manager_interstitial_player_unit_id);
        editor.putString("ad_manager_native_unit_id", ad_manager_native_unit_id);
        editor.putString("ad_manager_native_home_unit_id", ad_manager_native_home_unit_id);
        editor.putString("ad_manager_app_open_ad_unit_id", ad_manager_app_open_ad_unit_id);
        editor.putString("startapp_app_id", startapp_app_id);   
        editor.putString("applovin_banner_ad_unit_id", applovin_banner_ad_unit_id);      
        editor.putString("applovin_medium_banner_ad_unit_id", applovin_medium_banner_ad_unit_id);      
        editor.putString("applovin_interstitial_ad_unit_id", applovin_interstitial_ad_unit_id);      
        editor.putString("applovin_interstitial_init_ad_unit_id", applovin_interstitial_init_ad_unit_id);      
        editor.putString("applovin_interstitial_back_ad_unit_id", applovin_interstitial_back_ad_unit_id);      
        editor.putString("applovin_interstitial_player_ad_unit_id", applovin_interstitial_player_ad_unit_id);    
        editor.putString("applovin_reward_ad_unit_id", applovin_reward_ad_unit_id);    
        editor.putString("applovin_reward_player_ad_unit_id", applovin_reward_player_ad_unit_id);    
        editor.putString("applovin_app_open_ad_unit_id", applovin_app_open_ad_unit_id);    
        editor.putString("applovin_native_ad_manual_unit_id", applovin_native_ad_manual_unit_id);
        editor.putString("applovin_native_home_ad_manual_unit_id", applovin_native_home_ad_manual_unit_id);
        // The zone-id keys are a separate set from the ad-unit-id keys above, each with its own
        // getter. Both sets are stored on every save, whatever ad type is chosen.
        editor.putString("applovin_banner_zone_id", applovin_banner_zone_id);      
        editor.putString("applovin_medium_banner_zone_id", applovin_medium_banner_zone_id);      
        editor.putString("applovin_interstitial_zone_id", applovin_interstitial_zone_id);      
        editor.putString("applovin_interstitial_init_zone_id", applovin_interstitial_init_zone_id);     
        editor.putString("applovin_interstitial_player_zone_id", applovin_interstitial_player_zone_id);    
        editor.putString("applovin_reward_zone_id", applovin_reward_zone_id);    
        editor.putString("applovin_reward_player_zone_id", applovin_reward_player_zone_id);    
        // rewarded_ad_active is also written by changeRewardedAdsStatus, and whichever apply runs
        // last decides the stored value.
        editor.putString("rewarded_ad_active", rewarded_ad_active);    
        // Stored as an int. Reading this key through getString instead of getInt would throw
        // ClassCastException, so the type must stay the same on both sides; the same holds for
        // every putInt key below.
        editor.putInt("rewarded_ad_interval", rewarded_ad_interval);    
        editor.putString("rewarded_ad_active_fan", rewarded_ad_active_fan);    
        editor.putString("rewarded_ad_active_playlist_m3u", rewarded_ad_active_playlist_m3u);    
        editor.putString("rewarded_ad_active_view_m3u", rewarded_ad_active_view_m3u);    
        editor.putString("rewarded_ad_in_player", rewarded_ad_in_player);    
        editor.putString("rewarded_ad_in_player_when_watching",rewarded_ad_in_player_when_watching);    
        // The two millisecond values are stored exactly as given. When they were never saved,
        // their getters return 5000 rather than the 0 used by the other int getters.
        editor.putInt("rewarded_ad_in_player_milliseconds",rewarded_ad_in_player_milliseconds);   
        editor.putInt("rewarded_ad_in_player_when_watching_milliseconds",rewarded_ad_in_player_when_watching_milliseconds);
        editor.putInt("interstitial_ad_interval", interstitial_ad_interval);   
        editor.putString("interstitial_init_active", interstitial_init_active); 
        editor.putInt("native_ad_interval", native_ad_interval);
        editor.putInt("native_ad_index", native_ad_index);    
        editor.putInt("native_ad_home_interval", native_ad_home_interval);
        editor.putInt("native_ad_home_index", native_ad_home_index);   
        // The values from here to the end cover list mode, home sections, player, endpoints and
        // subscriptions. They share the same file and the same single apply as the ad keys above.
        editor.putString("list_grid_mode", list_grid_mode);   
        editor.putString("home_featured_visible", home_featured_visible);
        editor.putString("home_recent_visible", home_recent_visible);
        editor.putString("home_random_visible", home_random_visible);
        editor.putString("home_recommend_visible", home_recommend_visible);
        editor.putString("home_lottery_visible", home_lottery_visible);
        editor.putString("home_baseball_visible", home_baseball_visible);
        editor.putString("home_news_visible", home_news_visible);
        editor.putString("home_featured_title", home_featured_title);
        editor.putString("home_recent_title", home_recent_title);
        editor.putString("home_random_title", home_random_title);
        editor.putString("home_recommend_title", home_recommend_title);
        editor.putString("home_lottery_title", home_lottery_title);
        editor.putString("home_baseball_title", home_baseball_title);
        editor.putString("home_news_title", home_news_title);
        editor.putString("gdrive_api", gdrive_api);
        editor.putString("gdrive_api_download", gdrive_api_download);
        editor.putString("custom_player", custom_player);
        editor.putString("custom_player_screen", custom_player_screen);
        editor.putString("browser_default_website", browser_default_website);
        editor.putString("player_dev_website", player_dev_website);
        editor.putString("video_hls_url", video_hls_url);
        editor.putString("error_video", error_video);
        editor.putString("api_lottery_server", api_lottery_server);
        editor.putString("api_lottery", api_lottery);
        editor.putString("api_lottery_section", api_lottery_section);
        editor.putString("api_baseball", api_baseball);
        editor.putString("tab_view", tab_view);
        editor.putString("drop_down_view", drop_down_view);
        editor.putString("multi_parser", multi_parser);
        editor.putString("matrexnet_ads_api", matrexnet_ads_api);
        // The subscription keys have non-empty fallbacks in their getters, so a null here reads
        // back as those placeholders rather than as an empty string.
        editor.putString("subscription_active", subscription_active);
        editor.putString("subscription_product_id_1_ads", subscription_product_id_1_ads);
        editor.putString("subscription_product_id_2_ads", subscription_product_id_2_ads);
        editor.putString("subscription_product_id_3_ads", subscription_product_id_3_ads);
        editor.putString("subscription_product_id_4_ads", subscription_product_id_4_ads);

        // A single apply publishes all staged values to memory at once and writes them to disk in
        // the background, so a reader never sees half of a save. It also publishes anything staged
        // earlier on the shared editor that had not yet been applied.
        editor.apply();
    }

    /**
     * Overwrites only rewarded_ad_active and leaves every other key as it was. The string passed
     * here is returned unchanged by getRewardedAdActive, and null removes the key, so the getter
     * falls back to 0.
     */
    public void changeRewardedAdsStatus(String status) {
        editor.putString("rewarded_ad_active", status);
        editor.apply();
    }

    /**
     * Works the same way for ad_status: a null status removes the key, and getAdStatus then
     * reports on.
     */
    public void changeAdsStatus(String status) {
        editor.putString("ad_status", status);
        editor.apply();
    }

    /**
     * Defaults to on, so before the first save, or after clearAdsPref, ads read as enabled.
     */
    public String getAdStatus() {
        return sharedPreferences.getString("ad_status", "on");
    }

    /**
     * Falls back to admob when no type was saved or the saved value was null.
     */
    public String getAdType() {
        return sharedPreferences.getString("ad_type", "admob");
    }
	
	/**
	 * Returns none when no backup value is stored.
	 */
	public String getBackupAds() {
        return sharedPreferences.getString("backup_ads", "none");
    }
	
	/**
	 * Returns the stored string as is, with no parsing or validation, so a caller comparing it
	 * must use the same spelling that was saved. It falls back to the string 0.
	 */
	public String getOpenAdsInterstitial() {
        return sharedPreferences.getString("open_ads_interstitial", "0");
    }

    /**
     * Identifier getters from here through the zone ids fall back to the string 0, not to null or
     * an empty string. A null check cannot detect a missing id; a caller must compare with 0.
     */
    public String getAdMobPublisherId() {
        return sharedPreferences.getString("admob_publisher_id", "0");
    }

    public String getAdMobAppId() {
        return sharedPreferences.getString("admob_app_id", "0");
    }

    public String getAdMobBannerId() {
        return sharedPreferences.getString("admob_banner_unit_id", "0");
    }

    public String getAdMobMediumBannerId() {
        return sharedPreferences.getString("admob_medium_banner_unit_id", "0");
    }

    public String getAdMobInterstitialId() {
        return sharedPreferences.getString("admob_interstitial_unit_id", "0");
    }

    public String getAdMobInterstitialInitId() {
        return sharedPreferences.getString("admob_interstitial_init_unit_id", "0");
    }

    public String getAdMobInterstitialPlayerId() {
        return sharedPreferences.getString("admob_interstitial_player_unit_id", "0");
    }

    public String getAdMobRewardedId() {
        return sharedPreferences.getString("admob_reward_unit_id", "0");
    }

    public String getAdMobRewardedPlayerId() {
        return sharedPreferences.getString("admob_reward_player_unit_id", "0");
    }

    public String getAdMobNativeId() {
        return sharedPreferences.getString("admob_native_unit_id", "0");
    }
	
    public String getAdMobNativeHomeId() {
        return sharedPreferences.getString("admob_native_home_unit_id", "0");
    }

    public String getAdMobAppOpenAdId() {
        return sharedPreferences.getString("admob_app_open_ad_unit_id", "0");
    }        
    
    /**
     * The fan_ keys follow the same rule: the string 0 whenever the key is absent.
     */
    public String getFanBannerUnitId() {
        return sharedPreferences.getString("fan_banner_unit_id", "0");
    }

    public String getFanMediumBannerUnitId() {
        return sharedPreferences.getString("fan_medium_banner_unit_id", "0");
    }

    public String getFanInterstitialUnitId() {
        return sharedPreferences.getString("fan_interstitial_unit_id", "0");
    }

    public String getFanInterstitialInitUnitId() {
        return sharedPreferences.getString("fan_interstitial_init_unit_id", "0");
    }

    public String getFanInterstitialPlayerUnitId() {
        return sharedPreferences.getString("fan_interstitial_player_unit_id", "0");
    }

    public String getFanRewardedUnitId() {
        return sharedPreferences.getString("fan_reward_unit_id", "0");
    }

    public String getFanRewardedPlayerUnitId() {
        return sharedPreferences.getString("fan_reward_player_unit_id", "0");
    }

    public String getFanNativeUnitId() {
        return sharedPreferences.getString("fan_native_unit_id", "0");
    }

    public String getFanNativeHomeUnitId() {
        return sharedPreferences.getString("fan_native_home_unit_id", "0");
    }
    
    /**
     * The ad_manager_ getters read keys with the same suffixes as the admob_ set, except that
     * there are no reward keys for this prefix.
     */
    public String getAdManagerBannerId() {
        return sharedPreferences.getString("ad_manager_banner_unit_id", "0");
    }

    public String getAdManagerMediumBannerId() {
        return sharedPreferences.getString("ad_manager_medium_banner_unit_id", "0");
    }

    public String getAdManagerInterstitialId() {
        return sharedPreferences.getString("ad_manager_interstitial_unit_id", "0");
    }

    public String getAdManagerInterstitialInitId() {
        return sharedPreferences.getString("ad_manager_interstitial_init_unit_id", "0");
    }

    public String getAdManagerInterstitialPlayerId() {
        return sharedPreferences.getString("ad_manager_interstitial_player_unit_id", "0");
    }

    public String getAdManagerNativeId() {
        return sharedPreferences.getString("ad_manager_native_unit_id", "0");
    }

    public String getAdManagerNativeHomeId() {
        return sharedPreferences.getString("ad_manager_native_home_unit_id", "0");
    }

    public String getAdManagerAppOpenAdId() {
        return sharedPreferences.getString("ad_manager_app_open_ad_unit_id", "0");
    }

    /**
     * Returns a single app id, with no separate per-format unit keys for this prefix.
     */
    public String getStartappAppId() {
        return sharedPreferences.getString("startapp_app_id", "0");
    }

    /**
     * The applovin_ ad-unit keys are read independently of the zone-id keys further down. Both can
     * hold values at once, and nothing here chooses between them.
     */
    public String getAppLovinBannerAdUnitId() {
        return sharedPreferences.getString("applovin_banner_ad_unit_id", "0");
    }

    public String getAppLovinMediumBannerAdUnitId() {
        return sharedPreferences.getString("applovin_medium_banner_ad_unit_id", "0");
    }

    public String getAppLovinInterstitialAdUnitId() {
        return sharedPreferences.getString("applovin_interstitial_ad_unit_id", "0");
    }

    public String getAppLovinInterstitialInitAdUnitId() {
        return sharedPreferences.getString("applovin_interstitial_init_ad_unit_id", "0");
    }

    /**
     * This back key exists only in ad-unit form; there is no matching zone-id key or getter.
     */
    public String getAppLovinInterstitialBackAdUnitId() {
        return sharedPreferences.getString("applovin_interstitial_back_ad_unit_id", "0");
    }

    public String getAppLovinInterstitialPlayerAdUnitId() {
        return sharedPreferences.getString("applovin_interstitial_player_ad_unit_id", "0");
    }

    public String getAppLovinRewardedAdUnitId() {
        return sharedPreferences.getString("applovin_reward_ad_unit_id", "0");
    }

    public String getAppLovinRewardedPlayerAdUnitId() {
        return sharedPreferences.getString("applovin_reward_player_ad_unit_id", "0");
    }

    public String getAppLovinAppOpenAdUnitId() {
        return sharedPreferences.getString("applovin_app_open_ad_unit_id", "0");
    }
    
    public String getAppLovinNativeAdManualUnitId() {
        return sharedPreferences.getString("applovin_native_ad_manual_unit_id", "0");
    }   
    
    public String getAppLovinNativeHomeAdManualUnitId() {
        return sharedPreferences.getString("applovin_native_home_ad_manual_unit_id", "0");
    }      

    /**
     * The zone-id getters also fall back to 0. Only banner, medium banner, interstitial,
     * interstitial init, interstitial player, reward and reward player have zone keys.
     */
    public String getAppLovinBannerZoneId() {
        return sharedPreferences.getString("applovin_banner_zone_id", "0");
    }

    public String getAppLovinMediumBannerZoneId() {
        return sharedPreferences.getString("applovin_medium_banner_zone_id", "0");
    }

    public String getAppLovinInterstitialZoneId() {
        return sharedPreferences.getString("applovin_interstitial_zone_id", "0");
    }

    public String getAppLovinInterstitialInitZoneId() {
        return sharedPreferences.getString("applovin_interstitial_init_zone_id", "0");
    }

    public String getAppLovinInterstitialPlayerZoneId() {
        return sharedPreferences.getString("applovin_interstitial_player_zone_id", "0");
    }

    public String getAppLovinRewardedZoneId() {
        return sharedPreferences.getString("applovin_reward_zone_id", "0");
    }

    public String getAppLovinRewardedPlayerZoneId() {
        return sharedPreferences.getString("applovin_reward_player_zone_id", "0");
    }

    /**
     * Written by both saveAds and changeRewardedAdsStatus. Returns 0 when neither has stored a
     * value.
     */
    public String getRewardedAdActive() {
        return sharedPreferences.getString("rewarded_ad_active", "0");
    }

    /**
     * Int fallbacks of 0, here and in the interval and index getters below, are what a caller
     * receives before saveAds has ever run.
     */
    public int getRewardedAdInterval() {
        return sharedPreferences.getInt("rewarded_ad_interval", 0);
    }

    /**
     * The rewarded flags below are separate keys with independent 0 fallbacks, so setting one
     * never changes another.
     */
    public String getRewardedAdActiveFan() {
        return sharedPreferences.getString("rewarded_ad_active_fan", "0");
    }

    public String getRewardedAdActivePlaylistM3U() {
        return sharedPreferences.getString("rewarded_ad_active_playlist_m3u", "0");
    }

    public String getRewardedAdActiveViewM3U() {
        return sharedPreferences.getString("rewarded_ad_active_view_m3u", "0");
    }

    public String getRewardedAdActiveInPlayer() {
        return sharedPreferences.getString("rewarded_ad_in_player", "0");
    }

    public String getRewardedAdActiveInPlayerWhenWatching() {
        return sharedPreferences.getString("rewarded_ad_in_player_when_watching", "0");
    }                
    
    /**
     * Falls back to 5000 when nothing was saved, not to 0.
     */
    public int getRewardedAdInPlayerMilliseconds() {                
        return sharedPreferences.getInt("rewarded_ad_in_player_milliseconds", 5000);
    }

    /**
     * Same 5000 fallback as the getter above, stored under its own key.
     */
    public int getRewardedAdInPlayerWhenWatchingMilliseconds() {                
        return sharedPreferences.getInt("rewarded_ad_in_player_when_watching_milliseconds", 5000);
    }                

    /**
     * Returns 0 until saved.
     */
    public int getInterstitialAdInterval() {
        return sharedPreferences.getInt("interstitial_ad_interval", 0);
    }

    /**
     * String flag with a 0 fallback, stored separately from the int interval above.
     */
    public String getInterstitialInitActive() {
        return sharedPreferences.getString("interstitial_init_active", "0");
    }

    /**
     * The native interval and index for lists and for home are four independent ints, each with a
     * 0 fallback; the home pair does not inherit from the plain pair.
     */
    public int getNativeAdInterval() {
        return sharedPreferences.getInt("native_ad_interval", 0);
    }

    public int getNativeAdIndex() {
        return sharedPreferences.getInt("native_ad_index", 0);
    }

    public int getNativeAdHomeInterval() {
        return sharedPreferences.getInt("native_ad_home_interval", 0);
    }

    public int getNativeAdHomeIndex() {
        return sharedPreferences.getInt("native_ad_home_index", 0);
    }
	
    /**
     * Falls back to an empty string, unlike the 0 used for ids, so an unsaved mode reads back
     * empty.
     */
    public String getListGridMode() {
        return sharedPreferences.getString("list_grid_mode", "");
    }
	
    /**
     * The visibility getters also fall back to an empty string, so an unsaved section flag matches
     * neither a saved on value nor a saved off value.
     */
    public String getHomeFeaturedVisible() {
        return sharedPreferences.getString("home_featured_visible", "");
    }
	
    public String getHomeRecentVisible() {
        return sharedPreferences.getString("home_recent_visible", "");
    }
	
    public String getHomeRandomVisible() {
        return sharedPreferences.getString("home_random_visible", "");
    }
	
    public String getHomeRecommendVisible() {
        return sharedPreferences.getString("home_recommend_visible", "");
    }
	
	public String getHomeLotteryVisible() {
        return sharedPreferences.getString("home_lottery_visible", "");
    }
	
	public String getHomeBaseballVisible() {
        return sharedPreferences.getString("home_baseball_visible", "");
    }
	
	public String getHomeNewsVisible() {		
        return sharedPreferences.getString("home_news_visible", "");
    }
	
    /**
     * The title getters return an empty string when no title was saved.
     */
    public String getHomeFeaturedTitle() {
        return sharedPreferences.getString("home_featured_title", "");
    }
	
    public String getHomeRecentTitle() {
        return sharedPreferences.getString("home_recent_title", "");
    }
	
    public String getHomeRandomTitle() {
        return sharedPreferences.getString("home_random_title", "");
    }
	
    public String getHomeRecommendTitle() {
        return sharedPreferences.getString("home_recommend_title", "");
    }
	
	public String getHomeLotteryTitle() {
        return sharedPreferences.getString("home_lottery_title", "");
    }
	
	public String getHomeBaseballTitle() {
        return sharedPreferences.getString("home_baseball_title", "");
    }
	
	public String getHomeNewsTitle() {		
        return sharedPreferences.getString("home_news_title", "");
    }

    /**
     * Both Drive keys fall back to an empty string when absent.
     */
    public String getGDriveKey() {		
        return sharedPreferences.getString("gdrive_api", "");
    }

    public String getGDriveKeyDown() {		
        return sharedPreferences.getString("gdrive_api_download", "");
    }
	
	/**
	 * Unlike the home strings above, the two custom player settings fall back to 0.
	 */
	public String getCustomPlayer() {		
        return sharedPreferences.getString("custom_player", "0");
    }
	
	public String getCustomPlayerScreen() {		
        return sharedPreferences.getString("custom_player_screen", "0");
    }
	
	/**
	 * Falls back to a constant from Config rather than to a literal, so the default is changed
	 * there, not here. The same holds for the next three getters and for getMatrexnetAdsApi.
	 */
	public String getBrowserDefaultWebsite() {		
        return sharedPreferences.getString("browser_default_website", Config.BROWSER_WEBSITE);
    }
	
	public String getPlayerDevWebsite() {		
        return sharedPreferences.getString("player_dev_website", Config.DEV_WEBSITE);
    }
	
	public String getVideoHlsUrl() {		
        return sharedPreferences.getString("video_hls_url", Config.VIDEO_PLAYER_WEB);
    }

	public String getErrorVideo() {		
        return sharedPreferences.getString("error_video", Config.ERROR_VIDEO);
    }
		
	/**
	 * Defaults to off, unlike the on defaults of the view, parser and subscription switches below.
	 */
	public String getApiLotteryServer() {		
        return sharedPreferences.getString("api_lottery_server", "off");
    }
		
	/**
	 * Built-in endpoint used when no value was saved. getApiBaseball falls back to exactly the
	 * same string, so until saveAds stores distinct values both return one address.
	 */
	public String getApiLottery() {		
        return sharedPreferences.getString("api_lottery", "https://apps.provider.example/tv/last-panel/tvdom/admin-home-json/get_lotteries/get_instant_lotteries.php");
    }
	
	/**
	 * Separate key with its own built-in fallback address, distinct from the two above.
	 */
	public String getApiLotterySections() {		
        return sharedPreferences.getString("api_lottery_section","https://apps.provider.example/tv/last-panel/tvdom/admin-home-json/api-lotteries-send-notify/section_stream_lotteries.json");
    }
		
	public String getApiBaseball() {		
        return sharedPreferences.getString("api_baseball", "https://apps.provider.example/tv/last-panel/tvdom/admin-home-json/get_lotteries/get_instant_lotteries.php");
    }
	
	/**
	 * Defaults to on, as do getDropDownView, getMultiParser and getSubscriptionActive.
	 */
	public String getTabView() {		
        return sharedPreferences.getString("tab_view", "on");
    }
	
	public String getDropDownView() {		
        return sharedPreferences.getString("drop_down_view", "on");
    }
		
	public String getMultiParser() {		
        return sharedPreferences.getString("multi_parser", "on");
    }
		
	/**
	 * Fallback comes from Config, like the player and browser getters above.
	 */
	public String getMatrexnetAdsApi() {		
        return sharedPreferences.getString("matrexnet_ads_api", Config.ADS_API);
    } 	
	
	/**
	 * Returns on unless a different value was saved.
	 */
	public String getSubscriptionActive() {		
        return sharedPreferences.getString("subscription_active", "on");
    }
	
	/**
	 * Each product id falls back to a fixed placeholder string. The first three follow a numbered
	 * pattern.
	 */
	public String getSubscriptionProductId1Ads() {		
        return sharedPreferences.getString("subscription_product_id_1_ads", "1_product_id_ads");
    }
	
	public String getSubscriptionProductId2Ads() {		
        return sharedPreferences.getString("subscription_product_id_2_ads", "2_product_id_ads");
    }
	
	public String getSubscriptionProductId3Ads() {		
        return sharedPreferences.getString("subscription_product_id_3_ads", "3_product_id_ads");
    }
	
	/**
	 * The fourth fallback is remove_ads, which does not follow the numbered pattern of the three
	 * getters above.
	 */
	public String getSubscriptionProductId4Ads() {		
        return sharedPreferences.getString("subscription_product_id_4_ads", "remove_ads");
    }
}

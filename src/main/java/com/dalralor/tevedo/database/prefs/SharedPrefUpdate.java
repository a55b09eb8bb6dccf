/*
 * Keeps a set of app settings in the private "setting_update" preferences file and reads them back
 * one key at a time. saveAppDetails stages 52 values and commits them with a single apply, while
 * the two counters have setters that each apply at once. Every getter returns a fixed default when
 * its key is absent: an empty string for text, 0 for numbers, and 1 for the promoted counter. Keys
 * written by saveAppDetails and read by the getters are matched only by their literal strings.
 */
package com.dalralor.tevedo.database.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefUpdate {
    /**
     * Kept from the constructor, where the preferences handle and editor are derived from it.
     */
    private final Context context;
    /**
     * Handle to the "setting_update" file; reads see in-memory values, including ones just
     * applied.
     */
    private final SharedPreferences sharedPreferencesUpdate;
    /**
     * One Editor kept for the object's whole life: the setters and saveAppDetails stage changes on
     * it and apply commits whatever is staged, so a put left without apply would be written by the
     * next apply.
     */
    private final SharedPreferences.Editor editorUpdate;

    public SharedPrefUpdate(Context context){
        this.context = context;
        // MODE_PRIVATE limits the file to this app; any Context asking for the same name reaches
        // the same file.
        sharedPreferencesUpdate = context.getSharedPreferences("setting_update", Context.MODE_PRIVATE);
        editorUpdate = sharedPreferencesUpdate.edit();
    }

    public void clearSharedPrefUpdate(){
        // Uses a fresh editor rather than editorUpdate; after clear every key is gone, so
        // getInitCount returns 1 and the other getters return "" or 0.
        sharedPreferencesUpdate.edit().clear().apply();
    }

    public Integer getInitCount(){
        // Defaults to 1, not 0, when promoted_count was never set or after a clear.
        return sharedPreferencesUpdate.getInt("promoted_count", 1);
    }

    public void setInitCount(int init_count){
        // Stored under promoted_count, the key getInitCount reads; apply updates memory at once
        // and writes the file in the background.
        editorUpdate.putInt("promoted_count", init_count);
        editorUpdate.apply();
    }

    public Integer getInitWarningCount(){
        // Starts at 0 when warning_count is absent.
        return sharedPreferencesUpdate.getInt("warning_count", 0);
    }

    public void setInitWarningCount(int init_warning_count){
        editorUpdate.putInt("warning_count", init_warning_count);
        editorUpdate.apply();
    }

    /**
     * Arguments are positional and mostly Strings, so swapping two in a call still compiles but
     * stores each value under the other's key; the four int arguments go through putInt.
     */
    public void saveAppDetails(
            String app_radio_mode,
            String app_simple,
            String app_countries,
            String app_iptv_m3u,
            String app_custom_url,
            String app_update,
            int app_update_version,
            String app_update_title,
            String app_update_subtitle,
            String app_update_image,
            String app_update_url,
            String home_ads_manual,
            String home_ads_manual_text_color,
            String home_ads_manual_button_color,
            String home_ads_manual_button,
            String home_ads_manual_title,
            String home_ads_manual_subtitle,
            String home_ads_manual_description,
            String home_ads_manual_url,
            String home_ads_manual_type,
            String home_ads_manual_image,
            String app_promoted,
            String app_promoted_title,
            String app_promoted_button,
            int app_promoted_interval,
            String app_promoted_image,
            String app_promoted_url,
            String app_promoted_webview,
            String app_promoted_webview_type,
            String app_promoted_webview_url_data,
            String custom_banner_home_player,
            String custom_banner_home,
            String custom_banner_home_medium,
            String custom_banner_home_medium_list,
            String custom_banner_home_medium_list_home,
            String custom_banner_home_title,
            String custom_banner_home_medium_title,
            String custom_banner_home_image_type,
            String custom_banner_home_image,
            String custom_banner_home_image_medium_type,
            String custom_banner_home_image_medium,
            String custom_banner_home_url,
            String custom_banner_home_medium_url,
            String custom_banner_home_open_type,
            String custom_banner_home_medium_open_type,
            String custom_banner_home_info_ads,
            String custom_interstitial,
            String custom_interstitial_url,
            String custom_interstitial_active_in_list,
            int custom_interstitial_interval,
            int custom_interstitial_milliseconds,
            String custom_interstitial_active
    ){
        // Each key equals its parameter name and must match the literal in the matching getter,
        // since nothing else ties them together. A null String passed here removes the key, as
        // putString does with null, so its getter falls back to the empty string.
        editorUpdate.putString("app_radio_mode", app_radio_mode);
        editorUpdate.putString("app_simple", app_simple);
        editorUpdate.putString("app_countries", app_countries);
        editorUpdate.putString("app_iptv_m3u", app_iptv_m3u);
        editorUpdate.putString("app_custom_url", app_custom_url);
        editorUpdate.putString("app_update", app_update);
        // Stored as an int; reading this key with getString instead of getInt would throw
        // ClassCastException.
        editorUpdate.putInt("app_update_version", app_update_version);
        editorUpdate.putString("app_update_title", app_update_title);
        editorUpdate.putString("app_update_subtitle", app_update_subtitle);
        editorUpdate.putString("app_update_image", app_update_image);
        editorUpdate.putString("app_update_url", app_update_url);
        editorUpdate.putString("home_ads_manual", home_ads_manual);
        editorUpdate.putString("home_ads_manual_text_color", home_ads_manual_text_color);
        editorUpdate.putString("home_ads_manual_button_color", home_ads_manual_button_color);
        editorUpdate.putString("home_ads_manual_button", home_ads_manual_button);
        editorUpdate.putString("home_ads_manual_title", home_ads_manual_title);
        editorUpdate.putString("home_ads_manual_subtitle", home_ads_manual_subtitle);
        editorUpdate.putString("home_ads_manual_description", home_ads_manual_description);
        editorUpdate.putString("home_ads_manual_url", home_ads_manual_url);
        editorUpdate.putString("home_ads_manual_type", home_ads_manual_type);
        editorUpdate.putString("home_ads_manual_image", home_ads_manual_image);
        editorUpdate.putString("app_promoted", app_promoted);
        editorUpdate.putString("app_promoted_title", app_promoted_title);
        editorUpdate.putString("app_promoted_button", app_promoted_button);
        // Another int key, read back by getAppPromotedInterval with a default of 0.
        editorUpdate.putInt("app_promoted_interval", app_promoted_interval);
        editorUpdate.putString("app_promoted_image", app_promoted_image);
        editorUpdate.putString("app_promoted_url", app_promoted_url);
        editorUpdate.putString("app_promoted_webview", app_promoted_webview);
        editorUpdate.putString("app_promoted_webview_type", app_promoted_webview_type);
        editorUpdate.putString("app_promoted_webview_url_data", app_promoted_webview_url_data);
        editorUpdate.putString("custom_banner_home_player", custom_banner_home_player);
        editorUpdate.putString("custom_banner_home", custom_banner_home);
        editorUpdate.putString("custom_banner_home_medium", custom_banner_home_medium);
        editorUpdate.putString("custom_banner_home_medium_list", custom_banner_home_medium_list);
        editorUpdate.putString("custom_banner_home_medium_list_home", custom_banner_home_medium_list_home);
        editorUpdate.putString("custom_banner_home_title", custom_banner_home_title);
        editorUpdate.putString("custom_banner_home_medium_title", custom_banner_home_medium_title);
        editorUpdate.putString("custom_banner_home_image_type", custom_banner_home_image_type);
        editorUpdate.putString("custom_banner_home_image", custom_banner_home_image);
        editorUpdate.putString("custom_banner_home_image_medium_type", custom_banner_home_image_medium_type);
        editorUpdate.putString("custom_banner_home_image_medium", custom_banner_home_image_medium);
        editorUpdate.putString("custom_banner_home_url", custom_banner_home_url);
        editorUpdate.putString("custom_banner_home_medium_url", custom_banner_home_medium_url);
        editorUpdate.putString("custom_banner_home_open_type", custom_banner_home_open_type);
        editorUpdate.putString("custom_banner_home_medium_open_type", custom_banner_home_medium_open_type);
        editorUpdate.putString("custom_banner_home_info_ads", custom_banner_home_info_ads);
        editorUpdate.putString("custom_interstitial", custom_interstitial);
        editorUpdate.putString("custom_interstitial_url", custom_interstitial_url);
        editorUpdate.putString("custom_interstitial_active_in_list", custom_interstitial_active_in_list);
        // The interstitial interval and milliseconds are both ints and read back as 0 when absent.
        editorUpdate.putInt("custom_interstitial_interval", custom_interstitial_interval);
        editorUpdate.putInt("custom_interstitial_milliseconds", custom_interstitial_milliseconds);
        editorUpdate.putString("custom_interstitial_active", custom_interstitial_active);
        // One apply commits all 52 staged values together; getters see them as soon as apply
        // returns, while the disk write finishes later.
        editorUpdate.apply();
    }

    public String getAppRadioMode(){
        // Empty string when the key is absent or was removed by a null value or a clear.
        return sharedPreferencesUpdate.getString("app_radio_mode","");
    }

    public String getAppSimple(){
        return sharedPreferencesUpdate.getString("app_simple","");
    }

    public String getAppCountries(){
        return sharedPreferencesUpdate.getString("app_countries","");
    }

    public String getAppIPTVM3U(){
        return sharedPreferencesUpdate.getString("app_iptv_m3u","");
    }

    public String getAppCustomURL(){
        return sharedPreferencesUpdate.getString("app_custom_url","");
    }

    public String getAppUpdate(){
        return sharedPreferencesUpdate.getString("app_update","");
    }

    /**
     * Returns an Integer boxed from getInt, never null; 0 when no version was saved.
     */
    public Integer getAppUpdateVersion(){
        return sharedPreferencesUpdate.getInt("app_update_version",0);
    }

    public String getAppUpdateTitle(){
        return sharedPreferencesUpdate.getString("app_update_title","");
    }

    public String getAppUpdateSubtitle(){
        return sharedPreferencesUpdate.getString("app_update_subtitle","");
    }

    public String getAppUpdateImage(){
        return sharedPreferencesUpdate.getString("app_update_image","");
    }

    public String getAppUpdateUrl(){
        return sharedPreferencesUpdate.getString("app_update_url","");
    }

    public String getHomeAdsManual(){
        return sharedPreferencesUpdate.getString("home_ads_manual","");
    }

    public String getHomeAdsManualTextColor(){
        return sharedPreferencesUpdate.getString("home_ads_manual_text_color","");
    }

    public String getHomeAdsManualButtonColor(){
        return sharedPreferencesUpdate.getString("home_ads_manual_button_color","");
    }

    public String getHomeAdsManualButton(){
        return sharedPreferencesUpdate.getString("home_ads_manual_button","");
    }

    public String getHomeAdsManualTitle(){
        return sharedPreferencesUpdate.getString("home_ads_manual_title","");
    }

    public String getHomeAdsManualSubtitle(){
        return sharedPreferencesUpdate.getString("home_ads_manual_subtitle","");
    }

    public String getHomeAdsManualDescription(){
        return sharedPreferencesUpdate.getString("home_ads_manual_description","");
    }

    public String getHomeAdsManualUrl(){
        return sharedPreferencesUpdate.getString("home_ads_manual_url","");
    }

    public String getHomeAdsManualType(){
        return sharedPreferencesUpdate.getString("home_ads_manual_type","");
    }

    public String getHomeAdsManualImage(){
        return sharedPreferencesUpdate.getString("home_ads_manual_image","");
    }

    /**
     * The promoted-app getters from here down read keys that one saveAppDetails call writes
     * together, so they normally change as a set.
     */
    public String getAppPromoted(){
        return sharedPreferencesUpdate.getString("app_promoted","");
    }

    public String getAppPromotedTitle(){
        return sharedPreferencesUpdate.getString("app_promoted_title","");
    }

    public String getAppPromotedButton(){
        return sharedPreferencesUpdate.getString("app_promoted_button","");
    }

    /**
     * Read with getInt to match the putInt in saveAppDetails; 0 when absent.
     */
    public Integer getAppPromotedInterval(){
        return sharedPreferencesUpdate.getInt("app_promoted_interval",0);
    }

    public String getAppPromotedImage(){
        return sharedPreferencesUpdate.getString("app_promoted_image","");
    }

    public String getAppPromotedURL(){
        return sharedPreferencesUpdate.getString("app_promoted_url","");
    }

    public String getAppPromotedWebView(){
        return sharedPreferencesUpdate.getString("app_promoted_webview","");
    }

    public String getAppPromotedWebViewType(){
        return sharedPreferencesUpdate.getString("app_promoted_webview_type","");
    }

    public String getAppPromotedWebViewURL(){
        // The method name ends in URL but the key is app_promoted_webview_url_data, the key
        // saveAppDetails writes.
        return sharedPreferencesUpdate.getString("app_promoted_webview_url_data","");
    }

    /**
     * The banner getters below rely on literals that must stay identical to those in
     * saveAppDetails; a typo here silently returns "".
     */
    public String getCustomBannerHomePlayer(){
        return sharedPreferencesUpdate.getString("custom_banner_home_player","");
    }

    public String getCustomBannerHome(){
        return sharedPreferencesUpdate.getString("custom_banner_home","");
    }

    public String getCustomBannerHomeMedium(){
        return sharedPreferencesUpdate.getString("custom_banner_home_medium","");
    }

    public String getCustomBannerHomeMediumList(){
        return sharedPreferencesUpdate.getString("custom_banner_home_medium_list","");
    }

    public String getCustomBannerHomeMediumListHome(){
        return sharedPreferencesUpdate.getString("custom_banner_home_medium_list_home","");
    }

    public String getCustomBannerHomeTitle(){
        return sharedPreferencesUpdate.getString("custom_banner_home_title","");
    }

    public String getCustomBannerHomeMediumTitle(){
        return sharedPreferencesUpdate.getString("custom_banner_home_medium_title","");
    }

    public String getCustomBannerHomeImageType(){
        return sharedPreferencesUpdate.getString("custom_banner_home_image_type","");
    }

    public String getCustomBannerHomeImage(){
        return sharedPreferencesUpdate.getString("custom_banner_home_image","");
    }

    public String getCustomBannerHomeImageMediumType(){
        return sharedPreferencesUpdate.getString("custom_banner_home_image_medium_type","");
    }

    public String getCustomBannerHomeImageMedium(){
        return sharedPreferencesUpdate.getString("custom_banner_home_image_medium","");
    }

    public String getCustomBannerHomeUrl(){
        return sharedPreferencesUpdate.getString("custom_banner_home_url","");
    }

    public String getCustomBannerHomeMediumUrl(){
        return sharedPreferencesUpdate.getString("custom_banner_home_medium_url","");
    }

    public String getCustomBannerHomeOpenType(){
        return sharedPreferencesUpdate.getString("custom_banner_home_open_type","");
    }

    public String getCustomBannerHomeMediumOpenType(){
        return sharedPreferencesUpdate.getString("custom_banner_home_medium_open_type","");
    }

    public String getCustomBannerHomeInfoAds(){
        return sharedPreferencesUpdate.getString("custom_banner_home_info_ads","");
    }

    public String getCustomInterstitial(){
        return sharedPreferencesUpdate.getString("custom_interstitial","");
    }

    public String getCustomInterstitialUrl(){
        return sharedPreferencesUpdate.getString("custom_interstitial_url","");
    }

    /**
     * Key custom_interstitial_active_in_list, separate from custom_interstitial_active read at the
     * end of the class.
     */
    public String getCustomInterstitialActiveInList(){
        return sharedPreferencesUpdate.getString("custom_interstitial_active_in_list","");
    }

    public Integer getCustomInterstitialInterval(){
        return sharedPreferencesUpdate.getInt("custom_interstitial_interval",0);
    }

    /**
     * An int read like the interval; 0 when no value was saved.
     */
    public Integer getCustomInterstitialMilliseconds(){
        return sharedPreferencesUpdate.getInt("custom_interstitial_milliseconds",0);
    }

    /**
     * Last of the keys written by saveAppDetails; empty string by default.
     */
    public String getCustomInterstitialActive(){
        return sharedPreferencesUpdate.getString("custom_interstitial_active","");
    }
}

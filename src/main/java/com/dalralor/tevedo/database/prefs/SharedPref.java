/*
 * Reads and writes the setting preferences through one SharedPreferences and one Editor, both made
 * in the constructor. Each setter puts its key and calls apply(), so the value shows at once in
 * memory and reaches disk in the background. Getters return fixed defaults for keys never written.
 */
package com.dalralor.tevedo.database.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalralor.tevedo.Config;

/**
 * Wraps the private `setting` preferences file: the app's own settings (theme flag, language,
 * counters) and the credentials stored from the remote settings.
 */
public class SharedPref {
    private final Context context;
    private final SharedPreferences sharedPreferences;
    /**
     * Shared by every setter, and each setter ends with apply(), so no edit is left pending
     * between calls.
     */
    private final SharedPreferences.Editor editor;

    public SharedPref(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * All five values go out in one apply(), so they are stored together. A null argument removes
     * its key, so getMoreAppsUrl then falls back to its default.
     */
    public void saveCredentials(String fcm_notification_topic, String onesignal_app_id, String more_apps_url, String privacy_policy, String youtube_api_key) {
        editor.putString("fcm_notification_topic", fcm_notification_topic);
        editor.putString("onesignal_app_id", onesignal_app_id);
        editor.putString("more_apps_url", more_apps_url);
        editor.putString("privacy_policy", privacy_policy);
        editor.putString("youtube_api_key", youtube_api_key);
        editor.apply();
    }

    public String getMoreAppsUrl() {
        return sharedPreferences.getString("more_apps_url", "");
    }

    /**
     * Unset, this is true only when Config.DEFAULT_THEME is 1; for example, 0 or 2 gives false.
     * The flag is separate from ThemePref's code, so the two change independently.
     */
    public Boolean getIsDarkTheme() {
        return sharedPreferences.getBoolean("theme", Config.DEFAULT_THEME == 1);
    }

    public void setIsDarkTheme(boolean isDarkTheme) {
        editor.putBoolean("theme", isDarkTheme);
        editor.apply();
    }

    public String getLocale() {
        return sharedPreferences.getString("locale", "es");
    }

    public void setLocale(String locale) {
        editor.putString("locale", locale);
        editor.apply();
    }

    // 1 opens the players in landscape
    public int getPlayerMode() {
        // This class has no setter for player_mode, so unless the key is written elsewhere it
        // reads 0.
        return sharedPreferences.getInt("player_mode", 0);
    }

    // 1 until the privacy policy has been shown once
    public int getInitPolicyCount() {
        return sharedPreferences.getInt("init_policy_count", 1);
    }

    public void setInitPolicyCount(int count) {
        editor.putInt("init_policy_count", count);
        editor.apply();
    }

    /**
     * Starts at 0, and updateInAppReviewToken replaces the value rather than adding to it.
     */
    public int getInAppReviewToken() {
        return sharedPreferences.getInt("in_app_review_token", 0);
    }

    public void updateInAppReviewToken(int token) {
        editor.putInt("in_app_review_token", token);
        editor.apply();
    }

    // the time of the last start
    public void setCheckSleepTime() {
        // Stored as epoch milliseconds.
        editor.putLong("check_sleep_time", System.currentTimeMillis());
        editor.apply();
    }

    public boolean getIsDirectoryCreated() {
        return sharedPreferences.getBoolean("directory_created", false);
    }

    public void setIsDirectoryCreated(boolean isCreated) {
        editor.putBoolean("directory_created", isCreated);
        editor.apply();
    }

    public void setIsFirstInputM3U(boolean isFirst) {
        editor.putBoolean("first_input_m3u", isFirst);
        editor.apply();
    }

    public void setIsPermissionAccepted(boolean isAccepted) {
        editor.putBoolean("permission_accepted", isAccepted);
        editor.apply();
    }
}

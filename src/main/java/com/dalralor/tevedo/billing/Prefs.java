/*
 * Stores the subscription state and the offer-dialog counter in the private "subscription"
 * preferences file. One editor is created in the constructor and reused, and each setter applies
 * its value at once, writing to disk asynchronously. Getters fall back to defaults when a key is
 * missing.
 */
package com.dalralor.tevedo.billing;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps the private `subscription` preferences file: the subscription state (premium 0 or 1, plan,
 * purchase token and product, prices, offer tokens) and the launch counter of the offer dialog.
 */
public class Prefs {
    private final SharedPreferences sharedPreferences;
    /**
     * A single editor shared by every setter; apply commits only the change just put on it.
     */
    private final SharedPreferences.Editor editor;

    public Prefs(Context context) {
        sharedPreferences = context.getSharedPreferences("subscription", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public int getPremium() {
        // 0 when nothing has been stored.
        return sharedPreferences.getInt("premium", 0);
    }

    public void setPremium(int premium) {
        editor.putInt("premium", premium);
        editor.apply();
    }

    // "Monthly", "Quarterly", "Annually" or "none"
    public void setSubscription(String subscription) {
        editor.putString("subscription", subscription);
        editor.apply();
    }

    public void setSubscriptionPrice(String price) {
        editor.putString("subscription_price", price);
        editor.apply();
    }

    public String getSubscriptionPriceMonthly() {
        return sharedPreferences.getString("subscription_price_monthly", "");
    }

    public void setSubscriptionPriceMonthly(String price) {
        editor.putString("subscription_price_monthly", price);
        editor.apply();
    }

    public String getSubscriptionPriceQuarterly() {
        return sharedPreferences.getString("subscription_price_quarterly", "");
    }

    public void setSubscriptionPriceQuarterly(String price) {
        editor.putString("subscription_price_quarterly", price);
        editor.apply();
    }

    public String getSubscriptionPriceAnnually() {
        return sharedPreferences.getString("subscription_price_annually", "");
    }

    public void setSubscriptionPriceAnnually(String price) {
        editor.putString("subscription_price_annually", price);
        editor.apply();
    }

    // launches since the subscription offer was last shown
    public int getInitCount() {
        // Defaults to 1, not 0, before the first write.
        return sharedPreferences.getInt("init_count", 1);
    }

    public void setInitCount(int count) {
        editor.putInt("init_count", count);
        editor.apply();
    }

    /**
     * Generic access for keys without a dedicated method, in the same file.
     */
    public String getString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public void setString(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }

    public void setBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }
}

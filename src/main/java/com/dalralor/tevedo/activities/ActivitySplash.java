/*
 * Runs the launch screen: when online, it starts a Google Play immediate-update check and, unless
 * a VPN is detected, fetches two server settings payloads one after the other, stores them in
 * preferences, and then opens MainActivity. A Play Billing lookup runs alongside and records
 * premium state and ad status in Prefs and AdsPref. Control goes onCreate → checkUpdateThenInitApp
 * → initApp → requestConfig → requestAPI → requestAPILast → startMainActivity → warningDialog or
 * openMainActivity. Both Retrofit callbacks continue the chain on success and on failure, so a
 * failed network call still reaches MainActivity with whatever values were already stored. The
 * update flow uses request code 124, and a cancelled update finishes the splash, which later steps
 * detect through isFinishing.
 */
package com.dalralor.tevedo.activities;

import static com.google.android.play.core.install.model.AppUpdateType.IMMEDIATE;
import static com.google.android.play.core.install.model.UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dalralor.tevedo.R;
import com.dalralor.tevedo.billing.Prefs;
import com.dalralor.tevedo.callbacks.CallbackSettings;
import com.dalralor.tevedo.callbacks.CallbackSettingsUpdate;
import com.dalralor.tevedo.database.prefs.AdsPref;
import com.dalralor.tevedo.database.prefs.SharedPref;
import com.dalralor.tevedo.database.prefs.SharedPrefUpdate;
import com.dalralor.tevedo.database.prefs.ThemePref;
import com.dalralor.tevedo.models.Settings;
import com.dalralor.tevedo.models.SettingsUpdate;
import com.dalralor.tevedo.rests.RestAdapter;
import com.dalralor.tevedo.utils.Constant;
import com.dalralor.tevedo.utils.HelperUtils;
import com.dalralor.tevedo.utils.Tools;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launch activity that owns the settings fetch, the in-app update prompt and the subscription
 * lookup; its fields hold state shared by the asynchronous callbacks below.
 */
public class ActivitySplash extends BaseActivity {

    /**
     * Holds the most recent request to the second settings endpoint; each call to requestAPILast
     * replaces it.
     */
    Call<CallbackSettings> callbackCall = null;
    /**
     * Holds the most recent request to the first settings endpoint; each call to requestAPI
     * replaces it.
     */
    Call<CallbackSettingsUpdate> callbackCallUpdate = null;
    /**
     * Parsed body of the second endpoint; besides ad settings it carries credentials and
     * subscription product ids, all written to preferences in requestAPILast.
     */
    Settings ads;
    /**
     * Parsed body of the first endpoint, set only when that response has status "ok".
     */
    SettingsUpdate settingsUpdate;
    ProgressBar progressBar;
    SharedPref sharedPref;
    SharedPrefUpdate sharedPrefUpdate;
    HelperUtils helperUtils;
    LinearLayout background_splash;
    /**
     * Set by getVpnActive; true means the config chain was not started.
     */
    private boolean vpnStatus;
    private boolean packageCaptureApps;

    RelativeLayout parentView;
    ImageView imgSplash;
    public static final String TAG = "ActivitySplash";
    AdsPref adsPref;
    ThemePref themePref;
    BillingClient billingClient;
    Prefs prefs;
    /**
     * Three subscription product ids read from stored ad preferences; checkSubscription maps index
     * 0 to monthly, 1 to quarterly and 2 to annually.
     */
    List<String> productIds;

    // Declare the Google Play in-app update manager
    private AppUpdateManager appUpdateManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so that any theme it applies is in effect when the layout is
        // inflated.
        Tools.getTheme(this);
        sharedPref = new SharedPref(this);
        sharedPrefUpdate = new SharedPrefUpdate(this);
        themePref = new ThemePref(this);
        prefs = new Prefs(this);
        adsPref = new AdsPref(this);
        setContentView(R.layout.activity_splash);
        // The list is filled from stored values before checkSubscription runs, because that
        // method's billing callback compares purchases against these entries.
        productIds = new ArrayList<>();
        productIds.add(0, adsPref.getSubscriptionProductId1Ads());
        productIds.add(1, adsPref.getSubscriptionProductId2Ads());
        productIds.add(2, adsPref.getSubscriptionProductId3Ads());

        // First billing lookup, made with the stored product ids; requestAPILast repeats it after
        // fresh settings are saved.
        checkSubscription();

        parentView = findViewById(R.id.parent_view);
        imgSplash = findViewById(R.id.img_splash);
        background_splash = findViewById(R.id.background_splash);
        // Theme 0 gives the light background, 1 the dark one, and any other value the default
        // look.
        if (themePref.getCurrentTheme() == 0) {
            background_splash.setBackgroundResource(R.drawable.color_light);
            Tools.lightStatusBar(this, true);
        } else if (themePref.getCurrentTheme() == 1) {
            background_splash.setBackgroundResource(R.drawable.color_dark);
            Tools.darkNavigation(this);
        } else {
            background_splash.setBackgroundResource(R.drawable.color_normal);
            Tools.primaryNavigation(this);
        }
        progressBar = findViewById(R.id.progressBar);
        // Stays visible for the whole splash; nothing here hides it before the activity finishes.
        progressBar.setVisibility(View.VISIBLE);

        adsPref = new AdsPref(ActivitySplash.this);

        // check update then init app
        checkUpdateThenInitApp();

    }

    public void checkUpdateThenInitApp(){
        // When offline, nothing is fetched and the retry dialog appears; its retry button calls
        // this method again, so the connectivity check repeats until the user is online or exits.
        if (Tools.isConnect(ActivitySplash.this)) {
            // The update manager is created only on the online path, so inAppUpdate must never run
            // before this line. The update check is asynchronous, and initApp starts the config
            // chain right away without waiting for it; a cancelled update later finishes the
            // splash midway through the chain.
            appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());
            // inAppUpdate (google Play)
            inAppUpdate();
            // verify vpn status and check server config from API server
            initApp();
        } else {
            warningInternetDialog();
        }
    }

    public void initApp() {
        // verify VPN
        if(!getVpnActive()){
            // With a VPN active the config chain is never started: the splash stays on the VPN
            // dialog and MainActivity is not opened from here.
            requestConfig();
        }
    }

    /**
     * Public entry that resumes the splash by requesting config, the same next step initApp takes.
     */
    public void continueSplashProcessOnAdOpen() {
        requestConfig();
    }

    /**
     * An app-open ad is requested only when the stored status is "1", the ad type is "admob",
     * "google_ad_manager" or "applovin", and that network's app-open id is not "0". Every other
     * combination goes straight to requestConfig; for example, status "1", type "applovin" and id
     * "0" skips the ad.
     */
    private void showAdOpen() {
        // check ad status is on / off
        if(adsPref.getAdStatus().equals("1")) {
            // The casts below require the application class to be MyApplication; any other class
            // makes them throw ClassCastException.
            Application application = getApplication();
            // check ad type
            if(adsPref.getAdType().equals("admob")){
                // An id of "0" means no app-open unit is set for this network, so the ad is
                // skipped.
                if(!adsPref.getAdMobAppOpenAdId().equals("0")){
                    // show Admob AdOpen
                    ((MyApplication) application).showAdIfAvailableSplash(this, this);
                } else {
                    // request config from API server
                    requestConfig();
                }
            } else if ((adsPref.getAdType().equals("google_ad_manager"))) {
                if(!adsPref.getAdManagerAppOpenAdId().equals("0")){
                    // show AdManager AdOpen
                    ((MyApplication) application).showAdIfAvailableSplash(this, this);
                } else {
                    // request config from API server
                    requestConfig();
                }
            } else if ((adsPref.getAdType().equals("applovin"))){
                if(!adsPref.getAppLovinAppOpenAdUnitId().equals("0")){
                    // show Applovin AdOpen
                    ((MyApplication) application).showAdIfAvailableSplash(this, this);
                } else {
                    // request config from API server
                    requestConfig();
                }
            } else {
                // request config from API server
                requestConfig();
            }
        } else {
            // request config from API server
            requestConfig();
        }
    }

    /**
     * Requests config only when HelperUtils reports no packet-capture apps after the restriction
     * check has run; the flag is read after the call, so the two steps must stay in this order.
     */
    private void setPackageCaptureApps() {
        // check for installed package capture apps
        helperUtils = new HelperUtils(this);
        helperUtils.getRestrictPackageCaptureApps();
        if (!helperUtils.packageCaptureApps) {
            // get callback API request
            requestConfig();
        }
    }

    public boolean getVpnActive() {
        helperUtils = new HelperUtils(this);
        // The VPN state is queried twice: once into this activity's field, which decides the
        // return value, and once into the static Constant.vpnStatus.
        vpnStatus = helperUtils.isVpnConnectionAvailable();
        Constant.vpnStatus = helperUtils.isVpnConnectionAvailable();
        if (vpnStatus)  {
            // The warning dialog appears only for an active VPN, and the caller then skips the
            // config request.
            helperUtils.warningVpnDialog(ActivitySplash.this, getString(R.string.vpn_detected), getString(R.string.close_vpn));
        }
        return vpnStatus;
    }

    /**
     * Non-cancelable dialog whose single button ends the process, so the user cannot dismiss it
     * and carry on.
     */
    public void showWarningDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.capturer_detected))
                .setMessage(R.string.close_capturer)
                .setIcon(R.drawable.ic_warning)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // System.exit(0) terminates the whole process, not just this activity.
                        System.exit(0);
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Single entry for the config chain, so every path into the chain (initApp, the ad-open hook
     * and the capture-app check) starts with the same request.
     */
    private void requestConfig() {
        requestAPI();
    }

    /**
     * First of two chained requests; the second, requestAPILast, begins only after this one
     * completes, so they never run in parallel.
     */
    private void requestAPI() {
        callbackCallUpdate = RestAdapter.createAPI().getSettingsUpdate();
        callbackCallUpdate.enqueue(new Callback<CallbackSettingsUpdate>() {
            @Override
            public void onResponse(Call<CallbackSettingsUpdate> call, Response<CallbackSettingsUpdate> response) {
                // Retrofit gives a null body for non-2xx responses or an empty body, and then
                // nothing is saved, so the previously stored values stay in effect.
                CallbackSettingsUpdate resp = response.body();
                if (resp != null && resp.status.equals("ok")) {
                    // The values passed to saveAppDetails below are positional, so adding,
                    // removing or reordering a field needs the matching change in saveAppDetails's
                    // parameter list; a mismatch between fields of the same type would store wrong
                    // values without any error.
                    settingsUpdate = resp.settings_update;
                    // Local Storage
                    sharedPrefUpdate.saveAppDetails(
                        settingsUpdate.app_radio_mode,
                        settingsUpdate.app_simple,
                        settingsUpdate.app_countries,
                        settingsUpdate.app_iptv_m3u,
                        settingsUpdate.app_custom_url,
                        settingsUpdate.app_update,
                        settingsUpdate.app_update_version,
                        settingsUpdate.app_update_title,
                        settingsUpdate.app_update_subtitle,
                        settingsUpdate.app_update_image,
                        settingsUpdate.app_update_url,
                        settingsUpdate.home_ads_manual,
                        settingsUpdate.home_ads_manual_text_color,
                        settingsUpdate.home_ads_manual_button_color,
                        settingsUpdate.home_ads_manual_button,
                        settingsUpdate.home_ads_manual_title,
                        settingsUpdate.home_ads_manual_subtitle,
                        settingsUpdate.home_ads_manual_description,
                        settingsUpdate.home_ads_manual_url,
                        settingsUpdate.home_ads_manual_type,
                        settingsUpdate.home_ads_manual_image,
                        settingsUpdate.app_promoted,
                        settingsUpdate.app_promoted_title,
                        settingsUpdate.app_promoted_button,
                        settingsUpdate.app_promoted_interval,
                        settingsUpdate.app_promoted_image,
                        settingsUpdate.app_promoted_url,
                        settingsUpdate.app_promoted_webview,
                        settingsUpdate.app_promoted_webview_type,
                        settingsUpdate.app_promoted_webview_url_data,
                        settingsUpdate.custom_banner_home_player,
                        settingsUpdate.custom_banner_home,
                        settingsUpdate.custom_banner_home_medium,
                        settingsUpdate.custom_banner_home_medium_list,
                        settingsUpdate.custom_banner_home_medium_list_home,
                        settingsUpdate.custom_banner_home_title,
                        settingsUpdate.custom_banner_home_medium_title,
                        settingsUpdate.custom_banner_home_image_type,
                        settingsUpdate.custom_banner_home_image,
                        settingsUpdate.custom_banner_home_image_medium_type,
                        settingsUpdate.custom_banner_home_image_medium,
                        settingsUpdate.custom_banner_home_url,
                        settingsUpdate.custom_banner_home_medium_url,
                        settingsUpdate.custom_banner_home_open_type,
                        settingsUpdate.custom_banner_home_medium_open_type,
                        settingsUpdate.custom_banner_home_info_ads,
                        settingsUpdate.custom_interstitial,
                        settingsUpdate.custom_interstitial_url,
                        settingsUpdate.custom_interstitial_active_in_list,
                        settingsUpdate.custom_interstitial_interval,
                        settingsUpdate.custom_interstitial_milliseconds,
                        settingsUpdate.custom_interstitial_active
                    );
                    // Logged only when the values were saved; an ignored response logs nothing
                    // here and still moves on.
                    Log.d(TAG, "success load config");
                }
                // then call another api
                requestAPILast();
            }

            @Override
            public void onFailure(Call<CallbackSettingsUpdate> call, Throwable t) {
                // if failed then call another api
                Log.e(TAG, "onFailure");
                // A network or parsing failure still moves on to the second request, so a broken
                // first endpoint never blocks the splash.
                requestAPILast();
            }
        });
    }

    /**
     * Second settings request; it stores ad settings and credentials, re-runs the billing lookup,
     * and always ends in startMainActivity, whether it succeeds or fails.
     */
    private void requestAPILast() {
        callbackCall = RestAdapter.createAPI().getSettings();
        callbackCall.enqueue(new Callback<CallbackSettings>() {
            @Override
            public void onResponse(Call<CallbackSettings> call, Response<CallbackSettings> response) {
                CallbackSettings resp = response.body();
                // Values are stored only for a non-null body with status "ok"; otherwise the app
                // continues with the values saved by an earlier launch.
                if (resp != null && resp.status.equals("ok")) {

                    // Before saving, ad_status has every "on" replaced by "1", because showAdOpen
                    // compares against "1"; for example, "on" is stored as "1" and "off" stays
                    // "off". The values passed to saveAds are positional, like those passed to
                    // saveAppDetails.
                    ads = resp.settings;

                    // Local Storage
                    adsPref.saveAds(
                            ads.ad_status.replace("on", "1"),
                            ads.ad_type,
                            ads.backup_ads,
                            ads.open_ads_interstitial,
                            ads.admob_publisher_id,
                            ads.admob_app_id,
                            ads.admob_banner_unit_id,
                            ads.admob_medium_banner_unit_id,
                            ads.admob_interstitial_unit_id,
                            ads.admob_interstitial_init_unit_id,
                            ads.admob_interstitial_player_unit_id,
                            ads.admob_reward_unit_id,
                            ads.admob_reward_player_unit_id,
                            ads.admob_native_unit_id,
                            ads.admob_native_home_unit_id,
                            ads.admob_app_open_ad_unit_id,
                            ads.fan_banner_unit_id,
                            ads.fan_medium_banner_unit_id,
                            ads.fan_interstitial_unit_id,
                            ads.fan_interstitial_init_unit_id,
                            ads.fan_interstitial_player_unit_id,
                            ads.fan_reward_unit_id,
                            ads.fan_reward_player_unit_id,
                            ads.fan_native_unit_id,
                            ads.fan_native_home_unit_id,
                            ads.ad_manager_banner_unit_id,
                            ads.ad_manager_medium_banner_unit_id,
                            ads.ad_manager_interstitial_unit_id,
                            ads.ad_manager_interstitial_init_unit_id,
                            ads.ad_manager_interstitial_player_unit_id,
                            ads.ad_manager_native_unit_id,
                            ads.ad_manager_native_home_unit_id,
                            ads.ad_manager_app_open_ad_unit_id,
                            ads.startapp_app_id,
                            ads.applovin_banner_ad_unit_id,
                            ads.applovin_medium_banner_ad_unit_id,
                            ads.applovin_interstitial_ad_unit_id,
                            ads.applovin_interstitial_init_ad_unit_id,
                            ads.applovin_interstitial_back_ad_unit_id,
                            ads.applovin_interstitial_player_ad_unit_id,
                            ads.applovin_reward_ad_unit_id,
                            ads.applovin_reward_player_ad_unit_id,
                            ads.applovin_app_open_ad_unit_id,
                            ads.applovin_native_ad_manual_unit_id,
                            ads.applovin_native_home_ad_manual_unit_id,
                            ads.applovin_banner_zone_id,
                            ads.applovin_medium_banner_zone_id,
                            ads.applovin_interstitial_zone_id,
                            ads.applovin_interstitial_init_zone_id,
                            ads.applovin_interstitial_player_zone_id,
                            ads.applovin_reward_zone_id,
                            ads.applovin_reward_player_zone_id,
                            ads.rewarded_ad_active,
                            ads.rewarded_ad_interval,
                            ads.rewarded_ad_active_fan,
                            ads.rewarded_ad_active_playlist_m3u,
                            ads.rewarded_ad_active_view_m3u,
                            ads.rewarded_ad_in_player,
                            ads.rewarded_ad_in_player_when_watching,
                            ads.rewarded_ad_in_player_milliseconds,
                            ads.rewarded_ad_in_player_when_watching_milliseconds,
                            ads.interstitial_ad_interval,
                            ads.interstitial_init_active,
                            ads.native_ad_interval,
                            ads.native_ad_index,
                            ads.native_ad_home_interval,
                            ads.native_ad_home_index,
                            ads.list_grid_mode,
                            ads.home_featured_visible,
                            ads.home_recent_visible,
                            ads.home_random_visible,
                            ads.home_recommend_visible,
                            ads.home_lottery_visible,
                            ads.home_baseball_visible,
                            ads.home_news_visible,
                            ads.home_featured_title,
                            ads.home_recent_title,
                            ads.home_random_title,
                            ads.home_recommend_title,
                            ads.home_lottery_title,
                            ads.home_baseball_title,
                            ads.home_news_title,
                            ads.gdrive_api,
                            ads.gdrive_api_download,
                            ads.custom_player,
                            ads.custom_player_screen,
                            ads.browser_default_website,
                            ads.player_dev_website,
                            ads.video_hls_url,
                            ads.error_video,
                            ads.api_lottery_server,
                            ads.api_lottery,
                            ads.api_lottery_section,
                            ads.api_baseball,
                            ads.tab_view,
                            ads.drop_down_view,
                            ads.multi_parser,
                            ads.matrexnet_ads_api,
                            ads.subscription_active,
                            ads.subscription_product_id_1_ads,
                            ads.subscription_product_id_2_ads,
                            ads.subscription_product_id_3_ads,
                            ads.subscription_product_id_4_ads
                    );

                    // Runs after saveAds, so the billing result, which arrives later, overwrites
                    // the server's ad status for a subscriber with "off". Each call builds a new
                    // BillingClient and replaces the field.
                    checkSubscription();

                    // Notification topics, app ids, links and the API key are saved separately
                    // from ad settings, through SharedPref.
                    sharedPref.saveCredentials(
                            ads.fcm_notification_topic,
                            ads.onesignal_app_id,
                            ads.more_apps_url,
                            ads.privacy_policy,
                            ads.youtube_api_key
                    );
                    Log.d(TAG, "success load config");
                }
                // Reached for any HTTP response, including an invalid body, so an error page from
                // the server still leads on to MainActivity.
                startMainActivity();
            }

            @Override
            public void onFailure(Call<CallbackSettings> call, Throwable t) {
                Log.e(TAG, "onFailure");
                // A failed request also continues, so being offline after the first connectivity
                // check does not leave the splash stuck.
                startMainActivity();
            }
        });
    }

    /**
     * The warning dialog appears only while the stored count is 0. Accepting it sets the count to
     * 1, so the dialog shows at most once per install unless it is declined. A splash that is
     * already finishing (the update was cancelled) goes no further.
     */
    private void startMainActivity() {
        if (isFinishing()) return;
        if (sharedPrefUpdate.getInitWarningCount() == 0) {
            warningDialog();
        } else {
            openMainActivity();
        }
    }

    private void openMainActivity() {
        // Waits 2000 ms before opening MainActivity and finishing the splash, unless the splash was
        // finished meanwhile. The Handler is bound to the main looper, so the start happens on the
        // UI thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (isFinishing()) return;
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                i.putExtras(getIntent()); // a tapped notification's link and title
                ActivitySplash.this.startActivity(i);
                ActivitySplash.this.finish();
            }
        }, 2000);
    }

    public void warningDialog() {
        // Uses the same layout as warningInternetDialog, but with the warning texts and with
        // buttons that either accept and continue or leave the app.
        View view = LayoutInflater.from(this).inflate(R.layout.custom_dialog_warning, null);
        Button btn_accept = view.findViewById(R.id.btn_accept);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        ImageButton btn_close = view.findViewById(R.id.btn_close);
        TextView txt_title = view.findViewById(R.id.txt_title);
        TextView txt_subtitle = view.findViewById(R.id.txt_subtitle);
        TextView txt_warning = view.findViewById(R.id.txt_warning);

        txt_title.setText(R.string.warning_txt_title);
        txt_subtitle.setText(R.string.warning_txt_subtitle);
        txt_warning.setText(R.string.warning_txt_description);
        btn_accept.setText(R.string.warning_btn_accept);
        btn_cancel.setText(R.string.warning_btn_cancel);

        // Only theme 1 uses the dark styling; theme 0 and every other value share the lighter
        // style.
        if (themePref.getCurrentTheme() == 1) {
            view.setBackgroundResource(R.drawable.color_dark);
            btn_accept.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBackgroundDark));
            btn_accept.setTextColor(ContextCompat.getColor(this, R.color.gnt_green));
            btn_cancel.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBackgroundDark));
            btn_cancel.setTextColor(ContextCompat.getColor(this, R.color.gnt_red));
            txt_title.setTextColor(ContextCompat.getColor(this, R.color.white));
            txt_subtitle.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            view.setBackgroundResource(R.drawable.color_dark_light);
            btn_accept.setBackgroundColor(ContextCompat.getColor(this, R.color.btn_ad_button));
            btn_accept.setTextColor(ContextCompat.getColor(this, R.color.gnt_green));
            btn_cancel.setBackgroundColor(ContextCompat.getColor(this, R.color.btn_ad_button));
            btn_cancel.setTextColor(ContextCompat.getColor(this, R.color.gnt_red));
            txt_title.setTextColor(ContextCompat.getColor(this, R.color.white));
            txt_subtitle.setTextColor(ContextCompat.getColor(this, R.color.grey_light));
        }

        // Written with the full androidx name because android.app.AlertDialog is already imported
        // for showWarningDialog.
        final androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(this);
        alert.setView(view);
        final androidx.appcompat.app.AlertDialog dialog = alert.create();
        // Not cancelable, so Back and taps outside cannot dismiss it; one of the three buttons
        // must decide.
        dialog.setCancelable(false);

        btn_cancel.setOnClickListener(v -> {
            dialog.dismiss();
            // Declining finishes the splash without opening MainActivity, and the count stays 0,
            // so the dialog returns on the next launch.
            finish();
        });
        btn_accept.setOnClickListener(v -> {
            dialog.dismiss();
            // The count is written before navigating, so the dialog will not come back even if the
            // user leaves during the 2000 ms delay.
            sharedPrefUpdate.setInitWarningCount(1);
            openMainActivity();
        });
        // The close icon behaves exactly like the cancel button.
        btn_close.setOnClickListener(v -> {
            dialog.dismiss();
            finish();
        });

        dialog.show();
    }

    /**
     * Offline prompt reached from checkUpdateThenInitApp; a new dialog is built each time that
     * method finds no connection.
     */
    public void warningInternetDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.custom_dialog_warning, null);
        Button btn_accept = view.findViewById(R.id.btn_accept);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        ImageButton btn_close = view.findViewById(R.id.btn_close);
        TextView txt_title = view.findViewById(R.id.txt_title);
        TextView txt_subtitle = view.findViewById(R.id.txt_subtitle);
        TextView txt_warning = view.findViewById(R.id.txt_warning);

        txt_title.setText(R.string.failed_title_text);
        txt_subtitle.setText(R.string.internet_not_connected);
        txt_warning.setText(R.string.failed_text);
        btn_accept.setText(R.string.option_retry);
        btn_cancel.setText(R.string.option_exit);

        if (themePref.getCurrentTheme() == 1) {
            view.setBackgroundResource(R.drawable.color_dark);
            btn_accept.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBackgroundDark));
            btn_accept.setTextColor(ContextCompat.getColor(this, R.color.gnt_green));
            btn_cancel.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBackgroundDark));
            btn_cancel.setTextColor(ContextCompat.getColor(this, R.color.gnt_red));
            txt_title.setTextColor(ContextCompat.getColor(this, R.color.white));
            txt_subtitle.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            view.setBackgroundResource(R.drawable.color_dark_light);
            btn_accept.setBackgroundColor(ContextCompat.getColor(this, R.color.btn_ad_button));
            btn_accept.setTextColor(ContextCompat.getColor(this, R.color.gnt_green));
            btn_cancel.setBackgroundColor(ContextCompat.getColor(this, R.color.btn_ad_button));
            btn_cancel.setTextColor(ContextCompat.getColor(this, R.color.gnt_red));
            txt_title.setTextColor(ContextCompat.getColor(this, R.color.white));
            txt_subtitle.setTextColor(ContextCompat.getColor(this, R.color.grey_light));
        }

        final androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(this);
        alert.setView(view);
        final androidx.appcompat.app.AlertDialog dialog = alert.create();
        dialog.setCancelable(false);

        btn_cancel.setOnClickListener(v -> {
            dialog.dismiss();
            finish();
        });
        btn_accept.setOnClickListener(v -> {
            dialog.dismiss();
            // Retrying re-runs the whole entry check, which can show this dialog again if the
            // device is still offline.
            checkUpdateThenInitApp();
        });
        btn_close.setOnClickListener(v -> {
            dialog.dismiss();
            finish();
        });

        dialog.show();
    }

    private void inAppUpdate() {
        // Only a success listener is attached, so if the update info request fails nothing happens
        // and the splash continues as if no update existed.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(result -> {
            // An update starts when one is available and the immediate type is allowed. An
            // immediate update already in progress (DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) is
            // resumed through the same flow.
            if (
                    result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                            && result.isUpdateTypeAllowed(IMMEDIATE)
            ) {
                startUpdateFlow(result);
            } else if (result.updateAvailability() == DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                startUpdateFlow(result);
            }
        });
    }

    private void startUpdateFlow(AppUpdateInfo result) {
        try {
            // Request code 124 is the value onActivityResult checks; the two must match for the
            // result to be handled.
            appUpdateManager.startUpdateFlowForResult(result, IMMEDIATE, ActivitySplash.this, 124);
        } catch (IntentSender.SendIntentException e) {
            // A failure to launch the update screen is only printed, and the splash continues
            // without updating.
            e.printStackTrace();
        }
    }

    /**
     * Handles the result of the immediate update flow started with code 124; results with other
     * request codes only reach the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 124) {
            // When the update is cancelled, the splash finishes. If the config chain completes
            // afterwards, startMainActivity and the delayed runnable see isFinishing and do not
            // open MainActivity.
            if (resultCode == RESULT_CANCELED) {
                showSnackBar(getString(R.string.msg_cancel_update));
                finish();
            } else if (resultCode == RESULT_OK) {
                showSnackBar(getString(R.string.msg_success_update));
            } else {
                // Any result other than OK or CANCELED shows the failure message and asks Play
                // again, so the prompt repeats while the update keeps failing.
                showSnackBar(getString(R.string.msg_failed_update));
                inAppUpdate();
            }
        }
    }

    public void showSnackBar(String message) {
        // parentView must already be set; onCreate assigns it before the update flow can start, so
        // results that reach this method find it in place.
        Snackbar snackbar = Snackbar.make(parentView, message, Snackbar.LENGTH_SHORT);
        snackbar.show();
    }

    void checkSubscription() {
        // A new client is built on every call. The purchase-update listener is empty, so purchases
        // completed while this screen is showing are not handled here.
        final BillingClient finalBillingClient = BillingClient.newBuilder(ActivitySplash.this)
                .enablePendingPurchases().setListener((billingResult, list) -> {

                }).build();
        billingClient = finalBillingClient;
        // Connection and query are both asynchronous; the preferences below are written some time
        // after this method returns, in no fixed order relative to the config requests.
        finalBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // If setup fails, or the disconnect callback fires, nothing is written and the
                // premium state from the last successful lookup stays.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build();
                    finalBillingClient.queryPurchasesAsync(queryPurchasesParams, (billingResult1, list) -> {
                        if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            Purchase purchase = null;
                            // The first purchase in the PURCHASED state wins; pending purchases
                            // are skipped, and an empty list leads to the no-subscription branch.
                            for (Purchase p : list) {
                                if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    purchase = p;
                                    break;
                                }
                            }
                            if (purchase != null) {
                                prefs.setString("purchasedToken", purchase.getPurchaseToken());
                                // Only the first product of the purchase is stored and compared
                                // below.
                                prefs.setString("purchasedProductId", purchase.getProducts().get(0));
                                prefs.setPremium(1);
                                // A found purchase turns ads off even when its product matches
                                // none of the three known ids.
                                adsPref.changeAdsStatus("off");

                                // The product id picks the plan label; for example, a product
                                // equal to productIds.get(1) stores the quarterly text and
                                // "Quarterly". A product matching none of the three leaves subType
                                // and the subscription unchanged while premium is still set to 1.
                                if (purchase.getProducts().get(0).equals(productIds.get(0))) {
                                    prefs.setString("subType", getString(R.string.subscription_selections_txt_monthly));
                                    prefs.setSubscription("Monthly");
                                } else if (purchase.getProducts().get(0).equals(productIds.get(1))) {
                                    prefs.setString("subType", getString(R.string.subscription_selections_txt_quarterly));
                                    prefs.setSubscription("Quarterly");
                                } else if (purchase.getProducts().get(0).equals(productIds.get(2))) {
                                    prefs.setString("subType", getString(R.string.subscription_selections_txt_annually));
                                    prefs.setSubscription("Annually");

                                }

                            } else {
                                // With no active purchase, the stored token and premium flag are
                                // reset, the subscription becomes "none", and the currently stored
                                // ad status is passed back to changeAdsStatus.
                                prefs.setString("subType", getString(R.string.no_subscription_selections_txt));
                                prefs.setString("purchasedToken", "");
                                prefs.setString("purchasedToken", "");
                                prefs.setPremium(0);
                                prefs.setSubscription("none");
                                adsPref.changeAdsStatus(adsPref.getAdStatus());
                            }
                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    /**
     * Maps a plan name to premium 1 with ads off; any other string, including null-free values not
     * listed here, leaves Prefs and AdsPref unchanged.
     */
    private void handleSubscription(String subscriptionType) {
        if (subscriptionType.equals("Monthly")) {
            // Handle Monthly subscription
            prefs.setPremium(1);
            adsPref.changeAdsStatus("off");
        } else if (subscriptionType.equals("Quarterly")) {
            // Handle Quarterly subscription
            prefs.setPremium(1);
            adsPref.changeAdsStatus("off");
        } else if (subscriptionType.equals("Annual")) {
            // Handle Annual subscription
            prefs.setPremium(1);
            adsPref.changeAdsStatus("off");
        }
    }

    /**
     * Same reset as the no-purchase branch of checkSubscription, except that the token and subType
     * entries are left as they are.
     */
    private void handleNoSubscription() {
        // Handle no subscription
        prefs.setSubscription("none");
        prefs.setPremium(0);
        adsPref.changeAdsStatus(adsPref.getAdStatus());
    }

}

/*
 * Shows the app's settings screen as a dialog fragment on top of MainActivity and connects each
 * row of the inflated layout to an action. The actions cover theme and language, subscription
 * info, feedback, system notification settings, cache and search-history clearing, policy pages,
 * sharing and an about box. onAttach must run first because every later step uses the cast
 * activity. onCreateView then builds the preference helpers before initView and setupToolbar read
 * them. A theme change is stored through ThemePref and SharedPref and applied by recreating the
 * activity, while the two bottom sheets share one dialog field that each sheet replaces when
 * opened and clears when dismissed.
 */
package com.dalralor.tevedo.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dalralor.tevedo.R;
import com.dalralor.tevedo.activities.MainActivity;
import com.dalralor.tevedo.adapters.AdapterSearch;
import com.dalralor.tevedo.billing.Prefs;
import com.dalralor.tevedo.database.prefs.AdsPref;
import com.dalralor.tevedo.database.prefs.SharedPref;
import com.dalralor.tevedo.database.prefs.SharedPrefUpdate;
import com.dalralor.tevedo.database.prefs.ThemePref;
import com.dalralor.tevedo.services.FeedBackDialog;
import com.dalralor.tevedo.utils.Constant;
import com.dalralor.tevedo.utils.Tools;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.text.DecimalFormat;

import org.apache.commons.io.FileUtils;

/**
 * Shown as a dialog: onCreateDialog removes the window title, and the toolbar back button pops the
 * back stack before dismissing this fragment.
 */
@SuppressWarnings("ConstantConditions")
public class FragmentSettings extends DialogFragment {

    /**
     * Host activity, assigned in onAttach and used for inflating sheets, resolving colors and
     * changing language; the cast ties this fragment to MainActivity hosts.
     */
    private MainActivity activity;

    LinearLayout btnPermission, btnDMCA;
    MaterialSwitch switchMaterialTheme;
    RelativeLayout btnSwitchTheme;

    /**
     * Theme code read throughout this class: 0 selects the light look, 1 the dark look, and any
     * other value the primary-colored look.
     */
    ThemePref themePref;
    SharedPref sharedPref;
    SharedPrefUpdate sharedPrefUpdate;

    TextView txtTheme;
    Tools tools;
    private String singleChoiceSelected;
    ImageView btn_clear_cache;
    TextView txt_cache_size;

    private RelativeLayout parentView;
    private View rootView;

    private ImageButton btnBack;
    private Toolbar toolbar;
    private TextView toolbarTitle;

    /**
     * Bottom sheet currently on screen, either the subscription sheet or the language sheet. Each
     * opening replaces it, and its dismiss listener sets it back to null, so the sheet buttons
     * that dismiss or cancel it rely on it still being assigned when they are tapped.
     */
    private BottomSheetDialog mBottomSheetDialog;

    ScrollView settingsScrollView;
    FloatingActionButton fabSettingsDown;

    /**
     * Empty public constructor, as the fragment framework needs one to recreate the fragment.
     */
    public FragmentSettings() { }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // ClassCastException here if the host is not a MainActivity.
        activity =(MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The helpers are created before initView because initView immediately reads the theme,
        // the locale and the premium flag through them.
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        themePref = new ThemePref(activity);
        sharedPref = new SharedPref(activity);
        sharedPrefUpdate = new SharedPrefUpdate(activity);
        tools = new Tools(activity);
        initView();
        setupToolbar();
        return rootView;
    }

    private void initView() {
        parentView = rootView.findViewById(R.id.parent_view);
        toolbar = rootView.findViewById(R.id.toolbar);
        toolbarTitle = rootView.findViewById(R.id.toolbar_title);
        btnBack = rootView.findViewById(R.id.btn_back);

        settingsScrollView = rootView.findViewById(R.id.settings_scroll_view);
        fabSettingsDown = rootView.findViewById(R.id.fab_arrow_down);
        // The scroll is posted so fullScroll runs on a later pass of the main loop, after any
        // pending layout, when the ScrollView knows its full content height.
        fabSettingsDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsScrollView.post(new Runnable() {
                    public void run() {
                        settingsScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }
        });
        btnPermission = rootView.findViewById(R.id.btn_permission);

        btnSwitchTheme = rootView.findViewById(R.id.btn_switch_theme);
        btnSwitchTheme.setVisibility(View.VISIBLE);

        switchMaterialTheme = rootView.findViewById(R.id.btn_switch_switch_theme);

        btnDMCA = rootView.findViewById(R.id.btn_dmca);

        txtTheme = rootView.findViewById(R.id.txt_theme);

        // The label follows the stored theme code: 0 shows light, 1 shows dark and every other
        // code shows primary.
        if (themePref.getCurrentTheme().equals(0)) {
            txtTheme.setText(getString(R.string.theme_light));
        } else if (themePref.getCurrentTheme().equals(1)) {
            txtTheme.setText(getString(R.string.theme_dark));
        } else {
            txtTheme.setText(getString(R.string.theme_primary));
        }


        // The checked state is restored before the listener is attached, so setting it here does
        // not run the handler and recreate the activity.
        switchMaterialTheme.setChecked(themePref.getCurrentTheme().equals(1));
        switchMaterialTheme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked stores code 1 (dark) and unchecked stores code 2, which the labels treat
                // as primary. A user who starts on light (0), turns the switch on and then off
                // again therefore ends on primary, not light.
                if (switchMaterialTheme.isChecked()) {
                    themePref.updateTheme(1);
                    sharedPref.setIsDarkTheme(true);
                    txtTheme.setText(getString(R.string.theme_dark));
                } else {
                    themePref.updateTheme(2);
                    sharedPref.setIsDarkTheme(false);
                    txtTheme.setText(getString(R.string.theme_primary));
                }
                // Recreating the host activity lets the stored theme take effect across the whole
                // screen.
                activity.recreate();
            }
        });

        // Tapping anywhere on the row flips the switch, which runs the same change listener as
        // touching the switch itself.
        btnSwitchTheme.setOnClickListener(view -> switchMaterialTheme.setChecked(!switchMaterialTheme.isChecked()));

        final Prefs prefs = new Prefs(activity);
        // The manage row is visible only when the premium value is exactly 1; its click handler
        // below is attached either way.
        if (prefs.getPremium() == 1) {
            rootView.findViewById(R.id.btn_manage_subscription).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.btn_manage_subscription).setVisibility(View.GONE);
        }
        rootView.findViewById(R.id.btn_manage_subscription).setOnClickListener(view -> {

            View view1;
            view1 = activity.getLayoutInflater().inflate(R.layout.include_bottom_sheet_manage_subscription, null);

            FrameLayout bottomSheet = view1.findViewById(R.id.bottom_sheet);
            ImageView sheetImage = view1.findViewById(R.id.sheet_image);
            TextView sheetName = view1.findViewById(R.id.sheet_name);
            TextView sheetSubName = view1.findViewById(R.id.sheet_sub_name);
            ImageView imgPlayStore = view1.findViewById(R.id.img_play_store);

            sheetName.setText(getString(R.string.title_setting_subscription));
            sheetSubName.setText(getString(R.string.sub_title_setting_subscription));

            TextView txtSubscriptionActualPlan = view1.findViewById(R.id.txt_subscription_actual_plan);
            TextView txtSubscriptionActualPrice = view1.findViewById(R.id.txt_price_actual_plan);
            txtSubscriptionActualPrice.setTextColor(ContextCompat.getColor(activity, R.color.gnt_green_tv));

            // The stored "subType" is compared with the plan labels of the current language, so it
            // matches only when it equals one of them exactly. When none match, the plan and price
            // views keep whatever the layout gives them.
            if (prefs.getString("subType", "").equals(activity.getString(R.string.subscription_selections_txt_monthly))) {
                txtSubscriptionActualPlan.setText(activity.getString(R.string.subscription_selections_txt_monthly));
                txtSubscriptionActualPrice.setText(prefs.getSubscriptionPriceMonthly());

            } else if (prefs.getString("subType", "").equals(activity.getString(R.string.subscription_selections_txt_quarterly))) {
                txtSubscriptionActualPlan.setText(activity.getString(R.string.subscription_selections_txt_quarterly));
                txtSubscriptionActualPrice.setText(prefs.getSubscriptionPriceQuarterly());

            } else if (prefs.getString("subType", "").equals(activity.getString(R.string.subscription_selections_txt_annually))) {
                txtSubscriptionActualPlan.setText(activity.getString(R.string.subscription_selections_txt_annually));
                txtSubscriptionActualPrice.setText(prefs.getSubscriptionPriceAnnually());
            }

            if (themePref.getCurrentTheme().equals(1)) {
                bottomSheet.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_rounded_dark));
            } else {
                bottomSheet.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_rounded_default));
            }


            LinearLayout btnManageSubscription = view1.findViewById(R.id.btn_manage_subscription);
            // The product id is read once when the sheet opens and captured by the handler; the
            // empty default still produces a link, just with an empty sku parameter.
            String purchasedProductId = prefs.getString("purchasedProductId", "");
            btnManageSubscription.setOnClickListener(view0 -> {
                AdsPref adsPref = new AdsPref(activity);

                // Opens the store's subscription management page for this product through any app
                // that handles ACTION_VIEW for the address.
                String url = "https://play.google.com/store/account/subscriptions?sku=" + purchasedProductId + "&package=com.dalralor.tevedo";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);

                // The sheet is dismissed after the store page is launched; its dismiss listener
                // then clears mBottomSheetDialog.
                mBottomSheetDialog.dismiss();
            });

            // The dialog is built after the content handlers are wired, which works because those
            // handlers read mBottomSheetDialog only when clicked, by which point it has been
            // assigned.
            if (themePref.getCurrentTheme().equals(1)) {
                mBottomSheetDialog = new BottomSheetDialog(activity, R.style.SheetDialogDark);
            } else {
                mBottomSheetDialog = new BottomSheetDialog(activity, R.style.SheetDialogLight);
            }
            mBottomSheetDialog.setContentView(view1);

            // translucent status bar
            mBottomSheetDialog.getWindow().addFlags(
                    android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            );

            // Forcing the expanded state shows the whole sheet at once instead of opening at its
            // peek height.
            mBottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            mBottomSheetDialog.show();
            mBottomSheetDialog.setOnDismissListener(dialog -> mBottomSheetDialog = null);
        });

        // The feedback dialog receives a label naming this app as the source of the report.
        rootView.findViewById(R.id.btn_report).setOnClickListener(view -> {
            FeedBackDialog contactUs = new FeedBackDialog(activity);
            contactUs.showDialog(activity.getString(R.string.feedback_report_dialog_from) + ": " + activity.getString(R.string.app_name));
        });

        rootView.findViewById(R.id.btn_language).setOnClickListener(view -> {

            View view1;
            view1 = activity.getLayoutInflater().inflate(R.layout.include_bottom_sheet_language, null);

            FrameLayout bottomSheet = view1.findViewById(R.id.bottom_sheet);
            ImageView sheetImage = view1.findViewById(R.id.sheet_image);
            TextView sheetName = view1.findViewById(R.id.sheet_name);
            TextView sheetSubName = view1.findViewById(R.id.sheet_sub_name);

            sheetName.setText(getString(R.string.title_setting_language));
            sheetSubName.setText(getString(R.string.sub_title_setting_language));

            TextView txtActualLanguage = view1.findViewById(R.id.txt_actual_language);
            TextView txtSubActualLanguage = view1.findViewById(R.id.txt_sub_actual_language);
            txtSubActualLanguage.setTextColor(ContextCompat.getColor(activity, R.color.gnt_red));

            // The theme is read once here for the sheet background and read again below when
            // choosing the dialog style; both use code 1 for dark and everything else for light.
            Integer currentTheme = themePref.getCurrentTheme();

            if (currentTheme.equals(1)) {
                bottomSheet.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_rounded_dark));
            } else {
                bottomSheet.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_rounded_default));
            }

            LinearLayout btnLanguageSpanish = view1.findViewById(R.id.btn_language_spanish);
            LinearLayout btnLanguageEnglish = view1.findViewById(R.id.btn_language_english);
            LinearLayout btnLanguagePortuguese = view1.findViewById(R.id.btn_language_portuguese);

            // Hides the row for the language already in use; a locale other than en, es or pt
            // leaves all three rows visible.
            if (sharedPref.getLocale().equals("en")) {
                btnLanguageEnglish.setVisibility(View.GONE);
            } else if (sharedPref.getLocale().equals("es")) {
                btnLanguageSpanish.setVisibility(View.GONE);
            } else if (sharedPref.getLocale().equals("pt")) {
                btnLanguagePortuguese.setVisibility(View.GONE);
            }

            // The sheet is closed before MainActivity switches language, using the same two-letter
            // codes that the visibility check above compares against.
            btnLanguageSpanish.setOnClickListener(view2 -> {
                mBottomSheetDialog.cancel();

                activity.changeLanguage("es");
            });

            btnLanguageEnglish.setOnClickListener(view2 -> {
                mBottomSheetDialog.cancel();

                activity.changeLanguage("en");
            });

            btnLanguagePortuguese.setOnClickListener(view2 -> {
                mBottomSheetDialog.cancel();

                activity.changeLanguage("pt");
            });

            if (themePref.getCurrentTheme().equals(1)) {
                mBottomSheetDialog = new BottomSheetDialog(activity, R.style.SheetDialogDark);
            } else {
                mBottomSheetDialog = new BottomSheetDialog(activity, R.style.SheetDialogLight);
            }
            mBottomSheetDialog.setContentView(view1);

            // translucent status bar
            mBottomSheetDialog.getWindow().addFlags(
                    android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            );

            mBottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            mBottomSheetDialog.show();
            // Clearing the field on dismiss covers every way the sheet closes, including a
            // language row's cancel, a back press or a tap outside.
            mBottomSheetDialog.setOnDismissListener(dialog -> mBottomSheetDialog = null);
        });

        rootView.findViewById(R.id.btn_notification).setOnClickListener(view -> {
            Intent intent = new Intent();
            // From API 26 the platform extra EXTRA_APP_PACKAGE selects the app. Older releases
            // read the "app_package" and "app_uid" extras instead, so only that branch supplies
            // them.
            if (Build.VERSION.SDK_INT >= 26) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, "com.dalralor.tevedo");
            } else {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("app_package", "com.dalralor.tevedo");
                intent.putExtra("app_uid", activity.getApplicationInfo().uid);
            }
            startActivity(intent);
        });

        txt_cache_size = rootView.findViewById(R.id.txt_cache_size);
        // The cache is measured once, after txt_cache_size is bound. Later updates come only from
        // the clearing flows, which set the label straight to zero.
        initializeCache();

        btn_clear_cache = rootView.findViewById(R.id.btn_clear_cache);
        // The icon and the whole row both open the same confirmation.
        btn_clear_cache.setOnClickListener(view -> {
            cacheDialog();
        });

        rootView.findViewById(R.id.lyt_clear_cache).setOnClickListener(view -> {
            cacheDialog();
        });

        rootView.findViewById(R.id.btn_clear_search_history).setOnClickListener(view -> {
            AdapterSearch adapterSearch = new AdapterSearch(activity);
            // An AdapterSearch is built to count stored entries. With none, a snackbar reports
            // that there is nothing to clear and no dialog opens.
            if (adapterSearch.getItemCount() > 0) {
                AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                alert.setTitle(getString(R.string.title_dialog_clear_search_history));
                alert.setMessage(getString(R.string.msg_dialog_clear_search_history));
                alert.setPositiveButton(R.string.option_yes, (dialogInterface, i) -> {
                    // The history is cleared synchronously right after the progress dialog is
                    // shown; the 2000 ms delay only paces the feedback before the success
                    // snackbar.
                    final ProgressDialog progressDialog = new ProgressDialog(activity);
                    progressDialog.setTitle(getResources().getString(R.string.msg_please_wait));
                    progressDialog.setMessage(getResources().getString(R.string.clearing_process));
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    adapterSearch.clearSearchHistory();
                    // A Handler built without a looper binds to the calling thread's looper, here
                    // the main thread that delivered the dialog click.
                    new Handler().postDelayed(() -> {
                        progressDialog.dismiss();
                        Snackbar.make(parentView, getString(R.string.clearing_success), Snackbar.LENGTH_SHORT).show();
                    }, 2000);
                });
                alert.setNegativeButton(R.string.cancel, null);
                alert.show();
            } else {
                Snackbar.make(parentView, getString(R.string.clearing_empty), Snackbar.LENGTH_SHORT).show();
            }
        });

        // Privacy and DMCA rows call the same Tools helper and differ only in the string resources
        // passed, with parentView as the anchor.
        rootView.findViewById(R.id.btn_privacy_policy).setOnClickListener(view -> tools.policyWebNotifierShow(activity, parentView, getString(R.string.privacy), getString(R.string.title_setting_privacy)));


        // Both rows are forced visible in code whatever the layout declares; the permission row is
        // handled at the end of this method.
        btnDMCA.setVisibility(View.VISIBLE);
        btnDMCA.setOnClickListener(view -> tools.policyWebNotifierShow(activity, parentView, getString(R.string.dmca), getString(R.string.title_setting_dmca)));

        // Rate opens the app's store listing, and share sends the same listing address as plain
        // text under a subject of the app name.
        rootView.findViewById(R.id.btn_rate).setOnClickListener(view -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dalralor.tevedo"))));

        rootView.findViewById(R.id.btn_share).setOnClickListener(view -> {
            Intent shareInt = new Intent();
            shareInt.setAction(Intent.ACTION_SEND);
            shareInt.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            shareInt.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_content) + "\nhttps://play.google.com/store/apps/details?id=com.dalralor.tevedo");
            shareInt.setType("text/plain");
            startActivity(shareInt);
        });

        // The more-apps address comes from SharedPref, so unlike the rate and share rows it is not
        // fixed in code.
        rootView.findViewById(R.id.btn_more).setOnClickListener(view -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sharedPref.getMoreAppsUrl()))));
        // getActivity() here is the same MainActivity held in the activity field, reached through
        // a separate cast.
        rootView.findViewById(R.id.btn_url_stream).setOnClickListener(view -> ((MainActivity) getActivity()).PopupVideoStreamURL());

        // About dialog built from a custom view. Theme code 1 gets the dark styling, and every
        // other code gets the light styling with grey secondary text.
        rootView.findViewById(R.id.btn_about).setOnClickListener(view -> {
            LayoutInflater inflater1 = LayoutInflater.from(getActivity());
            @SuppressLint("InflateParams") View dialogView = inflater1.inflate(R.layout.custom_dialog_about, null);
            Button btnOk = dialogView.findViewById(R.id.btn_ok);
            TextView txtAppName = dialogView.findViewById(R.id.txt_title);
            TextView txtAppVersion = dialogView.findViewById(R.id.txt_app_version);
            TextView textViewCopyright = dialogView.findViewById(R.id.txt_app_copyright);

            txtAppName.setText(getString(R.string.app_name));
            txtAppVersion.setText(getString(R.string.msg_about_version) + " 17 (1.17)");
            textViewCopyright.setText(getString(R.string.sub_about_app_copyright));
            btnOk.setText(getString(R.string.option_ok));

            if (themePref.getCurrentTheme() == 1) {  // Dark
                dialogView.setBackgroundResource(R.drawable.color_dark);
                btnOk.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorBackgroundDark));
                btnOk.setTextColor(ContextCompat.getColor(activity, R.color.gnt_green));
                txtAppName.setTextColor(ContextCompat.getColor(activity, R.color.white));
                txtAppVersion.setTextColor(ContextCompat.getColor(activity, R.color.white));
                textViewCopyright.setTextColor(ContextCompat.getColor(activity, R.color.white));
            } else { // Light / Primary
                dialogView.setBackgroundResource(R.drawable.color_normal);
                btnOk.setBackgroundColor(ContextCompat.getColor(activity, R.color.btn_ad_button));
                btnOk.setTextColor(ContextCompat.getColor(activity, R.color.gnt_green));
                txtAppName.setTextColor(ContextCompat.getColor(activity, R.color.white));
                txtAppVersion.setTextColor(ContextCompat.getColor(activity, R.color.grey_light));
                textViewCopyright.setTextColor(ContextCompat.getColor(activity, R.color.grey_light));
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(dialogView);
            final AlertDialog alertDialog = builder.create();
            // Not cancelable, so back presses and outside taps are ignored and the OK button is
            // the only way to close it.
            alertDialog.setCancelable(false);
            btnOk.setOnClickListener(v -> alertDialog.dismiss());
            alertDialog.show();
        });

        // Hidden here; permissionVisibility shows it again while READ_PHONE_STATE is not granted.
        btnPermission.setVisibility(View.GONE);
        // Global flag in Constant set once the settings view is built; nothing in this class
        // resets it.
        Constant.is_settings = true;
    }

    /**
     * Callers must wait until initView has assigned btnPermission, or the visibility call fails on
     * a null view.
     */
    public void permissionVisibility() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            btnPermission.setVisibility(View.GONE);
        } else {
            btnPermission.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Confirmation followed by deletion using a stock AlertDialog. On yes it deletes both cache
     * directories, shows a non-cancelable progress dialog, and after 2000 ms sets the label to
     * zero bytes and shows a snackbar.
     */
    private void clearCache() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setMessage(R.string.msg_clear_cache);
        alert.setPositiveButton(R.string.option_yes, (dialogInterface, i) -> {
            // deleteQuietly removes each directory with its contents, ignores failures and returns
            // false for a null directory, which covers a missing external cache.
            FileUtils.deleteQuietly(getActivity().getCacheDir());
            FileUtils.deleteQuietly(getActivity().getExternalCacheDir());

            ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle(R.string.msg_clearing_cache);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();

            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                txt_cache_size.setText(getString(R.string.sub_setting_clear_cache_start) + " 0 Bytes " + getString(R.string.sub_setting_clear_cache_end));
                Snackbar.make(activity.findViewById(android.R.id.content), getString(R.string.msg_cache_cleared), Snackbar.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }, 2000);
        });
        alert.setNegativeButton(R.string.option_cancel, null);
        alert.show();
    }

    /**
     * First step of the clearing flow opened by both cache controls. It shows a themed, cancelable
     * confirmation whose yes button closes it and hands over to clearingCacheDialog; cancel, close
     * and outside taps only dismiss it.
     */
    public void cacheDialog() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.custom_dialog_cache, null);
        Button btnCancel = dialogView.findViewById(R.id.btn_cancel);
        Button btnYes = dialogView.findViewById(R.id.btn_yes);
        ImageButton btnClose = dialogView.findViewById(R.id.btn_close);
        TextView txtTitle = dialogView.findViewById(R.id.txt_title);
        TextView txtSubTitle = dialogView.findViewById(R.id.txt_subtitle);

        txtTitle.setText(R.string.title_setting_clear_cache);
        txtSubTitle.setText(R.string.msg_clear_cache);

        // Dark styling for code 1; every other theme code uses the light background with grey
        // subtitle text.
        if (themePref.getCurrentTheme() == 1) {  // Dark
            dialogView.setBackgroundResource(R.drawable.color_dark);
            btnCancel.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorBackgroundDark));
            btnCancel.setTextColor(ContextCompat.getColor(getActivity(), R.color.gnt_green));
            btnYes.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorBackgroundDark));
            btnYes.setTextColor(ContextCompat.getColor(getActivity(), R.color.gnt_red));
            txtTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            txtSubTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        } else {  // Light / Primary
            dialogView.setBackgroundResource(R.drawable.color_dark_light);
            btnCancel.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.btn_ad_button));
            btnCancel.setTextColor(ContextCompat.getColor(getActivity(), R.color.gnt_green));
            btnYes.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.btn_ad_button));
            btnYes.setTextColor(ContextCompat.getColor(getActivity(), R.color.gnt_red));
            txtTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            txtSubTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_light));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(true);

        btnYes.setOnClickListener(v -> {
            alertDialog.dismiss();
            clearingCacheDialog();
        });

        btnCancel.setOnClickListener(v -> alertDialog.dismiss());

        btnClose.setOnClickListener(v -> alertDialog.dismiss());

        alertDialog.show();
    }

    /**
     * Second step of the clearing flow. It shows a non-cancelable dialog, deletes both cache
     * directories on the main thread, and relies on a delayed task to update the label and close
     * the dialog.
     */
    public void clearingCacheDialog() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.custom_dialog_cache_clearing, null);
        Button btnCancel = dialogView.findViewById(R.id.btn_cancel);
        Button btnNo = dialogView.findViewById(R.id.btn_no);
        Button btnWatch = dialogView.findViewById(R.id.btn_watch);
        ImageButton btnClose = dialogView.findViewById(R.id.btn_close);
        TextView txtTitle = dialogView.findViewById(R.id.txt_title);
        TextView txtSubTitle = dialogView.findViewById(R.id.txt_subtitle);

        txtTitle.setText(R.string.msg_clearing_cache);
        txtSubTitle.setText(R.string.msg_clearing_cache_loading);

        if (themePref.getCurrentTheme() == 1) {  // Dark
            dialogView.setBackgroundResource(R.drawable.color_dark);
            btnNo.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorBackgroundDark));
            btnNo.setTextColor(ContextCompat.getColor(getActivity(), R.color.gnt_green));
            btnWatch.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorBackgroundDark));
            btnWatch.setTextColor(ContextCompat.getColor(getActivity(), R.color.gnt_red));
            btnCancel.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            btnCancel.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorBackgroundDark));
            txtTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            txtSubTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        } else {  // Light / Primary
            dialogView.setBackgroundResource(R.drawable.color_dark_light);
            btnNo.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.btn_ad_button));
            btnNo.setTextColor(ContextCompat.getColor(getActivity(), R.color.gnt_green));
            btnWatch.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.btn_ad_button));
            btnWatch.setTextColor(ContextCompat.getColor(getActivity(), R.color.gnt_red));
            btnCancel.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            btnCancel.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.btn_ad_button));
            txtTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            txtSubTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_light));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        // Not cancelable, so the dialog closes only through its watch, no or close buttons or
        // through the delayed task below.
        alertDialog.setCancelable(false);

        // Watch, no and close all just dismiss. The delayed task dismisses as well, and dismissing
        // a dialog that is already closed does nothing.
        btnWatch.setOnClickListener(v -> alertDialog.dismiss());

        btnNo.setOnClickListener(v -> {
            alertDialog.dismiss();
        });

        btnClose.setOnClickListener(v -> alertDialog.dismiss());

        // The dialog is shown before deletion starts. Deletion errors are swallowed by
        // deleteQuietly, so the flow always ends with the success snackbar.
        alertDialog.show();

        FileUtils.deleteQuietly(getActivity().getCacheDir());
        FileUtils.deleteQuietly(getActivity().getExternalCacheDir());
        // After 2000 ms the label is forced to 0 Bytes rather than measured again, so files that
        // could not be deleted are not reflected. The same delayed task also closes the dialog if
        // the user has not already done so. Once settings are closed there is no label to set.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // getString on a fragment that is no longer attached throws IllegalStateException, so
            // this guard also keeps the snackbar and dismiss from running after the fragment
            // leaves.
            if (!isAdded()) return;
            txt_cache_size.setText(getString(R.string.sub_setting_clear_cache_start) + " 0 Bytes " + getString(R.string.sub_setting_clear_cache_end));
            Snackbar.make(activity.findViewById(android.R.id.content), getString(R.string.msg_cache_cleared), Snackbar.LENGTH_SHORT).show();
            alertDialog.dismiss();
        }, 2000);
    }

    /**
     * Adds the internal and external cache sizes. A null external cache directory contributes 0
     * through getDirSize.
     */
    private void initializeCache() {
        long cacheSize = getDirSize(getActivity().getCacheDir());
        cacheSize += getDirSize(getActivity().getExternalCacheDir());
        txt_cache_size.setText(getString(R.string.sub_setting_clear_cache_start) + " " + readableFileSize(cacheSize) + " " + getString(R.string.sub_setting_clear_cache_end));
    }

    /**
     * Recursive sum of regular-file lengths below dir, where directory entries add nothing
     * themselves. A folder with a 1000-byte file and a subfolder holding a 536-byte file gives
     * 1536.
     */
    public long getDirSize(File dir) {
        long size = 0;
        // external cache dir may be unavailable, and listFiles() returns null for it
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return size;
        }
        // Entries that are neither a directory nor a regular file are skipped.
        for (File file : files) {
            if (file != null && file.isDirectory()) {
                size += getDirSize(file);
            } else if (file != null && file.isFile()) {
                size += file.length();
            }
        }
        return size;
    }

    public static String readableFileSize(long size) {
        // Zero and negative sizes return early, since log10 of 0 is negative infinity and of a
        // negative number is NaN.
        if (size <= 0) return "0 Bytes";
        final String[] units = new String[]{"Bytes", "KB", "MB", "GB", "TB"};
        // digitGroups is the largest power of 1024 not above size. For 1536,
        // log10(1536)/log10(1024) is about 1.06, which truncates to 1 (KB); for 1023 the ratio is
        // below 1, giving 0 (Bytes).
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        // The pattern groups thousands and keeps at most one decimal. 1536 becomes "1.5 KB", 1023
        // becomes "1,023 Bytes", and 1,500,000 gives 1.43 after dividing by 1024², shown as "1.4
        // MB".
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Runs after initView, since it uses the toolbar views bound there.
     */
    private void setupToolbar() {
        toolbarTitle.setText(getString(R.string.title_settings));
        // The back tap waits 150 ms on the main looper, then pops the top back-stack entry if
        // there is one.
        btnBack.setOnClickListener(view -> new Handler(Looper.getMainLooper()).postDelayed(() -> {
            FragmentManager fm = activity.getSupportFragmentManager();
            // Check if there are any fragments in the back stack
            if(fm.getBackStackEntryCount() > 0) {
                // Pop the top fragment from the back stack
                fm.popBackStack();
            }
            // This dismiss runs whether or not anything was popped, because the settings screen
            // itself is this dialog.
            this.dismiss();
        }, 150));

        // Colors are applied once when the view is created; after a theme switch, the recreate
        // call decides what is shown next.
        themeColor();
    }

    /**
     * Only the light theme tints the back icon grey; the dark and default branches leave the icon
     * as the drawable defines it.
     */
    private void themeColor() {
        if (themePref.getCurrentTheme() == 0) {   // Light
            parentView.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorLight));
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorLight));
            toolbarTitle.setTextColor(ContextCompat.getColor(activity, R.color.grey));
            btnBack.setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.SRC_ATOP);
        } else if (themePref.getCurrentTheme() == 1) { // Dark
            parentView.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorBackgroundDark));
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorToolbarDark));
            toolbarTitle.setTextColor(ContextCompat.getColor(activity, R.color.white));
        } else { // Default
            parentView.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorLight));
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
            toolbarTitle.setTextColor(ContextCompat.getColor(activity, R.color.white));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestWindowFeature has to come before the window's content is set, which
        // DialogFragment does after onCreateView, so removing the title bar here works.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Adds nothing beyond the default resume behavior.
     */
    @SuppressLint("UnsafeExperimentalUsageError")
    @Override
    public void onResume() {
        super.onResume();
    }
}

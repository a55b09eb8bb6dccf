/*
 * Builds the home screen inside MainActivity from one inflated layout, several parallel loads and
 * a set of horizontal RecyclerView sections, each filled as its response arrives while a shimmer
 * placeholder covers the content. requestAction is the shared entry for the first load,
 * pull-to-refresh and the retry button, and it schedules the home, featured and lottery requests.
 * The channel and featured sections copy a tapped item into static Constant fields, then dispatch
 * on its type string to a player, web or list screen, usually followed by an interstitial. Lottery
 * items open a bottom sheet whose dialog is kept in a field so its buttons can dismiss it.
 * Promotion blocks are built entirely from SharedPrefUpdate and AdsPref values.
 */
package com.dalralor.tevedo.fragments;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalralor.tevedo.Config;
import com.dalralor.tevedo.R;
import com.dalralor.tevedo.activities.ActivityList;
import com.dalralor.tevedo.activities.ActivityPlayerExo;
import com.dalralor.tevedo.activities.ActivityStreamPlayer;
import com.dalralor.tevedo.activities.ActivityWebPlayer;
import com.dalralor.tevedo.activities.ActivityWebPlayerFull;
import com.dalralor.tevedo.activities.ActivityWebView;
import com.dalralor.tevedo.activities.ActivityYoutubePlayer;
import com.dalralor.tevedo.activities.ExoPlayerActivityDetails;
import com.dalralor.tevedo.activities.MainActivity;
import com.dalralor.tevedo.activities.MultiFullStreamActivity;
import com.dalralor.tevedo.adapters.AdapterHomeFetaured;
import com.dalralor.tevedo.adapters.AdapterHomeLottery;
import com.dalralor.tevedo.adapters.AdapterHomeLotteryFull;
import com.dalralor.tevedo.adapters.AdapterHomeNews;
import com.dalralor.tevedo.adapters.AdapterHomeRecommend;
import com.dalralor.tevedo.callbacks.CallbackFeatured;
import com.dalralor.tevedo.callbacks.CallbackHome;
import com.dalralor.tevedo.callbacks.CallbackLottery;
import com.dalralor.tevedo.callbacks.CallbackLotteryFull;
import com.dalralor.tevedo.database.prefs.AdsPref;
import com.dalralor.tevedo.database.prefs.SharedPref;
import com.dalralor.tevedo.database.prefs.SharedPrefUpdate;
import com.dalralor.tevedo.database.prefs.ThemePref;
import com.dalralor.tevedo.lottery.Post;
import com.dalralor.tevedo.lottery.PostExtractorURLAsync;
import com.dalralor.tevedo.lottery.ResultAdapter;
import com.dalralor.tevedo.lottery.RetrofitClient;
import com.dalralor.tevedo.models.Channel;
import com.dalralor.tevedo.models.Featured;
import com.dalralor.tevedo.models.Lottery;
import com.dalralor.tevedo.rests.RestAdapter;
import com.dalralor.tevedo.utils.AdsManager;
import com.dalralor.tevedo.utils.Constant;
import com.dalralor.tevedo.utils.ItemOffsetDecoration;
import com.dalralor.tevedo.utils.LiteWebView;
import com.dalralor.tevedo.utils.Tools;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Needs a MainActivity host, because onAttach casts the context to it and many handlers call
 * MainActivity methods such as showInterstitialAd, openFragmentLotteryFull and selectCategory. The
 * pending Retrofit calls, the two bottom sheet dialogs and the inflated root view are the state
 * kept between callbacks.
 */
public class FragmentHome extends Fragment {

    /**
     * Assigned in onAttach, which runs before onCreateView. It is the Context for every preference
     * wrapper, Glide request, dialog and intent below, and the target of the host-specific calls.
     */
    private MainActivity activity;


    /**
     * Root of the inflated layout; every later findViewById in the section methods goes through
     * it, so none of them may run before onCreateView assigns it. Both bottom sheet methods
     * declare a local named view that hides this field inside them.
     */
    private View view;
    /**
     * Content area that swipeProgress, showFailedView and showNoItemView switch against the
     * shimmer, failure and empty layouts; the most recent call decides what is visible.
     */
    RelativeLayout lytContent;
    /**
     * Same view that displayFeatured looks up again as lyt_featured; that method hides it when the
     * featured list is empty, whatever the featured switch says.
     */
    LinearLayout lytFeatured;
    LinearLayout lytCategory;
    LinearLayout lytRecent;
    LinearLayout lytRandom;
    /**
     * Placeholder shown while loading; started by swipeProgress(true) and stopped and hidden by
     * swipeProgress(false) or onDestroy.
     */
    private ShimmerFrameLayout lytShimmer;
    /**
     * Pull-to-refresh container; its listener cancels running calls and calls requestAction, and
     * swipeProgress drives its spinner.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    ThemePref themePref;
    SharedPref sharedPref;
    SharedPrefUpdate sharedPrefUpdate;
    /**
     * Source of the global ad status, each section's on/off switch and title, the lottery server
     * choice and the custom player package and screen names.
     */
    AdsPref adsPref;
    /**
     * Latest home request. Each requestAction overwrites it, and the refresh listener and
     * onDestroy cancel it when it has been enqueued.
     */
    private Call<CallbackHome> callbackCall = null;
    /**
     * Latest featured request, replaced on each requestAction and cancelled by the refresh
     * listener before a new round starts.
     */
    private Call<CallbackFeatured> callbackCallFeatured = null;
    private Call<CallbackLottery> callbackCallLottery = null;
    /**
     * Only the lottery API server path assigns this call; when the website parser is used it keeps
     * whatever value it had, possibly null.
     */
    private Call<CallbackLotteryFull> callbackCallLotteryFull = null;
    /**
     * Overwritten with count_total by whichever featured or lottery API response arrives last.
     */
    private int postTotal = 0;

    /**
     * Views of the manual promotion block. showAdsManual looks them up only when that block is
     * switched on, so they stay null otherwise.
     */
    LinearLayout btn_open;
    LinearLayout ads_manual_container;
    LinearLayout background_ads_manual;
    TextView text_btn_open;
    TextView txt_title_ads_manual;
    TextView txt_subtitle_ads_manual;
    ImageView img_mini_ads_manual;
    LinearLayout lyt_ads_manual;
    RelativeLayout bottomBannerView;
    /**
     * Created in onCreateView with the host activity; LoadNative passes it the native ad
     * placeholder.
     */
    AdsManager adsManager;

    /**
     * Dialog of the most recent Lottery sheet. Its buttons dismiss it through this field, and its
     * dismiss listener sets the field back to null.
     */
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Dialog of the most recent Post sheet, kept apart from mBottomSheetDialog so each sheet's
     * buttons reach their own dialog.
     */
    private BottomSheetDialog mBottomSheetDialogInfo;


    /**
     * The framework recreates fragments by reflection, for example after a configuration change,
     * so a public constructor without arguments must exist and set nothing up.
     */
    public FragmentHome() {
        // Required empty public constructor
    }

    /**
     * Casts the host to MainActivity; attaching this fragment to any other kind of activity throws
     * ClassCastException here.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (MainActivity) context;
    }

    /**
     * Creates the preference wrappers, inflates the layout, caches the section containers, wires
     * pull-to-refresh and starts loading. It returns the root before any network call begins,
     * because requestAction only schedules the requests to run 100 ms later.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These wrappers need a Context, so they are built here and not in field initialisers,
        // where activity would still be null at construction time.
        themePref = new ThemePref(activity);
        sharedPref = new SharedPref(activity);
        sharedPrefUpdate = new SharedPrefUpdate(activity);
        adsPref = new AdsPref(activity);
        adsManager = new AdsManager(activity);
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; true would add it twice.
        view = inflater.inflate(R.layout.fragment_home_channel, container, false);
        lytShimmer = view.findViewById(R.id.shimmer_view_container);
        lytContent = view.findViewById(R.id.lyt_content);
        lytFeatured = view.findViewById(R.id.lyt_featured);
        lytCategory = view.findViewById(R.id.lyt_category);
        lytRecent = view.findViewById(R.id.lyt_recent);
        lytRandom = view.findViewById(R.id.lyt_random);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // The spinner takes the app's primary color; one color resource means no cycling between
        // colors.
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        lyt_ads_manual = view.findViewById(R.id.lyt_ads_manual);

        // Cancels each request that has already been enqueued before starting a new round, so the
        // older call reports a cancellation instead of a result. Cancelled calls arrive in
        // onFailure, where the isCanceled checks keep them from showing an error.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // isExecuted becomes true once enqueue has been called. A null field means the request
            // was never started, for example when a VPN was active on every earlier round or the
            // website parser was used instead of the lottery API.
            if (callbackCall != null && callbackCall.isExecuted()) {
                callbackCall.cancel();
            }
            if (callbackCallFeatured != null && callbackCallFeatured.isExecuted()) {
                callbackCallFeatured.cancel();
            }
            if (callbackCallLottery != null && callbackCallLottery.isExecuted()) {
                callbackCallLottery.cancel();
            }
            if (callbackCallLotteryFull != null && callbackCallLotteryFull.isExecuted()) {
                callbackCallLotteryFull.cancel();
            }
            // requestAction also resets the failure and empty views and shows the shimmer again,
            // so a refresh starts from the loading state.
            requestAction();
        });

        // First load. The promotion blocks and ads below are set up from stored preferences right
        // away and do not wait for any response.
        requestAction();
        showAdsManual();
        loadCustomBannerAds();

        // The native ad is requested on every onCreateView, so returning to this fragment after
        // its view was destroyed requests it again.
        LoadNative();

        return view;
    }

    /**
     * Passes the mediumNativeAdView placeholder from the layout to AdsManager.loadNativeAdView
     * without checking adsPref first, unlike loadCustomBannerAds.
     */
    private void LoadNative() {

        View adView = view.findViewById(R.id.mediumNativeAdView);

                adsManager.loadNativeAdView(adView, 1);


    }


    /**
     * Acts only when the global ad status is exactly "1"; then the medium home banner switch
     * decides between building the banner and hiding its container. With any other status nothing
     * is touched and lyt_custom_banner keeps the visibility set in the layout XML.
     */
    public void loadCustomBannerAds() {
        if (adsPref.getAdStatus().equals("1")) {
            if (sharedPrefUpdate.getCustomBannerHomeMedium().equals("on")) {
                showCustomBannerAds();
            } else {
                LinearLayout main = view.findViewById(R.id.lyt_custom_banner);
                main.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the custom banner container and configures both of its renderings, an image loaded by
     * Glide and a web view, from the same image preference. The type only decides whether the web
     * view layout or the info icon is visible; the image and the web view are loaded in either
     * case.
     */
    public void showCustomBannerAds() {
        final LinearLayout main = view.findViewById(R.id.lyt_custom_banner);
        final RelativeLayout mainCustom = view.findViewById(R.id.custom_banner);
        final LinearLayout layout_webview = view.findViewById(R.id.layout_webview_custom_banner);
        final ImageView info = view.findViewById(R.id.info_custom_banner);
        final ImageView img = view.findViewById(R.id.img_custom_banner);
        LiteWebView webview = view.findViewById(R.id.webview_custom_banner);
        final Tools tools = new Tools(activity);

        main.setVisibility(View.VISIBLE);

        // Opens the privacy notice through Tools; the view passed is the activity's main_content,
        // looked up in the activity and not in this fragment's layout.
        info.setOnClickListener(view -> tools.policyWebNotifierShow(activity, activity.findViewById(R.id.main_content), getString(R.string.privacy), getString(R.string.title_setting_privacy)));

        // Only the exact value "html" shows the web view layout; any other value, including a
        // different case such as "HTML", shows the info icon instead.
        if (sharedPrefUpdate.getCustomBannerHomeImageMediumType().equals("html")) {
            info.setVisibility(View.GONE);
            layout_webview.setVisibility(View.VISIBLE);
        } else {
            layout_webview.setVisibility(View.GONE);
            info.setVisibility(View.VISIBLE);
        }

        // DiskCacheStrategy.ALL keeps both the original and the resized image on disk, so
        // re-creating the view does not download again. The banner_ads placeholder shows while
        // loading, and Glide also shows it when the load fails because no error drawable is set.
        Glide.with(activity)
                .load(sharedPrefUpdate.getCustomBannerHomeImageMedium())
                .placeholder(R.drawable.banner_ads)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(img);

        // Clears Constant.is_custom_list, then dispatches on the open-type preference, read again
        // on every tap. Values other than info, web, webview and exo make the tap do nothing, and
        // no interstitial follows any banner tap.
        img.setOnClickListener(view -> {
            Constant.is_custom_list = false;
            if (sharedPrefUpdate.getCustomBannerHomeMediumOpenType().equals("info")) {
                // The info case reuses the privacy notice helper with the banner's URL and the
                // banner home title preference.
                tools.policyWebNotifierShow(activity, activity.findViewById(R.id.main_content), sharedPrefUpdate.getCustomBannerHomeMediumUrl(), sharedPrefUpdate.getCustomBannerHomeTitle());
            } else if (sharedPrefUpdate.getCustomBannerHomeMediumOpenType().equals("web")) {
                // web hands the URL to whichever app handles ACTION_VIEW, leaving this app.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sharedPrefUpdate.getCustomBannerHomeMediumUrl())));
            } else if (sharedPrefUpdate.getCustomBannerHomeMediumOpenType().equals("webview")) {
                Intent intent = new Intent(getActivity(), ActivityWebView.class);
                intent.putExtra("url", sharedPrefUpdate.getCustomBannerHomeMediumUrl());
                intent.putExtra("title", sharedPrefUpdate.getCustomBannerHomeMediumTitle());
                startActivity(intent);
            } else if (sharedPrefUpdate.getCustomBannerHomeMediumOpenType().equals("exo")) {
                // The exo case fills the same extras the channel lists send to ActivityPlayerExo,
                // using the banner URL as url, str_channel_url and str_video_id, the open type
                // itself as str_channel_type, and empty strings for category and description.
                Intent intent = new Intent(getActivity(), ActivityPlayerExo.class);
                intent.putExtra("url", sharedPrefUpdate.getCustomBannerHomeMediumUrl());
                intent.putExtra("str_channel_name", sharedPrefUpdate.getCustomBannerHomeMediumTitle());
                intent.putExtra("str_category_name", "");
                intent.putExtra("str_channel_image", sharedPrefUpdate.getCustomBannerHomeImageMedium());
                intent.putExtra("str_channel_url", sharedPrefUpdate.getCustomBannerHomeMediumUrl());
                intent.putExtra("str_channel_description", "");
                intent.putExtra("str_channel_type", sharedPrefUpdate.getCustomBannerHomeMediumOpenType());
                intent.putExtra("str_video_id", sharedPrefUpdate.getCustomBannerHomeMediumUrl());
                startActivity(intent);
            }
        });

        // JavaScript is enabled for the banner page. The built-in zoom mechanisms are off even
        // though zoom support is declared, and hardware layering is requested for drawing.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setBuiltInZoomControls(false);
        webview.getSettings().setSupportZoom(true);
        // LOAD_NO_CACHE makes the web view fetch the banner from the network each time instead of
        // reusing a cached copy.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // The web view is given the same image preference value the Glide call above loads into
        // the image view.
        webview.loadUrl(sharedPrefUpdate.getCustomBannerHomeImageMedium());
    }

    /**
     * Shows the manual promotion only when the preference is exactly "on"; null or any other value
     * hides it and leaves the promotion view fields unset. When shown, it binds the texts, colors
     * them by theme, loads the mini image and installs a tap handler that dispatches on the
     * configured type.
     */
    private void showAdsManual() {
        // The null check comes first, so a missing preference hides the block instead of throwing
        // on equals.
        if (sharedPrefUpdate.getHomeAdsManual() == null || !sharedPrefUpdate.getHomeAdsManual().equals("on")) {
            lyt_ads_manual.setVisibility(View.GONE);
        } else {
            lyt_ads_manual.setVisibility(View.VISIBLE);

            ads_manual_container = view.findViewById(R.id.ads_manual_container);
            background_ads_manual = view.findViewById(R.id.background_ads_manual);
            txt_title_ads_manual = view.findViewById(R.id.txt_title_ads_manual);
            txt_subtitle_ads_manual = view.findViewById(R.id.txt_subtitle_ads_manual);
            text_btn_open = view.findViewById(R.id.text_btn_open);
            img_mini_ads_manual = view.findViewById(R.id.img_mini_ads_manual);
            btn_open = view.findViewById(R.id.btn_open);

            // The type is read from preferences on every tap, so a value saved after this method
            // ran is honoured. A null or unlisted type falls through to the final
            // ActivityPlayerExo branch, and every branch except web is followed by an
            // interstitial.
            lyt_ads_manual.setOnClickListener(view -> {
                Constant.is_custom_list = false;
                // Each branch repeats the null check on the type because the getter is called
                // again rather than stored once.
                if (sharedPrefUpdate.getHomeAdsManualType() != null && sharedPrefUpdate.getHomeAdsManualType().equals("web")) {
                    // web opens the promotion URL in an external app and shows no interstitial.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sharedPrefUpdate.getHomeAdsManualUrl())));
                } else if (sharedPrefUpdate.getHomeAdsManualType() != null && sharedPrefUpdate.getHomeAdsManualType().equals("webview")) {
                    // webview and webplayer send only url and title, unlike the player branches,
                    // which also send channel extras.
                    Intent intent = new Intent(getActivity(), ActivityWebView.class);
                    intent.putExtra("url", sharedPrefUpdate.getHomeAdsManualUrl());
                    intent.putExtra("title", sharedPrefUpdate.getHomeAdsManualTitle());
                    startActivity(intent);
                    ((MainActivity) getActivity()).showInterstitialAd();
                } else if (sharedPrefUpdate.getHomeAdsManualType() != null && sharedPrefUpdate.getHomeAdsManualType().equals("webplayer")) {
                    Intent intent = new Intent(getActivity(), ActivityWebPlayer.class);
                    intent.putExtra("url", sharedPrefUpdate.getHomeAdsManualUrl());
                    intent.putExtra("title", sharedPrefUpdate.getHomeAdsManualTitle());
                    startActivity(intent);
                    ((MainActivity) getActivity()).showInterstitialAd();
                } else if (sharedPrefUpdate.getHomeAdsManualType() != null && sharedPrefUpdate.getHomeAdsManualType().equals("url")) {
                    // url sends ActivityStreamPlayer the URL and the title under str_channel_name
                    // and nothing else.
                    Intent intent = new Intent(getActivity(), ActivityStreamPlayer.class);
                    intent.putExtra("url", sharedPrefUpdate.getHomeAdsManualUrl());
                    intent.putExtra("str_channel_name", sharedPrefUpdate.getHomeAdsManualTitle());
                    startActivity(intent);
                    ((MainActivity) getActivity()).showInterstitialAd();
                } else if (sharedPrefUpdate.getHomeAdsManualType() != null && sharedPrefUpdate.getHomeAdsManualType().equals("exo")) {
                    // exo sends the full set of str_channel_ extras from the promotion
                    // preferences: subtitle as category, the URL also as channel URL and video id,
                    // and the type string as channel type.
                    Intent intent = new Intent(getActivity(), ActivityPlayerExo.class);
                    intent.putExtra("url", sharedPrefUpdate.getHomeAdsManualUrl());
                    intent.putExtra("str_channel_name", sharedPrefUpdate.getHomeAdsManualTitle());
                    intent.putExtra("str_category_name", sharedPrefUpdate.getHomeAdsManualSubtitle());
                    intent.putExtra("str_channel_image", sharedPrefUpdate.getHomeAdsManualImage());
                    intent.putExtra("str_channel_url", sharedPrefUpdate.getHomeAdsManualUrl());
                    intent.putExtra("str_channel_description", sharedPrefUpdate.getHomeAdsManualDescription());
                    intent.putExtra("str_channel_type", sharedPrefUpdate.getHomeAdsManualType());
                    intent.putExtra("str_video_id", sharedPrefUpdate.getHomeAdsManualUrl());
                    startActivity(intent);
                    ((MainActivity) getActivity()).showInterstitialAd();
                } else if (sharedPrefUpdate.getHomeAdsManualType() != null && sharedPrefUpdate.getHomeAdsManualType().equals("html")) {
                    // The html type stays on this screen: it builds a dialog from
                    // custom_dialog_html_view with the promotion image, title, subtitle and
                    // description rendered as HTML, and the interstitial is requested as the
                    // dialog opens.
                    LayoutInflater i = LayoutInflater.from(getActivity());
                    // Inflated with a null parent because AlertDialog supplies the container;
                    // layout parameters on that XML's root are therefore ignored.
                    View subView = i.inflate(R.layout.custom_dialog_html_view, null);

                    ImageView img_logo = subView.findViewById(R.id.img_logo);
                    Glide.with(getActivity())
                            .load(sharedPrefUpdate.getHomeAdsManualImage())
                            .placeholder(R.drawable.app_splash_icon)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(img_logo);

                    TextView txt_title = subView.findViewById(R.id.txt_title);
                    txt_title.setText(sharedPrefUpdate.getHomeAdsManualTitle());

                    TextView txt_subtitle = subView.findViewById(R.id.txt_subtitle);
                    txt_subtitle.setText(sharedPrefUpdate.getHomeAdsManualSubtitle());

                    WebView webview = subView.findViewById(R.id.channel_description);
                    // Transparent and not focusable, so the web view blends into the dialog
                    // background and does not take focus from the dialog's button.
                    webview.setBackgroundColor(Color.TRANSPARENT);
                    webview.setFocusableInTouchMode(false);
                    webview.setFocusable(false);
                    webview.getSettings().setDefaultTextEncodingName("UTF-8");
                    // The default font size comes from an integer resource, so it can differ per
                    // screen configuration.
                    webview.getSettings().setDefaultFontSize(getResources().getInteger(R.integer.font_size));

                    String text = sharedPrefUpdate.getHomeAdsManualDescription();
                    String mimeType = "text/html; charset=UTF-8";
                    String encoding = "utf-8";
                    // Each theme fragment opens a second style element without closing it; the
                    // literal "</style>" placed after it in text_html closes it. A dark theme
                    // colors body text #eeeeee and a light one #000000.
                    String theme = sharedPref.getIsDarkTheme() ? "<style type=\"text/css\">body{color: #eeeeee;}" : "<style type=\"text/css\">body{color: #000000;}";

                    // The description goes into the body as markup, unchanged. The head styles
                    // limit images and figures to the view width with proportional height and
                    // stretch iframes to full width.
                    String text_html = "<html><head><style>img{max-width:100%;height:auto;} figure{max-width:100%;height:auto;} iframe{width:100%;}</style> " + theme + "</style></head><body>" + text + "</body></html>";
                    // A null base URL gives the page an about:blank origin, so relative links and
                    // image paths in the description do not resolve. The MIME type's charset and
                    // the encoding argument both declare UTF-8.
                    webview.loadDataWithBaseURL(null, text_html, mimeType, encoding, null);

                    // The dialog is built on every tap and not kept in a field; its OK button only
                    // dismisses it.
                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    alert.setView(subView);
                    alert.setPositiveButton(R.string.option_ok,
                            (dialog, which) -> dialog.dismiss());

                    alert.show();
                    activity.showInterstitialAd();
                } else if (sharedPrefUpdate.getHomeAdsManualType() != null && sharedPrefUpdate.getHomeAdsManualType().equals("exo-detail")) {
                    Intent intent = new Intent(getActivity(), ExoPlayerActivityDetails.class);
                    intent.putExtra("url", sharedPrefUpdate.getHomeAdsManualUrl());
                    intent.putExtra("str_channel_name", sharedPrefUpdate.getHomeAdsManualTitle());
                    intent.putExtra("str_category_name", sharedPrefUpdate.getHomeAdsManualSubtitle());
                    intent.putExtra("str_channel_image", sharedPrefUpdate.getHomeAdsManualImage());
                    intent.putExtra("str_channel_url", sharedPrefUpdate.getHomeAdsManualUrl());
                    intent.putExtra("str_channel_description", sharedPrefUpdate.getHomeAdsManualDescription());
                    intent.putExtra("str_channel_type", sharedPrefUpdate.getHomeAdsManualType());
                    intent.putExtra("str_video_id", sharedPrefUpdate.getHomeAdsManualUrl());
                    startActivity(intent);
                    ((MainActivity) getActivity()).showInterstitialAd();
                } else {
                    // Fallback for a null or unknown type; it matches the exo branch, so an empty
                    // type still starts playback of the configured URL.
                    Intent intent = new Intent(getActivity(), ActivityPlayerExo.class);
                    intent.putExtra("url", sharedPrefUpdate.getHomeAdsManualUrl());
                    intent.putExtra("str_channel_name", sharedPrefUpdate.getHomeAdsManualTitle());
                    intent.putExtra("str_category_name", sharedPrefUpdate.getHomeAdsManualSubtitle());
                    intent.putExtra("str_channel_image", sharedPrefUpdate.getHomeAdsManualImage());
                    intent.putExtra("str_channel_url", sharedPrefUpdate.getHomeAdsManualUrl());
                    intent.putExtra("str_channel_description", sharedPrefUpdate.getHomeAdsManualDescription());
                    intent.putExtra("str_channel_type", sharedPrefUpdate.getHomeAdsManualType());
                    intent.putExtra("str_video_id", sharedPrefUpdate.getHomeAdsManualUrl());
                    startActivity(intent);
                    ((MainActivity) getActivity()).showInterstitialAd();
                }
            });

            // The open button forwards to the container's handler with callOnClick, so both views
            // share one dispatch path.
            btn_open.setOnClickListener(view -> lyt_ads_manual.callOnClick());

            // The three texts come straight from preferences; a null value leaves the TextView
            // empty.
            txt_title_ads_manual.setText(sharedPrefUpdate.getHomeAdsManualTitle());
            txt_subtitle_ads_manual.setText(sharedPrefUpdate.getHomeAdsManualSubtitle());
            text_btn_open.setText(sharedPrefUpdate.getHomeAdsManualButton());

            // Theme 1 uses the configured text and button colors on color_dark, 0 forces black
            // text on color_light, and every other value uses the configured colors on
            // color_normal. The configured strings go through Color.parseColor, which throws
            // IllegalArgumentException unless the string is a form it accepts, such as #RRGGBB or
            // #AARRGGBB.
            if (themePref.getCurrentTheme() == 1) {
                txt_title_ads_manual.setTextColor(Color.parseColor(sharedPrefUpdate.getHomeAdsManualTextColor()));
                txt_subtitle_ads_manual.setTextColor(Color.parseColor(sharedPrefUpdate.getHomeAdsManualTextColor()));
                text_btn_open.setTextColor(Color.parseColor(sharedPrefUpdate.getHomeAdsManualButtonColor()));
                ads_manual_container.setBackgroundResource(R.drawable.color_dark);
            } else if (themePref.getCurrentTheme() == 0) {
                txt_title_ads_manual.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                txt_subtitle_ads_manual.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                text_btn_open.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                ads_manual_container.setBackgroundResource(R.drawable.color_light);
            } else {
                txt_title_ads_manual.setTextColor(Color.parseColor(sharedPrefUpdate.getHomeAdsManualTextColor()));
                txt_subtitle_ads_manual.setTextColor(Color.parseColor(sharedPrefUpdate.getHomeAdsManualTextColor()));
                text_btn_open.setTextColor(Color.parseColor(sharedPrefUpdate.getHomeAdsManualButtonColor()));
                ads_manual_container.setBackgroundResource(R.drawable.color_normal);
            }

            // getActivity() is used here while the banner code uses activity; both refer to the
            // host while the fragment is attached.
            Glide.with(getActivity())
                    .load(sharedPrefUpdate.getHomeAdsManualImage())
                    .placeholder(R.drawable.app_splash_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(img_mini_ads_manual);
        }
    }

    /**
     * Resets the failure and empty views and shows the shimmer. Then, unless activity.getVpnActive
     * reports an active VPN, it schedules three loads: the home lists, one lottery source and the
     * featured list. With a VPN active nothing is scheduled, and the shimmer and spinner stay
     * until a later round clears them.
     */
    private void requestAction() {
        showFailedView(false, "");
        showNoItemView(false);
        swipeProgress(true);
        // The VPN check guards only the scheduling; the loading state above is applied in both
        // cases.
        if (!activity.getVpnActive()) {
            // new Handler() binds to the calling thread's looper, the main thread here, so each
            // load starts after 100 ms and after onCreateView has returned and the layout is
            // attached.
            new Handler().postDelayed(this::requestListPostApi, 100);
            // lottery results come from the website parser unless the lottery API server is enabled
            if (!adsPref.getApiLotteryServer().equals("on")) {
                // Any value other than exactly "on", including an empty string, selects the
                // website parser.
                new Handler().postDelayed(this::fetchLotteryData, 100);
            } else {
                // Both lottery sources end in displayApiLotteryFull, so the section looks the same
                // whichever one is used.
                new Handler().postDelayed(this::requestListPostApiLotteryFull, 100);
            }
            // All three loads share the same 100 ms delay, so they run one after another in
            // posting order and their responses may arrive in any order.
            new Handler().postDelayed(this::requestFeaturedListPostApi, 100);
        }
    }

    private void requestListPostApiLottery() {
        callbackCallLottery = RestAdapter.createAPI().getLotteries(adsPref.getApiLottery());
        callbackCallLottery.enqueue(new Callback<CallbackLottery>() {
            @Override
            public void onResponse(Call<CallbackLottery> call, Response<CallbackLottery> response) {
                CallbackLottery resp = response.body();
                if (resp != null) {
                    postTotal = resp.count_total;
                    displayApiLottery(resp.posts);
                } else {
                    verifyNetworkOnFail();
                }
            }

            @Override
            public void onFailure(Call<CallbackLottery> call, Throwable t) {
                if (!call.isCanceled()) verifyNetworkOnFail();
            }
        });
    }

    /**
     * Fetches Post items from the RetrofitClient service with an empty argument. A response
     * without a body, which Retrofit gives for HTTP error codes, goes to verifyNetworkOnFail.
     */
    private void requestListPostApiLotteryFull() {
        callbackCallLotteryFull = RetrofitClient.createAPI().getLotteries("");
        callbackCallLotteryFull.enqueue(new Callback<CallbackLotteryFull>() {
            @Override
            public void onResponse(Call<CallbackLotteryFull> call, Response<CallbackLotteryFull> response) {
                CallbackLotteryFull resp = response.body();
                if (resp != null) {
                    // The cast assumes the converter produced an ArrayList; any other List
                    // implementation would throw ClassCastException here.
                    displayApiLotteryFull((ArrayList<Post>) resp.posts);
                } else {
                    verifyNetworkOnFail();
                }
            }

            @Override
            public void onFailure(Call<CallbackLotteryFull> call, Throwable t) {
                // A call cancelled by pull-to-refresh also lands here; the isCanceled check keeps
                // that from reaching verifyNetworkOnFail.
                if (!call.isCanceled()) verifyNetworkOnFail();
            }
        });
    }

    /**
     * Uses PostExtractorURLAsync to extract posts from the page at Config.LOTTERY_WEBSITE and
     * hands them to the same display method as the API path. Nothing is stored in a field, so
     * pull-to-refresh cannot cancel this extraction.
     */
    private void fetchLotteryData() {
        PostExtractorURLAsync task = new PostExtractorURLAsync(activity);
        task.extractPostsAsync(Config.LOTTERY_WEBSITE, new PostExtractorURLAsync.PostExtractionListener() {
            @Override
            public void onPostsExtracted(ArrayList<Post> posts) {
                displayApiLotteryFull(posts);
            }

            @Override
            public void onExtractionError() {
                // An extraction error is treated like a failed request: the failure view appears
                // only if the device is offline.
                verifyNetworkOnFail();
            }
        });
    }

    /**
     * Shows the shared failure view only when Tools.isConnect reports no connection. With a
     * connection, a failed section request leaves the screen as it is and does not touch the
     * shimmer or the spinner.
     */
    private void verifyNetworkOnFail() {
        if (!Tools.isConnect(activity)) {
            showFailedView(true, getString(R.string.failed_text));
        }
    }

    /**
     * Requires status "ok" in the body. A missing body or any other status is treated as a failure
     * and goes to verifyNetworkOnFail.
     */
    private void requestFeaturedListPostApi() {
        callbackCallFeatured = RestAdapter.createAPI().getFeatured();
        callbackCallFeatured.enqueue(new Callback<CallbackFeatured>() {
            @Override
            public void onResponse(Call<CallbackFeatured> call, Response<CallbackFeatured> response) {
                CallbackFeatured resp = response.body();
                // resp.count_total is copied into postTotal before the list is bound.
                if (resp != null && resp.status.equals("ok")) {
                    postTotal = resp.count_total;
                    displayFeatured(resp.posts);
                } else {
                    verifyNetworkOnFail();
                }
            }

            @Override
            public void onFailure(Call<CallbackFeatured> call, Throwable t) {
                // Cancelled calls are skipped so a refresh does not show a failure for its own
                // cancellation.
                if (!call.isCanceled()) verifyNetworkOnFail();
            }
        });
    }

    /**
     * The only request whose failure always shows the failure view, through onFailRequest. On
     * success it fills the four channel sections in a fixed order and only then wires the view-all
     * links, so those links get no listener from this class until a home response has succeeded.
     */
    private void requestListPostApi() {
        callbackCall = RestAdapter.createAPI().getHome();
        callbackCall.enqueue(new Callback<CallbackHome>() {
            @Override
            public void onResponse(Call<CallbackHome> call, Response<CallbackHome> response) {
                CallbackHome resp = response.body();
                if (resp != null && resp.status.equals("ok")) {
                    // Order matters for Constant.item_channel: the first of these four lists that
                    // is non-empty seeds it, normally the news list.
                    displayNewsChannel(resp.recentNews);
                    displayRecommendChannel(resp.recentRecommendations);
                    displayRecentChannel(resp.recentChannel);
                    displayRandomChannel(resp.randomChannel);
                    // Called on every successful load; setOnClickListener replaces the earlier
                    // listeners instead of adding new ones.
                    viewAll();
                } else {
                    onFailRequest();
                }
            }

            @Override
            public void onFailure(Call<CallbackHome> call, Throwable t) {
                // Cancellation is the only failure that leaves the screen unchanged; any other
                // error runs onFailRequest.
                if (!call.isCanceled()) {
                    onFailRequest();
                }
            }
        });
    }

    /**
     * Each link waits 250 ms on the main looper before asking MainActivity to switch to
     * categories, radios or the full lottery screen.
     */
    private void viewAll() {
        // The lambda parameter named view hides the field inside this listener; only activity is
        // used.
        view.findViewById(R.id.view_all_categories).setOnClickListener(view -> new Handler().postDelayed(() -> activity.selectCategory(), 250));
        view.findViewById(R.id.view_all_radios).setOnClickListener(view -> new Handler().postDelayed(() -> activity.selectRadio(), 250));
        view.findViewById(R.id.view_all_lotteries_full).setOnClickListener(view -> new Handler().postDelayed(() -> activity.openFragmentLotteryFull(), 250));
    }

    /**
     * Binds the featured list as a single horizontal row. Visibility follows the featured switch,
     * but an empty list hides the section afterwards, because lytFeatured is the same lyt_featured
     * view. This method does not call swipeProgress(false), so a featured response alone never
     * removes the shimmer.
     */
    private void displayFeatured(final ArrayList<Featured> items) {
        TextView home_title_news = view.findViewById(R.id.home_title_featured);

        LinearLayout lyt_featured = view.findViewById(R.id.lyt_featured);
        // Only "on" shows the section and sets its title from preferences; any other value hides
        // it, and the list is still bound.
        if (adsPref.getHomeFeaturedVisible().equals("on")) {
            home_title_news.setText(adsPref.getHomeFeaturedTitle());
            lyt_featured.setVisibility(View.VISIBLE);
        } else {
            lyt_featured.setVisibility(View.GONE);
        }

        AdapterHomeFetaured mAdapter = new AdapterHomeFetaured(getActivity(), items);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewFeatured);
        recyclerView.setNestedScrollingEnabled(false);

        ItemOffsetDecoration recyclerViewItemDecoration = new ItemOffsetDecoration(activity, R.dimen.item_no_space);
        // Each refresh calls this method again on the same RecyclerView. Adding the offset
        // decoration only when none exists keeps offsets from stacking; without the check, a third
        // load would leave three decorations and triple the spacing.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(recyclerViewItemDecoration);
        }

        // One span in horizontal orientation makes a single row scrolled sideways. A new layout
        // manager and adapter replace the old ones on every load, so the scroll position returns
        // to the start.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        // set Adapter to recyclerview
        recyclerView.setAdapter(mAdapter);

        // on item list clicked
        mAdapter.setItems(items);
        // Copies the tapped item into the static Constant.radio_ fields and clears is_custom_list
        // before branching, so those fields change even for the web type, which leaves the app.
        // featured_type is compared exactly and case-sensitively; a null or unlisted type ends in
        // ActivityPlayerExo.
        mAdapter.setOnItemClickListener((view, obj, pos) -> {
            Constant.is_custom_list = false;
            Constant.radio_id = obj.featured_id;
            Constant.radio_name = obj.featured_name;
            Constant.radio_image = obj.featured_image;
            Constant.radio_url = obj.featured_url;
            Constant.radio_type_name = obj.featured_type;
            Constant.radio_category_name = obj.category_name;
            Constant.radio_description = obj.featured_description;
            // web opens the item URL in an external app and is the only branch here with no
            // interstitial.
            if (obj.featured_type != null && obj.featured_type.equals("web")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(obj.featured_url)));

            } else if (obj.featured_type != null && obj.featured_type.equals("html")) {
                // html stays on this screen: the same HTML dialog as the manual promotion, filled
                // from the item's mini image, name, category and description, rendered in a
                // LiteWebView.
                LayoutInflater i = LayoutInflater.from(getActivity());
                View subView = i.inflate(R.layout.custom_dialog_html_view, null);

                ImageView img_logo = subView.findViewById(R.id.img_logo);
                // The dialog logo uses featured_mini_image, not featured_image, which the player
                // branches send as the channel image.
                Glide.with(getActivity())
                        .load(obj.featured_mini_image)
                        .placeholder(R.drawable.app_splash_icon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(img_logo);

                TextView txt_title = subView.findViewById(R.id.txt_title);
                txt_title.setText(obj.featured_name);

                TextView txt_subtitle = subView.findViewById(R.id.txt_subtitle);
                txt_subtitle.setText(obj.category_name);

                LiteWebView webview = subView.findViewById(R.id.channel_description);
                webview.setBackgroundColor(Color.TRANSPARENT);
                webview.setFocusableInTouchMode(false);
                webview.setFocusable(false);
                webview.getSettings().setDefaultTextEncodingName("UTF-8");
                webview.getSettings().setDefaultFontSize(getResources().getInteger(R.integer.font_size));

                String text = obj.featured_description;
                String mimeType = "text/html; charset=UTF-8";
                String encoding = "utf-8";
                String theme = sharedPref.getIsDarkTheme() ? "<style type=\"text/css\">body{color: #eeeeee;}" : "<style type=\"text/css\">body{color: #000000;}";

                String text_html = "<html><head><style>img{max-width:100%;height:auto;} figure{max-width:100%;height:auto;} iframe{width:100%;}</style> " + theme + "</style></head><body>" + text + "</body></html>";
                webview.loadDataWithBaseURL(null, text_html, mimeType, encoding, null);

                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setView(subView);
                alert.setPositiveButton(R.string.option_ok,
                        (dialog, which) -> dialog.dismiss());

                alert.show();
                activity.showInterstitialAd();
            } else if (obj.featured_type != null && obj.featured_type.equals("webview")) {
                Intent intent = new Intent(getActivity(), ActivityWebView.class);
                intent.putExtra("title", obj.featured_name);
                intent.putExtra("url", obj.featured_url);
                // ActivityWebView receives title and url plus the full set of str_channel_ extras,
                // including the promoted and video values.
                intent.putExtra("user_agent", obj.featured_id);
                intent.putExtra("str_channel_name", obj.featured_name);
                intent.putExtra("str_channel_id", obj.featured_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.featured_image);
                intent.putExtra("str_channel_url", obj.featured_url);
                intent.putExtra("str_channel_description", obj.featured_description);
                intent.putExtra("str_channel_type", obj.featured_type);
                intent.putExtra("str_video_id", obj.featured_id);
                intent.putExtra("str_channel_promoted", obj.featured_promoted);
                intent.putExtra("str_channel_video", obj.featured_video);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.featured_type != null && obj.featured_type.equals("webplayer")) {
                // webplayer sends the same extras as webview, only to ActivityWebPlayer.
                Intent intent = new Intent(getActivity(), ActivityWebPlayer.class);
                intent.putExtra("title", obj.featured_name);
                intent.putExtra("url", obj.featured_url);
                intent.putExtra("user_agent", obj.featured_id);
                intent.putExtra("str_channel_name", obj.featured_name);
                intent.putExtra("str_channel_id", obj.featured_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.featured_image);
                intent.putExtra("str_channel_url", obj.featured_url);
                intent.putExtra("str_channel_description", obj.featured_description);
                intent.putExtra("str_channel_type", obj.featured_type);
                intent.putExtra("str_video_id", obj.featured_id);
                intent.putExtra("str_channel_promoted", obj.featured_promoted);
                intent.putExtra("str_channel_video", obj.featured_video);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.featured_type != null && obj.featured_type.equals("webplayerfull")) {
                // webplayerfull sends the same extras to ActivityWebPlayerFull.
                Intent intent = new Intent(getActivity(), ActivityWebPlayerFull.class);
                intent.putExtra("title", obj.featured_name);
                intent.putExtra("url", obj.featured_url);
                intent.putExtra("user_agent", obj.featured_id);
                intent.putExtra("str_channel_name", obj.featured_name);
                intent.putExtra("str_channel_id", obj.featured_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.featured_image);
                intent.putExtra("str_channel_url", obj.featured_url);
                intent.putExtra("str_channel_description", obj.featured_description);
                intent.putExtra("str_channel_type", obj.featured_type);
                intent.putExtra("str_video_id", obj.featured_id);
                intent.putExtra("str_channel_promoted", obj.featured_promoted);
                intent.putExtra("str_channel_video", obj.featured_video);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.featured_type != null && obj.featured_type.equals("list")) {
                // list opens ActivityList with the item URL and the same extras.
                Intent intent = new Intent(getActivity(), ActivityList.class);
                intent.putExtra("url", obj.featured_url);
                intent.putExtra("title", obj.featured_name);
                intent.putExtra("user_agent", obj.featured_id);
                intent.putExtra("str_channel_name", obj.featured_name);
                intent.putExtra("str_channel_id", obj.featured_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.featured_image);
                intent.putExtra("str_channel_url", obj.featured_url);
                intent.putExtra("str_channel_description", obj.featured_description);
                intent.putExtra("str_channel_type", obj.featured_type);
                intent.putExtra("str_video_id", obj.featured_id);
                intent.putExtra("str_channel_promoted", obj.featured_promoted);
                intent.putExtra("str_channel_video", obj.featured_video);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.featured_type != null && obj.featured_type.equals("url")) {
                // url goes to ActivityStreamPlayer with the same extras as the web-based screens.
                Intent intent = new Intent(getActivity(), ActivityStreamPlayer.class);
                intent.putExtra("title", obj.featured_name);
                intent.putExtra("url", obj.featured_url);
                intent.putExtra("user_agent", obj.featured_id);
                intent.putExtra("str_channel_name", obj.featured_name);
                intent.putExtra("str_channel_id", obj.featured_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.featured_image);
                intent.putExtra("str_channel_url", obj.featured_url);
                intent.putExtra("str_channel_description", obj.featured_description);
                intent.putExtra("str_channel_type", obj.featured_type);
                intent.putExtra("str_video_id", obj.featured_id);
                intent.putExtra("str_channel_promoted", obj.featured_promoted);
                intent.putExtra("str_channel_video", obj.featured_video);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.featured_type != null && obj.featured_type.equals("multi-stream-full")) {
                // multi-stream-full sends no title extra; the name arrives only as
                // str_channel_name.
                Intent intent = new Intent(getActivity(), MultiFullStreamActivity.class);
                intent.putExtra("url", obj.featured_url);
                intent.putExtra("user_agent", obj.featured_id);
                intent.putExtra("str_channel_name", obj.featured_name);
                intent.putExtra("str_channel_id", obj.featured_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.featured_image);
                intent.putExtra("str_channel_url", obj.featured_url);
                intent.putExtra("str_channel_description", obj.featured_description);
                intent.putExtra("str_channel_type", obj.featured_type);
                intent.putExtra("str_video_id", obj.featured_id);
                intent.putExtra("str_channel_promoted", obj.featured_promoted);
                intent.putExtra("str_channel_video", obj.featured_video);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.featured_type != null && obj.featured_type.equals("youtube") || obj.featured_type != null && obj.featured_type.equals("YOUTUBE")) {
                Intent intent = new Intent(getActivity(), ActivityYoutubePlayer.class);
                intent.putExtra("str_video_id", obj.featured_id);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.featured_type != null && obj.featured_type.equals("exo-detail")) {
                // exo-detail sends the same extras as the fallback branch, to
                // ExoPlayerActivityDetails.
                Intent intent = new Intent(getActivity(), ExoPlayerActivityDetails.class);
                intent.putExtra("url", obj.featured_url);
                intent.putExtra("user_agent", obj.featured_id);
                intent.putExtra("str_channel_name", obj.featured_name);
                intent.putExtra("str_channel_id", obj.featured_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.featured_image);
                intent.putExtra("str_channel_url", obj.featured_url);
                intent.putExtra("str_channel_description", obj.featured_description);
                intent.putExtra("str_channel_type", obj.featured_type);
                intent.putExtra("str_video_id", obj.featured_id);
                intent.putExtra("str_channel_promoted", obj.featured_promoted);
                intent.putExtra("str_channel_video", obj.featured_video);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.featured_type != null && obj.featured_type.equals("custom-player")) {
                // Launches only when Tools.isAppInstalled finds the package named by the custom
                // player preference; otherwise Tools.errorDialog is shown. The interstitial
                // follows in both cases.
                if (Tools.isAppInstalled(activity, adsPref.getCustomPlayer())) {
                    ComponentName cn;
                    // An explicit component, package plus screen from preferences, bypasses intent
                    // resolution, so only that app's screen can receive the launch.
                    cn = new ComponentName(adsPref.getCustomPlayer(), adsPref.getCustomPlayerScreen());
                    Intent intent = new Intent();
                    intent.setComponent(cn);
                    // The stream URL travels both as the intent data and as the url extra; no
                    // promoted or video extras are sent in this branch.
                    intent.setData(Uri.parse(obj.featured_url));
                    intent.putExtra("url", obj.featured_url);
                    intent.putExtra("title", obj.featured_name);
                    intent.putExtra("user_agent", obj.featured_id);
                    intent.putExtra("str_channel_name", obj.featured_name);
                    intent.putExtra("str_channel_id", obj.featured_id);
                    intent.putExtra("str_category_name", obj.category_name);
                    intent.putExtra("str_channel_image", obj.featured_image);
                    intent.putExtra("str_channel_url", obj.featured_url);
                    intent.putExtra("str_channel_description", obj.featured_description);
                    intent.putExtra("str_channel_type", obj.featured_type);
                    intent.putExtra("str_video_id", obj.featured_id);
                    activity.startActivity(intent);
                } else {
                    Tools.errorDialog(activity);
                }
                activity.showInterstitialAd();
            } else if (obj.featured_type != null && obj.featured_type.equals("lottery")) {
                // lottery stays in the app and asks MainActivity to open the full lottery screen;
                // no item data is passed.
                activity.openFragmentLotteryFull();
                activity.showInterstitialAd();
            } else {
                // Fallback for a null or unlisted type: plays featured_url in ActivityPlayerExo
                // with the full extras.
                Intent intent = new Intent(getActivity(), ActivityPlayerExo.class);
                intent.putExtra("url", obj.featured_url);
                intent.putExtra("user_agent", obj.featured_id);
                intent.putExtra("str_channel_name", obj.featured_name);
                intent.putExtra("str_channel_id", obj.featured_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.featured_image);
                intent.putExtra("str_channel_url", obj.featured_url);
                intent.putExtra("str_channel_description", obj.featured_description);
                intent.putExtra("str_channel_type", obj.featured_type);
                intent.putExtra("str_video_id", obj.featured_id);
                intent.putExtra("str_channel_promoted", obj.featured_promoted);
                intent.putExtra("str_channel_video", obj.featured_video);
                startActivity(intent);
                activity.showInterstitialAd();
            }
        });

        // Runs after the switch check above, so an empty list hides the section even when the
        // switch is "on".
        if (items.size() == 0) lytFeatured.setVisibility(View.GONE);
    }

    private void displayApiLottery(final ArrayList<Lottery> items) {
        TextView home_title_api_lottery = view.findViewById(R.id.home_title_lottery);
        LinearLayout lyt_api_lottery = view.findViewById(R.id.lyt_api_lotteries);
        if (adsPref.getHomeLotteryVisible().equals("on")) {
            home_title_api_lottery.setText(activity.getString(R.string.title_nav_lotteries));
            lyt_api_lottery.setVisibility(View.VISIBLE);
        } else {
            lyt_api_lottery.setVisibility(View.GONE);
        }

        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewLottery);
        // specify an adapter
        AdapterHomeLottery mAdapter = new AdapterHomeLottery(activity, recyclerView, items);
        recyclerView.setNestedScrollingEnabled(false);
        ItemOffsetDecoration recyclerViewItemDecoration = new ItemOffsetDecoration(activity, R.dimen.item_no_space);
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(recyclerViewItemDecoration);
        }
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setItems(items);
        swipeProgress(false);

        //on item list clicked
        mAdapter.setOnItemClickListener((view, obj, position) -> {
            showBottomSheetDialogLotteryInfo(obj);
            activity.showInterstitialAd();
        });
        mAdapter.setOnItemOverflowClickListener((view, obj, position) -> {
            showBottomSheetDialogLotteryInfo(obj);
            activity.showInterstitialAd();
        });
    }

    /**
     * Builds a fresh, themed bottom sheet for a Lottery item on every call: image, title, a date
     * line, the results rendered as HTML and buttons to close, share or report. The new dialog
     * replaces mBottomSheetDialog, which the button handlers use to dismiss it.
     */
    public void showBottomSheetDialogLotteryInfo(Lottery obj) {
        // Inflated with a null parent because the dialog becomes the container once setContentView
        // runs below.
        View view = activity.getLayoutInflater().inflate(R.layout.include_bottom_sheet_lottery_info, null);
        FrameLayout bottom_sheet = view.findViewById(R.id.bottom_sheet);
        ImageView sheet_image = view.findViewById(R.id.sheet_radio_image);
        TextView sheet_name = view.findViewById(R.id.sheet_radio_name);
        TextView sheet_category = view.findViewById(R.id.sheet_category_name);
        LinearLayout lyt_details = view.findViewById(R.id.area_big_picture);
        ImageView sheet_details = view.findViewById(R.id.sheet_big_picture);
        WebView sheet_webview = view.findViewById(R.id.webview);
        ImageView img_favorite = view.findViewById(R.id.img_favorite);
        TextView txt_favorite = view.findViewById(R.id.txt_favorite);
        ImageView img_share = view.findViewById(R.id.img_share);
        ImageView img_report = view.findViewById(R.id.img_report);

        // A missing or failed image leaves the app splash icon shown as the placeholder.
        Glide.with(activity)
                .load(obj.getImageUrl())
                .placeholder(R.drawable.app_splash_icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(sheet_image);

        sheet_name.setText(obj.getTitle());
        // The date line is a calendar symbol, the localized date title, a space and the item's
        // date as given.
        sheet_category.setText("🗓 " + activity.getString(R.string.lottery_date_title) + " " + obj.getDate());

        // getCurrentTheme().equals(1) compares the boxed Integer with 1. Theme 1 gets the dark
        // rounded background and white icons; every other value gets the default background and
        // dark grey icons.
        if (themePref.getCurrentTheme().equals(1)) {
            bottom_sheet.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_rounded_dark));
            img_favorite.setColorFilter(ContextCompat.getColor(activity, R.color.white));
            img_share.setColorFilter(ContextCompat.getColor(activity, R.color.white));
            img_report.setColorFilter(ContextCompat.getColor(activity, R.color.white));
        } else {
            bottom_sheet.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_rounded_default));
            img_favorite.setColorFilter(ContextCompat.getColor(activity, R.color.grey_dark));
            img_share.setColorFilter(ContextCompat.getColor(activity, R.color.grey_dark));
            img_report.setColorFilter(ContextCompat.getColor(activity, R.color.grey_dark));
        }

        LinearLayout btn_favorite = view.findViewById(R.id.btn_favorite);
        LinearLayout btn_share = view.findViewById(R.id.btn_share);
        LinearLayout btn_report = view.findViewById(R.id.btn_report);

        // The favorite button only closes the sheet; nothing is stored.
        btn_favorite.setOnClickListener(v -> mBottomSheetDialog.dismiss());

        // Shares plain text through the system share sheet and then closes the sheet; the text
        // carries the app name and store link as fixed content.
        btn_share.setOnClickListener(v -> {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            // Title and date are trimmed, and each blank-line break "\n\n" in the results text
            // becomes " . ", so "7\n\n12\n\n30" is sent as "7 . 12 . 30".
            intent.putExtra(android.content.Intent.EXTRA_TEXT, activity.getString(R.string.lottery_results_title) + " " + activity.getString(R.string.title_nav_lotteries) + "\n\n\uD83D\uDC49 " + obj.getTitle().trim() + "\n\n🗓 " + activity.getString(R.string.lottery_date_title) + " " + obj.getDate().trim() + "\n\n☘️ " + activity.getString(R.string.lottery_results_title) + " ☘️\n\n" + obj.getResultsText().trim().replace("\n\n", " . ") + "\n\n" + activity.getString(R.string.app_name) + " - http://play.google.com/store/apps/details?id=com.dalralor.tevedo");
            activity.startActivity(intent);
            mBottomSheetDialog.dismiss();
        });

        // Prefills a mail with the report address from resources, the item title in the subject
        // and device and app version details in the body, leaving the message text for the user.
        // The sheet closes in every case, even when the mail is not started.
        btn_report.setOnClickListener(v -> {
            try {
                // Reading this app's own package info throws NameNotFoundException only if the
                // lookup fails; the catch below then skips the mail entirely.
                String appVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                //start email intent
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                // ACTION_SENDTO with a bare mailto: URI limits the choice to mail apps; the
                // recipient goes in EXTRA_EMAIL.
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{activity.getString(R.string.report_email)});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Report " + obj.getTitle() + " channel issue in " + activity.getResources().getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, "Device OS : Android \n" +
                        " Device OS version : " + Build.VERSION.RELEASE + "\n" +
                        " App Version : " + appVersion + "\n" +
                        " Device Brand : " + Build.BRAND + "\n" +
                        " Device Model : " + Build.MODEL + "\n" +
                        " Device Manufacturer : " + Build.MANUFACTURER + "\n" +
                        "Message : ");

                try {
                    // With no app able to handle the mail, the chooser start throws
                    // ActivityNotFoundException, caught below and shown as a toast.
                    activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.menu_report)));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(activity.getApplicationContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Only the stack trace is printed; the user sees no message in this case.
                e.printStackTrace();
            }
            mBottomSheetDialog.dismiss();
        });

        // Transparent and not focusable so the results page sits on the sheet background and does
        // not take focus.
        sheet_webview.setBackgroundColor(Color.TRANSPARENT);
        sheet_webview.setFocusableInTouchMode(false);
        sheet_webview.setFocusable(false);
        sheet_webview.getSettings().setDefaultTextEncodingName("UTF-8");
        // The results use a fixed default font size of 20 instead of the resource used by the
        // promotion dialogs.
        sheet_webview.getSettings().setDefaultFontSize(20);

        String vehicles = obj.getResults().replace(" ", " . ");
        String text = "☘️ " + activity.getString(R.string.lottery_results_title) + " ☘️" + "<br><br>" + vehicles + "<br>";
        String mimeType = "text/html; charset=UTF-8";
        String encoding = "utf-8";
        // Theme 1 gives white body text and every other value black, using the same open style
        // pattern as the promotion dialog.
        String theme = themePref.getCurrentTheme() == 1 ? "<style type=\"text/css\">body{color: #ffffff;}" : "<style type=\"text/css\">body{color: #000000;}";

        // The body holds obj.getResults() exactly as returned, so any markup in it is rendered.
        String text_html = "<html><head><style>img{max-width:100%;height:auto;} figure{max-width:100%;height:auto;} iframe{width:100%;}</style> " + theme + "</style></head><body>" + obj.getResults() + "</body></html>";
        sheet_webview.loadDataWithBaseURL(null, text_html, mimeType, encoding, null);

        // The dialog style follows the theme, so its window colors match the sheet background
        // chosen above.
        if (themePref.getCurrentTheme().equals(1)) {
            mBottomSheetDialog = new BottomSheetDialog(activity, R.style.SheetDialogDark);
        } else {
            mBottomSheetDialog = new BottomSheetDialog(activity, R.style.SheetDialogLight);
        }
        mBottomSheetDialog.setContentView(view);
        // getWindow is used right after setContentView; FLAG_TRANSLUCENT_STATUS requests a
        // translucent status bar for the sheet's window.
        mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // STATE_EXPANDED opens the sheet at full height instead of its peek height.
        mBottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        mBottomSheetDialog.show();
        // Clears the field when the sheet closes; the next call creates a new dialog anyway.
        mBottomSheetDialog.setOnDismissListener(dialog -> mBottomSheetDialog = null);
    }

    /**
     * Binds Post items from either lottery source as one horizontal row and removes the shimmer.
     * Tap, overflow and results taps all open the Post sheet followed by an interstitial; a long
     * press copies the results and the share action sends them as text. Unlike the featured
     * section, an empty list does not hide it.
     */
    private void displayApiLotteryFull(final ArrayList<Post> items) {
        TextView home_title_api_lottery_full = view.findViewById(R.id.home_title_lottery_full);
        LinearLayout lyt_api_lottery_full = view.findViewById(R.id.lyt_api_lotteries_full);
        // Only "on" shows the section, titled with the lottery navigation string; the list is
        // bound either way.
        if (adsPref.getHomeLotteryVisible().equals("on")) {
            home_title_api_lottery_full.setText(activity.getString(R.string.title_nav_lotteries));
            lyt_api_lottery_full.setVisibility(View.VISIBLE);
        } else {
            lyt_api_lottery_full.setVisibility(View.GONE);
        }

        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewLottery_full);
        // specify an adapter
        AdapterHomeLotteryFull mAdapter = new AdapterHomeLotteryFull(activity, items);
        recyclerView.setNestedScrollingEnabled(false);
        ItemOffsetDecoration recyclerViewItemDecoration = new ItemOffsetDecoration(activity, R.dimen.item_no_space);
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(recyclerViewItemDecoration);
        }
        // A single horizontal row, with the same one-decoration rule as the other sections.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setItems(items);
        // A lottery response is enough to remove the shimmer, even before the home lists arrive.
        swipeProgress(false);

        //on item list clicked
        mAdapter.setOnItemClickListener((view, obj) -> {
            // Each of the three tap targets opens the same sheet and then the interstitial.
            showBottomSheetDialogLotteryInfo(obj);
            activity.showInterstitialAd();
        });
        // The overflow action behaves exactly like a plain tap here.
        mAdapter.setOnItemOverflowClickListener((view, obj) -> {
            showBottomSheetDialogLotteryInfo(obj);
            activity.showInterstitialAd();
        });
        // Tapping the results area behaves exactly like a plain tap too.
        mAdapter.setOnItemResultsClickListener((view, obj) -> {
            showBottomSheetDialogLotteryInfo(obj);
            activity.showInterstitialAd();
        });
        // Copies the section title, the localized results heading and the results joined with
        // single spaces, so results 3, 14 and 27 give "3 14 27". The snackbar is anchored on the
        // activity's main_content view.
        mAdapter.setOnItemLongClickListener((view, obj) -> {
                    Snackbar.make(activity.findViewById(R.id.main_content), getString(R.string.text_copied) + ". " + activity.getString(R.string.lottery_results_title) + ": " + obj.getTitle(), Snackbar.LENGTH_SHORT).show();
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // "label" is only the clip's description label for the system; the copied text
                    // is the second argument.
                    ClipData clip = ClipData.newPlainText("label", obj.getSectionTitle() + " " + activity.getString(R.string.lottery_results_title) + ": " + String.join(" ", obj.getResults()));
                    clipboard.setPrimaryClip(clip);
                }
        );
        // Shares the title, date and space-joined results through the system share sheet without
        // closing anything, since no sheet is open here.
        mAdapter.setOnItemShareClickListener((view, obj) -> {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(android.content.Intent.EXTRA_TEXT, activity.getString(R.string.lottery_results_title) + " " + activity.getString(R.string.title_nav_lotteries) + "\n\n\uD83D\uDC49 " + obj.getTitle().trim() + "\n\n🗓 " + activity.getString(R.string.lottery_date_title) + " " + obj.getDate().trim() + "\n\n☘️ " + activity.getString(R.string.lottery_results_title) + " ☘️\n\n" + String.join(" ", obj.getResults()) + "\n\n" + activity.getString(R.string.app_name) + " - http://play.google.com/store/apps/details?id=com.dalralor.tevedo");
            activity.startActivity(intent);
        });
    }

    /**
     * Builds the Post sheet: a padded image on a rounded, black-bordered background in the item's
     * color, title and date, a horizontal list of result values, and buttons to close, share,
     * report, show info, copy and play in two player variants. The new dialog replaces
     * mBottomSheetDialogInfo, which the button handlers use to dismiss.
     */
    public void showBottomSheetDialogLotteryInfo(Post obj) {
        // Uses include_bottom_sheet_info_lottery, a different layout from the Lottery sheet's
        // include_bottom_sheet_lottery_info.
        View view = activity.getLayoutInflater().inflate(R.layout.include_bottom_sheet_info_lottery, null);
        FrameLayout bottom_sheet = view.findViewById(R.id.bottom_sheet);
        ImageView sheet_image = view.findViewById(R.id.sheet_radio_image);
        TextView sheet_name = view.findViewById(R.id.sheet_radio_name);
        TextView sheet_category = view.findViewById(R.id.sheet_category_name);
        LinearLayout lyt_details = view.findViewById(R.id.area_big_picture);
        LinearLayout lyt_webview_data = view.findViewById(R.id.area_webview_data);
        ImageView sheet_details = view.findViewById(R.id.sheet_big_picture);
        ImageView img_favorite = view.findViewById(R.id.img_favorite);
        TextView txt_favorite = view.findViewById(R.id.txt_favorite);
        ImageView img_share = view.findViewById(R.id.img_share);
        ImageView img_report = view.findViewById(R.id.img_report);
        ImageView img_info = view.findViewById(R.id.img_info);
        ImageView img_copy = view.findViewById(R.id.img_copy);
        ImageView img_play = view.findViewById(R.id.img_play);
        ImageView img_play_description = view.findViewById(R.id.img_play_description);

        // The same pixel padding on all four sides leaves a colored frame between the image and
        // the rounded border.
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.lottery_image_padding);
        sheet_image.setPadding(padding, padding, padding, padding);
        GradientDrawable drawable = new GradientDrawable();

        // An empty color string falls back to white. Any other value goes to Color.parseColor and
        // must be a form it accepts, such as #RRGGBB, or parsing throws.
        if (obj.getColor().isEmpty() || obj.getColor().equals("")) {
            drawable.setColor(Color.parseColor("#FFFFFF"));
        } else {
            drawable.setColor(Color.parseColor(obj.getColor())); // Background color
        }
        // The corner radius comes from a dimension resource in pixels, so it scales with screen
        // density.
        drawable.setCornerRadius(activity.getResources().getDimension(R.dimen.lottery_image_background_border_corner)); // rounded corners
        // The border is always black, with its width taken from a dimension resource.
        drawable.setStroke(activity.getResources().getDimensionPixelSize(R.dimen.lottery_image_stroke_width), Color.parseColor("#000000")); // border
        sheet_image.setBackground(drawable);

        Glide.with(activity)
                .load(obj.getImageUrl())
                .placeholder(R.drawable.app_splash_icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(sheet_image);


        sheet_name.setText(obj.getTitle());
        // This date line puts a colon after the title, unlike the Lottery sheet's.
        sheet_category.setText("🗓 " + activity.getString(R.string.lottery_date_title) + ": " + obj.getDate());

        // Same theme rule as the Lottery sheet, extended to the info, copy and both play icons.
        if (themePref.getCurrentTheme().equals(1)) {
            bottom_sheet.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_rounded_dark));
            img_favorite.setColorFilter(ContextCompat.getColor(activity, R.color.white));
            img_share.setColorFilter(ContextCompat.getColor(activity, R.color.white));
            img_report.setColorFilter(ContextCompat.getColor(activity, R.color.white));
            img_info.setColorFilter(ContextCompat.getColor(activity, R.color.white));
            img_copy.setColorFilter(ContextCompat.getColor(activity, R.color.white));
            img_play.setColorFilter(ContextCompat.getColor(activity, R.color.white));
            img_play_description.setColorFilter(ContextCompat.getColor(activity, R.color.white));
        } else {
            bottom_sheet.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_rounded_default));
            img_favorite.setColorFilter(ContextCompat.getColor(activity, R.color.grey_dark));
            img_share.setColorFilter(ContextCompat.getColor(activity, R.color.grey_dark));
            img_report.setColorFilter(ContextCompat.getColor(activity, R.color.grey_dark));
            img_info.setColorFilter(ContextCompat.getColor(activity, R.color.grey_dark));
            img_copy.setColorFilter(ContextCompat.getColor(activity, R.color.grey_dark));
            img_play.setColorFilter(ContextCompat.getColor(activity, R.color.grey_dark));
            img_play_description.setColorFilter(ContextCompat.getColor(activity, R.color.grey_dark));
        }

        LinearLayout resultLotteriesFull = view.findViewById(R.id.resultLotteriesFull);
        // The results list is always shown for a Post, whatever the layout's default visibility.
        resultLotteriesFull.setVisibility(View.VISIBLE);
        RecyclerView resultRecyclerView = view.findViewById(R.id.resultRecyclerView);
        // A horizontal LinearLayoutManager puts the results in one row; reverseLayout false keeps
        // them in list order.
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false)); // Horizontal layout
        // ResultAdapter receives the results exactly as the Post holds them.
        resultRecyclerView.setAdapter(new ResultAdapter(obj.getResults()));

        LinearLayout btn_favorite = view.findViewById(R.id.btn_favorite);
        LinearLayout btn_share = view.findViewById(R.id.btn_share);
        LinearLayout btn_report = view.findViewById(R.id.btn_report);

        LinearLayout btn_info = view.findViewById(R.id.btn_info);
        LinearLayout btn_copy = view.findViewById(R.id.btn_copy);
        LinearLayout btn_play = view.findViewById(R.id.btn_play);
        LinearLayout btn_play_description = view.findViewById(R.id.btn_play_description);

        // The favorite button only closes the sheet.
        btn_favorite.setOnClickListener(v -> mBottomSheetDialogInfo.dismiss());

        // Unlike the long-press copy, the share text joins the results with spaces and leaves out
        // the section title; the sheet closes after the share sheet is started.
        btn_share.setOnClickListener(v -> {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(android.content.Intent.EXTRA_TEXT, activity.getString(R.string.lottery_results_title) + " " + activity.getString(R.string.title_nav_lotteries) + "\n\n\uD83D\uDC49 " + obj.getTitle().trim() + "\n\n🗓 " + activity.getString(R.string.lottery_date_title) + " " + obj.getDate().trim() + "\n\n☘️ " + activity.getString(R.string.lottery_results_title) + " ☘️\n\n" + String.join(" ", obj.getResults()) + "\n\n" + activity.getString(R.string.app_name) + " - http://play.google.com/store/apps/details?id=com.dalralor.tevedo");
            activity.startActivity(intent);
            mBottomSheetDialogInfo.dismiss();
        });

        // Same mail report as the Lottery sheet, built from this Post's title, dismissing
        // mBottomSheetDialogInfo at the end.
        btn_report.setOnClickListener(v -> {
            try {
                String appVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                //start email intent
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{activity.getString(R.string.report_email)});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Report " + obj.getTitle() + " channel issue in " + activity.getResources().getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, "Device OS : Android \n" +
                        " Device OS version : " + Build.VERSION.RELEASE + "\n" +
                        " App Version : " + appVersion + "\n" +
                        " Device Brand : " + Build.BRAND + "\n" +
                        " Device Model : " + Build.MODEL + "\n" +
                        " Device Manufacturer : " + Build.MANUFACTURER + "\n" +
                        "Message : ");

                try {
                    activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.menu_report)));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(activity.getApplicationContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            mBottomSheetDialogInfo.dismiss();
        });
        // Tools.fastInfoWebviewShow receives the whole Post; the sheet stays open.
        btn_info.setOnClickListener(v -> Tools.fastInfoWebviewShow(activity, obj));
        // Copy keeps the sheet open and copies the same text as the long press in the list.
        btn_copy.setOnClickListener(v -> {
            Snackbar.make(activity.findViewById(R.id.main_content), getString(R.string.text_copied) + ". " + activity.getString(R.string.lottery_results_title) + ": " + obj.getTitle(), Snackbar.LENGTH_SHORT).show();
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // String.join with a single space turns results 5, 9 and 21 into "5 9 21".
            ClipData clip = ClipData.newPlainText("label", obj.getSectionTitle() + " " + activity.getString(R.string.lottery_results_title) + ": " + String.join(" ", obj.getResults()));
            clipboard.setPrimaryClip(clip);
        });

        // Chooses a screen from the stream string in a fixed order: a "?user-agent=" query first,
        // then a "?webview" suffix, then a youtube.com or youtu.be host, otherwise
        // ActivityPlayerExo. A stream matching both of the first two tests takes the first branch.
        // A null stream skips all three checks and reaches ActivityPlayerExo with a null url. The
        // sheet stays open and no interstitial is shown.
        btn_play.setOnClickListener(v -> {
            Intent intent = null;
            // contains, not endsWith, so the user-agent marker may sit anywhere in the string.
            if (obj.getStream() != null && obj.getStream().contains("?user-agent=")) {
                intent = new Intent(getActivity(), ActivityPlayerExo.class);
                // url, channel URL and video id all come from Tools.getUrlWithoutQuery on the
                // stream.
                intent.putExtra("url", Tools.getUrlWithoutQuery(obj.getStream()));
                intent.putExtra("title", obj.getTitle());
                // The user agent is the value Tools.getUrlQuery returns for the user-agent
                // parameter of the same stream.
                intent.putExtra("user_agent", Tools.getUrlQuery(obj.getStream(), "user-agent"));
                intent.putExtra("str_channel_name", obj.getTitle());
                intent.putExtra("str_channel_id", "");
                // Posts have no category, so str_category_name carries the date, and
                // str_channel_id is empty.
                intent.putExtra("str_category_name", obj.getDate());
                intent.putExtra("str_channel_image", obj.getImageUrl());
                intent.putExtra("str_channel_url", Tools.getUrlWithoutQuery(obj.getStream()));
                intent.putExtra("str_video_id", Tools.getUrlWithoutQuery(obj.getStream()));
                intent.putExtra("str_channel_description", obj.getDescription());
                intent.putExtra("str_channel_type", "webview");
            } else if (obj.getStream() != null && obj.getStream().endsWith("?webview")) {
                intent = new Intent(getActivity(), ActivityWebView.class);
                // replace removes every occurrence of "?webview", so "page?webview" becomes
                // "page".
                intent.putExtra("url", obj.getStream().replace("?webview", ""));
                intent.putExtra("title", obj.getTitle());
                intent.putExtra("user_agent", "");
                intent.putExtra("str_channel_name", obj.getTitle());
                intent.putExtra("str_channel_id", "");
                intent.putExtra("str_category_name", obj.getDate());
                intent.putExtra("str_channel_image", obj.getImageUrl());
                intent.putExtra("str_channel_url", obj.getStream().replace("?webview", ""));
                intent.putExtra("str_video_id", obj.getStream().replace("?webview", ""));
                intent.putExtra("str_channel_description", obj.getDescription());
                intent.putExtra("str_channel_type", "webview");
            } else if (obj.getStream() != null && (obj.getStream().contains("youtube.com") || obj.getStream().contains("youtu.be"))) {
                intent = new Intent(getActivity(), ActivityYoutubePlayer.class);
                intent.putExtra("url", obj.getStream());
                intent.putExtra("title", obj.getTitle());
                intent.putExtra("user_agent", "");
                intent.putExtra("str_channel_name", obj.getTitle());
                intent.putExtra("str_channel_id", "");
                intent.putExtra("str_category_name", obj.getDate());
                intent.putExtra("str_channel_image", obj.getImageUrl());
                intent.putExtra("str_channel_url", obj.getStream());
                intent.putExtra("str_video_id", obj.getStream());
                intent.putExtra("str_channel_description", obj.getDescription());
                intent.putExtra("str_channel_type", "webview");
            } else {
                // Fallback: the raw stream string goes to ActivityPlayerExo with channel type
                // "exo-detail".
                intent = new Intent(getActivity(), ActivityPlayerExo.class);
                intent.putExtra("url", obj.getStream());
                intent.putExtra("title", obj.getTitle());
                intent.putExtra("user_agent", "");
                intent.putExtra("str_channel_name", obj.getTitle());
                intent.putExtra("str_channel_id", "");
                intent.putExtra("str_category_name", obj.getDate());
                intent.putExtra("str_channel_image", obj.getImageUrl());
                intent.putExtra("str_channel_url", obj.getStream());
                intent.putExtra("str_video_id", obj.getStream());
                intent.putExtra("str_channel_description", obj.getDescription());
                intent.putExtra("str_channel_type", "exo-detail");
            }
            // The promoted and video extras are set to empty strings after the branch, so every
            // target receives them.
            intent.putExtra("str_channel_promoted", "");
            intent.putExtra("str_channel_video", "");
            // The fragment's startActivity is used, which needs the fragment to be attached when
            // the button is pressed.
            startActivity(intent);

        });
        // Same routing as btn_play, except that the first and last branches open
        // ExoPlayerActivityDetails instead of ActivityPlayerExo.
        btn_play_description.setOnClickListener(v -> {
            Intent intent = null;
            if (obj.getStream() != null && obj.getStream().contains("?user-agent=")) {
                // The user-agent branch strips the query in the same way as in btn_play.
                intent = new Intent(getActivity(), ExoPlayerActivityDetails.class);
                intent.putExtra("url", Tools.getUrlWithoutQuery(obj.getStream()));
                intent.putExtra("title", obj.getTitle());
                intent.putExtra("user_agent", Tools.getUrlQuery(obj.getStream(), "user-agent"));
                intent.putExtra("str_channel_name", obj.getTitle());
                intent.putExtra("str_channel_id", "");
                intent.putExtra("str_category_name", obj.getDate());
                intent.putExtra("str_channel_image", obj.getImageUrl());
                intent.putExtra("str_channel_url", Tools.getUrlWithoutQuery(obj.getStream()));
                intent.putExtra("str_video_id", Tools.getUrlWithoutQuery(obj.getStream()));
                intent.putExtra("str_channel_description", obj.getDescription());
                intent.putExtra("str_channel_type", "webview");
            } else if (obj.getStream() != null && obj.getStream().endsWith("?webview")) {
                intent = new Intent(getActivity(), ActivityWebView.class);
                intent.putExtra("url", obj.getStream().replace("?webview", ""));
                intent.putExtra("title", obj.getTitle());
                intent.putExtra("user_agent", "");
                intent.putExtra("str_channel_name", obj.getTitle());
                intent.putExtra("str_channel_id", "");
                intent.putExtra("str_category_name", obj.getDate());
                intent.putExtra("str_channel_image", obj.getImageUrl());
                intent.putExtra("str_channel_url", obj.getStream().replace("?webview", ""));
                intent.putExtra("str_video_id", obj.getStream().replace("?webview", ""));
                intent.putExtra("str_channel_description", obj.getDescription());
                intent.putExtra("str_channel_type", "webview");
            } else if (obj.getStream() != null && (obj.getStream().contains("youtube.com") || obj.getStream().contains("youtu.be"))) {
                intent = new Intent(getActivity(), ActivityYoutubePlayer.class);
                intent.putExtra("url", obj.getStream());
                intent.putExtra("title", obj.getTitle());
                intent.putExtra("user_agent", "");
                intent.putExtra("str_channel_name", obj.getTitle());
                intent.putExtra("str_channel_id", "");
                intent.putExtra("str_category_name", obj.getDate());
                intent.putExtra("str_channel_image", obj.getImageUrl());
                intent.putExtra("str_channel_url", obj.getStream());
                intent.putExtra("str_video_id", obj.getStream());
                intent.putExtra("str_channel_description", obj.getDescription());
                intent.putExtra("str_channel_type", "webview");
            } else {
                // Fallback for plain and null streams, here opening the detail player.
                intent = new Intent(getActivity(), ExoPlayerActivityDetails.class);
                intent.putExtra("url", obj.getStream());
                intent.putExtra("title", obj.getTitle());
                intent.putExtra("user_agent", "");
                intent.putExtra("str_channel_name", obj.getTitle());
                intent.putExtra("str_channel_id", "");
                intent.putExtra("str_category_name", obj.getDate());
                intent.putExtra("str_channel_image", obj.getImageUrl());
                intent.putExtra("str_channel_url", obj.getStream());
                intent.putExtra("str_video_id", obj.getStream());
                intent.putExtra("str_channel_description", obj.getDescription());
                intent.putExtra("str_channel_type", "exo-detail");
            }
            intent.putExtra("str_channel_promoted", "");
            intent.putExtra("str_channel_video", "");
            startActivity(intent);

        });

        // The HTML description is loaded only when the inflated layout makes area_webview_data
        // visible; nothing above changes that view, so the layout XML decides.
        if (lyt_webview_data.getVisibility() == View.VISIBLE) {
            // This web view is looked up only inside the branch, so it is untouched when the data
            // area is hidden.
            WebView sheet_webview = view.findViewById(R.id.webview);
            sheet_webview.setBackgroundColor(Color.TRANSPARENT);
            sheet_webview.setFocusableInTouchMode(false);
            sheet_webview.setFocusable(false);
            sheet_webview.getSettings().setDefaultTextEncodingName("UTF-8");
            sheet_webview.getSettings().setDefaultFontSize(20);

            String vehicles = String.join(" ", obj.getResults());
            String text = "☘️ " + activity.getString(R.string.lottery_results_title) + " ☘️" + "<br><br>" + vehicles + "<br>";
            String mimeType = "text/html; charset=UTF-8";
            String encoding = "utf-8";
            String theme = themePref.getCurrentTheme() == 1 ? "<style type=\"text/css\">body{color: #ffffff;}" : "<style type=\"text/css\">body{color: #000000;}";

            // The body holds obj.getDescription() unchanged, so its markup is rendered, wrapped in
            // the same head styles as the other HTML views.
            String text_html = "<html><head><style>img{max-width:100%;height:auto;} figure{max-width:100%;height:auto;} iframe{width:100%;}</style> " + theme + "</style></head><body>" + obj.getDescription() + "</body></html>";
            sheet_webview.loadDataWithBaseURL(null, text_html, mimeType, encoding, null);
        }

        // The dialog style follows the theme, as in the Lottery sheet.
        if (themePref.getCurrentTheme().equals(1)) {
            mBottomSheetDialogInfo = new BottomSheetDialog(activity, R.style.SheetDialogDark);
        } else {
            mBottomSheetDialogInfo = new BottomSheetDialog(activity, R.style.SheetDialogLight);
        }
        // setContentView must come before getWindow and getBehavior, which act on the content just
        // set.
        mBottomSheetDialogInfo.setContentView(view);
        mBottomSheetDialogInfo.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mBottomSheetDialogInfo.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        mBottomSheetDialogInfo.show();
        // Clears the field when this sheet closes, independently of mBottomSheetDialog.
        mBottomSheetDialogInfo.setOnDismissListener(dialog -> mBottomSheetDialogInfo = null);
    }

    /**
     * Binds the home news channels as two horizontal rows, removes the shimmer and seeds
     * Constant.item_channel if it is still empty. Taps dispatch on channel_type to the same set of
     * screens as the featured section, passing the channel's own user_agent and video_id. The
     * overflow action goes to MainActivity.showBottomSheetNewsInfo.
     */
    private void displayNewsChannel(final ArrayList<Channel> items) {
        TextView home_title_news = view.findViewById(R.id.home_title_news);

        LinearLayout lyt_news = view.findViewById(R.id.lyt_news);
        // Only "on" shows the section and sets its title from preferences; the adapter is bound
        // even when the section is hidden.
        if (adsPref.getHomeNewsVisible().equals("on")) {
            home_title_news.setText(adsPref.getHomeNewsTitle());
            lyt_news.setVisibility(View.VISIBLE);
        } else {
            lyt_news.setVisibility(View.GONE);
        }

        // set data and list adapter
        AdapterHomeNews mAdapter = new AdapterHomeNews(activity, items);
        // Each display method binds into its own RecyclerView id, so the four channel sections
        // never share an adapter.
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewNews);
        recyclerView.setNestedScrollingEnabled(false);

        // Same one-decoration rule as the featured section, so repeated loads do not widen the
        // spacing.
        ItemOffsetDecoration recyclerViewItemDecoration = new ItemOffsetDecoration(activity, R.dimen.item_no_space);
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(recyclerViewItemDecoration);
        }
        // Two spans in horizontal orientation give two rows; with equal item sizes, six items make
        // three columns of two.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
        // set Adapter to recyclerview
        recyclerView.setAdapter(mAdapter);

        // on item list clicked
        mAdapter.setItems(items);
        // Only the first non-empty list seeds the shared channel list; later loads and refreshes
        // leave it unchanged because its size is no longer zero. An empty list adds nothing,
        // leaving the next section to seed it.
        if (Constant.item_channel.size() == 0) Constant.item_channel.addAll(items);
        // Whichever section is bound first removes the shimmer; later calls repeat the same hidden
        // state.
        swipeProgress(false);
        // Same shared-state update and type dispatch as the featured handler, with channel fields
        // in place of featured ones.
        mAdapter.setOnItemClickListener((view, obj, pos) -> {
            Constant.is_custom_list = false;
            Constant.radio_id = obj.channel_id;
            Constant.radio_name = obj.channel_name;
            Constant.radio_image = obj.channel_image;
            Constant.radio_url = obj.channel_url;
            Constant.radio_type_name = obj.channel_type;
            Constant.radio_category_name = obj.category_name;
            Constant.radio_description = obj.channel_description;
            // web opens channel_url in an external app and is the only type here that shows no
            // interstitial.
            if (obj.channel_type != null && obj.channel_type.equals("web")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(obj.channel_url)));
            } else if (obj.channel_type != null && obj.channel_type.equals("webview")) {
                Intent intent = new Intent(getActivity(), ActivityWebView.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("title", obj.channel_name);
                // The user agent sent to each player comes from the channel's own user_agent
                // field.
                intent.putExtra("user_agent", obj.user_agent);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                // str_video_id carries the channel's video_id, separate from its URL.
                intent.putExtra("str_video_id", obj.video_id);
                intent.putExtra("str_channel_promoted", obj.channel_promoted);
                intent.putExtra("str_channel_video", obj.channel_video);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("webplayer")) {
                Intent intent = new Intent(getActivity(), ActivityWebPlayer.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("title", obj.channel_name);
                intent.putExtra("user_agent", obj.user_agent);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.video_id);
                intent.putExtra("str_channel_promoted", obj.channel_promoted);
                intent.putExtra("str_channel_video", obj.channel_video);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("webplayerfull")) {
                Intent intent = new Intent(getActivity(), ActivityWebPlayerFull.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("title", obj.channel_name);
                intent.putExtra("user_agent", obj.user_agent);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.video_id);
                intent.putExtra("str_channel_promoted", obj.channel_promoted);
                intent.putExtra("str_channel_video", obj.channel_video);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("list")) {
                Intent intent = new Intent(getActivity(), ActivityList.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("title", obj.channel_name);
                intent.putExtra("user_agent", obj.user_agent);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.video_id);
                intent.putExtra("str_channel_promoted", obj.channel_promoted);
                intent.putExtra("str_channel_video", obj.channel_video);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("url")) {
                Intent intent = new Intent(getActivity(), ActivityStreamPlayer.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("title", obj.channel_name);
                intent.putExtra("user_agent", obj.user_agent);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.video_id);
                intent.putExtra("str_channel_promoted", obj.channel_promoted);
                intent.putExtra("str_channel_video", obj.channel_video);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("multi-stream-full")) {
                // multi-stream-full sends no title extra, as in the featured list.
                Intent intent = new Intent(getActivity(), MultiFullStreamActivity.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.user_agent);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.video_id);
                intent.putExtra("str_channel_promoted", obj.channel_promoted);
                intent.putExtra("str_channel_video", obj.channel_video);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("youtube") || obj.channel_type != null && obj.channel_type.equals("YOUTUBE")) {
                Intent intent = new Intent(getActivity(), ActivityYoutubePlayer.class);
                // Only video_id is sent; the player gets no URL or channel name.
                intent.putExtra("str_video_id", obj.video_id);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("exo-detail")) {
                Intent intent = new Intent(getActivity(), ExoPlayerActivityDetails.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.user_agent);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.video_id);
                intent.putExtra("str_channel_promoted", obj.channel_promoted);
                intent.putExtra("str_channel_video", obj.channel_video);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("custom-player")) {
                // Launches the external player only when Tools.isAppInstalled finds the configured
                // package; otherwise Tools.errorDialog appears, and the interstitial follows
                // either way.
                if (Tools.isAppInstalled(activity, adsPref.getCustomPlayer())) {
                    ComponentName cn;
                    cn = new ComponentName(adsPref.getCustomPlayer(), adsPref.getCustomPlayerScreen());
                    Intent intent = new Intent();
                    intent.setComponent(cn);
                    // The channel URL is both the intent data and the url extra; this branch sends
                    // no promoted or video extras.
                    intent.setData(Uri.parse(obj.channel_url));
                    intent.putExtra("url", obj.channel_url);
                    intent.putExtra("title", obj.channel_name);
                    intent.putExtra("user_agent", obj.user_agent);
                    intent.putExtra("str_channel_name", obj.channel_name);
                    intent.putExtra("str_channel_id", obj.channel_id);
                    intent.putExtra("str_category_name", obj.category_name);
                    intent.putExtra("str_channel_image", obj.channel_image);
                    intent.putExtra("str_channel_url", obj.channel_url);
                    intent.putExtra("str_channel_description", obj.channel_description);
                    intent.putExtra("str_channel_type", obj.channel_type);
                    intent.putExtra("str_video_id", obj.video_id);
                    activity.startActivity(intent);
                } else {
                    Tools.errorDialog(activity);
                }
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("lottery")) {
                // Asks MainActivity to switch to the full lottery screen; no channel data is
                // passed.
                activity.openFragmentLotteryFull();
                activity.showInterstitialAd();
            } else {
                // Fallback for a null or unlisted channel_type: ActivityPlayerExo with the full
                // extras.
                Intent intent = new Intent(getActivity(), ActivityPlayerExo.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.user_agent);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.video_id);
                intent.putExtra("str_channel_promoted", obj.channel_promoted);
                intent.putExtra("str_channel_video", obj.channel_video);
                startActivity(intent);
                activity.showInterstitialAd();
            }
        });

        // Overflow uses getActivity() cast to MainActivity rather than the activity field; both
        // refer to the same host while the fragment is attached.
        mAdapter.setOnItemOverflowClickListener((view, obj, pos) ->
                ((MainActivity) getActivity()).showBottomSheetNewsInfo(obj));

    }

    /**
     * Same pattern as the news section, with AdapterHomeRecommend, two rows and the recommend
     * switch and title. Its overflow action opens MainActivity.showBottomSheetChannelArea instead
     * of the news sheet.
     */
    private void displayRecommendChannel(final ArrayList<Channel> items) {
        TextView home_title_recommend = view.findViewById(R.id.home_title_recommend);

        LinearLayout lyt_recommend = view.findViewById(R.id.lyt_recommend);
        // Only "on" shows this section; its title comes from the recommend title preference.
        if (adsPref.getHomeRecommendVisible().equals("on")) {
            home_title_recommend.setText(adsPref.getHomeRecommendTitle());
            lyt_recommend.setVisibility(View.VISIBLE);
        } else {
            lyt_recommend.setVisibility(View.GONE);
        }

        // set data and list adapter
        AdapterHomeRecommend mAdapter = new AdapterHomeRecommend(activity, items);
        // Recommendations bind into recyclerViewRecommend with their own adapter class.
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewRecommend);
        recyclerView.setNestedScrollingEnabled(false);

        ItemOffsetDecoration recyclerViewItemDecoration = new ItemOffsetDecoration(activity, R.dimen.item_no_space);
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(recyclerViewItemDecoration);
        }
        // Two horizontal rows, as in the news section.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
        // set Adapter to recyclerview
        recyclerView.setAdapter(mAdapter);
        mAdapter.setItems(items);

        // on item list clicked
        if (Constant.item_channel.size() == 0) Constant.item_channel.addAll(items);
        // Any of the four channel sections can be the one that clears the shimmer; whichever list
        // is bound first does it.
        swipeProgress(false);
        // Same dispatch as the news handler; every branch except web is followed by an
        // interstitial.
        mAdapter.setOnItemClickListener((view, obj, pos) -> {
            Constant.is_custom_list = false;
            Constant.radio_id = obj.channel_id;
            Constant.radio_name = obj.channel_name;
            Constant.radio_image = obj.channel_image;
            Constant.radio_url = obj.channel_url;
            Constant.radio_type_name = obj.channel_type;
            Constant.radio_category_name = obj.category_name;
            Constant.radio_description = obj.channel_description;
            // web leaves the app with channel_url and shows no interstitial.
            if (obj.channel_type != null && obj.channel_type.equals("web")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(obj.channel_url)));
            } else if (obj.channel_type != null && obj.channel_type.equals("webview")) {
                Intent intent = new Intent(getActivity(), ActivityWebView.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("title", obj.channel_name);
                intent.putExtra("user_agent", obj.user_agent);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.video_id);
                intent.putExtra("str_channel_promoted", obj.channel_promoted);
                intent.putExtra("str_channel_video", obj.channel_video);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("webplayer")) {
                Intent intent = new Intent(getActivity(), ActivityWebPlayer.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("title", obj.channel_name);
                intent.putExtra("user_agent", obj.user_agent);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.video_id);
                intent.putExtra("str_channel_promoted", obj.channel_promoted);
                intent.putExtra("str_channel_video", obj.channel_video);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("webplayerfull")) {
                Intent intent = new Intent(getActivity(), ActivityWebPlayerFull.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("title", obj.channel_name);
                intent.putExtra("user_agent", obj.user_agent);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.video_id);
                intent.putExtra("str_channel_promoted", obj.channel_promoted);
                intent.putExtra("str_channel_video", obj.channel_video);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("list")) {
                Intent intent = new Intent(getActivity(), ActivityList.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("title", obj.channel_name);
                intent.putExtra("user_agent", obj.user_agent);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.video_id);
                intent.putExtra("str_channel_promoted", obj.channel_promoted);
                intent.putExtra("str_channel_video", obj.channel_video);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("url")) {
                Intent intent = new Intent(getActivity(), ActivityStreamPlayer.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("title", obj.channel_name);
                intent.putExtra("user_agent", obj.user_agent);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.video_id);
                intent.putExtra("str_channel_promoted", obj.channel_promoted);
                intent.putExtra("str_channel_video", obj.channel_video);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("multi-stream-full")) {
                // multi-stream-full again sends no title extra.
                Intent intent = new Intent(getActivity(), MultiFullStreamActivity.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.user_agent);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.video_id);
                intent.putExtra("str_channel_promoted", obj.channel_promoted);
                intent.putExtra("str_channel_video", obj.channel_video);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("youtube") || obj.channel_type != null && obj.channel_type.equals("YOUTUBE")) {
                Intent intent = new Intent(getActivity(), ActivityYoutubePlayer.class);
                intent.putExtra("str_video_id", obj.video_id);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("exo-detail")) {
                Intent intent = new Intent(getActivity(), ExoPlayerActivityDetails.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.user_agent);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.video_id);
                intent.putExtra("str_channel_promoted", obj.channel_promoted);
                intent.putExtra("str_channel_video", obj.channel_video);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("custom-player")) {
                // The custom player must be installed; otherwise the error dialog is shown and the
                // interstitial still follows.
                if (Tools.isAppInstalled(activity, adsPref.getCustomPlayer())) {
                    ComponentName cn;
                    cn = new ComponentName(adsPref.getCustomPlayer(), adsPref.getCustomPlayerScreen());
                    Intent intent = new Intent();
                    intent.setComponent(cn);
                    intent.setData(Uri.parse(obj.channel_url));
                    intent.putExtra("url", obj.channel_url);
                    intent.putExtra("title", obj.channel_name);
                    intent.putExtra("user_agent", obj.user_agent);
                    intent.putExtra("str_channel_name", obj.channel_name);
                    intent.putExtra("str_channel_id", obj.channel_id);
                    intent.putExtra("str_category_name", obj.category_name);
                    intent.putExtra("str_channel_image", obj.channel_image);
                    intent.putExtra("str_channel_url", obj.channel_url);
                    intent.putExtra("str_channel_description", obj.channel_description);
                    intent.putExtra("str_channel_type", obj.channel_type);
                    intent.putExtra("str_video_id", obj.video_id);
                    activity.startActivity(intent);
                } else {
                    Tools.errorDialog(activity);
                }
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("lottery")) {
                // Switches MainActivity to the full lottery screen.
                activity.openFragmentLotteryFull();
                activity.showInterstitialAd();
            } else {
                // A null or unlisted type plays channel_url in ActivityPlayerExo.
                Intent intent = new Intent(getActivity(), ActivityPlayerExo.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.user_agent);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.video_id);
                intent.putExtra("str_channel_promoted", obj.channel_promoted);
                intent.putExtra("str_channel_video", obj.channel_video);
                startActivity(intent);
                activity.showInterstitialAd();
            }
        });

        // Opens MainActivity.showBottomSheetChannelArea for the channel through the activity
        // field.
        mAdapter.setOnItemOverflowClickListener((view, obj, pos) ->
                activity.showBottomSheetChannelArea(obj));
    }

    /**
     * Recent channels use AdapterHomeNews in a single row; the tap dispatch matches the news
     * handler, and the overflow goes to showBottomSheetChannelArea.
     */
    private void displayRecentChannel(final ArrayList<Channel> items) {
        TextView home_title_recents = view.findViewById(R.id.home_title_recents);

        LinearLayout lyt_recent = view.findViewById(R.id.lyt_recent);
        // Only "on" shows the recent section with its configured title.
        if (adsPref.getHomeRecentVisible().equals("on")) {
            home_title_recents.setText(adsPref.getHomeRecentTitle());
            lyt_recent.setVisibility(View.VISIBLE);
        } else {
            lyt_recent.setVisibility(View.GONE);
        }

        // set data and list adapter
        AdapterHomeNews mAdapter = new AdapterHomeNews(activity, items);
        // Recent channels bind into recyclerViewRecent.
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewRecent);
        recyclerView.setNestedScrollingEnabled(false);

        ItemOffsetDecoration recyclerViewItemDecoration = new ItemOffsetDecoration(activity, R.dimen.item_no_space);
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(recyclerViewItemDecoration);
        }
        // One horizontal row, unlike the two-row news and recommend sections.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        // set Adapter to recyclerview
        recyclerView.setAdapter(mAdapter);
        mAdapter.setItems(items);

        // on item list clicked
        if (Constant.item_channel.size() == 0) Constant.item_channel.addAll(items);
        // Clears the shimmer if an earlier section has not already done so.
        swipeProgress(false);

        // Same shared-state update and dispatch as the other channel sections.
        mAdapter.setOnItemClickListener((view, obj, pos) -> {
            Constant.is_custom_list = false;
            Constant.radio_id = obj.channel_id;
            Constant.radio_name = obj.channel_name;
            Constant.radio_image = obj.channel_image;
            Constant.radio_url = obj.channel_url;
            Constant.radio_type_name = obj.channel_type;
            Constant.radio_category_name = obj.category_name;
            Constant.radio_description = obj.channel_description;
            // web leaves the app without an interstitial.
            if (obj.channel_type != null && obj.channel_type.equals("web")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(obj.channel_url)));
            } else if (obj.channel_type != null && obj.channel_type.equals("webview")) {
                Intent intent = new Intent(getActivity(), ActivityWebView.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("title", obj.channel_name);
                intent.putExtra("user_agent", obj.user_agent);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.video_id);
                intent.putExtra("str_channel_promoted", obj.channel_promoted);
                intent.putExtra("str_channel_video", obj.channel_video);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("webplayer")) {
                Intent intent = new Intent(getActivity(), ActivityWebPlayer.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("title", obj.channel_name);
                intent.putExtra("user_agent", obj.user_agent);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.video_id);
                intent.putExtra("str_channel_promoted", obj.channel_promoted);
                intent.putExtra("str_channel_video", obj.channel_video);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("webplayerfull")) {
                Intent intent = new Intent(getActivity(), ActivityWebPlayerFull.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("title", obj.channel_name);
                intent.putExtra("user_agent", obj.user_agent);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.video_id);
                intent.putExtra("str_channel_promoted", obj.channel_promoted);
                intent.putExtra("str_channel_video", obj.channel_video);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("list")) {
                Intent intent = new Intent(getActivity(), ActivityList.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("title", obj.channel_name);
                intent.putExtra("user_agent", obj.user_agent);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.video_id);
                intent.putExtra("str_channel_promoted", obj.channel_promoted);
                intent.putExtra("str_channel_video", obj.channel_video);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("url")) {
                Intent intent = new Intent(getActivity(), ActivityStreamPlayer.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("title", obj.channel_name);
                intent.putExtra("user_agent", obj.user_agent);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.video_id);
                intent.putExtra("str_channel_promoted", obj.channel_promoted);
                intent.putExtra("str_channel_video", obj.channel_video);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("multi-stream-full")) {
                // multi-stream-full: MultiFullStreamActivity with the channel extras and no title.
                Intent intent = new Intent(getActivity(), MultiFullStreamActivity.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.user_agent);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.video_id);
                intent.putExtra("str_channel_promoted", obj.channel_promoted);
                intent.putExtra("str_channel_video", obj.channel_video);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("youtube") || obj.channel_type != null && obj.channel_type.equals("YOUTUBE")) {
                // Only the channel's video_id goes to the video player.
                Intent intent = new Intent(getActivity(), ActivityYoutubePlayer.class);
                intent.putExtra("str_video_id", obj.video_id);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("exo-detail")) {
                Intent intent = new Intent(getActivity(), ExoPlayerActivityDetails.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.user_agent);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.video_id);
                intent.putExtra("str_channel_promoted", obj.channel_promoted);
                intent.putExtra("str_channel_video", obj.channel_video);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("custom-player")) {
                // External player launch guarded by Tools.isAppInstalled, with the error dialog as
                // the alternative.
                if (Tools.isAppInstalled(activity, adsPref.getCustomPlayer())) {
                    ComponentName cn;
                    cn = new ComponentName(adsPref.getCustomPlayer(), adsPref.getCustomPlayerScreen());
                    Intent intent = new Intent();
                    intent.setComponent(cn);
                    intent.setData(Uri.parse(obj.channel_url));
                    intent.putExtra("url", obj.channel_url);
                    intent.putExtra("title", obj.channel_name);
                    intent.putExtra("user_agent", obj.user_agent);
                    intent.putExtra("str_channel_name", obj.channel_name);
                    intent.putExtra("str_channel_id", obj.channel_id);
                    intent.putExtra("str_category_name", obj.category_name);
                    intent.putExtra("str_channel_image", obj.channel_image);
                    intent.putExtra("str_channel_url", obj.channel_url);
                    intent.putExtra("str_channel_description", obj.channel_description);
                    intent.putExtra("str_channel_type", obj.channel_type);
                    intent.putExtra("str_video_id", obj.video_id);
                    activity.startActivity(intent);
                } else {
                    Tools.errorDialog(activity);
                }
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("lottery")) {
                // Opens the full lottery screen through MainActivity.
                activity.openFragmentLotteryFull();
                activity.showInterstitialAd();
            } else {
                // Fallback: ActivityPlayerExo with the full channel extras.
                Intent intent = new Intent(getActivity(), ActivityPlayerExo.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.user_agent);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.video_id);
                intent.putExtra("str_channel_promoted", obj.channel_promoted);
                intent.putExtra("str_channel_video", obj.channel_video);
                startActivity(intent);
                activity.showInterstitialAd();
            }
        });

        // Overflow goes to MainActivity.showBottomSheetChannelArea.
        mAdapter.setOnItemOverflowClickListener((view, obj, pos) ->
                activity.showBottomSheetChannelArea(obj));
    }

    /**
     * Random channels are bound like the recent section, in one row with AdapterHomeNews; the
     * adapter gets getActivity() as its context rather than the activity field.
     */
    private void displayRandomChannel(final ArrayList<Channel> items) {
        TextView home_title_random = view.findViewById(R.id.home_title_random);

        LinearLayout lyt_random = view.findViewById(R.id.lyt_random);
        // Only "on" shows the random section with its configured title.
        if (adsPref.getHomeRandomVisible().equals("on")) {
            home_title_random.setText(adsPref.getHomeRandomTitle());
            lyt_random.setVisibility(View.VISIBLE);
        } else {
            lyt_random.setVisibility(View.GONE);
        }

        // set data and list adapter
        AdapterHomeNews mAdapter = new AdapterHomeNews(getActivity(), items);
        // Random channels bind into recyclerViewRandom.
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewRandom);
        recyclerView.setNestedScrollingEnabled(false);

        ItemOffsetDecoration recyclerViewItemDecoration = new ItemOffsetDecoration(activity, R.dimen.item_no_space);
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(recyclerViewItemDecoration);
        }
        // A single horizontal row, as in the recent section.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        // set Adapter to recyclerview
        recyclerView.setAdapter(mAdapter);
        mAdapter.setItems(items);

        // on item list clicked
        if (Constant.item_channel.size() == 0) Constant.item_channel.addAll(items);
        // Clears the shimmer if no earlier section has done so yet.
        swipeProgress(false);
        // Same shared-state update and type dispatch as the other channel sections.
        mAdapter.setOnItemClickListener((view, obj, pos) -> {
            Constant.is_custom_list = false;
            Constant.radio_id = obj.channel_id;
            Constant.radio_name = obj.channel_name;
            Constant.radio_image = obj.channel_image;
            Constant.radio_url = obj.channel_url;
            Constant.radio_type_name = obj.channel_type;
            Constant.radio_category_name = obj.category_name;
            Constant.radio_description = obj.channel_description;
            // web leaves the app without an interstitial.
            if (obj.channel_type != null && obj.channel_type.equals("web")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(obj.channel_url)));
            } else if (obj.channel_type != null && obj.channel_type.equals("webview")) {
                Intent intent = new Intent(getActivity(), ActivityWebView.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("title", obj.channel_name);
                intent.putExtra("user_agent", obj.user_agent);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.video_id);
                intent.putExtra("str_channel_promoted", obj.channel_promoted);
                intent.putExtra("str_channel_video", obj.channel_video);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("webplayer")) {
                Intent intent = new Intent(getActivity(), ActivityWebPlayer.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("title", obj.channel_name);
                intent.putExtra("user_agent", obj.user_agent);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.video_id);
                intent.putExtra("str_channel_promoted", obj.channel_promoted);
                intent.putExtra("str_channel_video", obj.channel_video);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("webplayerfull")) {
                Intent intent = new Intent(getActivity(), ActivityWebPlayerFull.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("title", obj.channel_name);
                intent.putExtra("user_agent", obj.user_agent);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.video_id);
                intent.putExtra("str_channel_promoted", obj.channel_promoted);
                intent.putExtra("str_channel_video", obj.channel_video);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("list")) {
                Intent intent = new Intent(getActivity(), ActivityList.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("title", obj.channel_name);
                intent.putExtra("user_agent", obj.user_agent);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.video_id);
                intent.putExtra("str_channel_promoted", obj.channel_promoted);
                intent.putExtra("str_channel_video", obj.channel_video);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("url")) {
                Intent intent = new Intent(getActivity(), ActivityStreamPlayer.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("title", obj.channel_name);
                intent.putExtra("user_agent", obj.user_agent);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.video_id);
                intent.putExtra("str_channel_promoted", obj.channel_promoted);
                intent.putExtra("str_channel_video", obj.channel_video);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("multi-stream-full")) {
                // multi-stream-full sends the channel extras without a title.
                Intent intent = new Intent(getActivity(), MultiFullStreamActivity.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.user_agent);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.video_id);
                intent.putExtra("str_channel_promoted", obj.channel_promoted);
                intent.putExtra("str_channel_video", obj.channel_video);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("youtube") || obj.channel_type != null && obj.channel_type.equals("YOUTUBE")) {
                // The video player receives only video_id.
                Intent intent = new Intent(getActivity(), ActivityYoutubePlayer.class);
                intent.putExtra("str_video_id", obj.video_id);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("exo-detail")) {
                Intent intent = new Intent(getActivity(), ExoPlayerActivityDetails.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.user_agent);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.video_id);
                intent.putExtra("str_channel_promoted", obj.channel_promoted);
                intent.putExtra("str_channel_video", obj.channel_video);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("custom-player")) {
                // Tools.isAppInstalled decides between the external player and the error dialog.
                if (Tools.isAppInstalled(activity, adsPref.getCustomPlayer())) {
                    ComponentName cn;
                    cn = new ComponentName(adsPref.getCustomPlayer(), adsPref.getCustomPlayerScreen());
                    Intent intent = new Intent();
                    intent.setComponent(cn);
                    intent.setData(Uri.parse(obj.channel_url));
                    intent.putExtra("url", obj.channel_url);
                    intent.putExtra("title", obj.channel_name);
                    intent.putExtra("user_agent", obj.user_agent);
                    intent.putExtra("str_channel_name", obj.channel_name);
                    intent.putExtra("str_channel_id", obj.channel_id);
                    intent.putExtra("str_category_name", obj.category_name);
                    intent.putExtra("str_channel_image", obj.channel_image);
                    intent.putExtra("str_channel_url", obj.channel_url);
                    intent.putExtra("str_channel_description", obj.channel_description);
                    intent.putExtra("str_channel_type", obj.channel_type);
                    intent.putExtra("str_video_id", obj.video_id);
                    activity.startActivity(intent);
                } else {
                    Tools.errorDialog(activity);
                }
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("lottery")) {
                // Opens the full lottery screen through MainActivity.
                activity.openFragmentLotteryFull();
                activity.showInterstitialAd();
            } else {
                // A null or unlisted type plays channel_url in ActivityPlayerExo.
                Intent intent = new Intent(getActivity(), ActivityPlayerExo.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.user_agent);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.video_id);
                intent.putExtra("str_channel_promoted", obj.channel_promoted);
                intent.putExtra("str_channel_video", obj.channel_video);
                startActivity(intent);
                activity.showInterstitialAd();
            }
        });

        // Overflow goes to MainActivity.showBottomSheetChannelArea, as in the recent and recommend
        // sections.
        mAdapter.setOnItemOverflowClickListener((view, obj, pos) ->
                activity.showBottomSheetChannelArea(obj));
    }

    /**
     * Handles a failed home request: clears the loading state and shows the shared failure view
     * with failed_text, whose retry button runs requestAction again.
     */
    private void onFailRequest() {
        // The spinner and shimmer are cleared first, so the failure view is not covered by the
        // placeholder.
        swipeProgress(false);
        if (Tools.isConnect(activity)) {
            showFailedView(true, getString(R.string.failed_text));
        } else {
            showFailedView(true, getString(R.string.failed_text));
        }
    }

    /**
     * Stops the loading indicators and cancels the home call if it was enqueued; that call's
     * callback then reports a cancellation, which the isCanceled check ignores.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        swipeProgress(false);
        // Only the home call is checked here; isExecuted is false for a call that was never
        // enqueued.
        if (callbackCall != null && callbackCall.isExecuted()) {
            callbackCall.cancel();
        }
        // The shimmer is stopped directly as well, after swipeProgress(false) has hidden it.
        lytShimmer.stopShimmer();
    }

    /**
     * Writes the message, then swaps the content and failure layouts. The retry listener is
     * installed on every call, including the hide call that requestAction makes, so retry is wired
     * from the first load onward.
     */
    private void showFailedView(boolean show, String message) {
        View lyt_failed = view.findViewById(R.id.lyt_failed);
        ((TextView) view.findViewById(R.id.failed_message)).setText(message);
        // show true hides the content and shows the failure layout; false does the reverse.
        if (show) {
            lytContent.setVisibility(View.GONE);
            lyt_failed.setVisibility(View.VISIBLE);
        } else {
            lytContent.setVisibility(View.VISIBLE);
            lyt_failed.setVisibility(View.GONE);
        }
        // Retry runs the full requestAction, including the VPN check and the three scheduled
        // loads.
        view.findViewById(R.id.failed_retry).setOnClickListener(v -> requestAction());
    }

    /**
     * Switches between the content area and the empty layout and resets the message to
     * no_data_found on every call; requestAction calls it with false to restore the content.
     */
    private void showNoItemView(boolean show) {
        View lyt_no_item = view.findViewById(R.id.lyt_no_item);
        ((TextView) view.findViewById(R.id.no_item_message)).setText(R.string.no_data_found);
        // show true hides the content behind the empty layout; false restores it.
        if (show) {
            lytContent.setVisibility(View.GONE);
            lyt_no_item.setVisibility(View.VISIBLE);
        } else {
            lytContent.setVisibility(View.VISIBLE);
            lyt_no_item.setVisibility(View.GONE);
        }
    }

    /**
     * false stops the refresh spinner, shows the content and hides and stops the shimmer. true
     * does the opposite now and again in a Runnable posted to the refresh layout, which runs after
     * the current message once the view is attached. Because the loads start 100 ms later, that
     * repeat normally runs before any response can set false.
     */
    private void swipeProgress(final boolean show) {
        // Every display method that binds a list calls this with false; the early return keeps the
        // posted repeat below for the true case only.
        if (!show) {
            swipeRefreshLayout.setRefreshing(show);
            lytContent.setVisibility(View.VISIBLE);
            lytShimmer.setVisibility(View.GONE);
            lytShimmer.stopShimmer();
            return;
        }
        // Applied right away so the shimmer replaces the content before the first frame.
        swipeRefreshLayout.setRefreshing(show);
        lytContent.setVisibility(View.GONE);
        lytShimmer.setVisibility(View.VISIBLE);
        lytShimmer.startShimmer();
        // The repeat covers a call made before the refresh layout is attached, when setRefreshing
        // may not show the spinner.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(show);
            lytContent.setVisibility(View.GONE);
            lytShimmer.setVisibility(View.VISIBLE);
            lytShimmer.startShimmer();
        });
    }

}

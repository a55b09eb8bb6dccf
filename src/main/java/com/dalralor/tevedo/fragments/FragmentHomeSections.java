/*
 * Builds the home screen inside MainActivity. onCreateView inflates one layout, shows a shimmer
 * placeholder and, after a short delay, asks the REST service for home sections, which a vertical
 * RecyclerView then shows. Other methods fill optional horizontal rows of featured items,
 * lotteries and channels, plus two lottery bottom sheets, and turn each tap into an Intent whose
 * target activity is picked from a type string. Before most launches the tapped item is copied
 * into static Constant fields and an interstitial is requested from the host. Loading, failure and
 * empty states share one content container, toggled by swipeProgress, showFailedView and
 * showNoItemView.
 */
package com.dalralor.tevedo.fragments;

import android.annotation.SuppressLint;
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
import com.dalralor.tevedo.adapters.AdapterHomeSections;
import com.dalralor.tevedo.callbacks.CallbackFeatured;
import com.dalralor.tevedo.callbacks.CallbackHomeSections;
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
import com.dalralor.tevedo.models.Sections;
import com.dalralor.tevedo.rests.RestAdapter;
import com.dalralor.tevedo.utils.AdsManager;
import com.dalralor.tevedo.utils.Constant;
import com.dalralor.tevedo.utils.ItemOffsetDecoration;
import com.dalralor.tevedo.utils.LiteWebView;
import com.dalralor.tevedo.utils.Tools;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the inflated root in the view field, and every findViewById outside the bottom sheets goes
 * through it, so no display method may run before onCreateView has assigned it. The host captured
 * in onAttach supplies the Context, navigation and interstitial ads. The Call fields hold
 * in-flight Retrofit requests. Retrofit on Android delivers enqueue callbacks on the main thread,
 * which is why the callbacks below touch views directly without posting to the UI thread.
 */
public class FragmentHomeSections extends Fragment {

    // Web para extraer números

    private View view;
    /**
     * Assigned only in onAttach by casting the attaching Context, so a host that is not a
     * MainActivity fails there with ClassCastException. Methods call selectRadio, selectCategory,
     * openFragmentLotteryFull and showInterstitialAd on it, and use it as the Context for Glide,
     * dialogs, preference helpers and intents.
     */
    private MainActivity activity;
    /**
     * lytContent is the single content container whose visibility swipeProgress, showFailedView
     * and showNoItemView all set, so whichever of them runs last decides whether the content
     * shows.
     */
    RelativeLayout bottomBannerView, lytContent;
    /**
     * Placeholder animation shown while loading. swipeProgress(true) makes it visible and starts
     * it, while swipeProgress(false) and onDestroy stop it.
     */
    private ShimmerFrameLayout lytShimmer;

    /**
     * Holds the home sections request so that pull-to-refresh and onDestroy can cancel it. A
     * canceled call still reaches onFailure, where isCanceled is true and the callback returns
     * without touching the screen.
     */
    private Call<CallbackHomeSections> callbackCall = null;
    /**
     * Each of these holds the last request started by its own request method; calling that method
     * again replaces the reference with the new call.
     */
    private Call<CallbackFeatured> callbackCallFeatured = null;
    private Call<CallbackLottery> callbackCallLottery = null;
    private Call<CallbackLotteryFull> callbackCallLotteryFull = null;
    /**
     * Lottery sheet currently on screen. It is set when showBottomSheetDialogLotteryInfo(Lottery)
     * builds the sheet and is set back to null by its dismiss listener, so the sheet's buttons can
     * use it only while that sheet is showing.
     */
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Same role as mBottomSheetDialog, but for the Post overload of
     * showBottomSheetDialogLotteryInfo. It is kept in a separate field so the two kinds of sheet
     * do not overwrite each other's reference.
     */
    private BottomSheetDialog mBottomSheetDialogInfo;

    /**
     * Overwritten with count_total by the featured response and by the API lottery response; when
     * both arrive, the later one wins.
     */
    private int postTotal = 0;
    /**
     * Pull-to-refresh container. Its listener cancels the sections call and reloads, and
     * swipeProgress drives its spinner.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout lytRandom, lytRecent, lytFeatured, lytCategory;
    /**
     * Preference helpers built afresh from the host in onCreateView. Any method that reads them,
     * including the callbacks of requests it starts, depends on onCreateView having run first.
     */
    AdsPref adsPref;
    ThemePref themePref;
    SharedPref sharedPref;
    SharedPrefUpdate sharedPrefUpdate;
    AdsManager adsManager;

    /**
     * Views of the manual ad card. showAdsManual looks them up only when the home manual ad switch
     * is on, so they stay unset otherwise.
     */
    LinearLayout ads_manual_container, lyt_ads_manual, btn_open, background_ads_manual;
    TextView txt_title_ads_manual, txt_subtitle_ads_manual, text_btn_open;
    ImageView img_mini_ads_manual;

    /**
     * Fragments need a public no-argument constructor because the framework re-creates them by
     * reflection after configuration changes or process death.
     */
    public FragmentHomeSections() {
    }

    /**
     * Runs before onCreateView, which is why the preference helpers built there can take activity
     * as their Context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) context;
    }

    /**
     * Order matters here. The helpers come first because requestAction and the response callbacks
     * read them, and view must be assigned before requestAction, since swipeProgress and
     * showFailedView look up views through it. The inflated root is returned unattached, with
     * attachToRoot false, because the fragment manager adds it to container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        themePref = new ThemePref(activity);
        sharedPref = new SharedPref(activity);
        sharedPrefUpdate = new SharedPrefUpdate(activity);
        adsPref = new AdsPref(activity);
        adsManager = new AdsManager(activity);

        // attachToRoot is false so container only supplies layout parameters; adding the view here
        // as well would add it twice.
        view = inflater.inflate(R.layout.fragment_home_sections, container, false);

        lytShimmer = view.findViewById(R.id.shimmer_view_container);
        lytContent = view.findViewById(R.id.lyt_content);

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // A refresh cancels the previous sections call only if it was already enqueued, since
        // isExecuted turns true on enqueue, so its late response cannot redraw over the new one;
        // the canceled call's onFailure is ignored. requestAction then resets the views and starts
        // a new request.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (callbackCall != null && callbackCall.isExecuted()) {
                callbackCall.cancel();
            }
            requestAction();
        });
        // The first load starts as soon as the view exists. Because this runs in every
        // onCreateView, a fragment whose view is re-created, for example on return from the back
        // stack, fetches the sections again.
        requestAction();
        return view;
    }

    /**
     * Hands the medium native ad slot from the fragment layout to AdsManager, with 1 as its second
     * argument. It reads the view field, so it can only run after onCreateView.
     */
    private void LoadNative(){
        adsManager.loadNativeAdView(view.findViewById(R.id.mediumNativeAdView), 1);
    }

    /**
     * Shows the custom medium banner only when the ad status is "1" and the home medium banner
     * switch is "on". With ads on and the switch off, it hides the banner container. With ads off,
     * it leaves the container at whatever visibility the layout gives it. Both getters are
     * compared with equals on their result, so neither may return null.
     */
    public void loadCustomBannerAds() {
        if (adsPref.getAdStatus().equals("1")) {
            if (sharedPrefUpdate.getCustomBannerHomeMedium().equals("on")) {
                showCustomBannerAds();
            } else {
                // Looked up again on each call; only the outer container is hidden, and the
                // banner's inner views are left as they are.
                LinearLayout lyt_custom_banner = view.findViewById(R.id.lyt_custom_banner);
                lyt_custom_banner.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Makes the banner container visible and picks its form by type. "html" shows the WebView
     * block and hides the info icon, while any other type hides the WebView block and shows the
     * icon. The same stored value serves as the Glide image source and as the URL the WebView
     * loads, so both views are filled in every case and only their visibility differs.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void showCustomBannerAds() {
        LinearLayout lyt_custom_banner = view.findViewById(R.id.lyt_custom_banner);
        RelativeLayout custom_banner = view.findViewById(R.id.custom_banner);
        LinearLayout layout_webview_custom_banner = view.findViewById(R.id.layout_webview_custom_banner);
        ImageView info_custom_banner = view.findViewById(R.id.info_custom_banner);
        ImageView img_custom_banner = view.findViewById(R.id.img_custom_banner);
        LiteWebView webview_custom_banner = view.findViewById(R.id.webview_custom_banner);
        final Tools tools = new Tools(activity);
        lyt_custom_banner.setVisibility(View.VISIBLE);
        // The info icon opens the app's privacy text through Tools, anchored on the host's
        // main_content view, with the localized privacy strings as content and title.
        info_custom_banner.setOnClickListener(v -> {
            tools.policyWebNotifierShow(activity, activity.findViewById(R.id.main_content), getString(R.string.privacy), getString(R.string.title_setting_privacy));
        });
        // Only the exact lowercase "html" selects the WebView form; "HTML", an empty value or any
        // other text takes the image form.
        if(sharedPrefUpdate.getCustomBannerHomeImageMediumType().equals("html")) {
            info_custom_banner.setVisibility(View.GONE);
            layout_webview_custom_banner.setVisibility(View.VISIBLE);
        } else {
            layout_webview_custom_banner.setVisibility(View.GONE);
            info_custom_banner.setVisibility(View.VISIBLE);
        }
        // DiskCacheStrategy.ALL caches both the downloaded data and the decoded result, and the
        // banner placeholder drawable shows until the load finishes, or stays if it fails.
        Glide.with(activity).load(sharedPrefUpdate.getCustomBannerHomeImageMedium())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.banner_ads)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(img_custom_banner);
        // Routes a tap by the medium banner open type. "info" shows the URL in the Tools policy
        // notifier, "web" hands it to an outside app through ACTION_VIEW, and "webview" and "exo"
        // open in-app screens. Any other non-null value leaves the tap without effect, and none of
        // these branches requests an interstitial.
        img_custom_banner.setOnClickListener(v -> {
            // Cleared before routing so that any screen reading this shared static flag sees false
            // for a banner launch.
            Constant.is_custom_list = false;
            if (sharedPrefUpdate.getCustomBannerHomeMediumOpenType().equals("info")) {
                tools.policyWebNotifierShow(activity, activity.findViewById(R.id.main_content), sharedPrefUpdate.getCustomBannerHomeMediumUrl(), sharedPrefUpdate.getCustomBannerHomeTitle());
            } else if (sharedPrefUpdate.getCustomBannerHomeMediumOpenType().equals("web")) {
                // ACTION_VIEW with the parsed URL lets the system choose an outside app, such as a
                // browser for an http link.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(sharedPrefUpdate.getCustomBannerHomeMediumUrl()));
                startActivity(i);
            } else if (sharedPrefUpdate.getCustomBannerHomeMediumOpenType().equals("webview")) {
                // The in-app web screen receives the banner URL and the banner title under the url
                // and title keys only.
                Intent open = new Intent(getActivity(), ActivityWebView.class);
                open.putExtra("url", sharedPrefUpdate.getCustomBannerHomeMediumUrl());
                open.putExtra("title", sharedPrefUpdate.getCustomBannerHomeMediumTitle());
                startActivity(open);
            } else if (sharedPrefUpdate.getCustomBannerHomeMediumOpenType().equals("exo")) {
                // The player receives the banner URL three times, as url, str_channel_url and
                // str_video_id. It also gets the banner image as the channel image, empty category
                // and description, and the open type itself, here "exo", as the channel type.
                Intent i = new Intent(getActivity(), ActivityPlayerExo.class);
                i.putExtra("url", sharedPrefUpdate.getCustomBannerHomeMediumUrl());
                i.putExtra("str_channel_name", sharedPrefUpdate.getCustomBannerHomeMediumTitle());
                i.putExtra("str_category_name", "");
                i.putExtra("str_channel_image", sharedPrefUpdate.getCustomBannerHomeImageMedium());
                i.putExtra("str_channel_url", sharedPrefUpdate.getCustomBannerHomeMediumUrl());
                i.putExtra("str_channel_description", "");
                i.putExtra("str_channel_type", sharedPrefUpdate.getCustomBannerHomeMediumOpenType());
                i.putExtra("str_video_id", sharedPrefUpdate.getCustomBannerHomeMediumUrl());
                startActivity(i);
            }
        });
        // JavaScript is enabled for HTML banners. Zoom is allowed but without the built-in zoom
        // controls, LOAD_NO_CACHE makes each load skip the WebView cache, and a hardware layer is
        // used for drawing. LAYER_TYPE_HARDWARE is the View constant, reached here through
        // ImageView.
        webview_custom_banner.getSettings().setJavaScriptEnabled(true);
        webview_custom_banner.getSettings().setBuiltInZoomControls(false);
        webview_custom_banner.getSettings().setSupportZoom(true);
        webview_custom_banner.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview_custom_banner.setLayerType(ImageView.LAYER_TYPE_HARDWARE, null);
        // The WebView loads in every case, even when the image form is shown and the WebView block
        // is hidden.
        webview_custom_banner.loadUrl(sharedPrefUpdate.getCustomBannerHomeImageMedium());
    }

    private void showAdsManual() {
        // A null setting and any value other than "on" both hide the card. The null check comes
        // first, so equals is never called on null.
        if (sharedPrefUpdate.getHomeAdsManual() == null || !sharedPrefUpdate.getHomeAdsManual().equals("on")) {
            lyt_ads_manual.setVisibility(View.GONE);
        } else {
            lyt_ads_manual.setVisibility(View.VISIBLE);
            // Views are looked up only on the visible path, so these fields stay unset whenever
            // the card is hidden.
            ads_manual_container = view.findViewById(R.id.ads_manual_container);
            background_ads_manual = view.findViewById(R.id.background_ads_manual);
            txt_title_ads_manual = view.findViewById(R.id.txt_title_ads_manual);
            txt_subtitle_ads_manual = view.findViewById(R.id.txt_subtitle_ads_manual);
            text_btn_open = view.findViewById(R.id.text_btn_open);
            img_mini_ads_manual = view.findViewById(R.id.img_mini_ads_manual);
            btn_open = view.findViewById(R.id.btn_open);
            // Routes a tap on the card by the manual ad type. "web" goes to an outside app with no
            // interstitial, while "webview", "webplayer", "url", "exo", "html" and "exo-detail"
            // open in-app targets and then request an interstitial from the host. A null type or
            // any other string falls through to ActivityPlayerExo. Each branch checks null before
            // equals, so a null type safely reaches the final else.
            lyt_ads_manual.setOnClickListener(v -> {
                Constant.is_custom_list = false;

                if (sharedPrefUpdate.getHomeAdsManualType() != null && sharedPrefUpdate.getHomeAdsManualType().equals("web")) {
                    // The only branch that leaves the app, and the only one that requests no
                    // interstitial afterwards.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(sharedPrefUpdate.getHomeAdsManualUrl()));
                    startActivity(i);
                } else if (sharedPrefUpdate.getHomeAdsManualType() != null && sharedPrefUpdate.getHomeAdsManualType().equals("webview")) {
                    // The webview and webplayer branches pass only the URL and title, then ask the
                    // host for an interstitial.
                    Intent open = new Intent(getActivity(), ActivityWebView.class);
                    open.putExtra("url", sharedPrefUpdate.getHomeAdsManualUrl());
                    open.putExtra("title", sharedPrefUpdate.getHomeAdsManualTitle());
                    startActivity(open);
                    ((MainActivity) getActivity()).showInterstitialAd();
                } else if (sharedPrefUpdate.getHomeAdsManualType() != null && sharedPrefUpdate.getHomeAdsManualType().equals("webplayer")) {
                    Intent open = new Intent(getActivity(), ActivityWebPlayer.class);
                    open.putExtra("url", sharedPrefUpdate.getHomeAdsManualUrl());
                    open.putExtra("title", sharedPrefUpdate.getHomeAdsManualTitle());
                    startActivity(open);
                    ((MainActivity) getActivity()).showInterstitialAd();
                } else if (sharedPrefUpdate.getHomeAdsManualType() != null && sharedPrefUpdate.getHomeAdsManualType().equals("url")) {
                    // The stream player gets just two extras, the URL and the title as channel
                    // name, unlike the player branches that pass the full channel set.
                    Intent i = new Intent(getActivity(), ActivityStreamPlayer.class);
                    i.putExtra("url", sharedPrefUpdate.getHomeAdsManualUrl());
                    i.putExtra("str_channel_name", sharedPrefUpdate.getHomeAdsManualTitle());
                    startActivity(i);
                    ((MainActivity) getActivity()).showInterstitialAd();
                } else if (sharedPrefUpdate.getHomeAdsManualType() != null && sharedPrefUpdate.getHomeAdsManualType().equals("exo")) {
                    // The subtitle goes in as the category, and the image and description go in as
                    // channel fields. The URL also serves as the channel URL and video id, and the
                    // type passed on is the literal "exo".
                    Intent i = new Intent(getActivity(), ActivityPlayerExo.class);
                    i.putExtra("url", sharedPrefUpdate.getHomeAdsManualUrl());
                    i.putExtra("str_channel_name", sharedPrefUpdate.getHomeAdsManualTitle());
                    i.putExtra("str_category_name", sharedPrefUpdate.getHomeAdsManualSubtitle());
                    i.putExtra("str_channel_image", sharedPrefUpdate.getHomeAdsManualImage());
                    i.putExtra("str_channel_url", sharedPrefUpdate.getHomeAdsManualUrl());
                    i.putExtra("str_channel_description", sharedPrefUpdate.getHomeAdsManualDescription());
                    i.putExtra("str_channel_type", sharedPrefUpdate.getHomeAdsManualType());
                    i.putExtra("str_video_id", sharedPrefUpdate.getHomeAdsManualUrl());
                    startActivity(i);
                    ((MainActivity) getActivity()).showInterstitialAd();
                } else if (sharedPrefUpdate.getHomeAdsManualType() != null && sharedPrefUpdate.getHomeAdsManualType().equals("html")) {
                    // The "html" type opens no activity. It shows an AlertDialog whose layout
                    // holds the ad logo, title, subtitle and a WebView that renders the stored
                    // description.
                    LayoutInflater li = LayoutInflater.from(getActivity());
                    // Inflated with a null parent because the dialog supplies its own container.
                    // Root layout parameters from the XML are dropped in that case.
                    View promptsView = li.inflate(R.layout.custom_dialog_html_view, null);
                    ImageView img_logo = promptsView.findViewById(R.id.img_logo);
                    Glide.with(getActivity()).load(sharedPrefUpdate.getHomeAdsManualImage())
                            .apply(new RequestOptions()
                            .placeholder(R.drawable.app_splash_icon)
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                            .into(img_logo);
                    TextView txt_title = promptsView.findViewById(R.id.txt_title);
                    // Title and subtitle come straight from preferences. The player branches of
                    // this card also pass the same subtitle as the category.
                    txt_title.setText(sharedPrefUpdate.getHomeAdsManualTitle());
                    TextView txt_subtitle = promptsView.findViewById(R.id.txt_subtitle);
                    txt_subtitle.setText(sharedPrefUpdate.getHomeAdsManualSubtitle());
                    // The WebView is made transparent and unfocusable so it sits in the dialog
                    // like text, and its default font size comes from the font_size integer
                    // resource.
                    WebView descriptionView = promptsView.findViewById(R.id.channel_description);
                    descriptionView.setBackgroundColor(Color.TRANSPARENT);
                    descriptionView.setFocusableInTouchMode(false);
                    descriptionView.setFocusable(false);
                    descriptionView.getSettings().setDefaultTextEncodingName("UTF-8");
                    descriptionView.getSettings().setDefaultFontSize(getResources().getInteger(R.integer.font_size));
                    // mimeType and encoding are passed separately to loadDataWithBaseURL; the
                    // charset inside the MIME string and the encoding argument both name UTF-8.
                    String mimeType = "text/html; charset=UTF-8";
                    String encoding = "utf-8";
                    // htmlText is the stored description, placed inside the body of the page built
                    // below.
                    String htmlText = sharedPrefUpdate.getHomeAdsManualDescription();
                    String text;
                    // The description is wrapped in a page whose style caps images and figures at
                    // the view width and stretches iframes across it. The dark theme flag from
                    // SharedPref picks light grey text; otherwise the text is black.
                    if (sharedPref.getIsDarkTheme()) {
                        text =
                                "<html><head>"
                                        + "<style>img{max-width:100%;height:auto;} figure{max-width:100%;height:auto;} iframe{width:100%;}</style> "
                                        + "<style type=\"text/css\">body{color: #eeeeee;}"
                                        + "</style></head>"
                                        + "<body>"
                                        + htmlText
                                        + "</body></html>";
                    } else {
                        text =
                                "<html><head>"
                                        + "<style>img{max-width:100%;height:auto;} figure{max-width:100%;height:auto;} iframe{width:100%;}</style> "
                                        + "<style type=\"text/css\">body{color: #000000;}"
                                        + "</style></head>"
                                        + "<body>"
                                        + htmlText
                                        + "</body></html>";
                    }
                    // A null base URL makes the WebView use about:blank as the page origin, so
                    // relative links inside the description have no base to resolve against.
                    descriptionView.loadDataWithBaseURL(null,text, mimeType, encoding,null);

                    //Use builder class for formatting the message
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                    //Set the view to the dialog using builder class
                    builder.setView(promptsView);

                    //Finally displaying the dialog using show method of AlertDialog class.
                    builder.setPositiveButton(R.string.option_ok, (dialog, id1) -> dialog.dismiss());
                    // The dialog is shown first, and the interstitial request follows as soon as
                    // show returns.
                    builder.show();
                    activity.showInterstitialAd();
                } else if (sharedPrefUpdate.getHomeAdsManualType() != null && sharedPrefUpdate.getHomeAdsManualType().equals("exo-detail")) {
                    // Same extras as the "exo" branch, but the target is ExoPlayerActivityDetails
                    // and the type passed on is "exo-detail".
                    Intent i = new Intent(getActivity(), ExoPlayerActivityDetails.class);
                    i.putExtra("url", sharedPrefUpdate.getHomeAdsManualUrl());
                    i.putExtra("str_channel_name", sharedPrefUpdate.getHomeAdsManualTitle());
                    i.putExtra("str_category_name", sharedPrefUpdate.getHomeAdsManualSubtitle());
                    i.putExtra("str_channel_image", sharedPrefUpdate.getHomeAdsManualImage());
                    i.putExtra("str_channel_url", sharedPrefUpdate.getHomeAdsManualUrl());
                    i.putExtra("str_channel_description", sharedPrefUpdate.getHomeAdsManualDescription());
                    i.putExtra("str_channel_type", sharedPrefUpdate.getHomeAdsManualType());
                    i.putExtra("str_video_id", sharedPrefUpdate.getHomeAdsManualUrl());
                    startActivity(i);
                    ((MainActivity) getActivity()).showInterstitialAd();
                } else {
                    // Fallback for a null or unknown type. It opens ActivityPlayerExo with the
                    // full extra set, and str_channel_type carries the raw type, which can be null
                    // here.
                    Intent i = new Intent(getActivity(), ActivityPlayerExo.class);
                    i.putExtra("url", sharedPrefUpdate.getHomeAdsManualUrl());
                    i.putExtra("str_channel_name", sharedPrefUpdate.getHomeAdsManualTitle());
                    i.putExtra("str_category_name", sharedPrefUpdate.getHomeAdsManualSubtitle());
                    i.putExtra("str_channel_image", sharedPrefUpdate.getHomeAdsManualImage());
                    i.putExtra("str_channel_url", sharedPrefUpdate.getHomeAdsManualUrl());
                    i.putExtra("str_channel_description", sharedPrefUpdate.getHomeAdsManualDescription());
                    i.putExtra("str_channel_type", sharedPrefUpdate.getHomeAdsManualType());
                    i.putExtra("str_video_id", sharedPrefUpdate.getHomeAdsManualUrl());
                    startActivity(i);
                    ((MainActivity) getActivity()).showInterstitialAd();
                }
            });
            // The button reuses the card's listener through callOnClick, so tapping either one
            // starts the same routing.
            btn_open.setOnClickListener(v -> lyt_ads_manual.callOnClick());
            txt_title_ads_manual.setText(sharedPrefUpdate.getHomeAdsManualTitle());
            txt_subtitle_ads_manual.setText(sharedPrefUpdate.getHomeAdsManualSubtitle());
            text_btn_open.setText(sharedPrefUpdate.getHomeAdsManualButton());
            // Theme 1 colors the texts with the stored text and button color strings and uses the
            // dark background. Theme 0 forces black text and the light background. Any other theme
            // value uses the stored colors with the normal background. The stored strings must be
            // in a form Color.parseColor accepts, such as #RRGGBB or #AARRGGBB, or it throws
            // IllegalArgumentException.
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
            // The small card image loads with the splash icon as placeholder, which stays if Glide
            // cannot load the stored URL.
            Glide.with(getActivity()).load(sharedPrefUpdate.getHomeAdsManualImage())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.app_splash_icon)
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(img_mini_ads_manual);
        }
    }

    /**
     * Resets the screen to loading: it clears the failure and empty views, then starts the shimmer
     * and the refresh spinner. The request is sent only when the host reports no active VPN;
     * otherwise no request is made, and the loading state stays until another call changes it.
     */
    private void requestAction() {
        showFailedView(false, "");
        showNoItemView(false);
        swipeProgress(true);
        if (!activity.getVpnActive()) {
            // The no-argument Handler binds to the calling thread's Looper, the main thread here,
            // and delays the request by 100 ms after the loading views are set.
            new Handler().postDelayed(() -> {
                requestListPostApi();
            }, 100);
        }
    }

    /**
     * Asks the REST service for lotteries with the key from getApiLottery. A body stores
     * count_total and fills the lottery row. A missing body, as on an HTTP error, goes to
     * verifyNetworkOnFail, and a failure caused by cancel is ignored.
     */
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
     * Fetches full lottery posts from a separate Retrofit client, passing an empty argument. The
     * posts list is cast to ArrayList, which needs the deserialized list to be of that type. A
     * missing body goes to verifyNetworkOnFail, and a canceled call is ignored.
     */
    private void requestListPostApiLotteryFull() {
        callbackCallLotteryFull = RetrofitClient.createAPI().getLotteries("");
        callbackCallLotteryFull.enqueue(new Callback<CallbackLotteryFull>() {
            @Override
            public void onResponse(Call<CallbackLotteryFull> call, Response<CallbackLotteryFull> response) {
                CallbackLotteryFull resp = response.body();
                if (resp != null) {
                    displayApiLotteryFull((ArrayList<Post>) resp.posts);
                } else {
                    verifyNetworkOnFail();
                }
            }

            @Override
            public void onFailure(Call<CallbackLotteryFull> call, Throwable t) {
                if (!call.isCanceled()) verifyNetworkOnFail();
            }
        });
    }

    /**
     * Reads lottery posts from the page at Config.LOTTERY_WEBSITE through PostExtractorURLAsync
     * and sends them to the same display method as the Retrofit variant. An extraction error goes
     * through verifyNetworkOnFail.
     */
    private void fetchLotteryData() {
        PostExtractorURLAsync postExtractor = new PostExtractorURLAsync(activity);
        postExtractor.extractPostsAsync(Config.LOTTERY_WEBSITE, new PostExtractorURLAsync.PostExtractionListener() {
            @Override
            public void onPostsExtracted(ArrayList<Post> posts) {
                displayApiLotteryFull(posts);
            }
            @Override
            public void onExtractionError() {
                verifyNetworkOnFail();
            }
        });
    }

    /**
     * Shows the failure view only when Tools.isConnect reports no connection. With a connection,
     * the screen keeps whatever state it already had.
     */
    private void verifyNetworkOnFail() {
        if (!Tools.isConnect(activity)) {
            showFailedView(true, getString(R.string.failed_text));
        }
    }

    /**
     * Loads featured items. The body must report status "ok" to be shown, so a body carrying
     * another status is handled like a missing one. On success, count_total is stored and the
     * featured row is drawn.
     */
    private void requestFeaturedListPostApi() {
        callbackCallFeatured = RestAdapter.createAPI().getFeatured();
        callbackCallFeatured.enqueue(new Callback<CallbackFeatured>() {
            @Override
            public void onResponse(Call<CallbackFeatured> call, Response<CallbackFeatured> response) {
                CallbackFeatured resp = response.body();
                // The null check on the body comes first, so status is read only when a body
                // exists.
                if (resp != null && resp.status.equals("ok")) {
                    postTotal = resp.count_total;
                    displayFeatured(resp.posts);
                } else {
                    verifyNetworkOnFail();
                }
            }

            @Override
            public void onFailure(Call<CallbackFeatured> call, Throwable t) {
                if (!call.isCanceled()) verifyNetworkOnFail();
            }
        });
    }

    /**
     * This is the request that requestAction makes: the sections list from the REST service. A
     * body with status "ok" is drawn by displayHomeSections. A missing body, another status, or
     * any failure not caused by cancel goes to onFailRequest, which ends the loading state and
     * shows the failure view.
     */
    private void requestListPostApi() {
        callbackCall = RestAdapter.createAPI().getHomeSections();
        callbackCall.enqueue(new Callback<CallbackHomeSections>() {
            @Override
            public void onResponse(Call<CallbackHomeSections> call, Response<CallbackHomeSections> response) {
                CallbackHomeSections resp = response.body();
                if (resp != null && resp.status.equals("ok")) {
                    displayHomeSections(resp.sections);
                } else {
                    onFailRequest();
                }
            }

            @Override
            public void onFailure(Call<CallbackHomeSections> call, Throwable t) {
                // Calls canceled by refresh or onDestroy land here too; isCanceled filters them
                // out so they do not show the failure view.
                if (!call.isCanceled()) onFailRequest();
            }
        });
    }

    /**
     * Binds the three view-all links. Each waits 250 ms on the main thread before asking the host
     * to switch to categories, radios or the full lottery screen.
     */
    private void viewAll() {
        view.findViewById(R.id.view_all_categories).setOnClickListener(v -> new Handler().postDelayed(() -> activity.selectCategory(), 250));
        view.findViewById(R.id.view_all_radios).setOnClickListener(v -> new Handler().postDelayed(() -> activity.selectRadio(), 250));
        view.findViewById(R.id.view_all_lotteries_full).setOnClickListener(v -> new Handler().postDelayed(() -> activity.openFragmentLotteryFull(), 250));
    }

    /**
     * Builds a fresh adapter each time it runs and hands it the list both in the constructor and
     * through setItems. A StaggeredGridLayoutManager with one span and vertical orientation lays
     * the sections out as a plain vertical list.
     */
    private void displayHomeSections(final ArrayList<Sections> sections) {
        AdapterHomeSections adapter = new AdapterHomeSections(getActivity(), getActivity(), sections);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewSections);
        // LinearLayoutManager.VERTICAL has the same value as the staggered manager's own VERTICAL
        // constant, so the resulting orientation is vertical.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        adapter.setItems(sections);

        // The overflow info tap passes the tapped section as the lambda argument named intent. Its
        // url_info is shown through Tools, with a title made of the promoted-item label and the
        // privacy title joined by a space.
        adapter.setOnItemOverflowInfoClickListener((view1, intent, pos) -> new Tools(activity).policyWebHomeShow(
                activity,
                intent.url_info,
                activity.getString(R.string.home_item_promoted_text) + " " + activity.getString(R.string.title_setting_privacy)
        ));

        // The overflow tap routes by the section's open_type. "list" opens ActivityList with the
        // section's URL, title and subtitle and requests an interstitial. "info" shows url_info
        // under a title of "Info", an escaped separator and the section title. "lottery" switches
        // to the full lottery screen, and a null or any other value switches to the radio screen.
        // The lambda parameter named view shadows the field of the same name.
        adapter.setOnItemOverflowClickListener((view, id, pos) -> {
            if (id.open_type != null && id.open_type.equals("list")){
                Intent open = new Intent(activity, ActivityList.class);
                open.putExtra("url", id.url_info);
                open.putExtra("title", id.title);
                open.putExtra("user_agent", "default");
                open.putExtra("str_channel_name", id.title);
                open.putExtra("str_channel_id", "");
                open.putExtra("str_category_name", id.subtitle);
                open.putExtra("str_channel_image", "");
                open.putExtra("str_channel_url", id.url_info);
                open.putExtra("str_channel_description", "");
                open.putExtra("str_channel_type", id.open_type);
                open.putExtra("str_video_id", id.url_info);
                // The section's is_ads value is passed under the promoted key, and the other
                // channel extras are left empty.
                open.putExtra("str_channel_promoted", id.is_ads);
                open.putExtra("str_channel_video", "");
                activity.startActivity(open);
                activity.showInterstitialAd();
            } else if (id.open_type != null && id.open_type.equals("info")){
                new Tools(activity).policyWebHomeShow(
                        activity,
                        id.url_info,
                        "Info \u2022 " + id.title
                );
                activity.showInterstitialAd();
            } else if (id.open_type != null && id.open_type.equals("lottery")) {
                activity.openFragmentLotteryFull();
            } else {
                activity.selectRadio();
            }
        });

        // An empty list hides the recycler, while a non-empty one ends the loading state.
        if (sections.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            swipeProgress(false);
        }
    }

    /**
     * Draws the featured row and routes taps on it. The section is shown with its configured title
     * only when the featured switch is "on", but the adapter is bound either way. The items sit in
     * one horizontal line.
     */
    private void displayFeatured(final ArrayList<Featured> items) {
        TextView title = view.findViewById(R.id.home_title_featured);
        LinearLayout lyt_featured = view.findViewById(R.id.lyt_featured);
        if(adsPref.getHomeFeaturedVisible().equals("on")) {
            title.setText(adsPref.getHomeFeaturedTitle());
            lyt_featured.setVisibility(View.VISIBLE);
        } else {
            lyt_featured.setVisibility(View.GONE);
        }
        AdapterHomeFetaured adapter = new AdapterHomeFetaured(getActivity(), items);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewFeatured);
        recyclerView.setNestedScrollingEnabled(false);
        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(activity, R.dimen.item_no_space);
        // This method can run again on the same view, for instance after a refresh, and each
        // addItemDecoration call adds another set of offsets. Checking the count first keeps
        // exactly one decoration.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(itemOffsetDecoration);
        }
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, LinearLayoutManager.HORIZONTAL));
        recyclerView.setAdapter(adapter);
        adapter.setItems(items);

        // Each tap first copies the item into the static Constant.radio_* fields and clears
        // is_custom_list, so screens reading them see this item whatever branch follows. Routing
        // then goes by featured_type, and the model supplies featured_id as user agent, channel id
        // and video id alike.
        adapter.setOnItemClickListener((view, obj, position) -> {
            Constant.is_custom_list = false;
            Constant.radio_id = obj.featured_id;
            Constant.radio_name = obj.featured_name;
            Constant.radio_image = obj.featured_image;
            Constant.radio_url = obj.featured_url;
            Constant.radio_type_name = obj.featured_type;
            Constant.radio_category_name = obj.category_name;
            Constant.radio_description = obj.featured_description;
            // The "web" branch hands the URL to an outside app and, unlike the other branches,
            // requests no interstitial.
            if (obj.featured_type != null && obj.featured_type.equals("web")) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(obj.featured_url));
                startActivity(i);
            } else if (obj.featured_type != null && obj.featured_type.equals("html")) {
                // Same HTML dialog as the manual ad card, filled from featured_mini_image,
                // featured_name, category_name and featured_description.
                LayoutInflater li = LayoutInflater.from(getActivity());
                View promptsView = li.inflate(R.layout.custom_dialog_html_view, null);
                ImageView img_logo = promptsView.findViewById(R.id.img_logo);
                // The dialog logo uses the small featured image rather than featured_image, which
                // the player branches pass on.
                Glide.with(getActivity()).load(obj.featured_mini_image)
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.app_splash_icon)
                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(img_logo);
                TextView txt_title = promptsView.findViewById(R.id.txt_title);
                txt_title.setText(obj.featured_name);
                TextView txt_subtitle = promptsView.findViewById(R.id.txt_subtitle);
                txt_subtitle.setText(obj.category_name);
                // The description view is a LiteWebView here, set up the same way as the plain
                // WebView in the manual ad dialog.
                LiteWebView descriptionView = promptsView.findViewById(R.id.channel_description);
                descriptionView.setBackgroundColor(Color.TRANSPARENT);
                descriptionView.setFocusableInTouchMode(false);
                descriptionView.setFocusable(false);
                descriptionView.getSettings().setDefaultTextEncodingName("UTF-8");
                descriptionView.getSettings().setDefaultFontSize(getResources().getInteger(R.integer.font_size));
                String mimeType = "text/html; charset=UTF-8";
                String encoding = "utf-8";
                String htmlText = obj.featured_description;
                String text;
                // The text color follows SharedPref's dark theme flag, while the bottom sheets in
                // this class read ThemePref instead.
                if (sharedPref.getIsDarkTheme()) {
                    text =
                            "<html><head>"
                                    + "<style>img{max-width:100%;height:auto;} figure{max-width:100%;height:auto;} iframe{width:100%;}</style> "
                                    + "<style type=\"text/css\">body{color: #eeeeee;}"
                                    + "</style></head>"
                                    + "<body>"
                                    + htmlText
                                    + "</body></html>";
                } else {
                    text =
                            "<html><head>"
                                    + "<style>img{max-width:100%;height:auto;} figure{max-width:100%;height:auto;} iframe{width:100%;}</style> "
                                    + "<style type=\"text/css\">body{color: #000000;}"
                                    + "</style></head>"
                                    + "<body>"
                                    + htmlText
                                    + "</body></html>";
                }
                descriptionView.loadDataWithBaseURL(null,text, mimeType, encoding,null);

                //Use builder class for formatting the message
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                //Set the view to the dialog using builder class
                builder.setView(promptsView);

                //Finally displaying the dialog using show method of AlertDialog class.
                builder.setPositiveButton(R.string.option_ok, (dialog, id1) -> dialog.dismiss());
                builder.show();
                activity.showInterstitialAd();
            } else if (obj.featured_type != null && obj.featured_type.equals("webview")) {
                // webview, webplayer, webplayerfull, list, url, multi-stream-full and exo-detail
                // differ only in the target activity. Each passes the channel extras and then
                // requests an interstitial, and the multi-stream and exo-detail targets leave out
                // the title key.
                Intent i = new Intent(getActivity(), ActivityWebView.class);
                i.putExtra("title", obj.featured_name);
                i.putExtra("url", obj.featured_url);
                // user_agent carries featured_id, the same value sent as str_channel_id and
                // str_video_id.
                i.putExtra("user_agent", obj.featured_id);
                i.putExtra("str_channel_name", obj.featured_name);
                i.putExtra("str_channel_id", obj.featured_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.featured_image);
                i.putExtra("str_channel_url", obj.featured_url);
                i.putExtra("str_channel_description", obj.featured_description);
                i.putExtra("str_channel_type", obj.featured_type);
                i.putExtra("str_video_id", obj.featured_id);
                i.putExtra("str_channel_promoted", obj.featured_promoted);
                i.putExtra("str_channel_video", obj.featured_video);
                startActivity(i);
                activity.showInterstitialAd();
            } else if (obj.featured_type != null && obj.featured_type.equals("webplayer")) {
                // The web player receives the same keys as the web screen above.
                Intent i = new Intent(getActivity(), ActivityWebPlayer.class);
                i.putExtra("title", obj.featured_name);
                i.putExtra("url", obj.featured_url);
                i.putExtra("user_agent", obj.featured_id);
                i.putExtra("str_channel_name", obj.featured_name);
                i.putExtra("str_channel_id", obj.featured_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.featured_image);
                i.putExtra("str_channel_url", obj.featured_url);
                i.putExtra("str_channel_description", obj.featured_description);
                i.putExtra("str_channel_type", obj.featured_type);
                i.putExtra("str_video_id", obj.featured_id);
                i.putExtra("str_channel_promoted", obj.featured_promoted);
                i.putExtra("str_channel_video", obj.featured_video);
                startActivity(i);
                activity.showInterstitialAd();
            } else if (obj.featured_type != null && obj.featured_type.equals("webplayerfull")) {
                // The full-screen web player receives the same keys as the web player.
                Intent i = new Intent(getActivity(), ActivityWebPlayerFull.class);
                i.putExtra("title", obj.featured_name);
                i.putExtra("url", obj.featured_url);
                i.putExtra("user_agent", obj.featured_id);
                i.putExtra("str_channel_name", obj.featured_name);
                i.putExtra("str_channel_id", obj.featured_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.featured_image);
                i.putExtra("str_channel_url", obj.featured_url);
                i.putExtra("str_channel_description", obj.featured_description);
                i.putExtra("str_channel_type", obj.featured_type);
                i.putExtra("str_video_id", obj.featured_id);
                i.putExtra("str_channel_promoted", obj.featured_promoted);
                i.putExtra("str_channel_video", obj.featured_video);
                startActivity(i);
                activity.showInterstitialAd();
            } else if (obj.featured_type != null && obj.featured_type.equals("list")) {
                // ActivityList gets the featured URL as its source together with the channel
                // extras.
                Intent i = new Intent(getActivity(), ActivityList.class);
                i.putExtra("url", obj.featured_url);
                i.putExtra("title", obj.featured_name);
                i.putExtra("user_agent", obj.featured_id);
                i.putExtra("str_channel_name", obj.featured_name);
                i.putExtra("str_channel_id", obj.featured_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.featured_image);
                i.putExtra("str_channel_url", obj.featured_url);
                i.putExtra("str_channel_description", obj.featured_description);
                i.putExtra("str_channel_type", obj.featured_type);
                i.putExtra("str_video_id", obj.featured_id);
                i.putExtra("str_channel_promoted", obj.featured_promoted);
                i.putExtra("str_channel_video", obj.featured_video);
                startActivity(i);
                activity.showInterstitialAd();
            } else if (obj.featured_type != null && obj.featured_type.equals("url")) {
                // ActivityStreamPlayer receives the full extra set here, unlike the manual ad
                // card's "url" branch.
                Intent i = new Intent(getActivity(), ActivityStreamPlayer.class);
                i.putExtra("title", obj.featured_name);
                i.putExtra("url", obj.featured_url);
                i.putExtra("user_agent", obj.featured_id);
                i.putExtra("str_channel_name", obj.featured_name);
                i.putExtra("str_channel_id", obj.featured_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.featured_image);
                i.putExtra("str_channel_url", obj.featured_url);
                i.putExtra("str_channel_description", obj.featured_description);
                i.putExtra("str_channel_type", obj.featured_type);
                i.putExtra("str_video_id", obj.featured_id);
                i.putExtra("str_channel_promoted", obj.featured_promoted);
                i.putExtra("str_channel_video", obj.featured_video);
                startActivity(i);
                activity.showInterstitialAd();
            } else if (obj.featured_type != null && obj.featured_type.equals("multi-stream-full")) {
                // The multi-stream screen gets the channel extras but no title key.
                Intent i = new Intent(getActivity(), MultiFullStreamActivity.class);
                i.putExtra("url", obj.featured_url);
                i.putExtra("user_agent", obj.featured_id);
                i.putExtra("str_channel_name", obj.featured_name);
                i.putExtra("str_channel_id", obj.featured_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.featured_image);
                i.putExtra("str_channel_url", obj.featured_url);
                i.putExtra("str_channel_description", obj.featured_description);
                i.putExtra("str_channel_type", obj.featured_type);
                i.putExtra("str_video_id", obj.featured_id);
                i.putExtra("str_channel_promoted", obj.featured_promoted);
                i.putExtra("str_channel_video", obj.featured_video);
                startActivity(i);
                activity.showInterstitialAd();
            } else if (obj.featured_type != null && obj.featured_type.equals("youtube") || obj.featured_type != null && obj.featured_type.equals("YOUTUBE")) {
                // && binds tighter than ||, so the condition is true for a non-null type equal to
                // "youtube" or to "YOUTUBE". Other casings, such as "YouTube", reach the final
                // ActivityPlayerExo branch. The player receives only the video id, here
                // featured_id.
                Intent i = new Intent(getActivity(), ActivityYoutubePlayer.class);
                i.putExtra("str_video_id", obj.featured_id);
                startActivity(i);
                activity.showInterstitialAd();
            } else if (obj.featured_type != null && obj.featured_type.equals("exo-detail")) {
                // Like the multi-stream branch, the details player gets no title key.
                Intent i = new Intent(getActivity(), ExoPlayerActivityDetails.class);
                i.putExtra("url", obj.featured_url);
                i.putExtra("user_agent", obj.featured_id);
                i.putExtra("str_channel_name", obj.featured_name);
                i.putExtra("str_channel_id", obj.featured_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.featured_image);
                i.putExtra("str_channel_url", obj.featured_url);
                i.putExtra("str_channel_description", obj.featured_description);
                i.putExtra("str_channel_type", obj.featured_type);
                i.putExtra("str_video_id", obj.featured_id);
                i.putExtra("str_channel_promoted", obj.featured_promoted);
                i.putExtra("str_channel_video", obj.featured_video);
                startActivity(i);
                activity.showInterstitialAd();
            } else if (obj.featured_type != null && obj.featured_type.equals("custom-player")) {
                // The "custom-player" type launches an outside app named in preferences. If the
                // package from getCustomPlayer is installed, an explicit Intent targets that
                // package and the class from getCustomPlayerScreen, carrying the item URL as data
                // plus the channel extras. Otherwise Tools shows an error dialog. The interstitial
                // is requested in both cases.
                if (Tools.isAppInstalled(activity, adsPref.getCustomPlayer())){
                    ComponentName cn = new ComponentName(adsPref.getCustomPlayer(), adsPref.getCustomPlayerScreen());
                    Intent intent = new Intent();
                    intent.setComponent(cn);
                    // setData puts the URL in the Intent data as well as the url extra, so the
                    // outside app can read it from either place.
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
                // The "lottery" type switches the host to the full lottery screen instead of
                // launching an activity.
                activity.openFragmentLotteryFull();
                activity.showInterstitialAd();
            } else {
                // Fallback for a null or unrecognized featured_type, including casings not matched
                // above. It opens ActivityPlayerExo with the full extras.
                Intent i = new Intent(getActivity(), ActivityPlayerExo.class);
                i.putExtra("url", obj.featured_url);
                i.putExtra("user_agent", obj.featured_id);
                i.putExtra("str_channel_name", obj.featured_name);
                i.putExtra("str_channel_id", obj.featured_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.featured_image);
                i.putExtra("str_channel_url", obj.featured_url);
                i.putExtra("str_channel_description", obj.featured_description);
                i.putExtra("str_channel_type", obj.featured_type);
                i.putExtra("str_video_id", obj.featured_id);
                i.putExtra("str_channel_promoted", obj.featured_promoted);
                i.putExtra("str_channel_video", obj.featured_video);
                startActivity(i);
                activity.showInterstitialAd();
            }
        });
        if (items.size() == 0) {
            lytFeatured.setVisibility(View.GONE);
        }
    }

    /**
     * Draws the API lottery row, shown with the lotteries title when the lottery switch is "on".
     * With two spans and horizontal orientation, the grid has two rows and grows sideways. With
     * equal-size items, five lotteries fill three columns, the last one holding a single item.
     */
    private void displayApiLottery(final ArrayList<Lottery> items) {
        TextView title = view.findViewById(R.id.home_title_lottery);
        LinearLayout lyt_api_lotteries = view.findViewById(R.id.lyt_api_lotteries);
        if(adsPref.getHomeLotteryVisible().equals("on")) {
            // The title is the fixed lotteries string, not a preference value as in the other
            // rows.
            title.setText(activity.getString(R.string.title_nav_lotteries));
            lyt_api_lotteries.setVisibility(View.VISIBLE);
        } else {
            lyt_api_lotteries.setVisibility(View.GONE);
        }
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewLottery);
        // This adapter takes the RecyclerView as well as the list.
        AdapterHomeLottery adapter = new AdapterHomeLottery(activity, recyclerView, items);
        recyclerView.setNestedScrollingEnabled(false);
        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(activity, R.dimen.item_no_space);
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(itemOffsetDecoration);
        }
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, LinearLayoutManager.HORIZONTAL));
        recyclerView.setAdapter(adapter);
        adapter.setItems(items);

        // Ends the loading state as soon as this row is bound. Each row method does the same, so
        // whichever data arrives first clears the shimmer.
        swipeProgress(false);

        // Item tap and overflow tap do the same thing: open the Lottery bottom sheet and request
        // an interstitial.
        adapter.setOnItemClickListener((v, obj, position) -> {
            showBottomSheetDialogLotteryInfo(obj);
            activity.showInterstitialAd();
        });
        adapter.setOnItemOverflowClickListener((v, obj, pos) -> {
            showBottomSheetDialogLotteryInfo(obj);
            activity.showInterstitialAd();
        });
    }

    /**
     * Shows a Lottery in a bottom sheet with its logo, title, a date line, three buttons and a
     * WebView with the results, styled for theme 1 or the default. The Post overload below serves
     * the full lottery row, and Java picks between the two by the argument's static type.
     */
    public void showBottomSheetDialogLotteryInfo(Lottery items) {
        // This local view shadows the fragment's field, so the findViewById calls in this method
        // search the sheet layout, not the home layout.
        final View view = activity.getLayoutInflater().inflate(R.layout.include_bottom_sheet_lottery_info, null);

        FrameLayout bottom_sheet = view.findViewById(R.id.bottom_sheet);

        final ImageView image = view.findViewById(R.id.sheet_radio_image);
        final TextView name = view.findViewById(R.id.sheet_radio_name);
        final TextView category_name = view.findViewById(R.id.sheet_category_name);
        final LinearLayout area_big_picture = view.findViewById(R.id.area_big_picture);
        final ImageView big_picture = view.findViewById(R.id.sheet_big_picture);
        final WebView webview = view.findViewById(R.id.webview);
        final TextView txt_favorite = view.findViewById(R.id.txt_favorite);
        final ImageView img_favorite = view.findViewById(R.id.img_favorite);
        final ImageView img_share = view.findViewById(R.id.img_share);
        final ImageView img_report = view.findViewById(R.id.img_report);

        // set data to bottom sheet layout
        Glide.with(activity)
                .load(items.getImageUrl())
                .apply(new RequestOptions()
                .placeholder(R.drawable.app_splash_icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(image);
        // The date line below joins a symbol prefix, the localized date heading and getDate with
        // single spaces.
        name.setText(items.getTitle());
        category_name.setText("\uD83D\uDDD3 " + activity.getString(R.string.lottery_date_title) + " " + items.getDate());

        // getCurrentTheme returns a boxed number here, and equals(1) compares it with an autoboxed
        // Integer. Theme 1 selects the dark background and white icon tint; any other value
        // selects the default background and dark grey tint.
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

        LinearLayout lyt_btn_favorite = view.findViewById(R.id.btn_favorite);
        LinearLayout lyt_btn_share = view.findViewById(R.id.btn_share);
        LinearLayout lyt_btn_report = view.findViewById(R.id.btn_report);

        // The favorite button only closes the sheet.
        lyt_btn_favorite.setOnClickListener(view1 -> mBottomSheetDialog.dismiss());

        // Shares plain text through ACTION_SEND: headings, the trimmed title and date, and the
        // results with every blank line collapsed, so "12 34\n\n56" becomes "12 34 . 56". The app
        // name and store link follow. Title, date and results text must be non-null because trim
        // is called on them.
        lyt_btn_share.setOnClickListener(view12 -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT,
                    activity.getString(R.string.lottery_results_title)
                            + " " + activity.getString(R.string.title_nav_lotteries)
                            + "\n\n\uD83D\uDC49 " + items.getTitle().trim()
                            + "\n\n\uD83D\uDDD3 " + activity.getString(R.string.lottery_date_title)
                            + " " + items.getDate().trim()
                            + "\n\n☘️ " + activity.getString(R.string.lottery_results_title)
                            + " ☘️\n\n" + items.getResultsText().trim().replace("\n\n", " . ")
                            + "\n\n" + activity.getString(R.string.app_name)
                            + " - http://play.google.com/store/apps/details?id=com.dalralor.tevedo");
            activity.startActivity(intent);
            mBottomSheetDialog.dismiss();
        });

        // Builds an email report with ACTION_SENDTO. The recipient comes from the report_email
        // resource, the subject holds the lottery title and app name, and the body lists device
        // and app version details, ending in an empty message line. If no app handles the chooser,
        // a toast says so. If the own package lookup fails, the stack trace is printed and no mail
        // is offered. The sheet closes in every case.
        lyt_btn_report.setOnClickListener(v -> {
            try {
                // versionName comes from the app's own package info. NameNotFoundException is a
                // checked exception declared by getPackageInfo, hence the outer try.
                String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:")); // only email apps should handle this
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{activity.getString(R.string.report_email)}); // recipients
                // The subject reads "Report", the lottery title, "channel issue in" and the app
                // name.
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Report " + items.getTitle() + " channel issue in " + activity.getResources().getString(R.string.app_name));
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Device OS : Android \n Device OS version : " +
                        Build.VERSION.RELEASE + "\n App Version : " + versionName + "\n Device Brand : " + Build.BRAND +
                        "\n Device Model : " + Build.MODEL + "\n Device Manufacturer : " + Build.MANUFACTURER
                        + "\nMessage : ");
                try {
                    // createChooser shows a picker even when one mail app could handle the Intent
                    // directly.
                    activity.startActivity(Intent.createChooser(emailIntent, activity.getResources().getString(R.string.menu_report)));
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(activity.getApplicationContext(),
                            "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            mBottomSheetDialog.dismiss();
        });
        // The results view is transparent and unfocusable, with a fixed default font size of 20.
        webview.setBackgroundColor(Color.TRANSPARENT);
        webview.setFocusableInTouchMode(false);
        webview.setFocusable(false);
        webview.getSettings().setDefaultTextEncodingName("UTF-8");
        webview.getSettings().setDefaultFontSize(20);
        String mimeType = "text/html; charset=UTF-8";
        String encoding = "utf-8";
        String htmlText = items.getResults().replace(" ", " . ");
        htmlText = "☘️ " + activity.getString(R.string.lottery_results_title) +
                " ☘️<br><br>" + htmlText + "<br>";
        String text;
        // The page shows getResults inside an HTML shell with white text for theme 1 and black
        // otherwise. Images, figures and iframes are kept within the view width.
        if (themePref.getCurrentTheme() == 1) {
            text =
                    "<html><head>"
                            + "<style>img{max-width:100%;height:auto;} figure{max-width:100%;height:auto;} iframe{width:100%;}</style> "
                            + "<style type=\"text/css\">body{color: #ffffff;}"
                            + "</style></head>"
                            + "<body>"
                            + items.getResults()
                            + "</body></html>";
        } else {
            text =
                    "<html><head>"
                            + "<style>img{max-width:100%;height:auto;} figure{max-width:100%;height:auto;} iframe{width:100%;}</style> "
                            + "<style type=\"text/css\">body{color: #000000;}"
                            + "</style></head>"
                            + "<body>"
                            + items.getResults()
                            + "</body></html>";
        }
        webview.loadDataWithBaseURL(null,text, mimeType, encoding,null);

        // The dialog style follows the same theme check as the sheet background.
        if (themePref.getCurrentTheme().equals(1)) {
            mBottomSheetDialog = new BottomSheetDialog(activity, R.style.SheetDialogDark);
        } else {
            mBottomSheetDialog = new BottomSheetDialog(activity, R.style.SheetDialogLight);
        }

        mBottomSheetDialog.setContentView(view);
        // FLAG_TRANSLUCENT_STATUS on the dialog window lets its content draw under a translucent
        // status bar.
        mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // STATE_EXPANDED opens the sheet at full height instead of its peek height.
        mBottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);

        mBottomSheetDialog.show();
        // Registered after show, but it still fires on any later dismiss, clearing the field so
        // the closed dialog is not kept.
        mBottomSheetDialog.setOnDismissListener(dialog -> {
            mBottomSheetDialog = null;
        });
    }

    /**
     * Draws the full lottery row from Post objects in one horizontal line, visible under the same
     * lottery switch as the API row. Tap, overflow and results taps open the Post bottom sheet
     * with an interstitial. A long press copies the results, and the share tap sends them as text.
     */
    private void displayApiLotteryFull(final ArrayList<Post> items) {
        TextView title = view.findViewById(R.id.home_title_lottery_full);
        LinearLayout lyt_api_lotteries_full = view.findViewById(R.id.lyt_api_lotteries_full);
        if(adsPref.getHomeLotteryVisible().equals("on")) {
            title.setText(activity.getString(R.string.title_nav_lotteries));
            lyt_api_lotteries_full.setVisibility(View.VISIBLE);
        } else {
            lyt_api_lotteries_full.setVisibility(View.GONE);
        }
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewLottery_full);
        AdapterHomeLotteryFull adapter = new AdapterHomeLotteryFull(activity, items);
        recyclerView.setNestedScrollingEnabled(false);
        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(activity, R.dimen.item_no_space);
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(itemOffsetDecoration);
        }
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, LinearLayoutManager.HORIZONTAL));
        recyclerView.setAdapter(adapter);
        adapter.setItems(items);

        swipeProgress(false);

        adapter.setOnItemClickListener((v, obj) -> {
            showBottomSheetDialogLotteryInfo(obj);
            activity.showInterstitialAd();
        });
        adapter.setOnItemOverflowClickListener((v, obj) -> {
            showBottomSheetDialogLotteryInfo(obj);
            activity.showInterstitialAd();
        });
        adapter.setOnItemResultsClickListener((v, obj) -> {
            showBottomSheetDialogLotteryInfo(obj);
            activity.showInterstitialAd();
        });
        // A long press shows a short snackbar on the host's main_content and puts "<section title>
        // <results title>: <results>" on the clipboard. The results are joined by single spaces,
        // so ["07","15","33"] becomes "07 15 33".
        adapter.setOnItemLongClickListener((v, obj) -> {
            Snackbar snackbar = Snackbar.make(activity.findViewById(R.id.main_content), getString(R.string.text_copied)
                    + ". " + activity.getString(R.string.lottery_results_title)
                    + ": " + obj.getTitle(), Snackbar.LENGTH_SHORT);
            snackbar.show();
            // Copied
            ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // ClipData.newPlainText takes a user-visible label first, and "label" is what the
            // clipboard records here.
            ClipData clipData = ClipData.newPlainText("label", obj.getSectionTitle() + " " + activity.getString(R.string.lottery_results_title) + ": " + String.join(" ", obj.getResults()));
            clipboardManager.setPrimaryClip(clipData);
        });
        // Same text as the sheet's share, but the results come from the getResults list joined by
        // spaces, and there is no sheet to close afterwards.
        adapter.setOnItemShareClickListener((v, obj) -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT,
                    activity.getString(R.string.lottery_results_title)
                            + " " + activity.getString(R.string.title_nav_lotteries)
                            + "\n\n\uD83D\uDC49 " + obj.getTitle().trim()
                            + "\n\n\uD83D\uDDD3 " + activity.getString(R.string.lottery_date_title)
                            + " " + obj.getDate().trim()
                            + "\n\n☘️ " + activity.getString(R.string.lottery_results_title)
                            + " ☘️\n\n" + String.join(" ", obj.getResults())
                            + "\n\n" + activity.getString(R.string.app_name)
                            + " - http://play.google.com/store/apps/details?id=com.dalralor.tevedo");
            activity.startActivity(intent);
        });
    }

    /**
     * Post version of the lottery bottom sheet, with its own layout and the mBottomSheetDialogInfo
     * field. Besides the logo, title and date, it shows the results in a horizontal list and adds
     * info, copy and two play buttons that pick a player from the post's stream string.
     */
    public void showBottomSheetDialogLotteryInfo(Post post) {
        final View view = activity.getLayoutInflater().inflate(R.layout.include_bottom_sheet_info_lottery, null);

        // The Post sheet inflates include_bottom_sheet_info_lottery, a different layout from the
        // Lottery sheet, with more buttons.
        FrameLayout bottom_sheet = view.findViewById(R.id.bottom_sheet);

        final ImageView image = view.findViewById(R.id.sheet_radio_image);
        final TextView name = view.findViewById(R.id.sheet_radio_name);
        final TextView category_name = view.findViewById(R.id.sheet_category_name);
        final LinearLayout area_big_picture = view.findViewById(R.id.area_big_picture);
        final LinearLayout area_webview_data = view.findViewById(R.id.area_webview_data);
        final ImageView big_picture = view.findViewById(R.id.sheet_big_picture);
        final TextView txt_favorite = view.findViewById(R.id.txt_favorite);
        final ImageView img_favorite = view.findViewById(R.id.img_favorite);
        final ImageView img_share = view.findViewById(R.id.img_share);
        final ImageView img_report = view.findViewById(R.id.img_report);
        final ImageView img_info = view.findViewById(R.id.img_info);
        final ImageView img_copy = view.findViewById(R.id.img_copy);
        final ImageView img_play = view.findViewById(R.id.img_play);
        final ImageView img_play_description = view.findViewById(R.id.img_play_description);

        // logo with the lottery color behind it
        image.setPadding(activity.getResources().getDimensionPixelSize(R.dimen.lottery_image_padding),
                activity.getResources().getDimensionPixelSize(R.dimen.lottery_image_padding),
                activity.getResources().getDimensionPixelSize(R.dimen.lottery_image_padding),
                activity.getResources().getDimensionPixelSize(R.dimen.lottery_image_padding));
        // The logo gets equal padding on all sides and a rounded background filled with the post's
        // color, edged with a thin black stroke. The color must be a string Color.parseColor
        // accepts, for example "#1E88E5"; an empty one falls back to white. getColor must not
        // return null, since isEmpty is called on it.
        GradientDrawable background = new GradientDrawable();
        if (!post.getColor().isEmpty() && !post.getColor().equals("")) {
            background.setColor(Color.parseColor(post.getColor()));
        } else {
            background.setColor(Color.parseColor("#FFFFFF"));
        }
        // The corner radius comes as a float dimension and the stroke width as whole pixels,
        // matching what GradientDrawable expects.
        background.setCornerRadius(activity.getResources().getDimension(R.dimen.lottery_image_background_border_corner));
        background.setStroke(activity.getResources().getDimensionPixelSize(R.dimen.lottery_image_stroke_width), Color.parseColor("#000000"));
        image.setBackground(background);

        // set data to bottom sheet layout
        Glide.with(activity)
                .load(post.getImageUrl())
                .apply(new RequestOptions()
                .placeholder(R.drawable.app_splash_icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(image);
        // The date line here uses a colon after the heading, unlike the space in the Lottery
        // sheet.
        name.setText(post.getTitle());
        category_name.setText("\uD83D\uDDD3 " + activity.getString(R.string.lottery_date_title) + ": " + post.getDate());

        // Theme 1 tints all seven icons white on the dark background; other themes tint them dark
        // grey on the default one.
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

        // The results container is forced visible, and its RecyclerView lists getResults
        // horizontally.
        LinearLayout resultLotteriesFull = view.findViewById(R.id.resultLotteriesFull);
        resultLotteriesFull.setVisibility(View.VISIBLE);
        RecyclerView resultRecyclerView = view.findViewById(R.id.resultRecyclerView);
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // ResultAdapter gets the getResults list itself, the same list that share and copy join
        // with spaces.
        resultRecyclerView.setAdapter(new ResultAdapter(post.getResults()));

        LinearLayout lyt_btn_favorite = view.findViewById(R.id.btn_favorite);
        LinearLayout lyt_btn_share = view.findViewById(R.id.btn_share);
        LinearLayout lyt_btn_report = view.findViewById(R.id.btn_report);
        LinearLayout lyt_btn_info = view.findViewById(R.id.btn_info);
        LinearLayout lyt_btn_copy = view.findViewById(R.id.btn_copy);
        LinearLayout lyt_btn_play = view.findViewById(R.id.btn_play);
        LinearLayout lyt_btn_play_description = view.findViewById(R.id.btn_play_description);

        // The favorite button only closes the info sheet.
        lyt_btn_favorite.setOnClickListener(v -> mBottomSheetDialogInfo.dismiss());

        // The share text holds the title, date and results joined by spaces, followed by the app
        // name and store link. The sheet closes once the share Intent has been started.
        lyt_btn_share.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT,
                    activity.getString(R.string.lottery_results_title)
                            + " " + activity.getString(R.string.title_nav_lotteries)
                            + "\n\n\uD83D\uDC49 " + post.getTitle().trim()
                            + "\n\n\uD83D\uDDD3 " + activity.getString(R.string.lottery_date_title)
                            + " " + post.getDate().trim()
                            + "\n\n☘️ " + activity.getString(R.string.lottery_results_title)
                            + " ☘️\n\n" + String.join(" ", post.getResults())
                            + "\n\n" + activity.getString(R.string.app_name)
                            + " - http://play.google.com/store/apps/details?id=com.dalralor.tevedo");
            activity.startActivity(intent);
            mBottomSheetDialogInfo.dismiss();
        });

        // Same email report as the Lottery sheet, using the post title in the subject and closing
        // mBottomSheetDialogInfo afterwards.
        lyt_btn_report.setOnClickListener(v -> {
            try {
                String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:")); // only email apps should handle this
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{activity.getString(R.string.report_email)}); // recipients
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Report " + post.getTitle() + " channel issue in " + activity.getResources().getString(R.string.app_name));
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Device OS : Android \n Device OS version : " +
                        Build.VERSION.RELEASE + "\n App Version : " + versionName + "\n Device Brand : " + Build.BRAND +
                        "\n Device Model : " + Build.MODEL + "\n Device Manufacturer : " + Build.MANUFACTURER
                        + "\nMessage : ");
                try {
                    activity.startActivity(Intent.createChooser(emailIntent, activity.getResources().getString(R.string.menu_report)));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(activity.getApplicationContext(),
                            "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            mBottomSheetDialogInfo.dismiss();
        });

        // The info button passes the whole post to Tools.fastInfoWebviewShow.
        lyt_btn_info.setOnClickListener(v -> Tools.fastInfoWebviewShow(activity, post));

        // Copies the same text as the row's long press and confirms it with a snackbar.
        lyt_btn_copy.setOnClickListener(v -> {
            Snackbar snackbar = Snackbar.make(activity.findViewById(R.id.main_content), getString(R.string.text_copied)
                    + ". " + activity.getString(R.string.lottery_results_title)
                    + ": " + post.getTitle(), Snackbar.LENGTH_SHORT);
            snackbar.show();
            // Copied
            ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("label", post.getSectionTitle() + " " + activity.getString(R.string.lottery_results_title) + ": " + String.join(" ", post.getResults()));
            clipboardManager.setPrimaryClip(clipData);
        });

        // Chooses a player from the stream string, and the first match wins. A stream containing
        // "?user-agent=" opens ActivityPlayerExo with the URL from Tools.getUrlWithoutQuery and
        // the user-agent query value. One ending in "?webview" opens the web screen with that
        // marker removed, so "x/page?webview" becomes "x/page". One containing youtube.com or
        // youtu.be opens the YouTube player with the full string. Anything else, including null,
        // opens ActivityPlayerExo with type "exo-detail".
        lyt_btn_play.setOnClickListener(v -> {
            Intent i;
            // A stream holding both "?user-agent=" and a trailing "?webview" takes this first
            // branch.
            if (post.getStream() != null && post.getStream().contains("?user-agent=")) {
                i = new Intent(getActivity(), ActivityPlayerExo.class);
                // All URL-type extras carry the stream without its query, user_agent gets the
                // user-agent query value extracted by Tools, and the channel type passed on is
                // "webview".
                i.putExtra("url", Tools.getUrlWithoutQuery(post.getStream()));
                i.putExtra("title", post.getTitle());
                i.putExtra("user_agent", Tools.getUrlQuery(post.getStream(), "user-agent"));
                i.putExtra("str_channel_name", post.getTitle());
                i.putExtra("str_channel_id", "");
                i.putExtra("str_category_name", post.getDate());
                i.putExtra("str_channel_image", post.getImageUrl());
                i.putExtra("str_channel_url", Tools.getUrlWithoutQuery(post.getStream()));
                i.putExtra("str_video_id", Tools.getUrlWithoutQuery(post.getStream()));
                i.putExtra("str_channel_description", post.getDescription());
                i.putExtra("str_channel_type", "webview");
            } else if (post.getStream() != null && post.getStream().endsWith("?webview")) {
                i = new Intent(getActivity(), ActivityWebView.class);
                // replace removes every occurrence of the marker, not only the trailing one.
                i.putExtra("url", post.getStream().replace("?webview", ""));
                i.putExtra("title", post.getTitle());
                i.putExtra("user_agent", "");
                i.putExtra("str_channel_name", post.getTitle());
                i.putExtra("str_channel_id", "");
                i.putExtra("str_category_name", post.getDate());
                i.putExtra("str_channel_image", post.getImageUrl());
                i.putExtra("str_channel_url", post.getStream().replace("?webview", ""));
                i.putExtra("str_video_id", post.getStream().replace("?webview", ""));
                i.putExtra("str_channel_description", post.getDescription());
                i.putExtra("str_channel_type", "webview");
            } else if (post.getStream() != null && (post.getStream().contains("youtube.com") || post.getStream().contains("youtu.be"))) {
                // The YouTube player receives the whole stream string as url and video id; no id
                // is extracted here.
                i = new Intent(getActivity(), ActivityYoutubePlayer.class);
                i.putExtra("url", post.getStream());
                i.putExtra("title", post.getTitle());
                i.putExtra("user_agent", "");
                i.putExtra("str_channel_name", post.getTitle());
                i.putExtra("str_channel_id", "");
                i.putExtra("str_category_name", post.getDate());
                i.putExtra("str_channel_image", post.getImageUrl());
                i.putExtra("str_channel_url", post.getStream());
                i.putExtra("str_video_id", post.getStream());
                i.putExtra("str_channel_description", post.getDescription());
                i.putExtra("str_channel_type", "webview");
            } else {
                // Fallback: getStream may be null at this point and is then passed on as the URL.
                i = new Intent(getActivity(), ActivityPlayerExo.class);
                i.putExtra("url", post.getStream());
                i.putExtra("title", post.getTitle());
                i.putExtra("user_agent", "");
                i.putExtra("str_channel_name", post.getTitle());
                i.putExtra("str_channel_id", "");
                i.putExtra("str_category_name", post.getDate());
                i.putExtra("str_channel_image", post.getImageUrl());
                i.putExtra("str_channel_url", post.getStream());
                i.putExtra("str_video_id", post.getStream());
                i.putExtra("str_channel_description", post.getDescription());
                // This is the only play branch that passes "exo-detail" as the channel type.
                i.putExtra("str_channel_type", "exo-detail");
            }
            // The promoted and video extras are set to empty for every branch once the target has
            // been chosen.
            i.putExtra("str_channel_promoted", "");
            i.putExtra("str_channel_video", "");
            startActivity(i);
        });

        // Same stream rules as the play button, but the two ActivityPlayerExo branches target
        // ExoPlayerActivityDetails instead.
        lyt_btn_play_description.setOnClickListener(v -> {
            Intent i;
            if (post.getStream() != null && post.getStream().contains("?user-agent=")) {
                i = new Intent(getActivity(), ExoPlayerActivityDetails.class);
                i.putExtra("url", Tools.getUrlWithoutQuery(post.getStream()));
                i.putExtra("title", post.getTitle());
                i.putExtra("user_agent", Tools.getUrlQuery(post.getStream(), "user-agent"));
                i.putExtra("str_channel_name", post.getTitle());
                i.putExtra("str_channel_id", "");
                i.putExtra("str_category_name", post.getDate());
                i.putExtra("str_channel_image", post.getImageUrl());
                i.putExtra("str_channel_url", Tools.getUrlWithoutQuery(post.getStream()));
                i.putExtra("str_video_id", Tools.getUrlWithoutQuery(post.getStream()));
                i.putExtra("str_channel_description", post.getDescription());
                i.putExtra("str_channel_type", "webview");
            } else if (post.getStream() != null && post.getStream().endsWith("?webview")) {
                i = new Intent(getActivity(), ActivityWebView.class);
                i.putExtra("url", post.getStream().replace("?webview", ""));
                i.putExtra("title", post.getTitle());
                i.putExtra("user_agent", "");
                i.putExtra("str_channel_name", post.getTitle());
                i.putExtra("str_channel_id", "");
                i.putExtra("str_category_name", post.getDate());
                i.putExtra("str_channel_image", post.getImageUrl());
                i.putExtra("str_channel_url", post.getStream().replace("?webview", ""));
                i.putExtra("str_video_id", post.getStream().replace("?webview", ""));
                i.putExtra("str_channel_description", post.getDescription());
                i.putExtra("str_channel_type", "webview");
            } else if (post.getStream() != null && (post.getStream().contains("youtube.com") || post.getStream().contains("youtu.be"))) {
                i = new Intent(getActivity(), ActivityYoutubePlayer.class);
                i.putExtra("url", post.getStream());
                i.putExtra("title", post.getTitle());
                i.putExtra("user_agent", "");
                i.putExtra("str_channel_name", post.getTitle());
                i.putExtra("str_channel_id", "");
                i.putExtra("str_category_name", post.getDate());
                i.putExtra("str_channel_image", post.getImageUrl());
                i.putExtra("str_channel_url", post.getStream());
                i.putExtra("str_video_id", post.getStream());
                i.putExtra("str_channel_description", post.getDescription());
                i.putExtra("str_channel_type", "webview");
            } else {
                i = new Intent(getActivity(), ExoPlayerActivityDetails.class);
                i.putExtra("url", post.getStream());
                i.putExtra("title", post.getTitle());
                i.putExtra("user_agent", "");
                i.putExtra("str_channel_name", post.getTitle());
                i.putExtra("str_channel_id", "");
                i.putExtra("str_category_name", post.getDate());
                i.putExtra("str_channel_image", post.getImageUrl());
                i.putExtra("str_channel_url", post.getStream());
                i.putExtra("str_video_id", post.getStream());
                i.putExtra("str_channel_description", post.getDescription());
                i.putExtra("str_channel_type", "exo-detail");
            }
            i.putExtra("str_channel_promoted", "");
            i.putExtra("str_channel_video", "");
            startActivity(i);
        });

        // The results WebView is filled only when the layout leaves area_webview_data visible. Its
        // page body is the post description inside the same themed HTML shell as the other sheet.
        if (area_webview_data.getVisibility() == View.VISIBLE) {
            final WebView webview = view.findViewById(R.id.webview);
            webview.setBackgroundColor(Color.TRANSPARENT);
            webview.setFocusableInTouchMode(false);
            webview.setFocusable(false);
            webview.getSettings().setDefaultTextEncodingName("UTF-8");
            webview.getSettings().setDefaultFontSize(20);
            String mimeType = "text/html; charset=UTF-8";
            String encoding = "utf-8";
            String htmlText = String.join(" ", post.getResults());
            htmlText = "☘️ " + activity.getString(R.string.lottery_results_title) +
                    " ☘️<br><br>" + htmlText + "<br>";
            String text;
            // Theme 1 uses white text and other themes black, as in the Lottery sheet.
            if (themePref.getCurrentTheme() == 1) {
                text =
                        "<html><head>"
                                + "<style>img{max-width:100%;height:auto;} figure{max-width:100%;height:auto;} iframe{width:100%;}</style> "
                                + "<style type=\"text/css\">body{color: #ffffff;}"
                                + "</style></head>"
                                + "<body>"
                                + post.getDescription()
                                + "</body></html>";
            } else {
                text =
                        "<html><head>"
                                + "<style>img{max-width:100%;height:auto;} figure{max-width:100%;height:auto;} iframe{width:100%;}</style> "
                                + "<style type=\"text/css\">body{color: #000000;}"
                                + "</style></head>"
                                + "<body>"
                                + post.getDescription()
                                + "</body></html>";
            }
            webview.loadDataWithBaseURL(null,text, mimeType, encoding,null);
        }

        // Dialog creation, expansion and the dismiss listener follow the same steps as the Lottery
        // sheet, on the separate mBottomSheetDialogInfo field.
        if (themePref.getCurrentTheme().equals(1)) {
            mBottomSheetDialogInfo = new BottomSheetDialog(activity, R.style.SheetDialogDark);
        } else {
            mBottomSheetDialogInfo = new BottomSheetDialog(activity, R.style.SheetDialogLight);
        }

        mBottomSheetDialogInfo.setContentView(view);
        mBottomSheetDialogInfo.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        mBottomSheetDialogInfo.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);

        mBottomSheetDialogInfo.show();
        mBottomSheetDialogInfo.setOnDismissListener(dialog -> {
            mBottomSheetDialogInfo = null;
        });
    }

    /**
     * Draws the news row in a two-row horizontal grid, titled from preferences when the news
     * switch is "on". Tap routing matches the featured row without its "html" branch and takes
     * user_agent and video_id from the Channel itself. The overflow tap opens the host's news info
     * sheet.
     */
    private void displayNewsChannel(final ArrayList<Channel> items) {
        TextView title = view.findViewById(R.id.home_title_news);
        LinearLayout lyt_news = view.findViewById(R.id.lyt_news);
        if(adsPref.getHomeNewsVisible().equals("on")) {
            title.setText(adsPref.getHomeNewsTitle());
            lyt_news.setVisibility(View.VISIBLE);
        } else {
            lyt_news.setVisibility(View.GONE);
        }
        AdapterHomeNews adapter = new AdapterHomeNews(activity, items);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewNews);
        recyclerView.setNestedScrollingEnabled(false);
        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(activity, R.dimen.item_no_space);
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(itemOffsetDecoration);
        }
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, LinearLayoutManager.HORIZONTAL));
        recyclerView.setAdapter(adapter);
        adapter.setItems(items);

        // Seeds the shared static channel list only while it is empty, so the first of the news,
        // recommended, recent and random rows to bind fills it and later rows add nothing. For
        // example, if news binds eight channels first, the list holds those eight.
        if (Constant.item_channel.size() == 0) Constant.item_channel.addAll(items);

        swipeProgress(false);

        // Copies the tapped channel into Constant.radio_* before routing by channel_type. "web"
        // leaves the app without an interstitial, "custom-player" needs the preferred package
        // installed, and a null or unknown type falls to ActivityPlayerExo.
        adapter.setOnItemClickListener((v, obj, position) -> {
            Constant.is_custom_list = false;
            Constant.radio_id = obj.channel_id;
            Constant.radio_name = obj.channel_name;
            Constant.radio_image = obj.channel_image;
            Constant.radio_url = obj.channel_url;
            Constant.radio_type_name = obj.channel_type;
            Constant.radio_category_name = obj.category_name;
            Constant.radio_description = obj.channel_description;
            if (obj.channel_type != null && obj.channel_type.equals("web")) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(obj.channel_url));
                startActivity(i);
            } else if (obj.channel_type != null && obj.channel_type.equals("webview")) {
                Intent i = new Intent(getActivity(), ActivityWebView.class);
                i.putExtra("url", obj.channel_url);
                i.putExtra("title", obj.channel_name);
                // user_agent and str_video_id come from the channel's own user_agent and video_id
                // fields, unlike the featured row.
                i.putExtra("user_agent", obj.user_agent);
                i.putExtra("str_channel_name", obj.channel_name);
                i.putExtra("str_channel_id", obj.channel_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.channel_image);
                i.putExtra("str_channel_url", obj.channel_url);
                i.putExtra("str_channel_description", obj.channel_description);
                i.putExtra("str_channel_type", obj.channel_type);
                i.putExtra("str_video_id", obj.video_id);
                i.putExtra("str_channel_promoted", obj.channel_promoted);
                i.putExtra("str_channel_video", obj.channel_video);
                startActivity(i);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("webplayer")) {
                Intent i = new Intent(getActivity(), ActivityWebPlayer.class);
                i.putExtra("url", obj.channel_url);
                i.putExtra("title", obj.channel_name);
                i.putExtra("user_agent", obj.user_agent);
                i.putExtra("str_channel_name", obj.channel_name);
                i.putExtra("str_channel_id", obj.channel_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.channel_image);
                i.putExtra("str_channel_url", obj.channel_url);
                i.putExtra("str_channel_description", obj.channel_description);
                i.putExtra("str_channel_type", obj.channel_type);
                i.putExtra("str_video_id", obj.video_id);
                i.putExtra("str_channel_promoted", obj.channel_promoted);
                i.putExtra("str_channel_video", obj.channel_video);
                startActivity(i);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("webplayerfull")) {
                Intent i = new Intent(getActivity(), ActivityWebPlayerFull.class);
                i.putExtra("url", obj.channel_url);
                i.putExtra("title", obj.channel_name);
                i.putExtra("user_agent", obj.user_agent);
                i.putExtra("str_channel_name", obj.channel_name);
                i.putExtra("str_channel_id", obj.channel_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.channel_image);
                i.putExtra("str_channel_url", obj.channel_url);
                i.putExtra("str_channel_description", obj.channel_description);
                i.putExtra("str_channel_type", obj.channel_type);
                i.putExtra("str_video_id", obj.video_id);
                i.putExtra("str_channel_promoted", obj.channel_promoted);
                i.putExtra("str_channel_video", obj.channel_video);
                startActivity(i);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("list")) {
                Intent i = new Intent(getActivity(), ActivityList.class);
                i.putExtra("url", obj.channel_url);
                i.putExtra("title", obj.channel_name);
                i.putExtra("user_agent", obj.user_agent);
                i.putExtra("str_channel_name", obj.channel_name);
                i.putExtra("str_channel_id", obj.channel_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.channel_image);
                i.putExtra("str_channel_url", obj.channel_url);
                i.putExtra("str_channel_description", obj.channel_description);
                i.putExtra("str_channel_type", obj.channel_type);
                i.putExtra("str_video_id", obj.video_id);
                i.putExtra("str_channel_promoted", obj.channel_promoted);
                i.putExtra("str_channel_video", obj.channel_video);
                startActivity(i);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("url")) {
                // The stream player receives the full channel extra set from this row.
                Intent i = new Intent(getActivity(), ActivityStreamPlayer.class);
                i.putExtra("url", obj.channel_url);
                i.putExtra("title", obj.channel_name);
                i.putExtra("user_agent", obj.user_agent);
                i.putExtra("str_channel_name", obj.channel_name);
                i.putExtra("str_channel_id", obj.channel_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.channel_image);
                i.putExtra("str_channel_url", obj.channel_url);
                i.putExtra("str_channel_description", obj.channel_description);
                i.putExtra("str_channel_type", obj.channel_type);
                i.putExtra("str_video_id", obj.video_id);
                i.putExtra("str_channel_promoted", obj.channel_promoted);
                i.putExtra("str_channel_video", obj.channel_video);
                startActivity(i);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("multi-stream-full")) {
                // As in the featured row, the multi-stream screen gets no title key.
                Intent i = new Intent(getActivity(), MultiFullStreamActivity.class);
                i.putExtra("url", obj.channel_url);
                i.putExtra("user_agent", obj.user_agent);
                i.putExtra("str_channel_name", obj.channel_name);
                i.putExtra("str_channel_id", obj.channel_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.channel_image);
                i.putExtra("str_channel_url", obj.channel_url);
                i.putExtra("str_channel_description", obj.channel_description);
                i.putExtra("str_channel_type", obj.channel_type);
                i.putExtra("str_video_id", obj.video_id);
                i.putExtra("str_channel_promoted", obj.channel_promoted);
                i.putExtra("str_channel_video", obj.channel_video);
                startActivity(i);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("youtube") || obj.channel_type != null && obj.channel_type.equals("YOUTUBE")) {
                // As in the featured row, only "youtube" and "YOUTUBE" match, and the player gets
                // just video_id.
                Intent i = new Intent(getActivity(), ActivityYoutubePlayer.class);
                i.putExtra("str_video_id", obj.video_id);
                startActivity(i);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("exo-detail")) {
                // The details player gets the channel extras without a title.
                Intent i = new Intent(getActivity(), ExoPlayerActivityDetails.class);
                i.putExtra("url", obj.channel_url);
                i.putExtra("user_agent", obj.user_agent);
                i.putExtra("str_channel_name", obj.channel_name);
                i.putExtra("str_channel_id", obj.channel_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.channel_image);
                i.putExtra("str_channel_url", obj.channel_url);
                i.putExtra("str_channel_description", obj.channel_description);
                i.putExtra("str_channel_type", obj.channel_type);
                i.putExtra("str_video_id", obj.video_id);
                i.putExtra("str_channel_promoted", obj.channel_promoted);
                i.putExtra("str_channel_video", obj.channel_video);
                startActivity(i);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("custom-player")) {
                // The outside player is reached through an explicit component built from the
                // preferred package and screen class; the channel URL is also set as the Intent
                // data.
                if (Tools.isAppInstalled(activity, adsPref.getCustomPlayer())){
                    ComponentName cn = new ComponentName(adsPref.getCustomPlayer(), adsPref.getCustomPlayerScreen());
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
                // A channel of type "lottery" switches the host to the full lottery screen and
                // then requests an interstitial.
                activity.openFragmentLotteryFull();
                activity.showInterstitialAd();
            } else {
                // Fallback for a null or unknown channel_type, passing the raw type on as
                // str_channel_type.
                Intent i = new Intent(getActivity(), ActivityPlayerExo.class);
                i.putExtra("url", obj.channel_url);
                i.putExtra("user_agent", obj.user_agent);
                i.putExtra("str_channel_name", obj.channel_name);
                i.putExtra("str_channel_id", obj.channel_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.channel_image);
                i.putExtra("str_channel_url", obj.channel_url);
                i.putExtra("str_channel_description", obj.channel_description);
                i.putExtra("str_channel_type", obj.channel_type);
                i.putExtra("str_video_id", obj.video_id);
                i.putExtra("str_channel_promoted", obj.channel_promoted);
                i.putExtra("str_channel_video", obj.channel_video);
                startActivity(i);
                activity.showInterstitialAd();
            }
        });

        // The overflow tap asks the host, reached through getActivity, to show its news info sheet
        // for the channel.
        adapter.setOnItemOverflowClickListener((v, obj, pos) -> {
            ((MainActivity) getActivity()).showBottomSheetNewsInfo(obj);
        });

    }

    /**
     * Same as the news row, but with AdapterHomeRecommend, the recommended switch and title, and
     * an overflow tap that opens the host's channel sheet.
     */
    private void displayRecommendChannel(final ArrayList<Channel> items) {
        TextView title = view.findViewById(R.id.home_title_recommend);
        LinearLayout lyt_recommend = view.findViewById(R.id.lyt_recommend);
        if(adsPref.getHomeRecommendVisible().equals("on")) {
            title.setText(adsPref.getHomeRecommendTitle());
            lyt_recommend.setVisibility(View.VISIBLE);
        } else {
            lyt_recommend.setVisibility(View.GONE);
        }
        AdapterHomeRecommend adapter = new AdapterHomeRecommend(activity, items);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewRecommend);
        recyclerView.setNestedScrollingEnabled(false);
        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(activity, R.dimen.item_no_space);
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(itemOffsetDecoration);
        }
        // Two spans in horizontal orientation give two rows of channels that scroll sideways.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, LinearLayoutManager.HORIZONTAL));
        recyclerView.setAdapter(adapter);
        adapter.setItems(items);

        // Seeds the shared channel list only if no other row has filled it yet.
        if (Constant.item_channel.size() == 0) Constant.item_channel.addAll(items);

        swipeProgress(false);

        // Routing is the same as in the news row: Constant.radio_* are set first, then
        // channel_type decides the target.
        adapter.setOnItemClickListener((v, obj, position) -> {
            Constant.is_custom_list = false;
            Constant.radio_id = obj.channel_id;
            Constant.radio_name = obj.channel_name;
            Constant.radio_image = obj.channel_image;
            Constant.radio_url = obj.channel_url;
            Constant.radio_type_name = obj.channel_type;
            Constant.radio_category_name = obj.category_name;
            Constant.radio_description = obj.channel_description;
            // The outside-app branch, with no interstitial afterwards.
            if (obj.channel_type != null && obj.channel_type.equals("web")) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(obj.channel_url));
                startActivity(i);
            } else if (obj.channel_type != null && obj.channel_type.equals("webview")) {
                Intent i = new Intent(getActivity(), ActivityWebView.class);
                i.putExtra("url", obj.channel_url);
                i.putExtra("title", obj.channel_name);
                i.putExtra("user_agent", obj.user_agent);
                i.putExtra("str_channel_name", obj.channel_name);
                i.putExtra("str_channel_id", obj.channel_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.channel_image);
                i.putExtra("str_channel_url", obj.channel_url);
                i.putExtra("str_channel_description", obj.channel_description);
                i.putExtra("str_channel_type", obj.channel_type);
                i.putExtra("str_video_id", obj.video_id);
                i.putExtra("str_channel_promoted", obj.channel_promoted);
                i.putExtra("str_channel_video", obj.channel_video);
                startActivity(i);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("webplayer")) {
                Intent i = new Intent(getActivity(), ActivityWebPlayer.class);
                i.putExtra("url", obj.channel_url);
                i.putExtra("title", obj.channel_name);
                i.putExtra("user_agent", obj.user_agent);
                i.putExtra("str_channel_name", obj.channel_name);
                i.putExtra("str_channel_id", obj.channel_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.channel_image);
                i.putExtra("str_channel_url", obj.channel_url);
                i.putExtra("str_channel_description", obj.channel_description);
                i.putExtra("str_channel_type", obj.channel_type);
                i.putExtra("str_video_id", obj.video_id);
                i.putExtra("str_channel_promoted", obj.channel_promoted);
                i.putExtra("str_channel_video", obj.channel_video);
                startActivity(i);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("webplayerfull")) {
                Intent i = new Intent(getActivity(), ActivityWebPlayerFull.class);
                i.putExtra("url", obj.channel_url);
                i.putExtra("title", obj.channel_name);
                i.putExtra("user_agent", obj.user_agent);
                i.putExtra("str_channel_name", obj.channel_name);
                i.putExtra("str_channel_id", obj.channel_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.channel_image);
                i.putExtra("str_channel_url", obj.channel_url);
                i.putExtra("str_channel_description", obj.channel_description);
                i.putExtra("str_channel_type", obj.channel_type);
                i.putExtra("str_video_id", obj.video_id);
                i.putExtra("str_channel_promoted", obj.channel_promoted);
                i.putExtra("str_channel_video", obj.channel_video);
                startActivity(i);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("list")) {
                Intent i = new Intent(getActivity(), ActivityList.class);
                i.putExtra("url", obj.channel_url);
                i.putExtra("title", obj.channel_name);
                i.putExtra("user_agent", obj.user_agent);
                i.putExtra("str_channel_name", obj.channel_name);
                i.putExtra("str_channel_id", obj.channel_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.channel_image);
                i.putExtra("str_channel_url", obj.channel_url);
                i.putExtra("str_channel_description", obj.channel_description);
                i.putExtra("str_channel_type", obj.channel_type);
                i.putExtra("str_video_id", obj.video_id);
                i.putExtra("str_channel_promoted", obj.channel_promoted);
                i.putExtra("str_channel_video", obj.channel_video);
                startActivity(i);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("url")) {
                Intent i = new Intent(getActivity(), ActivityStreamPlayer.class);
                i.putExtra("url", obj.channel_url);
                i.putExtra("title", obj.channel_name);
                i.putExtra("user_agent", obj.user_agent);
                i.putExtra("str_channel_name", obj.channel_name);
                i.putExtra("str_channel_id", obj.channel_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.channel_image);
                i.putExtra("str_channel_url", obj.channel_url);
                i.putExtra("str_channel_description", obj.channel_description);
                i.putExtra("str_channel_type", obj.channel_type);
                i.putExtra("str_video_id", obj.video_id);
                i.putExtra("str_channel_promoted", obj.channel_promoted);
                i.putExtra("str_channel_video", obj.channel_video);
                startActivity(i);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("multi-stream-full")) {
                Intent i = new Intent(getActivity(), MultiFullStreamActivity.class);
                i.putExtra("url", obj.channel_url);
                i.putExtra("user_agent", obj.user_agent);
                i.putExtra("str_channel_name", obj.channel_name);
                i.putExtra("str_channel_id", obj.channel_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.channel_image);
                i.putExtra("str_channel_url", obj.channel_url);
                i.putExtra("str_channel_description", obj.channel_description);
                i.putExtra("str_channel_type", obj.channel_type);
                i.putExtra("str_video_id", obj.video_id);
                i.putExtra("str_channel_promoted", obj.channel_promoted);
                i.putExtra("str_channel_video", obj.channel_video);
                startActivity(i);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("youtube") || obj.channel_type != null && obj.channel_type.equals("YOUTUBE")) {
                // Only the two exact spellings reach the YouTube player, which receives video_id
                // alone.
                Intent i = new Intent(getActivity(), ActivityYoutubePlayer.class);
                i.putExtra("str_video_id", obj.video_id);
                startActivity(i);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("exo-detail")) {
                // The details player gets the channel extras without a title.
                Intent i = new Intent(getActivity(), ExoPlayerActivityDetails.class);
                i.putExtra("url", obj.channel_url);
                i.putExtra("user_agent", obj.user_agent);
                i.putExtra("str_channel_name", obj.channel_name);
                i.putExtra("str_channel_id", obj.channel_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.channel_image);
                i.putExtra("str_channel_url", obj.channel_url);
                i.putExtra("str_channel_description", obj.channel_description);
                i.putExtra("str_channel_type", obj.channel_type);
                i.putExtra("str_video_id", obj.video_id);
                i.putExtra("str_channel_promoted", obj.channel_promoted);
                i.putExtra("str_channel_video", obj.channel_video);
                startActivity(i);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("custom-player")) {
                // Needs the package named by getCustomPlayer to be installed; otherwise Tools
                // shows an error dialog, and the interstitial follows either way.
                if (Tools.isAppInstalled(activity, adsPref.getCustomPlayer())){
                    ComponentName cn = new ComponentName(adsPref.getCustomPlayer(), adsPref.getCustomPlayerScreen());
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
                activity.openFragmentLotteryFull();
                activity.showInterstitialAd();
            } else {
                // Fallback to ActivityPlayerExo for a null or unmatched channel_type.
                Intent i = new Intent(getActivity(), ActivityPlayerExo.class);
                i.putExtra("url", obj.channel_url);
                i.putExtra("user_agent", obj.user_agent);
                i.putExtra("str_channel_name", obj.channel_name);
                i.putExtra("str_channel_id", obj.channel_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.channel_image);
                i.putExtra("str_channel_url", obj.channel_url);
                i.putExtra("str_channel_description", obj.channel_description);
                i.putExtra("str_channel_type", obj.channel_type);
                i.putExtra("str_video_id", obj.video_id);
                i.putExtra("str_channel_promoted", obj.channel_promoted);
                i.putExtra("str_channel_video", obj.channel_video);
                startActivity(i);
                activity.showInterstitialAd();
            }
        });

        // The overflow tap opens the host's channel sheet for the tapped channel.
        adapter.setOnItemOverflowClickListener((v, obj, pos) -> {
            activity.showBottomSheetChannelArea(obj);
        });

    }

    /**
     * Recent row: it reuses AdapterHomeNews in a single horizontal line, under the recent switch
     * and title, with the same seeding, routing and overflow as the recommended row.
     */
    private void displayRecentChannel(final ArrayList<Channel> items) {
        TextView title = view.findViewById(R.id.home_title_recents);
        LinearLayout lyt_recent = view.findViewById(R.id.lyt_recent);
        if(adsPref.getHomeRecentVisible().equals("on")) {
            title.setText(adsPref.getHomeRecentTitle());
            lyt_recent.setVisibility(View.VISIBLE);
        } else {
            lyt_recent.setVisibility(View.GONE);
        }
        AdapterHomeNews adapter = new AdapterHomeNews(activity, items);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewRecent);
        recyclerView.setNestedScrollingEnabled(false);
        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(activity, R.dimen.item_no_space);
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(itemOffsetDecoration);
        }
        // One span in horizontal orientation gives a single row.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, LinearLayoutManager.HORIZONTAL));
        recyclerView.setAdapter(adapter);
        adapter.setItems(items);

        // Seeding happens only while the shared list is still empty.
        if (Constant.item_channel.size() == 0) Constant.item_channel.addAll(items);

        swipeProgress(false);

        // Routing by channel_type works as in the news and recommended rows.
        adapter.setOnItemClickListener((v, obj, position) -> {
            Constant.is_custom_list = false;
            Constant.radio_id = obj.channel_id;
            Constant.radio_name = obj.channel_name;
            Constant.radio_image = obj.channel_image;
            Constant.radio_url = obj.channel_url;
            Constant.radio_type_name = obj.channel_type;
            Constant.radio_category_name = obj.category_name;
            Constant.radio_description = obj.channel_description;
            // The outside-app branch, with no interstitial afterwards.
            if (obj.channel_type != null && obj.channel_type.equals("web")) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(obj.channel_url));
                startActivity(i);
            } else if (obj.channel_type != null && obj.channel_type.equals("webview")) {
                Intent i = new Intent(getActivity(), ActivityWebView.class);
                i.putExtra("url", obj.channel_url);
                i.putExtra("title", obj.channel_name);
                i.putExtra("user_agent", obj.user_agent);
                i.putExtra("str_channel_name", obj.channel_name);
                i.putExtra("str_channel_id", obj.channel_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.channel_image);
                i.putExtra("str_channel_url", obj.channel_url);
                i.putExtra("str_channel_description", obj.channel_description);
                i.putExtra("str_channel_type", obj.channel_type);
                i.putExtra("str_video_id", obj.video_id);
                i.putExtra("str_channel_promoted", obj.channel_promoted);
                i.putExtra("str_channel_video", obj.channel_video);
                startActivity(i);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("webplayer")) {
                Intent i = new Intent(getActivity(), ActivityWebPlayer.class);
                i.putExtra("url", obj.channel_url);
                i.putExtra("title", obj.channel_name);
                i.putExtra("user_agent", obj.user_agent);
                i.putExtra("str_channel_name", obj.channel_name);
                i.putExtra("str_channel_id", obj.channel_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.channel_image);
                i.putExtra("str_channel_url", obj.channel_url);
                i.putExtra("str_channel_description", obj.channel_description);
                i.putExtra("str_channel_type", obj.channel_type);
                i.putExtra("str_video_id", obj.video_id);
                i.putExtra("str_channel_promoted", obj.channel_promoted);
                i.putExtra("str_channel_video", obj.channel_video);
                startActivity(i);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("webplayerfull")) {
                Intent i = new Intent(getActivity(), ActivityWebPlayerFull.class);
                i.putExtra("url", obj.channel_url);
                i.putExtra("title", obj.channel_name);
                i.putExtra("user_agent", obj.user_agent);
                i.putExtra("str_channel_name", obj.channel_name);
                i.putExtra("str_channel_id", obj.channel_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.channel_image);
                i.putExtra("str_channel_url", obj.channel_url);
                i.putExtra("str_channel_description", obj.channel_description);
                i.putExtra("str_channel_type", obj.channel_type);
                i.putExtra("str_video_id", obj.video_id);
                i.putExtra("str_channel_promoted", obj.channel_promoted);
                i.putExtra("str_channel_video", obj.channel_video);
                startActivity(i);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("list")) {
                Intent i = new Intent(getActivity(), ActivityList.class);
                i.putExtra("url", obj.channel_url);
                i.putExtra("title", obj.channel_name);
                i.putExtra("user_agent", obj.user_agent);
                i.putExtra("str_channel_name", obj.channel_name);
                i.putExtra("str_channel_id", obj.channel_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.channel_image);
                i.putExtra("str_channel_url", obj.channel_url);
                i.putExtra("str_channel_description", obj.channel_description);
                i.putExtra("str_channel_type", obj.channel_type);
                i.putExtra("str_video_id", obj.video_id);
                i.putExtra("str_channel_promoted", obj.channel_promoted);
                i.putExtra("str_channel_video", obj.channel_video);
                startActivity(i);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("url")) {
                Intent i = new Intent(getActivity(), ActivityStreamPlayer.class);
                i.putExtra("url", obj.channel_url);
                i.putExtra("title", obj.channel_name);
                i.putExtra("user_agent", obj.user_agent);
                i.putExtra("str_channel_name", obj.channel_name);
                i.putExtra("str_channel_id", obj.channel_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.channel_image);
                i.putExtra("str_channel_url", obj.channel_url);
                i.putExtra("str_channel_description", obj.channel_description);
                i.putExtra("str_channel_type", obj.channel_type);
                i.putExtra("str_video_id", obj.video_id);
                i.putExtra("str_channel_promoted", obj.channel_promoted);
                i.putExtra("str_channel_video", obj.channel_video);
                startActivity(i);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("multi-stream-full")) {
                Intent i = new Intent(getActivity(), MultiFullStreamActivity.class);
                i.putExtra("url", obj.channel_url);
                i.putExtra("user_agent", obj.user_agent);
                i.putExtra("str_channel_name", obj.channel_name);
                i.putExtra("str_channel_id", obj.channel_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.channel_image);
                i.putExtra("str_channel_url", obj.channel_url);
                i.putExtra("str_channel_description", obj.channel_description);
                i.putExtra("str_channel_type", obj.channel_type);
                i.putExtra("str_video_id", obj.video_id);
                i.putExtra("str_channel_promoted", obj.channel_promoted);
                i.putExtra("str_channel_video", obj.channel_video);
                startActivity(i);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("youtube") || obj.channel_type != null && obj.channel_type.equals("YOUTUBE")) {
                // Exact "youtube" or "YOUTUBE" only; other casings go to the fallback player.
                Intent i = new Intent(getActivity(), ActivityYoutubePlayer.class);
                i.putExtra("str_video_id", obj.video_id);
                startActivity(i);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("exo-detail")) {
                Intent i = new Intent(getActivity(), ExoPlayerActivityDetails.class);
                i.putExtra("url", obj.channel_url);
                i.putExtra("user_agent", obj.user_agent);
                i.putExtra("str_channel_name", obj.channel_name);
                i.putExtra("str_channel_id", obj.channel_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.channel_image);
                i.putExtra("str_channel_url", obj.channel_url);
                i.putExtra("str_channel_description", obj.channel_description);
                i.putExtra("str_channel_type", obj.channel_type);
                i.putExtra("str_video_id", obj.video_id);
                i.putExtra("str_channel_promoted", obj.channel_promoted);
                i.putExtra("str_channel_video", obj.channel_video);
                startActivity(i);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("custom-player")) {
                // The installed-package check decides between launching the preferred outside
                // player and the error dialog.
                if (Tools.isAppInstalled(activity, adsPref.getCustomPlayer())){
                    ComponentName cn = new ComponentName(adsPref.getCustomPlayer(), adsPref.getCustomPlayerScreen());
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
                activity.openFragmentLotteryFull();
                activity.showInterstitialAd();
            } else {
                Intent i = new Intent(getActivity(), ActivityPlayerExo.class);
                i.putExtra("url", obj.channel_url);
                i.putExtra("user_agent", obj.user_agent);
                i.putExtra("str_channel_name", obj.channel_name);
                i.putExtra("str_channel_id", obj.channel_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.channel_image);
                i.putExtra("str_channel_url", obj.channel_url);
                i.putExtra("str_channel_description", obj.channel_description);
                i.putExtra("str_channel_type", obj.channel_type);
                i.putExtra("str_video_id", obj.video_id);
                i.putExtra("str_channel_promoted", obj.channel_promoted);
                i.putExtra("str_channel_video", obj.channel_video);
                startActivity(i);
                activity.showInterstitialAd();
            }
        });

        // The overflow tap opens the host's channel sheet, as in the recommended row.
        adapter.setOnItemOverflowClickListener((v, obj, pos) -> {
            activity.showBottomSheetChannelArea(obj);
        });

    }

    /**
     * Random row: a single horizontal line with AdapterHomeNews, under the random switch and
     * title.
     */
    private void displayRandomChannel(final ArrayList<Channel> items) {
        TextView title = view.findViewById(R.id.home_title_random);
        LinearLayout lyt_random = view.findViewById(R.id.lyt_random);
        if(adsPref.getHomeRandomVisible().equals("on")) {
            title.setText(adsPref.getHomeRandomTitle());
            lyt_random.setVisibility(View.VISIBLE);
        } else {
            lyt_random.setVisibility(View.GONE);
        }
        // The adapter gets its Context from getActivity, which is the same host as the activity
        // field while the fragment is attached.
        AdapterHomeNews adapter = new AdapterHomeNews(getActivity(), items);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewRandom);
        recyclerView.setNestedScrollingEnabled(false);
        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(activity, R.dimen.item_no_space);
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(itemOffsetDecoration);
        }
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, LinearLayoutManager.HORIZONTAL));
        recyclerView.setAdapter(adapter);
        adapter.setItems(items);

        // Seeds the shared channel list only if it is still empty.
        if (Constant.item_channel.size() == 0) Constant.item_channel.addAll(items);

        swipeProgress(false);

        // Routing matches the other channel rows.
        adapter.setOnItemClickListener((v, obj, position) -> {
            Constant.is_custom_list = false;
            Constant.radio_id = obj.channel_id;
            Constant.radio_name = obj.channel_name;
            Constant.radio_image = obj.channel_image;
            Constant.radio_url = obj.channel_url;
            Constant.radio_type_name = obj.channel_type;
            Constant.radio_category_name = obj.category_name;
            Constant.radio_description = obj.channel_description;
            if (obj.channel_type != null && obj.channel_type.equals("web")) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(obj.channel_url));
                startActivity(i);
            } else if (obj.channel_type != null && obj.channel_type.equals("webview")) {
                Intent i = new Intent(getActivity(), ActivityWebView.class);
                i.putExtra("url", obj.channel_url);
                i.putExtra("title", obj.channel_name);
                i.putExtra("user_agent", obj.user_agent);
                i.putExtra("str_channel_name", obj.channel_name);
                i.putExtra("str_channel_id", obj.channel_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.channel_image);
                i.putExtra("str_channel_url", obj.channel_url);
                i.putExtra("str_channel_description", obj.channel_description);
                i.putExtra("str_channel_type", obj.channel_type);
                i.putExtra("str_video_id", obj.video_id);
                i.putExtra("str_channel_promoted", obj.channel_promoted);
                i.putExtra("str_channel_video", obj.channel_video);
                startActivity(i);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("webplayer")) {
                Intent i = new Intent(getActivity(), ActivityWebPlayer.class);
                i.putExtra("url", obj.channel_url);
                i.putExtra("title", obj.channel_name);
                i.putExtra("user_agent", obj.user_agent);
                i.putExtra("str_channel_name", obj.channel_name);
                i.putExtra("str_channel_id", obj.channel_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.channel_image);
                i.putExtra("str_channel_url", obj.channel_url);
                i.putExtra("str_channel_description", obj.channel_description);
                i.putExtra("str_channel_type", obj.channel_type);
                i.putExtra("str_video_id", obj.video_id);
                i.putExtra("str_channel_promoted", obj.channel_promoted);
                i.putExtra("str_channel_video", obj.channel_video);
                startActivity(i);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("webplayerfull")) {
                Intent i = new Intent(getActivity(), ActivityWebPlayerFull.class);
                i.putExtra("url", obj.channel_url);
                i.putExtra("title", obj.channel_name);
                i.putExtra("user_agent", obj.user_agent);
                i.putExtra("str_channel_name", obj.channel_name);
                i.putExtra("str_channel_id", obj.channel_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.channel_image);
                i.putExtra("str_channel_url", obj.channel_url);
                i.putExtra("str_channel_description", obj.channel_description);
                i.putExtra("str_channel_type", obj.channel_type);
                i.putExtra("str_video_id", obj.video_id);
                i.putExtra("str_channel_promoted", obj.channel_promoted);
                i.putExtra("str_channel_video", obj.channel_video);
                startActivity(i);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("list")) {
                Intent i = new Intent(getActivity(), ActivityList.class);
                i.putExtra("url", obj.channel_url);
                i.putExtra("title", obj.channel_name);
                i.putExtra("user_agent", obj.user_agent);
                i.putExtra("str_channel_name", obj.channel_name);
                i.putExtra("str_channel_id", obj.channel_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.channel_image);
                i.putExtra("str_channel_url", obj.channel_url);
                i.putExtra("str_channel_description", obj.channel_description);
                i.putExtra("str_channel_type", obj.channel_type);
                i.putExtra("str_video_id", obj.video_id);
                i.putExtra("str_channel_promoted", obj.channel_promoted);
                i.putExtra("str_channel_video", obj.channel_video);
                startActivity(i);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("url")) {
                Intent i = new Intent(getActivity(), ActivityStreamPlayer.class);
                i.putExtra("url", obj.channel_url);
                i.putExtra("title", obj.channel_name);
                i.putExtra("user_agent", obj.user_agent);
                i.putExtra("str_channel_name", obj.channel_name);
                i.putExtra("str_channel_id", obj.channel_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.channel_image);
                i.putExtra("str_channel_url", obj.channel_url);
                i.putExtra("str_channel_description", obj.channel_description);
                i.putExtra("str_channel_type", obj.channel_type);
                i.putExtra("str_video_id", obj.video_id);
                i.putExtra("str_channel_promoted", obj.channel_promoted);
                i.putExtra("str_channel_video", obj.channel_video);
                startActivity(i);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("multi-stream-full")) {
                Intent i = new Intent(getActivity(), MultiFullStreamActivity.class);
                i.putExtra("url", obj.channel_url);
                i.putExtra("user_agent", obj.user_agent);
                i.putExtra("str_channel_name", obj.channel_name);
                i.putExtra("str_channel_id", obj.channel_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.channel_image);
                i.putExtra("str_channel_url", obj.channel_url);
                i.putExtra("str_channel_description", obj.channel_description);
                i.putExtra("str_channel_type", obj.channel_type);
                i.putExtra("str_video_id", obj.video_id);
                i.putExtra("str_channel_promoted", obj.channel_promoted);
                i.putExtra("str_channel_video", obj.channel_video);
                startActivity(i);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("youtube") || obj.channel_type != null && obj.channel_type.equals("YOUTUBE")) {
                // Exact "youtube" or "YOUTUBE" only, passing video_id alone.
                Intent i = new Intent(getActivity(), ActivityYoutubePlayer.class);
                i.putExtra("str_video_id", obj.video_id);
                startActivity(i);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("exo-detail")) {
                Intent i = new Intent(getActivity(), ExoPlayerActivityDetails.class);
                i.putExtra("url", obj.channel_url);
                i.putExtra("user_agent", obj.user_agent);
                i.putExtra("str_channel_name", obj.channel_name);
                i.putExtra("str_channel_id", obj.channel_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.channel_image);
                i.putExtra("str_channel_url", obj.channel_url);
                i.putExtra("str_channel_description", obj.channel_description);
                i.putExtra("str_channel_type", obj.channel_type);
                i.putExtra("str_video_id", obj.video_id);
                i.putExtra("str_channel_promoted", obj.channel_promoted);
                i.putExtra("str_channel_video", obj.channel_video);
                startActivity(i);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("custom-player")) {
                // Launches the preferred outside player when its package is installed; otherwise
                // it shows the error dialog.
                if (Tools.isAppInstalled(activity, adsPref.getCustomPlayer())){
                    ComponentName cn = new ComponentName(adsPref.getCustomPlayer(), adsPref.getCustomPlayerScreen());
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
                activity.openFragmentLotteryFull();
                activity.showInterstitialAd();
            } else {
                // Fallback to ActivityPlayerExo for a null or unmatched channel_type.
                Intent i = new Intent(getActivity(), ActivityPlayerExo.class);
                i.putExtra("url", obj.channel_url);
                i.putExtra("user_agent", obj.user_agent);
                i.putExtra("str_channel_name", obj.channel_name);
                i.putExtra("str_channel_id", obj.channel_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.channel_image);
                i.putExtra("str_channel_url", obj.channel_url);
                i.putExtra("str_channel_description", obj.channel_description);
                i.putExtra("str_channel_type", obj.channel_type);
                i.putExtra("str_video_id", obj.video_id);
                i.putExtra("str_channel_promoted", obj.channel_promoted);
                i.putExtra("str_channel_video", obj.channel_video);
                startActivity(i);
                activity.showInterstitialAd();
            }
        });

        // The overflow tap opens the host's channel sheet for the tapped channel.
        adapter.setOnItemOverflowClickListener((v, obj, pos) -> {
            activity.showBottomSheetChannelArea(obj);
        });

    }

    /**
     * Ends the loading state first, so the shimmer and spinner do not stay over the failure
     * layout. It then shows the failure view with failed_text, whatever the connectivity check
     * returns.
     */
    private void onFailRequest() {
        swipeProgress(false);
        if (Tools.isConnect(activity)) {
            showFailedView(true, getString(R.string.failed_text));
        } else {
            showFailedView(true, getString(R.string.failed_text));
        }
    }

    /**
     * Stops the spinner and shimmer and cancels the sections call if it was enqueued. The canceled
     * call's onFailure then sees isCanceled and returns without touching views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        swipeProgress(false);
        if (callbackCall != null && callbackCall.isExecuted()) {
            callbackCall.cancel();
        }
        lytShimmer.stopShimmer();
    }

    /**
     * Sets the message even when hiding, so requestAction's call with an empty string clears old
     * text. When show is true, it hides the content and shows the failure layout; false reverses
     * that.
     */
    private void showFailedView(boolean show, String message) {
        View lyt_failed = view.findViewById(R.id.lyt_failed);
        ((TextView) view.findViewById(R.id.failed_message)).setText(message);
        if (show) {
            lytContent.setVisibility(View.GONE);
            lyt_failed.setVisibility(View.VISIBLE);
        } else {
            lytContent.setVisibility(View.VISIBLE);
            lyt_failed.setVisibility(View.GONE);
        }
        // The retry button is bound again on every call and always runs requestAction, which
        // restarts the whole load.
        view.findViewById(R.id.failed_retry).setOnClickListener(view -> requestAction());
    }

    /**
     * Same toggle for the empty state, always with the no_data_found text. requestAction hides it
     * at the start of each load.
     */
    private void showNoItemView(boolean show) {
        View lyt_no_item = view.findViewById(R.id.lyt_no_item);
        ((TextView) view.findViewById(R.id.no_item_message)).setText(R.string.no_data_found);
        if (show) {
            lytContent.setVisibility(View.GONE);
            lyt_no_item.setVisibility(View.VISIBLE);
        } else {
            lytContent.setVisibility(View.VISIBLE);
            lyt_no_item.setVisibility(View.GONE);
        }
    }

    /**
     * Hiding takes effect at once: the spinner goes off, the content shows, and the shimmer is
     * hidden and stopped. Showing sets the loading state at once and repeats it in a Runnable
     * posted to the refresh layout's queue, so it applies again after the current layout pass.
     */
    private void swipeProgress(final boolean show) {
        if (!show) {
            swipeRefreshLayout.setRefreshing(show);
            lytContent.setVisibility(View.VISIBLE);
            lytShimmer.setVisibility(View.GONE);
            lytShimmer.stopShimmer();
            return;
        }
        swipeRefreshLayout.setRefreshing(show);
        lytContent.setVisibility(View.GONE);
        lytShimmer.setVisibility(View.VISIBLE);
        lytShimmer.startShimmer();
        // A swipeProgress(false) that runs before this posted Runnable is undone by it, because
        // the Runnable sets the loading state again.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(show);
            lytContent.setVisibility(View.GONE);
            lytShimmer.setVisibility(View.VISIBLE);
            lytShimmer.startShimmer();
        });
    }

}

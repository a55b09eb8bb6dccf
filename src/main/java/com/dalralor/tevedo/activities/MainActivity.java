/*
 * Hosts the main screen. It builds the toolbar, search bar, bottom navigation and view pager,
 * loads banner and interstitial ads according to stored ad preferences, and runs start-up dialogs
 * (subscription prompt, promotion, update notice, policy, in-app review) that launch counters in
 * preference objects gate. It also drives Play Billing subscriptions: a BillingClient connects,
 * queries the three subscription products whose ids come from AdsPref, and launches purchase or
 * plan-change flows. On a completed purchase it marks the user premium, turns ads off and reloads
 * the activity. The product id list and the fetched ProductDetails list are indexed in parallel, 0
 * for monthly, 1 quarterly and 2 annual, and the billing code relies on that order in several
 * places. Search text and the channel list are shared with the channel screen through static
 * fields on Constant.
 */
package com.dalralor.tevedo.activities;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalralor.tevedo.R;
import com.dalralor.tevedo.ads.matrexnet.format.BannerAd;
import com.dalralor.tevedo.billing.Prefs;
import com.dalralor.tevedo.billing.RecycleViewInterface;
import com.dalralor.tevedo.billing.SubscriptionAdapter;
import com.dalralor.tevedo.database.prefs.AdsPref;
import com.dalralor.tevedo.database.prefs.SharedPref;
import com.dalralor.tevedo.database.prefs.SharedPrefUpdate;
import com.dalralor.tevedo.database.prefs.ThemePref;
import com.dalralor.tevedo.fragments.FragmentChannel;
import com.dalralor.tevedo.fragments.FragmentLottery;
import com.dalralor.tevedo.fragments.FragmentSettings;
import com.dalralor.tevedo.lottery.FragmentLotteryFull;
import com.dalralor.tevedo.lottery.FragmentNotificationsLottery;
import com.dalralor.tevedo.models.Channel;
import com.dalralor.tevedo.models.SectionsChannel;
import com.dalralor.tevedo.services.AppOpenManagerMain;
import com.dalralor.tevedo.utils.AdsManager;
import com.dalralor.tevedo.utils.AppBarLayoutBehavior;
import com.dalralor.tevedo.utils.Constant;
import com.dalralor.tevedo.utils.HelperUtils;
import com.dalralor.tevedo.utils.LocaleHelper;
import com.dalralor.tevedo.utils.RtlViewPager;
import com.dalralor.tevedo.utils.Tools;
import com.dalralor.tevedo.utils.ViewPagerHelper;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.Task;
import com.google.common.collect.ImmutableList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MainActivity extends BaseActivity {
    private final boolean testMode = true;
    private static final String BASE64_PUBLIC_KEY = "TU_CLAVE_PUBLICA_BASE64";
    private static final String LICENSE_KEY = "TU_CLAVE_DE_LICENCIA";
    /**
     * restorePurchases replaces this with a newly built client, so later calls through this field
     * use whichever client was built last.
     */
    private BillingClient billingClient;
    /**
     * Subscription ids in fixed order: index 0 monthly, 1 quarterly, 2 annual. onCreate fills it
     * from the SKU fields after reading them from AdsPref.
     */
    List<String> productIds;
    /**
     * showProducts fills this asynchronously once billing connects. It is empty until then, which
     * the subscription sheet checks before reading prices.
     */
    List<ProductDetails> productDetailsList;
    RecyclerView recyclerView;
    SubscriptionAdapter adapter;
    RecycleViewInterface recycleViewInterface;
    private String selectedSku;
    Prefs prefs;
    private AppUpdateManager appUpdateManager;

    /**
     * onCreate overwrites these with ids read from AdsPref before productIds is built. Because
     * they are static, the last values read are shared by every instance of this activity.
     */
    private static String MONTHLY_SKU = "your_monthly_subscription_sku_here";
    private static String QUARTERLY_SKU = "your_quarterly_subscription_sku_here";
    private static String ANNUAL_SKU = "your_annual_subscription_sku_here";

    CoordinatorLayout parentView;
    RelativeLayout parentViewMain;
    BottomNavigationView bottomNavigationView;
    FragmentManager fragmentManager;
    HelperUtils helperUtils;
    private boolean vpnStatus;
    private static final String TAG = "MainActivity";
    private static final int PICKFILE_RESULT_CODE = 100;
    SharedPref sharedPref;
    SharedPrefUpdate sharedPrefUpdate;
    AdsPref adsPref;
    ThemePref themePref;
    AdsManager adsManager;
    Tools tools;
    AppBarLayout appBarLayout;
    TextView title_toolbar, manageSub, restoreSub;
    Toolbar toolbar;
    int counter = 1;
    LinearLayout search_container_toolbar, container_toolbar;
    ProgressBar loadProducts;
    ImageButton bt_clear, btn_back_search, btn_search, btn_settings, btn_subscription, btn_custom_url, btn_iptv;
    Button btnDismiss;
    ExtendedFloatingActionButton btn_restore_fab;
    Handler handler;
    /**
     * Holds the plan sheet while it is open. showSubscriptionOptions assigns it, and its dismiss
     * listener resets it to null.
     */
    private BottomSheetDialog mBottomSheetDialog;

    // CUSTOM URL INPUT
    String input;
    /**
     * Together with input, this keeps the last URL and user agent typed into the custom stream
     * dialog across openings, so the dialog reopens pre-filled until its Clear button empties
     * them.
     */
    String inputUserAgent;

    // INTERSTITIAL AD
    boolean isShowingInterstitialAd = false;

    // Time of the last back press
    private long exitTime = 0;

    public AlertDialog.Builder alert;
    public AlertDialog dialog;

    // ViewPager
    private ViewPager viewPager;
    private RtlViewPager viewPagerRTL;
    ViewPagerHelper viewPagerHelper;

    private static final int PERMISSION_REQUEST_CODE = 101;
    private static AppOpenManagerMain appOpenManager;
    /**
     * Records only that the activity was created in landscape. Later rotations are handled in
     * onConfigurationChanged.
     */
    private boolean orientationChanged = false;
    private boolean flagReadLater;
    public MainActivity() {
    }

    /**
     * Builds the screen in a fixed order. Preferences come first, because ads, theme and dialogs
     * read them. Then come the layout and views, ads, the billing client and its connection, then
     * toolbar, bottom navigation and view pager. themeColor needs the toolbar that setupToolbar
     * assigns, so it runs after it. The start-up dialogs run last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // GET THE CURRENT THEME FROM THE PREFERENCES
        Tools.getTheme(this);
        sharedPref = new SharedPref(this);
        sharedPrefUpdate = new SharedPrefUpdate(this);
        adsPref = new AdsPref(this);
        themePref = new ThemePref(this);
        prefs = new Prefs(this);

        setContentView(R.layout.activity_main_channel);
        appBarLayout = findViewById(R.id.tab_appbar_layout);
        // Replaces the app bar's scroll behaviour with AppBarLayoutBehavior through its layout
        // params. The cast requires the app bar to be a direct child of a CoordinatorLayout.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppBarLayoutBehavior behavior = new AppBarLayoutBehavior();
        layoutParams.setBehavior(behavior);
        title_toolbar = findViewById(R.id.title_toolbar);

        search_container_toolbar = findViewById(R.id.search_container_toolbar);
        container_toolbar = findViewById(R.id.container_toolbar);

        // SEARCH
        btn_back_search = findViewById(R.id.btn_back_search);
        bt_clear = findViewById(R.id.bt_clear);
        // The search field is published through a static field on Constant; the listeners below
        // and other classes reach it from there.
        Constant.et_search = findViewById(R.id.et_search);
        parentViewMain = findViewById(R.id.main_content);

        // Banner + Interstitial Ads
        adsManager = new AdsManager(this);
        // The ads manager is initialised and its consent status refreshed before any banner or
        // interstitial load is requested below.
        adsManager.initializeAd();
        adsManager.updateConsentStatus();

        // LOAD BANNERS AND INTERSTITIAL
        if (adsPref.getAdStatus().equals("1")) {
            RelativeLayout parentLayout = findViewById(R.id.main_content);
            LinearLayout bannerAdsLayout = findViewById(R.id.bannerAds);
            LinearLayout bannerAdsCustomLayout = findViewById(R.id.bannerAdsCustom);

            if (sharedPrefUpdate.getCustomBannerHome().equals("on")) {
                adsManager.loadCustomBannerHTML(parentLayout, sharedPrefUpdate.getCustomBannerHomeImage(), "");
                bannerAdsLayout.setVisibility(View.GONE); // HIDE DEFAULT ADS BANNERS
                bannerAdsCustomLayout.setVisibility(View.VISIBLE);
            } else {
                adsManager.loadBannerAd(1);
                bannerAdsCustomLayout.setVisibility(View.GONE);
                bannerAdsLayout.setVisibility(View.VISIBLE); // DISPLAY DEFAULT BANNER
            }
        }
        // The regular interstitial is requested with the stored interval. The two checks below
        // choose the start-up and player interstitials from one setting: "oninit" loads only the
        // start-up one, "onplayer" only the player one, and "ontwo" matches both else-branches and
        // loads both.
        adsManager.loadInterstitialAd(1, adsPref.getInterstitialAdInterval());
        if (adsPref.getAdStatus().equals("1") && adsPref.getInterstitialInitActive().equals("oninit")) {
            adsManager.loadInterstitialAdInit(1, 1);
        } else if (adsPref.getAdStatus().equals("1") && adsPref.getInterstitialInitActive().equals("ontwo")) {
            adsManager.loadInterstitialAdInit(1, 1);
        }
        if (adsPref.getAdStatus().equals("1") && adsPref.getInterstitialInitActive().equals("onplayer")) {
            adsManager.loadInterstitialAdPlayer(1, 1);
        } else if (adsPref.getAdStatus().equals("1") && adsPref.getInterstitialInitActive().equals("ontwo")) {
            adsManager.loadInterstitialAdPlayer(1, 1);
        }

        // Static flags read elsewhere. The app is marked open until onDestroy clears it, and the
        // custom-URL flag is reset until a stream is started from PopupVideoStreamURL.
        Constant.is_app_open = true;
        Constant.is_iptv_m3u = false;

        // new sleep to resume time
        sharedPref.setCheckSleepTime();

        tools = new Tools(MainActivity.this);

        // Leaving search first clears the field, which through the text watcher restores the full
        // channel list. It then swaps the search bar back for the normal toolbar.
        btn_back_search.setOnClickListener(view -> {
            Constant.et_search.setText("");
            hideKeyboard();
            search_container_toolbar.setVisibility(View.GONE);
            container_toolbar.setVisibility(View.VISIBLE);
        });

        bt_clear.setOnClickListener(view -> {
            Constant.et_search.setText("");
        });

        Constant.et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-filters the channel list. An empty string matches every channel,
                // so clearing the field shows them all again.
                String value = s.toString();
                filter(value);
            }
        });

        // TOOLBAR BUTTONS
        btn_search = findViewById(R.id.btn_search);
        btn_subscription = findViewById(R.id.btn_subscription);
        btn_custom_url = findViewById(R.id.btn_custom_url);
        btn_iptv = findViewById(R.id.btn_iptv);
        btn_settings = findViewById(R.id.btn_settings);

        // Opening search also clicks the channels item of the bottom navigation, so the page
        // showing the filtered list is the one on screen.
        btn_search.setOnClickListener(view -> {
            container_toolbar.setVisibility(View.GONE);
            search_container_toolbar.setVisibility(View.VISIBLE);
            bottomNavigationView.findViewById(R.id.navigation_channels).callOnClick();
        });

        // The three subscription ids come from ad preferences and must be read before productIds
        // is filled below.
        MONTHLY_SKU = adsPref.getSubscriptionProductId1Ads();
        QUARTERLY_SKU = adsPref.getSubscriptionProductId2Ads();
        ANNUAL_SKU = adsPref.getSubscriptionProductId3Ads();

        // INITIALIZE COMPONENTS
        manageSub = findViewById(R.id.manageSub);
        restoreSub = findViewById(R.id.restore);
        productIds = new ArrayList<>();
        productDetailsList = new ArrayList<>();
        recyclerView = findViewById(R.id.recyclerview);
        btn_restore_fab = findViewById(R.id.fab);
        loadProducts = findViewById(R.id.loadProducts);

        // Plan rows call this with 0, 1 or 2. The number indexes productDetailsList, so it depends
        // on the products having arrived in productIds order.
        recycleViewInterface = new RecycleViewInterface() {
            @Override
            public void onItemClick(int pos) {
                launchPurchaseFlow(productDetailsList.get(pos));
            }
        };

        // Insertion order fixes the index convention used by showProducts, verifySubPurchase,
        // showBottomSheetDialog and the plan buttons.
        productIds.add(0, MONTHLY_SKU);
        productIds.add(1, QUARTERLY_SKU);
        productIds.add(2, ANNUAL_SKU);

        // Purchase updates from flows launched on this client go to verifySubPurchase, but only
        // when the response is OK and the list is non-null. Cancellations and errors produce no
        // action here.
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener((billingResult, list) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                        for (Purchase purchases : list) {
                            // here when purchase completed
                            verifySubPurchase(purchases);
                        }
                    }
                }).build();

        // ESTABLISHING CONNECTION
        establishConnection();

        // The subscription button shows only for a non-premium user while subscriptions are
        // switched "on". Premium users do not see it.
        if (prefs.getPremium() == 0) {
            if (adsPref.getSubscriptionActive().equals("on")) {
                btn_subscription.setVisibility(View.VISIBLE);
            } else {
                btn_subscription.setVisibility(View.GONE);
            }
        } else {
            btn_subscription.setVisibility(View.GONE);
        }

        // Runs on every creation. It counts launches and shows the prompt only on some of them.
        dialogInitSubs();

        btn_subscription.setOnClickListener(view ->{
            showSubscriptionOptions();
        });

        btn_custom_url.setOnClickListener(view -> {
            PopupVideoStreamURL();
        });

        btn_iptv.setOnClickListener(view -> {
        });

        btn_settings.setOnClickListener(view -> {
            openFragmentSettings();
        });

        btn_iptv.setVisibility(View.GONE);
        btn_custom_url.setVisibility(View.VISIBLE);

        setupToolbar();
        setupBottomNavigation();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientationChanged = true;
        }
        setupViewPager();
        themeColor();

        // RECEIVER FROM NOTIFICATION
        Tools.notificationOpenHandler(this, getIntent());

        // IN-APP REVIEW
        inAppReview();

        // APP UPDATE DIALOG
        appUpdateNew();

        // APP PROMOTED
        dialogPromoted();

        // ENABLE SHOW POLICY
        dialogPolicy();

        // The cache directory path is shared through Constant for other classes that build cache
        // files.
        Constant.filePathCache = String.valueOf(getBaseContext().getCacheDir());

        // Hiding the keyboard last keeps it from opening over the freshly built screen.
        hideKeyboard();
    }

    /**
     * Makes the matrexnet banner container visible and loads a BannerAd into it. No ad-status
     * check is made here, so callers decide when to use it.
     */
    public void loadMatrexNetBannerAd() {
        FrameLayout bannerFrameLayout = findViewById(R.id.matrexnet_banner_container);
        bannerFrameLayout.setVisibility(View.VISIBLE);
        
        // Load banner
        BannerAd bannerAd = new BannerAd(this, bannerFrameLayout);
        bannerAd.loadBannerAd();
    }

    /**
     * Builds a new HelperUtils on each call and refreshes both the instance field and the static
     * Constant.vpnStatus from its VPN check. When a VPN is detected it shows the warning through
     * warningVpnDialog, then returns the same result.
     */
    public boolean getVpnActive() {
        helperUtils = new HelperUtils(MainActivity.this);
        vpnStatus = helperUtils.isVpnConnectionAvailable();
        Constant.vpnStatus = helperUtils.isVpnConnectionAvailable();
        if (vpnStatus) {
            helperUtils.warningVpnDialog(this,
                    getString(R.string.vpn_detected),
                    getString(R.string.close_vpn));
        }
        return vpnStatus;
    }

    /**
     * Shows the subscription prompt for non-premium users while subscriptions are "on", using a
     * launch counter in Prefs. Below 3 the counter is only incremented; at 3 or more the dialog
     * shows and the counter resets to 1. Starting from 1, launches go 1→2, 2→3, then the third
     * shows the dialog, so it appears every third launch.
     */
    public void dialogInitSubs() {
        if (prefs.getPremium() == 0) {
            if (adsPref.getSubscriptionActive().equals("on")) {
                // SHOW DIALOG EVERY FEW LAUNCHES
                if (prefs.getInitCount() >= 3) {
                    prefs.setInitCount(1);
                    // INFLATE
                    View subscriptionView = LayoutInflater.from(MainActivity.this).inflate(R.layout.custom_dialog_init_subs, null);
                    Button btnSubscriptionAccept = subscriptionView.findViewById(R.id.btn_accept);
                    Button btnSubscriptionCancel = subscriptionView.findViewById(R.id.btn_cancel);
                    ImageButton btnClose = subscriptionView.findViewById(R.id.btn_close);

                    TextView txtTitle = subscriptionView.findViewById(R.id.txt_title);
                    TextView txtSubtitle = subscriptionView.findViewById(R.id.txt_subtitle);
                    TextView txtDescription = subscriptionView.findViewById(R.id.txt_description);
                    txtTitle.setText(R.string.subscription_init_message_title);
                    txtSubtitle.setText(R.string.subscription_init_message_subtitle);
                    txtDescription.setText(R.string.subscription_init_message_description);
                    btnSubscriptionAccept.setText(R.string.subscription_init_message_btn_plans);
                    btnSubscriptionCancel.setText(R.string.subscription_init_message_btn_dismiss);

                    // DARK THEME
                    if (themePref.getCurrentTheme() == 1) {
                        subscriptionView.setBackgroundResource(R.drawable.color_dark);
                        btnSubscriptionAccept.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBackgroundDark));
                        btnSubscriptionAccept.setTextColor(ContextCompat.getColor(this, R.color.gnt_green));
                        btnSubscriptionCancel.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBackgroundDark));
                        btnSubscriptionCancel.setTextColor(ContextCompat.getColor(this, R.color.gnt_red));
                        txtTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
                        txtSubtitle.setTextColor(ContextCompat.getColor(this, R.color.white));
                    } else {
                        subscriptionView.setBackgroundResource(R.drawable.color_dark_light);
                        btnSubscriptionAccept.setBackgroundColor(ContextCompat.getColor(this, R.color.btn_ad_button));
                        btnSubscriptionAccept.setTextColor(ContextCompat.getColor(this, R.color.gnt_green));
                        btnSubscriptionCancel.setBackgroundColor(ContextCompat.getColor(this, R.color.btn_ad_button));
                        btnSubscriptionCancel.setTextColor(ContextCompat.getColor(this, R.color.gnt_red));
                        txtTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
                        txtSubtitle.setTextColor(ContextCompat.getColor(this, R.color.grey_light));
                    }

                    // BUILD DIALOG
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setView(subscriptionView);

                    // INITIALIZE
                    final AlertDialog dialog = builder.create();
                    // Back or an outside touch also closes the dialog. Accept dismisses first and
                    // then opens the plan sheet.
                    dialog.setCancelable(true);

                    // SUBMIT AND CANCEL
                    btnSubscriptionCancel.setOnClickListener(v -> {
                        dialog.dismiss();
                    });
                    btnSubscriptionAccept.setOnClickListener(view -> {
                        dialog.dismiss();
                        showSubscriptionOptions();
                    });
                    // CLOSE
                    btnClose.setOnClickListener(v -> {
                        dialog.dismiss();
                    });

                    // SHOW DIALOG
                    dialog.show();
                } else {
                    prefs.setInitCount(prefs.getInitCount() + 1);

                }
            }
        }
    }
    /**
     * Restyles the toolbar and system bars for theme 0, 2 or 1; other values leave the current
     * colours. It is called after setupToolbar, because it needs toolbar, and again from onResume,
     * so a theme changed elsewhere applies on return.
     */
    public void themeColor() {
        if(themePref.getCurrentTheme() == 0) {
            toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorLight));
            toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBackgroundDark));
            // lightStatusBar
            Tools.lightStatusBar(MainActivity.this, true);
        } else if (themePref.getCurrentTheme() == 2) {
            toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            Tools.primaryNavigation(MainActivity.this);
        } else if (themePref.getCurrentTheme() == 1) {
            toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorToolbarDark));
            Tools.darkNavigation(MainActivity.this);
        }
    }

    /**
     * IN APP BILLING
     */
    void establishConnection() {
        // Starts the billing connection. An OK setup queries the products, and a disconnect calls
        // this method again straight away, so each successful reconnection runs showProducts
        // again.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    showProducts();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                establishConnection();
            }
        });

    }

    /**
     * Asks Play Billing for details of the three subscription ids in one request. The callback
     * keeps the returned list and saves, as the monthly, quarterly and annual prices, the
     * formatted first pricing phase of each product's first offer. It reads results by position 0,
     * 1 and 2, so it needs all three products back, in productIds order.
     */
    void showProducts() {
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productIds.get(0))
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productIds.get(1))
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productIds.get(2))
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
        );

        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();

        billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, prodDetailsList) -> {
            // An empty result, as when no id matches a product, leaves both the list and the
            // stored prices unchanged.
            if(prodDetailsList.size() > 0) {
                productDetailsList.addAll(prodDetailsList);

                // Each price is the formatted text of the first pricing phase of the first offer.
                // requireNonNull throws if a product has no offer details.
                prefs.setSubscriptionPriceMonthly(Objects.requireNonNull(Objects.requireNonNull(prodDetailsList.get(0).getSubscriptionOfferDetails()).get(0).getPricingPhases().getPricingPhaseList().get(0)).getFormattedPrice());
                prefs.setSubscriptionPriceQuarterly(Objects.requireNonNull(Objects.requireNonNull(prodDetailsList.get(1).getSubscriptionOfferDetails()).get(0).getPricingPhases().getPricingPhaseList().get(0)).getFormattedPrice());
                prefs.setSubscriptionPriceAnnually(Objects.requireNonNull(Objects.requireNonNull(prodDetailsList.get(2).getSubscriptionOfferDetails()).get(0).getPricingPhases().getPricingPhaseList().get(0)).getFormattedPrice());
            }
        });
    }

    /**
     * Stores each product's first offer token under the key "<productId>_offerToken", matching by
     * product id rather than by position. It does this only when the result has exactly as many
     * entries as productIds.
     */
    private void saveOfferToken(List<ProductDetails> prodDetailsList)
    {
        if (prodDetailsList.size() == productIds.size()) {
            for (int pos = 0; pos < prodDetailsList.size(); pos++) {
                if (prodDetailsList.get(pos).getProductId().equals(productIds.get(0))) {
                    prefs.setString(productIds.get(0) + "_offerToken", prodDetailsList.get(pos).getSubscriptionOfferDetails().get(0).getOfferToken());
                    Log.d("SaveToken", "Monthly OfferToken " + prefs.getString(productIds.get(0) + "_offerToken", ""));
                } else if (prodDetailsList.get(pos).getProductId().equals(productIds.get(1))) {
                    prefs.setString(productIds.get(1) + "_offerToken", prodDetailsList.get(pos).getSubscriptionOfferDetails().get(0).getOfferToken());
                    Log.d("SaveToken", "Quarterly OfferToken  " + prefs.getString(productIds.get(1) + "_offerToken", ""));
                } else if (prodDetailsList.get(pos).getProductId().equals(productIds.get(2))) {
                    prefs.setString(productIds.get(2) + "_offerToken", prodDetailsList.get(pos).getSubscriptionOfferDetails().get(0).getOfferToken());
                    Log.d("SaveToken", "Annually OfferToken  " + prefs.getString(productIds.get(2) + "_offerToken", ""));
                }
            }
        }
    }

    /**
     * Opens the Play purchase sheet for one subscription using its first offer token. The outcome
     * arrives later at the purchases listener set in onCreate, not in the returned BillingResult.
     */
    void launchPurchaseFlow(ProductDetails productDetails) {
        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                                .build()
                );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        BillingResult billingResult = billingClient.launchBillingFlow(this, billingFlowParams);
    }

    /**
     * Shared acknowledgement callback used by handlePurchase. It reads the response code and takes
     * no further action.
     */
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
            billingResult.getResponseCode();
        }
    };

    /**
     * Grants premium for a purchased subscription; any state other than PURCHASED, such as
     * pending, returns at once. It sets premium to 1 and ads to "off", and records the plan name
     * and price for the id matching the purchase's first product. It also stores the token and
     * product id, schedules an activity reload and acknowledges the purchase. The price comes from
     * productDetailsList at the matched id's index, so the products must have loaded in order.
     */
    void verifySubPurchase(Purchase purchases) {

        if (purchases.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }

        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams
                        .newBuilder()
                        .setPurchaseToken(purchases.getPurchaseToken())
                        .build();
        prefs.setPremium(1);
        adsPref.changeAdsStatus("off");
        for (int ia1 = 0; ia1 < productIds.size(); ia1++) {
            if (purchases.getProducts().get(0).equals(productIds.get(0))) {

                prefs.setString("subType", getString(R.string.subscription_selections_txt_monthly));
                prefs.setSubscription("Monthly");
                showToast(getString(R.string.subscription_selections_txt_monthly) + " " + getString(R.string.subscription_selections_message_acquired));

                ProductDetails productPlan1 = productDetailsList.get(0);
                prefs.setSubscriptionPrice(Objects.requireNonNull(Objects.requireNonNull(productPlan1.getSubscriptionOfferDetails()).get(0).getPricingPhases().getPricingPhaseList().get(0)).getFormattedPrice());

            } else if (purchases.getProducts().get(0).equals(productIds.get(1))) {

                prefs.setString("subType", getString(R.string.subscription_selections_txt_quarterly));
                prefs.setSubscription("Quarterly");
                showToast(getString(R.string.subscription_selections_txt_quarterly) + " " + getString(R.string.subscription_selections_message_acquired));

                ProductDetails productPlan2 = productDetailsList.get(1);
                prefs.setSubscriptionPrice(Objects.requireNonNull(Objects.requireNonNull(productPlan2.getSubscriptionOfferDetails()).get(0).getPricingPhases().getPricingPhaseList().get(0)).getFormattedPrice());

            } else if (purchases.getProducts().get(0).equals(productIds.get(2))) {

                prefs.setString("subType", getString(R.string.subscription_selections_txt_annually));
                prefs.setSubscription("Annually");
                showToast(getString(R.string.subscription_selections_txt_annually) + " " + getString(R.string.subscription_selections_message_acquired));

                ProductDetails productPlan3 = productDetailsList.get(2);
                prefs.setSubscriptionPrice(Objects.requireNonNull(Objects.requireNonNull(productPlan3.getSubscriptionOfferDetails()).get(0).getPricingPhases().getPricingPhaseList().get(0)).getFormattedPrice());

            }
        }
        // The token and product id stored here are what upgradeOrDowngrade and the manage sheet
        // read back.
        String productId = purchases.getProducts().get(0);
        String purchasedToken = purchases.getPurchaseToken();
        prefs.setString("purchasedToken", purchasedToken);
        prefs.setString("purchasedProductId", productId);

        // Refresh
        reloadScreen();

        // The acknowledgement is sent while the reload is still pending, because reloadScreen
        // waits two seconds before finishing the activity.
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, result -> { });
    }

    /**
     * Acknowledges a purchase only when it is PURCHASED and not yet acknowledged. Premium state
     * and stored purchase data are not touched here.
     */
    void handlePurchase(Purchase purchases1) {

        // Purchase not Acknowledged
        if (purchases1.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchases1.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams1 =
                        AcknowledgePurchaseParams
                                .newBuilder()
                                .setPurchaseToken(purchases1.getPurchaseToken())
                                .build();
                // Acknowledged

                billingClient.acknowledgePurchase(acknowledgePurchaseParams1, acknowledgePurchaseResponseListener);
            }

        }
    }

    /**
     * Builds a fresh billing client, stores it in billingClient, connects and queries owned
     * subscriptions. The first PURCHASED entry, if any, becomes the stored token and product id,
     * and premium is set to 1. Otherwise the stored subscription data is cleared, premium is set
     * to 0 and "notCheck" is set to false. Results are reported through snackbars on
     * btn_restore_fab. The new client's purchase listener takes no action, and nothing is done on
     * a disconnect.
     */
    void restorePurchases() {

        final BillingClient finalBillingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener((billingResult, list) -> { })
                .build();

        this.billingClient = finalBillingClient;

        finalBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    // Queries the current purchases
                    finalBillingClient
                            .queryPurchasesAsync(
                                    QueryPurchasesParams.newBuilder()
                                            .setProductType(BillingClient.ProductType.SUBS)
                                            .build(),
                                    (billingResult12, list) -> {
                                        int responseCode = billingResult12.getResponseCode();
                                        if (responseCode == BillingClient.BillingResponseCode.OK) {
                                            Purchase restoredPurchase = null;
                                            // Only the first purchased entry counts and pending
                                            // ones are skipped. With one pending and one purchased
                                            // subscription, the purchased one is restored.
                                            for (Purchase candidate : list) {
                                                if (candidate.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                                    restoredPurchase = candidate;
                                                    break;
                                                }
                                            }
                                            if (restoredPurchase != null) {
                                                // Here the Purchase exists
                                                Log.d("TestrestorePurchases", "Purchase found");
                                                prefs.setString("purchasedToken", restoredPurchase.getPurchaseToken());
                                                prefs.setString("purchasedProductId", restoredPurchase.getProducts().get(0));
                                                prefs.setPremium(1);
                                                showSnackBar(btn_restore_fab, "Successfully restored");
                                            } else {
                                                // Here the Purchase does not exist
                                                prefs.setString("subType", getString(R.string.no_subscription_selections_txt));
                                                prefs.setString("purchasedProductId", "");
                                                prefs.setString("purchasedToken", "");
                                                showSnackBar(btn_restore_fab, "Oops, No purchase found.");
                                                prefs.setPremium(0);
                                                prefs.setBoolean("notCheck", false);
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
     * Launches a plan change to the product whose id matches, using its first offer token, the
     * stored purchase token as the old subscription, and replacement mode CHARGE_FULL_PRICE. It
     * searches productDetailsList, so nothing happens if the products have not loaded or the id is
     * absent.
     */
    void upgradeOrDowngrade(String dynamicProductId) {

        for (ProductDetails prodDetails : productDetailsList) {
            if (prodDetails.getProductId().equals(dynamicProductId)) {
                String dynamicOfferToken = Objects.requireNonNull(prodDetails.getSubscriptionOfferDetails()).get(0).getOfferToken();
                ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                        ImmutableList.of(

                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(prodDetails)
                                        .setOfferToken(dynamicOfferToken)
                                        .build()
                        );

                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList).
                        setSubscriptionUpdateParams(
                                BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                        .setOldPurchaseToken(prefs.getString("purchasedToken", ""))
                                        .setSubscriptionReplacementMode(BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.CHARGE_FULL_PRICE)
                                        .build()
                        )
                        .build();
                BillingResult billingResult = billingClient.launchBillingFlow(this, billingFlowParams);
            }
        }
    }

    /**
     * Shows the manage-subscription sheet. For premium users it prints the stored plan type;
     * upgrade is shown only on the monthly plan and downgrade only on the quarterly one. For an
     * annual plan neither visibility is set here, so the layout defaults apply. Non-premium users
     * see neither option and the text "No Subscription".
     */
    private void showBottomSheetDialog() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_subscription);

        LinearLayout manageLayout = bottomSheetDialog.findViewById(R.id.manageLayout);
        LinearLayout cancelLayout = bottomSheetDialog.findViewById(R.id.dismissLinearLayout);
        LinearLayout upgradeLayout = bottomSheetDialog.findViewById(R.id.upgradeLinearLayout);
        LinearLayout downgradeLayout = bottomSheetDialog.findViewById(R.id.downgradeLinearLayout);
        TextView endDate = bottomSheetDialog.findViewById(R.id.currentSub);

        if (prefs.getPremium() == 1) {
            endDate.setText(prefs.getString("subType", getString(R.string.checking_subscription_selections_txt)));

            if (prefs.getString("purchasedProductId", "").equals(productIds.get(0))) {
                upgradeLayout.setVisibility(View.VISIBLE);
                downgradeLayout.setVisibility(View.INVISIBLE);
            } else if (prefs.getString("purchasedProductId", "").equals(productIds.get(1))) {
                upgradeLayout.setVisibility(View.INVISIBLE);
                downgradeLayout.setVisibility(View.VISIBLE);
            }
        } else {
            upgradeLayout.setVisibility(View.INVISIBLE);
            downgradeLayout.setVisibility(View.INVISIBLE);
            endDate.setText("No Subscription");
        }

        // Manage opens the Play subscriptions page built from this package name and the stored
        // product id.
        String pckg = "com.dalralor.tevedo";

        String purchasedProductId = prefs.getString("purchasedProductId", "");

        if (manageLayout != null) {
            manageLayout.setOnClickListener(view -> {
                String url = "https://play.google.com/store/account/subscriptions?sku=" + purchasedProductId + "&package=" + pckg;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            });
        }

        // Upgrade from monthly to quarterly
        upgradeLayout.setOnClickListener(view -> {
            upgradeOrDowngrade(productIds.get(1));
        });
        // Downgrade from quarterly to monthly
        downgradeLayout.setOnClickListener(view -> {
            upgradeOrDowngrade(productIds.get(0));
        });

        if (cancelLayout != null) {
            cancelLayout.setOnClickListener(view -> {
                bottomSheetDialog.dismiss();
            });
        }

        bottomSheetDialog.show();
    }

    public void showSnackBar(View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        snackbar.show();
    }

    /**
     * After a 2000 ms delay, finishes this activity and starts it again with its original intent.
     * Transitions are disabled on both steps so the reload looks in place.
     */
    private void reloadScreen() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                finish();
                overridePendingTransition(0, 0);
                startActivity(getIntent());
                overridePendingTransition(0, 0);
            }
        }, 2000);
    }

    /**
     * PLAN OPTIONS
     */
    private void cancelSubscription(String purchaseToken) {
        // ACKNOWLEDGE PURCHASE
        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();
        // Sends an acknowledgement request for the given token. An OK response shows the success
        // dialog; any other response shows the error dialog.
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // CANCEL SUCCESSFUL
                    showCancellationSuccessDialog();
                } else {
                    // CANCEL ERROR
                    showCancellationErrorDialog();
                }
            }

        });
    }

    /**
     * Confirmation dialog with fixed text; its button only closes it.
     */
    private void showCancellationSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("Cancelación exitosa");
        builder.setMessage("La suscripción se canceló correctamente.");
        builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showCancellationErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Error al cancelar");
        builder.setMessage("Ocurrió un error al cancelar la suscripción. Por favor, inténtalo nuevamente más tarde.");
        builder.setPositiveButton("Aceptar", null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * SUBSCRIPTION OPTION
     */
    private void showSubscriptionOptions(){
        // Builds the plan sheet from include_bottom_sheet_subscription. The three plan rows share
        // one pattern: remember the SKU and show a toast. If products are loaded, they also store
        // that plan's price and start the purchase through recycleViewInterface with index 0, 1 or
        // 2. The sheet is dismissed in both cases. Prices are filled only when productDetailsList
        // is non-empty, so before billing connects the rows show the layout defaults.
        View v = getLayoutInflater().inflate(R.layout.include_bottom_sheet_subscription, null);

        // View
        FrameLayout btn_sub = v.findViewById(R.id.bottom_sheet);
        ImageView imageView = v.findViewById(R.id.sheet_image);
        TextView sheetName = v.findViewById(R.id.sheet_name);
        TextView sheetSubName = v.findViewById(R.id.sheet_sub_name);
        sheetName.setText(getString(R.string.subscription_selections_title));
        sheetSubName.setText(getString(R.string.subscription_selections_subtitle));


        TextView titleMonthly = v.findViewById(R.id.txt_subscription_plan_monthly);
        TextView titleQuarterly = v.findViewById(R.id.txt_subscription_plan_quarterly);
        TextView titleAnnually = v.findViewById(R.id.txt_subscription_plan_annually);
        TextView priceMonthly = v.findViewById(R.id.txt_price_monthly);
        TextView priceQuarterly = v.findViewById(R.id.txt_price_quarterly);
        TextView priceAnnually = v.findViewById(R.id.txt_price_annually);

        LinearLayout btnMonthly = v.findViewById(R.id.btn_subscription_monthly);
        LinearLayout btnQuarterly = v.findViewById(R.id.btn_subscription_quarterly);
        LinearLayout btnAnnually = v.findViewById(R.id.btn_subscription_annually);

        priceMonthly.setTextColor(ContextCompat.getColor(this, R.color.gnt_green_tv));
        priceQuarterly.setTextColor(ContextCompat.getColor(this, R.color.gnt_green_tv));
        priceAnnually.setTextColor(ContextCompat.getColor(this, R.color.gnt_green_tv));
        if (themePref.getCurrentTheme().equals(1)) {
            btn_sub.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_rounded_dark));
        } else {
            btn_sub.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_rounded_default));
        }
        btnMonthly.setOnClickListener(view -> {
            selectedSku = MONTHLY_SKU;
            showToast(getString(R.string.subscription_selections_message_monthly));
            List<ProductDetails> productDetailsList = this.productDetailsList;
            // With products not yet loaded, the click only shows the toast and closes the sheet;
            // no purchase flow starts.
            if(productDetailsList != null && !productDetailsList.isEmpty()) {
                prefs.setSubscriptionPrice(Objects.requireNonNull(Objects.requireNonNull(productDetailsList.get(0).getSubscriptionOfferDetails())
                        .get(0).getPricingPhases().getPricingPhaseList().get(0)).getFormattedPrice());
                recycleViewInterface.onItemClick(0);
            }
            // mBottomSheetDialog is assigned further down, before the sheet is shown, so it is set
            // by the time a row can be clicked.
            mBottomSheetDialog.dismiss();
        });

        btnQuarterly.setOnClickListener(view -> {
            selectedSku = QUARTERLY_SKU;
            showToast(getString(R.string.subscription_selections_message_quarterly));
            List<ProductDetails> productDetailsList = this.productDetailsList;
            if(productDetailsList != null && !productDetailsList.isEmpty()) {
                prefs.setSubscriptionPrice(Objects.requireNonNull(Objects.requireNonNull(productDetailsList.get(1).getSubscriptionOfferDetails())
                        .get(0).getPricingPhases().getPricingPhaseList().get(0)).getFormattedPrice());
                recycleViewInterface.onItemClick(1);
            }
            mBottomSheetDialog.dismiss();
        });

        btnAnnually.setOnClickListener(view -> {
            selectedSku = ANNUAL_SKU;
            showToast(getString(R.string.subscription_selections_message_annually));
            List<ProductDetails> productDetailsList = this.productDetailsList;
            if(productDetailsList != null && !productDetailsList.isEmpty()) {
                prefs.setSubscriptionPrice(Objects.requireNonNull(Objects.requireNonNull(productDetailsList.get(2).getSubscriptionOfferDetails())
                        .get(0).getPricingPhases().getPricingPhaseList().get(0)).getFormattedPrice());
                recycleViewInterface.onItemClick(2);
            }
            mBottomSheetDialog.dismiss();
        });

        List<ProductDetails> productDetailsList = this.productDetailsList;
        if(productDetailsList != null && !productDetailsList.isEmpty()) {
            priceMonthly.setText(Objects.requireNonNull(Objects.requireNonNull(productDetailsList.get(0).getSubscriptionOfferDetails()).get(0).getPricingPhases().getPricingPhaseList().get(0)).getFormattedPrice());
            priceQuarterly.setText(Objects.requireNonNull(Objects.requireNonNull(productDetailsList.get(1).getSubscriptionOfferDetails()).get(0).getPricingPhases().getPricingPhaseList().get(0)).getFormattedPrice());
            priceAnnually.setText(Objects.requireNonNull(Objects.requireNonNull(productDetailsList.get(2).getSubscriptionOfferDetails()).get(0).getPricingPhases().getPricingPhaseList().get(0)).getFormattedPrice());
        }

        // The sheet style follows the theme: 1 is dark, anything else light.
        if (themePref.getCurrentTheme().equals(1)) {
            mBottomSheetDialog = new BottomSheetDialog(this, R.style.SheetDialogDark);
        } else {
            mBottomSheetDialog = new BottomSheetDialog(this, R.style.SheetDialogLight);
        }
        mBottomSheetDialog.setContentView(v);
        // The sheet window gets the translucent status flag, and STATE_EXPANDED opens it fully
        // rather than at peek height.
        mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mBottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        mBottomSheetDialog.show();
        // The field is null while no sheet is open; each call builds a new dialog.
        mBottomSheetDialog.setOnDismissListener(dialog -> mBottomSheetDialog = null);
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only logs the display density in dpi.
     */
    public void getScreenDensityDPI(){
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenDensityDpi = metrics.densityDpi;
        Log.d("Screen Density", "DPI: " + screenDensityDpi);
    }

    /**
     * Same effect as the search back button: clearing the query restores the full list through the
     * watcher, and the normal toolbar returns. onBackPressed uses this when the search bar is
     * open.
     */
    public void setInvisibleSearch() {
        hideKeyboard();
        Constant.et_search.setText("");
        search_container_toolbar.setVisibility(View.GONE);
        container_toolbar.setVisibility(View.VISIBLE);
    }
    // TEXT SEARCH
    private void filter(String text) {
        // Rebuilds the filtered list from the full Constant.items on each call, so successive
        // edits do not filter an already filtered list. Matching is a case-insensitive substring
        // test: "new" keeps a channel named "Daily News", and an empty query keeps all. The result
        // goes to the shared Constant.adapterChannel, which the channel screen must have set
        // before typing starts.
        ArrayList<Channel> filterdNames = new ArrayList<>();
        for (Channel s : Constant.items) {
            if (s.getChannel_name().toLowerCase().contains(text.toLowerCase())) {
                filterdNames.add(s);
            }
        }
        Constant.adapterChannel.filteredList(filterdNames);
    }

    /**
     * Same detection as getVpnActive, but it warns through showWarningDialog and returns nothing.
     */
    public void checkCaptureVPN() {
        helperUtils = new HelperUtils(MainActivity.this);
        vpnStatus = helperUtils.isVpnConnectionAvailable();
        Constant.vpnStatus = helperUtils.isVpnConnectionAvailable();
        if (vpnStatus) {
            helperUtils.showWarningDialog(this,
                    getString(R.string.vpn_detected),
                    getString(R.string.close_vpn));
        }
    }

    /**
     * Shows the privacy page once. The counter must be exactly 1 and is moved to 2 before showing,
     * so later launches skip it.
     */
    public void dialogPolicy() {
        if (sharedPref.getInitPolicyCount() == 1) {
            sharedPref.setInitPolicyCount(2);
            // Show First Initial
            tools.policyWebHomeShow(this, getString(R.string.privacy), getString(R.string.title_setting_privacy));

        }
    }

    /**
     * Promotion dialog gated by SharedPrefUpdate's launch counter and its configured interval.
     * Each launch below the interval increments the counter; reaching it shows the dialog and
     * resets the counter to 1. With interval 4 and the counter at 1, launches go 1→2, 2→3, 3→4,
     * and the fourth shows the dialog; after that it repeats every fourth launch.
     */
    public void dialogPromoted() {
        if (sharedPrefUpdate.getAppPromoted().equals("on")) {
            // SHOW DIALOG EVERY INTERVAL
            if (sharedPrefUpdate.getInitCount() >= sharedPrefUpdate.getAppPromotedInterval()) {
                sharedPrefUpdate.setInitCount(1);
                // INFLATE
                View promotedView = LayoutInflater.from(MainActivity.this).inflate(R.layout.custom_dialog_promoted, null);
                ImageButton buttonClose = promotedView.findViewById(R.id.btn_close);
                ImageView buttonImage = promotedView.findViewById(R.id.content_promoted);
                TextView textTitle = promotedView.findViewById(R.id.promoted_title);
                final LinearLayout btnUpdate = promotedView.findViewById(R.id.btn_update_layout);

                // LAYOUT
                final LinearLayout layoutContentWebView = promotedView.findViewById(R.id.layout_content_webview);
                final LinearLayout layoutContentImage = promotedView.findViewById(R.id.layout_content_promoted_image);

                textTitle.setText(sharedPrefUpdate.getAppPromotedTitle());
                // The image loads through Glide with the splash icon as placeholder. Tapping the
                // image or the optional button opens the promoted URL with ACTION_VIEW.
                Glide.with(this)
                        .load(sharedPrefUpdate.getAppPromotedImage())
                        .placeholder(R.drawable.app_splash_icon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(buttonImage);

                // BTN CLICK UPDATE AND BUTTON  ACTIVATE
                buttonImage.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sharedPrefUpdate.getAppPromotedURL()))));
                btnUpdate.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sharedPrefUpdate.getAppPromotedURL()))));
                if (sharedPrefUpdate.getAppPromotedButton().equals("on")) {
                    btnUpdate.setVisibility(View.VISIBLE);
                }


                // HTML HOW TO WEB VIEW OR IMAGE
                if (sharedPrefUpdate.getAppPromotedWebView().equals("on")) {
                    layoutContentImage.setVisibility(View.GONE);
                    layoutContentWebView.setVisibility(View.VISIBLE);
                } else {
                    layoutContentWebView.setVisibility(View.GONE);
                    layoutContentImage.setVisibility(View.VISIBLE);
                }

                // HTLM IMPLEMENTATION WEBVIEW CUSTOM HTML
                WebView webview = promotedView.findViewById(R.id.channel_description);
                // The "html" type treats the stored text as markup, wrapped in a page with
                // image-scaling CSS and a text colour chosen by theme. Any other type loads the
                // stored text as a URL.
                if (sharedPrefUpdate.getAppPromotedWebViewType().equals("html")) {
                    webview.setBackgroundColor(Color.TRANSPARENT);
                    WebSettings webSettings = webview.getSettings();
                    webSettings.setJavaScriptEnabled(true);
                    webview.setFocusableInTouchMode(false);
                    webview.setFocusable(false);
                    webview.getSettings().setDefaultTextEncodingName("UTF-8");
                    webview.getSettings().setDefaultFontSize(getResources().getInteger(R.integer.font_size));
                    String contentText = sharedPrefUpdate.getAppPromotedWebViewURL();
                    String mimeType = "text/html; charset=UTF-8";
                    String encoding = "utf-8";
                    // This first style block closes itself. The theme block appended next opens a
                    // second style element, which the closing text added below ends.
                    String html = "<html><head><style>img{max-width:100%;height:auto;} figure{max-width:100%;height:auto;} iframe{width:100%;}</style> ";
                    final String stylesDarkText = "<style type=\"text/css\">body{color: #eeeeee;}";
                    final String stylesLightText = "<style type=\"text/css\">body{color: #000000;}";
                    // Styles for WebView Dark or Light Modes on HTML
                    if (themePref.getCurrentTheme() == 1) {
                        html = html + stylesDarkText;
                    } else if (themePref.getCurrentTheme() == 0) {
                        html = html + stylesLightText;
                    } else {
                        html = html + stylesDarkText;
                    }
                    html += "</style></head><body>"
                            + contentText
                            + "</body></html>";

                    webview.loadDataWithBaseURL(null, html, mimeType, encoding, null);
                } else {

                    webview.getSettings().setJavaScriptEnabled(true); // enable javascript
                    webview.getSettings().setBuiltInZoomControls(false);
                    webview.getSettings().setSupportZoom(true);
                    webview.loadUrl(sharedPrefUpdate.getAppPromotedWebViewURL());

                }

                // WEBVIEW
                if (themePref.getCurrentTheme() == 1) {
                    promotedView.setBackgroundResource(R.drawable.color_dark);
                } else {
                    promotedView.setBackgroundResource(R.drawable.color_dark_light);
                }

                // BUILD DIALOG
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setView(promotedView);

                // INITIALIZE
                final AlertDialog dialog = builder.create();
                dialog.setCancelable(true);

                // CLOSE
                buttonClose.setOnClickListener(v -> dialog.dismiss());
                // SHOW DIALOG
                dialog.show();
            } else {
                sharedPrefUpdate.setInitCount(sharedPrefUpdate.getInitCount() + 1);
            }

        }
    }

    // Custom URL M3U
    public void PopupVideoStreamURL() {
        // Dialog for playing any stream URL with a chosen player. It is pre-filled from input and
        // inputUserAgent, starts with the ExoPlayer option checked, and shows the user-agent row
        // only for that option. Play with a non-empty URL saves both fields and sets
        // Constant.is_iptv_m3u for the ExoPlayer and native players. It then starts the matching
        // activity with a full channel-style set of extras, closes the dialog and hides the
        // keyboard.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.custom_dialog_stream_input, null);

        final EditText editText = view.findViewById(R.id.edittext);
        final EditText userAgentEditText = view.findViewById(R.id.edittextUserAgent);
        final LinearLayout layoutUserAgent = view.findViewById(R.id.userAgentExoLayout);
        editText.setText(input);

        userAgentEditText.setText(inputUserAgent);
        Button close = view.findViewById(R.id.btn_close);
        Button clear = view.findViewById(R.id.btn_clear);
        Button play = view.findViewById(R.id.btn_play);

        if (themePref.getCurrentTheme() == 1) {
            close.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            play.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gnt_green));
            view.setBackgroundResource(R.drawable.color_dark);
        } else {
            play.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gnt_green));
            view.setBackgroundResource(R.drawable.color_dark_light);
        }

        // VALIDATE PLAYER APPLICATION
        final RadioGroup radioGroup = view.findViewById(R.id.radioGroupItems);
        final RadioButton radioButtonExoPlayer = view.findViewById(R.id.radio_selected_exo);
        final RadioButton radioButtonNative = view.findViewById(R.id.radio_selected_native);
        final RadioButton radioButtonYoutube = view.findViewById(R.id.radio_selected_youtube);
        final RadioButton radioButtonWebPlayer = view.findViewById(R.id.radio_selected_web);
        // toggle() on the initially unchecked ExoPlayer radio checks it, making ExoPlayer the
        // default on each opening.
        radioButtonExoPlayer.toggle();

        alert.setView(view);

        // INITIALIZE DIALOG
        final AlertDialog dialog = alert.create();
        dialog.setCancelable(true);

        // RADIO BUTTON LISTENER
        radioButtonExoPlayer.setOnClickListener(v -> layoutUserAgent.setVisibility(View.VISIBLE));
        radioButtonNative.setOnClickListener(v -> layoutUserAgent.setVisibility(View.GONE));
        radioButtonYoutube.setOnClickListener(v -> layoutUserAgent.setVisibility(View.GONE));
        radioButtonWebPlayer.setOnClickListener(v -> layoutUserAgent.setVisibility(View.GONE));

        // PLAY BUTTON
        play.setOnClickListener(view1 -> {
            // Only an exactly empty field is rejected; whitespace-only text is passed on as the
            // URL.
            if (editText.getText().toString().equals("")) {
                Toast.makeText(MainActivity.this, getString(R.string.popup_video_txt_edit_blank), Toast.LENGTH_SHORT).show();
            } else {
                input = editText.getText().toString();
                inputUserAgent = userAgentEditText.getText().toString();

                // Check for which radio button is selected

                if (radioButtonExoPlayer.isChecked()) {
                    Constant.is_iptv_m3u = true;
                    Intent intent = new Intent(MainActivity.this, ActivityPlayerExo.class);
                    intent.putExtra("url", input);
                    intent.putExtra("title", getString(R.string.menu_custom_url_play));
                    intent.putExtra("user_agent", inputUserAgent);
                    intent.putExtra("str_channel_name", getString(R.string.menu_custom_url_play));
                    intent.putExtra("str_channel_url", input);
                    intent.putExtra("str_channel_type", "multi-video-full");
                    intent.putExtra("str_video_id", input);
                    intent.putExtra("str_channel_id", "");
                    intent.putExtra("str_category_name", getString(R.string.menu_custom_url_play));
                    intent.putExtra("str_channel_image", "");
                    intent.putExtra("str_channel_description", "");
                    intent.putExtra("str_channel_promoted", "");
                    // str_channel_video is "off" when the URL contains ".m3u8" anywhere and "on"
                    // otherwise. For example, a path ending in playlist.m3u8 gives "off" and one
                    // ending in .mp4 gives "on".
                    if (input.contains(".m3u8")) {
                        intent.putExtra("str_channel_video", "off");
                    } else {
                        intent.putExtra("str_channel_video", "on");
                    }
                    startActivity(intent);
                } else if (radioButtonNative.isChecked()) {
                    Constant.is_iptv_m3u = true;
                    Intent intent = new Intent(MainActivity.this, MultiFullStreamActivity.class);
                    intent.putExtra("url", input);
                    intent.putExtra("title", getString(R.string.menu_custom_url_play));
                    intent.putExtra("user_agent", inputUserAgent);
                    intent.putExtra("str_channel_name", getString(R.string.menu_custom_url_play));
                    intent.putExtra("str_channel_url", input);
                    intent.putExtra("str_channel_type", "multi-video-full");
                    intent.putExtra("str_video_id", input);
                    intent.putExtra("str_channel_id", "");
                    intent.putExtra("str_category_name", getString(R.string.menu_custom_url_play));
                    intent.putExtra("str_channel_image", "");
                    intent.putExtra("str_channel_description", "");
                    intent.putExtra("str_channel_promoted", "");
                    if (input.contains(".m3u8")) {
                        intent.putExtra("str_channel_video", "off");
                    } else {
                        intent.putExtra("str_channel_video", "on");
                    }
                    startActivity(intent);
                } else if (radioButtonWebPlayer.isChecked()) {
                    // The web player route leaves Constant.is_iptv_m3u unchanged and tags the
                    // channel type "webplayerfull".
                    Intent intent = new Intent(MainActivity.this, ActivityWebPlayerFull.class);
                    intent.putExtra("url", input);
                    intent.putExtra("title", getString(R.string.menu_custom_url_play));
                    intent.putExtra("user_agent", inputUserAgent);
                    intent.putExtra("str_channel_name", getString(R.string.menu_custom_url_play));
                    intent.putExtra("str_channel_url", input);
                    intent.putExtra("str_channel_type", "webplayerfull");
                    intent.putExtra("str_video_id", input);
                    intent.putExtra("str_channel_id", "");
                    intent.putExtra("str_category_name", getString(R.string.menu_custom_url_play));
                    intent.putExtra("str_channel_image", "");
                    intent.putExtra("str_channel_description", "");
                    intent.putExtra("str_channel_promoted", "");
                    if (input.contains(".m3u8")) {
                        intent.putExtra("str_channel_video", "off");
                    } else {
                        intent.putExtra("str_channel_video", "on");
                    }
                    startActivity(intent);
                }

                dialog.dismiss();
                hideKeyboardFrom(this, parentViewMain);
                editText.clearFocus();
            }
        });

        // Clear also resets the saved fields, so the next opening starts empty.
        clear.setOnClickListener(v -> {
            editText.setText("");
            userAgentEditText.setText("");
            input = "";
            inputUserAgent = "";
        });
        // CLOSE
        close.setOnClickListener(view12 -> dialog.dismiss());
        dialog.show();

    }

    /**
     * Hides the soft keyboard using the window token of any attached view in that window. The
     * stream dialog's play handler passes the main content layout.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * Update notice that runs when SharedPrefUpdate's update flag is "on". A stored version equal
     * to 17 shows a closable, cancelable dialog with the stored update title on its button. A
     * stored version of 0 shows the same layout as a blocking dialog, with the close button hidden
     * and cancel disabled. Any other stored version shows nothing.
     */
    public void appUpdateNew() {

        if (sharedPrefUpdate.getAppUpdate() != null && sharedPrefUpdate.getAppUpdate().equals("on")) {

            // IF THE UPDATE VERSION CODE
            if (sharedPrefUpdate.getAppUpdateVersion() != null && sharedPrefUpdate.getAppUpdateVersion().equals(17)) {

                // INFLATE
                final View v = LayoutInflater.from(MainActivity.this).inflate(R.layout.custom_dialog_update, null);

                // Background by theme: 1 dark, 0 light, anything else the normal drawable.
                if (themePref.getCurrentTheme() == 1) {
                    v.setBackgroundResource(R.drawable.color_dark);
                } else if (themePref.getCurrentTheme() == 0) {
                    v.setBackgroundResource(R.drawable.color_light);
                } else {
                    v.setBackgroundResource(R.drawable.color_normal);
                }

                final ImageView img_logo = v.findViewById(R.id.img_logo);

                Glide.with(this)
                        .load(sharedPrefUpdate.getAppUpdateImage())
                        .placeholder(R.drawable.app_splash_icon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(img_logo);
                TextView txt_title = v.findViewById(R.id.txt_title);
                // SET TEXT TITLE ABOUT
                txt_title.setText(getString(R.string.app_name));
                TextView txt_subtitle = v.findViewById(R.id.txt_subtitle);
                // SET TEXT TITLE ABOUT
                txt_subtitle.setText(getString(R.string.current_version_txt) + " "
                        + getString(R.string.msg_about_version) + " 17 (1.17)");

                // BTN CLICK UPDATE AND BUTTON LABEL UPDATE
                TextView btnUpdateText = v.findViewById(R.id.btn_update_txt);
                btnUpdateText.setText(sharedPrefUpdate.getAppUpdateTitle());
                LinearLayout btnUpdate = v.findViewById(R.id.btn_update_layout);
                // The update button opens the stored update URL with ACTION_VIEW.
                btnUpdate.setOnClickListener(view -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sharedPrefUpdate.getAppUpdateUrl()))));

                // HTLM IMPLEMENTATION WEBVIEW
                WebView webview = v.findViewById(R.id.channel_description);
                webview.setBackgroundColor(Color.TRANSPARENT);
                webview.setFocusableInTouchMode(false);
                webview.setFocusable(false);
                webview.getSettings().setDefaultTextEncodingName("UTF-8");
                webview.getSettings().setDefaultFontSize(getResources().getInteger(R.integer.font_size));
                String contentText = sharedPrefUpdate.getAppUpdateSubtitle();
                String mimeType = "text/html; charset=UTF-8";
                String encoding = "utf-8";
                String html = "<html><head><style>img{max-width:100%;height:auto;} figure{max-width:100%;height:auto;} iframe{width:100%;}</style> ";
                final String stylesDarkText = "<style type=\"text/css\">body{color: #eeeeee;}";
                final String stylesLightText = "<style type=\"text/css\">body{color: #000000;}";
                if (themePref.getCurrentTheme() == 1) {
                    html = html + stylesDarkText;
                } else if (themePref.getCurrentTheme() == 0) {
                    html = html + stylesLightText;
                } else {
                    html = html + stylesDarkText;
                }
                html += "</style></head><body>"
                        + contentText
                        + "</body></html>";

                // The stored subtitle is inserted as raw HTML into the themed page, as in
                // dialogPromoted.
                webview.loadDataWithBaseURL(null, html, mimeType, encoding, null);
                // BUILD DIALOG
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setView(v);

                ImageButton btnClose = v.findViewById(R.id.btn_close);

                // INITIALIZE
                final AlertDialog dialog = builder.create();
                dialog.setCancelable(true);

                // SHOW DIALOG
                dialog.show();

                // CLOSE
                btnClose.setOnClickListener(v1 -> dialog.dismiss());

            } else if (sharedPrefUpdate.getAppUpdateVersion() != null && sharedPrefUpdate.getAppUpdateVersion().equals(0)) {
                // MANDATORY UPDATE: NO CLOSE BUTTON, NOT CANCELABLE

                // INFLATE
                final View v = LayoutInflater.from(MainActivity.this).inflate(R.layout.custom_dialog_update, null);

                if (themePref.getCurrentTheme() == 1) {
                    v.setBackgroundResource(R.drawable.color_dark);
                } else if (themePref.getCurrentTheme() == 0) {
                    v.setBackgroundResource(R.drawable.color_light);
                } else {
                    v.setBackgroundResource(R.drawable.color_normal);
                }

                final ImageView img_logo = v.findViewById(R.id.img_logo);

                Glide.with(this)
                        .load(sharedPrefUpdate.getAppUpdateImage())
                        .placeholder(R.drawable.app_splash_icon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(img_logo);
                TextView txt_title = v.findViewById(R.id.txt_title);
                // SET TEXT TITLE ABOUT
                txt_title.setText(getString(R.string.app_name));

                TextView txt_subtitle = v.findViewById(R.id.txt_subtitle);
                // SET TEXT TITLE ABOUT
                txt_subtitle.setText(getString(R.string.current_version_txt) + " "
                        + getString(R.string.msg_about_version) + " 17 (1.17)");

                // BTN CLICK UPDATE
                LinearLayout btnUpdate = v.findViewById(R.id.btn_update_layout);
                btnUpdate.setOnClickListener(view -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sharedPrefUpdate.getAppUpdateUrl()))));

                // HTLM IMPLEMENTATION WEBVIEW
                WebView webview = v.findViewById(R.id.channel_description);
                webview.setBackgroundColor(Color.TRANSPARENT);
                webview.setFocusableInTouchMode(false);
                webview.setFocusable(false);
                webview.getSettings().setDefaultTextEncodingName("UTF-8");
                webview.getSettings().setDefaultFontSize(getResources().getInteger(R.integer.font_size));
                String contentText = sharedPrefUpdate.getAppUpdateSubtitle();
                String mimeType = "text/html; charset=UTF-8";
                String encoding = "utf-8";
                String html = "<html><head><style>img{max-width:100%;height:auto;} figure{max-width:100%;height:auto;} iframe{width:100%;}</style> ";
                final String stylesDarkText = "<style type=\"text/css\">body{color: #eeeeee;}";
                final String stylesLightText = "<style type=\"text/css\">body{color: #000000;}";
                if (themePref.getCurrentTheme() == 1) {
                    html = html + stylesDarkText;
                } else if (themePref.getCurrentTheme() == 0) {
                    html = html + stylesLightText;
                } else {
                    html = html + stylesDarkText;
                }
                html += "</style></head><body>"
                        + contentText
                        + "</body></html>";

                webview.loadDataWithBaseURL(null, html, mimeType, encoding, null);
                // BUILD DIALOG
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setView(v);

                ImageButton btnClose = v.findViewById(R.id.btn_close);
                // With the close button gone and setCancelable(false) below, the update button is
                // the only control left in the dialog.
                btnClose.setVisibility(View.GONE);

                // INITIALIZE
                final AlertDialog dialog = builder.create();
                dialog.setCancelable(false);

                // SHOW DIALOG
                dialog.show();

                // CLOSE
                btnClose.setOnClickListener(v1 -> {

                });

            }
        }
    }

    /**
     * This and showInterstitialAdBack are public entry points to the regular and player
     * interstitials of AdsManager. onBackPressed uses the player one when it pops a fragment.
     */
    public void showInterstitialAd() {
        adsManager.showInterstitialAd();
    }

    public void showInterstitialAdBack() {
        adsManager.showInterstitialAdPlayer();
    }

    /**
     * Rewarded-ad prompt. The positive button only closes the dialog. The negative one closes it
     * and calls onBackPressed, so the usual back chain applies: search, fragment stack, pager,
     * then exit.
     */
    public void rewardedDialog() {
        // INFLATE
        final View dialogView = LayoutInflater.from(MainActivity.this).inflate(R.layout.custom_rewarded_dialog, null);

        // views
        final LinearLayout viewExitDialogRL = dialogView.findViewById(R.id.view_exit_dialog);
        final TextView dialogTitle = dialogView.findViewById(R.id.title_dialog_reward);
        final TextView dialogSubtitle = dialogView.findViewById(R.id.subtitle_dialog_reward);

        if (themePref.getCurrentTheme() == 1) {
            viewExitDialogRL.setBackgroundResource(R.drawable.color_dark);
            dialogTitle.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            dialogSubtitle.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.grey_light));
        } else {
            viewExitDialogRL.setBackgroundResource(R.drawable.color_normal);
            dialogTitle.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            dialogSubtitle.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.grey_light));
        }
        // AlertDialogBuilder
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setPositiveButton(getResources().getString(R.string.rewarded_dialog_positive_button),
                (dialog, which) -> {
                });
        builder.setNegativeButton(getResources().getString(R.string.rewarded_dialog_negative_button),
                (dialog, which) -> {
                    MainActivity.this.onBackPressed();
                });
        builder.show();
    }

    /**
     * Installs the toolbar as the action bar. The title is written to the separate title_toolbar
     * view, not to the action bar title.
     */
    public void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            title_toolbar.setText(getString(R.string.app_name));
        }
    }

    /**
     * Labels are always shown. In dark theme a two-state colour list tints item text and icons;
     * the states array matches colors by position, so unchecked items get navigationInactive and
     * checked ones navigationActive.
     */
    private void setupBottomNavigation() {
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        bottomNavigationView.setLabelVisibilityMode(BottomNavigationView.LABEL_VISIBILITY_LABELED);
        // DARK MODE
        if (themePref.getCurrentTheme() == 1) {
            final int[] colors = new int[]{
                    ContextCompat.getColor(getApplicationContext(), R.color.navigationInactive),
                    ContextCompat.getColor(getApplicationContext(), R.color.navigationActive)};

            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, // unchecked
                    new int[]{android.R.attr.state_enabled, android.R.attr.state_checked} // checked
            };

            ColorStateList colorStateList = new ColorStateList(states, colors);
            bottomNavigationView.setItemTextColor(colorStateList);
            bottomNavigationView.setItemIconTintList(colorStateList);
            bottomNavigationView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorToolbarDark));
        }
    }

    /**
     * Clears any existing menu before inflating one, so repeated setup does not duplicate items,
     * then lets ViewPagerHelper wire the pager to the navigation and toolbar. The "simple" flag
     * chooses the smaller menu and pager setup; both branches show the normal pager and hide the
     * RTL one.
     */
    private void setupViewPager() {
        fragmentManager = getSupportFragmentManager();
        bottomNavigationView.getMenu().clear();
        viewPagerHelper = new ViewPagerHelper(MainActivity.this);

        viewPager = findViewById(R.id.view_pager);
        viewPagerRTL = findViewById(R.id.view_pager_rtl);

        if (sharedPrefUpdate.getAppSimple().equals("on")) {
            bottomNavigationView.inflateMenu(R.menu.menu_navigation_simple_channel);
            viewPagerHelper.setupViewPagerSimpleChannel(fragmentManager, viewPager, bottomNavigationView, toolbar);
            viewPager.setVisibility(View.VISIBLE);
            viewPagerRTL.setVisibility(View.GONE);
        } else {
            bottomNavigationView.inflateMenu(R.menu.menu_navigation_channel);
            viewPagerHelper.setupViewPagerChannel(fragmentManager, viewPager, bottomNavigationView, toolbar);
            viewPager.setVisibility(View.VISIBLE);
            viewPagerRTL.setVisibility(View.GONE);
        }
    }

    /**
     * Empties the back stack and replaces the whole content area with f1. popBackStack is
     * asynchronous, so the entry count does not drop inside the loop; the loop queues one pop per
     * existing entry.
     */
    public void loadFrag(Fragment f1, FragmentManager fm) {
        // REMOVE STACK
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            fm.popBackStack();
        }

        FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.replace(android.R.id.content, f1);
        ft.commit();
    }

    /**
     * Only hides the blur background layout.
     */
    public void showBlurBackgroundImage(Bitmap blurBitmap) {
        RelativeLayout layoutBackgroundBlur = findViewById(R.id.lyt_background_blur);
        layoutBackgroundBlur.setVisibility(View.GONE);
    }
    // BACK NAVIGATION
    @Override
    public void onBackPressed() {
        // Back is resolved in priority order. It closes an open search bar; otherwise it pops one
        // fragment and shows the player interstitial; otherwise it returns the pager to page 0;
        // otherwise it falls to the double-press exit.
        FragmentManager fm = getSupportFragmentManager();

        if (search_container_toolbar.getVisibility() == View.VISIBLE) {
            setInvisibleSearch();
        } else if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            showInterstitialAdBack();
        } else if (viewPager.getCurrentItem() > 0) {
            // GO TO FRAGMENT CHANNEL
            viewPager.setCurrentItem(0);
        } else {
            exitApp();

        }
    }

    public void exitApp() {
        // CHECK IF LISTENER HAS STARTED
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            // A press more than 2000 ms after the recorded one shows the hint and records its
            // time; a press within 2000 ms finishes the activity. exitTime starts at 0, so the
            // first press always shows the hint. For example, presses at t=10000 and t=11500 are
            // 1500 ms apart, so the second one exits.
            Snackbar snackbar = Snackbar.make(parentViewMain, getString(R.string.press_again_to_exit), Snackbar.LENGTH_SHORT);
            snackbar.show();
            // STORE TIME LISTENER STARS
            exitTime = System.currentTimeMillis();
        } else {
            // FINISH BUTTON PRESSED
            finish();
        }
    }

    // Dialog Exit
    public void exitDialog() {
        // INFLATE
        final View dialogView = LayoutInflater.from(MainActivity.this).inflate(R.layout.custom_dialog_exit, null);

        // view
        final Button btnCancel = dialogView.findViewById(R.id.btn_cancel);
        // Exit dialog. Exit finishes the activity, Minimize closes the dialog and sends the user
        // to the home screen with the task still alive, and the close icon only dismisses.
        final Button btnMinimize = dialogView.findViewById(R.id.btn_minimize);
        final Button btnExit = dialogView.findViewById(R.id.btn_exit);
        final ImageButton btnClose = dialogView.findViewById(R.id.btn_close);
        // Title Quotes
        TextView txt_title = dialogView.findViewById(R.id.txt_title);
        TextView txt_subtitle = dialogView.findViewById(R.id.txt_subtitle);

        // SET TEXT TITLE AND SUBTITLE
        txt_title.setText(R.string.app_name);
        txt_subtitle.setText(R.string.message);

        // set background color
        if (themePref.getCurrentTheme() == 1) {
            dialogView.setBackgroundResource(R.drawable.color_dark);
            btnMinimize.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBackgroundDark));
            btnMinimize.setTextColor(ContextCompat.getColor(this, R.color.gnt_green));
            btnExit.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBackgroundDark));
            btnExit.setTextColor(ContextCompat.getColor(this, R.color.gnt_red));
            btnCancel.setTextColor(ContextCompat.getColor(this, R.color.white));
            btnCancel.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBackgroundDark));
            txt_title.setTextColor(ContextCompat.getColor(this, R.color.white));
            txt_subtitle.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            dialogView.setBackgroundResource(R.drawable.color_dark_light);
            btnMinimize.setBackgroundColor(ContextCompat.getColor(this, R.color.btn_ad_button));
            btnMinimize.setTextColor(ContextCompat.getColor(this, R.color.gnt_green));
            btnExit.setBackgroundColor(ContextCompat.getColor(this, R.color.btn_ad_button));
            btnExit.setTextColor(ContextCompat.getColor(this, R.color.gnt_red));
            btnCancel.setTextColor(ContextCompat.getColor(this, R.color.white));
            btnCancel.setBackgroundColor(ContextCompat.getColor(this, R.color.btn_ad_button));
            txt_title.setTextColor(ContextCompat.getColor(this, R.color.white));
            txt_subtitle.setTextColor(ContextCompat.getColor(this, R.color.grey_light));
        }

        // AlertDialogBuilder
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setView(dialogView);

        // INITIALIZE
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(true);

        // BUTTON EXIT
        btnExit.setOnClickListener(view -> {
            // BUTTON EXIT
            finish();
        });

        btnMinimize.setOnClickListener(view -> {
            // MINIMIZE APPLICATION
            dialog.dismiss();
            minimizeApp();
        });

        // CLOSE
        btnClose.setOnClickListener(view -> dialog.dismiss());
        // SHOW DIALOG
        dialog.show();
    }

    /**
     * Starts the home screen as a new task, moving this app to the background without finishing
     * it.
     */
    public void minimizeApp() {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    /**
     * Adds the fragment over the whole content area instead of replacing it, so the pager stays
     * underneath, and records it on the back stack under a name. onBackPressed pops it and shows
     * the player interstitial. The lottery openers below follow the same pattern.
     */
    public void openFragmentSettings() {
        FragmentSettings fragmentSettings = new FragmentSettings();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction().
                setCustomAnimations(R.anim.slide_in, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.add(android.R.id.content, fragmentSettings).addToBackStack("settings");
        ft.commit();
    }

    public void openFragmentLottery() {
        FragmentLottery fragmentLottery = new FragmentLottery();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction().
                setCustomAnimations(R.anim.slide_in, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.add(android.R.id.content, fragmentLottery).addToBackStack("lottery");
        ft.commit();
    }

    public void openFragmentLotteryFull() {
        FragmentLotteryFull fragmentLotteryFull = new FragmentLotteryFull();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction().
                setCustomAnimations(R.anim.slide_in, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.add(android.R.id.content, fragmentLotteryFull).addToBackStack("lotteryfull");
        ft.commit();
    }

    public void openFragmentLotteryNotifications() {
        FragmentNotificationsLottery fragmentNotificationsLottery = new FragmentNotificationsLottery();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction().
                setCustomAnimations(R.anim.slide_in, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.add(android.R.id.content, fragmentNotificationsLottery).addToBackStack("lotterynotifications");
        ft.commit();
    }

    /**
     * Sets the window's soft input mode to always hidden and, when a focused view has a window
     * token, hides the keyboard from it. Any exception is printed and swallowed, so callers in
     * onCreate keep going.
     */
    public void hideKeyboard() {
        // close keyboard immediately
        try {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Dialog About
    public void aboutDialog() {
        // INFLATE
        final View aboutView = LayoutInflater.from(MainActivity.this).inflate(R.layout.custom_dialog_about, null);
        // Title Quotes
        TextView appVersion = aboutView.findViewById(R.id.txt_app_version);
        // setCancelable(false) below means only the OK button closes this dialog.
        appVersion.setText(getString(R.string.sub_about_app_version) + " 1.17");

        AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
        alert.setView(aboutView);
        alert.setCancelable(false);

        alert.setPositiveButton(R.string.option_ok, (dialog, which) -> dialog.dismiss());
        alert.show();
    }

    /**
     * Menu actions reuse the toolbar handlers. Search goes through btn_search, so the toolbar swap
     * and channel-tab selection happen the same way.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.search) {
            btn_search.callOnClick();
            return true;
        } else if (id == R.id.settings) {
            openFragmentSettings();
            return true;
        } else if (id == R.id.custom_url_play) {
            PopupVideoStreamURL();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * These forward to Tools bottom sheets anchored on the main content layout.
     */
    public void showBottomSheetChannelArea(final Channel channel) {
        tools.showBottomSheetDialogChannelsArea(MainActivity.this, parentViewMain, channel);
    }

    public void showBottomSheetNewsInfo(final Channel channel) {
        tools.showBottomSheetDialogNewsInfo(MainActivity.this, parentViewMain, channel);
    }

    public void showBottomSheetNewsInfoSections(final SectionsChannel channel) {
        tools.showBottomSheetDialogNewsInfoSections(MainActivity.this, parentViewMain, channel);
    }

    /**
     * Each pause loads the open interstitial through showOpenAdsInterstitialInit, so onResume can
     * show it through showInterstitialAdOpen.
     */
    @Override
    public void onPause() {
        super.onPause();
        // LOAD OPEN INTERSTITIAL
        showOpenAdsInterstitialInit();
    }

    /**
     * Reapplies theme colours first. It then queries owned subscriptions and passes each purchased
     * but unacknowledged entry to verifySubPurchase, which grants premium, acknowledges and
     * schedules a reload. It finally shows the open interstitial.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Update the theme color, if changed
        themeColor();
        // Verify purchases that are not acknowledged yet
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),
                (billingResult, list) -> {
                    int responseCode = billingResult.getResponseCode();
                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                        for (Purchase purchase : list) {
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                                verifySubPurchase(purchase);
                            }
                        }
                    }
                });
        adsManager.showInterstitialAdOpen();

    }
    /**
     * Loads the open interstitial only when ads are on ("1"), the ad type is not "admob", and the
     * open-ads option is "on".
     */
    public void showOpenAdsInterstitialInit() {
        if (adsPref.getAdStatus().equals("1") && !adsPref.getAdType().equals("admob")) {
            if (adsPref.getOpenAdsInterstitial().equals("on")) {
                adsManager.loadInterstitialAdOpen(1, 1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The static flag is cleared before the superclass call, so it reads false while
        // destruction proceeds.
        Constant.is_app_open = false;
        super.onDestroy();
    }

    // LANGUAGE CHANGER FOR APP
    public void changeLanguage(String lang) {
        // Stores the language, applies it to this context and restarts the activity with its
        // current intent, so the views are inflated again under the new locale.
        sharedPref.setLocale(lang);
        LocaleHelper.setLocale(this, lang);
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    // ASSETS FROM THE CURRENT RESOURCES
    @Override
    public AssetManager getAssets() {
        // Returns the AssetManager of this activity's current Resources.
        return getResources().getAssets();
    }

    // IN-APP REVIEW
    private void inAppReview() {
        //FIRST CHECK THE IN APP REVIEW TOKEN COUNTER
        if (sharedPref.getInAppReviewToken() <= 3) {
            // Review token counter. While it is 3 or less, a launch only increments it; above 3,
            // each launch asks Play for a review flow. If it starts at 0, launches one to four
            // raise it to 4 and the fifth requests a review.
            sharedPref.updateInAppReviewToken(sharedPref.getInAppReviewToken() + 1);
            Log.d(TAG, "in app update token");
        } else {
            ReviewManager manager = ReviewManagerFactory.create(MainActivity.this);
            Task<ReviewInfo> request = manager.requestReviewFlow();
            // A successful request launches the review flow. Its completion increments the token,
            // and the failure listeners write the current value back, leaving it unchanged.
            request.addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    // We got the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();
                    Task<Void> flow = manager.launchReviewFlow(MainActivity.this, reviewInfo);
                    flow.addOnFailureListener(task1 -> {
                        // Continue with the flow
                    }).addOnCompleteListener(task1 -> {
                        // The flow has finished
                        sharedPref.updateInAppReviewToken(sharedPref.getInAppReviewToken() + 1);
                    }).addOnFailureListener(task2 -> {
                        // Error on failed
                        sharedPref.updateInAppReviewToken(sharedPref.getInAppReviewToken());
                    });
                }
            }).addOnFailureListener(task2 -> {
                // Error on first try, update the token
                sharedPref.updateInAppReviewToken(sharedPref.getInAppReviewToken());
            });
            Log.d(TAG, "in app token complete, show in app review if available");
        }
        Log.d(TAG, "in app review token : " + sharedPref.getInAppReviewToken());
    }


    /**
     * Pages 1 and 2 of the view pager, in the order ViewPagerHelper sets them up.
     */
    public void selectRadio() {
        viewPager.setCurrentItem(1);
    }

    public void selectCategory() {
        viewPager.setCurrentItem(2);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Handles only PERMISSION_REQUEST_CODE. A grant shows a toast, creates the first-time
        // directory, records acceptance and the first M3U input, then recreates the activity. A
        // denial on Android 6 or later, with the storage permission still missing, records refusal
        // and offers the retry dialog.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) { // Cuando me lo acepte continue con la accion
            // An empty grantResults, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(MainActivity.this, getString(R.string.perm_grat), Toast.LENGTH_SHORT).show();
                // CREATE FIRST DIRECTORY
                createFirstTimeDirectory();
                sharedPref.setIsPermissionAccepted(true);
                sharedPref.setIsFirstInputM3U(true);
                recreate();
            } else {
                Toast.makeText(MainActivity.this, R.string.per_dene, Toast.LENGTH_SHORT).show();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //checking if permission was denied
                    if (ActivityCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        sharedPref.setIsPermissionAccepted(false);
                        sharedPref.setIsFirstInputM3U(false);
                        dialogRepeatPermissionOrCancel();
                    }
                }
            } // End Result Permission
        }
    }
    /**
     * FIRST TIME OPTIONAL DIRECTORY
     */
    // First Time App Open
    public void createFirstTimeDirectory() {
        // Runs the directory step only while the stored flag is false, then sets the flag.
        if (!sharedPref.getIsDirectoryCreated()) {
            // FOLDER LIST FOR THUMBNAILS
            commonDocumentDirPath(Constant.filePathMain);
            sharedPref.setIsDirectoryCreated(true);
        }
    }

    // Custom directory Method
    public static File commonDocumentDirPath(String FolderName) {
        // Returns a File for the folder: under the public Documents directory on API 30 and above,
        // otherwise directly under the external storage root.
        File dir = null;
        if (Build.VERSION.SDK_INT >= 30) {
            dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                    + "/" + FolderName);
        } else {
            dir = new File(Environment.getExternalStorageDirectory() + "/" + FolderName);
        }
        return dir;
    }

    // Custom directory Method
    public File commonDocumentDirPathInCache(String FolderName) {
        // Returns the path <cacheDir>/<FolderName>/playlist.m3u; for example, folder "lists" gives
        // <cacheDir>/lists/playlist.m3u.
        File context =  this.getBaseContext().getCacheDir();
        File pathInCache = new File(context.getPath() + "/" + FolderName + "/playlist.m3u");
        File dir = new File(Environment.getDownloadCacheDirectory() + "/" + FolderName);
        return pathInCache;
    }

    // Dialog Permission
    public void dialogRepeatPermissionOrCancel() {
        // INFLATE
        final View dialogView = LayoutInflater.from(MainActivity.this).inflate(R.layout.custom_dialog_permissions, null);

        // view
        final Button btnAccept = dialogView.findViewById(R.id.btn_allow_permission);
        // Non-cancelable retry dialog shown after a denial. Allow dismisses it and requests the
        // permission again, which leads back to onRequestPermissionsResult. Later only dismisses
        // it with a toast. The builder and dialog are kept in the public alert and dialog fields.
        final Button btnCancel = dialogView.findViewById(R.id.btn_later);

        TextView appVersion = dialogView.findViewById(R.id.txt_app_version);
        TextView mPrivacyPolicy = dialogView.findViewById(R.id.txt_privacy_policy);
        // SET TEXT TITLE ABOUT
        TextView txt_title = dialogView.findViewById(R.id.txt_title);
        TextView txt_subtitle = dialogView.findViewById(R.id.txt_subtitle);

        txt_title.setText(getString(R.string.app_name));
        txt_subtitle.setText(getString(R.string.youneed));
        appVersion.setText(getString(R.string.sub_about_app_version) + " 1.17 | ");
        mPrivacyPolicy.setOnClickListener(v -> tools.policyWebNotifierShow(this, parentView, getString(R.string.privacy), getString(R.string.title_setting_privacy)));
        // set background color
        if (themePref.getCurrentTheme() == 1) {
            dialogView.setBackgroundResource(R.drawable.color_dark);
            btnAccept.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBackgroundDark));
            btnCancel.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBackgroundDark));
            txt_title.setTextColor(ContextCompat.getColor(this, R.color.white));
            txt_subtitle.setTextColor(ContextCompat.getColor(this, R.color.white));
            mPrivacyPolicy.setTextColor(ContextCompat.getColor(this, R.color.gnt_green));
            appVersion.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            dialogView.setBackgroundResource(R.drawable.color_normal);
            btnAccept.setBackgroundColor(ContextCompat.getColor(this, R.color.btn_ad_button));
            btnCancel.setBackgroundColor(ContextCompat.getColor(this, R.color.btn_ad_button));
            txt_title.setTextColor(ContextCompat.getColor(this, R.color.white));
            txt_subtitle.setTextColor(ContextCompat.getColor(this, R.color.grey_light));
            mPrivacyPolicy.setTextColor(ContextCompat.getColor(this, R.color.gnt_green));
            appVersion.setTextColor(ContextCompat.getColor(this, R.color.white));
        }

        // AlertDialogBuilder
        alert = new AlertDialog.Builder(MainActivity.this);
        alert.setView(dialogView);
        // INITIALIZE
        dialog = alert.create();
        dialog.setCancelable(false);

        btnAccept.setOnClickListener(view -> {
            dialog.dismiss();
            requestPermission();
        });
        btnCancel.setOnClickListener(view -> {
            dialog.dismiss();
            Toast.makeText(MainActivity.this, getString(R.string.accept_permission), Toast.LENGTH_SHORT).show();
        });

        // SHOW DIALOG
        dialog.show();
    }

    /**
     * Checks the same write-storage permission that requestPermission asks for.
     */
    public boolean checkPermission() {
        return ActivityCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]
                {WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    /**
     * In grid mode, finds the current pager page by the tag format used for pager fragments,
     * "android:switcher:<pager id>:<position>". A FragmentChannel page then re-lays its grid for
     * the new orientation. The landscape flag in Constant is updated in every mode.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adsPref.getListGridMode().equals("on")) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + viewPager.getCurrentItem());
            if (fragment instanceof FragmentChannel) {
                ((FragmentChannel) fragment).updateLayoutManagerOrientation(newConfig.orientation);
            }
        }
        Constant.screen_orientation_landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void showSnackBar(String msg) {
        Snackbar snackbar = Snackbar.make(parentViewMain, msg, Snackbar.LENGTH_SHORT);
        snackbar.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}

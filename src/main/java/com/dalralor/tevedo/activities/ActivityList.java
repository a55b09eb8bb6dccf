/*
 * Shows a searchable, pull-to-refresh list of channels fetched from the playlist address in the
 * launching intent, and opens a player, web screen, nested list or outside app when a channel is
 * tapped. onCreate reads the intent extras and sets up ads and views. It then picks one of two
 * adapters and a column count from the category name and calls requestAction(1). That call shows a
 * progress state and, after a short delay, fetches the list through RestAdapterM3U. Good responses
 * go to displayApiResult and failures to onFailRequest and its retry button; both paths end by
 * hiding the progress spinner, while postTotal and failedPage carry paging and retry state between
 * these callbacks.
 */
package com.dalralor.tevedo.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalralor.tevedo.Config;
import com.dalralor.tevedo.R;
import com.dalralor.tevedo.adapters.AdapterChannelCustom;
import com.dalralor.tevedo.callbacks.CallbackChannel;
import com.dalralor.tevedo.database.prefs.AdsPref;
import com.dalralor.tevedo.database.prefs.SharedPref;
import com.dalralor.tevedo.database.prefs.SharedPrefUpdate;
import com.dalralor.tevedo.database.prefs.ThemePref;
import com.dalralor.tevedo.models.Channel;
import com.dalralor.tevedo.rests.RestAdapterM3U;
import com.dalralor.tevedo.utils.AdsManager;
import com.dalralor.tevedo.utils.Constant;
import com.dalralor.tevedo.utils.Tools;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for one playlist category. Its network, paging and search state lives in fields that are
 * read and written from UI-thread callbacks: view listeners, the Handler in requestAction, and
 * Retrofit's callbacks, which Retrofit delivers on the main thread on Android.
 */
public class ActivityList extends BaseActivity {

    private RecyclerView recyclerView;
    private ShimmerFrameLayout lytShimmer;
    /**
     * Attached to the RecyclerView for every category except "Peliculas", "Movies" and "Grid".
     */
    private AdapterChannelCustom adapterChannel;
    /**
     * Attached only for the "Peliculas", "Movies" and "Grid" categories. Both adapters are built
     * over the same recyclerView and items list, but only one is ever set on the view.
     */
    private AdapterChannelCustom adapterChannelCustom;
    private ImageButton btn_back, bt_clear;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The request in flight, kept so a refresh or onDestroy can cancel it. It stays null until the
     * first delayed request actually starts, about 100 ms after requestAction.
     */
    private Call<CallbackChannel> callbackCall = null;
    private EditText et_search;
    /**
     * Backing list handed to both adapters when they are built. filter searches it, and the
     * load-more listeners compare its size with postTotal.
     */
    ArrayList<Channel> items = new ArrayList<>();
    /**
     * postTotal is count_total from the last "ok" response and is 0 before any, so load-more stays
     * off until the first success. failedPage is the page whose request last failed, which the
     * retry button asks for again.
     */
    private int postTotal = 0, failedPage = 0;
    private final CharSequence charSequence = null;
    LinearLayout background_search;
    Toolbar toolbar;
    RelativeLayout parentView;
    ThemePref themePref;
    AdsPref adsPref;
    AdsManager adsManager;
    SharedPref sharedPref;
    SharedPrefUpdate sharedPrefUpdate;
    String urlExample = Config.PHP_M3U_PARSER + Constant.PLAYLIST_M3U;
    /**
     * Filled from the launching intent's extras in initView. str_category_name picks the layout
     * and adapter throughout, and str_channel_url is the address that requestListPostApi fetches.
     */
    String user_agent, str_channel_video, str_channel_id, str_channel_name, str_channel_image, str_category_name, str_channel_description, str_channel_type, str_channel_url, str_video_id, str_channel_promoted, str_channel_country;
    boolean flagReadLater;
    View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the window secure, so the system blocks screenshots and shows the screen blank in
        // screen recordings and the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // The layout must be inflated before initView runs, because initComponent looks every view
        // up with findViewById.
        setContentView(R.layout.activity_list);
        initView();
    }

    private void initView() {
        Tools.getTheme(this);
        sharedPref = new SharedPref(this);
        sharedPrefUpdate = new SharedPrefUpdate(this);
        themePref = new ThemePref(this);
        adsPref = new AdsPref(this);

        adsManager = new AdsManager(this);

        // getStringExtra returns null for a missing extra, and String.valueOf turns that null into
        // the four-letter text "null". Each value therefore reaches
        // Tools.requireNonNullStringError as a non-null String, and the equals checks on
        // str_category_name elsewhere cannot throw.
        user_agent = Tools.requireNonNullStringError(String.valueOf(getIntent().getStringExtra("user_agent")));
        str_channel_id = Tools.requireNonNullStringError(String.valueOf(getIntent().getStringExtra("str_channel_id")));
        str_channel_name = Tools.requireNonNullStringError(String.valueOf(getIntent().getStringExtra("str_channel_name")));
        str_channel_image = Tools.requireNonNullStringError(String.valueOf(getIntent().getStringExtra("str_channel_image")));
        str_category_name = Tools.requireNonNullStringError(String.valueOf(getIntent().getStringExtra("str_category_name")));
        str_channel_description = Tools.requireNonNullStringError(String.valueOf(getIntent().getStringExtra("str_channel_description")));
        str_channel_type = Tools.requireNonNullStringError(String.valueOf(getIntent().getStringExtra("str_channel_type")));
        str_channel_url = Tools.requireNonNullStringError(String.valueOf(getIntent().getStringExtra("str_channel_url")));
        str_video_id = Tools.requireNonNullStringError(String.valueOf(getIntent().getStringExtra("str_video_id")));
        str_channel_promoted = Tools.requireNonNullStringError(String.valueOf(getIntent().getStringExtra("str_channel_promoted")));
        str_channel_country = Tools.requireNonNullStringError(String.valueOf(getIntent().getStringExtra("str_channel_country")));
        str_channel_video = Tools.requireNonNullStringError(String.valueOf(getIntent().getStringExtra("str_channel_video")));
        // Runs after all extras are read, because it branches on str_category_name at once and its
        // first request uses str_channel_url.
        initComponent();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (str_category_name.equals("Peliculas") || str_category_name.equals("Movies") || str_category_name.equals("Grid")) {
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
            } else {
                if (adsPref.getListGridMode().equals("on")) {
                    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                } else {
                    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                }
            }

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (str_category_name.equals("Peliculas") || str_category_name.equals("Movies") || str_category_name.equals("Grid")) {
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
            } else {
                if (adsPref.getListGridMode().equals("on")) {
                    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                } else {
                    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                }
            }
        }
    }

    private void orientationChanged() {
        OrientationEventListener orientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                onConfigurationChanged(new Configuration());
            }
        };
        orientationEventListener.enable();
    }

    private void initComponent() {
        // Ads are set up before any view work. The player interstitial is preloaded only when the
        // ad status is "1" and the init mode is "onplayer" or "ontwo"; onBackPressed later calls
        // adsManager.showInterstitialAdPlayer.
        adsManager.initializeAd();
        adsManager.loadBannerAd(1);
        adsManager.loadInterstitialAd(1, adsPref.getInterstitialAdInterval());
        if (adsPref.getAdStatus().equals("1") && adsPref.getInterstitialInitActive().equals("onplayer")) {
            adsManager.loadInterstitialAdPlayer(1, 1);
        } else if (adsPref.getAdStatus().equals("1") && adsPref.getInterstitialInitActive().equals("ontwo")) {
            adsManager.loadInterstitialAdPlayer(1, 1);
        }

        parentView = findViewById(R.id.parent_view);
        lytShimmer = findViewById(R.id.shimmer_view_container);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        recyclerView = findViewById(R.id.recyclerView);

        // Grid categories read the static Constant.screen_orientation_landscape flag rather than
        // the current configuration. For example, "Movies" with the flag set gets 4 columns, while
        // a category such as "News" with grid mode "off" gets a single column.
        if (str_category_name.equals("Peliculas") || str_category_name.equals("Movies") || str_category_name.equals("Grid")) {
            if (Constant.screen_orientation_landscape) {
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
            } else {
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
            }
        } else {
            if (adsPref.getListGridMode().equals("on")) {
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            } else {
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
            }
        }

        background_search = findViewById(R.id.background_search);
        et_search = findViewById(R.id.et_search);
        bt_clear = findViewById(R.id.bt_clear);
        btn_back = findViewById(R.id.btn_back);
        // Only the adapter chosen below receives click and load-more listeners; the other stays
        // detached and unused by the view.
        adapterChannel = new AdapterChannelCustom(this, recyclerView, items);
        adapterChannelCustom = new AdapterChannelCustom(this, recyclerView, items);

        // This category test is repeated in filter, displayApiResult, onFailRequest and
        // requestAction. All of them must agree so that data and loading states reach the adapter
        // actually attached to the view.
        if (str_category_name.equals("Peliculas") || str_category_name.equals("Movies") || str_category_name.equals("Grid")) {
            recyclerView.setAdapter(adapterChannelCustom);
            onClickItemChannelCustom();
            // Asks for the next page only while the server's count_total is larger than what the
            // full item list already holds. For example, with count_total 120 and 50 items held, page 3
            // asks for page 4. With 120 items held, the adapter is just marked loaded, which stops
            // the footer spinner.
            adapterChannelCustom.setOnLoadMoreListener(current_page -> {
                if (postTotal > items.size() && current_page != 0) {
                    int next_page = current_page + 1;
                    requestAction(next_page);
                } else {
                    adapterChannelCustom.setLoaded();
                }
            });
            // isExecuted becomes true once enqueue has run, so only a request that has started is
            // cancelled. A cancelled call ends in onFailure, which checks isCanceled and skips the
            // failure view, before the list is cleared and page 1 is requested again.
            swipeRefreshLayout.setOnRefreshListener(() -> {
                if (callbackCall != null && callbackCall.isExecuted()) {
                    callbackCall.cancel();
                }
                adapterChannelCustom.resetListData();
                requestAction(1);
            });
        } else {
            recyclerView.setAdapter(adapterChannel);
            onClickItemChannel();
            // Same paging rule as the grid branch above, applied to adapterChannel.
            adapterChannel.setOnLoadMoreListener(current_page -> {
                if (postTotal > items.size() && current_page != 0) {
                    int next_page = current_page + 1;
                    requestAction(next_page);
                } else {
                    adapterChannel.setLoaded();
                }
            });

            // Same cancel, reset and reload sequence as the grid branch, applied to
            // adapterChannel.
            swipeRefreshLayout.setOnRefreshListener(() -> {
                if (callbackCall != null && callbackCall.isExecuted()) {
                    callbackCall.cancel();
                }
                adapterChannel.resetListData();
                requestAction(1);
            });
        }

        // The first load uses page 1, so it shows the swipe spinner and shimmer instead of the
        // adapter's footer loader.
        requestAction(1);

        // Clearing the text fires the TextWatcher below, and filter("") matches every name because
        // every string contains "", so the full list comes back.
        bt_clear.setOnClickListener(view -> et_search.setText(""));

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs on every edit, including programmatic setText calls such as the ones in the
            // click handlers.
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                filter(text);
            }
        });

        setupToolbar();
    }

    /**
     * Shows the general interstitial through adsManager. The click handlers call it after each
     * in-app screen they launch.
     */
    public void showInterstitialAd() {
        adsManager.showInterstitialAd();
    }

    /**
     * Routes a tapped channel on adapterChannel by its channel_type. A null or unrecognised type
     * falls through to ActivityPlayerExo. Most targets receive the same set of extras copied from
     * the Channel, "youtube" receives only the video id, and "web" leaves the app without an
     * interstitial.
     */
    public void onClickItemChannel() {
        adapterChannel.setOnItemClickListener((view, obj, position) -> {
            // Set on every tap, before any branch runs, whatever the channel type.
            Constant.is_custom_list = true;
            if (obj.channel_type != null && obj.channel_type.equals("web")) {
                String url = obj.channel_url;
                // ACTION_VIEW hands the URL to whichever installed app handles it. This is the
                // only branch that shows no interstitial.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
            } else if (obj.channel_type != null && obj.channel_type.equals("webview")) {
                Intent intent = new Intent(this, ActivityWebView.class);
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
                showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("webplayer")) {
                Intent intent = new Intent(this, ActivityWebPlayer.class);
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
                showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("webplayerfull")) {
                Intent intent = new Intent(this, ActivityWebPlayerFull.class);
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
                showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("list")) {
                // Opens a fresh ActivityList for the nested playlist, with the tapped channel's
                // url and category as its extras.
                Intent intent = new Intent(this, ActivityList.class);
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
                showInterstitialAd();
                // Finishes this list after launching the nested one, so Back from the nested list
                // does not return to this level.
                finish();
            } else if (obj.channel_type != null && obj.channel_type.equals("url")) {
                Intent intent = new Intent(this, ActivityStreamPlayer.class);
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
                showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("multi-stream-full")) {
                Intent intent = new Intent(this, MultiFullStreamActivity.class);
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
                showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("youtube") || obj.channel_type != null && obj.channel_type.equals("YOUTUBE")) {
                Intent intent = new Intent(this, ActivityYoutubePlayer.class);
                intent.putExtra("str_video_id", obj.video_id);
                startActivity(intent);
                showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("exo-detail")) {
                Intent intent = new Intent(this, ExoPlayerActivityDetails.class);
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
                showInterstitialAd();
            } else {
                // Default for a null, empty or unrecognised channel_type.
                Intent intent = new Intent(this, ActivityPlayerExo.class);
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
                showInterstitialAd();
            }
            // Runs after every branch: the keyboard is hidden and the search is cleared. The
            // setText("") fires filter(""), so the adapter holds the full list again when the user
            // comes back.
            hideKeyboardFrom(this, parentView);
            et_search.clearFocus();
            et_search.setText("");
        });
    }

    public void onClickItemChannelCustom() {
        // Same routing as onClickItemChannel but for the grid adapter. A change to one branch has
        // to be copied into the other method.
        adapterChannelCustom.setOnItemClickListener((view, obj, position) -> {
            Constant.is_custom_list = true;
            if (obj.channel_type != null && obj.channel_type.equals("web")) {
                String url = obj.channel_url;
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
            } else if (obj.channel_type != null && obj.channel_type.equals("webview")) {
                Intent intent = new Intent(this, ActivityWebView.class);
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
                showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("webplayer")) {
                Intent intent = new Intent(this, ActivityWebPlayer.class);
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
                showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("webplayerfull")) {
                Intent intent = new Intent(this, ActivityWebPlayerFull.class);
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
                showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("list")) {
                Intent intent = new Intent(this, ActivityList.class);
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
                showInterstitialAd();
                // As in onClickItemChannel, this list closes itself after opening the nested one.
                finish();
            } else if (obj.channel_type != null && obj.channel_type.equals("url")) {
                Intent intent = new Intent(this, ActivityStreamPlayer.class);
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
                showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("multi-stream-full")) {
                Intent intent = new Intent(this, MultiFullStreamActivity.class);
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
                showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("youtube") || obj.channel_type != null && obj.channel_type.equals("YOUTUBE")) {
                Intent intent = new Intent(this, ActivityYoutubePlayer.class);
                intent.putExtra("str_video_id", obj.video_id);
                startActivity(intent);
                showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("exo-detail")) {
                Intent intent = new Intent(this, ExoPlayerActivityDetails.class);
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
                showInterstitialAd();
            } else {
                Intent intent = new Intent(this, ActivityPlayerExo.class);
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
                showInterstitialAd();
            }
            hideKeyboardFrom(this, parentView);
            et_search.clearFocus();
            et_search.setText("");
        });
    }

    private void filter(String text) {
        // Keeps each item whose name contains the typed text, ignoring case, in list order, then
        // hands the result to the attached adapter. For example, "news" matches "World NEWS 24",
        // and an empty query keeps every item.
        ArrayList<Channel> filteredList = new ArrayList<>();
        for (Channel item : items) {
            if (item.getChannel_name().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(item);
            }
        }

        if (str_category_name.equals("Peliculas") || str_category_name.equals("Movies") || str_category_name.equals("Grid")) {
            adapterChannelCustom.filteredList(filteredList);
        } else {
            adapterChannel.filteredList(filteredList);
        }
    }

    /**
     * Uses the given view's window token, so the view must be attached to a window; this class
     * passes parentView.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The parameter shadows the items field and holds only the batch just received.
     */
    private void displayApiResult(final ArrayList<Channel> items) {
        if (str_category_name.equals("Peliculas") || str_category_name.equals("Movies") || str_category_name.equals("Grid")) {
            adapterChannelCustom.insertData(items);
        } else {
            adapterChannel.insertData(items);
        }

        swipeProgress(false);
        // An empty batch replaces the list with the no-data view.
        if (items.size() == 0) {
            showNoItemView(true);
        }
        // Constant.item_list is a shared static list that is seeded only while it is empty. Once
        // filled, later responses and pages leave it unchanged.
        if (Constant.item_list.size() == 0) {
            Constant.item_list.addAll(items);
        }
    }

    private void requestListPostApi(final int page_no) {
        // Every request asks for str_channel_url. page_no is carried only so that a failure can
        // record which page to retry.
        callbackCall = RestAdapterM3U.createAPI().loadList(str_channel_url);
        callbackCall.enqueue(new Callback<CallbackChannel>() {
            @Override
            public void onResponse(Call<CallbackChannel> call, Response<CallbackChannel> response) {
                CallbackChannel resp = response.body();
                // Success needs both a body and the status "ok". A null body, which Retrofit gives
                // for non-2xx replies, or any other status is handled as a failure for this page.
                if (resp != null && resp.status.equals("ok")) {
                    // postTotal is updated before the items are inserted, so a load-more check
                    // triggered by the insert compares against the new total.
                    postTotal = resp.count_total;
                    displayApiResult((ArrayList<Channel>) resp.posts);
                } else {
                    onFailRequest(page_no);
                }
            }

            @Override
            public void onFailure(Call<CallbackChannel> call, Throwable t) {
                // Calls cancelled by a refresh or by onDestroy end here and are ignored, so no
                // failure view appears for them.
                if (!call.isCanceled()) onFailRequest(page_no);
            }

        });
    }

    private void onFailRequest(int page_no) {
        // Recorded so the retry button in showFailedView asks for this same page.
        failedPage = page_no;
        if (str_category_name.equals("Peliculas") || str_category_name.equals("Movies") || str_category_name.equals("Grid")) {
            // Marks the adapter loaded to stop its footer spinner, so a later scroll can trigger
            // load-more again.
            adapterChannelCustom.setLoaded();
        } else {
            adapterChannel.setLoaded();
        }
        swipeProgress(false);
        showFailedView(true, getString(R.string.failed_text));
    }

    private void requestAction(final int page_no) {
        // The failure and no-data views are hidden first, so only the progress state shows while
        // the request runs.
        showFailedView(false, "");
        showNoItemView(false);
        // Page 1 uses the full-screen shimmer and the swipe spinner; later pages use the adapter's
        // own loading footer.
        if (page_no == 1) {
            swipeProgress(true);
        } else {
            if (str_category_name.equals("Peliculas") || str_category_name.equals("Movies") || str_category_name.equals("Grid")) {
                adapterChannelCustom.setLoading();
            } else {
                adapterChannel.setLoading();
            }
        }
        // The Handler is made on the calling UI thread, so the request starts 100 ms later on that
        // same thread.
        new Handler().postDelayed(() -> requestListPostApi(page_no), 100);
    }

    /**
     * Expects an Activity as the context; any other context makes the cast throw, and that
     * exception is caught and printed. It also sets the window's soft input mode to always-hidden
     * before hiding the keyboard from the focused view, if one exists.
     */
    public static void hideKeyboard(Context context) {
        try {
            ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            if (((Activity) context).getCurrentFocus() != null && ((Activity) context).getCurrentFocus().getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * toggleSoftInput flips the keyboard's state, so calling this while the keyboard is already
     * showing can hide it.
     */
    public static void showKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * The toolbar must be found before themeColor, which colours it.
     */
    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        btn_back.setOnClickListener(view -> {
            // onBackPressed finishes the screen and requests the player interstitial; the keyboard
            // is hidden afterwards.
            onBackPressed();
            hideKeyboard(this);
        });
        themeColor();
    }

    /**
     * Theme 0 uses light backgrounds with grey icons and text and a light status bar. Theme 1 uses
     * dark backgrounds with white search text and dark navigation. Any other value colours only
     * the background and toolbar, leaving the search and back tints at the layout's defaults.
     */
    private void themeColor() {
        if (themePref.getCurrentTheme() == 0) {
            parentView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorLight));
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorLight));
            btn_back.setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.SRC_ATOP);
            et_search.setTextColor(ContextCompat.getColor(this, R.color.grey));
            et_search.setHintTextColor(ContextCompat.getColor(this, R.color.grey));
            bt_clear.setColorFilter(ContextCompat.getColor(this, R.color.grey));
            Tools.lightStatusBar(this, true);
        } else if (themePref.getCurrentTheme() == 1) {
            parentView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBackgroundDark));
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorToolbarDark));
            et_search.setTextColor(ContextCompat.getColor(this, R.color.white));
            et_search.setHintTextColor(ContextCompat.getColor(this, R.color.white));
            bt_clear.setColorFilter(ContextCompat.getColor(this, R.color.white));
            Tools.darkNavigation(this);
        } else {
            parentView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorLight));
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
            Tools.primaryNavigation(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The in-flight request is cancelled so its callbacks do not update views of a destroyed
        // screen. The cancelled call reaches onFailure, which returns early.
        swipeProgress(false);
        if (callbackCall != null && callbackCall.isExecuted()) {
            callbackCall.cancel();
        }
        lytShimmer.stopShimmer();
    }

    private void showFailedView(boolean show, String message) {
        // The message is set even when hiding; requestAction passes an empty one.
        View lyt_failed = findViewById(R.id.lyt_failed);
        ((TextView) findViewById(R.id.failed_message)).setText(message);
        if (show) {
            recyclerView.setVisibility(View.GONE);
            lyt_failed.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lyt_failed.setVisibility(View.GONE);
        }
        (findViewById(R.id.failed_retry)).setOnClickListener(v -> requestAction(failedPage));
    }

    private void showNoItemView(boolean show) {
        // The same no-data text is used every time; only the visibility changes.
        View lyt_no_item = findViewById(R.id.lyt_no_item);
        ((TextView) findViewById(R.id.no_item_message)).setText(R.string.no_data_found_iptv);
        if (show) {
            recyclerView.setVisibility(View.GONE);
            lyt_no_item.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lyt_no_item.setVisibility(View.GONE);
        }
    }

    private void swipeProgress(final boolean show) {
        // Hiding runs at once, so the spinner and shimmer stop right after a response or failure.
        if (!show) {
            swipeRefreshLayout.setRefreshing(show);
            lytShimmer.setVisibility(View.GONE);
            lytShimmer.stopShimmer();
            return;
        }
        // Showing is posted to the view's message queue. During onCreate it therefore runs after
        // the first layout pass, not on a SwipeRefreshLayout that has not been measured yet.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(show);
            lytShimmer.setVisibility(View.VISIBLE);
            lytShimmer.startShimmer();
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the screen first, and the player interstitial is requested
        // afterwards.
        super.onBackPressed();
        adsManager.showInterstitialAdPlayer();
    }
}

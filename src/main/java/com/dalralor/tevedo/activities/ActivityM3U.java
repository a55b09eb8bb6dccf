/*
 * Lists IPTV channels parsed from an M3U playlist, with live search, swipe-to-refresh, retry and
 * ad hooks. onCreate runs initView, which creates the preference helpers and AdsManager, then
 * initComponent wires the list, listeners and toolbar and starts the first load. requestAction
 * resets the status views, shows progress and, after 100 ms, calls requestListPostApi. Only page 1
 * reaches the network; its response goes to displayApiResult on success or to onFailRequest
 * otherwise. A tapped channel opens ActivityWebPlayer or ActivityPlayerExo depending on the URL's
 * pattern.
 */
package com.dalralor.tevedo.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.dalralor.tevedo.adapters.AdapterChannelM3U;
import com.dalralor.tevedo.callbacks.CallbackChannelM3U;
import com.dalralor.tevedo.database.prefs.AdsPref;
import com.dalralor.tevedo.database.prefs.SharedPref;
import com.dalralor.tevedo.database.prefs.SharedPrefUpdate;
import com.dalralor.tevedo.database.prefs.ThemePref;
import com.dalralor.tevedo.models.M3U;
import com.dalralor.tevedo.rests.RestAdapterM3U;
import com.dalralor.tevedo.utils.AdsManager;
import com.dalralor.tevedo.utils.Constant;
import com.dalralor.tevedo.utils.Tools;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityM3U extends BaseActivity {

    Toolbar toolbar;
    private RecyclerView recyclerView;
    private AdapterChannelM3U adapterChannel;
    private ImageButton bt_clear, btn_back;
    private EditText et_search;
    View rootView;
    /**
     * Holds the latest request so swipe refresh and onDestroy can cancel it before it answers.
     */
    private Call<CallbackChannelM3U> callbackCall = null;

    /**
     * Handed to the adapter at construction; filter scans this list to build search results.
     */
    ArrayList<M3U> items = new ArrayList<>();
    /**
     * Set from count_total on each successful response; the load-more listener compares it with
     * the adapter's item count.
     */
    private int postTotal = 0;
    /**
     * Page number of the last failed request, read when the retry button is pressed.
     */
    private int failedPage = 0;
    private ShimmerFrameLayout lytShimmer;
    private SwipeRefreshLayout swipeRefreshLayout;
    private final CharSequence charSequence = null;

    /**
     * The parser endpoint with the playlist appended; only the page 1 request downloads this URL,
     * since page_no is not sent and the whole playlist comes back at once.
     */
    String urlExample = Config.PHP_M3U_PARSER + Constant.PLAYLIST_M3U;

    LinearLayout background_search;
    ThemePref themePref;
    AdsPref adsPref;
    boolean flagReadLater;
    AdsManager adsManager;
    RelativeLayout parentView;
    SharedPref sharedPref;
    SharedPrefUpdate sharedPrefUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window out of screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_m3u);
        initView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() has already started finishing the activity, so the player
        // interstitial is requested on the way out.
        adsManager.showInterstitialAdPlayer();
    }

    private void initView() {
        Tools.getTheme(this);
        this.sharedPref = new SharedPref(this);
        this.sharedPrefUpdate = new SharedPrefUpdate(this);
        this.themePref = new ThemePref(this);
        this.adsPref = new AdsPref(this);
        this.adsManager = new AdsManager(this);
        initComponent();
    }

    private void initComponent() {
        adsManager.initializeAd();
        adsManager.loadBannerAd(1);
        adsManager.loadInterstitialAd(1, adsPref.getInterstitialAdInterval());
        // With ads on ("1"), both "onplayer" and "ontwo" load the player interstitial with the
        // same arguments; any other value skips it.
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
        // "on" gives a two-column staggered grid; any other value gives a single column.
        if(adsPref.getListGridMode().equals("on")) {
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        } else {
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        }
        background_search = findViewById(R.id.background_search);
        et_search = findViewById(R.id.et_search);
        bt_clear = findViewById(R.id.bt_clear);
        btn_back = findViewById(R.id.btn_back);
        //set data and list adapter
        adapterChannel = new AdapterChannelM3U(this, recyclerView, items);
        recyclerView.setAdapter(adapterChannel);
        // on item list clicked
        onClickItemChannel();
        //set load more listener for recycler view
        adapterChannel.setOnLoadMoreListener(current_page -> {
            // Requests the next page only while the server total exceeds what the adapter shows.
            // For example, with postTotal 50, 30 items shown and current_page 1, this calls
            // requestAction(2), which requestListPostApi ends at once with setLoaded. Otherwise
            // setLoaded ends the load-more cycle.
            if (postTotal > adapterChannel.getItemCount() && current_page != 0) {
                int next_page = current_page + 1;
                requestAction(next_page);
            } else {
                adapterChannel.setLoaded();
            }
        });
        //on swipe list
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // The pending call is cancelled before the list is reset so a late answer cannot land
            // in the cleared list; onFailure ignores cancelled calls, so no failure view appears.
            if (callbackCall != null && callbackCall.isExecuted()) {
                callbackCall.cancel();
            }
            adapterChannel.resetListData();
            requestAction(1);
        });
        requestAction(1);
        bt_clear.setOnClickListener(v -> et_search.setText(""));
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Called on every edit. Clearing the box gives filter(""), and since every name
                // contains the empty string, the full list returns.
                filter(editable.toString());
            }
        });
        setupToolbar();
    }

    public void showInterstitialAd() {
        adsManager.showInterstitialAd();
    }

    public void onClickItemChannel() {
        adapterChannel.setOnItemClickListener((v, m, pos) -> {
            // The static flag is set before either player is launched.
            Constant.is_iptv_m3u = true;
            // The checks run in order. Four YouTube URL forms (short link, watch, live, embed),
            // pages ending in ".html" or ".php", and URLs ending in "?video-player" open the web
            // player with only url and title. Everything else opens ActivityPlayerExo with the
            // full channel record and user agent.
            if (m.channel_url.contains("https://youtu.be/")) {
                Intent i = new Intent(ActivityM3U.this, ActivityWebPlayer.class);
                i.putExtra("url", m.channel_url);
                i.putExtra("title", m.channel_name);
                startActivity(i);
                showInterstitialAd();
            } else if (m.channel_url.contains("https://www.youtube.com/watch?v=")) {
                Intent i = new Intent(ActivityM3U.this, ActivityWebPlayer.class);
                i.putExtra("url", m.channel_url);
                i.putExtra("title", m.channel_name);
                startActivity(i);
                showInterstitialAd();
            } else if (m.channel_url.contains("https://www.youtube.com/live/")) {
                Intent i = new Intent(ActivityM3U.this, ActivityWebPlayer.class);
                i.putExtra("url", m.channel_url);
                i.putExtra("title", m.channel_name);
                startActivity(i);
                showInterstitialAd();
            } else if (m.channel_url.contains("https://www.youtube.com/embed/")) {
                Intent i = new Intent(ActivityM3U.this, ActivityWebPlayer.class);
                i.putExtra("url", m.channel_url);
                i.putExtra("title", m.channel_name);
                startActivity(i);
                showInterstitialAd();
            } else if (m.channel_url.contains("https://youtube.com/embed/")) {
                Intent i = new Intent(ActivityM3U.this, ActivityWebPlayer.class);
                i.putExtra("url", m.channel_url);
                i.putExtra("title", m.channel_name);
                startActivity(i);
                showInterstitialAd();
            } else if (m.channel_url.endsWith(".html") || m.channel_url.endsWith(".php")) {
                Intent i = new Intent(ActivityM3U.this, ActivityWebPlayer.class);
                i.putExtra("url", m.channel_url);
                i.putExtra("title", m.channel_name);
                startActivity(i);
                showInterstitialAd();
            } else if (m.channel_url.endsWith("?video-player")) {
                Intent i = new Intent(ActivityM3U.this, ActivityWebPlayer.class);
                i.putExtra("url", m.channel_url.replace("?video-player", ""));
                i.putExtra("title", m.channel_name);
                startActivity(i);
                showInterstitialAd();
            } else {
                Intent i = new Intent(ActivityM3U.this, ActivityPlayerExo.class);
                i.putExtra("url", m.channel_url);
                i.putExtra("user_agent", m.user_agent);
                i.putExtra("str_channel_name", m.channel_name);
                i.putExtra("str_channel_id", m.channel_id);
                i.putExtra("str_category_name", m.category_name);
                i.putExtra("str_channel_image", m.channel_image);
                i.putExtra("str_channel_url", m.channel_url);
                i.putExtra("str_channel_description", m.channel_description);
                i.putExtra("str_channel_type", m.channel_type);
                i.putExtra("str_video_id", m.video_id);
                startActivity(i);
                showInterstitialAd();
            }
            // Setting the text to "" fires afterTextChanged, so filter("") restores the full list
            // for when the user returns.
            hideKeyboardFrom(ActivityM3U.this, parentView);
            et_search.clearFocus();
            et_search.setText("");
        });
    }

    private void filter(String text) {
        ArrayList<M3U> filteredList = new ArrayList<>();
        for (M3U item : items) {
            // Case-insensitive substring match on the channel name; for example, "news" matches
            // "BBC NEWS".
            if (item.getChannel_name().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(item);
            }
        }
        // The filtered copy goes to the adapter; items itself is left unchanged.
        adapterChannel.filteredList(filteredList);
    }

    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void displayApiResult(final ArrayList<M3U> items) {
        adapterChannel.insertData(items);
        swipeProgress(false);
        // An empty result swaps the list for the no-item view.
        if (items.size() == 0) showNoItemView(true);
        // The shared static list is filled only while it is empty, so a swipe refresh adds nothing
        // to it and it keeps the first non-empty result.
        if (Constant.item_channel_m3u.size() == 0) {
            Constant.item_channel_m3u.addAll(items);
        }
    }

    private void requestListPostApi(final int page_no) {
        // Pages after 1 make no network call; setLoaded just ends the load-more cycle.
        if (page_no > 1) {
            adapterChannel.setLoaded();
            return;
        }
        callbackCall = RestAdapterM3U.createAPI().download(urlExample);
        callbackCall.enqueue(new Callback<CallbackChannelM3U>() {
            @Override
            public void onResponse(Call<CallbackChannelM3U> call, Response<CallbackChannelM3U> response) {
                CallbackChannelM3U resp = response.body();
                // Success needs a non-null body with status "ok". An HTTP error, where body() is
                // null, or any other status goes to onFailRequest with the same page number.
                if (resp != null && resp.status.equals("ok")) {
                    postTotal = resp.count_total;
                    displayApiResult((ArrayList<M3U>) resp.posts);
                } else {
                    onFailRequest(page_no);
                }

            }

            @Override
            public void onFailure(Call<CallbackChannelM3U> call, Throwable t) {
                // Calls cancelled by refresh or onDestroy end here and are ignored, so no failure
                // message appears.
                if (!call.isCanceled()) onFailRequest(page_no);
            }

        });
    }

    private void onFailRequest(int page_no) {
        // Recorded so the retry button, whose listener reads this field at click time, re-requests
        // the same page.
        failedPage = page_no;
        adapterChannel.setLoaded();
        swipeProgress(false);
        showFailedView(true, getString(R.string.failed_text));
    }

    private void requestAction(final int page_no) {
        showFailedView(false, "");
        showNoItemView(false);
        // Page 1 shows the swipe spinner and shimmer; later pages use the adapter's loading state
        // instead.
        if (page_no == 1) {
            swipeProgress(true);
        } else {
            adapterChannel.setLoading();
        }
        // The request is posted with a 100 ms delay on a Handler bound to the calling (UI)
        // thread's looper.
        new Handler().postDelayed(() -> requestListPostApi(page_no), 100);
    }

    public static void hideKeyboard(Context context) {
        // Sets the window's soft-input mode to always hidden, then hides the keyboard only when a
        // focused view with a window token exists. Any exception, such as a ClassCastException
        // when context is not an Activity, is caught and printed.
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

    public static void showKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state, so calling this while the keyboard is
        // showing can hide it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        // Back goes through onBackPressed, so the player interstitial request in that method also
        // runs here.
        btn_back.setOnClickListener(v -> {
            onBackPressed();
            hideKeyboard(ActivityM3U.this);
        });
        themeColor();
    }

    private void themeColor() {
        // Theme 0 is light with grey controls, 1 is dark with white controls, and any other value
        // uses the primary toolbar colour. Only theme 0 tints btn_back, and the last branch leaves
        // the search colours as the layout sets them.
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
        swipeProgress(false);
        // Cancelling here means onFailure sees isCanceled() and does not touch views after
        // destruction.
        if (callbackCall != null && callbackCall.isExecuted()) {
            callbackCall.cancel();
        }
        lytShimmer.stopShimmer();
    }

    private void showFailedView(boolean show, String message) {
        View lyt_failed = findViewById(R.id.lyt_failed);
        ((TextView) findViewById(R.id.failed_message)).setText(message);
        if (show) {
            recyclerView.setVisibility(View.GONE);
            lyt_failed.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lyt_failed.setVisibility(View.GONE);
        }
        // The retry listener is set again on every call, to the same action each time.
        findViewById(R.id.failed_retry).setOnClickListener(v -> requestAction(failedPage));
    }

    private void showNoItemView(boolean show) {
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
        // Hiding runs at once so the result handlers can stop the spinner and shimmer straight
        // away.
        if (!show) {
            swipeRefreshLayout.setRefreshing(show);
            lytShimmer.setVisibility(View.GONE);
            lytShimmer.stopShimmer();
            return;
        }
        // Showing is posted to the view, so it runs from the UI queue once the layout is attached;
        // a call from onCreate would otherwise come before the view is ready.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(show);
            lytShimmer.setVisibility(View.VISIBLE);
            lytShimmer.startShimmer();
        });
    }
}

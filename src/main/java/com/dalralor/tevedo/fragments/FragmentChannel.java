/*
 * Fetches the channel catalogue in one request, shows it as a list or grid, and opens a tapped
 * channel in the screen that matches its channel_type. requestAction is the entry point for the
 * first load, pull-to-refresh, retry, load-more and a country change. It sets the progress state,
 * then after 400 ms calls requestListPostApi, whose response picks one per-country list by
 * countryName and passes it to displayApiResult. When the countries preference is on, countryList
 * builds a horizontal country strip from a second request, and tapping a country changes
 * countryName and reloads. The channel adapter and its backing list are static Constant fields, so
 * their contents outlive this fragment, and in-flight calls are cancelled in onDestroy.
 */
package com.dalralor.tevedo.fragments;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.dalralor.tevedo.adapters.AdapterChannelCustom;
import com.dalralor.tevedo.adapters.AdapterCountry;
import com.dalralor.tevedo.callbacks.CallbackChannel;
import com.dalralor.tevedo.callbacks.CallbackCountry;
import com.dalralor.tevedo.database.prefs.AdsPref;
import com.dalralor.tevedo.database.prefs.SharedPref;
import com.dalralor.tevedo.database.prefs.SharedPrefUpdate;
import com.dalralor.tevedo.database.prefs.ThemePref;
import com.dalralor.tevedo.models.Channel;
import com.dalralor.tevedo.models.Country;
import com.dalralor.tevedo.rests.RestAdapter;
import com.dalralor.tevedo.utils.Constant;
import com.dalralor.tevedo.utils.Tools;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Must be attached to a MainActivity, which supplies the VPN check, interstitials, snackbars and
 * the lottery screen used below.
 */
public class FragmentChannel extends Fragment {
    private View rootView;
    private MainActivity activity;
    private static final String TAG = "FragmentChannel";
    private RecyclerView recyclerView;
    private AdapterChannelCustom adapterChannel;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds the latest channel request so that refresh, a country change and onDestroy can cancel
     * it before its results reach the shared adapter.
     */
    private Call<CallbackChannel> callbackCall = null;
    /**
     * Bound to the main looper so the delayed request runs on the UI thread, and so onDestroy can
     * drop a pending one with removeCallbacksAndMessages(null).
     */
    private final Handler requestHandler = new Handler(Looper.getMainLooper());
    /**
     * Server total from the last successful channel response, read by the load-more listener.
     */
    private int postTotal = 0;
    /**
     * Page of the last failed channel request, replayed by the retry button.
     */
    private int failedPage = 0;
    ArrayList<Channel> items = new ArrayList<>();
    private final CharSequence charSequence = null;
    private EditText et_search;
    private ImageButton bt_clear;
    LinearLayout background_search;
    ThemePref themePref;
    SharedPref sharedPref;
    AdsPref adsPref;
    SharedPrefUpdate sharedPrefUpdate;
    boolean flagReadLater;
    int counter = 1;
    private ShimmerFrameLayout lytShimmer;

    private Call<CallbackCountry> callbackCallCountry = null;
    ArrayList<Country> itemsCountry = new ArrayList<>();
    private final int postTotalCountry = 0;
    private int failedPageCountry = 0;
    private RecyclerView recyclerViewCountry;
    private AdapterCountry adapterCountry;
    TextView txt_country;
    /**
     * Country code that selects which per-country list of the channel response is shown. An empty
     * or unknown value reaches the switch default, which shows the same list as "dom".
     */
    String countryName = "";
    LinearLayout tab_categories;

    @Override
    public void onAttach(@NonNull Context ctx) {
        super.onAttach(ctx);
        // The cast throws ClassCastException if the host is not a MainActivity.
        activity = (MainActivity) ctx;
    }
    private final int currentSpanCount = 3;
    private GridLayoutManager gridLayoutManager;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The preferences are created first because later steps read them: adsPref chooses list or
        // grid, and sharedPrefUpdate decides whether the country strip is built.
        sharedPrefUpdate = new SharedPrefUpdate(activity);
        rootView = inflater.inflate(R.layout.fragment_channel, container, false);
        themePref = new ThemePref(activity);
        sharedPref = new SharedPref(activity);
        adsPref = new AdsPref(activity);
        lytShimmer = rootView.findViewById(R.id.shimmer_view_container);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        recyclerView = rootView.findViewById(R.id.recyclerView);

        // Only the exact string "on" gives a grid sized by screen width; any other value gives a
        // single-column vertical list.
        if (adsPref.getListGridMode().equals("on")) {
            recyclerView.setLayoutManager(new GridLayoutManager(activity, calculateSpanCount()));
            gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            gridLayoutManager.setSpanCount(calculateSpanCount());
        } else {
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        }

        background_search = rootView.findViewById(R.id.background_search);
        et_search = rootView.findViewById(R.id.et_search);
        bt_clear = rootView.findViewById(R.id.bt_clear);

        // The adapter is kept in a static field and given the static Constant.items list, so
        // displayApiResult and the country click handler both act on this same instance.
        Constant.adapterChannel = new AdapterChannelCustom(activity, recyclerView, Constant.items);
        recyclerView.setAdapter(Constant.adapterChannel);

        onClickItemChannel();

        // detect when scroll reach bottom
        Constant.adapterChannel.setOnLoadMoreListener(current_page -> {
            // More pages are requested only while the server total exceeds the full channel list
            // (not the filtered one the adapter may hold) and the page is not 0. Otherwise the
            // loading state is cleared so the listener can fire again.
            if (postTotal > Constant.items.size() && current_page != 0) {
                int next_page = current_page + 1;
                requestAction(next_page);
            } else {
                Constant.adapterChannel.setLoaded();
            }
        });

        // on swipe list
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Cancelling first keeps a late response from adding channels after the list has been
            // reset. The cancelled call's onFailure then skips the error view.
            if (callbackCall != null && callbackCall.isExecuted()) {
                callbackCall.cancel();
            }
            Constant.adapterChannel.resetListData();
            requestAction(1);
        });

        // Runs on each onCreateView, so returning to the fragment builds a new adapter and fetches
        // again.
        requestAction(1);
        return rootView;
    }
    /**
     * Routes a tapped channel by its channel_type string. Comparisons are case-sensitive except
     * for youtube, which also accepts YOUTUBE, and a null or unmatched type falls through to the
     * ExoPlayer screen.
     */
    private void onClickItemChannel() {
        Constant.adapterChannel.setOnItemClickListener((v, obj, position) -> {
            // Both static flags are set before branching, whatever the channel type.
            Constant.isOpenInApp = true;
            Constant.is_custom_list = false;
            if (obj.channel_type != null && obj.channel_type.equals("web")) {
                // open in an external app
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(obj.channel_url));
                // This branch shows no interstitial. If no installed app handles the URI,
                // startActivity throws ActivityNotFoundException.
                startActivity(intent);
            }else if (obj.channel_type != null && obj.channel_type.equals("webview")) {
                // The branches that start a screen pass the channel's fields under the same str_*
                // keys. A screen that expects a new key needs that key added in its own branch
                // here.
                Intent intent = new Intent(getActivity(), ActivityWebView.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("title", obj.channel_name);
                intent.putExtra("user_agent", obj.user_agent);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image",obj.channel_image);
                intent.putExtra("str_channel_url",obj.channel_url);
                intent.putExtra("str_channel_description",obj.channel_description);
                intent.putExtra("str_channel_type",obj.channel_type);
                intent.putExtra("str_video_id",obj.video_id);
                intent.putExtra("str_channel_promoted",obj.channel_promoted);
                intent.putExtra("str_channel_video",obj.channel_video);
                startActivity(intent);
                // Every branch that opens a screen shows an interstitial after startActivity,
                // except web and youtube.
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("webplayer")) {
                // open in my player
                Intent intent = new Intent(getActivity(), ActivityWebPlayer.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("title", obj.channel_name);
                intent.putExtra("user_agent", obj.user_agent);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image",obj.channel_image);
                intent.putExtra("str_channel_url",obj.channel_url);
                intent.putExtra("str_channel_description",obj.channel_description);
                intent.putExtra("str_channel_type",obj.channel_type);
                intent.putExtra("str_video_id",obj.video_id);
                intent.putExtra("str_channel_promoted",obj.channel_promoted);
                intent.putExtra("str_channel_video",obj.channel_video);
                startActivity(intent);
                activity.showInterstitialAd();
            }else if (obj.channel_type != null && obj.channel_type.equals("webplayerfull")) {
                // open in my player
                Intent intent = new Intent(getActivity(), ActivityWebPlayerFull.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("title", obj.channel_name);
                intent.putExtra("user_agent", obj.user_agent);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image",obj.channel_image);
                intent.putExtra("str_channel_url",obj.channel_url);
                intent.putExtra("str_channel_description",obj.channel_description);
                intent.putExtra("str_channel_type",obj.channel_type);
                intent.putExtra("str_video_id",obj.video_id);
                intent.putExtra("str_channel_promoted",obj.channel_promoted);
                intent.putExtra("str_channel_video",obj.channel_video);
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
                intent.putExtra("str_channel_image",obj.channel_image);
                intent.putExtra("str_channel_url",obj.channel_url);
                intent.putExtra("str_channel_description",obj.channel_description);
                intent.putExtra("str_channel_type",obj.channel_type);
                intent.putExtra("str_video_id",obj.video_id);
                intent.putExtra("str_channel_promoted",obj.channel_promoted);
                intent.putExtra("str_channel_video",obj.channel_video);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("url")) {
                // open in my player
                Intent intent = new Intent(getActivity(), ActivityStreamPlayer.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("title", obj.channel_name);
                intent.putExtra("user_agent", obj.user_agent);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image",obj.channel_image);
                intent.putExtra("str_channel_url",obj.channel_url);
                intent.putExtra("str_channel_description",obj.channel_description);
                intent.putExtra("str_channel_type",obj.channel_type);
                intent.putExtra("str_video_id",obj.video_id);
                intent.putExtra("str_channel_promoted",obj.channel_promoted);
                intent.putExtra("str_channel_video",obj.channel_video);
                startActivity(intent);
                activity.showInterstitialAd();
            }else if (obj.channel_type != null && obj.channel_type.equals("multi-stream-full")) {
                // open in my player
                Intent intent = new Intent(getActivity(), MultiFullStreamActivity.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.user_agent);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image",obj.channel_image);
                intent.putExtra("str_channel_url",obj.channel_url);
                intent.putExtra("str_channel_description",obj.channel_description);
                intent.putExtra("str_channel_type",obj.channel_type);
                intent.putExtra("str_video_id",obj.video_id);
                intent.putExtra("str_channel_promoted",obj.channel_promoted);
                intent.putExtra("str_channel_video",obj.channel_video);
                startActivity(intent);
                activity.showInterstitialAd();
            }
            else if (obj.channel_type != null && obj.channel_type.equals("youtube") || obj.channel_type != null && obj.channel_type.equals("YOUTUBE") ) {
                Intent intent = new Intent(getActivity(), ActivityYoutubePlayer.class);
                intent.putExtra("str_video_id", obj.video_id);
                startActivity(intent);
            }
            else if (obj.channel_type != null && obj.channel_type.equals("exo-detail")) {
                Intent intent = new Intent(getActivity(), ExoPlayerActivityDetails.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.user_agent);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image",obj.channel_image);
                intent.putExtra("str_channel_url",obj.channel_url);
                intent.putExtra("str_channel_description",obj.channel_description);
                intent.putExtra("str_channel_type",obj.channel_type);
                intent.putExtra("str_video_id",obj.video_id);
                intent.putExtra("str_channel_promoted",obj.channel_promoted);
                intent.putExtra("str_channel_video",obj.channel_video);
                startActivity(intent);
                activity.showInterstitialAd();
            }else if (obj.channel_type != null && obj.channel_type.equals("custom-player")) {
                // getCustomPlayer is used as a package name for the install check and, with
                // getCustomPlayerScreen, as an explicit component. The channel URL is sent as the
                // intent data and also as an extra.
                if (Tools.isAppInstalled(activity, adsPref.getCustomPlayer())) {
                    ComponentName componentName = new ComponentName(adsPref.getCustomPlayer(), adsPref.getCustomPlayerScreen());
                    Intent intent = new Intent();
                    intent.setComponent(componentName);
                    intent.setData(Uri.parse(obj.channel_url));
                    intent.putExtra("url", obj.channel_url);
                    intent.putExtra("title", obj.channel_name);
                    intent.putExtra("user_agent", obj.user_agent);
                    intent.putExtra("str_channel_name", obj.channel_name);
                    intent.putExtra("str_channel_id", obj.channel_id);
                    intent.putExtra("str_category_name", obj.category_name);
                    intent.putExtra("str_channel_image",obj.channel_image);
                    intent.putExtra("str_channel_url",obj.channel_url);
                    intent.putExtra("str_channel_description",obj.channel_description);
                    intent.putExtra("str_channel_type",obj.channel_type);
                    intent.putExtra("str_video_id",obj.video_id);
                    activity.startActivity(intent);
                } else {
                    Tools.errorDialog(activity);
                }
                // This sits outside the if, so it runs whether the player was launched or the
                // error dialog was shown.
                activity.showInterstitialAd();
            }else if (obj.channel_type != null && obj.channel_type.equals("lottery")) {
                // Switches MainActivity to its lottery screen instead of starting an activity.
                activity.openFragmentLottery();
                activity.showInterstitialAd();
            }else {
                // open in my player
                Intent intent = new Intent(getActivity(), ActivityPlayerExo.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.user_agent);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image",obj.channel_image);
                intent.putExtra("str_channel_url",obj.channel_url);
                intent.putExtra("str_channel_description",obj.channel_description);
                intent.putExtra("str_channel_type",obj.channel_type);
                intent.putExtra("str_video_id",obj.video_id);
                intent.putExtra("str_channel_country",obj.channel_country);
                intent.putExtra("str_channel_promoted",obj.channel_promoted);
                intent.putExtra("str_channel_video",obj.channel_video);
                startActivity(intent);
                activity.showInterstitialAd();
            }
        });
    }
    private boolean isLandscapeMode() {
        int orientation = getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Divides the screen width in pixels by the pixel size of 120 dp, truncates, and caps the
     * result at 10 columns. Example: 1080 px at density 2.75 makes 120 dp equal 330 px, and 1080 /
     * 330 = 3.27 gives 3 columns. A width of 2400 px at the same density gives 7.27, so 7 columns.
     */
    private int calculateSpanCount() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float dpWidth = displayMetrics.widthPixels / TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, displayMetrics);
        return Math.min((int) dpWidth, 10);
    }

    /**
     * Only grid mode is affected. The column count is recomputed from the current display metrics
     * through calculateSpanCount.
     */
    public void updateLayoutManagerOrientation(int orientation) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanCount(calculateSpanCount());
        }
    }

    /**
     * Only the view's window token is used, so any view attached to the window will do.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    private void displayApiResult(final ArrayList<Channel> posts) {
        // Retrofit on Android delivers enqueue callbacks on the main thread, so the adapter and
        // views can be touched here. An empty list shows the no-item view after the progress
        // indicators are cleared.
        Constant.adapterChannel.insertData(posts);
        swipeProgress(false);
        if (posts.size() == 0) showNoItemView(true);
        // Constant.items is static and shared, and it is filled only when empty. Clearing it, as
        // the country click does, lets the next result refill it.
        if (Constant.items.size() == 0) {
            Constant.items.addAll(posts);
        }
    }

    private void requestListPostApi(final int page_no) {
        // The endpoint takes no page and sends every channel at once, so only page 1 is asked for.
        if (page_no > 1) {
            Constant.adapterChannel.setLoaded();
            return;
        }
        // Overwriting callbackCall means only the newest call can be cancelled later.
        Call<CallbackChannel> call = RestAdapter.createAPI().getChannels();
        callbackCall = call;
        call.enqueue(new Callback<CallbackChannel>() {
            @Override
            public void onResponse(@NonNull Call<CallbackChannel> call, @NonNull Response<CallbackChannel> response) {
                CallbackChannel resp = response.body();
                // A missing body, such as from a non-2xx response, or a status other than "ok" is
                // handled like a network failure.
                if (resp != null && resp.status.equals("ok")) {
                    postTotal = resp.count_total;

                    // Each country code selects the matching list field of the single response, so
                    // changing country needs no different endpoint.
                    switch (countryName) {
                        case "dom":
                            displayApiResult((ArrayList<Channel>) resp.dom);
                            break;
                        case "arg":
                            displayApiResult((ArrayList<Channel>) resp.arg);
                            break;
                        case "bol":
                            displayApiResult((ArrayList<Channel>) resp.bol);
                            break;
                        case "bra":
                            displayApiResult((ArrayList<Channel>) resp.bra);
                            break;
                        case "chi":
                            displayApiResult((ArrayList<Channel>) resp.chi);
                            break;
                        case "co":
                            displayApiResult((ArrayList<Channel>) resp.co);
                            break;
                        case "cos":
                            displayApiResult((ArrayList<Channel>) resp.cos);
                            break;
                        case "cub":
                            displayApiResult((ArrayList<Channel>) resp.cub);
                            break;
                        case "ecu":
                            displayApiResult((ArrayList<Channel>) resp.ecu);
                            break;
                        case "gua":
                            displayApiResult((ArrayList<Channel>) resp.gua);
                            break;
                        case "hai":
                            displayApiResult((ArrayList<Channel>) resp.hai);
                            break;
                        case "hon":
                            displayApiResult((ArrayList<Channel>) resp.hon);
                            break;
                        case "jam":
                            displayApiResult((ArrayList<Channel>) resp.jam);
                            break;
                        case "mex":
                            displayApiResult((ArrayList<Channel>) resp.mex);
                            break;
                        case "nic":
                            displayApiResult((ArrayList<Channel>) resp.nic);
                            break;
                        case "otr":
                            displayApiResult((ArrayList<Channel>) resp.otr);
                            break;
                        case "pan":
                            displayApiResult((ArrayList<Channel>) resp.pan);
                            break;
                        case "par":
                            displayApiResult((ArrayList<Channel>) resp.par);
                            break;
                        case "per":
                            displayApiResult((ArrayList<Channel>) resp.per);
                            break;
                        case "pr":
                            displayApiResult((ArrayList<Channel>) resp.pr);
                            break;
                        case "sal":
                            displayApiResult((ArrayList<Channel>) resp.sal);
                            break;
                        case "sur":
                            displayApiResult((ArrayList<Channel>) resp.sur);
                            break;
                        case "tyt":
                            displayApiResult((ArrayList<Channel>) resp.tyt);
                            break;
                        case "uru":
                            displayApiResult((ArrayList<Channel>) resp.uru);
                            break;
                        case "vz":
                            displayApiResult((ArrayList<Channel>) resp.vz);
                            break;
                        default:
                            displayApiResult((ArrayList<Channel>) resp.dom);
                            break;
                    }
                } else {
                    onFailRequest(page_no);
                }
            }

            @Override
            public void onFailure(@NonNull Call<CallbackChannel> call, @NonNull Throwable t) {
                // Calls cancelled by refresh, a country change or onDestroy also land here.
                // Skipping them keeps the failure view from covering the load that replaced them.
                if (!call.isCanceled()) onFailRequest(page_no);
            }

        });
    }
    /**
     * Records the page for the retry button, clears both loading indicators and replaces the list
     * with the failure message.
     */
    private void onFailRequest(int page_no) {
        failedPage = page_no;
        Constant.adapterChannel.setLoaded();
        swipeProgress(false);
        showFailedView(true, getString(R.string.failed_text));
    }
    /**
     * Page 1 uses the shimmer and the swipe spinner, while later pages use the adapter's footer
     * loading state. While the activity reports an active VPN, no request is posted, the country
     * strip is not built and the indicator just set stays on.
     */
    private void requestAction(final int page_no) {
        showFailedView(false, "");
        showNoItemView(false);
        if (page_no == 1) {
            swipeProgress(true);
        } else {
            Constant.adapterChannel.setLoading();
        }
        if (!activity.getVpnActive()) {
            requestHandler.postDelayed(() -> requestListPostApi(page_no), 400L);
            // countryList runs on every call while countries are enabled, so a refresh or country
            // tap also rebuilds the strip and fetches the countries again.
            if (sharedPrefUpdate.getAppCountries().equals("on")) {
                countryList();
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        swipeProgress(false);
        // Removes a delayed requestListPostApi that has not run yet, so no new channel call starts
        // after destruction.
        requestHandler.removeCallbacksAndMessages(null);
        if (callbackCall != null && callbackCall.isExecuted()) {
            callbackCall.cancel();
        }
        lytShimmer.stopShimmer();

        // The country call is cancelled only when the strip is enabled, matching the condition
        // under which countryList starts it.
        if (sharedPrefUpdate.getAppCountries().equals("on")) {
            if (callbackCallCountry != null && callbackCallCountry.isExecuted()) {
                callbackCallCountry.cancel();
            }
        }
    }
    /**
     * The message is set even when hiding, which is why requestAction passes an empty string. The
     * retry listener is attached on every call and replays failedPage through requestAction.
     */
    private void showFailedView(boolean show, String message) {
        View lyt_failed = rootView.findViewById(R.id.lyt_failed);
        ((TextView) rootView.findViewById(R.id.failed_message)).setText(message);
        if (show) {
            recyclerView.setVisibility(View.GONE);
            lyt_failed.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lyt_failed.setVisibility(View.GONE);
        }
        rootView.findViewById(R.id.failed_retry).setOnClickListener(view -> requestAction(failedPage));
    }
    private void showNoItemView(boolean show) {
        View lyt_no_item = rootView.findViewById(R.id.lyt_no_item);
        ((TextView) rootView.findViewById(R.id.no_item_message)).setText(R.string.no_data_found_channels);
        if (show) {
            recyclerView.setVisibility(View.GONE);
            lyt_no_item.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lyt_no_item.setVisibility(View.GONE);
        }
    }
    /**
     * Hiding takes effect at once, while showing is posted to the SwipeRefreshLayout's queue. If
     * show and then hide are called in the same pass, the posted show runs last and leaves the
     * indicators on.
     */
    private void swipeProgress(final boolean show) {
        if (!show) {
            swipeRefreshLayout.setRefreshing(show);
            lytShimmer.setVisibility(View.GONE);
            lytShimmer.stopShimmer();
            return;
        }
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(show);
            lytShimmer.setVisibility(View.VISIBLE);
            lytShimmer.startShimmer();
        });
    }

    /**
     * Reveals the strip and shows the remembered Constant.text_country. It then builds a new
     * country adapter over the fragment's itemsCountry list and starts a country fetch.
     */
    public void countryList() {
        tab_categories = rootView.findViewById(R.id.tab_categories);
        tab_categories.setVisibility(View.VISIBLE);
        txt_country = rootView.findViewById(R.id.txt_country);
        txt_country.setText(Constant.text_country);

        recyclerViewCountry = rootView.findViewById(R.id.recyclerViewCountry);
        recyclerViewCountry.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        adapterCountry = new AdapterCountry(getActivity(), recyclerViewCountry, itemsCountry);
        recyclerViewCountry.setAdapter(adapterCountry);

        // detect when scroll reach bottom
        adapterCountry.setOnLoadMoreListener(current_page -> {
            // postTotalCountry is a final 0, so this test is never true and the listener only
            // clears the loading state. All countries arrive in one request.
            if (adapterCountry.getItemCount() < postTotalCountry && current_page != 0) {
                int next_page = current_page + 1;
                requestActionCountry(next_page);
            } else {
                adapterCountry.setLoaded();
            }
        });

        adapterCountry.setOnItemClickListener((v, obj, position) -> {
            // countryName picks the list used by the next channel response, and
            // Constant.text_country keeps the label for later countryList calls.
            countryName = obj.country_code;
            txt_country.setText(obj.country_name);
            Constant.text_country = obj.country_name;

            Constant.items.clear();

            // Cancelled so that a response for the previous country cannot be inserted after the
            // reset below.
            if (callbackCall != null && callbackCall.isExecuted()) {
                callbackCall.cancel();
            }
            Constant.adapterChannel.resetListData();
            requestAction(1);
            activity.showSnackBar(obj.country_name);
        });

        // Cleared before the fetch so a rebuilt strip starts empty.
        adapterCountry.resetListData();

        requestActionCountry(1);
    }

    private void displayApiResultCountry(final ArrayList<Country> posts) {
        adapterCountry.insertData(posts);
        // An empty country list hides the whole strip.
        if (posts.size() == 0) tab_categories.setVisibility(View.GONE);
        // Constant.item_country is static and filled only while empty, so only the first fill
        // makes the first country the default code and label. Later fetches keep the user's
        // choice. This does not reload the channels, so a channel response handled earlier used
        // the empty countryName.
        if (Constant.item_country.size() == 0) {
            Constant.item_country.addAll(posts);
            if (!Constant.item_country.isEmpty()) {
                countryName = Constant.item_country.get(0).country_code;
                Constant.text_country = Constant.item_country.get(0).country_name;
                txt_country.setText(Constant.text_country);
            }
        }
    }

    private void requestListPostApiCountry(final int page_no) {
        // page_no is not sent to the server; it is kept only for failure handling.
        Call<CallbackCountry> call = RestAdapter.createAPI().getCountries();
        callbackCallCountry = call;
        call.enqueue(new Callback<CallbackCountry>() {
            @Override
            public void onResponse(@NonNull Call<CallbackCountry> call, @NonNull Response<CallbackCountry> response) {
                CallbackCountry resp = response.body();
                if (resp != null && resp.status.equals("ok")) {
                    postTotal = resp.count_total;
                    displayApiResultCountry((ArrayList<Country>) resp.posts);
                } else {
                    onFailRequestCountry(page_no);
                }
            }

            @Override
            public void onFailure(@NonNull Call<CallbackCountry> call, @NonNull Throwable t) {
                if (!call.isCanceled()) onFailRequestCountry(page_no);
            }

        });
    }
    /**
     * Hides the country strip on failure and leaves the channel list as it is.
     */
    private void onFailRequestCountry(int page_no) {
        failedPageCountry = page_no;
        adapterCountry.setLoaded();
        tab_categories.setVisibility(View.GONE);
    }
    private void requestActionCountry(final int page_no) {
        if (page_no != 1) {
            adapterCountry.setLoading();
        }
        // Waits 100 ms before fetching. new Handler() binds to the calling thread's looper, which
        // is the main one here because every caller runs from onCreateView or UI callbacks.
        new Handler().postDelayed(() -> requestListPostApiCountry(page_no), 100);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

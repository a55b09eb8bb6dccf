/*
 * Shows lottery results in a full-screen dialog fragment. onCreateView builds a one- or two-column
 * list over the shared Constant.itemsLottery list, then requestAction loads page 1 after a short
 * delay through requestListPostApi. Its Retrofit callback hands the posts to displayApiResult, or
 * goes to onFailRequest on failure, and the reported total decides whether scrolling asks for
 * more. Tapping an item either opens ActivityList for JSON-style URLs or shows a bottom sheet that
 * renders the cleaned results HTML in a WebView, with share and report actions. A nested AsyncTask
 * scrapes a results page with Jsoup, posts the items as JSON when JSONSender reports changes, then
 * fires another API request.
 */
package com.dalralor.tevedo.fragments;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalralor.tevedo.R;
import com.dalralor.tevedo.activities.ActivityList;
import com.dalralor.tevedo.activities.MainActivity;
import com.dalralor.tevedo.adapters.AdapterHomeLottery;
import com.dalralor.tevedo.callbacks.CallbackLottery;
import com.dalralor.tevedo.database.prefs.AdsPref;
import com.dalralor.tevedo.database.prefs.SharedPref;
import com.dalralor.tevedo.database.prefs.SharedPrefUpdate;
import com.dalralor.tevedo.database.prefs.ThemePref;
import com.dalralor.tevedo.models.Lottery;
import com.dalralor.tevedo.rests.RestAdapter;
import com.dalralor.tevedo.utils.Constant;
import com.dalralor.tevedo.utils.JSONSender;
import com.dalralor.tevedo.utils.Tools;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Safelist;
import org.jsoup.select.Elements;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Must be hosted by MainActivity: onAttach casts the context, and later code calls its VPN check
 * and interstitial ad methods.
 */
public class FragmentLottery extends DialogFragment {

    private static final String TAG = "FragmentLottery";

    boolean flagReadLater;
    private final CharSequence charSequence = null;
    private MainActivity activity;
    private View rootView;
    private ShimmerFrameLayout lytShimmer;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout parentView;
    private RecyclerView recyclerView;
    private AdapterHomeLottery adapterLottery;
    private ArrayList<Lottery> dataList;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageButton btnBack;
    private EditText et_search;
    private ImageButton bt_clear;
    LinearLayout background_search;

    /**
     * Latest Retrofit call, kept so the swipe refresh and onDestroy can cancel it before it
     * delivers a response.
     */
    private Call<CallbackLottery> callbackCall = null;
    /**
     * Null while no info sheet is shown; showBottomSheetDialogLotteryInfo assigns it and its
     * dismiss listener clears it again.
     */
    private BottomSheetDialog mBottomSheetDialog;

    /**
     * count_total from the last successful response; the load-more listener only asks for another
     * page while this exceeds the adapter's item count.
     */
    private int postTotal = 0;
    /**
     * Page number of the last failed request, reused by the retry button in the failed view.
     */
    private int failedPage = 0;

    ArrayList<Lottery> itemsLottery = new ArrayList<>();

    Lottery dataItem;

    int counter = 1;

    ThemePref themePref;
    SharedPref sharedPref;
    AdsPref adsPref;

    /**
     * Scratch state written by WebScrapingTask while it parses; each run reassigns these before
     * use.
     */
    List<String> dates = new ArrayList<>();
    String dataImage = "";
    String dataTitle = "";
    String dataDate = "";
    String dataResults = "";

    List<String> dataImageList = new ArrayList<>();
    List<String> dataTitleList = new ArrayList<>();
    List<String> dataDateList = new ArrayList<>();

    SharedPrefUpdate sharedPrefUpdate;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity is not MainActivity.
        activity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        sharedPrefUpdate = new SharedPrefUpdate(activity);

        rootView = inflater.inflate(R.layout.fragment_lottery, container, false);

        themePref = new ThemePref(activity);
        sharedPref = new SharedPref(activity);
        adsPref = new AdsPref(activity);

        lytShimmer = rootView.findViewById(R.id.shimmer_view_container);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

        // activate and initialize recyclerView
        recyclerView = rootView.findViewById(R.id.recyclerView);

        // Only the exact value "on" gives two columns; any other value gives a single column.
        if (adsPref.getListGridMode().equals("on")) {
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        } else {
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        }
        parentView = rootView.findViewById(R.id.parent_view);

        toolbar = rootView.findViewById(R.id.toolbar);
        toolbarTitle = rootView.findViewById(R.id.toolbar_title);
        btnBack = rootView.findViewById(R.id.btn_back);
        // Runs after the toolbar, title, back button and parent view are looked up, because
        // themeColor colours all four.
        setupToolbar();

        background_search = rootView.findViewById(R.id.background_search);
        et_search = rootView.findViewById(R.id.et_search);
        bt_clear = rootView.findViewById(R.id.bt_clear);

        // The adapter is built over the shared Constant.itemsLottery list rather than this
        // fragment's own dataList or itemsLottery fields, which this code never fills. It is
        // emptied first: each open loads page 1 again, which the adapter appends to it.
        Constant.itemsLottery.clear();
        Constant.adapterLottery = new AdapterHomeLottery(activity, recyclerView, Constant.itemsLottery);
        recyclerView.setAdapter(Constant.adapterLottery);

        // Needs the adapter created just above, since the listener is set on
        // Constant.adapterLottery.
        onClickItemChannel();

        // on overflow menu button clicked
        Constant.adapterLottery.setOnItemOverflowClickListener((v, obj, position) -> {
            showBottomSheetDialogLotteryInfo(obj);
            ((MainActivity) activity).showInterstitialAd();
        });

        // detect when scroll reach bottom
        Constant.adapterLottery.setOnLoadMoreListener(current_page -> {
            // Worked case: postTotal 40, 20 items loaded and current_page 1 requests page 2; with
            // 40 of 40 loaded the footer is cleared instead. Page 0 never continues.
            if (postTotal > Constant.adapterLottery.getItemCount() && current_page != 0) {
                int next_page = current_page + 1;
                requestAction(next_page);
            } else {
                Constant.adapterLottery.setLoaded();
            }
        });

        // on swipe list
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Cancelling the running call keeps a stale response from landing in the freshly reset
            // list; onFailure checks isCanceled, so the cancel does not raise the failed view.
            if (callbackCall != null && callbackCall.isExecuted()) {
                callbackCall.cancel();
            }
            // The list is cleared before page 1 is requested again, so refreshed items replace the
            // old ones rather than being appended.
            Constant.adapterLottery.resetListData();
            requestAction(1);

        });

        // First load on every view creation, which is why the shared list is cleared above.
        requestAction(1);
        return rootView;
    }

    private void onClickItemChannel() {
        Constant.adapterLottery.setOnItemClickListener((v, obj, position) -> {
            // Both flags are set before either branch below, so they hold for the list screen and
            // the info sheet alike.
            Constant.isOpenInApp = true;
            Constant.is_custom_list = false;

            // A URL containing ".json" or "&json" is treated as a channel list; "&json" is only a
            // marker and is stripped, so "list?id=5&json" is passed on as "list?id=5".
            if ((obj.getImageUrl()).contains(".json") || (obj.getImageUrl()).contains("&json")) {
                Intent intent = new Intent(getActivity(), ActivityList.class);
                intent.putExtra("url", (obj.getImageUrl()).replace("&json",""));
                intent.putExtra("user_agent", "");
                intent.putExtra("str_channel_name", obj.getTitle());
                intent.putExtra("str_channel_id", "");
                intent.putExtra("str_category_name", obj.getDate());
                intent.putExtra("str_channel_image", "");
                intent.putExtra("str_channel_url", (obj.getImageUrl()).replace("&json",""));
                intent.putExtra("str_channel_description", "");
                intent.putExtra("str_channel_type", "json");
                intent.putExtra("str_video_id", "");
                intent.putExtra("str_channel_country", "");
                intent.putExtra("str_channel_promoted", "");
                intent.putExtra("str_channel_video", "");
                startActivity(intent);
            } else {
                showBottomSheetDialogLotteryInfo(obj);
            }

            ((MainActivity) activity).showInterstitialAd();
        });
    }

    /**
     * Uses the given view's window token, so the view must be attached to a window for the
     * keyboard to close.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Appends a loaded page to the adapter, stops the progress indicators and shows the empty view
     * when the page has no items.
     */
    private void displayApiResult(final ArrayList<Lottery> categories) {
        Constant.adapterLottery.insertData(categories);
        swipeProgress(false);
        if (categories.size() == 0) {
            showNoItemView(true);
        }
        // The posts are added to the shared list directly only when it is still empty after
        // insertData.
        if (Constant.itemsLottery.size() == 0)
            Constant.itemsLottery.addAll(categories);
    }

    /**
     * Builds a new bottom sheet on every call, with image, title, date, rendered results and
     * share, report and close buttons.
     */
    public void showBottomSheetDialogLotteryInfo(Lottery obj) {
        View view = activity.getLayoutInflater().inflate(R.layout.include_bottom_sheet_lottery_info, null);

        FrameLayout bottom_sheet = view.findViewById(R.id.bottom_sheet);

        ImageView sheet_radio_image = view.findViewById(R.id.sheet_radio_image);
        TextView sheet_radio_name = view.findViewById(R.id.sheet_radio_name);

        TextView sheet_category_name = view.findViewById(R.id.sheet_category_name);

        // Memory and disk caching are both off, so every time the sheet opens the image is fetched
        // again, with the splash icon shown meanwhile.
        RequestBuilder<Drawable> requestBuilder = Glide.with(activity)
                .load(obj.getImageUrl()).placeholder(R.drawable.app_splash_icon);
        requestBuilder.skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(sheet_radio_image);
        sheet_radio_name.setText(obj.getTitle());

        sheet_category_name.setText("\uD83D\uDDD3 " + activity.getString(R.string.lottery_date_title) + " " + obj.getDate());

        LinearLayout area_big_picture = view.findViewById(R.id.area_big_picture);

        ImageView sheet_big_picture = view.findViewById(R.id.sheet_big_picture);

        WebView webview = view.findViewById(R.id.webview);

        TextView txt_favorite = view.findViewById(R.id.txt_favorite);

        ImageView img_favorite = view.findViewById(R.id.img_favorite);
        ImageView img_share = view.findViewById(R.id.img_share);
        ImageView img_report = view.findViewById(R.id.img_report);

        // Theme code 1 is the dark theme: it selects the dark background, white icons and the dark
        // sheet style below.
        Integer themeCode = 1;
        if (themePref.getCurrentTheme().equals(themeCode)) {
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

        // favorite button only closes the sheet
        btn_favorite.setOnClickListener(v -> {
            // mBottomSheetDialog is assigned further down before show, so it is set by the time
            // any of these click handlers can run.
            mBottomSheetDialog.dismiss();
        });

        // share
        btn_share.setOnClickListener(v -> {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // Builds a plain-text message from title, date and results; blank-line breaks in the
            // results become " . " so the shared text stays compact.
            sendIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.lottery_results_title) + " " + activity.getString(R.string.title_nav_lotteries) + "\n\n\uD83D\uDC49 " + obj.getTitle().trim() + "\n\n\uD83D\uDDD3 " + activity.getString(R.string.lottery_date_title) + " " + obj.getDate().trim() + "\n\n\u2618\uFE0F " + activity.getString(R.string.lottery_results_title) + " \u2618\uFE0F\n\n" + obj.getResultsText().trim().replace("\n\n", " . ") + "\n\n" + activity.getString(R.string.app_name) + " - " + "http://play.google.com/store/apps/details?id=com.dalralor.tevedo");
            sendIntent.setType("text/plain");
            activity.startActivity(sendIntent);

            mBottomSheetDialog.dismiss();
        });

        // redirect to report
        btn_report.setOnClickListener(v -> {
            try {
                // Looks up this app's own version name for the report body; if the lookup throws,
                // no mail is sent but the sheet still closes.
                String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                Intent mail = new Intent(Intent.ACTION_SENDTO);
                // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps; with
                // none installed a toast is shown instead.
                mail.setData(Uri.parse("mailto:"));
                mail.putExtra(Intent.EXTRA_EMAIL, new String[]{activity.getString(R.string.report_email)});
                mail.putExtra(Intent.EXTRA_SUBJECT, "Report " + obj.getTitle() + " channel issue in " + activity.getResources().getString(R.string.app_name));
                mail.putExtra(Intent.EXTRA_TEXT, "Device OS : Android \n Device OS version : " +
                        Build.VERSION.RELEASE + "\n App Version : " + versionName + "\n Device Brand : " + Build.BRAND +
                        "\n Device Model : " + Build.MODEL + "\n Device Manufacturer : " + Build.MANUFACTURER
                        + "\nMessage : ");
                try {
                    activity.startActivity(Intent.createChooser(mail, activity.getResources().getString(R.string.menu_report)));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(activity.getApplicationContext(),
                            "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            mBottomSheetDialog.dismiss();
        });

        // Transparent background lets the sheet's themed drawable show through, and turning off
        // focus keeps the WebView from taking focus inside the sheet.
        webview.setBackgroundColor(Color.TRANSPARENT);
        webview.setFocusableInTouchMode(false);
        webview.setFocusable(false);
        webview.getSettings().setDefaultTextEncodingName("UTF-8");

        WebSettings webSettings1 = webview.getSettings();
        webSettings1.setDefaultFontSize(20);

        String results = obj.getResults().replace(" ", " . ");

        String mimeType = "text/html; charset=UTF-8";
        String encoding = "utf-8";
        String close = "</body></html>";

        String Subject = "\u2618\uFE0F " + activity.getString(R.string.lottery_results_title) + " \u2618\uFE0F<br><br>" + results + "<br>";

        String content_response = "<html><head>" +
                "<style>img{max-width:100%;height:auto;} figure{max-width:100%;height:auto;} iframe{width:100%;}</style> ";

        // Body text colour follows the theme so the results stay readable on the dark or light
        // sheet background.
        if (themePref.getCurrentTheme().equals(themeCode)) {
            content_response += "<style type=\"text/css\">body{color: #ffffff;}";
        } else {
            content_response += "<style type=\"text/css\">body{color: #000000;}";
        }

        // Jsoup.clean with the relaxed safelist removes tags and attributes outside that list,
        // such as script, before the results HTML is loaded.
        content_response += "</style></head><body>" + Jsoup.clean(obj.getResults(), Safelist.relaxed()) + close;

        // A null base URL means relative links and images in the results have nothing to resolve
        // against.
        webview.loadDataWithBaseURL(null, content_response, mimeType, encoding, null);

        if (themePref.getCurrentTheme().equals(themeCode)) {
            mBottomSheetDialog = new BottomSheetDialog(activity, R.style.SheetDialogDark);
        } else {
            mBottomSheetDialog = new BottomSheetDialog(activity, R.style.SheetDialogLight);
        }

        mBottomSheetDialog.setContentView(view);

        // The sheet opens fully expanded rather than at its peek height.
        mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mBottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        mBottomSheetDialog.show();
        // Clearing the field on dismiss leaves it null between sheets.
        mBottomSheetDialog.setOnDismissListener(dialog -> mBottomSheetDialog = null);
    }

    private void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The page number is not part of the request; it is kept only so a failure can record which
     * page to retry.
     */
    private void requestListPostApi(final int page_no) {
        Call<CallbackLottery> call = RestAdapter.createAPI().getLotteries(adsPref.getApiLottery());
        callbackCall = call;
        callbackCall.enqueue(new Callback<CallbackLottery>() {
            @Override
            public void onResponse(@NonNull Call<CallbackLottery> call, @NonNull Response<CallbackLottery> response) {
                CallbackLottery resp = response.body();
                if (resp != null) {
                    // Stored before displayApiResult so the load-more check sees the new total.
                    postTotal = resp.count_total;
                    displayApiResult(resp.posts);
                } else {
                    // A response without a body, such as an error status, takes the same path as a
                    // network failure.
                    onFailRequest(page_no);
                }
            }

            @Override
            public void onFailure(@NonNull Call<CallbackLottery> call, @NonNull Throwable t) {
                if (!call.isCanceled()) onFailRequest(page_no);
            }

        });
    }

    /**
     * Records the page for retry, clears the load-more footer and spinner, and swaps the list for
     * the failed view.
     */
    private void onFailRequest(int page_no) {
        failedPage = page_no;
        Constant.adapterLottery.setLoaded();
        swipeProgress(false);
        showFailedView(true, getString(R.string.failed_text));
    }

    /**
     * Page 1 shows the shimmer and refresh spinner; later pages show the adapter's loading footer
     * instead.
     */
    private void requestAction(final int page_no) {
        showFailedView(false, "");
        showNoItemView(false);
        if (page_no == 1) {
            swipeProgress(true);
        } else {
            Constant.adapterLottery.setLoading();
        }
        // While MainActivity reports a VPN as active no request is made, so the indicators started
        // above stay on. Otherwise the call starts 400 ms later on the current thread's looper.
        if (!activity.getVpnActive()) {
            new Handler().postDelayed(() -> {
                requestListPostApi(page_no);
            }, 400);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        swipeProgress(false);
        // Stops a pending call so its callback does not touch views after destruction.
        if (callbackCall != null && callbackCall.isExecuted()) {
            callbackCall.cancel();
        }
        lytShimmer.stopShimmer();
    }

    /**
     * Shows or hides the failed layout and sets the list to the opposite visibility; the retry
     * listener is reattached on each call and reads failedPage when clicked.
     */
    private void showFailedView(boolean flag, String message) {
        View lyt_failed = rootView.findViewById(R.id.lyt_failed);
        ((TextView) rootView.findViewById(R.id.failed_message)).setText(message);
        if (flag) {
            recyclerView.setVisibility(View.GONE);
            lyt_failed.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lyt_failed.setVisibility(View.GONE);
        }
        rootView.findViewById(R.id.failed_retry).setOnClickListener(view -> requestAction(failedPage));

    }

    /**
     * Like showFailedView, this also sets the list visibility, so the later of the two calls in
     * requestAction decides it.
     */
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
     * Hiding runs at once; showing is posted to the layout's queue so the spinner takes effect
     * even when called before the layout is ready.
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

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setupToolbar() {
        toolbarTitle.setText(getString(R.string.title_nav_lotteries));

        // After a 150 ms delay the back button pops the back stack if it has entries, dismisses
        // this dialog, then asks MainActivity for its back interstitial.
        btnBack.setOnClickListener(view -> new android.os.Handler(Looper.getMainLooper()).postDelayed(() -> {
            FragmentManager f = activity.getSupportFragmentManager();
            if (f.getBackStackEntryCount() > 0) {
                f.popBackStack();
            }
            dismiss();
            ((MainActivity)activity).showInterstitialAdBack();
        }, 150));

        themeColor();
    }

    /**
     * Theme 0 is light with grey title and back icon, 1 is dark, and any other value keeps a light
     * background with a primary-coloured toolbar.
     */
    private void themeColor() {
        if (themePref.getCurrentTheme().intValue() == 0) {
            parentView.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorLight));
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorLight));
            toolbarTitle.setTextColor(ContextCompat.getColor(activity, R.color.grey));
            btnBack.setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.SRC_ATOP);
        } else if (themePref.getCurrentTheme().intValue() == 1) {
            parentView.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorBackgroundDark));
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorToolbarDark));
            toolbarTitle.setTextColor(ContextCompat.getColor(activity, R.color.white));
        } else {
            parentView.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorLight));
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
            toolbarTitle.setTextColor(ContextCompat.getColor(activity, R.color.white));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature is requested here, before the dialog's content is set, because
        // window features cannot be requested after that.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    // Clase interna para manejar la tarea de scraping
    private class WebScrapingTask extends AsyncTask<Void, Void, ArrayList<Lottery>> {

        /**
         * Runs off the main thread and writes the fragment's scratch fields; each game block in
         * the page's content column becomes one Lottery item.
         */
        @Override
        protected ArrayList<Lottery> doInBackground(Void... voids) {
        ArrayList<Lottery> channelDomnorList = new ArrayList<>();

        String url = "";
        dates = new ArrayList<String>();

        dataImage = "";
        dataTitle = "";
        dataDate = "";
        dataResults = "";

        dataImageList = new ArrayList<String>();
        dataTitleList = new ArrayList<String>();
        dataDateList = new ArrayList<String>();

        try {
            url = "https://www.conectate.com.do/loterias/";

            // Fetches the page and keeps the content column elements; network or HTTP errors end
            // in the IOException handler below.
            Elements block1 = Jsoup.connect(url).get().select(".col-content");

            for (Element element: block1) {
                // one lottery item per game block
                for (Element element1: element.select(".game-block")) {
                    // The image URL comes from the lazy-load attribute data-src, resolved by
                    // absUrl against the page address into an absolute URL.
                    Element optionImage = element1.select(".lazy").first();
                    dataImage = Tools.requireNonNullStringError(optionImage.absUrl("data-src"));
                    dataTitle = Tools.requireNonNullStringError(element1.selectFirst(".game-title").text());
                    // The date gets a prefix and the localized date label before the session text.
                    dataDate = "\uD83D\uDDD3 " + activity.getString(R.string.lottery_date_title) + " " + element1.selectFirst(".session-details").text();

                    // When the date text has a line break, every space in the whole string, prefix
                    // included, becomes a hyphen.
                    if (dataDate.contains("\n")) {
                        dataDate = dataDate.replace(" ", "-");
                    }

                    dataResults = Tools.requireNonNullStringError(element1.selectFirst(".game-scores").text());

                    // Space-separated scores are padded and joined with bullets, so "12 34 56"
                    // becomes " 12 • 34 • 56 "; a single score stays unchanged.
                    if (dataResults.contains(" ")) {
                        dataResults = " " + dataResults.replace(" ", " \u2022 ") + " ";
                    }

                    String resultFull = "\u2618\uFE0F" + activity.getString(R.string.lottery_results_title) + " " + dataResults;

                    // The same formatted results string fills both results fields of the item.
                    dataItem = new Lottery(dataImage, dataTitle, dataDate, resultFull, resultFull);
                    channelDomnorList.add(dataItem);
                }
            }

            ObjectMapper lotteryDomnorObjectMapper = new ObjectMapper();

            // Crea un Map para agregar el nodo "posts"
            Map<String, Object> lotteryDomnorWrapper = new HashMap<>();
            // Wraps the items under a "posts" key, the same name as the field read from
            // CallbackLottery responses.
            lotteryDomnorWrapper.put("posts", channelDomnorList);

            // Convertir a JSON con la estructura adicional
            String lotteryDomnorJson = lotteryDomnorObjectMapper.writeValueAsString(lotteryDomnorWrapper);

            // Imprimir la estructura JSON en los logs
            Log.d("Loterias List", lotteryDomnorJson);

            // Usa el JSON para verificar cambios y enviarlo al API
            String finalLotteryDomnorJson = lotteryDomnorObjectMapper.writeValueAsString(lotteryDomnorWrapper);
            // The JSON is sent only when JSONSender.hasChanges reports it differs; otherwise the
            // run just logs it.
            if (JSONSender.hasChanges("https://apps.panel-host.example/tv/last-panel/tvdomm/admin-json/receive-json/data.json", finalLotteryDomnorJson)) {
                JSONSender.sendJSONToServer("https://apps.panel-host.example/tv/last-panel/tvdom/admin-json/receive-json/api.php", finalLotteryDomnorJson);
                Log.d("Loterias Generada", lotteryDomnorJson);
            } else {
                System.out.println("No hay cambios en el JSON. No se guarda ni se env\u00eda al API.");
                Log.d("Loterias No Generada", lotteryDomnorJson);
            }


        } catch (IOException e) {
            // Only IOException is caught here; the method then returns whatever items were parsed
            // before the error.
            e.printStackTrace();
        }


        return channelDomnorList;
        }

        @Override
        protected void onPostExecute(ArrayList<Lottery> channels) {
            // The scraped list is not displayed here; after 100 ms the API is queried with page 0,
            // so a failure there records 0 as the retry page, and a retry then shows the loading
            // footer rather than the refresh spinner.
            new Handler().postDelayed(() -> {
                requestListPostApi(0);
            }, 100);
        }
    }

}

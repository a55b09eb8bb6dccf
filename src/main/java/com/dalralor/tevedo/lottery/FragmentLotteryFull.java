/*
 * Shows lottery results in a full-screen dialog. requestAction fetches posts from a Retrofit
 * endpoint or from an HTML extractor, and both paths end in displayApiResult, which fills the
 * shared lotteries list, records each section in the notification database and rebuilds the
 * category tabs. lotteries is the master copy: tabs, the dropdown and text search each derive a
 * new list from it for LotteryAdapter, and selectedCategoryPosition carries the chosen category
 * between them. A reload must clear lotteries first, because displayApiResult only copies posts
 * into an empty list.
 */
package com.dalralor.tevedo.lottery;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalralor.tevedo.Config;
import com.dalralor.tevedo.R;
import com.dalralor.tevedo.activities.ActivityPlayerExo;
import com.dalralor.tevedo.activities.ActivityWebView;
import com.dalralor.tevedo.activities.ActivityYoutubePlayer;
import com.dalralor.tevedo.activities.ExoPlayerActivityDetails;
import com.dalralor.tevedo.activities.MainActivity;
import com.dalralor.tevedo.callbacks.CallbackLotteryFull;
import com.dalralor.tevedo.database.prefs.AdsPref;
import com.dalralor.tevedo.database.prefs.SharedPref;
import com.dalralor.tevedo.database.prefs.SharedPrefUpdate;
import com.dalralor.tevedo.database.prefs.ThemePref;
import com.dalralor.tevedo.models.Lottery;
import com.dalralor.tevedo.utils.JSONSender;
import com.dalralor.tevedo.utils.Tools;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hosted as a DialogFragment whose dialog has no title bar (see onCreateDialog). onAttach casts
 * the host context to MainActivity, so the fragment can only be attached to that activity; any
 * other host throws ClassCastException.
 */
public class FragmentLotteryFull extends DialogFragment {
    private static final String TAG = "FragmentLotteryFull";
    AdsPref adsPref;
    public String API_JSON = "https://api.tvpanel.example/tv/last-panel/tvdom/admin-json/api-lotteries/new/api-with-block.php";
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Scratch fields written by WebScrapingTask. Each run resets them, and they hold the values of
     * the last game block parsed, not a whole result set.
     */
    String dataImage, dataTitle, dataDate, dataResults;
    List<String> dataImageList, dataTitleList, dataDateList;
    private View rootView;
    /**
     * Set in onAttach and used throughout as the Context, for string lookups, and for the ad, VPN
     * and navigation calls on MainActivity. Anything that runs before onAttach would see null
     * here.
     */
    private MainActivity activity;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageButton btnBack, btn_search, btn_back_search, btn_date, btn_notifications, bt_clear;
    private TextView title_toolbar;
    private LinearLayout container_toolbar;
    private LinearLayout search_container_toolbar;
    private AppBarLayout appBarLayout;
    private RecyclerView recyclerView;
    private LinearLayout parentView;
    private LotteryAdapter lotteryAdapter;
    /**
     * The most recent Retrofit request. A refresh and onDestroy cancel it, and onFailure skips the
     * failure view for cancelled calls, so cancelling does not show the error layout.
     */
    private Call<CallbackLotteryFull> callbackCall;
    private EditText et_search;

    TextView titleToolbar;
    private TextView toolbarTitle;
    private Toolbar toolbar;
    private final int postTotal = 0;
    /**
     * Page number of the last request that failed. The retry button in showFailedView sends it
     * back into requestAction.
     */
    private int failedPage = 0;
    /**
     * Master list of every post from the current load. The same instance is passed to the
     * LotteryAdapter constructor, so the fragment and adapter share it. Filters build new lists
     * and never change it. It must be cleared before a reload, because displayApiResult only fills
     * it while it is empty.
     */
    private List<Post> lotteries;
    private final CharSequence charSequence = null;
    private ShimmerFrameLayout lytShimmer;
    private DatePickerDialog datePickerDialog;
    /**
     * The day last chosen in the date picker, or null until the user picks one. showDatePicker
     * reopens the dialog on this day.
     */
    private Calendar selectedDate;
    boolean flagReadLater;
    SharedPrefUpdate sharedPrefUpdate;
    SharedPref sharedPref;
    ThemePref themePref;
    int counter = 1;
    MyDBHelper dbHelperNotifications;
    Lottery dataItem;
    private TabLayout tabLayout;
    /**
     * The last category subset handed to the adapter by filterPlaylistItems. It is a new list on
     * each call, so later changes to lotteries do not show up in it.
     */
    ArrayList<Post> filteredPlaylistItems;
    /**
     * Index of the chosen category tab. The tab listener, the dropdown and displayApiResult write
     * it, and getBackTabPosition reads it to reselect and refilter. The dropdown sorts its
     * categories the same way as setupTabLayout, so an index from one points at the same name in
     * the other.
     */
    private int selectedCategoryPosition = 0;
    /**
     * Section names used to build tabs and the dropdown. It is only ever added to, so after a
     * reload it still holds sections from earlier loads, and their counts are then worked out
     * against the current lotteries.
     */
    private final Set<String> categoriesSet = new HashSet<>();
    TextView textSelectedCategory;
    /**
     * Replaced with a fresh list at the start of each WebScrapingTask run.
     */
    List<String> dates = new ArrayList<>();
    LinearLayout dropDownMenu, dropDownPopup;
    RelativeLayout areaTab;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Keeps a typed reference to the host. The cast is what ties this fragment to
        // MainActivity.
        activity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // get Preference Object
        sharedPrefUpdate = new SharedPrefUpdate(activity);
        // The preference helpers are created just before and after inflation because later steps
        // read them: adsPref decides tab and dropdown visibility and the data source, and
        // themePref decides colours.
        rootView = inflater.inflate(R.layout.fragment_lotteries, container, false);
        // Get Shared Preferences
        themePref = new ThemePref(activity);
        sharedPref = new SharedPref(activity);
        adsPref = new AdsPref(activity);
        // Reads and writes the per-section active flags that displayApiResult keeps in step with
        // each load.
        dbHelperNotifications = new MyDBHelper(activity);
        lytShimmer = rootView.findViewById(R.id.shimmer_view_container);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // A staggered grid with one span and orientation 1, the VERTICAL constant, which lays the
        // posts out as a single vertical column.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, 1));
        title_toolbar = rootView.findViewById(R.id.title_toolbar);
        search_container_toolbar = rootView.findViewById(R.id.search_container_toolbar);
        container_toolbar = rootView.findViewById(R.id.container_toolbar);
        btn_back_search = rootView.findViewById(R.id.btn_back_search);
        bt_clear = rootView.findViewById(R.id.bt_clear);
        et_search = rootView.findViewById(R.id.et_search);
        parentView = rootView.findViewById(R.id.parent_view);
        // Leaving search clears the text, which makes the watcher run filter("") and list every
        // post. getBackTabPosition then reapplies the selected tab's category, so the list returns
        // to that tab's subset and not the full list. The keyboard is hidden before the normal
        // toolbar comes back.
        btn_back_search.setOnClickListener(view -> {
            et_search.setText("");
            getBackTabPosition();
            hideKeyboard();
            search_container_toolbar.setVisibility(View.GONE);
            container_toolbar.setVisibility(View.VISIBLE);
        });
        // Clears the query without closing the search bar. As with the back button,
        // getBackTabPosition narrows the list back to the selected category after the empty-text
        // filter has shown everything.
        bt_clear.setOnClickListener(view -> {
            et_search.setText("");
            getBackTabPosition();
        });
        // Only afterTextChanged does work, so each edit, including setText("") from code, filters
        // again against the whole master list.
        et_search.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // filter your list from your input
                filter(s.toString());
            }
        });
        btnBack = rootView.findViewById(R.id.btn_back);
        btn_search = rootView.findViewById(R.id.btn_search);
        btn_notifications = rootView.findViewById(R.id.btn_notifications);
        btn_date = rootView.findViewById(R.id.btn_date);
        // Search mode swaps which of the two toolbar containers is visible. Nothing here clears
        // the query; the search back button does that.
        btn_search.setOnClickListener(view -> {
            container_toolbar.setVisibility(View.GONE);
            search_container_toolbar.setVisibility(View.VISIBLE);
        });
        btn_notifications.setOnClickListener(view -> activity.openFragmentLotteryNotifications());
        btn_date.setOnClickListener(view -> showDatePicker());
        // Created before the adapter so that both hold the same list instance.
        lotteries = new ArrayList<>();
        // set data and list adapter
        lotteryAdapter = new LotteryAdapter(activity, lotteries);
        recyclerView.setAdapter(lotteryAdapter);
        // on item list clicked
        lotteryAdapter.setOnItemClickListener((view, obj) -> {
            Intent intent;
            // Check if the post is for a webview or not
            if (obj.getStream() != null && obj.getStream().endsWith("?webview")) {
                intent = new Intent(getActivity(), ActivityWebView.class);
                // replace removes every occurrence of ?webview, not just the one at the end that
                // the check above looked for.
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
                // Every branch except the last sets the channel type to webview, the YouTube and
                // user-agent branches included. Only the last branch marks exo-detail.
                intent.putExtra("str_channel_type", "webview");
                // check if the post is for a YouTube video or not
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
                // check if the stream carries a custom user agent
            } else if (obj.getStream() != null && obj.getStream().contains("?user-agent=")) {
                // Create an intent to launch the ExoPlayerActivityDetails activity
                intent = new Intent(getActivity(), ExoPlayerActivityDetails.class);
                // For a stream such as a playlist URL followed by ?user-agent=X, the player
                // receives the URL without its query and X as user_agent, through the Tools
                // helpers.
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
            } else {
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
            // Extras shared by all four branches are added once, after the branch has chosen the
            // target class.
            intent.putExtra("str_channel_promoted", "");
            intent.putExtra("str_channel_video", "");
            // Start the selected activity
            startActivity(intent);
            // The interstitial is requested after the player activity has been started, so it is
            // shown on top of that launch.
            activity.showInterstitialAd();
        });
        // The overflow action opens the detail bottom sheet for the tapped post and also asks the
        // activity for an interstitial.
        lotteryAdapter.setOnItemOverflowClickListener((view, obj) -> {
            showBottomSheetDialogLotteryInfo(obj);
            activity.showInterstitialAd();
        });
        // A long press copies the section title and the results, joined by single spaces, as plain
        // text. The confirmation Snackbar names the post title, not the section title.
        lotteryAdapter.setOnItemLongClickListener((view, obj) -> {
            Snackbar.make(parentView, getString(R.string.text_copied) + ". " + activity.getString(R.string.lottery_results_title) + ": " + obj.getTitle(), Snackbar.LENGTH_SHORT).show();
            // get a ClipboardManager instance
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // create a new text clip to be copied
            ClipData clip = ClipData.newPlainText("label", obj.getSectionTitle() + " " + activity.getString(R.string.lottery_results_title) + ": " + String.join(" ", obj.getResults()));
            // set the clip data as the primary clip
            clipboard.setPrimaryClip(clip);
        });
        // Sharing sends a plain-text summary: title, date, then the results joined with spaces,
        // and finally the app name with a store link. Title and date are trimmed, so a null title
        // or date would throw here.
        lotteryAdapter.setOnItemShareClickListener((view, obj) -> {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.lottery_results_title) + " " + activity.getString(R.string.title_nav_lotteries) + "\n\n👉 " + obj.getTitle().trim() + "\n\n🗓 " + activity.getString(R.string.lottery_date_title) + " " + obj.getDate().trim() + "\n\n☘️ " + activity.getString(R.string.lottery_results_title) + " ☘️\n\n" + String.join(" ", obj.getResults()) + "\n\n" + activity.getString(R.string.app_name) + " - http://play.google.com/store/apps/details?id=com.dalralor.tevedo");
            activity.startActivity(share);
        });
        // on swipe list
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // A call that is still running is cancelled first so that its late response cannot add
            // old posts. Its onFailure sees the cancellation and does not show the error view.
            if (callbackCall != null && callbackCall.isExecuted()) {
                callbackCall.cancel();
            }
            // The adapter and the backing list are reset before the request so the refresh starts
            // from an empty list.
            lotteryAdapter.resetListData();
            // Both the adapter state and the master list are emptied, because displayApiResult
            // only copies new posts into lotteries while it is empty.
            lotteries.clear();
            requestAction(1, "");
        });
        // The first load asks for page 1 with an empty date string, which each data source reads
        // as no specific date.
        requestAction(1, "");
        tabLayout = rootView.findViewById(R.id.tabLayout);
        areaTab = rootView.findViewById(R.id.area_tab);
        dropDownMenu = rootView.findViewById(R.id.dropDownMenu);
        dropDownPopup = rootView.findViewById(R.id.dropDownPopup);
        // Both switches compare with the exact string "on". Any other value, or a missing value,
        // hides the tab strip or the dropdown.
        if (TextUtils.equals(adsPref.getTabView(), "on")) {
            areaTab.setVisibility(View.VISIBLE);
        } else {
            areaTab.setVisibility(View.GONE);
        }
        if (TextUtils.equals(adsPref.getDropDownView(), "on")) {
            dropDownMenu.setVisibility(View.VISIBLE);
        } else {
            dropDownMenu.setVisibility(View.GONE);
        }
        textSelectedCategory = rootView.findViewById(R.id.text_selected_category);
        // Each tap rebuilds the dropdown from the current posts. New sections are merged into
        // categoriesSet and the list is sorted case-insensitively, the same order setupTabLayout
        // uses, so the position of a tapped row matches the index of the tab with that name.
        dropDownMenu.setOnClickListener(v -> {
            // Agregar las categorías al conjunto utilizando el HashSet
            for (Post item : lotteries) {
                categoriesSet.add(item.getSection());
            }
            // Convertir el conjunto a una lista
            List<String> categoriesList = new ArrayList<>(categoriesSet);
            // Ordenar alfabéticamente (A-Z) usando compareToIgnoreCase
            Collections.sort(categoriesList, new Comparator<String>() {
                public int compare(String s1, String s2) {
                    return s1.compareToIgnoreCase(s2);
                }
            });
            // Obtener el número de elementos por categoría
            List<CategoryItem> categories = new ArrayList<>();
            for (String category : categoriesList) {
                // The count shown beside each category is an exact-match count over lotteries from
                // obtenerNumeroDeElementos.
                int itemCount = obtenerNumeroDeElementos(category);
                CategoryItem categoryItem = new CategoryItem(category, itemCount);
                categories.add(categoryItem);
            }
            // Crear el popup con el adaptador de categorías
            View popupView = getLayoutInflater().inflate(R.layout.popup_layout, null);
            // Verificar el tema y establecer el color de fondo según corresponda
            if (themePref.getCurrentTheme() == 0) {
                popupView.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
            } else if (themePref.getCurrentTheme() == 1) {
                // Tema oscuro
                popupView.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorBackgroundDark));
            } else {
                popupView.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
            }
            // The final true makes the popup focusable, so a touch outside it dismisses it.
            PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            CategoryAdapter categoryAdapter = new CategoryAdapter(activity, categories);
            RecyclerView popupRecyclerView = popupView.findViewById(R.id.popupPlaylist);
            popupRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
            popupRecyclerView.setAdapter(categoryAdapter);
            // Establecer el clic para seleccionar una categoría y filtrar los elementos de la lista
            categoryAdapter.setOnItemClickListener((view, category, position) -> {
                selectedCategoryPosition = position;
                filterPlaylistItems(category.getName());
                getBackTabPosition();
                textSelectedCategory.setText(String.valueOf(category.getName()));
                popupWindow.dismiss();
            });
            // Agregar animación al mostrar el popup
            popupWindow.setAnimationStyle(R.style.PopupAnimation);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The popup hangs below the toolbar. showAsDropDown already places it under its
            // anchor, and the extra yOffset of one toolbar height pushes it down by that much
            // more.
            View anchorView = rootView.findViewById(R.id.toolbar);
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            int yOffset = anchorView.getHeight();
            popupWindow.showAsDropDown(anchorView, 0, yOffset);
            // A touch that reaches the popup's root view, rather than being handled by a row in
            // the list, dismisses the popup and is consumed.
            popupView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    return true;
                }
            });
        });
        // Runs last because themeColor styles tabLayout and dropDownPopup, which are only looked
        // up above.
        setupToolbar();
        return rootView;
    }

    /**
     * Rebuilds the tab strip from scratch after each load. It merges the current sections into
     * categoriesSet, sorts them case-insensitively, adds one tab per name with a red badge showing
     * that name's exact-match count, filters the list to the first name, and installs one listener
     * that maps a tab's position back to the same sorted list.
     */
    private void setupTabLayout() {
        for (Post item : lotteries) {
            categoriesSet.add(item.getSection());
        }
        List<String> categoriesList = new ArrayList<>(categoriesSet);
        Collections.sort(categoriesList, new Comparator<String>() {
            public int compare(String s1, String s2) {
                return s1.compareToIgnoreCase(s2);
            }
        });
        // Tabs and their listener are rebuilt from scratch, so a selection indexes this load's
        // categories.
        tabLayout.removeAllTabs();
        tabLayout.clearOnTabSelectedListeners();
        List<CategoryItem> categories = new ArrayList<>();
        for (String category : categoriesList) {
            TabLayout.Tab tab = tabLayout.newTab();
            int itemCount = obtenerNumeroDeElementos(category);
            CategoryItem categoryItem = new CategoryItem(category, itemCount);
            categories.add(categoryItem);
            tab.setText(category);
            tabLayout.addTab(tab);
            BadgeDrawable badge = tab.getOrCreateBadge();
            badge.setBadgeGravity(BadgeDrawable.TOP_END);
            // Only the vertical dimension is applied to the badge; the horizontal value is read
            // but not used for an offset.
            int horizontal = getResources().getDimensionPixelSize(R.dimen.badge_width);
            int vertical = getResources().getDimensionPixelSize(R.dimen.badge_height);
            badge.setVerticalOffset(vertical);
            badge.setBackgroundColor(ContextCompat.getColor(activity, R.color.gnt_red));
            badge.setVisible(true);
            badge.setNumber(categoryItem.getItemCount());
        }
        // With at least one category, the list is narrowed at once to the first name
        // alphabetically. displayApiResult may then select a different tab, the one matching the
        // first post's section.
        if (!categoriesList.isEmpty()) {
            String firstCategory = categoriesList.get(0);
            filterPlaylistItems(firstCategory);
            textSelectedCategory.setText(String.valueOf(firstCategory));
        }
        // The listener captures this call's categoriesList and categories, whose order matches the
        // tabs just added, so tab.getPosition() indexes both. Earlier listeners were cleared
        // above, so only this one runs.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                final int position = tab.getPosition();
                selectedCategoryPosition = tab.getPosition();
                String category = categoriesList.get(position);
                filterPlaylistItems(category);
                textSelectedCategory.setText(String.valueOf(categories.get(position).getName()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    // Obtener el número de elementos por categoría
    private int obtenerNumeroDeElementos(String category) {
        // Counts posts whose section equals the name exactly and is case-sensitive.
        // filterPlaylistItems matches by substring instead, so with sections A and AB, the badge
        // for A counts only the A posts while selecting A also lists the AB posts.
        int itemCount = 0;
        for (Post item : lotteries) {
            if (item.getSection().equals(category)) {
                itemCount++;
            }
        }
        return itemCount;
    }

    /**
     * Builds tabs from a HashSet without sorting and without clearing existing tabs or listeners,
     * so tab order follows the set's iteration order. Its listener filters by the tab's text
     * rather than by a list index.
     */
    private void setupTabs() {
        // Obtener un conjunto de valores únicos utilizando un HashSet
        Set<String> uniqueSections = new HashSet<>();
        for (Post post : lotteries) {
            uniqueSections.add(post.getSection());
        }
        // Agregar las pestañas utilizando el conjunto de valores únicos
        for (String section : uniqueSections) {
            tabLayout.addTab(tabLayout.newTab().setText(section));
        }
        // Configurar el Listener para seleccionar una pestaña y filtrar las publicaciones
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedCategoryPosition = tab.getPosition();
                String selectedSection = tab.getText().toString();
                // Filtrar las publicaciones por la sección seleccionada
                filterPlaylistItems(selectedSection);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * A null category copies every post. Otherwise a post is kept when its section contains the
     * name as a case-sensitive substring. The result is a new list given to the adapter through
     * setItems; lotteries is left unchanged.
     */
    private void filterPlaylistItems(String category) {
        filteredPlaylistItems = new ArrayList<>();
        if (category == null) {
            filteredPlaylistItems.addAll(lotteries); // Agregar todos los elementos si no hay categoría
        } else {
            for (Post item : lotteries) {
                if (item.getSection().contains(category)) {
                    filteredPlaylistItems.add(item);
                }
            }
        }
        lotteryAdapter.setItems(filteredPlaylistItems);
    }

    /**
     * Scans lotteries in order and returns the index of the first post that also appears in
     * result, using the posts' equals. It returns 0 both when that first match is at index 0 and
     * when nothing matches, so the two cases look the same.
     */
    private int getCategoryIndexFromSearchResult(ArrayList<Post> result) {
        // Índice del primer elemento de la lista que aparece en los resultados de búsqueda
        for (int i = 0; i < lotteries.size(); i++) {
            if (result.contains(lotteries.get(i))) {
                return i;
            }
        }
        return 0; // Retorna 0 si no se encuentra la categoría
    }

    /**
     * Opens a date picker styled by theme: 0 light, 1 dark, any other value default. It starts on
     * today unless a day was picked before, and today is the latest selectable date. Choosing a
     * day clears the list and loads page 1 for that day.
     */
    private void showDatePicker() {
        final Calendar currentDate = Calendar.getInstance();
        int year = currentDate.get(Calendar.YEAR);
        int month = currentDate.get(Calendar.MONTH);
        int day = currentDate.get(Calendar.DAY_OF_MONTH);
        // Determinar el tema según el valor de la variable themePref
        int themeResId;
        int currentTheme = themePref.getCurrentTheme();
        if (currentTheme == 0) {
            themeResId = R.style.DatePickerDialog_Light;
        } else if (currentTheme == 1) {
            themeResId = R.style.DatePickerDialog_Dark;
        } else {
            themeResId = R.style.DatePickerDialog_Default;
        }
        // The picker's month is zero-based, as Calendar.set expects, and SimpleDateFormat prints
        // it one-based. Picking the fifth of March, month index 2, gives the text 05-03 followed
        // by the four-digit year.
        datePickerDialog = new DatePickerDialog(requireContext(), themeResId, (view, selectedYear, selectedMonth, selectedDay) -> {
            // Actualizar la fecha seleccionada
            selectedDate = Calendar.getInstance();
            selectedDate.set(selectedYear, selectedMonth, selectedDay);
            // Formatear la fecha en el formato deseado: "dd-MM-yyyy"
            String formattedDate = formatDate(selectedDate.getTime());
            // The adapter and the master list are emptied before the request for the same reason
            // as on refresh: displayApiResult fills lotteries only while it is empty.
            lotteryAdapter.resetListData();
            // Actualizar la lista con la fecha seleccionada
            lotteries.clear();
            requestAction(1, formattedDate);
        }, year, month, day);
        // Establecer la fecha máxima permitida (sin fecha futura)
        datePickerDialog.getDatePicker().setMaxDate(currentDate.getTimeInMillis());
        // Establecer la fecha seleccionada previamente en el date picker
        if (selectedDate != null) {
            int selectedYear = selectedDate.get(Calendar.YEAR);
            int selectedMonth = selectedDate.get(Calendar.MONTH);
            int selectedDay = selectedDate.get(Calendar.DAY_OF_MONTH);
            datePickerDialog.updateDate(selectedYear, selectedMonth, selectedDay);
        }
        datePickerDialog.show();
    }

    /**
     * Formats as two-digit day, two-digit month and four-digit year, separated by hyphens, using
     * the device's default locale.
     */
    private String formatDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * Matches the text as a case-insensitive substring of either the title or the section, across
     * the whole master list rather than the current category. An empty string matches every post,
     * which is why clearing the search box lists everything until a category filter is applied
     * again.
     */
    private void filter(String text) {
        List<Post> filteredList = new ArrayList<>();
        // looping through existing elements
        for (Post item : lotteries) {
            // if the item matches the text add it to the new list
            // Perform search using both "title" and "section" properties
            if (item.getTitle().toLowerCase().contains(text.toLowerCase()) || item.getSection().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(item);
            }
        }
        lotteryAdapter.filteredList(filteredList);
    }

    /**
     * Public entry for closing search from outside the fragment. Clearing the text leaves the
     * adapter showing every post, because unlike the search back button it does not reapply the
     * selected category.
     */
    public void setInvisibleSearch() {
        hideKeyboard();
        et_search.setText("");
        search_container_toolbar.setVisibility(View.GONE);
        container_toolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the window's soft-input mode to hidden, then also hides the keyboard from the focused
     * view's window if there is one. Any exception is printed and swallowed.
     */
    public void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager;
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
                inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static variant that hides the keyboard for the given view's window, without changing the
     * window's soft-input mode.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Display callback data.
     *
     * @param posts lottery.
     */
    @SuppressLint("SetTextI18n")
    private void displayApiResult(final List<Post> posts) {
        // A result that arrives after the user left the screen is dropped.
        if (!isAdded()) return;
        // Whichever source delivered the posts, the refresh spinner and shimmer stop here.
        swipeProgress(false);
        // An empty result shows the no-item view but does not return. The database, adapter and
        // tab steps below still run, and tabs can be rebuilt from sections left in categoriesSet
        // by earlier loads.
        if (posts.size() == 0) {
            showNoItemView(true);
        }
        int size_ = lotteries.size();
        // Posts are copied only into an empty list. A second response arriving without a reset is
        // left out of the list but still feeds the database and tab selection below.
        if (size_ == 0) {
            lotteries.addAll(posts);
        }
        Boolean isEmpty = dbHelperNotifications.isTablaVacia();
        // Crear un mapa para almacenar los elementos por sección
        Map<String, ItemLotteryNotification> elementosPorSeccion = new HashMap<>();
        // Lista ordenada para mantener el orden original de las secciones
        List<String> ordenSecciones = new ArrayList<>();
        // Itera sobre la lista de Post
        for (Post post : posts) {
            String section = post.getSection();
            String image = post.getImageSection();
            // Concatenar section e image para formar la clave única
            String claveUnica = section + image;
            // Verifica si la sección combinada ya existe en el mapa
            if (!elementosPorSeccion.containsKey(claveUnica)) {
                // Verifica si la sección ya existe en la base de datos para recuperar su estado activo
                boolean estadoActivo = dbHelperNotifications.isElementoActivo(section);
                // Si la sección no existe, crea un nuevo objeto ItemLotteryNotification y agrégalo al mapa
                ItemLotteryNotification elemento = new ItemLotteryNotification(image, section, estadoActivo);
                elementosPorSeccion.put(claveUnica, elemento);
                ordenSecciones.add(claveUnica); // Agrega la sección combinada al orden original
            }
        }
        // Itera sobre el orden original y agrega las secciones a la base de datos
        for (String claveUnica : ordenSecciones) {
            ItemLotteryNotification elemento = elementosPorSeccion.get(claveUnica);
            // Llama al método insertarElemento() para insertar el elemento en la base de datos
            dbHelperNotifications.insertarElemento(elemento);
        }
        // Notificar al adaptador los cambios en los datos
        lotteryAdapter.notifyDataSetChanged();
        // Agregar las pestañas dinámicamente
        setupTabLayout();
        // Finds the tab whose text equals the first post's section, ignoring case. Selecting it
        // fires the tab listener, which filters the list and records selectedCategoryPosition. The
        // indicator is then moved, a scroll is posted for after layout, and a Snackbar names the
        // chosen category. Only the first match is used.
        if (!posts.isEmpty()) {
            String firstSection = posts.get(0).getSection();
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (Objects.requireNonNull(tab.getText()).toString().equalsIgnoreCase(firstSection)) {
                    tab.select();
                    selectedCategoryPosition = tab.getPosition();
                    final TabLayout.Tab selectedTab = tabLayout.getTabAt(selectedCategoryPosition);
                    if (selectedTab != null) {
                        // This tab was selected just above, so selecting it again reaches
                        // onTabReselected, which does nothing.
                        selectedTab.select();
                        boolean isSelected = selectedTab.isSelected();
                        int selectedPosition = tabLayout.getSelectedTabPosition();
                        tabLayout.setScrollPosition(selectedCategoryPosition, 0, true);
                        tabLayout.getTabAt(selectedCategoryPosition).select();
                        tabLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                tabLayout.smoothScrollTo(selectedPosition, 0);
                            }
                        });
                    }
                    tabLayout.setScrollPosition(selectedCategoryPosition, 0, true);
                    Snackbar.make(parentView, getString(R.string.category_selected) + ": " + tab.getText().toString(), Snackbar.LENGTH_SHORT).show();
                    break;
                }
            }
        }
        // Crear un nuevo Handler que se ejecute en el hilo principal
        new Handler(Looper.getMainLooper()).postDelayed(this::getBackTabPosition, 400);
    }

    /**
     * Reselects the tab at selectedCategoryPosition, moves the indicator to it and filters the
     * list by its text. If there is no tab at that index, as before the first load, nothing
     * happens and the list is not narrowed.
     */
    public void getBackTabPosition() {
        TabLayout.Tab selectedTab = tabLayout.getTabAt(selectedCategoryPosition);
        if (selectedTab != null) {
            selectedTab.select();
            boolean isSelected = selectedTab.isSelected();
            tabLayout.setScrollPosition(selectedCategoryPosition, 0, true);
            tabLayout.getTabAt(selectedCategoryPosition).select();
            filterPlaylistItems(selectedTab.getText().toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the category each time the fragment resumes. On the first resume no tabs exist
        // yet, so the call does nothing.
        getBackTabPosition();
    }

    // Inserta las loterías por defecto si la tabla de notificaciones está vacía
    private void listNotifications() {
        // Obtener una instancia de MyDBHelper
        MyDBHelper dbHelper = new MyDBHelper(activity);
        // Verificar si la tabla está vacía
        boolean tablaVacia = dbHelper.isTablaVacia();
        // Si la tabla está vacía, insertar los elementos por defecto
        if (tablaVacia) {
            // Insertar elementos en la base de datos
            ItemLotteryNotification elemento1 = new ItemLotteryNotification("", "Loteria Nacional", false);
            dbHelper.insertarElemento(elemento1);
            ItemLotteryNotification elemento2 = new ItemLotteryNotification("", "LEIDSA", false);
            dbHelper.insertarElemento(elemento2);
            ItemLotteryNotification elemento3 = new ItemLotteryNotification("", "Real", false);
            dbHelper.insertarElemento(elemento3);
            ItemLotteryNotification elemento4 = new ItemLotteryNotification("", "Loteka", false);
            dbHelper.insertarElemento(elemento4);
            ItemLotteryNotification elemento5 = new ItemLotteryNotification("", "Americana", false);
            dbHelper.insertarElemento(elemento5);
            ItemLotteryNotification elemento6 = new ItemLotteryNotification("", "Primera", false);
            dbHelper.insertarElemento(elemento6);

            ItemLotteryNotification elemento7 = new ItemLotteryNotification("", "La Suerte", false);
            dbHelper.insertarElemento(elemento7);

            ItemLotteryNotification elemento8 = new ItemLotteryNotification("", "LoteDom", false);
            dbHelper.insertarElemento(elemento8);

            ItemLotteryNotification elemento9 = new ItemLotteryNotification("", "Anguila", false);
            dbHelper.insertarElemento(elemento9);

            ItemLotteryNotification elemento10 = new ItemLotteryNotification("", "King Lottery", false);
            dbHelper.insertarElemento(elemento10);
        }
        // Cerrar la instancia de MyDBHelper cuando hayas terminado de usarla
        dbHelper.close();
    }

    @SuppressLint("SetTextI18n")
    public void showBottomSheetDialogLotteryInfo(final Post obj) {
        View view = activity.getLayoutInflater().inflate(R.layout.include_bottom_sheet_info_lottery, null);
        FrameLayout bottom_sheet = view.findViewById(R.id.bottom_sheet);
        ImageView sheet_radio_image = view.findViewById(R.id.sheet_radio_image);
        TextView sheet_radio_name = view.findViewById(R.id.sheet_radio_name);
        TextView sheet_category_name = view.findViewById(R.id.sheet_category_name);
        LinearLayout area_big_picture = view.findViewById(R.id.area_big_picture);
        LinearLayout area_webview_data = view.findViewById(R.id.area_webview_data);
        ImageView img_big_image = view.findViewById(R.id.sheet_big_picture);
        TextView txt_favorite = view.findViewById(R.id.txt_favorite);
        ImageView img_favorite = view.findViewById(R.id.img_favorite);
        ImageView img_share = view.findViewById(R.id.img_share);
        ImageView img_report = view.findViewById(R.id.img_report);
        ImageView img_info = view.findViewById(R.id.img_info);
        ImageView img_copy = view.findViewById(R.id.img_copy);
        ImageView img_play = view.findViewById(R.id.img_play);
        ImageView img_play_desc = view.findViewById(R.id.img_play_description);
        // Set the image padding
        int paddingDp = activity.getResources().getDimensionPixelSize(R.dimen.lottery_image_padding);
        sheet_radio_image.setPadding(paddingDp, paddingDp, paddingDp, paddingDp);
        // Create a GradientDrawable with rounded corners
        GradientDrawable backgroundDrawable = new GradientDrawable();
        // Set the background color based on obj.getColor() if it is not empty, otherwise use white (#FFFFFF)
        if (!obj.getColor().isEmpty() && !obj.getColor().equals("")) {
            int color = Color.parseColor(obj.getColor());
            backgroundDrawable.setColor(color);
        } else {
            int defaultColor = Color.parseColor("#FFFFFF");
            backgroundDrawable.setColor(defaultColor);
        }
        // Set the corner radius
        float cornerRadius = activity.getResources().getDimension(R.dimen.lottery_image_background_border_corner);
        backgroundDrawable.setCornerRadius(cornerRadius);
        // Set the border width and color
        int strokeWidth = activity.getResources().getDimensionPixelSize(R.dimen.lottery_image_stroke_width);
        int strokeColor = Color.parseColor("#000000");
        backgroundDrawable.setStroke(strokeWidth, strokeColor);
        // Apply the GradientDrawable to the background
        sheet_radio_image.setBackground(backgroundDrawable);
        // Glide shows the splash icon until the logo loads and caches both the source and the
        // resized image on disk.
        Glide.with(activity).load(obj.getImageUrl()).placeholder(R.drawable.app_splash_icon).diskCacheStrategy(DiskCacheStrategy.ALL).into(sheet_radio_image);
        sheet_radio_name.setText(obj.getTitle());
        sheet_category_name.setText("\uD83D\uDDD3 " + activity.getString(R.string.lottery_date_title) + ": " + obj.getDate());
        // Theme 1 gets the dark sheet background and white icons; every other theme gets the
        // default background and dark-grey icons.
        if (themePref.getCurrentTheme().equals(1)) {
            Drawable myDrawable = ContextCompat.getDrawable(activity, R.drawable.bg_rounded_dark);
            bottom_sheet.setBackground(myDrawable);
            // Change icon colors based on the theme
            img_favorite.setColorFilter(ContextCompat.getColor(activity, R.color.white));
            img_share.setColorFilter(ContextCompat.getColor(activity, R.color.white));
            img_report.setColorFilter(ContextCompat.getColor(activity, R.color.white));
            img_info.setColorFilter(ContextCompat.getColor(activity, R.color.white));
            img_copy.setColorFilter(ContextCompat.getColor(activity, R.color.white));
            img_play.setColorFilter(ContextCompat.getColor(activity, R.color.white));
            img_play_desc.setColorFilter(ContextCompat.getColor(activity, R.color.white));
        } else {
            Drawable myDrawable = ContextCompat.getDrawable(activity, R.drawable.bg_rounded_default);
            bottom_sheet.setBackground(myDrawable);
            // Change icon colors based on the theme
            img_favorite.setColorFilter(ContextCompat.getColor(activity, R.color.grey_dark));
            img_share.setColorFilter(ContextCompat.getColor(activity, R.color.grey_dark));
            img_report.setColorFilter(ContextCompat.getColor(activity, R.color.grey_dark));
            img_info.setColorFilter(ContextCompat.getColor(activity, R.color.grey_dark));
            img_copy.setColorFilter(ContextCompat.getColor(activity, R.color.grey_dark));
            img_play.setColorFilter(ContextCompat.getColor(activity, R.color.grey_dark));
            img_play_desc.setColorFilter(ContextCompat.getColor(activity, R.color.grey_dark));
        }
        // Enviando resultados a la caja de resultados
        LinearLayout resultLotteriesFull = view.findViewById(R.id.resultLotteriesFull);
        resultLotteriesFull.setVisibility(View.VISIBLE);
        RecyclerView resultRecyclerView = view.findViewById(R.id.resultRecyclerView);
        // Configura el RecyclerView con un LinearLayoutManager horizontal
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false);
        resultRecyclerView.setLayoutManager(layoutManager);
        // Configura el adaptador con los resultados
        ResultAdapter adapter = new ResultAdapter(obj.getResults());
        resultRecyclerView.setAdapter(adapter);
        // Events Click
        LinearLayout bt_favorite = view.findViewById(R.id.btn_favorite);
        LinearLayout bt_share = view.findViewById(R.id.btn_share);
        LinearLayout bt_report = view.findViewById(R.id.btn_report);
        LinearLayout bt_info = view.findViewById(R.id.btn_info);
        LinearLayout bt_copy = view.findViewById(R.id.btn_copy);
        LinearLayout bt_play = view.findViewById(R.id.btn_play);
        LinearLayout bt_play_desc = view.findViewById(R.id.btn_play_description);
        // The favourite button only closes the sheet.
        bt_favorite.setOnClickListener(v -> mBottomSheetDialog.dismiss());
        // Sends the same plain-text summary as the list's share action and then closes the sheet.
        bt_share.setOnClickListener(v -> {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.lottery_results_title) + " " + activity.getString(R.string.title_nav_lotteries) + "\n\n👉 " + obj.getTitle().trim() + "\n\n🗓 " + activity.getString(R.string.lottery_date_title) + " " + obj.getDate().trim() + "\n\n☘️ " + activity.getString(R.string.lottery_results_title) + " ☘️\n\n" + String.join(" ", obj.getResults()) + "\n\n" + activity.getString(R.string.app_name) + " - http://play.google.com/store/apps/details?id=com.dalralor.tevedo");
            activity.startActivity(share);
            mBottomSheetDialog.dismiss();
        });
        // Opens an email chooser addressed to the report address from resources, with the post
        // title in the subject and device and app version details in the body. With no email app a
        // toast appears, and if the package info lookup fails the error is printed. The sheet
        // closes in every case.
        bt_report.setOnClickListener(v -> {
            try {
                PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                String version_name = pInfo.versionName;
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                String uriText = "mailto:";
                Uri data = Uri.parse(uriText);
                emailIntent.setData(data);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{activity.getString(R.string.report_email)});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Report " + obj.getTitle() + " channel issue in " + activity.getResources().getString(R.string.app_name));
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Device OS : Android" + " \n" + " Device OS version : " + android.os.Build.VERSION.RELEASE + "\n" + " App Version : " + version_name + "\n" + " Device Brand : " + android.os.Build.BRAND + "\n" + " Device Model : " + android.os.Build.MODEL + "\n" + " Device Manufacturer : " + android.os.Build.MANUFACTURER + "\n" + "Message : ");
                try {
                    activity.startActivity(Intent.createChooser(emailIntent, activity.getResources().getString(R.string.menu_report)));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(activity.getApplicationContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            mBottomSheetDialog.dismiss();
        });
        bt_info.setOnClickListener(v -> Tools.fastInfoWebviewShow(activity, obj));
        // Copies the section title and results the same way as a long press on the list. Unlike
        // the other actions, it leaves the sheet open.
        bt_copy.setOnClickListener(v -> {
            Snackbar.make(parentView, getString(R.string.text_copied) + ". " + activity.getString(R.string.lottery_results_title) + ": " + obj.getTitle(), Snackbar.LENGTH_SHORT).show();
            // get a ClipboardManager instance
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // create a new text clip to be copied
            ClipData clip = ClipData.newPlainText("label", obj.getSectionTitle() + " " + activity.getString(R.string.lottery_results_title) + ": " + String.join(" ", obj.getResults()));
            // set the clip data as the primary clip
            clipboard.setPrimaryClip(clip);
        });
        // Checks in a different order from the list tap: the ?user-agent= query first, then
        // ?webview, then YouTube, else ActivityPlayerExo. A stream with a user-agent query that
        // also ends in ?webview plays here, while a list tap opens it as a web page. No
        // interstitial is requested.
        bt_play.setOnClickListener(v -> {
            Intent intent;
            // Check the post stream type
            if (obj.getStream() != null && obj.getStream().contains("?user-agent=")) {
                // Create an intent to launch the ActivityPlayerExo activity
                intent = new Intent(getActivity(), ActivityPlayerExo.class);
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
                // check if the post is for a YouTube video or not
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
            intent.putExtra("str_channel_promoted", "");
            intent.putExtra("str_channel_video", "");
            // Start the selected activity
            startActivity(intent);
        });
        // Same check order as the play button, but both player branches open
        // ExoPlayerActivityDetails rather than ActivityPlayerExo.
        bt_play_desc.setOnClickListener(v -> {
            Intent intent;
            // Check the post stream type
            if (obj.getStream() != null && obj.getStream().contains("?user-agent=")) {
                // Create an intent to launch the ExoPlayerActivityDetails activity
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
                // Check if the post is for a YouTube video or not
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
            // Start the selected activity
            startActivity(intent);
        });
        // The description web view is filled only when the layout shows its area. The page wraps
        // the post's HTML description with CSS that keeps images and frames within the width and
        // sets the text colour from the theme: white for theme 1, black otherwise.
        if (area_webview_data.getVisibility() == View.VISIBLE) {
            WebView description = view.findViewById(R.id.webview);
            description.setBackgroundColor(Color.TRANSPARENT);
            description.setFocusableInTouchMode(false);
            description.setFocusable(false);
            description.getSettings().setDefaultTextEncodingName("UTF-8");
            WebSettings webSettings = description.getSettings();
            Resources res = activity.getResources();
            int customSize = 20;
            // A fixed default font size of 20 is applied to the description page.
            webSettings.setDefaultFontSize(customSize);
            // Joins the elements of the array with a blank space (" ")
            String resultsText = String.join(" ", obj.getResults());
            // Add the results to the webViewContent
            String webViewContent = "☘️ " + activity.getString(R.string.lottery_results_title) + " ☘️<br><br>" + resultsText + "<br>";
            String mimeType = "text/html; charset=UTF-8";
            String encoding = "utf-8";
            String text = "<html><head>" + "<style>img{max-width:100%;height:auto;} figure{max-width:100%;height:auto;} iframe{width:100%;}" + "</style> " + (themePref.getCurrentTheme() == 1 ? "<style type=\"text/css\">body{color: #ffffff;}" : "<style type=\"text/css\">body{color: #000000;}") + "</style></head>" + "<body>" + obj.getDescription() + "</body></html>";
            String html = obj.getDescription();
            // A null base URL loads the page without a base URL, using UTF-8 as declared in the
            // MIME type.
            description.loadDataWithBaseURL(null, text, mimeType, encoding, null);
        }
        // Setup Bottom Sheet Dialog
        if (themePref.getCurrentTheme().equals(1)) {
            mBottomSheetDialog = new BottomSheetDialog(activity, R.style.SheetDialogDark);
        } else {
            mBottomSheetDialog = new BottomSheetDialog(activity, R.style.SheetDialogLight);
        }
        mBottomSheetDialog.setContentView(view);
        // The sheet opens fully expanded with a translucent status bar. On dismiss the field is
        // cleared, so the next call creates a new dialog.
        mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mBottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnDismissListener(dialog -> mBottomSheetDialog = null);
    }

    private void onClickItemChannel() {
    }

    private void performSearch(String query) {
    }

    private void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Background job that scrapes a results page with Jsoup and turns each game block into a
     * Lottery. It serialises the list as a posts JSON object with Jackson, and posts it to a
     * server endpoint only when JSONSender reports it differs from the stored copy. When done it
     * triggers an API load.
     */
    private class WebScrapingTask extends AsyncTask<Void, Void, ArrayList<Lottery>> {
        @Override
        protected ArrayList<Lottery> doInBackground(Void... voids) {
            ArrayList<Lottery> datos = new ArrayList<>();
            dates = new ArrayList<>();
            dataImage = "";
            dataTitle = "";
            dataDate = "";
            dataResults = "";
            dataImageList = new ArrayList<>();
            dataTitleList = new ArrayList<>();
            dataDateList = new ArrayList<>();
            try {
                // Each .col-content region is searched for .game-block elements. Each block gives
                // an image from the absolute data-src of its first .lazy element, plus the texts
                // of .game-title, .session-details and .game-scores.
                Document document = Jsoup.connect("https://www.conectate.com.do/loterias/").get();
                Elements dynamicRowElements = document.select(".col-content");
                for (Element rowElement : dynamicRowElements) {
                    Elements gameBlockElements = rowElement.select(".game-block");
                    for (Element gameBlockElement : gameBlockElements) {
                        Element imageElement = gameBlockElement.select(".lazy").first();
                        dataImage = imageElement.absUrl("data-src");
                        dataImage = Tools.requireNonNullStringError(dataImage);
                        dataTitle = gameBlockElement.selectFirst(".game-title").text();
                        dataTitle = Tools.requireNonNullStringError(dataTitle);
                        dataDate = gameBlockElement.selectFirst(".session-details").text();
                        dataDate = "🗓 " + activity.getString(R.string.lottery_date_title) + " " + dataDate;
                        // If the date text holds a line break, every space in the whole string,
                        // the date label included, becomes a hyphen: X Y followed by a break and Z
                        // becomes X-Y, the break, then Z.
                        if (dataDate.contains("\n")) {
                            dataDate = dataDate.replace(" ", "-");
                        }
                        dataResults = gameBlockElement.selectFirst(".game-scores").text();
                        dataResults = Tools.requireNonNullStringError(dataResults);
                        // Scores separated by spaces get bullet separators and a space at each
                        // end: 12 34 56 becomes a leading space, then 12 • 34 • 56, then a
                        // trailing space.
                        if (dataResults.contains(" ")) {
                            dataResults = " " + dataResults.replace(" ", " • ") + " ";
                        }
                        String resultsText = "☘️" + activity.getString(R.string.lottery_results_title) + " " + dataResults;
                        // The formatted results text is passed for two of the constructor
                        // arguments.
                        dataItem = new Lottery(dataImage, dataTitle, dataDate, resultsText, resultsText);
                        datos.add(dataItem);
                    }
                }
                ObjectMapper objectMapper = new ObjectMapper();
                Map<String, Object> jsonMap = new HashMap<>();
                jsonMap.put("posts", datos);
                String json = objectMapper.writeValueAsString(jsonMap);
                Log.d("Loterias List", json);
                // Convertir la lista de datos a formato JSON
                String nuevoJSON = objectMapper.writeValueAsString(jsonMap);
                // Ruta del archivo data.json con los datos originales
                String rutaArchivoOriginal = "https://api.tvpanel.example/tv/last-panel/tvdom/admin-json/receive-json/data.json";
                // Comparar el nuevo JSON con el original
                if (JSONSender.hasChanges(rutaArchivoOriginal, nuevoJSON)) {
                    // Enviar el nuevo JSON al api.php
                    String rutaApi = "https://api.tvpanel.example/tv/last-panel/tvdom/admin-json/receive-json/api.php";
                    JSONSender.sendJSONToServer(rutaApi, nuevoJSON);
                    Log.d("Loterias Generada", json);
                } else {
                    System.out.println("No hay cambios en el JSON. No se guarda ni se envía al API.");
                    Log.d("Loterias No Generada", json);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return datos;
        }

        @Override
        protected void onPostExecute(ArrayList<Lottery> datos) {
            // After the task, the API list is requested with page 0 and no date, unless the
            // activity reports an active VPN.
            if (!activity.getVpnActive()) {
                new Handler().postDelayed(() -> requestListPostApi(0, ""), 100);
            }
        }
    }

    /**
     * page_no is not sent to the server; only the date goes in the request. A response with no
     * body counts as a failure, and a failure from a cancelled call is ignored.
     */
    private void requestListPostApi(final int page_no, String formattedDate) {
        callbackCall = RetrofitClient.createAPI().getLotteries(formattedDate);
        callbackCall.enqueue(new Callback<CallbackLotteryFull>() {
            @Override
            public void onResponse(@NonNull Call<CallbackLotteryFull> call, @NonNull Response<CallbackLotteryFull> response) {
                CallbackLotteryFull resp = response.body();
                if (resp != null) {
                    displayApiResult(resp.posts);
                } else {
                    onFailRequest(page_no);
                }
            }

            @Override
            public void onFailure(@NonNull Call<CallbackLotteryFull> call, @NonNull Throwable t) {
                if (!call.isCanceled()) onFailRequest(page_no);
            }
        });
    }

    private void fetchLotteryData(final int page_no, String date) {
        // An empty date still adds the parameter: the request goes to LOTTERY_WEBSITE followed by
        // ?d= with no value.
        String WEBSITE_URL = Config.LOTTERY_WEBSITE + "?d=" + date;
        // Instancia la clase PostExtractorURLAsync y llama al método extractPostsAsync
        PostExtractorURLAsync postExtractor = new PostExtractorURLAsync(activity);
        // Extraction runs through PostExtractorURLAsync. Success goes to displayApiResult just
        // like an API response, and an error goes to onFailRequest with the same page number.
        postExtractor.extractPostsAsync(WEBSITE_URL, new PostExtractorURLAsync.PostExtractionListener() {
            @Override
            public void onPostsExtracted(ArrayList<Post> datos) {
                // Llamar al método displayApiResult() con los datos extraídos
                displayApiResult(datos);
            }

            @Override
            public void onExtractionError() {
                // Llamar al método onFailRequest() en caso de error durante la extracción
                onFailRequest(page_no);
            }
        });
    }

    private void onFailRequest(int page_no) {
        // A failure that arrives after the fragment is detached is dropped, because getString and
        // the views need it attached.
        if (!isAdded()) return;
        failedPage = page_no;
        lotteryAdapter.setLoaded();
        swipeProgress(false);
        showFailedView(true, getString(R.string.failed_text));
    }

    /**
     * Hides the error and empty views, then shows progress: the swipe spinner with shimmer for
     * page 1, or the adapter's loading row for other pages. After 400 ms it asks the API when
     * adsPref's lottery server flag equals "on", and the HTML extractor otherwise. When the
     * activity reports an active VPN nothing is requested, and the progress shown stays on.
     */
    private void requestAction(final int page_no, String date) {
        showFailedView(false, "");
        showNoItemView(false);
        if (page_no == 1) swipeProgress(true);
        else {
            lotteryAdapter.setLoading();
        }
        if (!activity.getVpnActive()) {
            if (!adsPref.getApiLotteryServer().equals("on")) {
                new Handler().postDelayed(() -> fetchLotteryData(page_no, date), 400);
            } else {
                new Handler().postDelayed(() -> requestListPostApi(page_no, date), 400);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops the progress views and cancels any running call so that no response is delivered
        // to this destroyed fragment.
        super.onDestroy();
        swipeProgress(false);
        if (callbackCall != null && callbackCall.isExecuted()) callbackCall.cancel();
        lytShimmer.stopShimmer();
    }

    /**
     * Shows either the list or the failure layout with the given message. The retry listener is
     * set again on each call and retries failedPage with an empty date, so a failed dated request
     * is retried without its date.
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
        rootView.findViewById(R.id.failed_retry).setOnClickListener(view -> requestAction(failedPage, ""));
    }

    /**
     * Swaps the list for the empty-state layout and its fixed message, or back.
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
     * Hiding happens at once. Showing is posted to the layout's message queue, so the spinner and
     * shimmer start on a later main-thread pass, after the current setup work has finished.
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

    @SuppressLint("RestrictedApi")
    public void setupToolbar() {
        toolbar = rootView.findViewById(R.id.toolbar);
        title_toolbar.setText(getString(R.string.title_nav_lotteries));
        // After a 150 ms delay, the back button pops the fragment back stack if it has entries,
        // dismisses this dialog, and asks the activity for its back interstitial.
        btnBack.setOnClickListener(view -> new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // Obtiene el FragmentManager y verifica si también se ha guardado en el Back Stack
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();
            }
            dismiss();
            activity.showInterstitialAdBack();
        }, 150));
        themeColor();
    }

    /**
     * Applies one of three palettes: theme 0 is light with grey title and back icon, theme 1 is
     * dark, and any other value uses the primary-coloured toolbar with white title. The back icon
     * is tinted only in the light theme.
     */
    private void themeColor() {
        // setting the color to the toolbar depending on the selected theme
        if (themePref.getCurrentTheme() == 0) {
            parentView.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorLight));
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorLight));
            title_toolbar.setTextColor(ContextCompat.getColor(activity, R.color.grey));
            btnBack.setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.SRC_ATOP);
            dropDownPopup.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_border_channel_light));
            tabLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_border_channel_light));
        } else if (themePref.getCurrentTheme() == 1) {
            parentView.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorBackgroundDark));
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorToolbarDark));
            title_toolbar.setTextColor(ContextCompat.getColor(activity, R.color.white));
            dropDownPopup.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_border_channel));
            tabLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_border_channel));
        } else {
            parentView.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorLight));
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
            title_toolbar.setTextColor(ContextCompat.getColor(activity, R.color.white));
            dropDownPopup.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_border_channel_light));
            tabLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_border_channel_light));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the window title before the dialog shows its content, so the inflated layout
        // fills the dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}

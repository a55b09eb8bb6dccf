/*
 * Builds the home screen's vertical list of sections, where each row holds either a nested
 * horizontal RecyclerView of channels (through AdapterHomeSectionsChannel) or, in "lottery" mode,
 * a list of lottery results fetched asynchronously. getItemViewType separates regular rows, ad
 * rows and null loading placeholders, and ad rows also load a native ad or a custom banner when
 * their holder is created. onBindViewHolder fills the header, subtitle, nested list and click
 * handlers the same way for both holder kinds. Slider sections share one main-looper Handler that
 * advances them every 4000 ms: each bind cancels the holder's old task and onViewAttachedToWindow
 * reschedules it. Channel taps go through onChannelClick, which picks a destination from
 * channel_type and usually follows with an interstitial, while lottery taps open the sheet built
 * by showBottomSheetDialogLotteryInfo.
 */
package com.dalralor.tevedo.adapters;

import android.app.Activity;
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
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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
import com.dalralor.tevedo.ads.matrexnet.format.NativeAd;
import com.dalralor.tevedo.database.prefs.AdsPref;
import com.dalralor.tevedo.database.prefs.SharedPref;
import com.dalralor.tevedo.database.prefs.SharedPrefUpdate;
import com.dalralor.tevedo.database.prefs.ThemePref;
import com.dalralor.tevedo.lottery.Post;
import com.dalralor.tevedo.lottery.PostExtractorURLAsync;
import com.dalralor.tevedo.lottery.ResultAdapter;
import com.dalralor.tevedo.models.Sections;
import com.dalralor.tevedo.models.SectionsChannel;
import com.dalralor.tevedo.utils.AdsManager;
import com.dalralor.tevedo.utils.Constant;
import com.dalralor.tevedo.utils.ItemOffsetDecoration;
import com.dalralor.tevedo.utils.Tools;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

public class AdapterHomeSections extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list, shared with the caller by reference. insertData, setLoaded, setLoading and
     * resetListData change it in place, and setItems swaps in a new list from the caller. Entries
     * may be null: setLoading appends a null as a loading placeholder, getItemViewType reports it
     * as VIEW_PROG, and setLoaded removes it later.
     */
    private ArrayList<Sections> items;

    /**
     * Each listener is optional and holds at most one callback. The click lambdas in
     * onBindViewHolder read the field at tap time and check it for null, so an unset listener
     * makes that tap do nothing, and a listener set after binding still takes effect.
     */
    private OnItemClickListener mOnItemClickListener;
    private OnItemOverflowOpenClickListener mOnItemOverflowOpenClickListener;
    private OnItemOverflowInfoClickListener mOnItemOverflowInfoClickListener;
    /**
     * The lottery info sheet that is currently open, if any. Buttons inside the sheet dismiss it
     * through this field. showBottomSheetDialogLotteryInfo replaces it on each call, and the
     * dismiss listener resets it to null.
     */
    private BottomSheetDialog mBottomSheetDialogInfo;

    /**
     * View types returned by getItemViewType. onCreateViewHolder only tests for VIEW_AD, so
     * VIEW_PROG and VIEW_ITEM both get the plain header layout and an OriginalViewHolder.
     */
    private final int VIEW_PROG = 0;
    private final int VIEW_ITEM = 1;
    private final int VIEW_AD = 2;

    /**
     * One handler serves every slider row in this adapter. It runs on the main looper because its
     * tasks scroll views. Callbacks are removed by runnable identity, so each holder keeps a
     * reference to the task it scheduled.
     */
    private final Handler sliderHandler = new Handler(Looper.getMainLooper());

    /**
     * The activity must be a MainActivity. Click handlers cast it to call showInterstitialAd,
     * showBottomSheetNewsInfoSections and openFragmentLotteryFull, and any other activity class
     * throws ClassCastException on the first such tap.
     */
    public Context context;
    public Activity activity;
    /**
     * Preference and ad helpers are created once per adapter. Ad holders read ad status, ad type
     * and banner settings from them when the holders are created.
     */
    SharedPref sharedPref;
    SharedPrefUpdate sharedPrefUpdate;
    AdsManager adsManager;
    AdsPref adsPref;

    public interface OnItemClickListener {
        void onItemClick(View view, Sections obj, int position);
    }

    public interface OnItemOverflowOpenClickListener {
        void onItemOverflowClick(View view, Sections obj, int position);
    }

    public interface OnItemOverflowInfoClickListener {
        void onItemOverflowClick(View view, Sections obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public void setOnItemOverflowClickListener(final OnItemOverflowOpenClickListener mItemOverflowOpenClickListener) {
        this.mOnItemOverflowOpenClickListener = mItemOverflowOpenClickListener;
    }

    public void setOnItemOverflowInfoClickListener(final OnItemOverflowInfoClickListener mItemOverflowInfoClickListener) {
        this.mOnItemOverflowInfoClickListener = mItemOverflowInfoClickListener;
    }

    /**
     * The context is cast to Activity for AdsManager, so an application or other non-activity
     * context throws ClassCastException here. The list is stored by reference.
     */
    public AdapterHomeSections(Context context, Activity activity, ArrayList<Sections> items) {
        this.items = items;
        this.context = context;
        this.activity = activity;
        sharedPref = new SharedPref(context);
        sharedPrefUpdate = new SharedPrefUpdate(context);
        adsManager = new AdsManager((Activity) context);
        adsPref = new AdsPref(context);
    }

    /**
     * Holder for plain section rows and for loading placeholders. It looks up the header,
     * description and both nested lists once; the nested adapter and slider task are set on each
     * bind.
     */
    public static class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle, txtAd;
        public TextView txtSubtitle;
        public ImageView imgOverflowOpen;
        public ImageView imgOverflowInfo;
        public LinearLayout lytParent;
        public LinearLayout viewDescription;
        public LinearLayout lytHomeDataItem;
        public AdapterHomeSectionsChannel adapterChannel;
        public RecyclerView recyclerViewItemsSection;
        public RecyclerView recyclerViewItemsLotteryFull;
        public LinearLayout lytAdsManual;
        public LinearLayout lyt_custom_banner;
        public LinearLayout lytApiLotteriesFull;
        /**
         * Auto-scroll task for the section currently bound, or null when that section is not a
         * slider. onBindViewHolder cancels it and clears it before binding another section.
         */
        public Runnable sliderRunnable;

        public OriginalViewHolder(View v) {
            super(v);
            txtAd = v.findViewById(R.id.header_title_ad);
            txtTitle = v.findViewById(R.id.text_header_title);
            txtSubtitle = v.findViewById(R.id.text_description);

            imgOverflowOpen = v.findViewById(R.id.img_btn_arrow_expand);
            imgOverflowInfo = v.findViewById(R.id.img_btn_info);

            lytParent = v.findViewById(R.id.lyt_parent);
            lytHomeDataItem = v.findViewById(R.id.lyt_home_data_item);
            viewDescription = v.findViewById(R.id.view_description);
            recyclerViewItemsSection = v.findViewById(R.id.recyclerViewItemsSection);
            recyclerViewItemsLotteryFull = v.findViewById(R.id.recyclerViewLottery_full);
        }
    }

    /**
     * Holder for rows at ad positions. It is an inner class rather than a static one because
     * bindNativeAd reads the adapter's preference helpers, AdsManager and activity. Apart from the
     * ad area it carries the same header and nested-list views as OriginalViewHolder, and
     * onBindViewHolder binds both kinds the same way.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle, txtAd;
        public TextView txtSubtitle;
        public ImageView imgOverflowOpen;
        public ImageView imgOverflowInfo;
        public LinearLayout lytParent;
        public LinearLayout viewDescription;
        public LinearLayout lytHomeDataItem, lytNative;
        public Runnable sliderRunnable;
        public AdapterHomeSectionsChannel adapterChannel;
        public RecyclerView recyclerViewItemsSection;
        public RecyclerView recyclerViewItemsLotteryFull;
        public LinearLayout lytAdsManual;
        public LinearLayout lyt_custom_banner;

        public AdViewHolder(View v) {
            super(v);
            lytNative = v.findViewById(R.id.lyt_native);

            txtAd = v.findViewById(R.id.header_title_ad);
            txtTitle = v.findViewById(R.id.text_header_title);
            txtSubtitle = v.findViewById(R.id.text_description);

            imgOverflowOpen = v.findViewById(R.id.img_btn_arrow_expand);
            imgOverflowInfo = v.findViewById(R.id.img_btn_info);

            lytParent = v.findViewById(R.id.lyt_parent);
            lytHomeDataItem = v.findViewById(R.id.lyt_home_data_item);
            viewDescription = v.findViewById(R.id.view_description);
            recyclerViewItemsSection = v.findViewById(R.id.recyclerViewItemsSection);
            recyclerViewItemsLotteryFull = v.findViewById(R.id.recyclerViewLottery_full);

            // The ad is chosen and loaded here, once per holder creation, not on each bind. A
            // recycled ad holder keeps the ad it already loaded while it shows a different
            // section.
            bindNativeAd(v);
        }

        /**
         * Chooses the ad area. Ad status "1" enables ads. A custom banner setting of "on" then
         * takes priority over native ads. Otherwise ad type "matrexnet" uses NativeAd in its own
         * container, and any other type loads the small native view through AdsManager. With ads
         * off, both the banner and the native containers are hidden.
         */
        public void bindNativeAd(View v) {
            // Show native ads based on the ad settings
            if (adsPref.getAdStatus().equals("1")) {
                if (sharedPrefUpdate.getCustomBannerHomeMedium().equals("on")) {
                    // The native container is hidden so that only the HTML custom banner shows in
                    // this row.
                    lytNative.setVisibility(View.GONE);
                    LinearLayout lyt_custom_banner = v.findViewById(R.id.lyt_custom_banner);
                    lyt_custom_banner.setVisibility(View.VISIBLE);

                    // The banner receives the medium home banner image setting, with an empty
                    // string as its last argument.
                    adsManager.loadCustomBannerHTML(v, sharedPrefUpdate.getCustomBannerHomeImageMedium(), "");
                } else {
                    LinearLayout lyt_custom_banner = v.findViewById(R.id.lyt_custom_banner);
                    lyt_custom_banner.setVisibility(View.GONE);
                    lytNative.setVisibility(View.VISIBLE);

                    if (adsPref.getAdType().equals("matrexnet")) {
                        View smallNativeAdView = v.findViewById(R.id.smallNativeAdView);
                        // Both built-in native views are hidden, so the NativeAd container is the
                        // only ad in the row.
                        smallNativeAdView.setVisibility(View.GONE);

                        View mediumNativeAdView = v.findViewById(R.id.mediumNativeAdView);
                        mediumNativeAdView.setVisibility(View.GONE);

                        FrameLayout matrexnet_native_container = v.findViewById(R.id.matrexnet_native_container);
                        // NativeAd receives the activity and the container it fills. The container
                        // is made visible before loading is requested.
                        NativeAd nativeAd = new NativeAd(activity, matrexnet_native_container);
                        matrexnet_native_container.setVisibility(View.VISIBLE);
                        nativeAd.loadNativeAd();
                    } else {
                        View smallNativeAdView = v.findViewById(R.id.smallNativeAdView);
                        smallNativeAdView.setVisibility(View.VISIBLE);

                        View mediumNativeAdView = v.findViewById(R.id.mediumNativeAdView);
                        mediumNativeAdView.setVisibility(View.GONE);

                        // Only the small native view is used and the medium one stays hidden. The
                        // value 1 is passed as the second argument to AdsManager.
                        adsManager.loadNativeHomeAdView(v.findViewById(R.id.smallNativeAdView), 1);
                    }
                }
            } else {
                // With ads disabled, both ad containers collapse and only the section header and
                // list remain.
                LinearLayout lyt_custom_banner = v.findViewById(R.id.lyt_custom_banner);
                lyt_custom_banner.setVisibility(View.GONE);
                lytNative.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only VIEW_AD selects the native-ad layout. Every other view type, including VIEW_PROG for a
     * null placeholder, inflates v_item_header into an OriginalViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_AD) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.v_item_header_native_ad, parent, false);
            vh = new AdViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.v_item_header, parent, false);
            vh = new OriginalViewHolder(v);
        }
        return vh;
    }

    /**
     * Both holder branches bind the same way. They reset the slider timer, hide the row if the
     * section is hidden, and otherwise fill the header. Then they either start a lottery fetch or
     * build the nested channel list with its layout manager, click handlers and optional
     * auto-scroll. The ad area of an AdViewHolder is not touched here.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OriginalViewHolder) {
            final Sections rea = items.get(position);
            final OriginalViewHolder h = (OriginalViewHolder) holder;
            // A recycled holder may still carry a slider task from its previous section. Removing
            // it first stops that task from scrolling this row with the old section's posts and
            // row count. Clearing the field afterwards keeps onViewAttachedToWindow from
            // restarting it for a section that is not a slider.
            sliderHandler.removeCallbacks(h.sliderRunnable);
            h.sliderRunnable = null;

            // Check section visibility
            if (rea.visibility.equals("gone") || rea.visibility.equals("invisible")) {
                // Both "gone" and "invisible" collapse the row to GONE, so a hidden section takes
                // no space, and nothing else is bound for it.
                h.lytHomeDataItem.setVisibility(View.GONE);
            } else {
                h.lytHomeDataItem.setVisibility(View.VISIBLE);
                // A section in "banner" mode is shown, but none of the header text, nested list or
                // click handlers below is bound for it.
                if (!rea.data_mode.equals("banner")) {

                    // Check if section is an ad
                    if (!rea.is_ads.equals("on")) {
                        h.txtAd.setVisibility(View.GONE);

                        // Check section openable
                        if (!rea.is_openable.equals("on")) {
                            h.imgOverflowOpen.setVisibility(View.GONE);
                        } else {
                            h.imgOverflowOpen.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // For an ad section, the ad label and info icon are shown and the expand
                        // arrow is hidden whatever is_openable says. For other sections, the arrow
                        // follows is_openable.
                        h.imgOverflowOpen.setVisibility(View.GONE);
                        h.imgOverflowInfo.setVisibility(View.VISIBLE);
                        h.txtAd.setVisibility(View.VISIBLE);
                    }

                    // Check section subtitle visibility
                    if (!rea.subtitle_show.equals("on")) {
                        // The description shows only when subtitle_show is "on" and the subtitle
                        // is non-empty. "on" with an empty subtitle hides it, and any other
                        // subtitle_show value hides it whatever the text.
                        h.viewDescription.setVisibility(View.GONE);
                    } else {
                        if (rea.subtitle.isEmpty()) {
                            h.viewDescription.setVisibility(View.GONE);
                        } else {
                            h.viewDescription.setVisibility(View.VISIBLE);
                        }
                    }

                    h.txtTitle.setText(rea.title);
                    h.txtSubtitle.setText(rea.subtitle);

                    // Lottery Data Full
                    if (rea.data_mode.equals("lottery")) {
                        // Lottery sections switch to the second nested list and start an
                        // asynchronous extraction on every bind, so scrolling the row back into
                        // view fetches again. The click handlers further down are attached only in
                        // the channel branch.
                        h.recyclerViewItemsSection.setVisibility(View.GONE);
                        h.recyclerViewItemsLotteryFull.setVisibility(View.VISIBLE);

                        // If extraction fails, the whole section row is hidden through
                        // lytHomeDataItem.
                        fetchLotteryData(h.recyclerViewItemsLotteryFull, h.lytHomeDataItem);
                    } else {
                        h.recyclerViewItemsSection.setVisibility(View.VISIBLE);
                        h.recyclerViewItemsLotteryFull.setVisibility(View.GONE);
                        // A new channel adapter is built on every bind. It gets the section's
                        // data_mode through listMode before it is attached to the list.
                        h.adapterChannel = new AdapterHomeSectionsChannel(context, h.recyclerViewItemsSection,
                                rea.posts);
                        h.adapterChannel.listMode(rea.data_mode);
                        h.recyclerViewItemsSection.setNestedScrollingEnabled(false);
                        // The nested RecyclerView survives recycling, so the decoration is added
                        // only when the list has none. Adding one on each bind would stack offsets
                        // and widen the spacing every time.
                        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(context, R.dimen.item_no_space);
                        if (h.recyclerViewItemsSection.getItemDecorationCount() == 0) {
                            h.recyclerViewItemsSection.addItemDecoration(itemDecoration);
                        }
                        // rea.rows becomes the span count of a horizontal staggered grid, meaning
                        // the number of stacked lines the section scrolls sideways. With rows = 2,
                        // the posts are split across two horizontal lines. This new layout manager
                        // replaces any previous one on the recycled list, and the slider task
                        // below reads this instance.
                        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(
                                rea.rows,
                                StaggeredGridLayoutManager.HORIZONTAL);
                        h.recyclerViewItemsSection.setLayoutManager(staggeredGridLayoutManager);
                        h.recyclerViewItemsSection.setAdapter(h.adapterChannel);

                        // setItems receives the same posts list the constructor already got.
                        h.adapterChannel.setItems(rea.posts);

                        // In slider modes, a channel's overflow tap opens the channel just like a
                        // normal tap. In other modes it shows MainActivity's info bottom sheet for
                        // that channel.
                        if (rea.data_mode.equals("slider") || rea.data_mode.equals("slider-featured")) {
                            h.adapterChannel.setOnItemOverflowClickListener((view, obj, pos) -> {
                                onChannelClick(obj);
                            });
                        } else {
                            h.adapterChannel.setOnItemOverflowClickListener((view, obj, pos) -> {
                                ((MainActivity) activity).showBottomSheetNewsInfoSections(obj);
                            });
                        }

                        // Auto-scroll the slider to the next item every 4 seconds
                        if (rea.data_mode.equals("slider") || rea.data_mode.equals("slider-featured")) {
                            // Posted on the main looper because it scrolls a view. The runnable
                            // reposts itself every 4000 ms while the row is attached and has
                            // posts.
                            h.sliderRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    // The task ends without reposting when the row is detached or
                                    // the section has no posts. onViewAttachedToWindow posts it
                                    // again when the row comes back.
                                    if (!ViewCompat.isAttachedToWindow(h.itemView) || rea.posts.size() == 0) {
                                        return;
                                    }
                                    int firstVisibleItemPositions = -1;
                                    // findFirstVisibleItemPositions needs an array at least as
                                    // long as the span count, so the array is sized to rows. Each
                                    // slot receives the first visible position of one span.
                                    int[] firstVisibleItemPosition = new int[rea.rows];
                                    staggeredGridLayoutManager.findFirstVisibleItemPositions(firstVisibleItemPosition);
                                    firstVisibleItemPositions = firstVisibleItemPosition[0];
                                    // The smallest first-visible position across spans is used as
                                    // the scroll anchor. For example, with rows = 2 and spans
                                    // reporting [4, 5], the anchor is 4.
                                    for (int i = 1; i < rea.rows; i++) {
                                        if (firstVisibleItemPosition[i] < firstVisibleItemPositions)
                                            firstVisibleItemPositions = firstVisibleItemPosition[i];
                                    }
                                    // An empty posts list would make the modulo divide by zero,
                                    // so the runnable stops early for it.
                                    int nextPosition = (firstVisibleItemPositions + 1) % rea.posts.size();
                                    // With 6 posts and anchor 4, the target is 5. With anchor 5,
                                    // the target is (5 + 1) % 6 = 0, which wraps back to the
                                    // start. If no item is visible, the spans report
                                    // RecyclerView.NO_POSITION (-1), which gives target 0.
                                    // Reposting itself keeps the 4000 ms cycle going.
                                    h.recyclerViewItemsSection.smoothScrollToPosition(nextPosition);
                                    sliderHandler.postDelayed(this, 4000);
                                }

                            };
                            // The first tick is scheduled 4000 ms after bind.
                            // onViewAttachedToWindow removes and reposts the task, so for a row
                            // attached after binding the countdown starts again from attachment.
                            sliderHandler.postDelayed(h.sliderRunnable, 4000);
                        }

                        // The section and the adapter position are captured at bind time, so
                        // listeners receive the position the row had when it was last bound.
                        h.imgOverflowOpen.setOnClickListener(v -> {
                            if (mOnItemOverflowOpenClickListener != null) {
                                mOnItemOverflowOpenClickListener.onItemOverflowClick(v, rea, position);
                            }
                        });

                        h.imgOverflowInfo.setOnClickListener(v -> {
                            if (mOnItemOverflowInfoClickListener != null) {
                                mOnItemOverflowInfoClickListener.onItemOverflowClick(v, rea, position);
                            }
                        });

                        // clicked is a single flag for the whole adapter. A tap on any section row
                        // blocks taps on every row for 1000 ms. The reset is posted to the looper
                        // of the thread handling the tap.
                        h.lytParent.setOnClickListener(v -> {
                            if (clicked) {
                                return;
                            } else {
                                clicked = true;

                                new Handler().postDelayed(() -> {
                                    clicked = false;
                                }, 1000);
                            }

                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick(v, rea, position);
                            }
                        });

                        // A normal tap on a channel goes to onChannelClick in every data mode.
                        h.adapterChannel.setOnItemClickListener((view, obj, pos) -> {
                            onChannelClick(obj);
                        });
                    }
                }
            }
        } else if (holder instanceof AdViewHolder) {
            // Binding here mirrors the OriginalViewHolder branch. The section at an ad position is
            // still bound, and the ad area was already filled when the holder was created.
            final Sections rea = items.get(position);
            final AdViewHolder h = (AdViewHolder) holder;
            // As with plain rows, any slider task left from the holder's previous section is
            // cancelled first.
            sliderHandler.removeCallbacks(h.sliderRunnable);
            h.sliderRunnable = null;

            // Check section visibility
            if (rea.visibility.equals("gone") || rea.visibility.equals("invisible")) {
                h.lytHomeDataItem.setVisibility(View.GONE);
            } else {
                h.lytHomeDataItem.setVisibility(View.VISIBLE);
                if (!rea.data_mode.equals("banner")) {

                    // Check if section is an ad
                    if (!rea.is_ads.equals("on")) {
                        h.txtAd.setVisibility(View.GONE);

                        // Check section openable
                        if (!rea.is_openable.equals("on")) {
                            h.imgOverflowOpen.setVisibility(View.GONE);
                        } else {
                            h.imgOverflowOpen.setVisibility(View.VISIBLE);
                        }
                    } else {
                        h.imgOverflowOpen.setVisibility(View.GONE);
                        h.imgOverflowInfo.setVisibility(View.VISIBLE);
                        h.txtAd.setVisibility(View.VISIBLE);
                    }

                    // Check section subtitle visibility
                    if (!rea.subtitle_show.equals("on")) {
                        h.viewDescription.setVisibility(View.GONE);
                    } else {
                        if (rea.subtitle.isEmpty()) {
                            h.viewDescription.setVisibility(View.GONE);
                        } else {
                            h.viewDescription.setVisibility(View.VISIBLE);
                        }
                    }

                    h.txtTitle.setText(rea.title);
                    h.txtSubtitle.setText(rea.subtitle);

                    // Lottery Data Full
                    if (rea.data_mode.equals("lottery")) {
                        h.recyclerViewItemsSection.setVisibility(View.GONE);
                        h.recyclerViewItemsLotteryFull.setVisibility(View.VISIBLE);

                        // As in the plain branch, a failed extraction hides lytHomeDataItem for
                        // this row.
                        fetchLotteryData(h.recyclerViewItemsLotteryFull, h.lytHomeDataItem);
                    } else {
                        h.recyclerViewItemsSection.setVisibility(View.VISIBLE);
                        h.recyclerViewItemsLotteryFull.setVisibility(View.GONE);
                        h.adapterChannel = new AdapterHomeSectionsChannel(context, h.recyclerViewItemsSection,
                                rea.posts);
                        h.adapterChannel.listMode(rea.data_mode);
                        h.recyclerViewItemsSection.setNestedScrollingEnabled(false);
                        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(context, R.dimen.item_no_space);
                        if (h.recyclerViewItemsSection.getItemDecorationCount() == 0) {
                            h.recyclerViewItemsSection.addItemDecoration(itemDecoration);
                        }
                        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(
                                rea.rows,
                                StaggeredGridLayoutManager.HORIZONTAL);
                        h.recyclerViewItemsSection.setLayoutManager(staggeredGridLayoutManager);
                        h.recyclerViewItemsSection.setAdapter(h.adapterChannel);

                        h.adapterChannel.setItems(rea.posts);

                        if (rea.data_mode.equals("slider") || rea.data_mode.equals("slider-featured")) {
                            h.adapterChannel.setOnItemOverflowClickListener((view, obj, pos) -> {
                                onChannelClick(obj);
                            });
                        } else {
                            h.adapterChannel.setOnItemOverflowClickListener((view, obj, pos) -> {
                                ((MainActivity) activity).showBottomSheetNewsInfoSections(obj);
                            });
                        }

                        // Auto-scroll the slider to the next item every 4 seconds
                        if (rea.data_mode.equals("slider") || rea.data_mode.equals("slider-featured")) {
                            // Same auto-scroll loop as the plain branch. The task captures this
                            // holder, its section and this layout manager.
                            h.sliderRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    if (!ViewCompat.isAttachedToWindow(h.itemView) || rea.posts.size() == 0) {
                                        return;
                                    }
                                    int firstVisibleItemPositions = -1;
                                    // The array is sized to rows because
                                    // findFirstVisibleItemPositions requires one slot per span.
                                    int[] into = new int[rea.rows];
                                    staggeredGridLayoutManager.findFirstVisibleItemPositions(into);
                                    firstVisibleItemPositions = into[0];
                                    for (int i = 1; i < rea.rows; i++) {
                                        if (into[i] < firstVisibleItemPositions) {
                                            firstVisibleItemPositions = into[i];
                                        }
                                    }
                                    // For example, anchor 9 with 10 posts wraps to (9 + 1) % 10 =
                                    // 0.
                                    int nextPosition = (firstVisibleItemPositions + 1) % rea.posts.size();
                                    h.recyclerViewItemsSection.smoothScrollToPosition(nextPosition);
                                    sliderHandler.postDelayed(this, 4000);
                                }

                            };
                            sliderHandler.postDelayed(h.sliderRunnable, 4000);
                        }

                        h.imgOverflowOpen.setOnClickListener(v -> {
                            if (mOnItemOverflowOpenClickListener != null) {
                                mOnItemOverflowOpenClickListener.onItemOverflowClick(v, rea, position);
                            }
                        });

                        h.imgOverflowInfo.setOnClickListener(v -> {
                            if (mOnItemOverflowInfoClickListener != null) {
                                mOnItemOverflowInfoClickListener.onItemOverflowClick(v, rea, position);
                            }
                        });

                        // Ad rows share the adapter-wide clicked flag with plain rows, so the 1000
                        // ms lockout covers both row types.
                        h.lytParent.setOnClickListener(v -> {
                            if (clicked) {
                                return;
                            } else {
                                clicked = true;

                                new Handler().postDelayed(() -> {
                                    clicked = false;
                                }, 1000);
                            }

                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick(v, rea, position);
                            }
                        });

                        h.adapterChannel.setOnItemClickListener((view, obj, pos) -> {
                            onChannelClick(obj);
                        });
                    }
                }
            }
        }
    }

    /**
     * Debounce flag for section-row taps. It is set on a tap and cleared by a callback posted 1000
     * ms later.
     */
    private boolean clicked;

    /**
     * Routes a channel by comparing channel_type exactly, with case sensitivity, against fixed
     * strings; the first match wins. A null or unmatched type falls through to the default
     * ExoPlayer branch. Most branches forward url, user_agent and a set of str_ extras, then call
     * MainActivity.showInterstitialAd after starting the activity. The "web" and YouTube branches
     * show no interstitial, and the "lottery" branch opens a fragment instead of an activity.
     */
    public void onChannelClick(SectionsChannel obj) {
        // These shared flags are set before routing, so they change for every channel type,
        // including the external and YouTube ones.
        Constant.isOpenInApp = true;
        Constant.is_custom_list = false;

        // The "web" type passes channel_url to whatever app handles ACTION_VIEW for it, with no
        // extras and no interstitial.
        if (obj.channel_type != null && obj.channel_type.equals("web")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(obj.channel_url));
            activity.startActivity(intent);
        } else if (obj.channel_type != null && obj.channel_type.equals("webview")) {
            // In the in-app branches, "url" and "str_channel_url" carry the same channel_url, and
            // "title" duplicates "str_channel_name".
            Intent intent = new Intent(activity, ActivityWebView.class);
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

            activity.startActivity(intent);
            ((MainActivity) activity).showInterstitialAd();
        } else if (obj.channel_type != null && obj.channel_type.equals("webplayer")) {
            // Same extras as the webview branch, opened in ActivityWebPlayer.
            Intent intent = new Intent(activity, ActivityWebPlayer.class);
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

            activity.startActivity(intent);
            ((MainActivity) activity).showInterstitialAd();
        } else if (obj.channel_type != null && obj.channel_type.equals("webplayerfull")) {
            // Same extras again, opened in ActivityWebPlayerFull.
            Intent intent = new Intent(activity, ActivityWebPlayerFull.class);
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

            activity.startActivity(intent);
            ((MainActivity) activity).showInterstitialAd();
        } else if (obj.channel_type != null && obj.channel_type.equals("list")) {
            // Same extras, opened in ActivityList.
            Intent intent = new Intent(activity, ActivityList.class);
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

            activity.startActivity(intent);
            ((MainActivity) activity).showInterstitialAd();
        } else if (obj.channel_type != null && obj.channel_type.equals("url")) {
            // Type "url" opens ActivityStreamPlayer with the same extras.
            Intent intent = new Intent(activity, ActivityStreamPlayer.class);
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

            activity.startActivity(intent);
            ((MainActivity) activity).showInterstitialAd();
        } else if (obj.channel_type != null && obj.channel_type.equals("multi-stream-full")) {
            // The multi-stream and exo-detail intents carry no "title" extra; the name is only
            // available as str_channel_name.
            Intent intent = new Intent(activity, MultiFullStreamActivity.class);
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

            activity.startActivity(intent);
            ((MainActivity) activity).showInterstitialAd();
        } else if (obj.channel_type != null && obj.channel_type.equals("youtube") ||
                obj.channel_type != null && obj.channel_type.equals("YOUTUBE")) {
            // Both "youtube" and "YOUTUBE" match here, because && binds tighter than ||. Other
            // casings such as "Youtube" fall through to the default player. Only the video id is
            // passed, and no interstitial is shown.
            Intent intent = new Intent(activity, ActivityYoutubePlayer.class);
            intent.putExtra("str_video_id", obj.video_id);
            activity.startActivity(intent);
        } else if (obj.channel_type != null && obj.channel_type.equals("exo-detail")) {
            // Type "exo-detail" opens ExoPlayerActivityDetails with the same extras as the
            // multi-stream branch.
            Intent intent = new Intent(activity, ExoPlayerActivityDetails.class);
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

            activity.startActivity(intent);
            ((MainActivity) activity).showInterstitialAd();
        } else if (obj.channel_type != null && obj.channel_type.equals("custom-player")) {
            // The external player's package name comes from AdsPref. If that package is not
            // installed, Tools.errorDialog is shown instead. The interstitial is requested in both
            // cases.
            boolean is_installed = Tools.isAppInstalled(activity, adsPref.getCustomPlayer());
            if (is_installed) {
                // ComponentName targets the package and screen class stored in AdsPref, which
                // makes this an explicit intent. The stream URL is set both as the intent data and
                // as extras, and the promoted and video extras are left out.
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

            ((MainActivity) activity).showInterstitialAd();
        } else if (obj.channel_type != null && obj.channel_type.equals("lottery")) {
            ((MainActivity) activity).openFragmentLotteryFull();
            ((MainActivity) activity).showInterstitialAd();
        } else {
            // Any other type, including null, plays in ActivityPlayerExo. This is the only branch
            // that also passes str_channel_country.
            Intent intent = new Intent(activity, ActivityPlayerExo.class);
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
            intent.putExtra("str_channel_country", obj.channel_country);
            intent.putExtra("str_channel_promoted", obj.channel_promoted);
            intent.putExtra("str_channel_video", obj.channel_video);

            activity.startActivity(intent);
            ((MainActivity) activity).showInterstitialAd();
        }
    }

    /**
     * setLoaded runs first, so the null placeholder is gone before positionStart is read. For
     * example, 10 sections plus a placeholder become 10, five new sections are appended at
     * positions 10 to 14, and notifyItemRangeInserted(10, 5) is sent.
     */
    public void insertData(List<Sections> posts) {
        setLoaded();
        int positionStart = getItemCount();
        int itemCount = posts.size();
        items.addAll(posts);
        notifyItemRangeInserted(positionStart, itemCount);
    }

    /**
     * Replaces the list reference, so later in-place edits land in the caller's new list. The
     * whole list is redrawn because no diff is computed.
     */
    public void setItems(ArrayList<Sections> posts) {
        this.items = posts;
        notifyDataSetChanged();
    }

    /**
     * Clears the loading flag, then walks the list, removing null placeholders as it meets them
     * and notifying each removal at its index.
     */
    public void setLoaded() {
        loading = false;
        for (int i = 0; i < getItemCount(); i++) {
            if (items.get(i) == null) {
                items.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    /**
     * The placeholder is only added to a non-empty list. On an empty list nothing is appended and
     * loading stays false. The null entry is rendered as VIEW_PROG.
     */
    public void setLoading() {
        if (getItemCount() != 0) {
            items.add(null);
            notifyItemInserted(getItemCount() - 1);
            loading = true;
        }
    }

    /**
     * Clears the shared list in place, which also empties the caller's list.
     */
    public void resetListData() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Restarts the slider task when a bound row is attached. Removing before posting matters: a
     * row attached after its bind would otherwise have two copies of the task queued, each
     * reposting itself, and the slider would advance twice every 4000 ms.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        Runnable r = sliderRunnableOf(holder);
        if (r != null) {
            sliderHandler.removeCallbacks(r);
            sliderHandler.postDelayed(r, 4000);
        }
    }

    /**
     * Returns the holder's slider task, or null for sections that are not sliders and for other
     * holder types.
     */
    private Runnable sliderRunnableOf(RecyclerView.ViewHolder holder) {
        if (holder instanceof OriginalViewHolder) return ((OriginalViewHolder) holder).sliderRunnable;
        if (holder instanceof AdViewHolder) return ((AdViewHolder) holder).sliderRunnable;
        return null;
    }

    /**
     * Null entries are loading placeholders and return VIEW_PROG. For real sections, the ad index
     * and interval from AdsPref mark positions start, start + interval, start + 2 * interval and
     * so on, for 50 slots. For example, index 2 and interval 4 make positions 2, 6, 10 up to 198
     * ads, while position 3 stays a plain item. An interval of 0 or less gives an end no greater
     * than the start, so the loop never runs and no position is an ad.
     */
    @Override
    public int getItemViewType(int position) {
        Sections r = (Sections) items.get(position);
        if (r != null) {
            // A new AdsPref is read on every call, so a changed interval or index applies the next
            // time positions are queried.
            AdsPref adsPref = new AdsPref(context);
            int intervalPosition = adsPref.getNativeAdHomeInterval();
            int startIndexPosition = adsPref.getNativeAdHomeIndex();
            int itemSize = 50;
            int endIndexPosition = startIndexPosition + (itemSize * intervalPosition); // up to 50 ad slots
            int i;
            for (i = startIndexPosition; i < endIndexPosition; i = i + intervalPosition) {
                if (position == i) {
                    return VIEW_AD;
                }
            }
        } else {
            return VIEW_PROG;
        }
        return VIEW_ITEM;
    }

    /**
     * Paging callback; it receives the page number computed in lastItemViewDetector.
     */
    public interface OnLoadMoreListener {
        void onLoadMore(int current_page);
    }

    private OnLoadMoreListener onLoadMoreListener;
    /**
     * True from a load request until setLoaded runs. It stops the scroll listener from requesting
     * another page while one is pending.
     */
    private boolean loading;

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Attaches a paging scroll listener, but only when the list uses a StaggeredGridLayoutManager;
     * other layout managers get no listener.
     */
    private void lastItemViewDetector(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            final StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView
                    .getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Passing null lets the layout manager allocate an array with one entry per
                    // span.
                    int lastPos = getLastVisibleItem(layoutManager.findLastVisibleItemPositions(null));
                    // Fires when the furthest visible item is the last index and no load is
                    // pending. It then sets loading, so further scroll events do nothing until
                    // setLoaded runs.
                    if (!loading && lastPos == getItemCount() - 1 && onLoadMoreListener != null) {
                        // The page number is the item count divided by 1000 using integer
                        // division: 250 items give page 0, and 1500 give page 1.
                        int current_page = getItemCount() / 1000;
                        onLoadMoreListener.onLoadMore(current_page);
                        loading = true;
                    }
                }
            });
        }
    }

    /**
     * Returns the largest entry, which is the furthest last-visible position across spans. For
     * example, [7, 9, 8] gives 9, and an empty array returns 0.
     */
    private int getLastVisibleItem(int[] lastVisibleItemPositions) {
        int maxSize = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                maxSize = lastVisibleItemPositions[i];
            } else if (lastVisibleItemPositions[i] > maxSize) {
                maxSize = lastVisibleItemPositions[i];
            }
        }
        return maxSize;
    }

    /**
     * Starts an asynchronous extraction of lottery posts from Config.LOTTERY_WEBSITE. On success
     * the given list is filled through displayApiLotteryFull; on failure the section row passed in
     * is hidden.
     */
    private void fetchLotteryData(RecyclerView recyclerView, LinearLayout lytHomeDataItem) {
        PostExtractorURLAsync extractorAsync = new PostExtractorURLAsync(activity);
        extractorAsync.extractPostsAsync(Config.LOTTERY_WEBSITE, new PostExtractorURLAsync.PostExtractionListener() {
            @Override
            public void onPostsExtracted(ArrayList<Post> posts) {
                displayApiLotteryFull(posts, recyclerView);
            }

            @Override
            public void onExtractionError() {
                lytHomeDataItem.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds a new lottery adapter for the fetched posts on a single-line horizontal grid. Item,
     * overflow and results taps all open the same info sheet followed by an interstitial. A long
     * press copies the results, and share sends them as text.
     */
    private void displayApiLotteryFull(final ArrayList<Post> posts, RecyclerView recyclerViewApiLotteryFull) {
        AdapterHomeLotteryFull adapterLotteriesFull = new AdapterHomeLotteryFull(activity, posts);
        recyclerViewApiLotteryFull.setNestedScrollingEnabled(false);
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(activity, R.dimen.item_no_space);
        // Same guard as the channel list: the decoration is added only once to a reused list.
        if (recyclerViewApiLotteryFull.getItemDecorationCount() == 0) {
            recyclerViewApiLotteryFull.addItemDecoration(itemDecoration);
        }
        recyclerViewApiLotteryFull.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        recyclerViewApiLotteryFull.setAdapter(adapterLotteriesFull);

        adapterLotteriesFull.setItems(posts);

        // Open Bottom Sheet Lottery Info
        adapterLotteriesFull.setOnItemClickListener((view, obj) -> {
            showBottomSheetDialogLotteryInfo(obj);
            ((MainActivity) activity).showInterstitialAd();
        });

        adapterLotteriesFull.setOnItemOverflowClickListener((view, obj) -> {
            showBottomSheetDialogLotteryInfo(obj);
            ((MainActivity) activity).showInterstitialAd();
        });

        adapterLotteriesFull.setOnItemResultsClickListener((view, obj) -> {
            showBottomSheetDialogLotteryInfo(obj);
            ((MainActivity) activity).showInterstitialAd();
        });

        // The snackbar shows the post title, while the copied text uses the section title. Results
        // are joined with single spaces, so ["5", "12", "33"] is copied as "5 12 33". The snackbar
        // is anchored to the activity view with id main_content.
        adapterLotteriesFull.setOnItemLongClickListener((view, obj) -> {
            Snackbar.make(activity.findViewById(R.id.main_content), activity.getString(R.string.text_copied) + ". " +
                    activity.getString(R.string.lottery_results_title) + ": " + obj.getTitle(),
                    Snackbar.LENGTH_SHORT).show();

            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label",
                    obj.getSectionTitle() + " " +
                            activity.getString(R.string.lottery_results_title) + ": " +
                            String.join(" ", obj.getResults()));
            clipboard.setPrimaryClip(clip);
        });

        // Sends the post title, date, results and the app's store page as plain text through
        // ACTION_SEND, with no chooser. trim() strips surrounding whitespace from the title and
        // date.
        adapterLotteriesFull.setOnItemShareClickListener((view, obj) -> {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    activity.getString(R.string.lottery_results_title) + " " +
                            activity.getString(R.string.title_nav_lotteries) + "\n\n" +
                            "\ud83d\udc49 " + obj.getTitle().trim() + "\n\n" +
                            "\ud83d\uddd3 " + activity.getString(R.string.lottery_date_title) + " " +
                            obj.getDate().trim() + "\n\n" +
                            "\u2618\ufe0f " + activity.getString(R.string.lottery_results_title) + " \u2618\ufe0f\n\n" +
                            String.join(" ", obj.getResults()) + "\n\n" +
                            activity.getString(R.string.app_name) + " - http://play.google.com/store/apps/details?id=" +
                            "com.dalralor.tevedo");

            activity.startActivity(shareIntent);
        });
    }

    /**
     * Builds and shows the lottery info sheet for one post. It contains a styled logo, title and
     * date, theme-dependent icon tints, a horizontal results list, action buttons and an optional
     * HTML description. The dialog is stored in mBottomSheetDialogInfo so the buttons can dismiss
     * it, and opening another sheet replaces the stored reference.
     */
    public void showBottomSheetDialogLotteryInfo(Post obj) {
        View view = activity.getLayoutInflater().inflate(R.layout.include_bottom_sheet_info_lottery, null);

        FrameLayout bottom_sheet = view.findViewById(R.id.bottom_sheet);

        ImageView sheet_radio_image = view.findViewById(R.id.sheet_radio_image);
        TextView sheet_radio_name = view.findViewById(R.id.sheet_radio_name);
        TextView sheet_category_name = view.findViewById(R.id.sheet_category_name);

        LinearLayout area_big_picture = view.findViewById(R.id.area_big_picture);
        LinearLayout area_webview_data = view.findViewById(R.id.area_webview_data);

        ImageView sheet_big_picture = view.findViewById(R.id.sheet_big_picture);

        TextView txt_favorite = view.findViewById(R.id.txt_favorite);

        ImageView img_favorite = view.findViewById(R.id.img_favorite);
        ImageView img_share = view.findViewById(R.id.img_share);
        ImageView img_report = view.findViewById(R.id.img_report);
        ImageView img_info = view.findViewById(R.id.img_info);
        ImageView img_copy = view.findViewById(R.id.img_copy);
        ImageView img_play = view.findViewById(R.id.img_play);
        ImageView img_play_description = view.findViewById(R.id.img_play_description);

        // Add padding to the ImageView to make the background color visible
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.lottery_image_padding);
        sheet_radio_image.setPadding(padding, padding, padding, padding);

        // Set the background to a GradientDrawable with the post color and a black border
        int strokeWidth = activity.getResources().getDimensionPixelSize(R.dimen.lottery_image_stroke_width);
        // The fill color comes from the post's color string, and an empty string falls back to
        // white. Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException for anything it cannot parse.
        GradientDrawable shape = new GradientDrawable();
        // Set background color
        // Check if the color is provided or empty, set a default color if necessary
        if (obj.getColor().isEmpty() || obj.getColor().equals("")) {
            // Set a default background if color is empty
            shape.setColor(Color.parseColor("#FFFFFF")); // Default to white
        } else {
            // Apply the color if provided
            shape.setColor(Color.parseColor(obj.getColor()));
        }
        // Set corner radius
        shape.setCornerRadius(activity.getResources().getDimension(R.dimen.lottery_image_background_border_corner));
        // Set stroke with specific width and black color
        shape.setStroke(strokeWidth, Color.parseColor("#000000"));
        // The shape is set before Glide loads into the same view. The padding keeps the image
        // inside the shape, so the fill and stroke show around it.
        sheet_radio_image.setBackground(shape);

        // Load image from URL
        Glide.with(activity)
                .load(obj.getImageUrl())
                .placeholder(R.drawable.app_splash_icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(sheet_radio_image);

        // The date line reuses the sheet's category label.
        sheet_radio_name.setText(obj.getTitle());
        sheet_category_name.setText("\ud83d\uddd3 " + activity.getString(R.string.lottery_date_title) + ": " + obj.getDate());

        // Bottom Sheet Theme Set
        int Theme = new ThemePref(context).getCurrentTheme();

        // Theme value 1 selects the dark background with white icons; any other value gets the
        // default background with dark grey icons.
        if (Theme == 1) {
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

        // RESULTS
        LinearLayout resultLotteriesFull = view.findViewById(R.id.resultLotteriesFull);

        // Results are shown left to right in a horizontal list, one item per entry from
        // getResults().
        resultLotteriesFull.setVisibility(View.VISIBLE);
        RecyclerView resultRecyclerView = view.findViewById(R.id.resultRecyclerView);
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.HORIZONTAL, false));
        ResultAdapter resultAdapter = new ResultAdapter(obj.getResults());
        resultRecyclerView.setAdapter(resultAdapter);

        // Handle touch listener for each view
        LinearLayout btn_favorite = view.findViewById(R.id.btn_favorite);
        LinearLayout btn_share = view.findViewById(R.id.btn_share);
        LinearLayout btn_report = view.findViewById(R.id.btn_report);
        LinearLayout btn_info = view.findViewById(R.id.btn_info);
        LinearLayout btn_copy = view.findViewById(R.id.btn_copy);
        LinearLayout btn_play = view.findViewById(R.id.btn_play);
        LinearLayout btn_play_description = view.findViewById(R.id.btn_play_description);

        // The favorite button only dismisses the sheet.
        btn_favorite.setOnClickListener(view1 -> {
            mBottomSheetDialogInfo.dismiss();
        });

        // Sends the same text as the row's share action, then closes the sheet.
        btn_share.setOnClickListener(view12 -> {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    activity.getString(R.string.lottery_results_title) + " " +
                            activity.getString(R.string.title_nav_lotteries) + "\n\n" +
                            "\ud83d\udc49 " + obj.getTitle().trim() + "\n\n" +
                            "\ud83d\uddd3 " + activity.getString(R.string.lottery_date_title) + " " +
                            obj.getDate().trim() + "\n\n" +
                            "\u2618\ufe0f " + activity.getString(R.string.lottery_results_title) + " \u2618\ufe0f\n\n" +
                            String.join(" ", obj.getResults()) + "\n\n" +
                            activity.getString(R.string.app_name) + " - http://play.google.com/store/apps/details?id=" +
                            "com.dalralor.tevedo");

            activity.startActivity(shareIntent);
            mBottomSheetDialogInfo.dismiss();
        });

        btn_report.setOnClickListener(view13 -> {
            try {
                // The version name goes into the report body. If the package lookup fails, the
                // stack trace is printed and no email is offered, but the sheet still closes.
                String version = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0).versionName;

                // ACTION_SENDTO with a bare mailto: URI limits the choice to email apps. The
                // recipient comes from the report_email string resource.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { this.activity.getString(R.string.report_email) });
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Report " + obj.getTitle()
                        + " channel issue in " + this.activity.getResources().getString(R.string.app_name));
                emailIntent.putExtra(Intent.EXTRA_TEXT,
                        "Device OS : Android \n Device OS version : " +
                                Build.VERSION.RELEASE + "\n App Version : " +
                                version + "\n Device Brand : " +
                                Build.BRAND + "\n Device Model : " +
                                Build.MODEL + "\n Device Manufacturer : " +
                                Build.MANUFACTURER + "\nMessage : ");
                // An ActivityNotFoundException from starting the chooser becomes a short toast.
                try {
                    this.activity.startActivity(Intent.createChooser(emailIntent,
                            this.activity.getResources().getString(R.string.menu_report)));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(this.activity.getApplicationContext(), "There are no email clients installed.",
                            Toast.LENGTH_SHORT).show();
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            mBottomSheetDialogInfo.dismiss();
        });

        // The info button leaves the sheet open and passes the post to Tools.fastInfoWebviewShow.
        btn_info.setOnClickListener(view14 -> {
            Tools.fastInfoWebviewShow(activity, obj);
        });

        // Copies the same text as the row long-press.
        btn_copy.setOnClickListener(view15 -> {
            Snackbar.make(activity.findViewById(R.id.main_content), activity.getString(R.string.text_copied) + ". " +
                    activity.getString(R.string.lottery_results_title) + ": " + obj.getTitle(), Snackbar.LENGTH_SHORT)
                    .show();

            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label",
                    obj.getSectionTitle() + " " +
                            activity.getString(R.string.lottery_results_title) + ": " +
                            String.join(" ", obj.getResults()));
            clipboard.setPrimaryClip(clip);
        });

        // Chooses a player from the stream string, checking in this order. A "?user-agent=" query
        // opens ActivityPlayerExo with Tools.getUrlWithoutQuery of the stream as the URL and
        // Tools.getUrlQuery of its "user-agent" parameter as the user agent. A "?webview" suffix
        // opens ActivityWebView. A YouTube host opens ActivityYoutubePlayer. Anything else,
        // including a null stream, opens ActivityPlayerExo. Because of the order, a YouTube URL
        // carrying ?user-agent= takes the first branch.
        btn_play.setOnClickListener(view16 -> {
            Intent intent = null;

            // Pick the player from the stream URL format
            if (obj.getStream() != null && obj.getStream().contains("?user-agent=")) {
                intent = new Intent(activity, ActivityPlayerExo.class);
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
                intent = new Intent(activity, ActivityWebView.class);
                // replace strips the marker, so a stream "page?webview" becomes "page". It removes
                // every occurrence, not only the suffix.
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
            } else if (obj.getStream() != null && (obj.getStream().contains("youtube.com") ||
                    obj.getStream().contains("youtu.be"))) {
                intent = new Intent(activity, ActivityYoutubePlayer.class);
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
                intent = new Intent(activity, ActivityPlayerExo.class);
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

            // Every branch leaves the promoted and video extras empty.
            intent.putExtra("str_channel_promoted", "");
            intent.putExtra("str_channel_video", "");
            activity.startActivity(intent);
        });

        // Routes the same way as btn_play, except that the first and last branches open
        // ExoPlayerActivityDetails instead of ActivityPlayerExo.
        btn_play_description.setOnClickListener(view17 -> {
            Intent intent = null;

            // Pick the player from the stream URL format
            if (obj.getStream() != null && obj.getStream().contains("?user-agent=")) {
                intent = new Intent(activity, ExoPlayerActivityDetails.class);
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
                intent = new Intent(activity, ActivityWebView.class);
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
            } else if (obj.getStream() != null && (obj.getStream().contains("youtube.com") ||
                    obj.getStream().contains("youtu.be"))) {
                intent = new Intent(activity, ActivityYoutubePlayer.class);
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
                intent = new Intent(activity, ExoPlayerActivityDetails.class);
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
            activity.startActivity(intent);
        });

        // Runs only when the inflated layout leaves area_webview_data visible; nothing earlier in
        // this method changes that visibility.
        if (area_webview_data.getVisibility() == View.VISIBLE) { // Check if it is necessary to display the web page
            // Set webview
            WebView webview = view.findViewById(R.id.webview);
            webview.setBackgroundColor(Color.TRANSPARENT);
            webview.setFocusableInTouchMode(false);
            webview.setFocusable(false);
            webview.getSettings().setDefaultTextEncodingName("UTF-8");

            WebSettings webSettings = webview.getSettings();
            // Font size 20 applies to description text that sets no size of its own.
            webSettings.setDefaultFontSize(20);

            String resultsJoined = String.join(" ", obj.getResults());

            String mid = "\u2618\ufe0f " + activity.getString(R.string.lottery_results_title) + " \u2618\ufe0f" + "<br><br>" + resultsJoined
                    + "<br>";

            // The page is assembled from a head with width rules for images, figures and iframes,
            // then a theme text-color style, then the post description as the body content.
            String head = "<html><head>"
                    + "<style>img{max-width:100%;height:auto;} figure{max-width:100%;height:auto;} iframe{width:100%;}</style> "
                    + "";
            String start = "<body>";
            String content_body = obj.getDescription();
            String end = "</body></html>";
            String bg_color = "";

            // Theme value 1 uses white body text for the dark sheet; any other value uses black.
            if (Theme == 1) {
                bg_color = "<style type=\"text/css\">body{color: #ffffff;}";

                String close = "</style></head>";
                content_body = (head + bg_color + close + start + content_body + end);
            } else {
                bg_color = "<style type=\"text/css\">body{color: #000000;}";

                String close = "</style></head>";
                content_body = (head + bg_color + close + start + content_body + end);
            }

            // With a null base URL the page loads as about:blank, so relative links in the
            // description have no base to resolve against.
            webview.loadDataWithBaseURL(null, content_body, "text/html; charset=UTF-8", "utf-8", null);
        }

        // The dialog style follows the same theme value as the background and icons.
        if (Theme == 1) {
            mBottomSheetDialogInfo = new BottomSheetDialog(activity, R.style.SheetDialogDark);
        } else {
            mBottomSheetDialogInfo = new BottomSheetDialog(activity, R.style.SheetDialogLight);
        }

        mBottomSheetDialogInfo.setContentView(view);
        mBottomSheetDialogInfo.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The expanded state opens the sheet at full height instead of its peek height.
        mBottomSheetDialogInfo.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);

        // Display Bottom Dialog Sheet
        mBottomSheetDialogInfo.show();
        // The listener is set after show and clears the stored reference when the sheet closes.
        mBottomSheetDialogInfo.setOnDismissListener(dialog -> {
            mBottomSheetDialogInfo = null;
        });
    }
}

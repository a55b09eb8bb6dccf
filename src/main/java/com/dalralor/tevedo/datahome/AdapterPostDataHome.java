/*
 * Drives a RecyclerView of Channel entries that mixes plain channel cards, ad rows at
 * preference-defined positions, and a null entry that marks a pending page load. Lists come in
 * through the constructor, setItems and filteredList; insertData appends a page. setLoading
 * appends the null marker, which getItemViewType maps to VIEW_PROG, and setLoaded or insertData
 * strip it again. A scroll listener on a StaggeredGridLayoutManager calls the load-more listener
 * once the last position is visible. It shares the loading flag with setLoading and setLoaded so
 * only one load is pending at a time. Taps go to the registered item and overflow listeners
 * through a shared one-second guard.
 */
package com.dalralor.tevedo.datahome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dalralor.tevedo.R;
import com.dalralor.tevedo.activities.ActivityPlayerExo;
import com.dalralor.tevedo.activities.ActivityWebView;
import com.dalralor.tevedo.activities.MainActivity;
import com.dalralor.tevedo.database.prefs.AdsPref;
import com.dalralor.tevedo.database.prefs.SharedPref;
import com.dalralor.tevedo.database.prefs.SharedPrefUpdate;
import com.dalralor.tevedo.models.Channel;
import com.dalralor.tevedo.utils.AdsManager;
import com.dalralor.tevedo.utils.Constant;
import com.dalralor.tevedo.utils.Tools;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AdapterPostDataHome extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    private ArrayList<Channel> items;
    /**
     * View types returned by getItemViewType: VIEW_PROG for a null entry, VIEW_AD for a non-null
     * entry at an ad slot, VIEW_ITEM for every other entry.
     */
    private final int VIEW_PROG = 0;
    private final int VIEW_ITEM = 1;
    private final int VIEW_AD = 2;

    /**
     * True while a page load is pending. setLoading and the load-more scroll listener set it, and
     * setLoaded clears it; while true, the scroll listener does not call onLoadMore again.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;

    SharedPref sharedPref;

    SharedPrefUpdate sharedPrefUpdate;
    AdsManager adsManager;
    AdsPref adsPref;

    private OnItemClickListener mOnItemClickListener;
    private OnItemOverflowClickListener mOnItemOverflowClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, Channel obj, int pos);
    }

    public interface OnItemOverflowClickListener {
        void onItemOverflowClick(View view, Channel msgInbox, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public void setOnItemOverflowClickListener(final OnItemOverflowClickListener mItemOverflowClickListener) {
        this.mOnItemOverflowClickListener = mItemOverflowClickListener;
    }

    public CharSequence charSequence = null;

    /**
     * Keeps the given list itself rather than a copy, so later insertData, setLoading and
     * resetListData change the caller's list. Repaints every row.
     */
    public void filteredList(ArrayList<Channel> filterList) {
        items = filterList;
        notifyDataSetChanged();
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView txtRadio, txtCategory;
        public ImageView imgRadio;
        public ImageButton imgOverflow;
        public LinearLayout lytParent, backgroundItem, lytPromotedChannel;

        public OriginalViewHolder(View v) {
            super(v);
            lytParent = v.findViewById(R.id.lyt_parent);
            backgroundItem = v.findViewById(R.id.background_item);
            lytPromotedChannel = v.findViewById(R.id.lyt_promoted_channel);
            txtRadio = v.findViewById(R.id.txt_radio);
            txtCategory = v.findViewById(R.id.txt_category);
            imgRadio = v.findViewById(R.id.img_radio);
            imgOverflow = v.findViewById(R.id.img_overflow);
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.load_more);
        }
    }

    /**
     * The context is cast to Activity for AdsManager, so a non-Activity context throws
     * ClassCastException. The RecyclerView needs its StaggeredGridLayoutManager set before this
     * runs, or lastItemViewDetector attaches no load-more listener.
     */
    public AdapterPostDataHome(Context context, RecyclerView view, ArrayList<Channel> items) {
        this.items = items;
        this.context = context;
        sharedPref = new SharedPref(context);

        sharedPrefUpdate = new SharedPrefUpdate(context);
        adsManager = new AdsManager((Activity) context);
        adsPref = new AdsPref((Context) context);

        lastItemViewDetector(view);
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The public scrolling flag is true while the user drags and false once scrolling
                // stops. Settling after a fling leaves it as it was.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    scrolling = true;
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrolling = false;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // In grid mode every view type, ads and loading rows included, is inflated as a grid
        // channel card with an OriginalViewHolder, so no native ad is ever shown in that mode.
        if (adsPref.getListGridMode().equals("on")) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_channel_border_grid, parent, false);
            vh = new OriginalViewHolder(v);
        } else {
            // In list mode only VIEW_AD gets the ad layout. VIEW_PROG rows also fall to the
            // channel layout, and onBindViewHolder hides them because their entry is null.
            if (viewType == VIEW_AD) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_native_ad_channel_border, parent, false);
                vh = new AdViewHolder(v);
            } else {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_border, parent, false);
                vh = new OriginalViewHolder(v);
            }
        }
        return vh;
    }

    /**
     * An ad row still shows the channel at its position, with a banner or native ad in its
     * lyt_native area.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        public TextView txtRadio, txtCategory;
        public ImageView imgRadio;
        public ImageButton imgOverflow;
        public LinearLayout lytParent, backgroundItem, lytPromotedChannel;
        public LinearLayout lytNative;

        public AdViewHolder(View itemView) {
            super(itemView);
            lytNative = itemView.findViewById(R.id.lyt_native);
            lytParent = itemView.findViewById(R.id.lyt_parent);
            backgroundItem = itemView.findViewById(R.id.background_item);
            lytPromotedChannel = itemView.findViewById(R.id.lyt_promoted_channel);
            txtRadio = itemView.findViewById(R.id.txt_radio);
            txtCategory = itemView.findViewById(R.id.txt_category);
            imgRadio = itemView.findViewById(R.id.img_radio);
            imgOverflow = itemView.findViewById(R.id.img_overflow);
            // The ad is bound once, when the holder is created, not on each bind. A recycled ad
            // holder keeps the ad it loaded first.
            bindNativeAd(itemView);
        }

        public void bindNativeAd(View itemView) {

            // The status must be exactly "1" for any ad to show. Otherwise both the custom banner
            // and the native area are hidden.
            if (adsPref.getAdStatus().equals("1")) {

                // With the custom medium banner switched "on", the native area is hidden and the
                // banner is built from SharedPrefUpdate values. Otherwise a medium native ad is
                // loaded through AdsManager.
                if (sharedPrefUpdate.getCustomBannerHomeMediumList().equals("on")) {

                    lytNative.setVisibility(View.GONE);
                    LinearLayout lytCustomBanner = itemView.findViewById(R.id.lyt_custom_banner);
                    RelativeLayout customBanner = itemView.findViewById(R.id.custom_banner);
                    LinearLayout layoutWebviewCustomBanner = itemView.findViewById(R.id.layout_webview_custom_banner);
                    ImageView infoCustomBanner = itemView.findViewById(R.id.info_custom_banner);
                    ImageView imgCustomBanner = itemView.findViewById(R.id.img_custom_banner);
                    WebView webviewCustomBanner = itemView.findViewById(R.id.webview_custom_banner);

                    Tools tools = new Tools(context);
                    MainActivity mainActivity = new MainActivity();
                    lytCustomBanner.setVisibility(View.VISIBLE);
                    infoCustomBanner.setOnClickListener(v -> {
                        tools.policyWebNotifierShow(mainActivity, itemView.findViewById(R.id.main_content), context.getString(R.string.privacy), context.getString(R.string.title_setting_privacy));
                    });

                    // An "html" banner shows its WebView container and hides the info icon. Any
                    // other type shows the icon and hides the WebView container.
                    if (sharedPrefUpdate.getCustomBannerHomeImageMediumType().equals("html")) {
                        infoCustomBanner.setVisibility(View.GONE);
                        layoutWebviewCustomBanner.setVisibility(View.VISIBLE);
                    } else {
                        layoutWebviewCustomBanner.setVisibility(View.GONE);
                        infoCustomBanner.setVisibility(View.VISIBLE);
                    }

                    // The banner image is loaded whatever the type, with banner_ads as the
                    // placeholder until the download completes.
                    Glide.with(context)
                            .load(sharedPrefUpdate.getCustomBannerHomeImageMedium())
                            .placeholder(R.drawable.banner_ads)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(imgCustomBanner);

                    imgCustomBanner.setOnClickListener(v -> {
                        Constant.is_custom_list = false;

                        // The open type picks the action. "info" opens the policy notifier with
                        // the banner URL and title. "web" hands the URL to an external app through
                        // ACTION_VIEW. "webview" opens ActivityWebView. "exo" opens
                        // ActivityPlayerExo. Any other value makes the tap do nothing beyond
                        // resetting Constant.is_custom_list.
                        if (sharedPrefUpdate.getCustomBannerHomeMediumOpenType().equals("info")) {
                            tools.policyWebNotifierShow(mainActivity, itemView.findViewById(R.id.main_content), sharedPrefUpdate.getCustomBannerHomeMediumUrl(), sharedPrefUpdate.getCustomBannerHomeTitle());
                        } else if (sharedPrefUpdate.getCustomBannerHomeMediumOpenType().equals("web")) {
                            Intent i = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(sharedPrefUpdate.getCustomBannerHomeMediumUrl()));
                            context.startActivity(i);
                        } else if (sharedPrefUpdate.getCustomBannerHomeMediumOpenType().equals("webview")) {
                            Intent intent = new Intent(context, ActivityWebView.class);
                            intent.putExtra("url", sharedPrefUpdate.getCustomBannerHomeMediumUrl());
                            intent.putExtra("title", sharedPrefUpdate.getCustomBannerHomeMediumTitle());
                            context.startActivity(intent);
                        } else if (sharedPrefUpdate.getCustomBannerHomeMediumOpenType().equals("exo")) {
                            // The player gets the banner URL as its url, channel URL and video id,
                            // and empty category and description strings.
                            Intent intent = new Intent(context, ActivityPlayerExo.class);
                            intent.putExtra("url", sharedPrefUpdate.getCustomBannerHomeMediumUrl());
                            intent.putExtra("str_channel_name", sharedPrefUpdate.getCustomBannerHomeMediumTitle());
                            intent.putExtra("str_category_name", "");
                            intent.putExtra("str_channel_image", sharedPrefUpdate.getCustomBannerHomeImageMedium());
                            intent.putExtra("str_channel_url", sharedPrefUpdate.getCustomBannerHomeMediumUrl());
                            intent.putExtra("str_channel_description", "");
                            intent.putExtra("str_channel_type", sharedPrefUpdate.getCustomBannerHomeMediumOpenType());
                            intent.putExtra("str_video_id", sharedPrefUpdate.getCustomBannerHomeMediumUrl());
                            context.startActivity(intent);
                        }
                    });

                    // JavaScript is on and caching is off, so each bind of a new holder fetches
                    // the banner content again. The WebView loads the same value the image view
                    // uses.
                    webviewCustomBanner.getSettings().setJavaScriptEnabled(true);
                    webviewCustomBanner.getSettings().setBuiltInZoomControls(false);
                    webviewCustomBanner.getSettings().setSupportZoom(true);
                    webviewCustomBanner.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    webviewCustomBanner.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    webviewCustomBanner.loadUrl(sharedPrefUpdate.getCustomBannerHomeImageMedium());
                } else {
                    ((LinearLayout) itemView.findViewById(R.id.lyt_custom_banner)).setVisibility(View.GONE);
                    // The small native view is hidden and the medium one is shown before
                    // AdsManager fills it.
                    itemView.findViewById(R.id.smallNativeAdView).setVisibility(View.GONE);
                    itemView.findViewById(R.id.mediumNativeAdView).setVisibility(View.VISIBLE);
                    adsManager.loadNativeAdView(itemView.findViewById(R.id.mediumNativeAdView), 1);
                }
            } else {
                ((LinearLayout) itemView.findViewById(R.id.lyt_custom_banner)).setVisibility(View.GONE);
                lytNative.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Channel rows hide themselves when their entry is null, which happens for the loading
        // marker in grid mode or in list mode. Such rows return early and skip the span setup at
        // the end of this method.
        if (holder instanceof OriginalViewHolder) {
            final Channel p = items.get(position);
            holder.itemView.setVisibility(p == null ? View.GONE : View.VISIBLE);
            if (p == null) {
                return;
            }
            OriginalViewHolder originalViewHolder = (OriginalViewHolder) holder;

            // Objects.equals treats a null channel_promoted as not promoted, so the badge is
            // hidden.
            if (Objects.equals(p.channel_promoted, "on")) {
                originalViewHolder.lytPromotedChannel.setVisibility(View.VISIBLE);
            } else {
                originalViewHolder.lytPromotedChannel.setVisibility(View.GONE);
            }

            originalViewHolder.txtRadio.setText(p.channel_name);
            originalViewHolder.txtCategory.setText(p.category_name);

            // The thumbnail at 0.3 shows a copy at 30% size while the full image loads. The
            // imgOverflow button shows the channel_country image with a globe placeholder.
            Glide.with(context).load(p.channel_image).placeholder(R.drawable.app_splash_icon).thumbnail(0.3f).diskCacheStrategy(DiskCacheStrategy.ALL).into(originalViewHolder.imgRadio);
            Glide.with(context).load(p.channel_country).placeholder(R.drawable.flagsglobeblack).thumbnail(0.3f).diskCacheStrategy(DiskCacheStrategy.ALL).into(originalViewHolder.imgOverflow);

            ((OriginalViewHolder) holder).imgOverflow.setOnClickListener(v -> {
                if (mOnItemOverflowClickListener != null) {
                    mOnItemOverflowClickListener.onItemOverflowClick(v, p, position);
                }
            });

            ((OriginalViewHolder) holder).lytParent.setOnClickListener(v -> {
                // clicked is one field for the whole adapter, so a tap on any row ignores taps on
                // every row for 1000 ms. The Handler takes the calling thread's looper, here the
                // main thread.
                if(clicked)
                    return;
                clicked = true;
                new Handler().postDelayed(() -> clicked = false, 1000);

                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, p, position);
                }
            });

        } else if (holder instanceof AdViewHolder) {
            // The entry is non-null here, because getItemViewType returns VIEW_AD only for
            // non-null entries.
            final Channel p = items.get(position);
            AdViewHolder adViewHolder = (AdViewHolder) holder;

            adViewHolder.txtRadio.setText(p.channel_name);
            adViewHolder.txtCategory.setText(p.category_name);

            Glide.with(context).load(p.channel_image).placeholder(R.drawable.app_splash_icon).thumbnail(0.3f).diskCacheStrategy(DiskCacheStrategy.ALL).into(adViewHolder.imgRadio);
            Glide.with(context).load(p.channel_country).placeholder(R.drawable.flagsglobeblack).thumbnail(0.3f).diskCacheStrategy(DiskCacheStrategy.ALL).into(adViewHolder.imgOverflow);

            ((AdViewHolder) holder).imgOverflow.setOnClickListener(v -> {
                if (mOnItemOverflowClickListener != null) {
                    mOnItemOverflowClickListener.onItemOverflowClick(v, p, position);
                }
            });

            ((AdViewHolder) holder).lytParent.setOnClickListener(v -> {
                if(clicked)
                    return;
                clicked = true;
                new Handler().postDelayed(() -> clicked = false, 1000);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, p, position);
                }
            });

        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }

        // This cast assumes a StaggeredGridLayoutManager, which lastItemViewDetector also expects.
        // Only the loading row spans all columns; the others take one column.
        if (!adsPref.getListGridMode().equals("on")) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setFullSpan(getItemViewType(position) == VIEW_PROG);
        }
    }

    /**
     * setLoaded runs first to drop the null marker, so positionStart counts only real entries. For
     * example, 20 channels plus the marker give 21; after removal positionStart is 20, and adding
     * 10 channels notifies positions 20 to 29.
     */
    public void insertData(List<Channel> items) {
        setLoaded();
        int positionStart = getItemCount();
        int itemCount = items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(positionStart, itemCount);
    }

    public void setItems(ArrayList<Channel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Clears the pending-load flag and removes each null entry, notifying each removal so the
     * loading row disappears.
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
     * An empty list gets no marker, and loading stays unchanged. Otherwise a null is appended as
     * the last position, which binds as the loading row. Setting loading blocks the scroll
     * listener until setLoaded.
     */
    public void setLoading() {
        if (getItemCount() != 0) {
            this.items.add(null);
            notifyItemInserted(getItemCount() - 1);
            loading = true;
        }
    }

    /**
     * Clears the shared list in place and repaints, leaving loading untouched.
     */
    public void resetListData() {
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A new AdsPref is built on every call, so changed index or interval preferences apply to
        // later layouts.
        Channel item = items.get(position);
        if (item != null) {
            AdsPref adsPref = new AdsPref(context);
            // Ad slots start at the index and repeat every interval, for 50 slots. For example,
            // index 3 and interval 8 give itemAds = 3 + 400 = 403. The loop tests 3, 11, 19, up to
            // 395, so positions past 395 are always VIEW_ITEM.
            int itemAds = adsPref.getNativeAdIndex() + (50 * adsPref.getNativeAdInterval());
            for (int i = adsPref.getNativeAdIndex(); i < itemAds; i = i + adsPref.getNativeAdInterval()) {
                if (position == i) {
                    return VIEW_AD;
                }
            }
            return VIEW_ITEM;
        } else {
            return VIEW_PROG;
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int current_page);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Attaches the load-more listener only when the layout manager is a
     * StaggeredGridLayoutManager. With any other manager, onLoadMore is never called.
     */
    private void lastItemViewDetector(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            final StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // findLastVisibleItemPositions(null) allocates one entry per span, and the
                    // largest is taken as the last visible position.
                    int lastPos = getLastVisibleItem(layoutManager.findLastVisibleItemPositions(null));
                    // Fires only when the final position, which may be the loading marker, is
                    // visible, no load is pending, and a listener is set.
                    if (!loading && lastPos == getItemCount() - 1 && onLoadMoreListener != null) {
                        // Integer division by 1000 gives the page number passed on. For example,
                        // 40 entries give 0 and 1500 give 1.
                        int current_page = getItemCount() / 1000;
                        onLoadMoreListener.onLoadMore(current_page);
                        // The flag is set after the callback, so a listener that calls setLoading
                        // or insertData synchronously still leaves loading true here.
                        loading = true;
                    }
                }
            });
        }
    }

    /**
     * Returns the largest position in the array. The array needs at least one element, since
     * into[0] is read first.
     */
    private int getLastVisibleItem(int[] into) {
        int last_idx = into[0];
        for (int last : into) {
            if (last_idx < last) {
                last_idx = last;
            }
        }
        return last_idx;
    }

    private boolean clicked = false;
    /**
     * Public flag maintained by the constructor's scroll listener so other code can check whether
     * the list is being dragged.
     */
    public boolean scrolling = false;
}

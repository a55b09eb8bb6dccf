/*
 * Drives the favourites grid with the same paging flow as the channel adapter: setLoading appends
 * a null progress entry, the scroll listener asks onLoadMoreListener for a page once the last row
 * shows, and insertData removes the placeholder before appending results. Rows at native ad slots
 * get an AdViewHolder over the same favourite layout with its native container hidden, and there
 * is no promoted badge. Binding casts each item's layout params to the staggered grid type without
 * checking, so the RecyclerView must use a StaggeredGridLayoutManager. That layout manager must be
 * set before construction for paging to be installed.
 */
package com.dalralor.tevedo.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dalralor.tevedo.R;
import com.dalralor.tevedo.database.prefs.AdsPref;
import com.dalralor.tevedo.database.prefs.SharedPref;
import com.dalralor.tevedo.models.Channel;
import com.dalralor.tevedo.utils.AdsManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for the favourites list. A null entry in items stands for the load-more
 * progress row, and every non-null channel is bound through OriginalViewHolder, or through
 * AdViewHolder at the native ad slots.
 */
public class AdapterChannelFav extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    private ArrayList<Channel> items;
    /**
     * Set by a load-more request or setLoading and cleared by setLoaded; while true, scrolling to
     * the end makes no onLoadMore call.
     */
    private boolean loading;
    /**
     * True while the user drags the list and false once it is idle; settling after a fling does
     * not change it.
     */
    public boolean scrolling = false;
    private OnLoadMoreListener onLoadMoreListener;
    public CharSequence charSequence = null;
    /**
     * View types from getItemViewType; VIEW_PROG is the null placeholder entry, VIEW_AD a channel
     * at a native ad slot.
     */
    private final int VIEW_PROG = 0;
    private final int VIEW_ITEM = 1;
    private final int VIEW_AD = 2;
    /**
     * Shared across rows, so one tap mutes taps on every row for 1000 ms.
     */
    private boolean clicked;

    private OnItemClickListener mOnItemClickListener;
    private OnItemOverflowClickListener mOnItemOverflowClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, Channel obj, int pos);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public interface OnItemOverflowClickListener {
        void onItemOverflowClick(View v, Channel obj, int pos);
    }

    public void setOnItemOverflowClickListener(final OnItemOverflowClickListener mItemOverflowClickListener) {
        this.mOnItemOverflowClickListener = mItemOverflowClickListener;
    }

    // start ads details

    SharedPref sharedPref;
    AdsManager adsManager;
    AdsPref adsPref;

    /**
     * The context is cast to Activity for AdsManager, so it must be one. The layout manager must
     * be attached before this runs, because lastItemViewDetector checks it only once.
     */
    public AdapterChannelFav(Context context, RecyclerView recyclerView, ArrayList<Channel> items) {
        this.items = items;
        this.context = context;
        sharedPref = new SharedPref(context);
        adsManager = new AdsManager((Activity) context);
        adsPref = new AdsPref(context);
        lastItemViewDetector(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
               if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    scrolling = true;
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrolling = false;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Stores the filtered list itself; later inserts, placeholders and clears act on that
     * caller-owned list.
     */
    public void filteredList(ArrayList<Channel> filteredList) {
        items = filteredList;
        notifyDataSetChanged();
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lytParent;
        public TextView txtRadio,txtCategory;
        public ImageView imgRadio;
        public ImageButton imgOverflow;

        public OriginalViewHolder(View v) {
            super(v);
            lytParent = v.findViewById(R.id.lyt_parent);
            txtRadio = v.findViewById(R.id.txt_radio);
            txtCategory = v.findViewById(R.id.txt_category);
            imgRadio = v.findViewById(R.id.img_radio);
            imgOverflow = v.findViewById(R.id.img_overflow);
        }
    }

    /**
     * Built for VIEW_AD positions; it binds the same channel fields as OriginalViewHolder and also
     * finds the native ad container.
     */
    public class  AdViewHolder extends RecyclerView.ViewHolder{
        public LinearLayout lytNative,lytParent;
        public TextView txtRadio,txtCategory;
        public ImageView imgRadio;
        public ImageButton imgOverflow;

        public AdViewHolder(View v) {
            super(v);
            lytNative = v.findViewById(R.id.lyt_native);
            lytParent = v.findViewById(R.id.lyt_parent);
            txtRadio = v.findViewById(R.id.txt_radio);
            txtCategory = v.findViewById(R.id.txt_category);
            imgRadio = v.findViewById(R.id.img_radio);
            imgOverflow = v.findViewById(R.id.img_overflow);
            // The native container starts hidden, so an ad-slot row shows only its channel content
            // when bound.
            lytNative.setVisibility(View.GONE);
        }

        public void bindNativeAd(View view) {
            if(adsPref.getAdType().equals("admob")) {
                lytNative.setVisibility(View.VISIBLE);
                adsManager.loadNativeAdViewRadio(view,1);
            }else if(adsPref.getAdType().equals("google_ad_manager")) {
                lytNative.setVisibility(View.VISIBLE);
                adsManager.loadNativeAdViewRadio(view,1);
            }else if(adsPref.getAdType().equals("applovin")) {
                lytNative.setVisibility(View.VISIBLE);
                adsManager.loadNativeAdViewRadio(view,1);
            }else {
                lytNative.setVisibility(View.GONE);
            }
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.load_more);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_PROG) {
            ProgressBar progressBar = new ProgressBar(parent.getContext());
            // The id lets ProgressViewHolder find the bar, and the staggered grid layout params,
            // with MATCH_PARENT width, let the unchecked cast in onBindViewHolder succeed for this
            // row.
            progressBar.setId(R.id.load_more);
            progressBar.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ProgressViewHolder(progressBar);
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_border_favorite, parent, false);
        // Both channel view types share one inflated layout; VIEW_AD differs only in the holder
        // class.
        return viewType == VIEW_AD ? new AdViewHolder(v) : new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OriginalViewHolder) {
            final Channel radio = items.get(position);
            OriginalViewHolder vItem = (OriginalViewHolder) holder;

            // No promoted badge here; each bind resets the name, the category and the image, so a
            // recycled row shows nothing of its previous channel.
            vItem.txtRadio.setText(radio.channel_name);
            vItem.txtCategory.setText(radio.category_name);
            // Glide uses the splash icon as a placeholder, loads a 30% thumbnail first and caches
            // both source and resized data on disk.
            Glide.with(context).load(radio.channel_image)
                    .placeholder(R.drawable.app_splash_icon).thumbnail(0.3f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(vItem.imgRadio);

            // Listeners are set on every bind, so they capture the current channel and its
            // bind-time position.
            vItem.imgOverflow.setOnClickListener(v -> {
                if(mOnItemOverflowClickListener != null) {
                    mOnItemOverflowClickListener.onItemOverflowClick(v, radio, position);
                }
            });

            vItem.lytParent.setOnClickListener(v -> {
                if (clicked){
                    return;
                }
                clicked = true;

                // Blocks repeat taps: the shared flag is reset by a Handler post 1000 ms later, on
                // the looper of the thread handling the click.
                new Handler().postDelayed(() -> clicked = false,1000);
                if(mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, radio, position);
                }
            });
        } else if (holder instanceof AdViewHolder) {
            // Binds an ad-slot channel the same way as a normal row, so the channel stays
            // reachable by taps at an ad position.
            final Channel radio = items.get(position);
            AdViewHolder vItem = (AdViewHolder) holder;

            vItem.txtRadio.setText(radio.channel_name);
            vItem.txtCategory.setText(radio.category_name);
            Glide.with(context).load(radio.channel_image)
                    .placeholder(R.drawable.app_splash_icon).thumbnail(0.3f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(vItem.imgRadio);

            vItem.imgOverflow.setOnClickListener(v -> {
                if(mOnItemOverflowClickListener != null) {
                    mOnItemOverflowClickListener.onItemOverflowClick(v, radio, position);
                }
            });

            vItem.lytParent.setOnClickListener(v -> {
                if (clicked){
                    return;
                }
                clicked = true;

                new Handler().postDelayed(() -> clicked = false,1000);
                if(mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, radio, position);
                }
            });
        } else {
            ProgressViewHolder vItem = (ProgressViewHolder) holder;
            // Indeterminate mode animates the spinner with no progress value.
            vItem.progressBar.setIndeterminate(true);
        }
        // Unchecked cast: with a layout manager other than StaggeredGridLayoutManager this throws
        // ClassCastException. setFullSpan is set on every bind, true only for the progress row, so
        // a recycled holder never keeps a full span it no longer needs.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        layoutParams.setFullSpan(getItemViewType(position) == VIEW_PROG);
    }

    /**
     * Removes the progress entry before reading the count, so results go straight after the last
     * channel: 12 channels plus the null row become 12, and 5 new ones fill positions 12 to 16.
     */
    public void insertData(List<Channel> insertedData) {
        setLoaded();
        int positionStart = getItemCount();
        int itemCount = insertedData.size();
        items.addAll(insertedData);
        notifyItemRangeInserted(positionStart, itemCount);
    }

    /**
     * Keeps the given list without copying and redraws every row.
     */
    public void setItems(ArrayList<Channel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Resets loading and drops the null entry from setLoading, reporting a single removal so only
     * the spinner row animates out.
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
     * Adds the placeholder only when the list already has rows; an empty list gets no spinner and
     * loading stays false.
     */
    public void setLoading() {
        if (getItemCount() != 0) {
            items.add(null);
            notifyItemInserted(getItemCount() - 1);
            loading = true;
        }
    }

    /**
     * Clears whichever list the adapter holds, including the caller's own list.
     */
    public void resetListData() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Channel radio = items.get(position);
        if (radio != null) {
            // native ad slots start at the index and repeat every interval, up to 50 slots
            AdsPref adsPref = new AdsPref(context);
            int index = adsPref.getNativeAdIndex();
            int interval = adsPref.getNativeAdInterval();
            // For index 2 and interval 4, max is 2 + 200 = 202, so positions 2, 6, 10 up to 198
            // are VIEW_AD; an interval of zero or less leaves max at or below index and no
            // position becomes an ad.
            int max = adsPref.getNativeAdIndex() + (interval * 50);
            for (int i = index; i < max; i += interval) {
                if (position == i) {
                    return VIEW_AD;
                }
            }
            return VIEW_ITEM;
        }else {
            // A null entry is the placeholder appended by setLoading.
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
     * Paging is added only if a staggered grid is attached when the adapter is built.
     */
    private void lastItemViewDetector(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Passing null makes the layout manager allocate the array with one entry per
                    // span.
                    int[] lastPositions = layoutManager.findLastVisibleItemPositions(null);
                    int lastVisibleItemPosition = getLastVisibleItem(lastPositions);
                    // The last position may be the progress row itself; loading is set after the
                    // call, so the same scroll gesture cannot trigger a second request.
                    if (!loading && lastVisibleItemPosition == getItemCount() - 1) {
                        if (onLoadMoreListener != null) {
                            // Page number by integer division: 30 items give 0, 1500 give 1.
                            int current_page = getItemCount() / 1000;
                            onLoadMoreListener.onLoadMore(current_page);
                            loading = true;
                        }
                    }
                }
            });
        }
    }
    /**
     * Picks the largest per-span position, e.g. [4, 11, 8] gives 11; index 0 is read first, so the
     * array must not be empty.
     */
    private int getLastVisibleItem(int[] lastPositions) {
        int maxSize = lastPositions[0];
        for (int position : lastPositions) {
            if (maxSize < position) {
                maxSize = position;
            }
        }
        return maxSize;
    }
}

/*
 * Binds a list of channels into rows that show a name, a category, an image and a promoted badge,
 * and passes row taps and overflow taps to the listeners set on the adapter. The backing list also
 * holds paging state: a null entry marks the progress row, so getItemViewType maps null to
 * VIEW_PROG and chooses VIEW_AD or VIEW_ITEM for each channel from the native ad slot settings.
 * When the RecyclerView uses a StaggeredGridLayoutManager, a scroll listener asks
 * onLoadMoreListener for more data once the last row is visible and no load is pending. The paging
 * flow is setLoading before a fetch, then insertData with the results, which removes the progress
 * row and clears the loading flag.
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
import java.util.Objects;

public class AdapterChannelCustom extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    private ArrayList<Channel> items;
    /**
     * True from a load-more request or setLoading until setLoaded runs; while it is true the
     * scroll listener makes no further onLoadMore calls.
     */
    private boolean loading;
    public boolean scrolling = false;
    private OnLoadMoreListener onLoadMoreListener;
    public CharSequence charSequence = null;
    /**
     * View types returned by getItemViewType; VIEW_PROG stands for the null entry that draws the
     * progress spinner.
     */
    private final int VIEW_PROG = 0;
    private final int VIEW_ITEM = 1;
    private final int VIEW_AD = 2;
    /**
     * One flag shared by all rows: after a row tap, taps on any row are ignored until it is
     * cleared 1000 ms later.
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
     * The context must be an Activity, because AdsManager receives it cast to one. The
     * RecyclerView must already have its layout manager, because lastItemViewDetector installs
     * load-more only when it finds a StaggeredGridLayoutManager at this point.
     */
    public AdapterChannelCustom(Context context, RecyclerView recyclerView, ArrayList<Channel> items) {
        this.items = items;
        this.context = context;
        sharedPref = new SharedPref(context);
        adsManager = new AdsManager((Activity) context);
        adsPref = new AdsPref(context);
        lastItemViewDetector(recyclerView);

        // Keeps the public scrolling flag true while the user drags and false once the list is
        // idle; SCROLL_STATE_SETTLING after a fling leaves it unchanged.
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
     * Keeps the passed list itself rather than a copy, so later insertData, setLoading and
     * resetListData calls change the caller's filtered list; notifyDataSetChanged rebinds every
     * row.
     */
    public void filteredList(ArrayList<Channel> filteredList) {
        items = filteredList;
        notifyDataSetChanged();
    }

    /**
     * Holds the views of the channel layout; in this adapter onCreateViewHolder returns it for
     * every view type except VIEW_PROG, ad slots included.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lytPromotedChannel,lytParent;
        public TextView txtRadio,txtCategory;
        public ImageView imgRadio;
        public ImageButton imgOverflow;

        public OriginalViewHolder(View v) {
            super(v);
            lytParent = v.findViewById(R.id.lyt_parent);
            lytPromotedChannel = v.findViewById(R.id.lyt_promoted_channel);
            txtRadio = v.findViewById(R.id.txt_radio);
            txtCategory = v.findViewById(R.id.txt_category);
            imgRadio = v.findViewById(R.id.img_radio);
            imgOverflow = v.findViewById(R.id.img_overflow);
        }
    }

    public class  AdViewHolder extends RecyclerView.ViewHolder{
        public LinearLayout lytNative,lytPromotedChannel,lytParent;
        public TextView txtRadio,txtCategory;
        public ImageView imgRadio;
        public ImageButton imgOverflow;

        public AdViewHolder(View v) {
            super(v);
            lytNative = v.findViewById(R.id.lyt_native);
            lytParent = v.findViewById(R.id.lyt_parent);
            lytPromotedChannel = v.findViewById(R.id.lyt_promoted_channel);
            txtRadio = v.findViewById(R.id.txt_radio);
            txtCategory = v.findViewById(R.id.txt_category);
            imgRadio = v.findViewById(R.id.img_radio);
            imgOverflow = v.findViewById(R.id.img_overflow);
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

    /**
     * Wraps the ProgressBar built in code; findViewById on that view returns the bar itself
     * because its id is set to load_more.
     */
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
            // The progress row is a bare ProgressBar rather than an inflated layout, and the
            // load_more id lets ProgressViewHolder find it.
            ProgressBar progressBar = new ProgressBar(parent.getContext());
            progressBar.setId(R.id.load_more);
            return new ProgressViewHolder(progressBar);
        }
        // Any other view type, VIEW_AD included, inflates the same channel layout.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_border_custom, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OriginalViewHolder) {
            final Channel radio = items.get(position);
            OriginalViewHolder vItem = (OriginalViewHolder) holder;

            // Both branches set the visibility because a recycled holder keeps the badge state of
            // its previous channel; Objects.equals makes a null channel_promoted hide the badge.
            if (Objects.equals(radio.channel_promoted, "on")) {
                vItem.lytPromotedChannel.setVisibility(View.VISIBLE);
            }else {
                vItem.lytPromotedChannel.setVisibility(View.GONE);}

            vItem.txtRadio.setText(radio.channel_name);
            vItem.txtCategory.setText(radio.category_name);
            // Glide shows the splash icon until the image arrives, loads a thumbnail at 30% of the
            // target size first, and caches both the source and the resized image on disk.
            Glide.with(context).load(radio.channel_image)
                    .placeholder(R.drawable.app_splash_icon).thumbnail(0.3f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(vItem.imgRadio);

            // The listeners are set again on every bind, so a recycled row reports the channel and
            // position it was last bound to.
            vItem.imgOverflow.setOnClickListener(v -> {
                if(mOnItemOverflowClickListener != null) {
                    mOnItemOverflowClickListener.onItemOverflowClick(v, radio, position);
                }
            });

            vItem.lytParent.setOnClickListener(v -> {
                if (clicked){
                    return;
                }
                // The flag is set before the listener runs, and a Handler on this thread's looper
                // resets it after 1000 ms, so a quick double tap opens only one channel.
                clicked = true;

                new Handler().postDelayed(() -> clicked = false,1000);
                if(mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, radio, position);
                }
            });
        } else if (holder instanceof AdViewHolder) {
            final Channel radio = items.get(position);
            AdViewHolder vItem = (AdViewHolder) holder;

            if (Objects.equals(radio.channel_promoted, "on")) {
                vItem.lytPromotedChannel.setVisibility(View.VISIBLE);
            }else {
                vItem.lytPromotedChannel.setVisibility(View.GONE);}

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
            // Any holder that is not a channel holder is taken to be the progress row;
            // indeterminate mode keeps the spinner turning without a progress value.
            ProgressViewHolder vItem = (ProgressViewHolder) holder;
            vItem.progressBar.setIndeterminate(true);
        }
        // Under a StaggeredGridLayoutManager the progress row spans all columns so the spinner
        // sits alone under the last row; other layout managers (FragmentChannel's grid) keep theirs.
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        layoutParams.setFullSpan(getItemViewType(position) == VIEW_PROG);
        }
    }

    /**
     * setLoaded runs first, so the null progress entry is gone before positionStart is read. For
     * example, 20 channels plus the null row drop to 20, ten new channels are appended, and
     * positions 20 to 29 are announced as inserted.
     */
    public void insertData(List<Channel> insertedData) {
        setLoaded();
        int positionStart = getItemCount();
        int itemCount = insertedData.size();
        items.addAll(insertedData);
        notifyItemRangeInserted(positionStart, itemCount);
    }

    /**
     * Like filteredList, this keeps the given list, so the adapter and the caller share all later
     * changes to it.
     */
    public void setItems(ArrayList<Channel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Clears the loading flag and removes the null progress entry that setLoading appended,
     * notifying the removal so only that row goes away instead of rebinding the whole list.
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
     * Appends a null entry, which getItemViewType reports as VIEW_PROG, and blocks further
     * load-more calls; on an empty list nothing is added and loading stays false.
     */
    public void setLoading() {
        if (getItemCount() != 0) {
            items.add(null);
            notifyItemInserted(getItemCount() - 1);
            loading = true;
        }
    }

    /**
     * Empties the current list in place, so a list handed in through the constructor, setItems or
     * filteredList is emptied too.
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
            // With native ad index 3 and interval 5, max is 3 + 250 = 253 and positions 3, 8, 13
            // up to 248 return VIEW_AD. With an interval of zero or less, max is at or below
            // index, so the loop never runs and every channel is VIEW_ITEM.
            int max = adsPref.getNativeAdIndex() + (interval * 50);
            for (int i = index; i < max; i += interval) {
                if (position == i) {
                    return VIEW_AD;
                }
            }
            return VIEW_ITEM;
        }else {
            // Only the null entry from setLoading reaches this branch.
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
     * Adds load-more paging only for a StaggeredGridLayoutManager; with any other layout manager
     * onLoadMoreListener is never called.
     */
    private void lastItemViewDetector(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Gets one last-visible position per span; the largest of them shows whether
                    // the end of the list is on screen.
                    int[] lastPositions = layoutManager.findLastVisibleItemPositions(null);
                    int lastVisibleItemPosition = getLastVisibleItem(lastPositions);
                    // Fires when the last adapter position is visible and no load is pending;
                    // loading is set right after the call, so further scroll events do not repeat
                    // the request until setLoaded or insertData clears it.
                    if (!loading && lastVisibleItemPosition == getItemCount() - 1) {
                        if (onLoadMoreListener != null) {
                            // Integer division by 1000: 40 items give page 0, 1000 give 1 and 2500
                            // give 2; the count includes any null progress entry.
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
     * Returns the largest entry, so [7, 9] gives 9; it reads index 0 first, so the array needs at
     * least one element, which the span count of a staggered grid provides.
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

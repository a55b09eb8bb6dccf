/*
 * Feeds a RecyclerView of SectionsChannel rows whose row layout is chosen by listMode, loads their
 * images with Glide, and drives paged loading. The constructor adds two scroll listeners to the
 * given view. One keeps the scrolling flag, and the other, added only for a
 * StaggeredGridLayoutManager, asks the load-more listener for a page when the last row comes into
 * view. A page cycle is setLoading, which appends a null placeholder, then insertData, which
 * strips placeholders through setLoaded and appends the page; the loading flag blocks a second
 * request in between. getItemViewType labels null placeholders and native-ad slots, while
 * onCreateViewHolder builds an OriginalViewHolder for every type.
 */
package com.dalralor.tevedo.adapters;

import android.annotation.SuppressLint;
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
import com.dalralor.tevedo.database.prefs.SharedPrefUpdate;
import com.dalralor.tevedo.models.SectionsChannel;
import com.dalralor.tevedo.utils.AdsManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class AdapterHomeSectionsChannel extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Codes returned by getItemViewType; onBindViewHolder depends on VIEW_PROG being 0 when it
     * sets full span.
     */
    private final int VIEW_PROG = 0;
    private final int VIEW_ITEM = 1;
    private final int VIEW_AD = 2;

    /**
     * True from the moment a page is requested, by the scroll listener or by setLoading, until
     * setLoaded runs. While true, reaching the end of the list requests nothing.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    private OnItemClickListener mOnItemClickListener;
    private OnItemOverflowClickListener mOnItemOverflowClickListener;
    private ArrayList<SectionsChannel> items;
    public CharSequence charSequence = null;
    /**
     * Set true when a drag starts and false at idle. The settling state after a fling leaves it
     * unchanged, so it stays true until the list comes to rest.
     */
    public boolean scrolling = false;
    public String listMode ="";
    /**
     * Must be called before holders are created, because the layout is chosen only in
     * onCreateViewHolder. A later change alters binding at once but affects only newly inflated
     * rows.
     */
    public void listMode(String mode){
        this.listMode = mode;
    }

    private boolean clicked;
    public interface OnItemClickListener {
        void onItemClick(View view, SectionsChannel obj, int pos);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public interface OnItemOverflowClickListener {
        void onItemOverflowClick(View view, SectionsChannel obj, int pos);
    }

    public void setOnItemOverflowClickListener(final OnItemOverflowClickListener mItemOverflowClickListener) {
        this.mOnItemOverflowClickListener = mItemOverflowClickListener;
    }

    public Context context;
    SharedPref sharedPref;
    SharedPrefUpdate sharedPrefUpdate;
    AdsManager adsManager;
    AdsPref adsPref;

    /**
     * context must be an Activity, since it is cast for AdsManager. view must already have its
     * layout manager, because lastItemViewDetector checks it only once, here.
     */
    public AdapterHomeSectionsChannel(Context context, RecyclerView view, ArrayList<SectionsChannel> items) {
        this.items = items;
        this.context = context;
        sharedPref = new SharedPref(context);
        sharedPrefUpdate = new SharedPrefUpdate(context);

        //AdsManager
        adsManager = new AdsManager((Activity) context);
        adsPref = new AdsPref(context);

        //lastVisible Item Detect
        lastItemViewDetector(view);

        //scrollingAction
        view.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING){
                    scrolling = true;
                }else if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    scrolling = false;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    public void filteredList(ArrayList<SectionsChannel> filterList){
        // Swaps in filterList by reference and redraws everything; later insertData, setLoading
        // and resetListData then act on that list.
        items = filterList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;
        // "normal" and any unknown mode, including the empty default, inflate
        // item_home_news_section.
        if (listMode.equals("normal")) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_news_section, parent, false);
        }else if (listMode.equals("featured")){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_featured_section, parent, false);
        }else if (listMode.equals("grid")){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_channel_section, parent, false);
        }else if (listMode.equals("slider")){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_news_section_slider, parent, false);
        }else if (listMode.equals("slider-featured")){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_featured_section_slider, parent, false);
        }else if (listMode.equals("slider-description")){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_news_section_description_slider, parent, false);
        }else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_news_section, parent, false);
        }
        return new AdapterHomeSectionsChannel.OriginalViewHolder(view);
    }

    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdapterHomeSectionsChannel.OriginalViewHolder && items.get(position) != null) {
            // A null entry is the loading placeholder; it is skipped here, since the field
            // reads below would throw on it.
            final SectionsChannel c = items.get(position);
            AdapterHomeSectionsChannel.OriginalViewHolder view = (AdapterHomeSectionsChannel.OriginalViewHolder) holder;

            view.txtRadio.setText(c.channel_name);
            // Only slider-description shows the description, falling back to the category name
            // when it is empty.
            if (listMode.equals("slider-description")){
                if (c.channel_description.isEmpty()){
                    view.txtCategory.setText(c.category_name);
                }else {
                    view.txtCategory.setText(c.channel_description);
                }
            }else {
                view.txtCategory.setText(c.category_name);
            }
            Glide.with(context)
                    .load(c.channel_image)
                    .placeholder(R.drawable.app_splash_icon)
                    .thumbnail(0.3f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(view.imgRadio);
            Glide.with(context)
                    .load(c.channel_image_big)
                    .placeholder(R.drawable.app_splash_icon)
                    .thumbnail(0.3f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(view.imgRadioBig);

            // In slider mode the overflow button's image becomes the channel_country image, with
            // ic_dots shown until it loads.
            if (listMode.equals("slider")){
                Glide.with(context)
                        .load(c.channel_country)
                        .placeholder(R.drawable.ic_dots)
                        .thumbnail(0.3f)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(view.imgOverflow);
            }

            view.imgOverflow.setOnClickListener(view1 -> {
                if (mOnItemOverflowClickListener != null) {
                    mOnItemOverflowClickListener.onItemOverflowClick(view1, c, position);
                }
            });

            // clicked is shared across rows: one accepted tap blocks every row for 1000 ms, until
            // the Handler created on the click thread clears it.
            view.lytParent.setOnClickListener(v -> {
                if (clicked) return;
                clicked = true;
                new Handler().postDelayed(() -> clicked = false, 1000);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, c, position);
                }
            });

        }

        // When grid mode is not "on", the loading row (type 0) spans all columns and every other
        // row is set back to one span. This matters because recycled holders keep their old layout
        // params. The cast needs StaggeredGridLayoutManager params.
        if (!adsPref.getListGridMode().equals("on")) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setFullSpan(getItemViewType(position) == 0);
        }
    }

    public void insertData(List<SectionsChannel> items) {
        // Example: 20 channels plus a null placeholder. setLoaded removes the placeholder, leaving
        // 20, and a 10-item page then gives notifyItemRangeInserted(20, 10). Reading positionStart
        // after setLoaded keeps the range in step with the list.
        setLoaded();
        int positionStart = getItemCount();
        int itemCount = items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(positionStart, itemCount);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setItems(ArrayList<SectionsChannel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Clears loading and removes null placeholders, notifying each removal so that later positions
     * shift with the list.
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

    public void setLoading() {
        // On an empty list no placeholder is added and loading keeps its value, so the first page
        // has to come through setItems or insertData.
        if (getItemCount() != 0) {
            this.items.add(null);
            notifyItemInserted(getItemCount() - 1);
            loading = true;
        }
    }

    @SuppressLint("NotifyDataSetChanged")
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
        if (items.get(position) != null) {
            AdsPref pref = new AdsPref(context);
            // native ad slots sit at index + k * interval, for the first 50 intervals
            int lastAdPosition = pref.getNativeAdInterval() * 50 + pref.getNativeAdIndex();
            for (int adPosition = pref.getNativeAdIndex(); adPosition < lastAdPosition; adPosition += pref.getNativeAdInterval()) {
                if (position == adPosition) {
                    return VIEW_AD;
                }
            }
            return VIEW_ITEM;
        }
        return VIEW_PROG;
    }


    public interface OnLoadMoreListener {
        void onLoadMore(int page);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    private void lastItemViewDetector(RecyclerView recyclerView) {
        // Load-more works only when a StaggeredGridLayoutManager is set when the adapter is built.
        // With any other layout manager no listener is added and onLoadMore is never called.
        if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            final StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    int[] positions = layoutManager.findLastVisibleItemPositions(null);
                    int lastVisibleItemPosition = getLastVisibleItem(positions);

                    // Fires when the furthest visible position is the last index, e.g. position 29
                    // with 30 items. Setting loading here stops further scroll events from
                    // repeating the request before setLoaded.
                    if (!loading && (lastVisibleItemPosition == getItemCount() - 1) && onLoadMoreListener != null) {
                        // Integer division: 30 items give page 0, and 2500 items give page 2.
                        int current_page = getItemCount() / 1000;
                        onLoadMoreListener.onLoadMore(current_page);
                        loading = true;
                    }
                }
            });
        }

    }
    /**
     * Receives one position per span and returns the largest, e.g. [17, 19] gives 19.
     */
    private int getLastVisibleItem(int[] lastVisibleItemPositions) {
        int maxSize = lastVisibleItemPositions[0];
        for (int position : lastVisibleItemPositions) {
            if (position > maxSize) {
                maxSize = position;
            }
        }
        return maxSize;
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        ProgressViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.load_more);
        }
    }

    /**
     * Not static, so each holder refers to its adapter. Views whose ids are missing from the
     * inflated layout come back null from findViewById.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lytParent;
        public LinearLayout backgroundItem;
        public LinearLayout lytPromotedChannel;
        public TextView txtRadio;
        public TextView txtCategory;
        public ImageView imgRadio;
        public ImageView imgRadioBig;
        public ImageButton imgOverflow;

        public OriginalViewHolder(View v) {
            super(v);
            lytParent = v.findViewById(R.id.lyt_parent);
            backgroundItem = v.findViewById(R.id.background_item);
            lytPromotedChannel = v.findViewById(R.id.lyt_promoted_channel);
            txtRadio = v.findViewById(R.id.txt_radio);
            txtCategory = v.findViewById(R.id.txt_category);
            imgRadio = v.findViewById(R.id.img_radio);
            imgRadioBig = v.findViewById(R.id.img_radio_big);
            imgOverflow = v.findViewById(R.id.img_overflow);
        }
    }
}

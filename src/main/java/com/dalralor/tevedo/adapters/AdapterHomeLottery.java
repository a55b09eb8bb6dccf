/*
 * Shows a list of Lottery rows in a RecyclerView laid out as a staggered grid, where a null entry
 * in the list stands for a full-width loading spinner row. The constructor attaches two scroll
 * listeners. One records whether the user is dragging in scrolling. The other calls
 * OnLoadMoreListener when the last row becomes visible and loading is false. setLoading appends
 * the null spinner row and sets loading. insertData calls setLoaded, which clears the flag and
 * removes the spinner, and then appends the new rows. Row taps and overflow taps go to optional
 * listeners, and taps on rows are debounced through one adapter-wide flag.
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
import com.dalralor.tevedo.database.prefs.SharedPrefUpdate;
import com.dalralor.tevedo.models.Lottery;
import com.dalralor.tevedo.utils.AdsManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class AdapterHomeLottery extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemViewType returns VIEW_PROG for null entries and VIEW_ITEM for all others.
     */
    private final int VIEW_PROG = 0;
    private final int VIEW_ITEM = 1;
    private final int VIEW_AD = 2;
    public Context context;
    public CharSequence charSequence = null;
    private OnItemClickListener mOnItemClickListener;
    private OnItemOverflowClickListener mOnItemOverflowClickListener;
    private ArrayList<Lottery> items;
    /**
     * Set by setLoading and by the load-more scroll listener, and cleared by setLoaded; while
     * true, scrolling to the end does not call onLoadMore again.
     */
    private boolean loading;
    /**
     * One flag for the whole adapter, so a tap on any row blocks taps on every row for 1000 ms.
     */
    private boolean clicked;
    private OnLoadMoreListener onLoadMoreListener;
    SharedPref sharedPref;
    SharedPrefUpdate sharedPrefUpdate;
    AdsManager adsManager;
    /**
     * Becomes true on drag and false on idle; the settling state after a fling leaves it
     * unchanged.
     */
    public boolean scrolling = false;
    AdsPref adsPref;

    public AdapterHomeLottery(Context context, RecyclerView view, ArrayList<Lottery> items) {
        this.items = items;
        this.context = context;
        sharedPref = new SharedPref(context);
        sharedPrefUpdate = new SharedPrefUpdate(context);
        // The cast requires the context to be an Activity, otherwise construction throws
        // ClassCastException.
        adsManager = new AdsManager((Activity) context);
        adsPref = new AdsPref(context);
        // The layout manager must already be set on the view; it is checked only here, once.
        lastItemViewDetector(view);
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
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

    public interface OnItemClickListener {
        void onItemClick(View view, Lottery obj, int position);
    }

    public interface OnItemOverflowClickListener {
        void onItemOverflowClick(View view, Lottery obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public void setOnItemOverflowClickListener(final OnItemOverflowClickListener mItemOverflowClickListener) {
        this.mOnItemOverflowClickListener = mItemOverflowClickListener;
    }

    /**
     * Replaces the list reference without copying, so later insertData, setLoading and
     * resetListData change the caller's list.
     */
    public void filteredList(ArrayList<Lottery> filterList) {
        items = filterList;
        notifyDataSetChanged();
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView txtRadio;
        public TextView txtCategory; // Campo de fecha
        public ImageView imgRadio;
        public ImageButton imgOverflow;
        public LinearLayout lytParent;
        public TextView txt_results; // TextView de resultados

        public OriginalViewHolder(View v) {
            super(v);
            lytParent = v.findViewById(R.id.lyt_parent);
            txtRadio = v.findViewById(R.id.txt_radio);
            txtCategory = v.findViewById(R.id.txt_category); // ID del TextView de fecha
            imgRadio = v.findViewById(R.id.img_radio);
            imgOverflow = v.findViewById(R.id.img_overflow);
            txt_results = v.findViewById(R.id.txt_results); // ID del TextView de resultados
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
     * Item rows inflate the item layout into an OriginalViewHolder; the loading row is a plain
     * ProgressBar in a ProgressViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // The spinner is built in code with the load_more id so that ProgressViewHolder's
        // findViewById matches the view itself; StaggeredGridLayoutManager params are given
        // because onBindViewHolder casts to that type.
        if (viewType == VIEW_PROG) {
            ProgressBar progressBar = new ProgressBar(parent.getContext());
            progressBar.setId(R.id.load_more);
            progressBar.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            vh = new ProgressViewHolder(progressBar);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_lottery, parent, false);
            vh = new OriginalViewHolder(view);
        }

        return vh;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OriginalViewHolder) {
            // Not null here, because an OriginalViewHolder is only created for VIEW_ITEM, which
            // means a non-null entry.
            final Lottery n = items.get(position);
            OriginalViewHolder vItem = (OriginalViewHolder) holder;

            // trim is called on the title, date and results text, so none of them may be null.
            vItem.txtRadio.setText(n.getTitle().trim());
            vItem.txtCategory.setText("🗓 " + context.getString(R.string.lottery_date_title) + " " + n.getDate().trim()); // Establecer la fecha
            vItem.txt_results.setText("☘️ " + context.getString(R.string.lottery_results_title) + " ☘️" + n.getResultsText().trim()); // Establecer el contenido de results

            // Memory and disk caching are both off, so every bind loads the image again; a 30%
            // size thumbnail shows first.
            Glide.with(context)
                    .load(n.getImageUrl())
                    .placeholder(R.drawable.app_splash_icon)
                    .thumbnail(0.3f)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(vItem.imgRadio);

            vItem.imgOverflow.setOnClickListener(v -> {
                if (mOnItemOverflowClickListener != null) {
                    // position is the index at bind time.
                    mOnItemOverflowClickListener.onItemOverflowClick(v, n, position);
                }
            });

            vItem.lytParent.setOnClickListener(v -> {
                if (clicked) {
                    return;
                }
                clicked = true;

                // Handler() with no arguments uses the current thread's looper; the click runs on
                // the main thread, so the reset runs there after 1000 ms.
                new Handler().postDelayed(() -> clicked = false, 1000);

                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, n, position);
                }
            });

        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }

        // Only the spinner row spans all columns; item rows take a single column.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        layoutParams.setFullSpan(getItemViewType(position) == VIEW_PROG);
    }


    /**
     * setLoaded runs first so that the spinner is gone before positionStart is read. For example,
     * 20 rows plus the spinner become 20 rows, and adding 10 notifies inserts at positions 20 to
     * 29.
     */
    public void insertData(List<Lottery> items) {
        setLoaded();
        int positionStart = getItemCount();
        int itemCount = items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(positionStart, itemCount);
    }

    public void setItems(ArrayList<Lottery> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Resets the flag and removes each null placeholder, notifying each removal by its index.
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
     * On an empty list no spinner is added and loading is left unchanged.
     */
    public void setLoading() {
        if (getItemCount() != 0) {
            items.add(null);
            notifyItemInserted(getItemCount() - 1);
            loading = true;
        }
    }

    /**
     * Clears the list object in place, which is also the caller's list if one was passed in.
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
        if (items.get(position) != null) {
            return VIEW_ITEM;
        } else {
            return VIEW_PROG;
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Load-more only works with a StaggeredGridLayoutManager; with any other layout manager no
     * listener is added and onLoadMore is never called.
     */
    private void lastItemViewDetector(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            final StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Gets one last-visible position per span and keeps the largest.
                    int lastPos = getLastVisibleItem(layoutManager.findLastVisibleItemPositions(null));
                    if (!loading && lastPos == getItemCount() - 1 && onLoadMoreListener != null) {
                        // Integer division: 40 rows give page 0 and 1500 rows give page 1.
                        int current_page = getItemCount() / 1000;
                        onLoadMoreListener.onLoadMore(current_page);
                        // Set right after the call so that further scroll events do not fire again
                        // until setLoaded clears it.
                        loading = true;
                    }
                }
            });
        }
    }

    /**
     * Returns the maximum of the array; the array must have at least one element, which holds
     * while the span count is 1 or more.
     */
    private int getLastVisibleItem(int[] into) {
        int last_idx = into[0];
        for (int i : into) {
            if (last_idx < i) {
                last_idx = i;
            }
        }
        return last_idx;
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int current_page);
    }
}

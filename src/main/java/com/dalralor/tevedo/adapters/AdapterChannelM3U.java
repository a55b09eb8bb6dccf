/*
 * Adapter for a grid of M3U channels that can be paged and filtered. Real items use the channel
 * layout; a null item is a progress row. A scroll listener asks the owner for the next page when
 * the last item becomes visible, and the loading flag blocks repeat requests until insertData or
 * setLoaded clears it. filteredList swaps the backing list, so all later inserts, removals and
 * clears act on whichever list was set last.
 */
package com.dalralor.tevedo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.dalralor.tevedo.R;
import com.dalralor.tevedo.models.M3U;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels of an M3U playlist (ActivityM3U), paged and searchable. A null item is the load-more row that setLoading adds and setLoaded removes.
 */
public class AdapterChannelM3U extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * The list the adapter reads and changes in place. It is the caller's own list object, not a
     * copy.
     */
    private ArrayList<M3U> items;
    /**
     * True from a load-more request, or a setLoading call, until setLoaded runs. While true,
     * scrolling never asks for more.
     */
    private boolean loading;
    private OnItemClickListener onItemClickListener;
    private OnLoadMoreListener onLoadMoreListener;

    public interface OnItemClickListener {
        void onItemClick(View view, M3U obj, int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int current_page);
    }

    public AdapterChannelM3U(Context context, RecyclerView recyclerView, ArrayList<M3U> items) {
        this.context = context;
        this.items = items;
        // Load-more only works with a StaggeredGridLayoutManager; any other layout manager never
        // triggers it.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (!loading && onLoadMoreListener != null && recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    int last = 0;
                    // Each span reports its own last visible position, so the largest one is taken
                    // as the grid's last visible item.
                    for (int position : ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPositions(null)) {
                        last = Math.max(last, position);
                    }
                    if (last == getItemCount() - 1) {
                        // The page number is the item count divided by 1000, with integer
                        // division. For example, 2500 items, or 2499 plus a progress row, gives
                        // page 2.
                        onLoadMoreListener.onLoadMore(getItemCount() / 1000);
                        loading = true;
                    }
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    // the list searched by name; later inserts go to it
    public void filteredList(ArrayList<M3U> filteredList) {
        // Replaces the list reference instead of copying into it, and redraws everything.
        items = filteredList;
        notifyDataSetChanged();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView txtRadio;
        final TextView txtCategory;
        final ImageView imgRadio;

        ItemViewHolder(View view) {
            super(view);
            txtRadio = view.findViewById(R.id.txt_radio);
            txtCategory = view.findViewById(R.id.txt_category);
            imgRadio = view.findViewById(R.id.img_radio);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 is the null progress row from getItemViewType; it needs no binding.
        if (viewType == 0) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_progressbar, parent, false)) {
            };
        }
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_border_custom, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            M3U obj = items.get(position);
            ItemViewHolder view = (ItemViewHolder) holder;
            view.txtRadio.setText(obj.channel_name);
            view.txtCategory.setText(obj.category_name);
            Glide.with(context).load(obj.channel_image).placeholder(R.drawable.app_splash_icon).into(view.imgRadio);
            // The position is captured at bind time and passed to the listener as it stood then.
            view.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, obj, position);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void insertData(List<M3U> insertedData) {
        // Progress rows are stripped first so that positionStart counts only real items. For
        // example, 10 channels plus a null row become 10, and the new items are reported from
        // position 10.
        setLoaded();
        int positionStart = getItemCount();
        items.addAll(insertedData);
        notifyItemRangeInserted(positionStart, insertedData.size());
    }

    public void setLoaded() {
        loading = false;
        // Walks backwards so each removal does not shift the indices still to be checked.
        for (int i = getItemCount() - 1; i >= 0; i--) {
            if (items.get(i) == null) {
                items.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    public void setLoading() {
        // An empty list gets no progress row, and the loading flag is left unchanged.
        if (getItemCount() != 0) {
            items.add(null);
            notifyItemInserted(getItemCount() - 1);
            loading = true;
        }
    }

    public void resetListData() {
        // Clears the current list object in place, which may be the list the caller passed in.
        items.clear();
        notifyDataSetChanged();
    }
}

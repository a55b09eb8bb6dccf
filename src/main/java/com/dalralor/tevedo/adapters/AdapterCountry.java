/*
 * Adapter for the country tabs that can be paged. Countries use the item_country layout; a null
 * item is a progress row. A scroll listener asks for the next page when the last item is visible,
 * and the loading flag stops repeat requests until insertData or setLoaded resets it. The adapter
 * edits the caller's list object in place.
 */
package com.dalralor.tevedo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dalralor.tevedo.R;
import com.dalralor.tevedo.models.Country;

import java.util.ArrayList;
import java.util.List;

/**
 * The country tabs above the channel list (FragmentChannel). A null item is the load-more row that setLoading adds and setLoaded removes.
 */
public class AdapterCountry extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list, read and changed directly by insertData, setLoaded, setLoading and
     * resetListData.
     */
    private ArrayList<Country> items;
    private boolean loading;
    private OnItemClickListener onItemClickListener;
    private OnLoadMoreListener onLoadMoreListener;

    public interface OnItemClickListener {
        void onItemClick(View view, Country obj, int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int current_page);
    }

    public AdapterCountry(Context context, RecyclerView recyclerView, ArrayList<Country> items) {
        this.items = items;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Paging is checked only under a StaggeredGridLayoutManager and only when a
                // load-more listener is set.
                if (!loading && onLoadMoreListener != null && recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    int last = 0;
                    // Takes the largest of the per-span last visible positions.
                    for (int position : ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPositions(null)) {
                        last = Math.max(last, position);
                    }
                    if (last == getItemCount() - 1) {
                        // The page is count / 1000 in integer division. For example, 999 items
                        // give page 0 and 1000 give page 1. The flag is set right after so later
                        // scroll events don't ask again.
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

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView txtRadio;

        ItemViewHolder(View view) {
            super(view);
            txtRadio = view.findViewById(R.id.txt_radio);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 means a null item, shown as the progress row.
        if (viewType == 0) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_progressbar, parent, false)) {
            };
        }
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            Country obj = items.get(position);
            ItemViewHolder view = (ItemViewHolder) holder;
            view.txtRadio.setText(obj.country_name);
            // The click reports the position the holder had when it was bound.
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

    public void insertData(List<Country> insertedData) {
        // Removes any progress rows first, so the new countries start right after the last real
        // one.
        setLoaded();
        int positionStart = getItemCount();
        items.addAll(insertedData);
        notifyItemRangeInserted(positionStart, insertedData.size());
    }

    public void setLoaded() {
        loading = false;
        // Iterates from the end because remove(i) shifts the later items down.
        for (int i = getItemCount() - 1; i >= 0; i--) {
            if (items.get(i) == null) {
                items.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    public void setLoading() {
        // Adds a progress row only when the list already has items. An empty list is left alone,
        // and the flag stays as it was.
        if (getItemCount() != 0) {
            items.add(null);
            notifyItemInserted(getItemCount() - 1);
            loading = true;
        }
    }

    public void resetListData() {
        items.clear();
        notifyDataSetChanged();
    }
}

/*
 * Lists the saved M3U playlists, each row showing its name with its URL underneath. Three optional
 * listeners get the row's item and position: a tap, a long press and the overflow icon. The
 * backing list belongs to the caller and is changed in place by insertData and resetListData.
 */
package com.dalralor.tevedo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalralor.tevedo.R;
import com.dalralor.tevedo.models.PlaylistM3U;

import java.util.List;

/**
 * The saved M3U playlists: a tap opens one, a long press copies its URL, the overflow deletes it.
 */
public class AdapterPlaylistM3U extends RecyclerView.Adapter<AdapterPlaylistM3U.ViewHolder> {

    /**
     * The reference is final, but the list's contents still change through insertData and
     * resetListData.
     */
    private final List<PlaylistM3U> items;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnItemOverflowClickListener onItemOverflowClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, PlaylistM3U obj, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, PlaylistM3U obj, int position);
    }

    public interface OnItemOverflowClickListener {
        void onItemOverflowClick(View view, PlaylistM3U obj, int position);
    }

    public AdapterPlaylistM3U(Context context, RecyclerView recyclerView, List<PlaylistM3U> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void setOnItemOverflowClickListener(OnItemOverflowClickListener onItemOverflowClickListener) {
        this.onItemOverflowClickListener = onItemOverflowClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtRadio;
        final TextView txtCategory;
        final View imgOverflow;

        ViewHolder(View view) {
            super(view);
            txtRadio = view.findViewById(R.id.txt_radio);
            txtCategory = view.findViewById(R.id.txt_category);
            imgOverflow = view.findViewById(R.id.img_overflow);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_border_favorite, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PlaylistM3U obj = items.get(position);
        holder.txtRadio.setText(obj.channel_name);
        // The second text line holds the playlist URL, not a category.
        holder.txtCategory.setText(obj.channel_url);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onItemClick(v, obj, position);
        });
        // Returning true marks the long press as handled whether or not a listener is set, so it
        // is not followed by a click.
        holder.itemView.setOnLongClickListener(v -> {
            if (onItemLongClickListener != null) onItemLongClickListener.onItemLongClick(v, obj, position);
            return true;
        });
        // The overflow icon has its own listener, separate from the row tap.
        holder.imgOverflow.setOnClickListener(v -> {
            if (onItemOverflowClickListener != null) onItemOverflowClickListener.onItemOverflowClick(v, obj, position);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Appends at the end and announces only the new range, so existing rows keep their positions.
     */
    public void insertData(List<PlaylistM3U> insertedData) {
        int positionStart = getItemCount();
        items.addAll(insertedData);
        notifyItemRangeInserted(positionStart, insertedData.size());
    }

    /**
     * Empties the caller's list and redraws.
     */
    public void resetListData() {
        items.clear();
        notifyDataSetChanged();
    }
}

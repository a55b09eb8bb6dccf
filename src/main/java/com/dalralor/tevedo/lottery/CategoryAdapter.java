/*
 * Binds a list of CategoryItem rows into item_country views, showing each name with its count. A
 * click on a row goes to the listener set through setOnItemClickListener.
 */
package com.dalralor.tevedo.lottery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalralor.tevedo.R;

import java.util.List;

/**
 * The categories of the lottery drop-down, each with its number of draws.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    /**
     * The caller's list is used directly, so changes to it show only after a notify call on this
     * adapter.
     */
    private final List<CategoryItem> items;
    /**
     * Can stay null, and clicks are then ignored.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, CategoryItem obj, int position);
    }

    public CategoryAdapter(Context context, List<CategoryItem> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.txt_radio);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CategoryItem obj = items.get(position);
        // A name "A" with 12 draws shows as "A (12)".
        holder.name.setText(obj.getName() + " (" + obj.getItemCount() + ")");
        // The listener is read at click time, so one set after binding still gets the clicks.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onItemClick(v, obj, position);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

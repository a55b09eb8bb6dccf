/*
 * Adapter for the home feed's featured slider, binding each Featured item's name, category and big
 * image into a slider card. The item list can be swapped whole with setItems. A tap goes to the
 * optional click listener with the item and its position.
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

import com.bumptech.glide.Glide;
import com.dalralor.tevedo.R;
import com.dalralor.tevedo.models.Featured;

import java.util.ArrayList;

/**
 * The featured slider of the home feed: each item's big image, name and category.
 */
public class AdapterHomeFetaured extends RecyclerView.Adapter<AdapterHomeFetaured.ViewHolder> {

    private final Context context;
    private ArrayList<Featured> items;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, Featured obj, int position);
    }

    public AdapterHomeFetaured(Context context, ArrayList<Featured> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Swaps in a new list and redraws every card; there is no per-item diffing.
     */
    public void setItems(ArrayList<Featured> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtRadio;
        final TextView txtCategory;
        final ImageView imgRadio;

        ViewHolder(View view) {
            super(view);
            txtRadio = view.findViewById(R.id.txt_radio);
            txtCategory = view.findViewById(R.id.txt_category);
            // The big image view of the slider card.
            imgRadio = view.findViewById(R.id.img_radio_big);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_featured_section_slider, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Featured obj = items.get(position);
        holder.txtRadio.setText(obj.featured_name);
        holder.txtCategory.setText(obj.category_name);
        // The splash icon shows while the image loads.
        Glide.with(context).load(obj.featured_image).placeholder(R.drawable.app_splash_icon).into(holder.imgRadio);
        // The position is the one at bind time. Nothing happens until a click listener is set.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onItemClick(v, obj, position);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

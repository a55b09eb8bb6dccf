/*
 * Binds Channel entries to rows from item_home_recommend, setting the name and category text and
 * loading the channel image with Glide. Two optional callbacks, one for the row and one for its
 * overflow button, receive the tapped Channel and its position. Data comes from the list given to
 * the constructor or to setItems, held by reference. Row taps are throttled by a single shared
 * flag.
 */
package com.dalralor.tevedo.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalralor.tevedo.R;
import com.dalralor.tevedo.database.prefs.SharedPref;
import com.dalralor.tevedo.models.Channel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class AdapterHomeRecommend extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener mOnItemClickListener;
    private OnItemOverflowClickListener mOnItemOverflowClickListener;
    private ArrayList<Channel> items;

    /**
     * Shared by all rows: when true, every row tap is dropped until the posted reset clears it
     * 1000 ms after the last accepted tap.
     */
    private boolean clicked;
    public interface OnItemClickListener {
        void onItemClick(View view, Channel obj, int pos);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public interface OnItemOverflowClickListener {
        void onItemOverflowClick(View view, Channel obj, int pos);
    }

    public void setOnItemOverflowClickListener(final OnItemOverflowClickListener mItemOverflowClickListener) {
        this.mOnItemOverflowClickListener = mItemOverflowClickListener;
    }

    public Context context;
    SharedPref sharedPref;

    public AdapterHomeRecommend(Context context, ArrayList<Channel> items) {
        this.items = items;
        this.context = context;
        sharedPref = new SharedPref(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only one row layout exists, so viewType is ignored and every holder is an
        // OriginalViewHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_recommend, parent, false);
        return new OriginalViewHolder(view);
    }

    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OriginalViewHolder) {
            // get(position) needs the list to match what the RecyclerView was last told. Edits to
            // the list made without notifyDataSetChanged or similar can make position run past the
            // end.
            final Channel c = items.get(position);
            OriginalViewHolder view = (OriginalViewHolder) holder;

            view.txtRadio.setText(c.channel_name);
            view.txtCategory.setText(c.category_name);
            // The placeholder stays until loading ends. A 0.3 thumbnail request shows a smaller
            // version first, and DiskCacheStrategy.ALL keeps both raw and decoded data on disk.
            Glide.with(context)
                    .load(c.channel_image)
                    .placeholder(R.drawable.app_splash_icon)
                    .thumbnail(0.3f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(view.imgRadio);

            // Rebinding replaces this lambda, so a recycled row always reports the Channel and
            // position captured at its latest bind.
            view.imgOverflow.setOnClickListener(view1 -> {
                if (mOnItemOverflowClickListener != null) {
                    mOnItemOverflowClickListener.onItemOverflowClick(view1, c, position);
                }
            });

            view.lytParent.setOnClickListener(v -> {
                if (clicked) return;
                clicked = true;
                // Example: taps at 0 ms and 500 ms give one onItemClick call. After the reset at
                // 1000 ms, the next tap is accepted again.
                new Handler().postDelayed(() -> clicked = false, 1000);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, c, position);
                }
            });

        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setItems(ArrayList<Channel> items) {
        // Keeps the given list by reference and redraws every row; later changes to that list
        // appear only after another notify.
        this.items = items;
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void resetListData() {
        // Empties the same list object in place, so the caller's list loses its entries too.
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView txtRadio;
        public TextView txtCategory;
        public ImageView imgRadio;
        public ImageButton imgOverflow;
        public LinearLayout lytParent;

        public OriginalViewHolder(View v) {
            super(v);
            txtRadio = v.findViewById(R.id.txt_radio);
            txtCategory = v.findViewById(R.id.txt_category);
            imgRadio = v.findViewById(R.id.img_radio);
            imgOverflow = v.findViewById(R.id.img_overflow);
            lytParent = v.findViewById(R.id.lyt_parent);
        }
    }
}

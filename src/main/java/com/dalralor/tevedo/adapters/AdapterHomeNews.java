/*
 * Shows Channel entries as rows inflated from item_home_news, each with the channel name, the
 * category and a Glide-loaded image, and passes taps to two optional listeners. The adapter keeps
 * the list object it is given rather than a copy. So resetListData also empties the caller's list.
 * Row taps go through a one-second debounce held in the clicked field, while overflow-button taps
 * reach their listener directly.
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

public class AdapterHomeNews extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Either listener may stay null; each click handler checks before calling, so a tap with no
     * listener set does nothing.
     */
    private OnItemClickListener mOnItemClickListener;
    private OnItemOverflowClickListener mOnItemOverflowClickListener;
    private ArrayList<Channel> items;
    /**
     * One flag for the whole adapter, not one per row: after any accepted row tap, taps on every
     * row are ignored until the delayed reset runs.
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

    public AdapterHomeNews(Context context, ArrayList<Channel> items) {
        this.items = items;
        this.context = context;
        sharedPref = new SharedPref(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_news, parent, false);
        return new AdapterHomeNews.OriginalViewHolder(view);
    }

    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdapterHomeNews.OriginalViewHolder) {
            // Binding reads by adapter position, so the list must not change size without a notify
            // call or get(position) can throw IndexOutOfBoundsException.
            final Channel c = items.get(position);
            AdapterHomeNews.OriginalViewHolder view = (AdapterHomeNews.OriginalViewHolder) holder;

            view.txtRadio.setText(c.channel_name);
            view.txtCategory.setText(c.category_name);
            // Shows app_splash_icon until the image arrives, draws a 30%-size thumbnail first, and
            // caches both the source and the decoded image on disk.
            Glide.with(context)
                    .load(c.channel_image)
                    .placeholder(R.drawable.app_splash_icon)
                    .thumbnail(0.3f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(view.imgRadio);

            // The listener is set again on every bind, so a recycled view reports the Channel and
            // position it was last bound to.
            view.imgOverflow.setOnClickListener(view1 -> {
                if (mOnItemOverflowClickListener != null) {
                    mOnItemOverflowClickListener.onItemOverflowClick(view1, c, position);
                }
            });

            view.lytParent.setOnClickListener(v -> {
                if (clicked) return;
                clicked = true;
                // The Handler is created on the click's thread, so the reset runs there 1000 ms
                // later. For example, taps at 0 ms and 400 ms open one item, and a tap at 1100 ms
                // opens another.
                new Handler().postDelayed(() -> clicked = false, 1000);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, c, position);
                }
            });

        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setItems(ArrayList<Channel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void resetListData() {
        // Clears in place instead of swapping lists, so getItemCount drops to 0 and the list
        // passed in earlier is emptied too.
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

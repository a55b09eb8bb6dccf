/*
 * Backs a RecyclerView list of events, binding each ItemEvent's title, date, time and two team
 * names with Glide-loaded team images, and filtering the rows by title. The adapter keeps two list
 * references: arrayList is what getItemCount and binding read, while filteredArrayList keeps the
 * constructor's list as the source for filtering and id lookup. NameFilter replaces arrayList and
 * calls notifyDataSetChanged, so bound positions index the current filtered list. A null entry in
 * the list is shown as a progress-bar row.
 */
package com.dalralor.tevedo.datason;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalralor.tevedo.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class AdapterEvent extends RecyclerView.Adapter {

    private final RecyclerItemClickListener listener;
    /**
     * Rows currently displayed; starts as the constructor's list and is replaced by each filter
     * result.
     */
    private List<ItemEvent> arrayList;
    /**
     * The full list given to the constructor; filtering and getPosition search it, and being final
     * it is never reassigned.
     */
    private final List<ItemEvent> filteredArrayList;
    private final Context context;
    private NameFilter filter;
    /**
     * View type for null entries; other rows report their own position as the type, which is never
     * negative, so the two cannot collide.
     */
    private final int VIEW_PROG = -1;
    Boolean isAdLoaded=false;

    public interface RecyclerItemClickListener {
        void onClick(int id);
    }

    public AdapterEvent(Context ctx, List<ItemEvent> items, RecyclerItemClickListener listener) {
        this.arrayList = items;
        this.filteredArrayList = items;
        this.context = ctx;
        this.listener = listener;
    }

    private static class ProgressViewHolder extends RecyclerView.ViewHolder {
        /**
         * Static, so it holds the progress bar of the most recently created ProgressViewHolder,
         * and hideHeader acts on that one bar.
         */
        private static ProgressBar progressBar;

        private ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_event_title, tv_event_date, tv_event_time, tv_team_one, tv_team_two;
        private final RoundedImageView iv_team_one, iv_team_two;
        private final LinearLayout ll_event_list;
        private final RelativeLayout rl_native_ad;


        MyViewHolder(View view) {
            super(view);


            tv_event_title = view.findViewById(R.id.tv_event_title);
            tv_event_date = view.findViewById(R.id.tv_event_date);
            tv_event_time = view.findViewById(R.id.tv_event_time);
            tv_team_one = view.findViewById(R.id.tv_team_one);
            iv_team_one = view.findViewById(R.id.iv_team_one);
            tv_team_two = view.findViewById(R.id.tv_team_two);
            iv_team_two = view.findViewById(R.id.iv_team_two);
            ll_event_list = view.findViewById(R.id.ll_event_list);
            rl_native_ad = view.findViewById(R.id.rl_native_ad);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than VIEW_PROG gets the event row layout, since getItemViewType
        // returns positions for real items.
        if (viewType == VIEW_PROG) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_progressbar, parent, false);
            return new ProgressViewHolder(v);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_event, parent, false);
            return new MyViewHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            final MyViewHolder myHolder = (MyViewHolder) holder;

            myHolder.tv_event_title.setText(arrayList.get(position).getTitle());
            myHolder.tv_event_date.setText(arrayList.get(position).getDate());
            myHolder.tv_event_time.setText(arrayList.get(position).getTime());

            myHolder.tv_team_one.setText(arrayList.get(position).getTitleOne());
            // Each team image loads through Glide with a placeholder, a thumbnail at 30% size
            // first, and disk caching of both the source and the transformed image.
            Glide.with(context)
                    .load(arrayList.get(position).getThumbOne())
                    .placeholder(R.drawable.app_splash_icon)
                    .thumbnail(0.3f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(myHolder.iv_team_one);

            myHolder.tv_team_two.setText(arrayList.get(position).getTitleTwo());
            Glide.with(context)
                    .load(arrayList.get(position).getThumbTwo())
                    .placeholder(R.drawable.app_splash_icon)
                    .thumbnail(0.3f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(myHolder.iv_team_two);


            // The holder's position is read at click time, the item's id is looked up in the full
            // list, and that full-list index, not the filtered position, goes to the listener;
            // e.g. if filtering leaves only the full list's third item, a click reports 2.
            myHolder.ll_event_list.setOnClickListener(view -> listener.onClick(getPosition(arrayList.get(holder.getAdapterPosition()).getId())));
        }

    }

    public void hideHeader() {
        // If no progress row has been created yet, progressBar is still null and the thrown
        // exception is only logged.
        try {
            ProgressViewHolder.progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only for the index one past the last row.
     */
    public boolean isHeader(int position) {
        return position == arrayList.size();
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the filter changes the list.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (arrayList.get(position) != null) {
            return position;
        } else {
            return VIEW_PROG;
        }
    }

    // Maps an item id to its index in the unfiltered list
    private int getPosition(String id) {
        // Falls back to 0 when no item has the id, the same result as a match on the first item.
        int position = 0;
        for (int i = 0; i < filteredArrayList.size(); i++) {
            if (id.equals(filteredArrayList.get(i).getId())) {
                position = i;
                break;
            }
        }
        return position;
    }

    public Filter getFilter() {
        // Created lazily and reused, so repeated calls share one NameFilter.
        if (filter == null) {
            filter = new NameFilter();
        }
        return filter;
    }

    private class NameFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Lower-casing both the query and each title makes the match case-insensitive; e.g.
            // "cup" matches "World Cup Final".
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            // A non-empty query builds a new list of matching items; an empty query hands back the
            // full list itself.
            if (constraint.toString().length() > 0) {
                ArrayList<ItemEvent> filteredItems = new ArrayList<>();

                for (int i = 0, l = filteredArrayList.size(); i < l; i++) {
                    // Null entries, which stand for progress rows, are skipped, so a filtered
                    // result never contains a progress row.
                    if (filteredArrayList.get(i) == null) continue;
                    String nameList = filteredArrayList.get(i).getTitle();
                    if (nameList.toLowerCase().contains(constraint))
                        filteredItems.add(filteredArrayList.get(i));
                }
                result.count = filteredItems.size();
                result.values = filteredItems;
            } else {
                synchronized (this) {
                    result.values = filteredArrayList;
                    result.count = filteredArrayList.size();
                }
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Swapping arrayList and then notifying redraws every row from the new list.
            arrayList = (ArrayList<ItemEvent>) results.values;
            notifyDataSetChanged();
        }
    }


}

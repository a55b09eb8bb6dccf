/*
 * Shows Post objects as cards in a RecyclerView with a single view type. Each card has a framed
 * image, several text lines, a horizontal nested list of results through ResultAdapter, and
 * buttons wired to five optional listeners. After Glide delivers the bitmap, Palette finds its
 * dominant colour on a background thread. That colour, at 95% opacity, fills the card background,
 * and the text and icon tints are then switched between white and black based on contrast.
 * setLoading, setLoaded and insertData manage null placeholder entries in the same way as the
 * paged adapter. onBindViewHolder skips nulls and leaves that holder's views as they were.
 */
package com.dalralor.tevedo.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalralor.tevedo.R;
import com.dalralor.tevedo.lottery.Post;
import com.dalralor.tevedo.lottery.ResultAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.ArrayList;
import java.util.List;

public class AdapterHomeLotteryFull extends RecyclerView.Adapter<AdapterHomeLotteryFull.LotteryViewHolder> {

    private final Context context;
    private List<Post> posts;
    private final int lastVisibleItemPosition = -1;
    private OnItemClickListener mOnItemClickListener;
    private OnItemOverflowClickListener mOnItemOverflowClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnItemShareClickListener mOnItemShareClickListener;
    private OnItemResultsClickListener mOnItemResultsClickListener;
    /**
     * Shared by the click and long-click handlers of every card, so any press blocks the others
     * for 1000 ms.
     */
    private boolean clicked;
    private boolean loading;

    public interface OnItemClickListener {
        void onItemClick(View view, Post obj);
    }


    public interface OnItemOverflowClickListener {
        void onItemOverflowClick(View view, Post obj);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, Post obj);
    }

    public interface OnItemShareClickListener {
        void onItemShareClick(View view, Post obj);
    }

    public interface OnItemResultsClickListener {
        void onItemResultsClick(View view, Post obj);
    }


    public AdapterHomeLotteryFull(Context context, List<Post> posts) {
        this.context = context;
        this.posts = posts;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public void setOnItemOverflowClickListener(final OnItemOverflowClickListener mItemOverflowClickListener) {
        this.mOnItemOverflowClickListener = mItemOverflowClickListener;
    }

    public void setOnItemLongClickListener(final OnItemLongClickListener mItemLongClickListener) {
        this.mOnItemLongClickListener = mItemLongClickListener;
    }

    public void setOnItemShareClickListener(final OnItemShareClickListener mItemShareClickListener) {
        this.mOnItemShareClickListener = mItemShareClickListener;
    }

    public void setOnItemResultsClickListener(final OnItemResultsClickListener mItemResultsClickListener) {
        this.mOnItemResultsClickListener = mItemResultsClickListener;
    }

    @NonNull
    @Override
    public LotteryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lottery_home, parent, false);

        return new LotteryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LotteryViewHolder holder, int position) {
        // Reads the holder's binding position rather than the position parameter; null placeholder
        // entries return before binding.
        final Post post = posts.get(holder.getBindingAdapterPosition());

        if (post == null) {
            return;
        }
        holder.bind(post);
    }

    public class LotteryViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout lytParent;
        private final LinearLayout backgroundLayout;
        private final ImageView imageView;
        private final TextView titleTextSection;
        private final TextView titleTextDate;
        private final TextView titleTextView;
        private final TextView dateTextView;
        private final TextView sorteoTextView;

        private final Button btnResults;
        private final LinearLayout layoutBtnResults;
        private final RecyclerView resultRecyclerView;
        private ResultAdapter resultAdapter;
        private final ImageButton arrowLeft;
        private final ImageButton arrowRight;
        private final ImageButton imgOverflow;
        private final ImageButton imgShare;

        public LotteryViewHolder(@NonNull View itemView) {
            super(itemView);

            lytParent = itemView.findViewById(R.id.lyt_parent);
            backgroundLayout = itemView.findViewById(R.id.lyt_background);
            imageView = itemView.findViewById(R.id.imageView);
            arrowLeft = itemView.findViewById(R.id.arrow_left);
            arrowRight = itemView.findViewById(R.id.arrow_right);
            imgOverflow = itemView.findViewById(R.id.img_overflow);
            imgShare = itemView.findViewById(R.id.img_share);
            titleTextSection = itemView.findViewById(R.id.titleTextSection);
            titleTextDate = itemView.findViewById(R.id.titleTextDate);
            titleTextView = itemView.findViewById(R.id.titleTextView);
            dateTextView = itemView.findViewById(R.id.dateTextView);
            sorteoTextView = itemView.findViewById(R.id.sorteoTextView);
            btnResults = itemView.findViewById(R.id.btn_results);
            layoutBtnResults = itemView.findViewById(R.id.layout_btn_results);
            resultRecyclerView = itemView.findViewById(R.id.resultRecyclerView);
            // The horizontal layout manager is set once per holder, while the nested adapter is
            // replaced on each bind.
            resultRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));



        }

        public void bind(Post post) {

            // All four sides use the same dimension resource.
            int paddingStart = context.getResources().getDimensionPixelSize(R.dimen.lottery_image_padding);
            int paddingTop = context.getResources().getDimensionPixelSize(R.dimen.lottery_image_padding);
            int paddingEnd = context.getResources().getDimensionPixelSize(R.dimen.lottery_image_padding);
            int paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.lottery_image_padding);
            imageView.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);

            GradientDrawable drawable = new GradientDrawable();
            // A non-empty colour must be in a form Color.parseColor accepts, such as #RRGGBB or
            // #AARRGGBB, otherwise binding throws IllegalArgumentException; an empty colour falls
            // back to white. A null colour throws on isEmpty.
            if (!post.getColor().isEmpty() && !post.getColor().equals("")) {
                drawable.setColor(Color.parseColor(post.getColor()));
            } else {
                drawable.setColor(Color.parseColor("#FFFFFF"));
            }
            float cornerRadius = context.getResources().getDimension(R.dimen.lottery_image_background_border_corner);
            drawable.setCornerRadius(cornerRadius);
            // Black stroke around the image background, with width from resources.
            drawable.setStroke(context.getResources().getDimensionPixelSize(R.dimen.lottery_image_stroke_width), Color.parseColor("#000000"));
            imageView.setBackground(drawable);

            // Cargar la imagen con Glide y generar el color de fondo dinámicamente
            Glide.with(itemView.getContext())
                    .asBitmap()
                    .load(post.getImageUrl())
                    .into(new BitmapImageViewTarget(imageView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // A null or recycled bitmap is ignored, so neither the image nor the
                            // card background changes for it.
                            if (resource != null && !resource.isRecycled()) {
                                super.setResource(resource);
                                generateAndSetBackgroundColor(resource, backgroundLayout);
                            }
                        }
                    });

            // Establecer los textos en los TextViews
            titleTextSection.setText(post.getSection());
            // The header shows the date with slashes from convertDate; dateTextView below shows
            // the date unchanged.
            titleTextDate.setText(convertDate(post.getDate()));
            titleTextView.setText(post.getTitle());
            dateTextView.setText(context.getString(R.string.lottery_date_title) + ": " + post.getDate());
            sorteoTextView.setText(context.getString(R.string.lottery_sorteo_title) + ": " + post.getSorteo());

            // Configurar el adaptador para el RecyclerView
            resultAdapter = new ResultAdapter(post.getResults());
            // A new ResultAdapter is made on every bind from the post's results list.
            resultRecyclerView.setAdapter(resultAdapter);

            imgShare.setOnClickListener(v -> {
                if (mOnItemShareClickListener != null) {
                    mOnItemShareClickListener.onItemShareClick(v, post);
                }
            });
            // Configurar el clic en el imgOverflow
            imgOverflow.setOnClickListener(v -> {
                if (mOnItemOverflowClickListener != null) {
                    mOnItemOverflowClickListener.onItemOverflowClick(v, post);
                }
            });

            // Configurar el clic en el boton de resultados
            btnResults.setOnClickListener(v -> {
                if (mOnItemResultsClickListener != null) {
                    mOnItemResultsClickListener.onItemResultsClick(v, post);
                }
            });

            lytParent.setOnClickListener(v -> {
                if (clicked) {
                    return;
                }
                clicked = true;

                // Handler() on the main thread's looper resets the shared flag after 1000 ms.
                new Handler().postDelayed(() -> clicked = false, 1000);

                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, post);
                }
            });

            // Returning false leaves the long press unconsumed, so a click can still follow on
            // release. Because clicked is already true, that click returns early. When the flag is
            // already set, returning true consumes the press.
            lytParent.setOnLongClickListener(v -> {
                if (!clicked) {
                    clicked = true;

                    new Handler().postDelayed(() -> clicked = false, 1000);

                    if (mOnItemLongClickListener != null) {
                        mOnItemLongClickListener.onItemLongClick(v, post);
                    }
                    return false;
                }

                return true;
            });
        }


        private void generateAndSetBackgroundColor(Bitmap bitmap, LinearLayout backgroundLayout) {
            // generate with a listener runs asynchronously and calls onGenerated later on the main
            // thread.
            Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                @Override
                public void onGenerated(@NonNull Palette palette) {
                    Palette.Swatch swatch = palette.getDominantSwatch();
                    // With no dominant swatch, the card falls back to white.
                    int backgroundColor = (swatch != null) ? swatch.getRgb() : Color.WHITE;

                    // For an opaque swatch, alpha becomes round(255 × 0.95) = 242.
                    backgroundColor = applyTransparency(backgroundColor, 0.95f); // 95% de opacidad

                    setBackgroundDrawable(backgroundColor, backgroundLayout);

                    // Passes the opaque background so the contrast check picks readable text.
                    updateTextColor(ColorUtils.setAlphaComponent(backgroundColor, 255));
                }
            });
        }

        private void setBackgroundDrawable(int backgroundColor, LinearLayout backgroundLayout) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(backgroundColor);

            // The same padding dimension as the image is applied to all four sides of the card
            // background.
            int paddingSize = context.getResources().getDimensionPixelSize(R.dimen.lottery_image_padding);
            backgroundLayout.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);

            float cornerRadius = context.getResources().getDimension(R.dimen.lottery_image_background_border_corner);
            drawable.setCornerRadius(cornerRadius);

            drawable.setStroke(context.getResources().getDimensionPixelSize(R.dimen.lottery_image_stroke_width), Color.parseColor("#000000"));

            backgroundLayout.setBackground(drawable);
        }


        private void updateTextColor(int backgroundColor) {
            // Uses white when the contrast ratio of white against the background is 3.0 or more,
            // otherwise black. A white background gives a ratio of 1.0 and therefore black text; a
            // black background gives 21 and therefore white.
            int contrastColor = (ColorUtils.calculateContrast(Color.WHITE, backgroundColor) >= 3.0) ? Color.WHITE : Color.BLACK;

            titleTextSection.setTextColor(contrastColor);
            titleTextDate.setTextColor(contrastColor);
            titleTextView.setTextColor(contrastColor);
            dateTextView.setTextColor(contrastColor);
            sorteoTextView.setTextColor(contrastColor);

            updateTint(arrowLeft, contrastColor);
            updateTint(arrowRight, contrastColor);
            updateTint(imgOverflow, contrastColor);
        }

        private int applyTransparency(int color, float alphaFactor) {
            // Only alpha is scaled; red, green and blue are kept as they are.
            int alpha = Math.round(Color.alpha(color) * alphaFactor);
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            return ColorUtils.setAlphaComponent(Color.rgb(red, green, blue), alpha);
        }

        private void updateTint(ImageButton imageButton, int contrastColor) {
            imageButton.setImageTintList(ColorStateList.valueOf(contrastColor));
        }

        /**
         * Splits on '-' if present, otherwise on a space, and joins the first three parts with '/'
         * without reordering them, so YYYY-MM-DD becomes YYYY/MM/DD. Parts beyond the third are
         * dropped. Fewer than three parts throws ArrayIndexOutOfBoundsException, and a string with
         * neither separator is returned as is.
         */
        public String convertDate(String isoDate) {
            String[] dateParts;
            if (isoDate.contains("-")) {
                dateParts = isoDate.split("-");
            } else if (isoDate.contains(" ")) {
                dateParts = isoDate.split(" ");
            } else {
                return isoDate;
            }

            return dateParts[0] + "/" + dateParts[1] + "/" + dateParts[2];
        }
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    private int calculateSpanCount() {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float minItemWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, displayMetrics);
        int spanCount = (int) (displayMetrics.widthPixels / minItemWidth);
        return Math.min(spanCount, 10);
    }

    /**
     * Replaces the list reference without copying; later insertData, setLoading and resetListData
     * change this list.
     */
    public void filteredList(List<Post> filterList) {
        posts = filterList;
        notifyDataSetChanged();
    }

    /**
     * setLoaded first removes null placeholders, so positionStart counts only real posts. For
     * example, 12 posts plus a placeholder and 6 new posts notify inserts at positions 12 to 17.
     */
    public void insertData(List<Post> insert) {
        setLoaded();
        int positionStart = getItemCount();
        int itemCount = insert.size();
        this.posts.addAll(insert);
        notifyItemRangeInserted(positionStart, itemCount);
    }

    public void setItems(ArrayList<Post> posts) {
        this.posts = posts;
        notifyDataSetChanged();
    }

    public void setLoaded() {
        loading = false;
        for (int i = 0; i < getItemCount(); i++) {
            if (posts.get(i) == null) {
                posts.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    /**
     * On an empty list nothing is appended and loading stays unchanged.
     */
    public void setLoading() {
        if (getItemCount() != 0) {
            this.posts.add(null);
            notifyItemInserted(getItemCount() - 1);
            loading = true;
        }
    }

    /**
     * Clears the current list object in place, which may be the caller's list.
     */
    public void resetListData() {
        this.posts.clear();
        notifyDataSetChanged();
    }

}

/*
 * Adapts a list of Post objects into header cards in a RecyclerView, and each card nests a
 * horizontal list of the post's own posts through AdapterPostDataHome. The outer list is held by
 * reference and changed in place by the paging helpers. setLoading appends a null placeholder row,
 * and insertData first removes it through setLoaded before appending the new page. bind fills the
 * card's texts, loads the image with Glide, then derives the card background and text and icon
 * tint from the image's Palette. Click callbacks go to optional listeners, and a flag shared by
 * every row debounces clicks and long clicks for one second.
 */
package com.dalralor.tevedo.datahome;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.ArrayList;
import java.util.List;

public class AdapterDataHome extends RecyclerView.Adapter<AdapterDataHome.LotteryViewHolder> {

    /**
     * Held by reference, not copied: the list passed to the constructor, filteredList or setItems
     * is the one later changed by setLoading, insertData, setLoaded and resetListData, so the
     * caller's list changes too. A null entry stands for the loading placeholder row.
     */
    private List<Post> posts;
    private final Context context;
    private OnItemClickListener mOnItemClickListener;
    private OnItemOverflowClickListener mOnItemOverflowClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnItemShareClickListener mOnItemShareClickListener;
    private OnItemResultsClickListener mOnItemResultsClickListener;
    /**
     * Set to true by setLoading when it appends a placeholder and back to false by setLoaded;
     * nothing in this adapter reads it.
     */
    private boolean loading;
    /**
     * One flag on the adapter, not per holder, so a click on any row blocks clicks and long clicks
     * on every row until its one-second reset runs.
     */
    private boolean clicked;
    /**
     * Starts at -1 so the first bound row, position 0, always slides in. It is written both by
     * onBindViewHolder and by each nested list's scroll listener.
     */
    private int lastVisibleItemPosition = -1;

    /**
     * Each of the five callback interfaces receives the tapped view and the Post bound to that
     * row; any of them may be left unset, and every call site checks for null.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, Post post);
    }
    public interface OnItemOverflowClickListener {
        void onItemOverflowClick(View view, Post post);
    }
    public interface OnItemLongClickListener {
        void onItemLongClick(View view, Post post);
    }
    public interface OnItemShareClickListener {
        void onItemShareClick(View view, Post post);
    }

    public interface OnItemResultsClickListener {
        void onItemResultsClick(View view, Post post);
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

    /**
     * The context is used for resources, strings, animations and the nested adapters; the list is
     * kept as given.
     */
    public AdapterDataHome(Context context, List<Post> posts) {
        this.context = context;
        this.posts = posts;
    }

    @NonNull
    @Override
    public LotteryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever the view type, so placeholder rows are full
        // cards that onBindViewHolder hides.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v_item_header, parent, false);
        return new LotteryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LotteryViewHolder holder, int position) {
        // A null entry is the loading placeholder: the row is made INVISIBLE, keeping its space,
        // and bind is skipped.
        Post post = posts.get(holder.getBindingAdapterPosition());
        holder.itemView.setVisibility(post == null ? View.INVISIBLE : View.VISIBLE);
        if (post == null) {
            return;
        }
        holder.bind(post);

        // Animates only rows whose position is above the last bound one, so scrolling down slides
        // new rows in and scrolling back up does not. After position 6 is bound, position 7
        // animates and position 4 does not.
        if (position > lastVisibleItemPosition) {
            Animation slideIn = AnimationUtils.loadAnimation(context, R.anim.slide_in);
            holder.itemView.startAnimation(slideIn);
        }

        lastVisibleItemPosition = holder.getBindingAdapterPosition();
    }

    /**
     * Swaps in the given list by reference and redraws everything; later paging calls then change
     * this filtered list.
     */
    public void filteredList(List<Post> filterList) {
        posts = filterList;
        notifyDataSetChanged();
    }

    /**
     * setLoaded runs first to drop the placeholder so the insert range starts after the real rows.
     * With 10 posts plus a placeholder, the placeholder at index 10 is removed, positionStart is
     * 10, and 5 new posts are reported at 10 to 14.
     */
    public void insertData(List<Post> post) {
        setLoaded();
        int positionStart = getItemCount();
        int itemCount = post.size();
        posts.addAll(post);
        notifyItemRangeInserted(positionStart, itemCount);
    }

    /**
     * Does the same as filteredList, but takes an ArrayList.
     */
    public void setItems(ArrayList<Post> studyItems) {
        this.posts = studyItems;
        notifyDataSetChanged();
    }

    /**
     * Removes null placeholders one index at a time, notifying each removal so the RecyclerView
     * animates it away.
     */
    public void setLoaded() {
        this.loading = false;
        for (int i = 0; i < getItemCount(); i++) {
            if (posts.get(i) == null) {
                posts.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    /**
     * Adds the placeholder only to a non-empty list, so the first page never shows a loading row;
     * the new row is reported at the last index.
     */
    public void setLoading() {
        if (getItemCount() != 0) {
            this.posts.add(null);
            notifyItemInserted(getItemCount() - 1);
            loading = true;
        }
    }

    /**
     * Clears the held list in place, so the list the caller passed in is emptied as well.
     */
    public void resetListData() {
        this.posts.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    /**
     * Counts how many 120dp columns fit across the screen, capped at 10. At 1080 px wide and
     * density 2.625, 120dp is 315 px and 1080 / 315 truncates to 3.
     */
    private int calculateSpanCount() {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        int screenWidthDp = (int) (displayMetrics.widthPixels / TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, displayMetrics));
        int maxSpanCount = 10;
        return Math.min(screenWidthDp, maxSpanCount);
    }

    /**
     * Inner class, so every holder reads and writes the adapter's listeners, clicked flag and
     * lastVisibleItemPosition.
     */
    public class LotteryViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout lytParent;
        private final ImageView imageView;
        private final LinearLayout backgroundLayout;
        private final ImageButton arrowLeft;
        private final ImageButton arrowRight;
        private final ImageButton imgOverflow;
        private final ImageButton imgShare;
        private final TextView titleTextSection;
        private final TextView titleTextDate;
        private final TextView titleTextView;
        private final TextView dateTextView;
        private final TextView sorteoTextView;
        private final Button btnResults;
        private final LinearLayout layoutBtnResults;
        private final RecyclerView resultRecyclerView;
        /**
         * Replaced with a new AdapterPostDataHome on every bind, so a recycled holder never keeps
         * the previous post's nested items.
         */
        private AdapterPostDataHome resultAdapter;

        public LotteryViewHolder(View itemView) {
            super(itemView);
            lytParent = itemView.findViewById(R.id.lyt_parent);
            backgroundLayout = itemView.findViewById(R.id.lyt_home_data_item);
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
            // The horizontal layout manager is set once per holder; bind only swaps the adapter.
            resultRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            // Writes the nested list's first visible index into the outer adapter's field, which
            // then decides whether the next outer row bound slides in.
            resultRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        // Obtener la posición del primer elemento visible después del desplazamiento
                        lastVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    }
                }
            });
        }

        /**
         * Needs non-null color, date and image values on the post; the card's colors are first set
         * from the post and then replaced when the image's palette is ready.
         */
        public void bind(Post post) {
            int imagePadding = context.getResources().getDimensionPixelSize(R.dimen.lottery_image_padding);
            int paddingLeft = imagePadding;
            int paddingTop = imagePadding;
            int paddingRight = imagePadding;
            int paddingBottom = imagePadding;
            imageView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

            GradientDrawable gradientDrawable = new GradientDrawable();
            // A non-empty color must be a string Color.parseColor accepts, or it throws
            // IllegalArgumentException; an empty one falls back to white.
            if (!post.getColor().isEmpty() && !post.getColor().equals(""))
                gradientDrawable.setColor(Color.parseColor(post.getColor()));
            else
                gradientDrawable.setColor(Color.parseColor("#FFFFFF"));
            gradientDrawable.setCornerRadius(context.getResources().getDimension(R.dimen.lottery_image_background_border_corner));
            gradientDrawable.setStroke(context.getResources().getDimensionPixelSize(R.dimen.lottery_image_stroke_width),
                    Color.parseColor("#000000"));
            imageView.setBackground(gradientDrawable);


            // Glide loads the image as a Bitmap so the same pixels can be both shown and passed to
            // Palette.
            Glide.with(itemView.getContext())
                    .asBitmap()
                    .load(post.getImageUrl())
                    .into(new BitmapImageViewTarget(imageView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // Skips null or recycled bitmaps, since Palette cannot read the pixels
                            // of a recycled bitmap.
                            if (resource != null && !resource.isRecycled()) {
                                super.setResource(resource);
                                // Genera y establece el color principal como fondo
                                generateAndSetBackgroundColor(resource, backgroundLayout);
                            }
                        }
                    });
            titleTextSection.setText(post.getSection());
            titleTextDate.setText(convertDate(post.getDate()));
            titleTextView.setText(post.getTitle());
            dateTextView.setText(context.getString(R.string.lottery_date_title) + ": " + post.getDate());
            sorteoTextView.setText(context.getString(R.string.lottery_sorteo_title) + ": " + post.getSorteo());

            // Configurar el adaptador
            resultAdapter = new AdapterPostDataHome(context, resultRecyclerView, post.getPosts());
            resultRecyclerView.setAdapter(resultAdapter);

            // Each listener captures the post of this bind, so taps report the row's current post
            // after recycling.
            imgShare.setOnClickListener(v -> {
                if (mOnItemShareClickListener != null) {
                    mOnItemShareClickListener.onItemShareClick(v, post);
                }
            });

            imgOverflow.setOnClickListener(v -> {
                if (mOnItemOverflowClickListener != null) {
                    mOnItemOverflowClickListener.onItemOverflowClick(v, post);
                }
            });

            btnResults.setOnClickListener(v -> {
                if (mOnItemResultsClickListener != null) {
                    mOnItemResultsClickListener.onItemResultsClick(v, post);
                }
            });

            // A second tap on any row within one second is dropped; the reset goes through a
            // Handler on the current thread's looper.
            lytParent.setOnClickListener(v -> {
                if (clicked) {
                    return;
                } else {
                    clicked = true;
                    new Handler().postDelayed(() -> clicked = false, 1000);
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, post);
                }
            });

            // Shares the click flag, so a long press also blocks the tap that may follow it within
            // one second.
            lytParent.setOnLongClickListener(v -> {
                if (clicked)
                    return true;
                clicked = true;
                new Handler().postDelayed(() -> clicked = false, 1000);
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onItemLongClick(v, post);
                }
                // Returns false so the long press is not consumed; a tap that follows within the
                // second is still dropped by the shared flag.
                return false;
            });
        }

        /**
         * Palette.generate works off the main thread and delivers onGenerated back on it, so the
         * background and text colors change after the image is shown.
         */
        private void generateAndSetBackgroundColor(Bitmap bitmap, LinearLayout backgroundLayout) {
            Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                @Override
                public void onGenerated(@NonNull Palette palette) {
                    Palette.Swatch dominantSwatch = palette.getDominantSwatch();
                    // Falls back to white when the palette finds no dominant swatch, for example
                    // on an image with no usable pixels.
                    int dominantColor = (dominantSwatch != null) ? dominantSwatch.getRgb() : Color.WHITE;
                    // Only the background gets the 0.95 alpha; text contrast in updateTextColor is
                    // measured against the fully opaque dominant color.
                    int lighterDominantColor = applyTransparency(dominantColor, 0.95f);

                    // Establece el color principal como fondo
                    setBackgroundDrawable(lighterDominantColor, backgroundLayout);

                    // Ajusta el color del texto
                    updateTextColor(dominantColor);
                }
            });
        }

        /**
         * Rebuilds a shape with the same corner radius and black stroke as the image background,
         * but filled with the palette color, and gives the layout the image padding on all four
         * sides.
         */
        private void setBackgroundDrawable(int backgroundColor, LinearLayout backgroundLayout) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(backgroundColor);
            backgroundLayout.setPadding(
                    context.getResources().getDimensionPixelSize(R.dimen.lottery_image_padding),
                    context.getResources().getDimensionPixelSize(R.dimen.lottery_image_padding),
                    context.getResources().getDimensionPixelSize(R.dimen.lottery_image_padding),
                    context.getResources().getDimensionPixelSize(R.dimen.lottery_image_padding)
            );
            gradientDrawable.setCornerRadius(context.getResources().getDimension(R.dimen.lottery_image_background_border_corner));
            gradientDrawable.setStroke(context.getResources().getDimensionPixelSize(R.dimen.lottery_image_stroke_width), Color.parseColor("#000000"));
            backgroundLayout.setBackground(gradientDrawable);
        }

        /**
         * White text is kept when its contrast ratio against the dominant color is at least 3.0,
         * otherwise black is used. A white or near-white dominant color gives a ratio near 1.0 and
         * so black text.
         */
        private void updateTextColor(int backgroundColor) {
            // Verifica el contraste y ajusta el color del texto
            int textColor = (ColorUtils.calculateContrast(Color.WHITE, backgroundColor) >= 3.0) ? Color.WHITE : Color.BLACK;

            // Configurar el color del texto para todos los TextViews dentro del ViewHolder
            titleTextSection.setTextColor(textColor);
            titleTextDate.setTextColor(textColor);
            titleTextView.setTextColor(textColor);
            dateTextView.setTextColor(textColor);
            sorteoTextView.setTextColor(textColor);

            // Aplica el mismo color como tinte de los botones
            updateTint(arrowLeft, textColor);
            updateTint(arrowRight, textColor);
            updateTint(imgOverflow, textColor);
        }

        /**
         * Scales the color's own alpha by the factor and keeps its RGB. An opaque color with alpha
         * 255 times 0.95 is 242.25, which rounds to 242.
         */
        private int applyTransparency(int color, float transparency) {
            int alpha = Math.round(Color.alpha(color) * transparency);
            return ColorUtils.setAlphaComponent(Color.rgb(Color.red(color), Color.green(color), Color.blue(color)), alpha);
        }

        /**
         * A single-color ColorStateList makes the icon the same color in every pressed or focused
         * state; imgShare is not given this tint.
         */
        private void updateTint(ImageButton imageButton, int textColor) {
            // Crea un ColorStateList con el color de texto
            ColorStateList colorStateList = ColorStateList.valueOf(textColor);

            // Establece el tinte de la imagen
            imageButton.setImageTintList(colorStateList);
        }


        /**
         * Turns a date split by "-" or by spaces into the first three parts joined with "/", so
         * "a-b-c" becomes "a/b/c" and any fourth part is dropped.
         */
        public String convertDate(String yearDate) {
            String year;
            // A date with a "-" but fewer than three parts makes the index 2 lookup throw
            // ArrayIndexOutOfBoundsException; a date with neither separator is returned unchanged.
            if (yearDate.contains("-"))
                year = yearDate.split("-")[0] + "/" + yearDate.split("-")[1] + "/" + yearDate.split("-")[2];
            else if (yearDate.contains(" "))
                year = yearDate.split(" ")[0] + "/" + yearDate.split(" ")[1] + "/" + yearDate.split(" ")[2];
            else
                year = yearDate;
            return year;
        }
    }

}

package com.dalralor.tevedo.lottery;

import android.annotation.SuppressLint;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds lottery Post cards: a coloured image tile, a tinted background taken from the image
 * palette, a horizontal row of result numbers, and share, overflow, results, click and long-click
 * callbacks.
 */
public class LotteryAdapter extends RecyclerView.Adapter<LotteryAdapter.LotteryViewHolder> {

    // Interfaces para los listeners
    public interface OnItemClickListener {
        void onItemClick(View view, Post obj);
    }
    public interface OnItemShareClickListener {
        void onItemShareClick(View view, Post obj);
    }
    public interface OnItemOverflowClickListener {
        void onItemOverflowClick(View view, Post obj);
    }
    public interface OnItemLongClickListener {
        void onItemLongClick(View view, Post obj);
    }
    public interface OnItemResultsClickListener {
        void onItemResultsClick(View view, Post obj);
    }

    // Variables de instancia
    private OnItemClickListener mOnItemClickListener;
    private OnItemOverflowClickListener mOnItemOverflowClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnItemShareClickListener mOnItemShareClickListener;
    private OnItemResultsClickListener mOnItemResultsClickListener;
    private final Context context;
    private List<Post> posts;
    private boolean loading;
    /**
     * One flag for the whole adapter, so a tap on any card blocks taps and long presses on every
     * card for one second.
     */
    private boolean clicked;
    /**
     * Shared by onBindViewHolder and every card's inner scroll listener, so a horizontal scroll in
     * any card also changes which outer rows get the slide-in animation.
     */
    private int lastVisibleItemPosition = -1;

    // Constructor
    public LotteryAdapter(Context context, List<Post> posts) {
        this.context = context;
        this.posts = posts;
    }

    // Métodos para establecer los listeners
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

    // Método para crear la vista holder
    @NonNull
    @Override
    public LotteryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lottery, parent, false);
        return new LotteryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final LotteryViewHolder holder, int position) {
        // Bind datos desde el objeto post
        Post post = posts.get(holder.getBindingAdapterPosition());
        if (post == null) {
            return;
        }
        holder.bind(post);

        // Verificar si hemos superado la última posición visible
        if (position > lastVisibleItemPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in);
            holder.itemView.startAnimation(animation);
        }
        // Actualiza la última posición visible
        lastVisibleItemPosition = holder.getBindingAdapterPosition();
    }

    // Filtrar lista
    public void filteredList(List<Post> list) {
        // Keeps a reference to the caller's list rather than a copy, so later insertData,
        // setLoading and resetListData change that list.
        posts = list;
        notifyDataSetChanged();
    }

    // Método para insertar datos
    public void insertData(List<Post> items) {
        // Null loading placeholders must be removed before positionStart is read, or the new items
        // would be reported after the placeholder.
        setLoaded();
        int positionStart = getItemCount();
        int itemCount = items.size();
        // posts must be a mutable list; a fixed-size list given to the constructor throws here.
        posts.addAll(items);
        notifyItemRangeInserted(positionStart, itemCount);
    }

    // Método para establecer items
    public void setItems(ArrayList<Post> items) {
        posts = items;
        notifyDataSetChanged();
    }

    // Método para resetear el estado de carga
    public void setLoaded() {
        loading = false;
        // After remove(i) the next element moves down to i and i then grows, so of two nulls next
        // to each other one is kept.
        for (int i = 0; i < getItemCount(); i++) {
            if (posts.get(i) == null) {
                posts.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    // Método para establecer el estado de carga
    public void setLoading() {
        // A null is added as a loading placeholder only when items already exist, so an empty list
        // never shows one; bind must not run on that null row.
        if (getItemCount() != 0) {
            this.posts.add(null);
            notifyItemInserted(getItemCount() - 1);
            loading = true;
        }
    }

    //Método para resetear la lista de datos
    public void resetListData() {
        this.posts.clear();
        notifyDataSetChanged();
    }

    // Obtener el número de items
    @Override
    public int getItemCount() {
        return posts.size();
    }

    // Calcula cuántas columnas de 120dp caben en el ancho de pantalla, con un máximo de 10
    private int calculateSpanCount() {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return Math.min((int) (displayMetrics.widthPixels / TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, displayMetrics)), 10);
    }

    // Clase de ViewHolder
    public class LotteryViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout lytParent, backgroundLayout, layoutBtnResults;
        private final RecyclerView resultRecyclerView;
        private ResultAdapter resultAdapter;
        private final ImageView imageView;
        private final TextView titleTextSection, titleTextDate, titleTextView, dateTextView, sorteoTextView;
        private final ImageButton arrowLeft, arrowRight, imgShare, imgOverflow;
        private final Button btnResults;

        // Constructor de ViewHolder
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
            // Results scroll sideways in one row inside each card.
            resultRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));

            // Aplica el listener de scroll a resultRecyclerView
            resultRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Obtén el LinearLayoutManager del RecyclerView de resultados
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                    // Verifica si layoutManager no es nulo
                    if (layoutManager != null) {
                        // Actualiza lastVisibleItemPosition con la primera posición visible
                        lastVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    }
                }
            });
        }

        //Método para aplicar a los datos a los objetos de la vista
        @SuppressLint("SetTextI18n")
        public void bind(Post post) {

            int paddingLeftPx = context.getResources().getDimensionPixelSize(R.dimen.lottery_image_padding);
            int paddingTopPx = context.getResources().getDimensionPixelSize(R.dimen.lottery_image_padding);
            int paddingRightPx = context.getResources().getDimensionPixelSize(R.dimen.lottery_image_padding);
            int paddingBottomPx = context.getResources().getDimensionPixelSize(R.dimen.lottery_image_padding);

            imageView.setPadding(paddingLeftPx, paddingTopPx, paddingRightPx, paddingBottomPx);

            GradientDrawable backgroundDrawable = new GradientDrawable();

            // Obtener el color del objeto post
            if (post.getColor().isEmpty() || post.getColor().equals("")) {
                // Si el color está vacío, establecer a color blanco
                backgroundDrawable.setColor(Color.parseColor("#FFFFFF"));
            } else {
                backgroundDrawable.setColor(Color.parseColor(post.getColor()));
            }

            // Obtener el radio de las esquinas de recursos
            float cornerRadius = context.getResources().getDimension(R.dimen.lottery_image_background_border_corner);

            // Establecer las esquinas redondeadas
            backgroundDrawable.setCornerRadius(cornerRadius);

            // Obtener el ancho del borde de recursos
            int strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.lottery_image_stroke_width);

            // Establecer el color y el ancho del borde
            backgroundDrawable.setStroke(strokeWidth, Color.parseColor("#000000"));

            // Aplicar el GradientDrawable al fondo del ImageView
            imageView.setBackground(backgroundDrawable);

            // Utilizar Glide para cargar la imagen en un Bitmap y manejarlo con BitmapImageViewTarget
            Glide.with(itemView.getContext())
                    .asBitmap()
                    .load(post.getImageUrl())
                    .into(new BitmapImageViewTarget(imageView) {
                        @Override
                        protected void setResource(Bitmap bitmap) {
                            // Verificar si el bitmap no es nulo y no ha sido liberado
                            if (bitmap != null && !bitmap.isRecycled()) {
                                super.setResource(bitmap);
                                generateAndSetBackgroundColor(bitmap, backgroundLayout);
                            }
                        }
                    });

            // Bind data from Post object to view elements
            titleTextSection.setText(post.getSection());
            // The date is shown twice: converted with slashes in the header, and as received after
            // the date label.
            titleTextDate.setText(convertDate(post.getDate()));
            titleTextView.setText(post.getTitle());
            dateTextView.setText(context.getString(R.string.lottery_date_title) + ": " + post.getDate());
            sorteoTextView.setText(context.getString(R.string.lottery_sorteo_title) + ": " + post.getSorteo());
            // A new ResultAdapter is built on every bind, so a reused holder never shows the
            // results of an earlier post.
            resultAdapter = new ResultAdapter(post.getResults());
            resultRecyclerView.setAdapter(resultAdapter);

            // Click Share
            imgShare.setOnClickListener(view -> {
                if (mOnItemShareClickListener != null) {
                    mOnItemShareClickListener.onItemShareClick(view, post);
                }
            });

            // Click Overflow
            imgOverflow.setOnClickListener(view -> {
                if (mOnItemOverflowClickListener != null) {
                    mOnItemOverflowClickListener.onItemOverflowClick(view, post);
                }
            });

            // Click Results
            btnResults.setOnClickListener(view -> {
                if (mOnItemResultsClickListener != null) {
                    mOnItemResultsClickListener.onItemResultsClick(view, post);
                }
            });

            // Click listener for parent layout
            lytParent.setOnClickListener(view -> {
                // Debounce: a second tap within 1000 ms is dropped.
                if (clicked) {
                    return;
                }
                clicked = true;
                // Handler() with no Looper uses the calling thread's looper; click callbacks run
                // on the main thread, so the reset runs there too.
                new Handler().postDelayed(() -> clicked = false, 1000);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, post);
                }
            });

            // Long click listener for parent layout
            lytParent.setOnLongClickListener(view -> {
                // Returns false when the long press is handled, so the framework may still fire
                // the normal click; that click is then stopped by the clicked flag. Returning true
                // while the flag is set uses up the long press.
                if (!clicked) {
                    clicked = true;
                    new Handler().postDelayed(() -> clicked = false, 1000);
                    if (mOnItemLongClickListener != null) {
                        mOnItemLongClickListener.onItemLongClick(view, post);
                    }
                    return false;
                }
                return true;
            });
        }

        //Método para poder generar el color según el color de la imagen
        private void generateAndSetBackgroundColor(Bitmap bitmap, LinearLayout backgroundLayout) {
            // Palette runs asynchronously and calls onGenerated later, maybe after the holder has
            // been bound to another post.
            Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                @Override
                public void onGenerated(@NonNull Palette palette) {
                    Palette.Swatch dominantSwatch = palette.getDominantSwatch();
                    int dominantColor = 0;
                    if (dominantSwatch != null) {
                        dominantColor = dominantSwatch.getRgb();
                    } else {
                        // With no dominant swatch, white is the fallback.
                        dominantColor = Color.WHITE; // Color por defecto
                    }
                    // The alpha keeps 95% of the source alpha: an opaque 255 becomes round(242.25)
                    // = 242.
                    int color = applyTransparency(dominantColor, 0.95f); // Conserva el 95% de la opacidad
                    setBackgroundDrawable(color, backgroundLayout);
                    // Passes the background color, so updateTextColor picks white text and icons
                    // on dark backgrounds and black ones on light backgrounds.
                    updateTextColor(dominantColor);
                }
            });
        }

        //Método para establecer un background según el color de la imagen recibida
        private void setBackgroundDrawable(int color, LinearLayout backgroundLayout) {
            GradientDrawable backgroundDrawable = new GradientDrawable();
            backgroundDrawable.setColor(color);
            backgroundLayout.setPadding(
                    context.getResources().getDimensionPixelSize(R.dimen.lottery_image_padding),
                    context.getResources().getDimensionPixelSize(R.dimen.lottery_image_padding),
                    context.getResources().getDimensionPixelSize(R.dimen.lottery_image_padding),
                    context.getResources().getDimensionPixelSize(R.dimen.lottery_image_padding)
            );
            float cornerRadius = context.getResources().getDimension(R.dimen.lottery_image_background_border_corner);
            int strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.lottery_image_stroke_width);
            backgroundDrawable.setCornerRadius(cornerRadius);
            backgroundDrawable.setStroke(strokeWidth, Color.parseColor("#000000"));
            backgroundLayout.setBackground(backgroundDrawable);
        }

        //Método para actualizar el color de los textos según el color del fondo
        private void updateTextColor(int recommendedTextColor) {

            double contrastWithWhite = ColorUtils.calculateContrast(Color.WHITE, recommendedTextColor);

            int finalTextColor;
            // 3.0 is the WCAG contrast ratio minimum for large text; at or above it the text is
            // set to white.
            if (contrastWithWhite >= 3.0) {
                finalTextColor = Color.WHITE;
            } else {
                finalTextColor = Color.BLACK;
            }

            titleTextSection.setTextColor(finalTextColor);
            titleTextDate.setTextColor(finalTextColor);
            titleTextView.setTextColor(finalTextColor);
            dateTextView.setTextColor(finalTextColor);
            sorteoTextView.setTextColor(finalTextColor);
            updateTint(arrowLeft, finalTextColor);
            updateTint(arrowRight, finalTextColor);
            // imgShare is not tinted, so it keeps its own color on any background.
            updateTint(imgOverflow, finalTextColor);
        }

        //Método para hacer una transparencia en el color de la imagen
        private int applyTransparency(int color, float transparency) {
            // Color.rgb first resets alpha to 255, then setAlphaComponent sets the scaled alpha.
            int alpha = Math.round(Color.alpha(color) * transparency);
            return ColorUtils.setAlphaComponent(Color.rgb(Color.red(color), Color.green(color), Color.blue(color)), alpha);
        }

        //Método para aplicar el color de los iconos según el color recibido
        private void updateTint(ImageButton imageButton, int color) {
            imageButton.setImageTintList(ColorStateList.valueOf(color));
        }


        //Método para convertir el 20-10-2024 a 20/10/2024
        public String convertDate(String date) {
            String[] parts;
            if (date.contains("-")) {
                parts = date.split("-");
            } else if (date.contains(" ")) {
                parts = date.split(" ");
            } else {
                return date;
            }
            return parts[0] + "/" + parts[1] + "/" + parts[2];
        }
    }
}

/*
 * Shows each lottery notification item as a row with its title, a remote image and an on/off
 * switch. The switch's starting state is read from MyDBHelper by the item's title. Flipping the
 * switch or tapping the row writes the new state back to the database and subscribes or
 * unsubscribes the device from a Firebase Messaging topic named after the title with its accents
 * removed. When Glide delivers the image bitmap, Palette takes its dominant color to tint the row
 * background and to pick black or white text by contrast. The item list is kept by reference, so
 * the owner changes it and then notifies the adapter.
 */
package com.dalralor.tevedo.lottery;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;

import com.dalralor.tevedo.R;
import com.dalralor.tevedo.utils.AccentsFilter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.List;

/**
 * Each row's on/off state is stored in MyDBHelper under the item title, not in the list. Two items
 * with the same title therefore share one stored state and one messaging topic.
 */
public class AdapterLotteryNotification extends RecyclerView.Adapter<AdapterLotteryNotification.AdapterLotteryNotificationViewHolder> {

    private final List<ItemLotteryNotification> itemList;
    /**
     * This context supplies resources, strings and the database helper opened during binding.
     * Glide and the listeners use the row view's own context instead.
     */
    private final Context context;
    private int lastVisibleItemPosition = -1;

    public void setLastVisibleItemPosition(int position) {
        this.lastVisibleItemPosition = position;
    }

    public AdapterLotteryNotification(Context context, List<ItemLotteryNotification> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @NonNull
    @Override
    public AdapterLotteryNotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_border, parent, false);
        return new AdapterLotteryNotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterLotteryNotificationViewHolder holder, int position) {
        // The position must be inside itemList. After changing the list, the owner must notify the
        // adapter, or get() can run past the list's end.
        ItemLotteryNotification item = itemList.get(position);
        holder.bind(item);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public class AdapterLotteryNotificationViewHolder extends RecyclerView.ViewHolder {

        private final TextView txtNotification;
        private final TextView txtSubtitleNotification;
        private final ImageView imgLottery;
        private final MaterialSwitch btnSwitchNotification;
        private final LinearLayout backgroundLayout;

        public AdapterLotteryNotificationViewHolder(@NonNull View itemView) {
            super(itemView);
            backgroundLayout = itemView.findViewById(R.id.lyt_background);
            txtNotification = itemView.findViewById(R.id.txt_notification);
            txtSubtitleNotification = itemView.findViewById(R.id.txt_subtitle_notification);
            imgLottery = itemView.findViewById(R.id.img_lottery);
            btnSwitchNotification = itemView.findViewById(R.id.btn_switch_notification);
        }

        /**
         * Every bind sets the padding, backgrounds, text, image, switch state and both listeners
         * again. A recycled holder still carries the previous item's values.
         */
        public void bind(ItemLotteryNotification item) {
            // The image gets inner padding and a rounded white backing with a black border, all
            // sized from dimension resources. A new drawable is made on each bind, so rows share
            // no mutable drawable.
            int paddingInPixels = context.getResources().getDimensionPixelSize(R.dimen.lottery_image_padding);
            imgLottery.setPadding(paddingInPixels, paddingInPixels, paddingInPixels, paddingInPixels);
            GradientDrawable shapeDrawable = new GradientDrawable();
            shapeDrawable.setColor(Color.parseColor("#FFFFFF"));
            shapeDrawable.setCornerRadius(context.getResources().getDimension(R.dimen.lottery_image_background_border_corner));
            shapeDrawable.setStroke(context.getResources().getDimensionPixelSize(R.dimen.lottery_image_stroke_width), Color.parseColor("#000000"));
            imgLottery.setBackground(shapeDrawable);
            txtNotification.setText(item.getTitle());

            String imageUrl = item.getImage();
            // The image is loaded as a Bitmap rather than a Drawable so that Palette can read its
            // pixels.
            Glide.with(itemView.getContext())
                    .asBitmap()
                    .load(imageUrl)
                    .into(new BitmapImageViewTarget(imgLottery) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // A null or recycled bitmap is skipped, which leaves both the image
                            // and the row background as they were.
                            if (resource != null && !resource.isRecycled()) {
                                super.setResource(resource);
                                // The background color waits for the bitmap. Until Palette
                                // finishes, the row keeps whatever background it had before.
                                generateAndSetBackgroundColor(resource, backgroundLayout);
                            }
                        }
                    });

            // A new helper is opened for each bind and closed once the state has been read. The
            // listeners open their own helpers.
            MyDBHelper dbHelper = new MyDBHelper(context);

            // Detach the previous item's listener before restoring the stored state
            btnSwitchNotification.setOnCheckedChangeListener(null);

            // The switch and subtitle come from the stored state for this title, so they stay
            // correct across rebinding.
            boolean isActive = dbHelper.isElementoActivo(item.getTitle());
            btnSwitchNotification.setChecked(isActive);
            if (isActive) {
                txtSubtitleNotification.setText(context.getString(R.string.lottery_notification_active));
            } else {
                txtSubtitleNotification.setText(context.getString(R.string.lottery_notification_inactive));
            }
            dbHelper.close();

            // Tapping anywhere on the row flips the item's in-memory flag and sets the switch to
            // match. When that changes the checked state, the switch listener below also runs,
            // writing the state and updating the subtitle and topic.
            itemView.setOnClickListener(view -> {
                boolean newStatus = !item.isActive();
                item.setActive(newStatus);
                btnSwitchNotification.setChecked(newStatus);
                MyDBHelper helper = new MyDBHelper(view.getContext());
                helper.actualizarEstadoEnBaseDeDatos(item.getTitle(), newStatus);
                helper.close();

                if (newStatus) {
                    // The topic name is the accent-stripped title, the same string used when
                    // unsubscribing, so both calls address one topic.
                    FirebaseMessaging.getInstance().subscribeToTopic(AccentsFilter.removeAccents(item.getTitle()));
                } else {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(AccentsFilter.removeAccents(item.getTitle()));
                }

            });

            // This listener is registered only after the setChecked call above. Restoring the
            // stored state therefore neither writes to the database nor touches subscriptions.
            btnSwitchNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The database write happens first, and the result of the subscription Task is
                    // never checked. The stored state follows the switch whatever the topic call's
                    // outcome.
                    item.setActive(isChecked);
                    MyDBHelper local_dbHelper = new MyDBHelper(buttonView.getContext());
                    local_dbHelper.actualizarEstadoEnBaseDeDatos(item.getTitle(), isChecked);
                    local_dbHelper.close();

                    if (isChecked) {
                        txtSubtitleNotification.setText(context.getString(R.string.lottery_notification_active));
                        FirebaseMessaging.getInstance().subscribeToTopic(AccentsFilter.removeAccents(item.getTitle()));
                    } else {
                        txtSubtitleNotification.setText(context.getString(R.string.lottery_notification_inactive));
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(AccentsFilter.removeAccents(item.getTitle()));
                    }

                }
            });
        }

        /**
         * Palette.generate with a listener computes the palette off the main thread and calls
         * onGenerated later. If there is no dominant swatch, white is used.
         */
        private void generateAndSetBackgroundColor(Bitmap bitmap, LinearLayout backgroundLayout) {
            Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                @Override
                public void onGenerated(Palette palette) {
                    Palette.Swatch dominantSwatch = palette.getDominantSwatch();
                    int dominantColor = dominantSwatch != null ? dominantSwatch.getRgb() : Color.WHITE;
                    // A factor of 0.95 keeps 95% of the alpha. For example, an opaque color (alpha
                    // 255) becomes 255 × 0.95 = 242.25, rounded to 242.
                    int transparentColor = applyTransparency(dominantColor, 0.95f);
                    setBackgroundDrawable(transparentColor, backgroundLayout);
                    // The opaque dominant color is passed, since the contrast check needs an
                    // opaque background.
                    updateTextColor(dominantColor);
                }
            });
        }

        /**
         * Builds the row background with the same padding, corner radius and black stroke as the
         * image backing, filled with the given color.
         */
        private void setBackgroundDrawable(int color, LinearLayout backgroundLayout) {
            GradientDrawable backgroundDrawable = new GradientDrawable();

            backgroundDrawable.setColor(color);
            int padding = context.getResources().getDimensionPixelSize(R.dimen.lottery_image_padding);
            backgroundLayout.setPadding(padding, padding, padding, padding);

            float radius = context.getResources().getDimension(R.dimen.lottery_image_background_border_corner);
            backgroundDrawable.setCornerRadius(radius);
            int strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.lottery_image_stroke_width);
            backgroundDrawable.setStroke(strokeWidth, Color.parseColor("#000000"));

            backgroundLayout.setBackground(backgroundDrawable);
        }

        /**
         * White text is used when white against the background reaches a 3:1 contrast ratio. For
         * example, white on black gives 21, so the text is white; white on white gives 1, so the
         * text is black. Both text views get the same color.
         */
        private void updateTextColor(int backgroundColor) {
            int textColor;
            if (ColorUtils.calculateContrast(Color.WHITE, backgroundColor) >= 3.0) {
                textColor = Color.WHITE;
            } else {
                textColor = Color.BLACK;
            }
            txtNotification.setTextColor(textColor);
            txtSubtitleNotification.setTextColor(textColor);
        }

        /**
         * Scales the existing alpha rather than replacing it. The RGB channels are rebuilt
         * unchanged and then the new alpha is set, so a factor of 1 keeps the alpha and 0 makes
         * the color fully clear.
         */
        private int applyTransparency(int color, float transparency) {
            int alpha = Math.round(Color.alpha(color) * transparency);
            int r = Color.red(color);
            int g = Color.green(color);
            int b = Color.blue(color);
            return ColorUtils.setAlphaComponent(Color.rgb(r, g, b), alpha);
        }

        private void updateTint(ImageButton imageButton, int iconColor) {
            ColorStateList colorStateList = ColorStateList.valueOf(iconColor);
            imageButton.setImageTintList(colorStateList);
        }

        /**
         * If the input contains "-", it is split on "-"; otherwise, if it contains a space, it is
         * split on spaces. The first three parts are joined with "/", so "a-b-c" becomes "a/b/c"
         * and any later parts are dropped. Input with neither separator is returned unchanged.
         */
        public String convertDate(String inputDate) {
            String outputDate;
            if (inputDate.contains("-")) {
                String[] dateParts = inputDate.split("-");
                outputDate = dateParts[0] + "/" + dateParts[1] + "/" + dateParts[2];
            } else if (inputDate.contains(" ")) {
                String[] dateParts = inputDate.split(" ");
                outputDate = dateParts[0] + "/" + dateParts[1] + "/" + dateParts[2];
            } else {
                outputDate = inputDate;
            }
            return outputDate;
        }

    }

}

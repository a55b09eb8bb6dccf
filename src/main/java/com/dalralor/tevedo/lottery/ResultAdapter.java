package com.dalralor.tevedo.lottery;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.dalralor.tevedo.R;
import com.dalralor.tevedo.utils.TextEffectsUtil;
import com.google.android.material.card.MaterialCardView;

import java.util.List;
import java.util.Random;

/**
 * Shows one card per result string and gives each card a random colour every time it is bound.
 */
public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ResultViewHolder> {

    private final List<String> results;

    // Constructor
    public ResultAdapter(List<String> results) {
        this.results = results;
    }

    @NonNull
    @Override
    public ResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_result, parent, false);
        return new ResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ResultViewHolder holder, int position) {
        holder.bind(results.get(position));
        // Get a random pastel 3D color for the MaterialCardView
        int randomColor = getRandomPastel3DColor();
        holder.cardViewRound.setCardBackgroundColor(randomColor);
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    // Method to generate a random pastel color
    private int getRandomPastelColor() {
        // Not used by this adapter; onBindViewHolder calls getRandomPastel3DColor.
        Random random = new Random();
        // Generate a random HSV color with pastel values
        float[] hsv = new float[3];
        hsv[0] = random.nextInt(360); // Hue value between 0 and 360
        hsv[1] = random.nextFloat() * 0.4f + 0.3f; // Saturation between 0.3 and 0.7 (more saturated for pastel effect)
        hsv[2] = random.nextFloat() * 0.3f + 0.3f; // Brightness between 0.3 and 0.6 (darker)

        return Color.HSVToColor(hsv);
    }

    // Method to generate a random pastel 3D color
    private int getRandomPastel3DColor() {
        // A new Random is created per call. Output keeps hue 0-359, saturation 0.6-1.0 and value
        // 0.4-0.6 before lightening.
        Random random = new Random();

        // Generate a random hue (0 to 360 degrees)
        int hue = random.nextInt(360);

        // Generate a pastel saturation (slightly higher for vividness)
        float saturation = 0.6f + random.nextFloat() * 0.4f; // Between 0.6 and 1.0

        // Generate a pastel brightness (to keep it light)
        float brightness = 0.4f + random.nextFloat() * 0.2f; // Between 0.4 and 0.6

        // Create the HSV color with full opacity (alpha)
        int baseColor = Color.HSVToColor(255, new float[]{hue, saturation, brightness});

        // Create a lighter version of the same color (increase brightness)
        float[] hsv = new float[3];
        Color.colorToHSV(baseColor, hsv);
        // Value rises by 0.1 and is capped at 1.0; with the 0.6 upper bound the cap is never
        // reached.
        hsv[2] = Math.min(hsv[2] + 0.1f, 1.0f); // Increase the brightness
        int lightBaseColor = Color.HSVToColor(255, hsv);

        // Blend the base color with its lighter version
        int gradientColor = ColorUtils.blendARGB(baseColor, lightBaseColor, 0.5f);

        return gradientColor;
    }

    // ViewHolder class
    public class ResultViewHolder extends RecyclerView.ViewHolder {
        public TextView numberTextView;
        public MaterialCardView cardViewRound;

        public ResultViewHolder(@NonNull View itemView) {
            super(itemView);
            numberTextView = itemView.findViewById(R.id.numberTextView);
            cardViewRound = itemView.findViewById(R.id.cardViewRound);
        }

        public void bind(String number) {
            TextPaint paint = new TextPaint();
            paint.setColor(Color.BLACK);
            // The paint is built and configured but never applied to the text.
            paint.setTextSize(48f);

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(number);
            // Both spans cover the whole number; an empty string gives zero-length spans.
            spannableStringBuilder.setSpan(new TextEffectsUtil.HighlightSpan(Color.WHITE), 0, number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new TextEffectsUtil.ShadowSpan(5f, 2f, 2f, Color.BLACK), 0, number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            numberTextView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
        }
    }
}

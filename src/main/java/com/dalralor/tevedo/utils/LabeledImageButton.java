package com.dalralor.tevedo.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * The layouts' image buttons: the word of their content description is written under their
 * picture (in android:textColor, else the theme's text colour), so that each says what it does,
 * and it shows and hides with the button.
 */
public class LabeledImageButton extends AppCompatImageButton {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LabeledImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads android:textColor from the layout. The array is recycled once the colour is taken.
        TypedArray colour = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor});
        TypedValue theme = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.textColorPrimary, theme, true);
        // The theme attribute may point to a colour resource (a state list) or hold an inline
        // colour value.
        int themeColour = theme.resourceId != 0 ? context.getColorStateList(theme.resourceId).getDefaultColor() : theme.data;
        paint.setColor(colour.getColor(0, themeColour));
        colour.recycle();
        paint.setTextAlign(Paint.Align.CENTER);
        // Given in sp, so the label follows the user's font scale.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        setScaleType(ScaleType.FIT_CENTER);
        // The bottom padding grows by one line of text, so the fit-centred picture leaves room for
        // the label.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + (int) (paint.getFontSpacing() + 0.5f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getContentDescription() != null) {
            String word = getContentDescription().toString();
            // a word wider than the button is narrowed to fit
            paint.setTextScaleX(Math.min(1f, getWidth() / Math.max(1f, paint.measureText(word) / paint.getTextScaleX())));
            // The baseline sits one descent above the bottom, inside the added padding.
            canvas.drawText(word, getWidth() / 2f, getHeight() - paint.descent(), paint);
        }
    }
}

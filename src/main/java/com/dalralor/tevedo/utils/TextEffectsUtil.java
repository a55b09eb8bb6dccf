package com.dalralor.tevedo.utils;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * Text spans for the lottery numbers.
 */
public class TextEffectsUtil {

    // draws the text in the given colour
    public static class HighlightSpan extends CharacterStyle {
        private final int color;

        public HighlightSpan(int color) {
            this.color = color;
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            // Only the colour changes. Size and typeface stay those of the TextView.
            textPaint.setColor(color);
        }
    }

    // draws a shadow of the given radius, offset and colour under the text
    public static class ShadowSpan extends CharacterStyle {
        private final float radius;
        private final float dx;
        private final float dy;
        private final int color;

        public ShadowSpan(float radius, float dx, float dy, int color) {
            this.radius = radius;
            this.dx = dx;
            this.dy = dy;
            this.color = color;
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            // Replaces any shadow already set on the paint. A radius of 0 removes the shadow.
            textPaint.setShadowLayer(radius, dx, dy, color);
        }
    }
}

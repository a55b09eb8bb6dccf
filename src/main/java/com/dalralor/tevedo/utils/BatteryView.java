/*
 * Draws a battery icon whose fill width follows the charge, reading the charge again on every
 * draw. getLevel turns the sticky battery broadcast into a percentage, and onDraw scales the fill
 * from it.
 */
package com.dalralor.tevedo.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.BatteryManager;
import android.view.View;

/**
 * The battery level in the players' controller: an outline filled to the current charge.
 */
public class BatteryView extends View {

    private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BatteryView(Context context) {
        super(context);
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(2f);
        outline.setColor(Color.WHITE);
        fill.setColor(Color.WHITE);
    }

    // charge in percent, -1 when unknown
    private int getLevel() {
        // A null receiver registers nothing; the call only returns the last sticky battery
        // broadcast, or null when there is none.
        Intent battery = getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // For example, level 45 with scale 50 gives 45 * 100 / 50 = 90. A missing level or a scale
        // of zero or less gives -1, which also avoids a division by zero.
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - 2f;
        float height = getHeight() - 2f;
        canvas.drawRect(1f, 1f, width, height, outline);
        int level = getLevel();
        // Zero and the unknown -1 both leave only the outline drawn.
        if (level > 0) {
            // At 15 percent or below the fill turns red.
            fill.setColor(level <= 15 ? Color.RED : Color.WHITE);
            // For a 52 px wide view, width is 50; at 100 percent the fill runs from 3 to 3 + 45 =
            // 48, which keeps it inside the outline's right edge at 50.
            canvas.drawRect(3f, 3f, 3f + (width - 5f) * level / 100f, height - 2f, fill);
        }
    }
}

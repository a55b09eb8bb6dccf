/*
 * Reuses ActivityWebPlayer's loading and only changes the presentation, hiding the title bar and
 * system bars and forcing landscape.
 */
package com.dalralor.tevedo.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.dalralor.tevedo.R;

/**
 * The web player in landscape, full screen, without the title bar.
 */
public class ActivityWebPlayerFull extends ActivityWebPlayer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Landscape in either direction, following the sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        ((View) findViewById(R.id.toolbar_title).getParent()).setVisibility(View.GONE);
        // Hides the status bar and navigation bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
}

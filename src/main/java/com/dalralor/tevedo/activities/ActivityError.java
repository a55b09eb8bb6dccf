/*
 * Shows a crash or error screen with the message from the "error_message" intent extra, and offers
 * two actions. Report builds a text block from that message and the device's build fields and
 * passes it to FeedBackDialog.sendDirectReportError. Restart opens ActivitySplash and finishes
 * this screen. clickRestart shows a "sent" snackbar, then fires the restart button's click
 * listener after two seconds, so it depends on initViews having set that listener.
 */
package com.dalralor.tevedo.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralor.tevedo.R;
import com.dalralor.tevedo.services.FeedBackDialog;
import com.dalralor.tevedo.utils.Tools;
import com.google.android.material.snackbar.Snackbar;
import com.makeramen.roundedimageview.RoundedImageView;

public class ActivityError extends BaseActivity {

    TextView txtBtnRestart, errorResult, titleError, txtBtnReport;
    RoundedImageView imgError;
    String errorData;
    RelativeLayout parentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
        initViews();
    }

    private void initViews() {
        parentView = findViewById(R.id.parent_view);
        imgError = findViewById(R.id.image_error);
        titleError = findViewById(R.id.title_error);
        errorResult = findViewById(R.id.error_result);
        txtBtnReport = findViewById(R.id.btn_report);
        txtBtnRestart = findViewById(R.id.btn_restart);
        // If the extra is missing this is null; string concatenation in the report then writes the
        // literal text "⚠ null".
        errorData = getIntent().getStringExtra("error_message");
        errorResult.setText(errorData);
        txtBtnReport.setOnClickListener(v -> {
            String data = "⚠ " + errorData + "\n" +
                " | \n" +
                " • App Version : " + Tools.requireNonNullStringError("1.17") + "\n" +
                " • Device OS : Android \n" +
                " • Device OS version : " + Build.VERSION.RELEASE + "\n" +
                " • Device Brand : " + Build.BRAND + "\n" +
                " • Device Model : " + Build.MODEL + "\n" +
                " • Device Manufacturer : " + Build.MANUFACTURER + "\n";
            // Tags the report with its origin: a fixed "ErrorScreen" prefix, the localized "from"
            // label and the app name.
            String sourceF = "ErrorScreen - "+getString(R.string.feedback_report_dialog_from)+ ": " + getString(R.string.app_name);
            FeedBackDialog feedBackDialog;
            feedBackDialog = new FeedBackDialog(ActivityError.this);
            feedBackDialog.sendDirectReportError(ActivityError.this, data, sourceF);
        });
        txtBtnRestart.setOnClickListener(view -> {
            Intent i = new Intent(ActivityError.this, ActivitySplash.class);
            // CLEAR_TOP removes any activities above an existing ActivitySplash in the task, and
            // finish() removes this screen either way.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        });
    }

    public void clickRestart() {
        Snackbar snackbar = Snackbar.make(ActivityError.this, parentView, getString(R.string.feedback_report_dialog_message_send), Snackbar.LENGTH_LONG);
        snackbar.show();
        // The Handler is bound to the calling thread's looper, so on the UI thread the delayed
        // click runs on the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This runs the restart listener from initViews, so the restart happens about 2000
                // ms after the snackbar appears.
                txtBtnRestart.callOnClick();
            }
        }, 2000);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}

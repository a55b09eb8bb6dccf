/*
 * Detects two things: a VPN on any network, and any installed app from a fixed list of package
 * names. It keeps the activity given at construction for system services and dialogs.
 * getRestrictPackageCaptureApps records the result in packageCaptureApps and opens a dialog that
 * cannot be dismissed, whose button closes the app.
 */
package com.dalralor.tevedo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.appcompat.app.AlertDialog;

import com.dalralor.tevedo.R;

/**
 * Detects what lets a user capture the app's streams: an active VPN, or an installed
 * packet-capture app.
 */
public class HelperUtils {

    // packet-capture and HTTP-sniffing apps
    private static final String[] CAPTURE_APPS = {
            "app.greyshirts.sslcapture",
            "com.minhui.networkcapture",
            "com.minhui.networkcapture.pro",
            "com.guoshi.httpcanary",
            "com.guoshi.httpcanary.premium",
            "com.emanuelef.remote_capture",
            "com.egorovandreyrm.pcapremote",
            "com.evbadroid.proxymon"
    };

    private final Activity activity;
    /**
     * Once set to true, nothing in this class sets it back to false.
     */
    public boolean packageCaptureApps = false;

    public HelperUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Checks every network the system knows, not just the active one, and returns true at the
     * first with VPN transport. With no ConnectivityManager it returns false.
     */
    public boolean isVpnConnectionAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        for (Network network : connectivityManager.getAllNetworks()) {
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                return true;
            }
        }
        return false;
    }

    // sets packageCaptureApps and, when one is installed, shows the blocking dialog
    public void getRestrictPackageCaptureApps() {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, so
        // reaching the next line means it is installed.
        PackageManager packageManager = activity.getPackageManager();
        for (String packageName : CAPTURE_APPS) {
            try {
                packageManager.getPackageInfo(packageName, 0);
                packageCaptureApps = true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        // The loop checks the whole list without stopping at the first hit, so at most one dialog
        // opens per call.
        if (packageCaptureApps) {
            warningVpnDialog(activity, activity.getString(R.string.capturer_detected), activity.getString(R.string.close_capturer));
        }
    }

    // blocking: its only button closes the app
    public void warningVpnDialog(Activity activity, String title, String message) {
        // Because it cannot be cancelled, back presses and taps outside don't close it;
        // finishAffinity then finishes this activity and the ones below it in the task that share
        // its affinity.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_ok, (dialog, which) -> activity.finishAffinity())
                .show();
    }

    /**
     * A dialog that can be cancelled and whose button only dismisses it.
     */
    public void showWarningDialog(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_ok, (dialog, which) -> dialog.dismiss())
                .show();
    }
}

/*
 * Static and instance helpers used by the screens. They set the theme and bar colours, check
 * connectivity and installed apps, and pull parts out of URLs. They also open dialogs and bottom
 * sheets. The HTML dialogs all go through showHtmlDialog, and the three channel sheets through
 * showChannelSheet, so changing either changes every screen that opens one.
 */
package com.dalralor.tevedo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.bumptech.glide.Glide;
import com.dalralor.tevedo.Config;
import com.dalralor.tevedo.R;
import com.dalralor.tevedo.activities.ActivityWebView;
import com.dalralor.tevedo.database.prefs.ThemePref;
import com.dalralor.tevedo.lottery.Post;
import com.dalralor.tevedo.models.Channel;
import com.dalralor.tevedo.models.SectionsChannel;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers shared by the screens: theme and bars, connectivity, URL parts, and the dialogs and
 * sheets they open.
 */
public class Tools {

    // the instance helpers take their activity per call
    public Tools(Context context) {
    }

    // theme codes of ThemePref: 0 light, 1 dark, 2 primary
    public static void getTheme(Activity activity) {
        // Any code other than 1 or 2, 0 included, falls through to AppTheme. setTheme only affects
        // views inflated after it, so it has to be called before the layout is set.
        Integer theme = new ThemePref(activity).getCurrentTheme();
        if (theme == 1) {
            activity.setTheme(R.style.AppDarkTheme);
        } else if (theme == 2) {
            activity.setTheme(R.style.AppPrimaryTheme);
        } else {
            activity.setTheme(R.style.AppTheme);
        }
    }

    /**
     * Sets dark bar colours and turns off light status-bar mode so the icons draw light on the
     * dark bar.
     */
    public static void darkNavigation(Activity activity) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorToolbarDark));
        activity.getWindow().setNavigationBarColor(ContextCompat.getColor(activity, R.color.colorBackgroundDark));
        lightStatusBar(activity, false);
    }

    /**
     * Both bars take the primary colour, with light icons as in darkNavigation.
     */
    public static void primaryNavigation(Activity activity) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        activity.getWindow().setNavigationBarColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        lightStatusBar(activity, false);
    }

    // dark icons on a light status bar
    public static void lightStatusBar(Activity activity, boolean isLight) {
        // The compat controller applies the flag in a way that works across Android versions.
        new WindowInsetsControllerCompat(activity.getWindow(), activity.getWindow().getDecorView()).setAppearanceLightStatusBars(isLight);
    }

    public static boolean isConnect(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a manager or an active network this yields null, so the method returns false.
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Behaves exactly like isConnect.
     */
    public static boolean isNetworkAvailable(Context context) {
        return isConnect(context);
    }

    public static boolean isAppInstalled(Activity activity, String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // the text, or "" for null or the "null" of String.valueOf(null)
    public static String requireNonNullStringError(String text) {
        // For example, null and "null" both give "", while "abc" is returned unchanged.
        return text == null || text.equals("null") ? "" : text;
    }

    // "https://a/b?x=1" -> "https://a/b"
    public static String getUrlWithoutQuery(String url) {
        // A URL with no '?' is returned as it is.
        int query = url.indexOf('?');
        return query < 0 ? url : url.substring(0, query);
    }

    // the value of one query parameter, taken whole (a user agent may hold '=' and spaces), or ""
    public static String getUrlQuery(String url, String parameter) {
        Matcher matcher = Pattern.compile("[?&]" + Pattern.quote(parameter) + "=([^&]*)").matcher(url);
        return matcher.find() ? Uri.decode(matcher.group(1)) : "";
    }

    public static void errorDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.msg_oops)
                .setMessage(R.string.msg_failed)
                .setPositiveButton(R.string.option_ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Opens the link of a push notification (the "link" extra), in the browser or in the app as
     * Config says.
     */
    public static void notificationOpenHandler(Context context, Intent intent) {
        // A null intent or a missing or empty link opens nothing.
        String link = intent == null ? null : intent.getStringExtra("link");
        if (link == null || link.isEmpty()) {
            return;
        }
        Intent open;
        // The Config flag decides between the system's ACTION_VIEW for the link and
        // ActivityWebView with url and title extras; a null title becomes "".
        if (Config.OPEN_NOTIFICATION_LINK_IN_EXTERNAL_BROWSER) {
            open = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        } else {
            open = new Intent(context, ActivityWebView.class);
            open.putExtra("url", link);
            open.putExtra("title", requireNonNullStringError(intent.getStringExtra("title")));
        }
        context.startActivity(open);
    }

    public static void fastInfoWebviewShow(Activity activity, Post post) {
        // The post's image becomes the logo, its date the subtitle and its description the body.
        showHtmlDialog(activity, post.getImageUrl(), post.getTitle(), post.getDate(), post.getDescription());
    }

    // the privacy policy and the legal pages: content is a URL or HTML
    public void policyWebHomeShow(Activity activity, String content, String title) {
        // No image, and the app name as the subtitle.
        showHtmlDialog(activity, null, title, activity.getString(R.string.app_name), content);
    }

    public void policyWebNotifierShow(Activity activity, View view, String content, String title) {
        // Only a URL needs the network; when offline with a view to anchor on, a snackbar shows
        // instead of the dialog. With a null view the dialog opens anyway.
        if (content.startsWith("http") && !isConnect(activity) && view != null) {
            Snackbar.make(view, R.string.internet_not_connected, Snackbar.LENGTH_SHORT).show();
            return;
        }
        showHtmlDialog(activity, null, title, activity.getString(R.string.app_name), content);
    }

    private static void showHtmlDialog(Activity activity, String image, String title, String subtitle, String content) {
        View dialogView = View.inflate(activity, R.layout.custom_dialog_html_view, null);
        ImageView logo = dialogView.findViewById(R.id.img_logo);
        ((TextView) dialogView.findViewById(R.id.txt_title)).setText(title);
        ((TextView) dialogView.findViewById(R.id.txt_subtitle)).setText(subtitle);
        // With no image, the logo keeps whatever the layout sets.
        if (image != null && !image.isEmpty()) {
            Glide.with(activity).load(image).placeholder(R.mipmap.ic_launcher).into(logo);
        }
        LiteWebView webView = dialogView.findViewById(R.id.channel_description);
        String text = requireNonNullStringError(content);
        // Anything starting with "http", including "https", loads as a page; other text, including
        // "" from null, is rendered as HTML with no base URL.
        if (text.startsWith("http")) {
            webView.loadUrl(text);
        } else {
            webView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
        }
        new AlertDialog.Builder(activity)
                .setView(dialogView)
                .setPositiveButton(R.string.option_ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Each of the three sheet methods passes its channel's picture, name, category and URL to
     * showChannelSheet.
     */
    public void showBottomSheetDialogChannelsArea(Activity activity, View parent, Channel channel) {
        showChannelSheet(activity, channel.channel_image, channel.channel_name, channel.category_name, channel.channel_url);
    }

    public void showBottomSheetDialogNewsInfo(Activity activity, View parent, Channel channel) {
        showChannelSheet(activity, channel.channel_image, channel.channel_name, channel.category_name, channel.channel_url);
    }

    public void showBottomSheetDialogNewsInfoSections(Activity activity, View parent, SectionsChannel channel) {
        showChannelSheet(activity, channel.channel_image, channel.channel_name, channel.category_name, channel.channel_url);
    }

    // the channel's picture, name and category, with share and a mailed report
    private void showChannelSheet(Activity activity, String image, String name, String category, String url) {
        View sheetView = activity.getLayoutInflater().inflate(R.layout.include_bottom_sheet, null);
        Glide.with(activity).load(image).placeholder(R.mipmap.ic_launcher).into((ImageView) sheetView.findViewById(R.id.sheet_radio_image));
        ((TextView) sheetView.findViewById(R.id.sheet_radio_name)).setText(name);
        ((TextView) sheetView.findViewById(R.id.sheet_category_name)).setText(category);
        // The favourite button is hidden in every sheet opened from here.
        sheetView.findViewById(R.id.btn_favorite).setVisibility(View.GONE);

        // Theme 1 gets the dark sheet style; light and primary (0 and 2) both get the light one.
        boolean dark = new ThemePref(activity).getCurrentTheme() == 1;
        // The dialog is created before the click listeners because both lambdas close over it to
        // dismiss it.
        BottomSheetDialog dialog = new BottomSheetDialog(activity, dark ? R.style.SheetDialogDark : R.style.SheetDialogLight);
        sheetView.findViewById(R.id.btn_share).setOnClickListener(v -> {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            // The shared text is a fixed phrase, the channel name, the app name and a store link.
            share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_channel_text) + " - " + name + "\n"
                    + activity.getString(R.string.app_name) + " - http://play.google.com/store/apps/details?id=com.dalralor.tevedo");
            activity.startActivity(Intent.createChooser(share, activity.getString(R.string.share_content)));
            dialog.dismiss();
        });
        sheetView.findViewById(R.id.btn_report).setOnClickListener(v -> {
            // ACTION_SENDTO with a bare "mailto:" limits the chooser to email apps; the recipient
            // comes from a string resource and the body is the channel URL.
            Intent report = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            report.putExtra(Intent.EXTRA_EMAIL, new String[]{activity.getString(R.string.report_email)});
            report.putExtra(Intent.EXTRA_SUBJECT, "Report " + name + " channel issue in " + activity.getString(R.string.app_name));
            report.putExtra(Intent.EXTRA_TEXT, url);
            activity.startActivity(Intent.createChooser(report, activity.getString(R.string.menu_report)));
            dialog.dismiss();
        });
        // The content view is set only after both listeners are attached, and then the sheet is
        // shown.
        dialog.setContentView(sheetView);
        dialog.show();
    }
}

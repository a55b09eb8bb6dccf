/*
 * Lists the channels saved as favourites in a local database, opens a tapped channel in a viewer
 * picked by its type string, and lets the user remove favourites. onAttach keeps the host
 * MainActivity, and onCreateView builds the preference helpers, the DAO and the adapter from it,
 * so onAttach must run first. onResume and refreshDataChannel both re-read every saved row and
 * push it through displayDataChannel, which also switches between the list and the empty-state
 * layout. A bottom sheet for one channel toggles its favourite state, shares a channel name or
 * opens an email report.
 */
package com.dalralor.tevedo.fragments;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dalralor.tevedo.R;
import com.dalralor.tevedo.activities.ActivityPlayerExo;
import com.dalralor.tevedo.activities.ActivityStreamPlayer;
import com.dalralor.tevedo.activities.ActivityWebPlayer;
import com.dalralor.tevedo.activities.ActivityWebPlayerFull;
import com.dalralor.tevedo.activities.ActivityWebView;
import com.dalralor.tevedo.activities.ActivityYoutubePlayer;
import com.dalralor.tevedo.activities.ExoPlayerActivityDetails;
import com.dalralor.tevedo.activities.MainActivity;
import com.dalralor.tevedo.activities.MultiFullStreamActivity;
import com.dalralor.tevedo.adapters.AdapterChannelFav;
import com.dalralor.tevedo.database.dao.fav.AppDatabaseChannel;
import com.dalralor.tevedo.database.dao.fav.ChannelEntity;
import com.dalralor.tevedo.database.dao.fav.DAOChannel;
import com.dalralor.tevedo.database.prefs.AdsPref;
import com.dalralor.tevedo.database.prefs.SharedPref;
import com.dalralor.tevedo.database.prefs.SharedPrefUpdate;
import com.dalralor.tevedo.database.prefs.ThemePref;
import com.dalralor.tevedo.models.Channel;
import com.dalralor.tevedo.utils.Constant;
import com.dalralor.tevedo.utils.Tools;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment shown inside MainActivity; it depends on that activity for ads, the lottery screen and
 * the coordinator layout used by snackbars.
 */
public class FragmentAllFavorite extends Fragment {

    private final CharSequence charSequence = null;
    AdapterChannelFav adapterChannel;
    SharedPref sharedPref;
    SharedPrefUpdate sharedPrefUpdate;
    AdsPref adsPref;
    RecyclerView recyclerView;
    View rootView;
    /**
     * Set by the cast in onAttach, so attaching to any host other than MainActivity throws
     * ClassCastException.
     */
    private MainActivity activity;
    /**
     * DAO obtained in onCreateView; every favourite lookup, insert, delete and list load in this
     * fragment goes through it.
     */
    private DAOChannel dbChannel;
    /**
     * Assigned just before the sheet is shown and set back to null by its dismiss listener.
     */
    private BottomSheetDialog mBottomSheetDialog;
    ThemePref themePref;
    /**
     * Recomputed from the database before each use as whether a row with the channel's name
     * exists, so it never carries state between calls.
     */
    boolean flagReadLater;
    /**
     * Backing list handed to the adapter at creation; it starts empty and is filled through the
     * adapter in displayDataChannel.
     */
    ArrayList<Channel> itemsChannel = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These helpers take the activity field, which is only non-null after onAttach.
        themePref = new ThemePref(activity);
        sharedPref = new SharedPref(activity);
        sharedPrefUpdate = new SharedPrefUpdate(activity);
        adsPref = new AdsPref(activity);

        rootView = inflater.inflate(R.layout.fragment_all_favorite, container, false);
        // get database instance
        dbChannel = AppDatabaseChannel.getDb(getContext()).get();

        recyclerView = rootView.findViewById(R.id.recyclerView);
        // A staggered grid with one span and vertical orientation lays the items out as a plain
        // single-column list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));

        //set data and list adapter
        adapterChannel = new AdapterChannelFav(activity, recyclerView, itemsChannel);
        recyclerView.setAdapter(adapterChannel);

        // on item list clicked
        onChannelClickListener();

        // on item overflow clicked: remove from favorites
        adapterChannel.setOnItemOverflowClickListener((v, obj, position) -> {
            flagReadLater = dbChannel.getChannel(obj.channel_name) != null;
            // Deletes by channel name, the same key getChannel uses, so favourites are identified
            // by name rather than by id.
            dbChannel.deleteChannel(obj.channel_name);
            // The snackbar is anchored on the activity's coordinator_layout, so the host layout
            // must contain a view with that id.
            Snackbar.make(activity.findViewById(R.id.coordinator_layout), R.string.favorite_removed, Snackbar.LENGTH_SHORT).show();
            // Reloads the whole list from the database, so the removed row disappears and the
            // empty view appears if it was the last one.
            refreshDataChannel();
        });

        return rootView;
    }

    /**
     * Dispatches on channel_type with exact, case-sensitive string matches in a fixed order; the
     * first match wins, and a null or unrecognised type falls through to the final ExoPlayer
     * branch. Most branches pass the same extras: url, title and user_agent, plus str_-prefixed
     * copies of the channel fields for the target screen.
     */
    public void onChannelClickListener() {
        adapterChannel.setOnItemClickListener((view, obj, position) -> {
            // The web type hands the URL to whatever app handles ACTION_VIEW; unlike the other
            // branches, no interstitial ad follows it.
            if (obj.channel_type != null && (obj.channel_type.equals("web"))) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(obj.channel_url));
                startActivity(i);
            } else if (obj.channel_type != null && (obj.channel_type.equals("webview"))) {
                Intent intent = new Intent(getActivity(), ActivityWebView.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("title", obj.channel_name);
                intent.putExtra("user_agent", obj.user_agent);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.video_id);
                intent.putExtra("str_channel_promoted", obj.channel_promoted);
                intent.putExtra("str_channel_video", obj.channel_video);
                startActivity(intent);
                // The interstitial is requested right after the viewer activity is started, so it
                // is shown on top of the new screen's launch.
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && (obj.channel_type.equals("webplayer"))) {
                Intent intent = new Intent(getActivity(), ActivityWebPlayer.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("title", obj.channel_name);
                intent.putExtra("user_agent", obj.user_agent);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.video_id);
                intent.putExtra("str_channel_promoted", obj.channel_promoted);
                intent.putExtra("str_channel_video", obj.channel_video);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && (obj.channel_type.equals("webplayerfull"))) {
                Intent intent = new Intent(getActivity(), ActivityWebPlayerFull.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("title", obj.channel_name);
                intent.putExtra("user_agent", obj.user_agent);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.video_id);
                intent.putExtra("str_channel_promoted", obj.channel_promoted);
                intent.putExtra("str_channel_video", obj.channel_video);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && (obj.channel_type.equals("url"))) {
                Intent intent = new Intent(getActivity(), ActivityStreamPlayer.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("title", obj.channel_name);
                intent.putExtra("user_agent", obj.user_agent);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.video_id);
                intent.putExtra("str_channel_promoted", obj.channel_promoted);
                intent.putExtra("str_channel_video", obj.channel_video);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && (obj.channel_type.equals("multi-stream-full"))) {
                // The multi-stream and exo-detail screens get the same extras as the web screens
                // except title.
                Intent intent = new Intent(getActivity(), MultiFullStreamActivity.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.user_agent);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.video_id);
                intent.putExtra("str_channel_promoted", obj.channel_promoted);
                intent.putExtra("str_channel_video", obj.channel_video);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && (obj.channel_type.equals("youtube")) || obj.channel_type != null && (obj.channel_type.equals("YOUTUBE"))) {
                Intent intent = new Intent(getActivity(), ActivityYoutubePlayer.class);
                intent.putExtra("str_video_id", obj.video_id);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && (obj.channel_type.equals("exo-detail"))) {
                Intent intent = new Intent(getActivity(), ExoPlayerActivityDetails.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.user_agent);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.video_id);
                intent.putExtra("str_channel_promoted", obj.channel_promoted);
                intent.putExtra("str_channel_video", obj.channel_video);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && (obj.channel_type.equals("custom-player"))) {
                // Package name and activity class for the external player come from AdsPref; the
                // channel URL is set both as the intent data and as extras. Without that package
                // installed an error dialog is shown instead.
                if (Tools.isAppInstalled(activity, adsPref.getCustomPlayer())) {

                    ComponentName componentName = new ComponentName(adsPref.getCustomPlayer(), adsPref.getCustomPlayerScreen());
                    Intent intent = new Intent();
                    intent.setComponent(componentName);
                    intent.setData(Uri.parse(obj.channel_url));
                    intent.putExtra("url", obj.channel_url);
                    intent.putExtra("title", obj.channel_name);
                    intent.putExtra("user_agent", obj.user_agent);
                    intent.putExtra("str_channel_name", obj.channel_name);
                    intent.putExtra("str_channel_id", obj.channel_id);
                    intent.putExtra("str_category_name", obj.category_name);
                    intent.putExtra("str_channel_image", obj.channel_image);
                    intent.putExtra("str_channel_url", obj.channel_url);
                    intent.putExtra("str_channel_description", obj.channel_description);
                    intent.putExtra("str_channel_type", obj.channel_type);
                    intent.putExtra("str_video_id", obj.video_id);
                    // Started through the activity rather than the fragment, and without the
                    // promoted and video extras the built-in players receive.
                    activity.startActivity(intent);
                } else {
                    Tools.errorDialog(activity);
                }
                // Runs for both outcomes above, so the ad is requested even when only the error
                // dialog appeared.
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && (obj.channel_type.equals("lottery"))) {
                // The lottery type opens an in-app fragment through MainActivity instead of
                // starting an activity.
                activity.openFragmentLottery();
                activity.showInterstitialAd();
            } else {
                // Default branch for null and every unmatched type; it is the only one that also
                // passes channel_country.
                Intent intent = new Intent(getActivity(), ActivityPlayerExo.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.user_agent);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.video_id);
                intent.putExtra("str_channel_country", obj.channel_country);
                intent.putExtra("str_channel_promoted", obj.channel_promoted);
                intent.putExtra("str_channel_video", obj.channel_video);
                startActivity(intent);
                activity.showInterstitialAd();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so favourites added or removed while this fragment was not
        // visible show up when it returns.
        displayDataChannel(dbChannel.getAllChannel());
    }

    /**
     * Converts each entity to a Channel with original(), then replaces the adapter's contents. For
     * example, three saved rows give three items and a visible list, while zero rows clear the
     * adapter and reveal the empty-state layout.
     */
    private void displayDataChannel(final List<ChannelEntity> channelEntities) {
        ArrayList<Channel> items = new ArrayList<>();
        for (ChannelEntity c : channelEntities) {
            items.add(c.original());
        }

        // Resets to the list view first so an empty state left from an earlier call does not stay
        // visible once rows exist.
        showNoItemView(false);
        // Clearing before inserting keeps repeated loads from appending duplicate rows.
        adapterChannel.resetListData();
        adapterChannel.insertData(items);
        // The entity count equals the item count, since every entity produces exactly one item.
        if (channelEntities.size() == 0) {
            showNoItemView(true);
        }
    }

    private void showNoItemView(boolean show) {
        // Views are looked up on each call through rootView, so this needs onCreateView to have
        // run.
        View lyt_no_favorite = rootView.findViewById(R.id.lyt_no_favorite);
        TextView no_item_message = rootView.findViewById(R.id.no_item_message);
        no_item_message.setText(R.string.no_favorite_found);
        if (show) {
            recyclerView.setVisibility(View.GONE);
            lyt_no_favorite.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lyt_no_favorite.setVisibility(View.GONE);
        }
    }

    /**
     * Builds and shows a themed sheet for one channel; view is used as the anchor for the
     * favourite snackbars. Each button handler dismisses the sheet when it is done.
     */
    public void showBottomSheetDialogChannel(View view, Channel obj) {
        View bottomSheetView = activity.getLayoutInflater().inflate(R.layout.include_bottom_sheet, null);

        FrameLayout frameLayout = bottomSheetView.findViewById(R.id.bottom_sheet);
        final ImageView sheetImage = bottomSheetView.findViewById(R.id.sheet_radio_image);
        final TextView sheetName = bottomSheetView.findViewById(R.id.sheet_radio_name);
        final TextView sheetCategory = bottomSheetView.findViewById(R.id.sheet_category_name);
        final TextView textView = bottomSheetView.findViewById(R.id.txt_favorite);
        final ImageView imageFav = bottomSheetView.findViewById(R.id.img_favorite);
        final ImageView imageShare = bottomSheetView.findViewById(R.id.img_share);
        final ImageView imageReport = bottomSheetView.findViewById(R.id.img_report);

        // Shows the app icon as a placeholder while the channel image loads, with Glide caching it
        // on disk.
        Glide.with(activity)
                .load(obj.channel_image)
                .placeholder(R.drawable.app_splash_icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(sheetImage);
        sheetName.setText(obj.channel_name);
        sheetCategory.setText(obj.category_name);

        // The literal 1 is autoboxed for equals, so the dark styling applies only when the stored
        // theme value equals Integer 1; any other value gets the light styling.
        if (themePref.getCurrentTheme().equals(1)) {
            frameLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_rounded_dark));
            imageFav.setColorFilter(ContextCompat.getColor(activity, R.color.white));
            imageShare.setColorFilter(ContextCompat.getColor(activity, R.color.white));
            imageReport.setColorFilter(ContextCompat.getColor(activity, R.color.white));
        } else {
            frameLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_rounded_default));
            imageFav.setColorFilter(ContextCompat.getColor(activity, R.color.grey_dark));
            imageShare.setColorFilter(ContextCompat.getColor(activity, R.color.grey_dark));
            imageReport.setColorFilter(ContextCompat.getColor(activity, R.color.grey_dark));
        }

        LinearLayout sheetFav = bottomSheetView.findViewById(R.id.btn_favorite);
        LinearLayout sheetShare = bottomSheetView.findViewById(R.id.btn_share);
        LinearLayout sheetReport = bottomSheetView.findViewById(R.id.btn_report);

        // Re-reads the database when clicked, so the toggle reflects the current state even if it
        // changed since the sheet opened. Nothing changes without a network connection, but the
        // sheet is still dismissed.
        sheetFav.setOnClickListener(view1 -> {
            if (Tools.isNetworkAvailable(activity)) {
                flagReadLater = dbChannel.getChannel(obj.channel_name) != null;
                if (flagReadLater) {
                    dbChannel.deleteChannel(obj.channel_name);
                    imageFav.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_star_outline));
                    Snackbar.make(view, R.string.favorite_removed, Snackbar.LENGTH_SHORT).show();
                    // Only removal refreshes the list here.
                    refreshDataChannel();
                } else {
                    dbChannel.insertChannel(ChannelEntity.entity(obj));
                    imageFav.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_star_white));
                    Snackbar.make(view, R.string.favorite_added, Snackbar.LENGTH_SHORT).show();
                }
            }
            // The field is non-null here because the dialog is assigned before it is shown and
            // only cleared after dismissal.
            mBottomSheetDialog.dismiss();
        });

        sheetShare.setOnClickListener(view1 -> {
            // The shared text names the channel at Constant.position in the global
            // Constant.item_channel list rather than obj; nothing is sent when that list is empty.
            if (Constant.item_channel.size() > 0) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_channel_text) + " - " + Constant.item_channel.get(Constant.position).channel_name + "\n" + activity.getString(R.string.app_name) + " - http://play.google.com/store/apps/details?id=com.dalralor.tevedo");
                activity.startActivity(sendIntent);
            }
            mBottomSheetDialog.dismiss();
        });

        // Prefills an email with the channel name, app version and device details. If the package
        // lookup fails, the error is printed, no email is started, and the sheet still closes.
        sheetReport.setOnClickListener(view1 -> {
            try {
                PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                String version = pInfo.versionName;

                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{activity.getString(R.string.report_email)});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Report " + obj.channel_name + " channel issue in " + activity.getResources().getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, "Device OS : Android \n Device OS version : " +
                        Build.VERSION.RELEASE + "\n App Version : " + version + "\n Device Brand : " +
                        Build.BRAND + "\n Device Model : " + Build.MODEL + "\n Device Manufacturer : " +
                        Build.MANUFACTURER + "\nMessage : ");

                try {
                    // A chooser lets the user pick a mail app; if no activity can handle it, the
                    // ActivityNotFoundException is caught and a toast is shown instead.
                    activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.menu_report)));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(activity.getApplicationContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            mBottomSheetDialog.dismiss();
        });

        // The dialog style follows the same theme check as the sheet background, so a dark sheet
        // sits in a dark dialog.
        if (themePref.getCurrentTheme().equals(1)) {
            mBottomSheetDialog = new BottomSheetDialog(activity, R.style.SheetDialogDark);
        } else {
            mBottomSheetDialog = new BottomSheetDialog(activity, R.style.SheetDialogLight);
        }
        mBottomSheetDialog.setContentView(bottomSheetView);
        // Sets the translucent status bar flag on the dialog's window.
        mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mBottomSheetDialog.show();
        // Clears the field after dismissal so the fragment does not keep a reference to a closed
        // dialog.
        mBottomSheetDialog.setOnDismissListener(dialog -> mBottomSheetDialog = null);

        // The favourite label and icon are set after the dialog is shown, from the database state
        // at that moment: Remove when a row with this name exists, Add otherwise.
        flagReadLater = dbChannel.getChannel(obj.channel_name) != null;
        if (flagReadLater) {
            textView.setText(activity.getString(R.string.favorite_remove));
            imageFav.setImageResource(R.drawable.ic_menu_favorite);
        } else {
            textView.setText(activity.getString(R.string.favorite_add));
            imageFav.setImageResource(R.drawable.ic_menu_favorite_outline);
        }
    }

    /**
     * Public so callers can force a reload; it re-queries every favourite and redraws the list and
     * empty state exactly as onResume does.
     */
    public void refreshDataChannel() {
        displayDataChannel(dbChannel.getAllChannel());
    }
}

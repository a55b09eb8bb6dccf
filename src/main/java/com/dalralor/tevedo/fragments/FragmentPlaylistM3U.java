/*
 * Shows the user's saved M3U playlists from a DAO and lets them add, open, copy or remove entries.
 * Stored rows are read with getAllChannel, turned into PlaylistM3U objects through original(), and
 * pushed into the adapter, while showNoItemView switches between the list and an empty-state
 * layout. A floating button opens a dialog that inserts a new row from a name and URL and then
 * reloads the list. Tapping an entry stores its URL in the static Constant.PLAYLIST_M3U before
 * opening a player screen, so that field is the shared hand-off between this fragment and what it
 * launches.
 */
package com.dalralor.tevedo.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dalralor.tevedo.R;
import com.dalralor.tevedo.activities.ActivityM3U;
import com.dalralor.tevedo.activities.MainActivity;
import com.dalralor.tevedo.adapters.AdapterPlaylistM3U;
import com.dalralor.tevedo.database.dao.fav.AppDatabasePlaylistM3U;
import com.dalralor.tevedo.database.dao.fav.DAOPlaylistM3U;
import com.dalralor.tevedo.database.dao.fav.PlaylistM3UEntity;
import com.dalralor.tevedo.database.prefs.AdsPref;
import com.dalralor.tevedo.database.prefs.SharedPref;
import com.dalralor.tevedo.database.prefs.SharedPrefUpdate;
import com.dalralor.tevedo.database.prefs.ThemePref;
import com.dalralor.tevedo.models.PlaylistM3U;
import com.dalralor.tevedo.utils.Constant;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FragmentPlaylistM3U extends Fragment {

    private final CharSequence charSequence = null;
    private MainActivity activity;
    private DAOPlaylistM3U db;
    List<PlaylistM3U> itemsChannels = new ArrayList<>();
    ArrayList<PlaylistM3U> items = new ArrayList<>();
    AdapterPlaylistM3U adapterPostList;
    AdapterPlaylistM3U adapterChannel;

    ThemePref themePref;
    AdsPref adsPref;
    SharedPref sharedPref;

    boolean flagReadLater;
    RecyclerView recyclerView;
    View rootView;
    private RelativeLayout rl_dialog;
    RelativeLayout parent_view;
    LinearLayout dialog_download;
    private EditText editName, editUrl;
    private Button btnLoad, btnBrowse;
    private ImageButton btnClose;
    private AlertDialog.Builder alertM3U;
    private AlertDialog dialogM3U;
    FloatingActionButton floatingActionButton;

    private BottomSheetDialog mBottomSheetDialog;
    SharedPrefUpdate sharedPrefUpdate;

    public FragmentPlaylistM3U() { }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host is a MainActivity. Every later method
        // relies on activity being set here, before onCreateView runs.
        activity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sharedPrefUpdate = new SharedPrefUpdate(activity);
        rootView = inflater.inflate(R.layout.fragment_playlist_m3u, container, false);

        floatingActionButton = rootView.findViewById(R.id.fab);
        floatingActionButton.setOnClickListener(view -> {

            dialogPutM3U();

        });

        // The listeners, onResume and refreshData all read db, so it has to be set here before the
        // first onResume loads the list.
        db = AppDatabasePlaylistM3U.getDb(getContext()).get();

        recyclerView = rootView.findViewById(R.id.recyclerView);

        // A staggered grid with one span behaves as a plain vertical list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));

        themePref = new ThemePref(activity);
        sharedPref = new SharedPref(activity);
        adsPref = new AdsPref(activity);

        // From here on, the adapter's contents are changed only through resetListData and
        // insertData in displayDataChannel.
        adapterPostList = new AdapterPlaylistM3U(activity, recyclerView, itemsChannels);
        recyclerView.setAdapter(adapterPostList);

        adapterPostList.setOnItemClickListener((view, obj, position) -> {
            // The URL goes into the static field before startActivity, because ActivityM3U
            // receives it from there rather than from the Intent.
            Constant.PLAYLIST_M3U = obj.channel_url;

            Intent intent = new Intent(activity, ActivityM3U.class);
            startActivity(intent);

            activity.showInterstitialAd();
        });

        adapterPostList.setOnItemOverflowClickListener((view, obj, position) -> {
            // Removal is keyed by channel_name, not by position. refreshData then reloads every
            // row so the adapter matches the database.
            flagReadLater = db.getChannel(obj.channel_name) != null;

                db.deleteChannel(obj.channel_name);
                // parent_view is assigned further down, but these listeners run only after the
                // user touches the list, once onCreateView has returned.
                Snackbar.make(parent_view, R.string.removed, Snackbar.LENGTH_SHORT).show();

            refreshData();

        });

        adapterPostList.setOnItemLongClickListener((view, obj, position) -> {
            Snackbar.make(parent_view, getString(R.string.text_copied)+" "+obj.channel_url, Snackbar.LENGTH_SHORT).show();
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The full URL goes to the system clipboard as plain text under the label "label".
            ClipData clip = ClipData.newPlainText("label", obj.channel_url);
            clipboard.setPrimaryClip(clip);
        });

        // This sets the first visibility from itemsChannels. onResume then reloads from the
        // database and corrects it.
        showNoItemView(itemsChannels.size() == 0);

        // parent_view anchors the Snackbars shown by the list listeners and by the add dialog.
        parent_view = rootView.findViewById(R.id.parent_view);

        return rootView;
    }

    /**
     * Each call inflates a new dialog and overwrites the dialog fields, so those fields always
     * point at the most recently opened dialog.
     */
    public void dialogPutM3U() {

        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(activity);
        View dialogView = layoutInflaterAndroid.inflate(R.layout.custom_dialog_download_m3u, null);

        dialog_download = dialogView.findViewById(R.id.dialog_download);
        editName = dialogView.findViewById(R.id.edittextName);
        editUrl = dialogView.findViewById(R.id.edittextUrl);
        btnLoad = dialogView.findViewById(R.id.btn_load_list);
        btnBrowse = dialogView.findViewById(R.id.btn_browse);
        btnClose = dialogView.findViewById(R.id.btn_close);
        TextView txt_title = dialogView.findViewById(R.id.txt_title);
        TextView txt_subtitle = dialogView.findViewById(R.id.txt_subtitle);

        txt_title.setText(R.string.dialog_download_title);
        txt_subtitle.setText(R.string.dialog_download_subtitle);

        // A theme value of 1 selects the dark styling. Any other value falls through to the light
        // styling.
        if (themePref.getCurrentTheme() == 1) {
            dialogView.setBackgroundResource(R.drawable.color_dark);
            btnLoad.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorBackgroundDark));
            btnLoad.setTextColor(ContextCompat.getColor(activity, R.color.gnt_green));
            btnBrowse.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorBackgroundDark));
            btnBrowse.setTextColor(ContextCompat.getColor(activity, R.color.gnt_red));
            txt_title.setTextColor(ContextCompat.getColor(activity, R.color.white));
            txt_subtitle.setTextColor(ContextCompat.getColor(activity, R.color.white));
        } else {
            dialogView.setBackgroundResource(R.drawable.color_dark_light);
            btnLoad.setBackgroundColor(ContextCompat.getColor(activity, R.color.btn_ad_button));
            btnLoad.setTextColor(ContextCompat.getColor(activity, R.color.gnt_green));
            btnBrowse.setBackgroundColor(ContextCompat.getColor(activity, R.color.btn_ad_button));
            btnBrowse.setTextColor(ContextCompat.getColor(activity, R.color.gnt_red));
            txt_title.setTextColor(ContextCompat.getColor(activity, R.color.white));
            txt_subtitle.setTextColor(ContextCompat.getColor(activity, R.color.grey_light));
        }

        alertM3U = new AlertDialog.Builder(activity);
        alertM3U.setView(dialogView);
        dialogM3U = alertM3U.create();
        dialogM3U.setCancelable(true);

        btnLoad.setOnClickListener(v -> {
            String url = editUrl.getText().toString().trim();
            String name = editName.getText().toString().trim();

            // The URL is checked before the name, so when both are empty only the URL prompt
            // appears.
            if (TextUtils.isEmpty(url)) {
                Toast.makeText(activity, R.string.dialog_download_put_playlist_please, Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(name)) {
                Toast.makeText(activity, R.string.dialog_download_put_playlist_name_please, Toast.LENGTH_SHORT).show();
            } else {
                // The keyboard is hidden through the dialog's window token before dismissing,
                // while that window still exists.
                hideKeyboardFrom(activity, dialog_download);
                dialogM3U.dismiss();

                Random rand = new Random();
                // nextInt(62) returns 0 to 61, so the stored string is between "28" and "89". For
                // example, a draw of 0 gives "28". It is passed as the second PlaylistM3U
                // constructor argument.
                String Random = String.valueOf(rand.nextInt(62) + 28);
                // The fields are read and trimmed again, which gives the same values already
                // checked as name and url.
                db.insertChannel(PlaylistM3UEntity.entity(new PlaylistM3U(editName.getText().toString().trim(), Random, editUrl.getText().toString().trim())));
                Snackbar.make(parent_view, R.string.added, Snackbar.LENGTH_SHORT).show();

                refreshData();
            }
        });

        // Hiding the browse button leaves typing a URL as the only way to add a playlist.
        btnBrowse.setVisibility(View.GONE);
        btnClose.setOnClickListener(v -> {
            dialogM3U.dismiss();
            // Closing the dialog without adding shows a reminder that a playlist must be entered.
            Snackbar.make(parent_view, getString(R.string.dialog_download_need_put_playlist), Snackbar.LENGTH_SHORT).show();
        });
        dialogM3U.show();
    }

    /**
     * Static helper that hides the soft keyboard for whichever window holds the given view.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Replaces the tap listener set in onCreateView. Instead of starting ActivityM3U, it opens
     * FragmentM3U inside this activity. Call it only after onCreateView, because adapterPostList
     * is null before that.
     */
    public void onChannelClickListener() {
        adapterPostList.setOnItemClickListener((view, obj, position) -> {
            Constant.PLAYLIST_M3U = obj.channel_url;

            FragmentM3U fragment = new FragmentM3U();
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(
                            R.anim.slide_in,
                            R.anim.fade_out,
                            R.anim.fade_in,
                            R.anim.slide_out
                    );
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // add() places FragmentM3U over android.R.id.content without removing this fragment.
            // The "iptv-playlist" back-stack entry lets Back pop it off again.
            fragmentTransaction.add(android.R.id.content, fragment).addToBackStack("iptv-playlist");
            fragmentTransaction.commit();

        });
    }

    public void onChannelOverflowClickListener() {
        // Behaves like the overflow listener in onCreateView, except the Snackbar is anchored to
        // the activity's coordinator_layout instead of parent_view.
        adapterPostList.setOnItemOverflowClickListener((view, obj, position) -> {
                flagReadLater = db.getChannel(obj.channel_name) != null;

                db.deleteChannel(obj.channel_name);
                Snackbar.make(activity.findViewById(R.id.coordinator_layout), R.string.removed, Snackbar.LENGTH_SHORT).show();

            refreshData();

        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made while another screen was in front, such
        // as after returning from ActivityM3U.
        displayAllData();
        if (itemsChannels.size() == 0) {
            showNoItemView(true);
        }
    }

    private void displayAllData() {
        List<PlaylistM3UEntity> posts = db.getAllChannel();
        displayDataChannel(posts);
    }

    private void displayDataChannel(final List<PlaylistM3UEntity> posts) {
        // This local list shadows the items field. Each entity is converted back to a PlaylistM3U
        // with original().
        ArrayList<PlaylistM3U> items = new ArrayList<>();
        for (PlaylistM3UEntity p : posts) {
            items.add(p.original());
        }
        // The list is shown first, and its contents are replaced by reset-then-insert. It switches
        // to the empty layout only when the query returned no rows.
        showNoItemView(false);
        adapterPostList.resetListData();
        adapterPostList.insertData(items);
        if (posts.size() == 0) {
            showNoItemView(true);
        }
    }

    private void showNoItemView(boolean show) {
        // Both views are looked up on every call. The message is always set to the same text, so
        // rootView must already be inflated.
        View lyt_no_item = rootView.findViewById(R.id.lyt_no_favorite);
        ((TextView) rootView.findViewById(R.id.no_item_message)).setText(R.string.no_data_found_iptv);
        if (show) {
            recyclerView.setVisibility(View.GONE);
            lyt_no_item.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lyt_no_item.setVisibility(View.GONE);
        }
    }

    /**
     * Same query-and-display path as displayAllData, but public so callers outside this class can
     * trigger a reload.
     */
    public void refreshData() {
        List<PlaylistM3UEntity> posts = db.getAllChannel();
        displayDataChannel(posts);
    }

    public void refreshFragment() {
        // Detaching and reattaching rebuilds the view hierarchy, so onCreateView runs again and
        // creates a new adapter and new listeners.
        getFragmentManager().beginTransaction().detach(this).attach(this).commit();
    }

}

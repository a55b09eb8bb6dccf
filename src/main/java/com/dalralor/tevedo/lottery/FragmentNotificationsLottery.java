/*
 * Shows, as a full-screen dialog fragment, the lottery notification entries read from MyDBHelper,
 * using AdapterLotteryNotification. onAttach must run before onCreateView, because the host cast
 * to MainActivity there is used to build the preferences and the adapter and to theme the toolbar.
 * On creation the fragment checks whether the app may post notifications. It uses
 * NotificationManager on API 24 and above and a reflective AppOps lookup below that. If
 * notifications are off, it offers a dialog that opens the system notification settings. The back
 * button closes the fragment after a short delay and asks the activity for an interstitial ad.
 */
package com.dalralor.tevedo.lottery;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dalralor.tevedo.R;
import com.dalralor.tevedo.activities.MainActivity;
import com.dalralor.tevedo.callbacks.CallbackLotteryFull;
import com.dalralor.tevedo.database.prefs.AdsPref;
import com.dalralor.tevedo.database.prefs.SharedPref;
import com.dalralor.tevedo.database.prefs.SharedPrefUpdate;
import com.dalralor.tevedo.database.prefs.ThemePref;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class FragmentNotificationsLottery extends DialogFragment {

    private static final String TAG = "FragmentNotificationsLottery";
    private static final int NOTIFICATION_REQUEST_CODE = 123;
    /**
     * Set in onAttach. If the host is not a MainActivity, the cast there throws
     * ClassCastException.
     */
    private MainActivity activity;
    private View rootView;

    private RecyclerView recyclerView;
    private AdapterLotteryNotification adapter;
    private int[] lastVisibleItemPositions;
    private List<ItemLotteryNotification> itemList;

    private Toolbar toolbar;
    private TextView title_toolbar;
    private LinearLayout parentView;
    private ImageButton btnBack;

    /**
     * Opened in onCreateView and used synchronously to fill the list.
     */
    private MyDBHelper dbHelper;
    ThemePref themePref;
    SharedPref sharedPref;
    AdsPref adsPref;
    int counter = 1;
    private final Call<CallbackLotteryFull> callbackCall = null;
    SharedPrefUpdate sharedPrefUpdate;
    public String API_JSON = "https://apps.example/tv/last-panel/tvdom/admin-json/api-lotteries/new/api-with-block.php";

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Every later use of activity depends on this cast having happened first.
        activity = (MainActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The preference objects are created before setupToolbar, because themeColor reads
        // themePref.
        sharedPrefUpdate = new SharedPrefUpdate(activity);
        rootView = inflater.inflate(R.layout.fragment_lotteries_notification, container, false);

        themePref = new ThemePref(activity);
        sharedPref = new SharedPref(activity);
        adsPref = new AdsPref(activity);

        dbHelper = new MyDBHelper(getActivity());

        recyclerView = rootView.findViewById(R.id.recyclerView);
        // A staggered grid with one column behaves as a plain vertical list.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);

        // title_toolbar and btnBack must be found before setupToolbar, which sets the title text
        // and the back-button listener.
        title_toolbar = rootView.findViewById(R.id.title_toolbar);
        parentView = rootView.findViewById(R.id.parent_view);
        btnBack = rootView.findViewById(R.id.btn_back);

        // Inicialización de la toolbar
        setupToolbar();

        // The adapter keeps this list instance, so loadDatabaseList refills it in place instead of
        // replacing it.
        itemList = new ArrayList<>();
        adapter = new AdapterLotteryNotification(activity, itemList);
        recyclerView.setAdapter(adapter);

        loadDatabaseList();
        // Runs on each view creation, so the enable-notifications dialog can appear again every
        // time the fragment is opened while notifications are off.
        checkNotificationStatus();

        return rootView;
    }

    private void checkNotificationStatus() {
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // If the service is missing, no check is made and no dialog is shown.
        if (notificationManager != null) {
            // areNotificationsEnabled exists from API 24; older releases go through the AppOps
            // path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (!notificationManager.areNotificationsEnabled()) {
                    showNotificationEnableDialog();
                }
            } else {
                if (!areNotificationsEnabledLegacy()) {
                    showNotificationEnableDialog();
                }
            }
        }
    }

    /**
     * Looks up the OP_POST_NOTIFICATION field of AppOpsManager by reflection, then calls
     * checkOpNoThrow(op, uid, package). It returns true only when the result equals MODE_ALLOWED.
     * A missing service, a missing field, a non-integer result or any reflection exception gives
     * false, so the dialog is shown in those cases.
     */
    private boolean areNotificationsEnabledLegacy() {
        AppOpsManager appOpsManager = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        if (appOpsManager == null) {
            return false;
        }

        ApplicationInfo appInfo = activity.getApplicationInfo();
        String packageName = activity.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            // -1 marks "field not found" and skips the checkOpNoThrow call.
            int value = -1;

            for (Field field : appOpsClass.getDeclaredFields()) {
                if (field.getName().equals("OP_POST_NOTIFICATION")) {
                    field.setAccessible(true);
                    Object fieldValue = field.get(appOpsManager);
                    if (fieldValue instanceof Integer) {
                        value = (Integer) fieldValue;
                        // Stops at the first field with that name whose value is an Integer.
                        break;
                    }
                }
            }
            if (value != -1) {
                Object result = checkOpNoThrowMethod.invoke(appOpsManager, value, uid, packageName);
                if (result instanceof Integer) {
                    return (Integer) result == AppOpsManager.MODE_ALLOWED;
                }
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds the dialog from a custom layout. Activate dismisses it and opens the app's
     * notification settings; Cancel only dismisses it.
     */
    private void showNotificationEnableDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_custom_notification, null);
        builder.setView(dialogView);

        TextView textTitle = dialogView.findViewById(R.id.textTitle);
        TextView textMessage = dialogView.findViewById(R.id.textMessage);
        TextView buttonActivate = dialogView.findViewById(R.id.buttonActivate);
        TextView buttonCancel = dialogView.findViewById(R.id.buttonCancel);

        textTitle.setText(activity.getString(R.string.lottery_notification_dialog_title));
        textMessage.setText(activity.getString(R.string.lottery_notification_dialog_subtitle));
        buttonActivate.setText(activity.getString(R.string.lottery_notification_dialog_btn_activate));
        buttonCancel.setText(activity.getString(R.string.lottery_notification_dialog_btn_cancel));

        // The dark background and white title and message are set whatever the current theme is.
        dialogView.setBackground(ContextCompat.getDrawable(activity, R.drawable.color_dark));
        textTitle.setTextColor(ContextCompat.getColor(activity, R.color.white));
        textMessage.setTextColor(ContextCompat.getColor(activity, R.color.white));

        // The dialog is created before the click listeners are attached, so both listeners can
        // dismiss it.
        AlertDialog dialog = builder.create();

        buttonActivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openAppNotificationSettings();
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void openAppNotificationSettings() {
        Intent intent = new Intent();
        // From API 26 the public action is used with EXTRA_APP_PACKAGE. Below that, the same
        // action string is used with the "app_package" and "app_uid" extras instead. In both
        // branches the package name is a fixed string literal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, "com.dalralor.tevedo");
        } else {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", "com.dalralor.tevedo");
            intent.putExtra("app_uid", activity.getApplicationInfo().uid);
        }
        startActivity(intent);
    }

    /**
     * Returns the largest entry, or -1 for an empty array. For example, {3, 7, 5} gives 7.
     */
    private int getLastVisibleItemPosition(int[] positions) {
        int maxPosition = -1;
        for (int position : positions) {
            if (position > maxPosition) {
                maxPosition = position;
            }
        }
        return maxPosition;
    }

    /**
     * Reads every stored entry on the calling thread, then replaces the adapter's list contents
     * and redraws all rows.
     */
    private void loadDatabaseList() {
        itemList.clear();
        List<ItemLotteryNotification> list = dbHelper.obtenerElementos();
        itemList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * true hides the list and shows the empty-state layout; false does the reverse. Both views are
     * looked up on each call.
     */
    private void showNoItemView(boolean show) {
        View lyt_no_item = rootView.findViewById(R.id.lyt_no_item);
        TextView no_item_message = rootView.findViewById(R.id.no_item_message);
        no_item_message.setText(R.string.no_data_found_channels);
        if (show) {
            recyclerView.setVisibility(View.GONE);
            lyt_no_item.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lyt_no_item.setVisibility(View.GONE);
        }
    }

    /**
     * The window is set to keep the soft keyboard hidden, and then any keyboard open for the
     * focused view is closed. Exceptions are printed and ignored.
     */
    public void hideKeyboard() {
        try {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the keyboard for the given view's window. The view must be attached, or it has no
     * window token to pass.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Must run after title_toolbar and btnBack have been assigned; it also applies the theme
     * colors at the end.
     */
    public void setupToolbar() {
        toolbar = rootView.findViewById(R.id.toolbar);

        title_toolbar.setText(getString(R.string.lottery_notifications_title));

        // After a 150 ms delay, the back stack is popped only if it has entries. The dialog is
        // then dismissed and the activity's interstitial-ad method is called.
        btnBack.setOnClickListener(view -> new Handler(Looper.getMainLooper()).postDelayed(() -> {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();
            }
            dismiss();
            activity.showInterstitialAdBack();
        }, 150));

        themeColor();
    }

    private void themeColor() {
        // Theme 0 is light with grey text, 1 is dark, and any other value gets a primary-colored
        // toolbar. Only theme 0 tints the back button.
        if (themePref.getCurrentTheme() == 0) {
            parentView.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorLight));
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorLight));
            title_toolbar.setTextColor(ContextCompat.getColor(activity, R.color.grey));

            // Aplicar color al ImageButton
            int greyColor = getResources().getColor(R.color.grey);
            btnBack.setColorFilter(greyColor, PorterDuff.Mode.SRC_ATOP);

        } else if (themePref.getCurrentTheme() == 1) {
            parentView.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorBackgroundDark));
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorToolbarDark));
            title_toolbar.setTextColor(ContextCompat.getColor(activity, R.color.white));

        } else {
            parentView.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorLight));
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
            title_toolbar.setTextColor(ContextCompat.getColor(activity, R.color.white));
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature has to be requested before the dialog gets its content, which is
        // why it is set here on the new dialog before it is returned.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}

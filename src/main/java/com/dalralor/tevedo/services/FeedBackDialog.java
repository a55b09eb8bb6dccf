/*
 * Sends user reports to a report server and shows the outcome. Callers either open a feedback
 * dialog that checks the typed text, or send text directly. Every path checks connectivity, builds
 * a multipart body with callAPI and runs a LoadStatus task. The task shows the shared progress
 * dialog and posts the body on a worker thread through responsePost. It then parses the REPORT
 * array and hands the parse result, the server's success flag and its message to a
 * SuccessListener. Each listener picks a Toast or Snackbar text and calls dismissDialog, which
 * closes both the feedback dialog and the progress dialog.
 */
package com.dalralor.tevedo.services;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalralor.tevedo.Config;
import com.dalralor.tevedo.R;
import com.dalralor.tevedo.activities.ActivityError;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedBackDialog {

    /**
     * Set only by showDialog, so it stays null for the direct-send paths; dismissDialog checks for
     * null before using it.
     */
    private Dialog dialog;
    private final Activity activity;
    public static final String TAG_ROOT = "REPORT";
    public static final String TAG_SUCCESS = "success";
    public static final String TAG_MSG = "MSG";
    /**
     * One non-cancelable spinner shared by every request from this instance, shown in onStart and
     * hidden in dismissDialog.
     */
    private final ProgressDialog progressDialog;

    public FeedBackDialog(Activity activity) {
        this.activity = activity;
        progressDialog = new ProgressDialog(activity , R.style.ThemeDialog);
        progressDialog.setMessage("Loading…");
        progressDialog.setCancelable(false);
    }

    /**
     * Builds a new Dialog on each call; the search word is captured by the submit listener and
     * sent as the report title.
     */
    @SuppressLint("InflateParams")
    public void showDialog(String search_word) {
        this.dialog = new Dialog(activity);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(R.layout.dialog_feed_back);

        EditText et_messages = this.dialog.findViewById(R.id.et_messages);

        this.dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismissDialog());
        this.dialog.findViewById(R.id.iv_close).setOnClickListener(v -> dismissDialog());
        this.dialog.findViewById(R.id.tv_submit).setOnClickListener(view -> {
            // Whitespace-only input counts as empty, but the text that is sent is not trimmed, so
            // "  hi " goes out as "  hi ".
            if (et_messages.getText().toString().trim().isEmpty()) {
                et_messages.setError(activity.getString(R.string.feedback_report_dialog_text_hint));
                et_messages.requestFocus();
            } else {
                loadReportSubmit(et_messages.getText().toString(), search_word);
            }
        });

        this.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        this.dialog.show();
        // The window is sized after show(), full width and as tall as its content.
        this.dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Sends without opening a dialog; dismissDialog still runs afterwards and only hides the
     * progress spinner because dialog is null.
     */
    public void sendDirectReport(String context, String search_word) {
        loadReportSubmit(context, search_word);
    }

    /**
     * Same request as loadReportSubmit, but results appear as Snackbars anchored to
     * R.id.parent_view, so the activity's layout must contain that view.
     */
    @SuppressLint("CheckResult")
    public void sendDirectChannelReport(Context context , String context_text, String search_word) {
        if (isNetworkAvailable()) {
            new LoadStatus(new SuccessListener() {
                @Override
                public void onStart() {
                    progressDialog.show();
                }

                @Override
                public void onEnd(String success, String report_success, String message) {
                    String msg;
                    // The UI text depends on matching this exact server message; any other
                    // message, including the empty default, gives the error text.
                    if (TextUtils.equals(message, "Report submitted successfully.")) {
                        msg = activity.getString(R.string.feedback_report_dialog_message_send);
                    } else {
                        msg = activity.getString(R.string.feedback_report_dialog_message_error);
                    }
                    // success is the local parse result and report_success is the server's flag;
                    // if parsing worked but the server flag is not "1", no message is shown at
                    // all.
                    if (success.equals("1")) {
                        if (report_success.equals("1")) {
                            Snackbar.make(activity, activity.findViewById(R.id.parent_view), msg, Snackbar.LENGTH_LONG).show();
                        }
                    } else {
                        Snackbar.make(activity, activity.findViewById(R.id.parent_view), activity.getString(R.string.feedback_report_dialog_server_error), Snackbar.LENGTH_LONG).show();
                    }
                    dismissDialog();
                }
            }, callAPI("post_report", search_word, context_text)).execute();
        } else {
            Snackbar.make(activity, activity.findViewById(R.id.parent_view), activity.getString(R.string.feedback_report_dialog_internet_error), Snackbar.LENGTH_LONG).show();
        }
    }

    public void sendDirectReportError(Context context , String context_text, String search_word) {
        if (isNetworkAvailable()) {
            new LoadStatus(new SuccessListener() {
                @Override
                public void onStart() {
                    progressDialog.show();
                }

                @Override
                public void onEnd(String success, String report_success, String message) {
                    String msg;
                    if (TextUtils.equals(message, "Report submitted successfully.")) {
                        msg = activity.getString(R.string.feedback_report_dialog_message_send);
                    } else {
                        msg = activity.getString(R.string.feedback_report_dialog_message_error);
                    }
                    if (success.equals("1")) {
                        if (report_success.equals("1")) {
                            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, (activity.getString(R.string.feedback_report_dialog_server_error)), Toast.LENGTH_SHORT).show();
                    }
                    // Precondition: context must be an ActivityError, or the cast throws. The
                    // restart runs after both dialogs are dismissed, whatever the outcome.
                    dismissDialog();
                    ((ActivityError) context).clickRestart();
                }
            }, callAPI("post_report", search_word, context_text)).execute();
        } else {
            Toast.makeText(activity, activity.getString(R.string.feedback_report_dialog_internet_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs the request behind the feedback dialog's submit button and sendDirectReport, showing
     * Toasts for each outcome.
     */
    @SuppressLint("CheckResult")
    private void loadReportSubmit(String msg, String search_word) {
        if (isNetworkAvailable()) {
            new LoadStatus(new SuccessListener() {
                @Override
                public void onStart() {
                    progressDialog.show();
                }

                @Override
                public void onEnd(String success, String report_success, String message) {
                    String msg;
                    if (TextUtils.equals(message, "Report submitted successfully.")) {
                        msg = activity.getString(R.string.feedback_report_dialog_message_send);
                    } else {
                        msg = activity.getString(R.string.feedback_report_dialog_message_error);
                    }
                    if (success.equals("1")) {
                        if (report_success.equals("1")) {
                            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, (activity.getString(R.string.feedback_report_dialog_server_error)), Toast.LENGTH_SHORT).show();
                    }
                    dismissDialog();
                }
            }, callAPI("post_report", search_word, msg)).execute();
        } else {
            Toast.makeText(activity, activity.getString(R.string.feedback_report_dialog_internet_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Safe to call when nothing is showing; both checks avoid dismissing a dialog that is not on
     * screen.
     */
    private void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Returns a body only and sends nothing. The JSON holds helper_name, title and message and is
     * Base64 encoded into one form field named "data".
     */
    @SuppressLint("SimpleDateFormat")
    public RequestBody callAPI(String helper_name, String search_word, String msg) {

        new GsonBuilder()
                .setDateFormat("yyyy-MM-dd' 'HH:mm:ss")
                .create();

        JsonObject json = new JsonObject();
        json.addProperty("helper_name", helper_name);
        json.addProperty("title", search_word);
        json.addProperty("message", msg);

        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("data", toBase64(json.toString()))
                .build();
    }

    /**
     * Returns false when the system reports no active network; it does not prove the server is
     * reachable.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Encodes the string's bytes in the platform default charset, using Android's DEFAULT Base64
     * flags.
     */
    public static String toBase64(String content) {
        byte[] data = Base64.encode(content.getBytes(), Base64.DEFAULT);
        return new String(data);
    }

    /**
     * Blocking call, so it must run off the main thread, as LoadStatus does. A new client is built
     * on every call, with 25-second read and write timeouts.
     */
    public static String responsePost(String URL, RequestBody requestBody) {
        String result = "";

        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(25000, TimeUnit.MILLISECONDS)
                .writeTimeout(25000, TimeUnit.MILLISECONDS)
                .build();

        Request request = new Request.Builder().url(URL).post(requestBody).build();
        try {
            Response response = client.newCall(request).execute();
            // On any failure, such as a timeout or a missing body, result stays "" and the
            // caller's JSON parse then fails.
            result = response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Inner class, so it can reach the outer activity; onPreExecute and onPostExecute run on the
     * main thread and doInBackground on a worker.
     */
    public class LoadStatus extends AsyncTask<String, String, String> {

        private final SuccessListener listener;
        private final RequestBody requestBody;
        /**
         * Defaults reported when the REPORT array is empty or parsing fails: server flag "0" and
         * an empty message.
         */
        private String success = "0";
        private String message = "";

        public LoadStatus(SuccessListener listener, RequestBody requestBody) {
            this.listener = listener;
            this.requestBody = requestBody;
        }

        @Override
        protected void onPreExecute() {
            listener.onStart();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                String json = responsePost(Config.REPORT_SERVER_PHP, requestBody);
                JSONObject jsonObj = new JSONObject(json);

                JSONArray finalResult = jsonObj.getJSONArray(TAG_ROOT);

                // When several entries exist, the last one wins; for [{success:"1"},{success:"0"}]
                // the reported flag is "0".
                for (int i = 0; i < finalResult.length(); i++) {
                    JSONObject c = finalResult.getJSONObject(i);
                    success = c.getString(TAG_SUCCESS);
                    message = c.getString(TAG_MSG);
                }
                // "1" only means the response parsed; the server's own verdict travels separately
                // in success.
                return "1";
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "0";
        }

        @Override
        protected void onPostExecute(String result) {
            // Passes the parse result as success and the server flag as report_success, matching
            // the listener's parameter order.
            listener.onEnd(result, success, message);
            super.onPostExecute(result);
        }

    }

    /**
     * Nested listener type that LoadStatus accepts; its onEnd gets the parse result, the server
     * flag and the server message.
     */
    public interface SuccessListener {
        void onEnd(String success, String report_success, String message);

        void onStart();
    }
}

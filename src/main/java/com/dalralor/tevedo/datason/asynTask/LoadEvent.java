/*
 * Runs one events request off the main thread. onPreExecute tells the listener the request has
 * started, and doInBackground posts the body and fills the event list. onPostExecute then hands
 * the listener the success flag, the reply status, the message and the list on the main thread.
 */
package com.dalralor.tevedo.datason.asynTask;

import android.os.AsyncTask;

import com.dalralor.tevedo.Config;
import com.dalralor.tevedo.datason.EventListener;
import com.dalralor.tevedo.datason.ItemEvent;
import com.dalralor.tevedo.services.FeedBackDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import okhttp3.RequestBody;

/**
 * Posts an events request (Helper.getAPIRequest) and parses the page of events of the reply:
 * {"status": "1" or "-1", "message": …, "EVENTS": [{id, title, date, time, titleOne, thumbOne,
 * titleTwo, thumbTwo}]}. success is "1" when the reply parsed, "0" otherwise.
 */
public class LoadEvent extends AsyncTask<String, String, String> {

    // the panel's events API; the code names no other
    public static String API_URL = Config.ADMIN_URL + "api/get_event";

    private final EventListener listener;
    private final RequestBody requestBody;
    private final ArrayList<ItemEvent> arrayList = new ArrayList<>();
    /**
     * Start as "0" and empty, so a request that fails before the reply is read reports status "0"
     * and no message.
     */
    private String verifyStatus = "0";
    private String message = "";

    public LoadEvent(EventListener listener, RequestBody requestBody) {
        this.listener = listener;
        this.requestBody = requestBody;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            JSONObject json = new JSONObject(FeedBackDialog.responsePost(API_URL, requestBody));
            // A reply without status counts as "1", and one without a message gives an empty
            // message.
            verifyStatus = json.optString("status", "1");
            message = json.optString("message", "");
            // A missing EVENTS array throws, so that reply returns "0" even though its status was
            // read. Events before a bad entry stay in the list: if the second of three lacks
            // thumbTwo, the result is "0" with one event.
            JSONArray events = json.getJSONArray("EVENTS");
            for (int i = 0; i < events.length(); i++) {
                JSONObject event = events.getJSONObject(i);
                arrayList.add(new ItemEvent(event.getString("id"), event.getString("title"), event.getString("date"),
                        event.getString("time"), event.getString("titleOne"), event.getString("thumbOne"),
                        event.getString("titleTwo"), event.getString("thumbTwo")));
            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String success) {
        listener.onEnd(success, verifyStatus, message, arrayList);
        super.onPostExecute(success);
    }
}

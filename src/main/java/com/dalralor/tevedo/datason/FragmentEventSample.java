/*
 * Requests page 1 of the event list through LoadEvent when a network is available, and handles the
 * reply in an EventListener callback. A reply with success "1" and a verifyStatus other than "-1"
 * either marks the list as exhausted when it is empty or walks the returned items.
 */
package com.dalralor.tevedo.datason;

import android.content.Context;

import com.dalralor.tevedo.datason.asynTask.LoadEvent;
import com.dalralor.tevedo.utils.Tools;

import java.util.ArrayList;

public class FragmentEventSample {

    private final Context ctx;
    private Helper helper;
    private final int page = 1;
    private Boolean isOver = false;
    private final Boolean isScroll = false;
    private final int nativeAdPos = 0;

    public FragmentEventSample(Context ctx) {
        this.ctx = ctx;
    }


    private void getData() {
        // Without a network no request is built and no callback runs.
        if (Tools.isNetworkAvailable(ctx)) {
            LoadEvent fetchReducingData = new LoadEvent(new EventListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onEnd(String success, String verifyStatus, String message, ArrayList<ItemEvent> arrayListNew) {

                    // The reply is only examined while a context is held.
                    if (ctx != null) {
                        if (success.equals("1")) {
                            if (verifyStatus.equals("-1")) {

                            } else {
                                if (arrayListNew.isEmpty()) {
                                    // An empty page means the server has no more events, which
                                    // isOver records.
                                    isOver = true;
                                } else {
                                    for (int i = 0; i < arrayListNew.size(); i++) {
                                    }
                                }
                            }
                        }
                    }
                }
            }, helper.getAPIRequest("get_event", page, "", "", "", "", "", "", "", "", "", "", "", "", null));
            fetchReducingData.execute();
        }
    }

}

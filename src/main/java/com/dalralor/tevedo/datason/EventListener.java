/*
 * Callbacks around an event load; onEnd delivers status strings and parsed events.
 */
package com.dalralor.tevedo.datason;

import java.util.ArrayList;

public interface EventListener {
    void onStart();

    void onEnd(String success, String verifyStatus, String message, ArrayList<ItemEvent> arrayList);
}

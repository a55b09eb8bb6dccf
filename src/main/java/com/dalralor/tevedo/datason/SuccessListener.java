/*
 * Callbacks around a request whose onEnd reports success, verification status and message.
 */
package com.dalralor.tevedo.datason;

public interface SuccessListener {
    void onStart();

    void onEnd(String success, String verifyStatus, String message);
}

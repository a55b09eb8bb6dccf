/*
 * Listener with a start hook and an end hook carrying three result strings.
 */
package com.dalralor.tevedo.services;

public interface SuccessListener {
    public void onStart();

    public void onEnd(String success, String report_success, String message);
}

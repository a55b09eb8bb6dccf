/*
 * Callback with one method for gaining and one for losing audio focus.
 */
package com.dalralor.tevedo.services;

public interface AudioFocusChangedCallback {
    void onFocusGained();

    void onFocusLost();
}

/*
 * Holds a status text and a Settings object that starts null.
 */
package com.dalralor.tevedo.callbacks;

import com.dalralor.tevedo.models.Settings;

public class CallbackSettings {

    public String status = "";
    public Settings settings = null;
}

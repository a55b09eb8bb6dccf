/*
 * Holds a status text and a SettingsUpdate that starts as null.
 */
package com.dalralor.tevedo.callbacks;

import com.dalralor.tevedo.models.SettingsUpdate;

public class CallbackSettingsUpdate {

    public String status = "";
    public SettingsUpdate settings_update = null;
}

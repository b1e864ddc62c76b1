/*
 * Callback that notifyChanged invokes with the key of each changed setting.
 */
package com.calleza.wallpaper.sunset.application;

public interface SettingsListener {
    public void onSettingChanged(String key);
}

/*
 * Keeps SettingsStore's static fields in step with the shared preferences: for a known key it
 * rereads that value, falling back to the stored default, and recomputes the derived factor where
 * there is one, then passes the key on.
 */
package com.calleza.wallpaper.sunset.application;

import android.content.SharedPreferences;

class PreferenceChangeHandler implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if("background".equals(key))
            SettingsStore.background = sharedPreferences.getString("background", SettingsStore.defaultBackground);
        else if("speed".equals(key)){
            SettingsStore.speed = sharedPreferences.getInt("speed", SettingsStore.defaultSpeed);
            // The float divisor avoids integer division: speed 75 gives 0.75 rather than 0.
            SettingsStore.speedFactor = SettingsStore.speed/100F ;
        }
        else if("amplitude_x".equals(key)){
            SettingsStore.amplitudeX = sharedPreferences.getInt("amplitude_x", SettingsStore.defaultAmplitudeX);
            SettingsStore.amplitudes[0] = SettingsStore.amplitudeX/1000F ;
        }
        else if("amplitude_y".equals(key)){
            SettingsStore.amplitudeY = sharedPreferences.getInt("amplitude_y", SettingsStore.defaultAmplitudeY);
            SettingsStore.amplitudes[1] = SettingsStore.amplitudeY/1000F ;
        }
        else if("quality".equals(key)){
            SettingsStore.quality = sharedPreferences.getString("quality", SettingsStore.defaultQuality);
        }
        else if("fps".equals(key)){
            SettingsStore.fps = sharedPreferences.getInt("fps", SettingsStore.defaultFps);
        }
        // Reached for every key, including unknown or null ones, so listeners have to ignore keys
        // they don't use.
        SettingsStore.notifyChanged(key);
    }
}

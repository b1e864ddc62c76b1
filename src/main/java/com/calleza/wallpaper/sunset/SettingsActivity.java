/*
 * Shows the preferences inflated from R.xml.settings, kept in the shared preferences file named
 * "settings", and keeps SettingsStore listening only between onResume and onPause.
 */
package com.calleza.wallpaper.sunset;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.calleza.wallpaper.sunset.application.SettingsStore;

/**
 * The settings screen; while it is shown, each change reaches SettingsStore.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before addPreferencesFromResource, which binds each preference to the
        // manager's file; after it, the preferences would use the default file.
        getPreferenceManager().setSharedPreferencesName("settings");
        addPreferencesFromResource(R.xml.settings);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SettingsStore.registerListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SettingsStore.unregisterListener();
    }
}

/*
 * Edits a positive whole number as text but keeps it in shared preferences as an int, converting
 * at the two persistence hooks; empty, non-numeric, zero and negative entries are turned away
 * before anything is stored.
 */
package com.calleza.wallpaper.sunset;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

/**
 * A number setting, stored as an int for SettingsStore; an empty or malformed entry is refused.
 */
public class IntPreference extends EditTextPreference {

    public IntPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean callChangeListener(Object newValue) {
        try {
            // "" and "abc" throw and end in the catch; "0" parses but fails the test, so the
            // listeners are never asked.
            return Integer.parseInt((String) newValue) > 0 && super.callChangeListener(newValue);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    protected String getPersistedString(String defaultReturnValue) {
        return String.valueOf(getPersistedInt(0));
    }

    @Override
    protected boolean persistString(String value) {
        return persistInt(Integer.parseInt(value));
    }
}

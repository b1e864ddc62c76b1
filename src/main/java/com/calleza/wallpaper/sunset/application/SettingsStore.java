/*
 * Holds the wallpaper settings in static fields loaded from the private "settings" shared
 * preferences, with defaults taken from resources. init must run first: it loads every value,
 * derives the scaled factors and creates the change handler that registerListener later attaches
 * to the preferences. When a preference changes, that handler updates these fields and calls
 * notifyChanged, which forwards the key to each listener added through addListener.
 */
package com.calleza.wallpaper.sunset.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.calleza.wallpaper.sunset.R;

import java.util.LinkedList;
import java.util.List;

public class SettingsStore {
    private static SharedPreferences prefs;
    static String defaultBackground;
    static String background;
    static int defaultSpeed;
    static int speed;
    static float speedFactor;
    /**
     * Index 0 is horizontal and 1 is vertical; getAmplitudes returns this same array, so updates
     * written into it are seen by anyone holding it.
     */
    static float[] amplitudes = new float[2];
    static int defaultAmplitudeX;
    static int defaultAmplitudeY;
    static int amplitudeX;
    static int amplitudeY;
    static String defaultQuality;
    static String quality;
    static int defaultFps;
    static int fps;


    private static PreferenceChangeHandler listener;
    /**
     * Duplicates are kept: a listener added twice is notified twice, and removeListener drops only
     * its first entry.
     */
    private static List<SettingsListener> listeners = new LinkedList<>();


    public static void init(Context context){
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        Resources res = context.getResources();
        defaultBackground   = res.getString(R.string.default_background) ;
        defaultSpeed        = res.getInteger(R.integer.default_wave_speed) ;
        defaultAmplitudeX   = res.getInteger(R.integer.default_amplitude_x) ;
        defaultAmplitudeY   = res.getInteger(R.integer.default_amplitude_y) ;
        defaultQuality      = res.getString(R.string.default_quality) ;
        defaultFps         = res.getInteger(R.integer.default_fps_count) ;
        background  = prefs.getString("background", defaultBackground);
        speed       = prefs.getInt("speed", defaultSpeed) ;
        amplitudeX  = prefs.getInt("amplitude_x", defaultAmplitudeX ) ;
        amplitudeY  = prefs.getInt("amplitude_y", defaultAmplitudeY ) ;
        quality     = prefs.getString("quality", defaultQuality ) ;
        fps         = prefs.getInt("fps", defaultFps);
        // Stored integers are scaled down to the factors used for rendering.
        speedFactor = speed/100F ;
        // For example amplitude_x 25 gives 0.025, and speed 150 gives a speedFactor of 1.5.
        amplitudes[0] = amplitudeX/1000F ;
        amplitudes[1] = amplitudeY/1000F ;

        // Kept in a field so the same instance can be registered and unregistered later.
        listener = new PreferenceChangeHandler();

    }

    /**
     * Needs init to have run, because prefs and listener stay null until then.
     */
    public static void registerListener(){
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    public static void unregisterListener(){
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public static String getBackground() {
        return background;
    }

    public static float getSpeedFactor() {
        return speedFactor;
    }
    /**
     * @return horizontal and vertical wave amplitudes
     */
    public static float[] getAmplitudes() {
        return amplitudes;
    }

    public static int getQualityLevel() {
        // quality is stored as a string and parsed on every call, so a value that isn't a whole
        // number throws NumberFormatException.
        return Integer.valueOf(quality);
    }

    public static int getDefaultFps() {return defaultFps;}

    public static int getFps() { return fps;}

    public static void addListener(SettingsListener l){
        listeners.add(l);
    }

    public static void removeListener(SettingsListener l){
        listeners.remove(l);
    }

    /*
    Passes the key of a changed setting to every registered listener.
     */
    public static void notifyChanged(String key){
        // Listeners are called in the order they were added.
        for(SettingsListener l : listeners) l.onSettingChanged(key);
    }
}

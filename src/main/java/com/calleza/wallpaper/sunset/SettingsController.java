/*
 * Carries user input and setting changes to SunsetRenderer: scroll values are written straight
 * into its volatile scroll field, which each frame reads, and changes that need new GL objects are
 * handed to the RenderController as events.
 */
package com.calleza.wallpaper.sunset;

import com.calleza.engine.surface.RenderController;
import com.calleza.wallpaper.sunset.application.SettingsListener;

/**
 * Passes the scroll and each changed setting to the renderer.
 */
class SettingsController implements SettingsListener {

    private final RenderController controller;
    final SunsetRenderer renderer;

    SettingsController(RenderController controller, SunsetRenderer renderer) {
        this.controller = controller;
        this.renderer = renderer;
    }

    void setScroll(float scroll) {
        renderer.scroll = scroll;
    }

    // A drag's distance in pixels, against the surface's width.
    void scrollBy(float distanceX) {
        // Example with width 320 and scroll 0.2: a 160 pixel drag gives 0.2 + 0.5 = 0.7; any sum
        // below 0 or above 1 is clamped to that end.
        setScroll(Math.max(0, Math.min(1, renderer.scroll + distanceX / renderer.width)));
    }

    /**
     * The rebuilds are queued rather than called here, so they run where the renderer draws
     * instead of on the thread that reported the change.
     */
    @Override
    public void onSettingChanged(String key) {
        // Speed, amplitudes and fps are read by the renderer each frame.
        if ("background".equals(key)) controller.queueEvent(renderer::loadTexture);
        else if ("quality".equals(key)) controller.queueEvent(renderer::loadMesh);
    }
}

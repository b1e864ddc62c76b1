/*
 * Wallpaper engine that builds a renderer, a surface and a render controller when created, and
 * moves the scene from the launcher's page offsets or, failing those, from touch scrolls. The
 * SettingsController built in onCreate is both the scroll target and a settings listener, so it is
 * registered with SettingsStore on create and removed on destroy. Visibility changes pause and
 * resume the controller.
 */
package com.calleza.wallpaper.sunset;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.calleza.engine.surface.RenderController;
import com.calleza.engine.surface.RenderSurface;
import com.calleza.wallpaper.sunset.application.SettingsStore;

/**
 * The wallpaper engine which controls the wallpaper.
 */
class SunsetEngine extends android.service.wallpaper.WallpaperService.Engine {


    final WallpaperService service;

    private GestureDetector gestures;
    private SunsetRenderer renderer;
    /**
     * Set once the launcher reports a positive x offset step. From then on touch scrolling is
     * only used in preview mode.
     */
    boolean offsetSeen = false;
    private int renderMode;


    public SunsetEngine(WallpaperService service, int renderMode) {
        // Engine is an inner class of the platform wallpaper service, so its superclass
        // constructor has to be bound to the service instance.
        service.super();

        this.service = service;
        this.renderMode = renderMode;
    }

    private RenderSurface surface;
    private RenderController controller;
    SettingsController parallax;

    @Override
    public void onCreate(final SurfaceHolder holder) {
        super.onCreate(holder);

        renderer = new SunsetRenderer();
        surface = new SunsetSurfaceView(this, service);
        controller = new RenderController(renderMode);
        controller.attach(surface, renderer);

        parallax = new SettingsController(controller, renderer);
        gestures = new GestureDetector(service, new ScrollListener(this));
        SettingsStore.addListener(parallax);
    }



    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            controller.resume();
        } else {
            controller.pause();

        }
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        gestures.onTouchEvent(event);
    }

    @Override
    public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
        super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
        // Outside preview the launcher's page offset drives the scroll position.
        if( !isPreview()) {
            // Once set it stays true; a launcher that reports a step of 0 never sets it, so touch
            // scrolling keeps working alongside its offsets.
            if (!offsetSeen && xOffsetStep > 0) offsetSeen = true;
            parallax.setScroll(xOffset);
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removed before the controller is destroyed, so a later setting change no longer reaches
        // this engine's controller.
        SettingsStore.removeListener(parallax);
        controller.destroy();

    }
}

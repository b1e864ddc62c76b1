/*
 * Render surface that hands out the wallpaper engine's surface holder as its own, so whatever the
 * controller renders appears on the wallpaper.
 */
package com.calleza.wallpaper.sunset;

import android.content.Context;
import android.view.SurfaceHolder;

import com.calleza.engine.surface.RenderSurface;

class SunsetSurfaceView extends RenderSurface {

    final SunsetEngine engine;

    SunsetSurfaceView(SunsetEngine engine, Context context) {
        super(context);
        this.engine = engine;
    }

    /**
     * Draws on the wallpaper engine's surface.
     */
    @Override
    public SurfaceHolder getHolder() {
        return engine.getSurfaceHolder();
    }

}

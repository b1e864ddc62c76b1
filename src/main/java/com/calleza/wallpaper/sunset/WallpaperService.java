/*
 * Gives the system a SunsetEngine for each wallpaper it attaches, asking for frames without pause
 * rather than only on request.
 */
package com.calleza.wallpaper.sunset;

import android.opengl.GLSurfaceView;

/**
 * The live wallpaper service; its engines draw continuously.
 */
public class WallpaperService extends android.service.wallpaper.WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new SunsetEngine(this, GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    }
}

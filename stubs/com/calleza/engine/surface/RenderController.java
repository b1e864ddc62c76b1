// Stand-in for the maker's GL engine (not served): drives a renderer from a surface's holder,
// on the main looper where the engine would use a GL thread.
package com.calleza.engine.surface;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

public class RenderController implements SurfaceHolder.Callback {
    private final int renderMode;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RenderSurface surface;
    private GLSurfaceView.Renderer renderer;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            renderer.onDrawFrame(null);
            // The next frame about one display refresh later.
            if (renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY) handler.postDelayed(this, 16);
        }
    };

    public RenderController(int renderMode) {
        this.renderMode = renderMode;
    }

    public void attach(RenderSurface surface, GLSurfaceView.Renderer renderer) {
        this.surface = surface;
        this.renderer = renderer;
        surface.getHolder().addCallback(this);
    }

    public void queueEvent(Runnable event) {
        handler.post(event);
    }

    public void resume() {
        pause();
        handler.post(frame);
    }

    public void pause() {
        handler.removeCallbacks(frame);
    }

    public void destroy() {
        pause();
        surface.getHolder().removeCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        renderer.onSurfaceCreated(null, null);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        renderer.onSurfaceChanged(null, width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        pause();
    }
}

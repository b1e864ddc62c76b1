package com.calleza.wallpaper.sunset;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns horizontal drags into scroll steps for the settings controller.
 */
class ScrollListener extends GestureDetector.SimpleOnGestureListener {
    final SunsetEngine engine;
    ScrollListener(SunsetEngine engine){
        this.engine = engine;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Touch scrolling is used only while the launcher sends no page offsets, or in preview.
        if( !engine.offsetSeen || engine.isPreview() ) engine.parallax.scrollBy(distanceX);
        // The event is consumed even when the scroll is ignored.
        return true;
    }
}

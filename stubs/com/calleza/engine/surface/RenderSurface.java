// Stand-in for the maker's GL engine (not served): the view a RenderController draws on.
package com.calleza.engine.surface;

import android.content.Context;
import android.view.SurfaceView;

public class RenderSurface extends SurfaceView {
    public RenderSurface(Context context) {
        super(context);
    }
}

// Stand-in for the maker's GL engine (not served): keeps the application for loading resources.
package com.calleza.engine;

import android.app.Application;
import android.content.Context;

public class EngineApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static Context getContext() {
        return context;
    }
}

/*
 * Application start-up that initialises the stored settings and the engine, then creates the
 * single texture set chooser shared through a static getter.
 */
package com.calleza.wallpaper.sunset.application;

import com.appbrain.e_2;
import com.calleza.engine.EngineApplication;
import com.calleza.engine.util.EngineSetup;
import com.calleza.wallpaper.sunset.TextureSetChooser;

public class App extends EngineApplication {
    private static TextureSetChooser textureSetChooser;

    @Override
    public void onCreate() {
        super.onCreate();

        e_2.b(this);
        // Runs in application onCreate, before any wallpaper engine is created, so settings are
        // loaded before an engine reads them.
        SettingsStore.init(this);
        EngineSetup.init() ;
        textureSetChooser = new TextureSetChooser();

    }

    /**
     * Returns null until onCreate has run.
     */
    public static TextureSetChooser getTextureSetChooser(){
        return textureSetChooser;
    }
}

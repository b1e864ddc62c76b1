/*
 * Maps the background setting to one of three drawables and returns a new Texture for it, which
 * SunsetRenderer.loadTexture loads and later releases.
 */
package com.calleza.wallpaper.sunset;

import com.calleza.engine.texture.Texture;
import com.calleza.wallpaper.sunset.application.SettingsStore;

/**
 * Picks the texture of the chosen background.
 */
public class TextureSetChooser {

    // A new texture, not loaded yet.
    public Texture getTexture(){
        switch (SettingsStore.getBackground()){
            case "dusk":
                return new Texture(R.drawable.dusk);
            case "dawn":
                return new Texture(R.drawable.dawn);
            // Any other value, such as "sunset" or an unknown string, falls back to the sunset
            // picture.
            default:
                return new Texture(R.drawable.sunset);
        }
    }
}

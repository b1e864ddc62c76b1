// Stand-in for the maker's GL engine (not served): a drawable loaded into a GL texture.
package com.calleza.engine.texture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.calleza.engine.EngineApplication;

public class Texture {
    private final int drawable;
    private int id;

    public Texture(int drawable) {
        this.drawable = drawable;
    }

    // On the GL thread.
    public void load() {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        id = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        Bitmap bitmap = BitmapFactory.decodeResource(EngineApplication.getContext().getResources(), drawable);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        bitmap.recycle();
    }

    public void release() {
        GLES20.glDeleteTextures(1, new int[]{id}, 0);
    }

    public int getId() {
        return id;
    }
}

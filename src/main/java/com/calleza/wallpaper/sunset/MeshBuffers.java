/*
 * Adds the texture id and vertex-position buffer id that the renderer binds before drawing to
 * Mesh.
 */
package com.calleza.wallpaper.sunset;

import com.calleza.engine.Mesh;

/**
 * A mesh with its vertex buffer and texture.
 */
public interface MeshBuffers extends Mesh {
    public int getTextureId();

    public int getVertexBuffer();
}

/*
 * Joins a grid's texture-coordinate and index buffers with its own vertex-position buffer and a
 * texture, so the renderer reads every id from one object. The constructor computes the positions;
 * upload creates the position buffer and copies the other ids for the getters. Only the position
 * buffer belongs to this object: release deletes it and leaves the grid's buffers and the texture
 * alone.
 */
package com.calleza.wallpaper.sunset;

import android.opengl.GLES20;

import com.calleza.engine.Mesh;
import com.calleza.engine.texture.Texture;
import com.calleza.engine.util.Buffers;

/**
 * A wrapper for WaveMesh
 */
public class WaveMeshBuffers implements MeshBuffers {

    /**
     * Read only in upload, for its buffer ids and index count.
     */
    private Mesh source;
    private Texture texture;
    /**
     * Copied from the texture and grid in upload; they go stale if either is released, so
     * SunsetRenderer.wrapMesh builds a new wrapper after each change.
     */
    private int textureId;
    private int texCoordBuffer;
    private int indexBuffer;
    private int indexCount;
    /**
     * Vertex buffer holding the grid coordinates.
     */
    private int bufferId;
    /**
     * Kept after upload, so upload can create the buffer again from the same data.
     */
    private float[] vertices;

    /**
     * Vertex data is built here, but GL objects are created only in upload, which must run on a
     * thread with a current GL context.
     */
    public WaveMeshBuffers(WaveMesh waveMesh, Texture texture){
        this.source = waveMesh;
        this.texture =texture;

        vertices = buildVertices(texture, waveMesh.getRows(), waveMesh.getColumns(), waveMesh.getEdgeFraction());
    }

    public void release(){
        // Deletes the buffer created in upload; called before upload, it passes id 0.
        GLES20.glDeleteBuffers(1, new int[]{bufferId}, 0);
    }

    public void upload(){
        // Texture and mesh ids are captured at upload time, so getters return 0 until upload has
        // run.
        textureId = texture.getId();
        // Two floats per point, in the order WaveMesh numbers points, so its indices address the
        // right positions.
        bufferId = Buffers.create(GLES20.GL_ARRAY_BUFFER, vertices);
        texCoordBuffer = source.getTexCoordBuffer() ;
        indexBuffer = source.getIndexBuffer() ;
        indexCount = source.getIndexCount() ;

    }

    @Override
    public int getTextureId(){
        return textureId;
    }

    @Override
    public int getVertexBuffer(){
        return bufferId;
    }

    @Override
    public int getTexCoordBuffer(){
        return texCoordBuffer;
    }

    @Override
    public int getIndexBuffer() {
        return indexBuffer;
    }

    @Override
    public int getIndexCount(){
        return indexCount;
    }


    private float[] buildVertices(final Texture texture, final int rows, final int columns,
                                  final float edgeFraction) {

        // Two floats (x, y) per grid point, row by row.
        float[] verts = new float[rows*columns*2];

        int i = 0;
        // columns must be at least 2.
        final float xStep = 1f / (columns-1);
        // rows must be at least 3. With rows=4, columns=3, edgeFraction=0.25: xStep=0.5,
        // yStep=0.375, and the row heights are 0, 0.25, 0.625 and 1.0.
        final float yStep = (1f-edgeFraction)/(rows-2);
        // Row 0 sits at height 0, and the shader multiplies the wave by height, so the bottom edge
        // never moves.
        for (int r=0; r<rows; r++){

            for(int c=0; c<columns; c++){

                // With columns 20, xStep is 1/19 and column 19 lands at 1, matching the texture x
                // that WaveMesh gives the same column.
                verts[i++] = c*xStep ;
                /*
                Row 0 sits at zero; the remaining rows are spaced evenly from edgeFraction up
                to one.
                 */
                verts[i++] = (r > 0) ? ((r-1)*yStep) + edgeFraction : r ;

            }
        }
        return verts;
    }


}

/*
 * Builds the texture coordinates and the triangle index list of a rows by columns grid and puts
 * each into a GL buffer on upload; the point positions are built by WaveMeshBuffers from the same
 * rows, columns and edge fraction. Points are numbered row by row, point (r, c) being r * columns
 * + c, and each cell between two neighbouring rows and columns becomes two triangles. release
 * deletes both buffers; SunsetRenderer.loadMesh calls it before building the next grid.
 */
package com.calleza.wallpaper.sunset;

import android.opengl.GLES20;

import com.calleza.engine.Mesh;
import com.calleza.engine.util.Buffers;

/**
 * The wave grid, with its texture coordinates and triangle indices in GL buffers.
 */
public class WaveMesh implements Mesh {

    private int rows;
    private int columns;
    private float edgeFraction;
    private int texCoordBuffer;
    private int indexBuffer;
    private int indexCount;

    public WaveMesh(int rows, int columns, float edgeFraction){
        this.rows = rows;
        this.columns = columns;
        this.edgeFraction = edgeFraction;
    }

    // On the GL thread.
    public void upload(){
        // Two floats per point, in the same row-by-row order as the positions.
        float[] texCoords = new float[rows*columns*2];
        // (rows - 1) * (columns - 1) cells of six indices: a 20 by 20 grid gives 2166.
        short[] indices = new short[(rows-1)*(columns-1)*6];
        int t = 0;
        int i = 0;
        for (int r=0; r<rows; r++){
            for(int c=0; c<columns; c++){
                // The picture's top is at the last row.
                texCoords[t++] = c / (columns-1f);
                texCoords[t++] = 1 - r / (rows-1f);
                // The cell below and left of this point.
                if (r > 0 && c > 0){
                    // p is this point, p - 1 its left neighbour, p - columns the point below and p
                    // - columns - 1 the one diagonally below left.
                    int p = r*columns + c;
                    // With columns 3 at r = 1, c = 1: p = 4, giving triangles (0, 1, 4) and (0, 4,
                    // 3). A cast index above 32767 turns negative, but GL reads it back as
                    // unsigned.
                    for (int corner : new int[]{p-columns-1, p-columns, p, p-columns-1, p, p-1}) indices[i++] = (short) corner;
                }
            }
        }
        texCoordBuffer = Buffers.create(GLES20.GL_ARRAY_BUFFER, texCoords);
        indexBuffer = Buffers.create(GLES20.GL_ELEMENT_ARRAY_BUFFER, indices);
        indexCount = indices.length;
    }

    public void release(){
        // glDeleteBuffers ignores an id of 0, so release before upload deletes nothing.
        GLES20.glDeleteBuffers(2, new int[]{texCoordBuffer, indexBuffer}, 0);
    }

    public int getRows(){
        return rows;
    }

    public int getColumns(){
        return columns;
    }

    public float getEdgeFraction(){
        return edgeFraction;
    }

    @Override
    public int getTexCoordBuffer(){
        return texCoordBuffer;
    }

    @Override
    public int getIndexBuffer(){
        return indexBuffer;
    }

    @Override
    public int getIndexCount(){
        return indexCount;
    }
}

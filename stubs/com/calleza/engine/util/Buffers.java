// Stand-in for the maker's GL engine (not served): new GL buffers holding data; returns their ids.
package com.calleza.engine.util;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Buffers {
    public static int create(int target, float[] data) {
        return create(target, allocate(data.length * 4).asFloatBuffer().put(data).position(0), data.length * 4);
    }

    public static int create(int target, short[] data) {
        return create(target, allocate(data.length * 2).asShortBuffer().put(data).position(0), data.length * 2);
    }

    private static ByteBuffer allocate(int size) {
        return ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
    }

    private static int create(int target, Buffer data, int size) {
        int[] id = new int[1];
        GLES20.glGenBuffers(1, id, 0);
        GLES20.glBindBuffer(target, id[0]);
        GLES20.glBufferData(target, size, data, GLES20.GL_STATIC_DRAW);
        return id[0];
    }
}

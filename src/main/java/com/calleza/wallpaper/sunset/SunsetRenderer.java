/*
 * Draws a textured wave grid with OpenGL ES 2.0. onSurfaceCreated links the shader program and
 * loads the texture and grid; onDrawFrame paces itself to the fps setting, advances phase by
 * elapsed time times speed, sets the uniforms and draws the grid's triangles. The vertex shader
 * moves each point by amplitude times a sine of phase and its position, scaled by its height, so
 * the bottom row stays still. loadTexture and loadMesh can run again later, and each ends by
 * rebuilding the WaveMeshBuffers that onDrawFrame reads all its ids from.
 */
package com.calleza.wallpaper.sunset;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import com.calleza.engine.texture.Texture;
import com.calleza.wallpaper.sunset.application.App;
import com.calleza.wallpaper.sunset.application.SettingsStore;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the sea: the wave mesh over the chosen background. Runs on the GL thread.
 */
class SunsetRenderer implements GLSurfaceView.Renderer {

    // Half of the picture is shown; the scroll moves it from the left edge to the right.
    private static final String VERTEX_SHADER = "attribute vec2 position, texCoord; varying vec2 picture;"
            + " uniform float phase, scroll; uniform vec2 amplitude; void main() {"
            + " vec2 p = position + amplitude * sin(phase + 6.2832 * position.yx) * position.y;"
            + " picture = vec2((scroll + texCoord.x) * 0.5, texCoord.y);"
            + " gl_Position = vec4(p * 2.0 - 1.0, 0.0, 1.0); }";
    /**
     * Samples the picture at the coordinate the vertex shader passed on, so the picture bends with
     * the grid.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float; uniform sampler2D texture;"
            + " varying vec2 picture; void main() { gl_FragColor = texture2D(texture, picture); }";

    private int program;
    private Texture texture;
    WaveMesh waveMesh;
    WaveMeshBuffers mesh;
    private long lastFrame;
    /**
     * Grows without bound; the shader uses only its sine.
     */
    float phase;
    // Set by the settings controller, from 0 to 1.
    volatile float scroll;
    /**
     * 0 until onSurfaceChanged; SettingsController.scrollBy divides drag distances by it.
     */
    int width;

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // A new GL context: the old buffers are gone.
        waveMesh = null;
        mesh = null;
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        // Bound before linking, since bindings take effect only at a link; this fixes indices 0
        // and 1 that attribute() enables in onDrawFrame.
        GLES20.glBindAttribLocation(program, 0, "position");
        GLES20.glBindAttribLocation(program, 1, "texCoord");
        GLES20.glLinkProgram(program);
        // Texture first: loadTexture skips wrapping because waveMesh is null here, and loadMesh
        // then wraps the grid with this texture's id.
        loadTexture();
        loadMesh();
        // Without this, lastFrame is 0 and the first frame would add the whole uptime to phase.
        lastFrame = SystemClock.uptimeMillis();
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /**
     * Releases the old texture, loads a new one for the current background setting, and rewraps
     * the grid because the wrapper copied the old texture id at its upload.
     */
    void loadTexture() {
        if (texture != null) texture.release();
        texture = App.getTextureSetChooser().getTexture();
        texture.load();
        if (waveMesh != null) wrapMesh();
    }

    // The grid has ten points across and up for each quality level.
    void loadMesh() {
        if (waveMesh != null) waveMesh.release();
        // Quality 2 gives a 20 by 20 grid with 19 * 19 * 6 = 2166 indices; quality 3 gives 30 by
        // 30.
        int points = SettingsStore.getQualityLevel() * 10;
        // 0.1f becomes the edge fraction: row 1 sits at height 0.1 and the rest spread evenly up
        // to 1.
        waveMesh = new WaveMesh(points, points, 0.1f);
        // Has to precede wrapMesh, whose upload copies this grid's texture-coordinate and index
        // buffer ids.
        waveMesh.upload();
        wrapMesh();
    }

    // The mesh takes the ids on upload, so it is built again after each change.
    private void wrapMesh() {
        // Only the wrapper's vertex buffer goes here; the grid's buffers are released by loadMesh
        // through waveMesh.release.
        if (mesh != null) mesh.release();
        mesh = new WaveMeshBuffers(waveMesh, texture);
        mesh.upload();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.width = width;
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // No more than getFps() frames a second.
        long wait = lastFrame + 1000 / SettingsStore.getFps() - SystemClock.uptimeMillis();
        // getFps must be above zero, which IntPreference enforces. At 20 fps the frame lasts 1000
        // / 20 = 50 ms, so if 30 ms have passed the thread sleeps 20; integer division makes 30
        // fps 33 ms.
        if (wait > 0) SystemClock.sleep(wait);
        long now = SystemClock.uptimeMillis();
        // Seconds elapsed times speed: 50 ms at speed 2.5 adds 0.05 * 2.5 = 0.125.
        phase += (now - lastFrame) / 1000f * SettingsStore.getSpeedFactor();
        // Taken after the sleep, so the next frame's wait is measured from when this one actually
        // started.
        lastFrame = now;

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "phase"), phase);
        // Scroll 0.5 makes the picture's x run from 0.25 to 0.75 across the grid.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "scroll"), scroll);
        // Two floats, x then y; the defaults 0.01 and 0.02 are fractions of the grid's 0 to 1
        // size.
        GLES20.glUniform2fv(GLES20.glGetUniformLocation(program, "amplitude"), 1, SettingsStore.getAmplitudes(), 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mesh.getTextureId());
        // Indices 0 and 1 match the glBindAttribLocation calls for position and texCoord.
        attribute(0, mesh.getVertexBuffer());
        attribute(1, mesh.getTexCoordBuffer());
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, mesh.getIndexBuffer());
        // Unsigned short indices let the grid hold at most 65536 points, so quality 25 (62500
        // points) is the highest that fits.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, mesh.getIndexCount(), GLES20.GL_UNSIGNED_SHORT, 0);
    }

    private static void attribute(int index, int buffer) {
        // glVertexAttribPointer with offset 0 reads from the buffer bound to GL_ARRAY_BUFFER at
        // the time of the call, so the bind must come first.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffer);
        GLES20.glEnableVertexAttribArray(index);
        GLES20.glVertexAttribPointer(index, 2, GLES20.GL_FLOAT, false, 0, 0);
    }
}

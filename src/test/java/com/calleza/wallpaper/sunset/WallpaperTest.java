/*
 * Runs the wallpaper under Robolectric, attaching a SunsetEngine through the same
 * IWallpaperService binder calls the system makes. Frames come from RenderController posting to
 * the main looper every 16 ms, so the tests advance that looper's clock to let time and frames
 * pass. The tests check the default settings, that phase follows elapsed time and stops while
 * hidden or detached, that drags and page offsets set the scroll, that values entered on the
 * settings screen reach the running renderer, and that widgets open the settings screen.
 */
package com.calleza.wallpaper.sunset;

import static android.app.WallpaperManager.FLAG_SYSTEM;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.SystemClock.uptimeMillis;
import static android.view.WindowManager.LayoutParams.TYPE_WALLPAPER;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Binder;
import android.preference.ListPreference;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperService;
import android.view.MotionEvent;

import com.calleza.wallpaper.sunset.application.SettingsStore;
import com.calleza.wallpaper.sunset.widget.WidgetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperTest.ShadowWallpaperManager.class)
public class WallpaperTest {

    // WallpaperManager can't load under Robolectric 4.18.1.
    @Implements(WallpaperManager.class)
    public static class ShadowWallpaperManager {
    }

    /**
     * Keeps the engine it hands out, since the binder gives the test no other way to reach it.
     */
    public static class Service extends WallpaperService {
        SunsetEngine engine;

        @Override
        public Engine onCreateEngine() {
            // The cast holds because WallpaperService.onCreateEngine always returns a
            // SunsetEngine.
            return engine = (SunsetEngine) super.onCreateEngine();
        }
    }

    /**
     * The window token the engine is attached with; detach later passes this same token.
     */
    private final Binder window = new Binder();
    /**
     * The binder of the service attached last, used to detach it.
     */
    private IWallpaperService system;

    // Attaches an engine as the system does, and shows it.
    private SunsetEngine attach(boolean preview) throws Exception {
        Service service = Robolectric.setupService(Service.class);
        // onBind with the wallpaper service action returns the binder the system talks to;
        // asInterface gives a typed proxy over it.
        system = IWallpaperService.Stub.asInterface(service.onBind(new Intent(WallpaperService.SERVICE_INTERFACE)));
        system.attach(new IWallpaperConnection.Default(), window, TYPE_WALLPAPER, preview, 1080, 1920, new Rect(), 0, FLAG_SYSTEM, null);
        // Attaching is handled by messages posted to the main looper, so service.engine is set
        // only once they have run.
        idleMainLooper();
        service.engine.onVisibilityChanged(true);
        return service.engine;
    }

    /**
     * Moves the main looper's clock on by millis and runs every message that falls due, including
     * each reposted frame; with 0 it runs only what is already due.
     */
    private static SunsetRenderer after(long millis, SunsetEngine engine) {
        idleMainLooper(millis, MILLISECONDS);
        return engine.parallax.renderer;
    }

    @Test
    public void appStartsWithTheDefaultSettings() {
        assertEquals("sunset", SettingsStore.getBackground());
        assertEquals(1f, SettingsStore.getSpeedFactor(), 0);
        assertArrayEquals(new float[]{0.01f, 0.02f}, SettingsStore.getAmplitudes(), 0);
        assertEquals(2, SettingsStore.getQualityLevel());
        assertEquals(30, SettingsStore.getFps());
        var app = RuntimeEnvironment.getApplication();
        // Written to the same "settings" file that SettingsActivity uses, then init is called
        // again so the stored 250 is read back as a factor of 2.5.
        app.getSharedPreferences("settings", 0).edit().putInt("speed", 250).commit();
        SettingsStore.init(app);
        assertEquals(2.5f, SettingsStore.getSpeedFactor(), 0);
    }

    @Test
    public void wallpaperDrawsTheSeaWhileVisible() throws Exception {
        // Taken before attaching, so the expected phase covers everything from the first frame on.
        long start = uptimeMillis();
        SunsetEngine engine = attach(false);
        SunsetRenderer renderer = after(1000, engine);
        // At speed 1, phase grows by one per second, so it should match the elapsed seconds; the
        // 0.05 tolerance absorbs frame pacing.
        assertEquals((uptimeMillis() - start) / 1000f, renderer.phase, 0.05f);
        // Default quality 2 gives 20 rows and 19 * 19 cells of six indices.
        assertEquals(20, renderer.waveMesh.getRows());
        assertEquals(19 * 19 * 6, renderer.mesh.getIndexCount());
        // The id stays 0 until WaveMeshBuffers.upload has run, so a nonzero id shows the wrapper
        // was uploaded with a loaded texture.
        assertNotEquals(0, renderer.mesh.getTextureId());

        engine.onVisibilityChanged(false);
        // Runs any frame already due, so the phase read next is the one at the moment of hiding.
        float phase = after(0, engine).phase;
        assertEquals(phase, after(1000, engine).phase, 0);
        system.detach(window);
        idleMainLooper();
        // After detach, the test expects a quality change not to rebuild the grid: a rebuild would
        // replace waveMesh, so the same object means no loadMesh ran.
        WaveMesh grid = renderer.waveMesh;
        SettingsStore.notifyChanged("quality");
        assertSame(grid, after(0, engine).waveMesh);
    }

    /**
     * A down at x 200 and a move to 200 - distance, so a positive distance drags left; 100 ms of
     * looper time lets the scroll settle before it is read.
     */
    private static float dragged(SunsetEngine engine, float distance) {
        long time = uptimeMillis();
        engine.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 200, 100, 0));
        engine.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 200 - distance, 100, 0));
        return after(100, engine).scroll;
    }

    @Test
    public void pageOffsetsAndDragsScrollThePicture() throws Exception {
        // The surface is 320 pixels wide.
        SunsetEngine engine = attach(false);
        // From scroll 0, 160 / 320 = 0.5.
        assertEquals(0.5f, dragged(engine, 160), 1e-6f);
        engine.onOffsetsChanged(1, 0, 0.5f, 0, 0, 0);
        assertEquals(1, after(100, engine).scroll, 0);
        // Once page offsets have arrived, the test expects drags to leave the scroll alone: -160
        // pixels would otherwise give 0.5.
        assertEquals(1, dragged(engine, -160), 0);

        SunsetEngine preview = attach(true);
        preview.onOffsetsChanged(1, 0, 0.5f, 0, 0, 0);
        // The preview is expected to ignore the offsets, so scroll starts at 0 and 80 / 320 gives
        // 0.25.
        assertEquals(0.25f, dragged(preview, 80), 1e-6f);
        // 0.25 + 640 / 320 = 2.25, which scrollBy clamps to 1.
        assertEquals(1, dragged(preview, 640), 0);
    }

    // Types the text in the preference's dialog, then OK.
    private static void enter(SettingsActivity activity, String key, String text) {
        IntPreference preference = (IntPreference) activity.findPreference(key);
        // Opens the preference's dialog, so getEditText and getDialog below refer to the live
        // dialog.
        preference.performClick(activity.getPreferenceScreen());
        preference.getEditText().setText(text);
        // onClick only records which button was pressed; the dismiss then closes the dialog as
        // positive, and the text is stored only if callChangeListener accepts it.
        preference.onClick(preference.getDialog(), BUTTON_POSITIVE);
        preference.getDialog().dismiss();
        // Runs the listener calls and the renderer events they queued before the test reads any
        // result.
        idleMainLooper();
    }

    @Test
    public void settingsScreenChangesTheRunningWallpaper() throws Exception {
        SunsetRenderer renderer = attach(false).parallax.renderer;
        // Taken before the changes, to show later that the background change reached the renderer.
        int texture = renderer.mesh.getTextureId();
        var screen = Robolectric.buildActivity(SettingsActivity.class).setup();
        var activity = screen.get();
        ((ListPreference) activity.findPreference("background")).setValue("dusk");
        ((ListPreference) activity.findPreference("quality")).setValue("3");
        enter(activity, "speed", "250");
        enter(activity, "amplitude_x", "50");
        // Stored as 50 and 60, read back as 0.05 and 0.06 below.
        enter(activity, "amplitude_y", "60");
        enter(activity, "fps", "20");
        // Refused: the values above stay.
        enter(activity, "speed", "");
        // "0" parses but fails IntPreference's greater-than-zero test, so fps stays 20.
        enter(activity, "fps", "0");
        assertEquals("dusk", SettingsStore.getBackground());
        assertArrayEquals(new float[]{0.05f, 0.06f}, SettingsStore.getAmplitudes(), 0);
        // The background change queued loadTexture, which rewrapped the grid with the new
        // texture's id.
        assertNotEquals(texture, renderer.mesh.getTextureId());
        // Quality 3 gives 30 rows.
        assertEquals(30, renderer.waveMesh.getRows());
        // 1/20 s between frames, and the phase grows 2.5 times as fast.
        renderer.onDrawFrame(null);
        long time = uptimeMillis();
        float phase = renderer.phase;
        renderer.onDrawFrame(null);
        assertEquals(50, uptimeMillis() - time);
        // 0.05 seconds at speed 2.5 adds 0.125.
        assertEquals(phase + 0.125f, renderer.phase, 1e-5f);

        screen.pause();
        // Written after pause, when SettingsStore has stopped listening, so the test expects fps
        // to stay 20.
        activity.getSharedPreferences("settings", 0).edit().putInt("fps", 10).commit();
        assertEquals(20, SettingsStore.getFps());
    }

    @Test
    public void widgetsOpenTheSettings() {
        var app = RuntimeEnvironment.getApplication();
        var widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidgets returns the ids of two new widgets; a click on each widget's frame must
        // start SettingsActivity.
        for (int id : widgets.createWidgets(WidgetProvider.class, R.layout.widget, 2)) {
            widgets.getViewFor(id).findViewById(R.id.widget_frame).performClick();
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        }
    }
}

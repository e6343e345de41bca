/*
 * Robolectric tests that render the live wallpaper into 720x1280 bitmaps and check the clock by
 * sampling pixels. Before each test, newProcess clears DI_PrefManager's static store by
 * reflection, so each test starts without a cached instance. engine starts the service and gives
 * its engine a surface of W by H, and frame draws one frame into a bitmap. assertClock checks the
 * background, dial, date colour and hand angles against the current time, using near to allow
 * small colour differences and onArc to search along each hand. Other tests cover the frame
 * schedule and the intent that asks the system to set this wallpaper.
 */
package com.wellafen.islamicclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import com.example.clock.DI_AnalogClock;
import com.example.clock.DI_PrefManager;
import com.example.service.DI_MyWallpaperService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Calendar;
import java.util.Date;

/** Jobs 11 and 12: the live wallpaper's frames, and asking the system to set it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WallpaperTest {
    static final int W = 720, H = 1280;

    /** The app's process starts with no DI_PrefManager; each test is a new start. */
    @Before
    public void newProcess() throws Exception {
        java.lang.reflect.Field store = DI_PrefManager.class.getDeclaredField("store");
        store.setAccessible(true);
        store.set(null, null);
    }

    static DI_MyWallpaperService.ClockEngine engine() {
        DI_MyWallpaperService service = Robolectric.setupService(DI_MyWallpaperService.class);
        DI_MyWallpaperService.ClockEngine engine = (DI_MyWallpaperService.ClockEngine) service.onCreateEngine();
        // With a surface of W by H, the scaling to 720x1280 in draw(Canvas) is one to one.
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, W, H);
        return engine;
    }

    static Bitmap frame() {
        Bitmap frame = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        // draw(Canvas) is called directly, so no surface canvas and no posted frame are involved.
        engine().draw(new Canvas(frame));
        return frame;
    }

    static boolean near(int colour, int expected) {
        for (int shift = 0; shift < 24; shift += 8) {
            // Compares the blue, green and red bytes (shifts 0, 8 and 16), each to within 24;
            // alpha is never compared. For example, 0x7E against 0x90 differs by 18 and still
            // counts as near.
            if (Math.abs((colour >> shift & 0xFF) - (expected >> shift & 0xFF)) > 24) {
                return false;
            }
        }
        return true;
    }

    /** Whether colour lies on the arc of radius r around (cx, cy), degrees from twelve give or take spread. */
    static boolean onArc(Bitmap frame, int cx, int cy, double degrees, double r, double spread, int colour) {
        // Steps through degrees ± spread in quarter-degree steps. Zero degrees is twelve o'clock
        // and angles grow clockwise because y grows downward, so 90 degrees gives the point (cx +
        // r, cy).
        for (double d = degrees - spread; d <= degrees + spread; d += 0.25) {
            double a = Math.toRadians(d);
            if (near(frame.getPixel((int) (cx + r * Math.sin(a)), (int) (cy - r * Math.cos(a))), colour)) {
                return true;
            }
        }
        return false;
    }

    static int count(Bitmap frame, int colour) {
        int n = 0;
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                // This is an exact match, unlike near.
                n += frame.getPixel(x, y) == colour ? 1 : 0;
            }
        }
        return n;
    }

    /** The dial, about a third of the screen wide, centred on (cx, cy), and the hands at the current time. */
    static void assertClock(Bitmap frame, int cx, int cy, int[] colours) {
        Calendar now = Calendar.getInstance();
        // colours[0] is the background at the bottom-right corner, colours[1] the dial 108 px
        // right of and above the centre, colours[2] to colours[4] the hour, minute and second
        // hands, and colours[5] must cover more than ten pixels anywhere.
        assertEquals(colours[0], frame.getPixel(W - 2, H - 2));
        assertEquals(colours[1], frame.getPixel(cx + 108, cy));
        assertEquals(colours[1], frame.getPixel(cx, cy - 108));
        assertTrue(count(frame, colours[5]) > 10);
        // The hour hand moves 30 degrees per hour plus half a degree per minute. At 15:30 this
        // gives 15.5 × 30 = 465, which sine and cosine treat as 105 degrees.
        double hour = (now.get(Calendar.HOUR_OF_DAY) + now.get(Calendar.MINUTE) / 60.0) * 30;
        assertTrue("hour hand", onArc(frame, cx, cy, hour, 40, 12, colours[2]));
        // The minute and second hands move 6 degrees per unit, so minute 20 gives 120 degrees.
        assertTrue("minute hand", onArc(frame, cx, cy, now.get(Calendar.MINUTE) * 6, 72, 5, colours[3]));
        assertTrue("second hand", onArc(frame, cx, cy, now.get(Calendar.SECOND) * 6, 95, 7, colours[4]));
    }

    @Test
    public void withNothingSavedTheBuiltInClockStandsAtTheCentre() {
        assertClock(frame(), W / 2, H / 2,
                new int[] {0xFF1A237E, 0xFFB0BEC5, 0xFFFFC107, 0xFF4FC3F7, 0xFFF44336, 0xFFFFFFFF});
    }

    @Test
    public void theChosenClockIsDrawnWithItsDateColour() {
        // pickSecond needs AsyncTasks to run at once, and this class sets that only in this test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // pickSecond is an instance method, so a ChoosersTest is created just to call it.
        new ChoosersTest().pickSecond(StartScreenTest.launch(), R.id.pre_wall, R.id.predefined_list);
        assertClock(frame(), W / 2, H / 2,
                new int[] {0xFF4A148C, 0xFFFFD54F, 0xFFCE93D8, 0xFF80CBC4, 0xFFFF7043, 0xFFB71C1C});
    }

    @Test
    public void theClockStandsWhereItWasDragged() {
        // A saved top-left of (0, 0) with side 720 / 3 = 240 puts the centre at (0 + 120) × 720 /
        // 720 = 120 and (0 + 120) × 1280 / 1280 = 120, which is W / 6 on both axes.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("x", 0).putInt("y", 0).commit();
        assertClock(frame(), W / 6, W / 6,
                new int[] {0xFF1A237E, 0xFFB0BEC5, 0xFFFFC107, 0xFF4FC3F7, 0xFFF44336, 0xFFFFFFFF});
    }

    @Test
    public void aClockSetUpWithoutSecondsDrawsNoSecondHand() {
        for (boolean seconds : new boolean[] {true, false}) {
            DI_AnalogClock clock = new DI_AnalogClock(RuntimeEnvironment.getApplication());
            // The clock is built with the same arguments the engine passes, except for the last
            // flag. With false, the second hand's colour must be absent from the frame.
            clock.config(W / 2, H / 2, W / 2, W, H, new Date(), new Paint(), seconds);
            Bitmap frame = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
            clock.draw(new Canvas(frame));
            assertEquals(seconds, count(frame, 0xFFF44336) > 0);
        }
    }

    @Test
    public void whileVisibleAFrameIsDueEverySecond() {
        DI_MyWallpaperService.ClockEngine engine = engine();
        // Zero means nothing is queued. onSurfaceChanged drew once, but visible was still false,
        // so draw posted no next frame.
        assertEquals(0, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
        engine.onVisibilityChanged(true);
        // Becoming visible draws a frame and posts the next one 1000 ms ahead.
        assertEquals(SystemClock.uptimeMillis() + 1000,
                shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
        engine.onVisibilityChanged(false);
        // Hiding removes the posted frame.
        assertEquals(0, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
    }

    @Test
    public void setWallpaperAsksForThisService() throws Exception {
        DI_CustomizedWallpaper hub = ChoosersTest.hub();
        // The clock button must start the system's live wallpaper picker for this service.
        hub.findViewById(R.id.clock).performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        ComponentName service = new ComponentName(hub, DI_MyWallpaperService.class);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        assertEquals(service, intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        ServiceInfo info = hub.getPackageManager().getServiceInfo(service, PackageManager.GET_META_DATA);
        // The manifest must guard the service with BIND_WALLPAPER and point its wallpaper
        // meta-data at R.xml.wallpaper.
        assertEquals("android.permission.BIND_WALLPAPER", info.permission);
        assertEquals(R.xml.wallpaper, info.metaData.getInt(WallpaperService.SERVICE_META_DATA));
        Intent bind = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(hub.getPackageName());
        // The service must answer the wallpaper service intent within this package.
        assertEquals(DI_MyWallpaperService.class.getName(),
                hub.getPackageManager().queryIntentServices(bind, 0).get(0).serviceInfo.name);
    }
}

/*
 * Robolectric tests that open each chooser from the button that starts it and check what the
 * chooser stores. runTasksAtOnce makes each AsyncTask's background part run at once on the calling
 * thread, so a tap's save has happened before any preference is read. stopImageLoader tears down
 * the shared image loader between tests. pickSecond opens a chooser, taps two items, reopens it
 * and keeps a DI_PrefManager in prefs. assertStored then compares each stored image with its
 * asset, pixel for pixel.
 */
package com.wellafen.islamicclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.GridView;
import android.widget.ImageView;

import com.example.clock.DI_AnalogClock;
import com.example.clock.DI_PrefManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;

/** Jobs 3 and 5 to 8: each chooser, opened as the app opens it, stores its second item. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChoosersTest {
    /**
     * Set by pickSecond and read afterwards by the test that called it.
     */
    DI_PrefManager prefs;

    @Before
    public void runTasksAtOnce() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopImageLoader() {
        ImageLoader.getInstance().destroy();
    }

    /** Opens the screen that button starts on from, taps its first item then its second, and reopens it. */
    void pickSecond(Activity from, int button, int grid) {
        from.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // asSubclass fails with ClassCastException if the started component is not an Activity.
        Class<? extends Activity> screen = StartScreenTest.classOf(intent).asSubclass(Activity.class);
        Activity chooser = Robolectric.buildActivity(screen, intent).setup().get();
        GridView list = (GridView) chooser.findViewById(grid);
        // Each chooser's folder is expected to hold exactly two files.
        assertEquals(2, list.getCount());
        // Nothing is saved yet, so item 1 starts unmarked.
        assertNull(selectMark(list, 1));

        // Because tasks run at once, this first tap has already saved position 0 when the second
        // tap stores position 1 over it.
        list.performItemClick(list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(1), 1, 1); // a change of mind before the screen closes
        // The second tap cleared the mark that the first tap set.
        assertNull(selectMark(list, 0));
        assertNotNull(selectMark(list, 1));
        // Runs the queued onPostExecute calls, which dismiss the dialog and finish the screen.
        ShadowLooper.idleMainLooper();
        assertTrue(chooser.isFinishing());

        // A fresh screen built from the same intent must mark the stored position. This shows the
        // position was saved under the chooser's key.
        list = (GridView) Robolectric.buildActivity(screen, intent).setup().get().findViewById(grid);
        assertNull(selectMark(list, 0));
        assertNotNull(selectMark(list, 1));
        prefs = new DI_PrefManager(chooser);
    }

    static Object selectMark(GridView list, int item) {
        // A null drawable means the item at that child index is unmarked.
        return ((ImageView) list.getChildAt(item).findViewById(R.id.select)).getDrawable();
    }

    void assertStored(String asset, String base64) throws IOException {
        // sameAs compares the size, configuration and pixels of the freshly decoded asset with the
        // decoded Base64 value. The asset name labels any failure.
        assertTrue(asset, BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open(asset))
                .sameAs(DI_AnalogClock.decodeBase64(base64)));
    }

    static DI_CustomizedWallpaper hub() {
        // Builds and fully starts the customise screen, from which every chooser except the
        // ready-made one is opened.
        return Robolectric.buildActivity(DI_CustomizedWallpaper.class).setup().get();
    }

    @Test
    public void readyMadeClockStoresTheWholeSet() throws IOException {
        pickSecond(StartScreenTest.launch(), R.id.pre_wall, R.id.predefined_list);

        // Picking the second ready-made set is expected to store each part's second file and the
        // date colour.
        assertStored("Background/bg2.png", prefs.getClockBackground());
        assertStored("Ticks/ticks_c2.png", prefs.getClockTick());
        assertStored("ClockHands/Hour/hour_2.png", prefs.getHours());
        assertStored("ClockHands/Minute/min_2.png", prefs.getMinutes());
        assertStored("ClockHands/Second/sec_2.png", prefs.getSecond());
        assertStored("Date/date_2.png", prefs.getClockWidget());
        assertEquals("#B71C1C", prefs.getClockTextColor());
        assertTrue(prefs.getIsSetBackground() && prefs.getIsSetTick() && prefs.getIsSetHands()
                && prefs.getIsSetWidget());
    }

    @Test
    public void backgroundChooserStoresTheBackground() throws IOException {
        pickSecond(hub(), R.id.choose_bg, R.id.choose_list);
        assertStored("Background/bg2.png", prefs.getClockBackground());
        assertTrue(prefs.getIsSetBackground());
        // Choosing a background must leave the other parts' flags unset.
        assertTrue(!prefs.getIsSetTick() && !prefs.getIsSetHands() && !prefs.getIsSetWidget());
    }

    @Test
    public void dialChooserStoresTheDial() throws IOException {
        pickSecond(hub(), R.id.choose_clock_ticks, R.id.clock_ticks_list);
        assertStored("Ticks/ticks_c2.png", prefs.getClockTick());
        assertTrue(prefs.getIsSetTick());
    }

    @Test
    public void handsChooserStoresTheThreeHands() throws IOException {
        pickSecond(hub(), R.id.choose_clock_hands, R.id.choose_list);
        assertStored("ClockHands/Hour/hour_2.png", prefs.getHours());
        assertStored("ClockHands/Minute/min_2.png", prefs.getMinutes());
        assertStored("ClockHands/Second/sec_2.png", prefs.getSecond());
        assertTrue(prefs.getIsSetHands());
    }

    @Test
    public void dateChooserStoresTheWidgetAndItsColour() throws IOException {
        pickSecond(hub(), R.id.choose_clock_widgets, R.id.widgets_list);
        assertStored("Date/date_2.png", prefs.getClockWidget());
        assertEquals("#B71C1C", prefs.getClockTextColor());
        assertTrue(prefs.getIsSetWidget());
    }
}

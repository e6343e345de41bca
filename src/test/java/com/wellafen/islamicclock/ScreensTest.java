/*
 * Robolectric tests of the customise screen's buttons, the clock position screen and the preview.
 * The hub test clicks each button in turn and checks the class of the started activity. It then
 * checks that back restarts DI_StartClock with NEW_TASK and CLEAR_TOP and finishes the hub.
 * dragClock feeds a down, move and up sequence to the movable clock image and then lets queued
 * work run. The position tests check that the image follows the finger, that check stores its
 * top-left, and that back stores nothing.
 */
package com.wellafen.islamicclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.clock.DI_PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


/** Jobs 4, 9 and 10: the customise hub, the clock position and the preview screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void hubOpensEachScreenAndBackReturnsToStart() {
        DI_CustomizedWallpaper hub = ChoosersTest.hub();
        assertEquals(DI_Choose_Background.class, StartScreenTest.opened(hub, R.id.choose_bg));
        assertEquals(DI_Choose_Clock_Ticks.class, StartScreenTest.opened(hub, R.id.choose_clock_ticks));
        assertEquals(DI_Choose_Clock_Hands.class, StartScreenTest.opened(hub, R.id.choose_clock_hands));
        assertEquals(DI_Choose_Clock_Widgets.class, StartScreenTest.opened(hub, R.id.choose_clock_widgets));
        assertEquals(DI_Clock_Position.class, StartScreenTest.opened(hub, R.id.set_position));
        assertEquals(DI_Wallpaper_Preview.class, StartScreenTest.opened(hub, R.id.preview));

        hub.findViewById(R.id.customize_back).performClick();
        Intent back = shadowOf(hub).getNextStartedActivity();
        assertEquals(DI_StartClock.class, StartScreenTest.classOf(back));
        // The whole flag set is compared, so any extra flag also fails.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
        assertTrue(hub.isFinishing());
    }

    static DI_Clock_Position dragClock(float dx, float dy) {
        DI_Clock_Position screen = Robolectric.buildActivity(DI_Clock_Position.class).setup().get();
        View clock = screen.findViewById(R.id.img_move);
        // The move and up events lie dx, dy away from the down point.
        touch(clock, MotionEvent.ACTION_DOWN, 100, 100);
        touch(clock, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy);
        touch(clock, MotionEvent.ACTION_UP, 100 + dx, 100 + dy);
        // Advances the main looper by 100 ms, so work posted during the gesture runs before the
        // checks.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        return screen;
    }

    static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0. The event goes straight to the view, not
        // through the window.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void positionScreenStoresTheDraggedPlace() {
        DI_Clock_Position unmoved = Robolectric.buildActivity(DI_Clock_Position.class).setup().get();
        View clock = unmoved.findViewById(R.id.img_move);
        float x = clock.getX(), y = clock.getY();
        assertEquals(unmoved.w / 3, clock.getWidth());

        DI_Clock_Position screen = dragClock(-50, 70);
        clock = screen.findViewById(R.id.img_move);
        // A tolerance of 0.5 px allows for rounding of the moved position.
        assertEquals(x - 50, clock.getX(), 0.5);
        assertEquals(y + 70, clock.getY(), 0.5);

        screen.findViewById(R.id.check).performClick();
        DI_PrefManager prefs = new DI_PrefManager(screen);
        // The (int) casts truncate the view position to match the stored int values.
        assertEquals((int) clock.getX(), prefs.get_X(-1));
        assertEquals((int) clock.getY(), prefs.get_Y(-1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void positionScreenBackStoresNothing() {
        DI_Clock_Position screen = dragClock(40, 40);
        screen.findViewById(R.id.clock_position_back).performClick();
        assertTrue(screen.isFinishing());
        // The raw default preferences are checked for key "x", so not even a default value may
        // have been written.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(screen).contains("x"));
    }

    @Test
    public void previewShowsItsTitleAndBackCloses() {
        DI_Wallpaper_Preview preview = Robolectric.buildActivity(DI_Wallpaper_Preview.class).setup().get();
        TextView title = (TextView) preview.findViewById(R.id.preview_title);
        assertEquals("Preview", title.getText().toString());
        // isShown is true only when the title and all of its parents are visible.
        assertTrue(title.isShown());
        preview.findViewById(R.id.preview_back).performClick();
        assertTrue(preview.isFinishing());
    }
}

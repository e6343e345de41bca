/*
 * Robolectric tests of the start screen and the privacy policy screen. launch resolves the
 * package's launcher intent, checks that it names DI_StartClock, and builds that activity with it.
 * opened clicks a button, drains the main looper and returns the class of the next started
 * activity, which classOf reads from the intent's component. The cases are a default run, a run
 * with no network, a run under the de-rDE qualifier where a consent dialog comes first, and the
 * policy page loaded from the app's assets.
 */
package com.wellafen.islamicclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;


import com.example.utils.DI_Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 and 2: the start screen, as the launcher opens it, and the privacy policy. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreenTest {

    static DI_StartClock launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest's launcher entry points to any other activity.
        assertEquals(DI_StartClock.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(DI_StartClock.class, launcher).setup().get();
    }

    static Class<?> opened(Activity from, int button) {
        from.findViewById(button).performClick();
        // Click handlers may post work, so the looper is drained before the started intent is
        // read.
        ShadowLooper.idleMainLooper();
        return classOf(shadowOf(from).getNextStartedActivity());
    }

    static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // An unknown class name fails the test as an assertion instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void startScreenOnMobileNetworkOpensItsThreeScreens() {
        DI_StartClock start = launch();

        BitmapDrawable background = (BitmapDrawable) start.findViewById(R.id.rrr).getBackground();
        // The top-left pixel of the background bitmap must be exactly this colour.
        assertEquals(0xFF00695C, background.getBitmap().getPixel(0, 0));
        // With the default network, launch shows no toast and no dialog.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // Without a consent dialog, the start screen asks for WRITE_EXTERNAL_STORAGE straight
        // away.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(start).getLastRequestedPermission().requestedPermissions[0]);
        DisplayMetrics metrics = start.getResources().getDisplayMetrics();
        // The start screen must have copied the display size into the DI_Utils statics.
        assertEquals(metrics.widthPixels, DI_Utils.width);
        assertEquals(metrics.heightPixels, DI_Utils.height);

        assertEquals(DI_PredefinedWallpaper.class, opened(start, R.id.pre_wall));
        assertEquals(DI_CustomizedWallpaper.class, opened(start, R.id.customize_wall));
        assertEquals(PVMWS_Privacy_policy.class, opened(start, R.id.pp));
    }

    @Test
    public void withoutNetworkTheToastShowsAndTheBackgroundStays() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment
                .getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks both Wi-Fi and mobile as disconnected and clears the active network, so whichever
        // of these the start screen checks reports no connection.
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                    NetworkInfo.State.DISCONNECTED));
        }
        shadowOf(connectivity).setActiveNetworkInfo(null);

        DI_StartClock start = launch();

        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        // Without a network, the background is not replaced by a bitmap.
        assertTrue(!(start.findViewById(R.id.rrr).getBackground() instanceof BitmapDrawable));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void inTheEeaConsentIsAskedOnce() {
        DI_StartClock start = launch();
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(consent.isShowing());
        // While the consent dialog is showing, the permission is not yet requested.
        assertNull(shadowOf(start).getLastRequestedPermission());

        consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the positive button before its results are checked.
        ShadowLooper.idleMainLooper();

        // The answer is kept as isDone in the consentpreff file. This is why the second launch
        // must show no dialog.
        assertTrue(start.getSharedPreferences("consentpreff", Context.MODE_PRIVATE)
                .getBoolean("isDone", false));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(start).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(DI_PredefinedWallpaper.class, opened(start, R.id.pre_wall));

        // Clears the recorded dialogs, so getLatestDialog reports only what the second launch
        // shows.
        ShadowDialog.reset();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void privacyPolicyShowsThePrivacyLinkPage() throws Exception {
        DI_StartClock start = launch();
        start.findViewById(R.id.pp).performClick();
        PVMWS_Privacy_policy policy = Robolectric.buildActivity(PVMWS_Privacy_policy.class,
                shadowOf(start).getNextStartedActivity()).setup().get();

        // The WebView is the only child of the content frame, because setContentView(web) put it
        // there.
        WebView page = (WebView) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        String link = policy.getString(R.string.privacy_link);
        assertEquals(link, shadowOf(page).getLastLoadedUrl());
        assertTrue(link.startsWith("file:///android_asset/"));
        assertTrue(policy.getAssets().open(link.substring(22)).read() > 0);
    }
}

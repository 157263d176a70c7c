/*
 * Checks how MainActivity reacts on resume to Remote Config values. It expects an update dialog
 * for the published versions 9.0 and 3.1.3, a switch to MaintenanceActivity when maintenance is
 * "1", and spotlight hints that each show only once. Values are set with
 * FirebaseRemoteConfig.publish, and each check then resumes the activity so that it reads them.
 * unpublish() restores maintenance "0" and the built version name after every test, so later tests
 * see neither change. A spotlight is found only as the top child of the window's decor view.
 */
package com.valvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.valvatra.services.BuildConfig;
import com.valvatra.services.MainActivity;
import com.valvatra.services.MaintenanceActivity;
import com.valvatra.services.R;
import com.valvatra.spotlight_library.SpotlightView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class RemoteConfigTest extends AppTest {

    @After
    public void unpublish() {
        FirebaseRemoteConfig.publish(MainActivity.MAINTENANCE_KEY, "0");
        FirebaseRemoteConfig.publish(MainActivity.VERSION_CODE_KEY, BuildConfig.VERSION_NAME);
    }

    /** The top spotlight over the activity, or null. */
    private static SpotlightView spot(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Only the decor view's last child, the one drawn on top, is examined; a spotlight lower
        // down gives null.
        View top = decor.getChildAt(decor.getChildCount() - 1);
        return top instanceof SpotlightView ? (SpotlightView) top : null;
    }

    /** Checks the top spotlight's heading and taps it away once its animations have ended. */
    private static void tapAway(Activity activity, String heading) {
        SpotlightView spot = spot(activity);
        // The heading is taken as the first child of the spotlight's first child, so this cast
        // depends on that layout.
        assertEquals(heading, ((TextView) ((ViewGroup) spot.getChildAt(0)).getChildAt(0)).getText().toString());
        // Two seconds of looper time let the spotlight's animations finish before the tap. After
        // the tap, the top view is expected to be another spotlight or none at all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        spot.performClick();
        assertFalse(spot == spot(activity));
    }

    private static void resume(ActivityController<MainActivity> launch) {
        // Pausing and resuming runs onResume again, where the published values are expected to be
        // read; idle() then runs whatever that step posted to the main looper.
        launch.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void resumeChecksRemoteConfig() {
        ActivityController<MainActivity> launch = launch();
        MainActivity main = launch.get();
        // The "Menu" hint appears on first launch and must be tapped away before anything else is
        // checked.
        tapAway(main, "Menu");
        resume(launch);
        assertNull(spot(main));
        // A second, freshly set-up activity is expected to show no hint, so the hint's shown state
        // has to outlive a single activity instance.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitServer();
        assertNull(spot(again));

        FirebaseRemoteConfig.publish(MainActivity.VERSION_CODE_KEY, "9.0");
        resume(launch);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(update.isShowing());
        assertEquals("A new version of this app is available. Please update it", shadowOf(update).getMessage().toString());
        assertFalse(shadowOf(update).isCancelable());
        // While the dialog stands, it cannot be cancelled and no other activity is started.
        assertNull(shadowOf(main).getNextStartedActivity());

        // Even with 9.0 still published, maintenance "1" is expected to start MaintenanceActivity
        // and finish MainActivity.
        FirebaseRemoteConfig.publish(MainActivity.MAINTENANCE_KEY, "1");
        resume(launch);
        assertEquals(MaintenanceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    /** An installed version name with two dots is compared as written. */
    @Test
    public void versionNameWithTwoDots() {
        // The package shadow lets the installed versionName be set to "3.1.2" before the launch
        // reads it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(BuildConfig.APPLICATION_ID).versionName = "3.1.2";
        FirebaseRemoteConfig.publish(MainActivity.VERSION_CODE_KEY, "3.1.2");
        ActivityController<MainActivity> launch = launch();
        tapAway(launch.get(), "Menu");
        FirebaseRemoteConfig.publish(MainActivity.VERSION_CODE_KEY, "3.1.3");
        resume(launch);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void moneyWithdrawSpotlightsShowInTurnOnce() {
        MainActivity main = main();
        tapAway(main, "Menu");
        open(main, R.id.nav_moneywithdraw);
        tapAway(main, "Minimum Withdraw");
        tapAway(main, "Maximum Withdraw");
        // The three money-withdraw hints come in this order, each after the previous one is
        // dismissed; returning to the screen later shows none of them.
        tapAway(main, "Admin");
        assertNull(spot(main));
        open(main, R.id.nav_dashboard);
        open(main, R.id.nav_moneywithdraw);
        assertNull(spot(main));
    }
}

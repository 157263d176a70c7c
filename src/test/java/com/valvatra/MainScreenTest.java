/*
 * Covers MainActivity's own behaviour: the drawer header and earn-wallet total, push-token
 * registration, the banner slider, the offline overlay and the exit prompt. activeDot finds the
 * highlighted slider dot by comparing drawable constant states, and the slider test polls it
 * against wall-clock time before tearing the activity down. launch returns an ActivityController
 * so that test can run the activity through pause, stop and destroy and then inspect its timer
 * field.
 */
package com.valvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.valvatra.services.MainActivity;
import com.valvatra.services.R;
import com.valvatra.services.ViewOfferActivity;
import com.valvatra.stub.StubServer;

import java.time.Duration;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

public class MainScreenTest extends AppTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The index of the active dot under the banners, checking that it is the only one. */
    private static int activeDot(MainActivity main) {
        LinearLayout dots = main.findViewById(R.id.slider_dots);
        // The check relies on drawables loaded from active_dot sharing one ConstantState, so
        // equality marks the active dot.
        Object active = main.getDrawable(R.drawable.active_dot).getConstantState();
        // -1 means no active dot was found; the assertion inside the loop fails if a second one
        // turns up.
        int found = -1;
        for (int i = 0; i < dots.getChildCount(); i++) {
            if (active.equals(((ImageView) dots.getChildAt(i)).getDrawable().getConstantState())) {
                assertEquals("one active dot", -1, found);
                found = i;
            }
        }
        return found;
    }

    @Test
    public void mainShowsMemberBannersAndRegistersToken() throws JSONException {
        ActivityController<MainActivity> launch = launch();
        MainActivity main = launch.get();
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("User Id : VC1001", text(header, R.id.txt_userid));
        assertEquals("Mobile : 9876501001", text(header, R.id.txt_mobile));
        assertEquals("Active", text(header, R.id.txt_active));
        assertEquals("Rs.5250.50", text(main.getWindow().getDecorView(), R.id.textViewTotalEarnWallet));
        // Registration is checked on the stored record: the token FirebaseMessaging hands out must
        // be member 0's firebase_token.
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(),
                StubServer.data().getJSONArray("members").getJSONObject(0).getString("firebase_token"));

        // Three banners give three dots, with the first active on launch.
        assertEquals(3, ((LinearLayout) main.findViewById(R.id.slider_dots)).getChildCount());
        assertEquals(0, activeDot(main));
        RecyclerView banners = main.findViewById(R.id.viewPager);
        // Tapping banner 0 must start ViewOfferActivity; building it from that very intent checks
        // the title, terms and period it renders, while the image extra is checked only by how its
        // path ends.
        banners.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent offer = shadowOf(main).getNextStartedActivity();
        ViewOfferActivity view = Robolectric.buildActivity(ViewOfferActivity.class, offer).setup().get();
        assertEquals("Festival Cashback", text(view.getWindow().getDecorView(), R.id.textViewVOTitle));
        assertEquals("5% cashback on every new plan", text(view.getWindow().getDecorView(), R.id.textViewVOTerms));
        assertEquals("Valid from 2024-10-01 to 2024-10-31", text(view.getWindow().getDecorView(), R.id.textViewVOPeriod));
        assertTrue(offer.getStringExtra("image").endsWith("img/offer.png"));

        // The slider's Timer runs on real time: idle until its first move has settled.
        long end = System.currentTimeMillis() + 8000;
        while (activeDot(main) == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(1, activeDot(main));
        launch.pause().stop().destroy();
        // After destroy the activity's timer field must be cancelled, so the slider does not
        // outlive the activity.
        assertTrue(cancelled(ReflectionHelpers.getField(main, "timer")));
    }

    @Test
    public void offlineOverlayRetries() {
        MainActivity main = main();
        View overlay = main.findViewById(R.id.relativeLayoutinternetAccess);
        assertEquals(View.GONE, overlay.getVisibility());
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the online state can be restored for the second retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A disconnected WiFi NetworkInfo is installed, the connectivity broadcast sent and the
        // looper idled, after which the overlay must be showing.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        main.findViewById(R.id.buttonIRetry).performClick();
        assertEquals("Please Turn ON Mobile Data or Turn ON Wifi", dialogText());
        // Once online again, Retry must start MainActivity afresh and finish this one.
        shadowOf(cm).setActiveNetworkInfo(online);
        main.findViewById(R.id.buttonIRetry).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void backAsksToExit() {
        MainActivity main = main();
        main.onBackPressed();
        assertEquals("Are you sure you want to exit ?", dialogText());
        Dialog ask = ShadowDialog.getLatestDialog();
        // "No" must close the dialog and leave the activity running; a second back press answered
        // "Yes" finishes it.
        ask.findViewById(R.id.buttonno).performClick();
        assertFalse(ask.isShowing() || main.isFinishing());
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonyes).performClick();
        assertTrue(main.isFinishing());
    }
}

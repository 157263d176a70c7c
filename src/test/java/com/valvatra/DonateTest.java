/*
 * Checks DonateActivity's donation posting, amount validation, history list and recovery from a
 * lost connection, against StubServer data in which the first member starts with one donation.
 * give and history wait on awaitServer after acting, while donate returns right after setup.
 * retryKeepsOneDotPerBanner reads the private timer field by reflection to check that each banner
 * timer is cancelled.
 */
package com.valvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valvatra.services.DonateActivity;
import com.valvatra.services.R;
import com.valvatra.stub.StubServer;

import java.util.Timer;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class DonateTest extends AppTest {

    private static DonateActivity donate() {
        signIn("u-1001", "VC1001");
        // Unlike the other helpers, this does not wait for replies; the first give or history call
        // drains them.
        return Robolectric.buildActivity(DonateActivity.class).setup().get();
    }

    private static JSONArray donations() throws Exception {
        return StubServer.data().getJSONArray("members").getJSONObject(0).getJSONArray("donations");
    }

    private static void give(DonateActivity a, String amount) {
        ((TextView) a.findViewById(R.id.editTextDAmount)).setText(amount);
        ((TextView) a.findViewById(R.id.editTextDFeedback)).setText("For books");
        a.findViewById(R.id.buttondonate).performClick();
        awaitServer();
    }

    private static RecyclerView history(DonateActivity a) {
        a.findViewById(R.id.textViewDonatehistory).performClick();
        awaitServer();
        return a.findViewById(R.id.recyclerViewDonationistory);
    }

    @Test
    public void donationIsPostedAndListed() throws Exception {
        DonateActivity a = donate();
        // The banner pager holds three pages, with one dot per banner.
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.viewPager)).getAdapter().getItemCount());
        assertEquals(3, ((LinearLayout) a.findViewById(R.id.slider_dots)).getChildCount());
        give(a, "250");
        assertEquals("Successfully Donated", dialogText());
        // The new donation is inserted at index 0 of the member's stored list, with its amount and
        // feedback as sent.
        assertEquals("250 For books", donations().getJSONObject(0).getString("amount") + " "
                + donations().getJSONObject(0).getString("feedback"));
        RecyclerView list = history(a);
        // A RecyclerView creates row views only when laid out, so measure and layout must run
        // before getChildAt(0).
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The one stored donation plus the new one gives two rows.
        assertEquals(2, list.getAdapter().getItemCount());
        String row = ((TextView) list.getChildAt(0).findViewById(R.id.textViewPContent)).getText().toString();
        assertTrue(row, row.contains("Rs.250/-") && row.contains("VC1001"));
    }

    @Test
    public void amountMustBeAWholeNumberFromOne() throws Exception {
        DonateActivity a = donate();
        // An empty amount, zero, a leading zero and non-digits are each refused with the same
        // dialog. bad is the assertion message, so a failure names the input.
        for (String bad : new String[]{"", "0", "05", "abc"}) {
            give(a, bad);
            assertEquals(bad, "Please enter a minimum amount of Rs 1", dialogText());
        }
        // None of the refused amounts reached the server; only the original donation remains.
        assertEquals(1, donations().length());
        give(a, "250");
        assertEquals(2, donations().length());
    }

    @Test
    public void pullToRefreshAnimatesTheHistory() {
        DonateActivity a = donate();
        RecyclerView list = history(a);
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipeRefreshLayoutDonationHistory);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        awaitServer();
        assertNotNull(list.getLayoutAnimation());
    }

    // A lost connection shows Retry; after it the banners keep one dot each and one timer.
    @Test
    public void retryKeepsOneDotPerBanner() {
        signIn("u-1001", "VC1001");
        ActivityController<DonateActivity> launch = Robolectric.buildActivity(DonateActivity.class).setup();
        DonateActivity a = launch.get();
        Timer first = ReflectionHelpers.getField(a, "timer");
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saves the online network info so it can be restored before the retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network, broadcasting CONNECTIVITY_ACTION makes the screen show its
        // connection dialog.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please check your internet connection", dialogText());
        shadowOf(cm).setActiveNetworkInfo(online);
        // The network is restored before OK is pressed. After the retry the dot count must still
        // be three, not a second set added to the first.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonok).performClick();
        assertEquals(3, ((LinearLayout) a.findViewById(R.id.slider_dots)).getChildCount());
        // The banners' first timer stops with the retry, the second with the screen.
        assertTrue(cancelled(first));
        // Destroying the activity must also cancel the replacement timer, which is read again from
        // the field.
        launch.pause().stop().destroy();
        assertTrue(cancelled(ReflectionHelpers.getField(a, "timer")));
    }
}

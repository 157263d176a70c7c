/*
 * Verifies MainActivity's navigation drawer. Each menu item either swaps a fragment into
 * frame_container with a matching title or fires an Intent that started reads back. open taps an
 * item through the NavigationView menu and waits for replies, so every check sees the finished
 * screen. Other tests cover the share chooser's image and referral text, the rate link, and logout
 * clearing stored keys and the messaging topic before finishing the screen.
 */
package com.valvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.valvatra.fragment.AddFundFragment;
import com.valvatra.fragment.BrightFutureIdActivatorFragment;
import com.valvatra.fragment.ChangePasswordFragment;
import com.valvatra.fragment.ComplaintHistoryFragment;
import com.valvatra.fragment.ContactFragment;
import com.valvatra.fragment.DailyIncomeHistoryFragment;
import com.valvatra.fragment.DashboardFragment;
import com.valvatra.fragment.DirectReferralFragment;
import com.valvatra.fragment.IdActivationHistoryFragment;
import com.valvatra.fragment.InDirectReferralFragment;
import com.valvatra.fragment.LevelIncomeHistoryFragment;
import com.valvatra.fragment.MoneyWithdrawFragment;
import com.valvatra.fragment.MyPlanFragment;
import com.valvatra.fragment.ProfileFragment;
import com.valvatra.fragment.TransactionHistoryFragment;
import com.valvatra.fragment.WithdrawHistoryFragment;
import com.valvatra.services.BuyActivity;
import com.valvatra.services.LoginActivity;
import com.valvatra.services.MainActivity;
import com.valvatra.services.R;
import com.valvatra.util.SharedPreference;

import org.junit.Test;

public class DrawerTest extends AppTest {

    private static String started(MainActivity main) {
        // getNextStartedActivity returns the oldest unread started Intent and removes it, so
        // successive calls walk the Intents in order.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void everyEntryOpensItsScreen() {
        MainActivity main = main();
        // Each row pairs a menu id with the expected title text and fragment class. HOME comes
        // last, so the loop ends back on the dashboard.
        Object[][] entries = {
                {R.id.nav_bfidactivator, "Bright Future ID Activator", BrightFutureIdActivatorFragment.class},
                {R.id.nav_profile, "PROFILE", ProfileFragment.class},
                {R.id.nav_directreferrals, "Direct Referral", DirectReferralFragment.class},
                {R.id.nav_indirectreferrals, "InDirect Referral", InDirectReferralFragment.class},
                {R.id.nav_myplan, "My Plans", MyPlanFragment.class},
                {R.id.nav_dailyincomehistory, "Daily Income History", DailyIncomeHistoryFragment.class},
                {R.id.nav_monthlylevelincomehistory, "Monthly Level Income History", LevelIncomeHistoryFragment.class},
                {R.id.nav_idhistory, "ID Activation History", IdActivationHistoryFragment.class},
                {R.id.nav_transactionhistory, "Transaction History", TransactionHistoryFragment.class},
                {R.id.nav_addfund, "Add Fund", AddFundFragment.class},
                {R.id.nav_moneywithdraw, "MONEY WITHDRAW", MoneyWithdrawFragment.class},
                {R.id.nav_moneywithdrawhistory, "Withdraw History", WithdrawHistoryFragment.class},
                {R.id.nav_complainthistory, "Complaint History", ComplaintHistoryFragment.class},
                {R.id.nav_contactus, "Contact Us", ContactFragment.class},
                {R.id.nav_changepassword, "Change Password", ChangePasswordFragment.class},
                {R.id.nav_dashboard, "HOME", DashboardFragment.class}};
        // Every item is opened in turn on one activity, so each check also covers replacing the
        // previous fragment.
        for (Object[] e : entries) {
            open(main, (Integer) e[0]);
            assertEquals(e[1], ((TextView) main.findViewById(R.id.textViewMTitle)).getText().toString());
            assertEquals(e[2], main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getClass());
        }
        // Coin buy does not swap a fragment; it starts BuyActivity.
        open(main, R.id.nav_coinbuy);
        assertEquals(BuyActivity.class.getName(), started(main));
    }

    @Test
    public void shareAndRateOpenOutsideScreens() {
        MainActivity main = main();
        open(main, R.id.nav_shareapp);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share Intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri png = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image travels as a content Uri whose authority is the app package, with the png MIME
        // type.
        assertEquals("content", png.getScheme());
        assertEquals("com.valvatra.services", png.getAuthority());
        assertEquals("image/png", share.getType());
        // The text carries the signed-in user id VC1001 both as the referral code and as the
        // referrer parameter.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Use my Referral Code : VC1001"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("referrer=VC1001"));

        open(main, R.id.nav_rateus);
        Intent rate = shadowOf(main).getNextStartedActivity();
        // Rate opens a VIEW Intent on the store page for the app's package id.
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.valvatra.services", rate.getDataString());
    }

    // Logout must clear BuyActivity's OTP keys.
    @Test
    public void logoutClearsSessionAndOtp() {
        MainActivity main = main();
        // Any value works here, since after logout only the presence of each key is checked.
        for (String key : new String[]{"OTPb", "otpstatb", "otptimeb"}) {
            SharedPreference.save(key, "1");
        }
        // Launching the main screen leaves the device subscribed to the global topic, which logout
        // must remove.
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("global"));
        open(main, R.id.nav_logout);
        for (String key : new String[]{"uuid", "userid", "OTPb", "otpstatb", "otptimeb"}) {
            assertFalse(key, SharedPreference.contains(key));
        }
        assertFalse(FirebaseMessaging.getInstance().getTopics().contains("global"));
        // Logout starts LoginActivity and finishes the main screen.
        assertEquals(LoginActivity.class.getName(), started(main));
        assertTrue(main.isFinishing());
    }
}

/*
 * Exercises BuyActivity's OTP-gated coin purchase against StubServer data for the member signed in
 * as u-1001. otpThenSponsorThenBuy walks through sending the OTP, verifying it, looking up a
 * sponsor and buying, and checks both the screen and the stored wallet. otpStateDecidesTheForm
 * preloads otpstatb and otptimeb to see which card appears when verification is fresh, expired or
 * wrong. The type and click helpers wait on awaitServer after acting, so assertions see settled
 * replies.
 */
package com.valvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.valvatra.services.BuyActivity;
import com.valvatra.services.R;
import com.valvatra.stub.StubServer;
import com.valvatra.util.SharedPreference;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class BuyTest extends AppTest {

    private static BuyActivity buy() {
        signIn("u-1001", "VC1001");
        // setup resumes the activity, whose opening requests are then drained by awaitServer so
        // the wallet and rate fields are filled.
        BuyActivity buy = Robolectric.buildActivity(BuyActivity.class).setup().get();
        awaitServer();
        return buy;
    }

    private static String text(BuyActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(BuyActivity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
        awaitServer();
    }

    private static boolean shown(BuyActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void click(BuyActivity a, int id) {
        a.findViewById(id).performClick();
        awaitServer();
    }

    @Test
    public void otpThenSponsorThenBuy() throws Exception {
        BuyActivity buy = buy();
        assertEquals("Rs.5250.50", text(buy, R.id.textViewTotalEarnWallet));
        assertEquals("Rs.12.50", text(buy, R.id.textViewcoinrate));
        click(buy, R.id.buttonsendotp);
        JSONObject member = StubServer.data().getJSONArray("members").getJSONObject(0);
        // The OTP the screen stored under OTPb must equal the member's otp in the data file.
        assertEquals(member.getString("otp"), SharedPreference.get("OTPb"));
        assertEquals(true, shown(buy, R.id.cardViewverifyotp));
        type(buy, R.id.editTextRenterotp, member.getString("otp"));
        click(buy, R.id.verifyotp);
        assertEquals(true, shown(buy, R.id.cardViewMoneyWithdraw));
        TextInputLayout sponsor = buy.findViewById(R.id.textInputlayoutSponsorid);
        // An unknown sponsor id sets "User not found" on the layout; a known id fills in the
        // sponsor name and clears the error.
        type(buy, R.id.editTextRSponsorId, "GC9999");
        assertEquals("User not found", String.valueOf(sponsor.getError()));
        type(buy, R.id.editTextRSponsorId, "GC5001");
        assertEquals("Ravi Kumar", text(buy, R.id.editTextRSponsorName));
        assertNull(sponsor.getError());
        type(buy, R.id.editTextRAmount, "250");
        click(buy, R.id.buttonWSubmit);
        assertEquals("Coins purchased successfully", dialogText());
        // 5250.50 minus the 250 purchase leaves 5000.50 in the stored data, and the screen shows
        // the same balance once the reply lands.
        assertEquals("5000.50", member.getString("earnwallet"));
        assertEquals("Rs.5000.50", text(buy, R.id.textViewTotalEarnWallet));
    }

    @Test
    public void otpStateDecidesTheForm() {
        long now = System.currentTimeMillis();
        SharedPreference.save("otpstatb", "1");
        // otptimeb holds an expiry in epoch milliseconds; ten minutes ahead counts as still
        // verified.
        SharedPreference.save("otptimeb", String.valueOf(now + 600000));
        BuyActivity verified = buy();
        assertEquals(true, shown(verified, R.id.cardViewMoneyWithdraw));
        assertFalse(shown(verified, R.id.cardViewsendotp));

        // An expiry one second in the past brings back the send-OTP card and removes otpstatb.
        SharedPreference.save("otptimeb", String.valueOf(now - 1000));
        BuyActivity expired = buy();
        assertEquals(true, shown(expired, R.id.cardViewsendotp));
        assertFalse(shown(expired, R.id.cardViewMoneyWithdraw));
        assertFalse(SharedPreference.contains("otpstatb"));

        // Stores a known OTP so the mismatched entry shows the error dialog and leaves the state
        // unverified.
        SharedPreference.save("OTPb", "123456");
        type(expired, R.id.editTextRenterotp, "654321");
        click(expired, R.id.verifyotp);
        assertEquals("otp is wrong", dialogText());
        assertFalse(shown(expired, R.id.cardViewMoneyWithdraw));
        assertFalse(SharedPreference.contains("otpstatb"));
    }
}

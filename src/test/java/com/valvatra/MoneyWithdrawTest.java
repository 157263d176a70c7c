/*
 * Checks the money-withdraw screen in MainActivity: which card it shows for each KYC state and
 * withdrawal hour, how a blank field is reported, and what a submitted request changes in the stub
 * data. hours rewrites the stub's withdraw_time, so the screen opened next is checked against it;
 * most tests start by passing false to leave the form ungated. Unlike the form tests, type here
 * only sets text, and awaitServer is called explicitly after a submit.
 */
package com.valvatra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.valvatra.services.KycActivity;
import com.valvatra.services.MainActivity;
import com.valvatra.services.R;
import com.valvatra.stub.StubServer;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MoneyWithdrawTest extends AppTest {

    private static JSONObject member(int i) throws Exception {
        return StubServer.data().getJSONArray("members").getJSONObject(i);
    }

    /**
     * JSONObject.put returns the same object, so the three puts chain; the hours are stored as
     * strings and use_this_api as given.
     */
    private static void hours(Object useApi, int from, int to) throws Exception {
        StubServer.data().getJSONObject("withdraw_time").put("use_this_api", useApi)
                .put("withdraw_from", String.valueOf(from)).put("withdraw_to", String.valueOf(to));
    }

    private static boolean shown(MainActivity main, int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void type(MainActivity main, int id, String s) {
        ((TextView) main.findViewById(id)).setText(s);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void withdrawalIsRecorded() throws Exception {
        hours(false, 0, 0);
        MainActivity main = main();
        open(main, R.id.nav_moneywithdraw);
        assertEquals("City Bank", text(main, R.id.edtWbankname));
        // Only the amount is typed; the other fields keep what the screen filled in, which is why
        // the recorded account_no is the member's own.
        type(main, R.id.edtWAmount, "1000");
        main.findViewById(R.id.buttonWSubmit).performClick();
        awaitServer();
        JSONObject row = member(0).getJSONArray("withdrawals").getJSONObject(0);
        assertEquals("1000 0 001234567890", row.getString("withdraw_amt") + " "
                + row.getString("transaction_status_code") + " " + row.getString("account_no"));
        // The earn wallet is debited by the requested amount: 5250.50 - 1000 = 4250.50.
        assertEquals("4250.50", member(0).getString("earnwallet"));
        assertEquals("Withdrawal request of Rs.1000 submitted", dialogText());
    }

    // The reply that lands after the user has left the screen is let go; the withdrawal stands.
    @Test
    public void replyAfterLeavingIsLetGo() throws Exception {
        hours(false, 0, 0);
        MainActivity main = main();
        open(main, R.id.nav_moneywithdraw);
        type(main, R.id.edtWAmount, "1000");
        leaveBeforeTheReply(main, () -> main.findViewById(R.id.buttonWSubmit).performClick());
        // The debit matches the awaited case: 5250.50 - 1000 = 4250.50.
        assertEquals("4250.50", member(0).getString("earnwallet"));
    }

    // VC1002 has no holder_name: the screen must still show its KYC state.
    @Test
    public void kycStatusPicksTheCard() throws Exception {
        hours(false, 0, 0);
        signIn("u-1002", "VC1002");
        // Built directly after signIn, since main() shows VC1001.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitServer();
        open(main, R.id.nav_moneywithdraw);
        // In VC1002's starting KYC state the status card and go-to-KYC button show while the
        // withdraw form stays hidden.
        assertEquals(true, shown(main, R.id.cardViewStatus) && shown(main, R.id.buttonWgotokyc));
        assertEquals("Your Kyc not Completed !", text(main, R.id.textViewStatus));
        assertEquals(false, shown(main, R.id.cardViewMoneyWithdraw));
        main.findViewById(R.id.buttonWgotokyc).performClick();
        assertEquals(KycActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Each code is written straight into the stub record and the screen reopened: "1" shows
        // the in-progress message with neither button nor form, and "2" shows the form.
        member(1).put("kyc_status_code", "1");
        open(main, R.id.nav_moneywithdraw);
        assertEquals(true, shown(main, R.id.cardViewStatus));
        assertEquals(false, shown(main, R.id.buttonWgotokyc) || shown(main, R.id.cardViewMoneyWithdraw));
        assertEquals("Kyc Verification process is going on !", text(main, R.id.textViewStatus));

        member(1).put("kyc_status_code", "2");
        open(main, R.id.nav_moneywithdraw);
        assertEquals(false, shown(main, R.id.cardViewStatus));
        assertEquals(true, shown(main, R.id.cardViewMoneyWithdraw));
        // 25 is an hour HOUR_OF_DAY never reaches, so with the gate on, the timer card must
        // replace both other cards.
        hours(true, 25, 25);
        open(main, R.id.nav_moneywithdraw);
        assertEquals(false, shown(main, R.id.cardViewStatus) || shown(main, R.id.cardViewMoneyWithdraw));
        assertEquals(true, shown(main, R.id.cardViewtimer));
    }

    @Test
    public void withdrawalHoursGateTheForm() throws Exception {
        MainActivity main = main();
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // An hour before the start the form stays closed.
        hours(true, hour + 1, hour + 1);
        open(main, R.id.nav_moneywithdraw);
        assertEquals(false, shown(main, R.id.cardViewMoneyWithdraw));
        assertEquals(true, shown(main, R.id.cardViewtimer));
        // The message shows the hours on a 12-hour clock.
        assertEquals("Kindly note our withdrawal timing is from morning " + (hour % 12 + 1) + ":00 AM to evening "
                + (hour % 12 + 1) + ":00 PM.", text(main, R.id.textViewwithdrawMessage));

        // A window of just the current hour is open now.
        hours(true, hour, hour);
        open(main, R.id.nav_moneywithdraw);
        assertEquals(true, shown(main, R.id.cardViewMoneyWithdraw));
        assertEquals(false, shown(main, R.id.cardViewtimer));

        // With use_this_api false, the same closed window no longer gates the form.
        hours(false, hour + 1, hour + 1);
        open(main, R.id.nav_moneywithdraw);
        assertEquals(true, shown(main, R.id.cardViewMoneyWithdraw));
        assertEquals(false, shown(main, R.id.cardViewtimer));
    }

    @Test
    public void firstBlankFieldIsReported() throws Exception {
        hours(false, 0, 0);
        MainActivity main = main();
        open(main, R.id.nav_moneywithdraw);
        // fields and reports run in parallel: with fields i onward blank, a submit must report
        // reports[i], and field i is then filled with "x" so the next click reaches the next
        // check.
        int[] fields = {R.id.autoCompleteTextViewWalletType, R.id.edtWAmount, R.id.edtWbankname,
                R.id.edtWbankholdername, R.id.edtWAccno, R.id.edtWifsc};
        String[] reports = {"Fill all the fields.", "Amount should not be blank.", "Bank name should not be blank.",
                "Account holder name should not be blank.", "Account number should not be blank.",
                "IFSC code should not be blank."};
        for (int field : fields) {
            type(main, field, "");
        }
        for (int i = 0; i < fields.length; i++) {
            main.findViewById(R.id.buttonWSubmit).performClick();
            assertEquals(reports[i], dialogText());
            type(main, fields[i], "x");
        }
        // With every other field filled, a blank wallet type alone gets its own message, unlike
        // the all-blank case.
        type(main, R.id.autoCompleteTextViewWalletType, "");
        main.findViewById(R.id.buttonWSubmit).performClick();
        assertEquals("Select a Wallet type", dialogText());
        // Two is the count of withdrawals the history screen lists for this member, so none of the
        // refused submits added a row.
        assertEquals(2, member(0).getJSONArray("withdrawals").length());
    }
}

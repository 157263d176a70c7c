/*
 * Drives the app's form screens under Robolectric and checks both what they show and what the stub
 * server's member records hold afterwards. The type and click helpers end in the base class's
 * awaitServer, so each input or tap is followed by it before the next step. member reads the stub
 * data directly, so assertions on it see whatever the screens' requests changed. Drawer screens
 * are reached through the inherited main and open; standalone activities are built with
 * Robolectric, after signIn when another member is needed.
 */
package com.valvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvatra.services.DonationSettingActivity;
import com.valvatra.services.KycActivity;
import com.valvatra.services.MainActivity;
import com.valvatra.services.R;
import com.valvatra.stub.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FormsTest extends AppTest {

    /**
     * Index 0 is the member the main screen shows, VC1001 in the profile test, and index 1 is the
     * one signed in as VC1002 in the KYC test.
     */
    private static JSONObject member(int i) throws Exception {
        return StubServer.data().getJSONArray("members").getJSONObject(i);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
        awaitServer();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        awaitServer();
    }

    /** Every text shown under the view, one per line. */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        // The instanceof test in the loop condition makes a plain View yield an empty string
        // instead of failing the cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return all.toString();
    }

    /**
     * Fills all three boxes on every call, so one refusal's input never carries into the next, and
     * returns the text of the dialog the submit raised.
     */
    private static String password(MainActivity main, String old, String now, String confirm) {
        type(main, R.id.editTextOldPassword, old);
        type(main, R.id.editTextNewPassword, now);
        type(main, R.id.editTextConfirmPassword, confirm);
        click(main, R.id.buttonChangePassword);
        return dialogText();
    }

    @Test
    public void addFundTapCopiesTheDetail() {
        MainActivity main = main();
        open(main, R.id.nav_addfund);
        assertEquals("50200012345678", text(main, R.id.accnothree));
        main.findViewById(R.id.accnothree).performClick();
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("50200012345678", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Account Number Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void kycIsSubmitted() throws Exception {
        signIn("u-1002", "VC1002");
        KycActivity kyc = Robolectric.buildActivity(KycActivity.class).setup().get();
        type(kyc, R.id.editTextKHolderName, "Sneha Kulkarni");
        type(kyc, R.id.editTextKAccNo, "009876543210");
        type(kyc, R.id.editTextKIfsc, "CITY0005678");
        type(kyc, R.id.editTextKBankName, "City Bank");
        click(kyc, R.id.buttonKSubmit);
        // Read after the submit, so it holds what the server stored: the four bank fields as typed
        // and kyc_status_code "1".
        JSONObject m = member(1);
        assertEquals("Sneha Kulkarni 009876543210 CITY0005678 City Bank 1", m.getString("holder_name") + " "
                + m.getString("account_no") + " " + m.getString("ifcs") + " " + m.getString("bank_name") + " "
                + m.getString("kyc_status_code"));
        assertEquals("KYC details submitted successfully", dialogText());
        // Only after the success dialog's OK button is pressed must the KYC activity be finishing.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonok).performClick();
        assertTrue(kyc.isFinishing());
    }

    @Test
    public void profileShowsTheMember() {
        MainActivity main = main();
        open(main, R.id.nav_profile);
        // The seven profile views are read in a fixed order and joined with '|', so one comparison
        // checks every field and their order.
        int[] ids = {R.id.textViewPUserId, R.id.textViewPName, R.id.textViewPMobile, R.id.textViewPEmail,
                R.id.textViewPAddress, R.id.textViewPSponsorId, R.id.textViewPJoiningDate};
        StringBuilder shown = new StringBuilder();
        for (int id : ids) {
            shown.append(text(main, id)).append('|');
        }
        assertEquals("VC1001|Arjun Mehta|9876501001|arjun.mehta@example.com|12 Lake Road, Pune|VC1000|2023-01-15|",
                shown.toString());
    }

    @Test
    public void passwordIsChanged() throws Exception {
        MainActivity main = main();
        open(main, R.id.nav_changepassword);
        assertEquals("Password changed successfully", password(main, "pass1001", "new1001", "new1001"));
        assertEquals("new1001", member(0).getString("password"));
    }

    @Test
    public void passwordChangeRefusals() throws Exception {
        MainActivity main = main();
        open(main, R.id.nav_changepassword);
        // Each call leaves one box blank or mismatched, in the order the screen checks them, then
        // gives a wrong current password; none may reach the store, so the password must remain
        // "pass1001".
        assertEquals("Please enter Current Password", password(main, "", "a", "a"));
        assertEquals("Please enter New Password", password(main, "pass1001", "", "a"));
        assertEquals("Please enter Confirm Password", password(main, "pass1001", "a", ""));
        assertEquals("New Password and Confirm Password do not match", password(main, "pass1001", "a", "b"));
        assertEquals("Current password is wrong", password(main, "wrong", "a", "a"));
        assertEquals("pass1001", member(0).getString("password"));
    }

    @Test
    public void contactUsShowsTheContacts() {
        MainActivity main = main();
        open(main, R.id.nav_contactus);
        String shown = texts(main.findViewById(R.id.frame_container));
        assertTrue(shown, shown.contains("Contact Us\n") && shown.contains("Email: "));
    }

    @Test
    public void idActivatorActivatesTheSponsor() throws Exception {
        MainActivity main = main();
        open(main, R.id.nav_bfidactivator);
        // type has already called awaitServer, and by then the sponsor-name box must hold the name
        // found for the typed id.
        type(main, R.id.editTextBSponsorId, "PS7001");
        assertEquals("Anil Verma", text(main, R.id.editTextBSponsorName));
        type(main, R.id.editTextBAmount, "500");
        click(main, R.id.buttonBSubmit);
        assertEquals("ID activated successfully", dialogText());
        assertEquals("PS7001 500", member(0).getJSONArray("activations").getJSONObject(0).getString("user_id")
                + " " + member(0).getJSONArray("activations").getJSONObject(0).getString("amount"));
        // The earn wallet drops by the activated amount: this member's dashboard shows Rs.5250.50,
        // and 5250.50 - 500 = 4750.50.
        assertEquals("Rs.4750.50", text(main, R.id.textViewTotalEarnWallet));
    }

    @Test
    public void donationSettingShowsItsLayout() {
        Activity a = Robolectric.buildActivity(DonationSettingActivity.class).setup().get();
        // android.R.id.content is the activity's content root, so the whole inflated layout is
        // searched for the heading.
        assertTrue(texts(a.findViewById(android.R.id.content)).contains("Donation Setting"));
    }
}

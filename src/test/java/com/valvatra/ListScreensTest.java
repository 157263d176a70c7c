/*
 * Exercises the list screens reached from MainActivity's drawer: the rows they show, taps that
 * open other activities or expand rows, the search box, pull-to-refresh and replies that arrive
 * late. rows lays a RecyclerView out and flattens each visible row into "a|b|" text; assertRows,
 * tap and the tests build on it, while screen and list find the current fragment's RecyclerView
 * inside frame_container. Search goes through the adapter's Filter, whose result reaches the list
 * only after publishFilter has drained the "Filter" thread and then the main looper, so checks
 * after a search, refresh or drill-down call it first. Stub data is edited in place before a
 * screen loads to shape the cases.
 */
package com.valvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.valvatra.adapter.WalletAdapter;
import com.valvatra.pojo.Wallet;
import com.valvatra.services.DonateActivity;
import com.valvatra.services.InvoiceActivity;
import com.valvatra.services.MainActivity;
import com.valvatra.services.R;
import com.valvatra.services.ViewPlanActivity;
import com.valvatra.stub.StubServer;
import com.valvatra.util.SharedPreference;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

public class ListScreensTest extends AppTest {

    @Test
    public void dashboardTilesAndDonateCard() {
        MainActivity main = main();
        RecyclerView tiles = main.findViewById(R.id.recyclerViewWallet);
        List<String> rows = rows(tiles);
        // Eleven tiles with the donate card at position 0; the indexes below rely on that order.
        assertEquals(11, rows.size());
        assertTrue(rows.get(1), rows.get(1).contains("Earn Wallet|Rs.5250.50|"));
        assertTrue(rows.get(3), rows.get(3).contains("Total Directs (2)|Free : 1 , Paid : 1|"));
        assertTrue(rows.get(8), rows.get(8).contains("Kyc Status|Completed|"));
        tap(tiles, 0, R.id.textViewdonatenow);
        assertEquals(DonateActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // A list that starts with a wallet tile binds too.
        ArrayList<Wallet> wallets = new ArrayList<>();
        wallets.add(new Wallet("1", "Earn Wallet", "Rs.1", R.color.wallet1, R.drawable.graddashone, false, 1));
        tiles.setAdapter(new WalletAdapter(wallets, main));
        assertTrue(rows(tiles).get(0).contains("Earn Wallet|Rs.1|"));
    }

    @Test
    public void directReferralsSearchAndViewPlan() {
        MainActivity main = main();
        open(main, R.id.nav_directreferrals);
        assertRows(list(main), "Priya Nair|Joined on 2023-03-02|#VC1101|Invested|", "Rahul Sen|Joined on 2023-04-11|#VC1102|Yellow Id|");
        // "1101" must leave a single row, VC1101's.
        search(main, "1101");
        assertRows(list(main), "#VC1101|");
        tap(list(main), 0, R.id.textViewDRViewPlan);
        // The view-plan intent carries the member's id and status as strings and is then used
        // unchanged to build ViewPlanActivity, so the plan screen is checked against the very
        // extras the list sent.
        Intent plan = shadowOf(main).getNextStartedActivity();
        assertEquals("VC1101", plan.getStringExtra("user_id"));
        assertEquals("0", plan.getStringExtra("user_status"));
        ViewPlanActivity plans = Robolectric.buildActivity(ViewPlanActivity.class, plan).setup().get();
        awaitServer();
        assertRows(plans.findViewById(R.id.recyclerViewViewPlan), "1|5000|2023-03-05|");
    }

    @Test
    public void indirectReferralsDrillDownSearchAndViewPlan() throws Exception {
        // Must run before main() so the drill-down below finds two referrals under the first row.
        addReferralsUnderVC1201();
        MainActivity main = main();
        open(main, R.id.nav_indirectreferrals);
        assertRows(list(main), "Kiran Das|Joined on 2023-05-10|Rs.2000 invested|#VC1201|Invested|",
                "Not invested|#VC1202|InActive|", "Rs.3000 invested|#VC1203|Invested|");
        // Tapping the first row's view-referral replaces the list with that member's own
        // referrals, the two added above.
        tap(list(main), 0, R.id.textViewDRViewReferral);
        awaitServer();
        assertRows(list(main), "Dev Rao|Joined on 2023-08-01|Not invested|#VC1301|InActive|", "Rs.700 invested|#VC1302|Invested|");
        search(main, "1302");
        assertRows(list(main), "Lata Iyer|");
        tap(list(main), 0, R.id.textViewDRViewPlan);
        Intent plan = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewPlanActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals("VC1302", plan.getStringExtra("user_id"));
    }

    @Test
    public void myPlansAndInvoice() {
        MainActivity main = main();
        open(main, R.id.nav_myplan);
        assertRows(list(main), "Investment|2023-01-16|Rs.5000|365|", "Investment|2024-02-01|Rs.10000|");
        // Row 1's status tap opens InvoiceActivity for that plan; "INV1001B" is the pid the list
        // sent, and the invoice screen must show it back.
        tap(list(main), 1, R.id.textViewTstatus);
        Intent invoice = shadowOf(main).getNextStartedActivity();
        assertEquals("VC1001", invoice.getStringExtra("userid"));
        assertEquals("INV1001B", invoice.getStringExtra("pid"));
        Activity shown = Robolectric.buildActivity(InvoiceActivity.class, invoice).setup().get();
        awaitServer();
        assertEquals("Invoice No: INV1001B", text(shown, R.id.textViewIInvoice));
        assertEquals("Name: Arjun Mehta", text(shown, R.id.textViewIName));
        assertEquals("Amount: Rs.10000", text(shown, R.id.textViewIAmount));
        assertEquals("Validity: 365 days", text(shown, R.id.textViewIValidity));
    }

    @Test
    public void dailyIncomeHistory() {
        assertScreen(R.id.nav_dailyincomehistory, "Daily Income|2024-09-02|Rs.40 Received|10000 Package|",
                "10000 Package|", "Rs.20 Received|5000 Package|");
    }

    @Test
    public void monthlyLevelIncomeHistory() {
        assertScreen(R.id.nav_monthlylevelincomehistory, "1 Income|2024-08-20|Rs.500 Received|Ref.id : VC1101|",
                "Rs.150 Received|Ref.id : VC1203|Ref.name :Asha Pillai|");
    }

    @Test
    public void idActivationHistory() {
        assertScreen(R.id.nav_idhistory, "Cashback Id : CB3001|User id|PS7001|Amount|1500|Total amount|1500|Status|Success|");
    }

    @Test
    public void transactionHistory() {
        assertScreen(R.id.nav_transactionhistory, "Amount Credited|2024-09-02|Rs.40 Credited|Remark - Daily income|",
                "Amount Debited|2024-08-25|Rs.2000 Debited|", "Rs.500 Credited|");
    }

    @Test
    public void withdrawHistoryExpandsDetails() {
        MainActivity main = assertScreen(R.id.nav_moneywithdrawhistory,
                "Withdrawal Success|2024-08-25|Your Withdrawal of Rs.2000 Successfully completed|Click to know more details|",
                "Withdrawal failed|");
        // Before the tap the details are hidden, and texts skips views that are not VISIBLE, so
        // "Account name" appears in the row text only once the tap has expanded it.
        tap(list(main), 0, R.id.textViewTstatus);
        String row = rows(list(main)).get(0);
        assertTrue(row, row.contains("Click to close details|Account name|Arjun Mehta|"));
        assertTrue(row, row.contains("Transaction id|TX240825001|Bank UTR|UTR88120045|"));
    }

    @Test
    public void complaintHistory() {
        assertScreen(R.id.nav_complainthistory, "Complaint id|CQ5001|Raised by|Self|Title|Withdrawal delayed|");
    }

    @Test
    public void emptyListsShowNoData() {
        signIn("u-1002", "VC1002");
        // VC1002's lists are all empty, so it is signed in and MainActivity built directly rather
        // than through main(), whose rows in the other tests are VC1001's.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitServer();
        for (int item : new int[]{R.id.nav_directreferrals, R.id.nav_indirectreferrals, R.id.nav_myplan,
                R.id.nav_dailyincomehistory, R.id.nav_monthlylevelincomehistory, R.id.nav_idhistory,
                R.id.nav_transactionhistory, R.id.nav_moneywithdrawhistory, R.id.nav_complainthistory}) {
            open(main, item);
            // The same activity is reused for every drawer item; each screen must show its no-data
            // layout and list no rows.
            assertEquals(View.VISIBLE, screen(main).findViewById(R.id.relativeLayoutNoData).getVisibility());
            assertTrue(rows(list(main)).isEmpty());
        }
    }

    /** A row matching two fields is listed once; "" restores each row once. */
    @Test
    public void searchListsEachRowOnceAndClearingRestoresTheList() throws Exception {
        // Makes one transaction and one plan each match their query through two fields: the amount
        // 250 and that row's date both contain "25", and validity 500 sits beside the amount 5000.
        JSONObject member = StubServer.data().getJSONArray("members").getJSONObject(0);
        member.getJSONArray("transactions").getJSONObject(1).put("amount", "250");
        member.getJSONArray("plans").getJSONObject(0).put("validity_days", "500");
        MainActivity main = main();
        // Each case is {drawer item, query, rows while searching, rows after clearing}; for
        // example "10000" on daily income keeps 2 of its 3 rows, and clearing must bring back
        // exactly 3, not 3 plus the matches again.
        Object[][] cases = {
            {R.id.nav_directreferrals, "1101", 1, 2}, {R.id.nav_indirectreferrals, "1203", 1, 3},
            {R.id.nav_myplan, "500", 1, 2}, {R.id.nav_dailyincomehistory, "10000", 2, 3},
            {R.id.nav_monthlylevelincomehistory, "VC1101", 1, 2}, {R.id.nav_idhistory, "1500", 1, 1},
            {R.id.nav_transactionhistory, "25", 1, 3}, {R.id.nav_moneywithdrawhistory, "2000", 1, 2},
            {R.id.nav_complainthistory, "closed", 1, 1}};
        for (Object[] c : cases) {
            open(main, (Integer) c[0]);
            search(main, (String) c[1]);
            // c[1] + "" turns the query into the assertion message, so a failure names its case.
            assertEquals(c[1] + "", c[2], rows(list(main)).size());
            search(main, "");
            assertEquals(c[1] + " cleared", c[3], rows(list(main)).size());
        }
    }

    /** After a search, a refresh or a drill-down shows the reloaded rows that match the box. */
    @Test
    public void reloadAfterSearchShowsTheReloadedRows() throws Exception {
        addReferralsUnderVC1201();
        JSONObject member = StubServer.data().getJSONArray("members").getJSONObject(0);
        MainActivity main = main();
        open(main, R.id.nav_transactionhistory);
        // A search and a clear come before the reload, so the reload happens after the filter has
        // already run once.
        search(main, "Withdrawal");
        search(main, "");
        // The added transaction exists only in the stub data, so it can be listed only if the
        // refresh fetches again.
        member.getJSONArray("transactions").put(new JSONObject("{date:'2024-08-01',remark:'Bonus',amount:'75',amount_status:'2'}"));
        // SwipeRefreshLayout keeps its listener in the private field mListener; calling onRefresh
        // on it acts like a user's pull without a touch gesture.
        SwipeRefreshLayout swipe = screen(main).findViewById(R.id.swipeRefreshTransactionHistory);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        awaitServer();
        publishFilter();
        assertRows(list(main), "Rs.40 Credited|", "Rs.2000 Debited|", "Rs.500 Credited|", "Rs.75 Credited|Remark - Bonus|");
        open(main, R.id.nav_indirectreferrals);
        // "2" matches all three first-level ids, so the box is not empty when the drill-down
        // reloads; of the two new referrals only VC1302 must then be listed.
        search(main, "2");
        assertRows(list(main), "#VC1201|", "#VC1202|", "#VC1203|");
        tap(list(main), 0, R.id.textViewDRViewReferral);
        awaitServer();
        publishFilter();
        assertRows(list(main), "Lata Iyer|Joined on 2023-08-09|Rs.700 invested|#VC1302|");
    }

    /**
     * Opening a row by its arrow closes the row opened before. A tap on another
     * row while one is open closes the open one.
     */
    @Test
    public void withdrawArrowKeepsOneRowOpen() {
        MainActivity main = main();
        open(main, R.id.nav_moneywithdrawhistory);
        tap(list(main), 0, R.id.imageViewArrow);
        // Checked right after this tap: row 0, opened by the tap before, must have closed.
        tap(list(main), 1, R.id.imageViewArrow);
        String first = rows(list(main)).get(0);
        assertFalse(first, first.contains("Account name"));
        tap(list(main), 1, R.id.imageViewArrow);
        List<String> rows = rows(list(main));
        assertFalse(rows.get(0), rows.get(0).contains("Account name"));
        assertTrue(rows.get(0), rows.get(0).contains("Click to know more details|"));
        assertTrue(rows.get(1), rows.get(1).contains("Click to close details|Account name|"));
    }

    /** Two pulls before the first reply has landed still list each row once. */
    @Test
    public void twoQuickPullsListEachRowOnce() {
        MainActivity main = main();
        // Each case is {drawer item, its SwipeRefreshLayout, expected row count}; the counts equal
        // what each screen lists after one load, so a duplicate from the second pull shows as a
        // larger number.
        int[][] cases = {{R.id.nav_dashboard, R.id.swipeRefreshLayoutWallet, 11},
            {R.id.nav_directreferrals, R.id.swipeRefreshLayoutdirectreferral, 2},
            {R.id.nav_dailyincomehistory, R.id.swipeRefreshDailyIncomeHistory, 3},
            {R.id.nav_moneywithdrawhistory, R.id.swipeRefreshLayoutWithdrawaHistory, 2}};
        for (int[] c : cases) {
            open(main, c[0]);
            SwipeRefreshLayout swipe = screen(main).findViewById(c[1]);
            SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(swipe, "mListener");
            // Both refreshes fire before awaitServer is called for either of them.
            pull.onRefresh();
            pull.onRefresh();
            // The dashboard fetches a second after the pull.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            awaitServer();
            publishFilter();
            assertEquals(c[2], rows(list(main)).size());
        }
    }

    /** A reply that lands after the user has left its screen, here a logout, is let go. */
    @Test
    public void replyAfterLeavingTheScreenIsLetGo() {
        MainActivity main = main();
        // With the stored uuid replaced, each screen is left before its reply is handled; the late
        // replies must not finish MainActivity.
        SharedPreference.save("uuid", "u-gone");
        for (int item : new int[]{R.id.nav_directreferrals, R.id.nav_dailyincomehistory, R.id.nav_moneywithdrawhistory}) {
            leaveBeforeTheReply(main, () -> ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0));
        }
        assertFalse(main.isFinishing());
    }

    /** Gives VC1201, a second-level referral of VC1001, two referrals of its own. */
    private static void addReferralsUnderVC1201() throws Exception {
        // org.json accepts the unquoted names and single-quoted strings in this literal; the path
        // is member 0, its first referral, then that referral's first referral, whose "referrals"
        // array is set.
        StubServer.data().getJSONArray("members").getJSONObject(0).getJSONArray("referrals").getJSONObject(0)
                .getJSONArray("referrals").getJSONObject(0).put("referrals", new JSONArray(
                        "[{user_id:VC1301,user_name:'Dev Rao',joining_date:'2023-08-01',investment_amount:'',activation_status_code:'3'},"
                        + "{user_id:VC1302,user_name:'Lata Iyer',joining_date:'2023-08-09',investment_amount:'700',activation_status_code:'0'}]"));
    }

    /**
     * Opens the item on a fresh main() and checks its rows, returning the activity so a test can
     * keep tapping on the same screen.
     */
    private static MainActivity assertScreen(int item, String... rows) {
        MainActivity main = main();
        open(main, item);
        assertRows(list(main), rows);
        return main;
    }

    /** Each row, in order, shows its expected run of texts. */
    private static void assertRows(RecyclerView list, String... expected) {
        List<String> rows = rows(list);
        // The row list is the message, so a count mismatch prints every row's text.
        assertEquals(rows.toString(), expected.length, rows.size());
        for (int i = 0; i < expected.length; i++) {
            assertTrue(rows.get(i), rows.get(i).contains(expected[i]));
        }
    }

    /** Lays the list out tall enough for every row and returns each row's visible texts, "a|b|". */
    private static List<String> rows(RecyclerView list) {
        // 4000 px of exact height must hold every row, because RecyclerView creates children only
        // for the area it lays out; a list longer than that would be counted short, while the
        // dashboard's 11 tiles fit.
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    private static String texts(View view) {
        // A GONE or INVISIBLE view contributes nothing, children included, so collapsed detail
        // panels and hidden labels are absent from the row text.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        } else if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            s.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return s.toString();
    }

    private static void tap(RecyclerView list, int position, int id) {
        // Laying the list out first matters because findViewHolderForAdapterPosition returns null
        // for a position with no laid-out view; idling the main looper afterwards runs work the
        // click posted.
        rows(list);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the screen's search box and lets the filter publish its result. */
    private static void search(MainActivity main, String query) {
        ((EditText) screen(main).findViewById(R.id.edittextAPsearch)).setText(query);
        publishFilter();
    }

    /** Lets the adapter's filter thread publish its result. */
    private static void publishFilter() {
        // Android's Filter filters on a HandlerThread named "Filter" and posts its result to the
        // main thread, so that looper is idled first and the main one after; a thread that has
        // already quit is skipped.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().equals("Filter") && looper.getThread().isAlive()) {
                shadowOf(looper).idle();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View screen(MainActivity main) {
        // The fragment inside frame_container is the drawer screen now shown, and its root view
        // scopes the lookups.
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
    }

    private static RecyclerView list(MainActivity main) {
        return find(screen(main));
    }

    private static RecyclerView find(View view) {
        // Depth-first: the first RecyclerView met in child order is returned, or null if there is
        // none.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

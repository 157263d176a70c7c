/*
 * Covers start-up with no stored session. The launcher intent opens MainActivity, which hands over
 * to LoginActivity. Signing in there either stores the session and opens MainActivity, or shows a
 * refusal dialog and stays put. Sign-in goes through the stub server, and awaitServer() from
 * AppTest is relied on for the reply to be handled before anything is asserted. A separate test
 * checks that ViewPageAdapter shows each startquote's image, title and description on its own
 * page.
 */
package com.valvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valvatra.adapter.ViewPageAdapter;
import com.valvatra.pojo.startquote;
import com.valvatra.services.LoginActivity;
import com.valvatra.services.MainActivity;
import com.valvatra.services.R;
import com.valvatra.util.SharedPreference;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

    private static LoginActivity signInScreen() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.valvatra.services");
        // The package's launch intent is expected to name MainActivity, not the sign-in screen.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // Building the activity with that intent runs it as the launcher would. With no uuid
        // stored, it is expected to start LoginActivity and finish.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // getNextStartedActivity removes each request it returns, so this loop drains later start
        // requests; only the first request is used.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the dashboard fragment sends the member to sign-in too
        }
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    private static void submit(LoginActivity login, String userId, String password) {
        ((EditText) login.findViewById(R.id.editTextLUserId)).setText(userId);
        ((EditText) login.findViewById(R.id.editTextLPassword)).setText(password);
        login.findViewById(R.id.buttonLogin).performClick();
        awaitServer();
    }

    @Test
    public void launcherWithoutSessionSignsIn() {
        LoginActivity login = signInScreen();
        submit(login, "VC1001", "pass1001");
        assertEquals("u-1001", SharedPreference.get("uuid"));
        assertEquals("VC1001", SharedPreference.get("userid"));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void signInRefusals() {
        LoginActivity login = signInScreen();
        // Each case gives a user id, a password and the expected dialog text. The cases are an
        // empty id, a password of one space and a wrong password for a known id.
        String[][] cases = {{"", "pass1001", "Please enter User Id"}, {"VC1001", " ", "Please enter Password"},
                {"VC1001", "pass1002", "Invalid user id or password"}};
        // All cases reuse one sign-in screen, so each refusal must leave it open with no session
        // for the next case.
        for (String[] c : cases) {
            submit(login, c[0], c[1]);
            assertEquals(c[2], dialogText());
            assertEquals(null, SharedPreference.get("uuid"));
            assertEquals(null, shadowOf(login).getNextStartedActivity());
            assertTrue(!login.isFinishing());
        }
    }

    @Test
    public void startQuotePagesShowTheirQuote() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        pager.setAdapter(new ViewPageAdapter(activity, new ArrayList<>(Arrays.asList(
                new startquote(R.drawable.logo, "Invest", "Grow your savings"),
                new startquote(R.drawable.shareimage, "Refer", "Earn with friends")))));
        // Idling lets the pager lay out and create its first pages before they are inspected.
        shadowOf(activity.getMainLooper()).idle();
        assertPage(pager, R.drawable.logo, "Invest", "Grow your savings");
        // Passing false skips the scroll animation, so after idling the pager's scroll offset sits
        // at the second page.
        pager.setCurrentItem(1, false);
        shadowOf(activity.getMainLooper()).idle();
        assertPage(pager, R.drawable.shareimage, "Refer", "Earn with friends");
    }

    /** The page in view (its left edge at the pager's scroll) shows this quote. */
    private static void assertPage(ViewPager pager, int image, String title, String desc) {
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // ViewPager keeps neighbouring pages as children too, so the page in view is the child
            // whose left edge equals the scroll offset. If none matches, the test fails on the
            // null page below.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = pager.getChildAt(i);
            }
        }
        assertEquals(title, ((TextView) page.findViewById(R.id.starttitle)).getText().toString());
        assertEquals(desc, ((TextView) page.findViewById(R.id.startdesc)).getText().toString());
        Drawable shown = ((ImageView) page.findViewById(R.id.imageViewbanner)).getDrawable();
        // Drawables loaded from the same resource share a constant state, so comparing constant
        // states checks which image is shown without comparing bitmaps.
        assertEquals(pager.getContext().getDrawable(image).getConstantState(), shown.getConstantState());
    }
}

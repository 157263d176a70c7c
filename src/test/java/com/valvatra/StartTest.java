package com.valvatra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.valvatra.services.LoginActivity;
import com.valvatra.services.MainActivity;
import com.valvatra.services.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

    @Test
    public void launcherWithoutSessionOpensSignIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void mainShowsMemberFigures() {
        MainActivity main = main();
        assertEquals("User Id : VC1001", ((TextView) main.findViewById(R.id.nav_view).findViewById(R.id.txt_userid)).getText().toString());
        assertEquals("Rs.5250.50", ((TextView) main.findViewById(R.id.textViewTotalEarnWallet)).getText().toString());
    }
}

package com.valvatra;

import static org.junit.Assert.*;

import android.app.Activity;
import com.valvatra.services.LoginActivity;
import com.valvatra.services.MainActivity;
import com.valvatra.stub.StubServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void launcherOpensLogin() {
        StubServer.start();
        Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}

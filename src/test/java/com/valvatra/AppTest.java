package com.valvatra;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.android.material.navigation.NavigationView;
import com.valvatra.services.MainActivity;
import com.valvatra.services.R;
import com.valvatra.stub.StubServer;
import com.valvatra.util.AppController;
import com.valvatra.util.SharedPreference;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Runs each test against a fresh copy of the stand-in server's data. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Requests queued but not yet finished. It is static, so it is shared by every test and reset
     * at each start.
     */
    private static final AtomicInteger pending = new AtomicInteger();
    /**
     * A second listener on the same queue would count every request twice, so one is added only
     * when the queue changes.
     */
    private static RequestQueue watched;

    @Before
    public void startServer() {
        StubServer.start();
        // reset follows start so every test begins from a fresh copy of the data.
        StubServer.reset();
        // The queue is the app's own; counting its requests tells when every reply has landed.
        AppController.initialize(RuntimeEnvironment.getApplication());
        if (watched != AppController.getInstance()) {
            watched = AppController.getInstance();
            watched.addRequestEventListener(new RequestQueue.RequestEventListener() {
                @Override
                public void onRequestEvent(com.android.volley.Request<?> request, int event) {
                    if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                        pending.incrementAndGet();
                    } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                        pending.decrementAndGet();
                    }
                }
            });
        }
        // Clears counts left by requests of an earlier test that never finished, so awaitServer
        // does not wait on them.
        pending.set(0);
        // SharedPreference keeps the first context for the life of the process: each test is a new app.
        for (String field : new String[]{"context", "preferences", "editor"}) {
            // These names must match SharedPreference's static fields; setStaticField fails on a
            // name that does not exist.
            ReflectionHelpers.setStaticField(SharedPreference.class, field, null);
        }
        SharedPreference.initialize(RuntimeEnvironment.getApplication());
    }

    /** Idles the main looper until every request sent has had its reply delivered. */
    protected static void awaitServer() {
        // Gives up after 10000 ms of wall time.
        long end = System.currentTimeMillis() + 10000;
        do {
            // Idling runs any reply deliveries already posted to the main looper before the count
            // is checked.
            shadowOf(Looper.getMainLooper()).idle();
            // At or below zero counts as done, so a finish event with no matching queued event
            // cannot keep the loop running.
            if (pending.get() <= 0) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("no reply from the stand-in server");
            }
            try {
                // Sleeps 10 ms so the request threads can move on before the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait with an unchecked exception carrying it.
                throw new IllegalStateException(e);
            }
        } while (true);
    }

    /** The session that LoginActivity leaves for a member of the data file. */
    protected static void signIn(String uuid, String userId) {
        SharedPreference.save("uuid", uuid);
        SharedPreference.save("userid", userId);
    }

    /** Starts the launcher as the first member and waits for its replies. */
    protected static ActivityController<MainActivity> launch() {
        // The session must be saved before setup(), which starts the activity and its first
        // requests.
        signIn("u-1001", "VC1001");
        ActivityController<MainActivity> launch = Robolectric.buildActivity(MainActivity.class).setup();
        awaitServer();
        return launch;
    }

    protected static MainActivity main() {
        return launch().get();
    }

    /** Taps a drawer entry and waits for the screen's replies. */
    protected static void open(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        awaitServer();
    }

    /**
     * Runs the step, then opens Contact Us, before any reply can land: the stand-in's answer() is
     * synchronized on StubServer, so holding that lock keeps the replies back.
     */
    protected static void leaveBeforeTheReply(MainActivity main, Runnable step) {
        synchronized (StubServer.class) {
            step.run();
            // Running the pending transactions now applies each fragment change while the lock
            // still holds the replies back.
            main.getSupportFragmentManager().executePendingTransactions();
            ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_contactus, 0);
            main.getSupportFragmentManager().executePendingTransactions();
        }
        // Waits only after the lock is released, since no reply can land before that.
        awaitServer();
    }

    /** Whether the timer has been cancelled: a cancelled Timer refuses new tasks. */
    protected static boolean cancelled(Timer timer) {
        try {
            // The probe is a no-op task at delay 0; on a live timer it simply runs.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 0);
            return false;
        } catch (IllegalStateException e) {
            return true;
        }
    }

    /** The message of the last custom_main_dialog shown. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Expects the latest dialog to exist and hold textViewPContent; otherwise this throws
        // NullPointerException.
        return ((TextView) dialog.findViewById(R.id.textViewPContent)).getText().toString();
    }
}

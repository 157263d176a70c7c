/*
 * Drives the app with Robolectric from launch to the main screen's open drawer. start follows the
 * chain of started activities: launch turns each Intent into a built activity and waits for its
 * replies, and show captures the screen. The sign-in user and password come from the system
 * properties start.user and start.password, with defaults when they are unset.
 */
package com.valvatra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.valvatra.services.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test (surefire's default names leave it out): launches the manifest's LAUNCHER
 * activity against the stand-in server, signs in and writes each screen it reaches as a PNG under
 * target/screens/, printing its visible texts. Run it with the README's start command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity launcher = launch(launch);
        // The launcher's next started Intent is taken as the sign-in screen and built in turn.
        Activity login = launch(shadowOf(launcher).getNextStartedActivity());
        show(login, "1-sign-in");

        ((EditText) login.findViewById(R.id.editTextLUserId)).setText(System.getProperty("start.user", "VC1001"));
        ((EditText) login.findViewById(R.id.editTextLPassword)).setText(System.getProperty("start.password", "pass1001"));
        login.findViewById(R.id.buttonLogin).performClick();
        // Waits for the login reply before looking for a started activity, since the next Intent
        // is only fired once that reply is handled.
        awaitServer();
        Intent next = shadowOf(login).getNextStartedActivity();
        // When no activity was started, the sign-in was not accepted. The screen is captured as it
        // stands and the run ends.
        if (next == null) {
            show(login, "2-sign-in-refused");
            return;
        }
        Activity main = launch(next);
        show(main, "2-main");
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(main.findViewById(R.id.nav_view), false);
        show(main, "3-drawer");
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The Intent names its component by class name; asSubclass throws ClassCastException if
        // that class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume and makes it visible, so the
        // view is laid out before show draws it.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        awaitServer();
        return activity;
    }

    private static void show(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        // Creates target/screens on first use. The boolean result is ignored because the directory
        // may already exist.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + file + ")");
        texts(root);
    }

    private static void texts(View view) {
        // isShown also checks ancestors, so a hidden container and everything under it are
        // skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text wins over hint, and a hint is printed in brackets. For example, an empty field
            // with the hint User Id prints [User Id]; a field with neither prints nothing.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "[" + text.getHint() + "]" : "";
            if (!shown.isEmpty()) {
                System.out.println("  " + shown.replace('\n', ' '));
            }
        } else if (view instanceof ViewGroup) {
            // Recurses depth-first, so the texts come out in view-tree order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

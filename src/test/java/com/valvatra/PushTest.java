/*
 * Drives the push-message service and the install-referrer receiver under Robolectric, then checks
 * what each leaves behind. The push test sends one data message through
 * MessagingService.onMessageReceived for each pairing of signed in or signed out with an image URL
 * or an empty image. It then reads the single notification posted, through the NotificationManager
 * shadow. The referrer test broadcasts the Play Store install-referrer intent and reads what was
 * logged under the tag "nik".
 */
package com.valvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.valvatra.services.LoginActivity;
import com.valvatra.services.MainActivity;
import com.valvatra.stub.StubServer;
import com.valvatra.util.MessagingService;
import com.valvatra.util.SharedPreference;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class PushTest extends AppTest {

    @Test
    public void pushPostsNotificationForSessionAndImage() throws JSONException {
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // There are four cases: session true and then false, each with a served image and then an
        // empty one. The session flag decides which activity a tap on the notification should
        // open.
        for (boolean session : new boolean[]{true, false}) {
            if (session) {
                signIn("u-1001", "VC1001");
            } else {
                // Once uuid is removed, tapping the notification is expected to open LoginActivity
                // instead of MainActivity.
                SharedPreference.removeKey("uuid");
            }
            // StubServer.start() returns its base URL, so the first image is served locally as
            // img/offer.png; the second case has no picture.
            for (String image : new String[]{StubServer.start() + "img/offer.png", ""}) {
                JSONObject data = new JSONObject().put("title", "Bonus").put("message", "Rs.100 credited")
                        .put("is_background", false).put("image", image)
                        .put("timestamp", "2024-09-02 10:00:00").put("payload", new JSONObject());
                // Clearing earlier notifications lets the size check below count only what this
                // message posted.
                nm.cancelAll();
                // The whole message travels as one JSON string under the single key "data".
                service.onMessageReceived(new RemoteMessage(Collections.singletonMap("data", data.toString())));
                List<Notification> posted = shadowOf(nm).getAllNotifications();
                assertEquals(1, posted.size());
                Notification n = posted.get(0);
                Bundle extras = n.extras;
                assertEquals("Bonus", extras.getCharSequence(Notification.EXTRA_TITLE).toString());
                assertEquals("Rs.100 credited", extras.getCharSequence(Notification.EXTRA_TEXT).toString());
                Intent opens = shadowOf(n.contentIntent).getSavedIntent();
                assertEquals((session ? MainActivity.class : LoginActivity.class).getName(), opens.getComponent().getClassName());
                // With no image, the text is expected as the first line of an inbox-style list;
                // with an image, a bitmap is expected in the big-picture extra.
                if (image.isEmpty()) {
                    assertEquals("Rs.100 credited", extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)[0].toString());
                } else {
                    assertNotNull("picture from " + image, extras.getParcelable(Notification.EXTRA_PICTURE));
                }
            }
        }
    }

    @Test
    public void installReferrerIsLogged() {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "referrer=VC1001"));
        // sendBroadcast only queues delivery, so idling the main looper runs the receiver before
        // the logs are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("nik");
        assertTrue(!logs.isEmpty());
        // The extra "referrer=VC1001" is expected to be logged without its key, as the first entry
        // under the tag.
        assertEquals("VC1001", logs.get(0).msg);
    }
}

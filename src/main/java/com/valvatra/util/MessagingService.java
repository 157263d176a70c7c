/*
 * Turns each incoming push message into a system notification. onMessageReceived parses the text
 * of the message's data map as JSON and hands it to ShowNotification. That method reads a nested
 * "data" object and picks the screen to open based on whether a "uuid" preference exists. It then
 * builds an inbox-style notification, or a big-picture one when an image address was sent. The
 * builder and intent fields are overwritten on each message, and every notification gets a random
 * id from 1 to 50, so a new one replaces any earlier one that drew the same number.
 */
package com.valvatra.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.valvatra.services.LoginActivity;
import com.valvatra.services.MainActivity;
import com.valvatra.services.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MessagingService extends FirebaseMessagingService {
    long when = System.currentTimeMillis();
    /**
     * Rebuilt for every message; this is the builder that notify uses at the end of
     * ShowNotification.
     */
    NotificationCompat.Builder notificationBuilder;
    /**
     * Set on each message to the activity that a tap on the notification opens.
     */
    Intent intent;
    Bitmap image;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        try {
            // A JSONException here is only printed, so a message whose data text does not parse
            // shows no notification.
            JSONObject js = new JSONObject(remoteMessage.getData().toString());
            ShowNotification(js);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Every value starts with a default, so a notification is still built when reading the JSON
     * stops early.
     */
    private void ShowNotification(JSONObject json) {
        String title = "";
        String message = "";
        boolean isBackground = false;
        String imageUrl = "";
        String timestamp = "";
        JSONObject payload;

        // Keys are read in order, so if one is missing or has the wrong type, the ones after it
        // keep their defaults. For example, with no "image" key, imageUrl and timestamp both stay
        // empty and the inbox style is used.
        try {
            JSONObject data = json.getJSONObject("data");
            title = data.getString("title");
            message = data.getString("message");
            isBackground = data.getBoolean("is_background");
            imageUrl = data.getString("image");
            timestamp = data.getString("timestamp");
            payload = data.getJSONObject("payload");

            Log.e("vic", "title: " + title);
            Log.e("vic", "message: " + message);
            Log.e("vic", "isBackground: " + isBackground);
            Log.e("vic", "payload: " + payload.toString());
            Log.e("vic", "imageUrl: " + imageUrl);
            Log.e("vic", "timestamp: " + timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // initialize only fills its static fields while they are still null, so calls after the
        // first change nothing.
        SharedPreference.initialize(getApplicationContext());
        // A stored "uuid" key sends the tap to MainActivity, otherwise to LoginActivity. CLEAR_TOP
        // removes any activities above an existing instance of the target.
        if (SharedPreference.contains("uuid")) {

            intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        } else {
            intent = new Intent(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


        }


        Uri notisound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Random random = new Random();
        // nextInt(50) yields 0 to 49, so m is 1 to 50. It serves as both the request code and the
        // notification id.
        int m = random.nextInt(50) + 1;



        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this,
                m /* Request code */,
                intent,
                PendingIntent.FLAG_ONE_SHOT);



        // An empty imageUrl, whether none was sent or reading stopped before it, selects the inbox
        // style with the message as a single line.
        if (imageUrl.equals("")) {

            NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
            style.addLine(message);

            // The first setWhen(0) is overridden by the later setWhen with the parsed timestamp,
            // which is itself 0 when parsing fails.
            notificationBuilder = new NotificationCompat.Builder(this, "Divine Power Pro Channel")
                    .setSmallIcon(R.drawable.ic_stat_name)
                    .setTicker(title)
                    .setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentIntent(pendingIntent)
                    .setSound(notisound)
                    .setStyle(style)
                    .setWhen(getTimeMilliSec(timestamp))
                    .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.ic_stat_name))
                    .setContentText(message);


        } else {
            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
            style.setBigContentTitle(title);

            // Any markup in the message is reduced to plain text for the summary line.
            style.setSummaryText(Html.fromHtml(message).toString());
            // Downloads the image synchronously before the notification is posted; a failed
            // download passes null.
            style.bigPicture(getBitmapFromURL(imageUrl));

            notificationBuilder = new NotificationCompat.Builder(this, "Divine Power Pro Channel")
                    .setSmallIcon(R.drawable.ic_stat_name)
                    .setTicker(title)
                    .setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentIntent(pendingIntent)
                    .setSound(notisound)
                    .setStyle(style)
                    .setWhen(getTimeMilliSec(timestamp))
                    .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.ic_stat_name))
                    .setContentText(message);
        }

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Notification channels exist only from Android O on. Re-creating a channel with the
            // same id does not add a second one, so this runs on every message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Must match the channel id given to both builders above.
                String channelId = "Divine Power Pro Channel";
                NotificationChannel channel = new NotificationChannel(
                        channelId,
                        "Divine Power Pro",
                        NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
            }

            notificationManager.notify(m /* ID of notification */, notificationBuilder.build());
        }

    /**
     * Parses text in "yyyy-MM-dd HH:mm:ss" form in the device's default time zone and returns
     * epoch milliseconds. It returns 0 when the text, including an empty timestamp, does not match
     * the pattern.
     */
    public static long getTimeMilliSec(String timeStamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = format.parse(timeStamp);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Opens a connection, decodes the response body as a bitmap, then closes the stream and
     * disconnects. It returns null if an I/O step fails, and decodeStream also yields null for
     * data it cannot decode.
     */
    public Bitmap getBitmapFromURL(String strURL) {
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    }

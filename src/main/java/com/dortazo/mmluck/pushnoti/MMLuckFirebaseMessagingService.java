/*
 * Turns each incoming Firebase Cloud Messaging push into a local notification. It registers the
 * "admin_mmluck" channel on Android O and later, builds the notification from the message's title
 * and body, plays the default notification sound, vibrates for 500 ms, and then posts it. Tapping
 * the notification opens SplashScreen, which receives the payload's "link" value whenever the data
 * payload is non-empty. onMessageReceived sets notificationManager before createAdminChannel reads
 * it.
 */
package com.dortazo.mmluck.pushnoti;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.dortazo.mmluck.R;
import com.dortazo.mmluck.activities.SplashScreen;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

import me.myatminsoe.mdetect.a;

public class MMLuckFirebaseMessagingService extends FirebaseMessagingService {


    /**
     * Null until the first message arrives, then reassigned at the start of every
     * onMessageReceived call.
     */
    private NotificationManager notificationManager;

    private String linkKey ="link";

    /**
     * Called only on API 26 and later, where NotificationChannel exists. It registers the channel
     * id that the builder in onMessageReceived targets.
     */
    private void createAdminChannel() {
        CharSequence adminChannelName = getString(R.string.notifications_admin_channel_name);
        String adminChannelDescription = getString(R.string.notifications_admin_channel_description);
        //new channel
        NotificationChannel adminChannel;
        // Low importance keeps the channel itself quiet, so the sound comes from the Ringtone
        // played separately below.
        adminChannel = new NotificationChannel("admin_mmluck", adminChannelName, NotificationManager.IMPORTANCE_LOW);
        adminChannel.setDescription(adminChannelDescription);
        adminChannel.enableLights(true);
        adminChannel.setLightColor(Color.RED);
        adminChannel.enableVibration(true);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(adminChannel);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        super.onMessageReceived(remoteMessage);
        // This assignment must come before createAdminChannel, which skips registration while the
        // field is null.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createAdminChannel();
        }
        // Create a notif obj
        int notifId = new Random().nextInt(60000);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The channel id must match the one registered in createAdminChannel. Below O the id is
        // ignored.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "admin_mmluck");

        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
            Log.e("data", "key > " + entry.getKey() + " value > " + entry.getValue());
        }

        RemoteMessage.Notification message = remoteMessage.getNotification();
        // A data-only message has no notification block, so the title falls back to "". The body
        // on the next line does the same.
        String title = message != null && message.getTitle() != null ? message.getTitle().trim() : "";
        String body = message != null && message.getBody() != null ? message.getBody().trim() : "";

        // UpdateKey
        remoteMessage.getData().get("update");
        // Null when the payload has no "link" key.
        String linkKeyData = remoteMessage.getData().get(linkKey);



        // A non-empty payload without "link" still gets the extra, but its value is null.
        Intent intent = remoteMessage.getData().size()>0 ? new Intent(this, SplashScreen.class).putExtra("link",linkKeyData) :  new Intent(this, SplashScreen.class);

        Log.e("Link","Arrive");
        notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
        notificationBuilder.setSound(defaultSoundUri);
        // The title and body both pass through a.e.a before display.
        notificationBuilder.setContentTitle(a.e.a(title));
        notificationBuilder.setContentText(a.e.a(body));
        // The fixed request code 30 and FLAG_UPDATE_CURRENT make every notification share one
        // PendingIntent, and each new message replaces its extras.
        notificationBuilder.setContentIntent(PendingIntent.getActivity(this, 30, intent,  PendingIntent.FLAG_UPDATE_CURRENT));
        notificationBuilder.setAutoCancel(true);

        //Vibrate and Ringtone
        try {
            // Any failure to load or play the ringtone is printed. Vibration and posting still go
            // ahead.
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // API 26 and later use a 500 ms one-shot effect; older versions use vibrate(long).
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(500);
        }

        // The random id from nextInt(60000) lies in 0 to 59999, so a later message replaces an
        // earlier one only when both draw the same id.
        notificationManager.notify(notifId, notificationBuilder.build());

    }

}

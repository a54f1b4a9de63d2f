/*
 * Feeds messages straight into the app's Firebase messaging service and inspects what the
 * NotificationManager shadow records. A message with data and notification parts must create the
 * "admin_mmluck" channel and post a notification. That notification carries the trimmed title and
 * the body, and tapping it opens the splash screen with the message's link. A data-only message
 * without the "update" key must still notify with its link.
 */
package com.dortazo.mmluck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dortazo.mmluck.activities.SplashScreen;
import com.dortazo.mmluck.pushnoti.MMLuckFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Test
    public void messageBecomesANotificationThatOpensTheSplashWithItsLink() {
        // The service is only created, not bound, so onMessageReceived is called directly, just as
        // the messaging library would call it.
        MMLuckFirebaseMessagingService service = Robolectric.buildService(MMLuckFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(Map.of("update", "1", "link", "https://app.example/results"),
                " New results ", "December's draw is out"));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("admin_mmluck"));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The title is sent with spaces around it, and the notification is expected to carry it
        // trimmed.
        assertEquals("New results", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("December's draw is out", notification.extras.getString(Notification.EXTRA_TEXT));
        // The notification's content PendingIntent keeps the intent it wraps, so the test can read
        // its target and extras without performing it.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashScreen.class.getName(), tap.getComponent().getClassName());
        assertEquals("https://app.example/results", tap.getStringExtra("link"));
    }

    @Test
    public void dataOnlyMessageWithoutUpdateKeyStillNotifies() {
        MMLuckFirebaseMessagingService service = Robolectric.buildService(MMLuckFirebaseMessagingService.class).create().get();
        // Null title and body, and no "update" key: the link alone must be enough to post a
        // notification.
        service.onMessageReceived(new RemoteMessage(Map.of("link", "https://app.example/results"), null, null));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("https://app.example/results", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("link"));
    }
}

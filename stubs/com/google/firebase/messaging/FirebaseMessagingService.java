// Stand-in for Firebase Messaging's FirebaseMessagingService (Google's push service can't be had here):
// a Service whose onMessageReceived the push service calls with each message.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

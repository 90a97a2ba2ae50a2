// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: an android Service started
// with the action "com.google.firebase.MESSAGING_EVENT" (as FcmSendService does); the start
// Intent's extras become the RemoteMessage handed to onMessageReceived, on the thread that runs
// onStartCommand (the real library uses a worker thread), and then the service stops itself.
// onNewToken is only an overridable hook here; nothing in the stand-ins calls it.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            onMessageReceived(new RemoteMessage(extras == null ? new Bundle() : extras));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }
}

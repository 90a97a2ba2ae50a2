// Stand-in for Firebase Instance ID: one messaging token per app install, created on first use,
// kept in the app's SharedPreferences file "com.google.firebase.iid" (key "token"), and
// registered with the push send service stand-in (FcmSendService) so messages sent to it are
// delivered to this app. Like the real client, it fails with IllegalStateException when
// FirebaseInitProvider has not been created (no application Context).
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.messaging.FcmSendService;
import com.google.firebase.provider.FirebaseInitProvider;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        Context context = FirebaseInitProvider.applicationContext();
        if (context == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        SharedPreferences prefs = context.getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).commit();
        }
        FcmSendService.register(token);
        return token;
    }
}

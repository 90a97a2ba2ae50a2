// Stand-in for Firebase's FirebaseInitProvider: a ContentProvider, declared in the app's
// manifest, that the system creates when the app starts; it keeps the application Context for
// the other stand-ins (FirebaseInstanceId); shutdown() forgets it again (a host can so have no
// messaging token). It serves no data. Manifest entry:
//   <provider android:name="com.google.firebase.provider.FirebaseInitProvider"
//       android:authorities="snakes.ladders.playonline.sapsidi.game.firebaseinitprovider"
//       android:exported="false" />
package com.google.firebase.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class FirebaseInitProvider extends ContentProvider {

    private static volatile Context applicationContext;

    /** The application Context, or null when the provider has not been created. */
    public static Context applicationContext() {
        return applicationContext;
    }

    @Override
    public boolean onCreate() {
        applicationContext = getContext().getApplicationContext();
        return false;
    }

    /** Shut down (the host's doing): as before it was created, there is no Context, so no token. */
    @Override
    public void shutdown() {
        applicationContext = null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

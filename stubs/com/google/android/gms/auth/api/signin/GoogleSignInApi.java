// Stand-in for Google Play services' GoogleSignInApi. There is no Google account service here:
// getSignInIntent gives an Intent with the action SIGN_IN_ACTION, which the host (a test or the
// start) answers with a result Intent carrying the account as String extras:
//   "googleSignInAccount.id"           the account id (required: without it the sign-in failed)
//   "googleSignInAccount.displayName"  the display name (optional)
//   "googleSignInAccount.email"        the email (optional)
//   "googleSignInAccount.photoUrl"     the photo URL (optional)
// A result Intent without the id (for example a cancelled sign-in) is a failed sign-in; no result
// Intent at all (the sign-in screen ended without one) gives a null result, as the real parser does.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi {

    public static final String SIGN_IN_ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_ID = "googleSignInAccount.id";
    public static final String EXTRA_DISPLAY_NAME = "googleSignInAccount.displayName";
    public static final String EXTRA_EMAIL = "googleSignInAccount.email";
    public static final String EXTRA_PHOTO_URL = "googleSignInAccount.photoUrl";

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(SIGN_IN_ACTION);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        if (data.getStringExtra(EXTRA_ID) == null) {
            return new GoogleSignInResult(null);
        }
        return new GoogleSignInResult(new GoogleSignInAccount(
                data.getStringExtra(EXTRA_ID),
                data.getStringExtra(EXTRA_DISPLAY_NAME),
                data.getStringExtra(EXTRA_EMAIL),
                data.getStringExtra(EXTRA_PHOTO_URL)));
    }
}

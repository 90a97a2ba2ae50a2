// Stand-in for Google Play services' GoogleSignInResult: a success exactly when it holds an
// account (GoogleSignInApi only builds one when the result Intent carries an account id).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInResult {

    private final GoogleSignInAccount account;

    GoogleSignInResult(GoogleSignInAccount account) {
        this.account = account;
    }

    public boolean isSuccess() {
        return account != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}

/*
 * Signs a player in with a Google account, saves a profile record for that account in Firebase
 * Realtime Database, caches the same values in shared preferences and then opens the online user
 * list. onCreate reads the messaging token and builds the Firebase handles and the
 * GoogleApiClient. A tap on the card reads the token again and starts the sign-in intent.
 * onActivityResult passes the result to handleSignInResult, which fills the Str fields and opens
 * the name dialog. Saving the name runs FirebaseSignUPProcess, which writes the record and leaves
 * this screen on success. The Str fields are the state shared across these steps.
 */
package snakes.ladders.playonline.sapsidi.game;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import model.UserData;

import util.Utils;

public class ActivityLoginWithGoogle extends AppCompatActivity implements View.OnClickListener,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code that onActivityResult matches to find the sign-in result; results with any
     * other code are ignored there.
     */
    private static final int GOOGLE_SIGN_IN = 137;
    private UserData mGameUsers;
    private GoogleApiClient mGoogleApiClient;
    private FirebaseAuth auth;
    private ProgressDialog loading;
    private CardView cardGoogle;
    private SharedPreferences prefSnakeData;

    /**
     * These fields start as "" and are overwritten in handleSignInResult, while the token is set
     * in onCreate and onClick; FirebaseSignUPProcess reads whatever values they hold when Save is
     * tapped.
     */
    private String StrName = "";
    private String StrEmail = "";
    private String StrGoogoleID = "";
    private String StrImage = "";
    private String StrDeviceToken = "";

    private DatabaseReference mFirebaseDatabase;
    private FirebaseDatabase mFirebaseInstance;

    private long exitTime = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newlogin_otp);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Must run before the click listener is set, because it assigns cardGoogle; if the order
        // were swapped, cardGoogle would still be null at that call.
        GetXmlData();
        // MODE_PRIVATE keeps this preferences file readable only by this app.
        prefSnakeData = getApplicationContext().getSharedPreferences("userSnake", MODE_PRIVATE);
        cardGoogle.setOnClickListener(this);

        // FirebaseSignUPProcess replaces this instance with one from ProgressDialog.show, so the
        // settings made here never reach the dialog the user actually sees.
        loading = new ProgressDialog(this);
        loading.setMessage("Please Wait....");
        loading.setCancelable(false);
        loading.setIndeterminate(false);

        try {
            auth = FirebaseAuth.getInstance();
            mFirebaseInstance = FirebaseDatabase.getInstance();
            // Any exception in this block resets the token to "", even one thrown after the token
            // was read, such as by the topic subscription. onClick reads the token again.
            StrDeviceToken = FirebaseInstanceId.getInstance().getToken();

            FirebaseMessaging.getInstance().subscribeToTopic("smart_snake_online");

        } catch (Exception e) {
            StrDeviceToken = "";
        }

        // requestEmail is added so that acct.getEmail() in handleSignInResult returns an address
        // to store.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and sends unresolved connection failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // Parent node for the user records; each child is keyed by a Google account id.
        mFirebaseDatabase = mFirebaseInstance.getReference("users_smart_snakelist");

    }

    private void ForGetUserNameDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_fb_google_name, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityLoginWithGoogle.this);
        builder.setView(dialogView);
        builder.setCancelable(false);

        final EditText edtUserName = dialogView.findViewById(R.id.edtUserName);
        final TextView txtSave = dialogView.findViewById(R.id.txtSave);

        // Prefills the field with the Google display name; when that name is null or empty, the
        // field starts blank.
        if (StrName != null && !StrName.equalsIgnoreCase("")) {
            edtUserName.setText(StrName);
        }

        final AlertDialog dialog = builder.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.animation_from_to;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is taken as typed, with no check for an empty value, and then the write
                // starts before the dialog is dismissed.
                StrName = edtUserName.getText().toString();
                FirebaseSignUPProcess();
                dialog.dismiss();
            }
        });

        dialog.show();

    }


    private void FirebaseSignUPProcess() {
        // Shown without a cancel option, so the user cannot leave while the write is pending;
        // onComplete dismisses it.
        loading = ProgressDialog.show(ActivityLoginWithGoogle.this, "", "Please wait...", false, false);
        mGameUsers = new UserData(StrEmail, StrName, "0",StrDeviceToken,StrImage);
        // setValue replaces the whole child, so a second sign-in with the same account overwrites
        // the earlier record rather than merging with it.
        mFirebaseDatabase.child(StrGoogoleID).setValue(mGameUsers).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // Dismissed before either branch runs, so the spinner closes on both success and
                // failure.
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                if (!task.isSuccessful()) {
                    Utils.showToastShort("Authentication failed. Please try again !", ActivityLoginWithGoogle.this);
                } else {
                    // Five separate apply calls each queue an asynchronous write; the values are
                    // read again under the keys "name", "email", "token", "image" and "g_id".
                    prefSnakeData.edit().putString("name", StrName).apply();
                    prefSnakeData.edit().putString("email", StrEmail).apply();
                    prefSnakeData.edit().putString("token", StrDeviceToken).apply();
                    prefSnakeData.edit().putString("image", StrImage).apply();
                    prefSnakeData.edit().putString("g_id", StrGoogoleID).apply();

                    // finish removes this screen, so Back from the user list does not return to
                    // login.
                    startActivity(new Intent(ActivityLoginWithGoogle.this, ActivityOnlinePlayUserList.class));
                    finish();

                }
            }
        });
    }

    private void GetXmlData() {
        cardGoogle = findViewById(R.id.cardGoogle);
    }

    @Override
    public void onClick(View v) {

        // Only the Google card is handled; clicks from any other view fall through with no effect.
        switch (v.getId()) {
            case R.id.cardGoogle:
                try {
                    // Read again because the value from onCreate may be null or "" when the token
                    // was not ready then.
                    StrDeviceToken = FirebaseInstanceId.getInstance().getToken();
                } catch (Exception e) {
                    StrDeviceToken = "";
                }
                // A null or "" token shows "Please try Again !" and starts no sign-in; a valid
                // token with no network shows the connection toast instead.
                if (StrDeviceToken != null && !StrDeviceToken.equalsIgnoreCase("")) {

                    if (Utils.isNetworkAvailable(ActivityLoginWithGoogle.this)) {
                        signIn();
                    } else {
                        Utils.showToastLong("Please check your internet connection !", ActivityLoginWithGoogle.this);
                    }
                } else {
                    Utils.showToastLong("Please try Again !", ActivityLoginWithGoogle.this);
                }
                break;
        }

    }

    //This function starts the Google sign-in intent
    private void signIn() {
        //Creating an intent
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);

        //Starting intent for result
        startActivityForResult(signInIntent, GOOGLE_SIGN_IN);
    }

    //handle result of the sign-in
    private void handleSignInResult(GoogleSignInResult result) {
        //if the login succeed
        if (result != null && result.isSuccess()) {
            //getting google account
            GoogleSignInAccount acct = result.getSignInAccount();
            // A missing display name becomes "", which leaves the name field in the dialog blank.
            if (acct.getDisplayName() != null) {
                StrName = acct.getDisplayName();
            } else
                StrName = "";

            // Email and id are copied without a null check, so the equalsIgnoreCase call below
            // needs a non-null id.
            StrEmail = acct.getEmail();
            StrGoogoleID = acct.getId();

            if (acct.getPhotoUrl() != null) {
                StrImage = acct.getPhotoUrl().toString();
            } else {
                StrImage = "";
            }

            // An empty id would key the record at the list root itself, so it stops here with a
            // toast.
            if (!StrGoogoleID.equalsIgnoreCase("")) {
                if (Utils.isNetworkAvailable(ActivityLoginWithGoogle.this)) {
                    ForGetUserNameDialog();
                } else {
                    // Offline, the profile is kept in the fields and the no-internet dialog can
                    // reopen the name dialog later.
                    DialogINternetNotFound();
                }
            } else {
                Utils.showToastShort("Something went wrong !", ActivityLoginWithGoogle.this);
            }

        } else {
            Utils.showToastShort("Something went wrong ! ", ActivityLoginWithGoogle.this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == GOOGLE_SIGN_IN) {
            // resultCode is not checked; success is decided only by the parsed result inside
            // handleSignInResult.
            handleSignInResult(Auth.GoogleSignInApi.getSignInResultFromIntent(data));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Connection failures are ignored; a failed sign-in still reaches handleSignInResult as an
     * unsuccessful result.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Retry opens the name dialog when the network is back; otherwise it opens a new copy of this
     * dialog before dismissing the current one, so exactly one stays on screen.
     */
    private void DialogINternetNotFound() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_nointernet_connected);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);

            TextView txtDialogRetryOk = dialog.findViewById(R.id.txtDialogRetryOk);
            txtDialogRetryOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Utils.isNetworkAvailable(ActivityLoginWithGoogle.this)) {
                        ForGetUserNameDialog();
                    } else {
                        DialogINternetNotFound();
                    }
                    dialog.dismiss();
                }
            });

            dialog.show();

        } catch (Exception mExc) {
            // Any failure while building the dialog is only logged, leaving the user on the login
            // screen with no dialog.
            mExc.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back always opens MainActivitySL and closes this screen, instead of popping the previous
        // activity.
        startActivity(new Intent(ActivityLoginWithGoogle.this, MainActivitySL.class));
        finish();
    }

}

/*
 * Shows an incoming game invitation and, if the player accepts, tells the inviter over Firebase
 * Cloud Messaging and starts the online game. onCreate takes the inviter's name, email, token and
 * user id from the extras set by the messaging service, and the player's own details from the
 * "userSnake" preferences. OK shows a progress dialog and runs sendNotificationTouser on a new
 * thread. Its network reply is handled back on the main thread, where it either opens
 * OnlinePlayGame or shows an error toast. Cancel returns to MainActivitySL.
 */
package snakes.ladders.playonline.sapsidi.game;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import gameLevels.OnlinePlayGame;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.Utils;

public class NoificationConfirmScreen extends Activity implements View.OnClickListener {

    private TextView txtMsg,btnOk,txtName,btnCancel;
    private ImageView imgMain,imgBackNew;
    private ProgressDialog loading;
    /**
     * Sent to the inviter as the StrMessage field and also passed on to the game screen.
     */
    private final String StrMessage = "play game Starr...";
    private String StrtName,StrtEmail,opponent_token,StrToken,StrUserID,StrMyUserName,StrMyEmailId,StrOppUserId;
    private SharedPreferences prefSnakeData;
    private SharedPreferences.Editor editorUserLoginData;
    private Animation animZoomOut;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_confirm);
        FetchXmlID();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        prefSnakeData = getApplicationContext().getSharedPreferences("userSnake", MODE_PRIVATE);
        editorUserLoginData = prefSnakeData.edit();

        // Without extras the inviter fields stay null, so the message line reads "null want to
        // play…" and the reply goes to a null token.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
        {
            StrtName = bundle.getString("StrtName");
            StrtEmail = bundle.getString("StrtEmail");
            opponent_token = bundle.getString("StrToken");
            StrOppUserId = bundle.getString("StrUserID");
        }

        // The player's own identity and token; the token is the one cached by the messaging
        // service's onNewToken, and each value is empty when not stored.
        StrToken = prefSnakeData.getString("token", "");
        StrUserID = prefSnakeData.getString("g_id", "");
        StrMyUserName = prefSnakeData.getString("name", "");
        StrMyEmailId = prefSnakeData.getString("email", "");

        txtName.setText(StrtName);
        txtMsg.setText("\n" + StrtName + " want to play Game with you. \n\nReady to start?");
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        AnimationDrawable frameAnimation = new AnimationDrawable();
        Bitmap frameOne = BitmapFactory.decodeResource(getResources(),R.drawable.img_waiting_one);
        // DENSITY_NONE stops the bitmap being rescaled for screen density when drawn, so each
        // frame keeps its pixel size.
        frameOne.setDensity(Bitmap.DENSITY_NONE);
        frameAnimation.addFrame(new BitmapDrawable(frameOne), 500);

        Bitmap frameTwo = BitmapFactory.decodeResource(getResources(),R.drawable.img_waiting_two);
        frameTwo.setDensity(Bitmap.DENSITY_NONE);
        frameAnimation.addFrame(new BitmapDrawable(frameTwo), 500);

        // Two 500 ms frames loop, so the waiting image toggles once a second until the screen
        // closes.
        frameAnimation.setOneShot(false);

        imgMain.setImageDrawable(frameAnimation);

        // start the animation!
        frameAnimation.start();

        animZoomOut = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoom_out);
        imgBackNew.startAnimation(animZoomOut);
    }

    private void FetchXmlID() {
        btnOk = findViewById(R.id.btnOk);
        btnCancel = findViewById(R.id.btnCancel);
        txtMsg = findViewById(R.id.txtMsg);
        txtName = findViewById(R.id.txtName);
        imgMain = findViewById(R.id.imgMain);
        imgBackNew = findViewById(R.id.imgBackNew);
    }

    /**
     * Does blocking network I/O and so must run off the main thread; it is only started from the
     * OK button's worker thread.
     */
    private void sendNotificationTouser()
    {
        JSONObject notificationMainObj = new JSONObject();
        JSONObject notificationObjData = new JSONObject();
        try
        {
            notificationObjData.put("StrtName",StrMyUserName);
            notificationObjData.put("StrtEmail",StrMyEmailId);
            notificationObjData.put("StrMessage",StrMessage);
            notificationObjData.put("StrToken",StrToken);
            notificationObjData.put("StrUserID",StrUserID);
            // Type "accept" sends the message on the inviter's device into the messaging service's
            // final branch, which opens OnlinePlayGame with this player's details.
            notificationObjData.put("type","accept");

            JSONArray jsonArray = new JSONArray();
            // A single recipient: the inviter's token, received here as the StrToken extra.
            jsonArray.put(opponent_token);
            notificationMainObj.put("registration_ids",jsonArray);
            notificationMainObj.put("priority","high");
            notificationMainObj.put("data",notificationObjData);

            URL url = new URL(Utils.FCM_SEND_URL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Authorization", "key=YOUR_FCM_SERVER_KEY");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setDoOutput(true);

            OutputStream os = conn.getOutputStream();
            // getInputStream waits for the reply; an error status makes it throw, which the outer
            // catch turns into the error toast.
            os.write((notificationMainObj.toString().getBytes()));
            InputStream in = conn.getInputStream();
            final String resp = convertStreamToString(in);
            conn.disconnect();

            // The reply is handled on the main looper because views and activity starts must
            // happen on the UI thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        JSONObject jObj = new JSONObject(resp);
                        // success counts the recipients the message reached, so with one
                        // registration id "1" means the inviter's device got it; a missing key
                        // throws a JSONException that is only printed, with no toast.
                        String success = jObj.getString("success");
                        if(success.equalsIgnoreCase("1"))
                        {
                            Intent nextActivity = new Intent(NoificationConfirmScreen.this, OnlinePlayGame.class);
                            nextActivity.putExtra("StrtName",StrtName);
                            nextActivity.putExtra("StrtEmail",StrtEmail);
                            nextActivity.putExtra("StrMessage",StrMessage);
                            nextActivity.putExtra("StrToken",opponent_token);
                            nextActivity.putExtra("StrUserID",StrOppUserId);
                            // "false" makes the accepting player move second; the inviter's side
                            // receives "true".
                            nextActivity.putExtra("IsPlayFirst", "false");
                            startActivity(nextActivity);
                            // Finishing removes the invite screen, so Back from the game does not
                            // return to it.
                            finish();
                        }
                        else
                        {
                            Utils.showToastShort("Please Close and Reopen your App ! OR Network Problem !",NoificationConfirmScreen.this);
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e)
        {
            e.printStackTrace();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Utils.showToastShort("Please Close and Reopen your App ! OR Network Problem !",NoificationConfirmScreen.this);
                }
            });
        }
        // Reached after both the success and the failure paths, so the dialog closes either way.
        loading.dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The "\\A" delimiter matches only at the start of input, so next() returns the whole stream
     * as one token; an empty stream gives "", which then fails JSON parsing. The added newlines do
     * not affect parsing, because JSON allows whitespace between tokens.
     */
    private static String convertStreamToString(InputStream is) {
        Scanner s = new Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next().replace(",", ",\n") : "";
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btnCancel:
                finish();
                // Declining sends no reply to the inviter; the player simply returns to the main
                // screen.
                startActivity(new Intent(NoificationConfirmScreen.this,MainActivitySL.class));
                break;

            case R.id.btnOk:
                // The modal, non-cancelable dialog blocks further taps, so a second send cannot
                // start while one is running.
                loading = ProgressDialog.show(this,"","Sending Notification...",false,false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        sendNotificationTouser();
                    }
                }).start();
                break;
        }
    }
}

/*
 * Runs the second level of an online two-player snakes-and-ladders match and keeps both phones in
 * step through one Firebase Realtime Database node per player under users_smart_snakelist. A tap
 * on the dice rolls a random value. It writes that value as "dice-timestamp" to this player's
 * "score" child and moves the first ball. The opponent's writes arrive through a child listener on
 * their node, which replays their roll on the second ball. ImgTransferPosition walks a ball square
 * by square on a Handler, applies the ladder and snake jumps and hands the turn over; reaching
 * square 100 opens the result dialog, which leads through an optional ad to level three. Turn
 * state lives in IsYourTurn, IsSyasemTurn and ISRollAllowed, which the click handler, the listener
 * and the step runnables all read and write, while early leaving is signalled both ways: a
 * "LeaveGame" push to the opponent's token and a local broadcast that reports the opponent
 * quitting.
 */
package gameLevels;

import adapter.ChatAdapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;

import model.ChatModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import snakes.ladders.playonline.sapsidi.game.ActivityOnlinePlayUserList;
import snakes.ladders.playonline.sapsidi.game.MainActivitySL;
import snakes.ladders.playonline.sapsidi.game.R;

import util.Utils;

/**
 * The activity is also the click listener for the dice, the more button, the chat toggle, the send
 * button and the menu dialog entries; onClick tells them apart by view id.
 */
public class OnlinePlayGameTwo extends Activity implements View.OnClickListener {

    /**
     * Opponent's display name from the "StrtName" extra, shown in the header, the chat title, the
     * "is playing" toast and the losing message.
     */
    private String StrtName;
    private String StrtEmail;
    /**
     * Only forwarded to level three as the "StrMessage" extra.
     */
    private final String StrMessage = "play game Starr...";
    String StrToken;
    /**
     * Opponent's node key under users_smart_snakelist; the child listener is attached there in
     * onCreate and removed there in onDestroy.
     */
    private String StrOtherUserId;
    /**
     * This player's node key, read from the "g_id" preference; own rolls and chat lines are
     * written under it.
     */
    private String StrMyUserId;
    private String StrNewUserName;

    private ImageView imgDice, imgBall_1, imgBall_2, imgTurn1, imgTurn2, imgMore;
    private TextView texUserName, texSystemName;

    private Animation AnimTRueImg;
    /**
     * Board squares of the six ladder bottoms, filled by SetArrySnakeLeader; the square each
     * ladder leads to is written out in ImgTransferPosition.
     */
    private final int arr_Ladder[] = new int[6];
    /**
     * Board squares of the five snake heads, filled by SetArrySnakeLeader; their tail squares are
     * written out in ImgTransferPosition.
     */
    private final int arr_Snake[] = new int[5];

    /**
     * Last local roll, kept in a field because the delayed runnable in SetAnimANDNewIMG reads it
     * to pick the dice face.
     */
    private int Randvalue;
    /**
     * Target square of the local ball after its latest roll, capped at 100; after a ladder or
     * snake it holds the jump destination.
     */
    private int Your_Currrent_POS = 1;
    /**
     * Square the local ball last settled on; the next move animates from one square past it.
     */
    private int Your_Past_POS = 1;
    /**
     * Same as Your_Currrent_POS, for the opponent's ball.
     */
    private int System_Currrent_POS = 1;
    /**
     * Same as Your_Past_POS, for the opponent's ball.
     */
    private int System_Past_POS = 1;
    /**
     * Keeps a step runnable reposting itself; it is cleared on the tick that finds the ball past
     * its target.
     */
    private boolean IsRuuningHand = false;

    /**
     * Local dice taps only roll while this is true; it is set from IsPlayFirst and again when an
     * opponent move has finished.
     */
    private boolean IsYourTurn = false;
    private boolean IsSyasemTurn = false;
    TextView[] txtPositionBox = new TextView[100];
    /**
     * Marks that a move ended on a ladder or snake, so the turn hand-over waits 1000 ms for the
     * jump animation to finish.
     */
    private boolean GoSnakLeader = false;
    /**
     * Read by every Sound* method before it creates a player; toggled from the menu.
     */
    private boolean SoundIsON = true;
    /**
     * Cleared when a roll starts (local or remote) and set back to true by AnimateBall, so the
     * first ball step of a move already reopens it.
     */
    private boolean ISRollAllowed = true;
    int Kalpesh = 0;
    /**
     * While true, onDestroy sends the leave notice to the opponent; it is cleared once a notice
     * was sent, once the result is known, and when the opponent has quit.
     */
    private Boolean isAllowDestroy = true;
    private ChildEventListener mOtherListener; // removed at onDestroy
    private boolean chatSpace; // every other chat line gets a trailing space, so a repeated line still changes the value
    /**
     * The menu dialog from CreateBootomMenu; the menu entries' clicks dismiss it through this
     * field, so it must exist before those ids can reach onClick.
     */
    private AlertDialog asd_Dialog;
    /**
     * Preferences file "userSnake", read in onCreate for this player's id and name.
     */
    private SharedPreferences prefSnakeData;
    private SharedPreferences.Editor editorUserLoginData;
    /**
     * Sound entry of the menu dialog; reassigned each time CreateBootomMenu inflates a new menu.
     */
    private TextView txtSoundOnOff;

    /**
     * From here Chat and notification check
     */

    private ImageView imgChat, Imgbottombg, imgBoard;
    /**
     * Chat panel; its visibility decides whether an incoming line refreshes the list or pops up as
     * a toast.
     */
    private RelativeLayout chatLinear;
    private RecyclerView chatRecycle;
    private TextView txtUserNameOfChat;
    private ChatAdapter mChatAdapter;
    /**
     * Listens for the "BrodcastForMSG" local broadcast; registered in onResume and unregistered in
     * onPause, so it only fires while the screen is in front.
     */
    private BroadcastReceiver mLeaveGameReceiver;

    private EditText edtChat;
    private Button btnSend;
    /**
     * Shared with mChatAdapter; own lines are added as "message" and opponent lines as "receiver",
     * and the adapter is notified after each change.
     */
    private final ArrayList<ChatModel> ChatList = new ArrayList<>();

    private StartAppAd startAppAd;
    /**
     * Opponent's push token, the one registration id in the leave notice.
     */
    private String opponent_token;

    // for firebase data sync
    private DatabaseReference mFirebaseDatabase;
    private FirebaseDatabase mFirebaseInstance;

    /**
     * Last trimmed text taken from the chat box when send was pressed.
     */
    private String StrEdtMsg = "";
    RelativeLayout relativeBoard;
    final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 7;// permission code
    /**
     * "true" (any case) means this player moves first; passed unchanged to level three.
     */
    private String IsPlayFirst;

    /**
     * Which of the four position bands showSomeAd matched, from 1 to 4; adtoUSER reads it to pick
     * the matching flag.
     */
    private int adshowCount = 0;
    /**
     * One flag per position band, set once an ad for that band has been shown, so each band shows
     * at most one ad in a game.
     */
    private boolean flagAd1 = false, flagAd2 = false;
    private boolean flagAd3 = false, flagAd4 = false;


    private int adType = 0;// non-zero: go to online game three once the ad is dismissed
    // Facebook Interstial
    private InterstitialAd interstitialAd;

    /**
     * Sets up the screen, player data, ads, chat list, first turn and the opponent listener.
     * FetchXmlID has to run right after setContentView because every view used below comes from
     * it, and the chat adapter is set before the listener can add lines to ChatList.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_online_two);
        // Only a starting value; the IsPlayFirst branch below sets the real first turn.
        IsYourTurn = true;
        FetchXmlID();

        // g_id is this player's node under users_smart_snakelist.
        prefSnakeData = getApplicationContext().getSharedPreferences("userSnake", MODE_PRIVATE);
        // The editor is kept but nothing in this activity writes through it.
        editorUserLoginData = prefSnakeData.edit();
        // g_id and name come from the login data saved by another screen.
        StrMyUserId = prefSnakeData.getString("g_id", "");
        StrNewUserName = prefSnakeData.getString("name", "");
        // Keeps the screen on for the whole match.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Testing
        AdSettings.addTestDevice("50810574-a2d3-4a9f-b202-a83a7f7b1c96");
        AdSettings.addTestDevice("7d32e4512936995f7ace78ab98687128");

        // Facebook interstitial, loaded once here and reloaded after each dismissal so a fresh ad
        // is ready for the next band or for the result screen.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_ad_id_interstisial));
        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reloads when no ad is loaded, or when the loaded one is invalidated, so the next
                // isAdLoaded check can succeed.
                if (interstitialAd != null) {
                    if (interstitialAd.isAdLoaded()) {
                        if (interstitialAd.isAdInvalidated()) {
                            interstitialAd.loadAd();
                        }
                    } else {
                        interstitialAd.loadAd();
                    }
                }
                // Interstitial dismissed callback

                if (adType != 0) {
                    // adType is non-zero only on the result-screen path; adtoUSER sets it to 0, so
                    // closing a mid-game ad keeps the player on the board.
                    try {
                        openNextLevel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

        });
        interstitialAd.loadAd();


        // StartApp ad used as the fallback whenever the interstitial cannot be shown; loading it
        // now lets isReady be true later.
        startAppAd = new StartAppAd(OnlinePlayGameTwo.this);
        startAppAd.loadAd();


        LinearLayoutManager manager = new LinearLayoutManager(this);
        // A vertical list whose size does not depend on its content; the adapter reads ChatList
        // directly.
        chatRecycle.setHasFixedSize(true);
        chatRecycle.setLayoutManager(manager);
        mChatAdapter = new ChatAdapter(OnlinePlayGameTwo.this, ChatList);
        chatRecycle.setAdapter(mChatAdapter);

        // Extras come from the screen that paired the players; keys that are absent leave their
        // fields null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            StrtName = extras.getString("StrtName");
            StrtEmail = extras.getString("StrtEmail");
            opponent_token = extras.getString("StrToken");
            StrOtherUserId = extras.getString("StrUserID");
            IsPlayFirst = extras.getString("IsPlayFirst");
        }
        texSystemName.setText(StrtName);
        txtUserNameOfChat.setText("chat with : " + StrtName);
        // imgTurn1 marks the local player and imgTurn2 the opponent; the ok image shows whose move
        // it is.
        if (IsPlayFirst.equalsIgnoreCase("true")) {
            // you are Player 1 // Play For FIrst Chance
            imgTurn1.setImageResource(R.drawable.image_ok);
            imgTurn2.setImageResource(R.drawable.image_cancle);
            IsYourTurn = true;
        } else {
            imgTurn1.setImageResource(R.drawable.image_cancle);
            imgTurn2.setImageResource(R.drawable.image_ok);
            IsYourTurn = false;
        }

        // Creating DatatabeRefrence to get Update Data From Another Phone
        mFirebaseInstance = FirebaseDatabase.getInstance();
        // get reference to 'users_smart_snakelist' node
        mFirebaseDatabase = mFirebaseInstance.getReference("users_smart_snakelist");
        // Writes the placeholder value to this player's own chat field; the opponent's listener
        // skips that exact value, so this clears the field without showing a line, and the next
        // real message is a change the opponent sees.
        try {
            Map<String, Object> updates = new HashMap<>();
            updates.put("chatSnakeMsg", "DataRand5595");
            mFirebaseDatabase.child(StrMyUserId).updateChildren(updates);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Chat and send clicks are wired in FetchXmlID; only dice and menu are set here.
        imgDice.setOnClickListener(this);
        imgMore.setOnClickListener(this);
        Utils.showToastShort("playOnline", OnlinePlayGameTwo.this);
        // Ladder and snake squares have to be set before the first move reaches
        // ImgTransferPosition.
        SetArrySnakeLeader();
        texUserName.setText(StrNewUserName);
        // Pulse played on imgTurn1 when the turn comes back to this player.
        AnimTRueImg = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_foruser);
        // Only onChildChanged acts, so values already on the opponent's node when the listener
        // attaches (reported through onChildAdded) are ignored; just changes made after this point
        // count as chat lines or moves.
        mOtherListener = mFirebaseDatabase.child(StrOtherUserId).addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, String s) {
            }

            @Override
            public void onChildChanged(@NonNull final DataSnapshot dataSnapshot, String s) {
                // The child's key tells which kind of update this is; the value is handled as text
                // in both cases.
                String value = dataSnapshot.getValue().toString();
                String key = dataSnapshot.getKey();

                if (key.equalsIgnoreCase("chatSnakeMsg")) {
                    if (!value.equalsIgnoreCase("DataRand5595")) {
                        // "receiver" marks the opponent's lines for the adapter; the text is
                        // trimmed, which drops the alternating trailing space added by
                        // sendMsgToUser.
                        ChatModel model = new ChatModel("receiver", value.trim());
                        ChatList.add(model);
                        // The line is added to ChatList either way; with the panel closed it shows
                        // as a toast now and in the list once the panel is opened.
                        if (chatLinear.getVisibility() == View.VISIBLE) {
                            mChatAdapter.notifyDataSetChanged();
                            scrollToBottom();
                        } else {
                            Utils.showToastShort(value.trim(), OnlinePlayGameTwo.this);
                        }
                    }
                } else if (key.equalsIgnoreCase("score")) {
                    // The value has the form "dice-timestamp", for example "4-" followed by the
                    // write time in ms; the timestamp makes two equal rolls in a row still differ,
                    // so each one fires this callback.
                    final int diceValue = parseDiceValue(value);
                    // A value that is not a roll from 1 to 6 is ignored and changes no turn state.
                    if (diceValue == 0) {
                        return;
                    }
                    IsSyasemTurn = true;
                    // IsSyasemTurn was just set, so ISRollAllowed alone decides; it is false
                    // between the start of a roll and that move's first ball step, and then the
                    // remote roll is not replayed.
                    if (ISRollAllowed && IsSyasemTurn) {
                        ISRollAllowed = false;
                        SoundCube();
                        // Shows the opponent's face rather than a random one, so both screens show
                        // the same value.
                        OnlyAnimateDise(diceValue);
                        IsSyasemTurn = false;
                        // The 1000 ms wait matches the delay before the dice face appears, so the
                        // ball starts moving once the face is visible.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ImgTransferPosition(diceValue, "systemrunning"); // System runnung ref
                            }
                        }, 1000);
                    }
                }
            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {
            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot dataSnapshot, String s) {
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });


        // The leave notice reaches this activity as a local broadcast; its action is compared
        // again before the dialog is shown.
        mLeaveGameReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("BrodcastForMSG")) {
                    DialogForYourParterPlayerIsQuiteGame();
                }
            }
        };

        // The watcher keeps the send button in step with the text; the check below covers the
        // starting state, before any text change.
        edtChat.addTextChangedListener(contentWatcher);
        if (edtChat.length() == 0) {
            btnSend.setEnabled(false);
        }
    }


    /**
     * @param score "dice-timestamp" value written by the other player
     * @return dice value from one to six, or 0 if the value is not a dice roll
     */
    private static int parseDiceValue(String score) {
        // split drops trailing empty parts: "4-123" gives ["4","123"] and so 4, "-" gives an empty
        // array and so 0, and "" gives [""], which parseInt rejects, so also 0.
        String[] parts = score.split("-");
        if (parts.length == 0) {
            return 0;
        }
        try {
            int dice = Integer.parseInt(parts[0].trim());
            // A number outside the dice range, such as "7-123", is treated like unreadable input
            // and gives 0.
            return (dice >= 1 && dice <= 6) ? dice : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Starts level three with the same opponent data. IsPlayFirst is passed on as it came, so
     * whoever played first here plays first there.
     */
    private void openNextLevel() {
        // isAllowDestroy was cleared in ShowWiniGDialog before any path here, so finishing this
        // screen sends no leave notice.
        Intent intent = new Intent(OnlinePlayGameTwo.this, OnlinePlayGameThree.class);
        intent.putExtra("StrtName", StrtName);
        intent.putExtra("StrtEmail", StrtEmail);
        intent.putExtra("StrMessage", StrMessage);
        intent.putExtra("StrToken", opponent_token);
        intent.putExtra("StrUserID", StrOtherUserId);
        intent.putExtra("IsPlayFirst", IsPlayFirst);
        startActivity(intent);
        // finish removes this level from the back stack, so back on level three does not return to
        // it.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume; while paused, a quit broadcast is not received
        // here.
        LocalBroadcastManager.getInstance(OnlinePlayGameTwo.this).unregisterReceiver(mLeaveGameReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listens only for the "BrodcastForMSG" action.
        LocalBroadcastManager.getInstance(OnlinePlayGameTwo.this).registerReceiver(mLeaveGameReceiver,
                new IntentFilter("BrodcastForMSG"));
    }

    /**
     * Dise Aniation Play
     *
     * @param diceValue
     */
    private void OnlyAnimateDise(final int diceValue) {

        // Frame i of the assets image1 to image10 lasts i*100 ms and the loop repeats, but the
        // face replaces it after 1000 ms, so only frames 1 to 4 (100+200+300+400 ms) show; an
        // asset that fails to load ends the loop quietly and the face still appears.
        try {
            // ANimate dice
            AnimationDrawable frame = new AnimationDrawable();
            for (int i = 1; i <= 10; i++) {
                InputStream inputStream = getAssets().open("image" + i + ".png");
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                bitmap.setDensity(Bitmap.DENSITY_NONE);
                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                frame.addFrame(drawable, i * 100);
            }

            frame.setOneShot(false);
            imgDice.setImageDrawable(frame);
            frame.start();
        } catch (Exception e1) {

        }
        try {
            // The face is chosen inside the delayed runnable, 1000 ms after the spin starts.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Callers only pass values from 1 to 6 (parseDiceValue filters the rest); any
                    // other value would leave the spin running.
                    if (diceValue == 1) {
                        imgDice.setImageResource(R.drawable.dice1);
                    } else if (diceValue == 2) {
                        imgDice.setImageResource(R.drawable.dice2);
                    } else if (diceValue == 3) {
                        imgDice.setImageResource(R.drawable.dice3);
                    } else if (diceValue == 4) {
                        imgDice.setImageResource(R.drawable.dice4);
                    } else if (diceValue == 5) {
                        imgDice.setImageResource(R.drawable.dice5);
                    } else if (diceValue == 6) {
                        imgDice.setImageResource(R.drawable.dice6);
                    }
                }
            }, 1000);

        } catch (Exception e) {
            Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * @param _Text // show text as toast
     */
    private void ShowToastMSG(String _Text) {
        // Short toast through Utils, used when a tap comes while the dice is blocked.
        Utils.showToastShort(_Text, OnlinePlayGameTwo.this);
    }

    /**
     * Provide Snake Leader position
     */
    private void SetArrySnakeLeader() {
        // Ladders lead 9 to 28, 24 to 43, 35 to 54, 52 to 71, 67 to 86 and 77 to 96; snakes drop
        // 23 to 1, 50 to 28, 65 to 14, 74 to 49 and 98 to 40, with the destinations kept in
        // ImgTransferPosition in the same order as these arrays.
        arr_Ladder[0] = 9;
        arr_Ladder[1] = 24;
        arr_Ladder[2] = 35;
        arr_Ladder[3] = 52;
        arr_Ladder[4] = 67;
        arr_Ladder[5] = 77;
        arr_Snake[0] = 23;
        arr_Snake[1] = 50;
        arr_Snake[2] = 65;
        arr_Snake[3] = 74;
        arr_Snake[4] = 98;
    }

    /**
     * MAin Board positionID Declare
     */
    private void FetchXmlID() {
        // These ids must exist in activity_main_online_two, which onCreate sets before calling
        // here.
        imgDice = findViewById(R.id.imgDice);
        imgBall_1 = findViewById(R.id.imgBall_1);
        imgBall_2 = findViewById(R.id.imgBall_2);
        imgTurn1 = findViewById(R.id.imgTurn1);
        imgTurn2 = findViewById(R.id.imgTurn2);
        imgMore = findViewById(R.id.imgMore);
        texUserName = findViewById(R.id.texUserName);
        texSystemName = findViewById(R.id.texSystemName);
        txtUserNameOfChat = findViewById(R.id.txtUserNameOfChat);
        Imgbottombg = findViewById(R.id.Imgbottombg);
        imgBoard = findViewById(R.id.imgBoard);

        imgChat = findViewById(R.id.imgChat);
        chatRecycle = findViewById(R.id.chatRecycle);
        chatLinear = findViewById(R.id.chatLinear);

        btnSend = findViewById(R.id.btnSend);
        edtChat = findViewById(R.id.edtChat);

        // The chat toggle and send button go through onClick like the rest.
        imgChat.setOnClickListener(this);
        btnSend.setOnClickListener(this);

    }

    /**
     * On Click Lisener of All USer play Time
     *
     * @param v V
     */
    @Override
    public void onClick(final View v) {
        // The txt_menu ids belong to the menu dialog views, which get this activity as their
        // listener in CreateBootomMenu.
        switch (v.getId()) {
            case R.id.btnSend:
                // Whitespace-only text trims to empty and gets the "Enter message" toast instead
                // of being sent.
                StrEdtMsg = edtChat.getText().toString().trim();
                if (!StrEdtMsg.equalsIgnoreCase("")) {
                    // The network check comes before the write; when it passes, the line is sent,
                    // added to the local list right away and the box is cleared.
                    if (Utils.isNetworkAvailable(OnlinePlayGameTwo.this)) {
                        sendMsgToUser(StrEdtMsg);
                        ChatModel model = new ChatModel("message", StrEdtMsg);
                        ChatList.add(model);
                        mChatAdapter.notifyDataSetChanged();
                        scrollToBottom();
                        edtChat.setText("");
                    } else {
                        Toast.makeText(OnlinePlayGameTwo.this, "Check your Internet Connection !", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(OnlinePlayGameTwo.this, "Enter message", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.imgChat:
                // Toggles the panel and its title together and swaps the icon between chat and
                // close.
                if (chatLinear.getVisibility() == View.VISIBLE) {
                    chatLinear.setVisibility(View.GONE);
                    txtUserNameOfChat.setVisibility(View.GONE);
                    imgChat.setImageResource(R.drawable.img_chat_message);
                } else {
                    imgChat.setImageResource(R.drawable.img_close_round);
                    chatLinear.setVisibility(View.VISIBLE);
                    txtUserNameOfChat.setVisibility(View.VISIBLE);
                }
                break;
            // The menu's leave entry asks the same question as the back button.
            case R.id.txt_menu3:
                onBackPressed();
                break;
            case R.id.txt_menu4:
                // Flips SoundIsON, which each Sound* method checks on its next call.
                asd_Dialog.dismiss();
                if (SoundIsON) {
                    SoundIsON = false;
                    txtSoundOnOff.setText("Sound : Off");
                } else {
                    SoundIsON = true;
                    txtSoundOnOff.setText("Sound : On");
                }
                break;
            case R.id.txt_menu5:
                asd_Dialog.dismiss();
                HelpDialog();
                break;

            case R.id.imgDice:
                // Both flags drop at once, so a second tap before the move finishes only shows the
                // toast; IsYourTurn comes back after the opponent's move has played out.
                if (ISRollAllowed && IsYourTurn) {
                    ISRollAllowed = false;
                    IsYourTurn = false;
                    final int DiscValue = SetAnimANDNewIMG("IsUser");
                    SoundCube();
                    // Writes for example "5-" plus the current ms time; the timestamp makes each
                    // roll a new value, so the opponent's onChildChanged fires even for a repeated
                    // 5.
                    mFirebaseDatabase.child(StrMyUserId).child("score").setValue(DiscValue + "-" + System.currentTimeMillis());
                    // Waits 1000 ms, until the dice face replaces the spin, before the ball
                    // starts.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ImgTransferPosition(DiscValue, "userrunning");  // Your position  runnung ref
                        }
                    }, 1000);
                } else {
                    // Also shown while this player's own move is still playing, because IsYourTurn
                    // is already false then.
                    ShowToastMSG(StrtName + " Is Playing !");
                }
                break;
            case R.id.imgMore:
                CreateBootomMenu();
                break;
        }
    }


    /**
     * @param childMessage // Send Message To another User
     *                     <p/>
     *                     USing the ChildMessage Field
     */
    private void sendMsgToUser(String childMessage) {
        try {
            Map<String, Object> updates = new HashMap<>();
            // Sending "hi" twice writes "hi" and then "hi " so the second write is a change the
            // opponent's listener sees; the receiver trims both back to "hi".
            updates.put("chatSnakeMsg", (chatSpace = !chatSpace) ? childMessage : childMessage + " ");
            // The success callback is empty; the line is already in the local list before the
            // write completes.
            mFirebaseDatabase.child(StrMyUserId).updateChildren(updates).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    // Write was successful!
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void scrollToBottom() {
        // With one item the list is already at its end; for five items it scrolls to position 4.
        if (mChatAdapter.getItemCount() > 1) {
            mChatAdapter.notifyDataSetChanged();
            chatRecycle.getLayoutManager().scrollToPosition(mChatAdapter.getItemCount() - 1);
        }

    }

    private void HelpDialog() {
        // Full-screen help page that slides in; its cancel text is the only way out this code sets
        // up.
        final Dialog fullimagedialog = new Dialog(OnlinePlayGameTwo.this, android.R.style.Theme_Light_NoTitleBar);
        View view = getLayoutInflater().inflate(R.layout.help_layout, null);
        fullimagedialog.setContentView(view);
        fullimagedialog.getWindow().getAttributes().windowAnimations = R.style.animation_pushup_out;
        TextView txt = view.findViewById(R.id.txtDialogCANCEL);
        txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullimagedialog.dismiss();
            }
        });
        fullimagedialog.show();
    }

    /**
     * @param values // play your poistion
     *               <p/>
     *               Finding Position of User
     *               IF his whoch Touxh the snake and leader then and then
     *               Play Sound for it according it + animate both view
     *               Handler  for 500 millisec
     */
    private void ImgTransferPosition(final int values, final String runner) {
        // Both branches share one pattern: add the roll, cap at 100, then tick every 500 ms moving
        // one square until the target is passed. They differ in the ball (imgBall_2 for the
        // opponent, imgBall_1 for this player), the step time (700 against 500 ms) and where the
        // turn goes next.
        if (runner.equals("systemrunning")) {
            IsRuuningHand = true;
            // Overshooting still finishes: at 97 a roll of 5 gives 102, which becomes 100.
            System_Currrent_POS = System_Currrent_POS + values;
            if (System_Currrent_POS >= 100) {
                System_Currrent_POS = 100;
            }
            GoSnakLeader = false;
            final Handler hand = new Handler();
            // The first tick comes 1000 ms after the call, and every later one 500 ms after the
            // last.
            hand.postDelayed(new Runnable() {
                // Starts one square past the last settled one: from 20 with a roll of 3 the ticks
                // show 21, 22 and 23, and the fourth tick finds 24 past 23 and ends the move on
                // square 23, a snake head.
                int now_pos = System_Past_POS + 1;

                public void run() {
                    if (now_pos <= System_Currrent_POS) {
                        // Past jumps straight to the target on the first tick while now_pos keeps
                        // walking; the final tick overwrites it again with the post-jump square.
                        System_Past_POS = System_Currrent_POS;
                        if (System_Past_POS >= 100) {
                            System_Past_POS = 100;
                        }
                        if (now_pos >= 100) {
                            now_pos = 100;
                        }
                        // Each tick moves the ball to the view named "txtPositionBox" plus the
                        // square number, which AnimateBall looks up by name.
                        AnimateBall(imgBall_2, "txtPositionBox" + now_pos, 700);
                        SoundBall();
                        now_pos = now_pos + 1;
                    } else {
                        // No repost after this tick; the move is finished.
                        IsRuuningHand = false;  // again user turn
                        // now_pos already points one past the last shown square, so this is the
                        // square the ball stopped on.
                        int value = now_pos - 1;

                        // A ladder or snake sets the target to its destination and GoSnakLeader;
                        // the jump animation takes 1000 ms.
                        if (value == arr_Ladder[0]) {
                            AnimateBall(imgBall_2, "txtPositionBox28", 1000);
                            GoSnakLeader = true;
                            System_Currrent_POS = 28;
                            SoundLadder();
                        } else if (value == arr_Ladder[1]) {
                            AnimateBall(imgBall_2, "txtPositionBox43", 1000);
                            System_Currrent_POS = 43;
                            SoundLadder();
                            GoSnakLeader = true;
                        } else if (value == arr_Ladder[2]) {
                            AnimateBall(imgBall_2, "txtPositionBox54", 1000);
                            System_Currrent_POS = 54;
                            SoundLadder();
                            GoSnakLeader = true;
                        } else if (value == arr_Ladder[3]) {
                            AnimateBall(imgBall_2, "txtPositionBox71", 1000);
                            System_Currrent_POS = 71;
                            SoundLadder();
                            GoSnakLeader = true;
                        } else if (value == arr_Ladder[4]) {
                            AnimateBall(imgBall_2, "txtPositionBox86", 1000);
                            System_Currrent_POS = 86;
                            SoundLadder();
                            GoSnakLeader = true;
                        } else if (value == arr_Ladder[5]) {
                            AnimateBall(imgBall_2, "txtPositionBox96", 1000);
                            System_Currrent_POS = 96;
                            SoundLadder();
                            GoSnakLeader = true;
                        }
                        else if (value == arr_Snake[0]) {
                            AnimateBall(imgBall_2, "txtPositionBox1", 1000);
                            System_Currrent_POS = 1;
                            SoundSnake();
                            GoSnakLeader = true;

                        } else if (value == arr_Snake[1]) {
                            AnimateBall(imgBall_2, "txtPositionBox28", 1000);
                            GoSnakLeader = true;
                            System_Currrent_POS = 28;
                            SoundSnake();
                        } else if (value == arr_Snake[2]) {
                            AnimateBall(imgBall_2, "txtPositionBox14", 1000);
                            System_Currrent_POS = 14;
                            SoundSnake();
                            GoSnakLeader = true;
                        } else if (value == arr_Snake[3]) {
                            AnimateBall(imgBall_2, "txtPositionBox49", 1000);
                            GoSnakLeader = true;
                            SoundSnake();
                            System_Currrent_POS = 49;
                        } else if (value == arr_Snake[4]) {
                            AnimateBall(imgBall_2, "txtPositionBox40", 1000);
                            System_Currrent_POS = 40;
                            SoundSnake();
                            GoSnakLeader = true;
                        } else if (System_Currrent_POS >= 100) {
                            ShowWiniGDialog();
                        }

                        // The next opponent move starts from the settled square, after any jump.
                        System_Past_POS = System_Currrent_POS;
                        // After a jump the hand-over waits 1000 ms, the length of the jump
                        // animation; otherwise it happens at once.
                        if (GoSnakLeader) {
                            GoSnakLeader = false;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The opponent's move is done, so this player may roll again.
                                    IsYourTurn = true;
                                    IsSyasemTurn = false;
                                    imgTurn1.setImageResource(R.drawable.image_ok);
                                    imgTurn2.setImageResource(R.drawable.image_cancle);
                                    TrueTurnSound();
                                    imgTurn1.startAnimation(AnimTRueImg);
                                }

                            }, 1000);
                        } else {
                            IsYourTurn = true;
                            IsSyasemTurn = false;
                            imgTurn1.setImageResource(R.drawable.image_ok);
                            imgTurn2.setImageResource(R.drawable.image_cancle);
                            TrueTurnSound();
                            imgTurn1.startAnimation(AnimTRueImg);
                        }
                    }
                    // Reposts this same runnable, which keeps its own now_pos between ticks.
                    if (IsRuuningHand) {
                        hand.postDelayed(this, 500);
                    }
                }
            }, 1000);

        } else {
            IsRuuningHand = true;
            // Same cap as above, for this player's own position.
            Your_Currrent_POS = Your_Currrent_POS + values;
            if (Your_Currrent_POS >= 100) {
                Your_Currrent_POS = 100;
            }
            GoSnakLeader = false;
            final Handler hand = new Handler();
            hand.postDelayed(new Runnable() {
                // Same start rule as the opponent branch, from this player's last settled square.
                int now_pos = Your_Past_POS + 1;
                @Override
                public void run() {
                    if (now_pos <= Your_Currrent_POS) {
                        // As in the other branch, Past takes the target at once and is settled
                        // again on the final tick.
                        Your_Past_POS = Your_Currrent_POS;
                        if (Your_Past_POS >= 100) {
                            Your_Past_POS = 100;
                        }
                        if (now_pos >= 100) {
                            now_pos = 100;
                        }
                        // The ball moves 500 ms per square here, against 700 ms for the opponent's
                        // ball.
                        String idd_s = "txtPositionBox" + now_pos;
                        SoundBall();
                        AnimateBall(imgBall_1, idd_s, 500);
                        now_pos = now_pos + 1;
                    } else {
                        IsRuuningHand = false;
                        int value = now_pos - 1;
                        // Same squares and destinations as the opponent branch, applied to this
                        // player's ball.
                        if (value == arr_Ladder[0]) {
                            AnimateBall(imgBall_1, "txtPositionBox28", 1000);
                            Your_Currrent_POS = 28;
                            SoundLadder();
                            GoSnakLeader = true;
                        } else if (value == arr_Ladder[1]) {
                            AnimateBall(imgBall_1, "txtPositionBox43", 1000);
                            Your_Currrent_POS = 43;
                            GoSnakLeader = true;
                            SoundLadder();

                        } else if (value == arr_Ladder[2]) {
                            AnimateBall(imgBall_1, "txtPositionBox54", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 54;
                            SoundLadder();
                        } else if (value == arr_Ladder[3]) {
                            AnimateBall(imgBall_1, "txtPositionBox71", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 71;
                            SoundLadder();
                        } else if (value == arr_Ladder[4]) {
                            AnimateBall(imgBall_1, "txtPositionBox86", 1000);
                            GoSnakLeader = true;
                            SoundLadder();
                            Your_Currrent_POS = 86;
                        } else if (value == arr_Ladder[5]) {
                            AnimateBall(imgBall_1, "txtPositionBox96", 1000);
                            GoSnakLeader = true;
                            SoundLadder();
                            Your_Currrent_POS = 96;
                        }

                        else if (value == arr_Snake[0]) {
                            AnimateBall(imgBall_1, "txtPositionBox1", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 1;
                            SoundSnake();
                        } else if (value == arr_Snake[1]) {
                            AnimateBall(imgBall_1, "txtPositionBox28", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 28;
                            SoundSnake();
                        } else if (value == arr_Snake[2]) {
                            AnimateBall(imgBall_1, "txtPositionBox14", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 14;
                            SoundSnake();
                        } else if (value == arr_Snake[3]) {
                            AnimateBall(imgBall_1, "txtPositionBox49", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 49;
                            SoundSnake();
                        } else if (value == arr_Snake[4]) {
                            AnimateBall(imgBall_1, "txtPositionBox40", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 40;
                            SoundSnake();
                        } else if (Your_Currrent_POS >= 100) {
                            ShowWiniGDialog();
                        }
                        // This player's next move starts from the settled square.
                        Your_Past_POS = Your_Currrent_POS;
                        if (GoSnakLeader) {
                            GoSnakLeader = false;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The turn passes to the opponent; a mid-game ad may show now,
                                    // while the opponent is rolling.
                                    IsSyasemTurn = true;
                                    IsYourTurn = false;
                                    imgTurn1.setImageResource(R.drawable.image_cancle);
                                    imgTurn2.setImageResource(R.drawable.image_ok);
                                    showSomeAd();
                                }
                            }, 1000);
                        } else {
                            IsSyasemTurn = true;
                            IsYourTurn = false;
                            imgTurn1.setImageResource(R.drawable.image_cancle);
                            imgTurn2.setImageResource(R.drawable.image_ok);
                            // showSomeAd reads the settled position, so a ladder from 9 to 28 is
                            // judged at 28 and a snake from 23 to 1 at 1.
                            showSomeAd();
                        }
                    }

                    // Reposts while the move is still walking.
                    if (IsRuuningHand) {
                        hand.postDelayed(this, 500);
                    }
                }
            }, 1000);
        }
    }

    /**
     * Sound On Posiion Snake
     */
    private void SoundSnake() {
        // Each call makes a new MediaPlayer and releases it when playback completes, so several
        // sounds can overlap, for example one per ball step.
        if (SoundIsON) {
            MediaPlayer objMediaPlayer = MediaPlayer.create(OnlinePlayGameTwo.this, R.raw.snakeeat);
            objMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(final MediaPlayer mp) {
                    mp.release();
                }
            });
            objMediaPlayer.start();
        }
    }

    /**
     * Sound On Posiion Ladder
     */
    private void SoundLadder() {
        // Ladder sound, same per-call create and release as SoundSnake.
        if (SoundIsON) {
            MediaPlayer objMediaPlayer = MediaPlayer.create(OnlinePlayGameTwo.this, R.raw.ladderup);
            objMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(final MediaPlayer mp) {
                    mp.release();
                }
            });
            objMediaPlayer.start();
        }
    }

    /**
     * Ball Moving Sound
     */
    private void SoundBall() {
        // Played on every ball step, so a roll of 6 plays it six times.
        if (SoundIsON) {
            MediaPlayer objMediaPlayer = MediaPlayer.create(OnlinePlayGameTwo.this, R.raw.ballmove);
            objMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(final MediaPlayer mp) {
                    mp.release();
                }
            });
            objMediaPlayer.start();
        }
    }

    /**
     * Dice Cube Sound
     */
    private void SoundCube() {
        // Played when a roll starts, local or remote.
        if (SoundIsON) {
            MediaPlayer objMediaPlayer = MediaPlayer.create(OnlinePlayGameTwo.this, R.raw.dicemoving);
            objMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(final MediaPlayer mp) {
                    mp.release();
                }
            });
            objMediaPlayer.start();
        }
    }

    /**
     * Turn Change Sound
     */
    private void TrueTurnSound() {
        // Played only when the turn comes back to this player.
        if (SoundIsON) {
            MediaPlayer objMediaPlayer = MediaPlayer.create(OnlinePlayGameTwo.this, R.raw.turnsound);
            objMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(final MediaPlayer mp) {
                    mp.release();
                }
            });
            objMediaPlayer.start();
        }
    }

    /**
     * Winning Sounds
     */
    private void WiningSound() {
        // Played once when the result dialog opens, win or loss.
        if (SoundIsON) {
            MediaPlayer objMediaPlayer = MediaPlayer.create(OnlinePlayGameTwo.this, R.raw.winning);
            objMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(final MediaPlayer mp) {
                    mp.release();
                }
            });
            objMediaPlayer.start();
        }
    }

    /***
     * @param ImageBall    Image view Of Ball
     * @param ImageBallPID Positon Of Ball Id
     * @param times        Time for animations
     *                     <p/>
     *                     To Animate The Ball
     */
    private void AnimateBall(final ImageView ImageBall, String ImageBallPID, final int times) {
        // The box is found by its id name; its x is relative to its parent, and only the parent's
        // y is added. For a box at x=100, y=50 in a row at y=300, the ball goes to (114, 390),
        // offset 14 right and 40 down.
        TextView tv = findViewById(getResources().getIdentifier(ImageBallPID, "id", getPackageName()));
        View layy = (View) tv.getParent();
        final float parX = tv.getX();
        float parY = tv.getY();
        parY = parY + layy.getY();
        float yOffset = (float) 40.0;
        final float targetX = parX + 14;
        final float targetY = parY + yOffset;
        ObjectAnimator animationY = ObjectAnimator.ofFloat(ImageBall, "y", targetY);
        ObjectAnimator animationX = ObjectAnimator.ofFloat(ImageBall, "x", targetX);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(times);
        // x and y animate together over the given time, so the ball moves straight toward the box.
        animatorSet.playTogether(animationY, animationX);
        animatorSet.start();
        // Rolling reopens as soon as the animation starts, not when it ends.
        ISRollAllowed = true;
    }

    /***
     * @param player "IsUser" or system
     * @return Random values
     */
    private int SetAnimANDNewIMG(String player) {
        // nextInt(6) gives 0 to 5, so adding 1 gives 1 to 6.
        Random ran = new Random();
        Randvalue = ran.nextInt(6) + 1; // one to six th
        // Same spin as OnlyAnimateDise; only the face differs, taken from Randvalue instead of a
        // passed value.
        try {
            // ANimate dice
            AnimationDrawable frame = new AnimationDrawable();
            for (int i = 1; i <= 10; i++) {
                InputStream inputStream = getAssets().open("image" + i + ".png");
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                bitmap.setDensity(Bitmap.DENSITY_NONE);
                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                frame.addFrame(drawable, i * 100);
            }

            frame.setOneShot(false);
            imgDice.setImageDrawable(frame);
            frame.start();
        } catch (Exception e1) {

        }
        try {
            // The face is read from the field 1000 ms later; the roll itself is returned right
            // away.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Randvalue == 1) {
                        imgDice.setImageResource(R.drawable.dice1);
                    } else if (Randvalue == 2) {
                        imgDice.setImageResource(R.drawable.dice2);
                    } else if (Randvalue == 3) {
                        imgDice.setImageResource(R.drawable.dice3);
                    } else if (Randvalue == 4) {
                        imgDice.setImageResource(R.drawable.dice4);
                    } else if (Randvalue == 5) {
                        imgDice.setImageResource(R.drawable.dice5);
                    } else if (Randvalue == 6) {
                        imgDice.setImageResource(R.drawable.dice6);
                    }
                }
            }, 1000);
            return Randvalue;

        } catch (Exception e) {
            Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            // Returns 0 only if scheduling the face fails; a write of "0-..." would then be
            // ignored by the opponent's parseDiceValue.
            return 0;
        }
    }

    /**
     * Bottom Menu
     */
    private void CreateBootomMenu() {
        // The entries use this activity as their click listener, so their actions sit in onClick
        // under the txt_menu ids.
        View linearLayout = getLayoutInflater().inflate(R.layout.menu_dialog_online, null);
        AlertDialog.Builder aBuilder = new AlertDialog.Builder(OnlinePlayGameTwo.this);
        aBuilder.setView(linearLayout);
        aBuilder.setCancelable(false);
        TextView txtOnlinePlayer = linearLayout.findViewById(R.id.txt_menu3);
        txtSoundOnOff = linearLayout.findViewById(R.id.txt_menu4);
        TextView txtHelp = linearLayout.findViewById(R.id.txt_menu5);
        // The label is set from SoundIsON each time the menu is built.
        if (SoundIsON) {
            txtSoundOnOff.setText("Sound : Off");
        } else {
            txtSoundOnOff.setText("Sound : On");
        }
        txtOnlinePlayer.setOnClickListener(this);
        txtSoundOnOff.setOnClickListener(this);
        txtHelp.setOnClickListener(this);
        // Stored so onClick can dismiss it when an entry is picked.
        asd_Dialog = aBuilder.create();
        asd_Dialog.getWindow().getAttributes().windowAnimations = R.style.animation_from_to;
        asd_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        // Overrides the builder's setCancelable(false), so back or a tap outside closes the menu.
        asd_Dialog.setCancelable(true);
        asd_Dialog.show();
    }

    /**
     * When wnt to play the game Pause at
     */
    @Override
    public void onBackPressed() {
        // Back never closes the game screen directly; it asks first.
        ShowPauseDialog();
    }

    private void ShowPauseDialog() {

        // Two images swap every 500 ms as a loop for the pause picture; any failure while building
        // the dialog is swallowed and no dialog shows.
        try {
            final Dialog dialog = new Dialog(OnlinePlayGameTwo.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_online_pause_dialog);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);

            ImageView imgTopimages = dialog.findViewById(R.id.imgTopimages);
            TextView txtMsg = dialog.findViewById(R.id.txtMsg);
            TextView btnCancel = dialog.findViewById(R.id.btnCancel);
            TextView btnOk = dialog.findViewById(R.id.btnOk);

            // Animate pause image
            AnimationDrawable frame = new AnimationDrawable();

            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_pause_one);
            bitmap.setDensity(Bitmap.DENSITY_NONE);
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            frame.addFrame(drawable, 500);

            Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.img_pause_two);
            bitmap1.setDensity(Bitmap.DENSITY_NONE);
            BitmapDrawable drawable1 = new BitmapDrawable(bitmap1);
            frame.addFrame(drawable1, 500);


            frame.setOneShot(false);
            imgTopimages.setImageDrawable(frame);
            frame.start();

            // Confirming leave sends the notice on a worker thread, because Android does not allow
            // network calls on the main thread; the screen stays until the reply arrives, then
            // openPlayerList runs on success.
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            sendNotificationToQuitGame();
                        }
                    });
                    thread.start();
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        } catch (Exception e) {

        }

    }

    /**
     * when u r leavy this game
     */
    private void sendNotificationToQuitGame() {

        // Builds a push body of the form
        // {"registration_ids":[token],"priority":"high","data":{"type":"LeaveGame"}} with the
        // opponent's token as its only target.
        JSONObject jObjectmain = new JSONObject();
        JSONObject jobjectTicket = new JSONObject();
        try {
            jobjectTicket.put("type", "LeaveGame");
            JSONArray jarr = new JSONArray();
            jarr.put(opponent_token);
            jObjectmain.put("registration_ids", jarr);
            jObjectmain.put("priority", "high");
            jObjectmain.put("data", jobjectTicket);
            URL url = new URL(Utils.FCM_SEND_URL);
            // Blocking POST to Utils.FCM_SEND_URL; callers must run this off the main thread,
            // which both ShowPauseDialog and onDestroy do.
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("POST");
            String authkey = "key=YOUR_FCM_SERVER_KEY";
            con.setRequestProperty("Authorization", authkey);
            con.setRequestProperty("Content-Type", "application/json");
            con.setDoOutput(true);
            OutputStream os = con.getOutputStream();
            os.write((jObjectmain.toString().getBytes()));
            // Reading the response waits for the server's answer; it is turned into a string
            // before the connection closes.
            InputStream is = con.getInputStream();
            final String resp = convertStreamToString(is);
            con.disconnect();
            // The result is handled on the main looper because it touches the UI; a "success" of
            // "1" means the single target accepted the message.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject root2 = new JSONObject(resp);
                        String Result = root2.getString("success");
                        if (Result.equalsIgnoreCase("1")) {
                            openPlayerList();
                        } else {
                            Utils.showToastShort("Please Close and Reopen your App ! OR Network Problem !", OnlinePlayGameTwo.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure on the way (JSON, connection or reading) ends in this toast on the main
            // looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Utils.showToastShort("Please Close and Reopen your App ! OR Network Problem !", OnlinePlayGameTwo.this);
                }
            });
        }
    }

    private void openPlayerList() {
        // Goes to the player list and closes this level.
        startActivity(new Intent(OnlinePlayGameTwo.this, ActivityOnlinePlayUserList.class));
        isAllowDestroy = false; // the notice is sent; onDestroy sends no second one
        finish();
    }

    /**
     * @param is InputStream
     * @return a String
     * convert Inputstram to String
     */
    private static String convertStreamToString(InputStream is) {
        // "\\A" matches only at the start of input, so the first token is the whole stream, and an
        // empty stream gives "". A newline is added after every comma, so {"a":1,"b":2} becomes
        // {"a":1,\n"b":2}, which JSON still parses.
        Scanner s = new Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next().replace(",", ",\n") : "";

    }

    /**
     * When Some One Winer you can show this wining
     */
    private void ShowWiniGDialog() {
        // The result is known, so leaving from here on sends no leave notice.
        isAllowDestroy = false;
        WiningSound();
        // The winner is judged by this player's own position, whichever ball ended the game: when
        // the opponent reaches 100 first, the local position is below 100 and the losing text is
        // shown.
        if (Your_Currrent_POS >= 100) {
            CreateWinningDialog("Mr. " + texUserName.getText().toString() + " You won the Game." , "Win");
        } else {
            CreateWinningDialog("You lost the Game .\nagainst " + StrtName, "Lost");
        }
    }

    /***
     * @param strMessage
     * @param result     //win or lost
     */
    private void CreateWinningDialog(final String strMessage, final String result) {
        // The dialog cannot be cancelled; only the 4000 ms timer below closes it.
        try {

            final Dialog dialog = new Dialog(OnlinePlayGameTwo.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_wininglosing_online);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);

            ImageView imgTopimages = dialog.findViewById(R.id.imgTopimages);
            TextView txtMessage = dialog.findViewById(R.id.txtMessage);
            TextView txtCouter = dialog.findViewById(R.id.txtDialogCounter);
            txtCouter.setText("Go on Level 3" );// for next level

            txtMessage.setText(strMessage);

            // ANimate wining
            AnimationDrawable frame = new AnimationDrawable();
            // "Lost" (any case) picks the loser images; any other result uses the winning ones,
            // each as a two-frame 500 ms loop.
            if (result.equalsIgnoreCase("Lost")) {

                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_loser_one);
                bitmap.setDensity(Bitmap.DENSITY_NONE);
                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                frame.addFrame(drawable, 500);

                Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.img_loser_two);
                bitmap1.setDensity(Bitmap.DENSITY_NONE);
                BitmapDrawable drawable1 = new BitmapDrawable(bitmap1);
                frame.addFrame(drawable1, 500);


                frame.setOneShot(false);
                imgTopimages.setImageDrawable(frame);
                frame.start();

            } else {

                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_wining_one);
                bitmap.setDensity(Bitmap.DENSITY_NONE);
                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                frame.addFrame(drawable, 500);

                Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.img_wining_two);
                bitmap1.setDensity(Bitmap.DENSITY_NONE);
                BitmapDrawable drawable1 = new BitmapDrawable(bitmap1);
                frame.addFrame(drawable1, 500);


                frame.setOneShot(false);
                imgTopimages.setImageDrawable(frame);
                frame.start();
            }
            // After 4000 ms the result dialog closes. The app tries the Facebook interstitial
            // first, then a StartApp ad, and otherwise goes straight on. Every path ends in
            // openNextLevel.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();

                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        if (!interstitialAd.isAdInvalidated()) {
                            // adType 2 makes onInterstitialDismissed call openNextLevel once the
                            // ad is closed.
                            adType = 2;
                            interstitialAd.show();
                        } else {
                            // A loaded interstitial that is invalidated falls back to StartApp,
                            // the same as no interstitial.
                            if (startAppAd.isReady()) {
                                startAppAd.showAd(new AdDisplayListener() {
                                    @Override
                                    public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                                        // Closing the StartApp ad or failing to show it both lead
                                        // on to level three.
                                        openNextLevel();
                                    }

                                    @Override
                                    public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                                    }

                                    @Override
                                    public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {

                                    }

                                    @Override
                                    public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                                        openNextLevel();
                                    }


                                });
                            } else {
                                openNextLevel();
                            }
                        }
                    }else{
                        // No loaded interstitial: the StartApp ad if ready, otherwise straight on.
                        if (startAppAd.isReady()) {
                            startAppAd.showAd(new AdDisplayListener() {
                                @Override
                                public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                                    openNextLevel();
                                }

                                @Override
                                public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                                }

                                @Override
                                public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {

                                }

                                @Override
                                public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                                    openNextLevel();
                                }


                            });
                        } else {
                            openNextLevel();
                        }

                    }
                }
            }, 4000);
            // Shown after the timer is scheduled; the timer counts from here.
            dialog.show();

        } catch (Exception e) {

        }

    }

    /**
     * App  Is Exit
     */
    @Override
    protected void onDestroy() {
        // The interstitial is destroyed together with the screen.
        super.onDestroy();
        if (interstitialAd != null){
            interstitialAd.destroy();
        }
        // Stops opponent updates from reaching this activity after it is gone.
        mFirebaseDatabase.child(StrOtherUserId).removeEventListener(mOtherListener);
        // Leaving before the game ends tells the opponent through a push message; turning the
        // device does not leave. This runs on a worker thread because onDestroy is on the main thread.
        if (isAllowDestroy && !isChangingConfigurations()) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    sendNotificationToQuitGame();
                }
            });
            thread.start();
        }

    }

    /**
     * Tells the player that the opponent left, with the opponent's name in the title and message.
     */
    private void DialogForYourParterPlayerIsQuiteGame() {

        try {
            final Dialog dialog = new Dialog(OnlinePlayGameTwo.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_partner_quit_game);
            // Not cancelable, so back and outside taps leave it open; the finish text is the way
            // out.
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);

            TextView txtHeaderTExut = dialog.findViewById(R.id.txtHeaderText);
            TextView txtMessage = dialog.findViewById(R.id.txtMessage);
            TextView txtFinsh = dialog.findViewById(R.id.txtFinish);

            txtHeaderTExut.setText("" + StrtName);
            txtMessage.setText(StrtName + " Abort the Game!!");

            // for Finish Activity
            txtFinsh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The game screen is closed and the main screen opened, whichever way the quit
                    // dialog is left. The opponent has left, so onDestroy tells no one.
                    isAllowDestroy = false;
                    finish();
                    startActivity(new Intent(OnlinePlayGameTwo.this, MainActivitySL.class));
                }
            });

            // Same exit as the finish text: close this screen and open the main one.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                    if (OnlinePlayGameTwo.this != null) {
                        finish();
                        startActivity(new Intent(OnlinePlayGameTwo.this, MainActivitySL.class));
                    }
                }
            });
            dialog.show();

        } catch (Exception e) {

        }

    }

    /**
     * Ads show to User
     * only if his position
     * 1) 14 to 20
     * 2) 33 to 40
     * 3) 51 to 61
     * 4) 76 to 84
     */
    private void showSomeAd() {

        // Bands run 14 to 20, 33 to 40, 51 to 61 and 76 to 84; for example 17 picks band 1, 45
        // picks none and nothing is shown.
        if (Your_Currrent_POS > 1) {
            if ((Your_Currrent_POS < 21) && (Your_Currrent_POS > 13)) {
                adshowCount = 1;
                adtoUSER();
            } else if ((Your_Currrent_POS < 41) && (Your_Currrent_POS > 32)) {
                adshowCount = 2;
                adtoUSER();
            } else if ((Your_Currrent_POS < 62) && (Your_Currrent_POS > 50)) {
                adshowCount = 3;
                adtoUSER();
            } else if ((Your_Currrent_POS < 85) && (Your_Currrent_POS > 75)) {
                adshowCount = 4;
                adtoUSER();
            }
        }
    }

    /**
     * Shows at most one ad per position range
     */
    private void adtoUSER() {

        // Stops when this band already had its ad, or when adshowCount holds no band number.
        if (adshowCount == 1){
            if (flagAd1) {
                return;
            }
        } else if (adshowCount == 2){
            if (flagAd2) {
                return;
            }
        } else if (adshowCount == 3){
            if (flagAd3) {
                return;
            }
        } else if (adshowCount == 4){
            if (flagAd4) {
                return;
            }
        } else {
            return;
        }

        // A band flag is set only when an ad really starts, so if neither network is ready the
        // band can still show an ad on a later move.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            if (!interstitialAd.isAdInvalidated()) {
                // 0 keeps onInterstitialDismissed from opening the next level for a mid-game ad.
                adType = 0;
                if (adshowCount == 1){
                    flagAd1 = true;
                } else if (adshowCount == 2){
                    flagAd2 = true;
                } else if (adshowCount == 3){
                    flagAd3 = true;
                } else if (adshowCount == 4){
                    flagAd4 = true;
                }
                interstitialAd.show();
            } else {
                if (startAppAd.isReady()) {
                    if (adshowCount == 1){
                        flagAd1 = true;
                    } else if (adshowCount == 2){
                        flagAd2 = true;
                    } else if (adshowCount == 3){
                        flagAd3 = true;
                    } else if (adshowCount == 4){
                        flagAd4 = true;
                    }
                    // The next StartApp ad is loaded right after this one is shown, for a later
                    // band or the result screen.
                    startAppAd.showAd();
                    startAppAd.loadAd();
                }
            }
        } else {
            // Without a loaded interstitial, the StartApp ad is the only option; if it is not
            // ready, nothing is shown.
            if (startAppAd.isReady()) {
                if (adshowCount == 1){
                    flagAd1 = true;
                } else if (adshowCount == 2){
                    flagAd2 = true;
                } else if (adshowCount == 3){
                    flagAd3 = true;
                } else if (adshowCount == 4){
                    flagAd4 = true;
                }
                startAppAd.showAd();
                startAppAd.loadAd();
            }
        }
    }

    /**
     * Enables the send button only while the chat text is not blank
     */
    private final TextWatcher contentWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Reads the edit box again rather than s; text made only of spaces keeps send disabled,
        // and onClick checks for empty text once more.
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (edtChat.getText().toString().trim().length() == 0) {
                btnSend.setEnabled(false);
            } else {

                btnSend.setEnabled(true);
            }
        }

        public void afterTextChanged(Editable s) {

        }
    };

}

/*
 * Runs level four of a two-player online snakes and ladders game, with one pawn per player on a
 * board of squares 1 to 100. Each player writes dice rolls as "face-millis" and chat text to their
 * own node under users_smart_snakelist in Firebase. A child listener on the opponent's node
 * replays their rolls and messages here. Both kinds of move go through ImgTransferPosition, which
 * walks a pawn square by square on Handler callbacks, applies the snake and ladder tables, then
 * hands the turn over. A finished game shows a result dialog and, after an ad, opens level five;
 * leaving early sends a "LeaveGame" FCM message, and the "BrodcastForMSG" local broadcast reports
 * that the opponent left.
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
import android.graphics.drawable.Drawable;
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
import android.widget.LinearLayout;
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
import snakes.ladders.playonline.sapsidi.game.R;

import util.Utils;

public class OnlinePlayGameFour extends Activity implements View.OnClickListener {

    /**
     * Passed on unchanged to level five as the "StrMessage" extra in openNextLevel.
     */
    private final String StrMessage = "play game Starr...";
    /**
     * Bottom squares of the four ladders. ImgTransferPosition pairs them by index with hard-coded
     * tops: 9 to 28, 24 to 43, 52 to 71 and 77 to 96.
     */
    private final int[] arr_Ladder = new int[4];
    /**
     * Head squares of the eight snakes. ImgTransferPosition pairs them by index with hard-coded
     * tails: 23 to 1, 44 to 26, 47 to 5, 68 to 10, 73 to 50, 75 to 26, 93 to 72 and 98 to 40.
     */
    private final int[] arr_Snake = new int[8];

    /**
     * Menu dialog built by CreateBootomMenu. The txt_menu4 and txt_menu5 rows live inside this
     * dialog, so it exists whenever onClick dismisses it for them.
     */
    private AlertDialog asd_Dialog;
    private SharedPreferences prefSnakeData;
    private SharedPreferences.Editor editorUserLoginData;
    private Animation AnimTRueImg;


    /**
     * Stays true while the game is undecided. ShowWiniGDialog, openPlayerList and the partner-quit
     * dialog clear it, and onDestroy sends the LeaveGame notice only while it is still true.
     */
    private Boolean isAllowDestroy = true;
    private ChildEventListener mOtherListener; // removed at onDestroy
    private boolean chatSpace; // every other chat line gets a trailing space, so a repeated line still changes the value

    String StrToken;
    /**
     * The opponent's name, email, FCM token and user id, plus the "IsPlayFirst" flag, come from
     * the launching intent's extras. StrMyUserId and StrNewUserName come from shared preferences.
     * IsPlayFirst is kept as text and forwarded as it is to level five.
     */
    private String StrtName, StrtEmail, opponent_token, StrOtherUserId, IsPlayFirst, StrMyUserId, StrNewUserName;
    /**
     * Board squares, each starting at 1 and capped at 100. Current is the square a move ends on,
     * after any snake or ladder; Past is where the next walk starts, so a walk covers Past+1 up to
     * Current. Randvalue holds the last local roll.
     */
    private int Randvalue, Your_Currrent_POS = 1, Your_Past_POS = 1, System_Currrent_POS = 1, System_Past_POS = 1;
    /**
     * IsRuuningHand keeps a step runnable re-posting itself, and IsYourTurn gates dice taps.
     * IsSyasemTurn marks the opponent's turn: it is set after this player's move hands over and
     * briefly while a remote roll is taken.
     */
    private boolean IsRuuningHand = false, IsYourTurn = false, IsSyasemTurn = false;

    /**
     * GoSnakLeader is set when the last square of a walk starts a snake or ladder. It delays the
     * turn hand-over by 1000 ms so the jump can play. SoundIsON is read by every sound helper.
     */
    private boolean GoSnakLeader = false, SoundIsON = true;
    /**
     * Guards against overlapping moves: it is cleared when a move begins and set again on the
     * walk's first step. Both the dice tap and the remote score handler check it.
     */
    private boolean ISRollAllowed = true;

    private TextView txtUserNameOfChat, texSystemName, texUserName, txtSoundOnOff;
    private ImageView imgChat, imgDice, imgBall_1, imgBall_2, imgMore, imgTurn1, imgTurn2, Imgbottombg, imgBoard;
    RelativeLayout relativeBoard;
    private RelativeLayout chatLinear;
    private RecyclerView chatRecycle;
    private ChatAdapter mChatAdapter;
    private EditText edtChat;
    private Button btnSend;
    /**
     * Backing list for mChatAdapter. Sent and received lines are both appended here, and the
     * adapter is notified afterwards.
     */
    private final ArrayList<ChatModel> ChatList = new ArrayList<>();

    TextView[] txtPositionBox = new TextView[100];
    /**
     * Trimmed text of the chat box at the moment Send is tapped.
     */
    private String StrEdtMsg = "";

    // for add firebase database
    private DatabaseReference mFirebaseDatabase;
    /**
     * Used only to get the users_smart_snakelist reference. Each player's node there holds a
     * "chatSnakeMsg" child and a "score" child.
     */
    private FirebaseDatabase mFirebaseInstance;
    /**
     * Registered in onResume and unregistered in onPause, so an opponent-left broadcast is handled
     * only while this screen is in the foreground.
     */
    private BroadcastReceiver mLeaveGameReceiver;
    final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 7;


    /**
     * Facebook interstitial shared by the mid-game ads in adtoUSER and the end-of-game ad. adType
     * tells its dismiss callback which of the two was shown.
     */
    private InterstitialAd interstitialAd;
    /**
     * Fallback ad, used whenever the interstitial is missing, not loaded or invalidated.
     */
    private StartAppAd startAppAd;
    /**
     * Position band (1 to 4) picked by showSomeAd for the current ad. Any other value makes
     * adtoUSER return at once.
     */
    private int adshowCount = 0;
    /**
     * One flag per band, set only when an ad is actually shown for that band, so each band shows
     * at most one ad per game.
     */
    private boolean flagAd1 = false, flagAd2 = false, flagAd3 = false, flagAd4 = false;
    /**
     * 0 means a mid-game ad and 2 means the end-of-game ad. onInterstitialDismissed opens level
     * five only when this is not 0, and adtoUSER sets it back to 0 before a mid-game interstitial.
     */
    private int adType = 0;

    /**
     * Sets up, in this order, the views, preferences, ads, chat list, intent data and Firebase
     * listeners. FetchXmlID has to come right after setContentView, because everything after it
     * touches the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_online_four);
        IsYourTurn = true;
        FetchXmlID();
        // create object share preferences
        prefSnakeData = getApplicationContext().getSharedPreferences("userSnake", MODE_PRIVATE);
        editorUserLoginData = prefSnakeData.edit();
        // fetch data
        StrMyUserId = prefSnakeData.getString("g_id", "");
        StrNewUserName = prefSnakeData.getString("name", "");

        // fb ad initilise

        AdSettings.addTestDevice("50810574-a2d3-4a9f-b202-a83a7f7b1c96");
        // Registers devices with the Facebook ad SDK as test devices, so those devices receive
        // test ads.
        AdSettings.addTestDevice("7d32e4512936995f7ace78ab98687128");

        // Mid-game ads and the end-of-game ad share this one interstitial. Its listener reloads it
        // after each dismissal.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_ad_id_interstisial));
        // Set a listener to get notified on changes or when the user interact with the ad.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reloads when the ad is not loaded, or is loaded but invalidated, so the next
                // adtoUSER call or end-of-game check can find a fresh ad. A loaded ad that is
                // still valid is kept.
                if (interstitialAd != null) {
                    if (interstitialAd.isAdLoaded()) {
                        if (interstitialAd.isAdInvalidated()) {
                            interstitialAd.loadAd();
                        }
                    } else {
                        interstitialAd.loadAd();
                    }
                }

                // go on to the next level after the end-of-game ad
                if (adType != 0) {

                    try {
                        openNextLevel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // The first load starts here, so an ad can be ready by the first ad band or by the end of
        // the game.
        interstitialAd.loadAd();

        // startapp ad init
        startAppAd = new StartAppAd(this);
        // Starts loading the StartApp fallback. adtoUSER reloads it after each mid-game showing.
        startAppAd.loadAd();

        // Keeps the screen on while the game runs, since the opponent's moves arrive without any
        // touch on this device.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The adapter is given ChatList itself, so appending to the list and calling
        // notifyDataSetChanged is all it takes to show a line.
        LinearLayoutManager mLayout = new LinearLayoutManager(this);
        chatRecycle.setHasFixedSize(true);
        chatRecycle.setLayoutManager(mLayout);
        mChatAdapter = new ChatAdapter(this, ChatList);
        chatRecycle.setAdapter(mChatAdapter);

        // Without extras, these fields stay null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            StrtName = bundle.getString("StrtName");
            StrtEmail = bundle.getString("StrtEmail");
            opponent_token = bundle.getString("StrToken");
            StrOtherUserId = bundle.getString("StrUserID");
            IsPlayFirst = bundle.getString("IsPlayFirst");
        }

        texSystemName.setText(StrtName);
        txtUserNameOfChat.setText("chat with : " + StrtName);

        // Compared with "true", ignoring case. imgTurn1 is this player's indicator and imgTurn2 is
        // the opponent's; image_ok marks whose turn it is.
        if (IsPlayFirst.equalsIgnoreCase("true")) {
            imgTurn1.setImageResource(R.drawable.image_ok);
            imgTurn2.setImageResource(R.drawable.image_cancle);
            IsYourTurn = true;
        } else {
            imgTurn1.setImageResource(R.drawable.image_cancle);
            imgTurn2.setImageResource(R.drawable.image_ok);
            IsYourTurn = false;
        }

        // Save / update the data
        mFirebaseInstance = FirebaseDatabase.getInstance();
        mFirebaseDatabase = mFirebaseInstance.getReference("users_smart_snakelist");

        // Writes a fixed marker into this player's chatSnakeMsg at start, and the opponent's
        // listener drops exactly this value, so the reset shows no chat line there. Any message
        // sent afterwards is a change from the marker, so onChildChanged reports it.
        try {
            Map<String, Object> chatmsg = new HashMap<>();
            chatmsg.put("chatSnakeMsg", "DataRand5595");
            mFirebaseDatabase.child(StrMyUserId).updateChildren(chatmsg);
        } catch (Exception e) {
            e.printStackTrace();
        }

        imgDice.setOnClickListener(this);
        imgMore.setOnClickListener(this);

        Utils.showToastShort("playOnline", this);

        // Fills the snake and ladder tables before any move can reach ImgTransferPosition.
        SetArrySnakeLeader();

        texUserName.setText(StrNewUserName);

        // Pulse played on imgTurn1 each time the turn comes back to this player.
        AnimTRueImg = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_foruser);

        // add ChildEventListener firebase for listening to the other player's data
        mOtherListener = mFirebaseDatabase.child(StrOtherUserId).addChildEventListener(new ChildEventListener() {
            // Only changes are handled, because onChildAdded does nothing: values already in the
            // opponent's node when this listener attaches are not replayed. The returned listener
            // is kept in mOtherListener so that onDestroy can remove it.
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot dataSnapshot, String s) {
                // Every child value is read as text. For "score" that text is the "face-millis"
                // string written by the other device.
                final String value = dataSnapshot.getValue().toString();
                String key = dataSnapshot.getKey();

                // The marker value is skipped. Other lines are stored in ChatList either way, but
                // the adapter is notified only while the chat panel is open. While it is closed, a
                // toast shows the text instead, and the line appears on the next notify.
                if (key.equalsIgnoreCase("chatSnakeMsg")) {
                    if (!value.equalsIgnoreCase("DataRand5595")) {
                        ChatModel chatModel = new ChatModel("receiver", value.trim());
                        ChatList.add(chatModel);
                        if (chatLinear.getVisibility() == LinearLayout.VISIBLE) {
                            mChatAdapter.notifyDataSetChanged();
                            scrollToBottom();
                        } else {
                            Utils.showToastShort(value.trim(), OnlinePlayGameFour.this);
                        }
                    }
                } else if (key.equalsIgnoreCase("score")) {
                    // The millisecond part makes every roll a new value, so two equal faces in a
                    // row still fire onChildChanged. Only the face before the dash is used: for
                    // "5-123456", steps is 5. A face outside 1 to 6 gives 0, and the update is
                    // dropped.
                    final String[] parts = value.split("-");
                    final int steps = parseDiceValue(parts[0]);
                    if (steps == 0) {
                        return;
                    }
                    IsSyasemTurn = true;
                    // Only one move animates at a time. ISRollAllowed is cleared here and set
                    // back by AnimateBall. A score that arrives while it is false starts no move.
                    if (ISRollAllowed && IsSyasemTurn) {
                        ISRollAllowed = false;
                        // Plays the roll sound and shows the received face after 1000 ms. The pawn
                        // walk starts after the same 1000 ms, mirroring the local roll in onClick.
                        SoundCube();
                        OnlyAnimateDise(steps);
                        IsSyasemTurn = false;
                        // ImgTransferPosition adds its own 1000 ms before the first step, so the
                        // opponent's pawn starts moving about two seconds after the score arrives.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ImgTransferPosition(steps, "systemrunning");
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

        // Fired through LocalBroadcastManager with the action "BrodcastForMSG". The action is
        // checked again before the partner-quit dialog is shown.
        mLeaveGameReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("BrodcastForMSG")) {
                    // end game when other player is quite from game
                    DialogForYourParterPlayerIsQuiteGame();
                }
            }
        };
        // The watcher keeps Send disabled while the box is blank. This check sets the starting
        // state, because the watcher only runs on edits.
        edtChat.addTextChangedListener(contentWatcher);
        if (edtChat.length() == 0) {
            btnSend.setEnabled(false);
        }
    }

    /**
     * Instance initializers run at construction, so this watcher exists before onCreate attaches
     * it, even though it is declared below. A box holding only spaces counts as blank because the
     * text is trimmed.
     */
    private final TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (edtChat.getText().toString().trim().length() == 0) {
                btnSend.setEnabled(false);
            } else {
                btnSend.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Starts level five with the same opponent data and closes this level; whoever played first
     * here plays first there. Every end-of-game ad path ends here.
     */
    private void openNextLevel() {
        // The extra keys match the ones this class reads in onCreate, with StrMessage added.
        Intent i = new Intent(OnlinePlayGameFour.this, OnlinePlayGameFive.class);
        i.putExtra("StrtName", StrtName);
        i.putExtra("StrtEmail", StrtEmail);
        i.putExtra("StrMessage", StrMessage);
        i.putExtra("StrToken", opponent_token);
        i.putExtra("StrUserID", StrOtherUserId);
        i.putExtra("IsPlayFirst", IsPlayFirst);
        startActivity(i);
        // Every call to this method runs after ShowWiniGDialog has cleared isAllowDestroy, so this
        // finish sends no LeaveGame notice from onDestroy.
        finish();
    }

    /**
     * Unregisters the opponent-left receiver, pairing with the registration in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLeaveGameReceiver);
    }

    /**
     * Registers the receiver for "BrodcastForMSG" each time the screen comes to the front. onPause
     * undoes it, so the two calls stay balanced.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // other player leave game
        LocalBroadcastManager.getInstance(this).registerReceiver(mLeaveGameReceiver, new IntentFilter("BrodcastForMSG"));
    }

    /**
     * Shows the opponent's roll: a looping spin built from the assets image1.png to image10.png,
     * then the face for DiscValue after 1000 ms. Callers pass 1 to 6; any other value would leave
     * the spin running. If the assets fail to load, the spin is skipped but the face still
     * appears.
     */
    private void OnlyAnimateDise(final int DiscValue) {
        try {
            AnimationDrawable frameAnimation = new AnimationDrawable();
            // Frame i lasts 100*i ms, so one cycle takes 100+200+...+1000 = 5500 ms. Only about
            // frames 1 to 4 (100+200+300+400 = 1000 ms) play before the face replaces them.
            for (int i = 1; i <= 10; i++) {
                InputStream ims = getAssets().open("image" + i + ".png");
                Bitmap bm = BitmapFactory.decodeStream(ims);
                ims.close();
                bm.setDensity(Bitmap.DENSITY_NONE);
                Drawable d = new BitmapDrawable(bm);
                frameAnimation.addFrame(d, 100 * i);
            }
            frameAnimation.setOneShot(false);
            imgDice.setImageDrawable(frameAnimation);
            frameAnimation.start();
        } catch (Exception ignored) {
        }

        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Stop animation and show the rolled face (after 1 second)
                    if (DiscValue == 1) {
                        imgDice.setImageResource(R.drawable.dice1);
                    } else if (DiscValue == 2) {
                        imgDice.setImageResource(R.drawable.dice2);
                    } else if (DiscValue == 3) {
                        imgDice.setImageResource(R.drawable.dice3);
                    } else if (DiscValue == 4) {
                        imgDice.setImageResource(R.drawable.dice4);
                    } else if (DiscValue == 5) {
                        imgDice.setImageResource(R.drawable.dice5);
                    } else if (DiscValue == 6) {
                        imgDice.setImageResource(R.drawable.dice6);
                    }
                }
            }, 1000);
        } catch (Exception e) {
            Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    // dice value from the other player, or 0 if it is not a face of the dice
    private static int parseDiceValue(String text) {
        // For example, "3" gives 3, "7" gives 0, and "x" gives 0 through the caught
        // NumberFormatException. A 0 makes the score handler ignore the update.
        try {
            int value = Integer.parseInt(text);
            return (value >= 1 && value <= 6) ? value : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void ShowToastMSG(String msg) {
        Utils.showToastShort(msg, OnlinePlayGameFour.this);

    }

    /**
     * Only the start squares are stored here; the matching end squares are literals in
     * ImgTransferPosition. Moving a snake or ladder means changing both places.
     */
    private void SetArrySnakeLeader() {
        arr_Ladder[0] = 9;
        arr_Ladder[1] = 24;
        arr_Ladder[2] = 52;
        arr_Ladder[3] = 77;

        arr_Snake[0] = 23;
        arr_Snake[1] = 44;
        arr_Snake[2] = 47;
        arr_Snake[3] = 68;
        arr_Snake[4] = 73;
        arr_Snake[5] = 75;
        arr_Snake[6] = 93;
        arr_Snake[7] = 98;
    }

    /**
     * Must run after setContentView and before any other method touches a view. It wires the chat
     * toggle and the Send button to onClick; the dice and menu buttons are wired in onCreate.
     */
    private void FetchXmlID() {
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

        imgChat.setOnClickListener(this);
        btnSend.setOnClickListener(this);

    }

    /**
     * One click handler serves the board buttons and the three menu rows inflated by
     * CreateBootomMenu.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Sending needs non-blank text and a network. On success the text goes to Firebase, is
            // added locally as a "message" line (incoming lines use "receiver"), and the box is
            // cleared. When offline, the text stays in the box.
            case R.id.btnSend:
                StrEdtMsg = edtChat.getText().toString().trim();
                if (!StrEdtMsg.equalsIgnoreCase("")) {
                    if (Utils.isNetworkAvailable(OnlinePlayGameFour.this)) {
                        sendMsgToUser(StrEdtMsg);
                        ChatModel chatModel = new ChatModel("message", StrEdtMsg);
                        ChatList.add(chatModel);
                        mChatAdapter.notifyDataSetChanged();
                        scrollToBottom();
                        edtChat.setText("");
                    } else {
                        Toast.makeText(OnlinePlayGameFour.this, "Check your Internet Connection !", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Utils.showToastShort("Enter message", OnlinePlayGameFour.this);
                }
                break;
            // Toggles the chat panel and its header together, and swaps the icon between open and
            // close.
            case R.id.imgChat:
                if (chatLinear.getVisibility() == LinearLayout.VISIBLE) {
                    chatLinear.setVisibility(LinearLayout.GONE);
                    txtUserNameOfChat.setVisibility(LinearLayout.GONE);
                    imgChat.setImageResource(R.drawable.img_chat_message);
                } else {
                    imgChat.setImageResource(R.drawable.img_close_round);
                    chatLinear.setVisibility(LinearLayout.VISIBLE);
                    txtUserNameOfChat.setVisibility(LinearLayout.VISIBLE);
                }
                break;
            case R.id.imgDice:
                // IsYourTurn stays false until the opponent's move hands the turn back in
                // ImgTransferPosition, so any taps before then only show the toast.
                if (ISRollAllowed && IsYourTurn) {
                    ISRollAllowed = false;
                    IsYourTurn = false;
                    // Returns the face at once; the dice image shows it after 1000 ms. The score
                    // is written right away, so both devices start the same walk at about the same
                    // time.
                    final int DiscValue = SetAnimANDNewIMG("IsUser");
                    SoundCube();
                    // send this current value of dice to other
                    mFirebaseDatabase.child(StrMyUserId).child("score").setValue(DiscValue + "-" + System.currentTimeMillis());
                    // Waits the same 1000 ms as the remote roll; ImgTransferPosition then adds
                    // another 1000 ms before the first step.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ImgTransferPosition(DiscValue, "userrunning");
                        }
                    }, 1000);

                } else {
                    // Shown for any refused tap, including a tap made during this player's own
                    // move.
                    ShowToastMSG(StrtName + " Is Playing !");
                }
                break;
            case R.id.imgMore:
                CreateBootomMenu();
                break;
            // Menu rows: txt_menu3 opens the leave confirmation, txt_menu4 flips SoundIsON, and
            // txt_menu5 opens the help screen.
            case R.id.txt_menu3:
                onBackPressed();
                break;
            // Every sound helper checks SoundIsON at play time, so the change takes effect from
            // the next sound.
            case R.id.txt_menu4:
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
        }
    }

    /**
     * Writes the text into this player's chatSnakeMsg, where the opponent's onChildChanged picks
     * it up. An exception thrown while building or starting the write is only logged, so the local
     * copy is still shown.
     */
    private void sendMsgToUser(final String chatMsg) {
        try {
            Map<String, Object> chatmsg = new HashMap<>();
            // The first message goes out as typed, the second with a trailing space, and so on:
            // "hi" sent twice goes out as "hi" then "hi ". The receiver trims, so the space never
            // shows.
            chatmsg.put("chatSnakeMsg", (chatSpace = !chatSpace) ? chatMsg : chatMsg + " ");
            mFirebaseDatabase.child(StrMyUserId).updateChildren(chatmsg).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Notifies the adapter and scrolls to the last line. With one line or none there is nothing to
     * scroll to, so it does nothing.
     */
    private void scrollToBottom() {
        if (mChatAdapter.getItemCount() > 1) {
            mChatAdapter.notifyDataSetChanged();
            (chatRecycle.getLayoutManager()).scrollToPosition(mChatAdapter.getItemCount() - 1);
        }
    }

    /**
     * Opens the help layout as a full-screen dialog; its cancel text closes it.
     */
    private void HelpDialog() {
        final Dialog fullimagedialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        View view = getLayoutInflater().inflate(R.layout.help_layout, null);
        fullimagedialog.setContentView(view);
        fullimagedialog.getWindow().getAttributes().windowAnimations = R.style.animation_pushup_out;

        TextView btnCancel = view.findViewById(R.id.txtDialogCANCEL);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fullimagedialog.dismiss();
            }
        });
        fullimagedialog.show();

    }

    /**
     * Moves one pawn by steps squares. Runner "systemrunning" moves the opponent's imgBall_2, and
     * any other value moves this player's imgBall_1. The target is capped at 100, so a roll past
     * the end stops on 100: from 97, a 5 lands on 100 and wins.
     */
    private void ImgTransferPosition(final int steps, String runner) {
        if (runner.equals("systemrunning")) {
            IsRuuningHand = true;
            // Current is raised to the end square at once; the runnable below only animates the
            // walk toward it.
            System_Currrent_POS = System_Currrent_POS + steps;
            if (System_Currrent_POS >= 100) {
                System_Currrent_POS = 100;
            }
            GoSnakLeader = false;
            // Steps run on the main thread: the first one 1000 ms after this call, then one every
            // 500 ms while IsRuuningHand is true.
            Handler hand = new Handler();
            hand.postDelayed(new Runnable() {
                // The walk starts one square past where the last move ended.
                int now_pos = System_Past_POS + 1;

                @Override
                public void run() {
                    if (now_pos <= System_Currrent_POS) {
                        // Past is set to the end square on the first step. The start of the next
                        // walk is therefore correct even while this walk is still animating.
                        System_Past_POS = System_Currrent_POS;
                        if (System_Past_POS >= 100) {
                            System_Past_POS = 100;
                        }
                        if (now_pos >= 100) {
                            now_pos = 100;
                        }
                        // Each square is a view whose id is "txtPositionBox" plus the square
                        // number; AnimateBall looks it up by that name.
                        String inputBox_1 = "txtPositionBox" + (now_pos);
                        AnimateBall(imgBall_2, inputBox_1, 500);
                        SoundBall();
                        now_pos++;
                    } else {
                        // Runs on the tick after the last square. Example: from square 5 with a
                        // roll of 4, squares 6, 7, 8 and 9 animate at 1000, 1500, 2000 and 2500
                        // ms. At 3000 ms n is 9, the first ladder, so the pawn jumps to 28.
                        IsRuuningHand = false;

                        // now_pos was advanced past the last animated square, so n is the end
                        // square of the walk.
                        int n = now_pos - 1;

                        // Ladder position
                        if (n == arr_Ladder[0]) {
                            // Ladder bottoms come from arr_Ladder and tops are these literals. The
                            // jump animates over 1000 ms, and the new square becomes Current.
                            AnimateBall(imgBall_2, "txtPositionBox28", 1000);
                            GoSnakLeader = true;
                            System_Currrent_POS = 28;
                            SoundLadder();
                        } else if (n == arr_Ladder[1]) {
                            AnimateBall(imgBall_2, "txtPositionBox43", 1000);
                            System_Currrent_POS = 43;
                            SoundLadder();
                            GoSnakLeader = true;
                        } else if (n == arr_Ladder[2]) {
                            AnimateBall(imgBall_2, "txtPositionBox71", 1000);
                            System_Currrent_POS = 71;
                            SoundLadder();
                            GoSnakLeader = true;
                        } else if (n == arr_Ladder[3]) {
                            AnimateBall(imgBall_2, "txtPositionBox96", 1000);
                            System_Currrent_POS = 96;
                            SoundLadder();
                            GoSnakLeader = true;
                        }

                        // Snake position
                        else if (n == arr_Snake[0]) {
                            // Snake heads come from arr_Snake and tails are these literals. A head
                            // counts only on the square where a walk ends, not on squares passed
                            // over.
                            AnimateBall(imgBall_2, "txtPositionBox1", 1000);
                            System_Currrent_POS = 1;
                            SoundSnake();
                            GoSnakLeader = true;
                        } else if (n == arr_Snake[1]) {
                            AnimateBall(imgBall_2, "txtPositionBox26", 1000);
                            GoSnakLeader = true;
                            System_Currrent_POS = 26;
                            SoundSnake();
                        } else if (n == arr_Snake[2]) {
                            AnimateBall(imgBall_2, "txtPositionBox5", 1000);
                            System_Currrent_POS = 5;
                            SoundSnake();
                            GoSnakLeader = true;
                        } else if (n == arr_Snake[3]) {
                            AnimateBall(imgBall_2, "txtPositionBox10", 1000);
                            GoSnakLeader = true;
                            SoundSnake();
                            System_Currrent_POS = 10;
                        } else if (n == arr_Snake[4]) {
                            AnimateBall(imgBall_2, "txtPositionBox50", 1000);
                            System_Currrent_POS = 50;
                            SoundSnake();
                            GoSnakLeader = true;
                        } else if (n == arr_Snake[5]) {
                            AnimateBall(imgBall_2, "txtPositionBox26", 1000);
                            GoSnakLeader = true;
                            SoundSnake();
                            System_Currrent_POS = 26;
                        } else if (n == arr_Snake[6]) {
                            AnimateBall(imgBall_2, "txtPositionBox72", 1000);
                            GoSnakLeader = true;
                            SoundSnake();
                            System_Currrent_POS = 72;
                        } else if (n == arr_Snake[7]) {
                            AnimateBall(imgBall_2, "txtPositionBox40", 1000);
                            GoSnakLeader = true;
                            SoundSnake();
                            System_Currrent_POS = 40;
                        } else {
                            // show winning
                            if (System_Currrent_POS >= 100) {
                                // Square 100 starts no snake or ladder, so this is the only place
                                // a win is checked. ShowWiniGDialog uses this player's square to
                                // decide whether it is a win or a loss.
                                ShowWiniGDialog();
                            }
                        }
                        // Past follows Current after any jump, so the next walk starts from where
                        // the jump ended.
                        System_Past_POS = System_Currrent_POS;

                        // Without a jump, the turn returns to this player at once. After a jump it
                        // waits 1000 ms, the length of the jump animation.
                        if (!GoSnakLeader) {
                            IsYourTurn = true;
                            IsSyasemTurn = false;
                            imgTurn1.setImageResource(R.drawable.image_ok);
                            imgTurn2.setImageResource(R.drawable.image_cancle);
                            TrueTurnSound();
                            imgTurn1.startAnimation(AnimTRueImg);
                        } else {
                            GoSnakLeader = false;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    IsYourTurn = true;
                                    IsSyasemTurn = false;
                                    imgTurn1.setImageResource(R.drawable.image_ok);
                                    imgTurn2.setImageResource(R.drawable.image_cancle);
                                    TrueTurnSound();
                                    imgTurn1.startAnimation(AnimTRueImg);
                                }
                            }, 1000);
                        }
                    }
                    // The else branch clears IsRuuningHand, which stops the re-posting.
                    if (IsRuuningHand) {
                        hand.postDelayed(this, 500);
                    }
                }
            }, 1000);

        } else {
            // This player's move uses the same walk, tables and timing as above, with imgBall_1
            // and the Your_ positions. Only the end differs: the turn goes to the opponent, and
            // showSomeAd may show an ad.
            IsRuuningHand = true;
            Your_Currrent_POS = Your_Currrent_POS + steps;
            if (Your_Currrent_POS >= 100) {
                Your_Currrent_POS = 100;
            }
            GoSnakLeader = false;
            Handler hand = new Handler();
            hand.postDelayed(new Runnable() {
                int now_pos = Your_Past_POS + 1;

                @Override
                public void run() {
                    if (now_pos <= Your_Currrent_POS) {
                        Your_Past_POS = Your_Currrent_POS;
                        if (Your_Past_POS >= 100) {
                            Your_Past_POS = 100;
                        }
                        if (now_pos >= 100) {
                            now_pos = 100;
                        }
                        String inputBox_1 = "txtPositionBox" + (now_pos);
                        SoundBall();
                        AnimateBall(imgBall_1, inputBox_1, 500);
                        now_pos++;
                    } else {
                        IsRuuningHand = false;
                        int n = now_pos - 1;
                        // Ladder position
                        if (n == arr_Ladder[0]) {
                            AnimateBall(imgBall_1, "txtPositionBox28", 1000);
                            Your_Currrent_POS = 28;
                            SoundLadder();
                            GoSnakLeader = true;
                        } else if (n == arr_Ladder[1]) {
                            AnimateBall(imgBall_1, "txtPositionBox43", 1000);
                            Your_Currrent_POS = 43;
                            GoSnakLeader = true;
                            SoundLadder();
                        } else if (n == arr_Ladder[2]) {
                            AnimateBall(imgBall_1, "txtPositionBox71", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 71;
                            SoundLadder();
                        } else if (n == arr_Ladder[3]) {
                            AnimateBall(imgBall_1, "txtPositionBox96", 1000);
                            GoSnakLeader = true;
                            SoundLadder();
                            Your_Currrent_POS = 96;
                        }
                        // Snake position
                        else if (n == arr_Snake[0]) {
                            AnimateBall(imgBall_1, "txtPositionBox1", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 1;
                            SoundSnake();
                        } else if (n == arr_Snake[1]) {
                            AnimateBall(imgBall_1, "txtPositionBox26", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 26;
                            SoundSnake();
                        } else if (n == arr_Snake[2]) {
                            AnimateBall(imgBall_1, "txtPositionBox5", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 5;
                            SoundSnake();
                        } else if (n == arr_Snake[3]) {
                            AnimateBall(imgBall_1, "txtPositionBox10", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 10;
                            SoundSnake();
                        } else if (n == arr_Snake[4]) {
                            AnimateBall(imgBall_1, "txtPositionBox50", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 50;
                            SoundSnake();
                        } else if (n == arr_Snake[5]) {
                            AnimateBall(imgBall_1, "txtPositionBox26", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 26;
                            SoundSnake();
                        } else if (n == arr_Snake[6]) {
                            AnimateBall(imgBall_1, "txtPositionBox72", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 72;
                            SoundSnake();
                        } else if (n == arr_Snake[7]) {
                            AnimateBall(imgBall_1, "txtPositionBox40", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 40;
                            SoundSnake();
                        } else {
                            // show winning
                            if (Your_Currrent_POS >= 100) {
                                ShowWiniGDialog();
                            }
                        }
                        Your_Past_POS = Your_Currrent_POS;

                        // Hands the turn to the opponent with no sound or animation. showSomeAd
                        // runs either at once or after the 1000 ms jump delay.
                        if (!GoSnakLeader) {
                            IsSyasemTurn = true;
                            IsYourTurn = false;
                            imgTurn1.setImageResource(R.drawable.image_cancle);
                            imgTurn2.setImageResource(R.drawable.image_ok);
                            showSomeAd();
                        } else {
                            GoSnakLeader = false;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    IsSyasemTurn = true;
                                    IsYourTurn = false;
                                    imgTurn1.setImageResource(R.drawable.image_cancle);
                                    imgTurn2.setImageResource(R.drawable.image_ok);
                                    showSomeAd();
                                }
                            }, 1000);
                        }
                    }
                    if (IsRuuningHand) {
                        hand.postDelayed(this, 500);
                    }
                }
            }, 1000);

        }
    }

    /**
     * Each sound helper creates a new MediaPlayer per call and releases it when playback ends.
     * Overlapping sounds, such as ball steps 500 ms apart, therefore each have their own player.
     * Nothing plays while SoundIsON is false.
     */
    private void SoundSnake() {
        if (SoundIsON) {
            MediaPlayer mp = MediaPlayer.create(OnlinePlayGameFour.this, R.raw.snakeeat);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mp.start();
        }
    }

    private void SoundLadder() {
        if (SoundIsON) {
            MediaPlayer mp = MediaPlayer.create(OnlinePlayGameFour.this, R.raw.ladderup);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mp.start();
        }
    }

    /**
     * Called once for each square walked.
     */
    private void SoundBall() {
        if (SoundIsON) {
            MediaPlayer mp = MediaPlayer.create(OnlinePlayGameFour.this, R.raw.ballmove);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mp.start();
        }
    }

    /**
     * Called when either player's roll starts.
     */
    private void SoundCube() {
        if (SoundIsON) {
            MediaPlayer mp = MediaPlayer.create(OnlinePlayGameFour.this, R.raw.dicemoving);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mp.start();
        }
    }

    /**
     * Played only when the turn comes back to this player.
     */
    private void TrueTurnSound() {
        if (SoundIsON) {
            MediaPlayer mp = MediaPlayer.create(OnlinePlayGameFour.this, R.raw.turnsound);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mp.start();
        }
    }

    private void WiningSound() {
        if (SoundIsON) {
            MediaPlayer mp = MediaPlayer.create(OnlinePlayGameFour.this, R.raw.winning);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mp.start();
        }
    }

    /**
     * Slides a pawn to the square view named inputBox over speed ms: 500 per step, 1000 for jumps.
     * x and y run together in an AnimatorSet, so the pawn moves in a straight line.
     */
    private void AnimateBall(ImageView ball, String inputBox, int speed) {
        TextView block = findViewById(getResources().getIdentifier(inputBox, "id", getPackageName()));
        View v2 = (View) block.getParent();
        // x uses the box's position inside its parent, while y adds the parent's y. The fixed 14
        // and 40 pixel offsets place the pawn inside the box.
        float x = block.getX() + 14;
        float y = block.getY() + v2.getY() + 40;
        ObjectAnimator animX = ObjectAnimator.ofFloat(ball, "x", x);
        ObjectAnimator animY = ObjectAnimator.ofFloat(ball, "y", y);
        AnimatorSet as = new AnimatorSet();
        as.setDuration(speed);
        as.playTogether(animY, animX);
        as.start();
        // Set as soon as the animation starts, not when it ends. In ImgTransferPosition that is
        // the first step of a walk, so the move guard opens again about one second into the walk.
        ISRollAllowed = true;
    }

    // roll the dice and animate it
    private int SetAnimANDNewIMG(String PlayerID) {
        // Rolls the local dice: a face from 1 to 6, spun and shown as in OnlyAnimateDise. The face
        // is returned before the image shows it. 0 comes back only if posting the face update
        // throws, and the opponent's parseDiceValue drops a 0.
        Randvalue = new Random().nextInt(6) + 1;
        try {
            AnimationDrawable frameAnimation = new AnimationDrawable();
            for (int i = 1; i <= 10; i++) {
                InputStream ims = getAssets().open("image" + i + ".png");
                Bitmap bm = BitmapFactory.decodeStream(ims);
                ims.close();
                bm.setDensity(Bitmap.DENSITY_NONE);
                Drawable d = new BitmapDrawable(bm);
                frameAnimation.addFrame(d, 100 * i);
            }
            frameAnimation.setOneShot(false);
            imgDice.setImageDrawable(frameAnimation);
            frameAnimation.start();
        } catch (Exception ignored) {
        }

        try {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // Stop animation and show the rolled face (after 1 second)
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
            return 0;
        }
    }

    /**
     * Builds the menu dialog from menu_dialog_online, with its three rows sending clicks to this
     * activity's onClick. txtSoundOnOff is kept so that onClick can relabel it.
     */
    private void CreateBootomMenu() {
        View view1 = getLayoutInflater().inflate(R.layout.menu_dialog_online, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(OnlinePlayGameFour.this);
        builder.setView(view1);
        builder.setCancelable(false);
        TextView txtMenu3 = view1.findViewById(R.id.txt_menu3);
        txtSoundOnOff = view1.findViewById(R.id.txt_menu4);
        TextView txtMenu5 = view1.findViewById(R.id.txt_menu5);

        if (SoundIsON) {
            txtSoundOnOff.setText("Sound : Off");
        } else {
            txtSoundOnOff.setText("Sound : On");
        }
        txtMenu3.setOnClickListener(this);
        txtSoundOnOff.setOnClickListener(this);
        txtMenu5.setOnClickListener(this);
        // The builder's non-cancelable setting is overridden by setCancelable(true) on the dialog,
        // so back can close the menu.
        asd_Dialog = builder.create();
        asd_Dialog.getWindow().getAttributes().windowAnimations = R.style.animation_from_to;
        asd_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        asd_Dialog.setCancelable(true);
        asd_Dialog.show();
    }

    /**
     * Never calls super, so back never leaves the game directly; it opens the leave confirmation
     * instead.
     */
    @Override
    public void onBackPressed() {
        ShowPauseDialog();
    }

    /**
     * Leave confirmation with a two-frame pause animation, 500 ms per frame. Ok sends the
     * LeaveGame message off the main thread, and the level closes only when the send reports
     * success; Cancel just closes the dialog. Any exception while building the dialog is
     * swallowed, and then nothing shows.
     */
    private void ShowPauseDialog() {
        try {
            final Dialog dialog = new Dialog(OnlinePlayGameFour.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_online_pause_dialog);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);

            ImageView imgTopimages = dialog.findViewById(R.id.imgTopimages);
            TextView txtMsg = dialog.findViewById(R.id.txtMsg);
            TextView btnCancel = dialog.findViewById(R.id.btnCancel);
            TextView btnOk = dialog.findViewById(R.id.btnOk);

            AnimationDrawable frameAnimation = new AnimationDrawable();
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.img_pause_one);
            bmp.setDensity(Bitmap.DENSITY_NONE);
            Drawable d1 = new BitmapDrawable(bmp);
            frameAnimation.addFrame(d1, 500);

            Bitmap bmp2 = BitmapFactory.decodeResource(getResources(), R.drawable.img_pause_two);
            bmp2.setDensity(Bitmap.DENSITY_NONE);
            Drawable d2 = new BitmapDrawable(bmp2);
            frameAnimation.addFrame(d2, 500);

            frameAnimation.setOneShot(false);
            imgTopimages.setImageDrawable(frameAnimation);
            frameAnimation.start();

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // send notification another player
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Network calls may not run on the main thread, hence the worker.
                            // Results come back through a main-looper Handler inside the method.
                            sendNotificationToQuitGame();
                        }
                    }).start();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Sends a data-only FCM message of type "LeaveGame" to the opponent's device token. On success
     * this player goes back to the user list. A failed send shows the same toast as a refused one.
     */
    private void sendNotificationToQuitGame() {
        // Builds a body of the form
        // {"registration_ids":[token],"priority":"high","data":{"type":"LeaveGame"}}.
        JSONObject Jsonobect = new JSONObject();
        JSONObject DataJson = new JSONObject();
        try {
            DataJson.put("type", "LeaveGame");
            JSONArray regArray = new JSONArray();
            regArray.put(opponent_token);
            Jsonobect.put("registration_ids", regArray);
            Jsonobect.put("priority", "high");
            Jsonobect.put("data", DataJson);

            URL url = new URL(Utils.FCM_SEND_URL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            // Posts to Utils.FCM_SEND_URL with an Authorization header and a JSON content type.
            conn.setRequestProperty("Authorization", "key=YOUR_FCM_SERVER_KEY");
            conn.setRequestProperty("Content-Type", "application/json");
            // Send FCM message content.
            conn.setDoOutput(true);
            OutputStream outputStream = conn.getOutputStream();
            outputStream.write(Jsonobect.toString().getBytes());

            // Reading the response is what completes the request. HttpURLConnection throws on an
            // error status, which lands in the catch below and shows the failure toast.
            final String resp = convertStreamToString(conn.getInputStream());
            conn.disconnect();

            // UI work after the send is posted to the main looper, because this method runs on a
            // worker thread.
            Handler h = new Handler(Looper.getMainLooper());
            h.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObj = new JSONObject(resp);
                        // getString returns the "success" count as text, so only a count of
                        // exactly one delivered message counts as success. A reply that fails to
                        // parse is only logged and shows no toast.
                        if (jsonObj.getString("success").equalsIgnoreCase("1")) {
                            openPlayerList();
                        } else {
                            Utils.showToastShort("Please Close and Reopen your App ! OR Network Problem !", OnlinePlayGameFour.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            // Any failure, from building the body to reading the reply, ends here and shows the
            // toast on the main thread.
            e.printStackTrace();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Utils.showToastShort("Please Close and Reopen your App ! OR Network Problem !", OnlinePlayGameFour.this);
                }
            });
        }

    }

    /**
     * Starts the user list first, then finishes this level.
     */
    private void openPlayerList() {
        startActivity(new Intent(OnlinePlayGameFour.this, ActivityOnlinePlayUserList.class));
        isAllowDestroy = false; // the notice is sent; onDestroy sends no second one
        finish();
    }

    /**
     * Reads the whole stream as one token, since "\\A" matches only at the start of input; an
     * empty stream gives "". A line break is added after every comma.
     */
    private static String convertStreamToString(InputStream is) {
        Scanner s = new Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next().replace(",", ",\n") : "";
    }

    /**
     * Clears isAllowDestroy first, so the finish when level five opens sends no LeaveGame notice.
     * Either branch of ImgTransferPosition can call this, and the result depends only on this
     * player's square: if the opponent reaches 100 while this player is on 60, the result is
     * "Lost".
     */
    private void ShowWiniGDialog() {
        isAllowDestroy = false;
        WiningSound();
        if (Your_Currrent_POS >= 100) {
            CreateWinningDialog("Mr. " + texUserName.getText().toString() + " You won the Game.", "Win");
        } else {
            CreateWinningDialog("You lost the Game .\nagainst " + StrtName, "Lost");
        }
    }

    /**
     * Shows the result dialog, which cannot be cancelled, with a two-frame loser or winner
     * animation chosen by result. "Lost" is compared ignoring case, and anything else shows the
     * winner frames. The dialog closes itself after 5000 ms and continues to level five.
     */
    private void CreateWinningDialog(final String message, final String result) {
        try {
            final Dialog dialog = new Dialog(OnlinePlayGameFour.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_wininglosing_online);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);

            ImageView imgTopimages = dialog.findViewById(R.id.imgTopimages);
            TextView txtMessage = dialog.findViewById(R.id.txtMessage);
            TextView txtDialogCounter = dialog.findViewById(R.id.txtDialogCounter);
            txtDialogCounter.setText("Go on Level 5");
            txtMessage.setText(message);

            AnimationDrawable frameAnimation = new AnimationDrawable();
            if (result.equalsIgnoreCase("Lost")) {
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.img_loser_one);
                bmp.setDensity(Bitmap.DENSITY_NONE);
                Drawable d1 = new BitmapDrawable(bmp);
                frameAnimation.addFrame(d1, 500);

                Bitmap bmp2 = BitmapFactory.decodeResource(getResources(), R.drawable.img_loser_two);
                bmp2.setDensity(Bitmap.DENSITY_NONE);
                Drawable d2 = new BitmapDrawable(bmp2);
                frameAnimation.addFrame(d2, 500);

                frameAnimation.setOneShot(false);
                imgTopimages.setImageDrawable(frameAnimation);
                frameAnimation.start();

            } else {
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.img_wining_one);
                bmp.setDensity(Bitmap.DENSITY_NONE);
                Drawable d1 = new BitmapDrawable(bmp);
                frameAnimation.addFrame(d1, 500);

                Bitmap bmp2 = BitmapFactory.decodeResource(getResources(), R.drawable.img_wining_two);
                bmp2.setDensity(Bitmap.DENSITY_NONE);
                Drawable d2 = new BitmapDrawable(bmp2);
                frameAnimation.addFrame(d2, 500);

                frameAnimation.setOneShot(false);
                imgTopimages.setImageDrawable(frameAnimation);
                frameAnimation.start();
            }

            // After 5000 ms the order is: the Facebook interstitial if it is loaded and valid,
            // otherwise a StartApp ad if it is ready, otherwise straight to level five. Every path
            // reaches openNextLevel.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The dialog is closed before any ad is shown.
                    dialog.dismiss();
                    if (interstitialAd != null) {
                        if (interstitialAd.isAdLoaded()) {
                            if (!interstitialAd.isAdInvalidated()) {
                                // adType 2 makes onInterstitialDismissed call openNextLevel. This branch
                                // has no other route to level five.
                                adType = 2;
                                interstitialAd.show();
                            } else {
                                // set startapp ad
                                if (startAppAd.isReady()) {
                                    // Both hiding the ad and a failed display move on to level
                                    // five, so the chain does not stop at this ad; a click alone
                                    // does not move on.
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
                        } else {
                            // When the interstitial is not loaded, this is the same StartApp
                            // fallback as above.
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
                    } else {
                        // When there is no interstitial object, this is the same StartApp
                        // fallback.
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
            }, 5000);
            // Shown now; the runnable above fires 5000 ms later whatever the player does.
            dialog.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Releases the interstitial and the Firebase listener, then decides whether the opponent must
     * be told.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // fb ad destory if activity will destory
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // Uses the same node and listener object that onCreate attached, so opponent updates stop
        // reaching this screen.
        mFirebaseDatabase.child(StrOtherUserId).removeEventListener(mOtherListener);
        // Leaving the level before the game ends tells the opponent; turning the device does not
        // leave. The notice is sent on a worker thread because no network calls are allowed on the
        // main thread.
        if (isAllowDestroy && !isChangingConfigurations()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    sendNotificationToQuitGame();
                }
            }).start();
        }
    }

    /**
     * Shown when the opponent-left broadcast arrives. Back and outside taps cannot dismiss it; its
     * finish text returns to the user list.
     */
    private void DialogForYourParterPlayerIsQuiteGame() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_partner_quit_game);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);

            TextView txtHeaderText = dialog.findViewById(R.id.txtHeaderText);
            TextView txtMessage = dialog.findViewById(R.id.txtMessage);
            TextView txtFinish = dialog.findViewById(R.id.txtFinish);

            // The header and the message both use the opponent's name from the extras.
            txtHeaderText.setText("" + StrtName);
            txtMessage.setText(StrtName + " Abort the Game!!");

            txtFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isAllowDestroy = false; // the opponent has left; onDestroy tells no one
                    finish();
                    startActivity(new Intent(OnlinePlayGameFour.this, ActivityOnlinePlayUserList.class));
                }
            });

            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (OnlinePlayGameFour.this != null) {
                        finish();
                        startActivity(new Intent(OnlinePlayGameFour.this, ActivityOnlinePlayUserList.class));
                    }
                }
            });
            dialog.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs after each of this player's moves and picks a band from the end square: 14 to 20 is
     * band 1, 33 to 40 band 2, 51 to 61 band 3, and 76 to 84 band 4. For example, ending on 17
     * picks band 1, while ending on 25 shows nothing.
     */
    private void showSomeAd() {
        if (Your_Currrent_POS > 1) {
            if (Your_Currrent_POS < 21 && Your_Currrent_POS > 13) {
                adshowCount = 1;
                adtoUSER();
            } else if (Your_Currrent_POS < 41 && Your_Currrent_POS > 32) {
                adshowCount = 2;
                adtoUSER();
            } else if (Your_Currrent_POS < 62 && Your_Currrent_POS > 50) {
                adshowCount = 3;
                adtoUSER();
            } else if (Your_Currrent_POS < 85 && Your_Currrent_POS > 75) {
                adshowCount = 4;
                adtoUSER();
            }
        }
    }

    /**
     * Shows at most one ad per band per game. A band's flag is set only when an ad is actually
     * shown, so if no ad is ready, a later move that ends in the same band can try again.
     */
    private void adtoUSER() {
        if (adshowCount == 1) {
            if (flagAd1) {
                return;
            }
        } else if (adshowCount == 2) {
            if (flagAd2) {
                return;
            }
        } else if (adshowCount == 3) {
            if (flagAd3) {
                return;
            }
        } else if (adshowCount == 4) {
            if (flagAd4) {
                return;
            }
        } else {
            return;
        }
        // Prefers the Facebook interstitial when it is loaded and still valid. adType 0 keeps its
        // dismissal from opening level five.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            if (!interstitialAd.isAdInvalidated()) {
                adType = 0;

                if (adshowCount == 1) {
                    flagAd1 = true;
                } else if (adshowCount == 2) {
                    flagAd2 = true;
                } else if (adshowCount == 3) {
                    flagAd3 = true;
                } else if (adshowCount == 4) {
                    flagAd4 = true;
                }
                interstitialAd.show();
            } else {
                // When the interstitial is loaded but invalidated, StartApp is used if it is
                // ready. If neither is ready, no ad shows and the flag stays clear.
                if (startAppAd.isReady()) {
                    if (adshowCount == 1) {
                        flagAd1 = true;
                    } else if (adshowCount == 2) {
                        flagAd2 = true;
                    } else if (adshowCount == 3) {
                        flagAd3 = true;
                    } else if (adshowCount == 4) {
                        flagAd4 = true;
                    }
                    startAppAd.showAd();
                    // Loads the next StartApp ad right after showing this one, so a later band or
                    // the end of the game may find one ready.
                    startAppAd.loadAd();
                }
            }
        } else {
            // When the interstitial is missing or not loaded, this is the same StartApp fallback.
            if (startAppAd.isReady()) {
                if (adshowCount == 1) {
                    flagAd1 = true;
                } else if (adshowCount == 2) {
                    flagAd2 = true;
                } else if (adshowCount == 3) {
                    flagAd3 = true;
                } else if (adshowCount == 4) {
                    flagAd4 = true;
                }
                startAppAd.showAd();
                startAppAd.loadAd();
            }
        }
    }

}

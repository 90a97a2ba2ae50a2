/*
 * Runs an online two-player snakes-and-ladders board, with the local ball 1 and the opponent's
 * ball 2 kept in step through Firebase Realtime Database. A local dice tap writes "value-millis"
 * to this player's own score child. The listener on the opponent's node feeds the opponent's rolls
 * into the same walking code, ImgTransferPosition, which steps the ball, applies LandingBox and
 * hands the turn over through ChangeTurn. Chat travels the same way through the chatSnakeMsg
 * child. ISRollAllowed and IsYourTurn gate every roll, and isAllowDestroy decides whether leaving
 * sends the opponent a quit push.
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
 * Online level one. The local player moves ball 1, the opponent ("System") ball 2. Each side
 * writes its roll and chat on its own node under users_smart_snakelist and listens to the other's.
 */
public class OnlinePlayGame extends Activity implements View.OnClickListener {

    /**
     * Indexed by dice value minus one, so a roll of 4 shows DICE[3], the dice4 face.
     */
    private static final int[] DICE = {R.drawable.dice1, R.drawable.dice2, R.drawable.dice3,
            R.drawable.dice4, R.drawable.dice5, R.drawable.dice6};

    /**
     * Not used on this screen; it is only passed on as the StrMessage extra to level two.
     */
    private final String StrMessage = "play game Starr...";
    /**
     * The opponent's name, email, push token and user id, and IsPlayFirst, come from the intent
     * extras. This player's id and name come from the "userSnake" preferences.
     */
    private String StrtName, StrtEmail, opponent_token, StrOtherUserId, StrMyUserId, StrNewUserName, IsPlayFirst;

    private ImageView imgDice, imgBall_1, imgBall_2, imgTurn1, imgTurn2, imgMore, imgChat;
    private TextView texUserName, texSystemName, txtUserNameOfChat, txtSoundOnOff;
    /**
     * Played on imgTurn1 each time the turn comes back to this player.
     */
    private Animation AnimTRueImg;
    // Ladder feet and snake heads, with the box each leads to at the same index.
    private int[] arr_Ladder, arr_LadderEnd, arr_Snake, arr_SnakeEnd;

    /**
     * Box numbers from 1 to 100. Current is where the roll ends and Past is where the walk starts.
     * Example: at 5 a roll of 4 sets Current to 9 and walks 6 to 9, then the ladder at 9 sets both
     * to 28.
     */
    private int Your_Currrent_POS = 1, Your_Past_POS = 1, System_Currrent_POS = 1, System_Past_POS = 1;
    /**
     * IsRuuningHand keeps the walking runnable re-posting itself. IsYourTurn gates local dice
     * taps. IsSyasemTurn is set and cleared around a received roll and by ChangeTurn.
     */
    private boolean IsRuuningHand = false, IsYourTurn = false, IsSyasemTurn = false;
    /**
     * GoSnakLeader marks that the last move ended on a ladder or snake. SoundIsON gates every
     * PlaySound call. ISRollAllowed is cleared when a roll starts and set again by the first
     * AnimateBall call.
     */
    private boolean GoSnakLeader = false, SoundIsON = true, ISRollAllowed = true;
    /**
     * While true, onDestroy sends the opponent a quit push. It is cleared on a result, after a
     * quit notice succeeds, and when the partner has left.
     */
    private Boolean isAllowDestroy = true;
    private ChildEventListener mOtherListener; // removed at onDestroy
    private boolean chatSpace; // every other chat line gets a trailing space, so a repeated line still changes the value
    /**
     * Built by CreateBootomMenu; the sound and help menu entries dismiss it before acting.
     */
    private AlertDialog asd_Dialog;

    private RelativeLayout chatLinear;
    private RecyclerView chatRecycle;
    private ChatAdapter mChatAdapter;
    /**
     * Registered only between onResume and onPause, so a quit notice is shown only while this
     * screen is in front.
     */
    private BroadcastReceiver mLeaveGameReceiver;
    private EditText edtChat;
    private Button btnSend;
    /**
     * The adapter's backing list. Own lines are typed "message" and the opponent's lines
     * "receiver".
     */
    private final ArrayList<ChatModel> ChatList = new ArrayList<>();

    /**
     * The users_smart_snakelist root; each player writes under child(own id) and reads child(other
     * id).
     */
    private DatabaseReference mFirebaseDatabase;

    private StartAppAd startAppAd;
    private InterstitialAd interstitialAd;
    /**
     * Set to 2 just before the end-of-game interstitial and to 0 before a mid-game one.
     */
    private int adType = 0; // non-zero: go to online level two once the ad is dismissed
    private final boolean[] flagAd = new boolean[5]; // one ad per position range 1..4

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_online);
        // Views must be bound here, before the chat list, the turn icons and the listeners below
        // use them.
        FetchXmlID();

        // This player's own id names the node it writes rolls and chat to.
        SharedPreferences prefSnakeData = getApplicationContext().getSharedPreferences("userSnake", MODE_PRIVATE);
        StrMyUserId = prefSnakeData.getString("g_id", "");
        StrNewUserName = prefSnakeData.getString("name", "");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        AdSettings.addTestDevice("50810574-a2d3-4a9f-b202-a83a7f7b1c96");
        AdSettings.addTestDevice("7d32e4512936995f7ace78ab98687128");
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_ad_id_interstisial));
        // A dismissed interstitial is reloaded for its next use and, when adType is non-zero,
        // leads to level two.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // A reload is requested only when no valid ad is held, so a still-valid loaded ad
                // is kept.
                if (interstitialAd != null && (!interstitialAd.isAdLoaded() || interstitialAd.isAdInvalidated())) {
                    interstitialAd.loadAd();
                }
                if (adType != 0) {
                    try {
                        openNextLevel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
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

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }
        });
        // Both ads start loading now so one can be ready at a mid-game range or at the end.
        interstitialAd.loadAd();
        startAppAd = new StartAppAd(OnlinePlayGame.this);
        startAppAd.loadAd();

        chatRecycle.setHasFixedSize(true);
        chatRecycle.setLayoutManager(new LinearLayoutManager(this));
        mChatAdapter = new ChatAdapter(OnlinePlayGame.this, ChatList);
        chatRecycle.setAdapter(mChatAdapter);

        // Without extras the opponent fields stay null, and IsPlayFirst below is read unchecked.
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
        // "true" in any case gives this player the first turn. image_ok marks whoever may roll and
        // image_cancle the other side.
        IsYourTurn = IsPlayFirst.equalsIgnoreCase("true");
        imgTurn1.setImageResource(IsYourTurn ? R.drawable.image_ok : R.drawable.image_cancle);
        imgTurn2.setImageResource(IsYourTurn ? R.drawable.image_cancle : R.drawable.image_ok);

        mFirebaseDatabase = FirebaseDatabase.getInstance().getReference("users_smart_snakelist");
        try {
            // The marker value, which the opponent's listener never shows as chat.
            Map<String, Object> updates = new HashMap<>();
            updates.put("chatSnakeMsg", "DataRand5595");
            // updateChildren writes only chatSnakeMsg; the rest of this player's node, score
            // included, keeps its values.
            mFirebaseDatabase.child(StrMyUserId).updateChildren(updates);
        } catch (Exception e) {
            e.printStackTrace();
        }
        imgDice.setOnClickListener(this);
        imgMore.setOnClickListener(this);
        Utils.showToastShort("playOnline", OnlinePlayGame.this);
        // LandingBox reads these arrays, so they must be set before any move can finish.
        SetArrySnakeLeader();
        texUserName.setText(StrNewUserName);
        AnimTRueImg = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_foruser);

        // Only changes count: values already on the opponent's node are not replayed.
        mOtherListener = mFirebaseDatabase.child(StrOtherUserId).addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, String s) {
            }

            @Override
            public void onChildChanged(@NonNull final DataSnapshot dataSnapshot, String s) {
                // Any stored type is turned into text, so a score written as a string arrives as
                // "4-123".
                String value = dataSnapshot.getValue().toString();
                String key = dataSnapshot.getKey();
                if (key.equalsIgnoreCase("chatSnakeMsg")) {
                    if (!value.equalsIgnoreCase("DataRand5595")) {
                        ChatList.add(new ChatModel("receiver", value.trim()));
                        // The line is added to ChatList either way; it is announced with a toast
                        // only while the chat panel is hidden.
                        if (chatLinear.getVisibility() == View.VISIBLE) {
                            mChatAdapter.notifyDataSetChanged();
                            scrollToBottom();
                        } else {
                            Utils.showToastShort(value.trim(), OnlinePlayGame.this);
                        }
                    }
                } else if (key.equalsIgnoreCase("score")) {
                    // "4-123" gives 4. A first part that is not a number, or lies outside 1 to 6,
                    // such as "7-1", gives 0 and the change is ignored.
                    final int diceValue = parseDiceValue(value);
                    if (diceValue == 0) {
                        return;
                    }
                    IsSyasemTurn = true;
                    // A roll that arrives while a ball is starting to move is dropped, not queued.
                    if (ISRollAllowed && IsSyasemTurn) {
                        ISRollAllowed = false;
                        PlaySound(R.raw.dicemoving);
                        OnlyAnimateDise(diceValue);
                        IsSyasemTurn = false;
                        // The 1000 ms delay lets the dice spin before the ball walks, matching
                        // OnlyAnimateDise's own 1000 ms face delay.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // "systemrunning" makes ImgTransferPosition move ball 2 and, when
                                // it ends, give the turn to this player.
                                ImgTransferPosition(diceValue, "systemrunning");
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

        // A local broadcast with action "BrodcastForMSG" opens the partner-quit dialog.
        mLeaveGameReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("BrodcastForMSG")) {
                    DialogForYourParterPlayerIsQuiteGame();
                }
            }
        };

        // Send stays disabled until the text holds a non-blank character, and it is disabled again
        // when the text is cleared.
        edtChat.addTextChangedListener(contentWatcher);
        if (edtChat.length() == 0) {
            btnSend.setEnabled(false);
        }
    }

    /**
     * @return the dice value (1 to 6) before the first dash of "dice-millis", or 0 if there is none
     */
    private static int parseDiceValue(String score) {
        // "3-999" splits into "3" and "999"; only the first part is read.
        String[] parts = score.split("-");
        if (parts.length == 0) {
            return 0;
        }
        try {
            int dice = Integer.parseInt(parts[0].trim());
            // Returning 0 for anything out of range makes the listener drop that change instead of
            // moving the ball.
            return (dice >= 1 && dice <= 6) ? dice : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Starts level two against the same opponent; whoever played first here plays first there.
     */
    private void openNextLevel() {
        Intent intent = new Intent(OnlinePlayGame.this, OnlinePlayGameTwo.class);
        intent.putExtra("StrtName", StrtName);
        intent.putExtra("StrtEmail", StrtEmail);
        intent.putExtra("StrMessage", StrMessage);
        intent.putExtra("StrToken", opponent_token);
        intent.putExtra("StrUserID", StrOtherUserId);
        // IsPlayFirst is passed on unchanged, so level two starts with the same first player.
        intent.putExtra("IsPlayFirst", IsPlayFirst);
        startActivity(intent);
        // finish runs onDestroy. This path is reached after ShowWiniGDialog cleared
        // isAllowDestroy, so no quit push is sent.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This unregister pairs with the register in onResume; the receiver is never registered
        // twice.
        LocalBroadcastManager.getInstance(OnlinePlayGame.this).unregisterReceiver(mLeaveGameReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(OnlinePlayGame.this).registerReceiver(mLeaveGameReceiver,
                new IntentFilter("BrodcastForMSG"));
    }

    /**
     * Spins the dice (assets image1..image10) and shows the face for the given value after 1000 ms.
     */
    private void OnlyAnimateDise(final int diceValue) {
        try {
            AnimationDrawable frame = new AnimationDrawable();
            // Ten frames at 100 ms each make a 1000 ms loop, the same length as the delay before
            // the face appears.
            for (int i = 1; i <= 10; i++) {
                InputStream is = getAssets().open("image" + i + ".png");
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                is.close();
                // DENSITY_NONE stops the asset bitmaps from being rescaled to the screen density.
                bitmap.setDensity(Bitmap.DENSITY_NONE);
                frame.addFrame(new BitmapDrawable(bitmap), i * 100);
            }
            frame.setOneShot(false);
            imgDice.setImageDrawable(frame);
            frame.start();
        } catch (Exception e1) {
        }
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (diceValue >= 1 && diceValue <= 6) {
                        // Setting a resource replaces the running AnimationDrawable, which ends
                        // the spin.
                        imgDice.setImageResource(DICE[diceValue - 1]);
                    }
                }
            }, 1000);
        } catch (Exception e) {
            Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Rolls this player's dice and animates it.
     */
    private int SetAnimANDNewIMG() {
        // nextInt(6) gives 0 to 5, so the roll is 1 to 6.
        int Randvalue = new Random().nextInt(6) + 1;
        OnlyAnimateDise(Randvalue);
        return Randvalue;
    }

    private void ShowToastMSG(String _Text) {
        Utils.showToastShort(_Text, OnlinePlayGame.this);
    }

    /**
     * Level one's board: ladders 9->28, 16->35, 24->43, 41->62, 52->71, 67->86, 77->96;
     * snakes 23->1, 47->11, 76->35, 97->79.
     */
    private void SetArrySnakeLeader() {
        arr_Ladder = new int[]{9, 16, 24, 41, 52, 67, 77};
        arr_LadderEnd = new int[]{28, 35, 43, 62, 71, 86, 96};
        arr_Snake = new int[]{23, 47, 76, 97};
        arr_SnakeEnd = new int[]{1, 11, 35, 79};
    }

    /**
     * @return where a ball that stops on box ends up: the ladder's top, the snake's tail, or box itself
     */
    private int LandingBox(int box) {
        // Ladders are checked before snakes; on this board no box is both. 9 gives 28, 47 gives 11
        // and 50 gives 50.
        for (int i = 0; i < arr_Ladder.length; i++) {
            if (box == arr_Ladder[i]) {
                return arr_LadderEnd[i];
            }
        }
        for (int i = 0; i < arr_Snake.length; i++) {
            if (box == arr_Snake[i]) {
                return arr_SnakeEnd[i];
            }
        }
        return box;
    }

    /**
     * Must run after setContentView. The dice and menu clicks are wired in onCreate, while chat
     * and send are wired here.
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
        imgChat = findViewById(R.id.imgChat);
        chatRecycle = findViewById(R.id.chatRecycle);
        chatLinear = findViewById(R.id.chatLinear);
        btnSend = findViewById(R.id.btnSend);
        edtChat = findViewById(R.id.edtChat);
        imgChat.setOnClickListener(this);
        btnSend.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btnSend:
                String StrEdtMsg = edtChat.getText().toString().trim();
                // A blank or whitespace-only message is not sent and gives the "Enter message"
                // toast.
                if (!StrEdtMsg.equalsIgnoreCase("")) {
                    // The line is added locally only after the network check passes and the write
                    // is issued.
                    if (Utils.isNetworkAvailable(OnlinePlayGame.this)) {
                        sendMsgToUser(StrEdtMsg);
                        ChatList.add(new ChatModel("message", StrEdtMsg));
                        mChatAdapter.notifyDataSetChanged();
                        scrollToBottom();
                        edtChat.setText("");
                    } else {
                        Utils.showToastShort("Check your Internet Connection !", OnlinePlayGame.this);
                    }
                } else {
                    Utils.showToastShort("Enter message", OnlinePlayGame.this);
                }
                break;
            case R.id.imgChat:
                // The chat header and the panel are shown and hidden together, and the icon
                // switches between open and close.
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
            case R.id.txt_menu3:
                // Back from the menu opens the same pause dialog as the back key.
                onBackPressed();
                break;
            case R.id.txt_menu4:
                asd_Dialog.dismiss();
                SoundIsON = !SoundIsON;
                // After the toggle the label states the new setting, but the dialog is already
                // dismissed and the next menu rebuilds it.
                txtSoundOnOff.setText(SoundIsON ? "Sound : On" : "Sound : Off");
                break;
            case R.id.txt_menu5:
                asd_Dialog.dismiss();
                HelpDialog();
                break;
            case R.id.imgDice:
                // Both flags are cleared at once, so a second tap during the roll only gives the
                // toast until ChangeTurn hands the turn back.
                if (ISRollAllowed && IsYourTurn) {
                    ISRollAllowed = false;
                    IsYourTurn = false;
                    final int DiscValue = SetAnimANDNewIMG();
                    PlaySound(R.raw.dicemoving);
                    // The millis make two equal rolls in a row still a change for the opponent.
                    mFirebaseDatabase.child(StrMyUserId).child("score").setValue(DiscValue + "-" + System.currentTimeMillis());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ImgTransferPosition(DiscValue, "userrunning");
                        }
                    }, 1000);
                } else {
                    ShowToastMSG(StrtName + " Is Playing !");
                }
                break;
            case R.id.imgMore:
                CreateBootomMenu();
                break;
        }
    }

    private void sendMsgToUser(String childMessage) {
        try {
            Map<String, Object> updates = new HashMap<>();
            // chatSpace flips on each call, so "hi" sent twice goes out as "hi" and then "hi ".
            // The receiver trims both.
            updates.put("chatSnakeMsg", (chatSpace = !chatSpace) ? childMessage : childMessage + " ");
            mFirebaseDatabase.child(StrMyUserId).updateChildren(updates);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scrollToBottom() {
        // A single item needs no scrolling; from two items on, the last position is brought into
        // view.
        if (mChatAdapter.getItemCount() > 1) {
            mChatAdapter.notifyDataSetChanged();
            chatRecycle.getLayoutManager().scrollToPosition(mChatAdapter.getItemCount() - 1);
        }
    }

    private void HelpDialog() {
        // A full-screen light-theme dialog showing the help layout. It is closed only by its
        // cancel text.
        final Dialog fullimagedialog = new Dialog(OnlinePlayGame.this, android.R.style.Theme_Light_NoTitleBar);
        View view = getLayoutInflater().inflate(R.layout.help_layout, null);
        fullimagedialog.setContentView(view);
        fullimagedialog.getWindow().getAttributes().windowAnimations = R.style.animation_pushup_out;
        view.findViewById(R.id.txtDialogCANCEL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullimagedialog.dismiss();
            }
        });
        fullimagedialog.show();
    }

    /**
     * Walks a ball box by box (one step every 500 ms, after 1000 ms), then takes a ladder or snake
     * on the box it stops on, checks for 100 and hands the turn over. "systemrunning" moves the
     * opponent's ball 2, anything else this player's ball 1.
     */
    private void ImgTransferPosition(final int values, final String runner) {
        final boolean system = runner.equals("systemrunning");
        final ImageView ball = system ? imgBall_2 : imgBall_1;
        IsRuuningHand = true;
        if (system) {
            // The target is capped at 100 with no bounce back, so from 98 a roll of 5 ends on 100.
            System_Currrent_POS = Math.min(System_Currrent_POS + values, 100);
        } else {
            Your_Currrent_POS = Math.min(Your_Currrent_POS + values, 100);
        }
        GoSnakLeader = false;
        // The handler runs on the calling thread, the main thread here, so each step can touch the
        // views.
        final Handler hand = new Handler();
        hand.postDelayed(new Runnable() {
            // The walk starts on the box after the last resting place, so from Past 5 the first
            // step goes to 6.
            int now_pos = (system ? System_Past_POS : Your_Past_POS) + 1;

            @Override
            public void run() {
                int current = system ? System_Currrent_POS : Your_Currrent_POS;
                if (now_pos <= current) {
                    if (system) {
                        // Past is set to the target on every step, while the runnable keeps its
                        // own counter in now_pos.
                        System_Past_POS = current;
                    } else {
                        Your_Past_POS = current;
                    }
                    if (now_pos >= 100) {
                        now_pos = 100;
                    }
                    // One box per tick. Each 500 ms move matches the 500 ms re-post below.
                    AnimateBall(ball, "txtPositionBox" + now_pos, 500);
                    PlaySound(R.raw.ballmove);
                    now_pos = now_pos + 1;
                } else {
                    IsRuuningHand = false;
                    // The counter is already one past the last box walked; walking to 9 leaves
                    // now_pos at 10, so value is 9 and land is 28.
                    int value = now_pos - 1;
                    int land = LandingBox(value);
                    if (land != value) {
                        AnimateBall(ball, "txtPositionBox" + land, 1000);
                        current = land;
                        // A higher landing box means a ladder and a lower one a snake; the sound
                        // follows.
                        PlaySound(land > value ? R.raw.ladderup : R.raw.snakeeat);
                        GoSnakLeader = true;
                    } else if (current >= 100) {
                        ShowWiniGDialog();
                    }
                    if (system) {
                        // Both positions take the landing box, so the next roll walks from there.
                        System_Currrent_POS = System_Past_POS = current;
                    } else {
                        Your_Currrent_POS = Your_Past_POS = current;
                    }
                    Runnable turn = new Runnable() {
                        @Override
                        public void run() {
                            // After the opponent's move, system is true and the turn comes to this
                            // player; after this player's move it goes to the opponent.
                            ChangeTurn(system);
                        }
                    };
                    // After a jump the turn waits for the 1000 ms jump animation.
                    if (GoSnakLeader) {
                        GoSnakLeader = false;
                        new Handler().postDelayed(turn, 1000);
                    } else {
                        turn.run();
                    }
                }
                // The last tick clears IsRuuningHand, so the runnable stops re-posting itself.
                if (IsRuuningHand) {
                    hand.postDelayed(this, 500);
                }
            }
        }, 1000);
    }

    /**
     * After the opponent's move the turn comes to this player (turn sound and animation); after
     * this player's move it goes to the opponent (and an ad may show).
     */
    private void ChangeTurn(boolean yourTurn) {
        IsYourTurn = yourTurn;
        IsSyasemTurn = !yourTurn;
        imgTurn1.setImageResource(yourTurn ? R.drawable.image_ok : R.drawable.image_cancle);
        imgTurn2.setImageResource(yourTurn ? R.drawable.image_cancle : R.drawable.image_ok);
        if (yourTurn) {
            PlaySound(R.raw.turnsound);
            imgTurn1.startAnimation(AnimTRueImg);
        } else {
            // Ads are tried only when the turn passes to the opponent, not while this player is
            // due to roll.
            showSomeAd();
        }
    }

    private void PlaySound(int rawId) {
        if (SoundIsON) {
            // Each sound gets its own player, released when it completes, so sounds can overlap.
            MediaPlayer objMediaPlayer = MediaPlayer.create(OnlinePlayGame.this, rawId);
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
     * Moves the ball to the box (its x + 14, its y + its row's y + 40) in the given time.
     */
    private void AnimateBall(final ImageView ImageBall, String ImageBallPID, final int times) {
        // The box view is looked up by the id name "txtPositionBox" plus the number, so boxes 1 to
        // 100 need such ids in the layout.
        TextView tv = findViewById(getResources().getIdentifier(ImageBallPID, "id", getPackageName()));
        // A box's y is relative to its row, so the row's y is added to place the ball on the
        // board.
        View layy = (View) tv.getParent();
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(times);
        animatorSet.playTogether(ObjectAnimator.ofFloat(ImageBall, "y", tv.getY() + layy.getY() + 40),
                ObjectAnimator.ofFloat(ImageBall, "x", tv.getX() + 14));
        animatorSet.start();
        // Rolling is allowed again as soon as the first step starts; IsYourTurn still blocks local
        // taps until ChangeTurn.
        ISRollAllowed = true;
    }

    private void CreateBootomMenu() {
        // The menu is rebuilt on each open, so txtSoundOnOff and asd_Dialog always refer to the
        // newest dialog.
        View linearLayout = getLayoutInflater().inflate(R.layout.menu_dialog_online, null);
        AlertDialog.Builder aBuilder = new AlertDialog.Builder(OnlinePlayGame.this);
        aBuilder.setView(linearLayout);
        aBuilder.setCancelable(false);
        txtSoundOnOff = linearLayout.findViewById(R.id.txt_menu4);
        // The label names what a tap does.
        txtSoundOnOff.setText(SoundIsON ? "Sound : Off" : "Sound : On");
        // These taps go through onClick's switch, which needs asd_Dialog and txtSoundOnOff set
        // just here.
        linearLayout.findViewById(R.id.txt_menu3).setOnClickListener(this);
        txtSoundOnOff.setOnClickListener(this);
        linearLayout.findViewById(R.id.txt_menu5).setOnClickListener(this);
        asd_Dialog = aBuilder.create();
        asd_Dialog.getWindow().getAttributes().windowAnimations = R.style.animation_from_to;
        asd_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This later call overrides the builder's setCancelable(false), so the back key can close
        // the menu.
        asd_Dialog.setCancelable(true);
        asd_Dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; the pause dialog asks first.
        ShowPauseDialog();
    }

    /**
     * A dialog without title on a transparent window that only its own buttons close.
     */
    private Dialog CreateDialog(int layout) {
        Dialog dialog = new Dialog(OnlinePlayGame.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Shows two drawables in turn, 500 ms each, until the view goes.
     */
    private void AnimateTwoFrames(ImageView img, int first, int second) {
        AnimationDrawable frame = new AnimationDrawable();
        for (int id : new int[]{first, second}) {
            // Each resource is decoded at full size with no density scaling, then shown for 500
            // ms.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
            bitmap.setDensity(Bitmap.DENSITY_NONE);
            frame.addFrame(new BitmapDrawable(bitmap), 500);
        }
        frame.setOneShot(false);
        img.setImageDrawable(frame);
        frame.start();
    }

    private void ShowPauseDialog() {
        try {
            final Dialog dialog = CreateDialog(R.layout.dialog_online_pause_dialog);
            AnimateTwoFrames(dialog.findViewById(R.id.imgTopimages), R.drawable.img_pause_one, R.drawable.img_pause_two);
            // OK leaves once the opponent has been told (see sendNotificationToQuitGame).
            dialog.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes at once; the screen changes only after the quit push
                    // succeeds.
                    dialog.dismiss();
                    SendQuitInBackground();
                }
            });
            dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
        }
    }

    private void SendQuitInBackground() {
        // The push is a blocking HTTP call, so it runs on a new thread and not on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendNotificationToQuitGame();
            }
        }).start();
    }

    /**
     * Sends the opponent a "LeaveGame" push (off the main thread); on success goes to the player list.
     */
    private void sendNotificationToQuitGame() {
        // The body is {"registration_ids":[token],"priority":"high","data":{"type":"LeaveGame"}},
        // sent as a data message to the one opponent token.
        JSONObject jObjectmain = new JSONObject();
        JSONObject jobjectTicket = new JSONObject();
        try {
            jobjectTicket.put("type", "LeaveGame");
            JSONArray jarr = new JSONArray();
            jarr.put(opponent_token);
            jObjectmain.put("registration_ids", jarr);
            jObjectmain.put("priority", "high");
            jObjectmain.put("data", jobjectTicket);
            HttpURLConnection con = (HttpURLConnection) new URL(Utils.FCM_SEND_URL).openConnection();
            con.setRequestMethod("POST");
            con.setRequestProperty("Authorization", "key=YOUR_FCM_SERVER_KEY");
            con.setRequestProperty("Content-Type", "application/json");
            con.setDoOutput(true);
            OutputStream os = con.getOutputStream();
            os.write(jObjectmain.toString().getBytes());
            // Reading the response sends the request and blocks until the reply arrives; an HTTP
            // error status throws into the catch below.
            final String resp = convertStreamToString(con.getInputStream());
            con.disconnect();
            // Starting activities and showing toasts must happen on the main thread, so the result
            // is posted there.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // "success" counts the tokens reached, so "1" means the single opponent
                        // got the notice.
                        if (new JSONObject(resp).getString("success").equalsIgnoreCase("1")) {
                            openPlayerList();
                        } else {
                            Utils.showToastShort("Please Close and Reopen your App ! OR Network Problem !", OnlinePlayGame.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Any failure, from building the JSON to the network, ends in the same toast on the
            // main thread, and the player stays on this screen.
            e.printStackTrace();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Utils.showToastShort("Please Close and Reopen your App ! OR Network Problem !", OnlinePlayGame.this);
                }
            });
        }
    }

    private void openPlayerList() {
        startActivity(new Intent(OnlinePlayGame.this, ActivityOnlinePlayUserList.class));
        isAllowDestroy = false; // the notice is sent; onDestroy sends no second one
        finish();
    }

    private static String convertStreamToString(InputStream is) {
        // The \A delimiter makes the whole stream one token; an empty stream gives "". The added
        // line breaks leave the JSON parsable.
        Scanner s = new Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next().replace(",", ",\n") : "";
    }

    /**
     * The game is over (no leave message on destroy); this player's position decides win or loss.
     */
    private void ShowWiniGDialog() {
        isAllowDestroy = false;
        PlaySound(R.raw.winning);
        // This can run when either ball reaches 100; this player's own position decides win or
        // loss.
        if (Your_Currrent_POS >= 100) {
            CreateWinningDialog("Mr. " + texUserName.getText().toString() + " You won the Game.", "Win");
        } else {
            CreateWinningDialog("You lost the Game .\nagainst " + StrtName, "Lost");
        }
    }

    /**
     * Shows the result for 4000 ms, then an ad where one is ready, then level two.
     */
    private void CreateWinningDialog(final String strMessage, final String result) {
        try {
            final Dialog dialog = CreateDialog(R.layout.dialog_wininglosing_online);
            ((TextView) dialog.findViewById(R.id.txtDialogCounter)).setText("Go on Level 2");
            ((TextView) dialog.findViewById(R.id.txtMessage)).setText(strMessage);
            ImageView imgTopimages = dialog.findViewById(R.id.imgTopimages);
            // Any result other than "Lost" shows the winning frames.
            if (result.equalsIgnoreCase("Lost")) {
                AnimateTwoFrames(imgTopimages, R.drawable.img_loser_one, R.drawable.img_loser_two);
            } else {
                AnimateTwoFrames(imgTopimages, R.drawable.img_wining_one, R.drawable.img_wining_two);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                    // A loaded interstitial is tried first, then the other ad, and otherwise level
                    // two opens at once.
                    if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                        adType = 2; // onInterstitialDismissed goes on to level two
                        interstitialAd.show();
                    } else if (startAppAd.isReady()) {
                        startAppAd.showAd(new AdDisplayListener() {
                            @Override
                            public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                                // Level two opens whether the ad was closed or never shown, so the
                                // game always moves on.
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
            }, 4000);
            // The 4000 ms count starts when the runnable is posted, just before the dialog
            // appears.
            dialog.show();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // Removing the listener stops further opponent changes from reaching this finished screen.
        mFirebaseDatabase.child(StrOtherUserId).removeEventListener(mOtherListener);
        // Leaving before the game ends tells the opponent; turning the device does not leave.
        if (isAllowDestroy && !isChangingConfigurations()) {
            SendQuitInBackground();
        }
    }

    private void DialogForYourParterPlayerIsQuiteGame() {
        try {
            Dialog dialog = CreateDialog(R.layout.dialog_partner_quit_game);
            ((TextView) dialog.findViewById(R.id.txtHeaderText)).setText("" + StrtName);
            ((TextView) dialog.findViewById(R.id.txtMessage)).setText(StrtName + " Abort the Game!!");
            dialog.findViewById(R.id.txtFinish).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isAllowDestroy = false; // the opponent has left; onDestroy tells no one
                    // Finishing first, with isAllowDestroy cleared, means this screen's onDestroy
                    // sends no notice back.
                    finish();
                    startActivity(new Intent(OnlinePlayGame.this, MainActivitySL.class));
                }
            });
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * After this player's move, one ad per range of own position: 14-20, 33-40, 51-61, 76-84.
     */
    private void showSomeAd() {
        // Example: own position 35 falls in range 2, and 21 to 32 falls in no range.
        if (Your_Currrent_POS > 13 && Your_Currrent_POS < 21) {
            adtoUSER(1);
        } else if (Your_Currrent_POS > 32 && Your_Currrent_POS < 41) {
            adtoUSER(2);
        } else if (Your_Currrent_POS > 50 && Your_Currrent_POS < 62) {
            adtoUSER(3);
        } else if (Your_Currrent_POS > 75 && Your_Currrent_POS < 85) {
            adtoUSER(4);
        }
    }

    /**
     * A range counts as used only when an ad is actually shown.
     */
    private void adtoUSER(int range) {
        // A range already used gives no second ad, however many turns end inside it.
        if (flagAd[range]) {
            return;
        }
        if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
            // adType 0 makes the dismiss listener only reload, so play resumes on this screen.
            adType = 0; // dismissing it goes back to the game
            flagAd[range] = true;
            interstitialAd.show();
        } else if (startAppAd.isReady()) {
            flagAd[range] = true;
            startAppAd.showAd();
            // The next ad is requested at once, so a later range can find one ready.
            startAppAd.loadAd();
        }
    }

    /**
     * Send is enabled only while the trimmed chat text is not empty.
     */
    private final TextWatcher contentWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The field's text is read instead of s; both hold the same characters.
            btnSend.setEnabled(edtChat.getText().toString().trim().length() != 0);
        }

        public void afterTextChanged(Editable s) {
        }
    };
}

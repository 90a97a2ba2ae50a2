/*
 * Runs one online two-player snakes-and-ladders game on a 100-box board against a remote opponent,
 * with chat, ads and a way to quit. Each local dice tap writes "<dice>-<time>" under this user's
 * node in the Firebase Realtime Database. A child listener on the opponent's node replays the
 * opponent's rolls and chat lines here. Both sides' rolls go through ImgTransferPosition, which
 * steps a ball box by box on a Handler, applies a snake or ladder, and then either hands the turn
 * over or opens the result dialog at box 100. ISRollAllowed and the turn flags gate taps and
 * incoming rolls, and isAllowDestroy decides whether leaving sends an FCM "LeaveGame" message to
 * the opponent's token. After the result, the screen starts OnlinePlayGame with the same opponent,
 * possibly after an ad.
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
import snakes.ladders.playonline.sapsidi.game.R;

import util.Utils;

/**
 * Implements View.OnClickListener so one onClick switch handles the dice, chat, menu and
 * menu-dialog items. Each of those views gets this activity as its listener in onCreate,
 * FetchXmlID or CreateBootomMenu.
 */
public class OnlinePlayGameFive extends Activity implements View.OnClickListener {
    private ImageView imgDice, imgTurn1, imgTurn2, imgMore, Imgbottombg, imgBoard;
    RelativeLayout relativeBoard;
    private ImageView imgBall_1, imgBall_2;
    private AlertDialog asd_Dialog;
    /**
     * Last local roll, 1 to 6. SetAnimANDNewIMG sets it, and its delayed runnable reads it again
     * to pick the dice face.
     */
    private int Randvalue;
    /**
     * Start boxes of the four ladders, filled by SetArrySnakeLeader. The box each ladder leads to
     * is written out in ImgTransferPosition, so changing a start here without the matching branch
     * there only moves the trigger.
     */
    private final int[] arr_Ladder = new int[4];
    /**
     * Start boxes of the nine snakes. As with the ladders, their end boxes are hard-coded in both
     * branches of ImgTransferPosition.
     */
    private final int[] arr_Snake = new int[9];
    /**
     * Local player's board position, 1 to 100. Current is the target after a roll, capped at 100,
     * and later the box after any snake or ladder. Past is the box the next move animates from,
     * starting one box after it.
     */
    private int Your_Currrent_POS = 1, Your_Past_POS = 1;
    /**
     * Same pair for the opponent's ball, moved only by rolls read from the opponent's score child.
     */
    private int System_Currrent_POS = 1, System_Past_POS = 1;
    private Animation AnimTRueImg;
    /**
     * True while a ball-stepping runnable should keep posting itself every 500 ms. The runnable
     * clears it when it passes its target. Both the local and the opponent branch of
     * ImgTransferPosition share this flag.
     */
    private boolean IsRuuningHand = false;
    /**
     * True when a local tap on the dice may roll. It is set from IsPlayFirst in onCreate and again
     * when the opponent's move ends.
     */
    private boolean IsYourTurn = false;
    /**
     * Set at the handoff after a local move, and briefly true while an incoming score is being
     * accepted.
     */
    private boolean IsSyasemTurn = false;
    TextView[] txtPositionBox = new TextView[100];
    /**
     * Set when a move ends on a snake or ladder, so the turn handoff waits 1 s for the 1000 ms
     * jump animation. It is reset before each move and after use.
     */
    private boolean GoSnakLeader = false;
    /**
     * Checked by every Sound* method before creating a player; toggled from the menu dialog.
     */
    private boolean SoundIsON = true;
    /**
     * Cleared when a roll starts, local or remote, and set back by AnimateBall. Together with
     * IsYourTurn it gates the dice tap; on its own it gates incoming scores.
     */
    private boolean ISRollAllowed = true;
    private TextView texUserName, texSystemName, txtSoundOnOff;
    /**
     * Preferences file "userSnake". onCreate reads this user's id from "g_id" and display name
     * from "name".
     */
    private SharedPreferences prefSnakeData;
    private SharedPreferences.Editor editorUserLoginData;
    /**
     * Key of this user's node under users_smart_snakelist. Rolls and chat lines are written there.
     */
    private String StrMyUserId;
    private String StrtName;
    /**
     * Key of the opponent's node. onCreate listens to it, onDestroy removes the listener, and
     * openNextLevel passes it on.
     */
    private String StrOtherUserId;
    private String StrtEmail;
    private String StrNewUserName;
    /**
     * String from the starting intent. Any case of "true" gives the local player the first roll,
     * and it is passed unchanged to the next game.
     */
    private String IsPlayFirst;
    int Kalpesh = 0;
    /**
     * While true, onDestroy sends the opponent a leave notice. ShowWiniGDialog, a sent leave
     * notice and the partner-quit dialog clear it.
     */
    private Boolean isAllowDestroy = true;
    private ChildEventListener mOtherListener; // removed at onDestroy
    private boolean chatSpace; // every other chat line gets a trailing space, so a repeated line still changes the value
    /**
     * Facebook interstitial used by adtoUSER during play and by CreateWinningDialog at game end;
     * destroyed in onDestroy.
     */
    private InterstitialAd interstitialAd;
    /**
     * StartApp ad, tried whenever the interstitial is null, not loaded or invalidated.
     */
    private StartAppAd startAppAd;
    private FirebaseDatabase mFirebaseInstance;
    /**
     * Reference to users_smart_snakelist. Each player is a child keyed by user id, holding at
     * least score and chatSnakeMsg.
     */
    private DatabaseReference mFirebaseDatabase;
    String StrToken;
    /**
     * FCM registration token of the opponent, taken from the StrToken extra. It is the only target
     * of the leave notice.
     */
    private String opponent_token;
    private final String StrMessage = "play game Starr...";
    /**
     * Chat lines in display order. Entries are appended here and then the adapter is notified.
     */
    private final ArrayList<ChatModel> ChatList = new ArrayList<>();
    private RecyclerView chatRecycle;
    private ChatAdapter mChatAdapter;
    /**
     * Panel holding the chat list and input. Its visibility decides whether an incoming line is
     * shown in the list or as a toast.
     */
    private RelativeLayout chatLinear;
    private EditText edtChat;
    private ImageView imgChat;
    private Button btnSend;
    private String StrEdtMsg = "";
    final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 7;
    /**
     * Title "chat with : <opponent>", shown and hidden together with the chat panel.
     */
    private TextView txtUserNameOfChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_online_five);
        // Overwritten a few lines below from IsPlayFirst.
        IsYourTurn = true;
        // Must run right after setContentView, since later steps use chatRecycle, texSystemName,
        // the turn images and edtChat that it looks up.
        FetchXmlID();
        prefSnakeData = getApplicationContext().getSharedPreferences("userSnake", MODE_PRIVATE);
        editorUserLoginData = prefSnakeData.edit();
        StrMyUserId = prefSnakeData.getString("g_id", "");
        StrNewUserName = prefSnakeData.getString("name", "");
        // Keeps the display on for the whole game, since moves from the opponent can arrive while
        // the local player is idle.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH_1");
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH_2");
        // Loaded now so an ad can be ready at a board section or at game end. Its listener below
        // reloads it after each dismissal.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_ad_id_interstisial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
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
            public void onInterstitialDismissed(Ad ad) {
                // Reloads when the ad is no longer loaded or has been invalidated, so the next
                // showSomeAd or result screen can find a ready one. A still-loaded, valid ad is
                // kept.
                if (interstitialAd != null) {
                    if (!interstitialAd.isAdLoaded()) {
                        interstitialAd.loadAd();
                    } else {
                        if (interstitialAd.isAdInvalidated()) {
                            interstitialAd.loadAd();
                        }
                    }
                }
                // A non-zero ad type means the ad was shown at game end, so move on to the next game
                if (adType != 0) {
                    try {
                        openNextLevel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }
        });
        interstitialAd.loadAd();
        // Loaded up front as the fallback whenever the interstitial is not ready.
        startAppAd = new StartAppAd(this);
        startAppAd.loadAd();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        chatRecycle.setHasFixedSize(true);
        chatRecycle.setLayoutManager(mLayoutManager);
        mChatAdapter = new ChatAdapter(OnlinePlayGameFive.this, ChatList);
        chatRecycle.setAdapter(mChatAdapter);
        // Opponent details from the screen that started this one. StrUserID selects the node to
        // listen to, and StrToken is the leave-notice target.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            StrtName = b.getString("StrtName");
            StrtEmail = b.getString("StrtEmail");
            opponent_token = b.getString("StrToken");
            StrOtherUserId = b.getString("StrUserID");
            IsPlayFirst = b.getString("IsPlayFirst");
        }
        texSystemName.setText(StrtName);
        txtUserNameOfChat.setText("chat with : " + StrtName);
        // "true" in any case gives the local player the ok mark on imgTurn1 and the first roll.
        // Any other string gives both to the opponent.
        if (IsPlayFirst.equalsIgnoreCase("true")) {
            imgTurn1.setImageResource(R.drawable.image_ok);
            imgTurn2.setImageResource(R.drawable.image_cancle);
            IsYourTurn = true;
        } else {
            imgTurn1.setImageResource(R.drawable.image_cancle);
            imgTurn2.setImageResource(R.drawable.image_ok);
            IsYourTurn = false;
        }
        mFirebaseInstance = FirebaseDatabase.getInstance();
        mFirebaseDatabase = mFirebaseInstance.getReference("users_smart_snakelist");
        try {
            // Reset the chat field to the placeholder value so stale messages are not shown
            Map<String, Object> taskMap = new HashMap<>();
            taskMap.put("chatSnakeMsg", "DataRand5595");
            // updateChildren changes only chatSnakeMsg, so score and any other children of this
            // user's node stay as they are.
            mFirebaseDatabase.child(StrMyUserId).updateChildren(taskMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        imgDice.setOnClickListener(OnlinePlayGameFive.this);
        imgMore.setOnClickListener(OnlinePlayGameFive.this);
        Utils.showToastShort("playOnline", OnlinePlayGameFive.this);
        // Fills the snake and ladder start boxes before any move can read them.
        SetArrySnakeLeader();
        texUserName.setText(StrNewUserName);
        // Pulse played on imgTurn1 each time the turn comes back to the local player.
        AnimTRueImg = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_foruser);

        // Watches the opponent's node. Only onChildChanged acts, so a roll or chat line is seen
        // only when the stored value differs from the last one. This is why scores carry a
        // timestamp and chat lines alternate a trailing space. The returned listener is kept so
        // onDestroy can remove it.
        mOtherListener = mFirebaseDatabase.child(StrOtherUserId).addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot snapshot, String previousChildName) {

            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot snapshot, String previousChildName) {
                // Both the chat and score children are read as strings; the key alone decides
                // which branch runs.
                final String value = snapshot.getValue().toString();
                final String key = snapshot.getKey();
                if (key.equalsIgnoreCase("chatSnakeMsg")) {
                    // The reset value that each screen writes when it opens is not a message and
                    // is skipped.
                    if (!value.equalsIgnoreCase("DataRand5595")) {
                        // Incoming lines are tagged "receiver" and own lines from onClick
                        // "message". trim() drops the alternating trailing space the sender may
                        // add.
                        ChatModel chatModel = new ChatModel("receiver", value.trim());
                        ChatList.add(chatModel);
                        // With the panel open, the line is shown and the list scrolls to it. With
                        // the panel closed, the line is stored and shown as a toast, and it
                        // appears in the list at the next notify.
                        if (chatLinear.getVisibility() == View.VISIBLE) {
                            mChatAdapter.notifyDataSetChanged();
                            scrollToBottom();
                        } else {
                            Utils.showToastShort(value.trim(), OnlinePlayGameFive.this);
                        }
                    }
                } else if (key.equalsIgnoreCase("score")) {
                    // Score is stored as "<dice value>-<timestamp>"
                    final int diceValue = parseDiceValue(value);
                    // parseDiceValue returns -1 when the text can't be read as 0 to 6, and such
                    // updates change nothing.
                    if (diceValue < 0) {
                        return;
                    }
                    IsSyasemTurn = true;
                    // IsSyasemTurn has just been set true, so only ISRollAllowed decides
                    // here. A remote roll that arrives while a ball is still moving is dropped,
                    // not queued.
                    if (ISRollAllowed && IsSyasemTurn) {
                        ISRollAllowed = false;
                        SoundCube();
                        // OnlyAnimateDise shows the opponent's face after 1 s, the same delay as
                        // the start of the ball's move below.
                        OnlyAnimateDise(diceValue);
                        IsSyasemTurn = false;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // "systemrunning" selects imgBall_2 and the System_* positions, so
                                // the opponent's ball moves here as it did on the opponent's
                                // screen.
                                ImgTransferPosition(diceValue, "systemrunning");
                            }
                        }, 1000);
                    }
                }
            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot snapshot) {

            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot snapshot, String previousChildName) {

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        // Built here, registered in onResume and unregistered in onPause, so a leave broadcast is
        // handled only while this screen is in front. Both the filter and the check use the action
        // BrodcastForMSG.
        mLeaveGameReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("BrodcastForMSG")) {
                    DialogForYourParterPlayerIsQuiteGame();
                }
            }
        };

        // The watcher fires only on edits, so the check below sets the starting state of btnSend
        // for an empty field.
        edtChat.addTextChangedListener(contentWatcher);
        if (edtChat.length() == 0) {
            btnSend.setEnabled(false);
        }
    }

    /**
     * Starts OnlinePlayGame with the same opponent. Whoever went first here goes first there.
     * finish() follows, and onDestroy checks isAllowDestroy.
     */
    private void openNextLevel() {
        Intent intent = new Intent(OnlinePlayGameFive.this, OnlinePlayGame.class);
        intent.putExtra("StrtName", StrtName);
        intent.putExtra("StrtEmail", StrtEmail);
        intent.putExtra("StrMessage", StrMessage);
        intent.putExtra("StrToken", opponent_token);
        intent.putExtra("StrUserID", StrOtherUserId);
        intent.putExtra("IsPlayFirst", IsPlayFirst);
        startActivity(intent);
        // openNextLevel is reached only after ShowWiniGDialog, which has already cleared
        // isAllowDestroy, so this finish() sends the opponent no leave notice.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLeaveGameReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(mLeaveGameReceiver,
                new IntentFilter("BrodcastForMSG"));
    }

    /**
     * Plays the same ten-frame rolling animation as SetAnimANDNewIMG but ends on a given value,
     * the opponent's roll, after 1 s instead of a random one after 3 s. Frames image1.png to
     * image10.png come from assets, and frame i lasts i*100 ms, so one loop takes 5.5 s. An error
     * while loading leaves the dice image unchanged. A value outside 1 to 6, such as 0, sets no
     * face, so the rolling frames keep looping.
     */
    private void OnlyAnimateDise(final int diceValue) {
        try {
            AnimationDrawable frameAnimation = new AnimationDrawable();
            for (int i = 1; i <= 10; i++) {
                InputStream is = getAssets().open("image" + i + ".png");
                Bitmap bm = BitmapFactory.decodeStream(is);
                is.close();
                // DENSITY_NONE keeps the bitmap from being scaled for screen density, so each
                // frame is drawn at its pixel size.
                bm.setDensity(Bitmap.DENSITY_NONE);
                frameAnimation.addFrame(new BitmapDrawable(bm), i * 100);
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
     * Reads the dice value in front of the first '-'. For example, "4-123456" splits into "4" and
     * "123456" and returns 4. "7-1" gives -1 because 7 is outside 0 to 6, and "" or "x-1" throw
     * NumberFormatException, which is caught and gives -1. The time part is never read.
     */
    private static int parseDiceValue(String score) {
        String[] parts = score.split("-");
        try {
            int dice = Integer.parseInt(parts[0].trim());
            return (dice >= 0 && dice <= 6) ? dice : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void ShowToastMSG(String msg) {
        Utils.showToastShort(msg, OnlinePlayGameFive.this);
    }

    /**
     * Only the start boxes are stored here. With the targets from ImgTransferPosition, the ladders
     * are 9→28, 39→60, 52→71 and 72→91, and the snakes are 23→1, 34→3, 36→17, 56→22, 68→10, 73→50,
     * 81→44, 93→25 and 97→65.
     */
    private void SetArrySnakeLeader() {
        arr_Ladder[0] = 9;
        arr_Ladder[1] = 39;
        arr_Ladder[2] = 52;
        arr_Ladder[3] = 72;
        arr_Snake[0] = 23;
        arr_Snake[1] = 34;
        arr_Snake[2] = 36;
        arr_Snake[3] = 56;
        arr_Snake[4] = 68;
        arr_Snake[5] = 73;
        arr_Snake[6] = 81;
        arr_Snake[7] = 93;
        arr_Snake[8] = 97;
    }

    /**
     * Looks up the views from activity_main_online_five and sets this activity as click listener
     * for the chat toggle and send button. The dice and menu listeners are set later in onCreate.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSend:
                // Because of trim(), a message of only spaces counts as empty and shows the "Enter
                // message" toast.
                StrEdtMsg = edtChat.getText().toString().trim();
                if (!StrEdtMsg.equalsIgnoreCase("")) {
                    // Offline, the text stays in the field and nothing is written or added to the
                    // list.
                    if (Utils.isNetworkAvailable(OnlinePlayGameFive.this)) {
                        // The local copy is added as soon as the write has been started, without
                        // waiting for it to succeed.
                        sendMsgToUser(StrEdtMsg);
                        ChatModel chatModel = new ChatModel("message", StrEdtMsg);
                        ChatList.add(chatModel);
                        mChatAdapter.notifyDataSetChanged();
                        scrollToBottom();
                        edtChat.setText("");
                    } else {
                        Toast.makeText(OnlinePlayGameFive.this, "Check your Internet Connection !", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(OnlinePlayGameFive.this, "Enter message", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.imgChat:
                // Toggles the chat panel and its title together; the icon shows the close image
                // while the panel is open.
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
            case R.id.imgDice:
                // Both flags are cleared before rolling, so a second tap during the move takes the
                // else branch and shows the toast.
                if (ISRollAllowed && IsYourTurn) {
                    ISRollAllowed = false;
                    IsYourTurn = false;
                    final int DiscValue = SetAnimANDNewIMG("IsUser");
                    SoundCube();
                    // Writes "<dice>-<millis>", such as "5-123456", to this user's score child,
                    // where the opponent's child listener reads it. The time part makes two equal
                    // rolls in a row still count as a change.
                    mFirebaseDatabase.child(StrMyUserId).child("score").setValue(DiscValue + "-" + System.currentTimeMillis());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The move starts after 1 s, while the dice face itself appears only
                            // at 3 s from SetAnimANDNewIMG.
                            ImgTransferPosition(DiscValue, "userrunning");
                        }
                    }, 1000);
                } else {
                    // Shown both while it is the opponent's turn and while a local move is still
                    // running.
                    ShowToastMSG(StrtName + " Is Playing !");
                }
                break;
            case R.id.imgMore:
                CreateBootomMenu();
                break;
            case R.id.txt_menu3:
                // The menu's leave item goes through the same pause dialog as the back key.
                onBackPressed();
                break;
            case R.id.txt_menu4:
                // txt_menu4 and txt_menu5 get this listener only in CreateBootomMenu, which also
                // sets asd_Dialog, so the dialog exists when they are clicked.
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

    private BroadcastReceiver mLeaveGameReceiver;
    /**
     * One flag per board section in showSomeAd. A flag is set once an ad for its section has been
     * shown, so each section gives at most one ad per game.
     */
    private boolean flagAd1 = false, flagAd2 = false, flagAd3 = false, flagAd4 = false;
    /**
     * 0 for ads shown during play and 2 for the ad at game end; onInterstitialDismissed opens the
     * next game only when this is not 0.
     */
    private int adType = 0;
    /**
     * Worked through: the first call flips chatSpace to true and stores "hi", the second flips it
     * to false and stores "hi ", and the receiver trims both back to "hi".
     */
    private void sendMsgToUser(String strEdtMsg) {
        try {
            Map<String, Object> taskMap = new HashMap<>();
            taskMap.put("chatSnakeMsg", (chatSpace = !chatSpace) ? strEdtMsg : strEdtMsg + " ");
            mFirebaseDatabase.child(StrMyUserId).updateChildren(taskMap)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scrolls only when there are two or more items; with one item the list is already showing it
     * at the top.
     */
    private void scrollToBottom() {
        if (mChatAdapter.getItemCount() > 1) {
            mChatAdapter.notifyDataSetChanged();
            chatRecycle.getLayoutManager().scrollToPosition(mChatAdapter.getItemCount() - 1);
        }
    }

    /**
     * Full-screen help from help_layout, opened from the menu and closed by txtDialogCANCEL or
     * back.
     */
    private void HelpDialog() {
        final Dialog fullimagedialog = new Dialog(OnlinePlayGameFive.this, android.R.style.Theme_Light_NoTitleBar);
        View vd = getLayoutInflater().inflate(R.layout.help_layout, null);
        fullimagedialog.setContentView(vd);
        fullimagedialog.getWindow().getAttributes().windowAnimations = R.style.animation_pushup_out;
        TextView txtCANCEL = vd.findViewById(R.id.txtDialogCANCEL);
        txtCANCEL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fullimagedialog.dismiss();
            }
        });
        fullimagedialog.show();
    }

    /**
     * Moves one ball by Runs boxes. "systemrunning" moves the opponent's imgBall_2, and any other
     * string moves the local imgBall_1. A runnable steps one box per 500 ms after a 1 s start.
     * Once past the target, it checks the last box against the snake and ladder starts: on a match
     * it jumps in 1000 ms, otherwise at 100 it opens the result. Finally it hands the turn to the
     * other side.
     */
    private void ImgTransferPosition(final int Runs, final String Runner) {
        if (Runner.equals("systemrunning")) {
            IsRuuningHand = true;
            System_Currrent_POS = System_Currrent_POS + Runs;
            // The target is capped, so no exact roll is needed to finish: at 96, a roll of 5 gives
            // 101, which is stored as 100.
            if (System_Currrent_POS >= 100) {
                System_Currrent_POS = 100;
            }
            GoSnakLeader = false;
            final Handler hand = new Handler();
            // Moves the opponent's ball one box per tick, then applies ladders and snakes
            final Runnable ballRuner = new Runnable() {
                // A field of the runnable, so the next box to draw survives between posts. It
                // starts one box past where the ball stands.
                int now_pos = System_Past_POS + 1;

                @Override
                public void run() {
                    if (now_pos <= System_Currrent_POS) {
                        // Past is moved to the target already at the first tick, and set again
                        // below after any jump.
                        System_Past_POS = System_Currrent_POS;
                        if (System_Past_POS >= 100) {
                            System_Past_POS = 100;
                        }
                        if (now_pos >= 100) {
                            now_pos = 100;
                        }
                        final String BoxName = "txtPositionBox" + now_pos;
                        // Each step animates for 500 ms, the same as the tick interval, so steps
                        // run back to back.
                        AnimateBall(imgBall_2, BoxName, 500);
                        SoundBall();
                        now_pos++;
                    } else {
                        // Cleared here so the check at the end of run() does not repost, and this
                        // handoff runs once.
                        IsRuuningHand = false;
                        int startbox, endbox;
                        startbox = now_pos - 1;
                        if (startbox == arr_Ladder[0]) {
                            endbox = 28;
                            AnimateBall(imgBall_2, "txtPositionBox" + endbox, 1000);
                            GoSnakLeader = true;
                            System_Currrent_POS = endbox;
                            SoundLadder();
                        } else if (startbox == arr_Ladder[1]) {
                            endbox = 60;
                            AnimateBall(imgBall_2, "txtPositionBox" + endbox, 1000);
                            GoSnakLeader = true;
                            System_Currrent_POS = endbox;
                            SoundLadder();
                        } else if (startbox == arr_Ladder[2]) {
                            endbox = 71;
                            AnimateBall(imgBall_2, "txtPositionBox" + endbox, 1000);
                            GoSnakLeader = true;
                            System_Currrent_POS = endbox;
                            SoundLadder();
                        } else if (startbox == arr_Ladder[3]) {
                            endbox = 91;
                            AnimateBall(imgBall_2, "txtPositionBox" + endbox, 1000);
                            GoSnakLeader = true;
                            System_Currrent_POS = endbox;
                            SoundLadder();
                        } else if (startbox == arr_Snake[0]) {
                            endbox = 1;
                            AnimateBall(imgBall_2, "txtPositionBox" + endbox, 1000);
                            GoSnakLeader = true;
                            System_Currrent_POS = endbox;
                            SoundSnake();
                        } else if (startbox == arr_Snake[1]) {
                            endbox = 3;
                            AnimateBall(imgBall_2, "txtPositionBox" + endbox, 1000);
                            GoSnakLeader = true;
                            System_Currrent_POS = endbox;
                            SoundSnake();
                        } else if (startbox == arr_Snake[2]) {
                            endbox = 17;
                            AnimateBall(imgBall_2, "txtPositionBox" + endbox, 1000);
                            GoSnakLeader = true;
                            System_Currrent_POS = endbox;
                            SoundSnake();
                        } else if (startbox == arr_Snake[3]) {
                            endbox = 22;
                            AnimateBall(imgBall_2, "txtPositionBox" + endbox, 1000);
                            GoSnakLeader = true;
                            System_Currrent_POS = endbox;
                            SoundSnake();
                        } else if (startbox == arr_Snake[4]) {
                            endbox = 10;
                            AnimateBall(imgBall_2, "txtPositionBox" + endbox, 1000);
                            GoSnakLeader = true;
                            System_Currrent_POS = endbox;
                            SoundSnake();
                        } else if (startbox == arr_Snake[5]) {
                            endbox = 50;
                            AnimateBall(imgBall_2, "txtPositionBox" + endbox, 1000);
                            GoSnakLeader = true;
                            System_Currrent_POS = endbox;
                            SoundSnake();
                        } else if (startbox == arr_Snake[6]) {
                            endbox = 44;
                            AnimateBall(imgBall_2, "txtPositionBox" + endbox, 1000);
                            GoSnakLeader = true;
                            System_Currrent_POS = endbox;
                            SoundSnake();
                        } else if (startbox == arr_Snake[7]) {
                            endbox = 25;
                            AnimateBall(imgBall_2, "txtPositionBox" + endbox, 1000);
                            GoSnakLeader = true;
                            System_Currrent_POS = endbox;
                            SoundSnake();
                        } else if (startbox == arr_Snake[8]) {
                            endbox = 65;
                            AnimateBall(imgBall_2, "txtPositionBox" + endbox, 1000);
                            GoSnakLeader = true;
                            System_Currrent_POS = endbox;
                            SoundSnake();
                        } else if (System_Currrent_POS >= 100) {
                            // ShowWiniGDialog picks win or loss from the local position, so the
                            // opponent reaching 100 shows the lost text here.
                            ShowWiniGDialog();
                        }
                        // Synced to the final box, after any jump, so the opponent's next move
                        // animates from there.
                        System_Past_POS = System_Currrent_POS;
                        // After a jump, the handoff waits 1 s, the length of the jump animation.
                        if (GoSnakLeader) {
                            GoSnakLeader = false;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The turn returns to the local player with the ok mark on
                                    // imgTurn1, the turn sound and the pulse from AnimTRueImg.
                                    IsYourTurn = true;
                                    IsSyasemTurn = false;
                                    imgTurn1.setImageResource(R.drawable.image_ok);
                                    imgTurn2.setImageResource(R.drawable.image_cancle);
                                    TrueTurnSound();
                                    imgTurn1.startAnimation(AnimTRueImg);
                                }
                            }, 1000);
                        } else {
                            // Without a jump, the turn returns at once.
                            IsYourTurn = true;
                            IsSyasemTurn = false;
                            imgTurn1.setImageResource(R.drawable.image_ok);
                            imgTurn2.setImageResource(R.drawable.image_cancle);
                            TrueTurnSound();
                            imgTurn1.startAnimation(AnimTRueImg);
                        }
                    }
                    // Reposts itself every 500 ms until the end branch clears IsRuuningHand.
                    if (IsRuuningHand) {
                        hand.postDelayed(this, 500);
                    }
                }
            };
            // The first step starts 1 s after the call.
            hand.postDelayed(ballRuner, 1000);
        } else {
            // The same steps for the local ball imgBall_1 and the Your_* positions. Here the
            // handoff gives the turn to the opponent and may show an ad.
            IsRuuningHand = true;
            Your_Currrent_POS = Your_Currrent_POS + Runs;
            if (Your_Currrent_POS >= 100) {
                Your_Currrent_POS = 100;
            }
            GoSnakLeader = false;
            final Handler hand = new Handler();
            // Moves the player's ball one box per tick, then applies ladders and snakes
            final Runnable ballRuner = new Runnable() {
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
                        final String BoxName = "txtPositionBox" + now_pos;
                        SoundBall();
                        AnimateBall(imgBall_1, BoxName, 500);
                        now_pos++;
                    } else {
                        IsRuuningHand = false;
                        int startbox, endbox;
                        startbox = now_pos - 1;
                        if (startbox == arr_Ladder[0]) {
                            endbox = 28;
                            AnimateBall(imgBall_1, "txtPositionBox" + endbox, 1000);
                            Your_Currrent_POS = endbox;
                            SoundLadder();
                            GoSnakLeader = true;
                        } else if (startbox == arr_Ladder[1]) {
                            endbox = 60;
                            AnimateBall(imgBall_1, "txtPositionBox" + endbox, 1000);
                            Your_Currrent_POS = endbox;
                            GoSnakLeader = true;
                            SoundLadder();
                        } else if (startbox == arr_Ladder[2]) {
                            endbox = 71;
                            AnimateBall(imgBall_1, "txtPositionBox" + endbox, 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = endbox;
                            SoundLadder();
                        } else if (startbox == arr_Ladder[3]) {
                            endbox = 91;
                            AnimateBall(imgBall_1, "txtPositionBox" + endbox, 1000);
                            GoSnakLeader = true;
                            SoundLadder();
                            Your_Currrent_POS = endbox;
                        } else if (startbox == arr_Snake[0]) {
                            endbox = 1;
                            AnimateBall(imgBall_1, "txtPositionBox" + endbox, 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = endbox;
                            SoundSnake();
                        } else if (startbox == arr_Snake[1]) {
                            endbox = 3;
                            AnimateBall(imgBall_1, "txtPositionBox" + endbox, 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = endbox;
                            SoundSnake();
                        } else if (startbox == arr_Snake[2]) {
                            endbox = 17;
                            AnimateBall(imgBall_1, "txtPositionBox" + endbox, 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = endbox;
                            SoundSnake();
                        } else if (startbox == arr_Snake[3]) {
                            endbox = 22;
                            AnimateBall(imgBall_1, "txtPositionBox" + endbox, 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = endbox;
                            SoundSnake();
                        } else if (startbox == arr_Snake[4]) {
                            endbox = 10;
                            AnimateBall(imgBall_1, "txtPositionBox" + endbox, 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = endbox;
                            SoundSnake();
                        } else if (startbox == arr_Snake[5]) {
                            endbox = 50;
                            AnimateBall(imgBall_1, "txtPositionBox" + endbox, 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = endbox;
                            SoundSnake();
                        } else if (startbox == arr_Snake[6]) {
                            endbox = 44;
                            AnimateBall(imgBall_1, "txtPositionBox" + endbox, 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = endbox;
                            SoundSnake();
                        } else if (startbox == arr_Snake[7]) {
                            endbox = 25;
                            AnimateBall(imgBall_1, "txtPositionBox" + endbox, 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = endbox;
                            SoundSnake();
                        } else if (startbox == arr_Snake[8]) {
                            endbox = 65;
                            AnimateBall(imgBall_1, "txtPositionBox" + endbox, 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = endbox;
                            SoundSnake();
                        } else if (Your_Currrent_POS >= 100) {
                            ShowWiniGDialog();
                        }
                        Your_Past_POS = Your_Currrent_POS;
                        if (GoSnakLeader) {
                            GoSnakLeader = false;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    IsSyasemTurn = true;
                                    IsYourTurn = false;
                                    imgTurn1.setImageResource(R.drawable.image_cancle);
                                    imgTurn2.setImageResource(R.drawable.image_ok);
                                    // Ads are checked only after local moves, once the turn has
                                    // passed to the opponent.
                                    showSomeAd();
                                }
                            }, 1000);

                        } else {
                            // Without a jump, the opponent gets the turn at once. The local dice
                            // stays locked until the opponent's move ends and sets IsYourTurn
                            // again.
                            IsSyasemTurn = true;
                            IsYourTurn = false;
                            imgTurn1.setImageResource(R.drawable.image_cancle);
                            imgTurn2.setImageResource(R.drawable.image_ok);
                            showSomeAd();
                        }
                    }
                    if (IsRuuningHand) {
                        hand.postDelayed(this, 500);
                    }
                }
            };
            hand.postDelayed(ballRuner, 1000);
        }
    }

    /**
     * Each Sound* call creates a new MediaPlayer and releases it when playback completes, so
     * sounds can overlap, such as ball steps 500 ms apart.
     */
    private void SoundSnake() {
        if (SoundIsON) {
            MediaPlayer mMediaPlayer = MediaPlayer.create(this, R.raw.snakeeat);
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mMedia) {
                    mMedia.release();

                }

            });
            mMediaPlayer.start();
        }
    }

    /**
     * Played when a move ends on a ladder start.
     */
    private void SoundLadder() {
        if (SoundIsON) {
            MediaPlayer mMediaPlayer = MediaPlayer.create(this, R.raw.ladderup);
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mMedia) {
                    mMedia.release();
                }
            });
            mMediaPlayer.start();
        }
    }

    /**
     * Played on every box step of either ball.
     */
    private void SoundBall() {
        if (SoundIsON) {
            MediaPlayer mMediaPlayer = MediaPlayer.create(this, R.raw.ballmove);
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mMedia) {
                    mMedia.release();
                }
            });
            mMediaPlayer.start();
        }
    }

    /**
     * Played when a roll starts, local or remote.
     */
    private void SoundCube() {
        if (SoundIsON) {
            MediaPlayer mMediaPlayer = MediaPlayer.create(this, R.raw.dicemoving);
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mMedia) {
                    mMedia.release();
                }

            });
            mMediaPlayer.start();
        }
    }

    /**
     * Played only when the turn comes back to the local player.
     */
    private void TrueTurnSound() {
        if (SoundIsON) {
            MediaPlayer mMediaPlayer = MediaPlayer.create(this, R.raw.turnsound);
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mMedia) {
                    mMedia.release();
                }

            });
            mMediaPlayer.start();
        }
    }

    /**
     * Played once from ShowWiniGDialog, for a win and a loss alike.
     */
    private void WiningSound() {
        if (SoundIsON) {
            MediaPlayer mMediaPlayer = MediaPlayer.create(this, R.raw.winning);
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mMedia) {
                    mMedia.release();
                }
            });
            mMediaPlayer.start();
        }
    }

    /**
     * Finds the box view by its id name, such as "txtPositionBox28", through getIdentifier, so
     * every box 1 to 100 must exist in the layout under that name. The box's x is used as it is,
     * while its y is added to its row's y. Then 14 px right and 40 px down place the ball inside
     * the box, and x and y animate together over duration ms.
     */
    private void AnimateBall(ImageView imgBall, String strreachPoint, int duration) {
        TextView RechPoint = findViewById(getResources().getIdentifier(strreachPoint, "id", getPackageName()));
        View row = (View) RechPoint.getParent();
        float left_position;
        float top_position;
        int halfnumPlus = 40;
        int piexlAdd = 14;
        left_position = RechPoint.getX();
        top_position = row.getY() + RechPoint.getY() + halfnumPlus;
        left_position = left_position + piexlAdd;
        ObjectAnimator animX = ObjectAnimator.ofFloat(imgBall, "x", left_position);
        ObjectAnimator animY = ObjectAnimator.ofFloat(imgBall, "y", top_position);
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.setDuration(duration);
        animSetXY.playTogether(animY, animX);
        animSetXY.start();
        // Rolling reopens as soon as a step or jump animation starts, so already at the first box
        // of a move. The dice tap still also needs IsYourTurn.
        ISRollAllowed = true;
    }

    /**
     * Picks the local roll as Random.nextInt(6) + 1, so 1 to 6, starts the rolling frames and
     * schedules the matching face for 3 s later. The value is returned at once, so the caller can
     * write and move before the face appears. 0 is returned only if scheduling throws.
     */
    private int SetAnimANDNewIMG(String Strtype) {
        Randvalue = new Random().nextInt(6) + 1;
        try {
            AnimationDrawable frameAnimation = new AnimationDrawable();
            for (int i = 1; i <= 10; i++) {
                InputStream is = getAssets().open("image" + i + ".png");
                Bitmap bm = BitmapFactory.decodeStream(is);
                is.close();
                bm.setDensity(Bitmap.DENSITY_NONE);
                frameAnimation.addFrame(new BitmapDrawable(bm), i * 100);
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
            }, 3000);
            return Randvalue;
        } catch (Exception e) {
            Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            return 0;
        }
    }

    /**
     * Builds the menu dialog afresh on each open. Its items route back to onClick: txt_menu3 opens
     * the pause dialog, txt_menu4 toggles sound and txt_menu5 opens help. txtSoundOnOff is
     * replaced each time, and its text is "Sound : Off" while sound is on and "Sound : On" while
     * it is off.
     */
    private void CreateBootomMenu() {
        View menuView = getLayoutInflater().inflate(R.layout.menu_dialog_online, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(OnlinePlayGameFive.this);
        builder.setView(menuView);
        builder.setCancelable(false);
        TextView menu3 = menuView.findViewById(R.id.txt_menu3);
        txtSoundOnOff = menuView.findViewById(R.id.txt_menu4);
        TextView menu5 = menuView.findViewById(R.id.txt_menu5);
        if (SoundIsON) {
            txtSoundOnOff.setText("Sound : Off");
        } else {
            txtSoundOnOff.setText("Sound : On");
        }
        menu3.setOnClickListener(OnlinePlayGameFive.this);
        txtSoundOnOff.setOnClickListener(OnlinePlayGameFive.this);
        menu5.setOnClickListener(OnlinePlayGameFive.this);
        asd_Dialog = builder.create();
        asd_Dialog.getWindow().getAttributes().windowAnimations = R.style.animation_from_to;
        asd_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        asd_Dialog.setCancelable(true);
        asd_Dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; leaving goes through the OK button of the pause
        // dialog.
        ShowPauseDialog();
    }

    /**
     * Asks whether to leave the game, and back or an outside touch can't dismiss it. OK sends the
     * leave notice on a new thread, and only a reply with success 1 then opens the player list.
     * Cancel only closes the dialog. Any error while building it is swallowed, and no dialog
     * appears.
     */
    private void ShowPauseDialog() {
        try {
            final Dialog dialog = new Dialog(OnlinePlayGameFive.this);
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
            // Two frames of 500 ms each, looping for as long as the dialog is shown.
            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.img_pause_one);
            bm.setDensity(Bitmap.DENSITY_NONE);
            frameAnimation.addFrame(new BitmapDrawable(bm), 500);
            Bitmap bm2 = BitmapFactory.decodeResource(getResources(), R.drawable.img_pause_two);
            bm2.setDensity(Bitmap.DENSITY_NONE);
            frameAnimation.addFrame(new BitmapDrawable(bm2), 500);
            frameAnimation.setOneShot(false);
            imgTopimages.setImageDrawable(frameAnimation);
            frameAnimation.start();
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Sending runs on its own thread because it blocks on HTTP. The dialog is
                    // dismissed first, so its button can't be pressed again meanwhile.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            sendNotificationToQuitGame();
                        }
                    }).start();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Sends a "LeaveGame" data message through the FCM HTTP endpoint to the opponent's token. It
     * blocks on network I/O, so it must run off the main thread. A failed send shows the same toast
     * as a refused one and leaves this screen open.
     */
    private void sendNotificationToQuitGame() {
        JSONObject jPayload = new JSONObject();
        JSONObject jData = new JSONObject();
        try {
            // The body becomes
            // {"registration_ids":[opponent_token],"priority":"high","data":{"type":"LeaveGame"}},
            // addressed to the one opponent token.
            jData.put("type", "LeaveGame");
            JSONArray ja = new JSONArray();
            ja.put(opponent_token);
            jPayload.put("registration_ids", ja);
            jPayload.put("priority", "high");
            jPayload.put("data", jData);
            URL url = new URL(Utils.FCM_SEND_URL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Authorization", "key=" + "YOUR_FCM_SERVER_KEY");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setDoOutput(true);
            OutputStream outputStream = conn.getOutputStream();
            outputStream.write(jPayload.toString().getBytes());
            // getInputStream waits for the reply. For an HTTP error status it throws IOException,
            // which takes the catch below.
            final String resp = convertStreamToString(conn.getInputStream());
            conn.disconnect();
            // Reply handling and UI calls are posted to the main looper, because this method runs
            // on a background thread.
            Handler h = new Handler(Looper.getMainLooper());
            h.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject json = new JSONObject(resp);
                        // getString returns the success field as text even when the reply holds it
                        // as a number, so 1 matches "1". A reply without that field throws
                        // JSONException, which is only logged.
                        if (json.getString("success").equalsIgnoreCase("1")) {
                            openPlayerList();
                        } else {
                            Utils.showToastShort("Please Close and Reopen your App ! OR Network Problem !", OnlinePlayGameFive.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Utils.showToastShort("Please Close and Reopen your App ! OR Network Problem !", OnlinePlayGameFive.this);
                }
            });
        }
    }

    private void openPlayerList() {
        // Called on the main thread after the leave notice got a reply with success 1.
        startActivity(new Intent(OnlinePlayGameFive.this, ActivityOnlinePlayUserList.class));
        isAllowDestroy = false; // the notice is sent; onDestroy sends no second one
        finish();
    }

    /**
     * The \\A delimiter matches only at the start of input, so next() returns the whole stream as
     * one token, and an empty stream gives "". Each comma gains a newline after it, which JSON
     * parsing reads as whitespace: {"a":1,"b":2} becomes {"a":1,\n"b":2}.
     */
    private static String convertStreamToString(InputStream is) {
        Scanner s = new Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next().replace(",", ",\n") : "";
    }

    /**
     * Called from either mover's end branch once its position has reached 100. The local position
     * alone picks the text: at 100 it is a win, otherwise the opponent got there and it is a loss.
     * isAllowDestroy is cleared first, so the later finish() sends no leave notice.
     */
    private void ShowWiniGDialog() {
        isAllowDestroy = false;
        String SapsidiMessage;
        WiningSound();
        if (Your_Currrent_POS >= 100) {
            SapsidiMessage = texUserName.getText().toString() + " You won the Last level of the Game.";
            CreateWinningDialog(SapsidiMessage, "Win");
        } else {
            SapsidiMessage = "You lost the Game .\n" + "against " + StrtName;
            CreateWinningDialog(SapsidiMessage, "Lost");
        }
    }

    /**
     * Shows the result for 4 s. It then tries the Facebook interstitial first; setting adType 2
     * makes its dismissal start the next game. Otherwise it tries StartApp, which continues on
     * hide or on not-displayed, and otherwise it continues at once. Every path ends in openNextLevel().
     */
    private void CreateWinningDialog(String strMessage, String StrType) {
        try {
            final Dialog dialog = new Dialog(OnlinePlayGameFive.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_wininglosing_online_congrast);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
            ImageView imgTopimages = dialog.findViewById(R.id.imgTopimages);
            TextView txtMessage = dialog.findViewById(R.id.txtMessage);
            TextView txtDialogCounter = dialog.findViewById(R.id.txtDialogCounter);
            txtDialogCounter.setText("Go on Level 1");
            txtMessage.setText(strMessage);
            AnimationDrawable frameAnimation = new AnimationDrawable();
            // StrType "Lost" in any case picks the loser frames, and any other value picks the
            // celebration frames. Both use two frames of 500 ms that loop.
            if (StrType.equalsIgnoreCase("Lost")) {
                Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.img_loser_one);
                bm.setDensity(Bitmap.DENSITY_NONE);
                frameAnimation.addFrame(new BitmapDrawable(bm), 500);
                Bitmap bm2 = BitmapFactory.decodeResource(getResources(), R.drawable.img_loser_two);
                bm2.setDensity(Bitmap.DENSITY_NONE);
                frameAnimation.addFrame(new BitmapDrawable(bm2), 500);
                frameAnimation.setOneShot(false);
                imgTopimages.setImageDrawable(frameAnimation);
                frameAnimation.start();
            } else {
                Bitmap bm3 = BitmapFactory.decodeResource(getResources(), R.drawable.img_celebrate_one);
                bm3.setDensity(Bitmap.DENSITY_NONE);
                frameAnimation.addFrame(new BitmapDrawable(bm3), 500);
                Bitmap bm2 = BitmapFactory.decodeResource(getResources(), R.drawable.img_celebrate_two);
                bm2.setDensity(Bitmap.DENSITY_NONE);
                frameAnimation.addFrame(new BitmapDrawable(bm2), 500);
                frameAnimation.setOneShot(false);
                imgTopimages.setImageDrawable(frameAnimation);
                frameAnimation.start();
            }
            // After the result dialog, show an ad if one is ready, then start the next game
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                    if (interstitialAd != null) {
                        if (interstitialAd.isAdLoaded()) {
                            if (!interstitialAd.isAdInvalidated()) {
                                adType = 2;
                                interstitialAd.show();
                            } else {
                                // An invalidated Facebook ad falls through to StartApp. The
                                // branches below do the same for one that is not loaded and for a
                                // null interstitialAd.
                                if (startAppAd.isReady()) {
                                    startAppAd.showAd(new AdDisplayListener() {
                                        @Override
                                        public void adHidden(com.startapp.android.publish.adsCommon.Ad arg0) {
                                            openNextLevel();
                                        }

                                        @Override
                                        public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                                            openNextLevel();
                                        }

                                        @Override
                                        public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {

                                        }

                                        @Override
                                        public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                                        }
                                    });
                                } else {
                                    openNextLevel();
                                }
                            }
                        } else {
                            if (startAppAd.isReady()) {
                                startAppAd.showAd(new AdDisplayListener() {
                                    @Override
                                    public void adHidden(com.startapp.android.publish.adsCommon.Ad arg0) {
                                        openNextLevel();
                                    }

                                    @Override
                                    public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                                        openNextLevel();
                                    }

                                    @Override
                                    public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {

                                    }

                                    @Override
                                    public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                                    }
                                });
                            } else {
                                openNextLevel();
                            }
                        }
                    } else {
                        if (startAppAd.isReady()) {
                            startAppAd.showAd(new AdDisplayListener() {
                                @Override
                                public void adHidden(com.startapp.android.publish.adsCommon.Ad arg0) {
                                    openNextLevel();
                                }

                                @Override
                                public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                                    openNextLevel();
                                }

                                @Override
                                public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {

                                }

                                @Override
                                public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                                }
                            });
                        } else {
                            openNextLevel();
                        }
                    }
                }
            }, 4000);
            // show() runs before the 4 s timer fires, because postDelayed only queues the
            // runnable.
            dialog.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Enables btnSend only while the trimmed text is non-empty, so a field of spaces keeps it
     * disabled.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // Uses the listener saved in onCreate, so rolls and chat from this opponent no longer
        // reach this screen after it is destroyed.
        mFirebaseDatabase.child(StrOtherUserId).removeEventListener(mOtherListener);
        if (isAllowDestroy && !isChangingConfigurations()) {
            // The leave notice is sent from a new thread for the same reason. It is skipped once a
            // result dialog has been shown, the notice was sent, or the device is only turned.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    sendNotificationToQuitGame();
                }
            }).start();
        }
    }

    /**
     * This dialog cannot be cancelled by back or by touching outside, so txtFinish is the way out.
     * The opponent has left, so isAllowDestroy is cleared before the finish() below and onDestroy
     * sends no leave notice back.
     */
    private void DialogForYourParterPlayerIsQuiteGame() {
        try {
            final Dialog dialog = new Dialog(OnlinePlayGameFive.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_partner_quit_game);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
            TextView txtHeaderText = dialog.findViewById(R.id.txtHeaderText);
            TextView txtMessage = dialog.findViewById(R.id.txtMessage);
            TextView txtFinish = dialog.findViewById(R.id.txtFinish);
            txtHeaderText.setText("" + StrtName);
            txtMessage.setText(StrtName + " Abort the Game!!");
            txtFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isAllowDestroy = false;
                    finish();
                    // Both calls run, since finish() only schedules the close of this screen.
                    startActivity(new Intent(OnlinePlayGameFive.this, ActivityOnlinePlayUserList.class));
                }
            });

            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (OnlinePlayGameFive.this != null) {
                        finish();
                        startActivity(new Intent(OnlinePlayGameFive.this, ActivityOnlinePlayUserList.class));
                    }
                }
            });
            dialog.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Section number 1 to 4, chosen by showSomeAd and read by adtoUSER.
     */
    private int adshowCount = 0;

    // Shows at most one ad per board section the player reaches
    private void showSomeAd() {
        // No ad while the ball is still on the first box.
        if (Your_Currrent_POS <= 1) {
            return;
        }
        // The sections are boxes 14–20, 33–40, 51–61 and 76–84. For example, ending a move on 55
        // selects section 3, and a position outside all four shows nothing.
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

    /**
     * Returns early when the section's flag is set or the section is not 1 to 4. Otherwise it
     * shows the Facebook interstitial if loaded and valid, else a ready StartApp ad. The section
     * is marked only when one of them is shown, so if neither is ready the flag stays clear and
     * the same section can try again on a later turn.
     */
    private void adtoUSER() {
        if (adshowCount == 1) {
            if (flagAd1)
                return;

        } else if (adshowCount == 2) {
            if (flagAd2)
                return;
        } else if (adshowCount == 3) {
            if (flagAd3) {
                return;
            }
        } else if (adshowCount == 4) {
            if (flagAd4)
                return;
        } else {
            return;
        }


        if (interstitialAd != null) {
            if (interstitialAd.isAdLoaded()) {
                if (!interstitialAd.isAdInvalidated()) {

                    // 0 keeps onInterstitialDismissed from opening the next game after this
                    // mid-game ad.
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
                        // StartApp is shown without a listener here, so nothing follows its close;
                        // loadAd prepares the next one.
                        startAppAd.showAd();
                        startAppAd.loadAd();
                    }
                }
            } else {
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
        } else {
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

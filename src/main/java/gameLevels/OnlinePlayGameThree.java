/*
 * Runs one online snakes-and-ladders level between the local player and a remote opponent, with
 * both players' nodes kept under "users_smart_snakelist" in Firebase Realtime Database. A local
 * dice tap writes "value-millis" into the player's own "score" field. A child listener on the
 * opponent's node parses the opponent's writes, animates the dice and walks the opponent's ball.
 * The flags IsYourTurn and ISRollAllowed gate taps and are handed back when each walk ends. Chat
 * goes through the "chatSnakeMsg" field, an ad may show between turns, and a ball at 100 leads
 * through a result dialog and an ad to OnlinePlayGameFour. Leaving early sends an FCM "LeaveGame"
 * message to the opponent, and a local "BrodcastForMSG" broadcast shows the partner-quit dialog.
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
import android.content.DialogInterface.OnCancelListener;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
 * A single onClick dispatches by view id for the dice, chat toggle, send button, menu icon and the
 * entries of the menu dialog, because every one of them registers this activity as its listener.
 */
public class OnlinePlayGameThree extends Activity implements View.OnClickListener {


    /**
     * Fallback interstitial, used whenever the Facebook interstitial is not loaded or has been
     * invalidated.
     */
    private StartAppAd startAppAd;
    RelativeLayout relativeBoard;
    /**
     * Only the foot squares of ladders and the head squares of snakes are kept here; the squares
     * they lead to are written out in ImgTransferPosition, so moving one means editing both
     * places.
     */
    private final int[] arr_Ladder = new int[4];
    private final int[] arr_Snake = new int[6];
    /**
     * Positions run from 1 to 100 and are capped at 100. The Past value is the square a ball last
     * rested on, and each walk starts one square after it. Randvalue holds the latest local roll
     * for the delayed dice-face runnable.
     */
    private int Randvalue, Your_Currrent_POS = 1, Your_Past_POS = 1, System_Currrent_POS = 1, System_Past_POS = 1;
    /**
     * IsRuuningHand keeps a walker runnable reposting itself; IsYourTurn allows local rolls and is
     * only set true again after the opponent's walk ends.
     */
    private boolean IsRuuningHand = false, IsYourTurn = false, IsSyasemTurn = false;
    TextView[] txtPositionBox = new TextView[100];
    /**
     * GoSnakLeader marks that the final square was a ladder or snake, which delays the turn
     * handover by 1000 ms so the jump animation can finish. ISRollAllowed is cleared when a roll
     * starts and set again by AnimateBall.
     */
    private boolean GoSnakLeader = false, SoundIsON = true, ISRollAllowed = true;
    int Kalpesh = 0;
    private TextView txtSoundOnOff, texUserName, txtUserNameOfChat, texSystemName;
    private ImageView imgDice, imgBall_1, imgBall_2, imgTurn1, imgTurn2, imgMore, Imgbottombg, imgBoard,
            imgChat;
    private Animation AnimTRueImg;
    /**
     * Created in CreateBootomMenu; the menu entries in onClick dismiss it, so they rely on that
     * dialog having been shown first.
     */
    private android.app.AlertDialog asd_Dialog;
    private SharedPreferences prefSnakeData;
    /**
     * Compared with "true" ignoring case; any other value, including "false", gives the first turn
     * to the opponent.
     */
    private String IsPlayFirst;
    /**
     * opponent_token is the FCM registration token that sendNotificationToQuitGame addresses.
     */
    private String StrOtherUserId, StrMyUserId, StrtName, StrNewUserName, StrtEmail, opponent_token;
    String StrToken;
    private FirebaseDatabase mFirebaseInstance;
    private DatabaseReference mFirebaseDatabase;
    private SharedPreferences.Editor editorUserLoginData;
    private final String StrMessage = "play game Starr...";
    /**
     * Set false by ShowWiniGDialog, openPlayerList and the partner-quit Finish button, which are
     * the exits where no abandon notice should go out.
     */
    private Boolean isAllowDestroy = true;
    private ChildEventListener mOtherListener; // removed at onDestroy
    private boolean chatSpace; // every other chat line gets a trailing space, so a repeated line still changes the value
    private ChatAdapter mChatAdapter;
    /**
     * Shared with mChatAdapter. Entries typed "message" are the player's own lines and entries
     * typed "receiver" came from the opponent; after changing the list, notifyDataSetChanged must
     * be called.
     */
    private final ArrayList<ChatModel> ChatList = new ArrayList<>();
    private Button btnSend;
    private EditText edtChat;
    private String StrEdtMsg = "";
    final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 7;
    private InterstitialAd interstitialAd;
    private RelativeLayout chatLinear;
    private RecyclerView chatRecycle;
    /**
     * adshowCount selects one of four board bands (1 to 4) for adtoUSER. Each flagAd marks its
     * band as already served, so each band shows at most one between-turn ad per game.
     */
    private int adshowCount = 0;
    private boolean flagAd1 = false, flagAd2 = false, flagAd3 = false, flagAd4 = false;
    /**
     * 0 means an interstitial shown between turns; any other value (CreateWinningDialog sets 2)
     * makes onInterstitialDismissed continue to the next level.
     */
    private int adType= 0;
    private BroadcastReceiver mLeaveGameReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_online_three);
        // Provisional only; the IsPlayFirst check further down overwrites it.
        IsYourTurn = true;
        // Must follow setContentView and come before any view is used, because it fills every view
        // field and wires the chat and send listeners.
        FetchXmlID();
        prefSnakeData = getApplicationContext().getSharedPreferences("userSnake", MODE_PRIVATE);
        editorUserLoginData = prefSnakeData.edit();
        // g_id is the key of this player's node, where own rolls and chat lines are written.
        StrMyUserId = prefSnakeData.getString("g_id", "");
        StrNewUserName = prefSnakeData.getString("name", "");
        // Keeps the screen on so a waiting player's device does not sleep while the opponent
        // moves.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Registers devices that receive test ads.
        AdSettings.addTestDevice("50810574-a2d3-4a9f-b202-a83a7f7b1c96");
        AdSettings.addTestDevice("7d32e4512936995f7ace78ab98687128");
        interstitialAd = new InterstitialAd(this, this.getResources().getString(R.string.fb_ad_id_interstisial));
        // Only the dismissal callback does anything; errors and loads are ignored, and the other
        // paths check isAdLoaded instead.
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
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reloads after each dismissal when no valid ad is held, so the next check in
                // adtoUSER or CreateWinningDialog can find a fresh one.
                if (interstitialAd != null) {
                    if (interstitialAd.isAdLoaded()) {
                        if (interstitialAd.isAdInvalidated()) {
                            interstitialAd.loadAd();
                        }
                    } else {
                        interstitialAd.loadAd();
                    }
                }
                // Between-turn ads set adType to 0 and simply return to the board; only the
                // end-of-level path sets it non-zero, so only that path moves on to level four
                // here.
                if (adType != 0) {
                    try {
                        openNextLevel();

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }
        });
        interstitialAd.loadAd();

        //Startapp interstitial ad
        startAppAd = new StartAppAd(this);
        // Loaded up front so startAppAd.isReady() can already be true at the first ad check.
        startAppAd.loadAd();
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        // The layout manager and adapter are attached once; later chat changes only mutate
        // ChatList and notify the adapter.
        chatRecycle.setHasFixedSize(true);
        chatRecycle.setLayoutManager(mLinearLayoutManager);

        mChatAdapter = new ChatAdapter(this, ChatList);
        chatRecycle.setAdapter(mChatAdapter);
        // The extras give the opponent's name, email, FCM token and user id, plus who rolls first.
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
        // imgTurn1 is the local player's turn marker and imgTurn2 the opponent's; image_ok marks
        // whose turn it is.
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
            // Reset the chat field to the marker value that the opponent's listener ignores
            Map<String, Object> updates = new HashMap<>();
            updates.put("chatSnakeMsg", "DataRand5595");
            // Written to the player's own node, where the opponent's listener reads it.
            mFirebaseDatabase.child(StrMyUserId).updateChildren(updates);
        } catch (Exception e) {
            e.printStackTrace();
        }
        imgDice.setOnClickListener(this);
        imgMore.setOnClickListener(this);
        Utils.showToastShort("playOnline", OnlinePlayGameThree.this);
        // Must run before any walk, because the walkers compare final squares against these
        // arrays.
        SetArrySnakeLeader();
        texUserName.setText(StrNewUserName);
        AnimTRueImg = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_foruser);
        // Only the opponent's node is watched, and only onChildChanged acts. A field is therefore
        // seen only when its value differs from before, which is why scores carry a timestamp and
        // chat lines alternate a trailing space.
        mOtherListener = mFirebaseDatabase.child(StrOtherUserId).addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot dataSnapshot, String s) {
                // The snapshot value is turned into a string for both fields it handles: chat text
                // and the "value-millis" score string.
                String value = dataSnapshot.getValue().toString();
                String mUpdatedKey = dataSnapshot.getKey();
                if (mUpdatedKey.equalsIgnoreCase("chatSnakeMsg")) {
                    if (!value.equalsIgnoreCase("DataRand5595")) {
                        // Appended whether or not the panel is open; when the panel is hidden, a
                        // toast shows the line instead of refreshing the list.
                        ChatModel msgSrsc1 = new ChatModel("receiver", value.trim());
                        ChatList.add(msgSrsc1);
                        if (chatLinear.getVisibility() == View.VISIBLE) {
                            mChatAdapter.notifyDataSetChanged();
                            scrollToBottom();

                        } else {
                            Utils.showToastShort(value.trim(), OnlinePlayGameThree.this);

                        }

                    }

                } else if (mUpdatedKey.equalsIgnoreCase("score")) {
                    // For example "5-<millis>" yields 5. A malformed or out-of-range score yields
                    // 0, and the check below drops it.
                    final int diceValue = parseDiceValue(value);
                    if (diceValue < 1) {
                        return;
                    }
                    // IsSyasemTurn is set just before the test, so only ISRollAllowed decides
                    // here. A roll that arrives while it is false is dropped, not queued.
                    IsSyasemTurn = true;
                    if (ISRollAllowed && IsSyasemTurn) {
                        ISRollAllowed = false;
                        SoundCube();
                        OnlyAnimateDise(diceValue);
                        IsSyasemTurn = false;
                        // The 1000 ms delay matches OnlyAnimateDise, which switches to the final
                        // face after the same delay, so the ball starts moving once the face is
                        // showing.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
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
        // Registered in onResume and unregistered in onPause, so this dialog only appears while
        // the activity is in the foreground.
        mLeaveGameReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("BrodcastForMSG")) {
                    DialogForYourParterPlayerIsQuiteGame();
                }
            }
        };

        // The watcher below keeps Send enabled only while the trimmed text is non-empty; this line
        // covers the empty field at start.
        edtChat.addTextChangedListener(contentWatcher);
        if (edtChat.length() == 0) {
            btnSend.setEnabled(false);
        }

    }

    /**
     * Starts level four against the same opponent. IsPlayFirst is passed on as it came, so whoever
     * rolled first here rolls first on the next screen.
     */
    private void openNextLevel() {
        Intent intent = new Intent(OnlinePlayGameThree.this, OnlinePlayGameFour.class);
        intent.putExtra("StrtName", StrtName);
        intent.putExtra("StrtEmail", StrtEmail);
        intent.putExtra("StrMessage", StrMessage);
        intent.putExtra("StrToken", opponent_token);
        intent.putExtra("StrUserID", StrOtherUserId);
        intent.putExtra("IsPlayFirst", IsPlayFirst);
        startActivity(intent);
        // Reached only after ShowWiniGDialog has cleared isAllowDestroy, so this finish sends no
        // abandon notice from onDestroy.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume; every pause drops the receiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLeaveGameReceiver);

    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(mLeaveGameReceiver,
                new IntentFilter("BrodcastForMSG"));
    }

    /**
     * Shows the opponent's roll. It plays a looping animation of assets image1.png to image10.png,
     * then after 1000 ms shows the face for diceValue. Frame i lasts 100·i ms, so a full cycle
     * takes 100·(1+…+10) = 5500 ms. Only frames 1 to 4 (100+200+300+400 = 1000 ms) play before the
     * face replaces them.
     */
    private void OnlyAnimateDise(final int diceValue) {
        try {
            AnimationDrawable frameAnimation = new AnimationDrawable();
            for (int i = 1; i <= 10; i++) {
                InputStream is = getAssets().open("image" + i + ".png");
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                is.close();
                bitmap.setDensity(Bitmap.DENSITY_NONE);
                BitmapDrawable bd = new BitmapDrawable(bitmap);
                frameAnimation.addFrame(bd, 100 * i);
            }
            frameAnimation.setOneShot(false);
            imgDice.setImageDrawable(frameAnimation);
            frameAnimation.start();

        } catch (Exception e) {

        }
        try {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // This reads the value passed in, not the last local roll.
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
     * Thin wrapper so the roll-blocked message goes through the same short toast helper.
     */
    private void ShowToastMSG(String strMsg) {
        Utils.showToastShort(strMsg, OnlinePlayGameThree.this);
    }

    /**
     * Takes the part before the first "-" as the roll and accepts only 1 to 6. "3-<millis>" gives
     * 3, "7-<millis>" gives 0, and "" or "x-1" throw NumberFormatException and give 0. The caller
     * treats 0 as no roll.
     */
    private static int parseDiceValue(String score) {
        String[] parts = score.split("-");
        try {
            int value = Integer.parseInt(parts[0].trim());
            return (value >= 1 && value <= 6) ? value : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Ladders lead 9→28, 24→43, 52→71 and 77→96; snakes lead 23→1, 34→3, 68→10, 73→50, 87→17 and
     * 98→40. The targets are applied in ImgTransferPosition.
     */
    private void SetArrySnakeLeader() {
        arr_Ladder[0] = 9;
        arr_Ladder[1] = 24;
        arr_Ladder[2] = 52;
        arr_Ladder[3] = 77;

        arr_Snake[0] = 23;
        arr_Snake[1] = 34;
        arr_Snake[2] = 68;
        arr_Snake[3] = 73;
        arr_Snake[4] = 87;
        arr_Snake[5] = 98;
    }

    /**
     * The dice and menu icons get their listeners in onCreate; only the chat toggle and Send
     * button are wired here.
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
                // Trimmed before the check, so a message of only spaces counts as empty.
                StrEdtMsg = edtChat.getText().toString().trim();
                if (!StrEdtMsg.equalsIgnoreCase("")) {
                    // The line is added to the local list right after the write is requested,
                    // without waiting for the database to confirm it.
                    if (Utils.isNetworkAvailable(OnlinePlayGameThree.this)) {
                        sendMsgToUser(StrEdtMsg);
                        ChatModel msgSrsc = new ChatModel("message", StrEdtMsg);
                        ChatList.add(msgSrsc);
                        mChatAdapter.notifyDataSetChanged();
                        scrollToBottom();
                        edtChat.setText("");

                    } else {
                        Utils.showToastShort("Check your Internet Connection !", OnlinePlayGameThree.this);
                    }
                } else {
                    Utils.showToastShort("Enter message", OnlinePlayGameThree.this);
                }
                break;

            case R.id.imgChat: {
                // Toggles the chat panel and its header together, and swaps the icon between
                // open-chat and close.
                if (chatLinear.getVisibility() == View.VISIBLE) {
                    chatLinear.setVisibility(View.GONE);
                    txtUserNameOfChat.setVisibility(View.GONE);
                    imgChat.setImageResource(R.drawable.img_chat_message);
                } else {
                    imgChat.setImageResource(R.drawable.img_close_round);
                    chatLinear.setVisibility(View.VISIBLE);
                    txtUserNameOfChat.setVisibility(View.VISIBLE);
                }
            }
            break;
            case R.id.imgDice:
                // Both flags are cleared before rolling. ISRollAllowed comes back with the first
                // AnimateBall step, but IsYourTurn stays false until the opponent's walk hands the
                // turn back, so repeated taps are refused.
                if (ISRollAllowed && IsYourTurn) {
                    ISRollAllowed = false;
                    IsYourTurn = false;
                    final int DiscValue = SetAnimANDNewIMG("IsUser");
                    SoundCube();
                    // The millis suffix makes two equal rolls in a row still change the value, so
                    // the opponent's onChildChanged fires each time.
                    mFirebaseDatabase.child(StrMyUserId).child("score").setValue(DiscValue + "-" + System.currentTimeMillis());
                    // Waits the same 1000 ms the dice animation uses before the final face
                    // appears, then starts the local walk.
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

            // Menu-dialog entries use this activity as their click listener (see
            // CreateBootomMenu). The first one leads to the pause dialog.
            case R.id.txt_menu3:
                onBackPressed();
                break;
            case R.id.txt_menu4:
                asd_Dialog.dismiss();
                // SoundIsON is checked by every Sound method before it creates a player, so the
                // toggle takes effect on the next sound.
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

            default:
                break;
        }
    }

    /**
     * Updates only the chat field, leaving "score" untouched. Sending "hi" twice writes "hi" and
     * then "hi ", since chatSpace starts false and flips before each use; the receiver trims both
     * to "hi".
     */
    private void sendMsgToUser(String strMsg) {
        try {
            Map<String, Object> updates = new HashMap<>();
            updates.put("chatSnakeMsg", (chatSpace = !chatSpace) ? strMsg : strMsg + " ");
            mFirebaseDatabase.child(StrMyUserId).updateChildren(updates).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * With zero or one item there is nothing to scroll; otherwise it refreshes the adapter and
     * jumps to the last position.
     */
    private void scrollToBottom() {
        if (mChatAdapter.getItemCount() > 1) {
            mChatAdapter.notifyDataSetChanged();
            chatRecycle.getLayoutManager().scrollToPosition(mChatAdapter.getItemCount() - 1);

        }
    }

    /**
     * Full-screen help dialog; its cancel text is the only control and just dismisses it.
     */
    private void HelpDialog() {
        final Dialog fullimagedialog = new Dialog(OnlinePlayGameThree.this, android.R.style.Theme_Light_NoTitleBar);
        final LayoutInflater inflater = getLayoutInflater();
        final View dialoglayout = inflater.inflate(R.layout.help_layout, null);
        fullimagedialog.setContentView(dialoglayout);
        fullimagedialog.getWindow().getAttributes().windowAnimations = R.style.animation_pushup_out;
        TextView txtDialogCANCEL = dialoglayout.findViewById(R.id.txtDialogCANCEL);
        txtDialogCANCEL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                fullimagedialog.dismiss();
            }
        });
        fullimagedialog.show();


    }

    /**
     * Moves one ball by diceValue. The runnable fires after 1000 ms and then every 500 ms,
     * advancing now_pos one square per tick from Past+1 up to Current. When now_pos passes
     * Current, it steps back to the last square walked and applies any ladder or snake there. It
     * then checks for a win, stores Past, and hands the turn to the other side. Only that last
     * square counts, so squares passed on the way are ignored.
     */
    private void ImgTransferPosition(final int diceValue, String strRunningState) {

        if (strRunningState.equals("systemrunning")) {
            IsRuuningHand = true;
            // Overshoot is capped instead of refused: from 97, a roll of 5 gives 100 and wins
            // without an exact roll.
            System_Currrent_POS = System_Currrent_POS + diceValue;
            if (System_Currrent_POS >= 100) {
                System_Currrent_POS = 100;
            }
            GoSnakLeader = false;
            final Handler hand = new Handler();
            hand.postDelayed(new Runnable() {
                // Captured once when the runnable is created, so later changes to System_Past_POS
                // inside the loop do not move the start.
                int now_pos = System_Past_POS + 1;

                @Override
                public void run() {
                    // Example: from 20 with a roll of 4, Current is 24 and the ticks animate
                    // squares 21, 22, 23 and 24. The snake head at 23 is only passed, so it has no
                    // effect.
                    if (now_pos <= System_Currrent_POS) {
                        System_Past_POS = System_Currrent_POS;
                        if (System_Past_POS >= 100) {
                            System_Past_POS = 100;
                        }
                        if (now_pos >= 100) {
                            now_pos = 100;
                        }

                        AnimateBall(imgBall_2, "txtPositionBox" + now_pos, 500);
                        SoundBall();
                        now_pos += 1;
                    } else {
                        IsRuuningHand = false;
                        // The last tick pushed now_pos one past Current; undoing it gives the
                        // square the ball is standing on.
                        now_pos -= 1;

                        // In the example above, now_pos 24 equals arr_Ladder[1], so the ball jumps
                        // to 43 over 1000 ms and Current becomes 43.
                        if (now_pos == arr_Ladder[0]) {
                            AnimateBall(imgBall_2, "txtPositionBox28", 1000);
                            GoSnakLeader = true;
                            System_Currrent_POS = 28;
                            SoundLadder();
                        } else if (now_pos == arr_Ladder[1]) {
                            AnimateBall(imgBall_2, "txtPositionBox43", 1000);
                            System_Currrent_POS = 43;
                            SoundLadder();
                            GoSnakLeader = true;
                        } else if (now_pos == arr_Ladder[2]) {
                            AnimateBall(imgBall_2, "txtPositionBox71", 1000);
                            System_Currrent_POS = 71;
                            SoundLadder();
                            GoSnakLeader = true;
                        } else if (now_pos == arr_Ladder[3]) {
                            AnimateBall(imgBall_2, "txtPositionBox96", 1000);
                            System_Currrent_POS = 96;
                            SoundLadder();
                            GoSnakLeader = true;
                        } else if (now_pos == arr_Snake[0]) {
                            AnimateBall(imgBall_2, "txtPositionBox1", 1000);
                            System_Currrent_POS = 1;
                            SoundSnake();
                            GoSnakLeader = true;
                        } else if (now_pos == arr_Snake[1]) {
                            AnimateBall(imgBall_2, "txtPositionBox3", 1000);
                            GoSnakLeader = true;
                            System_Currrent_POS = 3;
                            SoundSnake();
                        } else if (now_pos == arr_Snake[2]) {
                            AnimateBall(imgBall_2, "txtPositionBox10", 1000);
                            System_Currrent_POS = 10;
                            SoundSnake();
                            GoSnakLeader = true;
                        } else if (now_pos == arr_Snake[3]) {
                            AnimateBall(imgBall_2, "txtPositionBox50", 1000);
                            GoSnakLeader = true;
                            SoundSnake();
                            System_Currrent_POS = 50;
                        } else if (now_pos == arr_Snake[4]) {
                            AnimateBall(imgBall_2, "txtPositionBox17", 1000);
                            System_Currrent_POS = 17;
                            SoundSnake();
                            GoSnakLeader = true;
                        } else if (now_pos == arr_Snake[5]) {
                            AnimateBall(imgBall_2, "txtPositionBox40", 1000);
                            GoSnakLeader = true;
                            SoundSnake();
                            System_Currrent_POS = 40;
                        } else if (System_Currrent_POS >= 100) {
                            ShowWiniGDialog();
                        }
                        // Stores the resting square, after any jump, as the start for this ball's
                        // next walk.
                        System_Past_POS = System_Currrent_POS;
                        // After a jump the handover waits 1000 ms, the jump's duration; a plain
                        // move hands over at once.
                        if (GoSnakLeader) {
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
                        } else {
                            IsYourTurn = true;
                            IsSyasemTurn = false;
                            imgTurn1.setImageResource(R.drawable.image_ok);
                            imgTurn2.setImageResource(R.drawable.image_cancle);
                            TrueTurnSound();
                            imgTurn1.startAnimation(AnimTRueImg);

                        }


                    }

                    // Reposting stops once the final branch has cleared IsRuuningHand, which ends
                    // the walk.
                    if (IsRuuningHand) {
                        hand.postDelayed(this, 500);
                    }
                }
            }, 1000);
        } else {
            IsRuuningHand = true;
            // Same walk as the opponent branch above, driving imgBall_1 and the Your positions;
            // its handover gives the turn to the opponent and may show an ad.
            Your_Currrent_POS = Your_Currrent_POS + diceValue;
            if (Your_Currrent_POS >= 100) {
                Your_Currrent_POS = 100;
            }
            GoSnakLeader = false;
            final Handler hand = new Handler();
            hand.postDelayed(new Runnable() {
                // Taken from Your_Past_POS when the runnable is created, like the opponent branch.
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
                        String p_name = "txtPositionBox" + now_pos;
                        SoundBall();
                        AnimateBall(imgBall_1, p_name, 500);
                        now_pos += 1;
                    } else {
                        IsRuuningHand = false;
                        // Steps back from one past Current to the square reached, before the
                        // ladder and snake checks.
                        now_pos -= 1;

                        if (now_pos == arr_Ladder[0]) {
                            AnimateBall(imgBall_1, "txtPositionBox28", 1000);
                            Your_Currrent_POS = 28;
                            SoundLadder();
                            GoSnakLeader = true;
                        } else if (now_pos == arr_Ladder[1]) {
                            AnimateBall(imgBall_1, "txtPositionBox43", 1000);
                            Your_Currrent_POS = 43;
                            GoSnakLeader = true;
                            SoundLadder();
                        } else if (now_pos == arr_Ladder[2]) {
                            AnimateBall(imgBall_1, "txtPositionBox71", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 71;
                            SoundLadder();
                        } else if (now_pos == arr_Ladder[3]) {
                            AnimateBall(imgBall_1, "txtPositionBox96", 1000);
                            GoSnakLeader = true;
                            SoundLadder();
                            Your_Currrent_POS = 96;
                        } else if (now_pos == arr_Snake[0]) {
                            AnimateBall(imgBall_1, "txtPositionBox1", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 1;
                            SoundSnake();
                        } else if (now_pos == arr_Snake[1]) {
                            AnimateBall(imgBall_1, "txtPositionBox3", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 3;
                            SoundSnake();
                        } else if (now_pos == arr_Snake[2]) {
                            AnimateBall(imgBall_1, "txtPositionBox10", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 10;
                            SoundSnake();
                        } else if (now_pos == arr_Snake[3]) {
                            AnimateBall(imgBall_1, "txtPositionBox50", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 50;
                            SoundSnake();
                        } else if (now_pos == arr_Snake[4]) {
                            AnimateBall(imgBall_1, "txtPositionBox17", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 17;
                            SoundSnake();
                        } else if (now_pos == arr_Snake[5]) {
                            AnimateBall(imgBall_1, "txtPositionBox40", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 40;
                            SoundSnake();
                        } else if (Your_Currrent_POS >= 100) {
                            ShowWiniGDialog();
                        }

                        // Stored so the next local walk starts from the square reached after any
                        // jump.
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
                                    // The ad check runs only after the move has settled, using the
                                    // final square including any jump.
                                    showSomeAd();
                                }
                            }, 1000);
                        } else {
                            IsSyasemTurn = true;
                            IsYourTurn = false;
                            imgTurn1.setImageResource(R.drawable.image_cancle);
                            imgTurn2.setImageResource(R.drawable.image_ok);
                            showSomeAd();
                        }


                    }

                    // Same self-reposting loop as above, ended by clearing IsRuuningHand.
                    if (IsRuuningHand) {
                        hand.postDelayed(this, 500);
                    }
                }
            }, 1000);

        }

    }

    /**
     * Each Sound method follows one pattern: when sound is on, create a new MediaPlayer for one
     * raw clip, start it, and release it in its own completion callback. Overlapping sounds each
     * get a separate player.
     */
    private void SoundSnake() {
        if (SoundIsON) {
            MediaPlayer mp = MediaPlayer.create(OnlinePlayGameThree.this, R.raw.snakeeat);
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
            MediaPlayer mp = MediaPlayer.create(OnlinePlayGameThree.this, R.raw.ladderup);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mp.start();
        }

    }

    private void SoundBall() {
        if (SoundIsON) {
            MediaPlayer mp = MediaPlayer.create(OnlinePlayGameThree.this, R.raw.ballmove);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mp.start();
        }

    }

    private void SoundCube() {
        if (SoundIsON) {
            MediaPlayer mp = MediaPlayer.create(OnlinePlayGameThree.this, R.raw.dicemoving);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mp.start();
        }

    }

    private void TrueTurnSound() {
        if (SoundIsON) {
            MediaPlayer mp = MediaPlayer.create(OnlinePlayGameThree.this, R.raw.turnsound);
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
            MediaPlayer mp = MediaPlayer.create(OnlinePlayGameThree.this, R.raw.winning);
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
     * Moves img onto the board cell whose view id is name, for example "txtPositionBox43". The
     * layout must define ids txtPositionBox1 to txtPositionBox100, since an unknown name makes
     * getIdentifier return 0 and findViewById return null. The target adds 14 to the cell's x and
     * 40 to its y plus its parent's y.
     */
    private void AnimateBall(ImageView img, String name, int TimeDuration) {
        int resID = getResources().getIdentifier(name, "id", getPackageName());
        TextView txt = findViewById(resID);
        View parent = (View) txt.getParent();
        float txPOSS = txt.getX() + 14;
        float Parent_txPOSS = txt.getY() + parent.getY() + 40;

        ObjectAnimator animatiorY = ObjectAnimator.ofFloat(img, "y", Parent_txPOSS);
        ObjectAnimator animatiorX = ObjectAnimator.ofFloat(img, "x", txPOSS);
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.setDuration(TimeDuration);
        animSetXY.playTogether(animatiorX, animatiorY);
        animSetXY.start();
        // Runs as each animation starts, not when it ends, so every step and jump allows rolling
        // again.
        ISRollAllowed = true;

    }

    /**
     * Picks a roll of 1 to 6 with nextInt(6)+1 and stores it in Randvalue for the delayed face
     * runnable, plays the same asset animation as OnlyAnimateDise, and returns the roll. It
     * returns 0 only if posting the runnable throws; the opponent's parseDiceValue would then drop
     * the written score.
     */
    private int SetAnimANDNewIMG(String Is_UserOrSystem) {
        Random random = new Random();
        Randvalue = random.nextInt(6) + 1;

        try {

            AnimationDrawable frameAnimation = new AnimationDrawable();
            for (int i = 1; i <= 10; i++) {
                InputStream is = getAssets().open("image" + i + ".png");
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                is.close();
                bitmap.setDensity(Bitmap.DENSITY_NONE);
                BitmapDrawable bd = new BitmapDrawable(bitmap);
                frameAnimation.addFrame(bd, 100 * i);
            }
            frameAnimation.setOneShot(false);
            imgDice.setImageDrawable(frameAnimation);
            frameAnimation.start();

        } catch (Exception e) {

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
            }, 1000);
            return Randvalue;
        } catch (Exception e) {
            Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            return 0;
        }
    }

    /**
     * Builds the menu dialog fresh each time and keeps it in asd_Dialog, and its sound entry in
     * txtSoundOnOff, so onClick can dismiss it and relabel the entry. All three entries route back
     * to this activity's onClick.
     */
    private void CreateBootomMenu() {
        LayoutInflater factory = getLayoutInflater();
        final View linearLayout = factory.inflate(R.layout.menu_dialog_online, null);
        AlertDialog.Builder b = new AlertDialog.Builder(OnlinePlayGameThree.this);
        b.setView(linearLayout);
        b.setCancelable(false);
        final TextView txtpaly = linearLayout.findViewById(R.id.txt_menu3);
        txtSoundOnOff = linearLayout.findViewById(R.id.txt_menu4);
        final TextView txthelp = linearLayout.findViewById(R.id.txt_menu5);
        if (SoundIsON) {
            txtSoundOnOff.setText("Sound : Off");
        } else {
            txtSoundOnOff.setText("Sound : On");
        }
        txtpaly.setOnClickListener(this);
        txtSoundOnOff.setOnClickListener(this);
        txthelp.setOnClickListener(this);
        asd_Dialog = b.create();
        asd_Dialog.getWindow().getAttributes().windowAnimations = R.style.animation_from_to;
        asd_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        asd_Dialog.setCancelable(true);
        asd_Dialog.show();

    }

    /**
     * Back never leaves directly; it shows the pause dialog, whose Ok sends the quit notice first.
     */
    @Override
    public void onBackPressed() {
        ShowPauseDialog();

    }

    /**
     * Confirmation before leaving mid-game, with a two-frame 500 ms animation. Ok does not close
     * the screen itself; only a successful send in sendNotificationToQuitGame leads to
     * openPlayerList. Cancel just dismisses. Any exception while building the dialog is swallowed.
     */
    private void ShowPauseDialog() {
        try {
            final Dialog dialog = new Dialog(OnlinePlayGameThree.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_online_pause_dialog);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
            final ImageView imgTopimages = dialog.findViewById(R.id.imgTopimages);
            final TextView txtMsg = dialog.findViewById(R.id.txtMsg);
            final TextView btnCancel = dialog.findViewById(R.id.btnCancel);
            final TextView btnOk = dialog.findViewById(R.id.btnOk);
            AnimationDrawable frameAnimation = new AnimationDrawable();
            Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.img_pause_one);
            bitmap1.setDensity(Bitmap.DENSITY_NONE);
            frameAnimation.addFrame(new BitmapDrawable(bitmap1), 500);
            Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.img_pause_two);
            bitmap2.setDensity(Bitmap.DENSITY_NONE);
            frameAnimation.addFrame(new BitmapDrawable(bitmap2), 500);
            frameAnimation.setOneShot(false);
            imgTopimages.setImageDrawable(frameAnimation);
            frameAnimation.start();
            btnOk.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                    // The send runs on a new thread because Android rejects network access on the
                    // main thread.
                    new Thread(new Runnable() {
                        public void run() {
                            sendNotificationToQuitGame();
                        }
                    }).start();
                }
            });
            btnCancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {

        }

    }

    /**
     * Sends an FCM data message of the form
     * {"registration_ids":[token],"priority":"high","data":{"type":"LeaveGame"}} and handles the
     * reply on the main looper. It must run off the main thread; both callers start a new thread
     * for it.
     */
    private void sendNotificationToQuitGame() {
        JSONObject jPayload = new JSONObject();
        JSONObject jNotification = new JSONObject();
        try {
            jNotification.put("type", "LeaveGame");
            JSONArray ja = new JSONArray();
            ja.put(opponent_token);
            jPayload.put("registration_ids", ja);
            jPayload.put("priority", "high");
            jPayload.put("data", jNotification);
            final URL url = new URL(Utils.FCM_SEND_URL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Authorization", "key=" + "YOUR_FCM_SERVER_KEY");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setDoOutput(true);
            // Send FCM message content.
            OutputStream outputStream = conn.getOutputStream();
            outputStream.write(jPayload.toString().getBytes());
            // getInputStream throws for an HTTP error status, which lands in the catch below and
            // shows the network toast.
            String resp = convertStreamToString(conn.getInputStream());
            conn.disconnect();
            Handler h = new Handler(Looper.getMainLooper());
            h.post(new Runnable() {
                public void run() {
                    try {
                        JSONObject mainJsonObject = new JSONObject(resp);
                        // getString returns the numeric count as text, so one delivered message
                        // reads "1". Any other count shows the retry toast, and the player stays
                        // on this screen.
                        String sStatus = mainJsonObject.getString("success");
                        if (sStatus.equalsIgnoreCase("1")) {
                            openPlayerList();
                        } else {
                            Utils.showToastShort("Please Close and Reopen your App ! OR Network Problem !", OnlinePlayGameThree.this);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, from building the JSON to reading the reply, is reported on the main
            // thread, since toasts need the UI looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Utils.showToastShort("Please Close and Reopen your App ! OR Network Problem !", OnlinePlayGameThree.this);
                }
            });

        }
    }

    /**
     * Finishing here triggers onDestroy, which sends no second notice.
     */
    private void openPlayerList() {
        startActivity(new Intent(OnlinePlayGameThree.this, ActivityOnlinePlayUserList.class));
        isAllowDestroy = false;
        finish();
    }

    /**
     * The "\\A" delimiter makes the whole stream a single token, so this reads the full body. An
     * empty body gives "". Every comma becomes a comma plus newline; JSON parsing still works
     * because whitespace between tokens is allowed.
     */
    private static String convertStreamToString(InputStream is) {
        Scanner s = new Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next().replace(",", ",\n") : "";
    }

    /**
     * Called when either ball reaches 100. The outcome depends only on the local position: at 100
     * the player won, otherwise the opponent's walk got there and the player lost. Clearing
     * isAllowDestroy first means moving on to level four sends no abandon notice.
     */
    private void ShowWiniGDialog() {
        isAllowDestroy = false;
        WiningSound();
        if (Your_Currrent_POS >= 100) {
            CreateWinningDialog("Mr. " + texUserName.getText().toString() + " You won the Game.", "Win");
        } else {
            CreateWinningDialog("You lost the Game .\n" + "against " + StrtName, "Lost");
        }

    }

    /**
     * Shows the win or loss dialog for 4000 ms, then tries an interstitial and moves to
     * OnlinePlayGameFour. Every path ends in openNextLevel: directly, from the StartApp listener, or
     * from onInterstitialDismissed when the Facebook ad is shown.
     */
    private void CreateWinningDialog(String FirstMSG, String strWinLost) {
        try {
            final Dialog dialog = new Dialog(OnlinePlayGameThree.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_wininglosing_online);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
            final ImageView imgTopimages = dialog.findViewById(R.id.imgTopimages);
            final TextView txtMessage = dialog.findViewById(R.id.txtMessage);
            final TextView txtDialogCount = dialog.findViewById(R.id.txtDialogCounter);
            txtDialogCount.setText("Go on Level 4");
            txtMessage.setText(FirstMSG);
            AnimationDrawable frameAnimation = new AnimationDrawable();
            if (strWinLost.equalsIgnoreCase("Lost")) {
                Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.img_loser_one);
                bitmap1.setDensity(Bitmap.DENSITY_NONE);
                frameAnimation.addFrame(new BitmapDrawable(bitmap1), 500);
                Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.img_loser_two);
                bitmap2.setDensity(Bitmap.DENSITY_NONE);
                frameAnimation.addFrame(new BitmapDrawable(bitmap2), 500);
                frameAnimation.setOneShot(false);
                imgTopimages.setImageDrawable(frameAnimation);
                frameAnimation.start();
            } else {
                Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.img_wining_one);
                bitmap1.setDensity(Bitmap.DENSITY_NONE);
                frameAnimation.addFrame(new BitmapDrawable(bitmap1), 500);
                Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.img_wining_two);
                bitmap2.setDensity(Bitmap.DENSITY_NONE);
                frameAnimation.addFrame(new BitmapDrawable(bitmap2), 500);
                frameAnimation.setOneShot(false);
                imgTopimages.setImageDrawable(frameAnimation);
                frameAnimation.start();
            }
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    dialog.dismiss();
                    // A loaded and valid Facebook ad is shown with adType 2, and
                    // onInterstitialDismissed continues to level four. If it is invalidated or not
                    // loaded, StartApp is tried; it continues whether hidden or not displayed, and
                    // when StartApp is not ready the level starts at once.
                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        if (interstitialAd.isAdInvalidated()) {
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
                        } else {
                            adType = 2;
                            interstitialAd.show();
                        }
                    } else {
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
            dialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Removing the child listener stops opponent updates from reaching views of this finished
     * screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        mFirebaseDatabase.child(StrOtherUserId).removeEventListener(mOtherListener);
        // While still true, leaving this screen by any route tells the opponent the game was
        // abandoned; turning the device does not leave. The network call runs on a new thread
        // because Android does not allow network access on the main thread.
        if (isAllowDestroy && !isChangingConfigurations()) {
            new Thread(new Runnable() {
                public void run() {
                    sendNotificationToQuitGame();
                }
            }).start();
        }

    }

    /**
     * Drives the Send button: three spaces trim to length 0 and keep it disabled, and any visible
     * character enables it.
     */
    private final TextWatcher contentWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
        }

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

    };

    /**
     * Shown when the local broadcast reports that the opponent left. The dialog is not cancelable,
     * so back presses and outside taps do not close it; the Finish text leads to the main screen.
     */
    private void DialogForYourParterPlayerIsQuiteGame() {
        //Main dialog
        try {
            final Dialog dialog = new Dialog(OnlinePlayGameThree.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_partner_quit_game);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
            final TextView txtHeaderText = dialog.findViewById(R.id.txtHeaderText);
            final TextView txtMessage = dialog.findViewById(R.id.txtMessage);
            final TextView txtFinish = dialog.findViewById(R.id.txtFinish);
            txtHeaderText.setText("" + StrtName);
            txtMessage.setText(StrtName + " Abort the Game!!");
            txtFinish.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    isAllowDestroy = false; // the opponent has left; onDestroy tells no one
                    finish();
                    startActivity(new Intent(OnlinePlayGameThree.this, MainActivitySL.class));
                }
            });
            dialog.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {
                    if (OnlinePlayGameThree.this != null) {
                        finish();
                        startActivity(new Intent(OnlinePlayGameThree.this, MainActivitySL.class));
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Called at every handover to the opponent. The local position picks a band: 14 to 20 is band
     * 1, 33 to 40 band 2, 51 to 61 band 3, and 76 to 84 band 4. Position 17 tries band 1; 43 or
     * any square outside the bands shows nothing.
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
     * Returns at once when the band is already served or is not 1 to 4. Otherwise it prefers a
     * valid Facebook ad (adType 0, so dismissal returns to the board), else StartApp when ready,
     * which is then reloaded. The band flag is set only when an ad is actually shown, so with no
     * ad ready a later move in the same band tries again.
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
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            if (interstitialAd.isAdInvalidated()) {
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

            } else {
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

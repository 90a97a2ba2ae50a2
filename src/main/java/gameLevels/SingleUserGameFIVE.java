/*
 * Runs one snakes and ladders match between the user and the device, with turns passed back and
 * forth through shared boolean flags rather than through callbacks. A roll starts either from a
 * dice tap in onClick or from the once-a-second poller in onCreate. SetAnimANDNewIMG picks the
 * value, and a second later ImgTransferPosition walks that side's token square by square through
 * AnimateBall, applies any ladder or snake jump and hands the turn over. Positions persist in the
 * "userscore" preferences through ShowPauseDialog and are restored by ResumeGameDailog. A user win
 * records the level in "SingleUserLevel", and showSomeAd shows at most one interstitial per
 * position band per activity instance.
 */
package gameLevels;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.InputStream;
import java.util.Random;

import snakes.ladders.playonline.sapsidi.game.ActivityLevelSingleUserSL;
import snakes.ladders.playonline.sapsidi.game.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import util.Utils;

/**
 * Single-player snakes and ladders on a 1–100 board, user against the device. Turns are serialized
 * by flags rather than locks: IsYourTurn, IsSyasemTurn, ISRollAllowed and ISAllowPlayGame
 * must all agree before a roll starts, and everything runs on the main thread through Handler
 * posts.
 */
@SuppressWarnings("ALL")
public class SingleUserGameFIVE extends Activity implements View.OnClickListener {

    /**
     * Foot squares of the four ladders; ImgTransferPosition pairs each index with a hard-coded
     * destination square.
     */
    private final int arr_Ladder[] = new int[4];
    /**
     * Head squares of the nine snakes; ImgTransferPosition pairs each index with a hard-coded tail
     * square.
     */
    private final int arr_Snake[] = new int[9];
    private ImageView imgBall_1;
    private ImageView imgBall_2;
    private ImageView imgTurn1;
    /**
     * Square the user's token is heading to; it is set to the full target as soon as a roll is
     * applied and then rewritten if the landing square is a jump.
     */
    private int Your_Currrent_POS = 1;
    /**
     * Square the user's next walk starts after; it is kept equal to Your_Currrent_POS once a walk
     * has finished, so the walk begins at Your_Past_POS + 1.
     */
    private int Your_Past_POS = 1;
    private int System_Currrent_POS = 1;
    private int System_Past_POS = 1;
    private ImageView imgDice;
    /**
     * Last rolled value, kept as a field because the delayed Runnable in SetAnimANDNewIMG reads it
     * a second after the roll to pick the dice face.
     */
    private int Randvalue;
    private ImageView imgTurn2;
    /**
     * True while a walk Runnable keeps reposting itself; both sides' walks use this one field, and
     * the turn flags keep the two walks from running at the same time.
     */
    private boolean IsRuuningHand = false;
    private SharedPreferences pref;
    private String StrUserName;
    private TextView texUserName;
    private boolean IsYourTurn = false;
    private boolean IsSyasemTurn = false;
    private ImageView imgMore;
    private ImageView Imgbottombg;
    private AlertDialog asd_Dialog;
    private ImageView imgBoard;
    /**
     * Set when a walk ends on a ladder or snake square, so the turn hand-over waits 1000 ms for
     * the jump animation, which also lasts 1000 ms.
     */
    private boolean GoSnakLeader = false;
    private boolean SoundIsON = true;
    private TextView txtSoundOnOff;
    /**
     * Cleared when a roll starts and set back to true by every AnimateBall call, so it is released
     * as soon as the first step of a walk animates; IsYourTurn and IsSyasemTurn are what keep a
     * second roll out until the walk ends.
     */
    private boolean ISRollAllowed = true;
    private TextView texSystemName;
    /**
     * Counts the scripted user rolls used in SetAnimANDNewIMG; it stops growing at 7.
     */
    private int Kalpesh = 0;
    /**
     * Cleared by a finished game or by onDestroy; the device-turn poller stops rolling and stops
     * reposting once it is false.
     */
    private boolean ISAllowPlayGame = true;
    private Animation AnimTRueImg;
    private StartAppAd startAppAd;
    private SharedPreferences prefSingleUserLevel;
    private SharedPreferences.Editor editorSingleUserLevel;
    /**
     * Checked when the Facebook interstitial is dismissed: the value 1 sends the user to the level
     * list, and adtoUSER sets it to 0 before showing that ad.
     */
    private int adType = 0;
    private InterstitialAd interstitialAd;
    /**
     * Position band from 1 to 4 chosen by showSomeAd, which adtoUSER reads to pick and set the
     * matching flagAd field.
     */
    private int adshowCount = 0;
    /**
     * One flag per band, set once an ad has been shown for that band, so each band shows at most
     * one ad for the life of this activity.
     */
    private boolean flagAd1 = false;
    private boolean flagAd2 = false;
    private boolean flagAd3 = false;
    private boolean flagAd4 = false;
    private boolean isBack = false;

    /**
     * Order matters here: the views must be looked up before listeners are attached, and pref must
     * be assigned before ShowNmaeDilaog can save a name.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the StartApp SDK with the app's id resource before the layout is set, so the
        // StartAppAd created below has an initialised SDK.
        StartAppSDK.init(this, getString(R.string.startappadis), true);
        StartAppSDK.setUserConsent(this,
                "pas",
                System.currentTimeMillis(),
                false);
        // Turns off StartApp's launch splash for this screen.
        StartAppAd.disableSplash();
        setContentView(R.layout.activity_single_user_five);
        // The user always moves first; IsSyasemTurn stays false until the user's first walk ends.
        IsYourTurn = true;
        // Must run before the setOnClickListener calls below, which use the views it assigns.
        FetchXmlID();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Registers two device hashes with the Facebook Audience Network, so those devices receive
        // test ads.
        AdSettings.addTestDevice("TEST_DEVICE_HASH_1");
        AdSettings.addTestDevice("TEST_DEVICE_HASH_2");
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_ad_id_interstisial));
        // The dismissal callback reloads the ad so a later band can show a fresh one, and it
        // leaves the screen only when adType is 1.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reloads when nothing is loaded, or when the loaded ad is invalidated; a valid
                // loaded ad is kept as is.
                if (interstitialAd != null) {
                    if (interstitialAd.isAdLoaded()) {
                        if (interstitialAd.isAdInvalidated()) {
                            interstitialAd.loadAd();
                        }
                    } else {
                        interstitialAd.loadAd();
                    }
                }
                // adtoUSER sets adType to 0 before showing this ad, so a dismissal from an in-game
                // ad stays on the board.
                if (adType == 1) {
                    startActivity(new Intent(SingleUserGameFIVE.this, ActivityLevelSingleUserSL.class));
                    finish();
                }
            }

            @Override
            public void onError(Ad ad, AdError error) {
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
        // Both ad networks start loading at launch, so an ad may be ready when the user first
        // lands in a band from 14 to 20.
        interstitialAd.loadAd();
        startAppAd = new StartAppAd(this);
        startAppAd.loadAd();
        imgDice.setOnClickListener(this);
        imgMore.setOnClickListener(this);
        // Fills the jump tables before any move can read them; the first move needs a tap and at
        // least a one-second delay.
        SetArrySnakeLeader();
        // The string "Nothing" is the default for a missing name, and it makes the name dialog
        // open straight away.
        pref = getApplicationContext().getSharedPreferences("user", MODE_PRIVATE);
        StrUserName = pref.getString("username", "Nothing");
        if (StrUserName.equals("Nothing")) {
            ShowNmaeDilaog();
        }
        // Shows "Nothing" until the dialog saves a name, because the save handler in
        // ShowNmaeDilaog overwrites this text.
        texUserName.setText(StrUserName);
        // A tick icon on the user's indicator and a cross on the device's marks whose turn it is;
        // every hand-over swaps the two.
        imgTurn1.setImageResource(R.drawable.image_ok);
        imgTurn2.setImageResource(R.drawable.image_cancle);
        // Drives the device's moves by polling once a second. It reposts itself until a result or
        // onDestroy clears ISAllowPlayGame, and the three flags decide whether a roll happens on a tick.
        final Handler hand = new Handler();
        hand.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ISRollAllowed && IsSyasemTurn && ISAllowPlayGame) {
                    // The roll flag is cleared first so the next one-second tick cannot start a
                    // second device roll while the dice animates or the token walks.
                    ISRollAllowed = false;
                    final int DiscValue = SetAnimANDNewIMG("IsSyastem");
                    SoundCube();
                    IsSyasemTurn = false;
                    // Waits the same 1000 ms after which SetAnimANDNewIMG shows the final face, so
                    // the token starts moving once the result is visible.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ImgTransferPosition(DiscValue, "systemrunning");
                        }
                    }, 1000);
                }
                if (ISAllowPlayGame) hand.postDelayed(this, 1000);
            }
        }, 1000);
        AnimTRueImg = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_foruser);
        // This local variable hides the "user" preferences field and reads the saved game; 999 is
        // the default that marks a missing position.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("userscore", MODE_PRIVATE);
        int yourposion = pref.getInt("yourposition", 999);
        int systemnum = pref.getInt("systemposition", 999);
        // A resume prompt appears only when both positions were saved; ShowPauseDialog always
        // writes the two together.
        if (yourposion == 999 || systemnum == 999) {
        } else {
            ResumeGameDailog();
        }
        // Read only when the user wins, which needs a full game, so assigning it after the poller
        // starts still comes before any use.
        prefSingleUserLevel=getApplicationContext().getSharedPreferences("SingleUserLevel",MODE_PRIVATE);
        editorSingleUserLevel=prefSingleUserLevel.edit();
    }

    private void ShowToastMSG(String msg) {
        Utils.showToastShort(msg, this);
    }

    /**
     * Trigger squares by index, with destinations taken from ImgTransferPosition: ladders 9→28,
     * 39→60, 52→71, 72→91; snakes 23→1, 34→3, 36→17, 56→22, 68→10, 73→50, 81→44, 93→25, 97→65.
     * Changing a value here moves only the trigger and leaves its destination unchanged.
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
     * Caches the board views; the sound label is looked up in CreateBootomMenu instead, because it
     * lives in the menu dialog's layout.
     */
    private void FetchXmlID() {
        imgDice = findViewById(R.id.imgDice);
        imgBall_1 = findViewById(R.id.imgBall_1);
        imgBall_2 = findViewById(R.id.imgBall_2);
        imgTurn1 = findViewById(R.id.imgTurn1);
        imgTurn2 = findViewById(R.id.imgTurn2);
        imgMore = findViewById(R.id.imgMore);
        Imgbottombg = findViewById(R.id.Imgbottombg);
        imgBoard = findViewById(R.id.imgBoard);
        texUserName = findViewById(R.id.texUserName);
        texSystemName = findViewById(R.id.texSystemName);
    }

    /**
     * Handles the dice, the menu button and the five menu items, since CreateBootomMenu registers
     * this activity as the listener for each item.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgDice:
                // Both flags must be true: IsYourTurn is false during the device's turn and during
                // the user's own walk. A refused tap shows the same toast in every case.
                if (ISRollAllowed && IsYourTurn) {
                    ISRollAllowed = false;
                    IsYourTurn = false;
                    final int DiscValue = SetAnimANDNewIMG("IsUser");
                    SoundCube();
                    // Delays the walk by the same 1000 ms the dice takes to show its final face.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ImgTransferPosition(DiscValue, "userrunning");
                        }
                    }, 1000);
                } else {
                    ShowToastMSG("Sorry : System turn");
                }
                break;
            // Opens the menu dialog, whose item taps come back into this method by view id.
            case R.id.imgMore:
                CreateBootomMenu();
                break;
            // The menu items dismiss asd_Dialog, which is the field CreateBootomMenu assigned,
            // before acting.
            case R.id.txt_menu1:
                asd_Dialog.dismiss();
                ShowNmaeDilaog();
                break;
            // Saving goes through ShowPauseDialog, and both of its buttons also leave the board.
            case R.id.txt_menu2:
                asd_Dialog.dismiss();
                if (Your_Currrent_POS == 0 || System_Currrent_POS == 0) {
                    ShowToastMSG("No Data To save..");
                } else {
                    ShowPauseDialog();
                }
                break;
            // Deletes any saved game, then leaves through onBackPressed to the level list.
            case R.id.txt_menu3:
                asd_Dialog.dismiss();
                SharedPreferences pref = getApplicationContext().getSharedPreferences("userscore", MODE_PRIVATE);
                SharedPreferences.Editor edit = pref.edit();
                edit.clear();
                edit.apply();
                this.onBackPressed();
                break;
            // Flips SoundIsON, which every Sound method checks before it creates a player.
            case R.id.txt_menu4:
                asd_Dialog.dismiss();
                if (SoundIsON) {
                    SoundIsON = false;
                    txtSoundOnOff.setText("Sound is on/off ?");
                } else {
                    SoundIsON = true;
                    txtSoundOnOff.setText("Sound is on/off ?");
                }
                break;
            case R.id.txt_menu5:
                asd_Dialog.dismiss();
                HelpDialog();
                break;
        }
    }

    /**
     * Shows the help layout in a full-screen dialog with no title bar; its cancel text dismisses
     * it.
     */
    private void HelpDialog() {
        final Dialog fullimagedialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.help_layout, null);
        fullimagedialog.setContentView(dialoglayout);
        fullimagedialog.getWindow().getAttributes().windowAnimations = R.style.animation_pushup_out;
        TextView cancle = dialoglayout.findViewById(R.id.txtDialogCANCEL);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullimagedialog.dismiss();
            }
        });
        fullimagedialog.show();
    }

    /**
     * Adds NumStep to the mover's current square, capped at 100, then steps the token one square
     * every 500 ms (the first step after 1000 ms) from past + 1 up to that target. The tick after
     * the last step applies any jump and hands the turn over. For example, a user on 5 who rolls 4
     * targets 9 and animates squares 6, 7, 8 and 9. The next tick sees now_pos at 10, so the
     * landing square is 9, which is arr_Ladder[0], and the token jumps to 28.
     */
    private void ImgTransferPosition(final int NumStep, String TurnName) {
        if (TurnName.equals("systemrunning")) {
            IsRuuningHand = true;
            System_Currrent_POS += NumStep;
            // No exact roll is needed to finish: a device on 98 that rolls 5 targets 103, which is
            // capped to 100, and the walk ends with the game over.
            if (System_Currrent_POS >= 100) {
                System_Currrent_POS = 100;
            }
            GoSnakLeader = false;
            final Handler hand = new Handler();
            hand.postDelayed(new Runnable() {
                // Captured once, when the Runnable is created, from the past position at the time
                // of the call; later ticks advance only this counter.
                int now_pos = System_Past_POS + 1;

                @Override
                public void run() {
                    if (now_pos <= System_Currrent_POS) {
                        // The past position is set to the target on the first step, and progress
                        // is tracked in now_pos alone after that.
                        System_Past_POS = System_Currrent_POS;
                        if (System_Past_POS >= 100) {
                            System_Past_POS = 100;
                        }
                        if (now_pos >= 100) {
                            now_pos = 100;
                        }
                        // Squares are found by view name, built as "txtPositionBox" plus a number
                        // from 1 to 100 that AnimateBall resolves.
                        String id = "txtPositionBox" + now_pos;
                        AnimateBall(imgBall_2, id, 500);
                        SoundBall();
                        now_pos++;
                    } else {
                        // Ends the repost chain at the bottom of run, so this is the final tick of
                        // this walk.
                        IsRuuningHand = false;
                        // now_pos has already moved one past the last animated square, so
                        // subtracting 1 gives the landing square; a target of 9 gives now_pos 10
                        // and square 9.
                        int square = now_pos - 1;
                        if (square == arr_Ladder[0]) {
                            AnimateBall(imgBall_2, "txtPositionBox28", 1000);
                            GoSnakLeader = true;
                            System_Currrent_POS = 28;
                            SoundLadder();
                        } else if (square == arr_Ladder[1]) {
                            AnimateBall(imgBall_2, "txtPositionBox60", 1000);
                            System_Currrent_POS = 60;
                            SoundLadder();
                            GoSnakLeader = true;
                        } else if (square == arr_Ladder[2]) {
                            AnimateBall(imgBall_2, "txtPositionBox71", 1000);
                            System_Currrent_POS = 71;
                            SoundLadder();
                            GoSnakLeader = true;
                        } else if (square == arr_Ladder[3]) {
                            AnimateBall(imgBall_2, "txtPositionBox91", 1000);
                            System_Currrent_POS = 91;
                            SoundLadder();
                            GoSnakLeader = true;
                        } else if (square == arr_Snake[0]) {
                            AnimateBall(imgBall_2, "txtPositionBox1", 1000);
                            System_Currrent_POS = 1;
                            SoundSnake();
                            GoSnakLeader = true;
                        } else if (square == arr_Snake[1]) {
                            AnimateBall(imgBall_2, "txtPositionBox3", 1000);
                            GoSnakLeader = true;
                            System_Currrent_POS = 3;
                            SoundSnake();
                        } else if (square == arr_Snake[2]) {
                            AnimateBall(imgBall_2, "txtPositionBox17", 1000);
                            System_Currrent_POS = 17;
                            SoundSnake();
                            GoSnakLeader = true;
                        } else if (square == arr_Snake[3]) {
                            AnimateBall(imgBall_2, "txtPositionBox22", 1000);
                            GoSnakLeader = true;
                            SoundSnake();
                            System_Currrent_POS = 22;
                        } else if (square == arr_Snake[4]) {
                            AnimateBall(imgBall_2, "txtPositionBox10", 1000);
                            System_Currrent_POS = 10;
                            SoundSnake();
                            GoSnakLeader = true;
                        } else if (square == arr_Snake[5]) {
                            AnimateBall(imgBall_2, "txtPositionBox50", 1000);
                            GoSnakLeader = true;
                            SoundSnake();
                            System_Currrent_POS = 50;
                        } else if (square == arr_Snake[6]) {
                            AnimateBall(imgBall_2, "txtPositionBox44", 1000);
                            GoSnakLeader = true;
                            SoundSnake();
                            System_Currrent_POS = 44;
                        } else if (square == arr_Snake[7]) {
                            AnimateBall(imgBall_2, "txtPositionBox25", 1000);
                            GoSnakLeader = true;
                            SoundSnake();
                            System_Currrent_POS = 25;
                        } else if (square == arr_Snake[8]) {
                            AnimateBall(imgBall_2, "txtPositionBox65", 1000);
                            GoSnakLeader = true;
                            SoundSnake();
                            System_Currrent_POS = 65;
                        } else if (System_Currrent_POS >= 100) {
                            ShowWiniGDialog();
                        }
                        // Syncs the past position to the square after any jump, so a device sent
                        // down the snake at 81 starts its next walk at 45.
                        System_Past_POS = System_Currrent_POS;
                        // With a jump, the hand-over waits 1000 ms so the user cannot roll while
                        // the 1000 ms jump animation is still playing.
                        if (GoSnakLeader) {
                            GoSnakLeader = false;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The user's flag is set and the device's cleared, so the
                                    // poller ignores later ticks and a dice tap is accepted;
                                    // AnimateBall has already set ISRollAllowed back to true.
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
                    // The walk continues only while IsRuuningHand is true, and the final tick
                    // cleared it above.
                    if (IsRuuningHand) {
                        hand.postDelayed(this, 500);
                    }
                }
            }, 1000);
        } else {
            // Mirrors the device branch on imgBall_1 and the Your_* fields. At the end it hands
            // the turn to the device and calls showSomeAd instead of playing the turn sound.
            IsRuuningHand = true;
            Your_Currrent_POS += NumStep;
            if (Your_Currrent_POS >= 100) {
                Your_Currrent_POS = 100;
            }
            GoSnakLeader = false;
            final Handler hand = new Handler();
            hand.postDelayed(new Runnable() {
                // Starts one square past the user's last square; after a resume this is the saved
                // square plus 1.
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
                        String id = "txtPositionBox" + now_pos;
                        SoundBall();
                        AnimateBall(imgBall_1, id, 500);
                        now_pos++;
                    } else {
                        IsRuuningHand = false;
                        int square = now_pos - 1;
                        if (square == arr_Ladder[0]) {
                            AnimateBall(imgBall_1, "txtPositionBox28", 1000);
                            Your_Currrent_POS = 28;
                            SoundLadder();
                            GoSnakLeader = true;
                        } else if (square == arr_Ladder[1]) {
                            AnimateBall(imgBall_1, "txtPositionBox60", 1000);
                            Your_Currrent_POS = 60;
                            GoSnakLeader = true;
                            SoundLadder();
                        } else if (square == arr_Ladder[2]) {
                            AnimateBall(imgBall_1, "txtPositionBox71", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 71;
                            SoundLadder();
                        } else if (square == arr_Ladder[3]) {
                            AnimateBall(imgBall_1, "txtPositionBox91", 1000);
                            GoSnakLeader = true;
                            SoundLadder();
                            Your_Currrent_POS = 91;
                        } else if (square == arr_Snake[0]) {
                            AnimateBall(imgBall_1, "txtPositionBox1", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 1;
                            SoundSnake();
                        } else if (square == arr_Snake[1]) {
                            AnimateBall(imgBall_1, "txtPositionBox3", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 3;
                            SoundSnake();
                        } else if (square == arr_Snake[2]) {
                            AnimateBall(imgBall_1, "txtPositionBox17", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 17;
                            SoundSnake();
                        } else if (square == arr_Snake[3]) {
                            AnimateBall(imgBall_1, "txtPositionBox22", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 22;
                            SoundSnake();
                        } else if (square == arr_Snake[4]) {
                            AnimateBall(imgBall_1, "txtPositionBox10", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 10;
                            SoundSnake();
                        } else if (square == arr_Snake[5]) {
                            AnimateBall(imgBall_1, "txtPositionBox50", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 50;
                            SoundSnake();
                        } else if (square == arr_Snake[6]) {
                            AnimateBall(imgBall_1, "txtPositionBox44", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 44;
                            SoundSnake();
                        } else if (square == arr_Snake[7]) {
                            AnimateBall(imgBall_1, "txtPositionBox25", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 25;
                            SoundSnake();
                        } else if (square == arr_Snake[8]) {
                            AnimateBall(imgBall_1, "txtPositionBox65", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 65;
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
                                    // The ad check runs when the device's turn begins, using the
                                    // user's square after any jump, so a ladder from 9 to 28 lands
                                    // outside every band and shows no ad.
                                    IsSyasemTurn = true;
                                    IsYourTurn = false;
                                    showSomeAd();
                                    imgTurn1.setImageResource(R.drawable.image_cancle);
                                    imgTurn2.setImageResource(R.drawable.image_ok);
                                }
                            }, 1000);
                        } else {
                            IsSyasemTurn = true;
                            IsYourTurn = false;
                            showSomeAd();
                            imgTurn1.setImageResource(R.drawable.image_cancle);
                            imgTurn2.setImageResource(R.drawable.image_ok);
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
     * Each call creates a new MediaPlayer and releases it when playback completes, so sounds that
     * overlap play on separate players. With sound off, no player is created at all. The four
     * methods that follow work the same way with other raw sounds.
     */
    private void SoundSnake() {
        if (SoundIsON) {
            final MediaPlayer mp = MediaPlayer.create(this, R.raw.snakeeat);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mp.release();
                }
            });
            mp.start();
        }
    }

    /**
     * Plays when a walk ends on a ladder foot, at the start of the 1000 ms climb.
     */
    private void SoundLadder() {
        if (SoundIsON) {
            final MediaPlayer mp = MediaPlayer.create(this, R.raw.ladderup);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mp.release();
                }
            });
            mp.start();
        }
    }

    /**
     * Plays on every single-square step of a walk.
     */
    private void SoundBall() {
        if (SoundIsON) {
            final MediaPlayer mp = MediaPlayer.create(this, R.raw.ballmove);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mp.release();
                }
            });
            mp.start();
        }
    }

    /**
     * Plays when a roll starts, together with the dice animation.
     */
    private void SoundCube() {
        if (SoundIsON) {
            final MediaPlayer mp = MediaPlayer.create(this, R.raw.dicemoving);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mp.release();
                }
            });
            mp.start();
        }
    }

    /**
     * Plays only when the turn returns to the user, and never when it passes to the device.
     */
    private void TrueTurnSound() {
        if (SoundIsON) {
            final MediaPlayer mp = MediaPlayer.create(this, R.raw.turnsound);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mp.release();
                }
            });
            mp.start();
        }
    }

    /**
     * Plays for both outcomes, because ShowWiniGDialog calls it before choosing the win or loss
     * dialog.
     */
    private void WiningSound() {
        if (SoundIsON) {
            final MediaPlayer mp = MediaPlayer.create(this, R.raw.winning);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mp.release();
                }
            });
            mp.start();
        }
    }

    /**
     * Moves a token to the square view named txtID, animating x and y together over IntSpeed
     * milliseconds. The name has to match a view id in this layout.
     */
    private void AnimateBall(ImageView imageView, String txtID, int IntSpeed) {
        TextView tx = findViewById(getResources().getIdentifier(txtID, "id", getPackageName()));
        View v = (View) tx.getParent();
        // The target y adds the parent's y to the view's own y, since the square's y is measured
        // inside its parent; fixed offsets of 14 and 40 are added to the two coordinates.
        float set_x = tx.getX() + 14;
        float set_Y = tx.getY() + v.getY() + 40;
        ObjectAnimator mover = ObjectAnimator.ofFloat(imageView, "x", set_x);
        ObjectAnimator moverY = ObjectAnimator.ofFloat(imageView, "y", set_Y);
        AnimatorSet animet = new AnimatorSet();
        animet.setDuration(IntSpeed);
        animet.playTogether(moverY, mover);
        animet.start();
        // Runs on every call, including the resume animation and each walk step, so roll
        // permission comes back as soon as any token starts to move.
        ISRollAllowed = true;
    }

    /**
     * Returns the value at once and swaps in the matching static face 1000 ms later. Callers wait
     * that same second before moving the token.
     */
    private int SetAnimANDNewIMG(String whichUser) {
        // A new Random is made on each call; the user's rolls and the device's rolls are both
        // uniform from 1 to 6 outside the scripted sequence.
        Random rn = new Random();
        if (whichUser.equals("IsUser")) {
            // Fixed dice sequence for this user name; after it runs out the rolls are random
            if (StrUserName.equals("Tester.")) {
                // The sequence is 2, 3, 6, 3, 4, 5, 3. The counter stops at 7, and every roll
                // after it is uniform from 1 to 6.
                if (Kalpesh == 0) {
                    Randvalue = 2;
                    Kalpesh++;
                } else if (Kalpesh == 1) {
                    Randvalue = 3;
                    Kalpesh++;
                } else if (Kalpesh == 2) {
                    Randvalue = 6;
                    Kalpesh++;
                } else if (Kalpesh == 3) {
                    Randvalue = 3;
                    Kalpesh++;
                } else if (Kalpesh == 4) {
                    Randvalue = 4;
                    Kalpesh++;
                } else if (Kalpesh == 5) {
                    Randvalue = 5;
                    Kalpesh++;
                } else if (Kalpesh == 6) {
                    Randvalue = 3;
                    Kalpesh++;
                } else {
                    Randvalue = rn.nextInt(6) + 1;
                }

            } else {
                Randvalue = rn.nextInt(6) + 1;
            }
        } else {
            // Device rolls never use the scripted sequence.
            Randvalue = rn.nextInt(6) + 1;
        }
        // An error while loading the animation frames is swallowed, and the roll is still
        // returned, with only the frames missing.
        try {
            AnimationDrawable mAnimationDrawable = new AnimationDrawable();
            // Frame i lasts i × 100 ms, so frames 1 to 4 fill exactly 100 + 200 + 300 + 400 = 1000
            // ms before the static face replaces the animation.
            for (int i = 1; i <= 10; i++) {
                InputStream inputStream = getAssets().open("image" + i + ".png");
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                bitmap.setDensity(Bitmap.DENSITY_NONE);
                BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                mAnimationDrawable.addFrame(bitmapDrawable, i * 100);
            }
            //configuring animation properties
            mAnimationDrawable.setOneShot(false);
            imgDice.setImageDrawable(mAnimationDrawable);
            //starting animation
            mAnimationDrawable.start();
        } catch (Exception e) {
        }
        // Returns 0 only if posting the face update throws. A 0 roll targets the current square,
        // the walk ends on its first tick and the turn passes.
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Randvalue is always from 1 to 6 here, so one of the six faces is always
                    // chosen.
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
     * Asks for a user name in a dialog that cannot be dismissed by tapping outside. It shares the
     * "user" preferences entry that onCreate reads at startup.
     */
    private void ShowNmaeDilaog() {
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.dialog_singleusername, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialoglayout);
        builder.setCancelable(false);
        final EditText edtUserName = dialoglayout.findViewById(R.id.edtUserName);
        TextView txtCancle = dialoglayout.findViewById(R.id.txtCancle);
        TextView txtSave = dialoglayout.findViewById(R.id.txtSave);
        // This local dialog hides the asd_Dialog field, so the menu dialog reference used by
        // onClick is left unchanged.
        final AlertDialog asd_Dialog = builder.create();
        asd_Dialog.getWindow().getAttributes().windowAnimations = R.style.animation_from_to;
        asd_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // When a name is already saved, the field is prefilled for editing.
        if (!StrUserName.equals("Nothing")) {
            edtUserName.setText(StrUserName);
        }
        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepts 4 to 10 characters inclusive: "Ann" is refused with a toast, while
                // "Player" is stored and shown.
                if (edtUserName.length() > 10 || edtUserName.length() < 4) {
                    ShowToastMSG("Name length must be 4 character !");
                } else {
                    StrUserName = edtUserName.getText().toString();
                    texUserName.setText(StrUserName);
                    // Writes through the "user" preferences field, which onCreate assigns before
                    // it can open this dialog.
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("username", StrUserName);
                    editor.apply();
                    asd_Dialog.dismiss();
                }
            }
        });
        txtCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling without any saved name leaves the game, so play never starts without
                // a name.
                if (StrUserName.equals("Nothing")) {
                    asd_Dialog.dismiss();
                    SingleUserGameFIVE.this.onBackPressed();
                } else {
                    asd_Dialog.dismiss();
                }
            }
        });
        asd_Dialog.show();
    }

    /**
     * Builds the menu dialog and stores it in asd_Dialog, which onClick dismisses before it
     * handles the item that was tapped.
     */
    private void CreateBootomMenu() {
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.menu_dialog, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialoglayout);
        builder.setCancelable(false);
        TextView txtMenu1 = dialoglayout.findViewById(R.id.txt_menu1);
        TextView txtMenu2 = dialoglayout.findViewById(R.id.txt_menu2);
        TextView txtMenu3 = dialoglayout.findViewById(R.id.txt_menu3);
        // Kept as a field so that onClick can change this label while the menu is open.
        txtSoundOnOff = dialoglayout.findViewById(R.id.txt_menu4);
        TextView txtMenu5 = dialoglayout.findViewById(R.id.txt_menu5);
        if (SoundIsON) {
            txtSoundOnOff.setText("Sound is on/off ?");
        } else {
            txtSoundOnOff.setText("Sound is on/off ?");
        }
        txtMenu1.setOnClickListener(this);
        txtMenu2.setOnClickListener(this);
        txtMenu3.setOnClickListener(this);
        txtSoundOnOff.setOnClickListener(this);
        txtMenu5.setOnClickListener(this);
        // The builder's setCancelable(false) is overridden below, so this menu closes on the back
        // key or an outside tap.
        asd_Dialog = builder.create();
        asd_Dialog.getWindow().getAttributes().windowAnimations = R.style.animation_from_to;
        asd_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        asd_Dialog.setCancelable(true);
        asd_Dialog.show();
    }

    /**
     * The back key is consumed in both cases, so the default back handling never runs from here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The prompt appears only when both tokens have left square 1: with the user on 12 and
            // the device still on 1, the board closes without saving.
            if (Your_Currrent_POS != 1 && System_Currrent_POS != 1) {
                ShowPauseDialog();
            } else {
                this.onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * OK saves both current squares and CANCEL deletes any saved game; both buttons then leave
     * through onBackPressed.
     */
    private void ShowPauseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The current positions already hold the target of any walk that is still animating, so a
        // save made mid-walk records where the token is heading.
        builder.setTitle("Are you want to save current game ?").setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences pref = getApplicationContext().getSharedPreferences("userscore", MODE_PRIVATE);
                SharedPreferences.Editor edit = pref.edit();
                edit.putInt("yourposition", Your_Currrent_POS);
                edit.putInt("systemposition", System_Currrent_POS);
                edit.apply();
                SingleUserGameFIVE.this.onBackPressed();
            }
        }).setNegativeButton("CANCEL", new
                DialogInterface.OnClickListener() {
                    // Clearing here stops an older save from being offered on the next launch.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences pref = getApplicationContext().getSharedPreferences("userscore", MODE_PRIVATE);
                        SharedPreferences.Editor edit = pref.edit();
                        edit.clear();
                        edit.apply();
                        SingleUserGameFIVE.this.onBackPressed();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
        // The buttons exist only after show(), which is why their colours are set after this call.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#000000"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));
    }

    /**
     * Shown from onCreate when a saved game exists; OK puts both tokens back on their saved
     * squares.
     */
    private void ResumeGameDailog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Are you want to Restart this Game ??").setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences pref = getApplicationContext().getSharedPreferences("userscore", MODE_PRIVATE);
                // Reads the saved squares again at tap time, with 999 as the default that marks a
                // missing value.
                int yourposion = pref.getInt("yourposition", 999);
                int systemnum = pref.getInt("systemposition", 999);
                if (yourposion == 999 || systemnum == 999) {
                } else {
                    // Past and current are set together, so each side's next walk starts one
                    // square after its restored position; the turn flags are left alone, so the
                    // user still moves first.
                    Your_Past_POS = yourposion;
                    System_Past_POS = systemnum;
                    Your_Currrent_POS = yourposion;
                    System_Currrent_POS = systemnum;
                    String First = "txtPositionBox" + yourposion;
                    String Second = "txtPositionBox" + systemnum;
                    AnimateBall(imgBall_1, First, 1000);
                    AnimateBall(imgBall_2, Second, 1000);
                }
                dialog.dismiss();
            }
        }).setNegativeButton("CANCLE", new
                DialogInterface.OnClickListener() {
                    // Only closes the dialog; the saved game stays stored and is offered again on
                    // the next launch.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#000000"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));
    }

    /**
     * Called when a walk reaches 100. Only the side that just moved can be on 100, so the user's
     * square alone decides the result.
     */
    private void ShowWiniGDialog() {
        // The game is over, so the saved game is not offered for resume again.
        getApplicationContext().getSharedPreferences("userscore", MODE_PRIVATE).edit().clear().apply();
        ISAllowPlayGame = false;
        WiningSound();
        // Any call made while the user is below 100 means the device reached 100, so it shows the
        // loss dialog.
        if (Your_Currrent_POS >= 100) {
            CreateConngrastDialog("Mr. " + texUserName.getText().toString() + " You are completed all level of our game.\nnow, you can also " +
                    "play online with your friends and colleague", "Win");
        } else {
            CreateLosingDialog("You are lost the Game .\nAgainst your android device", "Lost");
        }
    }

    /**
     * Records level five as done before building the dialog, so the record stays even if building
     * the dialog throws and no dialog appears.
     */
    private void CreateConngrastDialog(String msg, String result) {
        try {
            // Writes the string "true" under "singlevel_five" in the SingleUserLevel preferences.
            editorSingleUserLevel.putString("singlevel_five","true");
            editorSingleUserLevel.apply();
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_snakeladeer_congrast);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
            ImageView top_img = dialog.findViewById(R.id.imgTopimages);
            TextView dialog_msg = dialog.findViewById(R.id.txtMessage);
            TextView dialog_DIalogRestart = dialog.findViewById(R.id.txtDialogRestart);
            dialog_msg.setText(msg);
            AnimationDrawable mAnimationDrawable = new AnimationDrawable();
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_celebrate_one);
            bitmap.setDensity(Bitmap.DENSITY_NONE);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
            mAnimationDrawable.addFrame(bitmapDrawable, 500);
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_celebrate_two);
            bitmap.setDensity(Bitmap.DENSITY_NONE);
            bitmapDrawable = new BitmapDrawable(bitmap);
            mAnimationDrawable.addFrame(bitmapDrawable, 500);
            //configuring animation properties
            mAnimationDrawable.setOneShot(false);
            top_img.setImageDrawable(mAnimationDrawable);
            //starting animation
            mAnimationDrawable.start();

            // This button leaves to the level list; the dialog has no other way to close.
            dialog_DIalogRestart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    SingleUserGameFIVE.this.onBackPressed();
                }
            });
            dialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Builds the loss dialog like the win dialog but records nothing. One button leaves to the
     * level list and the other opens SingleUserGameONE.
     */
    private void CreateLosingDialog(String msg, String result) {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_snakeladeer_losing_dialog);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
            ImageView top_img = dialog.findViewById(R.id.imgTopimages);
            TextView dialog_msg = dialog.findViewById(R.id.txtMessage);
            TextView dialog_DIalogRestart = dialog.findViewById(R.id.txtDialogRestart);
            TextView dialog_DIalogNextLevel = dialog.findViewById(R.id.txtDialogNextLevel);

            dialog_msg.setText(msg);
            AnimationDrawable mAnimationDrawable = new AnimationDrawable();
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_loser_one);
            bitmap.setDensity(Bitmap.DENSITY_NONE);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
            mAnimationDrawable.addFrame(bitmapDrawable, 500);
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_loser_two);
            bitmap.setDensity(Bitmap.DENSITY_NONE);
            bitmapDrawable = new BitmapDrawable(bitmap);
            mAnimationDrawable.addFrame(bitmapDrawable, 500);
            //configuring animation properties
            mAnimationDrawable.setOneShot(false);
            top_img.setImageDrawable(mAnimationDrawable);
            //starting animation
            mAnimationDrawable.start();

            dialog_DIalogRestart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    SingleUserGameFIVE.this.onBackPressed();
                }
            });
            // Starts SingleUserGameONE and finishes this activity, so back from there does not
            // return to this finished board.
            dialog_DIalogNextLevel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    startActivity(new Intent(SingleUserGameFIVE.this, SingleUserGameONE.class));
                    finish();
                }
            });
            dialog.show();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        // Stops the polling loop in onCreate from rolling; its next tick does not repost.
        ISAllowPlayGame = false;
        // Frees the Facebook interstitial with the activity.
        if (interstitialAd != null) interstitialAd.destroy();
        super.onDestroy();
    }

    /**
     * Passes the activity's resume and pause events on to the StartApp ad object, as its API
     * expects.
     */
    @Override
    protected void onResume() {
        startAppAd.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        startAppAd.onPause();
    }

    /**
     * Goes to the level list and finishes this activity, instead of returning to whatever screen
     * came before. Most exits in this activity pass through here.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, ActivityLevelSingleUserSL.class));
        finish();
    }

    /**
     * Wraps the context so Calligraphy can apply its font settings to this activity's views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Maps the user's current square to an ad band: 14–20 is band 1, 33–40 band 2, 51–61 band 3
     * and 76–84 band 4. Landing on 17 picks band 1, while 25 picks none and shows no ad.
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
     * Returns early when the band's ad was already shown or adshowCount is outside 1 to 4. A band
     * flag is set only when an ad is actually shown, so a later landing in the same band retries
     * if nothing was ready.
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
        // A Facebook ad that is loaded and still valid is preferred. When it is invalidated or not
        // loaded, the code falls back to StartApp if that ad is ready.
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
                    // Starts loading the next StartApp ad right after showing this one, so a later
                    // band can use it.
                    startAppAd.showAd();
                    startAppAd.loadAd();
                }
            } else {
                // Keeps the dismissal callback from leaving the board after this in-game ad.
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
            // The Facebook ad is null or not loaded here, so StartApp is the only option; if it is
            // not ready either, nothing is shown.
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

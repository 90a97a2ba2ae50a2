/*
 * Runs one single-player snakes-and-ladders level in which the user and the device take turns
 * moving two ball images across a board of 100 squares. A dice tap in onClick, or a once-a-second
 * polling loop started in onCreate for the device, gets a value from SetAnimANDNewIMG and, a
 * second later, passes it to ImgTransferPosition. That method steps the ball square by square
 * through AnimateBall, applies this level's ladder or snake jump, and hands the turn over by
 * flipping IsYourTurn and IsSyasemTurn. Reaching 100 ends play through ShowWiniGDialog, whose win
 * path unlocks the next level in shared preferences. Positions can be saved to and resumed from
 * the "userscore" preferences, and interstitial ads are shown at set board bands and before the
 * next level.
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
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.io.InputStream;
import java.util.Random;

import snakes.ladders.playonline.sapsidi.game.ActivityLevelSingleUserSL;
import snakes.ladders.playonline.sapsidi.game.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import util.Utils;

/**
 * Acts as its own click listener for the dice, the menu button and every item of the menu dialog,
 * so onClick must handle all of those view ids.
 */
public class SingleUserGameFOUR extends Activity implements View.OnClickListener {
    /**
     * imgBall_1 is the user's piece and imgBall_2 the device's; imgTurn1 and imgTurn2 show whose
     * turn it is by switching between the ok and cancel images.
     */
    private ImageView imgDice, imgBall_1, imgBall_2, imgTurn1, imgTurn2, imgMore, Imgbottombg;
    private TextView texUserName, texSystemName;
    /**
     * Ladder feet for this level, in the index order that ImgTransferPosition tests them: 9, 24,
     * 52 and 77 lead to 28, 43, 71 and 96. The targets are written in that method, not here, so
     * changing a square here without changing its branch there breaks the pairing.
     */
    private final int arr_Ladder[] = {9, 24, 52, 77};
    /**
     * Snake heads, in index order: a piece landing on 23, 44, 47, 68, 73, 75, 93 or 98 drops to 1,
     * 26, 5, 10, 50, 26, 72 or 40, as set in ImgTransferPosition.
     */
    private final int arr_Snake[] = {23, 44, 47, 68, 73, 75, 93, 98};
    /**
     * Each side keeps a current square, which is the target of a roll, and a past square, where
     * the step animation starts. Both begin at 1 and are made equal again once a move and any jump
     * have finished.
     */
    private int Randvalue, Your_Currrent_POS = 1, Your_Past_POS = 1,
            System_Currrent_POS = 1, System_Past_POS = 1;
    /**
     * IsYourTurn and IsSyasemTurn decide who may roll; ISRollAllowed blocks a second roll while
     * one is starting and is set back to true by AnimateBall; IsRuuningHand keeps the step
     * runnable reposting; GoSnakLeader records that a move ended in a jump, so the turn handover
     * waits for the jump animation.
     */
    private boolean IsRuuningHand = false, IsYourTurn = false, IsSyasemTurn = false, GoSnakLeader = false,
            SoundIsON = true, ISRollAllowed = true;
    private Animation AnimTRueImg;
    private AlertDialog asd_Dialog;
    private TextView txtSoundOnOff;
    private ImageView imgBoard;
    private SharedPreferences pref;
    private String StrUserName;
    /**
     * Index into the fixed dice sequence in SetAnimANDNewIMG; it stops growing after seven rolls.
     */
    private int Kalpesh = 0;
    /**
     * Cleared when the game ends or the activity is destroyed; the device polling loop stops
     * reposting itself once it is false.
     */
    private boolean ISAllowPlayGame = true;
    private SharedPreferences.Editor editorSingleUserLevel;
    private SharedPreferences prefSingleUserLevel;
    /**
     * Read by the interstitial dismiss callback: 1 opens the next level, 2 opens the level list,
     * and any other value only reloads the ad.
     */
    private int adType = 0;
    private InterstitialAd interstitialAd;
    private boolean isBack = false;
    private StartAppAd startAppAd;
    /**
     * adshowCount names one of four board bands in showSomeAd, and the matching flagAd marks that
     * the band has already produced an ad.
     */
    private int adshowCount = 0;
    private boolean flagAd1 = false, flagAd2 = false, flagAd3 = false, flagAd4 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The second ad SDK is started, given its consent setting and told not to show its splash
        // screen, all before any of its ads are created further down.
        StartAppSDK.init(this, getString(R.string.startappadis), true);
        StartAppSDK.setUserConsent (SingleUserGameFOUR.this,
                "pas",
                System.currentTimeMillis(),
                false);
        StartAppAd.disableSplash();
        setContentView(R.layout.activity_single_user_four);
        // The user always moves first: the dice accepts taps only while IsYourTurn is true, and
        // the device loop waits until the user's move hands the turn over.
        IsYourTurn = true;

        // FetchXmlID must run after setContentView, because it looks the views up in this layout,
        // and before the listeners below are attached to them.
        FetchXmlID();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID_1");
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID_2");

        // One interstitial is created and loaded up front and then reused; its dismiss callback
        // loads it again and, depending on adType, moves to another screen.
        interstitialAd = new InterstitialAd(SingleUserGameFOUR.this, getResources().getString(R.string.fb_ad_id_interstisial));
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

                // After a dismiss the ad is loaded again when it is not loaded, or when it is
                // loaded but invalidated, so the next check in adtoUSER or in the winning dialog
                // can find it ready.
                if (interstitialAd != null) {
                    if (interstitialAd.isAdLoaded()) {
                        if (interstitialAd.isAdInvalidated()) {
                            interstitialAd.loadAd();
                        }
                    } else {
                        interstitialAd.loadAd();
                    }
                }

                // adtoUSER sets adType to 0 before showing, so an ad shown mid-game falls through
                // both branches and play continues; the winning dialog sets 1, so closing the ad
                // opens level five.
                if (adType == 1) {
                    startActivity(new Intent(SingleUserGameFOUR.this,
                            SingleUserGameFIVE.class));
                    finish();
                } else if (adType == 2) {
                    startActivity(new Intent(SingleUserGameFOUR.this,
                            ActivityLevelSingleUserSL.class));
                    finish();

                }
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();

        // startAppAd is the fallback used whenever the interstitial is not loaded or has been
        // invalidated.
        startAppAd = new StartAppAd(this);
        startAppAd.loadAd();

        imgDice.setOnClickListener(this);
        imgMore.setOnClickListener(this);
        SetArrySnakeLeader();

        // A missing name reads back as the text Nothing; the name dialog then opens, and
        // cancelling it without saving leaves the level.
        pref =
                getApplicationContext().getSharedPreferences("user", MODE_PRIVATE);
        StrUserName = pref.getString("username", "Nothing");
        if (StrUserName.equals("Nothing"))
            ShowNmaeDilaog();

        texUserName.setText(StrUserName);

        // Shows the user's turn marker as active at the start, matching IsYourTurn.
        imgTurn1.setImageResource(R.drawable.image_ok);
        imgTurn2.setImageResource(R.drawable.image_cancle);
        // The loop runs on a Handler created on the main thread, as do the click handlers and the
        // step runnables, so they never run at the same time.
        final Handler hand = new Handler();
        // This loop drives every system turn. It polls once a second until ISAllowPlayGame is
        // cleared (a result or onDestroy), and rolls only when it is the system's turn, the last animation has marked the
        // board free and the game is not over.
        hand.postDelayed(new Runnable() {
            @Override
            public void run() {
                // ISRollAllowed and IsSyasemTurn are both cleared before the move starts, so the
                // next tick a second later finds nothing to do; IsSyasemTurn becomes true again
                // only at the end of the user's next move.
                if (ISRollAllowed && IsSyasemTurn && ISAllowPlayGame == true) {
                    ISRollAllowed = false;
                    // The value is known at once, but the move waits 1000 ms, the same delay after
                    // which SetAnimANDNewIMG shows the final face.
                    final int DiscValue = SetAnimANDNewIMG("IsSyastem");
                    SoundCube();
                    IsSyasemTurn = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ImgTransferPosition(DiscValue, "systemrunning");
                        }
                    }, 1000);
                }
                // Reposting only while play is allowed ends the loop after a result or after
                // onDestroy.
                if (ISAllowPlayGame) hand.postDelayed(this, 1000);
            }
        }, 1000);

        AnimTRueImg =
                AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_foruser);

        // The 999 defaults mark missing keys; a saved game is offered only when both positions
        // were stored, as the OK button of ShowPauseDialog does.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("userscore", MODE_PRIVATE);
        int yourPosition = prefs.getInt("yourposition", 999);
        int systemPosition = prefs.getInt("systemposition", 999);
        if (yourPosition != 999 && systemPosition != 999) {
            ResumeGameDailog();
        }

        // Opened here for CreateWinningDialog, which writes the unlock flag for the next level
        // through this editor.
        prefSingleUserLevel = getApplicationContext().getSharedPreferences("SingleUserLevel", MODE_PRIVATE);
        editorSingleUserLevel = prefSingleUserLevel.edit();
    }

    private void ShowToastMSG(String Msg) {
        Utils.showToastShort(Msg, SingleUserGameFOUR.this);
    }

    /**
     * Writes the same values the array initialisers already hold, so the arrays match the fixed
     * jump targets in ImgTransferPosition.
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
     * Every id must exist in activity_single_user_four; a missing one leaves its field null and
     * the first use of that field throws.
     */
    private void FetchXmlID() {
        imgDice = this.findViewById(R.id.imgDice);
        imgBall_1 = this.findViewById(R.id.imgBall_1);
        imgBall_2 = this.findViewById(R.id.imgBall_2);
        imgTurn1 = this.findViewById(R.id.imgTurn1);
        imgTurn2 = this.findViewById(R.id.imgTurn2);
        imgMore = this.findViewById(R.id.imgMore);
        Imgbottombg = this.findViewById(R.id.Imgbottombg);
        imgBoard = this.findViewById(R.id.imgBoard);
        texUserName = this.findViewById(R.id.texUserName);
        texSystemName = this.findViewById(R.id.texSystemName);
    }

    /**
     * Handles the dice, the menu button and the five menu items; the menu items can only be
     * clicked while the dialog from CreateBootomMenu is shown, and asd_Dialog then refers to that
     * dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgDice:
                // A tap counts only when a roll may start and the turn is the user's; any other
                // tap, including one while the user's own ball is still moving, shows the
                // system-turn toast.
                if (ISRollAllowed && IsYourTurn) {
                    ISRollAllowed = false;
                    // Clearing IsYourTurn here means the turn can only come back at the end of the
                    // device's move in ImgTransferPosition.
                    IsYourTurn = false;
                    final int DiscValue = SetAnimANDNewIMG("IsUser");
                    SoundCube();

                    // The move waits 1000 ms so the final dice face is shown before the ball
                    // starts stepping.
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
            case R.id.imgMore:
                CreateBootomMenu();
                break;
            // Renaming reuses the name dialog, which is prefilled with the current name.
            case R.id.txt_menu1:
                asd_Dialog.dismiss();
                ShowNmaeDilaog();
                break;
            // Saving goes through the same confirmation dialog as the back key.
            case R.id.txt_menu2:
                asd_Dialog.dismiss();
                if (Your_Currrent_POS == 0 || System_Currrent_POS == 0) {
                    ShowToastMSG("No Data To save..");
                } else
                    ShowPauseDialog();

                break;
            // Leaving from the menu first clears any saved game, so the next start of this level
            // offers no resume.
            case R.id.txt_menu3:
                asd_Dialog.dismiss();
                SharedPreferences prefs = getApplicationContext().getSharedPreferences("userscore", MODE_PRIVATE);
                SharedPreferences.Editor paugameeditor = prefs.edit();
                paugameeditor.clear();
                paugameeditor.apply();
                onBackPressed();
                break;
            // Toggles SoundIsON, which every sound method checks before it creates a player; the
            // label text is the same in both states.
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
     * Shows help_layout full screen with a light, title-less theme; its cancel text only dismisses
     * the dialog and leaves game state untouched.
     */
    private void HelpDialog() {
        final Dialog fullimagedialog = new Dialog(SingleUserGameFOUR.this, android.R.style.Theme_Light_NoTitleBar);
        View dview = getLayoutInflater().inflate(R.layout.help_layout, null);
        fullimagedialog.setContentView(dview);
        fullimagedialog.getWindow().getAttributes().windowAnimations = R.style.animation_pushup_out;

        TextView txtDialogCANCEL = dview.findViewById(R.id.txtDialogCANCEL);

        txtDialogCANCEL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullimagedialog.dismiss();
            }
        });

        fullimagedialog.show();
    }

    /**
     * Moves one side by diskvalue: running set to systemrunning moves imgBall_2 and the device's
     * squares, and any other value moves imgBall_1 and the user's squares. The target is capped at
     * 100, so a roll past the end lands on 100 and wins; for example 97 plus 6 gives 100 and steps
     * through 98, 99 and 100. A runnable first fires after 1000 ms and then every 500 ms,
     * animating one square per tick; once it passes the target it applies any jump, checks for a
     * win and hands the turn to the other side.
     */
    private void ImgTransferPosition(final int diskvalue, final String running) {
        if (running.equals("systemrunning")) {
            // Keeps the step runnable reposting until its final tick clears the flag.
            IsRuuningHand = true;
            System_Currrent_POS += diskvalue;

            if (System_Currrent_POS >= 100) {
                System_Currrent_POS = 100;
            }
            GoSnakLeader = false;

            final Handler hand = new Handler();
            hand.postDelayed(new Runnable() {
                // The first square animated is the one after the past square. For a side on 12
                // that rolls 5, the ticks animate 13 to 17, and the sixth tick, with now_pos at
                // 18, runs the landing checks on square 17.
                int now_pos = System_Past_POS + 1;

                @Override
                public void run() {
                    if (now_pos <= System_Currrent_POS) {
                        // The past square jumps to the target on the first tick; the runnable
                        // steps from its own now_pos, so the animation still starts from the old
                        // square.
                        System_Past_POS = System_Currrent_POS;

                        if (System_Past_POS >= 100)
                            System_Past_POS = 100;

                        if (now_pos >= 100)
                            now_pos = 100;
                        String SystemPos = "txtPositionBox" + now_pos;
                        AnimateBall(imgBall_2, SystemPos, 500);
                        SoundBall();
                        now_pos += 1;

                        //update your Ball Update Position.
                    } else {
                        // square is the last square animated, which equals the capped target. Each
                        // branch slides the ball to the jump's end over 1000 ms and sets the new
                        // current square; only when no jump applies is a win at 100 checked.
                        IsRuuningHand = false;
                        int square = now_pos - 1;
                        if (square == arr_Ladder[0]) {
                            AnimateBall(imgBall_2, "txtPositionBox28", 1000);
                            GoSnakLeader = true;
                            System_Currrent_POS = 28;
                            SoundLadder();
                        } else if (square == arr_Ladder[1]) {
                            AnimateBall(imgBall_2, "txtPositionBox43", 1000);
                            System_Currrent_POS = 43;
                            SoundLadder();
                            GoSnakLeader = true;
                        } else if (square == arr_Ladder[2]) {
                            AnimateBall(imgBall_2, "txtPositionBox71", 1000);
                            System_Currrent_POS = 71;
                            SoundLadder();
                            GoSnakLeader = true;

                        } else if (square == arr_Ladder[3]) {
                            AnimateBall(imgBall_2, "txtPositionBox96", 1000);
                            System_Currrent_POS = 96;
                            SoundLadder();
                            GoSnakLeader = true;

                        } else if (square == arr_Snake[0]) {
                            AnimateBall(imgBall_2, "txtPositionBox1", 1000);
                            System_Currrent_POS = 1;
                            SoundSnake();
                            GoSnakLeader = true;
                        } else if (square == arr_Snake[1]) {
                            AnimateBall(imgBall_2, "txtPositionBox26", 1000);
                            GoSnakLeader = true;
                            System_Currrent_POS = 26;
                            SoundSnake();


                        } else if (square == arr_Snake[2]) {
                            AnimateBall(imgBall_2, "txtPositionBox5", 1000);
                            System_Currrent_POS = 5;
                            SoundSnake();
                            GoSnakLeader = true;

                        } else if (square == arr_Snake[3]) {
                            AnimateBall(imgBall_2, "txtPositionBox10", 1000);
                            GoSnakLeader = true;
                            SoundSnake();
                            System_Currrent_POS = 10;

                        } else if (square == arr_Snake[4]) {
                            AnimateBall(imgBall_2, "txtPositionBox50", 1000);
                            System_Currrent_POS = 50;
                            SoundSnake();
                            GoSnakLeader = true;

                        } else if (square == arr_Snake[5]) {
                            AnimateBall(imgBall_2, "txtPositionBox26", 1000);
                            GoSnakLeader = true;
                            SoundSnake();
                            System_Currrent_POS = 26;


                        } else if (square == arr_Snake[6]) {
                            AnimateBall(imgBall_2, "txtPositionBox72", 1000);
                            GoSnakLeader = true;
                            SoundSnake();
                            System_Currrent_POS = 72;

                        } else if (square == arr_Snake[7]) {
                            AnimateBall(imgBall_2, "txtPositionBox40", 1000);
                            GoSnakLeader = true;
                            SoundSnake();
                            System_Currrent_POS = 40;


                        } else if (System_Currrent_POS >= 100) {
                            // ShowWiniGDialog decides winner and loser by the user's square, so
                            // the device reaching 100 here shows the losing dialog.
                            ShowWiniGDialog();
                        }
                        // Both squares now agree, so the next move starts stepping from the square
                        // after the jump.
                        System_Past_POS = System_Currrent_POS;

                        // After a jump the turn passes 1000 ms later, matching the 1000 ms jump
                        // animation; until then IsYourTurn stays false and dice taps are refused.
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
                    // Reposting stops on the tick that cleared IsRuuningHand, so each move runs
                    // its landing checks exactly once.
                    if (IsRuuningHand) {
                        hand.postDelayed(this, 500);
                    }
                }
            }, 1000);


        } else {
            // Same stepping, capping and jump rules as the device branch, applied to imgBall_1 and
            // the user's squares.
            IsRuuningHand = true;
            Your_Currrent_POS += diskvalue;

            if (Your_Currrent_POS >= 100) {
                Your_Currrent_POS = 100;
            }
            GoSnakLeader = false;
            final Handler hand = new Handler();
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
                        // The ball target is looked up by name, so the board layout must have a
                        // cell named txtPositionBox with each number from 1 to 100.
                        String KalPosName = "txtPositionBox" + now_pos;
                        SoundBall();
                        AnimateBall(imgBall_1, KalPosName, 500);
                        now_pos += 1;

                    } else {
                        IsRuuningHand = false;
                        // For example, landing on 9 slides the ball to 28 and sets the user's
                        // current square to 28 before the handover.
                        int square = now_pos - 1;
                        if (square == arr_Ladder[0]) {
                            AnimateBall(imgBall_1, "txtPositionBox28", 1000);
                            Your_Currrent_POS = 28;
                            SoundLadder();
                            GoSnakLeader = true;
                        } else if (square == arr_Ladder[1]) {
                            AnimateBall(imgBall_1, "txtPositionBox43", 1000);
                            Your_Currrent_POS = 43;
                            GoSnakLeader = true;
                            SoundLadder();
                        } else if (square == arr_Ladder[2]) {
                            AnimateBall(imgBall_1, "txtPositionBox71", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 71;
                            SoundLadder();

                        } else if (square == arr_Ladder[3]) {
                            AnimateBall(imgBall_1, "txtPositionBox96", 1000);
                            GoSnakLeader = true;
                            SoundLadder();
                            Your_Currrent_POS = 96;

                        } else if (square == arr_Snake[0]) {
                            AnimateBall(imgBall_1, "txtPositionBox1", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 1;
                            SoundSnake();

                        } else if (square == arr_Snake[1]) {
                            AnimateBall(imgBall_1, "txtPositionBox26", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 26;
                            SoundSnake();


                        } else if (square == arr_Snake[2]) {
                            AnimateBall(imgBall_1, "txtPositionBox5", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 5;
                            SoundSnake();

                        } else if (square == arr_Snake[3]) {
                            AnimateBall(imgBall_1, "txtPositionBox10", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 10;
                            SoundSnake();


                        } else if (square == arr_Snake[4]) {
                            AnimateBall(imgBall_1, "txtPositionBox50", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 50;
                            SoundSnake();

                        } else if (square == arr_Snake[5]) {
                            AnimateBall(imgBall_1, "txtPositionBox26", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 26;
                            SoundSnake();


                        } else if (square == arr_Snake[6]) {
                            AnimateBall(imgBall_1, "txtPositionBox72", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 72;
                            SoundSnake();

                        } else if (square == arr_Snake[7]) {
                            AnimateBall(imgBall_1, "txtPositionBox40", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 40;
                            SoundSnake();

                        } else if (Your_Currrent_POS >= 100) {

                            // Reached only when no jump applied, so a user on 100 sees the winning
                            // dialog.
                            ShowWiniGDialog();
                        }
                        Your_Past_POS = Your_Currrent_POS;
                        // The device's turn is granted only here, and the polling loop in onCreate
                        // picks it up on its next one-second tick. showSomeAd runs at this
                        // handover, so any ad opens between the user's move and the device's roll.
                        if (GoSnakLeader) {
                            GoSnakLeader = false;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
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
     * Each sound call creates its own MediaPlayer and releases it when playback completes, so
     * calls that overlap play together; nothing is created while SoundIsON is false.
     */
    private void SoundSnake() {
        if (SoundIsON) {
            MediaPlayer sound = MediaPlayer.create(SingleUserGameFOUR.this, R.raw.snakeeat);
            sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            sound.start();
        }
    }

    /**
     * Played when a piece lands on a ladder foot.
     */
    private void SoundLadder() {
        if (SoundIsON) {
            MediaPlayer sound = MediaPlayer.create(SingleUserGameFOUR.this, R.raw.ladderup);
            sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            sound.start();
        }
    }

    /**
     * Played on each one-square step of a ball.
     */
    private void SoundBall() {
        if (SoundIsON) {
            MediaPlayer sound = MediaPlayer.create(SingleUserGameFOUR.this, R.raw.ballmove);
            sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            sound.start();
        }
    }

    /**
     * Played at the start of every roll, for the user and for the device.
     */
    private void SoundCube() {
        if (SoundIsON) {
            MediaPlayer sound = MediaPlayer.create(SingleUserGameFOUR.this, R.raw.dicemoving);
            sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            sound.start();
        }
    }

    /**
     * Played when the turn comes back to the user.
     */
    private void TrueTurnSound() {
        if (SoundIsON) {
            MediaPlayer sound = MediaPlayer.create(SingleUserGameFOUR.this, R.raw.turnsound);
            sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            sound.start();
        }
    }

    /**
     * Played once when either side reaches 100.
     */
    private void WiningSound() {
        if (SoundIsON) {
            MediaPlayer sound = MediaPlayer.create(SingleUserGameFOUR.this, R.raw.winning);
            sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            sound.start();
        }
    }

    /**
     * Builds the board cell's resource id from its name, for example txtPositionBox28, and slides
     * the ball to the cell's x plus 14 and to its y plus its parent's y plus 40, moving x and y
     * together over time ms. Adding the parent's y is needed because getY is measured from the
     * cell's parent, not from the board. A name with no matching id gives 0 from getIdentifier,
     * findViewById then returns null and getParent throws.
     */
    private void AnimateBall(ImageView img, String Position, int time) {
        int boxId = getResources().getIdentifier(Position, "id", getPackageName());
        TextView BoxTextView = findViewById(boxId);
        View parent1 = (View) BoxTextView.getParent();
        float x = BoxTextView.getX() + 14;
        float y = BoxTextView.getY() + parent1.getY() + 40;

        ObjectAnimator animaX = ObjectAnimator.ofFloat(img, "x", x);
        ObjectAnimator animaY = ObjectAnimator.ofFloat(img, "y", y);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(time);
        set.playTogether(animaY, animaX);
        set.start();
        // Rolling is allowed again as soon as the animation starts; the turn flags, not this one,
        // keep a side from rolling while the other side's ball is still moving.
        ISRollAllowed = true;
    }

    /**
     * Returns the dice value at once and shows that face a second later. Calls for the device, and
     * for users without the special name checked below, draw nextInt(6) + 1, giving 1 to 6 from a
     * new Random.
     */
    private int SetAnimANDNewIMG(String WhichUser) {
        final Random random = new Random();

        // A specific user name gets a fixed sequence of dice values
        if (WhichUser.equals("IsUser") && StrUserName.equals("Tester.")) {
            // The fixed sequence is 2, 3, 6, 3, 4, 5, 3. From square 1 the user lands on 3, 6, 12,
            // 15, 19 and 24, climbs to 43, then reaches 46. After the seventh roll the counter
            // stops advancing and the rolls are random.
            if (Kalpesh == 0) {
                Randvalue = 2;
                Kalpesh += 1;
            } else if (Kalpesh == 1) {
                Randvalue = 3;
                Kalpesh += 1;
            } else if (Kalpesh == 2) {
                Randvalue = 6;
                Kalpesh += 1;
            } else if (Kalpesh == 3) {
                Randvalue = 3;
                Kalpesh += 1;
            } else if (Kalpesh == 4) {
                Randvalue = 4;
                Kalpesh += 1;
            } else if (Kalpesh == 5) {
                Randvalue = 5;
                Kalpesh += 1;
            } else if (Kalpesh == 6) {
                Randvalue = 3;
                Kalpesh += 1;
            } else {
                Randvalue = (random.nextInt(6) + 1);
            }
        } else {
            Randvalue = (random.nextInt(6) + 1);
        }

        try {
            //Animat Dice Numeric Value........
            AnimationDrawable frameAnimation = new AnimationDrawable();
            for (int iLoop = 1; iLoop <= 10; iLoop++) {
                InputStream is = getAssets().open("image" + (iLoop) + ".png");
                Bitmap myBitmap = BitmapFactory.decodeStream(is);
                is.close();
                myBitmap.setDensity(Bitmap.DENSITY_NONE);
                frameAnimation.addFrame(new BitmapDrawable(myBitmap), iLoop * 100);
            }
            frameAnimation.setOneShot(false);
            imgDice.setImageDrawable(frameAnimation);
            frameAnimation.start();
        } catch (Exception e) {
        }
        // Runs even when the spinning animation could not be built, so the final face is still
        // shown.
        try {
            //SET and Change Original Image Number....................
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The runnable reads the field Randvalue when it fires, not the value returned
                    // below; a value outside 1 to 6 leaves the image unchanged.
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
            // The catch returns 0, which a caller would then pass on to ImgTransferPosition as a
            // move of zero squares.
            return Randvalue;
        } catch (Exception e) {
            Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            return 0;
        }
    }

    /**
     * Collects a name of 4 to 10 characters, stores it under username in the user preferences and
     * shows it on the board. The dialog cannot be cancelled with the back key. Its local
     * asd_Dialog hides the field of the same name, so the menu dialog reference kept in that field
     * is left as it was.
     */
    private void ShowNmaeDilaog() {
        final View dview = getLayoutInflater().inflate(R.layout.dialog_singleusername, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(SingleUserGameFOUR.this);
        builder.setView(dview);
        builder.setCancelable(false);

        final EditText edtUserName = dview.findViewById(R.id.edtUserName);

        TextView txtCancle = dview.findViewById(R.id.txtCancle);
        TextView txtSave = dview.findViewById(R.id.txtSave);

        final AlertDialog asd_Dialog = builder.create();
        asd_Dialog.getWindow().getAttributes().windowAnimations = R.style.animation_from_to;
        asd_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Prefills the current name when one exists so that it can be edited.
        if (!StrUserName.equals("Nothing")) {
            edtUserName.setText(StrUserName);
        }

        txtSave.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Accepts 4 to 10 characters; anything else keeps the dialog open and StrUserName
                // unchanged, so a later cancel without a saved name still leaves.
                if (edtUserName.length() <= 10 && edtUserName.length() >= 4) {

                    // The name is written with apply, so it is saved in the background and read
                    // back by onCreate as username on the next start.
                    StrUserName = edtUserName.getText().toString();
                    texUserName.setText(StrUserName);
                    SharedPreferences.Editor e = pref.edit();
                    e.putString("username", StrUserName);
                    e.apply();
                    asd_Dialog.dismiss();
                } else {
                    ShowToastMSG("Name length must be 4 character !");
                }
            }
        });


        txtCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a saved name the level is left through onBackPressed; with one the
                // dialog just closes.
                if (StrUserName.equals("Nothing")) {
                    asd_Dialog.dismiss();
                    onBackPressed();
                } else
                    asd_Dialog.dismiss();
            }
        });

        asd_Dialog.show();
    }


    /**
     * Builds the menu dialog anew each time and stores it in asd_Dialog, which the onClick
     * branches for the menu items dismiss before acting. txtSoundOnOff is kept in a field so the
     * sound branch can set its label.
     */
    private void CreateBootomMenu() {
        View dview = getLayoutInflater().inflate(R.layout.menu_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(SingleUserGameFOUR.this);
        builder.setView(dview);
        builder.setCancelable(false);

        TextView txt_menu1 = dview.findViewById(R.id.txt_menu1);
        TextView txt_menu2 = dview.findViewById(R.id.txt_menu2);
        TextView txt_menu3 = dview.findViewById(R.id.txt_menu3);
        txtSoundOnOff = dview.findViewById(R.id.txt_menu4);
        TextView txt_menu5 = dview.findViewById(R.id.txt_menu5);
        if (SoundIsON)
            txtSoundOnOff.setText("Sound is on/off ?");
        else
            txtSoundOnOff.setText("Sound is on/off ?");


        txt_menu1.setOnClickListener(this);
        txt_menu2.setOnClickListener(this);
        txt_menu3.setOnClickListener(this);
        txtSoundOnOff.setOnClickListener(this);
        txt_menu5.setOnClickListener(this);


        asd_Dialog = builder.create();
        asd_Dialog.getWindow().getAttributes().windowAnimations = R.style.animation_from_to;
        asd_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Cancelable is set on the built dialog, overriding the builder's false, so the back key
        // closes the menu.
        asd_Dialog.setCancelable(true);
        asd_Dialog.show();
    }


    /**
     * The back key leaves at once when either side is still on square 1; otherwise it opens the
     * save prompt. Returning true in both cases consumes the key, so the default back handling
     * does not also run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (Your_Currrent_POS == 1 || System_Currrent_POS == 1)
                onBackPressed();
            else
                ShowPauseDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * OK stores both current squares under yourposition and systemposition; CANCEL clears the
     * whole userscore file. Either way the level is left through onBackPressed, and the next
     * onCreate offers a resume only when both keys are present.
     */
    private void ShowPauseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SingleUserGameFOUR.this);
        builder.setTitle("Are you want to save current game ?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences prefs = getApplicationContext().getSharedPreferences("userscore", MODE_PRIVATE);
                        SharedPreferences.Editor paugameeditor = prefs.edit();
                        paugameeditor.putInt("yourposition", Your_Currrent_POS);
                        paugameeditor.putInt("systemposition", System_Currrent_POS);

                        paugameeditor.apply();
                        onBackPressed();

                    }
                }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                SharedPreferences prefs = getApplicationContext().getSharedPreferences("userscore", MODE_PRIVATE);
                SharedPreferences.Editor paugameeditor = prefs.edit();
                paugameeditor.clear();
                paugameeditor.apply();
                onBackPressed();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
        // getButton returns the buttons only after show, so their colour is set afterwards.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#000000"));
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));
    }

    /**
     * OK reads the saved squares again, sets both past and current to them so the next move steps
     * on from there, and slides each ball to its square over 1000 ms. CANCLE keeps the fresh game
     * but leaves the saved keys in place, so the prompt returns on the next start.
     */
    private void ResumeGameDailog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SingleUserGameFOUR.this);
        builder.setTitle("Are you want to resume where you left ?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences prefs = getApplicationContext().getSharedPreferences("userscore", MODE_PRIVATE);

                        int yourPosition = prefs.getInt("yourposition", 999);
                        int systemPosition = prefs.getInt("systemposition", 999);
                        if (yourPosition != 999 && systemPosition != 999) {
                            Your_Past_POS = yourPosition;
                            System_Past_POS = systemPosition;
                            Your_Currrent_POS = yourPosition;
                            System_Currrent_POS = systemPosition;
                            String yourPOS = "txtPositionBox" + yourPosition;
                            String systemPOS = "txtPositionBox" + systemPosition;
                            AnimateBall(imgBall_1, yourPOS, 1000);
                            AnimateBall(imgBall_2, systemPOS, 1000);

                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton("CANCLE", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#000000"));
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));
    }

    /**
     * Called from the landing step of whichever side reached 100.
     */
    private void ShowWiniGDialog() {
        // The game is over, so the saved game is not offered for resume again.
        getApplicationContext().getSharedPreferences("userscore", MODE_PRIVATE).edit().clear().apply();
        // Stops the device polling loop for the rest of this activity.
        ISAllowPlayGame = false;
        WiningSound();
        // The user's square decides the result; a device win reaches the else branch because the
        // user is then below 100.
        if (Your_Currrent_POS >= 100)
            CreateWinningDialog("Mr. " + texUserName.getText().toString() + " You won the Game.", "Win");
        else {
            CreateLosingDialog("You are lost the Game .\nAgainst your android device", "Lost");
        }
    }


    /**
     * Unlocks the next level by storing singlevel_five as true before building the dialog, so the
     * unlock is kept even if building the dialog then throws into the silent catch. Restart
     * returns to the level list, and Next level tries the interstitial, then startAppAd, then
     * opens SingleUserGameFIVE directly.
     */
    private void CreateWinningDialog(String msg, String won_lost) {
        try {

            editorSingleUserLevel.putString("singlevel_five", "true");
            editorSingleUserLevel.apply();

            final Dialog dialog = new Dialog(SingleUserGameFOUR.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_snakeladeer_wining_dialog);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
            ImageView imgTopimages = dialog.findViewById(R.id.imgTopimages);
            TextView txtMessage = dialog.findViewById(R.id.txtMessage);
            TextView txtDialogRestart = dialog.findViewById(R.id.txtDialogRestart);
            TextView txtDialogNextLevel = dialog.findViewById(R.id.txtDialogNextLevel);
            txtMessage.setText(msg);

            // Two bitmaps alternate every 500 ms in a looping frame animation at the top of the
            // dialog.
            AnimationDrawable frameAnimation = new AnimationDrawable();
            Bitmap myBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_wining_one);
            myBitmap.setDensity(Bitmap.DENSITY_NONE);
            frameAnimation.addFrame(new BitmapDrawable(myBitmap), 500);
            Bitmap myBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.img_wining_two);
            myBitmap1.setDensity(Bitmap.DENSITY_NONE);
            frameAnimation.addFrame(new BitmapDrawable(myBitmap1), 500);

            frameAnimation.setOneShot(false);
            imgTopimages.setImageDrawable(frameAnimation);
            frameAnimation.start();


            // Restart leaves for the level list rather than replaying this level.
            txtDialogRestart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    onBackPressed();
                }
            });

            txtDialogNextLevel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Every path ends by starting SingleUserGameFIVE and finishing this activity:
                    // through the dismiss callback when the interstitial shows with adType 1,
                    // through adHidden or adNotDisplayed when startAppAd shows, or directly when
                    // neither ad is ready.
                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        if (!interstitialAd.isAdInvalidated()) {
                            adType = 1;
                            interstitialAd.show();
                        } else {
                            if (startAppAd.isReady()) {
                                startAppAd.showAd(new AdDisplayListener() {
                                    @Override
                                    public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                                        startActivity(new Intent(SingleUserGameFOUR.this,
                                                SingleUserGameFIVE.class));
                                        finish();
                                    }

                                    @Override
                                    public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                                    }

                                    @Override
                                    public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {

                                    }

                                    @Override
                                    public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                                        startActivity(new Intent(SingleUserGameFOUR.this,
                                                SingleUserGameFIVE.class));
                                        finish();
                                    }
                                });
                            } else {
                                startActivity(new Intent(SingleUserGameFOUR.this,
                                        SingleUserGameFIVE.class));
                                finish();
                            }
                        }
                    } else {
                        if (startAppAd.isReady()) {
                            startAppAd.showAd(new AdDisplayListener() {
                                @Override
                                public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                                    startActivity(new Intent(SingleUserGameFOUR.this,
                                            SingleUserGameFIVE.class));
                                    finish();
                                }

                                @Override
                                public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                                }

                                @Override
                                public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {

                                }

                                @Override
                                public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                                    startActivity(new Intent(SingleUserGameFOUR.this,
                                            SingleUserGameFIVE.class));
                                    finish();
                                }
                            });
                        } else {
                            startActivity(new Intent(SingleUserGameFOUR.this,
                                    SingleUserGameFIVE.class));
                            finish();
                        }
                    }


                }
            });
            dialog.show();
        } catch (Exception e) {
        }
    }


    /**
     * Builds the same kind of dialog as the winning one, with the losing images and no unlock.
     * Restart returns to the level list, and the next-level text starts this same level again as a
     * new activity and finishes the current one; ShowWiniGDialog has already cleared the saved
     * game, so play starts from square 1 without a resume prompt.
     */
    private void CreateLosingDialog(String msg, String won_lost) {
        try {
            final Dialog dialog = new Dialog(SingleUserGameFOUR.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_snakeladeer_losing_dialog);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
            ImageView imgTopimages = dialog.findViewById(R.id.imgTopimages);
            TextView txtMessage = dialog.findViewById(R.id.txtMessage);
            TextView txtDialogRestart = dialog.findViewById(R.id.txtDialogRestart);
            TextView txtDialogNextLevel = dialog.findViewById(R.id.txtDialogNextLevel);
            txtMessage.setText(msg);

            AnimationDrawable frameAnimation = new AnimationDrawable();
            Bitmap myBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_loser_one);
            myBitmap.setDensity(Bitmap.DENSITY_NONE);
            frameAnimation.addFrame(new BitmapDrawable(myBitmap), 500);
            Bitmap myBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.img_loser_two);
            myBitmap1.setDensity(Bitmap.DENSITY_NONE);
            frameAnimation.addFrame(new BitmapDrawable(myBitmap1), 500);

            frameAnimation.setOneShot(false);
            imgTopimages.setImageDrawable(frameAnimation);
            frameAnimation.start();

            txtDialogRestart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    onBackPressed();
                }
            });

            txtDialogNextLevel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    startActivity(new Intent(SingleUserGameFOUR.this, SingleUserGameFOUR.class));
                    finish();
                }
            });
            dialog.show();
        } catch (Exception e) {
        }
    }


    @Override
    protected void onDestroy() {
        // The polling loop starts no more system turns and stops reposting once this is false.
        ISAllowPlayGame = false;
        // The interstitial is destroyed along with the activity; a new instance of this class
        // creates and loads its own.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        super.onDestroy();
    }


    @Override
    protected void onResume() {
        // Passes the activity's resume on to startAppAd.
        startAppAd.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passes the activity's pause on to startAppAd.
        startAppAd.onPause();
    }

    /**
     * Every exit path in this class ends here: it opens the single-player level list and finishes,
     * rather than returning to the previous screen.
     */
    @Override
    public void onBackPressed() {
        isBack = true;
        Intent intent = new Intent(this, ActivityLevelSingleUserSL.class);
        startActivity(intent);
        finish();
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the Calligraphy library can apply its fonts to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));

    }


    /**
     * Picks an ad band from the user's square at the moment the turn passes to the device: 14 to
     * 20 is band 1, 33 to 40 band 2, 51 to 61 band 3 and 76 to 84 band 4, and other squares show
     * nothing. For example, a landing on 24 climbs to 43, which lies outside every band, so no ad
     * is shown.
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
     * Shows at most one ad per band for the life of this activity. A band's flag is set only when
     * an ad is actually shown, so when neither ad is ready, the next landing in the same band
     * tries again. The interstitial is preferred when it is loaded and valid; otherwise startAppAd
     * is shown if it is ready.
     */
    private void adtoUSER() {
        if (adshowCount == 1) {
            if (flagAd1)
                return;
        } else if (adshowCount == 2) {
            if (flagAd2)
                return;
        } else if (adshowCount == 3) {
            if (flagAd3)
                return;
        } else if (adshowCount == 4) {
            if (flagAd4)
                return;
        } else
            return;


        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            if (!interstitialAd.isAdInvalidated()) {
                // adType 0 makes the dismiss callback only reload the ad, so the game continues
                // underneath it.
                adType = 0;
                if (adshowCount == 1)
                    flagAd1 = true;
                else if (adshowCount == 2)
                    flagAd2 = true;
                else if (adshowCount == 3)
                    flagAd3 = true;
                else if (adshowCount == 4)
                    flagAd4 = true;
                interstitialAd.show();
            } else {
                if (startAppAd.isReady()) {
                    if (adshowCount == 1)
                        flagAd1 = true;
                    else if (adshowCount == 2)
                        flagAd2 = true;
                    else if (adshowCount == 3)
                        flagAd3 = true;
                    else if (adshowCount == 4)
                        flagAd4 = true;
                    startAppAd.showAd();
                    // Loading right after showing prepares the next fallback ad.
                    startAppAd.loadAd();
                }
            }
        } else {
            if (startAppAd.isReady()) {
                if (adshowCount == 1)
                    flagAd1 = true;
                else if (adshowCount == 2)
                    flagAd2 = true;
                else if (adshowCount == 3)
                    flagAd3 = true;
                else if (adshowCount == 4)
                    flagAd4 = true;
                startAppAd.showAd();
                // Same reload as above, for the path where the interstitial was not loaded at all.
                startAppAd.loadAd();
            }
        }
    }


}

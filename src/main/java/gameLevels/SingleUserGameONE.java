/*
 * Runs one single-player snakes-and-ladders game on a 100-box board, pitting the user's ball
 * against a ball moved by the device. A dice tap, or a once-a-second poll for the device, rolls
 * through SetAnimANDNewIMG. After a one-second delay, ImgTransferPosition steps the ball box by
 * box with AnimateBall, applies any ladder or snake jump and hands the turn over through the
 * IsYourTurn and IsSyasemTurn flags. Reaching box 100 stops the poll and shows a win or loss
 * dialog; winning records the next level in preferences and leaves through an interstitial ad when
 * one is ready. Positions can be saved to and resumed from preferences, and a menu covers name,
 * save, quit, sound and help.
 */
package gameLevels;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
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
 * Acts as its own click listener, so the dice, the menu button and the five menu entries all route
 * to onClick, which tells them apart by view id.
 */
public class SingleUserGameONE extends Activity implements View.OnClickListener {
    private ImageView imgDice, imgBall_1, imgBall_2, imgMore, Imgbottombg, imgBoard;
    private ImageView imgTurn1, imgTurn2;
    /**
     * Start boxes of the seven ladders and four snakes, filled by SetArrySnakeLeader. The box each
     * one sends a ball to is written out in ImgTransferPosition, so changing a start here without
     * changing the matching branch there moves the trigger but not the destination.
     */
    private final int[] arr_Ladder = new int[7];
    private final int[] arr_Snake = new int[4];
    /**
     * Board boxes from 1 to 100. The current value is where a move is heading, clamped to 100; the
     * past value is where the ball last came to rest, and a step run starts from the box after it.
     * Resume overwrites both pairs together.
     */
    private int Your_Currrent_POS = 1, Your_Past_POS = 1;
    private int System_Currrent_POS = 1, System_Past_POS = 1;
    private Animation AnimTRueImg;
    private TextView texUserName, texSystemName;
    private TextView txtSoundOnOff;
    private AlertDialog asd_Dialog;
    private SharedPreferences pref;
    /**
     * Kept true while a step run is in progress so its runnable re-posts itself every 500 ms; it
     * is cleared on the tick that finds no box left to move.
     */
    private boolean IsRuuningHand = false;
    /**
     * Last rolled face, 1 to 6. The delayed runnable that swaps the rolling animation for a static
     * face also reads this field.
     */
    private int Randvalue;
    private String StrUserName;
    /**
     * The dice tap only works while IsYourTurn is set, and the device poll only rolls while
     * IsSyasemTurn is set; each side's move ends by setting the other side's flag.
     */
    private boolean IsYourTurn = false;
    private boolean IsSyasemTurn = false;
    /**
     * Set when the move just finished landed on a ladder or snake, so the turn hand-over waits a
     * second for the 1000 ms jump animation.
     */
    private boolean GoSnakLeader = false;
    private boolean SoundIsON = true;
    /**
     * Gates every roll. It is cleared when a roll starts and set again by AnimateBall, so the dice
     * stays locked until the ball has begun moving.
     */
    private boolean ISRollAllowed = true;
    /**
     * Cleared when a game ends or the activity is destroyed; the device poll stops re-posting
     * itself once it is false.
     */
    private boolean ISAllowPlayGame = true;
    private SharedPreferences prefSingleUserLevel;
    private SharedPreferences.Editor editorSingleUserLevel;
    /**
     * Counts the scripted rolls already used for the demo user name; once it reaches 7 the rolls
     * become random.
     */
    private int Kalpesh = 0;
    private boolean isBack = false;
    private InterstitialAd interstitialAd;
    /**
     * Tells the interstitial's dismissal listener where to go next: 1 opens level two, 2 opens the
     * level list, and any other value, such as the 0 set by adtoUSER, stays in this game.
     */
    private int adType = 0;

    private StartAppAd startAppAd;
    /**
     * Which board range, 1 to 4, showSomeAd last matched; adtoUSER reads it to pick the matching
     * flag.
     */
    private int adshowCount = 0;
    /**
     * One flag per board range. A flag is set only when an ad is actually shown, so a range that
     * found no ad ready can try again on a later turn.
     */
    private boolean flagAd1 = false;
    private boolean flagAd2 = false;
    private boolean flagAd3 = false;
    private boolean flagAd4 = false;

    @SuppressLint({"ResourceAsColor", "DefaultLocale", "CommitPrefEdits", "InflateParams"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The second ad SDK is initialised before the layout is set and before its ad object is
        // built further down.
        StartAppSDK.init(this, getString(R.string.startappadis), true);

        StartAppSDK.setUserConsent(this,
                "pas",
                System.currentTimeMillis(),
                false);
        StartAppAd.disableSplash();

        setContentView(R.layout.activity_single_user);

        // The user always moves first; the device waits until the user's move hands the turn over.
        IsYourTurn = true;
        // Views must be looked up before the listeners below are attached and before the name and
        // turn markers are set.
        FetchXmlID();

        AdSettings.addTestDevice("TEST_DEVICE_ID_1");
        AdSettings.addTestDevice("TEST_DEVICE_ID_2");


        //***** For Keeping screen ON *****//
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        imgDice.setOnClickListener(this);
        imgMore.setOnClickListener(this);


        // The interstitial is built and starts loading here, so it may be ready by the time a
        // board range or the win dialog asks for it.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_ad_id_interstisial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // After each dismissal the interstitial is reloaded when it is not loaded or its
                // loaded ad has been invalidated, so the next request can use it.
                if (interstitialAd != null) {
                    if (interstitialAd.isAdLoaded()) {
                        if (interstitialAd.isAdInvalidated()) {
                            interstitialAd.loadAd();
                        }
                    } else {
                        interstitialAd.loadAd();
                    }
                }

                // finish() removes this game after navigating, so the next screen replaces it
                // rather than stacking on top.
                if (adType == 1) {
                    startActivity(new Intent(SingleUserGameONE.this, SingleUserGameTWO.class));
                    finish();
                } else if (adType == 2) {
                    startActivity(new Intent(SingleUserGameONE.this, ActivityLevelSingleUserSL.class));
                    finish();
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
        interstitialAd.loadAd();


        // The second network's ad is loaded up front as the fallback for when the interstitial is
        // missing or invalidated.
        startAppAd = new StartAppAd(this);
        startAppAd.loadAd();


        // Must run before any move, since ImgTransferPosition compares each final box against
        // these arrays.
        SetArrySnakeLeader();

        pref = getApplicationContext().getSharedPreferences("user", MODE_PRIVATE);
        // "Nothing" is the default that marks no saved name; in that case the name dialog opens at
        // once, and its cancel button leaves the screen.
        StrUserName = pref.getString("username", "Nothing");

        if (StrUserName.equals("Nothing"))
            ShowNmaeDilaog();

        texUserName.setText(StrUserName);

        // Turn markers start with ok on the user's side and cancel on the device's, matching
        // IsYourTurn set above.
        imgTurn1.setImageResource(R.drawable.image_ok);
        imgTurn2.setImageResource(R.drawable.image_cancle);

        // The Handler is created on the main thread, so the poll's rolls run on the same thread as
        // click handling and never overlap it.
        final Handler hand = new Handler();
        hand.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This loop re-posts itself every second until ISAllowPlayGame is cleared. It rolls
                // for the device only when the dice is free, it is the device's turn and no result
                // dialog has been shown. IsSyasemTurn is cleared at once so the next poll cannot
                // roll again.
                if (ISRollAllowed && IsSyasemTurn && ISAllowPlayGame) {
                    ISRollAllowed = false;
                    final int DiscValue = SetAnimANDNewIMG("IsSyastem");
                    SoundCube();
                    IsSyasemTurn = false;

                    // Waits one second, the same time the rolling animation runs before the face
                    // is shown, then moves the device's ball by the rolled value.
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

        // Played on the user's turn marker each time the device hands the turn back.
        AnimTRueImg = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_foruser);

        SharedPreferences sharprefresume = getApplicationContext().getSharedPreferences("userscore", MODE_PRIVATE);
        // 999 is the default for a missing value; the resume dialog is offered only when both
        // saved positions exist.
        int ypp = sharprefresume.getInt("yourposition", 999);
        int spp = sharprefresume.getInt("systemposition", 999);

        if (ypp != 999 && spp != 999)
            ResumeGameDailog();

        // The editor is kept so the winning dialog can record that level two is open.
        prefSingleUserLevel = getApplicationContext().getSharedPreferences("SingleUserLevel", MODE_PRIVATE);
        editorSingleUserLevel = prefSingleUserLevel.edit();
    }

    private void ShowToastMSG(String setMsg) {
        Utils.showToastShort(setMsg, this);
    }

    /**
     * Called once from onCreate; the values are the trigger boxes that the move code compares the
     * final box against.
     */
    private void SetArrySnakeLeader() {
        arr_Ladder[0] = 9;
        arr_Ladder[1] = 16;
        arr_Ladder[2] = 24;
        arr_Ladder[3] = 41;
        arr_Ladder[4] = 52;
        arr_Ladder[5] = 67;
        arr_Ladder[6] = 77;
        arr_Snake[0] = 23;
        arr_Snake[1] = 47;
        arr_Snake[2] = 76;
        arr_Snake[3] = 97;
    }

    /**
     * Binds the fixed board views; the 100 box views are not kept but looked up by name in
     * AnimateBall.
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

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgDice) {
            // Rolling and the user's turn are both locked before the roll, so a second tap during
            // the move is refused.
            if (ISRollAllowed && IsYourTurn) {
                ISRollAllowed = false;
                IsYourTurn = false;
                final int DiscValue = SetAnimANDNewIMG("IsUser");
                SoundCube();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ImgTransferPosition(DiscValue, "userrunning");
                    }
                }, 1000);
            } else {
                // The toast appears for any refused tap, including one made while the user's own
                // roll is still under way.
                ShowToastMSG("Sorry : System turn");
            }
        } else if (id == R.id.imgMore) {
            CreateBootomMenu();
        } else if (id == R.id.txt_menu1) {
            // Menu entries dismiss the menu held in the asd_Dialog field, which CreateBootomMenu
            // stored; these ids are only clickable while that menu is shown.
            asd_Dialog.dismiss();
            ShowNmaeDilaog();
        } else if (id == R.id.txt_menu2) {
            asd_Dialog.dismiss();
            // Saving goes through the same dialog that the back key uses, which stores both
            // positions and leaves.
            if (Your_Currrent_POS != 0 && System_Currrent_POS != 0)
                ShowPauseDialog();
            else
                ShowToastMSG("No Data To save..");
        } else if (id == R.id.txt_menu3) {
            asd_Dialog.dismiss();
            // Quitting discards any saved game, so the next start does not offer to resume it.
            SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("userscore", MODE_PRIVATE).edit();
            editor.clear();
            editor.apply();
            onBackPressed();
        } else if (id == R.id.txt_menu4) {
            asd_Dialog.dismiss();
            // Every sound method reads this flag, so turning it off silences all game sounds from
            // the next call on; the label text is the same in both states.
            if (SoundIsON) {            //Check Current SOund state
                SoundIsON = false;              // Turn OFF
                txtSoundOnOff.setText("Sound is on/off ?");
            } else {
                SoundIsON = true;
                txtSoundOnOff.setText("Sound is on/off ?");
            }
        } else if (id == R.id.txt_menu5) {
            asd_Dialog.dismiss();
            HelpDialog();
        }
    }

    // Help Text Show Dialog
    private void HelpDialog() {
        // A full-screen light dialog with the help layout, closed only by its cancel view.
        final Dialog fullimagedialog = new Dialog(SingleUserGameONE.this, android.R.style.Theme_Light_NoTitleBar);
        View view1 = getLayoutInflater().inflate(R.layout.help_layout, null);
        fullimagedialog.setContentView(view1);
        fullimagedialog.getWindow().getAttributes().windowAnimations = R.style.animation_pushup_out;
        final TextView txtDialogCANCEL = view1.findViewById(R.id.txtDialogCANCEL);
        txtDialogCANCEL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fullimagedialog.dismiss();
            }
        });
        fullimagedialog.show();
    }

    // Animation Ball
    // Run Diumb Ball and Showing Animate
    private void ImgTransferPosition(int rnadvalue, final String RunnigStaus) {
        // "systemrunning" selects the device's ball; any other status, such as the dice tap's,
        // takes the user branch. Both branches add the roll to the current box and clamp at 100.
        // Every 500 ms they move the ball one box until the target is reached, and on the next
        // tick they apply any ladder or snake and hand the turn over. Example: resting at 5 with a
        // roll of 4, the target is 9; ticks show 6, 7, 8, 9, then the next tick finds final box 9,
        // the first ladder, and jumps to 28.
        if (RunnigStaus.equals("systemrunning")) {
            IsRuuningHand = true;
            System_Currrent_POS += rnadvalue;
            // Overshoot is clamped rather than refused, so from 95 a roll of 6 gives 100 and wins.
            if (System_Currrent_POS >= 100)
                System_Currrent_POS = 100;
            GoSnakLeader = false;
            final Handler hand = new Handler();
            hand.postDelayed(new Runnable() {
                // Starts one box past where the ball rests, so the first tick moves off the
                // current box.
                int now_pos = System_Past_POS + 1;

                @Override
                public void run() {
                    if (now_pos <= System_Currrent_POS) {
                        System_Past_POS = System_Currrent_POS;

                        if (System_Past_POS >= 100)
                            System_Past_POS = 100;

                        if (now_pos >= 100)
                            now_pos = 100;

                        // The box view is found by name, so each value from 1 to 100 needs a
                        // matching txtPositionBox id in the layout.
                        String pos = "txtPositionBox" + now_pos;
                        AnimateBall(imgBall_2, pos, 500);
                        SoundBall();
                        now_pos += 1;
                    } else {
                        IsRuuningHand = false;
                        // now_pos was advanced once past the last box shown, so one less is where
                        // the ball stopped.
                        int final_pos = now_pos - 1;
                        // HERE CHECK IF LADEER OR SNAK
                        if (final_pos == arr_Ladder[0]) {
                            // Each ladder jumps up and each snake drops back to a hard-coded box
                            // with a slower 1000 ms animation, and the current position is
                            // rewritten so the next roll starts there.
                            AnimateBall(imgBall_2, "txtPositionBox28", 1000);
                            GoSnakLeader = true;
                            System_Currrent_POS = 28;
                            SoundLadder();
                        } else if (final_pos == arr_Ladder[1]) {
                            AnimateBall(imgBall_2, "txtPositionBox35", 1000);
                            System_Currrent_POS = 35;
                            SoundLadder();
                            GoSnakLeader = true;
                        } else if (final_pos == arr_Ladder[2]) {
                            AnimateBall(imgBall_2, "txtPositionBox43", 1000);
                            System_Currrent_POS = 43;
                            SoundLadder();
                            GoSnakLeader = true;
                        } else if (final_pos == arr_Ladder[3]) {
                            AnimateBall(imgBall_2, "txtPositionBox62", 1000);
                            System_Currrent_POS = 62;
                            SoundLadder();
                            GoSnakLeader = true;
                        } else if (final_pos == arr_Ladder[4]) {
                            AnimateBall(imgBall_2, "txtPositionBox71", 1000);
                            System_Currrent_POS = 71;
                            SoundLadder();
                            GoSnakLeader = true;
                        } else if (final_pos == arr_Ladder[5]) {
                            AnimateBall(imgBall_2, "txtPositionBox86", 1000);
                            System_Currrent_POS = 86;
                            SoundLadder();
                            GoSnakLeader = true;
                        } else if (final_pos == arr_Ladder[6]) {
                            AnimateBall(imgBall_2, "txtPositionBox96", 1000);
                            System_Currrent_POS = 96;
                            SoundLadder();
                            GoSnakLeader = true;
                        }
                        //  snake
                        else if (final_pos == arr_Snake[0]) {
                            AnimateBall(imgBall_2, "txtPositionBox1", 1000);
                            System_Currrent_POS = 1;
                            SoundSnake();
                            GoSnakLeader = true;
                        } else if (final_pos == arr_Snake[1]) {
                            AnimateBall(imgBall_2, "txtPositionBox11", 1000);
                            GoSnakLeader = true;
                            System_Currrent_POS = 11;
                            SoundSnake();
                        } else if (final_pos == arr_Snake[2]) {
                            AnimateBall(imgBall_2, "txtPositionBox35", 1000);
                            System_Currrent_POS = 35;
                            SoundSnake();
                            GoSnakLeader = true;
                        } else if (final_pos == arr_Snake[3]) {
                            AnimateBall(imgBall_2, "txtPositionBox79", 1000);
                            GoSnakLeader = true;
                            SoundSnake();
                            System_Currrent_POS = 79;
                        } else {
                            // The win check runs only when no ladder or snake applied; box 100 is
                            // in neither array, so reaching it always lands here.
                            if (System_Currrent_POS >= 100) {
                                ShowWiniGDialog();
                            }
                        }
                        // Past is made equal to current, so the next move's step run starts from
                        // the box the ball now sits on, including after a jump.
                        System_Past_POS = System_Currrent_POS;

                        if (GoSnakLeader) {
                            GoSnakLeader = false;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Hands back to the user: the user's flag is set, the device's
                                    // cleared, the markers swapped, and the turn sound and marker
                                    // animation played.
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

                    // Re-posts only while the step run is active; the tick that handles the final
                    // box clears the flag and ends the chain.
                    if (IsRuuningHand) hand.postDelayed(this, 500);

                }
            }, 1000);

        } else {
            // Same stepping as the device branch, but with the user's ball and positions; at the
            // end it hands the turn to the device and may show an ad.
            IsRuuningHand = true;
            Your_Currrent_POS += rnadvalue;
            if (Your_Currrent_POS >= 100)
                Your_Currrent_POS = 100;
            GoSnakLeader = false;
            final Handler hand = new Handler();
            hand.postDelayed(new Runnable() {
                int now_pos = Your_Past_POS + 1;

                @Override
                public void run() {
                    if (now_pos <= Your_Currrent_POS) {
                        Your_Past_POS = Your_Currrent_POS;

                        if (Your_Past_POS >= 100)
                            Your_Past_POS = 100;

                        if (now_pos >= 100)
                            now_pos = 100;

                        String pos = "txtPositionBox" + now_pos;

                        SoundBall();
                        AnimateBall(imgBall_1, pos, 500);
                        now_pos += 1;
                    } else {
                        IsRuuningHand = false;
                        int final_pos = now_pos - 1;
                        // HERE CHECK IF LADEER OR SNAK
                        if (final_pos == arr_Ladder[0]) {
                            AnimateBall(imgBall_1, "txtPositionBox28", 1000);
                            Your_Currrent_POS = 28;
                            SoundLadder();
                            GoSnakLeader = true;
                        } else if (final_pos == arr_Ladder[1]) {
                            AnimateBall(imgBall_1, "txtPositionBox35", 1000);
                            Your_Currrent_POS = 35;
                            GoSnakLeader = true;
                            SoundLadder();
                        } else if (final_pos == arr_Ladder[2]) {
                            AnimateBall(imgBall_1, "txtPositionBox43", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 43;
                            SoundLadder();
                        } else if (final_pos == arr_Ladder[3]) {
                            AnimateBall(imgBall_1, "txtPositionBox62", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 62;
                            SoundLadder();
                        } else if (final_pos == arr_Ladder[4]) {
                            AnimateBall(imgBall_1, "txtPositionBox71", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 71;
                            SoundLadder();
                        } else if (final_pos == arr_Ladder[5]) {
                            AnimateBall(imgBall_1, "txtPositionBox86", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 86;
                            SoundLadder();
                        } else if (final_pos == arr_Ladder[6]) {
                            AnimateBall(imgBall_1, "txtPositionBox96", 1000);
                            GoSnakLeader = true;
                            SoundLadder();
                            Your_Currrent_POS = 96;
                        }

                        // for snake
                        else if (final_pos == arr_Snake[0]) {
                            AnimateBall(imgBall_1, "txtPositionBox1", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 1;
                            SoundSnake();
                        } else if (final_pos == arr_Snake[1]) {
                            AnimateBall(imgBall_1, "txtPositionBox11", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 11;
                            SoundSnake();
                        } else if (final_pos == arr_Snake[2]) {
                            AnimateBall(imgBall_1, "txtPositionBox35", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 35;
                            SoundSnake();
                        } else if (final_pos == arr_Snake[3]) {
                            AnimateBall(imgBall_1, "txtPositionBox79", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 79;
                            SoundSnake();
                        } else {
                            if (Your_Currrent_POS >= 100) {
                                ShowWiniGDialog();
                            }
                        }
                        Your_Past_POS = Your_Currrent_POS;

                        if (GoSnakLeader) {
                            GoSnakLeader = false;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Setting the device flag is what lets the once-a-second poll
                                    // in onCreate take its turn. After a win the poll has already
                                    // been stopped, so the flag has no effect then. showSomeAd
                                    // runs here, so any ad appears between turns.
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
                    if (IsRuuningHand) hand.postDelayed(this, 500);
                }
            }, 1000);
        }
    }


    /**
     * Each of the six sound methods follows this pattern: a new player per call, released when
     * playback completes, so sounds can overlap, and nothing plays while SoundIsON is false.
     */
    private void SoundSnake() {
        if (SoundIsON) {
            MediaPlayer mp = MediaPlayer.create(this, R.raw.snakeeat);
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
            MediaPlayer mp = MediaPlayer.create(this, R.raw.ladderup);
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
            MediaPlayer mp = MediaPlayer.create(this, R.raw.ballmove);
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
            MediaPlayer mp = MediaPlayer.create(this, R.raw.dicemoving);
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
            MediaPlayer mp = MediaPlayer.create(this, R.raw.turnsound);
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
            MediaPlayer mp = MediaPlayer.create(this, R.raw.winning);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mp.start();
        }
    }

    // Moves the ball to the given board box
    private void AnimateBall(ImageView ball, String PosName, int timespeed) {
        // PosName must match a view id in this layout, because the target box is found by its id
        // name at run time.
        TextView newPositionIV = findViewById(getResources().getIdentifier(PosName, "id", getPackageName()));
        View parent = (View) newPositionIV.getParent();
        float x = (newPositionIV.getX()) + 14;
        // The box's own y is relative to its parent, so the parent's y is added; fixed offsets of
        // 14 on x and 40 on y are then applied to place the ball.
        float y = (newPositionIV.getY()) + (parent.getY()) + 40;
        ObjectAnimator xMover = ObjectAnimator.ofFloat(ball, "x", x);
        ObjectAnimator yMover = ObjectAnimator.ofFloat(ball, "y", y);
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.setDuration(timespeed);
        animSetXY.playTogether(yMover, xMover);
        animSetXY.start();
        // Rolling is re-enabled as soon as a move animation starts, not when it ends; the turn
        // flags still keep the wrong side from rolling.
        ISRollAllowed = true;

    }

    //THis method get suser cube
    //Set ANimatoin
    private int SetAnimANDNewIMG(String Status) {
        // For the user named "DemoUser." the first seven rolls follow the fixed sequence 2, 3, 6,
        // 3, 4, 5, 3, tracked by the counter field. After that, and for every other roll, the
        // value is uniform in 1 to 6.
        Random random = new Random();
        if (Status.equals("IsUser") && StrUserName.equals("DemoUser.")) {
            if (Kalpesh == 0) {
                Randvalue = 2;
                Kalpesh = Kalpesh + 1;

            } else if (Kalpesh == 1) {

                Randvalue = 3;
                Kalpesh = Kalpesh + 1;

            } else if (Kalpesh == 2) {
                Randvalue = 6;
                Kalpesh = Kalpesh + 1;

            } else if (Kalpesh == 3) {
                Randvalue = 3;
                Kalpesh = Kalpesh + 1;

            } else if (Kalpesh == 4) {
                Randvalue = 4;
                Kalpesh = Kalpesh + 1;

            } else if (Kalpesh == 5) {
                Randvalue = 5;
                Kalpesh = Kalpesh + 1;

            } else if (Kalpesh == 6) {
                Randvalue = 3;
                Kalpesh = Kalpesh + 1;

            } else {
                Randvalue = random.nextInt(6) + 1;
            }
        } else {
            Randvalue = random.nextInt(6) + 1;
        }
        try {
            // Builds a looping dice animation from ten asset images, frame i lasting i times 100
            // ms; any failure to read an image is swallowed and the dice keeps its old picture.
            // Within the one second before the face replaces it, only frames 1 to 4 show, since
            // 100 + 200 + 300 + 400 = 1000 ms.
            AnimationDrawable anim = new AnimationDrawable();
            for (int i = 1; i <= 10; i++) {
                InputStream is = getAssets().open("image" + i + ".png");        // Open file from assets
                Bitmap frame = BitmapFactory.decodeStream(is);
                is.close();
                frame.setDensity(Bitmap.DENSITY_NONE);
                anim.addFrame(new BitmapDrawable(frame), i * 100);
            }
            anim.setOneShot(false);
            imgDice.setImageDrawable(anim);
            anim.start();
        } catch (Exception e) {
        }

        try {
            // After a second the animation is replaced by the static face for the field's value at
            // that moment. The value itself is returned straight away, so callers schedule the
            // ball move without waiting for the face.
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
        }
        // 0 is returned only when scheduling the face change throws, after its message is shown as
        // a toast.
        return 0;
    }

    @SuppressLint("InflateParams")
    private void ShowNmaeDilaog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_singleusername, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.setCancelable(false);

        final EditText edtUserName = view.findViewById(R.id.edtUserName);
        TextView txtCancle = view.findViewById(R.id.txtCancle);
        TextView txtSave = view.findViewById(R.id.txtSave);
        // This local dialog shadows the asd_Dialog field, so the menu dialog kept in the field is
        // not replaced and the listeners below dismiss only this one.
        final AlertDialog asd_Dialog = builder.create();
        asd_Dialog.getWindow().getAttributes().windowAnimations = R.style.animation_from_to;
        asd_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (!StrUserName.equals("Nothing")) {
            edtUserName.setText(StrUserName);
        }

        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accepted names are 4 to 10 characters inclusive; the name is shown, stored under
                // username and the dialog closed. Any other length keeps the dialog open with a
                // toast.
                if (edtUserName.length() <= 10 && edtUserName.length() >= 4) {
                    StrUserName = edtUserName.getText().toString();
                    texUserName.setText(StrUserName);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("username", StrUserName);
                    editor.apply();
                    asd_Dialog.dismiss();
                } else {
                    ShowToastMSG("Name length must be 4 character !");
                }
            }
        });
        txtCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog cannot be cancelled any other way, so cancelling without a stored
                // name leaves the game for the level list.
                if (StrUserName.equals("Nothing")) {
                    asd_Dialog.dismiss();
                    onBackPressed();
                } else {
                    asd_Dialog.dismiss();
                }
            }
        });
        asd_Dialog.show();
    }

    private void CreateBootomMenu() {
        // Built anew on each tap of the more button. The dialog and its sound entry are kept in
        // fields because onClick needs them to dismiss the menu and relabel the entry.
        View view = getLayoutInflater().inflate(R.layout.menu_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.setCancelable(false);

        TextView txt_menu1 = view.findViewById(R.id.txt_menu1);
        TextView txt_menu2 = view.findViewById(R.id.txt_menu2);
        TextView txt_menu3 = view.findViewById(R.id.txt_menu3);
        txtSoundOnOff = view.findViewById(R.id.txt_menu4);
        TextView txt_menu5 = view.findViewById(R.id.txt_menu5);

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
        // Overrides the builder's non-cancelable setting, so the back key can close the menu.
        asd_Dialog.setCancelable(true);
        asd_Dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back leaves straight away while either ball is still on box 1, and otherwise offers
            // to save first. Returning true consumes the key so the default back handling does not
            // also run.
            if (Your_Currrent_POS != 1 && System_Currrent_POS != 1) {
                ShowPauseDialog();
            } else {
                onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void ShowPauseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // OK stores both current positions under userscore for the resume check in onCreate, and
        // CANCEL clears them; both then leave for the level list through onBackPressed.
        builder.setTitle("Are you want to save current game ?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        SharedPreferences.Editor editor_pause = getApplicationContext().getSharedPreferences("userscore", MODE_PRIVATE).edit();
                        editor_pause.putInt("yourposition", Your_Currrent_POS);
                        editor_pause.putInt("systemposition", System_Currrent_POS);
                        editor_pause.apply();
                        onBackPressed();
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("userscore", MODE_PRIVATE).edit();
                        editor.clear();
                        editor.apply();
                        onBackPressed();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
        // Button colours are set after show(), because the dialog's buttons only exist once it is
        // shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#000000"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));
    }

    private void ResumeGameDailog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Are you want to resume where you left ?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // Reads the saved positions again when OK is tapped. Past and current are
                        // both set, so the next step run starts on the restored box, and both
                        // balls move there with a one-second animation. The saved data is left in
                        // place, so it is offered again on the next start until saved over or
                        // cleared.
                        SharedPreferences sharpresume = getApplicationContext().getSharedPreferences("userscore", MODE_PRIVATE);
                        int your_resume_position = sharpresume.getInt("yourposition", 999);
                        int system_resume_position = sharpresume.getInt("systemposition", 999);

                        if (your_resume_position != 999 && system_resume_position != 999) {
                            Your_Past_POS = your_resume_position;
                            System_Past_POS = system_resume_position;
                            Your_Currrent_POS = your_resume_position;
                            System_Currrent_POS = system_resume_position;
                            String YourStr = "txtPositionBox" + your_resume_position;
                            String SystemStr = "txtPositionBox" + system_resume_position;
                            AnimateBall(imgBall_1, YourStr, 1000);
                            AnimateBall(imgBall_2, SystemStr, 1000);
                        }
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton("CANCLE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#000000"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));
    }

    private void ShowWiniGDialog() {
        // The game is over, so the saved game is not offered for resume again.
        getApplicationContext().getSharedPreferences("userscore", MODE_PRIVATE).edit().clear().apply();
        // Stopping the poll here keeps the device from rolling after the game ends, even though
        // the user's hand-over still sets its turn flag.
        ISAllowPlayGame = false;
        String looserAgainsAndriodDevice = "You are lost the Game .\nAgainst your android device";
        WiningSound();
        // Only the user's position decides which dialog appears; when the device reaches 100 the
        // user is still below it, so the losing dialog is shown.
        if (Your_Currrent_POS >= 100) {
            CreateWinningDialog("Mr. " + texUserName.getText().toString() + " You won the Game.", "Win");
        } else {
            CreateLosingDialog(looserAgainsAndriodDevice, "Lost");
        }
    }

    private void CreateWinningDialog(String msgstr, final String flag) {
        try {
            // Level two is recorded as open before the dialog is built, so the record stays even
            // if building fails; any exception while building is swallowed.
            editorSingleUserLevel.putString("singlevel_two", "true");
            editorSingleUserLevel.apply();

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_snakeladeer_wining_dialog);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);

            ImageView imgTopimages = dialog.findViewById(R.id.imgTopimages);
            TextView txtMessage = dialog.findViewById(R.id.txtMessage);
            TextView txtDialogRestart = dialog.findViewById(R.id.txtDialogRestart);
            TextView txtDialogNextLevel = dialog.findViewById(R.id.txtDialogNextLevel);
            txtMessage.setText(msgstr);

            // Two winning images alternate every 500 ms in a loop at the top of the dialog.
            final AnimationDrawable frameAnimation = new AnimationDrawable();
            Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.img_wining_one);
            b.setDensity(Bitmap.DENSITY_NONE);
            frameAnimation.addFrame(new BitmapDrawable(b), 500);
            b = BitmapFactory.decodeResource(getResources(), R.drawable.img_wining_two);
            b.setDensity(Bitmap.DENSITY_NONE);
            frameAnimation.addFrame(new BitmapDrawable(b), 500);

            frameAnimation.setOneShot(false);
            imgTopimages.setImageDrawable(frameAnimation);
            frameAnimation.start();
            // Restart returns to the level list through onBackPressed.
            txtDialogRestart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    onBackPressed();
                }
            });
            txtDialogNextLevel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // A loaded, valid interstitial is shown with adType 1, so its dismissal
                    // listener opens level two. Otherwise the second network's ad is tried and
                    // opens level two when hidden or not displayed; with neither ready, level two
                    // opens directly. Every path finishes this activity.
                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        if (!interstitialAd.isAdInvalidated()) {
                            adType = 1;
                            interstitialAd.show();
                        } else {
                            if (startAppAd.isReady()) {
                                startAppAd.showAd(new AdDisplayListener() {
                                    @Override
                                    public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                                        startActivity(new Intent(SingleUserGameONE.this, SingleUserGameTWO.class));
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
                                        startActivity(new Intent(SingleUserGameONE.this, SingleUserGameTWO.class));
                                        finish();
                                    }
                                });
                            } else {
                                startActivity(new Intent(SingleUserGameONE.this, SingleUserGameTWO.class));
                                finish();
                            }
                        }
                    } else {
                        if (startAppAd.isReady()) {
                            startAppAd.showAd(new AdDisplayListener() {
                                @Override
                                public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                                    startActivity(new Intent(SingleUserGameONE.this, SingleUserGameTWO.class));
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
                                    startActivity(new Intent(SingleUserGameONE.this, SingleUserGameTWO.class));
                                    finish();
                                }
                            });
                        } else {
                            startActivity(new Intent(SingleUserGameONE.this, SingleUserGameTWO.class));
                            finish();
                        }
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {

        }
    }

    // loose
    private void CreateLosingDialog(String msgstr, final String flag) {
        try {
            // Follows the winning dialog's pattern with the losing images, but writes nothing to
            // the level preferences.
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_snakeladeer_losing_dialog);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);

            ImageView imgTopimages = dialog.findViewById(R.id.imgTopimages);
            TextView txtMessage = dialog.findViewById(R.id.txtMessage);
            TextView txtDialogRestart = dialog.findViewById(R.id.txtDialogRestart);
            TextView txtDialogNextLevel = dialog.findViewById(R.id.txtDialogNextLevel);
            txtMessage.setText(msgstr);

            final AnimationDrawable frameAnimation = new AnimationDrawable();
            Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.img_loser_one);
            b.setDensity(Bitmap.DENSITY_NONE);
            frameAnimation.addFrame(new BitmapDrawable(b), 500);
            b = BitmapFactory.decodeResource(getResources(), R.drawable.img_loser_two);
            b.setDensity(Bitmap.DENSITY_NONE);
            frameAnimation.addFrame(new BitmapDrawable(b), 500);

            frameAnimation.setOneShot(false);
            imgTopimages.setImageDrawable(frameAnimation);
            frameAnimation.start();
            txtDialogRestart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    onBackPressed();
                }
            });
            txtDialogNextLevel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    {
                        // Starts this same level as a new activity and finishes the current one,
                        // giving a fresh board; the saved game was already cleared, so no resume
                        // is offered.
                        startActivity(new Intent(SingleUserGameONE.this, SingleUserGameONE.class));
                        finish();
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        // Stops the device poll from rolling and re-posting once the activity is going away.
        ISAllowPlayGame = false;
        if (interstitialAd != null)
            interstitialAd.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Forwards resume and pause to the second network's ad object so it follows the activity
        // lifecycle.
        startAppAd.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        startAppAd.onPause();
    }

    @Override
    public void onBackPressed() {
        // Every exit path in this screen goes through here, so leaving always opens the level list
        // and finishes this game.
        startActivity(new Intent(this, ActivityLevelSingleUserSL.class));
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the Calligraphy wrapper so that library can apply its fonts
        // to the views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    // Shows an ad at most once per board range

    private void showSomeAd() {
        // Called only after the user's move. Ranges use exclusive bounds: 14 to 20, 33 to 40, 51
        // to 61 and 76 to 84. Example: a move ending on 35 sets range 2 and calls adtoUSER, which
        // shows an ad only if range 2 has had none; boxes in the gaps show nothing.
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

    private void adtoUSER() {
        // Returns early when the range already had its ad, or for any count outside 1 to 4.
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
        // The interstitial is preferred when loaded and valid, with adType 0 so its dismissal
        // stays in the game. Otherwise the second network's ad is used if ready and reloaded right
        // after showing for the next range.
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

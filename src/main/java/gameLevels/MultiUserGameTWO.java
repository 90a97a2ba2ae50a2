/*
 * Runs a two-player snakes and ladders match on one device: both players tap the same dice in
 * turn, and each roll walks that player's ball box by box across a 100-box board. A tap in onClick
 * gets a value from SetAnimANDNewIMG. ImgTransferPosition then steps the ball with a Handler
 * runnable that reposts itself, applies any ladder or snake on the landing box, checks for a win
 * at 100 and hands the turn over. The turn flags, the current and past positions and ISRollAllowed
 * are shared by these steps and by AnimateBall, which moves a ball onto a named board box. Player
 * names, a saved pair of positions and a level flag live in three SharedPreferences files, and
 * full-screen ads from two ad libraries show at set board bands and before the next level.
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
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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

import snakes.ladders.playonline.sapsidi.game.ActivityLevelMultiUserSL;
import snakes.ladders.playonline.sapsidi.game.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import util.Utils;

/**
 * The activity is its own click listener. The dice, the more button and all five items of the menu
 * dialog route into onClick, which tells them apart by view id.
 */
public class MultiUserGameTWO extends Activity implements View.OnClickListener {

    private ImageView imgDice, imgMore;
    private ImageView imgBoard, Imgbottombg;
    private ImageView imgBall_1, imgBall_2;
    private ImageView imgTurn1, imgTurn2;

    /**
     * Value of the latest roll. The delayed runnable in SetAnimANDNewIMG reads this field when it
     * runs, a second after the roll, to choose the dice face it shows.
     */
    private int Randvalue;
    private TextView texUserName, texSystemName;
    private TextView txtSoundOnOff;
    private AlertDialog asd_Dialog;
    private SharedPreferences pref;
    private String StrUserName_1, StrUserName_2;

    /**
     * Boxes that start a ladder (arr_Ladder) or a snake (arr_Snake). The boxes they lead to are
     * written as literals in ImgTransferPosition and matched by index, so changing an entry here
     * without the matching literal there breaks the pairing.
     */
    private final int[] arr_Ladder = new int[6];
    private final int[] arr_Snake = new int[5];

    /**
     * Current is where a player stands after the roll and any slide; past is the box the next walk
     * starts after. Both start at 1, and the walk's first box is past+1, so a roll of 4 from box 1
     * walks boxes 2 to 5.
     */
    private int Your_Currrent_POS = 1, Your_Past_POS = 1, System_Currrent_POS = 1, System_Past_POS = 1;
    /**
     * IsRuuningHand keeps the walk runnable reposting itself. IsYourTurn and IsSyasemTurn mark
     * whose roll comes next; both are false while a walk runs, and that is what keeps taps from
     * starting another roll during a walk.
     */
    private boolean IsRuuningHand = false, IsYourTurn = false, IsSyasemTurn = false;
    // board position boxes
    TextView[] txtPositionBox = new TextView[100];
    /**
     * GoSnakLeader records that the walk just ended on a ladder or snake box, so the turn hand-off
     * waits one more second for the slide animation. SoundIsON gates every sound method and is
     * toggled from the menu.
     */
    private boolean GoSnakLeader = false, SoundIsON = true;
    /**
     * A roll clears this flag and every AnimateBall call sets it back to true, so it is already
     * true again at the first step of a walk. During a walk the turn flags, not this one, hold off
     * further rolls.
     */
    private boolean ISRollAllowed = true;
    /**
     * Index into the fixed dice sequence used for the preset first-player name. It climbs from 0
     * to 7 and then stays there, so later rolls are random. A new activity instance starts it at 0
     * again.
     */
    private int Kalpesh = 0;
    /**
     * Pulse animation played on the turn icon of the player whose roll comes next.
     */
    private Animation AnimTRueImg;

    /**
     * MultiUserLevel preferences. The field is opened at the end of onCreate and written only by
     * CreateWinningDialog.
     */
    private SharedPreferences prefMultiUserLevel;


    private SharedPreferences.Editor editorMultiUserLevel;

    /**
     * The interstitial's dismiss listener picks where to go next from adType. startAppAd is the
     * fallback whenever the interstitial is null, not loaded or invalidated.
     */
    private InterstitialAd interstitialAd;
    private StartAppAd startAppAd;
    /**
     * Read when the interstitial is dismissed: 0 stays in the game, 1 opens MultiUserGameTHREE and
     * 2 returns to the level list.
     */
    private int adType = 0;
    private boolean isBack = false;

    /**
     * adshowCount names the board band, 1 to 4, that showSomeAd matched. Each flagAdN turns true
     * once an ad has been shown for band N, so each band shows at most one ad per activity
     * instance.
     */
    private int adshowCount = 0;
    private boolean flagAd1 = false;
    private boolean flagAd2 = false;
    private boolean flagAd3 = false;
    private boolean flagAd4 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The StartApp SDK is set up before setContentView, so it is ready when startAppAd is
        // created further down. The consent call records consent as false with the current time,
        // and disableSplash turns off its splash ad.
        StartAppSDK.init(this, getString(R.string.startappadis), true);
        StartAppSDK.setUserConsent(this, "pas", System.currentTimeMillis(), false);
        StartAppAd.disableSplash();
        setContentView(R.layout.activity_multi_user_two);
        // Player one always rolls first in a fresh game. IsSyasemTurn stays false until player
        // one's first walk ends.
        IsYourTurn = true;


        // create id from xml
        FetchXmlID();
        // set click listeners
        imgDice.setOnClickListener(this);
        imgMore.setOnClickListener(this);

        // Registers two device ids with the ad library as test devices, so those devices get test
        // interstitials.
        AdSettings.addTestDevice("50810574-a2d3-4a9f-b202-a83a7f7b1c96");
        AdSettings.addTestDevice("c46de17d-005c-490b-a0de-e9bf571e86cc");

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
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            // After a dismissal the interstitial is reloaded if it is not loaded or has been
            // invalidated, so a later band or the next-level button can show it again. adType then
            // picks where to go.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (interstitialAd != null) {
                    if (interstitialAd.isAdLoaded()) {
                        if (interstitialAd.isAdInvalidated()) {
                            interstitialAd.loadAd();
                        }

                    } else {
                        interstitialAd.loadAd();
                    }
                }

                // adType 0, set by the in-game bands, matches neither check and leaves the player
                // on this board. Only 1 and 2 leave this activity, and in both cases it is
                // finished.
                if (adType == 1) {
                    startActivity(new Intent(MultiUserGameTWO.this, MultiUserGameTHREE.class));
                    finish();
                } else if (adType == 2) {
                    startActivity(new Intent(MultiUserGameTWO.this, ActivityLevelMultiUserSL.class));
                    finish();
                }
            }
        });
        // Both ads start loading at once, so either may be ready by the first band or by the end
        // of the game.
        interstitialAd.loadAd();

        startAppAd = new StartAppAd(MultiUserGameTWO.this);
        startAppAd.loadAd();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

         /* Create list of ladder Box and set position  */
        SetArrySnakeLeader();

        // create object of shared preference
        pref = getApplicationContext().getSharedPreferences("usermultiple", MODE_PRIVATE);

        // Both names default to the sentinel "Nothing". If either one is missing, the name dialog
        // opens, and a saved name equal to the sentinel counts as missing too.
        StrUserName_1 = pref.getString("username_1", "Nothing");
        StrUserName_2 = pref.getString("username_2", "Nothing");

        if (StrUserName_1.equals("Nothing") || StrUserName_2.equals("Nothing")) {

            ShowNmaeDilaog();
        }

        // The labels are set at once from whatever was read. The name dialog shows without
        // blocking, so they keep these values until Save updates them.
        texUserName.setText(StrUserName_1);
        texSystemName.setText(StrUserName_2);
        imgTurn1.setImageResource(R.drawable.image_ok);
        imgTurn2.setImageResource(R.drawable.image_cancle);

        AnimTRueImg = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_foruser);
        // check postion resume or cancle
        SharedPreferences pref = getApplicationContext().getSharedPreferences("userscoremultiple", MODE_PRIVATE);

        int userpos = pref.getInt("yourposition", 999);
        int systempos = pref.getInt("systemposition", 999);

        // check postion save or not
        if (userpos != 999 && systempos != 999) {
            // resume where you left
            ResumeGameDailog();
        }
        // Opened last. Its only user, CreateWinningDialog, runs after a game ends, long after
        // onCreate returns.
        prefMultiUserLevel = getApplicationContext().getSharedPreferences("MultiUserLevel", MODE_PRIVATE);

        editorMultiUserLevel = prefMultiUserLevel.edit();


    }

    private void ShowToastMSG(String status) {

        // show toast in application
        Utils.showToastShort(status, this);
    }


    /**
     * ImgTransferPosition compares only the box where a walk ends against these entries, so
     * passing over a trigger box does nothing. Each destination is written there, not here.
     */
    private void SetArrySnakeLeader() {

        // ladder position
        arr_Ladder[0] = 9;
        arr_Ladder[1] = 24;
        arr_Ladder[2] = 35;
        arr_Ladder[3] = 52;
        arr_Ladder[4] = 67;
        arr_Ladder[5] = 77;

        // snake position

        arr_Snake[0] = 23;
        arr_Snake[1] = 50;
        arr_Snake[2] = 65;
        arr_Snake[3] = 74;
        arr_Snake[4] = 98;

    }


    /**
     * Binds the views this activity keeps. Board boxes are not bound here; AnimateBall looks them
     * up by name.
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
    public void onClick(View view) {
        // One switch serves the dice, the more button and the five menu items, because
        // CreateBootomMenu registers this activity as their listener.
        int id = view.getId();
        switch (id) {
            case R.id.imgDice:
                // A roll clears ISRollAllowed, so the second player's block below is skipped
                // in the same tap. One tap gives only one roll.
                if (ISRollAllowed) {
                    if (IsYourTurn) {

                        IsYourTurn = false;
                        ISRollAllowed = false;
                        // SetAnimANDNewIMG returns the value at once, while the face image appears
                        // a second later. The walk is posted for that same second, and
                        // ImgTransferPosition adds its own one-second delay before the first step,
                        // so the ball starts moving about two seconds after the tap.
                        final int DiscValue = SetAnimANDNewIMG("IsUser");
                        // sound set
                        SoundCube();
                        // run ball of the first player now
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                ImgTransferPosition(DiscValue, "userrunning");
                            }
                        }, 1000);

                    }
                }

                // Player two's branch. IsSyasemTurn is set only by the hand-off at the end of
                // player one's walk, and player two's hand-off sets IsYourTurn, so the players
                // alternate.
                if (ISRollAllowed) {
                    if (IsSyasemTurn) {

                        final int DiscValue = SetAnimANDNewIMG("IsSyastem");

                        ISRollAllowed = false;
                        SoundCube();
                        IsSyasemTurn = false;

                        // run ball of the second player now
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                ImgTransferPosition(DiscValue, "systemrunning");
                            }
                        }, 1000);

                    }
                }


                break;


            case R.id.imgMore:


                CreateBootomMenu();
                break;


            case R.id.txt_menu1:
                // asd_Dialog here is the field set by CreateBootomMenu. That method must have run
                // for any menu item id to reach this switch.
                asd_Dialog.dismiss();

                ShowNmaeDilaog();
                break;

            case R.id.txt_menu2:
                asd_Dialog.dismiss();

                // ShowPauseDialog either saves both positions or clears the save, and both of its
                // buttons leave the activity.
                if (Your_Currrent_POS != 0 && System_Currrent_POS != 0) {
                    ShowPauseDialog();
                } else {
                    ShowToastMSG("No Data To save..");
                }
                break;

            case R.id.txt_menu3:

                asd_Dialog.dismiss();
                // Quitting from the menu discards any saved game, so the next start of this level
                // shows no resume prompt.
                SharedPreferences pref = getApplicationContext().getSharedPreferences("userscoremultiple", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();

                editor.clear();
                editor.apply();
                onBackPressed();
                break;

            case R.id.txt_menu4:
                asd_Dialog.dismiss();

                // sound on  off
                if (SoundIsON) {
                    // Flipping the flag affects only sounds started from now on. A sound already
                    // playing runs to its end, because each sound method checks the flag only when
                    // it starts.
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
     * Shows the help layout full screen in a light theme with no title bar. Its cancel text is the
     * only control wired here, and it just dismisses the dialog.
     */
    private void HelpDialog() {

        final Dialog fullimagedialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        View view = getLayoutInflater().inflate(R.layout.help_layout, null);
        fullimagedialog.setContentView(view);
        fullimagedialog.getWindow().getAttributes().windowAnimations = R.style.animation_pushup_out;
        TextView txt_close = view.findViewById(R.id.txtDialogCANCEL);

        txt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                fullimagedialog.dismiss();

            }
        });

        fullimagedialog.show();
    }


    /**
     * Asks whether to save before leaving. OK stores both current positions under the keys that
     * onCreate checks; CANCLE clears the whole saved-game file. Both buttons end in onBackPressed,
     * which opens the level list.
     */
    private void ShowPauseDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle("Are you want to save current game ?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences pref = getApplicationContext().getSharedPreferences("userscoremultiple", MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putInt("yourposition", Your_Currrent_POS);
                        editor.putInt("systemposition", System_Currrent_POS);

                        editor.apply();
                        // activity close
                        onBackPressed();

                    }
                })
                .setNegativeButton("CANCLE", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        SharedPreferences pref = getApplicationContext().getSharedPreferences("userscoremultiple", MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();

                        editor.clear();
                        editor.apply();
                        // activity close
                        onBackPressed();


                    }
                });

        // show dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // The button colours are set after show() because getButton returns the buttons only once
        // the dialog has been shown.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#000000"));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));

    }

    /**
     * Restores a saved game. The file is read again when OK is tapped, and both past and current
     * positions are set, so the next walk starts right after the restored box. Each ball moves to
     * its saved box over one second.
     */
    private void ResumeGameDailog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle("Are you want to resume where you left ?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        SharedPreferences pref = getApplicationContext().getSharedPreferences("userscoremultiple", MODE_PRIVATE);

                        int userpos = pref.getInt("yourposition", 999);
                        int systempos = pref.getInt("systemposition", 999);

                        if (userpos != 999 && systempos != 999) {

                            // restore the saved positions
                            Your_Past_POS = userpos;
                            System_Past_POS = systempos;
                            Your_Currrent_POS = userpos;
                            System_Currrent_POS = systempos;

                            // Balls are placed by view name: a saved position of 37 becomes
                            // txtPositionBox37, which AnimateBall resolves through getIdentifier.
                            String ballPosition = "txtPositionBox" + userpos;
                            String ballPosition_system = "txtPositionBox" + systempos;


                            AnimateBall(imgBall_1, ballPosition, 1000);
                            AnimateBall(imgBall_2, ballPosition_system, 1000);


                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("CANCLE", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });

        // show dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#000000"));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));

    }

    /**
     * Runs one turn for the player named by userStatus: "systemrunning" moves player two, and any
     * other value moves player one. The target is set first and capped at 100. A Handler runnable
     * then walks the ball one box per tick, the first after 1000 ms and then every 500 ms, applies
     * a ladder or snake on the landing box, checks for a win and hands the turn over.
     */
    private void ImgTransferPosition(int value, String userStatus) {

        if (userStatus.equals("systemrunning")) {
            IsRuuningHand = true;

            // There is no exact-roll rule. Any roll that reaches or passes 100 stops on 100, so 97
            // plus 6 gives 100.
            System_Currrent_POS = System_Currrent_POS + value;

            if (System_Currrent_POS >= 100) {
                System_Currrent_POS = 100;
            }

            GoSnakLeader = false;
            final Handler hand = new Handler();
            hand.postDelayed(new Runnable() {
                // Captured once, when the runnable is built, so writing System_Past_POS on the
                // first tick does not change where the walk goes next.
                int now_pos = System_Past_POS + 1;


                @Override
                public void run() {

                    // Walk trace: from box 5 with a roll of 4 the target is 9. The ticks show
                    // boxes 6, 7, 8 and 9, and the fifth tick finds now_pos 10 above 9 and takes
                    // the else branch.
                    if (now_pos <= System_Currrent_POS) {

                        System_Past_POS = System_Currrent_POS;
                        if (System_Past_POS >= 100) {
                            System_Past_POS = 100;
                        }
                        if (now_pos >= 100) {
                            now_pos = 100;
                        }
                        String ballPosition = "txtPositionBox" + now_pos;



                        AnimateBall(imgBall_2, ballPosition, 500);
                        SoundBall();
                        now_pos++;


                    } else {

                        // Clearing IsRuuningHand ends the reposting after this run. ListPos is the
                        // last box walked, which equals the capped target. In the trace above it
                        // is 9, which matches arr_Ladder[0], so the ball climbs to 28.
                        IsRuuningHand = false;
                        // With a roll of 0 the first tick lands here, and ListPos is the box the
                        // player already stood on. No slide destination is itself a trigger box,
                        // so a ball resting after a slide never slides again.
                        int ListPos = now_pos - 1;

                        if (ListPos == arr_Ladder[0]) {
                            AnimateBall(imgBall_2, "txtPositionBox28", 1000);
                            GoSnakLeader = true;
                            System_Currrent_POS = 28;
                            SoundLadder();

                        } else if (ListPos == arr_Ladder[1]) {
                            AnimateBall(imgBall_2, "txtPositionBox43", 1000);
                            System_Currrent_POS = 43;
                            SoundLadder();
                            GoSnakLeader = true;


                        } else if (ListPos == arr_Ladder[2]) {
                            AnimateBall(imgBall_2, "txtPositionBox54", 1000);
                            System_Currrent_POS = 54;
                            SoundLadder();
                            GoSnakLeader = true;

                        } else if (ListPos == arr_Ladder[3]) {
                            AnimateBall(imgBall_2, "txtPositionBox71", 1000);
                            System_Currrent_POS = 71;
                            SoundLadder();
                            GoSnakLeader = true;


                        } else if (ListPos == arr_Ladder[4]) {
                            AnimateBall(imgBall_2, "txtPositionBox86", 1000);
                            System_Currrent_POS = 86;
                            SoundLadder();
                            GoSnakLeader = true;


                        } else if (ListPos == arr_Ladder[5]) {
                            AnimateBall(imgBall_2, "txtPositionBox96", 1000);
                            System_Currrent_POS = 96;
                            SoundLadder();
                            GoSnakLeader = true;


                        } else if (ListPos == arr_Snake[0]) {
                            AnimateBall(imgBall_2, "txtPositionBox1", 1000);
                            System_Currrent_POS = 1;
                            SoundSnake();
                            GoSnakLeader = true;


                        } else if (ListPos == arr_Snake[1]) {
                            // Two triggers lead to box 28: the ladder from 9 and the snake from
                            // 50.
                            AnimateBall(imgBall_2, "txtPositionBox28", 1000);
                            GoSnakLeader = true;
                            System_Currrent_POS = 28;
                            SoundSnake();

                        } else if (ListPos == arr_Snake[2]) {
                            AnimateBall(imgBall_2, "txtPositionBox14", 1000);
                            System_Currrent_POS = 14;
                            SoundSnake();
                            GoSnakLeader = true;


                        } else if (ListPos == arr_Snake[3]) {
                            AnimateBall(imgBall_2, "txtPositionBox49", 1000);
                            GoSnakLeader = true;
                            SoundSnake();
                            System_Currrent_POS = 49;


                        } else if (ListPos == arr_Snake[4]) {
                            AnimateBall(imgBall_2, "txtPositionBox40", 1000);
                            System_Currrent_POS = 40;
                            SoundSnake();
                            GoSnakLeader = true;

                        } else if (System_Currrent_POS >= 100) {

                            ShowWiniGDialog();
                        }


                        // Past is synced after a slide, so the next walk starts right after the
                        // slide's destination rather than after the trigger box.
                        System_Past_POS = System_Currrent_POS;

                        // A slide gets one extra second before the hand-off so that its 1000 ms
                        // animation can finish. Without a slide, the hand-off happens on this
                        // tick.
                        if (GoSnakLeader) {
                            GoSnakLeader = false;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Hand-off back to player one: the turn icons swap, the turn
                                    // sound plays, showSomeAd may show an ad and the pulse runs on
                                    // player one's icon.
                                    IsYourTurn = true;

                                    IsSyasemTurn = false;
                                    imgTurn1.setImageResource(R.drawable.image_ok);
                                    imgTurn2.setImageResource(R.drawable.image_cancle);
                                    TrueTurnSound();
                                    showSomeAd();
                                    imgTurn1.startAnimation(AnimTRueImg);
                                }
                            }, 1000);
                        } else {


                            IsYourTurn = true;

                            IsSyasemTurn = false;
                            imgTurn1.setImageResource(R.drawable.image_ok);
                            imgTurn2.setImageResource(R.drawable.image_cancle);
                            TrueTurnSound();
                            showSomeAd();
                            imgTurn1.startAnimation(AnimTRueImg);
                        }

                    }

                    // Reposts the same runnable every 500 ms while the walk lasts. The tick that
                    // reaches the else branch clears the flag and is the last one.
                    if (IsRuuningHand) {
                        hand.postDelayed(this, 500);

                    }

                }
            }, 1000);

        } else {

            // Player one's branch mirrors player two's step by step, using imgBall_1 and the
            // Your_* positions, and its hand-off goes to player two.
            IsRuuningHand = true;

            Your_Currrent_POS = Your_Currrent_POS + value;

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
                        String ballPosition = "txtPositionBox" + now_pos;


                        SoundBall();
                        AnimateBall(imgBall_1, ballPosition, 500);


                        now_pos++;


                    } else {

                        IsRuuningHand = false;
                        int ListPos = now_pos - 1;

                        // Same trigger-to-destination table as player two's branch. Changing a
                        // destination needs the same edit in both branches.
                        if (ListPos == arr_Ladder[0]) {
                            AnimateBall(imgBall_1, "txtPositionBox28", 1000);
                            Your_Currrent_POS = 28;
                            SoundLadder();
                            GoSnakLeader = true;


                        } else if (ListPos == arr_Ladder[1]) {
                            AnimateBall(imgBall_1, "txtPositionBox43", 1000);
                            Your_Currrent_POS = 43;
                            GoSnakLeader = true;

                            SoundLadder();


                        } else if (ListPos == arr_Ladder[2]) {
                            AnimateBall(imgBall_1, "txtPositionBox54", 1000);
                            GoSnakLeader = true;

                            Your_Currrent_POS = 54;
                            SoundLadder();

                        } else if (ListPos == arr_Ladder[3]) {
                            AnimateBall(imgBall_1, "txtPositionBox71", 1000);
                            GoSnakLeader = true;

                            Your_Currrent_POS = 71;
                            SoundLadder();

                        } else if (ListPos == arr_Ladder[4]) {
                            AnimateBall(imgBall_1, "txtPositionBox86", 1000);

                            GoSnakLeader = true;
                            SoundLadder();

                            Your_Currrent_POS = 86;


                        } else if (ListPos == arr_Ladder[5]) {
                            AnimateBall(imgBall_1, "txtPositionBox96", 1000);
                            GoSnakLeader = true;
                            SoundLadder();

                            Your_Currrent_POS = 96;


                        } else if (ListPos == arr_Snake[0]) {
                            AnimateBall(imgBall_1, "txtPositionBox1", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 1;
                            SoundSnake();


                        } else if (ListPos == arr_Snake[1]) {
                            AnimateBall(imgBall_1, "txtPositionBox28", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 28;
                            SoundSnake();
                        } else if (ListPos == arr_Snake[2]) {
                            AnimateBall(imgBall_1, "txtPositionBox14", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 14;
                            SoundSnake();


                        } else if (ListPos == arr_Snake[3]) {
                            AnimateBall(imgBall_1, "txtPositionBox49", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 49;
                            SoundSnake();


                        } else if (ListPos == arr_Snake[4]) {
                            AnimateBall(imgBall_1, "txtPositionBox40", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 40;
                            SoundSnake();


                        } else if (Your_Currrent_POS >= 100) {
                            ShowWiniGDialog();
                        }


                        Your_Past_POS = Your_Currrent_POS;

                        // The hand-off sets IsSyasemTurn, which is the only thing that lets the
                        // next dice tap run player two's roll.
                        if (GoSnakLeader) {
                            GoSnakLeader = false;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    IsSyasemTurn = true;
                                    IsYourTurn = false;
                                    imgTurn1.setImageResource(R.drawable.image_cancle);
                                    imgTurn2.setImageResource(R.drawable.image_ok);
                                    TrueTurnSound();
                                    showSomeAd();
                                    imgTurn2.startAnimation(AnimTRueImg);
                                }
                            }, 1000);
                        } else {


                            IsSyasemTurn = true;
                            IsYourTurn = false;
                            imgTurn1.setImageResource(R.drawable.image_cancle);
                            imgTurn2.setImageResource(R.drawable.image_ok);
                            TrueTurnSound();
                            showSomeAd();
                            imgTurn2.startAnimation(AnimTRueImg);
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
     * Each sound method creates a new MediaPlayer per call and releases it when playback
     * completes, so overlapping calls play over one another rather than cutting each other off.
     */
    private void SoundSnake() {
        if (SoundIsON) {

            MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.snakeeat);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.release();
                }
            });
            mediaPlayer.start();
        }
    }

    private void SoundLadder() {

        if (SoundIsON) {
            MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.ladderup);
            // Only the ladder sound sets the audio stream type explicitly, to the music stream.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.release();
                }
            });
            mediaPlayer.start();
        }
    }

    private void SoundBall() {
        if (SoundIsON) {
            MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.ballmove);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.release();
                }
            });
            mediaPlayer.start();
        }
    }


    private void SoundCube() {

        if (SoundIsON) {
            MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.dicemoving);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.release();
                }
            });
            mediaPlayer.start();
        }
    }

    private void TrueTurnSound() {
        if (SoundIsON) {
            MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.turnsound);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.release();
                }
            });
            mediaPlayer.start();
        }


    }

    private void WiningSound() {
        if (SoundIsON) {
            MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.winning);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.release();
                }
            });
            mediaPlayer.start();
        }


    }


    /**
     * Moves a ball onto the box view named idName over time ms, animating X and Y together. idName
     * must match an id in the layout. The box's X is used as it is, while Y adds the parent's Y,
     * and 14 and 40 are fixed pixel offsets toward the box centre.
     */
    private void AnimateBall(ImageView imgBall, String idName, int time) {

        // find resource id for animate ball use setX and setY position

        TextView box = findViewById(this.getResources().getIdentifier(idName, "id", this.getPackageName()));

        View view = (View) box.getParent();

        float f_set_X = box.getX() + 14; // for location horizontal center value
        float f_set_Y = (box.getY() + view.getY()) + 40; // for location vertical center value 40
        ObjectAnimator objectpositionX = ObjectAnimator.ofFloat(imgBall, "x", f_set_X);
        ObjectAnimator objectpositionY = ObjectAnimator.ofFloat(imgBall, "y", f_set_Y);

        AnimatorSet animset = new AnimatorSet();
        animset.setDuration(time);
        animset.playTogether(objectpositionY, objectpositionX);
        animset.start();


        // Reopens rolling on every call, including each step of a walk. While a walk runs, the
        // false turn flags still keep taps from rolling.
        ISRollAllowed = true;
    }


    /**
     * Picks the roll, starts the spinning dice animation and schedules the final face. Player two
     * always gets a random 1 to 6. Player one does too, unless the first name matches the preset,
     * which replays a fixed sequence first.
     */
    private int SetAnimANDNewIMG(String IsUserORSystem) {

        Random random = new Random();

        if (IsUserORSystem.equals("IsUser")) {

            // fixed dice sequence for a preset first player name
            if (StrUserName_1.equals("DemoPlay.")) {
                // From box 1 this sequence lands player one on 3, 6, 12, 15, 19 and 24, and then,
                // after the ladder at 24 lifts the ball to 43, on 46. Player two's turns in
                // between do not change these boxes.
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
                    Randvalue = random.nextInt(6) + 1;
                }


            } else {
                // nextInt(6) returns 0 to 5, so adding 1 gives a die face from 1 to 6.
                Randvalue = random.nextInt(6) + 1;
            }
        } else {

            Randvalue = random.nextInt(6) + 1;
        }

        try {


            AnimationDrawable anim = new AnimationDrawable();

            // The ten asset frames image1.png to image10.png get growing durations of j*100 ms,
            // from 100 ms to 1000 ms, 5500 ms per loop. The face replaces the animation after 1000
            // ms, so only the first four frames (100+200+300+400) play. Any failure to read or
            // decode is swallowed and leaves the dice image unchanged.
            for (int j = 1; j <= 10; j++) {


                // get the AssetManager
                AssetManager assets = getAssets();

                // create a new InputStream for each file in assets
                InputStream is = assets.open("image" + j + ".png");

                // decode an InputStream to a bitmap
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                is.close();
                // Each frame is marked DENSITY_NONE, so it is drawn at its pixel size without
                // density scaling.
                bitmap.setDensity(Bitmap.DENSITY_NONE);

                // create a bitmap drawable
                BitmapDrawable bmd = new BitmapDrawable(bitmap);

                anim.addFrame(bmd, (j * 100));

            }
            // loop the animation
            anim.setOneShot(false);

            // set an imageview the animationdrawable

            imgDice.setImageDrawable(anim);

            // start the animation
            anim.start();
        } catch (Exception e) {


        }


        try {
            // Reads Randvalue when it runs, one second later, and swaps the looping animation for
            // the matching face image.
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

            // Returned before the face is shown; the caller moves the ball with it directly. The 0
            // below is returned only if posting the runnable throws, and ImgTransferPosition then
            // walks no boxes.
            return Randvalue;


        } catch (Exception e) {
            Toast.makeText(getBaseContext(), e.getMessage(),
                    Toast.LENGTH_LONG).show();
        }


        return 0;
    }


    /**
     * Collects both player names in a dialog that cannot be cancelled, prefilled with any names
     * already set. Save accepts the names only when each is 4 to 10 characters long, then updates
     * the labels and writes both to the names file through the field pref. Cancel leaves the
     * activity while no first name is set; otherwise it just closes the dialog.
     */
    private void ShowNmaeDilaog() {


        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_multiusername, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MultiUserGameTWO.this);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);


        // create xml id of dialog

        final EditText edtUserName_1 = dialogView.findViewById(R.id.edtUserName_1);
        final EditText edtUserName_2 = dialogView.findViewById(R.id.edtUserName_2);

        TextView txt_Cancle = dialogView.findViewById(R.id.txtCancle);
        TextView txt_Save = dialogView.findViewById(R.id.txtSave);


        // The dialog is held in a local that shadows the menu's asd_Dialog field, so opening it
        // leaves the menu dialog reference untouched.
        final AlertDialog asd_Dialog = dialogBuilder.create();
        asd_Dialog.getWindow().getAttributes().windowAnimations = R.style.animation_from_to;

        // for transparent the dialog background
        asd_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (!StrUserName_1.equals("Nothing")) {
            edtUserName_1.setText(StrUserName_1);
        }

        if (!StrUserName_2.equals("Nothing")) {
            edtUserName_2.setText(StrUserName_2);
        }


        txt_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // Length counts the characters as typed, spaces included, so "Ann" (3) is rejected
                // and "Ann Lee" (7) passes.
                if (edtUserName_1.length() > 10 || edtUserName_1.length() < 4 ||
                        edtUserName_2.length() > 10 || edtUserName_2.length() < 4) {

                    ShowToastMSG("Set valid name");


                } else {

                    StrUserName_1 = edtUserName_1.getText().toString();
                    StrUserName_2 = edtUserName_2.getText().toString();
                    // The new names take effect at once. ShowWiniGDialog builds the win message
                    // from the label text, not from the saved file.
                    texUserName.setText(StrUserName_1);
                    texSystemName.setText(StrUserName_2);


                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("username_1", StrUserName_1);
                    editor.putString("username_2", StrUserName_2);

                    editor.apply();

                    asd_Dialog.dismiss();
                }

            }
        });


        txt_Cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Only the first name decides. While it is still the sentinel, Cancel leaves
                // through onBackPressed to the level list.
                if (StrUserName_1.equals("Nothing")) {
                    asd_Dialog.dismiss();

                    onBackPressed();  // finish Activity.


                } else {
                    asd_Dialog.dismiss();


                }


            }
        });


        asd_Dialog.show();
    }


    /**
     * Builds the menu dialog on every tap and stores it in asd_Dialog so that onClick can dismiss
     * it. The sound item is kept in txtSoundOnOff for the toggle case.
     */
    private void CreateBootomMenu() {

        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.menu_dialog, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MultiUserGameTWO.this);
        dialogBuilder.setView(dialogView);
        // The builder's false is overridden by setCancelable(true) on the created dialog below, so
        // the back key closes the menu.
        dialogBuilder.setCancelable(false);


        // create id from xml

        TextView txtMenu1 = dialogView.findViewById(R.id.txt_menu1);
        TextView txtMenu2 = dialogView.findViewById(R.id.txt_menu2);
        TextView txtMenu3 = dialogView.findViewById(R.id.txt_menu3);
        txtSoundOnOff = dialogView.findViewById(R.id.txt_menu4);
        TextView txtMenu5 = dialogView.findViewById(R.id.txt_menu5);

        if (SoundIsON) {
            txtSoundOnOff.setText("Sound is on/off ?");
        } else {
            txtSoundOnOff.setText("Sound is on/off ?");
        }


        // set onclick
        txtMenu1.setOnClickListener(this);
        txtMenu2.setOnClickListener(this);
        txtMenu3.setOnClickListener(this);
        txtSoundOnOff.setOnClickListener(this);
        txtMenu5.setOnClickListener(this);


        asd_Dialog = dialogBuilder.create();

        asd_Dialog.getWindow().getAttributes().windowAnimations = R.style.animation_from_to;
        // for transparent the dialog background
        asd_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        asd_Dialog.setCancelable(true);
        asd_Dialog.show();


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here. If either player is still on box 1, the activity leaves at
        // once; otherwise the save prompt decides whether the positions are kept.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (Your_Currrent_POS == 1 || System_Currrent_POS == 1) {
                // close activity

                onBackPressed();

            } else {
                ShowPauseDialog();
            }
            return true;


        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Decides the winner from player one's position alone: reaching 100 means player one won, and
     * any other call means player two did and the "Lost" picture is used. The win message takes
     * player one's name from the label.
     */
    private void ShowWiniGDialog() {
        // The game is over, so the saved game is not offered for resume again.
        getApplicationContext().getSharedPreferences("userscoremultiple", MODE_PRIVATE).edit().clear().apply();

        WiningSound();
        if (Your_Currrent_POS >= 100) {
            CreateWinningDialog("Mr. " + texUserName.getText().toString() + " You won the Game.", "Win");
        } else {
            CreateWinningDialog("You are lost the Game .\nAgainst your android device", "Lost");
        }
    }

    /**
     * Shows the end-of-game dialog with a two-frame looping picture, 500 ms per frame, chosen by
     * WinningStatus: "Lost", ignoring case, picks the loser frames and anything else the winning
     * ones. The level flag is written before the dialog is built, whatever the outcome. Everything
     * sits in a try block whose catch is empty, so a failure here shows no dialog.
     */
    private void CreateWinningDialog(String msg, String WinningStatus) {

        try {

            editorMultiUserLevel.putString("multilevel_three", "true");
            editorMultiUserLevel.apply();


            final Dialog dialog = new Dialog(MultiUserGameTWO.this);
            dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_wininglost_multiuser);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);// Make false if we don't need to dismiss touching outside


            ImageView imgTopImages = dialog.findViewById(R.id.imgTopimages);
            TextView txtDialogTitle = dialog.findViewById(R.id.txtMessage);

            TextView txtDialogFinish = dialog.findViewById(R.id.txtDialogFinish);
            TextView txtDialogPlayAgain = dialog.findViewById(R.id.txtDialogPlayAgain);

            TextView txtDialogNextLevel = dialog.findViewById(R.id.txtDialogNextLevel);


            txtDialogTitle.setText(msg);

            //set image

            AnimationDrawable anim = new AnimationDrawable();

            if (WinningStatus.equalsIgnoreCase("Lost")) {
                Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.img_loser_one);
                bitmap.setDensity(Bitmap.DENSITY_NONE);

                // create a bitmap drawable
                BitmapDrawable bmd = new BitmapDrawable(bitmap);
                anim.addFrame(bmd, 500);

                Bitmap bitmap_1 = BitmapFactory.decodeResource(this.getResources(), R.drawable.img_loser_two);
                bitmap_1.setDensity(Bitmap.DENSITY_NONE);

                // create a bitmap drawable
                BitmapDrawable bmd_1 = new BitmapDrawable(bitmap_1);
                anim.addFrame(bmd_1, 500);


                // loop the animation
                anim.setOneShot(false);

                // set an imageview the animationdrawable

                imgTopImages.setImageDrawable(anim);


                // start the animation
                anim.start();


            } else {

                Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.img_wining_one);
                bitmap.setDensity(Bitmap.DENSITY_NONE);

                // create a bitmap drawable
                BitmapDrawable bmd = new BitmapDrawable(bitmap);
                anim.addFrame(bmd, 500);

                Bitmap bitmap_1 = BitmapFactory.decodeResource(this.getResources(), R.drawable.img_wining_two);
                bitmap_1.setDensity(Bitmap.DENSITY_NONE);

                // create a bitmap drawable
                BitmapDrawable bmd_1 = new BitmapDrawable(bitmap_1);
                anim.addFrame(bmd_1, 500);

                // loop the animation
                anim.setOneShot(false);

                // set an imageview the animationdrawable

                imgTopImages.setImageDrawable(anim);

                // start the animation
                anim.start();


            }

            // Finish goes through onBackPressed, which opens the level list and finishes this
            // activity.
            txtDialogFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // class finish
                    onBackPressed();
                }
            });

            txtDialogPlayAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Play again starts a fresh instance, so positions go back to 1, the ad band
                    // flags reset and the fixed-sequence index starts over.
                    dialog.dismiss();

                    // start this level again in a new instance
                    startActivity(new Intent(MultiUserGameTWO.this, MultiUserGameTWO.class));
                    finish();
                }
            });


            // Next level tries three routes in order. First, a loaded and valid interstitial, with
            // adType 1 so that its dismiss listener opens MultiUserGameTHREE. Otherwise, the
            // StartApp ad if it is ready, which navigates when the ad is hidden or fails to
            // display. Otherwise, MultiUserGameTHREE opens directly. Every route ends in finish().
            txtDialogNextLevel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (interstitialAd != null) {
                        if (interstitialAd.isAdLoaded()) {
                            if (!interstitialAd.isAdInvalidated()) {
                                adType = 1;
                                interstitialAd.show();
                            } else {
                                if (startAppAd.isReady()) {
                                    startAppAd.showAd(new AdDisplayListener() {
                                        @Override
                                        public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                                            startActivity(new Intent(MultiUserGameTWO.this, MultiUserGameTHREE.class));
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

                                            startActivity(new Intent(MultiUserGameTWO.this, MultiUserGameTHREE.class));
                                            finish();
                                        }
                                    });
                                } else {
                                    startActivity(new Intent(MultiUserGameTWO.this, MultiUserGameTHREE.class));
                                    finish();
                                }
                            }
                        } else {
                            if (startAppAd.isReady()) {
                                startAppAd.showAd(new AdDisplayListener() {
                                    @Override
                                    public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {

                                        startActivity(new Intent(MultiUserGameTWO.this, MultiUserGameTHREE.class));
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

                                        startActivity(new Intent(MultiUserGameTWO.this, MultiUserGameTHREE.class));
                                        finish();
                                    }
                                });
                            } else {
                                startActivity(new Intent(MultiUserGameTWO.this, MultiUserGameTHREE.class));
                                finish();
                            }
                        }

                    } else {
                        if (startAppAd.isReady()) {
                            startAppAd.showAd(new AdDisplayListener() {
                                @Override
                                public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                                    startActivity(new Intent(MultiUserGameTWO.this, MultiUserGameTHREE.class));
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

                                    startActivity(new Intent(MultiUserGameTWO.this, MultiUserGameTHREE.class));
                                    finish();
                                }
                            });
                        } else {
                            startActivity(new Intent(MultiUserGameTWO.this, MultiUserGameTHREE.class));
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
     * Releases the interstitial. startAppAd is told of resume and pause in the two overrides
     * below.
     */
    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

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
     * Back always opens the level list as a new activity and finishes this one. Nothing is saved
     * here; only ShowPauseDialog saves.
     */
    @Override
    public void onBackPressed() {


        startActivity(new Intent(MultiUserGameTWO.this, ActivityLevelMultiUserSL.class));
        finish();
    }
    /**
     * Wraps the base context so the Calligraphy library can apply its fonts to the views this
     * activity inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    /**
     * Called at every turn hand-off, for either player, yet it looks only at player one's
     * position. The bands are 14 to 20, 33 to 40, 51 to 61 and 76 to 84, and positions outside
     * them show nothing. For example, player one resting on 37 selects band 2, while resting on 43
     * selects none.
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
     * Shows at most one ad per band. The interstitial is tried first when it exists, is loaded and
     * is not invalidated, with adType 0 so dismissing it stays in the game; otherwise the StartApp
     * ad shows if it is ready. A band's flag is set only when an ad is actually shown, so a band
     * with no ready ad tries again at the next hand-off.
     */
    private void adtoUSER() {


        if (adshowCount == 1) {
            if (flagAd1) {

            } else {

                if (interstitialAd != null) {
                    if (interstitialAd.isAdLoaded()) {
                        if (!interstitialAd.isAdInvalidated()) {
                            adType = 0;

                            // adshowCount is already 1 in this branch, so only flagAd1 gets set.
                            // The other three branches follow the same pattern, each with its own
                            // flag.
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

                                // showAd is followed by loadAd so that the StartApp ad is loading
                                // again for a later band.
                                startAppAd.showAd();
                                startAppAd.loadAd();

                            }
                        }
                    }  else {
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


                }else {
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

        } else if (adshowCount == 2) {
            // Band 2 repeats band 1's logic with flagAd2, and bands 3 and 4 below do the same with
            // flagAd3 and flagAd4.
            if (flagAd2) {

            } else {

                if (interstitialAd != null) {
                    if (interstitialAd.isAdLoaded()) {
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
                    }  else {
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


                }else {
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


        } else if (adshowCount == 3) {
            if (flagAd3) {

            } else {

                if (interstitialAd != null) {
                    if (interstitialAd.isAdLoaded()) {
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
                    }  else {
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


                }else {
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

        } else if (adshowCount == 4) {
            if (flagAd4) {

            } else {

                if (interstitialAd != null) {
                    if (interstitialAd.isAdLoaded()) {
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
                    }else {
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


                }else {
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

    }
}

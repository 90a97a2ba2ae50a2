/*
 * Runs a two-player snakes-and-ladders game on one device, where both players tap the same dice
 * image in turn. A tap picks a dice value and animates the dice. After a delay,
 * ImgTransferPosition walks the acting player's ball one square per tick, applies any ladder or
 * snake jump and hands the turn to the other player. Board positions, turn flags and the roll gate
 * are fields shared by the click handler, the delayed runnables and the ball animation helper.
 * Positions can be saved to and resumed from shared preferences, reaching square 100 opens the
 * result dialog, and an interstitial ad can appear once per board band that player one reaches.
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
import android.media.AudioManager;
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

import snakes.ladders.playonline.sapsidi.game.ActivityLevelMultiUserSL;
import snakes.ladders.playonline.sapsidi.game.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import util.Utils;

/**
 * The activity is itself the click listener for the dice, the menu button and every item of the
 * bottom menu, so all of those taps go through the single switch in onClick.
 */
public class MultiUserGameFIVE extends Activity implements View.OnClickListener {

    private ImageView imgDice, imgBall_1, imgBall_2, imgTurn1, imgTurn2, imgMore, Imgbottombg, imgBoard;
    private TextView texUserName, texSystemName, txtSoundOnOff;
    private String StrUserName_1, StrUserName_2;
    private AlertDialog asd_Dialog;
    private StartAppAd startAppAd;
    private SharedPreferences pref;

    /**
     * Squares where a ladder starts. The climb targets are not stored here but are added as
     * offsets in ImgTransferPosition, so 9, 39, 52 and 72 lead to 28, 60, 71 and 91. Changing a
     * value here moves only the trigger square, not the target.
     */
    private final int[] arr_Ladder = new int[4];
    /**
     * Squares where a snake's head sits. The tail squares are hard-coded in ImgTransferPosition:
     * 23 goes to 1, 34 to 3, 36 to 17, 56 to 22, 68 to 10, 73 to 50, 81 to 44, 93 to 25 and 97 to
     * 65.
     */
    private final int[] arr_Snake = new int[9];

    TextView[] txtPositionBox = new TextView[100];

    private Animation AnimTRueImg;

    /**
     * Positions are board squares from 1 to 100. "Current" is the target of the running move and
     * "Past" is the square the walk starts after, so a move steps from Past+1 up to Current, and
     * both are equal again once a move ends. Randvalue holds the latest dice value and is read
     * later by the delayed runnable that sets the dice face.
     */
    private int Your_Currrent_POS = 1, Your_Past_POS = 1, System_Currrent_POS = 1, System_Past_POS = 1, Randvalue;
    /**
     * IsYourTurn and IsSyasemTurn tell whose tap the dice accepts, player one or player two.
     * ISRollAllowed stops a second roll within the same tap. GoSnakLeader records that the
     * finished move ended with a jump, so the turn handoff waits for that animation. SoundIsON
     * gates every sound method.
     */
    private boolean IsRuuningHand = false, IsYourTurn = false, IsSyasemTurn = false, GoSnakLeader = false, SoundIsON = true, ISRollAllowed = true;
    /**
     * Holds which multi-user levels are done; CreateWinningDialog writes to it through this
     * editor.
     */
    private SharedPreferences.Editor editorMultiUserLevel;
    private SharedPreferences prefMultiUserLevel;

    /**
     * Step index into the fixed dice sequence in SetAnimANDNewIMG. It lives only as long as this
     * activity instance, so Play Again, which starts a new instance, restarts the sequence from
     * its first value.
     */
    private int Kalpesh = 0;

    private InterstitialAd interstitialAd;
    /**
     * adType chooses what a dismissed Facebook interstitial does next, where 1 opens the level
     * list. adshowCount carries the board band from showSomeAd to adtoUSER.
     */
    private int adType = 0, adshowCount = 0;
    /**
     * One flag per ad band. Each is set once an ad has been shown for its band, so that band shows
     * no further ad in this game.
     */
    private boolean flagAd1 = false, flagAd2 = false, flagAd3 = false, flagAd4 = false,isBack=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StartAppSDK.init(this, getString(R.string.startappadis), true);
        StartAppSDK.setUserConsent(MultiUserGameFIVE.this, "pas", System.currentTimeMillis(), false);
        StartAppAd.disableSplash();
        setContentView(R.layout.activity_multi_user_five);
        // Player one always moves first, both in a new game and after a resume, because the turn
        // is not part of the saved data.
        IsYourTurn = true;
        // The views must be bound before the listeners, labels and turn images below use them.
        FetchXmlID();
        imgDice.setOnClickListener(this);
        imgMore.setOnClickListener(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //fb ad init and load
        AdSettings.addTestDevice("TEST_DEVICE_ID_1");
        AdSettings.addTestDevice("TEST_DEVICE_ID_2");
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_ad_id_interstisial));
        // Only the dismissal callback does any work; the other callbacks are left empty.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // After a dismissal the ad is reloaded when it is not loaded or has been
                // invalidated, so a later band in adtoUSER can find a ready ad.
                if (interstitialAd != null) {
                    if (interstitialAd.isAdLoaded()) {
                        if (interstitialAd.isAdInvalidated()) {
                            interstitialAd.loadAd();
                        }
                    } else {
                        interstitialAd.loadAd();
                    }
                }
                // With adType 1 the dismissal leaves the game for the level list. adtoUSER sets
                // adType to 0 before each Facebook show, so those ads return the player to the
                // board.
                if (adType == 1) {
                    startActivity(new Intent(MultiUserGameFIVE.this, ActivityLevelMultiUserSL.class));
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
        startAppAd = new StartAppAd(this);
        startAppAd.loadAd();

        // Must run before the first roll, because ImgTransferPosition compares each landing square
        // against these arrays.
        SetArrySnakeLeader();

        // "Nothing" is the default that means no name is stored. If either name is missing the
        // name dialog opens, and the labels below show "Nothing" until that dialog is saved.
        pref = getApplicationContext().getSharedPreferences("usermultiple", MODE_PRIVATE);
        StrUserName_1 = pref.getString("username_1", "Nothing");
        StrUserName_2 = pref.getString("username_2", "Nothing");
        if (StrUserName_1.equals("Nothing") || StrUserName_2.equals("Nothing")) {
            ShowNmaeDilaog();
        }
        texUserName.setText(StrUserName_1);
        texSystemName.setText(StrUserName_2);
        imgTurn1.setImageResource(R.drawable.image_ok);
        imgTurn2.setImageResource(R.drawable.image_cancle);

        AnimTRueImg = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_foruser);
        // 999 is the sentinel for "no saved position". The resume offer appears only when both
        // players' squares are stored.
        SharedPreferences pref1 = getApplicationContext().getSharedPreferences("userscoremultiple", MODE_PRIVATE);
        int yourpos = pref1.getInt("yourposition", 999);
        int systempos = pref1.getInt("systemposition", 999);
        if (yourpos != 999 && systempos != 999) {
            // The dialog only opens here; its answer arrives later through its button callbacks,
            // after onCreate has finished.
            ResumeGameDailog();
        }
        // These preferences mark completed levels. The editor is ready long before any result
        // dialog can need it, because a win needs several moves.
        prefMultiUserLevel = getApplicationContext().getSharedPreferences("MultiUserLevel", MODE_PRIVATE);
        editorMultiUserLevel = prefMultiUserLevel.edit();

    }

    /**
     * Shows a short toast through the shared Utils helper.
     */
    private void ShowToastMSG(String message) {
        Utils.showToastShort(message, MultiUserGameFIVE.this);
    }

    /**
     * Fills the trigger squares; their targets live in ImgTransferPosition, as noted at the array
     * fields.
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
     * Only these views are bound here. Board squares are looked up by their resource names in
     * AnimateBall instead.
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
     * Handles taps on the dice, the menu button and the five items of the menu built in
     * CreateBootomMenu.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgMore:
                CreateBootomMenu();
                break;
            case R.id.imgDice:
                // The two dice branches are checked in order, and the first one clears
                // ISRollAllowed, so a single tap can start only one player's move. While the ball
                // walks, both turn flags are false, so taps are ignored until ImgTransferPosition
                // hands the turn over.
                if (ISRollAllowed && IsYourTurn) {
                    IsYourTurn = false;
                    ISRollAllowed = false;
                    final int DiscValue = SetAnimANDNewIMG("IsUser");
                    SoundCube();
                    // The 1 s delay lets the dice animation run before the ball starts moving. The
                    // value is already fixed by the time SetAnimANDNewIMG returns.
                    Handler hndBall = new Handler();
                    hndBall.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ImgTransferPosition(DiscValue, "userrunning");
                        }
                    }, 1000);
                }
                // Player two's roll follows the same steps as player one's, with the
                // "systemrunning" tag that selects player two in ImgTransferPosition.
                if (ISRollAllowed && IsSyasemTurn) {
                    final int discvalue = SetAnimANDNewIMG("IsSyastem");
                    ISRollAllowed = false;
                    SoundCube();
                    IsSyasemTurn = false;
                    Handler hndBall = new Handler();
                    hndBall.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ImgTransferPosition(discvalue, "systemrunning");
                        }
                    }, 1000);
                }
                break;
            case R.id.txt_menu4:
                // The menu cases dismiss asd_Dialog, which CreateBootomMenu set, so they rely on
                // the menu being open.
                asd_Dialog.dismiss();
                // Flips the sound flag. The label text is the same in both branches, so only
                // SoundIsON changes.
                if (SoundIsON) {
                    SoundIsON = false;
                    txtSoundOnOff.setText("Sound is on/off ?");
                } else {
                    SoundIsON = true;
                    txtSoundOnOff.setText("Sound is on/off ?");
                }
                break;
            case R.id.txt_menu1:
                asd_Dialog.dismiss();
                ShowNmaeDilaog();
                break;

            case R.id.txt_menu3:
                asd_Dialog.dismiss();
                // Clearing the whole "userscoremultiple" file drops both saved squares, so the
                // next start makes no resume offer.
                SharedPreferences pref2 = getApplicationContext().getSharedPreferences("userscoremultiple", MODE_PRIVATE);
                SharedPreferences.Editor editor1 = pref2.edit();
                editor1.clear();
                editor1.apply();
                onBackPressed();
                break;
            case R.id.txt_menu2:
                asd_Dialog.dismiss();
                // The save dialog opens unless either position is 0; otherwise a toast reports
                // that nothing can be saved.
                if (!(Your_Currrent_POS == 0 || System_Currrent_POS == 0)) {
                    ShowPauseDialog();
                } else {
                    ShowToastMSG("No Data To save..");
                }
                break;
            case R.id.txt_menu5:
                asd_Dialog.dismiss();
                HelpDialog();
                break;
        }
    }

    /**
     * Opens the help layout in a full-screen dialog that closes only through its cancel text.
     */
    private void HelpDialog() {
        final Dialog fullimagedialog = new Dialog(MultiUserGameFIVE.this, android.R.style.Theme_Light_NoTitleBar);
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.help_layout, null);
        fullimagedialog.setContentView(dialoglayout);
        fullimagedialog.getWindow().getAttributes().windowAnimations = R.style.animation_pushup_out;
        TextView CANCLE = dialoglayout.findViewById(R.id.txtDialogCANCEL);
        CANCLE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fullimagedialog.dismiss();
            }
        });
        fullimagedialog.show();
    }

    /**
     * Both buttons leave the game through onBackPressed. OK stores both current squares for a
     * later resume, and CANCLE clears the saved game.
     */
    private void ShowPauseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MultiUserGameFIVE.this);
        builder.setTitle("Are you want to save current game ?").setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                SharedPreferences pref1 = getApplicationContext().getSharedPreferences("userscoremultiple", MODE_PRIVATE);
                SharedPreferences.Editor editor1 = pref1.edit();
                editor1.putInt("yourposition", Your_Currrent_POS);
                editor1.putInt("systemposition", System_Currrent_POS);
                editor1.apply();
                onBackPressed();
            }
        }).setNegativeButton("CANCLE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                SharedPreferences pref1 = getApplicationContext().getSharedPreferences("userscoremultiple", MODE_PRIVATE);
                SharedPreferences.Editor editor1 = pref1.edit();
                editor1.clear();
                editor1.apply();
                onBackPressed();
            }
        });
        final AlertDialog asd = builder.create();
        asd.show();
        // getButton returns the buttons only after show(), so the colours must be set after that
        // call.
        asd.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#000000"));
        asd.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));
    }

    /**
     * Offers to restore the saved squares that onCreate found in "userscoremultiple".
     */
    private void ResumeGameDailog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MultiUserGameFIVE.this);
        builder.setTitle("Are you want to resume where you left ?").setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The preferences are read again on OK, so if a value was removed since onCreate,
                // the dialog just closes.
                SharedPreferences pref1 = getApplicationContext().getSharedPreferences("userscoremultiple", MODE_PRIVATE);
                int yourpos = pref1.getInt("yourposition", 999);
                int systempos = pref1.getInt("systemposition", 999);
                if (yourpos == 999 || systempos == 999) {
                    dialogInterface.dismiss();
                } else {
                    // Setting both Past and Current makes the next move walk on from the saved
                    // square instead of from square 1. For example, with a saved 40 and a roll of
                    // 3, the ball steps through 41, 42 and 43.
                    Your_Past_POS = yourpos;
                    System_Past_POS = systempos;
                    Your_Currrent_POS = yourpos;
                    System_Currrent_POS = systempos;
                    String MovingPosOfUser = "txtPositionBox" + yourpos;
                    String MovingPosOfCOmputer = "txtPositionBox" + systempos;
                    // Both balls glide straight to their saved squares over 1 s, with no
                    // square-by-square walk.
                    AnimateBall(imgBall_1, MovingPosOfUser, 1000);
                    AnimateBall(imgBall_2, MovingPosOfCOmputer, 1000);
                    dialogInterface.dismiss();
                }
            }
        }).setNegativeButton("CANCLE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        final AlertDialog asd = builder.create();
        asd.show();
        asd.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#000000"));
        asd.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));
    }

    /**
     * The tag "systemrunning" moves player two; any other tag moves player one. The two branches
     * are alike apart from the fields and the ball they touch. The roll is added to Current and
     * capped at 100, so an overshoot still lands on 100 and wins. For example, at 98 with a 5,
     * Current becomes 103, is capped to 100, and the ball walks 99 and 100.
     */
    private void ImgTransferPosition(int disc, String whois) {
        if (whois.equals("systemrunning")) {
            IsRuuningHand = true;
            System_Currrent_POS = System_Currrent_POS + disc;
            if (System_Currrent_POS >= 100) System_Currrent_POS = 100;
            GoSnakLeader = false;
            // This runnable reschedules itself: it first runs after 1 s, then every 500 ms while
            // IsRuuningHand is true, and draws one square per run.
            final Handler hand = new Handler();
            hand.postDelayed(new Runnable() {
                // now_pos is the next square to draw, starting one past the square the ball stands
                // on.
                int now_pos = System_Past_POS + 1;

                @Override
                public void run() {
                    if (now_pos <= System_Currrent_POS) {
                        // Past is set to the target as soon as the walk starts. From here on,
                        // now_pos, not Past, tracks the walk.
                        System_Past_POS = System_Currrent_POS;
                        if (System_Past_POS >= 100) System_Past_POS = 100;
                        if (now_pos >= 100) now_pos = 100;
                        String MovingPosOfCOmputer = "txtPositionBox" + now_pos;
                        AnimateBall(imgBall_2, MovingPosOfCOmputer, 500);
                        SoundBall();
                        now_pos++;
                    } else {
                        // The walk is over, so rescheduling stops. pos is the landing square.
                        // Example: from 7 with a roll of 2, the runs draw 8 and 9, the third run
                        // has now_pos 10, so pos is 9, the first ladder, and the ball climbs to
                        // 28.
                        IsRuuningHand = false;
                        int pos = now_pos - 1;
                        if (pos == arr_Ladder[0]) {
                            // The ladder targets come from offsets: +19 for squares 9, 52 and 72,
                            // and +21 for 39.
                            String ladder = "txtPositionBox" + (arr_Ladder[0] + 19);
                            AnimateBall(imgBall_2, ladder, 1000);
                            GoSnakLeader = true;
                            System_Currrent_POS = arr_Ladder[0] + 19;
                            SoundLadder();
                        } else if (pos == arr_Ladder[1]) {
                            String ladder = "txtPositionBox" + (arr_Ladder[1] + 21);
                            AnimateBall(imgBall_2, ladder, 1000);
                            System_Currrent_POS = arr_Ladder[1] + 21;
                            SoundLadder();
                            GoSnakLeader = true;
                        } else if (pos == arr_Ladder[2]) {
                            String ladder = "txtPositionBox" + (arr_Ladder[2] + 19);
                            AnimateBall(imgBall_2, ladder, 1000);
                            System_Currrent_POS = arr_Ladder[2] + 19;
                            SoundLadder();
                            GoSnakLeader = true;
                        } else if (pos == arr_Ladder[3]) {
                            String ladder = "txtPositionBox" + (arr_Ladder[3] + 19);
                            AnimateBall(imgBall_2, ladder, 1000);
                            System_Currrent_POS = arr_Ladder[3] + 19;
                            SoundLadder();
                            GoSnakLeader = true;
                        } else if (pos == arr_Snake[0]) {
                            // Each snake branch moves the ball to a fixed tail square over 1 s and
                            // sets Current to that square.
                            String snake = "txtPositionBox" + 1;
                            AnimateBall(imgBall_2, snake, 1000);
                            System_Currrent_POS = 1;
                            SoundSnake();
                            GoSnakLeader = true;
                        } else if (pos == arr_Snake[1]) {
                            String snake = "txtPositionBox" + 3;
                            AnimateBall(imgBall_2, snake, 1000);
                            GoSnakLeader = true;
                            System_Currrent_POS = 3;
                            SoundSnake();
                        } else if (pos == arr_Snake[2]) {
                            String snake = "txtPositionBox" + 17;
                            AnimateBall(imgBall_2, snake, 1000);
                            System_Currrent_POS = 17;
                            SoundSnake();
                            GoSnakLeader = true;
                        } else if (pos == arr_Snake[3]) {
                            String snake = "txtPositionBox" + 22;
                            AnimateBall(imgBall_2, snake, 1000);
                            GoSnakLeader = true;
                            SoundSnake();
                            System_Currrent_POS = 22;
                        } else if (pos == arr_Snake[4]) {
                            String snake = "txtPositionBox" + 10;
                            AnimateBall(imgBall_2, snake, 1000);
                            System_Currrent_POS = 10;
                            SoundSnake();
                            GoSnakLeader = true;

                        } else if (pos == arr_Snake[5]) {
                            String snake = "txtPositionBox" + 50;
                            AnimateBall(imgBall_2, snake, 1000);
                            GoSnakLeader = true;
                            SoundSnake();
                            System_Currrent_POS = 50;
                        } else if (pos == arr_Snake[6]) {
                            String snake = "txtPositionBox" + 44;
                            AnimateBall(imgBall_2, snake, 1000);
                            GoSnakLeader = true;
                            SoundSnake();
                            System_Currrent_POS = 44;
                        } else if (pos == arr_Snake[7]) {
                            String snake = "txtPositionBox" + 25;
                            AnimateBall(imgBall_2, snake, 1000);
                            GoSnakLeader = true;
                            SoundSnake();
                            System_Currrent_POS = 25;
                        } else if (pos == arr_Snake[8]) {
                            String snake = "txtPositionBox" + 65;
                            AnimateBall(imgBall_2, snake, 1000);
                            GoSnakLeader = true;
                            SoundSnake();
                            System_Currrent_POS = 65;
                        } else {
                            // Only a plain landing checks for a win. No ladder or snake starts at
                            // 100, so a move that reaches 100 always ends in this branch.
                            if (System_Currrent_POS >= 100) {
                                ShowWiniGDialog();
                            }
                        }
                        // Past is synced to the square after any jump, so the next move starts
                        // from there.
                        System_Past_POS = System_Currrent_POS;
                        // After a jump the handoff waits 1 s, so the 1 s jump animation ends
                        // before the turn indicator changes; otherwise the handoff is immediate.
                        if (GoSnakLeader) {
                            GoSnakLeader = false;
                            Handler hand1 = new Handler();
                            hand1.postDelayed(new Runnable() {
                                public void run() {
                                    // The handoff gives the dice to player one, swaps the tick and
                                    // cross images, plays the turn sound, animates player one's
                                    // indicator and checks the ad bands.
                                    IsYourTurn = true;
                                    IsSyasemTurn = false;
                                    imgTurn1.setImageResource(R.drawable.image_ok);
                                    imgTurn2.setImageResource(R.drawable.image_cancle);
                                    TrueTurnSound();
                                    imgTurn1.startAnimation(AnimTRueImg);
                                    showSomeAd();
                                }
                            }, 1000);
                        } else {
                            IsYourTurn = true;
                            IsSyasemTurn = false;
                            imgTurn1.setImageResource(R.drawable.image_ok);
                            imgTurn2.setImageResource(R.drawable.image_cancle);
                            TrueTurnSound();
                            imgTurn1.startAnimation(AnimTRueImg);
                            showSomeAd();
                        }
                    }
                    // Keeps walking only while the move is unfinished. The final run has already
                    // cleared IsRuuningHand, so it does not reschedule.
                    if (IsRuuningHand) {
                        hand.postDelayed(this, 500);
                    }
                }
            }, 1000);
        } else {
            // Player one's move follows the same walk, jump table, win check and handoff as player
            // two's above, using player one's fields and ball.
            IsRuuningHand = true;
            Your_Currrent_POS = Your_Currrent_POS + disc;
            if (Your_Currrent_POS >= 100) Your_Currrent_POS = 100;
            GoSnakLeader = false;
            final Handler hand = new Handler();
            hand.postDelayed(new Runnable() {
                int now_pos = Your_Past_POS + 1;

                public void run() {
                    if (now_pos <= Your_Currrent_POS) {
                        Your_Past_POS = Your_Currrent_POS;
                        if (Your_Past_POS >= 100) Your_Past_POS = 100;
                        if (now_pos >= 100) now_pos = 100;
                        String MovingPosOfUser = "txtPositionBox" + now_pos;
                        SoundBall();
                        AnimateBall(imgBall_1, MovingPosOfUser, 500);
                        now_pos++;
                    } else {
                        IsRuuningHand = false;

                        // pos is player one's landing square and is checked against the same
                        // ladder and snake squares.
                        int pos = now_pos - 1;
                        if (pos == arr_Ladder[0]) {
                            String ladder = "txtPositionBox" + (arr_Ladder[0] + 19);
                            AnimateBall(imgBall_1, ladder, 1000);
                            Your_Currrent_POS = arr_Ladder[0] + 19;
                            SoundLadder();
                            GoSnakLeader = true;
                        } else if (pos == arr_Ladder[1]) {
                            String ladder = "txtPositionBox" + (arr_Ladder[1] + 21);
                            AnimateBall(imgBall_1, ladder, 1000);
                            Your_Currrent_POS = arr_Ladder[1] + 21;
                            GoSnakLeader = true;
                            SoundLadder();
                        } else if (pos == arr_Ladder[2]) {
                            String ladder = "txtPositionBox" + (arr_Ladder[2] + 19);
                            AnimateBall(imgBall_1, ladder, 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = arr_Ladder[2] + 19;
                            SoundLadder();
                        } else if (pos == arr_Ladder[3]) {
                            String ladder = "txtPositionBox" + (arr_Ladder[3] + 19);
                            AnimateBall(imgBall_1, ladder, 1000);
                            GoSnakLeader = true;
                            SoundLadder();
                            Your_Currrent_POS = arr_Ladder[3] + 19;
                        } else if (pos == arr_Snake[0]) {
                            String snake = "txtPositionBox" + 1;
                            AnimateBall(imgBall_1, snake, 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 1;
                            SoundSnake();
                        } else if (pos == arr_Snake[1]) {
                            String snake = "txtPositionBox" + 3;
                            AnimateBall(imgBall_1, snake, 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 3;
                            SoundSnake();
                        } else if (pos == arr_Snake[2]) {
                            String snake = "txtPositionBox" + 17;
                            AnimateBall(imgBall_1, snake, 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 17;
                            SoundSnake();
                        } else if (pos == arr_Snake[3]) {
                            String snake = "txtPositionBox" + 22;
                            AnimateBall(imgBall_1, snake, 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 22;
                            SoundSnake();
                        } else if (pos == arr_Snake[4]) {
                            String snake = "txtPositionBox" + 10;
                            AnimateBall(imgBall_1, snake, 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 10;
                            SoundSnake();
                        } else if (pos == arr_Snake[5]) {
                            String snake = "txtPositionBox" + 50;
                            AnimateBall(imgBall_1, snake, 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 50;
                            SoundSnake();
                        } else if (pos == arr_Snake[6]) {
                            String snake = "txtPositionBox" + 44;
                            AnimateBall(imgBall_1, snake, 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 44;
                            SoundSnake();
                        } else if (pos == arr_Snake[7]) {
                            String snake = "txtPositionBox" + 25;
                            AnimateBall(imgBall_1, snake, 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 25;
                            SoundSnake();
                        } else if (pos == arr_Snake[8]) {
                            String snake = "txtPositionBox" + 65;
                            AnimateBall(imgBall_1, snake, 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 65;
                            SoundSnake();
                        } else {
                            // Player one's win check; it sees only a plain landing, as in the
                            // branch for player two.
                            if (Your_Currrent_POS >= 100) {
                                ShowWiniGDialog();
                            }
                        }

                        // Past follows Current, so player one's next walk starts from the square
                        // after any jump.
                        Your_Past_POS = Your_Currrent_POS;
                        if (GoSnakLeader) {
                            GoSnakLeader = false;
                            Handler hand1 = new Handler();
                            hand1.postDelayed(new Runnable() {
                                public void run() {
                                    // The handoff gives the dice to player two and animates player
                                    // two's indicator.
                                    IsSyasemTurn = true;
                                    IsYourTurn = false;
                                    imgTurn1.setImageResource(R.drawable.image_cancle);
                                    imgTurn2.setImageResource(R.drawable.image_ok);
                                    TrueTurnSound();
                                    imgTurn2.startAnimation(AnimTRueImg);
                                    showSomeAd();
                                }
                            }, 1000);
                        } else {
                            IsSyasemTurn = true;
                            IsYourTurn = false;
                            imgTurn1.setImageResource(R.drawable.image_cancle);
                            imgTurn2.setImageResource(R.drawable.image_ok);
                            TrueTurnSound();
                            imgTurn2.startAnimation(AnimTRueImg);
                            showSomeAd();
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
     * Each sound method creates a new MediaPlayer for one clip and releases it in its completion
     * listener, so overlapping clips each get their own player. Nothing plays while SoundIsON is
     * false.
     */
    private void SoundSnake() {
        if (SoundIsON) {
            MediaPlayer mp = MediaPlayer.create(this, R.raw.snakeeat);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.release();
                }
            });
            mp.start();
        }
    }

    private void SoundLadder() {
        if (SoundIsON) {
            MediaPlayer mp = MediaPlayer.create(this, R.raw.ladderup);
            // Only this clip also sets the music stream before it starts.
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.release();
                }
            });
            mp.start();
        }
    }

    /**
     * Played once for each square the ball walks through.
     */
    private void SoundBall() {
        if (SoundIsON) {
            MediaPlayer mp = MediaPlayer.create(this, R.raw.ballmove);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.release();
                }
            });
            mp.start();
        }
    }

    /**
     * Played when a roll starts.
     */
    private void SoundCube() {
        if (SoundIsON) {
            MediaPlayer mp = MediaPlayer.create(this, R.raw.dicemoving);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.release();
                }
            });
            mp.start();
        }
    }

    /**
     * Played at each turn handoff.
     */
    private void TrueTurnSound() {
        if (SoundIsON) {
            MediaPlayer mp = MediaPlayer.create(this, R.raw.turnsound);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.release();
                }
            });
            mp.start();
        }
    }

    /**
     * Played when the result dialog is about to open.
     */
    private void WiningSound() {
        if (SoundIsON) {
            MediaPlayer mp = MediaPlayer.create(this, R.raw.winning);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.release();
                }
            });
            mp.start();
        }

    }

    /**
     * Looks up a square's view id from its name, "txtPositionBox" plus the square number, so every
     * square from 1 to 100 must exist under that id in the layout. The target x is the square's x
     * plus 14. The target y adds the parent's y, because the square's own y is relative to its
     * parent row, and then adds 40. For example, a square at x 200 and y 0 in a row at y 300 gives
     * a target of 214, 340.
     */
    private void AnimateBall(ImageView img_ball, String NameofText, int duration) {
        TextView tm = findViewById(getResources().getIdentifier(NameofText, "id", getPackageName()));
        View mView = (View) tm.getParent();
        float moveX = tm.getX() + 14;
        float moveY = tm.getY() + mView.getY() + 40;
        ObjectAnimator posX = ObjectAnimator.ofFloat(img_ball, "x", moveX);
        ObjectAnimator posY = ObjectAnimator.ofFloat(img_ball, "y", moveY);
        AnimatorSet animset = new AnimatorSet();
        animset.setDuration(duration);
        animset.playTogether(posY, posX);
        animset.start();
        // The roll gate reopens when the animation starts, not when it ends. The turn flags keep
        // taps out while a walk is in progress.
        ISRollAllowed = true;
    }


    /**
     * Returns a dice value from 1 to 6, starts the rolling dice image, and after 1 s replaces it
     * with the face of that value.
     */
    private int SetAnimANDNewIMG(final String WhichOne) {
        Random rand = new Random();
        // This user name gets a fixed sequence of dice values
        if (WhichOne.equals("IsUser") && StrUserName_1.equals("JoHnDoE.")) {
            // For that name, the first seven rolls of player one are 2, 3, 6, 3, 4, 5 and 3, and
            // later rolls are random.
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
                // nextInt(6) yields 0 to 5, so adding 1 gives 1 to 6.
                Randvalue = rand.nextInt(6) + 1;
            }
        } else {
            Randvalue = rand.nextInt(6) + 1;
        }
        try {
            // Builds a looping animation from the assets image1.png to image10.png. Frame i lasts
            // i*100 ms, so only the first few frames appear before the face replaces the animation
            // at 1 s. A failed load is ignored and leaves the previous image.
            int imgc = 10;
            AnimationDrawable aDraw = new AnimationDrawable();
            for (int i = 1; i <= imgc; i++) {
                InputStream is = getAssets().open("image" + i + ".png");
                Bitmap btmp1 = BitmapFactory.decodeStream(is);
                is.close();
                btmp1.setDensity(Bitmap.DENSITY_NONE);
                BitmapDrawable bmd1 = new BitmapDrawable(btmp1);
                aDraw.addFrame(bmd1, i * 100);
            }
            aDraw.setOneShot(false);
            imgDice.setImageDrawable(aDraw);
            aDraw.start();
        } catch (Exception e) {
        }
        try {
            Handler h = new Handler();
            // Runs after 1 s and reads the field Randvalue, which by then holds the value this
            // call returns.
            h.postDelayed(new Runnable() {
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
        } catch (Exception e) {
            Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            return 0;
        }
        return Randvalue;
    }

    /**
     * Edits both player names. The local asd_Dialog shadows the field of the same name, so the
     * menu dialog reference held in that field is left untouched.
     */
    private void ShowNmaeDilaog() {
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_multiusername, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(MultiUserGameFIVE.this);
        builder.setView(dialogView);
        builder.setCancelable(false);
        final EditText edtUserName_1 = dialogView.findViewById(R.id.edtUserName_1);
        final EditText edtUserName_2 = dialogView.findViewById(R.id.edtUserName_2);
        TextView txtCancle = dialogView.findViewById(R.id.txtCancle);
        TextView txtSave = dialogView.findViewById(R.id.txtSave);
        final AlertDialog asd_Dialog = builder.create();
        asd_Dialog.getWindow().getAttributes().windowAnimations = R.style.animation_from_to;
        asd_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Prefills each field with a stored name, leaving it empty while the name is still
        // "Nothing".
        if (!StrUserName_1.equals("Nothing")) {
            edtUserName_1.setText(StrUserName_1);
        }
        if (!StrUserName_2.equals("Nothing")) {
            edtUserName_2.setText(StrUserName_2);
        }
        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each name must be 4 to 10 characters, inclusive. For example, "abc" is rejected
                // with a toast and "abcd" is accepted.
                if (edtUserName_1.length() > 10 || edtUserName_1.length() < 4 || edtUserName_2.length() > 10 || edtUserName_2.length() < 4) {
                    ShowToastMSG("Set valid name");
                } else {
                    StrUserName_1 = edtUserName_1.getText().toString();
                    StrUserName_2 = edtUserName_2.getText().toString();
                    texUserName.setText(StrUserName_1);
                    texSystemName.setText(StrUserName_2);
                    // Stored in "usermultiple", so the next onCreate finds both names and skips
                    // this dialog.
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("username_1", StrUserName_1);
                    editor.putString("username_2", StrUserName_2);
                    editor.apply();
                    asd_Dialog.dismiss();
                }
            }
        });
        txtCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no first name has been saved, cancelling leaves the game for the level list;
                // otherwise it only closes the dialog.
                if (StrUserName_1.equals("Nothing")) {
                    asd_Dialog.dismiss();
                    onBackPressed();
                } else {
                    asd_Dialog.dismiss();
                }
            }
        });
        asd_Dialog.show();
    }

    /**
     * Sets the fields asd_Dialog and txtSoundOnOff, which the menu cases in onClick use, so this
     * must run before any menu item can be tapped.
     */
    private void CreateBootomMenu() {
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.menu_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(MultiUserGameFIVE.this);
        builder.setView(dialogView);
        builder.setCancelable(false);

        TextView menu1 = dialogView.findViewById(R.id.txt_menu1);
        TextView menu2 = dialogView.findViewById(R.id.txt_menu2);
        TextView menu3 = dialogView.findViewById(R.id.txt_menu3);
        txtSoundOnOff = dialogView.findViewById(R.id.txt_menu4);
        TextView menu5 = dialogView.findViewById(R.id.txt_menu5);

        if (SoundIsON) {
            txtSoundOnOff.setText("Sound is on/off ?");
        } else {
            txtSoundOnOff.setText("Sound is on/off ?");
        }

        // All five items report to this activity's onClick, which tells them apart by view id.
        menu1.setOnClickListener(this);
        menu2.setOnClickListener(this);
        menu3.setOnClickListener(this);
        txtSoundOnOff.setOnClickListener(this);
        menu5.setOnClickListener(this);

        asd_Dialog = builder.create();
        asd_Dialog.getWindow().getAttributes().windowAnimations = R.style.animation_from_to;
        asd_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This setting replaces the builder's non-cancelable one, so back and outside taps do
        // close the menu.
        asd_Dialog.setCancelable(true);
        asd_Dialog.show();
    }

    /**
     * The back key opens the pause dialog only when both players have left square 1; otherwise it
     * leaves at once. Returning true consumes the key, so the default back handling does not run
     * as well.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!(Your_Currrent_POS == 1 || System_Currrent_POS == 1)) {
                ShowPauseDialog();
            } else {
                MultiUserGameFIVE.this.onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The message depends only on player one's position: any finish with player one below 100
     * shows the lost message, which includes player two reaching 100.
     */
    private void ShowWiniGDialog() {
        // The game is over, so the saved game is not offered for resume again.
        getApplicationContext().getSharedPreferences("userscoremultiple", MODE_PRIVATE).edit().clear().apply();
        WiningSound();
        if (Your_Currrent_POS >= 100) {
            // Player one's name is taken from the label, which holds the last saved or loaded
            // name.
            CreateWinningDialog(texUserName.getText().toString() + " You won the Last level of the Game.", "Win");
        } else {
            CreateWinningDialog("You are lost the Game .\nAgainst your android device", "Lost");
        }
    }

    /**
     * Create winning dialog with Congrace or lost content.
     */
    private void CreateWinningDialog(String Msg, String WhichWinner) {
        try {

            // The level is marked done whichever message is shown, because both outcomes pass
            // through here. If any step in this block throws, no dialog appears.
            editorMultiUserLevel.putString("multilevel_five", "true");
            editorMultiUserLevel.apply();

            final Dialog dialog = new Dialog(MultiUserGameFIVE.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_wininglost_multiuser_congrast);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            ImageView imgTopimages = dialog.findViewById(R.id.imgTopimages);
            TextView txtMessage = dialog.findViewById(R.id.txtMessage);
            TextView txtDialogFinish = dialog.findViewById(R.id.txtDialogFinish);
            TextView txtDialogPlayAgain = dialog.findViewById(R.id.txtDialogPlayAgain);
            TextView txtDialogNextLevel = dialog.findViewById(R.id.txtDialogNextLevel);

            txtMessage.setText(Msg);

            //Set top image view
            AnimationDrawable aDraw = new AnimationDrawable();
            // Two frames alternate every 500 ms in a loop, using the loser images for "Lost" and
            // the celebration images otherwise.
            if (WhichWinner.equalsIgnoreCase("Lost")) {
                Bitmap btmp1 = BitmapFactory.decodeResource(getResources(), R.drawable.img_loser_one);
                btmp1.setDensity(Bitmap.DENSITY_NONE);
                BitmapDrawable bmd1 = new BitmapDrawable(btmp1);
                aDraw.addFrame(bmd1, 500);

                Bitmap btmp2 = BitmapFactory.decodeResource(getResources(), R.drawable.img_loser_two);
                btmp2.setDensity(Bitmap.DENSITY_NONE);
                BitmapDrawable bmd2 = new BitmapDrawable(btmp2);
                aDraw.addFrame(bmd2, 500);

                aDraw.setOneShot(false);
                imgTopimages.setImageDrawable(aDraw);
                aDraw.start();
            } else {
                Bitmap btmp1 = BitmapFactory.decodeResource(getResources(), R.drawable.img_celebrate_one);
                btmp1.setDensity(Bitmap.DENSITY_NONE);
                BitmapDrawable bmd1 = new BitmapDrawable(btmp1);
                aDraw.addFrame(bmd1, 500);

                Bitmap btmp2 = BitmapFactory.decodeResource(getResources(), R.drawable.img_celebrate_two);
                btmp2.setDensity(Bitmap.DENSITY_NONE);
                BitmapDrawable bmd2 = new BitmapDrawable(btmp2);
                aDraw.addFrame(bmd2, 500);

                aDraw.setOneShot(false);
                imgTopimages.setImageDrawable(aDraw);
                aDraw.start();
            }

            // Finish returns to the level list through onBackPressed.
            txtDialogFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    onBackPressed();
                }
            });

            // Play Again starts a fresh instance of this activity, so the positions, turn flags,
            // ad flags and dice sequence all start over.
            txtDialogPlayAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    startActivity(new Intent(MultiUserGameFIVE.this, MultiUserGameFIVE.class));
                    finish();
                }
            });
            // Next Level opens MultiUserGameONE and closes this game.
            txtDialogNextLevel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    startActivity(new Intent(MultiUserGameFIVE.this, MultiUserGameONE.class));
                    finish();
                }
            });
            dialog.show();
        } catch (Exception e) {
        }

    }


    /**
     * Releases the Facebook interstitial together with the activity.
     */
    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Forwards the resume and pause lifecycle events to the StartApp ad object.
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
     * Every exit path goes back to the level list and closes this game; the pause, menu, name and
     * result dialogs reach it through this method.
     */
    @Override
    public void onBackPressed() {
            startActivity(new Intent(this, ActivityLevelMultiUserSL.class));
            finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with Calligraphy so the layouts can use its custom fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Maps player one's square to an ad band: 14 to 20 is band 1, 33 to 40 is band 2, 51 to 61 is
     * band 3, and 76 to 84 is band 4. It runs at every handoff for both players, but only player
     * one's position is checked. For example, square 15 selects band 1 and square 45 selects none.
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
     * Shows at most one ad per band in a game. It prefers the Facebook interstitial when that one
     * is loaded and still valid, and otherwise uses StartApp when it is ready. The band flag is
     * set only when an ad is actually shown, so a band with no ready ad is tried again at the next
     * handoff.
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
            if (!interstitialAd.isAdInvalidated()) {
                // adType 0 makes the dismissal listener keep the player on the board.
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
            } else if (startAppAd.isReady()) {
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
                // The StartApp ad is loaded again right after showing, so a later band can use it.
                startAppAd.loadAd();
            }
        } else if (startAppAd.isReady()) {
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

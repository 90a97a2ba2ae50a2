/*
 * Runs one level of a single-player snakes-and-ladders game in which the user races the device to
 * square 100. A dice tap in onClick, or the device's one-second poll in onCreate, rolls through
 * SetAnimANDNewIMG. ImgTransferPosition then steps that player's ball box by box with AnimateBall,
 * applies any snake or ladder on the landing square and hands the turn over by flipping IsYourTurn
 * and IsSyasemTurn. ISRollAllowed, the two turn flags and ISAllowPlayGame are shared by these
 * main-thread handler callbacks and gate every roll, so a new move starts only after the previous
 * move has passed the turn. Positions can be saved to and resumed from the "userscore"
 * preferences, a win writes a flag for the next level into "SingleUserLevel", and interstitial ads
 * appear at fixed board bands and on replay.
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
 * Acts as both the activity and the single click listener for the dice, the menu button and every
 * menu item, so all game state lives in fields read and written by main-thread handler callbacks.
 */
public class SingleUserGameTHREE extends Activity implements View.OnClickListener {
    /**
     * Ladder foot squares 9, 24, 52 and 77, filled by SetArrySnakeLeader. Their tops (28, 43, 71
     * and 96) are hard-coded per index in ImgTransferPosition, so a change here must be matched
     * there.
     */
    private final int[] arr_Ladder = new int[4];
    /**
     * Snake head squares. Their tails (1, 3, 10, 50, 17 and 40) sit in ImgTransferPosition's
     * branches at the matching index.
     */
    private final int[] arr_Snake = new int[6];
    /**
     * Target square of the user's latest move, capped at 100. It starts at 1, and snakes, ladders
     * and resume overwrite it.
     */
    private int Your_Currrent_POS = 1;
    /**
     * Square from which the user's next step animation begins. It is synced to the current
     * position at the end of every move, including after a jump.
     */
    private int Your_Past_POS = 1;
    /**
     * Device counterparts of the user's current and past squares, with the same rules.
     */
    private int System_Currrent_POS = 1;
    private int System_Past_POS = 1;
    /**
     * True while a step runnable is still walking a ball. The runnable reschedules itself every
     * 500 ms until its final tick clears this flag.
     */
    private boolean IsRuuningHand = false;
    /**
     * Whose turn it is. Both flags are false while a ball moves, and that is what blocks a new
     * roll once AnimateBall has set ISRollAllowed back to true.
     */
    private boolean IsYourTurn = false;
    private boolean IsSyasemTurn = false;
    /**
     * Set when a snake or ladder jump is animated, so that the turn hand-off waits one more second
     * for the 1000 ms jump. It is shared by both players' movers.
     */
    private boolean GoSnakLeader = false;
    /**
     * Checked by every Sound* helper and toggled from the fourth menu item.
     */
    private boolean SoundIsON = true;
    /**
     * Cleared when a roll starts and set again by AnimateBall from the first step onward.
     */
    private boolean ISRollAllowed = true;
    private TextView texSystemName,texUserName,txtSoundOnOff;
    private String StrUserName;
    private Animation AnimTRueImg;
    /**
     * A counter for the scripted demo rolls, plus the rolled face. The face is a field because the
     * delayed dice-face runnable reads it one second after the roll.
     */
    private int Kalpesh=0,Randvalue;
    /**
     * Cleared by a finished game or by onDestroy. It stops the device poll from rolling or
     * rescheduling itself.
     */
    private boolean ISAllowPlayGame = true;
    /**
     * Menu dialog built by CreateBootomMenu and dismissed by each menu-item case in onClick.
     */
    private  AlertDialog asd_Dialog;
    private SharedPreferences pref;
    /**
     * Editor and preferences for "SingleUserLevel". They are set at the end of onCreate and used
     * only when the win dialog records the next level.
     */
    private SharedPreferences.Editor editorSingleUserLevel;
    private SharedPreferences prefSingleUserLevel;

    //ads
    private StartAppAd startAppAd;
    private InterstitialAd interstitialAd;
    private boolean isBack = false;
    /**
     * adType tells the interstitial's dismiss listener where to go: 1 restarts this level, 2 opens
     * the level list, and 0 keeps the game running. adshowCount holds the board band chosen by
     * showSomeAd.
     */
    private int adType = 0, adshowCount = 0;
    /**
     * One flag per band, so each of the four mid-game bands shows at most one ad per activity
     * instance.
     */
    private boolean flagAd1 = false, flagAd2 = false, flagAd3=false, flagAd4=false;
    //ads

    private ImageView imgDice, imgBall_1, imgBall_2, imgTurn1, imgTurn2, imgMore,Imgbottombg,imgBoard;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //start app ads
        StartAppSDK.init(this, getString(R.string.startappadis), true);
        StartAppSDK.setUserConsent (this,
                "pas",
                System.currentTimeMillis(),
                false);
        StartAppAd.disableSplash();
        // The layout must be set before FetchXmlID looks up views, and FetchXmlID must run before
        // the listeners and texUserName below use them.
        setContentView(R.layout.activity_single_user_three);
        // The user always rolls first. The device poll stays idle until a user move hands the turn
        // over.
        IsYourTurn=true;
        FetchXmlID();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // Keep screen On
        imgDice.setOnClickListener(this);
        imgMore.setOnClickListener(this);

        // facebook add
        AdSettings.addTestDevice("TEST_DEVICE_HASH_1");
        AdSettings.addTestDevice("TEST_DEVICE_HASH_2");
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_ad_id_interstisial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // On dismissal the ad is reloaded when it is not loaded or has been invalidated,
                // so a later show has a fresh ad to use.
                if (interstitialAd != null) {
                    if( interstitialAd.isAdLoaded()) {
                        if(interstitialAd.isAdInvalidated())
                        {
                            interstitialAd.loadAd();
                        }
                    }else {
                        interstitialAd.loadAd();
                    }
                }
                // adType is set just before each show and decides navigation. The losing dialog
                // sets 1 to replay this level; adtoUSER sets 0 so the game simply continues.
                if (adType == 1) {
                    startActivity(new Intent(SingleUserGameTHREE.this,SingleUserGameTHREE.class));
                    finish();
                } else if(adType == 2) {
                    startActivity(new Intent(SingleUserGameTHREE.this,ActivityLevelSingleUserSL.class));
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
        // Both ad networks preload here so that an ad may be ready by the time adtoUSER or the
        // losing dialog asks for one.
        interstitialAd.loadAd();
        //start app add
        startAppAd = new StartAppAd(SingleUserGameTHREE.this);
        startAppAd.loadAd();

        // The board tables must be filled before any move compares a landing square against them.
        SetArrySnakeLeader();

        pref = getApplicationContext().getSharedPreferences("user", MODE_PRIVATE);
        // A missing name reads back as "Nothing", which opens the name dialog. Cancelling that
        // dialog leaves the level while no name is stored.
        StrUserName = pref.getString("username","Nothing");
        if (StrUserName.equals("Nothing")){  ShowNmaeDilaog();  }

        texUserName.setText(StrUserName);

        //first user will be start;
        imgTurn1.setImageResource(R.drawable.image_ok);
        imgTurn2.setImageResource(R.drawable.image_cancle);

        // Polls once a second for the device's turn. It reschedules itself while play is allowed, and
        // starts a move only while no ball is moving, it is the device's turn and play is allowed.
        Handler hand = new Handler();
        hand.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ISRollAllowed && IsSyasemTurn && ISAllowPlayGame) {
                    ISRollAllowed = false;
                    // Rolls the device's face and starts the dice spin; the value is returned at
                    // once.
                    final int DiscValue = SetAnimANDNewIMG("IsSyastem"); // return next Value
                    SoundCube();
                    // Dropping the device's turn right away stops later ticks from rolling again.
                    // No one holds the turn until this move ends and passes it to the user.
                    IsSyasemTurn = false;
                    // The 1000 ms wait matches the time SetAnimANDNewIMG lets the dice spin before
                    // showing the face.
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

        // Pulse animation played on imgTurn1 each time the turn returns to the user.
        AnimTRueImg= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_foruser);

        // 999 is the default when nothing was saved. Resume is offered only when both positions
        // are stored, which ShowPauseDialog always does as a pair.
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("userscore", MODE_PRIVATE);
        int YourPos = preferences.getInt("yourposition", 999);
        int systPos = preferences.getInt("systemposition", 999);

        if ((YourPos != 999 && systPos != 999)) {
            ResumeGameDailog();
        }

        // Set only after everything above but needed only when a win dialog appears, which cannot
        // happen before a move completes.
        prefSingleUserLevel = getApplicationContext().getSharedPreferences("SingleUserLevel", MODE_PRIVATE);
        editorSingleUserLevel=prefSingleUserLevel.edit();

    }

    private void ShowToastMSG(String Msg) {
        Utils.showToastShort(Msg,this);
    }

    /**
     * Index order matters, because ImgTransferPosition pairs each array index with a fixed
     * destination square.
     */
    private void SetArrySnakeLeader() {
        //Ladder start squares
        arr_Ladder[0] = 9;
        arr_Ladder[1] = 24;
        arr_Ladder[2] = 52;
        arr_Ladder[3] = 77;
        //Snake head squares
        arr_Snake[0] = 23;
        arr_Snake[1] = 34;
        arr_Snake[2] = 68;
        arr_Snake[3] = 73;
        arr_Snake[4] = 87;
        arr_Snake[5] = 98;

    }

    /**
     * Binds the view fields. txtSoundOnOff is not bound here because it exists only inside the
     * menu dialog and is bound by CreateBootomMenu.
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
        // One listener serves the dice, the menu button and the five menu items that
        // CreateBootomMenu registers. The menu cases therefore run only after asd_Dialog has been
        // created.
        switch (v.getId()) {
            case R.id.imgDice:

                if (ISRollAllowed && IsYourTurn)       // true - when ball no running state that time be able to click other
                {
                     // Both flags drop before rolling, so repeated taps during the dice spin or
                     // the move fall into the else branch and only show a toast.
                     ISRollAllowed = false;
                    IsYourTurn = false;
                    final int DiscValue = SetAnimANDNewIMG("IsUser");// return next Value
                    SoundCube();
                    // The 1000 ms delay lets the dice spin and settle on its face before the ball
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

            // Reopens the name dialog, prefilled with the current name.
            case R.id.txt_menu1:

                asd_Dialog.dismiss();
                ShowNmaeDilaog();
                break;

            case R.id.txt_menu2:

                asd_Dialog.dismiss();
                // If either position is 0 there is nothing to save. Otherwise the save-or-discard
                // dialog decides what is kept before the activity leaves.
                if(Your_Currrent_POS==0 || System_Currrent_POS==0)
                {
                    ShowToastMSG("No Data To save..");
                }else
                {
                    ShowPauseDialog();
                }

                break;

            case R.id.txt_menu3:

                asd_Dialog.dismiss();

                // Quitting from the menu discards any saved game, so the next launch offers no
                // resume.
                SharedPreferences pref2 = getApplicationContext().getSharedPreferences("userscore", MODE_PRIVATE);
                SharedPreferences.Editor editor2 = pref2.edit();
                editor2.clear();
                editor2.apply();

               onBackPressed();

                break;

            case R.id.txt_menu4:
                asd_Dialog.dismiss();

                // Only the flag changes here. Sounds already playing finish, and each later Sound*
                // call reads the new value.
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
     * Shows the help layout in a full-screen light theme; its cancel text dismisses it.
     */
    private void HelpDialog() {
        final Dialog fullimagedialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        final View view= getLayoutInflater().inflate(R.layout.help_layout, null);
        fullimagedialog.setContentView(view);
        fullimagedialog.getWindow().getAttributes().windowAnimations = R.style.animation_pushup_out;
        TextView txtDialogCANCEL = view.findViewById(R.id.txtDialogCANCEL);

        txtDialogCANCEL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullimagedialog.dismiss();
            }
        });


        fullimagedialog.show();

    }

    /**
     * Moves one player's ball from its past square to past + DiscValue, one box every 500 ms after
     * a first 1000 ms wait. It then resolves a snake or ladder on the landing square, checks for a
     * win and passes the turn. Example: with the past square at 5, a roll of 4 sets the current
     * square to 9. The ticks draw boxes 6, 7, 8 and 9; the next tick finds now_pos at 10, above 9,
     * and steps back to 9, which is arr_Ladder[0], so the ball jumps to 28.
     */
    private void ImgTransferPosition(int DiscValue, final String RunningUser) {  //DiscValue - rolled dice value

        if (RunningUser.equals("systemrunning")) {
            IsRuuningHand = true;
            System_Currrent_POS = System_Currrent_POS + DiscValue;  // for newPos Current
            // Overshooting is capped, so 97 plus a 6 ends at 100 instead of bouncing back.
            if (System_Currrent_POS >= 100) {
                System_Currrent_POS = 100;
            }
            GoSnakLeader = false;
            final Handler hand = new Handler();     // moves the ball box by box, then applies snake or ladder
            hand.postDelayed(new Runnable() {
                // Captured once when the runnable is built, before the first tick overwrites
                // System_Past_POS.
                int now_pos = System_Past_POS + 1;    // first box after the past position
                @Override
                public void run() {
                    if (now_pos <= System_Currrent_POS) {
                        // Past jumps to the target on the first tick; from then on the stepping
                        // relies only on now_pos.
                        System_Past_POS = System_Currrent_POS;
                        if (System_Past_POS >= 100) {
                            System_Past_POS = 100;
                        }
                        if (now_pos >= 100) {
                            now_pos = 100;
                        }
                        String resultpos = "txtPositionBox" + now_pos;
                        // Each box animates in 500 ms, the same interval as the rescheduling
                        // below, so one step finishes as the next begins.
                        AnimateBall(imgBall_2, resultpos, 500);
                        SoundBall();
                        now_pos++;
                    } else {

                        // Past the target: stop rescheduling and undo the last increment, so
                        // now_pos is the landing square.
                        IsRuuningHand = false;
                        now_pos = now_pos - 1;
                        // Only the landing square is checked, so snakes and ladders passed along
                        // the way trigger nothing. Each branch animates the jump over 1000 ms and
                        // overwrites the current square with the fixed destination.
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

                        } else if (System_Currrent_POS >= 100){
                            ShowWiniGDialog();
                        }

                        // Syncs past with the final square, including after a jump, so the next
                        // move steps from where the ball now sits.
                        System_Past_POS = System_Currrent_POS;

                        // After a jump the turn passes 1000 ms later, once the jump animation
                        // ends; otherwise it passes at once. A finished game still flips the turn,
                        // but the poll no longer acts because ISAllowPlayGame is false.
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
                            }, 1000); // next player
                        } else {
                            IsYourTurn = true;
                            IsSyasemTurn = false;
                            imgTurn1.setImageResource(R.drawable.image_ok);
                            imgTurn2.setImageResource(R.drawable.image_cancle);
                            TrueTurnSound();
                            imgTurn1.startAnimation(AnimTRueImg);
                        }
                    }
                    // Only the stepping phase keeps the loop alive. The final tick clears
                    // IsRuuningHand above, and that ends it.
                    if (IsRuuningHand) {
                        hand.postDelayed(this, 500);  // loop handler how often check here
                    }
                }

            },1000);
        } else {

            // The user's move mirrors the device branch but moves imgBall_1. On hand-off it may
            // show an ad instead of playing the turn sound.
            IsRuuningHand = true;
            Your_Currrent_POS = Your_Currrent_POS + DiscValue;  // for newPos Current
            if (Your_Currrent_POS >= 100) {
                Your_Currrent_POS = 100;
            }

            GoSnakLeader = false;

            final Handler hand = new Handler();
            hand.postDelayed(new Runnable() {
                // Captured before the first tick overwrites Your_Past_POS, exactly as in the
                // device branch.
                int now_pos = Your_Past_POS + 1;    // first box after the past position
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

                        String resultpos = "txtPositionBox" + now_pos;
                        SoundBall();
                        AnimateBall(imgBall_1, resultpos, 500);
                        now_pos++;
                    } else {

                        IsRuuningHand = false;
                        now_pos = now_pos - 1;

                        // Same landing table as the device branch. Keep both branches in step when
                        // changing a snake or ladder.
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

                        Your_Past_POS = Your_Currrent_POS;

                        // showSomeAd runs as the turn passes to the device, so any interstitial
                        // appears between moves, based on the user's new square.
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
                            }, 1000); // next player
                        } else {
                            IsSyasemTurn = true;
                            IsYourTurn = false;
                            showSomeAd();
                            imgTurn1.setImageResource(R.drawable.image_cancle);
                            imgTurn2.setImageResource(R.drawable.image_ok);
                        }
                    }
                    if (IsRuuningHand) {
                        hand.postDelayed(this, 500);  // loop handler how often check here
                    }
                }
            },1000);
        }
    }

    /**
     * Each Sound* helper creates a fresh MediaPlayer per call and releases it on completion, so
     * overlapping sounds each get their own player.
     */
    private void SoundSnake() {
        if (SoundIsON) {
            MediaPlayer mp = MediaPlayer.create(SingleUserGameTHREE.this, R.raw.snakeeat);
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
            MediaPlayer mp = MediaPlayer.create(SingleUserGameTHREE.this, R.raw.ladderup);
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
     * Called once per stepped box, every 500 ms during a move.
     */
    private void SoundBall() {
        if (SoundIsON) {
            MediaPlayer mp = MediaPlayer.create(SingleUserGameTHREE.this, R.raw.ballmove);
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
            MediaPlayer mp = MediaPlayer.create(SingleUserGameTHREE.this, R.raw.dicemoving);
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
     * Played only when the turn returns to the user.
     */
    private void TrueTurnSound() {
        if (SoundIsON) {
            MediaPlayer mp = MediaPlayer.create(SingleUserGameTHREE.this, R.raw.turnsound);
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
     * Played once per finished game, win or loss.
     */
    private void WiningSound() {
        if (SoundIsON) {
            MediaPlayer mp = MediaPlayer.create(SingleUserGameTHREE.this, R.raw.winning);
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
     * Resolves the view id from the resource name "txtPositionBox" plus the square number, then
     * slides the ball to that box over AnimSpeed ms, animating x and y together.
     */
    private void AnimateBall(final ImageView ball, String NextPosBox, int AnimSpeed) { 

        int resID = getResources().getIdentifier(NextPosBox, "id", getPackageName());
        TextView destination = findViewById(resID);
        View parent = (View) destination.getParent();
        float x = destination.getX() + 14;
        // The box's y is relative to its parent, so the parent's y is added; 14 and 40 are fixed
        // pixel offsets added to x and y.
        float y = destination.getY() + parent.getY() + 40;

        ObjectAnimator animX = ObjectAnimator.ofFloat(ball, "x", x);
        ObjectAnimator animY = ObjectAnimator.ofFloat(ball, "y", y);
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.setDuration(AnimSpeed);
        animSetXY.playTogether(animY, animX);
        animSetXY.start();

        // Re-enables rolling on every call, including a move's first step. The false turn flags
        // are what keep a roll from starting mid-move.
        ISRollAllowed = true;

    }

    /**
     * Picks the dice value and starts a looping spin of assets image1.png to image10.png. One
     * second later it swaps in the matching face drawable. The value is returned immediately so
     * the caller can schedule the move.
     */
    private int SetAnimANDNewIMG(String FindState) {

        Random random = new Random();
        // For the exact user name "DemoPlayer.", the user's first seven rolls follow a fixed
        // script: 2, 3, 6, 3, 4, 5, 3. After that the counter stops advancing and rolls are
        // random. From square 1 the script lands on 3, 6, 12, 15 and 19, then on 24, which climbs
        // the ladder to 43, and then on 46. Device rolls are always random.
        if(FindState.equals("IsUser") &&  StrUserName.equals("DemoPlayer.") )
        {

           if(Kalpesh==0)
           {Randvalue=2;Kalpesh++;}
           else if(Kalpesh==1)
           {Randvalue=3;Kalpesh++;}
           else if(Kalpesh==2)
           {Randvalue=6;Kalpesh++;}
           else  if(Kalpesh==3)
           { Randvalue=3;Kalpesh++;}
           else  if(Kalpesh==4)
           {Randvalue = 4;Kalpesh++;}
           else  if(Kalpesh==5)
            {Randvalue = 5;Kalpesh++;}
           else  if(Kalpesh==6)
            {Randvalue = 3;Kalpesh++;}
           else
            {Randvalue = random.nextInt(6)+1;}

        }
        else
        {
            // nextInt(6) yields 0 to 5, so adding 1 gives a face from 1 to 6.
            Randvalue = random.nextInt(6)+1;
        }




        try {
            AnimationDrawable animationDrawable = new AnimationDrawable();
            // Frame i lasts i*100 ms, so the frames slow from 100 ms to 1000 ms. The face image
            // replaces the whole drawable after one second, cutting the loop short.
            for (int i = 1; i <= 10; i++) {
                InputStream ims = getAssets().open("image" + i + ".png");
                Bitmap bitmap = BitmapFactory.decodeStream(ims);
                ims.close();
                bitmap.setDensity(Bitmap.DENSITY_NONE);
                BitmapDrawable bitmapdraw = new BitmapDrawable(bitmap);
                animationDrawable.addFrame(bitmapdraw, i * 100);
            }
            animationDrawable.setOneShot(false);
            imgDice.setImageDrawable(animationDrawable);
            animationDrawable.start();
        }catch (Exception e){}

        try {
            // Reads the field value when it fires, one second after the roll.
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
        }catch (Exception e)
        {
            Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            return 0;
        }

    }

    /**
     * A non-cancelable name dialog: back and outside taps do nothing, so one of its two buttons
     * must be used.
     */
    private void ShowNmaeDilaog() {

        final View view= getLayoutInflater().inflate(R.layout.dialog_singleusername, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.setCancelable(false);

        final EditText edtUserName = view.findViewById(R.id.edtUserName);
        TextView txtCancle = view.findViewById(R.id.txtCancle);
        TextView txtSave = view.findViewById(R.id.txtSave);
        // This local dialog shadows the asd_Dialog field and leaves the menu dialog reference
        // untouched.
        final AlertDialog asd_Dialog = builder.create();
        asd_Dialog.getWindow().getAttributes().windowAnimations = R.style.animation_from_to;
        asd_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        if (!StrUserName.equals("Nothing")) {
            edtUserName.setText(StrUserName);
        }

        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Accepts 4 to 10 characters inclusive. The name is stored under "username" in the
                // "user" preferences and shown on screen at once.
                if(edtUserName.length()<=10 && edtUserName.length()>=4){

                    StrUserName = edtUserName.getText().toString();
                    texUserName.setText(StrUserName);
                    SharedPreferences.Editor editor1 = pref.edit();
                    editor1.putString("username", StrUserName);
                    editor1.apply();

                    asd_Dialog.dismiss();

                }else
                {
                    ShowToastMSG("Name length must be 4 character !");
                }



            }
        });

        txtCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stored name the level cannot proceed, so cancelling leaves to the level
                // list; otherwise it just closes.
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

    /**
     * Builds the menu dialog, stores it in asd_Dialog and routes all five items to onClick.
     * txtSoundOnOff is kept in a field so the sound case can relabel it.
     */
    private void CreateBootomMenu() {

        final View view= getLayoutInflater().inflate(R.layout.menu_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.setCancelable(false);

        TextView txtMenu1 = view.findViewById(R.id.txt_menu1);
        TextView txtMenu2  = view.findViewById(R.id.txt_menu2);
        TextView txtMenu3  = view.findViewById(R.id.txt_menu3);
        txtSoundOnOff  = view.findViewById(R.id.txt_menu4);
        TextView txtMenu5  = view.findViewById(R.id.txt_menu5);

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

        asd_Dialog = builder.create();
        asd_Dialog.getWindow().getAttributes().windowAnimations = R.style.animation_from_to;
        asd_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The builder made it non-cancelable, but this call makes the built dialog cancelable
        // again, so back closes the menu.
        asd_Dialog.setCancelable(true);
        asd_Dialog.show();
    }

    //Back Button Event for show pause or Resume logic
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A game in progress, with both balls off square 1, gets the save-or-discard dialog;
        // otherwise back leaves straight to the level list.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (Your_Currrent_POS!= 1 && System_Currrent_POS!=1) {
                ShowPauseDialog();
            }else
            {
                onBackPressed();
            }
            // consumed here so the default back handling does not close the pause dialog
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both answers leave the level through onBackPressed. OK stores both current squares under
     * "userscore" for ResumeGameDailog; CANCEL clears that file.
     */
    private void ShowPauseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Are you want to save current game ?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        SharedPreferences pref2 = getApplicationContext().getSharedPreferences("userscore", MODE_PRIVATE);
                        SharedPreferences.Editor  editor2 = pref2.edit();
                        editor2.putInt("yourposition", Your_Currrent_POS);
                        editor2.putInt("systemposition", System_Currrent_POS);
                        editor2.apply();
                        onBackPressed();
                        }

                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        SharedPreferences pref2 = getApplicationContext().getSharedPreferences("userscore", MODE_PRIVATE);
                        SharedPreferences.Editor  editor2=pref2.edit();
                        editor2.clear();
                        editor2.apply();

                        onBackPressed();

                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
        // getButton returns the buttons only after show, so the recoloring must come after it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#000000"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));
    }
    // Last Position resume function

    private void ResumeGameDailog() {

        // Offered from onCreate when a saved pair exists. OK rereads the pair instead of relying
        // on the values read in onCreate.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Are you want to resume where you left ?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                        SharedPreferences preferences = getApplicationContext().getSharedPreferences("userscore", MODE_PRIVATE);
                        int YourPos=preferences.getInt("yourposition",999);
                        int systPos=preferences.getInt("systemposition",999);

                        if ((YourPos != 999 && systPos != 999)) {

                            // Setting past as well as current makes the next move step from the
                            // saved square instead of from 1.
                            Your_Past_POS=YourPos;
                            System_Past_POS=systPos;
                            Your_Currrent_POS=YourPos;
                            System_Currrent_POS=systPos;

                            String yourBox= "txtPositionBox"+YourPos;
                            String systemBox= "txtPositionBox"+systPos;
                            // Both balls move to their saved boxes with the slower 1000 ms
                            // animation.
                            AnimateBall(imgBall_1, yourBox,1000);
                            AnimateBall(imgBall_2, systemBox,1000);

                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("CANCLE", new DialogInterface.OnClickListener() {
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
     * Called at the end of whichever player's move reached 100. Win or loss is decided from the
     * user's square alone.
     */
    private void ShowWiniGDialog() {
        // The game is over, so the saved game is not offered for resume again.
        getApplicationContext().getSharedPreferences("userscore", MODE_PRIVATE).edit().clear().apply();
        // Stops the device poll from rolling or rescheduling again.
        ISAllowPlayGame =false;
        WiningSound();
        if (Your_Currrent_POS >= 100) {
            CreateWinningDialog("Mr. " + texUserName.getText().toString() + " You won the Game.", "Win");
        } else {
            CreateLosingDialog("You are lost the Game .\nAgainst your android device", "Lost");
        }
    }

    /**
     * Writes the next-level flag first, so it is saved before the dialog is built. Restart returns
     * to the level list through onBackPressed; the next-level button starts SingleUserGameFOUR and
     * finishes this activity.
     */
    private void CreateWinningDialog(String msg, String WihLost) {

        try {

            editorSingleUserLevel.putString("singlevel_four","true");
            editorSingleUserLevel.apply();
            final Dialog dialog = new Dialog(SingleUserGameTHREE.this);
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

            // The two images alternate every 500 ms in a loop as the dialog's header animation.
            AnimationDrawable frameAnimation = new AnimationDrawable();
            Bitmap bitm = BitmapFactory.decodeResource(SingleUserGameTHREE.this.getResources(), R.drawable.img_wining_one);
            bitm.setDensity(Bitmap.DENSITY_NONE);
            frameAnimation.addFrame(new BitmapDrawable(bitm), 500);

            Bitmap bitm1 = BitmapFactory.decodeResource(SingleUserGameTHREE.this.getResources(), R.drawable.img_wining_two);
            bitm1.setDensity(Bitmap.DENSITY_NONE);
            frameAnimation.addFrame(new BitmapDrawable(bitm1), 500);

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

                    startActivity(new Intent(SingleUserGameTHREE.this,SingleUserGameFOUR.class));
                    finish();

                }
            });

            dialog.show();




        } catch (Exception e) {
        }

    }

    /**
     * Builds the same frame-animated dialog as the win case, but with loser images and without the
     * level flag. Restart goes to the level list; the second button replays this level behind an
     * ad when one is available.
     */
    private void CreateLosingDialog(String msg, String WihLost) {

        try {

            final Dialog dialog = new Dialog(SingleUserGameTHREE.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_snakeladeer_losing_dialog);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);

            ImageView imgTopimages  = dialog.findViewById(R.id.imgTopimages);
            TextView txtMessage = dialog.findViewById(R.id.txtMessage);
            TextView txtDialogRestart = dialog.findViewById(R.id.txtDialogRestart);
            TextView txtDialogNextLevel = dialog.findViewById(R.id.txtDialogNextLevel);
            txtMessage.setText(msg);

            AnimationDrawable frameAnimation = new AnimationDrawable();
            Bitmap bitm = BitmapFactory.decodeResource(SingleUserGameTHREE.this.getResources(), R.drawable.img_loser_one);
            bitm.setDensity(Bitmap.DENSITY_NONE);
            frameAnimation.addFrame(new BitmapDrawable(bitm), 500);

            Bitmap bitm1 = BitmapFactory.decodeResource(SingleUserGameTHREE.this.getResources(), R.drawable.img_loser_two);
            bitm1.setDensity(Bitmap.DENSITY_NONE);
            frameAnimation.addFrame(new BitmapDrawable(bitm1), 500);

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
                    // Play again restarts this level. Ad order: the Facebook interstitial if loaded
                    // and valid, else a ready StartApp ad, else straight to SingleUserGameTHREE.
                    if (interstitialAd != null) {
                        if( interstitialAd.isAdLoaded()) {
                            if(!interstitialAd.isAdInvalidated())
                            {
                                // adType 1 makes the interstitial's dismiss listener start this
                                // level again and finish the current instance.
                                adType = 1;
                                interstitialAd.show();
                            }else {
                                if (startAppAd.isReady())
                                {
                                    // Hidden and not-displayed both lead to SingleUserGameTHREE, so
                                    // a failed ad still restarts the level.
                                    startAppAd.showAd(new AdDisplayListener() {

                                        public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) { }

                                        public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) { }

                                        public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                                            startActivity(new Intent(SingleUserGameTHREE.this,SingleUserGameTHREE.class));
                                            finish();
                                        }

                                        public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                                            startActivity(new Intent(SingleUserGameTHREE.this,SingleUserGameTHREE.class));
                                            finish();
                                        }
                                    });
                                } else {
                                    startActivity(new Intent(SingleUserGameTHREE.this,SingleUserGameTHREE.class));
                                    finish();
                                }
                            }
                        } else {
                            // The interstitial is not loaded here, so the StartApp ad is the only
                            // option before restarting directly.
                            if (startAppAd.isReady())
                            {
                                startAppAd.showAd(new AdDisplayListener() {

                                    public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) { }

                                    public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) { }

                                    public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                                        startActivity(new Intent(SingleUserGameTHREE.this, SingleUserGameTHREE.class));
                                        finish();
                                    }

                                    public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                                        startActivity(new Intent(SingleUserGameTHREE.this, SingleUserGameTHREE.class));
                                        finish();
                                    }
                                });
                            } else {
                                startActivity(new Intent(SingleUserGameTHREE.this, SingleUserGameTHREE.class));
                                finish();
                            }
                        }
                    } else {
                        // With no interstitial object at all, the same StartApp-or-restart choice
                        // applies.
                        if (startAppAd.isReady())
                        {
                            startAppAd.showAd(new AdDisplayListener() {

                                public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) { }

                                public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) { }

                                public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                                    startActivity(new Intent(SingleUserGameTHREE.this, SingleUserGameTHREE.class));
                                    finish();
                                }

                                public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                                    startActivity(new Intent(SingleUserGameTHREE.this, SingleUserGameTHREE.class));
                                    finish();
                                }
                            });
                        } else {
                            startActivity(new Intent(SingleUserGameTHREE.this, SingleUserGameTHREE.class));
                            finish();
                        }
                    }
                }
            });
            dialog.show();

        } catch (Exception e) {
        }
    }

    //On Game stoped
    @Override
    protected void onDestroy() {
        // Keeps the self-rescheduling poll from starting a move or rescheduling after the activity is gone.
        ISAllowPlayGame = false;
        // Releases the interstitial once the activity is going away.
        if (interstitialAd!= null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Forwards the resume event to the StartApp ad object.
        startAppAd.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause event to the StartApp ad object after the activity pauses.
        startAppAd.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back always opens the level list and finishes this activity. Several dialogs use this as
        // their way out of the level.
        startActivity(new Intent(SingleUserGameTHREE.this, ActivityLevelSingleUserSL.class));
        finish();
    }

    //font
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its fonts to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    //ads
    private void showSomeAd() {
        // Maps the user's square to an ad band: 14–20 is band 1, 33–40 is band 2, 51–61 is band 3
        // and 76–84 is band 4; other squares show nothing. Example: reaching 17 picks band 1; a
        // later turn ending on 19 picks band 1 again, and adtoUSER skips it once its flag is set.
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

    private void adtoUSER () {
        // Returns early when the band has already shown an ad, or when adshowCount is not 1 to 4.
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
        // Prefers a loaded, valid Facebook interstitial with adType 0, so dismissing it leaves the
        // game running. Otherwise it uses a ready StartApp ad and starts loading the next one.
        if (interstitialAd != null) {
            if( interstitialAd.isAdLoaded()) {
                if(!interstitialAd.isAdInvalidated())
                {
                    adType = 0;
                    // A band's flag is set only when an ad is actually shown. With neither network
                    // ready, a later turn in the same band tries again.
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
                        }  else if (adshowCount == 3) {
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
                    }else if (adshowCount == 3) {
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

/*
 * Runs a two-player snakes-and-ladders level on one device. Players take turns tapping one dice
 * view, and ImgTransferPosition then walks that player's ball square by square across views whose
 * ids are "txtPositionBox" plus the square number, applies any ladder or snake on the final square
 * and passes the turn. The turn flags, ISRollAllowed and each player's current and past squares
 * are fields shared by the tap handler and the Handler-posted runnables. Names and a paused game
 * are kept in SharedPreferences. Reaching square 100 clears the save, unlocks level two and offers
 * finish, replay or next level.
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
import android.view.View;
import android.view.View.OnClickListener;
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

import snakes.ladders.playonline.sapsidi.game.ActivityLevelMultiUserSL;
import snakes.ladders.playonline.sapsidi.game.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import util.Utils;

/**
 * Acts as the click listener for the dice, the more button and the menu dialog's items, and
 * onClick tells them apart by view id.
 */
public class MultiUserGameONE extends Activity implements OnClickListener {

    /**
     * imgBall_1 is the first player's token and imgBall_2 the second's. imgTurn1 and imgTurn2 show
     * image_ok for whoever may roll and image_cancle for the other.
     */
    private ImageView imgDice, imgBall_1, imgBall_2, imgTurn1, imgTurn2, imgMore,
            imgBoard;

    /**
     * texSystemName shows the second player's name. Every "System" member in this class belongs to
     * that second human player.
     */
    private TextView texUserName, texSystemName;
    private SharedPreferences pref;
    private String StrUserName_1, StrUserName_2;
    private ImageView Imgbottombg;
    /**
     * Holds the menu dialog built by CreateBootomMenu, which the menu-item branches of onClick
     * dismiss. It stays null until the menu is first opened.
     */
    private AlertDialog asd_Dialog;
    private Animation AnimTRueImg;

    //Setting ladder and snake POSITION
    private final int[] arr_Ladder = new int[7];
    /**
     * arr_Ladder holds ladder-bottom squares and arr_Snake snake-head squares. Their destination
     * squares are written out per branch in ImgTransferPosition, so changing a square here means
     * changing the matching branch there for both players.
     */
    private final int[] arr_Snake = new int[4];

    /**
     * Squares run from 1 to 100. Currrent is where the player's move ends, after any jump. Past is
     * the square a walk starts after: the walk visits Past+1 up to Currrent.
     */
    private int Your_Currrent_POS = 1;
    private int Your_Past_POS = 1;

    private int System_Currrent_POS = 1;
    private int System_Past_POS = 1;

    /**
     * IsRuuningHand keeps the step runnable in ImgTransferPosition reposting itself every 500 ms
     * and goes false once the final square is reached. The two turn flags decide which player a
     * dice tap moves.
     */
    private boolean IsRuuningHand = false;
    private boolean IsYourTurn = false;
    private boolean IsSyasemTurn = false;

    TextView[] txtPositionBox = new TextView[100];

    /**
     * Set when the final square of a walk is a ladder or snake, so the turn handover waits 1000 ms
     * for the jump animation to finish.
     */
    private boolean GoSnakLeader = false;
    private boolean SoundIsON = true;
    /**
     * Gate against a second dice tap before the current roll is handled; AnimateBall sets it back
     * to true.
     */
    private boolean ISRollAllowed = true;

    private TextView txtSoundOnOff;

    /**
     * Level-unlock store; CreateWinningDialog writes the "multilevel_two" key here.
     */
    private SharedPreferences prefMultiUserLevel;
    private SharedPreferences.Editor editorMultiUserLevel;

    /**
     * Index into the fixed roll sequence in SetAnimANDNewIMG. It counts up to 7 and stays there
     * for the life of the activity.
     */
    private int Kalpesh = 0;

    private InterstitialAd interstitialAd;

    /**
     * Read by onInterstitialDismissed to pick where to go after the ad: 0 stays in the game, 1
     * opens MultiUserGameTWO and 2 opens the level list.
     */
    private int adType = 0;

    private boolean isBack = false;

    private StartAppAd startAppAd;

    /**
     * adshowCount names the board band, 1 to 4, that showSomeAd just matched. Each flagAdN records
     * that its band's ad was shown, so each band shows at most one ad per game.
     */
    private int adshowCount = 0;
    private boolean flagAd1 = false, flagAd2 = false, flagAd3 = false, flagAd4 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The StartApp SDK is initialised with the app id from resources before the StartAppAd
        // further down is built.
        StartAppSDK.init(this, getString(R.string.startappadis), true);
        // Records a consent entry of the given type, stamped with the current time, with consent
        // set to false.
        StartAppSDK.setUserConsent(this,
                "pas",
                System.currentTimeMillis(),
                false);
        StartAppAd.disableSplash();

        // The layout must be set before FetchXmlID, because findViewById searches it; every view
        // field used below depends on this order.
        setContentView(R.layout.activity_multi_user);

        // The first player always rolls first, including after a resumed game, because the turn is
        // not part of the saved data.
        IsYourTurn = true;

        FetchXmlID();

        imgDice.setOnClickListener(this);
        imgMore.setOnClickListener(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Registers these ids as test devices with the Facebook ad SDK.
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID_1");
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID_2");

        // The interstitial is loaded once here and reloaded in onInterstitialDismissed after each
        // showing, so both the mid-game ads and the next-level ad can use it.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_ad_id_interstisial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reloads when the ad is no longer loaded or has been invalidated, so a later
                // isAdLoaded check can pass again.
                if (interstitialAd != null) {
                    if (interstitialAd.isAdLoaded()) {
                        if (interstitialAd.isAdInvalidated()) {
                            interstitialAd.loadAd();
                        }
                    } else {
                        interstitialAd.loadAd();
                    }
                }
                // Mid-game ads leave adType at 0, so play simply continues. Values 1 and 2 leave
                // this activity only after the user closes the ad.
                if (adType == 1) {
                    startActivity(new Intent(MultiUserGameONE.this, MultiUserGameTWO.class));
                    finish();
                } else if (adType == 2) {
                    startActivity(new Intent(MultiUserGameONE.this, ActivityLevelMultiUserSL.class));
                    finish();
                }

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        interstitialAd.loadAd();
        // StartApp is the fallback wherever the interstitial is not loaded or is invalidated.
        startAppAd = new StartAppAd(this);
        startAppAd.loadAd();

        SetArrySnakeLeader();     //    Geting Snake and ladder data

        // Names are stored under "usermultiple". The default "Nothing" means no name was saved,
        // and in that case the name dialog opens.
        pref = getApplicationContext().getSharedPreferences("usermultiple", MODE_PRIVATE);
        StrUserName_1 = pref.getString("username_1", "Nothing");
        StrUserName_2 = pref.getString("username_2", "Nothing");

        if (StrUserName_1.equals("Nothing") ||
                StrUserName_2.equals("Nothing")) {
            ShowNmaeDilaog();
        }
        // The labels are set right away, even to "Nothing"; saving in the name dialog sets them
        // again.
        texUserName.setText(StrUserName_1);
        texSystemName.setText(StrUserName_2);

        imgTurn1.setImageResource(R.drawable.image_ok);
        imgTurn2.setImageResource(R.drawable.image_cancle);

        AnimTRueImg = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_foruser);

        // This local pref shadows the field. Saved squares use 999 to mean no save, and the resume
        // prompt appears only when both squares were stored.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("userscoremultiple", MODE_PRIVATE);
        int yourposition = pref.getInt("yourposition", 999);
        int systemposition = pref.getInt("systemposition", 999);

        if (yourposition != 999 && systemposition != 999) {        //go to screen of game after pause

            ResumeGameDailog();
        }

        // The editor is kept in a field for CreateWinningDialog to use.
        prefMultiUserLevel = getApplicationContext().getSharedPreferences("MultiUserLevel", MODE_PRIVATE);
        editorMultiUserLevel = prefMultiUserLevel.edit();
    }

    private void ShowToastMSG(String strMSG) {

        Utils.showToastShort(strMSG, MultiUserGameONE.this);
    }


    /**
     * Fills the arrays in the order ImgTransferPosition tests them. Ladder index 0 to 6 leads to
     * squares 28, 35, 43, 62, 71, 86 and 96, and snake index 0 to 3 to squares 1, 11, 35 and 79.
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
     * Binds the view fields, so setContentView must already have run.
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
        switch (view.getId()) {
            case R.id.imgDice:
                // One dice view serves both players, and the turn flags decide who moves. Both
                // turn flags stay false from here until the walk ends, and that is what stops a
                // second roll mid-move. The first AnimateBall step already sets ISRollAllowed
                // back to true.
                if (ISRollAllowed && IsYourTurn) {
                    IsYourTurn = false;
                    ISRollAllowed = false;

                    // The walk starts 1000 ms after the tap and takes its first step 1000 ms after
                    // that. The face image, which SetAnimANDNewIMG sets after 1000 ms, therefore
                    // shows before the ball moves.
                    final int DiscValue = SetAnimANDNewIMG("IsUser");
                    SoundCube();
                    Handler handlercube = new Handler();
                    handlercube.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ImgTransferPosition(DiscValue, "userrunning");
                        }
                    }, 1000);

                }
                // This is a second if, not an else. The first branch clears ISRollAllowed, so
                // one tap never moves both players.
                if (ISRollAllowed && IsSyasemTurn) {
                    // Same flow for the second player. ImgTransferPosition treats the label
                    // "systemrunning" as the second player and any other label as the first.
                    final int DiscValue = SetAnimANDNewIMG("IsSyastem");
                    ISRollAllowed = false;

                    SoundCube();

                    IsSyasemTurn = false;

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ImgTransferPosition(DiscValue, "systemrunning");
                        }
                    }, 1000);
                }
                break;

            case R.id.txt_menu1:
                // Each menu branch first dismisses the menu dialog held in the field, then acts.
                asd_Dialog.dismiss();
                ShowNmaeDilaog();
                break;
            case R.id.txt_menu2:
                asd_Dialog.dismiss();
                if (Your_Currrent_POS == 0 ||
                        System_Currrent_POS == 0) {
                    ShowToastMSG("No Data To save..");
                } else {
                    // The save prompt closes the activity whichever button is pressed.
                    ShowPauseDialog();
                }
                break;
            case R.id.txt_menu3:
                asd_Dialog.dismiss();
                // Quits without saving. Clearing "userscoremultiple" removes both squares, so the
                // next start skips the resume prompt.
                SharedPreferences prefscore = getApplicationContext().getSharedPreferences("userscoremultiple", MODE_PRIVATE);
                SharedPreferences.Editor editorscore = prefscore.edit();
                editorscore.clear();
                editorscore.apply();
                onBackPressed();
                break;
            case R.id.txt_menu4:

                asd_Dialog.dismiss();
                // Only the flag affects sound: each Sound method checks SoundIsON before it
                // creates a player.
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

            case R.id.imgMore:
                // Opens the menu, whose items call back into this onClick.
                CreateBootomMenu();
                break;

        }
    }

    /**
     * Shows the help layout full screen; its cancel text closes it.
     */
    private void HelpDialog() {

        final Dialog fullimagedialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        View view = getLayoutInflater().inflate(R.layout.help_layout, null);
        fullimagedialog.setContentView(view);
        fullimagedialog.getWindow().getAttributes().windowAnimations = R.style.animation_pushup_out;
        TextView txtDialogCANCLE = view.findViewById(R.id.txtDialogCANCEL);
        txtDialogCANCLE.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fullimagedialog.dismiss();
            }
        });
        fullimagedialog.show();

    }

    /**
     * OK stores both current squares under "userscoremultiple" and CANCLE clears them. Both
     * buttons then call onBackPressed, which returns to the level list.
     */
    private void ShowPauseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Are you want to save current game ?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        SharedPreferences prefscore = getApplicationContext().getSharedPreferences("userscoremultiple", MODE_PRIVATE);
                        SharedPreferences.Editor editorscore = prefscore.edit();
                        editorscore.putInt("yourposition", Your_Currrent_POS);
                        editorscore.putInt("systemposition", System_Currrent_POS);
                        editorscore.apply();

                        onBackPressed();
                    }
                })
                .setNegativeButton("CANCLE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        SharedPreferences prefscore = getApplicationContext().getSharedPreferences("userscoremultiple", MODE_PRIVATE);
                        SharedPreferences.Editor editorscore = prefscore.edit();
                        editorscore.clear();
                        editorscore.apply();

                        onBackPressed();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();

        // AlertDialog buttons exist only once the dialog is shown, so their text colour is set
        // after show.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#000000"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));
    }

    /**
     * Offers to restore the saved squares. Past and Current are both set to the saved values so
     * the next walk starts after the restored square, and each ball slides there over 1000 ms.
     */
    private void ResumeGameDailog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Are you want to resume where you left ?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                        SharedPreferences pref = getApplicationContext().getSharedPreferences("userscoremultiple", MODE_PRIVATE);
                        int yourposition = pref.getInt("yourposition", 999);
                        int systemposition = pref.getInt("systemposition", 999);

                        // The squares are read again when OK is pressed; 999 still means a missing
                        // value.
                        if (yourposition != 999 && systemposition != 999) {

                            Your_Past_POS = yourposition;
                            System_Past_POS = systemposition;

                            Your_Currrent_POS = yourposition;
                            System_Currrent_POS = systemposition;

                            String StrOldPosYour = "txtPositionBox" + yourposition;
                            String StrOldPosSystem = "txtPositionBox" + systemposition;

                            AnimateBall(imgBall_1, StrOldPosYour, 1000);
                            AnimateBall(imgBall_2, StrOldPosSystem, 1000);
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("CANCLE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#000000"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));
    }


    /**
     * Adds Getstep to the mover's square and posts a runnable that steps the ball one square every
     * 500 ms. Only the final square is tested for a ladder or snake, never the squares passed on
     * the way. Example: from 5 a roll of 4 visits 6, 7, 8 and 9, then 9 matches arr_Ladder[0] and
     * the ball jumps to 28.
     */
    private void ImgTransferPosition(int Getstep, String WhoToMove) {

        if (WhoToMove.equals("systemrunning")) {
            IsRuuningHand = true;
            // An overshoot is capped rather than bounced back: from 98 a roll of 5 gives 100, and
            // the player wins.
            System_Currrent_POS = System_Currrent_POS + Getstep;
            if (System_Currrent_POS >= 100) {
                System_Currrent_POS = 100;
            }
            GoSnakLeader = false;
            final Handler handlerSystem = new Handler();
            handlerSystem.postDelayed(new Runnable() {
                // now_pos belongs to this runnable instance and keeps its value between runs,
                // because the same instance is posted again.
                int now_pos = System_Past_POS + 1;

                @Override
                public void run() {
                    if (now_pos <= System_Currrent_POS) {
                        // Past is set to the target on the first step, so during the walk only
                        // now_pos tracks the ball's progress.
                        System_Past_POS = System_Currrent_POS;
                        if (System_Past_POS >= 100) {
                            System_Past_POS = 100;
                        }
                        if (now_pos >= 100) {
                            now_pos = 100;
                        }
                        // Builds the id name of the next box, for example "txtPositionBox7", for
                        // AnimateBall to resolve.
                        String StrNexPos = "txtPositionBox" + now_pos;
                        AnimateBall(imgBall_2, StrNexPos, 500);
                        SoundBall();
                        now_pos += 1;
                    } else {
                        // now_pos has gone one square past the target, so stepping it back gives
                        // the square the ball stopped on.
                        IsRuuningHand = false;
                        now_pos -= 1;
                        // Each branch slides the ball to the destination over 1000 ms and sets
                        // Currrent to it. The tests run in the index order used by
                        // SetArrySnakeLeader.
                        if (now_pos == arr_Ladder[0]) {
                            AnimateBall(imgBall_2, "txtPositionBox28", 1000);
                            GoSnakLeader = true;
                            System_Currrent_POS = 28;
                            SoundLadder();

                        } else if (now_pos == arr_Ladder[1]) {
                            AnimateBall(imgBall_2, "txtPositionBox35", 1000);
                            System_Currrent_POS = 35;
                            SoundLadder();
                            GoSnakLeader = true;

                        } else if (now_pos == arr_Ladder[2]) {
                            AnimateBall(imgBall_2, "txtPositionBox43", 1000);
                            System_Currrent_POS = 43;
                            SoundLadder();
                            GoSnakLeader = true;

                        } else if (now_pos == arr_Ladder[3]) {
                            AnimateBall(imgBall_2, "txtPositionBox62", 1000);
                            System_Currrent_POS = 62;
                            SoundLadder();
                            GoSnakLeader = true;

                        } else if (now_pos == arr_Ladder[4]) {
                            AnimateBall(imgBall_2, "txtPositionBox71", 1000);
                            System_Currrent_POS = 71;
                            SoundLadder();
                            GoSnakLeader = true;

                        } else if (now_pos == arr_Ladder[5]) {
                            AnimateBall(imgBall_2, "txtPositionBox86", 1000);
                            System_Currrent_POS = 86;
                            SoundLadder();
                            GoSnakLeader = true;

                        } else if (now_pos == arr_Ladder[6]) {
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
                            AnimateBall(imgBall_2, "txtPositionBox11", 1000);
                            GoSnakLeader = true;
                            System_Currrent_POS = 11;
                            SoundSnake();

                        } else if (now_pos == arr_Snake[2]) {
                            AnimateBall(imgBall_2, "txtPositionBox35", 1000);
                            System_Currrent_POS = 35;
                            SoundSnake();
                            GoSnakLeader = true;

                        } else if (now_pos == arr_Snake[3]) {
                            AnimateBall(imgBall_2, "txtPositionBox79", 1000);
                            GoSnakLeader = true;
                            SoundSnake();
                            System_Currrent_POS = 79;
                        } else {
                            // Square 100 is neither a ladder nor a snake, so reaching it always
                            // ends here. The turn handover below still runs after the dialog is
                            // shown.
                            if (System_Currrent_POS >= 100) {
                                ShowWiniGDialog();
                            }
                        }

                        // Past is set to the square after any jump, so this player's next walk
                        // starts after it.
                        System_Past_POS = System_Currrent_POS;
                        // After a jump the handover waits 1000 ms, the length of the jump
                        // animation, before giving the first player the turn and checking for an
                        // ad.
                        if (GoSnakLeader) {
                            GoSnakLeader = false;
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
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

                    // The runnable posts itself again only while the walk is running. Once the
                    // final square is handled, IsRuuningHand is false and the chain stops.
                    if (IsRuuningHand) {
                        handlerSystem.postDelayed(this, 500);
                    }
                }
            }, 1000);

        } else {
            // Mirror of the branch above for the first player: it moves imgBall_1, uses the Your_
            // fields and hands the turn to the second player.
            IsRuuningHand = true;
            Your_Currrent_POS = Your_Currrent_POS + Getstep;
            if (Your_Currrent_POS >= 100) {
                Your_Currrent_POS = 100;
            }
            GoSnakLeader = false;
            final Handler handlerYour = new Handler();
            handlerYour.postDelayed(new Runnable() {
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
                        String StrNexPos = "txtPositionBox" + now_pos;
                        SoundBall();
                        AnimateBall(imgBall_1, StrNexPos, 500);
                        now_pos += 1;
                    } else {
                        IsRuuningHand = false;
                        now_pos -= 1;
                        if (now_pos == arr_Ladder[0]) {
                            AnimateBall(imgBall_1, "txtPositionBox28", 1000);
                            Your_Currrent_POS = 28;
                            SoundLadder();
                            GoSnakLeader = true;

                        } else if (now_pos == arr_Ladder[1]) {
                            AnimateBall(imgBall_1, "txtPositionBox35", 1000);
                            Your_Currrent_POS = 35;
                            GoSnakLeader = true;
                            SoundLadder();
                        } else if (now_pos == arr_Ladder[2]) {
                            AnimateBall(imgBall_1, "txtPositionBox43", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 43;
                            SoundLadder();
                        } else if (now_pos == arr_Ladder[3]) {
                            AnimateBall(imgBall_1, "txtPositionBox62", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 62;
                            SoundLadder();
                        } else if (now_pos == arr_Ladder[4]) {
                            AnimateBall(imgBall_1, "txtPositionBox71", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 71;
                            SoundLadder();
                        } else if (now_pos == arr_Ladder[5]) {
                            AnimateBall(imgBall_1, "txtPositionBox86", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 86;
                            SoundLadder();
                        } else if (now_pos == arr_Ladder[6]) {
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
                            AnimateBall(imgBall_1, "txtPositionBox11", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 11;
                            SoundSnake();
                        } else if (now_pos == arr_Snake[2]) {
                            AnimateBall(imgBall_1, "txtPositionBox35", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 35;
                            SoundSnake();
                        } else if (now_pos == arr_Snake[3]) {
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
                        // Same delayed handover as for the second player, here giving the turn to
                        // the second player.
                        if (GoSnakLeader) {
                            GoSnakLeader = false;
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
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
                        handlerYour.postDelayed(this, 500);
                    }
                }
            }, 1000);
        }
    }

    /**
     * Each sound call creates its own MediaPlayer and releases it on completion, so overlapping
     * sounds play side by side. Nothing is created while SoundIsON is false.
     */
    private void SoundSnake() {
        if (SoundIsON) {
            MediaPlayer mp = MediaPlayer.create(this, R.raw.snakeeat);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }

            });
            mp.start();
        }
    }

    /**
     * Unlike the other sounds, this one sets the music stream before it starts.
     */
    private void SoundLadder() {
        if (SoundIsON) {
            MediaPlayer mp = MediaPlayer.create(this, R.raw.ladderup);
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }

            });
            mp.start();
        }
    }

    /**
     * Played on each square of a walk.
     */
    private void SoundBall() {
        if (SoundIsON) {
            MediaPlayer mp = MediaPlayer.create(this, R.raw.ballmove);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mp.start();
        }
    }

    /**
     * Played as the dice starts rolling.
     */
    private void SoundCube() {
        if (SoundIsON) {
            MediaPlayer mp = MediaPlayer.create(this, R.raw.dicemoving);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mp.start();
        }
    }

    /**
     * Played each time the turn passes.
     */
    private void TrueTurnSound() {
        if (SoundIsON) {
            MediaPlayer mp = MediaPlayer.create(this, R.raw.turnsound);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }

            });
            mp.start();
        }
    }

    /**
     * Played by ShowWiniGDialog.
     */
    private void WiningSound() {
        if (SoundIsON) {
            MediaPlayer mp = MediaPlayer.create(this, R.raw.winning);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }

            });
            mp.start();
        }
    }

    /**
     * Resolves NextGoPosition, for example "txtPositionBox28", as an id name in this package and
     * slides the ball to that view over times ms. The name must exist as an id; otherwise the
     * lookup finds no view and getParent throws.
     */
    private void AnimateBall(final ImageView imgBall, final String NextGoPosition, final int times) {

        final TextView NextPostextside = findViewById(getResources().getIdentifier(NextGoPosition, "id", getPackageName()));

        final View parent = (View) NextPostextside.getParent();
        final float postotextX = NextPostextside.getX() + 14;
        // getY is relative to the box's own parent, so the parent's y is added. The 14 and 40
        // pixel offsets are applied after that.
        final float postotextY = NextPostextside.getY() + parent.getY() + 40;

        // Create a translation animation for the ball in X and Y directions
        final ObjectAnimator translationX = ObjectAnimator.ofFloat(imgBall, "x", postotextX);
        final ObjectAnimator translationY = ObjectAnimator.ofFloat(imgBall, "y", postotextY);

        // Create an animator set to play the ball drop animation
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(times);
        animatorSet.playTogether(translationY, translationX);
        animatorSet.start();

        // This runs when the animation starts, not when it ends.
        ISRollAllowed = true;
    }

    /**
     * A field rather than a local, because the delayed runnable in SetAnimANDNewIMG reads it to
     * choose the face image.
     */
    private int Randvalue;


    /**
     * Picks the roll and starts the dice animation, returning the value at once even though the
     * face image appears only 1000 ms later. Who is "IsUser" for the first player; any other value
     * gets a plain random roll.
     */
    private int SetAnimANDNewIMG(String Who) {

        Random ran = new Random();
        // A fixed dice sequence for one particular first player name
        if (Who.equals("IsUser") && StrUserName_1.equals("AlEXis."))
        {
            // Kalpesh steps through the seven values 2, 3, 6, 3, 4, 5 and 3, and later rolls are
            // random. From square 1 the first player lands on 3, 6, 12, 15, 19, then 24 (ladder to
            // 43), then 46.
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
                // nextInt(6) gives 0 to 5, so adding 1 yields 1 to 6.
                Randvalue = ran.nextInt(6) + 1;
            }
        } else {
            Randvalue = ran.nextInt(6) + 1;
        }

        try {
            // Frames come from assets image1.png to image10.png, and frame i lasts 100 * i ms.
            // Only frames 1 to 4 (100 + 200 + 300 + 400 = 1000 ms) play before the face image
            // replaces them. If any asset fails, the catch skips the animation and the dice keeps
            // its old image.
            AnimationDrawable diceframes = new AnimationDrawable();
            Bitmap bm;
            int timebetweenframes = 100;
            int totalFrames = 10;
            for (int i = 1; i <= totalFrames; i++) {
                InputStream is = getAssets().open("image" + i + ".png");
                bm = BitmapFactory.decodeStream(is);
                is.close();
                // DENSITY_NONE turns off density scaling, so each frame is drawn at its decoded
                // pixel size.
                bm.setDensity(Bitmap.DENSITY_NONE);
                diceframes.addFrame(new BitmapDrawable(bm), timebetweenframes * i);
            }

            diceframes.setOneShot(false);
            imgDice.setImageDrawable(diceframes);
            diceframes.start();
        } catch (Exception e) {
        }

        try {
            final Handler handlercube = new Handler();
            // After 1000 ms the face image for Randvalue replaces the rolling animation.
            handlercube.postDelayed(new Runnable() {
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

            // 0 is returned only after an exception and a toast. A step of 0 leaves the player in
            // place and passes the turn.
            return Randvalue;
        } catch (Exception e) {
            Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return 0;
    }

    /**
     * Asks for both names and saves them under "usermultiple". The fields are filled with stored
     * names unless those are still "Nothing". Back and outside taps do not close the dialog; only
     * its two buttons do.
     */
    private void ShowNmaeDilaog() {

        View view_Dialog = getLayoutInflater().inflate(R.layout.dialog_multiusername, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view_Dialog);
        builder.setCancelable(false);

        final EditText edtUserName_1 = view_Dialog.findViewById(R.id.edtUserName_1);
        final EditText edtUserName_2 = view_Dialog.findViewById(R.id.edtUserName_2);
        TextView txtCancle = view_Dialog.findViewById(R.id.txtCancle);
        TextView txtSave = view_Dialog.findViewById(R.id.txtSave);
        // This local shadows the asd_Dialog field, so the menu dialog held there is unaffected.
        final AlertDialog asd_Dialog = builder.create();
        asd_Dialog.getWindow().getAttributes().windowAnimations = R.style.animation_from_to;
        asd_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (!StrUserName_1.equals("Nothing")) {
            edtUserName_1.setText(StrUserName_1);
        }
        if (!StrUserName_2.equals("Nothing")) {
            edtUserName_2.setText(StrUserName_2);
        }

        txtSave.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {


                // Both names must be 4 to 10 characters long. A 3-character name, for example, is
                // rejected with a toast and the dialog stays open.
                if (edtUserName_1.length() <= 10 && edtUserName_1.length() >= 4 &&
                        edtUserName_2.length() <= 10 && edtUserName_2.length() >= 4) {
                    StrUserName_1 = edtUserName_1.getText().toString();
                    StrUserName_2 = edtUserName_2.getText().toString();
                    texUserName.setText(StrUserName_1);
                    texSystemName.setText(StrUserName_2);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("username_1", StrUserName_1);
                    editor.putString("username_2", StrUserName_2);
                    editor.apply();
                    asd_Dialog.dismiss();
                } else {
                    ShowToastMSG("Set valid name");
                }
            }
        });

        txtCancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // With no first name ever saved there is nothing to play with, so cancel leaves
                // the activity. Otherwise the stored names stay.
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
     * Builds the five-item menu. Each item uses this activity as its listener, so the actions live
     * in the txt_menu cases of onClick, and txtSoundOnOff and asd_Dialog are kept in fields for
     * them.
     */
    private void CreateBootomMenu() {
        View view_Dialog = getLayoutInflater().inflate(R.layout.menu_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view_Dialog);
        builder.setCancelable(false);

        TextView txt_menu1 = view_Dialog.findViewById(R.id.txt_menu1);
        TextView txt_menu2 = view_Dialog.findViewById(R.id.txt_menu2);
        TextView txt_menu3 = view_Dialog.findViewById(R.id.txt_menu3);
        txtSoundOnOff = view_Dialog.findViewById(R.id.txt_menu4);
        TextView txt_menu5 = view_Dialog.findViewById(R.id.txt_menu5);

        if (SoundIsON) {
            txtSoundOnOff.setText("Sound is on/off ?");
        } else {
            txtSoundOnOff.setText("Sound is on/off ?");
        }

        txt_menu1.setOnClickListener(this);
        txt_menu2.setOnClickListener(this);
        txt_menu3.setOnClickListener(this);
        txtSoundOnOff.setOnClickListener(this);
        txt_menu5.setOnClickListener(this);

        asd_Dialog = builder.create();
        asd_Dialog.getWindow().getAttributes().windowAnimations = R.style.animation_from_to;
        asd_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This overrides the builder's setCancelable(false), so back closes the menu.
        asd_Dialog.setCancelable(true);
        asd_Dialog.show();
    }

    /**
     * Back is consumed here. The save prompt appears only when both players have left square 1;
     * otherwise the activity closes at once. Returning true stops the default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (Your_Currrent_POS != 1 && System_Currrent_POS != 1) {

                ShowPauseDialog();
            } else {
                onBackPressed();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The outcome depends only on the first player's square. 100 or more reports a win, anything
     * else a loss, and the message is worded from the first player's view.
     */
    private void ShowWiniGDialog() {
        // The game is over, so the saved game is not offered for resume again.
        getApplicationContext().getSharedPreferences("userscoremultiple", MODE_PRIVATE).edit().clear().apply();
        WiningSound();
        if (Your_Currrent_POS >= 100) {
            CreateWinningDialog(StrUserName_1 + " You won the Game." + "\nAgainst " + StrUserName_2 + "!", "Win");
        } else {
            CreateWinningDialog(StrUserName_1 + " You lost the Game . Against " + StrUserName_2 + "!", "Lost");
        }
    }

    /**
     * Writes "multilevel_two" as "true" before building the dialog, so either outcome unlocks the
     * next level. An exception while building is caught, and no dialog appears.
     */
    private void CreateWinningDialog(String strMSG, String Status) {
        try {

            editorMultiUserLevel.putString("multilevel_two", "true");
            editorMultiUserLevel.apply();

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_wininglost_multiuser);
            // Not cancelable, so the user must pick finish, play again or next level.
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
            ImageView imgTopimages = dialog.findViewById(R.id.imgTopimages);
            TextView txtMessage = dialog.findViewById(R.id.txtMessage);
            TextView txtDialogFinish = dialog.findViewById(R.id.txtDialogFinish);
            TextView txtDialogPlayAgain = dialog.findViewById(R.id.txtDialogPlayAgain);
            TextView txtDialogNextLevel =  dialog.findViewById(R.id.txtDialogNextLevel);


            txtMessage.setText(strMSG);

            // Two frames alternate every 500 ms in a loop. Win and loss use different image pairs.
            AnimationDrawable wininganimation = new AnimationDrawable();
            if (Status.equalsIgnoreCase("Lost")) {
                Bitmap bmwindraw = BitmapFactory.decodeResource(getResources(), (R.drawable.img_loser_one));
                bmwindraw.setDensity(Bitmap.DENSITY_NONE);
                wininganimation.addFrame(new BitmapDrawable(bmwindraw), 500);
                Bitmap bmwinaddd = BitmapFactory.decodeResource(getResources(), (R.drawable.img_loser_two));
                bmwinaddd.setDensity(Bitmap.DENSITY_NONE);
                wininganimation.addFrame(new BitmapDrawable(bmwinaddd), 500);
                wininganimation.setOneShot(false);
                imgTopimages.setImageDrawable(wininganimation);
                wininganimation.start();

            } else {
                Bitmap bmwindraw = BitmapFactory.decodeResource(getResources(), (R.drawable.img_wining_one));
                bmwindraw.setDensity(Bitmap.DENSITY_NONE);
                wininganimation.addFrame(new BitmapDrawable(bmwindraw), 500);
                Bitmap bmwinaddd = BitmapFactory.decodeResource(getResources(), (R.drawable.img_wining_two));
                bmwinaddd.setDensity(Bitmap.DENSITY_NONE);
                wininganimation.addFrame(new BitmapDrawable(bmwinaddd), 500);
                wininganimation.setOneShot(false);
                imgTopimages.setImageDrawable(wininganimation);
                wininganimation.start();

            }


            txtDialogFinish.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Finish returns to the level list through onBackPressed.
                    dialog.dismiss();
                    onBackPressed();
                }
            });

            // Starts a fresh instance, so all squares, flags and the roll counter start over; the
            // save was already cleared in ShowWiniGDialog.
            txtDialogPlayAgain.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    startActivity(new Intent(MultiUserGameONE.this, MultiUserGameONE.class));
                    finish();
                }
            });
            // Prefers a valid loaded interstitial, setting adType 1 so the dismiss callback opens
            // MultiUserGameTWO. Otherwise StartApp is tried, opening level two when its ad is
            // hidden or not displayed. With no ad ready, level two opens directly.
            txtDialogNextLevel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        if (!interstitialAd.isAdInvalidated()) {
                            adType = 1;
                            interstitialAd.show();
                        } else {
                            if (startAppAd.isReady()) {
                                startAppAd.showAd(new AdDisplayListener() {
                                    @Override
                                    public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                                        startActivity(new Intent(MultiUserGameONE.this, MultiUserGameTWO.class));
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
                                        startActivity(new Intent(MultiUserGameONE.this, MultiUserGameTWO.class));
                                        finish();
                                    }
                                });
                            } else {
                                startActivity(new Intent(MultiUserGameONE.this, MultiUserGameTWO.class));
                                finish();
                            }
                        }
                    } else {
                        // No interstitial is loaded, so the same StartApp fallback is used.
                        if (startAppAd.isReady()) {
                            startAppAd.showAd(new AdDisplayListener() {
                                @Override
                                public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                                    startActivity(new Intent(MultiUserGameONE.this, MultiUserGameTWO.class));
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
                                    startActivity(new Intent(MultiUserGameONE.this, MultiUserGameTWO.class));
                                    finish();
                                }
                            });
                        } else {
                            startActivity(new Intent(MultiUserGameONE.this, MultiUserGameTWO.class));
                            finish();
                        }
                    }
                }
            });

            dialog.show();
        } catch (Exception ee) {

        }
    }

    @Override
    protected void onDestroy() {
        // Releases the interstitial together with the activity.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Passes resume and pause on to the StartApp ad object.
        startAppAd.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        startAppAd.onPause();
    }

    /**
     * The save prompt, the quit item, the finish button and name-dialog cancel all end here and
     * return to the level list.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(MultiUserGameONE.this, ActivityLevelMultiUserSL.class));
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with Calligraphy so its font settings apply to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Runs after every turn handover, for either player, but checks only the first player's
     * square. Squares 14–20, 33–40, 51–61 and 76–84 map to adshowCount 1 to 4; for example, square
     * 35 gives band 2. Squares outside these bands show no ad.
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
     * Returns early if the band's ad was already shown or adshowCount is not 1 to 4. A flag is set
     * only when an ad is actually shown, so if neither ad source is ready, later turns in the same
     * band try again.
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
                // adType 0 keeps the game running after the interstitial closes.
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
                // The interstitial is invalidated, so StartApp is used if it is ready; otherwise
                // nothing shows this turn.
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
                    startAppAd.showAd();//optional adlistener
                    // Loads the next StartApp ad straight after showing this one.
                    startAppAd.loadAd();
                }
            }
        } else {
            // No interstitial is loaded, so StartApp is the only option.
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
                startAppAd.showAd();//optional adlistener

                startAppAd.loadAd();
            }
        }
    }
}

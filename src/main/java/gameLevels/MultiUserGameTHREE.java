/*
 * Runs one level of a two-player snakes-and-ladders game on a single device, with both players
 * taking turns on the same dice. A dice click picks a value, animates the dice, and one second
 * later starts a stepping loop that moves that player's ball one square per tick. When the ball
 * stops, the loop applies a ladder or snake jump, checks for a win and hands the turn to the other
 * player. Positions, turn flags and the roll gate are shared fields that these callbacks read and
 * write on the main thread. The activity also saves and resumes positions through shared
 * preferences, unlocks the next level on game end, and places interstitial ads at set board
 * positions and when moving to the next level.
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
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
 * Activity for this board; it is also the click listener for the dice, the menu button and every
 * item of the bottom menu dialog, so all of those are routed through one onClick switch by view
 * id.
 */
public class MultiUserGameTHREE extends Activity implements OnClickListener {

    /**
     * Views looked up once in FetchXmlID; imgBall_1 is moved for the first player and imgBall_2
     * for the second, while imgTurn1 and imgTurn2 show whose turn it is.
     */
    private ImageView imgBoard, Imgbottombg, imgDice, imgBall_1, imgBall_2, imgTurn1, imgTurn2, imgMore;
    /**
     * Board squares run from 1 to 100 and both balls start on 1; each side has a current square
     * (target after a roll or jump) and a past square (where the next stepping loop starts).
     * Randvalue holds the last roll so the delayed dice-face update can read it, and Kalpesh
     * counts through the fixed roll sequence.
     */
    private int Your_Currrent_POS = 1, Your_Past_POS = 1, System_Currrent_POS = 1, System_Past_POS = 1, Randvalue, Kalpesh = 0;
    /**
     * IsYourTurn and IsSyasemTurn say whose roll is next, ISRollAllowed gates dice clicks,
     * and IsRuuningHand keeps the stepping loop alive.
     */
    private boolean IsRuuningHand = false, IsYourTurn = false, IsSyasemTurn = false, GoSnakLeader = false, SoundIsON = true, isBack = false, ISRollAllowed = true;
    private Animation AnimTRueImg;
    /**
     * Squares that start a ladder (4) and a snake (6), filled by SetArrySnakeLeader; the landing
     * squares for each entry are hard-coded in ImgTransferPosition in the same index order.
     */
    private final int arr_Ladder[] = new int[4], arr_Snake[] = new int[6];
    /**
     * Preferences file holding the two player names; it is read in onCreate and written by the
     * name dialog.
     */
    private SharedPreferences pref;
    /**
     * Display names of the two players; the value "Nothing" means no name has been saved yet.
     */
    private String StrUserName_1, StrUserName_2;
    /**
     * The bottom menu dialog; the menu item cases in onClick dismiss it, so it must already have
     * been built by CreateBootomMenu.
     */
    private AlertDialog asd_Dialog;
    /**
     * Array of 100 text view slots; the board boxes are found by building their id names instead
     * of through this array.
     */
    TextView[] txtPositionBox = new TextView[100];

    /*INIT LAYOUT*/
    private TextView texUserName, texSystemName, txtSoundOnOff;


    /**
     * Interstitial ad that is loaded in onCreate, reloaded after each dismissal and released in
     * onDestroy.
     */
    private InterstitialAd interstitialAd;
    /**
     * adType tells the interstitial dismiss callback where to go next (1 opens the next level, 2
     * the level list, 0 stays in this game); adshowCount picks which of the four board windows in
     * showSomeAd is being served.
     */
    private int adType, adshowCount;
    /**
     * Preferences file used to unlock levels; CreateWinningDialog writes the next level's key
     * here.
     */
    private SharedPreferences prefMultiUserLevel;
    private Editor editorMultiUserLevel;
    /**
     * Fallback ad shown when the interstitial is not ready; its lifecycle is forwarded from
     * onResume and onPause.
     */
    private StartAppAd startAppAd;
    /**
     * One flag per board window in showSomeAd; a flag is set once an ad has been shown for that
     * window, so each window shows at most one ad per activity instance.
     */
    private boolean flagAd1 = false, flagAd2 = false, flagAd3 = false, flagAd4 = false;

    /**
     * Sets up ads, the layout, listeners and board data, then asks for names or a resume if
     * preferences call for it; the game itself only moves on dice clicks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*START APP*/
        StartAppSDK.init(this, getString(R.string.startappadis), true);
        // Records the ad consent state with the current time as its timestamp.
        StartAppSDK.setUserConsent(this, "pas", System.currentTimeMillis(), false);
        StartAppAd.disableSplash();
        /* Layout */
        setContentView(R.layout.activity_multi_user_three);
        // The first player always starts; the system turn flag stays false until the first move
        // ends.
        IsYourTurn = true;

        // Views must be found before listeners are attached and before the names and turn icons
        // are set below.
        FetchXmlID();
        imgDice.setOnClickListener(this);
        imgMore.setOnClickListener(this);

        // Registers devices on which the ad SDK serves test ads.
        AdSettings.addTestDevice("50810574-a2d3-4a9f-b202-a83a7f7b1c96");
        AdSettings.addTestDevice("c46de17d-005c-490b-a0de-e9bf571e86cc");
        // The placement id comes from string resources; the listener set next decides what happens
        // after the ad is closed.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_ad_id_interstisial));
        /*FB AD*/
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // After a dismissal the ad is loaded again when it is either not loaded or loaded
                // but invalidated, so a fresh ad is ready for the next board window or level
                // change.
                if (interstitialAd != null) {
                    if (interstitialAd.isAdLoaded()) {
                        if (interstitialAd.isAdInvalidated()) {
                            interstitialAd.loadAd();
                        }
                    } else {
                        interstitialAd.loadAd();
                    }
                }

                // adType was set just before show() by the caller, so the same dismiss callback
                // either continues to the next level, returns to the level list, or (for 0) leaves
                // the player in the game.
                if (adType == 1) {
                    startActivity(new Intent(MultiUserGameTHREE.this, MultiUserGameFOUR.class));
                    finish();
                } else if (adType == 2) {
                    startActivity(new Intent(MultiUserGameTHREE.this, ActivityLevelMultiUserSL.class));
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
        // Starts the first interstitial load right away so an ad can be ready by the time the
        // first board window is reached.
        interstitialAd.loadAd();
/*START ADS*/
        startAppAd = new StartAppAd(this);
        startAppAd.loadAd();
        // Keeps the screen on while the board is shown, since a turn can be long with no touches.
        getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The ladder and snake squares must be set before the first move ends, because the
        // stepping loop compares against these arrays.
        SetArrySnakeLeader();
        // Names default to the sentinel "Nothing" when absent, which the check below uses to force
        // the name dialog.
        pref = getApplicationContext().getSharedPreferences("usermultiple", MODE_PRIVATE);
        StrUserName_1 = pref.getString("username_1", "Nothing");
        StrUserName_2 = pref.getString("username_2", "Nothing");
        // If either name is missing the dialog opens; it is not modal for this method, so the
        // lines below still run and show the sentinel until Save replaces it.
        if (StrUserName_1.equals("Nothing") || StrUserName_2.equals("Nothing")) {
            ShowNmaeDilaog();
        }
        // The second player's name goes into the view named for the system, because this level is
        // played by two people.
        texUserName.setText(StrUserName_1);
        texSystemName.setText(StrUserName_2);

        // Initial turn icons match IsYourTurn being true: accept icon for player one, cancel icon
        // for player two.
        imgTurn1.setImageResource(R.drawable.image_ok);
        imgTurn2.setImageResource(R.drawable.image_cancle);


        // Animation played on the turn icon of the player whose turn starts.
        AnimTRueImg = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.anim_foruser);
        // Offer to resume a saved game
        SharedPreferences prefsec = getApplicationContext()
                .getSharedPreferences("userscoremultiple", MODE_PRIVATE);
        // 999 is outside the 1 to 100 board range, so it marks a position that was never saved;
        // both keys must be present to offer a resume.
        int notSaved = 999;
        int pos1 = prefsec.getInt("yourposition", notSaved);
        int pos2 = prefsec.getInt("systemposition", notSaved);
        if (pos1 != notSaved && pos2 != notSaved) {
            ResumeGameDailog();
        }

        // Opened last because it is only needed when a game ends, which cannot happen before a
        // dice click.
        prefMultiUserLevel = getApplicationContext().getSharedPreferences("MultiUserLevel", MODE_PRIVATE);
        editorMultiUserLevel = prefMultiUserLevel.edit();
    }

    /**
     * Short toast helper used for validation and menu messages.
     */
    private void ShowToastMSG(String MSG) {
        Utils.showToastShort(MSG, MultiUserGameTHREE.this);
    }

    /**
     * Fills the trigger squares in order; ladders 9, 24, 52, 77 lead to 28, 43, 71, 96 and snakes
     * 23, 34, 68, 73, 87, 98 lead to 1, 3, 10, 50, 17, 40 as set in ImgTransferPosition, so
     * changing an entry here moves the trigger but not the landing square.
     */
    private void SetArrySnakeLeader() {
        //SET LEADER:
        arr_Ladder[0] = 9;
        arr_Ladder[1] = 24;
        arr_Ladder[2] = 52;
        arr_Ladder[3] = 77;

        //SET SNAKE :
        arr_Snake[0] = 23;
        arr_Snake[1] = 34;
        arr_Snake[2] = 68;
        arr_Snake[3] = 73;
        arr_Snake[4] = 87;
        arr_Snake[5] = 98;

    }

    /**
     * Binds the fields to the layout; any view used later must be bound here first.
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
     * Single handler for the dice, the menu button and the bottom menu items, chosen by the
     * clicked view's id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgDice:
                // A click is accepted only when the ball is idle and it is that side's turn. The
                // first block clears ISRollAllowed, so the second block cannot also fire on
                // the same click.
                if (ISRollAllowed == true && IsYourTurn == true) {
                    IsYourTurn = false;
                    ISRollAllowed = false;
                    // The roll is chosen and the dice animation started at once; the ball only
                    // starts moving one second later.
                    final int DiscValue = SetAnimANDNewIMG("IsUser");
                    SoundCube();
                    // The one-second delay matches the delay after which SetAnimANDNewIMG swaps
                    // the animation for the final dice face, so the ball starts moving when the
                    // face is shown.
                    Handler hand = new Handler();
                    hand.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ImgTransferPosition(DiscValue, "userrunning");
                        }
                    }, 1000);
                }
                // Same sequence for the second player; both turn flags are false while a ball is
                // moving, so clicks during a move fall through both blocks.
                if (ISRollAllowed == true && IsSyasemTurn == true) {
                    final int DiscValue = SetAnimANDNewIMG("IsSyastem");
                    ISRollAllowed = false;
                    SoundCube();
                    IsSyasemTurn = false;
                    Handler hand = new Handler();
                    hand.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ImgTransferPosition(DiscValue, "systemrunning");
                        }
                    }, 1000);
                }
                break;
            // Builds and shows the menu dialog whose items come back to this method.
            case R.id.imgMore:
                CreateBootomMenu();
                break;
            // Closes the menu and reopens the name dialog with the current names filled in.
            case R.id.txt_menu1:
                asd_Dialog.dismiss();
                ShowNmaeDilaog();
                break;
            // Offers to save and leave; a position of 0 shows a message instead of the dialog.
            case R.id.txt_menu2:
                asd_Dialog.dismiss();
                if (Your_Currrent_POS == 0 || System_Currrent_POS == 0) {
                    ShowToastMSG("No Data To save..");
                } else {
                    ShowPauseDialog();
                }
                break;
            // Exit clears any saved game so the next start does not offer a resume, then leaves
            // through onBackPressed.
            case R.id.txt_menu3:
                asd_Dialog.dismiss();
                SharedPreferences prefsec = getApplicationContext().getSharedPreferences("userscoremultiple", MODE_PRIVATE);
                Editor edtsec = prefsec.edit();
                edtsec.clear();
                edtsec.apply();
                onBackPressed();
                break;
            // Toggles the flag that every sound method checks; the menu label text is the same in
            // both states.
            case R.id.txt_menu4:
                asd_Dialog.dismiss();
                if (SoundIsON == true) {
                    SoundIsON = false;
                    txtSoundOnOff.setText("Sound is on/off ?");
                } else {
                    SoundIsON = true;
                    txtSoundOnOff.setText("Sound is on/off ?");
                }
                break;
            // Closes the menu and shows the help screen.
            case R.id.txt_menu5:
                asd_Dialog.dismiss();
                HelpDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the help layout in a full-screen light dialog with a push-up window animation; its
     * cancel text only dismisses it.
     */
    private void HelpDialog() {
        final Dialog fullimagedialog = new Dialog(this,
                android.R.style.Theme_Light_NoTitleBar);
        LayoutInflater li = getLayoutInflater();
        View view = li.inflate(R.layout.help_layout, null);
        fullimagedialog.setContentView(view);
        fullimagedialog.getWindow().getAttributes().windowAnimations = R.style.animation_pushup_out;
        TextView txtDialogCANCEL = view.findViewById(R.id.txtDialogCANCEL);
        txtDialogCANCEL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fullimagedialog.dismiss();
            }
        });
        fullimagedialog.show();
    }

    /**
     * Asks whether to keep the current positions; both answers leave the activity, so the choice
     * only decides whether a resume is offered next time.
     */
    private void ShowPauseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Are you want to save current game ?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saves both current squares under the keys that onCreate checks for a
                        // resume.
                        SharedPreferences prefsec = getApplicationContext().getSharedPreferences("userscoremultiple", MODE_PRIVATE);
                        Editor edtsec = prefsec.edit();
                        edtsec.putInt("yourposition", Your_Currrent_POS);
                        edtsec.putInt("systemposition", System_Currrent_POS);
                        edtsec.apply();
                        onBackPressed();
                    }
                }).setNegativeButton("CANCLE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel clears the whole score file, so no stale positions are offered later.
                SharedPreferences prefsec = getApplicationContext().getSharedPreferences("userscoremultiple", MODE_PRIVATE);
                Editor edtsec = prefsec.edit();
                edtsec.clear();
                edtsec.apply();
                onBackPressed();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // Buttons only exist after show(), so their text color is set afterwards.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#000000"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));
    }

    /**
     * Offers to restore the saved squares; OK moves both balls there and Cancel starts from square
     * 1 while leaving the saved values in the file.
     */
    private void ResumeGameDailog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Are you want to resume where you left ?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences prefsec = getApplicationContext().getSharedPreferences("userscoremultiple", MODE_PRIVATE);
                        // The file is read again at click time, using the same 999 marker as
                        // onCreate.
                        int notSaved = 999;
                        int pos1 = prefsec.getInt("yourposition", notSaved);
                        int pos2 = prefsec.getInt("systemposition", notSaved);
                        if (pos1 != notSaved && pos2 != notSaved) {
                            // Past and current are both set to the saved square so the next
                            // stepping loop starts right after it; for a saved 34, the next roll
                            // of 2 steps through 35 and 36.
                            Your_Past_POS = pos1;
                            System_Past_POS = pos2;
                            Your_Currrent_POS = pos1;
                            System_Currrent_POS = pos2;
                            // Box view ids are named by square number, which AnimateBall resolves
                            // at run time.
                            String box1 = "txtPositionBox" + pos1;
                            String box2 = "txtPositionBox" + pos2;
                            AnimateBall(imgBall_1, box1, 1000);
                            AnimateBall(imgBall_2, box2, 1000);
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton("CANCLE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#000000"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));
    }

    /**
     * Moves one player's ball by runpos squares through a self-reposting Runnable, then applies at
     * most one ladder or snake and hands the turn to the other player. The two branches are mirror
     * images for the second and first player; the shared IsRuuningHand flag keeps the loop going
     * and GoSnakLeader decides whether the handover waits for the jump animation.
     */
    private void ImgTransferPosition(final int runpos, String Player) {
        // Moves the player's ball box by box, then applies ladders and snakes
        //THIS OPTION FOR SYSTEM:
        if (Player.equals("systemrunning")) {
            IsRuuningHand = true;
            // The target square is fixed before any step is drawn; the loop then walks from the
            // past square up to it.
            System_Currrent_POS = System_Currrent_POS + runpos;
            // Rolls past the end stop on 100: from 98, a roll of 5 gives 103, which becomes 100,
            // so only 99 and 100 are stepped.
            if (System_Currrent_POS >= 100) {
                System_Currrent_POS = 100;
            }
            GoSnakLeader = false;
            final Handler hand = new Handler();
            // First step runs one second after the roll is applied; later steps repost every 500
            // ms until the else branch ends the loop.
            hand.postDelayed(new Runnable() {
                // The step counter is captured when the Runnable is built, from the square the
                // ball last stopped on; for a past square of 20 the first step draws square 21.
                int now_pos = System_Past_POS + 1;

                @Override
                public void run() {
                    // Each tick draws one square while the counter has not passed the target; a
                    // roll that yields 0 goes straight to the else branch.
                    if (now_pos <= System_Currrent_POS) {
                        // Past is moved to the target on the first tick, so the next roll starts
                        // from this target even though the counter keeps its own value.
                        System_Past_POS = System_Currrent_POS;
                        if (System_Past_POS >= 100) {
                            System_Past_POS = 100;
                        }
                        if (now_pos >= 100) {
                            now_pos = 100;
                        }
                        // Each step animates the ball to the next box in 500 ms, the same as the
                        // tick interval, and plays the step sound.
                        String box2 = "txtPositionBox" + now_pos;
                        AnimateBall(imgBall_2, box2, 500);
                        SoundBall();
                        now_pos++;
                    } else {
                        // The walk is over, so the loop stops after this tick; now_pos - 1 is the
                        // last square drawn and is the only square checked for a ladder or snake.
                        IsRuuningHand = false;
                        // Example: from 20 a roll of 4 stops on 24, which equals the second ladder
                        // square, so the ball is animated to 43 and the current square becomes 43.
                        if (now_pos - 1 == arr_Ladder[0]) {
                            AnimateBall(imgBall_2, "txtPositionBox28", 1000);
                            GoSnakLeader = true;
                            System_Currrent_POS = 28;
                            SoundLadder();
                        } else if (now_pos - 1 == arr_Ladder[1]) {
                            AnimateBall(imgBall_2, "txtPositionBox43", 1000);
                            System_Currrent_POS = 43;
                            SoundLadder();
                            GoSnakLeader = true;
                        } else if (now_pos - 1 == arr_Ladder[2]) {
                            AnimateBall(imgBall_2, "txtPositionBox71", 1000);
                            System_Currrent_POS = 71;
                            SoundLadder();
                            GoSnakLeader = true;
                        } else if (now_pos - 1 == arr_Ladder[3]) {
                            AnimateBall(imgBall_2, "txtPositionBox96", 1000);
                            System_Currrent_POS = 96;
                            SoundLadder();
                            GoSnakLeader = true;
                        } else if (now_pos - 1 == arr_Snake[0]) {
                            AnimateBall(imgBall_2, "txtPositionBox1", 1000);
                            System_Currrent_POS = 1;
                            SoundSnake();
                            GoSnakLeader = true;
                        } else if (now_pos - 1 == arr_Snake[1]) {
                            AnimateBall(imgBall_2, "txtPositionBox3", 1000);
                            GoSnakLeader = true;
                            System_Currrent_POS = 3;
                            SoundSnake();
                        } else if (now_pos - 1 == arr_Snake[2]) {
                            AnimateBall(imgBall_2, "txtPositionBox10", 1000);
                            System_Currrent_POS = 10;
                            SoundSnake();
                            GoSnakLeader = true;
                        } else if (now_pos - 1 == arr_Snake[3]) {
                            AnimateBall(imgBall_2, "txtPositionBox50", 1000);
                            GoSnakLeader = true;
                            SoundSnake();
                            System_Currrent_POS = 50;
                        } else if (now_pos - 1 == arr_Snake[4]) {
                            AnimateBall(imgBall_2, "txtPositionBox17", 1000);
                            System_Currrent_POS = 17;
                            SoundSnake();
                            GoSnakLeader = true;
                        } else if (now_pos - 1 == arr_Snake[5]) {
                            AnimateBall(imgBall_2, "txtPositionBox40", 1000);
                            GoSnakLeader = true;
                            SoundSnake();
                            System_Currrent_POS = 40;
                        } else {
                            if (System_Currrent_POS >= 100) {
                                ShowWiniGDialog();
                            }
                        }
                        // Past is set to the post-jump square so the next walk starts from the
                        // ladder top or snake tail.
                        System_Past_POS = System_Currrent_POS;
                        // After a jump the handover waits one second so the 1000 ms jump animation
                        // ends before the turn icon changes.
                        if (GoSnakLeader == true) {
                            GoSnakLeader = false;
                            // Hands the turn to the first player: sets the turn flags, swaps
                            // icons, plays the turn sound and runs the turn animation.
                            final Handler hand = new Handler();
                            hand.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    IsYourTurn = true;
                                    IsSyasemTurn = false;
                                    imgTurn1.setImageResource(R.drawable.image_ok);
                                    imgTurn2.setImageResource(R.drawable.image_cancle);
                                    TrueTurnSound();
                                    imgTurn1.startAnimation(AnimTRueImg);
                                    // Ads are checked after every handover; their placement
                                    // depends only on the first player's square.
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
                    // The loop reposts itself only while the flag is true; the else branch above
                    // has already cleared it, which ends the walk.
                    if (IsRuuningHand == true) {
                        hand.postDelayed(this, 500);
                    }
                }
            }, 1000);
        } else {
            //THIS OPTION FOR USER .
            IsRuuningHand = true;
            // First player's walk; same rules as the second player's branch, but it moves
            // imgBall_1 and hands the turn to the second player.
            Your_Currrent_POS = Your_Currrent_POS + runpos;
            if (Your_Currrent_POS >= 100) {
                Your_Currrent_POS = 100;
            }
            GoSnakLeader = false;
            final Handler hand = new Handler();
            hand.postDelayed(new Runnable() {
                int now_pos = Your_Past_POS + 1;

                @Override
                public void run() {
                    // Same one-square-per-tick walk from Your_Past_POS + 1 up to the clamped
                    // target.
                    if (now_pos <= Your_Currrent_POS) {
                        Your_Past_POS = Your_Currrent_POS;
                        if (Your_Past_POS >= 100) {
                            Your_Past_POS = 100;
                        }
                        if (now_pos >= 100) {
                            now_pos = 100;
                        }
                        String box1 = "txtPositionBox" + now_pos;
                        SoundBall();
                        AnimateBall(imgBall_1, box1, 500);
                        now_pos++;
                    } else {
                        IsRuuningHand = false;
                        // Same ladder and snake table as the second player's branch, applied to
                        // the last square drawn for the first player.
                        if (now_pos - 1 == arr_Ladder[0]) {
                            AnimateBall(imgBall_1, "txtPositionBox28", 1000);
                            Your_Currrent_POS = 28;
                            SoundLadder();
                            GoSnakLeader = true;
                        } else if (now_pos - 1 == arr_Ladder[1]) {
                            AnimateBall(imgBall_1, "txtPositionBox43", 1000);
                            Your_Currrent_POS = 43;
                            GoSnakLeader = true;
                            SoundLadder();
                        } else if (now_pos - 1 == arr_Ladder[2]) {
                            AnimateBall(imgBall_1, "txtPositionBox71", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 71;
                            SoundLadder();
                        } else if (now_pos - 1 == arr_Ladder[3]) {
                            AnimateBall(imgBall_1, "txtPositionBox96", 1000);
                            GoSnakLeader = true;
                            SoundLadder();
                            Your_Currrent_POS = 96;
                        } else if (now_pos - 1 == arr_Snake[0]) {
                            AnimateBall(imgBall_1, "txtPositionBox1", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 1;
                            SoundSnake();
                        } else if (now_pos - 1 == arr_Snake[1]) {
                            AnimateBall(imgBall_1, "txtPositionBox3", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 3;
                            SoundSnake();
                        } else if (now_pos - 1 == arr_Snake[2]) {
                            AnimateBall(imgBall_1, "txtPositionBox10", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 10;
                            SoundSnake();
                        } else if (now_pos - 1 == arr_Snake[3]) {
                            AnimateBall(imgBall_1, "txtPositionBox50", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 50;
                            SoundSnake();
                        } else if (now_pos - 1 == arr_Snake[4]) {
                            AnimateBall(imgBall_1, "txtPositionBox17", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 17;
                            SoundSnake();
                        } else if (now_pos - 1 == arr_Snake[5]) {
                            AnimateBall(imgBall_1, "txtPositionBox40", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 40;
                            SoundSnake();
                        } else {
                            // A first-player square of 100 here means that player reached the end
                            // without a jump.
                            if (Your_Currrent_POS >= 100) {
                                ShowWiniGDialog();
                            }
                        }
                        Your_Past_POS = Your_Currrent_POS;
                        // Handover to the second player, delayed by one second only when a jump
                        // animation is running.
                        if (GoSnakLeader == true) {
                            GoSnakLeader = false;
                            final Handler hand = new Handler();
                            hand.postDelayed(new Runnable() {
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
                    if (IsRuuningHand == true) {
                        hand.postDelayed(this, 500);
                    }
                }
            }, 1000);
        }
    }

    /**
     * Each sound call creates a new player for the clip and releases it when playback completes;
     * nothing plays when sound is off.
     */
    private void SoundSnake() {
        if (SoundIsON == true) {
            final MediaPlayer mp = MediaPlayer.create(this, R.raw.snakeeat);
            mp.setOnCompletionListener(new OnCompletionListener() {
                public void onCompletion(MediaPlayer player) {
                    mp.release();
                }
            });

            mp.start();
        }
    }

    /**
     * Ladder clip, played on the music stream and released on completion.
     */
    private void SoundLadder() {
        if (SoundIsON == true) {
            final MediaPlayer mp = MediaPlayer.create(this, R.raw.ladderup);
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setOnCompletionListener(new OnCompletionListener() {
                public void onCompletion(MediaPlayer player) {
                    mp.release();
                }
            });
            mp.start();
        }
    }

    /**
     * Step clip, played once for each square the ball passes.
     */
    private void SoundBall() {
        if (SoundIsON == true) {
            final MediaPlayer mp = MediaPlayer.create(this, R.raw.ballmove);
            mp.setOnCompletionListener(new OnCompletionListener() {
                public void onCompletion(MediaPlayer player) {
                    mp.release();
                }
            });

            mp.start();
        }
    }

    /**
     * Dice clip, played when a roll is accepted.
     */
    private void SoundCube() {
        if (SoundIsON == true) {
            final MediaPlayer mp = MediaPlayer.create(this, R.raw.dicemoving);
            mp.setOnCompletionListener(new OnCompletionListener() {
                public void onCompletion(MediaPlayer player) {
                    mp.release();
                }
            });

            mp.start();
        }
    }

    /**
     * Turn clip, played each time the turn passes to the other player.
     */
    private void TrueTurnSound() {
        if (SoundIsON == true) {
            final MediaPlayer mp = MediaPlayer.create(this, R.raw.turnsound);
            mp.setOnCompletionListener(new OnCompletionListener() {
                public void onCompletion(MediaPlayer player) {
                    mp.release();
                }
            });

            mp.start();
        }
    }

    /**
     * End-of-game clip, played by ShowWiniGDialog for a win or a loss.
     */
    private void WiningSound() {
        if (SoundIsON == true) {
            final MediaPlayer mp = MediaPlayer.create(this, R.raw.winning);
            mp.setOnCompletionListener(new OnCompletionListener() {
                public void onCompletion(MediaPlayer player) {
                    mp.release();
                }
            });

            mp.start();
        }
    }
    // Animate Layouts

    private void AnimateBall(ImageView img, String position, int duration) {
        // Finds the board box view by id name, for example "txtPositionBox43", and animates the
        // ball to it over the given time.
        float finalX, finalY;
        // The name is turned into an id at run time, so every square from 1 to 100 needs a view
        // with a matching id in the layout.
        TextView tx = findViewById(getResources().getIdentifier(position, "id",
                getPackageName()));
        // Get TextView Parent Layout

        View relative = (View) tx.getParent();

        // Offsets in pixels added to the box position so the ball sits inside the box instead of
        // at its corner.
        float correctx = 14.0F;
        float correcty = 40.0F;
        finalX = tx.getX() + correctx;

        // The box y is relative to its parent, so the parent's y is added; for a box at x 100, y
        // 20 in a parent at y 300, the ball goes to x 114, y 360.
        finalY = tx.getY() + relative.getY() + correcty;

        // Both axes animate together as one set so the ball moves on a straight line.
        ObjectAnimator imageViewObjectAnimator = ObjectAnimator.ofFloat(img, "x", finalX);

        ObjectAnimator imageViewObjectAnimator2 = ObjectAnimator.ofFloat(img, "y", finalY);

        AnimatorSet animatorSet = new AnimatorSet();

        // set animation duration

        animatorSet.setDuration(duration);

        // Play Animation Together

        animatorSet.playTogether(imageViewObjectAnimator2, imageViewObjectAnimator);

        // Start image animation

        animatorSet.start();

        // Each call re-enables dice clicks, but a click still needs a turn flag, and both turn
        // flags stay false until the walk ends and the turn is handed over.
        ISRollAllowed = true;
    }

    /**
     * Returns the roll from 1 to 6 and shows it: a looping frame animation starts at once and is
     * replaced by the matching dice face one second later.
     */
    private int SetAnimANDNewIMG(String Player) {
        Random myRandom = new Random();
        int rnd = 0;
        /* Fixed dice sequence for a special user name */
        if (Player.equals("IsUser") && StrUserName_1.equals("Tester01.")) {
            // When the first player's name matches, the first seven rolls follow the fixed order
            // 2, 3, 6, 3, 4, 5, 3 by index of the step counter, and every roll after the seventh
            // is random.
            if (Kalpesh == 0) {
                rnd = 2;
                Randvalue = rnd;
                Kalpesh++;
            } else if (Kalpesh == 1) {
                rnd = 3;
                Randvalue = rnd;
                Kalpesh++;
            } else if (Kalpesh == 2) {
                rnd = 6;
                Randvalue = rnd;
                Kalpesh++;
            } else if (Kalpesh == 3) {
                rnd = 3;
                Randvalue = rnd;
                Kalpesh++;
            } else if (Kalpesh == 4) {
                rnd = 4;
                Randvalue = rnd;
                Kalpesh++;
            } else if (Kalpesh == 5) {
                rnd = 5;
                Randvalue = rnd;
                Kalpesh++;
            } else if (Kalpesh == 6) {
                rnd = 3;
                Randvalue = rnd;
                Kalpesh++;
            } else {
                // After the sequence is used up, rolls are random again; the counter stays at 7.
                rnd = myRandom.nextInt(6) + 1;
                Randvalue = rnd;
            }

        } else {
            // nextInt(6) gives 0 to 5, so adding 1 yields a normal die from 1 to 6.
            rnd = myRandom.nextInt(6);
            rnd = rnd + 1;
            Randvalue = rnd;
        }

        // Builds the rolling animation from asset images named image1.png to image10.png; any
        // failure here is ignored and the roll still counts.
        try {
            AnimationDrawable anim = new AnimationDrawable();
            // Frame i is shown for i times 100 ms, so frames get longer (100, 200, 300 ms and so
            // on); in the one second before the face swap, frames 1 to 4 are shown.
            for (int i = 1; i <= 10; i++) {
                InputStream is = getAssets().open("image" + i + ".png");
                final Bitmap frame = BitmapFactory.decodeStream(is);
                is.close();
                frame.setDensity(Bitmap.DENSITY_NONE);

                // Density is set to none so the bitmaps are drawn at their pixel size without
                // density scaling.
                anim.addFrame(
                        new BitmapDrawable(frame), i * 100);
            }
            anim.setOneShot(false);
            imgDice.setImageDrawable(anim);
            anim.start();
        } catch (Exception e) {
        }
        try {
            Handler hand = new Handler();
            // The face is chosen from the Randvalue field when the delayed task runs, one second
            // after the roll.
            hand.postDelayed(new Runnable() {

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

            // The roll is returned at once; callers wait their own one second before moving the
            // ball.
            return Randvalue;
        } catch (Exception e) {
            Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
        // Reached only if scheduling the face update throws, in which case the caller receives a
        // roll of 0.
        return 0;
    }

    /**
     * Shows the two-name dialog; it cannot be dismissed by back or outside touch, so only Save or
     * Cancel close it.
     */
    private void ShowNmaeDilaog() {
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.dialog_multiusername,
                null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialoglayout);
        // Non-cancelable so the game cannot go on without a decision about names.
        builder.setCancelable(false);

        // INIT Dialog

        final EditText edtUserName_1 = dialoglayout.findViewById(R.id.edtUserName_1);
        final EditText edtUserName_2 = dialoglayout.findViewById(R.id.edtUserName_2);
        TextView txtCancel = dialoglayout.findViewById(R.id.txtCancle);
        TextView txtSave = dialoglayout.findViewById(R.id.txtSave);
        // This local dialog hides the field of the same name, so the menu handlers in onClick do
        // not see it.
        final AlertDialog asd_Dialog = builder.create();
        asd_Dialog.getWindow().getAttributes().windowAnimations = R.style.animation_from_to;
        asd_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Saved names are prefilled; the sentinel is left out so the field starts empty.
        if (!StrUserName_1.equals("Nothing")) {
            edtUserName_1.setText(StrUserName_1);
        }
        if (!StrUserName_2.equals("Nothing")) {
            edtUserName_2.setText(StrUserName_2);
        }
        txtSave.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each name must be between 4 and 10 characters inclusive; for example "Sam" fails
                // and "Samuel" passes.
                if (!(edtUserName_1.length() > 10) && !(edtUserName_1.length() < 4) && !(edtUserName_2.length() > 10) && !(edtUserName_2.length() < 4)) {
                    StrUserName_1 = edtUserName_1.getText().toString();
                    StrUserName_2 = edtUserName_2.getText().toString();
                    texUserName.setText(StrUserName_1);
                    texSystemName.setText(StrUserName_2);
                    Editor edit = pref.edit();
                    edit.putString("username_1", StrUserName_1);
                    edit.putString("username_2", StrUserName_2);
                    // Names are written with apply, so the view text is updated right away and the
                    // file is written in the background.
                    edit.apply();
                    asd_Dialog.dismiss();
                } else {
                    ShowToastMSG("Set valid name");
                }
            }
        });
        txtCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no saved first name the game cannot go on, so Cancel leaves the level; with
                // a name, it only closes the dialog.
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
     * Builds the bottom menu and assigns the field dialog that onClick dismisses; each item's
     * clicks go back to this activity's onClick.
     */
    private void CreateBootomMenu() {
        /*DIALOG INIT:*/
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.menu_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(
                MultiUserGameTHREE.this);
        builder.setView(dialoglayout);
        builder.setCancelable(false);
         /*INIT LAYOUT*/
        TextView txtChangeName = dialoglayout.findViewById(R.id.txt_menu1);
        TextView txtSaveGame = dialoglayout.findViewById(R.id.txt_menu2);
        TextView txtExit = dialoglayout.findViewById(R.id.txt_menu3);
        // Kept in a field because onClick updates this label when sound is toggled.
        txtSoundOnOff = dialoglayout.findViewById(R.id.txt_menu4);
        TextView txtHelp = dialoglayout.findViewById(R.id.txt_menu5);
        if (SoundIsON == true) {
            txtSoundOnOff.setText("Sound is on/off ?");
        } else {
            txtSoundOnOff.setText("Sound is on/off ?");
        }
        // The activity itself is the listener, so the item ids must match the cases in onClick.
        txtChangeName.setOnClickListener(this);
        txtSaveGame.setOnClickListener(this);
        txtExit.setOnClickListener(this);
        txtSoundOnOff.setOnClickListener(this);
        txtHelp.setOnClickListener(this);
        // Built as non-cancelable and then set cancelable, so the final state lets back or outside
        // touch close the menu.
        asd_Dialog = builder.create();
        asd_Dialog.getWindow().getAttributes().windowAnimations = R.style.animation_from_to;
        asd_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        asd_Dialog.setCancelable(true);
        asd_Dialog.show();
    }

    /**
     * Back with either ball still on square 1 leaves at once; otherwise it offers to save first.
     * The event is consumed in both cases.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A ball that has moved and then fallen down the snake on 23 back to square 1 also
            // counts here as not started.
            if (Your_Currrent_POS == 1 || System_Currrent_POS == 1) {
                onBackPressed();
            } else {
                ShowPauseDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Ends the game for whichever side reached 100 and plays the end sound.
     */
    private void ShowWiniGDialog() {
        // The game is over, so the saved game is not offered for resume again.
        getApplicationContext().getSharedPreferences("userscoremultiple", MODE_PRIVATE).edit().clear().apply();
        WiningSound();
        // The message depends only on the first player's square; any other call to this method
        // shows the losing text.
        if (Your_Currrent_POS >= 100) {
            CreateWinningDialog("Mr. " + texUserName.getText().toString() + " You won the Game.", "Win");
        } else {
            CreateWinningDialog("You are lost the Game .\nAgainst your android device", "Lost");
        }
    }

    /**
     * Shows the non-cancelable end dialog with a two-frame winner or loser animation and three
     * exits: finish, play again, or next level.
     */
    private void CreateWinningDialog(String Message, final String WinLOST) {
        try {
            // The next level is unlocked in both the win and the lose path, before the dialog is
            // built.
            editorMultiUserLevel.putString("multilevel_four", "true");
            editorMultiUserLevel.apply();
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(R.layout.dialog_wininglost_multiuser);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
            // set the custom dialog components - text, image and button
            ImageView imgTopimages = dialog
                    .findViewById(R.id.imgTopimages);

            TextView txtMessage = dialog.findViewById(R.id.txtMessage);

            TextView txtDialogFinish = dialog
                    .findViewById(R.id.txtDialogFinish);
            TextView txtDialogPlayAgain = dialog
                    .findViewById(R.id.txtDialogPlayAgain);
            TextView txtDialogNextLevel = dialog
                    .findViewById(R.id.txtDialogNextLevel);

            txtMessage.setText(Message);
            AnimationDrawable anim = new AnimationDrawable();


            // "Lost" picks the loser images; any other value picks the winner images, each frame
            // shown for 500 ms and looping.
            if (WinLOST.equalsIgnoreCase("Lost")) {
                Bitmap bmp1 = BitmapFactory.decodeResource(getResources(),
                        R.drawable.img_loser_one);
                bmp1.setDensity(Bitmap.DENSITY_NONE);
                Bitmap bmp2 = BitmapFactory.decodeResource(getResources(),
                        R.drawable.img_loser_two);

                bmp2.setDensity(Bitmap.DENSITY_NONE);

                anim.addFrame(
                        new BitmapDrawable(bmp1), 500);
                anim.addFrame(
                        new BitmapDrawable(bmp2), 500);

                anim.setOneShot(false);
                imgTopimages.setImageDrawable(anim);
                anim.start();
            } else {
                Bitmap bmp1 = BitmapFactory.decodeResource(getResources(),
                        R.drawable.img_wining_one);
                bmp1.setDensity(Bitmap.DENSITY_NONE);
                Bitmap bmp2 = BitmapFactory.decodeResource(getResources(),
                        R.drawable.img_wining_two);

                bmp2.setDensity(Bitmap.DENSITY_NONE);

                anim.addFrame(
                        new BitmapDrawable(bmp1), 500);
                anim.addFrame(
                        new BitmapDrawable(bmp2), 500);

                anim.setOneShot(false);
                imgTopimages.setImageDrawable(anim);
                anim.start();
            }

            // if button is clicked, close the custom dialog
            txtDialogFinish.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finish returns to the level list through onBackPressed.
                    dialog.dismiss();
                    onBackPressed();
                }
            });
            // Restarts this level as a new activity and finishes the current one, so all fields
            // start again from their initial values.
            txtDialogPlayAgain.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    startActivity(new Intent(MultiUserGameTHREE.this,
                            MultiUserGameTHREE.class));
                    finish();
                }
            });
            // Next level opens the next board after trying an ad first; every path ends up
            // starting that activity.
            txtDialogNextLevel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // A loaded, valid interstitial is shown with adType 1 so its dismiss callback
                    // opens the next level; an invalidated one falls back to the second ad
                    // network.
                    if (interstitialAd != null) {
                        if (interstitialAd.isAdLoaded()) {
                            if (interstitialAd.isAdInvalidated()) {
                                if (startAppAd.isReady()) {
                                    startAppAd.showAd(new AdDisplayListener() {
                                        @Override
                                        public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                                            startActivity(new Intent(MultiUserGameTHREE.this, MultiUserGameFOUR.class));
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
                                            startActivity(new Intent(MultiUserGameTHREE.this, MultiUserGameFOUR.class));
                                            finish();
                                        }
                                    });
                                } else {
                                    startActivity(new Intent(MultiUserGameTHREE.this, MultiUserGameFOUR.class));
                                    finish();
                                }
                            } else {
                                // Sets adType before show() because the dismiss callback reads it
                                // to choose the next screen.
                                adType = 1;
                                interstitialAd.show();
                            }
                        } else {
                            // Interstitial not loaded: the second network's ad is shown if ready,
                            // and the next level opens when it is hidden or fails to display;
                            // otherwise the level opens at once.
                            if (startAppAd.isReady()) {
                                startAppAd.showAd(new AdDisplayListener() {
                                    @Override
                                    public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                                        startActivity(new Intent(MultiUserGameTHREE.this, MultiUserGameFOUR.class));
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
                                        startActivity(new Intent(MultiUserGameTHREE.this, MultiUserGameFOUR.class));
                                        finish();
                                    }
                                });
                            } else {
                                startActivity(new Intent(MultiUserGameTHREE.this, MultiUserGameFOUR.class));
                                finish();
                            }
                        }
                    } else {
                        // No interstitial object at all: same fallback as the not-loaded case.
                        if (startAppAd.isReady()) {
                            startAppAd.showAd(new AdDisplayListener() {
                                @Override
                                public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                                    startActivity(new Intent(MultiUserGameTHREE.this, MultiUserGameFOUR.class));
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
                                    startActivity(new Intent(MultiUserGameTHREE.this, MultiUserGameFOUR.class));
                                    finish();
                                }
                            });
                        } else {
                            startActivity(new Intent(MultiUserGameTHREE.this, MultiUserGameFOUR.class));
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
     * Releases the interstitial before the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        super.onDestroy();
    }

    /*START APP ADS*/
    @Override
    protected void onResume() {
        // The second ad network needs the activity's resume and pause events forwarded.
        startAppAd.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Pause is forwarded after the superclass call, mirroring onResume.
        super.onPause();
        startAppAd.onPause();
    }

    /**
     * Every exit path in this activity goes to the level list and finishes this screen instead of
     * popping the back stack.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(
                MultiUserGameTHREE.this,
                ActivityLevelMultiUserSL.class));
        finish();
    }

    /**
     * Wraps the base context so the Calligraphy library can apply its fonts to this activity's
     * views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    /**
     * Picks a board window from the first player's square: 14 to 20, 33 to 40, 51 to 61 or 76 to
     * 84; a square outside these windows shows no ad.
     */
    private void showSomeAd() {
        if (Your_Currrent_POS > 1) {
            // Example: a first-player square of 17 picks window 1 and asks adtoUSER to show its
            // ad.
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
     * Shows at most one ad per window; if no ad is ready, the flag stays false and a later turn in
     * the same window tries again.
     */
    private void adtoUSER() {
        // A window whose flag is already set, or a number outside 1 to 4, returns without showing
        // anything.
        if (adshowCount == 1 && flagAd1) {
            return;
        } else if (adshowCount == 2 && flagAd2) {
            return;
        } else if (adshowCount == 3 && flagAd3) {
            return;
        } else if (adshowCount == 4 && flagAd4) {
            return;
        } else if (adshowCount < 1 || adshowCount > 4) {
            return;
        }

        // The interstitial is preferred when it is loaded and not invalidated; otherwise the
        // second network's ad is used if it is ready.
        if (interstitialAd != null) {
            if (interstitialAd.isAdLoaded()) {
                // Invalidated interstitial: fall back to the second network and load its next ad
                // right after showing.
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
                    // adType 0 keeps the player on the board after the interstitial is dismissed,
                    // and the window's flag is set before showing.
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
                // Interstitial not loaded yet: use the second network if ready and queue its next
                // ad.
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
            // No interstitial object: the same fallback to the second network.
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

/*
 * Runs one board of a two-player snakes-and-ladders game, played on a single device, together with
 * its ads, sounds and its naming, save and resume dialogs. A tap on the dice rolls for whichever
 * player's turn flag is set. ImgTransferPosition then walks that player's ball one box at a time
 * with a self-reposting Handler task, applies any ladder or snake, hands the turn over and calls
 * showSomeAd. Both positions live in fields shared by the click handler, the walk, the save dialog
 * and the win check, and the two turn flags keep a new roll from starting mid-walk. Names and a
 * saved game are kept in SharedPreferences, and reaching square 100 ends the game with a dialog
 * that leads on to MultiUserGameFIVE.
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
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.io.InputStream;
import java.util.Random;

import snakes.ladders.playonline.sapsidi.game.ActivityLevelMultiUserSL;
import snakes.ladders.playonline.sapsidi.game.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import util.Utils;

/**
 * Acts as its own click listener: the dice, the menu button and the five menu entries built in
 * CreateBootomMenu all arrive in onClick, which switches on the view id.
 */
public class MultiUserGameFOUR extends Activity implements View.OnClickListener
{
    /**
     * Squares where a ladder starts (arr_Ladder) or a snake's head sits (arr_Snake), filled by
     * SetArrySnakeLeader. The squares each one leads to are written out separately in
     * ImgTransferPosition, so changing a square here means changing the matching branch there too.
     */
    private final int[]
            arr_Ladder = new int[4],
            arr_Snake = new int[8];
    /**
     * Board squares run from 1 to 100 for both players. Current is where a move ends: capped at
     * 100, then moved by any ladder or snake. Past is the square the last walk finished on, and
     * the next walk starts animating from Past + 1.
     */
    private int Your_Currrent_POS = 1,
            Your_Past_POS = 1,
            System_Currrent_POS = 1,
            System_Past_POS = 1;

    /**
     * IsRuuningHand keeps the walk task reposting itself. IsYourTurn and IsSyasemTurn say whose
     * tap on the dice is honoured. GoSnakLeader marks that a ladder or snake fired, so the turn
     * handoff waits another second. ISRollAllowed is cleared at each roll and set again by
     * AnimateBall.
     */
    private boolean IsRuuningHand = false,
            IsYourTurn = false,
            IsSyasemTurn = false,
            GoSnakLeader = false,
            SoundIsON = true,
            ISRollAllowed = true;

    TextView[] txtPositionBox = new TextView[100];

    private ImageView
            imgDice,
            imgBall_1,
            imgBall_2,
            imgTurn1,
            imgTurn2,
            imgMore,
            Imgbottombg,
            imgBoard;
    /**
     * Loaded once in onCreate and replayed on the turn icon of whichever player moves next.
     */
    private Animation AnimTRueImg;

    private TextView
            texSystemName,
            texUserName,
            txtSoundOnOff;

    /**
     * pref holds the two player names in the usermultiple file; prefMultiUserLevel and its editor
     * write the level flag stored when a game ends.
     */
    private SharedPreferences
            pref,
            prefMultiUserLevel;
    private SharedPreferences.Editor
            editorMultiUserLevel;
    /**
     * The menu dialog currently open, kept in a field so onClick can dismiss it when one of its
     * entries is tapped.
     */
    private AlertDialog asd_Dialog;
    /**
     * Names of player one and player two; the string Nothing is the placeholder read back when no
     * name has been stored yet.
     */
    private String
            StrUserName_1,
            StrUserName_2;
    /**
     * StartApp ad created in onCreate; it is the fallback whenever the Facebook interstitial is
     * not loaded or is invalidated.
     */
    private StartAppAd startAppAd;
    /**
     * Counts how many of the fixed dice values in SetAnimANDNewIMG have been used so far in this
     * activity instance.
     */
    private int Kalpesh = 0;
    /**
     * Last rolled value. It is kept in a field because the delayed task that swaps in the final
     * dice face reads it one second after the roll.
     */
    private int Randvalue;
    private InterstitialAd interstitialAd;
    /**
     * Chooses where onInterstitialDismissed goes next: 1 opens MultiUserGameFIVE, 2 opens the
     * level list, and 0 (set by adtoUSER) keeps the game running.
     */
    private int adType = 0;
    /**
     * Which of the four in-game ad slots showSomeAd picked, 1 to 4; adtoUSER returns at once for
     * any other value.
     */
    private int adshowCount = 0;
    /**
     * Each flag is set once the matching slot has shown an ad, so every slot fires at most once
     * per game screen.
     */
    private boolean flagAd1 = false;
    private boolean flagAd2 = false;
    private boolean flagAd3 = false;
    private boolean flagAd4 = false;

    @Override
    public void onBackPressed()
    {
        startActivity(new Intent(MultiUserGameFOUR.this, ActivityLevelMultiUserSL.class));
        finish();
    }

    private boolean isBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The StartApp SDK is initialised before any StartAppAd is created further down, and its
        // splash ad is turned off.
        StartAppSDK.init(this, getString(R.string.startappadis), true);
        StartAppSDK.setUserConsent(this, "pas", System.currentTimeMillis(), false);
        StartAppAd.disableSplash();
        setContentView(R.layout.activity_multi_user_four);
        // Player one always moves first, even after a resume, because whose turn it was is never
        // saved.
        IsYourTurn = true;
        // The view lookups have to run before the listeners and texts below touch those fields.
        FetchXmlID();
        imgDice.setOnClickListener(this);
        imgMore.setOnClickListener(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AdSettings.addTestDevice("TEST_DEVICE_ID_1");
        AdSettings.addTestDevice("TEST_DEVICE_ID_2");
        // Facebook interstitial used at the four in-game ad slots and by the next-level button;
        // its listener is attached before the first load.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_ad_id_interstisial));
        interstitialAd.setAdListener(new InterstitialAdListener()
        {
            @Override
            public void onInterstitialDisplayed(Ad ad)
            {
            }

            @Override
            public void onInterstitialDismissed(Ad ad)
            {

                // A new ad is requested when nothing is loaded or the loaded ad is invalidated, so
                // a later slot or the next-level button can show one.
                if (interstitialAd != null)
                {

                    if (interstitialAd.isAdLoaded())
                    {
                        if (interstitialAd.isAdInvalidated())
                        {
                            interstitialAd.loadAd();
                        }
                    } else
                    {
                        interstitialAd.loadAd();
                    }
                }


                // adType was set just before show(): 1 by the next-level button, 0 by adtoUSER.
                // With 0, neither branch runs and the board stays open.
                if (adType == 1)
                {
                    startActivity(new Intent(MultiUserGameFOUR.this, MultiUserGameFIVE.class));
                    finish();
                } else
                {
                    if (adType == 2)
                    {
                        startActivity(new Intent(MultiUserGameFOUR.this, ActivityLevelMultiUserSL.class));
                        finish();
                    }
                }

            }

            @Override
            public void onError(Ad ad, AdError adError)
            {
            }

            @Override
            public void onAdLoaded(Ad ad)
            {
            }

            @Override
            public void onAdClicked(Ad ad)
            {
            }

            @Override
            public void onLoggingImpression(Ad ad)
            {


            }


        });
        // Both networks start loading right away, so adtoUSER and the next-level button can fall
        // back from one to the other.
        interstitialAd.loadAd();
        startAppAd = new StartAppAd(this);
        startAppAd.loadAd();
        // The snake and ladder squares must be in place before any roll reaches
        // ImgTransferPosition.
        SetArrySnakeLeader();
        {
            // Missing names come back as Nothing. If either name is missing, the name dialog is
            // shown before play.
            pref = getApplicationContext().getSharedPreferences("usermultiple", MODE_PRIVATE);
            StrUserName_1 = pref.getString("username_1", "Nothing");
            StrUserName_2 = pref.getString("username_2", "Nothing");
        }
        if ((StrUserName_1.equals("Nothing") || StrUserName_2.equals("Nothing")))
            ShowNmaeDilaog();
        texUserName.setText(StrUserName_1);
        texSystemName.setText(StrUserName_2);
        imgTurn1.setImageResource(R.drawable.image_ok);
        imgTurn2.setImageResource(R.drawable.image_cancle);
        AnimTRueImg = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_foruser);
        // 999 marks a saved position as absent, and the resume offer appears only when both
        // positions are present.
        SharedPreferences prefTwo = getApplicationContext().getSharedPreferences("userscoremultiple", MODE_PRIVATE);
        int YourPos = prefTwo.getInt("yourposition", 999);
        int SystemPOs = prefTwo.getInt("systemposition", 999);
        if (!(YourPos == 999 || SystemPOs == 999))
            ResumeGameDailog();
        // The level editor is created last, after the dialogs above are shown. It is only used
        // once a game ends, which needs at least one roll first.
        prefMultiUserLevel = getApplicationContext().getSharedPreferences("MultiUserLevel", MODE_PRIVATE);
        editorMultiUserLevel = prefMultiUserLevel.edit();
    }

    private void ShowToastMSG(String Message)
    {
        Utils.showToastShort(Message, this);
    }

    /**
     * The index order matters: ImgTransferPosition gives each index a fixed destination. For
     * example, arr_Ladder[0] = 9 climbs to 28 and arr_Snake[0] = 23 falls to 1.
     */
    private void SetArrySnakeLeader()
    {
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
     * Only views used outside dialogs are looked up here; the numbered board boxes are found by
     * name in AnimateBall instead.
     */
    private void FetchXmlID()
    {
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
    public void onClick(View v)
    {
        // The menu cases expect CreateBootomMenu to have just run, since they dismiss asd_Dialog
        // and the sound case writes to txtSoundOnOff, both of which it sets.
        switch (v.getId())
        {
            case R.id.imgDice:
                // The turn flag is cleared at once, so a second tap during the one-second dice
                // animation cannot roll again. The walk starts only after that second, when the
                // final face is on screen.
                if ((ISRollAllowed) && (IsYourTurn))
                {
                    IsYourTurn = false;
                    ISRollAllowed = false;
                    // The value is returned straight away while the dice face is shown later, so
                    // DiscValue is what the walk uses.
                    final int DiscValue = SetAnimANDNewIMG("IsUser");
                    SoundCube();
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ImgTransferPosition(DiscValue, "userrunning");
                        }
                    }, 1000);
                }
                // If the first branch ran it has just cleared ISRollAllowed, so a single tap
                // never rolls for both players.
                if ((ISRollAllowed) && (IsSyasemTurn))
                {
                    // Same flow for player two, whose ball is imgBall_2.
                    final int DiscValue = SetAnimANDNewIMG("IsSyastem");
                    ISRollAllowed = false;
                    SoundCube();
                    IsSyasemTurn = false;
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ImgTransferPosition(DiscValue, "systemrunning");
                        }
                    }, 1000);
                }
                break;
            case R.id.imgMore:
                CreateBootomMenu();
                break;
            case R.id.txt_menu1:
                asd_Dialog.dismiss();
                ShowNmaeDilaog();
                break;
            case R.id.txt_menu2:
                asd_Dialog.dismiss();
                if ((Your_Currrent_POS == 0) || (System_Currrent_POS == 0))
                    ShowToastMSG("No Data To save..");
                else
                    ShowPauseDialog();
                break;
            case R.id.txt_menu3:
                asd_Dialog.dismiss();
                // Quitting from the menu deletes any saved game before leaving, so the next launch
                // offers no resume.
                SharedPreferences prefTwo = getApplicationContext().getSharedPreferences("userscoremultiple", MODE_PRIVATE);
                SharedPreferences.Editor editTwo = prefTwo.edit();
                editTwo.clear();
                editTwo.apply();
                onBackPressed();
                break;
            case R.id.txt_menu4:
                asd_Dialog.dismiss();
                // Only the flag changes here: sounds already playing go on, and each Sound method
                // checks the flag before creating a player.
                if (SoundIsON)
                {
                    SoundIsON = false;
                    txtSoundOnOff.setText("Sound is on/off ?");
                } else
                {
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

    private void HelpDialog()
    {
        // Shows the help layout in a full-screen, title-less light dialog, which its Cancel text
        // closes.
        final Dialog fullimagedialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        LayoutInflater factory = getLayoutInflater();
        View view = factory.inflate(R.layout.help_layout, null);
        fullimagedialog.setContentView(view);
        fullimagedialog.getWindow().getAttributes().windowAnimations = R.style.animation_pushup_out;
        TextView txtCancel = view.findViewById(R.id.txtDialogCANCEL);
        txtCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                fullimagedialog.dismiss();
            }
        });
        fullimagedialog.show();
    }

    private void ShowPauseDialog()
    {
        // Both buttons leave the screen. OK writes both current positions to userscoremultiple so
        // onCreate can offer a resume; Cancel clears that file.
        AlertDialog.Builder builder = new AlertDialog.Builder(MultiUserGameFOUR.this);
        builder.setTitle("Are you want to save current game ?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        SharedPreferences prefTwo = getApplicationContext().getSharedPreferences("userscoremultiple", MODE_PRIVATE);
                        SharedPreferences.Editor editTwo = prefTwo.edit();
                        editTwo.putInt("yourposition", Your_Currrent_POS);
                        editTwo.putInt("systemposition", System_Currrent_POS);
                        editTwo.apply();
                        onBackPressed();
                    }
                })
                .setNegativeButton("CANCLE", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        SharedPreferences prefTwo = getApplicationContext().getSharedPreferences("userscoremultiple", MODE_PRIVATE);
                        SharedPreferences.Editor editTwo = prefTwo.edit();
                        editTwo.clear();
                        editTwo.apply();
                        onBackPressed();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
        // Button colours are set after show(), because an AlertDialog's buttons exist only once it
        // has been shown.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#000000"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));
    }

    private void ResumeGameDailog()
    {
        // On OK the file is read again rather than reusing the values checked in onCreate. Past
        // and Current are both set to the saved squares, so the next walk starts at the box after
        // each one.
        AlertDialog.Builder builder = new AlertDialog.Builder(MultiUserGameFOUR.this);
        builder.setTitle("Are you want to resume where you left ?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        SharedPreferences prefTwo = getApplicationContext().getSharedPreferences("userscoremultiple", MODE_PRIVATE);
                        int YourPos = prefTwo.getInt("yourposition", 999);
                        int SystemPOs = prefTwo.getInt("systemposition", 999);
                        if (!(YourPos == 999 || SystemPOs == 999))
                        {
                            Your_Past_POS = YourPos;
                            System_Past_POS = SystemPOs;
                            Your_Currrent_POS = YourPos;
                            System_Currrent_POS = SystemPOs;
                            // For example, saved squares 34 and 12 move imgBall_1 to
                            // txtPositionBox34 and imgBall_2 to txtPositionBox12 over one second.
                            String pos1 = "txtPositionBox" + YourPos;
                            String pos2 = "txtPositionBox" + SystemPOs;
                            AnimateBall(imgBall_1, pos1, 1000);
                            AnimateBall(imgBall_2, pos2, 1000);
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("CANCLE", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#000000"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));
    }

    /**
     * Moves one player by Steps. The target is set at once; then a task posted after 1000 ms, and
     * reposted every 500 ms, shows the ball on each box up to the target. On the next tick it
     * resolves a ladder or snake and passes the turn. systemrunning moves player two; any other
     * string moves player one. Example: player one on 5 rolls 4, so the target is 9. Boxes 6, 7, 8
     * and 9 appear at 1000, 1500, 2000 and 2500 ms. At 3000 ms, 9 is found to be a ladder, and the
     * ball climbs to 28.
     */
    private void ImgTransferPosition(int Steps, String ImAgeUser)
    {
        if (ImAgeUser.equals("systemrunning"))
        {
            IsRuuningHand = true;
            System_Currrent_POS = System_Currrent_POS + Steps;
            // Overshooting is clamped, so from 97 a roll of 6 ends on 100 and wins rather than
            // bouncing back.
            if (System_Currrent_POS >= 100) {
                System_Currrent_POS = 100;
            }

            GoSnakLeader = false;
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable()
            {
                // Read once when the task is created, before Past is overwritten on the first
                // tick.
                int now_pos = System_Past_POS + 1;

                public void run()
                {
                    if (now_pos <= System_Currrent_POS)
                    {
                        // Past jumps to the target on the first tick, and from then on the walk is
                        // driven by now_pos alone.
                        System_Past_POS = System_Currrent_POS;
                        if (System_Past_POS >= 100) {
                            System_Past_POS = 100;
                        }
                        if (now_pos >= 100) {
                            now_pos = 100;
                        }
                        String pos1 = "txtPositionBox" + now_pos;
                        AnimateBall(imgBall_2, pos1, 500);
                        SoundBall();
                        now_pos++;
                    } else
                    {
                        // Ending the loop here stops the repost at the bottom of run().
                        IsRuuningHand = false;
                        // now_pos is one past the target at this point, so it is stepped back to
                        // the last box shown before the lookup.
                        now_pos--;
                        // Destinations by start square. Ladders: 9, 24, 52 and 77 go to 28, 43, 71
                        // and 96. Snakes: 23, 44, 47, 68, 73, 75, 93 and 98 go to 1, 26, 5, 10,
                        // 50, 26, 72 and 40.
                        if (now_pos == arr_Ladder[0])
                        {
                            AnimateBall(imgBall_2, "txtPositionBox28", 1000);
                            GoSnakLeader = true;
                            System_Currrent_POS = 28;
                            SoundLadder();
                        } else if (now_pos == arr_Ladder[1])
                        {
                            AnimateBall(imgBall_2, "txtPositionBox43", 1000);
                            System_Currrent_POS = 43;
                            SoundLadder();
                            GoSnakLeader = true;
                        } else if (now_pos == arr_Ladder[2])
                        {
                            AnimateBall(imgBall_2, "txtPositionBox71", 1000);
                            System_Currrent_POS = 71;
                            SoundLadder();
                            GoSnakLeader = true;
                        } else if (now_pos == arr_Ladder[3])
                        {
                            AnimateBall(imgBall_2, "txtPositionBox96", 1000);
                            System_Currrent_POS = 96;
                            SoundLadder();
                            GoSnakLeader = true;
                        } else if (now_pos == arr_Snake[0])
                        {
                            AnimateBall(imgBall_2, "txtPositionBox1", 1000);
                            System_Currrent_POS = 1;
                            SoundSnake();
                            GoSnakLeader = true;
                        } else if (now_pos == arr_Snake[1])
                        {
                            AnimateBall(imgBall_2, "txtPositionBox26", 1000);
                            GoSnakLeader = true;
                            System_Currrent_POS = 26;
                            SoundSnake();
                        } else if (now_pos == arr_Snake[2])
                        {
                            AnimateBall(imgBall_2, "txtPositionBox5", 1000);
                            System_Currrent_POS = 5;
                            SoundSnake();
                            GoSnakLeader = true;
                        } else if (now_pos == arr_Snake[3])
                        {
                            AnimateBall(imgBall_2, "txtPositionBox10", 1000);
                            GoSnakLeader = true;
                            SoundSnake();
                            System_Currrent_POS = 10;
                        } else if (now_pos == arr_Snake[4])
                        {
                            AnimateBall(imgBall_2, "txtPositionBox50", 1000);
                            System_Currrent_POS = 50;
                            SoundSnake();
                            GoSnakLeader = true;
                        } else if (now_pos == arr_Snake[5])
                        {
                            AnimateBall(imgBall_2, "txtPositionBox26", 1000);
                            GoSnakLeader = true;
                            SoundSnake();
                            System_Currrent_POS = 26;
                        } else if (now_pos == arr_Snake[6])
                        {
                            AnimateBall(imgBall_2, "txtPositionBox72", 1000);
                            GoSnakLeader = true;
                            SoundSnake();
                            System_Currrent_POS = 72;
                        } else if (now_pos == arr_Snake[7])
                        {
                            AnimateBall(imgBall_2, "txtPositionBox40", 1000);
                            GoSnakLeader = true;
                            SoundSnake();
                            System_Currrent_POS = 40;
                        } else
                        {
                            // Square 100 is neither a ladder nor a snake, so a win is only found
                            // in this branch; the turn is still handed over afterwards.
                            if (System_Currrent_POS >= 100)
                                ShowWiniGDialog();
                        }
                        // Makes the next walk start after the square reached by any jump, rather
                        // than after the square the roll reached.
                        System_Past_POS = System_Currrent_POS;
                        // After a jump, the handoff waits one second for the 1000 ms ball
                        // animation; without a jump it happens on this tick.
                        if (GoSnakLeader)
                        {
                            GoSnakLeader = false;
                            new Handler().postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    IsYourTurn = true;
                                    IsSyasemTurn = false;
                                    imgTurn1.setImageResource(R.drawable.image_ok);
                                    imgTurn2.setImageResource(R.drawable.image_cancle);
                                    TrueTurnSound();
                                    imgTurn1.startAnimation(AnimTRueImg);

                                    // Ads are checked at every handoff, after either player's
                                    // move.
                                    showSomeAd();
                                }
                            }, 1000);
                        } else
                        {
                            IsYourTurn = true;
                            IsSyasemTurn = false;
                            imgTurn1.setImageResource(R.drawable.image_ok);
                            imgTurn2.setImageResource(R.drawable.image_cancle);
                            TrueTurnSound();
                            imgTurn1.startAnimation(AnimTRueImg);

                            showSomeAd();
                        }
                    }
                    // The task keeps reposting itself until the else branch clears IsRuuningHand.
                    if (IsRuuningHand) handler.postDelayed(this, 500);
                }
            }, 1000);
        } else
        {
            // Mirror of the branch above for player one and imgBall_1. The square tables and
            // timings are the same, and the handoff gives the turn to player two.
            IsRuuningHand = true;
            Your_Currrent_POS = Your_Currrent_POS + Steps;
            if (Your_Currrent_POS >= 100) {
                Your_Currrent_POS = 100;
            }
            GoSnakLeader = false;
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable()
            {
                int now_pos = Your_Past_POS + 1;

                public void run()
                {
                    if (now_pos <= Your_Currrent_POS)
                    {
                        Your_Past_POS = Your_Currrent_POS;
                        if (Your_Past_POS >= 100) {
                            Your_Past_POS = 100;
                        }
                        if (now_pos >= 100) {
                            now_pos = 100;
                        }
                        String pos1 = "txtPositionBox" + now_pos;
                        SoundBall();
                        AnimateBall(imgBall_1, pos1, 500);
                        now_pos++;
                    }
                    else
                    {
                        IsRuuningHand = false;
                        now_pos--;
                        if (now_pos == arr_Ladder[0])
                        {
                            AnimateBall(imgBall_1, "txtPositionBox28", 1000);
                            Your_Currrent_POS = 28;
                            SoundLadder();
                            GoSnakLeader = true;
                        } else if (now_pos == arr_Ladder[1])
                        {
                            AnimateBall(imgBall_1, "txtPositionBox43", 1000);
                            Your_Currrent_POS = 43;
                            GoSnakLeader = true;
                            SoundLadder();
                        } else if (now_pos == arr_Ladder[2])
                        {
                            AnimateBall(imgBall_1, "txtPositionBox71", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 71;
                            SoundLadder();
                        } else if (now_pos == arr_Ladder[3])
                        {
                            AnimateBall(imgBall_1, "txtPositionBox96", 1000);
                            GoSnakLeader = true;
                            SoundLadder();
                            Your_Currrent_POS = 96;
                        } else if (now_pos == arr_Snake[0])
                        {
                            AnimateBall(imgBall_1, "txtPositionBox1", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 1;
                            SoundSnake();
                        } else if (now_pos == arr_Snake[1])
                        {
                            AnimateBall(imgBall_1, "txtPositionBox26", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 26;
                            SoundSnake();
                        } else if (now_pos == arr_Snake[2])
                        {
                            AnimateBall(imgBall_1, "txtPositionBox5", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 5;
                            SoundSnake();
                        } else if (now_pos == arr_Snake[3])
                        {
                            AnimateBall(imgBall_1, "txtPositionBox10", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 10;
                            SoundSnake();
                        } else if (now_pos == arr_Snake[4])
                        {
                            AnimateBall(imgBall_1, "txtPositionBox50", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 50;
                            SoundSnake();
                        } else if (now_pos == arr_Snake[5])
                        {
                            AnimateBall(imgBall_1, "txtPositionBox26", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 26;
                            SoundSnake();
                        } else if (now_pos == arr_Snake[6])
                        {
                            AnimateBall(imgBall_1, "txtPositionBox72", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 72;
                            SoundSnake();
                        } else if (now_pos == arr_Snake[7])
                        {
                            AnimateBall(imgBall_1, "txtPositionBox40", 1000);
                            GoSnakLeader = true;
                            Your_Currrent_POS = 40;
                            SoundSnake();
                        } else
                        {
                            if (Your_Currrent_POS >= 100)
                                ShowWiniGDialog();
                        }
                        // Same reason as for player two: the next walk starts after the square
                        // reached by any jump.
                        Your_Past_POS = Your_Currrent_POS;
                        if (GoSnakLeader)
                        {
                            GoSnakLeader = false;
                            new Handler().postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    IsSyasemTurn = true;
                                    IsYourTurn = false;
                                    imgTurn1.setImageResource(R.drawable.image_cancle);
                                    imgTurn2.setImageResource(R.drawable.image_ok);
                                    TrueTurnSound();
                                    imgTurn2.startAnimation(AnimTRueImg);

                                    showSomeAd();
                                }
                            }, 1000);
                        } else
                        {
                            IsSyasemTurn = true;
                            IsYourTurn = false;
                            imgTurn1.setImageResource(R.drawable.image_cancle);
                            imgTurn2.setImageResource(R.drawable.image_ok);
                            TrueTurnSound();
                            imgTurn2.startAnimation(AnimTRueImg);

                            showSomeAd();
                        }
                    }
                    if (IsRuuningHand) handler.postDelayed(this, 500);
                }
            }, 1000);
        }
    }

    private void SoundSnake()
    {
        // Each call creates its own MediaPlayer and releases it when playback completes, so
        // overlapping sounds each get a separate player; nothing is created while SoundIsON is
        // false.
        if (SoundIsON)
        {
            final MediaPlayer mpFour = MediaPlayer.create(MultiUserGameFOUR.this, R.raw.snakeeat);
            mpFour.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                public void onCompletion(MediaPlayer mp)
                {
                    mpFour.release();
                }
            });
            mpFour.start();
        }
    }

    /**
     * Same pattern as SoundSnake, with the player set to the music stream.
     */
    private void SoundLadder()
    {
        if (SoundIsON)
        {
            final MediaPlayer mpThree = MediaPlayer.create(MultiUserGameFOUR.this, R.raw.ladderup);
            mpThree.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mpThree.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                public void onCompletion(MediaPlayer mp)
                {
                    mpThree.release();
                }
            });
            mpThree.start();
        }
    }

    /**
     * Played once per box during a walk, so a six-box walk starts six short-lived players.
     */
    private void SoundBall()
    {
        if (SoundIsON)
        {
            final MediaPlayer mpTwo = MediaPlayer.create(MultiUserGameFOUR.this, R.raw.ballmove);
            mpTwo.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                public void onCompletion(MediaPlayer mp)
                {
                    mpTwo.release();
                }
            });
            mpTwo.start();
        }
    }

    /**
     * Played at every roll, for either player.
     */
    private void SoundCube()
    {
        if (SoundIsON)
        {
            final MediaPlayer mp = MediaPlayer.create(MultiUserGameFOUR.this, R.raw.dicemoving);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                public void onCompletion(MediaPlayer mp)
                {
                    mp.release();
                }
            });
            mp.start();
        }
    }

    /**
     * Played when the turn passes to the other player, with or without a jump.
     */
    private void TrueTurnSound()
    {
        if (SoundIsON)
        {
            final MediaPlayer mpsound = MediaPlayer.create(MultiUserGameFOUR.this, R.raw.turnsound);
            mpsound.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                public void onCompletion(MediaPlayer mp)
                {
                    mpsound.release();
                }
            });
            mpsound.start();
        }
    }

    /**
     * Played from ShowWiniGDialog at the end of a game.
     */
    private void WiningSound()
    {
        if (SoundIsON)
        {
            final MediaPlayer mpsound = MediaPlayer.create(MultiUserGameFOUR.this, R.raw.winning);
            mpsound.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                public void onCompletion(MediaPlayer mp)
                {
                    mpsound.release();
                }
            });
            mpsound.start();
        }
    }

    /**
     * Finds the board box by resource name, such as txtPositionBox28, and slides the ball there in
     * x and y together over Duration ms. The target is the box's x plus 14 px, and its y plus its
     * parent's y plus 40 px, because a view's y is measured within its parent.
     */
    private void AnimateBall(ImageView imgBall, String boxName, int Duration)
    {
        TextView txt = findViewById(getResources().getIdentifier(boxName, "id", getPackageName()));
        View layout = (View) txt.getParent();
        float Cor_X = txt.getX() + 14;
        float Cor_Y = txt.getY() + layout.getY() + 40;
        ObjectAnimator animationX = ObjectAnimator.ofFloat(imgBall, "x", Cor_X);
        ObjectAnimator animationY = ObjectAnimator.ofFloat(imgBall, "y", Cor_Y);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(Duration);
        animatorSet.playTogether(animationY, animationX);
        animatorSet.start();
        // Rolling is allowed again as soon as any ball move starts. During a walk both turn flags
        // are false, so the dice stays locked until the handoff.
        ISRollAllowed = true;
    }

    /**
     * Chooses the roll and starts a looping dice animation from assets image1.png to image10.png,
     * where frame i lasts i × 100 ms. After 1000 ms it swaps in the static face; by then frames 1
     * to 4 (100 + 200 + 300 + 400 ms) have played. The value is returned at once, and 0 is
     * returned only if the second block throws.
     */
    private int SetAnimANDNewIMG(String StrHand)
    {
        Random droll = new Random();
        // Fixed roll sequence for one particular player name
        if (StrHand.equals("IsUser") && StrUserName_1.equals("Zorvak."))
        {
            // In this sequence, player one's first seven rolls are 2, 3, 6, 3, 4, 5 and 3. After
            // that the counter stays at 7 and rolls are random.
            if (Kalpesh == 0)
            {
                Randvalue = 2;
                Kalpesh++;
            }
            else if (Kalpesh == 1)
            {
                Randvalue = 3;
                Kalpesh++;
            }
            else if (Kalpesh == 2)
            {
                Randvalue = 6;
                Kalpesh++;
            }
            else if (Kalpesh == 3)
            {
                Randvalue = 3;
                Kalpesh++;
            }
            else if (Kalpesh == 4)
            {
                Randvalue = 4;
                Kalpesh++;
            }
            else if (Kalpesh == 5)
            {
                Randvalue = 5;
                Kalpesh++;
            }
            else if (Kalpesh == 6)
            {
                Randvalue = 3;
                Kalpesh++;
            }
            else
            {
                Randvalue = droll.nextInt(6) + 1;
            }
        }
        else
        {
            // nextInt(6) yields 0 to 5, so adding 1 gives the faces 1 to 6.
            Randvalue = droll.nextInt(6) + 1;
        }
        InputStream _is;
        try
        {

            AnimationDrawable frameAnimation = new AnimationDrawable();
            for (int i = 1; i <= 10; i++)
            {
                // Each stream is closed right after decoding. If an asset fails to open or decode,
                // the empty catch below drops the animation and the roll still goes ahead.
                _is = getAssets().open("image" + i + ".png");
                Bitmap bitmap = BitmapFactory.decodeStream(_is);
                _is.close();
                // DENSITY_NONE keeps the asset bitmaps from being scaled for the screen density.
                bitmap.setDensity(Bitmap.DENSITY_NONE);
                frameAnimation.addFrame(new BitmapDrawable(bitmap), i * 100);
            }
            frameAnimation.setOneShot(false);
            imgDice.setImageDrawable(frameAnimation);
            frameAnimation.start();

        }
        catch (Exception e)
        {

        }
        try
        {

            // The face swap reads the Randvalue field after the delay; no other roll can start in
            // that second, because onClick has cleared the turn flags.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    if (Randvalue == 1)
                    {
                        imgDice.setImageResource(R.drawable.dice1);
                    }
                    else if (Randvalue == 2)
                    {
                        imgDice.setImageResource(R.drawable.dice2);
                    }
                    else if (Randvalue == 3)
                    {
                        imgDice.setImageResource(R.drawable.dice3);
                    }
                    else if (Randvalue == 4)
                    {
                        imgDice.setImageResource(R.drawable.dice4);
                    }
                    else if (Randvalue == 5)
                    {
                        imgDice.setImageResource(R.drawable.dice5);
                    }
                    else if (Randvalue == 6)
                    {
                        imgDice.setImageResource(R.drawable.dice6);
                    }
                }
            }, 1000);
            return Randvalue;
        }
        catch (Exception e)
        {
            Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return 0;
    }

    private void ShowNmaeDilaog()
    {

        // Edits both names in one non-cancellable dialog. The local asd_Dialog hides the menu
        // field of the same name, so onClick never dismisses this one.
        LayoutInflater li = getLayoutInflater();
        View dialogView = li.inflate(R.layout.dialog_multiusername, null);
        AlertDialog.Builder asd_builder = new AlertDialog.Builder(MultiUserGameFOUR.this);
        asd_builder.setView(dialogView);
        asd_builder.setCancelable(false);
        final EditText edtUserName_1 = dialogView.findViewById(R.id.edtUserName_1);
        final EditText edtUserName_2 = dialogView.findViewById(R.id.edtUserName_2);
        TextView txtCancle = dialogView.findViewById(R.id.txtCancle);
        TextView txtSave = dialogView.findViewById(R.id.txtSave);
        final AlertDialog asd_Dialog = asd_builder.create();
        asd_Dialog.getWindow().getAttributes().windowAnimations = R.style.animation_from_to;
        asd_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!(StrUserName_1.equals("Nothing")))
        {
            edtUserName_1.setText(StrUserName_1);
        }
        if (!(StrUserName_2.equals("Nothing")))
        {
            edtUserName_2.setText(StrUserName_2);
        }
        txtSave.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Both names must be 4 to 10 characters; for example, a 3-letter name is refused
                // with a toast and the dialog stays open.
                if (edtUserName_1.length() <= 10 && edtUserName_1.length() >= 4 && edtUserName_2.length() <= 10 && edtUserName_2.length() >= 4)
                {
                    StrUserName_1 = edtUserName_1.getText().toString();
                    StrUserName_2 = edtUserName_2.getText().toString();
                    texUserName.setText(StrUserName_1);
                    texSystemName.setText(StrUserName_2);
                    SharedPreferences.Editor edtr = pref.edit();
                    edtr.putString("username_1", StrUserName_1);
                    edtr.putString("username_2", StrUserName_2);
                    edtr.apply();
                    asd_Dialog.dismiss();
                } else
                {
                    ShowToastMSG("Set valid name");
                }
            }
        });
        txtCancle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // If player one still has the placeholder name, Cancel leaves the screen;
                // otherwise it only closes the dialog.
                if (StrUserName_1.equals("Nothing"))
                {
                    asd_Dialog.dismiss();
                    onBackPressed();
                } else
                {
                    asd_Dialog.dismiss();
                }
            }
        });
        asd_Dialog.show();
    }

    private void CreateBootomMenu()
    {
        // Builds the menu afresh each time it is opened and stores it in asd_Dialog. Its entries
        // use this activity as their listener, so their taps reach the txt_menu cases in onClick.
        LayoutInflater li = getLayoutInflater();
        View dialogView = li.inflate(R.layout.menu_dialog, null);
        AlertDialog.Builder asd_builder = new AlertDialog.Builder(MultiUserGameFOUR.this);
        asd_builder.setView(dialogView);
        asd_builder.setCancelable(false);
        TextView txt_menu1 = dialogView.findViewById(R.id.txt_menu1);
        TextView txt_menu2 = dialogView.findViewById(R.id.txt_menu2);
        TextView txt_menu3 = dialogView.findViewById(R.id.txt_menu3);
        // Kept in a field because the sound case in onClick sets this label.
        txtSoundOnOff = dialogView.findViewById(R.id.txt_menu4);
        TextView txt_menu5 = dialogView.findViewById(R.id.txt_menu5);
        if (SoundIsON)
        {
            txtSoundOnOff.setText("Sound is on/off ?");
        } else
        {
            txtSoundOnOff.setText("Sound is on/off ?");
        }
        txt_menu1.setOnClickListener(this);
        txt_menu2.setOnClickListener(this);
        txt_menu3.setOnClickListener(this);
        txtSoundOnOff.setOnClickListener(this);
        txt_menu5.setOnClickListener(this);
        asd_Dialog = asd_builder.create();
        asd_Dialog.getWindow().getAttributes().windowAnimations = R.style.animation_from_to;
        asd_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Called after create(), so the dialog is cancellable even though the builder was set not
        // to be, and back can close it.
        asd_Dialog.setCancelable(true);
        asd_Dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is consumed here, so onBackPressed runs only when called directly. When both
        // players are off square 1, the save dialog is offered; otherwise the screen closes. A
        // player sent to 1 by the snake on 23 counts as not started.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (!(Your_Currrent_POS == 1 || System_Currrent_POS == 1))
                ShowPauseDialog();
            else
                onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void ShowWiniGDialog()
    {
        // The game is over, so the saved game is not offered for resume again.
        getApplicationContext().getSharedPreferences("userscoremultiple", MODE_PRIVATE).edit().clear().apply();
        WiningSound();
        // The message depends only on player one's square: player one at 100 gets the win text,
        // and a finish by player two gets the lost text.
        if (Your_Currrent_POS >= 100)
        {
            CreateWinningDialog("Mr. " + texUserName.getText().toString() + " You won the Game.", "Win");
        } else
        {
            CreateWinningDialog("You are lost the Game .\nAgainst your android device", "Lost");
        }
    }

    private void CreateWinningDialog(String message, String winORlost)
    {
        // Writes multilevel_five = true whatever the outcome, then shows a non-cancellable dialog
        // with a two-frame image loop at 500 ms per frame. An exception while building it is
        // swallowed, and then no dialog appears.
        try
        {
            editorMultiUserLevel.putString("multilevel_five", "true");
            editorMultiUserLevel.apply();
            final Dialog dialog = new Dialog(MultiUserGameFOUR.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_wininglost_multiuser);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
            ImageView imgTopimages = dialog.findViewById(R.id.imgTopimages);
            TextView txtMessage = dialog.findViewById(R.id.txtMessage);
            TextView txtDialogFinish = dialog.findViewById(R.id.txtDialogFinish);
            TextView txtDialogPlayAgain = dialog.findViewById(R.id.txtDialogPlayAgain);
            TextView txtDialogNextLevel = dialog.findViewById(R.id.txtDialogNextLevel);
            txtMessage.setText(message);
            AnimationDrawable frameAnimation = new AnimationDrawable();
            // Lost in any letter case selects the loser images; every other value shows the
            // winning ones.
            if (winORlost.equalsIgnoreCase("Lost"))
            {
                Bitmap bitmapLoseri = BitmapFactory.decodeResource(getResources(), R.drawable.img_loser_one);
                bitmapLoseri.setDensity(Bitmap.DENSITY_NONE);
                frameAnimation.addFrame(new BitmapDrawable(bitmapLoseri), 500);
                Bitmap bitmapLosetwo = BitmapFactory.decodeResource(getResources(), R.drawable.img_loser_two);
                bitmapLosetwo.setDensity(Bitmap.DENSITY_NONE);
                frameAnimation.addFrame(new BitmapDrawable(bitmapLosetwo), 500);
                frameAnimation.setOneShot(false);
                imgTopimages.setImageDrawable(frameAnimation);
                frameAnimation.start();
            } else
            {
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
            txtDialogFinish.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Finish leaves through onBackPressed to the level list.
                    dialog.dismiss();
                    onBackPressed();
                }
            });
            txtDialogPlayAgain.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                    // Play again starts a fresh instance of this board, so positions, turn, roll
                    // counter and ad flags all start over.
                    startActivity(new Intent(MultiUserGameFOUR.this, MultiUserGameFOUR.class));
                    finish();
                }
            });
            txtDialogNextLevel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // MultiUserGameFIVE is reached in every branch below. With a valid loaded
                    // Facebook ad, it opens through the dismiss callback with adType = 1.
                    // Otherwise it opens through a ready StartApp ad's hidden or not-displayed
                    // callback, or directly when no ad is ready.
                    dialog.dismiss();
                    if (interstitialAd != null)
                    {
                        if (interstitialAd.isAdLoaded())
                        {
                            if (!interstitialAd.isAdInvalidated())
                            {
                                adType = 1;
                                interstitialAd.show();
                            } else
                            {
                                // An invalidated Facebook ad falls back to StartApp in the same
                                // way as an unloaded one.
                                if (startAppAd.isReady())
                                {
                                    startAppAd.showAd(new AdDisplayListener()
                                    {
                                        @Override
                                        public void adHidden(com.startapp.android.publish.adsCommon.Ad ad)
                                        {

                                            startActivity(new Intent(MultiUserGameFOUR.this, MultiUserGameFIVE.class));
                                            finish();
                                        }

                                        @Override
                                        public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad)
                                        {

                                        }

                                        @Override
                                        public void adClicked(com.startapp.android.publish.adsCommon.Ad ad)
                                        {

                                        }

                                        @Override
                                        public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad)
                                        {
                                            startActivity(new Intent(MultiUserGameFOUR.this, MultiUserGameFIVE.class));
                                            finish();
                                        }
                                    });
                                } else
                                {
                                    startActivity(new Intent(MultiUserGameFOUR.this, MultiUserGameFIVE.class));
                                    finish();
                                }

                            }
                        } else
                        {
                            if (startAppAd.isReady())
                            {
                                startAppAd.showAd(new AdDisplayListener()
                                {
                                    @Override
                                    public void adHidden(com.startapp.android.publish.adsCommon.Ad ad)
                                    {

                                        startActivity(new Intent(MultiUserGameFOUR.this, MultiUserGameFIVE.class));
                                        finish();
                                    }

                                    @Override
                                    public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad)
                                    {

                                    }

                                    @Override
                                    public void adClicked(com.startapp.android.publish.adsCommon.Ad ad)
                                    {

                                    }

                                    @Override
                                    public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad)
                                    {
                                        startActivity(new Intent(MultiUserGameFOUR.this, MultiUserGameFIVE.class));
                                        finish();
                                    }
                                });
                            } else
                            {
                                startActivity(new Intent(MultiUserGameFOUR.this, MultiUserGameFIVE.class));
                                finish();
                            }
                        }
                    } else
                    {
                        if (startAppAd.isReady())
                        {
                            startAppAd.showAd(new AdDisplayListener()
                            {
                                @Override
                                public void adHidden(com.startapp.android.publish.adsCommon.Ad ad)
                                {

                                    startActivity(new Intent(MultiUserGameFOUR.this, MultiUserGameFIVE.class));
                                    finish();
                                }

                                @Override
                                public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad)
                                {

                                }

                                @Override
                                public void adClicked(com.startapp.android.publish.adsCommon.Ad ad)
                                {

                                }

                                @Override
                                public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad)
                                {
                                    startActivity(new Intent(MultiUserGameFOUR.this, MultiUserGameFIVE.class));
                                    finish();
                                }
                            });
                        } else
                        {
                            startActivity(new Intent(MultiUserGameFOUR.this, MultiUserGameFIVE.class));
                            finish();
                        }
                    }
                }
            });
            dialog.show();
        } catch (Exception e)
        {

        }
    }

    @Override
    protected void onDestroy()
    {
        // Releases the Facebook interstitial before the activity is destroyed.
        if (interstitialAd != null)
        {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        // The StartApp ad object is told about each resume and, in onPause, each pause of this
        // activity.
        startAppAd.onResume();
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        startAppAd.onPause();
    }

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Wraps the base context with Calligraphy so its font settings apply to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    private void showSomeAd()
    {
        // Picks an ad slot from player one's square only: 14 to 20 is slot 1, 33 to 40 slot 2, 51
        // to 61 slot 3 and 76 to 84 slot 4. Other squares show nothing. For example, with player
        // one on 17, every handoff asks adtoUSER for slot 1.
        if (Your_Currrent_POS >1)
        {
            if (Your_Currrent_POS < 21 && Your_Currrent_POS > 13 )
            {
                adshowCount = 1;
                adtoUSER();
            }
            else if (Your_Currrent_POS < 41 && Your_Currrent_POS > 32 )
            {
                adshowCount = 2;
                adtoUSER();
            }
            else if (Your_Currrent_POS < 62 && Your_Currrent_POS > 50 )
            {
                adshowCount = 3;
                adtoUSER();
            }
            else if (Your_Currrent_POS < 85&&Your_Currrent_POS > 75 )
            {
                adshowCount = 4;
                adtoUSER();
            }
        }
    }

    private void adtoUSER()
    {

        // This block only filters: it returns when the slot's flag is already set or adshowCount
        // is outside 1 to 4, and otherwise falls through to the display code.
        if (adshowCount == 1)
        {
            if (!flagAd1)
            {

            }
            else
            {
                return;
            }
        }
        else if (adshowCount == 2)
        {
            if (!flagAd2)
            {

            }
            else
            {
                return;
            }
        }
        else if (adshowCount == 3)
        {
            if (!flagAd3)
            {

            }
            else
            {
                return;
            }
        }
        else if (adshowCount == 4)
        {
            if (!flagAd4)
            {

            }
            else
            {
                return;
            }
        }
        else
        {
            return;
        }

        // A valid loaded Facebook interstitial is preferred, with adType = 0 so its dismissal
        // stays on the board; failing that, a ready StartApp ad is used. The flag is set only when
        // an ad is actually shown, so a slot with nothing ready is tried again at a later handoff.
        if (interstitialAd != null)
        {
            if (interstitialAd.isAdLoaded())
            {
                if (!interstitialAd.isAdInvalidated())
                {
                    adType = 0;
                    if (adshowCount == 1)
                    {
                        flagAd1 = true;
                    }
                    else if (adshowCount == 2)
                    {
                        flagAd2 = true;
                    }
                    else if (adshowCount == 3)
                    {
                        flagAd3 = true;
                    }
                    else if (adshowCount == 4)
                    {
                        flagAd4 = true;
                    }
                    interstitialAd.show();
                } else
                {
                    if (startAppAd.isReady())
                    {

                        if (adshowCount == 1)
                        {
                            flagAd1 = true;
                        }
                        else if (adshowCount == 2)
                        {
                            flagAd2 = true;
                        }
                        else if (adshowCount == 3)
                        {
                            flagAd3 = true;
                        }
                        else if (adshowCount == 4)
                        {
                            flagAd4 = true;
                        }
                        // The StartApp ad is shown without a listener, so nothing here reacts to
                        // it closing, and a new ad is requested right after for the next slot.
                        startAppAd.showAd();
                        startAppAd.loadAd();

                    }

                }
            } else
            {
                if (startAppAd.isReady())
                {


                    if (adshowCount == 1)
                    {
                        flagAd1 = true;
                    }
                    else if (adshowCount == 2)
                    {
                        flagAd2 = true;
                    }
                    else if (adshowCount == 3)
                    {
                        flagAd3 = true;
                    }
                    else if (adshowCount == 4)
                    {
                        flagAd4 = true;
                    }
                    startAppAd.showAd();
                    startAppAd.loadAd();

                }
            }
        } else
        {
            if (startAppAd.isReady())
            {


                if (adshowCount == 1)
                {
                    flagAd1 = true;
                }
                else if (adshowCount == 2)
                {
                    flagAd2 = true;
                }
                else if (adshowCount == 3)
                {
                    flagAd3 = true;
                }
                else if (adshowCount == 4)
                {
                    flagAd4 = true;
                }
                startAppAd.showAd();
                startAppAd.loadAd();

            }
        }

    }
}

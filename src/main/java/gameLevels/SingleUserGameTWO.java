/*
 * Runs one level of snakes and ladders between the user and the device as an Android activity. A
 * roll comes from a dice tap or from a once-per-second poll on the device's turn. The roll picks a
 * value and spins the dice, and one second later it is passed to ImgTransferPosition, which walks
 * the ball square by square, applies any ladder or snake, checks for square 100 and hands the turn
 * over. Turn flags, the roll lock and both players' positions are fields shared by these handler
 * callbacks on the main thread. Positions can be saved to and resumed from the "userscore"
 * preferences. A user win records the next level and, through an interstitial ad when one is
 * ready, leads to SingleUserGameTHREE.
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
 * Implements OnClickListener itself, so the dice, the menu button and all five menu items share
 * the single onClick switch.
 */
public class SingleUserGameTWO extends Activity implements OnClickListener {
	private ImageView imgDice, imgBall_1, imgBall_2, imgTurn1, imgTurn2, imgMore, Imgbottombg;
	/**
	 * Squares where a ladder starts. The squares each ladder leads to are written out in
	 * ImgTransferPosition, so both places must change together. Filled by SetArrySnakeLeader.
	 */
	private final int[] arr_Ladder = new int[6];
	/**
	 * Squares where a snake's head lies. Their tail squares are likewise hard-coded in
	 * ImgTransferPosition.
	 */
	private final int[] arr_Snake = new int[5];
	/**
	 * Current is the square after the latest move, including any ladder or snake. Past is where
	 * the next walk starts counting from. Both begin at 1 and hold the same value outside a walk.
	 */
	private int Your_Currrent_POS = 1, Your_Past_POS = 1;
	/**
	 * The device's pair, kept by the same rules as the user's.
	 */
	private int System_Currrent_POS = 1, System_Past_POS = 1;
	/**
	 * IsRuuningHand keeps a walk's tick reposting. The two turn flags say whose roll is allowed.
	 * GoSnakLeader marks that the last landing used a ladder or snake. ISRollAllowed is the roll
	 * lock that AnimateBall reopens.
	 */
	private boolean IsRuuningHand = false, IsYourTurn = false,
			IsSyasemTurn = false, GoSnakLeader = false, SoundIsON = true,
			ISRollAllowed = true;
	private Animation AnimTRueImg;
	private TextView texSystemName, texUserName, txtSoundOnOff;
	private SharedPreferences pref;
	private String StrUserName;
	private AlertDialog asd_Dialog;
	/**
	 * Randvalue is the latest roll and is read again by the delayed dice-face update. Kalpesh
	 * counts the fixed rolls already given.
	 */
	private int Randvalue, Kalpesh = 0;
	private ImageView imgBoard;
	private boolean ISAllowPlayGame = true, isBack = false;
	private SharedPreferences.Editor editorSingleUserLevel;
	private SharedPreferences prefSingleUserLevel;
	private StartAppAd startAppAd; // StartApp Ad
	private InterstitialAd interstitialAd; //FB AD
	/**
	 * Set to 1 when the Facebook interstitial was shown from the win dialog, so its dismissal
	 * continues to SingleUserGameTHREE. Set to 0 for ads shown during play.
	 */
	private int adType = 0;

	/**
	 * One flag per position band of showSomeAd. A set flag stops that band from showing another ad
	 * in this activity instance.
	 */
	private boolean flagAd1 = false, flagAd2 = false,
			flagAd3 = false, flagAd4 = false;
	/**
	 * Band number, 1 to 4, chosen by showSomeAd and read by adtoUSER.
	 */
	private int adshowCount=0;

	/**
	 * Sets up ads, the board and the player name, starts the device's polling loop and offers to
	 * resume a saved game. The user moves first because IsYourTurn is set before any roll can
	 * happen.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, getString(R.string.startappadis), true);
		StartAppSDK.setUserConsent(this, "pas", System.currentTimeMillis(), false);
		StartAppAd.disableSplash();
		setContentView(R.layout.activity_single_user_two);
		IsYourTurn = true;
		// Views must be found before the listeners below are attached and before texUserName or
		// the turn images are touched.
		FetchXmlID();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		imgDice.setOnClickListener(this);
		imgMore.setOnClickListener(this);

		//FB Ad
		AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID_1");
		AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID_2");
		interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_ad_id_interstisial));
		interstitialAd.setAdListener(new InterstitialAdListener() {
			@Override
			public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
				// After each dismissal the interstitial is reloaded when it is not loaded or has
				// been invalidated, so a later adtoUSER call can show it again.
				if(interstitialAd != null){
					if (interstitialAd.isAdLoaded()) {
						if(interstitialAd.isAdInvalidated()){
							interstitialAd.loadAd();
						}
					} else {
						interstitialAd.loadAd();
					}
				}
				// Only a dismissal of the ad shown from the win dialog moves on to the next level.
				// Ads shown during play leave the game running.
				if(adType == 1){
					startActivity(new Intent(SingleUserGameTWO.this, SingleUserGameTHREE.class));
					finish();
				}
			}

			@Override
			public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
			}

			@Override
			public void onAdLoaded(com.facebook.ads.Ad ad) {

			}

			@Override
			public void onAdClicked(com.facebook.ads.Ad ad) {

			}

			@Override
			public void onLoggingImpression(com.facebook.ads.Ad ad) {

			}

			@Override
			public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

			}
		});


		interstitialAd.loadAd();
		//StartApp Ad
		startAppAd = new StartAppAd(this);
		startAppAd.loadAd();

		// The snake and ladder squares must be filled before any roll reaches ImgTransferPosition.
		SetArrySnakeLeader();
		pref = getApplicationContext().getSharedPreferences("user", MODE_PRIVATE);
		StrUserName = pref.getString("username", "Nothing");
		// A missing name opens the name dialog. Until a name is saved, the label shows the default
		// text "Nothing".
		if (StrUserName.equals("Nothing"))
			ShowNmaeDilaog();
		texUserName.setText(StrUserName);
		// The turn markers start on the user.
		imgTurn1.setImageResource(R.drawable.image_ok);
		imgTurn2.setImageResource(R.drawable.image_cancle);
		final Handler hand = new Handler();
		// Polls every second for the device's turn. A roll only starts while the ball lock is open,
		// it is the device's turn, and ISAllowPlayGame is set. A win or onDestroy clears
		// ISAllowPlayGame, which stops further device rolls and the reposting.
		hand.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (ISRollAllowed) {
					if (IsSyasemTurn) {
						if (ISAllowPlayGame) {
							ISRollAllowed = false;
							final int DiscValue = SetAnimANDNewIMG("IsSyastem");
							SoundCube();
							// Clearing the device's turn here stops the next poll tick from
							// rolling again before the walk hands the turn back.
							IsSyasemTurn = false;
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									ImgTransferPosition(DiscValue,
											"systemrunning");
								}
							}, 1000);
						}
					}
				}
				if (ISAllowPlayGame) hand.postDelayed(this, 1000);
			}
		}, 1000);
		AnimTRueImg = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.anim_foruser);
		SharedPreferences prefResume = getApplicationContext()
				.getSharedPreferences("userscore", MODE_PRIVATE);
		// 999 marks a missing key. A resume is offered only when both saved positions exist, and
		// ShowPauseDialog always writes them together.
		int yourpos = prefResume.getInt("yourposition", 999);
		int systempos = prefResume.getInt("systemposition", 999);
		if (yourpos != 999 && systempos != 999) {
			ResumeGameDailog();
		}
		// This editor is used only by CreateWinningDialog, which runs only after rolls and so
		// after onCreate has finished.
		prefSingleUserLevel = getApplicationContext().getSharedPreferences("SingleUserLevel", Context.MODE_PRIVATE);
		editorSingleUserLevel = prefSingleUserLevel.edit();
	}

	private void ShowToastMSG(String Msg) {
		Utils.showToastShort(Msg, SingleUserGameTWO.this);
	}

	/**
	 * Fills the two start-square arrays. Every value here must match a branch in
	 * ImgTransferPosition.
	 */
	private void SetArrySnakeLeader() {
		arr_Ladder[0] = 9;
		arr_Ladder[1] = 24;
		arr_Ladder[2] = 35;
		arr_Ladder[3] = 52;
		arr_Ladder[4] = 67;
		arr_Ladder[5] = 77;
		arr_Snake[0] = 23;
		arr_Snake[1] = 50;
		arr_Snake[2] = 65;
		arr_Snake[3] = 74;
		arr_Snake[4] = 98;
	}

	/**
	 * Binds the board views. The square boxes are not bound here; AnimateBall looks them up by
	 * name.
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
		switch (v.getId()) {
		case R.id.imgDice:
			// The dice works only on the user's turn with the lock open. Any other tap shows the
			// toast, including while the user's own walk is still running.
			if (ISRollAllowed && IsYourTurn) {
				ISRollAllowed = false;
				IsYourTurn = false;
				final int DiscValue = SetAnimANDNewIMG("IsUser");
				SoundCube();
				// The walk waits one second so the spinning dice is first replaced by its face,
				// matching the delay in SetAnimANDNewIMG.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						ImgTransferPosition(DiscValue, "userrunning");
					}
				}, 1000);
			} else
				ShowToastMSG("Sorry : System turn");
			break;
		case R.id.imgMore:
			CreateBootomMenu();
			break;
		// Each menu item first dismisses the menu held in asd_Dialog, which CreateBootomMenu sets,
		// and then acts.
		case R.id.txt_menu1:
			asd_Dialog.dismiss();
			ShowNmaeDilaog();
			break;
		case R.id.txt_menu2:
			asd_Dialog.dismiss();
			// Saving is refused when either position is 0. Otherwise the save-and-leave dialog
			// opens.
			if (Your_Currrent_POS == 0 || System_Currrent_POS == 0) {
				ShowToastMSG("No Data To save..");
			} else
				ShowPauseDialog();
			break;
		case R.id.txt_menu3:
			asd_Dialog.dismiss();
			// Quitting from the menu drops any saved game, so the next start offers no resume.
			SharedPreferences.Editor editlastpos = getApplicationContext()
					.getSharedPreferences("userscore", MODE_PRIVATE).edit();
			editlastpos.clear();
			editlastpos.apply();
			onBackPressed();
			break;
		case R.id.txt_menu4:
			asd_Dialog.dismiss();
			// Flips the flag that each Sound method checks before it creates a player.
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
	 * Shows the help layout full screen with a close button. It changes no game state.
	 */
	private void HelpDialog() {
		final Dialog fullimagedialog = new Dialog(SingleUserGameTWO.this,
				android.R.style.Theme_Light_NoTitleBar);
		LayoutInflater inf = getLayoutInflater();
		View v = inf.inflate(R.layout.help_layout, null);
		fullimagedialog.setContentView(v);
		fullimagedialog.getWindow().getAttributes().windowAnimations = R.style.animation_pushup_out;
		TextView txtDialogCANCEL = v
				.findViewById(R.id.txtDialogCANCEL);
		txtDialogCANCEL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				fullimagedialog.dismiss();
			}
		});
		fullimagedialog.show();
	}

	/**
	 * Walks a ball one square per tick from the previous square to the new one, then applies any
	 * ladder or snake, checks for a win, and hands the turn over. diceValue is the dice value. SysUser
	 * is "systemrunning" for the device and anything else for the user. Example: past 5, roll 4
	 * gives current 9. The ball visits 6, 7, 8 and 9, each step 500 ms apart, and then climbs the
	 * ladder from 9 to 28.
	 */
	private void ImgTransferPosition(int diceValue, final String SysUser) {
		if (SysUser.equals("systemrunning")) {
			IsRuuningHand = true;
			// The target is capped at 100, so an overshoot still ends the game. From 97, a roll of
			// 5 gives 102, which is capped to 100, and the ball walks 98, 99 and 100.
			System_Currrent_POS = System_Currrent_POS + diceValue;
			if (System_Currrent_POS >= 100) {
				System_Currrent_POS = 100;
			}
			GoSnakLeader = false;
			final Handler hand = new Handler();
			hand.postDelayed(new Runnable() {
				// The runnable keeps each step's square itself, starting one past the square the
				// walk leaves.
				int now_pos = System_Past_POS + 1;

				@Override
				public void run() {
					if (now_pos <= System_Currrent_POS) {
						// Past jumps to the target on the first tick. The steps on screen follow
						// now_pos instead.
						System_Past_POS = System_Currrent_POS;
						if (System_Past_POS >= 100) {
							System_Past_POS = 100;
						}
						if (now_pos >= 100) {
							now_pos = 100;
						}
						String strname = "txtPositionBox" + now_pos;
						AnimateBall(imgBall_2, strname, 500);
						SoundBall();
						now_pos++;
					} else {
						IsRuuningHand = false;

						// The last tick goes one past the target, so stepping back gives the
						// landing square. Only the landing square counts: passing over 98 on the
						// way to 100 triggers no snake.
						now_pos = now_pos - 1;
						// Ladders go from 9 to 28, 24 to 43, 35 to 54, 52 to 71, 67 to 86 and 77
						// to 96. Each jump slides for 1000 ms and sets the new current position.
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
							AnimateBall(imgBall_2, "txtPositionBox54", 1000);
							System_Currrent_POS = 54;
							SoundLadder();
							GoSnakLeader = true;
						} else if (now_pos == arr_Ladder[3]) {
							AnimateBall(imgBall_2, "txtPositionBox71", 1000);
							System_Currrent_POS = 71;
							SoundLadder();
							GoSnakLeader = true;
						} else if (now_pos == arr_Ladder[4]) {
							AnimateBall(imgBall_2, "txtPositionBox86", 1000);
							System_Currrent_POS = 86;
							SoundLadder();
							GoSnakLeader = true;
						} else if (now_pos == arr_Ladder[5]) {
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
							AnimateBall(imgBall_2, "txtPositionBox28", 1000);
							GoSnakLeader = true;
							System_Currrent_POS = 28;
							SoundSnake();
						} else if (now_pos == arr_Snake[2]) {
							AnimateBall(imgBall_2, "txtPositionBox14", 1000);
							System_Currrent_POS = 14;
							SoundSnake();
							GoSnakLeader = true;
						} else if (now_pos == arr_Snake[3]) {
							AnimateBall(imgBall_2, "txtPositionBox49", 1000);
							GoSnakLeader = true;
							SoundSnake();
							System_Currrent_POS = 49;
						} else if (now_pos == arr_Snake[4]) {
							AnimateBall(imgBall_2, "txtPositionBox40", 1000);
							System_Currrent_POS = 40;
							SoundSnake();
							GoSnakLeader = true;
						} else if (System_Currrent_POS >= 100) {
							ShowWiniGDialog();
						}
						// Past is synced to the final square so the next walk of this ball starts
						// there.
						System_Past_POS = System_Currrent_POS;
						// After a ladder or snake, the hand-over waits one second for the 1000 ms
						// slide to finish.
						if (GoSnakLeader) {
							GoSnakLeader = false;
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									IsYourTurn = true;
									IsSyasemTurn = false;
									imgTurn1
											.setImageResource(R.drawable.image_ok);
									imgTurn2
											.setImageResource(R.drawable.image_cancle);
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
					// The final tick clears IsRuuningHand, which ends the 500 ms repost chain. The
					// first tick runs 1000 ms after the call.
					if (IsRuuningHand) {
						hand.postDelayed(this, 500);
					}
				}
			}, 1000);
		} else {
			IsRuuningHand = true;
			// The user's walk follows the same steps as the device's, but it moves imgBall_1 and
			// updates the user's positions.
			Your_Currrent_POS = Your_Currrent_POS + diceValue;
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
						String strname = "txtPositionBox" + now_pos;
						SoundBall();
						AnimateBall(imgBall_1, strname, 500);
						now_pos++;
					} else {
						IsRuuningHand = false;
						now_pos = now_pos - 1;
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
							AnimateBall(imgBall_1, "txtPositionBox54", 1000);
							GoSnakLeader = true;
							Your_Currrent_POS = 54;
							SoundLadder();
						} else if (now_pos == arr_Ladder[3]) {
							AnimateBall(imgBall_1, "txtPositionBox71", 1000);
							GoSnakLeader = true;
							Your_Currrent_POS = 71;
							SoundLadder();
						} else if (now_pos == arr_Ladder[4]) {
							AnimateBall(imgBall_1, "txtPositionBox86", 1000);
							GoSnakLeader = true;
							SoundLadder();
							Your_Currrent_POS = 86;
						} else if (now_pos == arr_Ladder[5]) {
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
							AnimateBall(imgBall_1, "txtPositionBox28", 1000);
							GoSnakLeader = true;
							Your_Currrent_POS = 28;
							SoundSnake();
						} else if (now_pos == arr_Snake[2]) {
							AnimateBall(imgBall_1, "txtPositionBox14", 1000);
							GoSnakLeader = true;
							Your_Currrent_POS = 14;
							SoundSnake();
						} else if (now_pos == arr_Snake[3]) {
							AnimateBall(imgBall_1, "txtPositionBox49", 1000);
							GoSnakLeader = true;
							Your_Currrent_POS = 49;
							SoundSnake();
						} else if (now_pos == arr_Snake[4]) {
							AnimateBall(imgBall_1, "txtPositionBox40", 1000);
							GoSnakLeader = true;
							Your_Currrent_POS = 40;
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
									// Handing the turn to the device also lets showSomeAd pick an
									// ad from the user's new square. The device's next poll tick
									// then rolls.
									IsSyasemTurn = true;
									IsYourTurn = false;
									showSomeAd();
									imgTurn1
											.setImageResource(R.drawable.image_cancle);
									imgTurn2.setImageResource(R.drawable.image_ok);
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
					if (IsRuuningHand) {
						hand.postDelayed(this, 500);
					}
				}
			}, 1000);
		}
	}

	/**
	 * Each sound creates a new MediaPlayer and releases it when playback completes, so overlapping
	 * sounds each have their own player.
	 */
	private void SoundSnake() {
		if (SoundIsON) {
			final MediaPlayer mp = MediaPlayer.create(this, R.raw.snakeeat);
			mp.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			mp.start();
		}
	}

	/**
	 * Played on each ladder climb.
	 */
	private void SoundLadder() {
		if (SoundIsON) {
			final MediaPlayer mp = MediaPlayer.create(this, R.raw.ladderup);
			mp.setOnCompletionListener(new OnCompletionListener() {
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
			final MediaPlayer mp = MediaPlayer.create(this, R.raw.ballmove);
			// Playback is skipped when MediaPlayer.create returns null.
			if (mp != null) {
				mp.setOnCompletionListener(new OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				mp.start();
			}
		}
	}

	/**
	 * Played with each roll, by the user or the device.
	 */
	private void SoundCube() {
		if (SoundIsON) {
			final MediaPlayer mp = MediaPlayer.create(this, R.raw.dicemoving);
			mp.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			mp.start();
		}
	}

	/**
	 * Played when the turn returns to the user.
	 */
	private void TrueTurnSound() {
		if (SoundIsON) {
			final MediaPlayer mp = MediaPlayer
					.create(this, R.raw.turnsound);
			mp.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			mp.start();
		}
	}

	/**
	 * Played once from ShowWiniGDialog, for either result.
	 */
	private void WiningSound() {
		if (SoundIsON) {
			final MediaPlayer mp = MediaPlayer.create(this, R.raw.winning);
			mp.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			mp.start();
		}
	}

	/**
	 * Slides a ball over Time milliseconds to the box view whose id name is POS. The name must
	 * match an id from txtPositionBox1 to txtPositionBox100. A name with no matching id gives a
	 * null view, and the call throws.
	 */
	private void AnimateBall(ImageView img, String POS, int Time) {
		TextView thisTextView = findViewById(getResources()
				.getIdentifier(POS, "id", getPackageName()));
		View thisparentView = (View) thisTextView.getParent();
		// The box's x is taken within its own parent and the parent's x is not added, while the
		// parent's y is added to the box's y. The 14 and 40 pixels shift the ball from the box's
		// top-left corner.
		float FlotX = thisTextView.getX() + 14;
		float FlotY = thisTextView.getY() + thisparentView.getY() + 40;

		ObjectAnimator anim1 = ObjectAnimator.ofFloat(img, "x", FlotX);
		ObjectAnimator anim2 = ObjectAnimator.ofFloat(img, "y", FlotY);
		AnimatorSet animSetXY = new AnimatorSet();
		animSetXY.setDuration(Time);
		// Both coordinates animate together over the same duration.
		animSetXY.playTogether(anim2, anim1);
		animSetXY.start();
		// Every call reopens the roll lock, including each step of a walk. During a walk, it is
		// the turn flags that hold back further rolls.
		ISRollAllowed = true;
	}

	/**
	 * Picks a roll from 1 to 6, starts the dice spin and schedules the matching face one second
	 * later. It returns the roll at once so callers can start the walk after the same delay.
	 */
	private int SetAnimANDNewIMG(String YourSystem) {
		Random rand = new Random();
		// For the user named "DemoUser." the rolls follow the fixed sequence 2, 3, 6, 3, 4, 5, 3.
		// After the seventh roll the rolls are random again.
		if (YourSystem.equals("IsUser") && StrUserName.equals("DemoUser.")) {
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
				Randvalue = rand.nextInt(6) + 1;
			}

		} else {
			Randvalue = rand.nextInt(6) + 1;
		}
		try {
			AnimationDrawable anim = new AnimationDrawable();
			// Frame n, loaded from image1.png to image10.png, lasts n times 100 ms. In the first
			// second, frames one to four show (100, 200 and 300 ms, then 400 ms) before the face
			// replaces the looping spin.
			for (int n = 1; n <= 10; n++) {
				InputStream is = getAssets().open("image" + n + ".png");
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				is.close();
				bitmap.setDensity(Bitmap.DENSITY_NONE);
				BitmapDrawable bmpDraw = new BitmapDrawable(bitmap);
				anim.addFrame(bmpDraw, n * 100);
			}
			anim.setOneShot(false);
			imgDice.setImageDrawable(anim);
			anim.start();
		} catch (Exception e) {
		}
		try {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// The face is chosen from the field Randvalue when the delay ends.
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
			Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_LONG)
					.show();
			// A failure here returns 0, and a walk with 0 moves no square.
			return 0;
		}
	}

	/**
	 * Asks for a player name, prefilled with the saved one, and stores an accepted name under
	 * "username".
	 */
	private void ShowNmaeDilaog() {
		LayoutInflater li = getLayoutInflater();
		View v = li.inflate(R.layout.dialog_singleusername, null);
		final AlertDialog.Builder ald = new AlertDialog.Builder(this);
		ald.setView(v);
		ald.setCancelable(false);
		final EditText edtUserName = v
				.findViewById(R.id.edtUserName);
		final TextView txtCancle = v.findViewById(R.id.txtCancle);
		final TextView txtSave = v.findViewById(R.id.txtSave);

		// This local dialog shadows the field asd_Dialog, so the menu reference is left unchanged.
		final AlertDialog asd_Dialog = ald.create();
		asd_Dialog.getWindow().getAttributes().windowAnimations = R.style.animation_from_to;
		asd_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		if (!StrUserName.equals("Nothing")) {
			edtUserName.setText(StrUserName);
		}

		txtSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Accepts names of 4 to 10 characters, inclusive. Only an accepted value is
				// assigned to StrUserName.
				if (edtUserName.length() <= 10 && edtUserName.length() >= 4) {
					StrUserName = edtUserName.getText().toString();
					texUserName.setText(StrUserName);
					SharedPreferences.Editor prefEditor = pref.edit();
					// onCreate reads the same key, so the name carries over to later starts.
					prefEditor.putString("username", StrUserName);
					prefEditor.apply();
					asd_Dialog.dismiss();
				} else
					ShowToastMSG("Name length must be 4 character !");
			}
		});
		txtCancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling without a saved name leaves the level through onBackPressed, so play
				// needs a name.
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
	 * Builds the five-item menu. Every item uses this activity as its listener, so each action
	 * lives in onClick under the item's id.
	 */
	private void CreateBootomMenu() {
		LayoutInflater li = getLayoutInflater();
		View v = li.inflate(R.layout.menu_dialog, null);
		final AlertDialog.Builder ald = new AlertDialog.Builder(this);
		ald.setView(v);
		ald.setCancelable(false);
		TextView txt_menu1 = v.findViewById(R.id.txt_menu1);
		TextView txt_menu2 = v.findViewById(R.id.txt_menu2);
		TextView txt_menu3 = v.findViewById(R.id.txt_menu3);
		// Kept in a field so onClick can reach the sound item.
		txtSoundOnOff = v.findViewById(R.id.txt_menu4);
		TextView txt_menu5 = v.findViewById(R.id.txt_menu5);
		if (SoundIsON) {
			txtSoundOnOff.setText("Sound is on/off ?");
		} else
			txtSoundOnOff.setText("Sound is on/off ?");

		txt_menu1.setOnClickListener(this);
		txt_menu2.setOnClickListener(this);
		txt_menu3.setOnClickListener(this);
		txtSoundOnOff.setOnClickListener(this);
		txt_menu5.setOnClickListener(this);

		asd_Dialog = ald.create();
		asd_Dialog.getWindow().getAttributes().windowAnimations = R.style.animation_from_to;
		asd_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// This call overrides the builder's non-cancelable setting, so the menu can be dismissed
		// with back.
		asd_Dialog.setCancelable(true);
		asd_Dialog.show();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the save dialog only when both balls have left square 1; otherwise it leaves
		// at once. Returning true consumes the key so the default back handling does not also run.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (Your_Currrent_POS != 1 && System_Currrent_POS != 1) {
				ShowPauseDialog();
			} else
				onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Both buttons leave the level. OK first saves both current positions under the keys that
	 * onCreate checks, and CANCEL clears any saved game.
	 */
	private void ShowPauseDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Are you want to save current game ?")
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								SharedPreferences.Editor editUserScore = getApplicationContext()
										.getSharedPreferences("userscore", MODE_PRIVATE)
										.edit();
								editUserScore.putInt("yourposition",
										Your_Currrent_POS);
								editUserScore.putInt("systemposition",
										System_Currrent_POS);
								editUserScore.apply();
								onBackPressed();
							}
						})
				.setNegativeButton("CANCEL",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								SharedPreferences.Editor editUserScore = getApplicationContext()
										.getSharedPreferences("userscore", MODE_PRIVATE)
										.edit();
								editUserScore.clear();
								editUserScore.apply();
								onBackPressed();
							}
						});
		AlertDialog dialog = builder.create();

		// display dialog
		dialog.show();
		// getButton returns the buttons only after show, so the colors are applied after it.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
				Color.parseColor("#000000"));
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
				Color.parseColor("#000000"));
	}

	/**
	 * OK restores both balls from the saved squares. CANCLE returns to the level list and leaves
	 * the saved game in place.
	 */
	private void ResumeGameDailog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Are you want to Restart this Game ??")
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								SharedPreferences pref = getApplicationContext()
										.getSharedPreferences("userscore", MODE_PRIVATE);
								// The saved values are read again at click time and applied only
								// if both are present.
								int yourscore = pref.getInt("yourposition", 999);
								int systemscore = pref.getInt("systemposition",
										999);
								if (yourscore != 999 && systemscore != 999) {
									// Past and current are set alike so the next walk counts from
									// the restored square. Turn order is not saved, so the user
									// moves first.
									Your_Past_POS = yourscore;
									System_Past_POS = systemscore;
									Your_Currrent_POS = yourscore;
									System_Currrent_POS = systemscore;
									String strname = "txtPositionBox"
											+ yourscore;
									String strnameSystem = "txtPositionBox"
											+ systemscore;
									// The balls slide to their squares over 1000 ms, which also
									// reopens the roll lock.
									AnimateBall(imgBall_1, strname, 1000);
									AnimateBall(imgBall_2, strnameSystem, 1000);
								}
							}
						})
				.setNegativeButton("CANCLE",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								startActivity(new Intent(
										SingleUserGameTWO.this,
										ActivityLevelSingleUserSL.class));
								finish();
							}
						});
		AlertDialog dialog = builder.create();
		// display dialog
		dialog.show();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
				Color.parseColor("#000000"));
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
				Color.parseColor("#000000"));
	}

	/**
	 * Called only by a walk that ended on 100, for either ball. The result follows from the user's
	 * position alone.
	 */
	private void ShowWiniGDialog() {
		// The game is over, so the saved game is not offered for resume again.
		getApplicationContext().getSharedPreferences("userscore", MODE_PRIVATE).edit().clear().apply();
		ISAllowPlayGame = false;
		WiningSound();
		// When the device reaches 100, the user is still below 100, so the losing dialog shows.
		if (Your_Currrent_POS >= 100) {
			CreateWinningDialog(
					"Mr. " + texUserName.getText().toString() + " You won the Game.",
					"Win");
		} else {
			CreateLosingDialog(
					"You are lost the Game .\nAgainst your android device",
					"Lost");
		}
	}

	/**
	 * Stores "true" under "singlevel_three", shows a looping two-frame banner and offers the level
	 * list or the next level.
	 */
	private void CreateWinningDialog(String CongratsMSG, String Result) {
		try {

			editorSingleUserLevel.putString("singlevel_three" , "true");
			editorSingleUserLevel.apply();

			final Dialog dialog = new Dialog(SingleUserGameTWO.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog
					.setContentView(R.layout.dialog_snakeladeer_wining_dialog);
			dialog.setCancelable(false);
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			dialog.setCanceledOnTouchOutside(false);
			ImageView imgTopimages = dialog
					.findViewById(R.id.imgTopimages);
			TextView txtMessage = dialog
					.findViewById(R.id.txtMessage);
			TextView txtDialogRestart = dialog
					.findViewById(R.id.txtDialogRestart);
			TextView txtDialogNextLevel = dialog
					.findViewById(R.id.txtDialogNextLevel);
			txtMessage.setText(CongratsMSG);

			// Two frames of 500 ms each loop for as long as the dialog is open.
			AnimationDrawable anim = new AnimationDrawable();
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.img_wining_one);
			bitmap.setDensity(Bitmap.DENSITY_NONE);
			BitmapDrawable bmpDraw = new BitmapDrawable(bitmap);
			anim.addFrame(bmpDraw, 500);

			Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(),
					R.drawable.img_wining_two);
			bitmap1.setDensity(Bitmap.DENSITY_NONE);
			BitmapDrawable bmpDraw1 = new BitmapDrawable(bitmap1);
			anim.addFrame(bmpDraw1, 500);

			anim.setOneShot(false);
			imgTopimages.setImageDrawable(anim);
			anim.start();

			txtDialogRestart.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Restart goes to the level list through onBackPressed.
					onBackPressed();
				}
			});
			txtDialogNextLevel.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					// Next level tries the Facebook interstitial first, then a ready StartApp ad,
					// and otherwise opens SingleUserGameTHREE directly. Each ad path opens the
					// next level once the ad closes or fails to display.
					if (interstitialAd != null) {
						if (interstitialAd.isAdLoaded()) {
							if(!interstitialAd.isAdInvalidated()){
								// adType 1 tells the dismissal listener in onCreate to open the
								// next level.
								adType = 1;
								interstitialAd.show();
							}else{
								if(startAppAd.isReady()){
									startAppAd.showAd(new AdDisplayListener() {
										@Override
										public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
											startActivity(new Intent(SingleUserGameTWO.this, SingleUserGameTHREE.class));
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
											startActivity(new Intent(SingleUserGameTWO.this, SingleUserGameTHREE.class));
											finish();
										}
									});
								}else{
									startActivity(new Intent(SingleUserGameTWO.this, SingleUserGameTHREE.class));
									finish();
								}
							}
						} else {
							if(startAppAd.isReady()){
								startAppAd.showAd(new AdDisplayListener() {
									@Override
									public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
										startActivity(new Intent(SingleUserGameTWO.this, SingleUserGameTHREE.class));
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
										startActivity(new Intent(SingleUserGameTWO.this, SingleUserGameTHREE.class));
										finish();
									}
								});
							}else{
								startActivity(new Intent(SingleUserGameTWO.this, SingleUserGameTHREE.class));
								finish();
							}
						}

                    } else {
						if(startAppAd.isReady()){
							startAppAd.showAd(new AdDisplayListener() {
								@Override
								public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
									startActivity(new Intent(SingleUserGameTWO.this, SingleUserGameTHREE.class));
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
									startActivity(new Intent(SingleUserGameTWO.this, SingleUserGameTHREE.class));
									finish();
								}
							});
						}else{
							startActivity(new Intent(SingleUserGameTWO.this, SingleUserGameTHREE.class));
							finish();
						}
					}
				}
			});
			// Any exception while building the dialog is swallowed before show is reached, and no
			// dialog appears.
			dialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Shows the losing banner. Its restart button returns to the level list, and its next-level
	 * button starts a fresh instance of this same level.
	 */
	private void CreateLosingDialog(String msg, String Result) {
		try {
			final Dialog dialog = new Dialog(SingleUserGameTWO.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog
					.setContentView(R.layout.dialog_snakeladeer_losing_dialog);
			dialog.setCancelable(false);
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			dialog.setCanceledOnTouchOutside(false);
			ImageView imgTopimages = dialog
					.findViewById(R.id.imgTopimages);
			TextView txtMessage = dialog
					.findViewById(R.id.txtMessage);
			TextView txtDialogRestart = dialog
					.findViewById(R.id.txtDialogRestart);
			TextView txtDialogNextLevel = dialog
					.findViewById(R.id.txtDialogNextLevel);
			txtMessage.setText(msg);
			AnimationDrawable anim = new AnimationDrawable();
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.img_loser_one);
			bitmap.setDensity(Bitmap.DENSITY_NONE);
			BitmapDrawable bmpDraw = new BitmapDrawable(bitmap);
			anim.addFrame(bmpDraw, 500);

			Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(),
					R.drawable.img_loser_two);
			bitmap1.setDensity(Bitmap.DENSITY_NONE);
			BitmapDrawable bmpDraw1 = new BitmapDrawable(bitmap1);
			anim.addFrame(bmpDraw1, 500);

			anim.setOneShot(false);
			imgTopimages.setImageDrawable(anim);
			anim.start();
			txtDialogRestart.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					onBackPressed();
				}
			});

			txtDialogNextLevel.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					// A new instance of this activity replays the level from square 1.
					startActivity(new Intent(SingleUserGameTWO.this,
							SingleUserGameTWO.class));
					finish();
				}
			});
			dialog.show();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		ISAllowPlayGame = false;
		// Frees the Facebook interstitial before the activity goes away.
		if (interstitialAd != null) {
			interstitialAd.destroy();
		}
		super.onDestroy();
	}


	@Override
	protected void onResume() {
		// StartApp needs the activity's resume and pause forwarded to it.
		startAppAd.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		startAppAd.onPause();
	}

	/**
	 * Always opens the level list and finishes, so every exit here, from the dialogs, the menu and
	 * the back key, ends on ActivityLevelSingleUserSL.
	 */
	@Override
	public void onBackPressed() {
		startActivity(new Intent(SingleUserGameTWO.this,
				ActivityLevelSingleUserSL.class));
		finish();
	}

	/**
	 * Picks a band from the user's square after the move, ladder or snake included: 14 to 20 is
	 * band 1, 33 to 40 band 2, 51 to 61 band 3 and 76 to 84 band 4. For example, a climb from 35
	 * to 54 lands in band 3. Squares outside all bands show nothing.
	 */
	private void showSomeAd(){
		     if(Your_Currrent_POS > 1){
				   if(Your_Currrent_POS < 21 && Your_Currrent_POS > 13){
					   adshowCount = 1;
					   adtoUSER();
				   }else if(Your_Currrent_POS < 41 && Your_Currrent_POS > 32){
					   adshowCount = 2;
				   	   adtoUSER();
				   }else if(Your_Currrent_POS < 62 && Your_Currrent_POS > 50){
					   adshowCount = 3;
					   adtoUSER();
				   }else if(Your_Currrent_POS < 85 && Your_Currrent_POS > 75){
					   adshowCount = 4;
					   adtoUSER();
				   }
			 }
	}

	/**
	 * Shows at most one ad per band in this activity instance, trying the Facebook interstitial
	 * first and StartApp second. A band's flag is set only when an ad is actually shown, so if
	 * neither is ready, a later hand-over in the same band tries again.
	 */
	private void adtoUSER() {
		if(adshowCount == 1){
			if(flagAd1){
				return;
			}
		}else if(adshowCount == 2){
			if(flagAd2){
				return;
			}
		}else if(adshowCount == 3){
			if(flagAd3){
				return;
			}
		}else if(adshowCount == 4){
			if(flagAd4){
				return;
			}
		}else{
			return;
		}
		if (interstitialAd != null) {
			if (interstitialAd.isAdLoaded()) {
				if(!interstitialAd.isAdInvalidated()){
					// adType 0 keeps the dismissal listener from leaving the level.
					adType = 0;
					if(adshowCount == 1){
						flagAd1 = true;
					}else if(adshowCount == 2){
						flagAd2 = true;
					}else if(adshowCount == 3){
						flagAd3 = true;
					}else if(adshowCount == 4){
						flagAd4 = true;
					}
					interstitialAd.show();
				}else{
					if(startAppAd.isReady()){
						if(adshowCount == 1){
							flagAd1 = true;
						}else if(adshowCount == 2){
							flagAd2 = true;
						}else if(adshowCount == 3){
							flagAd3 = true;
						}else if(adshowCount == 4){
							flagAd4 = true;
						}
						// StartApp is loaded again after each show so an ad can be ready for the
						// next band.
						startAppAd.showAd();
						startAppAd.loadAd();
					}
				}
			} else {
				if(startAppAd.isReady()){
					if(adshowCount == 1){
						flagAd1 = true;
					}else if(adshowCount == 2){
						flagAd2 = true;
					}else if(adshowCount == 3){
						flagAd3 = true;
					}else if(adshowCount == 4){
						flagAd4 = true;
					}
					startAppAd.showAd();
					startAppAd.loadAd();
				}
			}

		} else {
			if(startAppAd.isReady()){
				if(adshowCount == 1){
					flagAd1 = true;
				}else if(adshowCount == 2){
					flagAd2 = true;
				}else if(adshowCount == 3){
					flagAd3 = true;
				}else if(adshowCount == 4){
					flagAd4 = true;
				}
				startAppAd.showAd();
				startAppAd.loadAd();
			}
		}
	}
	
	/**
	 * Wraps the base context with Calligraphy so its font settings apply to the views in this
	 * activity.
	 */
	@Override
	protected void attachBaseContext(Context newBase) 
	{
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
}

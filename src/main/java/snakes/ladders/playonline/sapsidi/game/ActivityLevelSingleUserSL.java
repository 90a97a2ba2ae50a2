/*
 * Shows the five single-player level buttons, paints each one locked or unlocked from flags saved
 * in shared preferences, and opens the chosen level after an interstitial ad. onCreate sets up
 * both ad networks, binds the views with FetchXmlID, paints them with SetLevelLockUnlock and only
 * then attaches the click listener. A tap first needs a network connection, then tries the
 * Facebook interstitial, then the StartApp ad, then opens the level at once. Whichever ad is
 * shown, its close callback starts the level activity and finishes this one, so the level opens
 * once per tap. The field adType carries the chosen level from the tap to the Facebook dismiss
 * callback.
 */
package snakes.ladders.playonline.sapsidi.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import gameLevels.SingleUserGameFIVE;
import gameLevels.SingleUserGameFOUR;
import gameLevels.SingleUserGameONE;
import gameLevels.SingleUserGameTHREE;
import gameLevels.SingleUserGameTWO;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import util.Utils;

/**
 * Serves as the click listener for all five level rows; onClick tells them apart by view id.
 */
public class ActivityLevelSingleUserSL extends Activity implements View.OnClickListener {

	/**
	 * Created and loaded once in onCreate and released in onDestroy; onClick shows it only when it
	 * is loaded and not invalidated.
	 */
	private InterstitialAd interstitialAd;
	/**
	 * Second choice of ad, used when the Facebook interstitial can't be shown; its lifecycle
	 * follows the activity through onResume and onPause.
	 */
	private StartAppAd startAppAd;
	// Level to open once the Facebook interstitial is dismissed
	private int adType = 0;
	
	/**
	 * One clickable row per level; its background shows whether the level is locked.
	 */
	private RelativeLayout relativeLevelOne, relativeLevelTwo, relativeLevelThree, relativeLeveFour, relativeLevelFive;

	private TextView txtLevelOne, txtLevelTwo, txtLevelThree, txtLevelFour, txtLevelFive;

	private ImageView imgLevelOne, imgLevelTwo, imgLevelThree, imgLevelFour, imgLevelFive;
	
	/**
	 * Holds the unlock flags under the keys singlevel_two to singlevel_five as the strings true or
	 * false; level one has no key and is always open.
	 */
	private SharedPreferences prefSingleUserLevel;
	
	
	/**
	 * Order matters here: the views must be bound by FetchXmlID before SetLevelLockUnlock paints
	 * them and before listeners are set, because those fields stay null until then.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// StartApp is set up before any StartAppAd is created further down, and its splash ad is
		// turned off so only the interstitial shown on a tap appears.
		StartAppSDK.init(this, getString(R.string.startappadis), true);
		StartAppSDK.setUserConsent(this, "pas",System.currentTimeMillis(),false);
		StartAppAd.disableSplash();
		setContentView(R.layout.activity_level_single_user);
		// Keeps the screen on for as long as this window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Using the application context ties this handle to the application rather than to this
		// activity.
		prefSingleUserLevel = getApplicationContext().getSharedPreferences("SingleUserLevel", MODE_PRIVATE); 
		
		// Registers these devices with the Facebook ad settings so they get test ads.
		AdSettings.addTestDevice("TEST_DEVICE_HASH_1");
		AdSettings.addTestDevice("TEST_DEVICE_HASH_2");
		
		// The placement id comes from string resources, so it can change without a code edit.
		interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_ad_id_interstisial));
		// Only the dismiss callback does any work; the other callbacks are left empty because
		// onClick checks isAdLoaded and isAdInvalidated itself before showing.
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
			public void onInterstitialDisplayed(Ad ad) {
			}
			
			// Starts the level stored in adType when the user closes the ad. If adType is still 0,
			// as it is when no tap set it, no branch matches and the screen stays open.
			@Override
			public void onInterstitialDismissed(Ad ad) {
				if(adType == 1)
				{
					startActivity(new Intent(ActivityLevelSingleUserSL.this, SingleUserGameONE.class));
					ActivityLevelSingleUserSL.this.finish();
				}
				else if(adType==2)
				{
					startActivity(new Intent(ActivityLevelSingleUserSL.this, SingleUserGameTWO.class));
					ActivityLevelSingleUserSL.this.finish();
				}
				else if(adType==3)
				{
					startActivity(new Intent(ActivityLevelSingleUserSL.this, SingleUserGameTHREE.class));
					ActivityLevelSingleUserSL.this.finish();
				}
				else if(adType==4)
				{
					startActivity(new Intent(ActivityLevelSingleUserSL.this, SingleUserGameFOUR.class));
					ActivityLevelSingleUserSL.this.finish();
				}
				else if(adType==5)
				{
					startActivity(new Intent(ActivityLevelSingleUserSL.this, SingleUserGameFIVE.class));
					ActivityLevelSingleUserSL.this.finish();
				}
			}
			
			@Override
			public void onLoggingImpression(Ad ad) {
			}
		});
		// Loading starts now so an ad may be ready by the time the user taps a level; a tap before
		// that falls through to StartApp or opens the level directly.
		interstitialAd.loadAd();
		
		// Always created in onCreate, which runs before onResume and onPause, so those methods can
		// call it without a null check.
		startAppAd = new StartAppAd(this);
		startAppAd.loadAd();
		
		FetchXmlID();
		
		SetLevelLockUnlock();
		
		// Every row gets the listener, locked ones too; onClick rechecks the stored flag, so a tap
		// on a locked row does nothing.
		relativeLevelOne.setOnClickListener(this);
		relativeLevelTwo.setOnClickListener(this);
		relativeLevelThree.setOnClickListener(this);
		relativeLeveFour.setOnClickListener(this);
		relativeLevelFive.setOnClickListener(this);
	}

	
	/**
	 * Paints the rows from the stored flags: white text, open padlock and normal background for
	 * unlocked, grey text, closed padlock and disabled background for locked. A missing key counts
	 * as false. Each block paints its own row and also locks every higher row, but the last block
	 * that touches any row is that row's own block, so each row ends up showing its own flag. For
	 * example, with two false and three true, row three is first locked by the level-two block and
	 * then repainted as unlocked by the level-three block.
	 */
	private void SetLevelLockUnlock() {
		// Level one has no stored flag and is always painted as unlocked.
		txtLevelOne.setTextColor(Color.parseColor("#FFFFFF"));
		imgLevelOne.setImageResource(R.drawable.img_un_locked);
		relativeLevelOne.setBackgroundResource(R.drawable.button_bg);
		
		// equalsIgnoreCase makes the check match the stored value in any case, so FALSE or False
		// also lock the row.
		if(prefSingleUserLevel.getString("singlevel_two", "false").equalsIgnoreCase("false"))
		{
			txtLevelTwo.setTextColor(Color.parseColor("#999999"));
			imgLevelTwo.setImageResource(R.drawable.img_locked);
			relativeLevelTwo.setBackgroundResource(R.drawable.button_bg_disable);
			
			txtLevelThree.setTextColor(Color.parseColor("#999999"));
			imgLevelThree.setImageResource(R.drawable.img_locked);
			relativeLevelThree.setBackgroundResource(R.drawable.button_bg_disable);
			
			txtLevelFour.setTextColor(Color.parseColor("#999999"));
			imgLevelFour.setImageResource(R.drawable.img_locked);
			relativeLeveFour.setBackgroundResource(R.drawable.button_bg_disable);
			
			txtLevelFive.setTextColor(Color.parseColor("#999999"));
			imgLevelFive.setImageResource(R.drawable.img_locked);
			relativeLevelFive.setBackgroundResource(R.drawable.button_bg_disable);
		}
		else
		{
			txtLevelTwo.setTextColor(Color.parseColor("#FFFFFF"));
			imgLevelTwo.setImageResource(R.drawable.img_un_locked);
			relativeLevelTwo.setBackgroundResource(R.drawable.button_bg);
		}
		
		if(prefSingleUserLevel.getString("singlevel_three", "false").equalsIgnoreCase("false"))
		{
			txtLevelThree.setTextColor(Color.parseColor("#999999"));
			imgLevelThree.setImageResource(R.drawable.img_locked);
			relativeLevelThree.setBackgroundResource(R.drawable.button_bg_disable);
			
			txtLevelFour.setTextColor(Color.parseColor("#999999"));
			imgLevelFour.setImageResource(R.drawable.img_locked);
			relativeLeveFour.setBackgroundResource(R.drawable.button_bg_disable);
			
			txtLevelFive.setTextColor(Color.parseColor("#999999"));
			imgLevelFive.setImageResource(R.drawable.img_locked);
			relativeLevelFive.setBackgroundResource(R.drawable.button_bg_disable);
		}
		else
		{
			txtLevelThree.setTextColor(Color.parseColor("#FFFFFF"));
			imgLevelThree.setImageResource(R.drawable.img_un_locked);
			relativeLevelThree.setBackgroundResource(R.drawable.button_bg);
		}
		
		if(prefSingleUserLevel.getString("singlevel_four", "false").equalsIgnoreCase("false"))
		{
			txtLevelFour.setTextColor(Color.parseColor("#999999"));
			imgLevelFour.setImageResource(R.drawable.img_locked);
			relativeLeveFour.setBackgroundResource(R.drawable.button_bg_disable);
			
			txtLevelFive.setTextColor(Color.parseColor("#999999"));
			imgLevelFive.setImageResource(R.drawable.img_locked);
			relativeLevelFive.setBackgroundResource(R.drawable.button_bg_disable);
		}
		else
		{
			txtLevelFour.setTextColor(Color.parseColor("#FFFFFF"));
			imgLevelFour.setImageResource(R.drawable.img_un_locked);
			relativeLeveFour.setBackgroundResource(R.drawable.button_bg);
		}
		
		// Last check, and the only one that touches row five alone, so it decides how row five
		// ends up.
		if(prefSingleUserLevel.getString("singlevel_five", "false").equalsIgnoreCase("false"))
		{
			txtLevelFive.setTextColor(Color.parseColor("#999999"));
			imgLevelFive.setImageResource(R.drawable.img_locked);
			relativeLevelFive.setBackgroundResource(R.drawable.button_bg_disable);
		}
		else
		{
			txtLevelFive.setTextColor(Color.parseColor("#FFFFFF"));
			imgLevelFive.setImageResource(R.drawable.img_un_locked);
			relativeLevelFive.setBackgroundResource(R.drawable.button_bg);
		}
	}

	/**
	 * Binds every row, label and padlock view from the layout; this must run before any other
	 * method reads these fields. The id relativeLeveFour is the name used in the layout.
	 */
	private void FetchXmlID() {
		relativeLevelOne = findViewById(R.id.relativeLevelOne);
		relativeLevelTwo = findViewById(R.id.relativeLevelTwo);
		relativeLevelThree = findViewById(R.id.relativeLevelThree);
		relativeLeveFour = findViewById(R.id.relativeLeveFour);
		relativeLevelFive = findViewById(R.id.relativeLevelFive);

		txtLevelOne = findViewById(R.id.txtLevelOne);
		txtLevelTwo = findViewById(R.id.txtLevelTwo);
		txtLevelThree = findViewById(R.id.txtLevelThree);
		txtLevelFour = findViewById(R.id.txtLevelFour);
		txtLevelFive = findViewById(R.id.txtLevelFive);
		
		imgLevelOne = findViewById(R.id.imgLevelOne);
		imgLevelTwo = findViewById(R.id.imgLevelTwo);
		imgLevelThree = findViewById(R.id.imgLevelThree);
		imgLevelFour = findViewById(R.id.imgLevelFour);
		imgLevelFive = findViewById(R.id.imgLevelFive);
	}
	
	/**
	 * A tap is handled only while a network connection is available. Each level goes through the
	 * same steps: Facebook interstitial if it is loaded and valid, otherwise StartApp if it is
	 * ready, otherwise the level activity opens straight away. Every path that opens a level also
	 * calls finish, so this screen leaves the back stack.
	 */
	@Override
	public void onClick(View view) {
		if(Utils.isNetworkAvailable(this))
		{
			switch (view.getId()) {
		case R.id.relativeLevelOne:
			// The null check covers the field before it is set; isAdLoaded is false until the load
			// started in onCreate has finished.
			if(interstitialAd!=null && interstitialAd.isAdLoaded())
			{
				// An ad that is loaded but invalidated can no longer be shown, so control drops to
				// the StartApp branch.
				if(!interstitialAd.isAdInvalidated())
				{
					// Set before show so the dismiss callback knows which level to open;
					// navigation happens there, not here.
					adType = 1;
					interstitialAd.show();
				}
				else
				{
					// The listener opens the level on both adHidden and adNotDisplayed, so the
					// user reaches the level whether or not the StartApp ad appears.
					if(startAppAd.isReady())
					{
						startAppAd.showAd(new AdDisplayListener() {
							
							@Override
							public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
								// Inside the anonymous listener, this means the listener, so the
								// activity is named explicitly as ActivityLevelSingleUserSL.this.
								startActivity(new Intent(ActivityLevelSingleUserSL.this, SingleUserGameONE.class));
								ActivityLevelSingleUserSL.this.finish();
							}
							
							@Override
							public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
								startActivity(new Intent(ActivityLevelSingleUserSL.this, SingleUserGameONE.class));
								ActivityLevelSingleUserSL.this.finish();
							}
							
							@Override
							public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
							}
							
							@Override
							public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
							}
						});
					}
					else
					{
						// Neither network has an ad ready, so the level opens without one.
						startActivity(new Intent(this, SingleUserGameONE.class));
						finish();
					}
					
				}
			}
			else
			{
				// Reached when the Facebook interstitial is null or not yet loaded; from here on
				// it works like the invalidated case above.
				if(startAppAd.isReady())
				{
					
					startAppAd.showAd(new AdDisplayListener() {
						
						@Override
						public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
							startActivity(new Intent(ActivityLevelSingleUserSL.this, SingleUserGameONE.class));
							ActivityLevelSingleUserSL.this.finish();
						}
						
						@Override
						public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
							startActivity(new Intent(ActivityLevelSingleUserSL.this, SingleUserGameONE.class));
							ActivityLevelSingleUserSL.this.finish();
						}
						
						@Override
						public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
						}
						
						@Override
						public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
						}
					});
				}
				else
				{
					startActivity(new Intent(this, SingleUserGameONE.class));
					finish();
				}
				
			}
			break;
		case R.id.relativeLevelTwo:
			// Only a stored value of true, in any case, lets the tap through; a missing key
			// defaults to false and the tap is ignored without any message.
			if(prefSingleUserLevel.getString("singlevel_two", "false").equalsIgnoreCase("true"))
			{
				if(interstitialAd!=null && interstitialAd.isAdLoaded())
				{
					if(!interstitialAd.isAdInvalidated())
					{
						// Level two sets adType to 2; the dismiss callback maps each number 1 to 5
						// to its own level activity.
						adType = 2;
						interstitialAd.show();
					}
					else
					{
						if(startAppAd.isReady())
						{
							
							startAppAd.showAd(new AdDisplayListener() {
								
								@Override
								public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
									startActivity(new Intent(ActivityLevelSingleUserSL.this, SingleUserGameTWO.class));
									ActivityLevelSingleUserSL.this.finish();
								}
								
								@Override
								public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
									startActivity(new Intent(ActivityLevelSingleUserSL.this, SingleUserGameTWO.class));
									ActivityLevelSingleUserSL.this.finish();
								}
								
								@Override
								public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
								}
								
								@Override
								public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
								}
							});
						}
						else
						{
							startActivity(new Intent(this, SingleUserGameTWO.class));
							finish();
						}
						
					}
				}
				else
				{
					if(startAppAd.isReady())
					{
						
						startAppAd.showAd(new AdDisplayListener() {
							
							@Override
							public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
								startActivity(new Intent(ActivityLevelSingleUserSL.this, SingleUserGameTWO.class));
								ActivityLevelSingleUserSL.this.finish();
							}
							
							@Override
							public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
								startActivity(new Intent(ActivityLevelSingleUserSL.this, SingleUserGameTWO.class));
								ActivityLevelSingleUserSL.this.finish();
							}
							
							@Override
							public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
							}
							
							@Override
							public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
							}
						});
					}
					else
					{
						startActivity(new Intent(this, SingleUserGameTWO.class));
						finish();
					}
					
				}
			}
			
			break;
		case R.id.relativeLevelThree:
			// Same steps as level two, gated on the singlevel_three flag and targeting
			// SingleUserGameTHREE.
			if(prefSingleUserLevel.getString("singlevel_three", "false").equalsIgnoreCase("true"))
			{
				if(interstitialAd!=null && interstitialAd.isAdLoaded())
				{
					if(!interstitialAd.isAdInvalidated())
					{
						adType = 3;
						interstitialAd.show();
					}
					else
					{
						if(startAppAd.isReady())
						{
							
							startAppAd.showAd(new AdDisplayListener() {
								
								@Override
								public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
									startActivity(new Intent(ActivityLevelSingleUserSL.this, SingleUserGameTHREE.class));
									ActivityLevelSingleUserSL.this.finish();
								}
								
								@Override
								public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
									startActivity(new Intent(ActivityLevelSingleUserSL.this, SingleUserGameTHREE.class));
									ActivityLevelSingleUserSL.this.finish();
								}
								
								@Override
								public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
								}
								
								@Override
								public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
								}
							});
						}
						else
						{
							startActivity(new Intent(this, SingleUserGameTHREE.class));
							finish();
						}
					}
				}
				else
				{
					if(startAppAd.isReady())
					{
						
						startAppAd.showAd(new AdDisplayListener() {
							
							@Override
							public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
								startActivity(new Intent(ActivityLevelSingleUserSL.this, SingleUserGameTHREE.class));
								ActivityLevelSingleUserSL.this.finish();
							}
							
							@Override
							public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
								startActivity(new Intent(ActivityLevelSingleUserSL.this, SingleUserGameTHREE.class));
								ActivityLevelSingleUserSL.this.finish();
							}
							
							@Override
							public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
							}
							
							@Override
							public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
							}
						});
					}
					else
					{
						startActivity(new Intent(this, SingleUserGameTHREE.class));
						finish();
					}
					
				}
			}
			
			break;
		case R.id.relativeLeveFour:
			// Same steps again, gated on singlevel_four; the case label uses the layout id
			// relativeLeveFour.
			if(prefSingleUserLevel.getString("singlevel_four", "false").equalsIgnoreCase("true"))
			{
				if(interstitialAd!=null && interstitialAd.isAdLoaded())
				{
					if(!interstitialAd.isAdInvalidated())
					{
						adType = 4;
						interstitialAd.show();
					}
					else
					{
						if(startAppAd.isReady())
						{
							
							startAppAd.showAd(new AdDisplayListener() {
								
								@Override
								public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
									startActivity(new Intent(ActivityLevelSingleUserSL.this, SingleUserGameFOUR.class));
									ActivityLevelSingleUserSL.this.finish();
								}
								
								@Override
								public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
									startActivity(new Intent(ActivityLevelSingleUserSL.this, SingleUserGameFOUR.class));
									ActivityLevelSingleUserSL.this.finish();
								}
								
								@Override
								public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
								}
								
								@Override
								public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
								}
							});
						}
						else
						{
							startActivity(new Intent(this, SingleUserGameFOUR.class));
							finish();
						}
					}
				}
				else
				{
					if(startAppAd.isReady())
					{
						
						startAppAd.showAd(new AdDisplayListener() {
							
							@Override
							public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
								startActivity(new Intent(ActivityLevelSingleUserSL.this, SingleUserGameFOUR.class));
								ActivityLevelSingleUserSL.this.finish();
							}
							
							@Override
							public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
								startActivity(new Intent(ActivityLevelSingleUserSL.this, SingleUserGameFOUR.class));
								ActivityLevelSingleUserSL.this.finish();
							}
							
							@Override
							public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
							}
							
							@Override
							public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
							}
						});
					}
					else
					{
						startActivity(new Intent(this, SingleUserGameFOUR.class));
						finish();
					}
					
				}
			}
			
			break;
		case R.id.relativeLevelFive:
			// Same steps again, gated on singlevel_five; adType becomes 5 when the Facebook
			// interstitial is used.
			if(prefSingleUserLevel.getString("singlevel_five", "false").equalsIgnoreCase("true"))
			{
				if(interstitialAd!=null && interstitialAd.isAdLoaded())
				{
					if(!interstitialAd.isAdInvalidated())
					{
						adType = 5;
						interstitialAd.show();
					}
					else
					{
						if(startAppAd.isReady())
						{
							
							startAppAd.showAd(new AdDisplayListener() {
								
								@Override
								public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
									startActivity(new Intent(ActivityLevelSingleUserSL.this, SingleUserGameFIVE.class));
									ActivityLevelSingleUserSL.this.finish();
								}
								
								@Override
								public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
									startActivity(new Intent(ActivityLevelSingleUserSL.this, SingleUserGameFIVE.class));
									ActivityLevelSingleUserSL.this.finish();
								}
								
								@Override
								public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
								}
								
								@Override
								public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
								}
							});
						}
						else
						{
							startActivity(new Intent(this, SingleUserGameFIVE.class));
							finish();
						}
					}
				}
				else
				{
					if(startAppAd.isReady())
					{
						
						startAppAd.showAd(new AdDisplayListener() {
							
							@Override
							public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
								startActivity(new Intent(ActivityLevelSingleUserSL.this, SingleUserGameFIVE.class));
								ActivityLevelSingleUserSL.this.finish();
							}
							
							@Override
							public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
								startActivity(new Intent(ActivityLevelSingleUserSL.this, SingleUserGameFIVE.class));
								ActivityLevelSingleUserSL.this.finish();
							}
							
							@Override
							public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
							}
							
							@Override
							public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
							}
						});
					}
					else
					{
						startActivity(new Intent(this, SingleUserGameFIVE.class));
						finish();
					}
					
				}
			}
			
			break;
		// Ids other than the five rows can't reach here, since only those rows have this listener.
		default:
			break;
		}
		}
		else
		{
			// Without a connection no level opens, not even level one, and the user gets a short
			// toast.
			Utils.showToastShort("Please check your internet connection !", this);
		}
	}
	
	/**
	 * Back opens MainActivitySL explicitly and finishes this screen, instead of only popping the
	 * back stack.
	 */
	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, MainActivitySL.class));
		finish();
	}
	
	@Override
	protected void onDestroy() {
		// The Facebook interstitial is released here before super.onDestroy; the null check guards
		// the case where onCreate never reached its creation.
		if(interstitialAd!=null)
		{
			interstitialAd.destroy();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// StartApp is told about each resume and pause so it can track the activity lifecycle.
		startAppAd.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		startAppAd.onPause();
	}
	
	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context with Calligraphy so that text views on this screen get the custom
		// fonts it applies.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
}

/*
 * Shows the five two-player level buttons and opens the tapped one through an ad. onCreate loads a
 * Facebook interstitial and a StartApp ad, then styles each button from its "MultiUserLevel"
 * string. A tap is handled only while a network is up. OpenLevel picks the ad to show, and the
 * level starts from that ad's callback or at once. The chosen level is handed to the
 * interstitial's dismissal callback through adLevel, which OpenLevel sets just before showing it.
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

import gameLevels.MultiUserGameFIVE;
import gameLevels.MultiUserGameFOUR;
import gameLevels.MultiUserGameONE;
import gameLevels.MultiUserGameTHREE;
import gameLevels.MultiUserGameTWO;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import util.Utils;

/**
 * Level picker for two players on one device. Level one is always open; levels two to five
 * depend on string keys in the "MultiUserLevel" preferences. An open level starts after an ad
 * if one can be shown, else at once, and this screen finishes.
 */
public class ActivityLevelMultiUserSL extends Activity implements View.OnClickListener {

	/**
	 * Loaded once in onCreate; OpenLevel checks that it is loaded and not invalidated before
	 * showing it.
	 */
	private InterstitialAd interstitialAd;
	private StartAppAd startAppAd;
	// Level to open once the Facebook interstitial is dismissed
	private Class<?> adLevel;

	/**
	 * Read twice: in onCreate to draw each button, and again in OpenLevelIfUnlocked at tap time.
	 */
	private SharedPreferences prefMultiUserLevel;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// The StartApp SDK is set up here, before the StartAppAd below is built and loaded.
		StartAppSDK.init(this, getString(R.string.startappadis), true);
		StartAppSDK.setUserConsent(this, "pas", System.currentTimeMillis(), false);
		StartAppAd.disableSplash();
		// Reuses the single-user layout, so every level id looked up below must exist in it.
		setContentView(R.layout.activity_level_single_user);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		prefMultiUserLevel = getApplicationContext().getSharedPreferences("MultiUserLevel", MODE_PRIVATE);

		AdSettings.addTestDevice("TEST_DEVICE_HASH_1");
		AdSettings.addTestDevice("TEST_DEVICE_HASH_2");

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
			public void onInterstitialDisplayed(Ad ad) {
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				// adLevel is set only by OpenLevel just before show(), so a dismissal without a
				// chosen level starts nothing.
				if (adLevel != null) {
					startLevel(adLevel);
				}
			}

			@Override
			public void onLoggingImpression(Ad ad) {
			}
		});
		// Loading starts at once so the ad may be ready by the first tap; until then OpenLevel
		// falls through to StartApp or starts the level directly.
		interstitialAd.loadAd();

		startAppAd = new StartAppAd(this);
		startAppAd.loadAd();

		// Level one has no key and is always open.
		SetLevelLook(R.id.relativeLevelOne, R.id.txtLevelOne, R.id.imgLevelOne, "true");
		// A missing key reads as "false", so the level is drawn locked.
		SetLevelLook(R.id.relativeLevelTwo, R.id.txtLevelTwo, R.id.imgLevelTwo, prefMultiUserLevel.getString("multilevel_two", "false"));
		SetLevelLook(R.id.relativeLevelThree, R.id.txtLevelThree, R.id.imgLevelThree, prefMultiUserLevel.getString("multilevel_three", "false"));
		SetLevelLook(R.id.relativeLeveFour, R.id.txtLevelFour, R.id.imgLevelFour, prefMultiUserLevel.getString("multilevel_four", "false"));
		SetLevelLook(R.id.relativeLevelFive, R.id.txtLevelFive, R.id.imgLevelFive, prefMultiUserLevel.getString("multilevel_five", "false"));
	}

	/**
	 * Draws one level button open or locked, as the single-player list does, and listens to it.
	 */
	private void SetLevelLook(int relativeId, int txtId, int imgId, String unlocked) {
		RelativeLayout relativeLevel = findViewById(relativeId);
		TextView txtLevel = findViewById(txtId);
		ImageView imgLevel = findViewById(imgId);
		// Only "false" in any case draws the level locked; any other stored value draws it open,
		// while OpenLevelIfUnlocked opens only "true".
		if (unlocked.equalsIgnoreCase("false")) {
			txtLevel.setTextColor(Color.parseColor("#999999"));
			imgLevel.setImageResource(R.drawable.img_locked);
			relativeLevel.setBackgroundResource(R.drawable.button_bg_disable);
		} else {
			txtLevel.setTextColor(Color.parseColor("#FFFFFF"));
			imgLevel.setImageResource(R.drawable.img_un_locked);
			relativeLevel.setBackgroundResource(R.drawable.button_bg);
		}
		// Locked buttons also get the listener; onClick and OpenLevelIfUnlocked decide whether the
		// tap does anything.
		relativeLevel.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// The check covers level one too: with no network, only the toast appears and no level
		// opens.
		if (Utils.isNetworkAvailable(this)) {
			int id = view.getId();
			if (id == R.id.relativeLevelOne) {
				OpenLevel(MultiUserGameONE.class);
			} else if (id == R.id.relativeLevelTwo) {
				OpenLevelIfUnlocked("multilevel_two", MultiUserGameTWO.class);
			} else if (id == R.id.relativeLevelThree) {
				OpenLevelIfUnlocked("multilevel_three", MultiUserGameTHREE.class);
			} else if (id == R.id.relativeLeveFour) {
				OpenLevelIfUnlocked("multilevel_four", MultiUserGameFOUR.class);
			} else if (id == R.id.relativeLevelFive) {
				OpenLevelIfUnlocked("multilevel_five", MultiUserGameFIVE.class);
			}
		} else {
			Utils.showToastShort("Please check your internet connection !", this);
		}
	}

	// A tap on a locked level does nothing.
	private void OpenLevelIfUnlocked(String key, Class<?> level) {
		if (prefMultiUserLevel.getString(key, "false").equalsIgnoreCase("true")) {
			OpenLevel(level);
		}
	}

	/**
	 * Ad fallback order: a loaded, still-valid Facebook interstitial (the level starts when it is
	 * dismissed), then a ready StartApp ad (the level starts from its listener), else at once.
	 */
	private void OpenLevel(final Class<?> level) {
		// Example: a loaded interstitial shows and the level waits for onInterstitialDismissed; if
		// it was never loaded, a ready StartApp ad is tried instead.
		if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
			adLevel = level;
			interstitialAd.show();
		} else if (startAppAd.isReady()) {
			startAppAd.showAd(new AdDisplayListener() {

				@Override
				public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
					// Starting here too means a StartApp ad that fails to show still opens the
					// level.
					startLevel(level);
				}

				@Override
				public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
					startLevel(level);
				}

				@Override
				public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
				}

				@Override
				public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
				}
			});
		} else {
			startLevel(level);
		}
	}

	private void startLevel(Class<?> level) {
		startActivity(new Intent(this, level));
		// Finishing removes this list from the back stack, so leaving the game does not return
		// here through the stack.
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back starts the home screen anew, since that screen finishes itself when it opens this
		// one.
		startActivity(new Intent(this, MainActivitySL.class));
		finish();
	}

	@Override
	protected void onDestroy() {
		if (interstitialAd != null) {
			// Releases the interstitial when the screen goes away, including after a level has
			// started.
			interstitialAd.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// StartApp is told about resume and pause so its ad follows this screen's lifecycle.
		startAppAd.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		startAppAd.onPause();
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping the context lets Calligraphy apply its fonts to this screen's views.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
}

/*
 * Robolectric tests for ActivityLevelMultiUserSL, the two-player level list, checking how each
 * level is drawn and what a tap starts. A level counts as unlocked when its key in the
 * "MultiUserLevel" preferences holds "true", and the tests set one key at a time. Five parallel
 * arrays indexed 0 to 4 tie each level to its key, row, label, lock icon and game class. The tests
 * also cover taps with no network, where only a toast is shown, and the back button, which goes
 * home.
 */
package snakes.ladders.playonline.sapsidi.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import gameLevels.MultiUserGameFIVE;
import gameLevels.MultiUserGameFOUR;
import gameLevels.MultiUserGameONE;
import gameLevels.MultiUserGameTHREE;
import gameLevels.MultiUserGameTWO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The level list for two players on one device (ActivityLevelMultiUserSL). */
@RunWith(RobolectricTestRunner.class)
public class LevelListMultiUserTest {

    /**
     * Level one has no key and is never looked up; levels two to five unlock through these names.
     */
    private static final String[] KEYS = {null, "multilevel_two", "multilevel_three", "multilevel_four", "multilevel_five"};
    private static final int[] BUTTONS = {R.id.relativeLevelOne, R.id.relativeLevelTwo, R.id.relativeLevelThree,
            R.id.relativeLeveFour, R.id.relativeLevelFive};
    private static final int[] TEXTS = {R.id.txtLevelOne, R.id.txtLevelTwo, R.id.txtLevelThree, R.id.txtLevelFour,
            R.id.txtLevelFive};
    private static final int[] MARKS = {R.id.imgLevelOne, R.id.imgLevelTwo, R.id.imgLevelThree, R.id.imgLevelFour,
            R.id.imgLevelFive};
    /**
     * The game each row must start, in row order, for the per-key test to compare class names.
     */
    private static final Class<?>[] GAMES = {MultiUserGameONE.class, MultiUserGameTWO.class, MultiUserGameTHREE.class,
            MultiUserGameFOUR.class, MultiUserGameFIVE.class};

    @Before
    public void setUp() throws Exception {
        // Runs before each test: media info for the sounds, the Firebase provider and the local
        // send service.
        AppStart.hostSetUp();
    }

    @Test
    public void twoPlayerButtonOpensTheLevelListWhoseLevelOneStartsTheFirstGame() {
        Activity home = AppStart.launch();
        home.findViewById(R.id.btnMultiUser).performClick();
        Intent toList = shadowOf(home).getNextStartedActivity();
        // The home screen's two-player button must target this list.
        assertEquals(ActivityLevelMultiUserSL.class.getName(), toList.getComponent().getClassName());

        Activity list = Robolectric.buildActivity(ActivityLevelMultiUserSL.class, toList).setup().get();
        list.findViewById(R.id.relativeLevelOne).performClick();
        assertEquals(MultiUserGameONE.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // The list finishes itself once the game is started, so back from the game does not return
        // to it.
        assertTrue(list.isFinishing());
    }

    @Test
    public void eachLevelIsDrawnAndOpensByItsOwnKeyOnly() {
        // Fresh preferences: level one open, two to five locked, and a tap on a locked one does nothing.
        Activity list = Robolectric.buildActivity(ActivityLevelMultiUserSL.class).setup().get();
        // No keys are stored, so only level one may be drawn open.
        assertOpen(list, 0, true);
        for (int level = 1; level < 5; level++) {
            assertOpen(list, level, false);
            list.findViewById(BUTTONS[level]).performClick();
            // A locked row starts nothing and does not close the list.
            assertNull(shadowOf(list).getNextStartedActivity());
            assertFalse(list.isFinishing());
        }
        // One key at a time set to "true": that level alone is drawn open, and it opens its own game.
        for (int level = 1; level < 5; level++) {
            // clear() runs before the put in the same commit, so only one key is ever set and an
            // earlier pass's key cannot keep its level open.
            levelPrefs().edit().clear().putString(KEYS[level], "true").commit();
            // A new list is built each time, because lock state is read when the activity is
            // created.
            list = Robolectric.buildActivity(ActivityLevelMultiUserSL.class).setup().get();
            for (int other = 1; other < 5; other++) {
                // Only levels two to five are compared here; a level is drawn open exactly when it
                // is the one whose key was set.
                assertOpen(list, other, other == level);
            }
            list.findViewById(BUTTONS[level]).performClick();
            assertEquals(GAMES[level].getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
            assertTrue(list.isFinishing());
        }
    }

    @Test
    public void withoutNetworkATapOnALevelOnlyShowsAToast() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network before the list is built makes the app see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity list = Robolectric.buildActivity(ActivityLevelMultiUserSL.class).setup().get();
        list.findViewById(R.id.relativeLevelOne).performClick();
        assertEquals("Please check your internet connection !", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
        // Apart from the toast nothing happens: no game starts and the list stays.
        assertFalse(list.isFinishing());
    }

    @Test
    public void backGoesToTheHomeScreen() {
        Activity list = Robolectric.buildActivity(ActivityLevelMultiUserSL.class).setup().get();
        // onBackPressed is called directly, so the activity's own override decides where back
        // goes.
        list.onBackPressed();
        assertEquals(MainActivitySL.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(list.isFinishing());
    }

    private static android.content.SharedPreferences levelPrefs() {
        // Must be the same preference file name the list reads its keys from.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MultiUserLevel", Context.MODE_PRIVATE);
    }

    private static void assertOpen(Activity list, int level, boolean open) {
        String which = "level " + (level + 1);
        ImageView mark = list.findViewById(MARKS[level]);
        // Each open or locked state is checked three ways: lock icon, row background and label
        // colour. Drawables are compared by the resource id the shadow records they were created
        // from.
        assertEquals(which, open ? R.drawable.img_un_locked : R.drawable.img_locked,
                shadowOf(mark.getDrawable()).getCreatedFromResId());
        assertEquals(which, open ? R.drawable.button_bg : R.drawable.button_bg_disable,
                shadowOf(list.findViewById(BUTTONS[level]).getBackground()).getCreatedFromResId());
        // The label must be #FFFFFF when open and #999999 when locked, compared as the parsed
        // colour int.
        assertEquals(which, Color.parseColor(open ? "#FFFFFF" : "#999999"),
                ((TextView) list.findViewById(TEXTS[level])).getCurrentTextColor());
    }
}

/*
 * Robolectric tests for ActivityLevelSingleUserSL, the single-player level list, always reached
 * from the home screen's single-player button. A level is unlocked when its key in the
 * "SingleUserLevel" preferences holds "true", and each test sets one key at a time. The parallel
 * arrays ROWS, MARKS and LEVELS, indexed 0 to 4, tie each level to its row, lock icon and game
 * class. Level one is expected open whatever keys are stored. The tests also check that a locked
 * row ignores taps, that with no network a tap only shows a toast, and that back goes home.
 */
package snakes.ladders.playonline.sapsidi.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import gameLevels.SingleUserGameFIVE;
import gameLevels.SingleUserGameFOUR;
import gameLevels.SingleUserGameONE;
import gameLevels.SingleUserGameTHREE;
import gameLevels.SingleUserGameTWO;

/** The level list against the device, reached from the home screen's first button. */
@RunWith(RobolectricTestRunner.class)
public class LevelListSingleUserTest {

    /**
     * Level one has no key; levels two to five are unlocked by these names.
     */
    private static final String[] KEYS = {null, "singlevel_two", "singlevel_three", "singlevel_four", "singlevel_five"};
    private static final int[] ROWS = {R.id.relativeLevelOne, R.id.relativeLevelTwo, R.id.relativeLevelThree,
            R.id.relativeLeveFour, R.id.relativeLevelFive};
    private static final int[] MARKS = {R.id.imgLevelOne, R.id.imgLevelTwo, R.id.imgLevelThree,
            R.id.imgLevelFour, R.id.imgLevelFive};
    private static final Class<?>[] LEVELS = {SingleUserGameONE.class, SingleUserGameTWO.class,
            SingleUserGameTHREE.class, SingleUserGameFOUR.class, SingleUserGameFIVE.class};

    @Before
    public void setUp() throws Exception {
        // Each test reaches the list through the home screen, which needs host setup first.
        AppStart.hostSetUp();
    }

    /** Home screen -> first button -> the level list, built from the Intent the app started. */
    private Activity openList() {
        Activity home = AppStart.launch();
        // The list is built from the Intent the home button really started, not made up, so a
        // wrong target fails here.
        home.findViewById(R.id.btnSingleUser).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityLevelSingleUserSL.class.getName(), next.getComponent().getClassName());
        // The home screen must finish when it hands over to the list.
        assertTrue("home finishes behind it", home.isFinishing());
        return Robolectric.buildActivity(ActivityLevelSingleUserSL.class, next).setup().get();
    }

    private static void assertDrawnOpen(Activity list, int level, boolean open) {
        ImageView mark = list.findViewById(MARKS[level]);
        View row = list.findViewById(ROWS[level]);
        String name = "level " + (level + 1);
        assertEquals(name + " lock mark", open ? R.drawable.img_un_locked : R.drawable.img_locked,
                shadowOf(mark.getDrawable()).getCreatedFromResId());
        assertEquals(name + " background", open ? R.drawable.button_bg : R.drawable.button_bg_disable,
                shadowOf(row.getBackground()).getCreatedFromResId());
    }

    @Test
    public void firstHomeButtonOpensTheListWithOnlyLevelOneOpenAndItsTapStartsLevelOne() {
        Activity list = openList();
        for (int level = 0; level < 5; level++) {
            // On a fresh install only index 0, level one, is drawn open.
            assertDrawnOpen(list, level, level == 0);
        }
        list.findViewById(R.id.relativeLevelOne).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(SingleUserGameONE.class.getName(), started.getComponent().getClassName());
        // Starting a game also finishes the list.
        assertTrue(list.isFinishing());
    }

    /** Each level's own key opens it (drawn and on tap); the levels whose keys are missing stay shut. */
    @Test
    public void eachUnlockKeyOpensItsOwnLevelAndLockedLevelsIgnoreTaps() {
        for (int level = 1; level < 5; level++) {
            // clear() in the same commit drops the key an earlier pass set, so exactly one level
            // beyond the first is unlocked each time.
            RuntimeEnvironment.getApplication().getSharedPreferences("SingleUserLevel", Context.MODE_PRIVATE).edit()
                    .clear().putString(KEYS[level], "true").commit();
            // A fresh list is opened each pass, because lock state is read when it is created.
            Activity list = openList();
            for (int other = 0; other < 5; other++) {
                // Level one stays open alongside the single keyed level.
                assertDrawnOpen(list, other, other == 0 || other == level);
            }
            for (int locked = 1; locked < 5; locked++) {
                // The keyed level is skipped here, since a tap on it would start a game and finish
                // the list before the remaining locked levels are tapped.
                if (locked == level) continue;
                list.findViewById(ROWS[locked]).performClick();
                assertNull("a tap on locked level " + (locked + 1) + " opens nothing",
                        shadowOf(list).getNextStartedActivity());
                assertFalse(list.isFinishing());
            }
            list.findViewById(ROWS[level]).performClick();
            Intent started = shadowOf(list).getNextStartedActivity();
            assertEquals(LEVELS[level].getName(), started.getComponent().getClassName());
            assertTrue(list.isFinishing());
        }
    }

    @Test
    public void withoutNetworkATapOnlyShowsTheToast() {
        Activity list = openList();
        ConnectivityManager cm = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is cut after the list is already showing, so the check must happen when the
        // row is tapped.
        shadowOf(cm).setActiveNetworkInfo(null);
        list.findViewById(R.id.relativeLevelOne).performClick();
        assertEquals("Please check your internet connection !", ShadowToast.getTextOfLatestToast());
        // With no connection, nothing starts and the list stays open.
        assertNull(shadowOf(list).getNextStartedActivity());
        assertFalse(list.isFinishing());
    }

    @Test
    public void backFromTheListGoesHome() {
        Activity list = openList();
        // Back from the list must start the home screen and finish the list.
        list.onBackPressed();
        assertEquals(MainActivitySL.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(list.isFinishing());
    }
}

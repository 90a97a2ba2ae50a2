/*
 * Robolectric tests that play the five single-player levels against the device, from the first
 * name prompt through rolls, ladders and snakes, wins, losses, saving, quitting and sound. Each
 * test seeds the "user", "userscore" and "SingleUserLevel" preferences through start, then opens a
 * level. It then runs the paused main looper forward by fixed spans of simulated time, so the
 * dice, the ball walks and the device's reply all finish before anything is checked. Ball
 * positions are read back from view coordinates by boxOf and compared with the boxes endOf derives
 * from each Level's table. The one open activity lives in running, and open must destroy it before
 * building the next.
 */
package gameLevels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import snakes.ladders.playonline.sapsidi.game.ActivityLevelSingleUserSL;
import snakes.ladders.playonline.sapsidi.game.AppStart;
import snakes.ladders.playonline.sapsidi.game.R;

/** The game against the device, levels one to five. */
@RunWith(RobolectricTestRunner.class)
public class SingleUserGameTest {

    /** A level: its class, the name the code gives fixed user rolls (2, 3, 6, ...), its unlock key, its table. */
    private static final class Level {
        final Class<? extends Activity> cls;
        /**
         * start stores this as the user name, and the win test expects the win dialog's message to
         * begin with "Mr. " followed by it.
         */
        final String fixedDiceName;
        /**
         * A win must store the string "true" under this key in the SingleUserLevel preferences;
         * FOUR and FIVE share singlevel_five.
         */
        final String winKey;
        /**
         * endOf reads this two entries at a time. The first of each pair is the box landed on, the
         * second is where the ball settles: in level one, 9 is followed by 28, so a ball landing
         * on 9 ends on 28. The length must be even, or endOf reads past the end.
         */
        final int[] table; // foot or head, end box, ...

        Level(Class<? extends Activity> cls, String fixedDiceName, String winKey, int... table) {
            this.cls = cls;
            this.fixedDiceName = fixedDiceName;
            this.winKey = winKey;
            this.table = table;
        }
    }

    /**
     * The names are the code's own: DemoUser. in ONE and TWO, DemoPlayer. in THREE (11 characters,
     * which the prompt refuses, so it is stored in the preferences), Tester. in FOUR and FIVE.
     */
    private static final Level[] LEVELS = {
            new Level(SingleUserGameONE.class, "DemoUser.", "singlevel_two",
                    9, 28, 16, 35, 24, 43, 41, 62, 52, 71, 67, 86, 77, 96, 23, 1, 47, 11, 76, 35, 97, 79),
            new Level(SingleUserGameTWO.class, "DemoUser.", "singlevel_three",
                    9, 28, 24, 43, 35, 54, 52, 71, 67, 86, 77, 96, 23, 1, 50, 28, 65, 14, 74, 49, 98, 40),
            new Level(SingleUserGameTHREE.class, "DemoPlayer.", "singlevel_four",
                    9, 28, 24, 43, 52, 71, 77, 96, 23, 1, 34, 3, 68, 10, 73, 50, 87, 17, 98, 40),
            new Level(SingleUserGameFOUR.class, "Tester.", "singlevel_five",
                    9, 28, 24, 43, 52, 71, 77, 96, 23, 1, 44, 26, 47, 5, 68, 10, 73, 50, 75, 26, 93, 72, 98, 40),
            new Level(SingleUserGameFIVE.class, "Tester.", "singlevel_five",
                    9, 28, 39, 60, 52, 71, 72, 91, 23, 1, 34, 3, 36, 17, 56, 22, 68, 10, 73, 50, 81, 44, 93, 25, 97, 65),
    };

    /**
     * Index 0 is filler, so FACES[n] is the drawable for face n; face() scans only indexes 1 to 6,
     * so the 0 never matches.
     */
    private static final int[] FACES = {0, R.drawable.dice1, R.drawable.dice2, R.drawable.dice3,
            R.drawable.dice4, R.drawable.dice5, R.drawable.dice6};

    /**
     * Holds the controller of the level open now, or null. open destroys it before building
     * another, and aClosedLevelLeavesNothingScheduled nulls it after destroying it itself, so open
     * does not destroy it twice.
     */
    private ActivityController<? extends Activity> running;

    @Before
    public void setUp() throws Exception {
        // Gives every media source a MediaInfo, so sounds can be created (the sound test counts
        // them), creates the Firebase provider and starts the local send service, before each
        // test.
        AppStart.hostSetUp();
        // Frames every 250 ms instead of 16: the balls' animations end at the same places, the tests run faster.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(250));
    }

    /**
     * These are the same named files the activities read, so values written here are what the
     * level sees when it is created.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static void idle(long ms) {
        // Runs every main-looper task that falls due within ms of simulated time; each wait in
        // these tests counts on the app's delays fitting inside it.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Opens the level as the level list does, ending the one opened before. */
    private Activity open(Level level) {
        if (running != null) {
            // Pausing, stopping and destroying the old level mirrors the app leaving it, so its
            // saving on close and its timers behave as on a device.
            running.pause().stop().destroy();
            idle(7000); // a walk it had begun ends before the next level opens
        }
        // setup() runs create, start, resume and visible, so any dialog the level shows on
        // creation is already up when this returns.
        running = Robolectric.buildActivity(level.cls).setup();
        return running.get();
    }

    /** Fresh preferences with the given name (null: none) and, when you > 0, a saved game that is resumed. */
    private Activity start(Level level, String name, int you, int device) {
        // All three files are wiped first, so a name, saved positions or an unlock key from an
        // earlier loop pass or test cannot leak in.
        for (String p : new String[]{"user", "userscore", "SingleUserLevel"}) prefs(p).edit().clear().commit();
        // With name null no username is stored, which the name-prompt test relies on to get the
        // prompt.
        if (name != null) prefs("user").edit().putString("username", name).commit();
        // Positions are written only when you > 0, so you == 0 means a fresh board with both balls
        // on 1.
        if (you > 0) prefs("userscore").edit().putInt("yourposition", you).putInt("systemposition", device).commit();
        Activity game = open(level);
        // The resume prompt can only be answered after open, because the level shows it while
        // being set up.
        if (you > 0) resume();
        return game;
    }

    /** Taps OK on the dialog shown last (its handler runs from the looper). */
    private static void ok() {
        // The dialog created last is taken, and it must still be showing; a missing or already
        // closed dialog fails here instead of at a later, less clear check.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's handler is posted, so the looper must run the tasks due now for its effect
        // to happen.
        ShadowLooper.idleMainLooper();
    }

    private static void resume() {
        ok();
        // Gives 1500 ms for the saved boxes to be drawn before any position is read.
        idle(1500);
    }

    /** The box a ball stands on, by where AnimateBall puts it: (box x + 14, box y + row y + 40); 0 if none. */
    private static int boxOf(Activity game, int ballId) {
        View ball = game.findViewById(ballId);
        // Box views are found by their resource names, txtPositionBox1 to txtPositionBox100, so a
        // layout lacking one of those ids makes findViewById return null here.
        for (int n = 1; n <= 100; n++) {
            View box = game.findViewById(game.getResources().getIdentifier("txtPositionBox" + n, "id", game.getPackageName()));
            // The match is on exact float coordinates. A box's y is relative to its row, so the
            // row's y is added: a box at (30, 0) in a row at y 200 means a ball at (44, 240). A
            // ball still moving matches no box and gives 0.
            if (ball.getX() == box.getX() + 14 && ball.getY() == box.getY() + ((View) box.getParent()).getY() + 40) {
                return n;
            }
        }
        return 0;
    }

    /** The face shown on the dice. */
    private static int face(Activity game) {
        ImageView dice = game.findViewById(R.id.imgDice);
        // The shadow records the resource id a drawable was built from, which is how the face is
        // known without comparing pixels; any drawable not in FACES gives 0.
        int res = shadowOf(dice.getDrawable()).getCreatedFromResId();
        for (int n = 1; n <= 6; n++) if (FACES[n] == res) return n;
        return 0;
    }

    private static String started(Activity from) {
        // Each call takes one Intent off the shadow's queue, so a second call returns null when
        // only one activity was started, as the save test checks.
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Where a ball that lands on `box` settles in this level. */
    private static int endOf(Level level, int box) {
        // A walk past the end is counted as 100: a device resumed on 96 that rolls 6 is expected
        // on endOf(102), which is box 100.
        box = Math.min(box, 100);
        // Only even indexes are compared, so a settle box that equals a landing box in another
        // pair is never mistaken for one; in level two, 98 gives 40.
        for (int i = 0; i < level.table.length; i += 2) if (level.table[i] == box) return level.table[i + 1];
        return box;
    }

    /** Taps the dice, waits until the user's walk of `steps` boxes (and a jump, if any) has ended; returns the face rolled. */
    private static int roll(Activity game, int steps) {
        game.findViewById(R.id.imgDice).performClick();
        // 1100 ms lets the dice stop before its face is read.
        idle(1100);
        int face = face(game);
        // Allows 900 ms, 500 ms per box and 1600 ms for a jump: for 2 steps that is 3500 ms, 4600
        // ms after the tap in all.
        idle(900 + 500L * steps + 1600);
        return face;
    }

    /** Waits for the device's roll and walk (started by the user's move) to end; returns its face. */
    private static int deviceMove(Activity game) {
        // 8000 ms covers the device's roll, its walk and any jump; the dice still shows the
        // device's face afterwards, because the user has not rolled again.
        idle(8000);
        return face(game);
    }

    private static void menu(Activity game, int item) {
        // The tests use txt_menu1 for the name prompt, txt_menu2 for saving and leaving (answered
        // by ok), txt_menu3 for quitting and txt_menu4 for toggling sound.
        game.findViewById(R.id.imgMore).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(item).performClick();
    }

    /** The back key pressed and released, as the device delivers it. */
    private static void backKey(Activity game) {
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Types into the open name prompt and taps Save; true when the prompt closed. */
    private static boolean saveName(String name) {
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) prompt.findViewById(R.id.edtUserName)).setText(name);
        prompt.findViewById(R.id.txtSave).performClick();
        // A refused name leaves the prompt showing with a toast, so this returns false.
        return !prompt.isShowing();
    }

    @Test
    public void fromHomeLevelOneAsksTheNameThenARollWalksTheUserAndTheDeviceRollsNext() {
        // Each screen is built from the Intent the one before started, so any extras it carries
        // reach the level as in the app.
        Activity home = AppStart.launch();
        home.findViewById(R.id.btnSingleUser).performClick();
        Activity list = Robolectric.buildActivity(ActivityLevelSingleUserSL.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        list.findViewById(R.id.relativeLevelOne).performClick();
        Activity game = Robolectric.buildActivity(SingleUserGameONE.class,
                shadowOf(list).getNextStartedActivity()).setup().get();

        // A fresh install has no name, so level one opens with the prompt; the name stored here is
        // also the one that gives the fixed user rolls.
        assertTrue(saveName("DemoUser."));
        assertEquals("DemoUser.", ((TextView) game.findViewById(R.id.texUserName)).getText().toString());
        // From box 1, the fixed first roll of 2 walks the ball to box 3.
        assertEquals(2, roll(game, 2));
        assertEquals("the user's ball walked two boxes", 3, boxOf(game, R.id.imgBall_1));
        // A tap during the device's turn only gives a toast.
        game.findViewById(R.id.imgDice).performClick();
        assertEquals("Sorry : System turn", ShadowToast.getTextOfLatestToast());
        int deviceRoll = deviceMove(game);
        // Both balls start on 1, and no level-one entry lies below 9, so any roll from 1 to 6
        // leaves the device on 1 + roll.
        assertEquals("the device's ball walked its roll", 1 + deviceRoll, boxOf(game, R.id.imgBall_2));
        assertEquals(3, boxOf(game, R.id.imgBall_1));
    }

    @Test
    public void theNamePromptKeepsOnlyFourToTenCharactersAndCancelWithoutANameLeaves() {
        for (Level level : LEVELS) {
            // start clears the name, so every pass gets the prompt again; Cancel with no name
            // sends the user back to the level list.
            Activity game = start(level, null, 0, 0);
            ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txtCancle).performClick();
            assertEquals(ActivityLevelSingleUserSL.class.getName(), started(game));

            game = start(level, null, 0, 0);
            // 3 and 11 characters are refused with the same toast and nothing is stored; 4 and 10,
            // the edges, are accepted below.
            for (String refused : new String[]{"abc", "abcdefghijk"}) {
                assertFalse(level.cls.getSimpleName() + " refuses " + refused, saveName(refused));
                assertEquals("Name length must be 4 character !", ShadowToast.getTextOfLatestToast());
                assertFalse(prefs("user").contains("username"));
            }
            assertTrue(saveName("abcd"));
            assertEquals("abcd", prefs("user").getString("username", null));
            // The first menu item reopens the prompt, and a saved name replaces both the stored
            // name and the label at once.
            menu(game, R.id.txt_menu1);
            assertTrue(saveName("abcdefghij"));
            assertEquals("abcdefghij", prefs("user").getString("username", null));
            assertEquals("abcdefghij", ((TextView) game.findViewById(R.id.texUserName)).getText().toString());
        }
    }

    /**
     * Every table entry: the user's ball is resumed two boxes before it and rolls the fixed 2. The
     * device, resumed on the same box, rolls at random; wherever it lands is checked as well.
     */
    @Test
    public void everyLadderFootAndSnakeHeadMovesTheBallToItsEndBox() {
        for (Level level : LEVELS) {
            for (int i = 0; i < level.table.length; i += 2) {
                // With both balls resumed two boxes before the entry, the fixed 2 lands the user
                // exactly on it. Level one's first pair starts both on 7; the user must end on 28,
                // and a device roll of 4 must end on endOf(11) = 11.
                int foot = level.table[i];
                Activity game = start(level, level.fixedDiceName, foot - 2, foot - 2);
                // The first fixed roll is 2, whatever the box.
                roll(game, 2);
                assertEquals(level.cls.getSimpleName() + " from " + foot, level.table[i + 1], boxOf(game, R.id.imgBall_1));
                int deviceRoll = deviceMove(game);
                assertEquals(level.cls.getSimpleName() + " device on " + (foot - 2 + deviceRoll),
                        endOf(level, foot - 2 + deviceRoll), boxOf(game, R.id.imgBall_2));
            }
        }
    }

    @Test
    public void reaching100WinsStoresTheNextLevelsKeyAndStopsTheDevice() {
        for (int n = 0; n < LEVELS.length; n++) {
            Level level = LEVELS[n];
            // The user on 98 rolls the fixed 2 and reaches 100; the device waits on 2.
            Activity game = start(level, level.fixedDiceName, 98, 2);
            roll(game, 2);
            Dialog won = ShadowDialog.getLatestDialog();
            assertTrue(won.isShowing());
            assertTrue(((TextView) won.findViewById(R.id.txtMessage)).getText().toString().startsWith("Mr. " + level.fixedDiceName));
            assertEquals(level.cls.getSimpleName(), "true", prefs("SingleUserLevel").getString(level.winKey, null));
            // Waiting the device's full turn after the win proves no device roll was scheduled.
            deviceMove(game);
            assertEquals("the device rolls no more", 2, boxOf(game, R.id.imgBall_2));
            // Indexes 0 to 3 have a next level; FIVE, index 4, offers only a restart, which leads
            // back to the level list.
            if (n < 4) {
                won.findViewById(R.id.txtDialogNextLevel).performClick();
                assertEquals(LEVELS[n + 1].cls.getName(), started(game));
            } else {
                won.findViewById(R.id.txtDialogRestart).performClick();
                assertEquals(ActivityLevelSingleUserSL.class.getName(), started(game));
            }
        }
    }

    @Test
    public void theDeviceReaching100ShowsTheLossDialogWhosePlayAgainRestartsTheLevel() {
        for (Level level : LEVELS) {
            // The user on 2 rolls to 4, where no table has an entry; the device on 99 is then
            // expected on 100, whatever it rolls.
            Activity game = start(level, level.fixedDiceName, 2, 99);
            roll(game, 2);
            deviceMove(game);
            assertEquals(100, boxOf(game, R.id.imgBall_2));
            Dialog lost = ShadowDialog.getLatestDialog();
            assertTrue(lost.isShowing());
            assertEquals("You are lost the Game .\nAgainst your android device",
                    ((TextView) lost.findViewById(R.id.txtMessage)).getText().toString());
            // A loss must not unlock the next level.
            assertFalse(prefs("SingleUserLevel").contains(level.winKey));
            // On the loss dialog, the button with id txtDialogNextLevel is the play-again button.
            lost.findViewById(R.id.txtDialogNextLevel).performClick();
            // FIVE's button starts over from level one.
            Class<?> again = level.cls == SingleUserGameFIVE.class ? SingleUserGameONE.class : level.cls;
            assertEquals(level.cls.getSimpleName() + " play again", again.getName(), started(game));
        }
    }

    @Test
    public void menuSaveAndBackSaveKeepBothPositionsForResumeAndQuitDropsThem() {
        for (Level level : LEVELS) {
            String name = level.cls.getSimpleName();
            Activity game = start(level, level.fixedDiceName, 0, 0);
            // With both balls on 1 there is nothing to save, so the back key leaves without a
            // prompt.
            backKey(game);
            assertEquals("both balls on 1: back leaves without asking", ActivityLevelSingleUserSL.class.getName(), started(game));
            assertNull(name + " opens the level list once", started(game));
            assertFalse(prefs("userscore").contains("yourposition"));

            game = start(level, level.fixedDiceName, 0, 0);
            roll(game, 2);
            // From 1, the device ends on 1 + roll, because every level's first entry is 9.
            int device = 1 + deviceMove(game);
            // The second menu item asks to save, OK confirms, and both positions are written
            // before the level list opens.
            menu(game, R.id.txt_menu2);
            ok();
            assertEquals(ActivityLevelSingleUserSL.class.getName(), started(game));
            assertEquals(name, 3, prefs("userscore").getInt("yourposition", 0));
            assertEquals(name, device, prefs("userscore").getInt("systemposition", 0));

            // open destroys the level left above before building it again, so this instance reads
            // the positions just saved.
            game = open(level);
            resume();
            assertEquals(name, 3, boxOf(game, R.id.imgBall_1));
            assertEquals(name, device, boxOf(game, R.id.imgBall_2));
            game.findViewById(R.id.imgDice).performClick();
            idle(3100); // the user's walk from 3 has ended on 5; the device has not moved yet
            // With the user moved and the device not yet, the back key must ask to save instead of
            // finishing.
            backKey(game);
            assertFalse(name + " waits for the save prompt", game.isFinishing());
            ok();
            assertEquals(ActivityLevelSingleUserSL.class.getName(), started(game));
            // The save during a turn keeps the user's new box 5 and the device's old box.
            assertEquals(name, 5, prefs("userscore").getInt("yourposition", 0));
            assertEquals(name, device, prefs("userscore").getInt("systemposition", 0));

            game = open(level);
            resume();
            assertEquals(name, 5, boxOf(game, R.id.imgBall_1));
            // The third menu item quits, leaving the level and removing the saved user position.
            menu(game, R.id.txt_menu3);
            assertEquals(ActivityLevelSingleUserSL.class.getName(), started(game));
            assertFalse(prefs("userscore").contains("yourposition"));
        }
    }

    @Test
    public void aClosedLevelLeavesNothingScheduled() {
        for (Level level : LEVELS) {
            start(level, level.fixedDiceName, 0, 0);
            // Destroyed here rather than through open, so nothing but the level's own cleanup can
            // cancel its timers.
            running.pause().stop().destroy();
            running = null;
            idle(2000);
            // A next-task time of zero means the main looper has nothing left queued after the
            // level's end.
            assertEquals(level.cls.getSimpleName(), Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        }
    }

    @Test
    public void withSoundOffFromTheMenuNoSoundIsCreatedAndOnAgainItIs() {
        int[] players = {0};
        // The listener counts every MediaPlayer created from now on; the one-element array lets
        // the lambda change the count.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players[0]++);
        for (Level level : LEVELS) {
            Activity game = start(level, level.fixedDiceName, 0, 0);
            menu(game, R.id.txt_menu4);
            // The count is reset after switching sound off, so players made before the switch are
            // not counted.
            players[0] = 0;
            roll(game, 2);
            deviceMove(game);
            assertEquals(level.cls.getSimpleName() + " sound off", 0, players[0]);
            menu(game, R.id.txt_menu4);
            // The second fixed roll is 3, so the wait is sized for 3 steps.
            roll(game, 3);
            assertTrue(level.cls.getSimpleName() + " sound on again", players[0] > 0);
        }
    }
}

package gameLevels;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import snakes.ladders.playonline.sapsidi.game.ActivityLevelMultiUserSL;
import snakes.ladders.playonline.sapsidi.game.AppStart;
import snakes.ladders.playonline.sapsidi.game.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The two-player games MultiUserGameONE..FIVE. Dice are random except the first player's first
 * seven rolls (2, 3, 6, 3, 4, 5, 3) under each level's own fixed-roll name; balls are placed by the
 * game's own resume, and each move is checked against the dice face shown and the ball's box.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiUserGameTest {

    private static final Class<?>[] LEVELS = {MultiUserGameONE.class, MultiUserGameTWO.class, MultiUserGameTHREE.class,
            MultiUserGameFOUR.class, MultiUserGameFIVE.class};
    private static final String[] FIXED_ROLL_NAME = {"AlEXis.", "DemoPlay.", "Tester01.", "Zorvak.", "JoHnDoE."};
    private static final String[] NEXT_KEY = {"multilevel_two", "multilevel_three", "multilevel_four",
            "multilevel_five", "multilevel_five"};
    private static final Class<?>[] NEXT_LEVEL = {MultiUserGameTWO.class, MultiUserGameTHREE.class,
            MultiUserGameFOUR.class, MultiUserGameFIVE.class, MultiUserGameONE.class};
    /** Each level's ladders and snakes: {start box, end box}. */
    private static final int[][][] BOARDS = {
            {{9, 28}, {16, 35}, {24, 43}, {41, 62}, {52, 71}, {67, 86}, {77, 96}, {23, 1}, {47, 11}, {76, 35}, {97, 79}},
            {{9, 28}, {24, 43}, {35, 54}, {52, 71}, {67, 86}, {77, 96}, {23, 1}, {50, 28}, {65, 14}, {74, 49}, {98, 40}},
            {{9, 28}, {24, 43}, {52, 71}, {77, 96}, {23, 1}, {34, 3}, {68, 10}, {73, 50}, {87, 17}, {98, 40}},
            {{9, 28}, {24, 43}, {52, 71}, {77, 96}, {23, 1}, {44, 26}, {47, 5}, {68, 10}, {73, 50}, {75, 26}, {93, 72},
                    {98, 40}},
            {{9, 28}, {39, 60}, {52, 71}, {72, 91}, {23, 1}, {34, 3}, {36, 17}, {56, 22}, {68, 10}, {73, 50}, {81, 44},
                    {93, 25}, {97, 65}}};
    private static final int[] DICE = {R.drawable.dice1, R.drawable.dice2, R.drawable.dice3, R.drawable.dice4,
            R.drawable.dice5, R.drawable.dice6};

    @Before
    public void setUp() throws Exception {
        AppStart.hostSetUp();
        // Frames (ball animations, layout) follow the looper's clock instead of running to the end at once.
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void levelOneFromHomeTakesBothNamesThenMovesTheFirstBall() {
        Activity home = AppStart.launch();
        home.findViewById(R.id.btnMultiUser).performClick();
        Activity list = follow(home, ActivityLevelMultiUserSL.class);
        list.findViewById(R.id.relativeLevelOne).performClick();
        Activity game = follow(list, MultiUserGameONE.class);

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        ((EditText) prompt.findViewById(R.id.edtUserName_1)).setText("Alice");
        ((EditText) prompt.findViewById(R.id.edtUserName_2)).setText("Bobby");
        prompt.findViewById(R.id.txtSave).performClick();
        assertFalse(prompt.isShowing());
        assertEquals("Alice", ((TextView) game.findViewById(R.id.texUserName)).getText().toString());
        assertEquals("Bobby", ((TextView) game.findViewById(R.id.texSystemName)).getText().toString());

        int rolled = roll(game);
        assertBallOn(game, R.id.imgBall_1, 1 + rolled);
        assertTurn(game, 2);

        // Back while player two is still on box 1 leaves for the level list without offering to save.
        backKey(game);
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
        assertStarted(game, ActivityLevelMultiUserSL.class);
        assertNull("the level list opens once", shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void everyLadderAndSnakeMovesTheBallToItsEndAndTurnsAlternate() {
        SharedPreferences saved = prefs("userscoremultiple");
        for (int level = 0; level < 5; level++) {
            for (int[] jump : BOARDS[level]) {
                // The first fixed roll is 2, so both balls start two boxes before the jump.
                Activity game = open(level, FIXED_ROLL_NAME[level], jump[0] - 2, jump[0] - 2);
                tapDice(game);
                idle(2100);
                tapDice(game); // ball one is walking: nobody's turn, so this tap rolls nothing
                idle(2400);
                assertEquals(2, face(game));
                assertBallOn(game, R.id.imgBall_1, jump[1]);
                assertBallOn(game, R.id.imgBall_2, jump[0] - 2);
                assertTurn(game, 2);

                // Player two's roll is random: wherever it lands, the same board applies.
                int two = landing(level, jump[0] - 2, roll(game));
                assertBallOn(game, R.id.imgBall_2, two);
                assertBallOn(game, R.id.imgBall_1, jump[1]);
                assertTurn(game, 1);

                // The game's own save (menu, save, OK) holds the same boxes.
                game.findViewById(R.id.imgMore).performClick();
                ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txt_menu2).performClick();
                press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
                assertEquals(game.getClass().getSimpleName(), jump[1], saved.getInt("yourposition", 0));
                assertEquals(game.getClass().getSimpleName(), two, saved.getInt("systemposition", 0));
            }
        }
    }

    @Test
    public void reachingBoxHundredShowsTheResultAndStoresTheNextLevelsKey() {
        SharedPreferences levels = prefs("MultiUserLevel");
        for (int level = 0; level < 5; level++) {
            String where = LEVELS[level].getSimpleName();
            // Player one on 99: any roll ends on 100 (a move is capped there).
            Activity game = open(level, "Alice", 99, 1);
            roll(game);
            Dialog result = ShadowDialog.getLatestDialog();
            assertTrue(where, result.isShowing());
            String message = ((TextView) result.findViewById(R.id.txtMessage)).getText().toString();
            assertTrue(message, message.contains("Alice") && message.contains("won"));
            assertEquals(where, "true", levels.getString(NEXT_KEY[level], null));
            result.findViewById(R.id.txtDialogNextLevel).performClick();
            assertStarted(game, NEXT_LEVEL[level]);

            // Player two on 99 finishes after player one's move; the key is stored for this result too.
            levels.edit().clear().commit();
            game = open(level, "Alice", 2, 99);
            roll(game);
            assertNull(where, levels.getString(NEXT_KEY[level], null));
            roll(game);
            result = ShadowDialog.getLatestDialog();
            assertTrue(where, result.isShowing());
            message = ((TextView) result.findViewById(R.id.txtMessage)).getText().toString();
            assertTrue(message, message.contains("lost"));
            assertEquals(where, "true", levels.getString(NEXT_KEY[level], null));
            result.findViewById(R.id.txtDialogPlayAgain).performClick();
            assertStarted(game, LEVELS[level]);
            levels.edit().clear().commit();
        }
    }

    @Test
    public void namePromptKeepsTwoNamesOfFourToTenCharactersOnly() {
        SharedPreferences names = prefs("usermultiple");
        for (int level = 0; level < 5; level++) {
            String where = LEVELS[level].getSimpleName();
            // No names yet: the prompt opens at once, and cancelling it leaves the game.
            Activity game = start(LEVELS[level], null);
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(where, prompt.isShowing());
            prompt.findViewById(R.id.txtCancle).performClick();
            assertStarted(game, ActivityLevelMultiUserSL.class);

            game = start(LEVELS[level], null);
            prompt = ShadowAlertDialog.getLatestAlertDialog();
            String[][] refused = {{"Abc", "Bobby"}, {"Alice", "Bob"}, {"Alexandrina", "Bobby"}, {"Alice", "Bartholomew"}};
            for (String[] pair : refused) {
                int toasts = ShadowToast.shownToastCount();
                save(prompt, pair[0], pair[1]);
                String tried = where + " " + pair[0] + "/" + pair[1];
                assertTrue(tried, prompt.isShowing());
                assertEquals(tried, toasts + 1, ShadowToast.shownToastCount());
                assertEquals(tried, "Set valid name", ShadowToast.getTextOfLatestToast());
                assertFalse(tried, names.contains("username_1"));
            }
            save(prompt, "Anna", "Bartholome");
            assertFalse(where, prompt.isShowing());
            assertEquals("Anna", ((TextView) game.findViewById(R.id.texUserName)).getText().toString());
            assertEquals("Bartholome", ((TextView) game.findViewById(R.id.texSystemName)).getText().toString());
            assertEquals("Anna", names.getString("username_1", null));
            assertEquals("Bartholome", names.getString("username_2", null));

            // The menu's first item opens the prompt again, filled in; cancelling it now stays in the game.
            game.findViewById(R.id.imgMore).performClick();
            ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txt_menu1).performClick();
            prompt = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(where, "Anna", ((EditText) prompt.findViewById(R.id.edtUserName_1)).getText().toString());
            assertEquals(where, "Bartholome", ((EditText) prompt.findViewById(R.id.edtUserName_2)).getText().toString());
            prompt.findViewById(R.id.txtCancle).performClick();
            assertFalse(where, prompt.isShowing());
            assertFalse(where, game.isFinishing());
            names.edit().clear().commit();
        }
    }

    @Test
    public void backOffersToSaveBothPositionsAndResumeRestoresThem() {
        SharedPreferences saved = prefs("userscoremultiple");
        for (int level = 0; level < 5; level++) {
            String where = LEVELS[level].getSimpleName();
            // A saved game declined: the game starts from box 1, and the menu's save then CANCLE clears the save.
            saveGame(12, 30);
            Activity game = build(level, "Alice");
            press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
            int rolled = roll(game);
            assertBallOn(game, R.id.imgBall_1, landing(level, 1, rolled));
            game.findViewById(R.id.imgMore).performClick();
            ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txt_menu2).performClick();
            press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
            assertTrue(where, saved.getAll().isEmpty());
            assertStarted(game, ActivityLevelMultiUserSL.class);

            // A saved game resumed: both balls go back to their boxes, moves go on from there, and back saves them.
            saveGame(12, 30);
            game = open(level, "Alice", 12, 30);
            int one = landing(level, 12, roll(game));
            int two = landing(level, 30, roll(game));
            assertBallOn(game, R.id.imgBall_1, one);
            assertBallOn(game, R.id.imgBall_2, two);
            backKey(game);
            AlertDialog pause = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(where, pause.isShowing());
            assertFalse(where + " waits for the save prompt", game.isFinishing());
            press(pause, DialogInterface.BUTTON_POSITIVE);
            assertEquals(where, one, saved.getInt("yourposition", 0));
            assertEquals(where, two, saved.getInt("systemposition", 0));
            assertStarted(game, ActivityLevelMultiUserSL.class);
            saved.edit().clear().commit();
        }
    }

    // ---- helpers ----

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static void saveGame(int ball1, int ball2) {
        prefs("userscoremultiple").edit().putInt("yourposition", ball1).putInt("systemposition", ball2).commit();
    }

    private static Activity build(int level, String player1) {
        prefs("usermultiple").edit().putString("username_1", player1).putString("username_2", "Bobby").commit();
        return start(LEVELS[level], null);
    }

    /** Starts an activity (with the intent that opened it, if any) and lets its first frame lay it out. */
    private static Activity start(Class<?> screen, Intent intent) {
        Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
        idle(100);
        return activity;
    }

    /** Opens a level with both names set and the balls on the given boxes, through the game's resume. */
    private static Activity open(int level, String player1, int ball1, int ball2) {
        saveGame(ball1, ball2);
        Activity game = build(level, player1);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        idle(1500);
        assertBallOn(game, R.id.imgBall_1, ball1);
        assertBallOn(game, R.id.imgBall_2, ball2);
        return game;
    }

    private static Activity follow(Activity from, Class<?> to) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return start(to, intent);
    }

    private static void assertStarted(Activity from, Class<?> to) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), intent == null ? null : intent.getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    /** The back key pressed and released, as the device delivers it. */
    private static void backKey(Activity game) {
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static void save(AlertDialog prompt, String name1, String name2) {
        ((EditText) prompt.findViewById(R.id.edtUserName_1)).setText(name1);
        ((EditText) prompt.findViewById(R.id.edtUserName_2)).setText(name2);
        prompt.findViewById(R.id.txtSave).performClick();
    }

    /** Dialog buttons deliver their click through the main looper, once the dialog's first frame is drawn. */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle(50);
    }

    /** Lets time pass in short steps, so the ball animations run with the clock. */
    private static void idle(long ms) {
        for (long passed = 0; passed < ms; passed += 100) {
            ShadowLooper.idleMainLooper(Math.min(100, ms - passed), TimeUnit.MILLISECONDS);
        }
    }

    private static void tapDice(Activity game) {
        game.findViewById(R.id.imgDice).performClick();
    }

    /** The face the dice shows (its final face appears 1 s after a tap). */
    private static int face(Activity game) {
        int drawn = shadowOf(((ImageView) game.findViewById(R.id.imgDice)).getDrawable()).getCreatedFromResId();
        for (int i = 0; i < 6; i++) {
            if (DICE[i] == drawn) {
                return i + 1;
            }
        }
        fail("no dice face shown");
        return 0;
    }

    /**
     * Taps the dice for whoever's turn it is and waits until the move has settled: the face shows
     * after 1 s, the walk starts 1 s later with a box every 0.5 s, then a 1 s slide and hand-over
     * (the last animation ends a few frames later).
     */
    private static int roll(Activity game) {
        tapDice(game);
        idle(1000);
        int rolled = face(game);
        idle(2500 + 500L * rolled);
        return rolled;
    }

    /** Where a ball on box {@code from} settles after {@code rolled}: capped at 100, then the level's board. */
    private static int landing(int level, int from, int rolled) {
        int box = Math.min(from + rolled, 100);
        for (int[] jump : BOARDS[level]) {
            if (jump[0] == box) {
                return jump[1];
            }
        }
        return box;
    }

    /** AnimateBall puts a ball at the box's x + 14 and the box's y + its row's y + 40. */
    private static void assertBallOn(Activity game, int ballId, int box) {
        View ball = game.findViewById(ballId);
        View cell = game.findViewById(game.getResources().getIdentifier("txtPositionBox" + box, "id", game.getPackageName()));
        String which = game.getClass().getSimpleName() + ": ball " + (ballId == R.id.imgBall_1 ? "one" : "two")
                + " on box " + box;
        assertEquals(which, cell.getX() + 14, ball.getX(), 0.5f);
        assertEquals(which, cell.getY() + ((View) cell.getParent()).getY() + 40, ball.getY(), 0.5f);
    }

    private static void assertTurn(Activity game, int player) {
        assertEquals(player == 1 ? R.drawable.image_ok : R.drawable.image_cancle,
                shadowOf(((ImageView) game.findViewById(R.id.imgTurn1)).getDrawable()).getCreatedFromResId());
        assertEquals(player == 2 ? R.drawable.image_ok : R.drawable.image_cancle,
                shadowOf(((ImageView) game.findViewById(R.id.imgTurn2)).getDrawable()).getCreatedFromResId());
    }
}

/*
 * Robolectric tests for the request confirm screen and the five online levels, run from Mia's
 * device while Otto's side is played by writing his record in the Firebase users node and posting
 * push messages to the send service. Each test opens screens through open or game, which record
 * their controllers in opened, so that destroyLast and pauseOpened can close them and tearDown can
 * pause them before the database is reset. Otto's moves go through writeOtto and opponentRolls,
 * which write under his node and then advance the main looper so the listening level walks his
 * ball. Mia's moves go through rollMine, which checks the die shown against the score written to
 * her node. Positions are read back by boxOf from where the ball views stand.
 */
package gameLevels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FcmSendService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import adapter.ChatAdapter;
import model.ChatModel;
import model.UserData;
import snakes.ladders.playonline.sapsidi.game.ActivityOnlinePlayUserList;
import snakes.ladders.playonline.sapsidi.game.AppStart;
import snakes.ladders.playonline.sapsidi.game.MainActivitySL;
import snakes.ladders.playonline.sapsidi.game.MyfireDemoMessageService;
import snakes.ladders.playonline.sapsidi.game.NoificationConfirmScreen;
import snakes.ladders.playonline.sapsidi.game.R;
import util.Utils;

/**
 * The confirm screen and the online game (levels one to five). This device is Mia, signed in as
 * ActivityLoginWithGoogle leaves it; the other device is Otto, who acts through the stand-ins:
 * his record and his moves in the database, his token registered with the send service.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlinePlayGameTest {

    /**
     * Google ids and device token of the two players, as the app keeps them in preferences,
     * intents and the users node.
     */
    private static final String ME = "mia-google-id", OTHER = "otto-google-id", OTHER_TOKEN = "otto-device-token";
    /**
     * Index 0 to 4 of this array is the level number used by game(), and it matches the row of
     * TABLES with the same index.
     */
    private static final Class<?>[] LEVELS = {OnlinePlayGame.class, OnlinePlayGameTwo.class,
            OnlinePlayGameThree.class, OnlinePlayGameFour.class, OnlinePlayGameFive.class};
    /** Each level's ladders and snakes: box, then where it leads. */
    private static final int[][] TABLES = {
            {9, 28, 16, 35, 24, 43, 41, 62, 52, 71, 67, 86, 77, 96, 23, 1, 47, 11, 76, 35, 97, 79},
            {9, 28, 24, 43, 35, 54, 52, 71, 67, 86, 77, 96, 23, 1, 50, 28, 65, 14, 74, 49, 98, 40},
            {9, 28, 24, 43, 52, 71, 77, 96, 23, 1, 34, 3, 68, 10, 73, 50, 87, 17, 98, 40},
            {9, 28, 24, 43, 52, 71, 77, 96, 23, 1, 44, 26, 47, 5, 68, 10, 73, 50, 75, 26, 93, 72, 98, 40},
            {9, 28, 39, 60, 52, 71, 72, 91, 23, 1, 34, 3, 36, 17, 56, 22, 68, 10, 73, 50, 81, 44, 93, 25, 97, 65}};

    /**
     * The Robolectric application, used to read started activities, services, notifications and
     * system services.
     */
    private Application app;
    /**
     * Mia's token as FirebaseInstanceId hands it out; it goes into her preferences and her
     * database record, so messages sent to it come back to this device.
     */
    private String myToken;
    /**
     * Controllers of every activity opened, in opening order; destroyLast takes the last one off
     * and pauseOpened pauses all of them and clears the list.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    /**
     * Pre-incremented before use, so the first roll of a run reads like "5-1", in the same
     * face-then-number shape as the face-and-millis value rollMine checks on Mia's node.
     */
    private static int writes; // makes each of Otto's rolls a new value, as his millis do

    @Before
    public void setUp() throws Exception {
        AppStart.hostSetUp();
        ValueAnimator.setDurationScale(0f); // animations off, as a device's developer setting can; balls land at once
        app = RuntimeEnvironment.getApplication();
        // The token is read before the preferences are written, so the same value lands in the
        // preferences and, through freshDatabase, in Mia's record.
        myToken = FirebaseInstanceId.getInstance().getToken();
        app.getSharedPreferences("userSnake", Context.MODE_PRIVATE).edit().putString("name", "Mia").putString("email", "mia@example.com")
                .putString("token", myToken).putString("image", "").putString("g_id", ME).commit();
        // Otto's token is registered with the send service before any test posts to it or the app
        // sends to it.
        FcmSendService.register(OTHER_TOKEN);
        freshDatabase();
    }

    @After
    public void tearDown() {
        // Screens are paused while the database still exists, and only then is the database reset
        // with its listeners.
        pauseOpened();
        ValueAnimator.setDurationScale(1f);
        FirebaseDatabase.reset(); // no records or listeners of these games left for other classes
    }

    // ---- the confirm screen

    @Test
    public void okOnTheConfirmScreenSendsAnAcceptAndBothSidesOpenLevelOne() throws Exception {
        // The request arrives as a push message, and its notification opens the confirm screen
        // showing the sender's name.
        Activity confirm = confirmScreenFromOttosRequest();
        assertEquals("Otto", text(confirm, R.id.txtName));

        confirm.findViewById(R.id.btnOk).performClick();
        // OK sends the accept on a background thread and the next screen is started after that, so
        // the main looper is polled until a started activity appears.
        awaitMain(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent accepting = shadowOf(app).getNextStartedActivity();
        assertEquals(OnlinePlayGame.class.getName(), accepting.getComponent().getClassName());
        assertEquals("false", accepting.getStringExtra("IsPlayFirst"));
        assertEquals(OTHER_TOKEN, accepting.getStringExtra("StrToken"));
        assertEquals(OTHER, accepting.getStringExtra("StrUserID"));
        assertTrue(confirm.isFinishing());

        Intent accept = runDeliveredMessage(); // the accept, delivered to Otto's token
        assertEquals("accept", accept.getStringExtra("type"));
        // The accept, run as Otto's device would run it, raises a notification whose intent shows
        // what Otto opens: level one with Mia's name, token and id, and Otto rolling first, the
        // reverse of Mia's "false".
        Intent requester = lastNotificationIntent();
        assertEquals(OnlinePlayGame.class.getName(), requester.getComponent().getClassName());
        assertEquals("true", requester.getStringExtra("IsPlayFirst"));
        assertEquals("Mia", requester.getStringExtra("StrtName"));
        assertEquals(myToken, requester.getStringExtra("StrToken"));
        assertEquals(ME, requester.getStringExtra("StrUserID"));
    }

    @Test
    public void cancelOnTheConfirmScreenGoesHome() throws Exception {
        Activity confirm = confirmScreenFromOttosRequest();
        confirm.findViewById(R.id.btnCancel).performClick();
        // Cancel only returns to the home screen and finishes the confirm screen.
        assertEquals(MainActivitySL.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(confirm.isFinishing());
        // Anything the click posted runs first, so an accept sent late would still show up as a
        // started service.
        idle(0);
        assertNull("nothing sent", shadowOf(app).getNextStartedService());
    }

    // ---- a game, from the accepted request

    @Test
    public void acceptedGameStartsWithTheOpponentsRollThenMine() throws Exception {
        // Mia accepts, so her copy of level one opens with IsPlayFirst "false" and Otto rolls
        // first.
        Activity confirm = confirmScreenFromOttosRequest();
        confirm.findViewById(R.id.btnOk).performClick();
        awaitMain(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity game = open(OnlinePlayGame.class, shadowOf(app).getNextStartedActivity());
        // The accept is taken off the started-service queue.
        shadowOf(app).getNextStartedService(); // the accept, which went to Otto
        assertEquals("Otto", text(game, R.id.texSystemName));

        // A tap on the die out of turn only raises a toast naming the opponent.
        game.findViewById(R.id.imgDice).performClick();
        assertEquals("Otto Is Playing !", ShadowToast.getTextOfLatestToast());
        opponentRolls("5-" + ++writes);
        // Otto's 5 takes him from box 1 to box 6, which has no ladder or snake in level one, and
        // the turn marker moves to Mia.
        assertEquals(6, boxOf(game, R.id.imgBall_2));
        assertEquals(R.drawable.image_ok, resOf(game, R.id.imgTurn1));

        int dice = rollMine(game);
        // Any face from 1 to 6 takes Mia to a box from 2 to 7, below 9, the lowest ladder or snake
        // in every level, so no lead is applied.
        assertEquals(1 + dice, boxOf(game, R.id.imgBall_1));
        assertEquals(R.drawable.image_ok, resOf(game, R.id.imgTurn2));

        // A "LeaveGame" message from Otto, delivered to Mia's token, ends the game with the abort
        // dialog.
        post(OTHER, myToken, new JSONObject().put("type", "LeaveGame")); // Otto leaves
        runDeliveredMessage();
        assertEquals("Otto Abort the Game!!", text(ShadowDialog.getLatestDialog(), R.id.txtMessage));
    }

    // ---- the rules, in every level

    @Test
    public void theOpponentsRollsFollowEachLevelsLaddersAndSnakes() {
        for (int level = 0; level < LEVELS.length; level++) {
            // Every ladder and snake start of the level must be landed on by Otto at least once;
            // left holds the ones not yet reached.
            Map<Integer, Integer> table = table(level);
            TreeSet<Integer> left = new TreeSet<>(table.keySet());
            while (!left.isEmpty()) { // a new game whenever no box left to try lies ahead
                // Each new game starts both balls on box 1.
                Activity game = game(level, "false");
                int at = 1;
                // The walk goes on while an untried start lies above the ball; after a snake that
                // sends the ball past all of them, a new game is opened.
                while (left.higher(at) != null) {
                    // Example, level one from box 1: the next start is 9, so dice = min(6, 8) = 6
                    // and the roll lands on 7; from 7 the gap is 2, the roll lands on 9 and the
                    // ladder takes the ball to 28.
                    int next = left.higher(at), dice = Math.min(6, next - at);
                    while (at + dice != next && table.containsKey(at + dice)) { // towards next, around the others
                        dice--;
                    }
                    opponentRolls(dice + "-" + ++writes);
                    // The start is removed only when the roll lands on it; after a shortened roll
                    // this removes nothing.
                    left.remove(at + dice);
                    // Where the app should leave the ball: the lead's end for a start, otherwise
                    // the box itself.
                    at = lead(table, at + dice);
                    assertEquals(LEVELS[level].getSimpleName() + " box " + (at), at, boxOf(game, R.id.imgBall_2));
                }
            }
        }
    }

    @Test
    public void theTurnPassesFromRollToRollInEveryLevel() {
        for (int level = 0; level < LEVELS.length; level++) {
            // Mia rolls first, so imgTurn1, Mia's marker, starts as image_ok and imgTurn2, Otto's,
            // as image_cancle.
            Activity game = game(level, "true");
            String name = LEVELS[level].getSimpleName();
            assertEquals(name, R.drawable.image_ok, resOf(game, R.id.imgTurn1));
            assertEquals(name, R.drawable.image_cancle, resOf(game, R.id.imgTurn2));

            int dice = rollMine(game);
            assertEquals(name, 1 + dice, boxOf(game, R.id.imgBall_1));
            assertEquals(name, R.drawable.image_cancle, resOf(game, R.id.imgTurn1));
            assertEquals(name, R.drawable.image_ok, resOf(game, R.id.imgTurn2));
            // Mia's score is saved so a tap out of turn can be shown to write nothing new.
            String score = myScore();
            game.findViewById(R.id.imgDice).performClick(); // not my turn now
            // Three seconds give a roll time to run if the tap had started one, so the checks
            // below would catch it.
            idle(3000);
            assertEquals(name, "Otto Is Playing !", ShadowToast.getTextOfLatestToast());
            assertEquals(name, score, myScore());
            assertEquals(name, 1 + dice, boxOf(game, R.id.imgBall_1));

            // Otto's 3 moves him from box 1 to box 4, below every lead, and passes the turn back
            // to Mia.
            opponentRolls("3-" + ++writes);
            assertEquals(name, 4, boxOf(game, R.id.imgBall_2));
            assertEquals(name, R.drawable.image_ok, resOf(game, R.id.imgTurn1));
            assertEquals(name, R.drawable.image_cancle, resOf(game, R.id.imgTurn2));
            int second = rollMine(game);
            // The second roll can reach a lead: 1 + 2 + 6 = 9 climbs to 28 in every level, so
            // lead() is applied to the sum.
            assertEquals(name, lead(table(level), 1 + dice + second), boxOf(game, R.id.imgBall_1));
        }
    }

    @Test
    public void scoreValuesTheLevelsParserRejectsAreIgnored() {
        // Per level, the score values its parser refuses; each one must leave Otto's ball on box 1
        // and the turn still with him.
        String[][] rejected = {
                {"0-1", "7-1", "x-1", "", "-", "-3"},
                {"0-1", "7-1", "x-1", "", "-", "-3"},
                {"0-1", "7-1", "x-1", "", "-3"},
                {"0-1", "7-1", "x-1", "", "-3", " 2 -1"},
                {"7-1", "x-1", "", "-3"}};
        // The value each level does take: " 2 -1" in levels one to three and "2" in level four
        // walk Otto to box 3, while level five's "0-1" leaves him on box 1 yet still passes the
        // turn.
        String[] accepted = {" 2 -1", " 2 -1", " 2 -1", "2", "0-1"};
        int[] walksTo = {3, 3, 3, 3, 1};
        for (int level = 0; level < LEVELS.length; level++) {
            Activity game = game(level, "false");
            String name = LEVELS[level].getSimpleName();
            for (String value : rejected[level]) {
                opponentRolls(value);
                assertEquals(name + " '" + value + "'", 1, boxOf(game, R.id.imgBall_2));
                assertEquals(name + " '" + value + "'", R.drawable.image_cancle, resOf(game, R.id.imgTurn1));
            }
            opponentRolls(accepted[level]);
            assertEquals(name, walksTo[level], boxOf(game, R.id.imgBall_2));
            assertEquals(name, R.drawable.image_ok, resOf(game, R.id.imgTurn1));
        }
    }

    @Test
    public void chatLinesShowAsRowsButNeverTheMarkerOrAnEmptyLine() {
        for (int level = 0; level < LEVELS.length; level++) {
            Activity game = game(level, "true");
            String name = LEVELS[level].getSimpleName();
            EditText line = game.findViewById(R.id.edtChat);
            View send = game.findViewById(R.id.btnSend);
            RecyclerView rows = game.findViewById(R.id.chatRecycle);
            // Otto's node is reset by freshDatabase, and Mia's chat field holds this marker once
            // her level has opened.
            assertEquals(name, "DataRand5595", node(ME).get("chatSnakeMsg"));
            game.findViewById(R.id.imgChat).performClick();
            assertEquals(name, View.VISIBLE, game.findViewById(R.id.chatLinear).getVisibility());

            // Text of only spaces leaves the send button disabled, and a click still raises the
            // "Enter message" toast.
            line.setText("   ");
            assertFalse(name, send.isEnabled());
            send.performClick();
            assertEquals(name, "Enter message", ShadowToast.getTextOfLatestToast());
            line.setText(" Hello Otto ");
            assertTrue(name, send.isEnabled());
            send.performClick();
            idle(0);
            // The sent line is stored trimmed, the field is cleared, and the row is aligned right
            // as Mia's own.
            assertEquals(name, "Hello Otto", node(ME).get("chatSnakeMsg"));
            assertEquals(name, "", line.getText().toString());
            assertRow(name, rows, 0, "Hello Otto", Gravity.RIGHT);

            writeOtto("chatSnakeMsg", "Hi Mia");
            writeOtto("chatSnakeMsg", "DataRand5595");
            // After "Hi Mia" and the marker there are two rows, so the marker from Otto added
            // none.
            assertEquals(name, 2, rows.getAdapter().getItemCount());
            assertRow(name, rows, 1, "Hi Mia", Gravity.LEFT);

            game.findViewById(R.id.imgChat).performClick(); // hidden: a toast
            writeOtto("chatSnakeMsg", "Your turn");
            // With the chat hidden, Otto's line shows as a toast; the row is there once the chat
            // is opened again.
            assertEquals(name, "Your turn", ShadowToast.getTextOfLatestToast());
            game.findViewById(R.id.imgChat).performClick();
            idle(0);
            assertRow(name, rows, 2, "Your turn", Gravity.LEFT);

            ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
            android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
            // The active network is kept so it can be restored; with none, the app reports no
            // connection.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            line.setText("Offline");
            send.performClick();
            assertEquals(name, "Check your Internet Connection !", ShadowToast.getTextOfLatestToast());
            // Without a connection, sending adds no row and leaves Mia's stored line as it was.
            assertEquals(name, 3, rows.getAdapter().getItemCount());
            assertEquals(name, "Hello Otto", node(ME).get("chatSnakeMsg"));
            shadowOf(connectivity).setActiveNetworkInfo(network);

            line.setText("Hello Otto"); // the same text again still changes what Otto's side listens to
            send.performClick();
            idle(0);
            Object again = node(ME).get("chatSnakeMsg");
            assertNotEquals(name, "Hello Otto", again);
            assertEquals(name, "Hello Otto", again.toString().trim()); // as his side shows it
        }
    }

    @Test
    public void aChatLineOfAnotherTypeShowsAsAReceivedRow() {
        Activity game = game(0, "true");
        RecyclerView rows = game.findViewById(R.id.chatRecycle);
        // The adapter is given a row whose type is neither side's own, so the test shows how such
        // a row is drawn.
        rows.setAdapter(new ChatAdapter(game, Collections.singletonList(new ChatModel("notice", "Otto joined"))));
        game.findViewById(R.id.imgChat).performClick();
        assertRow("notice", rows, 0, "Otto joined", Gravity.LEFT);
    }

    @Test
    public void leavingTellsTheOpponentAndOpensThePlayerList() {
        for (int level = 0; level < LEVELS.length; level++) {
            Activity game = game(level, "true");
            String name = LEVELS[level].getSimpleName();
            // Back opens the pause dialog; its cancel button only closes the dialog and leaves the
            // game running.
            game.onBackPressed();
            Dialog pause = ShadowDialog.getLatestDialog();
            pause.findViewById(R.id.btnCancel).performClick();
            idle(0);
            assertFalse(name, pause.isShowing());
            assertFalse(name, game.isFinishing());

            // Only level one is reached through the menu's third item; the other levels use back
            // again.
            if (level == 0) { // the menu's "Leave game" asks the same
                game.findViewById(R.id.imgMore).performClick();
                ShadowDialog.getLatestDialog().findViewById(R.id.txt_menu3).performClick();
            } else {
                game.onBackPressed();
            }
            ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
            // The leave notice is sent on a background thread before the player list opens, so the
            // main looper is polled until the start appears.
            awaitMain(() -> shadowOf(app).peekNextStartedActivity() != null);
            assertEquals(name, ActivityOnlinePlayUserList.class.getName(),
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertTrue(name, game.isFinishing());
            // The started service is the leave notice sent to Otto's token.
            assertEquals(name, "LeaveGame", shadowOf(app).getNextStartedService().getStringExtra("type"));
        }
    }

    @Test
    public void aConfirmedQuitTheAbortDialogOrARotationSendsNoSecondLeaveNotice() {
        for (int level = 0; level < LEVELS.length; level++) {
            String name = LEVELS[level].getSimpleName();
            game(level, "true").onBackPressed();
            ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
            awaitMain(() -> shadowOf(app).peekNextStartedActivity() != null); // the player list
            shadowOf(app).getNextStartedActivity();
            // The leave notice is taken off the queue here, so a second notice sent while the game
            // is destroyed would remain and fail the null checks after the rotation.
            assertEquals(name, "LeaveGame", shadowOf(app).getNextStartedService().getStringExtra("type"));
            destroyLast();

            game(level, "true");
            LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("BrodcastForMSG")); // Otto left
            idle(0);
            ShadowDialog.getLatestDialog().findViewById(R.id.txtFinish).performClick();
            // The abort dialog's finish opens another screen, and no notice is taken off the queue
            // here either.
            assertNotNull(name, shadowOf(app).getNextStartedActivity());
            destroyLast();

            game(level, "true");
            opened.get(opened.size() - 1).recreate(); // the device is turned
            // Background sends get time to reach the queues before both are checked to be empty.
            settle();
            assertNull(name, shadowOf(app).getNextStartedService());
            assertNull(name, shadowOf(app).getNextStartedActivity());
            // Every controller is paused so none of this level's screens reacts to the next
            // level's broadcast.
            pauseOpened();
        }
    }

    @Test
    public void theLeaveBroadcastShowsThePartnerQuitDialog() {
        for (int level = 0; level < LEVELS.length; level++) {
            // Mia's game listens for the local broadcast the app sends when the opponent leaves.
            Activity game = game(level, "true");
            LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("BrodcastForMSG"));
            idle(0);
            Dialog quit = ShadowDialog.getLatestDialog();
            String name = LEVELS[level].getSimpleName();
            assertTrue(name, quit.isShowing());
            // The dialog's header and message both use the opponent's name from the game's intent.
            assertEquals(name, "Otto", text(quit, R.id.txtHeaderText));
            assertEquals(name, "Otto Abort the Game!!", text(quit, R.id.txtMessage));
            quit.findViewById(R.id.txtFinish).performClick();
            assertTrue(name, game.isFinishing());
            assertNotNull(name, shadowOf(app).getNextStartedActivity());
            // The game is paused so its receiver doesn't show a second dialog when the next level
            // sends the same broadcast.
            pauseOpened();
        }
    }

    @Test
    public void reaching100EndsTheLevelAndOpensTheNextWithTheSameOpponent() {
        // Class name suffixes and level numbers of what follows each level; level five leads back
        // to level one, whose class has no suffix.
        String[] nextLevel = {"Two", "Three", "Four", "Five", ""};
        int[] nextNumber = {2, 3, 4, 5, 1};
        for (int level = 0; level < LEVELS.length; level++) {
            Activity game = game(level, "false");
            Map<Integer, Integer> table = table(level);
            // Example, level one at 91: six would land on the snake at 97, so the roll is 5 to 96
            // and then 4 to 100.
            for (int at = 1; at < 100; ) { // Otto walks to 100, around every ladder and snake
                int dice = Math.min(6, 100 - at);
                while (table.containsKey(at + dice)) {
                    dice--;
                }
                opponentRolls(dice + "-" + ++writes);
                at += dice;
            }
            String name = LEVELS[level].getSimpleName();
            Dialog result = ShadowDialog.getLatestDialog();
            assertEquals(name, "You lost the Game .\nagainst Otto", text(result, R.id.txtMessage));
            assertEquals(name, "Go on Level " + nextNumber[level], text(result, R.id.txtDialogCounter));
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(name, "gameLevels.OnlinePlayGame" + nextLevel[level], next.getComponent().getClassName());
            assertEquals(name, "Otto", next.getStringExtra("StrtName"));
            assertEquals(name, OTHER_TOKEN, next.getStringExtra("StrToken"));
            assertEquals(name, OTHER, next.getStringExtra("StrUserID"));
            // Otto rolled first on this level, so Mia's next level still opens with her rolling
            // second.
            assertEquals(name, "false", next.getStringExtra("IsPlayFirst")); // Otto rolled first here and does there
            assertTrue(name, game.isFinishing());

            // Destroying the finished level must remove its listener on Otto's node, so his chat
            // line raises no toast afterwards.
            destroyLast(); // the finished level hears Otto no more
            writeOtto("chatSnakeMsg", "Hi from level " + nextNumber[level]);
            assertNotEquals(name, "Hi from level " + nextNumber[level], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void myBallReaching100WinsTheLevel() {
        Activity game = game(0, "true");
        // At most 300 rounds are played, and they stop as soon as a level change starts an
        // activity.
        for (int i = 0; i < 300 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            // Otto rolls only after Mia's roll showed a face and didn't end the game.
            if (rollMine(game) > 0 && shadowOf(app).peekNextStartedActivity() == null) {
                opponentRolls("1-" + ++writes); // by ones Otto circles 79..97 on level one and never arrives
            }
        }
        assertEquals("Mr. Mia You won the Game.", text(ShadowDialog.getLatestDialog(), R.id.txtMessage));
        assertEquals(100, boxOf(game, R.id.imgBall_1));
        assertEquals(OnlinePlayGameTwo.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- helpers

    /** A fresh server: both players' records as sign-in writes them, and no listeners. */
    private void freshDatabase() {
        // Reset before writing, so no record or listener from a previous game in the same test
        // survives.
        FirebaseDatabase.reset();
        // Both records hold email, name, "0", token and an empty image, as sign-in writes them.
        users().child(ME).setValue(new UserData("mia@example.com", "Mia", "0", myToken, ""));
        users().child(OTHER).setValue(new UserData("otto@example.com", "Otto", "0", OTHER_TOKEN, ""));
        idle(0);
    }

    /**
     * All player records live under this one node, keyed by Google id.
     */
    private static DatabaseReference users() {
        return FirebaseDatabase.getInstance().getReference("users_smart_snakelist");
    }

    /** The app started, Otto's request delivered, and its notification followed. */
    private Activity confirmScreenFromOttosRequest() throws Exception {
        // The app is launched before the push arrives, as on a device.
        AppStart.launch();
        post(OTHER, myToken, new JSONObject().put("StrtName", "Otto").put("StrtEmail", "otto@example.com")
                .put("StrMessage", "play game Starr...").put("StrToken", OTHER_TOKEN).put("StrUserID", OTHER).put("type", "request"));
        runDeliveredMessage();
        Intent open = lastNotificationIntent();
        assertEquals(NoificationConfirmScreen.class.getName(), open.getComponent().getClassName());
        // The notification's intent must open the confirm screen, which is then started with that
        // intent.
        return open(NoificationConfirmScreen.class, open);
    }

    /** What the other device's app does to send a push message: a POST to the send service. */
    private static void post(String from, String toToken, JSONObject data) throws Exception {
        // The send service is reached at the app's own send URL, as the other device would reach
        // it.
        HttpURLConnection connection = (HttpURLConnection) new URL(Utils.FCM_SEND_URL).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            // The body addresses one registration id and carries the message under "data", encoded
            // as UTF-8.
            out.write(new JSONObject().put("registration_ids", new JSONArray().put(toToken)).put("data", data)
                    .toString().getBytes("UTF-8"));
        }
        // A 200 reply is checked; from only names the sender in the failure message.
        assertEquals(from + " sent", 200, connection.getResponseCode());
        // Work the delivery posted to the main looper runs before the caller goes on.
        idle(0);
    }

    /** Runs the messaging service the send service started, as the device would; returns its Intent. */
    private Intent runDeliveredMessage() {
        // The send service starts the messaging service with the delivered message, so the next
        // started service is that message.
        Intent message = shadowOf(app).getNextStartedService();
        // Flags 0 and start id 1, as for a first start; onStartCommand hands the message to the
        // app's handler.
        Robolectric.buildService(MyfireDemoMessageService.class, message).create().startCommand(0, 1);
        idle(0);
        return message;
    }

    /**
     * Uses the latest notification, so it fails with an index error if none was posted.
     */
    private Intent lastNotificationIntent() {
        List<Notification> all = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // The PendingIntent's saved Intent is the screen a tap on the notification would open.
        return shadowOf(all.get(all.size() - 1).contentIntent).getSavedIntent();
    }

    /** Level (0..4) opened against Otto as the app opens it; sound switched off in its menu. */
    private Activity game(int level, String playFirst) {
        // Each game starts on a fresh database, so earlier levels' scores and listeners can't move
        // this one's balls.
        freshDatabase();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) LEVELS[level];
        // The same extras the accept notification and the level change carry: opponent's name,
        // email, message, token, id and who rolls first.
        Intent intent = new Intent(app, cls).putExtra("StrtName", "Otto").putExtra("StrtEmail", "otto@example.com")
                .putExtra("StrMessage", "play game Starr...").putExtra("StrToken", OTHER_TOKEN)
                .putExtra("StrUserID", OTHER).putExtra("IsPlayFirst", playFirst);
        Activity game = open(cls, intent);
        // The opening marker from Otto's side is written the way his level writes it on opening.
        writeOtto("chatSnakeMsg", "DataRand5595"); // Otto's device opened the level too
        game.findViewById(R.id.imgMore).performClick();
        // The menu's fourth item turns sound off before the test plays.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_menu4).performClick();
        idle(0);
        // The starts from opening and the menu are cleared, so tests see only the activities they
        // cause.
        shadowOf(app).clearNextStartedActivities();
        return game;
    }

    /**
     * setup() takes the activity to resumed; its controller is kept for later pausing or
     * destroying.
     */
    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        idle(0);
        return controller.get();
    }

    /** What Android does after finish(): the last screen opened is paused, stopped and destroyed. */
    private void destroyLast() {
        // Only the newest screen is closed; earlier ones stay in opened for pauseOpened.
        opened.remove(opened.size() - 1).pause().stop().destroy();
        idle(0);
    }

    /** Pauses what was opened, so no game left behind listens for the leave broadcast. */
    private void pauseOpened() {
        // Only pause is run, and the list is emptied so the next level starts with none recorded.
        for (ActivityController<? extends Activity> controller : opened) {
            controller.pause();
        }
        opened.clear();
    }

    /**
     * Consecutive pairs become entries, so level one maps 9 to 28, 16 to 35, 23 to 1 and so on.
     */
    private static Map<Integer, Integer> table(int level) {
        Map<Integer, Integer> table = new HashMap<>();
        for (int i = 0; i < TABLES[level].length; i += 2) {
            table.put(TABLES[level][i], TABLES[level][i + 1]);
        }
        return table;
    }

    /**
     * Example, level one: lead(9) is 28, lead(10) is 10, and a sum past the board, such as 103, is
     * held at 100.
     */
    private static int lead(Map<Integer, Integer> table, int box) {
        return table.containsKey(box) ? table.get(box) : Math.min(box, 100);
    }

    /** Otto's device writes his roll; the move is walked to its end. */
    private static void opponentRolls(String score) {
        // Ten simulated seconds let the app walk the ball box by box and pass the turn before the
        // caller checks.
        writeOtto("score", score);
        idle(10000);
    }

    private static void writeOtto(String key, String value) {
        // Each write goes under Otto's own record, which the open level listens to.
        users().child(OTHER).child(key).setValue(value);
        idle(0);
    }

    /** Taps the dice on my turn; returns the face shown, after checking it is the roll written to my node. */
    private int rollMine(Activity game) {
        // The clock before the tap is the earliest millis the app's score may carry.
        long before = System.currentTimeMillis();
        game.findViewById(R.id.imgDice).performClick();
        // Ten seconds for the roll, the walk and the write to finish.
        idle(10000);
        int dice = 0;
        // The face is the die drawable whose resource name is dice1 to dice6; dice stays 0 if none
        // matches.
        for (int n = 1; n <= 6; n++) {
            if (resOf(game, R.id.imgDice) == game.getResources().getIdentifier("dice" + n, "drawable", game.getPackageName())) {
                dice = n;
            }
        }
        // Mia's score is "face-millis": the face must match the drawable and the millis must fall
        // inside the tap's time window.
        String[] score = myScore().split("-");
        assertEquals(String.valueOf(dice), score[0]);
        long millis = Long.parseLong(score[1]);
        assertTrue(millis >= before && millis <= System.currentTimeMillis());
        return dice;
    }

    private static String myScore() {
        // myScore is null when Mia's record has no score yet.
        Object score = node(ME).get("score");
        return score == null ? null : score.toString();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> node(String id) {
        // A one-slot array so the listener can hand its value out; the slot stays null if no data
        // arrives.
        Map<String, Object>[] value = new Map[1];
        users().child(id).addListenerForSingleValueEvent(new com.google.firebase.database.ValueEventListener() {
            @Override
            public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                value[0] = (Map<String, Object>) snapshot.getValue();
            }

            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError error) {
            }
        });
        // The single read is delivered on the main looper, so it only arrives after idling.
        idle(0);
        return value[0];
    }

    private static void assertRow(String message, RecyclerView rows, int index, String text, int side) {
        // The list gets time to lay out; a row not laid out makes findViewByPosition return null.
        idle(100);
        LinearLayout row = (LinearLayout) rows.getLayoutManager().findViewByPosition(index);
        assertEquals(message, text, ((TextView) row.findViewById(R.id.txtMsg)).getText().toString());
        // Only the horizontal part of the gravity is compared, so a row with RIGHT combined with a
        // vertical gravity still counts as RIGHT.
        assertEquals(message, side, row.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * The resource id the drawable was created from, comparable with R.drawable ids.
     */
    private static int resOf(Activity activity, int imageId) {
        return shadowOf(((ImageView) activity.findViewById(imageId)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Moves the paused main looper's clock forward by ms, running every task due by then; 0 runs
     * only what is due now.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** Waits for what a background thread of the app (a push message sent) posts to the main thread. */
    private static void awaitMain(BooleanSupplier done) {
        // Up to 100 rounds of a 100 ms wait for background posts, about ten seconds, then the
        // condition must hold.
        ShadowPausedLooper main = Shadow.extract(Looper.getMainLooper());
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            main.poll(100);
            main.idle();
        }
        assertTrue("the app's background send finished", done.getAsBoolean());
    }

    /** Gives what a background thread of the app may still send time to arrive. */
    private static void settle() {
        // Twenty rounds, about two seconds, with no check; callers check the queues afterwards.
        ShadowPausedLooper main = Shadow.extract(Looper.getMainLooper());
        for (int i = 0; i < 20; i++) {
            main.poll(100);
            main.idle();
        }
    }

    /** The box whose place, as the board lays it out, the ball stands on; -1 if none. */
    private static int boxOf(Activity game, int ballId) {
        // The layout puts a ball 14 px right of its box and 40 px below the top of the box's row;
        // the box's Y is relative to its row, so the row's Y is added.
        View ball = game.findViewById(ballId);
        for (int n = 1; n <= 100; n++) {
            View box = game.findViewById(game.getResources().getIdentifier("txtPositionBox" + n, "id", game.getPackageName()));
            View row = (View) box.getParent();
            // Within one pixel on both axes counts as standing on that box.
            if (Math.abs(ball.getX() - box.getX() - 14) < 1 && Math.abs(ball.getY() - box.getY() - row.getY() - 40) < 1) {
                return n;
            }
        }
        return -1;
    }
}

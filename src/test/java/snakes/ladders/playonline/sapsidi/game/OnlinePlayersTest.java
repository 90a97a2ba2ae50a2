/*
 * Robolectric tests for the online part: Google sign-in, the player list with paging, search and
 * refresh, and play requests delivered as notifications. Sign-in is driven by handing the login
 * activity result Intents built with account(). Other players are written straight into the
 * database by player(), and records are read back through single-value listeners by read(). The
 * database is reset and host setup is redone before each test, and the network is switched off and
 * on through the ConnectivityManager shadow. Screens are followed from the Intents each one
 * starts, with short looper runs so database callbacks land before anything is checked.
 */
package snakes.ladders.playonline.sapsidi.game;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FcmSendService;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import model.UserData;

/** Online: sign-in, the player list and play requests, from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class OnlinePlayersTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test object is built, before any test goes offline, so online() can put
     * back the original active network.
     */
    private final NetworkInfo network = connectivity().getActiveNetworkInfo();

    @Before
    public void setUp() throws Exception {
        AppStart.hostSetUp();
        // The tests count list rows exactly, so they rely on this reset happening before any
        // player is written.
        FirebaseDatabase.reset();
    }

    @Test
    public void signInWritesTheUserAndOpensThePlayerList() throws Exception {
        Activity home = AppStart.launch();
        home.findViewById(R.id.btnOnline).performClick();
        Activity login = follow(home);
        assertTrue(login instanceof ActivityLoginWithGoogle);

        login.findViewById(R.id.cardGoogle).performClick();
        // The card starts Google sign-in for a result; the test answers it the way the sign-in
        // screen would.
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(GoogleSignInApi.SIGN_IN_ACTION, signIn.intent.getAction());
        // The result carries an id, display name, email and photo URL, which must all turn up in
        // the stored record.
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK,
                account("g1", "Ann Lee", "ann@mail.com").putExtra(GoogleSignInApi.EXTRA_PHOTO_URL, "https://pics/ann.png"));

        AlertDialog nameDialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = nameDialog.findViewById(R.id.edtUserName);
        // The name prompt is prefilled with the account's display name and may be edited before
        // saving.
        assertEquals("Ann Lee", name.getText().toString());
        name.setText("Annie");
        nameDialog.findViewById(R.id.txtSave).performClick();
        idle();

        String token = FirebaseInstanceId.getInstance().getToken();
        // The whole record is compared as its string form, so field order, the score and the token
        // value must all match exactly.
        assertEquals("{email=ann@mail.com, name=Annie, score=0, strImage=https://pics/ann.png, token=" + token + "}",
                String.valueOf(read("users_smart_snakelist/g1")));
        SharedPreferences prefs = app.getSharedPreferences("userSnake", Context.MODE_PRIVATE);
        // The five values kept in the "userSnake" preferences after sign-in.
        assertEquals(Arrays.asList("g1", "Annie", "ann@mail.com", token, "https://pics/ann.png"),
                Arrays.asList(prefs.getString("g_id", null), prefs.getString("name", null),
                        prefs.getString("email", null), prefs.getString("token", null), prefs.getString("image", null)));
        assertTrue(follow(login) instanceof ActivityOnlinePlayUserList);

        Activity again = AppStart.launch();
        again.findViewById(R.id.btnOnline).performClick();
        // The stored sign-in survives the relaunch, so the online button now skips the login
        // screen.
        assertTrue(follow(again) instanceof ActivityOnlinePlayUserList);
    }

    @Test
    public void signInIsRefusedUntilThereIsAMessagingToken() throws Exception {
        // Creating and shutting down the provider leaves no messaging token, and without one the
        // sign-in card only shows a toast.
        Robolectric.buildContentProvider(FirebaseInitProvider.class).create().shutdown();
        Activity login = openSignIn();
        login.findViewById(R.id.cardGoogle).performClick();
        assertEquals("Please try Again !", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        Robolectric.buildContentProvider(FirebaseInitProvider.class).create(); // the token can be had now
        login.findViewById(R.id.cardGoogle).performClick();
        assertEquals(GoogleSignInApi.SIGN_IN_ACTION, shadowOf(login).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void signInWithoutNetworkGivesItsToastOrItsRetryDialog() throws Exception {
        Activity login = openSignIn();
        // Going offline after the login screen is open proves the check happens on the tap.
        offline();
        login.findViewById(R.id.cardGoogle).performClick();
        assertEquals("Please check your internet connection !", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        online();
        login.findViewById(R.id.cardGoogle).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        // Cutting the network between the sign-in request and its result gives the retry dialog
        // instead of the name prompt.
        offline();
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, account("g1", "Ann", "ann@mail.com"));
        Dialog noNetwork = ShadowDialog.getLatestDialog();
        // The retry dialog is a plain Dialog, so no AlertDialog, and so no name prompt, exists
        // yet.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        noNetwork.findViewById(R.id.txtDialogRetryOk).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // A retry while still offline closes the old dialog and shows a new one.
        assertNotSame(noNetwork, again);
        assertFalse(noNetwork.isShowing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        online();
        again.findViewById(R.id.txtDialogRetryOk).performClick();
        EditText name = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edtUserName);
        // Once back online, a retry goes on to the name prompt with the account's name.
        assertEquals("Ann", name.getText().toString());
    }

    @Test
    public void failedSignInSaysSomethingWentWrong() throws Exception {
        Activity login = openSignIn();
        login.findViewById(R.id.cardGoogle).performClick(); // cancelled: no account comes back
        // A cancelled result with an empty Intent gives the toast with a trailing space.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, new Intent());
        assertEquals("Something went wrong ! ", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.cardGoogle).performClick(); // ended without a result Intent
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // A null result Intent gives a toast too; only the count is checked.
        assertEquals(2, ShadowToast.shownToastCount());
        login.findViewById(R.id.cardGoogle).performClick(); // an account with an empty id
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                account("", "Ann", "ann@mail.com"));
        // An account with an empty id gives the toast without the trailing space; the two texts
        // differ only in that space.
        assertEquals("Something went wrong !", ShadowToast.getTextOfLatestToast());
        assertEquals(3, ShadowToast.shownToastCount());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // None of the failures wrote a record or stored an id.
        assertNull(read("users_smart_snakelist"));
        assertEquals("", app.getSharedPreferences("userSnake", Context.MODE_PRIVATE).getString("g_id", ""));
    }

    @Test
    public void playerListShowsTheOthersByEmailPageByPageAndAgainAfterRefresh() throws Exception {
        List<String> others = new ArrayList<>();
        for (int i = 0; i < 35; i++) {
            // Zero-padded emails keep p00 to p34 in the same order as strings and as numbers.
            others.add(String.format("p%02d@mail.com", i));
            player("id" + i, "Player " + i, others.get(i), "");
        }
        Activity list = signIn("me", "Me", "p05x@mail.com"); // the 7th email: self is on the first page
        // Pages hold 14 of the other players, the signed-in player never appears, and each scroll
        // to the end adds a page: 14, 28, then all 35.
        assertEquals(others.subList(0, 14), shown(list));
        scrollToEnd(list);
        assertEquals(others.subList(0, 28), shown(list));
        scrollToEnd(list);
        assertEquals(others, shown(list));
        scrollToEnd(list);
        // One more scroll after the last page adds nothing and repeats nothing.
        assertEquals(others, shown(list));

        player("new", "New", "a@mail.com", "");
        pullToRefresh(list);
        List<String> firstPage = new ArrayList<>(others.subList(0, 13));
        firstPage.add(0, "a@mail.com");
        assertEquals(firstPage, shown(list));
    }

    @Test
    public void searchNarrowsThePlayersByNameAndClearsBackToAll() throws Exception {
        List<String> others = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            others.add(String.format("p%02d@mail.com", i));
            // Indexes 0, 4 and 8 get names starting with Hanna, the rest with Bob.
            player("id" + i, (i % 4 == 0 ? "Hanna " : "Bob ") + i, others.get(i), "");
        }
        Activity list = signIn("me", "Hanna Me", "me@mail.com");
        MenuItem search = ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        SearchView searchView = (SearchView) search.getActionView();
        searchView.setQuery("hANNA", false);
        // The match ignores case, and the signed-in player's own Hanna name stays out of the
        // results.
        assertEquals(Arrays.asList("p00@mail.com", "p04@mail.com", "p08@mail.com"), shown(list));
        // Clearing the query brings back all ten other players in email order.
        searchView.setQuery("", false);
        assertEquals(others, shown(list));
    }

    @Test
    public void requestToARegisteredPlayerIsSentAndDeliveredAsANotification() throws Exception {
        player("b1", "Bob", "bob@mail.com", "bob-token");
        // Only a token registered with the local send service counts as reachable.
        FcmSendService.register("bob-token"); // Bob's device has its token
        Activity list = signIn("g1", "Ann", "ann@mail.com");
        tapPlayer(list, 0);
        // Row 0 is the only other player; once the send succeeds, the dialog tells the user to
        // wait for an answer.
        assertEquals("You sent request to Bob.\n\nPlease wait till Bob accept your request.", dialogMessage());

        // The sent message reaches this device as a started service Intent, which is then run
        // through the messaging service by hand.
        Intent delivered = shadowOf(app).getNextStartedService();
        Robolectric.buildService(MyfireDemoMessageService.class, delivered).create().startCommand(0, 1);
        Notification notification = onlyNotification();
        assertEquals("Ann Requested you to play online game !", notification.extras.getString(Notification.EXTRA_TEXT));
        // The notification's tap opens NoificationConfirmScreen, carrying the sender's name,
        // email, token and id as extras.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NoificationConfirmScreen.class.getName(), opens.getComponent().getClassName());
        assertEquals(Arrays.asList("Ann", "ann@mail.com", FirebaseInstanceId.getInstance().getToken(), "g1"),
                Arrays.asList(opens.getStringExtra("StrtName"), opens.getStringExtra("StrtEmail"),
                        opens.getStringExtra("StrToken"), opens.getStringExtra("StrUserID")));
    }

    @Test
    public void requestToAPlayerWithoutARegisteredTokenIsNotSent() throws Exception {
        player("b1", "Bob", "bob@mail.com", "bobs-unregistered-token");
        player("c1", "Cid", "cid@mail.com", "");
        Activity list = signIn("g1", "Ann", "ann@mail.com");
        tapPlayer(list, 0);
        // A token that is stored but not registered gives this dialog, text matched exactly.
        assertEquals("We didn't send your Play request to Bob, Because we haven't Autorization ID of  Bob"
                + "\n\nSo, Please Restart your App.", dialogMessage());
        Dialog noAuthorisation = ShadowDialog.getLatestDialog();
        // A player with an empty token gives only a toast, and the dialog shown last is still the
        // earlier one.
        tapPlayer(list, 1);
        assertEquals("This Player removed from online platform, Please send request to other player!",
                ShadowToast.getTextOfLatestToast());
        assertSame(noAuthorisation, ShadowDialog.getLatestDialog()); // no "sending" dialog either
        // No request reached the send service in either case.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void playerListWithoutNetworkGivesItsDialogAndToasts() throws Exception {
        for (int i = 0; i < 20; i++) {
            player("id" + i, "Player " + i, String.format("p%02d@mail.com", i), "");
        }
        signIn("me", "Me", "me@mail.com");
        offline();
        Activity home = AppStart.launch();
        home.findViewById(R.id.btnOnline).performClick();
        // After relaunching offline, the list opens empty behind its retry dialog.
        Activity list = follow(home);
        assertEquals(0, shown(list).size());
        Dialog noNetwork = ShadowDialog.getLatestDialog();
        online();
        noNetwork.findViewById(R.id.txtDialogRetryOk).performClick();
        idle();
        // A retry after coming back online loads the first page of 14.
        assertEquals(14, shown(list).size());

        offline();
        scrollToEnd(list);
        // Offline, reaching the end toasts instead of loading, and a pull-down toasts a different
        // text; the rows already shown stay.
        assertEquals("Internet connection is lost..", ShadowToast.getTextOfLatestToast());
        pullToRefresh(list);
        assertEquals("No Internet Connection !", ShadowToast.getTextOfLatestToast());
        assertEquals(14, shown(list).size());
    }

    // ---- helpers

    private Activity openSignIn() throws Exception {
        // Leaves the app on the login screen from a fresh home screen, without signing in.
        Activity home = AppStart.launch();
        home.findViewById(R.id.btnOnline).performClick();
        return follow(home);
    }

    /** Signs in through the home screen and the sign-in screen; returns the player list. */
    private Activity signIn(String id, String name, String email) throws Exception {
        Activity login = openSignIn();
        login.findViewById(R.id.cardGoogle).performClick();
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, account(id, name, email));
        // The prefilled display name is saved unchanged.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txtSave).performClick();
        // Lets the writes and the switch to the player list finish before it is followed.
        idle();
        return follow(login);
    }

    private static Intent account(String id, String name, String email) {
        // The extras the sign-in result handler reads; a test may add more, such as the photo URL.
        return new Intent().putExtra(GoogleSignInApi.EXTRA_ID, id)
                .putExtra(GoogleSignInApi.EXTRA_DISPLAY_NAME, name).putExtra(GoogleSignInApi.EXTRA_EMAIL, email);
    }

    /** Opens the activity the given one started, as the system would. */
    @SuppressWarnings("unchecked")
    private static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        // The class is loaded by its component name, so any started activity can be built without
        // a lookup table.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, next).setup().get();
        // Lets the new screen's first database callbacks land before the caller checks it.
        idle();
        return activity;
    }

    /** Another device's player record, as its sign-in writes it. */
    private static void player(String id, String name, String email, String token) {
        // Writes under the same users_smart_snakelist node the app's sign-in writes to, so the
        // list reads it like any other player.
        FirebaseDatabase.getInstance().getReference("users_smart_snakelist").child(id)
                .setValue(new UserData(email, name, "0", token, ""));
    }

    /** The value the database holds at path, read as another device would. */
    static Object read(String path) {
        // A one-element array lets the anonymous listener hand back the value.
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The callback is delivered on the main looper; a path that holds nothing, or a cancelled
        // read, returns null.
        idle();
        return value[0];
    }

    /** The emails of the rows the list shows, in order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<String> shown(Activity list) {
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = rv.getAdapter();
        List<String> emails = new ArrayList<>();
        // A single holder made here is bound to every position in turn, so rows that are not laid
        // out on screen are read too. It assumes view type 0 for all rows.
        RecyclerView.ViewHolder row = adapter.createViewHolder(rv, 0);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            adapter.bindViewHolder(row, i);
            emails.add(((TextView) row.itemView.findViewById(R.id.txtEmail)).getText().toString());
        }
        return emails;
    }

    private static void scrollToEnd(Activity list) {
        ((RecyclerView) list.findViewById(R.id.recyclerView)).scrollBy(0, 100000);
        idle();
    }

    /** Drags the list down from its top and lets go, as a finger does. */
    private static void pullToRefresh(Activity list) {
        ((RecyclerView) list.findViewById(R.id.recyclerView)).scrollBy(0, -100000);
        ViewGroup swipe = list.findViewById(R.id.swiperefresh);
        long t = SystemClock.uptimeMillis();
        // One down, twenty moves from y 20 to 400 in steps of 20, and an up at 400, all stamped
        // with the same time.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 400; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
        // Robolectric draws no frames, so the spinner's animation (whose end calls the refresh listener)
        // never ends by itself: let it be over and draw twice (the end is seen on the second frame).
        Animation spin = swipe.getChildAt(1).getAnimation();
        // A start time of minus its duration makes the animation already over at the next draw.
        spin.setStartTime(-spin.getDuration());
        // draw needs a real canvas; the bitmap only gives it one to draw on.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        swipe.draw(canvas);
        swipe.draw(canvas);
        idle();
    }

    /** Taps a player's row, then runs the main looper until the request's thread has its answer. */
    private static void tapPlayer(Activity list, int position) {
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // The click goes to the lyParent view inside the row, not to the row view itself.
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.lyParent).performClick();
        Dialog sending = ShadowDialog.getLatestDialog();
        // Polls up to 200 times at 50 ms, about ten seconds at most, while the sending
        // ProgressDialog is still up; any other dialog, or none, skips the loop.
        for (int i = 0; i < 200 && sending instanceof ProgressDialog && sending.isShowing(); i++) {
            Shadow.<ShadowPausedLooper>extract(getMainLooper()).poll(50); // waits for a message, at most 50 ms
            idle();
        }
        idle();
    }

    private static String dialogMessage() {
        // Reads txtMsg from the dialog shown last, the one the request path put up.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMsg)).getText().toString();
    }

    private Notification onlyNotification() {
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // Exactly one notification must exist, so a stray or repeated one fails here.
        assertEquals(1, all.size());
        return all.get(0);
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private void offline() {
        // A null active network is what the app's network checks see as offline.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
    }

    private void online() {
        shadowOf(connectivity()).setActiveNetworkInfo(network);
    }

    private static void idle() {
        // 100 ms of simulated time is enough for the database callbacks these tests wait on.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }
}

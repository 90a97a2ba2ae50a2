/*
 * Robolectric tests that drive push messages end to end. The send helper posts a JSON message to
 * Utils.FCM_SEND_URL, addressed to this device's instance token. It then takes the service Intent
 * the app starts and runs MyfireDemoMessageService with it. The push helper clears all
 * notifications first and requires exactly one afterwards, which the tests check for title, text
 * and the Intent it opens. Before each test, setUp calls AppStart.hostSetUp and resets
 * FirebaseDatabase.
 */
package snakes.ladders.playonline.sapsidi.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import model.UserData;
import util.Utils;

/** Push messages to this device: each kind's notification, "LeaveGame", a new token. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * The Robolectric application, shared by the helpers and tests for the notification manager,
     * local broadcasts and preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppStart.hostSetUp();
        FirebaseDatabase.reset();
    }

    @Test
    public void consoleMessagesGiveTheirNotifications() throws Exception {
        String[][] cases = {
                // type, ID, image, what the notification opens: action data class package text
                {"app_download", "https://example.com/snake.apk", "",
                        "android.intent.action.VIEW https://example.com/snake.apk null null null"},
                {"app_marketing", "com.other.game", "",
                        "android.intent.action.VIEW market://details?id=com.other.game null null null"},
                {"open_class", MainActivitySL.class.getName(), "",
                        "null null " + MainActivitySL.class.getName() + " null null"},
                {"youtube", "https://youtu.be/abc123", "", // no YouTube app here: the web page
                        "android.intent.action.VIEW http://www.youtube.com/watch?v=abc123 null null null"},
                {"website", "https://example.com/news", "",
                        "android.intent.action.VIEW https://example.com/news null null null"},
                {"share_app", "com.other.game", "Yes", "android.intent.action.SEND null null com.whatsapp"
                        + " D share_app\n\nhttp://play.google.com/store/apps/details?id=com.other.game\n\n"},
        };
        for (String[] c : cases) {
            // The title and description carry the type name, so each assertion's message c[0]
            // names the failing case.
            Notification n = push("type", c[0], "ID", c[1], "image", c[2], "title", "T " + c[0], "desc", "D " + c[0]);
            assertEquals(c[0], "T " + c[0], n.extras.getString(Notification.EXTRA_TITLE));
            assertEquals(c[0], "D " + c[0], n.extras.getString(Notification.EXTRA_TEXT));
            Intent opens = shadowOf(n.contentIntent).getSavedIntent();
            // String concatenation prints a null part as "null", and the component check avoids
            // calling getClassName on a null component.
            assertEquals(c[3], opens.getAction() + " " + opens.getDataString() + " "
                    + (opens.getComponent() == null ? null : opens.getComponent().getClassName()) + " "
                    + opens.getPackage() + " " + opens.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void consoleMessageWithAnImageShowsTheFetchedPicture() throws Exception {
        // Port 0 lets the system pick a free port on loopback, and the real port is read back when
        // the URL is built.
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The path is relative to the working directory, so the test must run from the module
        // folder where src/main/res exists.
        final byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/businesswoman.png"));
        images.createContext("/pic.png", exchange -> {
            // The content length is sent before the body so the client reads exactly png.length
            // bytes.
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        images.start();
        try {
            String url = "http://127.0.0.1:" + images.getAddress().getPort() + "/pic.png";
            Notification n = push("type", "website", "ID", "https://example.com", "image", url, "title", "T", "desc", "D");
            // The picture extra holds a Bitmap only if the image URL was fetched and decoded.
            assertTrue(n.extras.get(Notification.EXTRA_PICTURE) instanceof Bitmap);
            assertEquals("https://example.com", shadowOf(n.contentIntent).getSavedIntent().getDataString());
        } finally {
            // Stopping in finally frees the port even when an assertion above fails.
            images.stop(0);
        }
    }

    @Test
    public void messagesWithoutAnImageOrANotificationDoNotStopTheService() throws Exception {
        send("type", "news", "StrMessage", "hello"); // data only: no sender, no notification to show
        assertTrue(notifications().isEmpty());
        String[][] cases = {{"app_download", "https://example.com/snake.apk"}, {"app_marketing", "com.other.game"},
                {"open_class", MainActivitySL.class.getName()}, {"website", "https://example.com/news"}};
        for (String[] c : cases) { // no "image" key: the text notification
            // push demands exactly one notification for each type, so a missing image must still
            // give the text notification.
            Notification n = push("type", c[0], "ID", c[1], "title", "T", "desc", "D " + c[0]);
            assertEquals(c[0], "D " + c[0], n.extras.getString(Notification.EXTRA_TEXT));
        }
    }

    @Test
    public void acceptOpensTheOnlineGameWithThisPlayerFirst() throws Exception {
        Notification n = push("type", "accept", "StrtName", "Bob", "StrtEmail", "bob@mail.com",
                "StrMessage", "play game", "StrToken", "bob-token", "StrUserID", "b1");
        assertEquals("Bob Accepted your Request.", n.extras.getString(Notification.EXTRA_TEXT));
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("gameLevels.OnlinePlayGame", opens.getComponent().getClassName());
        // IsPlayFirst is read as the string "true" with getStringExtra, so a boolean extra would
        // read as null and fail here.
        assertEquals("true Bob bob@mail.com bob-token b1", opens.getStringExtra("IsPlayFirst") + " "
                + opens.getStringExtra("StrtName") + " " + opens.getStringExtra("StrtEmail") + " "
                + opens.getStringExtra("StrToken") + " " + opens.getStringExtra("StrUserID"));

        // a message with no sender but a notification body opens the home screen with that text
        n = push("type", "news", "gcm.notification.body", "Play online today!");
        assertEquals("Play online today!", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivitySL.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void leaveGameSendsTheLocalBroadcast() throws Exception {
        // A one-element array lets the anonymous receiver change a value the test can read, since
        // captured locals must be effectively final.
        final int[] received = {0};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received[0]++;
            }
        }, new IntentFilter("BrodcastForMSG"));
        send("type", "LeaveGame");
        // Running the main looper delivers any broadcast still queued before the count is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(1, received[0]);
        // LeaveGame must only broadcast, with no notification posted.
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void newTokenIsWrittenToTheSignedInUsersRecordAndPreferences() throws Exception {
        // Seeds the user record whose token the later calls may replace.
        FirebaseDatabase.getInstance().getReference("users_smart_snakelist/g1")
                .setValue(new UserData("ann@mail.com", "Ann", "0", "old-token", ""));
        MyfireDemoMessageService service = Robolectric.buildService(MyfireDemoMessageService.class).create().get();
        service.onNewToken("new-token"); // not signed in on this device: nothing is written
        SharedPreferences prefs = app.getSharedPreferences("userSnake", Context.MODE_PRIVATE);
        // With no stored preferences the token preference stays unset as well as the record.
        assertNull(prefs.getString("token", null));
        assertEquals("old-token", OnlinePlayersTest.read("users_smart_snakelist/g1/token"));

        prefs.edit().putString("g_id", "g1").putString("token", "old-token").commit(); // as sign-in leaves them
        // An empty token leaves the stored record unchanged.
        service.onNewToken("");
        assertEquals("old-token", OnlinePlayersTest.read("users_smart_snakelist/g1/token"));
        service.onNewToken("new-token");
        // Comparing the whole record, with its keys in sorted order, shows that only the token
        // changed and the other fields survived.
        assertEquals("{email=ann@mail.com, name=Ann, score=0, strImage=, token=new-token}",
                String.valueOf(OnlinePlayersTest.read("users_smart_snakelist/g1")));
        assertEquals("new-token", prefs.getString("token", null));
    }

    // ---- helpers

    /** Sends data to this device through the push send service and runs the service it starts. */
    private void send(String... data) throws Exception {
        // Arguments are key, value pairs, and an odd count throws ArrayIndexOutOfBoundsException
        // on the last key.
        JSONObject fields = new JSONObject();
        for (int i = 0; i < data.length; i += 2) {
            fields.put(data[i], data[i + 1]);
        }
        // A high-priority data message sent to a single registration ID, the token this device
        // reports.
        JSONObject message = new JSONObject().put("priority", "high").put("data", fields)
                .put("registration_ids", new JSONArray().put(FirebaseInstanceId.getInstance().getToken()));
        HttpURLConnection post = (HttpURLConnection) new URL(Utils.FCM_SEND_URL).openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(message.toString().getBytes("UTF-8"));
        }
        // Anything but 200 means the send service refused the message, so the test stops here.
        assertEquals(200, post.getResponseCode());
        // Idling the main looper lets the service start be recorded before the next step looks for
        // it.
        ShadowLooper.idleMainLooper();
        // Takes the next service Intent the application started.
        Intent delivered = shadowOf(app).getNextStartedService();
        // create then startCommand with flags 0 and start ID 1 runs the service's start handling
        // on the delivered Intent.
        Robolectric.buildService(MyfireDemoMessageService.class, delivered).create().startCommand(0, 1);
    }

    /** Sends data to this device and returns the one notification it gives. */
    private Notification push(String... data) throws Exception {
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        send(data);
        List<Notification> all = notifications();
        // Exactly one notification keeps each case from passing on a leftover or duplicate
        // notification.
        assertEquals(1, all.size());
        return all.get(0);
    }

    private List<Notification> notifications() {
        // Lists every notification the shadow notification manager holds, in the order Robolectric
        // keeps them.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

}

package snakes.ladders.playonline.sapsidi.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.firebase.messaging.FcmSendService;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;

import util.Utils;

/**
 * The start: does the host's part under Robolectric (says what media the sounds are, creates the
 * manifest's provider, runs the local push send service), launches MainActivitySL as the
 * launcher does and saves its screen to target/start.png.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** The host's part: the sounds are media, the provider is created, the send service runs. */
    public static void hostSetUp() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Robolectric.buildContentProvider(FirebaseInitProvider.class).create();
        Utils.FCM_SEND_URL = FcmSendService.start(RuntimeEnvironment.getApplication());
    }

    /** Launches the app as the launcher does. */
    public static Activity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("snakes.ladders.playonline.sapsidi.game", MainActivitySL.class.getName());
        return Robolectric.buildActivity(MainActivitySL.class, launcher).setup().get();
    }

    @Test
    public void start() throws Exception {
        hostSetUp();
        View screen = launch().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved the home screen to target/start.png");
    }
}

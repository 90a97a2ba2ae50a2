package snakes.ladders.playonline.sapsidi.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Home screen and launcher: against the device, two players on one device, or online.
 */
public class MainActivitySL extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_sl);
        findViewById(R.id.btnSingleUser).setOnClickListener(this);
        findViewById(R.id.btnMultiUser).setOnClickListener(this);
        findViewById(R.id.btnOnline).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnSingleUser) {
            startActivity(new Intent(this, ActivityLevelSingleUserSL.class));
        } else if (id == R.id.btnMultiUser) {
            startActivity(new Intent(this, ActivityLevelMultiUserSL.class));
        } else if (id == R.id.btnOnline) {
            // A signed-in player (one whose google id is kept) goes straight to the player list.
            if (getApplicationContext().getSharedPreferences("userSnake", MODE_PRIVATE).getString("g_id", "").isEmpty()) {
                startActivity(new Intent(this, ActivityLoginWithGoogle.class));
            } else {
                startActivity(new Intent(this, ActivityOnlinePlayUserList.class));
            }
        }
        // Every screen comes back here by starting this activity again, so back on it leaves the app.
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}

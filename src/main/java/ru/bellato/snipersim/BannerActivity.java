/*
 * Full-screen promotional screen with two buttons. Close moves on to a level-select screen, and
 * go-to-store rewards the player and opens a store page. Both paths finish this activity, and
 * onDestroy releases the sound manager.
 */
package ru.bellato.snipersim;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

public class BannerActivity extends Activity implements View.OnClickListener {
    private SoundManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.promo);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.go_to_store).setOnClickListener(this);

        manager = SoundManager.getManager(this);
    }

    @Override
    protected void onDestroy() {
        if (manager != null) {
            manager.clear();
            manager = null;
        }

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        SharedPreferences opt = PreferenceManager.getDefaultSharedPreferences(this);
        switch (v.getId()) {
            // Opens the level screen chosen by startLevels, then finishes this one.
            case R.id.close:
                startLevels(this, opt);
                finish();
                break;
            case R.id.go_to_store:
                if (manager != null) {
                    manager.playSound(5);
                }
                // Sets FULL_SCREEN_BANNER_DIS and adds 1000 experience, both committed before the
                // store is opened. For example, a stored EXP of 2500 becomes 3500. The reward is
                // kept even when the store cannot be opened.
                SharedPreferences.Editor e = opt.edit();
                e.putBoolean("FULL_SCREEN_BANNER_DIS", true);
                long exp = opt.getLong("EXP", 0) + 1000;
                e.putLong("EXP", exp);
                e.commit();
                try {
                    final Uri marketUri = Uri.parse("market://details?id=com.ogurecapps.sc3");
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException anfe) {
                    Toast toastError = Toast.makeText(getApplicationContext(), "Play Store required", Toast.LENGTH_SHORT);
                    toastError.show();
                }
                finish();
                break;
        }
    }

    /**
     * Picks the level screen from MAX_LVL: values up to 8, including unset read as 0, open
     * Levels_0_Activity, and 9 or more open Levels_1_Activity.
     */
    static void startLevels(Activity act, SharedPreferences opt) {
        Intent i = new Intent(act, Levels_0_Activity.class);
        int maxLevelId = opt.getInt("MAX_LVL", 0);
        if (maxLevelId > 8) {
            i = new Intent(act, Levels_1_Activity.class);
        }
        act.startActivity(i);
    }
}

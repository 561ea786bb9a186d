package ru.bellato.snipersim;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Start screen. Play opens the promo banner until the player has gone to its store; after that it
 * opens the levels page the banner would open.
 */
public class MenuActivity extends Activity implements View.OnClickListener {
  private SoundManager manager;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.menu);

    setVolumeControlStream(AudioManager.STREAM_MUSIC);

    findViewById(R.id.play).setOnClickListener(this);
    findViewById(R.id.store).setOnClickListener(this);
    findViewById(R.id.armory).setOnClickListener(this);
    findViewById(R.id.options).setOnClickListener(this);
  }

  /**
   * The manager is rebuilt on every resume, so a sound switched in the options takes effect here.
   */
  @Override
  protected void onResume() {
    super.onResume();
    manager = SoundManager.getManager(this);
  }

  @Override
  protected void onPause() {
    if (manager != null) {
      manager.clear();
      manager = null;
    }
    super.onPause();
  }

  @Override
  public void onClick(View v) {
    if (manager != null) {
      manager.playSound(0);
    }
    SharedPreferences opt = PreferenceManager.getDefaultSharedPreferences(this);
    Class<?> screen = OptionsActivity.class;
    switch (v.getId()) {
      case R.id.play:
        if (opt.getBoolean("FULL_SCREEN_BANNER_DIS", false)) {
          BannerActivity.startLevels(this, opt);
          return;
        }
        screen = BannerActivity.class;
        break;
      case R.id.store:
        screen = Store_0_Activity.class;
        break;
      case R.id.armory:
        screen = Armory_0_Activity.class;
        break;
    }
    startActivity(new Intent(this, screen));
  }
}

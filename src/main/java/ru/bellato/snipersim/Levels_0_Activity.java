package ru.bellato.snipersim;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * First levels page, levels 0 to 8, each with the stars stored under LEVEL_n_STARS; a level above
 * MAX_LVL shows as locked. Next replaces it with Levels_1_Activity.
 */
public class Levels_0_Activity extends Activity implements View.OnClickListener {
  /**
   * The first level of the page and the page that its button opens; Levels_1_Activity sets both.
   */
  protected int firstLevel = 0;
  protected Class<?> otherPage = Levels_1_Activity.class;
  private SoundManager manager;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.levels);

    setVolumeControlStream(AudioManager.STREAM_MUSIC);
    manager = SoundManager.getManager(this);

    SharedPreferences opt = PreferenceManager.getDefaultSharedPreferences(this);
    int maxLevel = opt.getInt("MAX_LVL", 0);
    Resources r = getResources();
    for (int i = 0; i < 9; i++) {
      int level = firstLevel + i;
      int stars = opt.getInt("LEVEL_" + level + "_STARS", 0);
      TextView tv = findViewById(r.getIdentifier("level_" + i, "id", getPackageName()));
      tv.setText(getString(R.string.level) + " " + (level + 1) + "  " + (level > maxLevel
          ? getString(R.string.locked) : "***".substring(3 - stars) + "---".substring(stars)));
    }

    // The first page goes on with next, the second back with back.
    findViewById(firstLevel == 0 ? R.id.back : R.id.next).setVisibility(View.GONE);
    findViewById(R.id.next).setOnClickListener(this);
    findViewById(R.id.back).setOnClickListener(this);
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
    if (manager != null) {
      manager.playSound(0);
    }
    startActivity(new Intent(this, otherPage));
    finish();
  }
}

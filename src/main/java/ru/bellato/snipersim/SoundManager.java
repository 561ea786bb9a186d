package ru.bellato.snipersim;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.util.SparseIntArray;

/**
 * Plays the short sounds of the screens: 0 navigation, 1 choosing a gun or pressing a bonus, 5
 * gaining or spending EXP, 6 a refused action. Sound n is the raw resource sound_n.
 */
public class SoundManager {
  private static final int[] SOUNDS = {0, 1, 5, 6};

  private SoundPool pool;
  private SparseIntArray loaded = new SparseIntArray();

  /**
   * Returns null while SOUND_ON is false, so every caller checks the manager before playing.
   */
  public static SoundManager getManager(Context context) {
    if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("SOUND_ON", true)) {
      return new SoundManager(context);
    }
    return null;
  }

  public SoundManager(Context context) {
    pool = new SoundPool(SOUNDS.length, AudioManager.STREAM_MUSIC, 0);
    for (int id : SOUNDS) {
      loaded.put(id, pool.load(context, context.getResources().getIdentifier(
          "sound_" + id, "raw", context.getPackageName()), 1));
    }
  }

  public void playSound(int id) {
    pool.play(loaded.get(id), 1, 1, 0, 0, 1);
  }

  /**
   * Releases the pool. playSound must not be called after this.
   */
  public void clear() {
    pool.release();
  }
}

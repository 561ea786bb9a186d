/*
 * Holds the helpers that the screen tests share, all working through Robolectric on the test
 * application. They start a screen and read the same default preferences the screens use. They
 * also click a view, read its text, and inspect what a screen started, played or drew as a
 * background.
 */
package ru.bellato.snipersim;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** What the screen tests share: starting a screen, its preferences, what it started and played. */
class Screens {
  static <T extends Activity> T start(Class<T> screen) {
    // setup runs the lifecycle through resume, so any manager made in onResume already exists.
    return Robolectric.buildActivity(screen).setup().get();
  }

  static SharedPreferences prefs() {
    return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
  }

  static View click(Activity screen, int id) {
    View v = screen.findViewById(id);
    // performClick runs the view's click listener at once, on this thread.
    v.performClick();
    return v;
  }

  static String text(Activity screen, int id) {
    return ((TextView) screen.findViewById(id)).getText().toString();
  }

  /** The screen that was started next, or the data of a started view intent. */
  static String started(Activity screen) {
    // Each call removes the intent it returns, so repeated calls walk through the starts in order
    // and return null when none are left.
    Intent i = shadowOf(screen).getNextStartedActivity();
    return i == null ? null : i.getComponent() != null ? i.getComponent().getClassName()
        : i.getDataString();
  }

  static boolean played(Activity screen, int sound) {
    // Reads the screen's private manager and its pool by reflection. A screen with sound off has
    // no manager, so this helper needs SOUND_ON to be true.
    SoundManager manager = ReflectionHelpers.getField(screen, "manager");
    SoundPool pool = ReflectionHelpers.getField(manager, "pool");
    // Resolves sound_n the same way SoundManager loads it, so the ids match.
    return shadowOf(pool).wasResourcePlayed(screen.getResources().getIdentifier(
        "sound_" + sound, "raw", screen.getPackageName()));
  }

  static int background(Activity screen, int id) {
    // Gives the resource id that the view's background drawable was created from.
    return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
  }
}

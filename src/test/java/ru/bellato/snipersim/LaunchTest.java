/*
 * Checks that the launcher's intent, which the package manager takes from the manifest, names
 * MenuActivity, and that the menu then shows its four buttons with their English labels.
 */
package ru.bellato.snipersim;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app the way the launcher does: the manifest's launch intent opens the menu. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
  @Test
  public void launcherOpensMenuWithItsButtons() {
    android.content.Context context = RuntimeEnvironment.getApplication();
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    // setup takes the activity through create, start and resume, as a real launch does.
    Activity menu = Robolectric.buildActivity(MenuActivity.class, launch).setup().get();
    assertEquals(MenuActivity.class.getName(), launch.getComponent().getClassName());
    assertEquals("Play", ((Button) menu.findViewById(R.id.play)).getText().toString());
    assertEquals("Store", ((Button) menu.findViewById(R.id.store)).getText().toString());
    assertEquals("Armory", ((Button) menu.findViewById(R.id.armory)).getText().toString());
    assertEquals("Options", ((Button) menu.findViewById(R.id.options)).getText().toString());
  }
}

/*
 * Checks the options screen: the vibration, tutorial and sound toggles with their labels and
 * preferences, the promo code dialog that credits EXP only once, and the banner and back buttons.
 * redeem drives the code dialog and returns the toast it leaves, or null when no toast was shown.
 */
package ru.bellato.snipersim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.bellato.snipersim.Screens.*;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
  @Test
  public void togglesFlipTheirLabelAndPreference() {
    OptionsActivity options = start(OptionsActivity.class);
    click(options, R.id.vibration);
    click(options, R.id.tutorial);
    assertEquals("Vibration: off", text(options, R.id.vibration));
    assertEquals("Tutorial: off", text(options, R.id.tutorial));
    assertFalse(prefs().getBoolean("VIBRO_ON", true));
    assertFalse(prefs().getBoolean("TUTORIAL_ON", true));
    assertTrue(played(options, 0));
    // A fresh screen reads the stored flag, so the label stays off until one more tap turns it
    // back on.
    options = start(OptionsActivity.class);
    assertEquals("Tutorial: off", text(options, R.id.tutorial));
    click(options, R.id.tutorial);
    assertEquals("Tutorial: on", text(options, R.id.tutorial));
    assertTrue(prefs().getBoolean("TUTORIAL_ON", false));
  }

  @Test
  public void soundOffLeavesNoManagerAndSoundOnPlaysAgain() throws InterruptedException {
    OptionsActivity options = start(OptionsActivity.class);
    click(options, R.id.sound);
    assertEquals("Sound: off", text(options, R.id.sound));
    assertFalse(prefs().getBoolean("SOUND_ON", true));
    // Waits a second of real time and idles the main looper before expecting the manager field to
    // be cleared.
    Thread.sleep(1000);
    ShadowLooper.idleMainLooper();
    assertNull(ReflectionHelpers.getField(options, "manager"));
    // getManager returns null while SOUND_ON is false.
    assertNull(SoundManager.getManager(options));
    assertEquals("Sound: off", text(start(OptionsActivity.class), R.id.sound));
    click(options, R.id.sound);
    assertEquals("Sound: on", text(options, R.id.sound));
    // Once sound is on again the screen has a manager, so the click from the vibration tap is
    // recorded.
    click(options, R.id.vibration);
    assertTrue(played(options, 0));
  }

  private static String redeem(OptionsActivity options, String code) {
    // Clears earlier toasts so that a code which raises none yields null rather than a stale
    // message.
    ShadowToast.reset();
    click(options, R.id.promo);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    ((EditText) shadowOf(dialog).getView()).setText(code);
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // Runs the work queued by the OK button so its toast exists before it is read.
    ShadowLooper.idleMainLooper();
    return ShadowToast.getTextOfLatestToast();
  }

  @Test
  public void promoCodeRedeemsOnce() {
    prefs().edit().putLong("EXP", 2000).commit();
    OptionsActivity options = start(OptionsActivity.class);
    // 2000 plus 5000 makes 7000, and CODE_5000_ACT marks the code as used.
    assertEquals("+5000 exp has been added", redeem(options, "820196108"));
    assertEquals(7000, prefs().getLong("EXP", 0));
    assertTrue(prefs().getBoolean("CODE_5000_ACT", false));
    assertTrue(played(options, 5));
    // The same code a second time and an unknown code both get the same refusal and add nothing.
    assertEquals("Code is invalid or already activated", redeem(options, "820196108"));
    assertEquals("Code is invalid or already activated", redeem(options, "123"));
    assertTrue(played(options, 6));
    // An empty entry shows no toast at all, and EXP stays at 7000.
    assertNull(redeem(options, ""));
    assertEquals(7000, prefs().getLong("EXP", 0));
  }

  @Test
  public void bannerOpensTheMarketAndBackFinishes() {
    OptionsActivity options = start(OptionsActivity.class);
    ShadowLooper.idleMainLooper();
    assertEquals(1, ((LinearLayout) options.findViewById(R.id.adContainer1)).getChildCount());
    click(options, R.id.banner);
    assertEquals("market://details?id=com.ogurecapps.sc3", started(options));
    click(options, R.id.back);
    assertTrue(options.isFinishing());
  }
}

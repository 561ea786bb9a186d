/*
 * Tests the drawing and touch parts off-screen: the ad banner support, the bonus buttons, the
 * counters and the points. Each sprite is a bitmap tagged with a name, so the shadow canvas's
 * description records which sprite was drawn and where. Its text history records each string
 * together with its paint.
 */
package ru.bellato.snipersim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.SoundPool;
import android.view.View;
import android.widget.LinearLayout;

import com.google.ads.AdListener;
import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
  private static Bitmap sprite(String name, int w, int h) {
    // Robolectric's canvas description names a bitmap by this tag, and the endsWith checks match
    // against it.
    Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    shadowOf(b).setDescription(name);
    return b;
  }

  private static Canvas canvas() {
    return new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
  }

  /** The outline is drawn first in white, then the fill in black, at the same spot. */
  private static void assertOutlinedText(ShadowCanvas c, String text, float x, float y) {
    // Exactly two text draws are allowed, so any extra text on the canvas fails the check.
    assertEquals(2, c.getTextHistoryCount());
    for (int i = 0; i < 2; i++) {
      assertEquals(text, c.getDrawnTextEvent(i).text);
      assertEquals(x, c.getDrawnTextEvent(i).x, 0);
      assertEquals(y, c.getDrawnTextEvent(i).y, 0);
    }
    assertEquals(Paint.Style.STROKE, c.getDrawnTextEvent(0).paint.getStyle());
    assertEquals(Paint.Style.FILL, c.getDrawnTextEvent(1).paint.getStyle());
  }

  @Test
  public void adSupportAddsTheBannerOnItsFirstAdAndHidesItOnFailure() {
    // A bare activity that holds only the container is enough for AdSupport to find it by its id.
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    LinearLayout container = new LinearLayout(activity);
    container.setId(R.id.adContainer1);
    activity.setContentView(container);
    AdSupport ads = new AdSupport(activity, R.id.adContainer1);
    ads.getAds();
    AdView banner = ReflectionHelpers.getField(ads, "adMob");
    AdListener listener = ReflectionHelpers.getField(banner, "listener");
    // Before the looper runs, a failure neither hides the banner nor puts it in the container.
    listener.onFailedToReceiveAd(banner, null);
    assertEquals(View.VISIBLE, banner.getVisibility());
    assertEquals(0, container.getChildCount());
    // Runs the posted insertion, after which the banner is the container's first child.
    ShadowLooper.idleMainLooper();
    assertEquals(banner, container.getChildAt(0));
    listener.onFailedToReceiveAd(banner, null);
    // Once the banner is added, a failed ad hides it with INVISIBLE, which keeps its space. The
    // next received ad shows it again without adding a second child.
    assertEquals(View.INVISIBLE, banner.getVisibility());
    listener.onReceiveAd(banner);
    assertEquals(View.VISIBLE, banner.getVisibility());
    assertEquals(1, container.getChildCount());
  }

  @Test
  public void bonusButtonDrawsItsSpriteAndOutlinedCounter() {
    BonusButton button = new BonusButton(10, 20, Typeface.DEFAULT, sprite("default", 100, 80),
        sprite("disabled", 100, 80), null);
    // The counter is set directly so the drawn text is known in advance.
    button.counter = 3;
    Canvas canvas = canvas();
    button.draw(canvas);
    assertTrue(shadowOf(canvas).getDescription().endsWith("default at (10,20)"));
    // The count is drawn at x 60, the sprite's horizontal centre: 10 plus half of 100.
    assertOutlinedText(shadowOf(canvas), "3", 60, 76);
    // A disabled button draws its second sprite at the same spot.
    button.disabled = true;
    canvas = canvas();
    button.draw(canvas);
    assertTrue(shadowOf(canvas).getDescription().endsWith("disabled at (10,20)"));
  }

  @Test
  public void bonusButtonCountsTouchesOnItsEdgesButNotOutside() {
    // The activity is only built, not set up, because the sound manager needs just a context.
    Activity activity = Robolectric.buildActivity(Activity.class).get();
    SoundManager manager = new SoundManager(activity);
    BonusButton button = new BonusButton(10, 20, Typeface.DEFAULT, sprite("default", 100, 80),
        sprite("disabled", 100, 80), manager);
    button.counter = 2;
    // The button spans x 10 to 110 and y 20 to 100. 111 is one past the right edge and 19 one
    // above the top, so neither touch counts.
    button.touch(111, 100);
    button.touch(50, 19);
    assertEquals(2, button.counter);
    assertFalse(button.pressed);
    // The bottom-right corner counts as inside: the counter drops from 2 to 1, the button is
    // pressed and sound 1 is played.
    button.touch(110, 100);
    assertEquals(1, button.counter);
    assertTrue(button.pressed);
    SoundPool pool = ReflectionHelpers.getField(manager, "pool");
    assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.sound_1));
  }

  @Test
  public void counterDrawsItsSpriteAndRightAlignedText() {
    Counter counter = new Counter(150, 40, 5, 6, Typeface.DEFAULT, sprite("coin", 30, 30), 20);
    Canvas canvas = canvas();
    counter.draw(canvas, "120");
    assertTrue(shadowOf(canvas).getDescription().endsWith("coin at (5,6)"));
    // The text is placed at the given (150, 40) and, being right aligned, ends there; the sprite
    // goes at (5, 6).
    assertOutlinedText(shadowOf(canvas), "120", 150, 40);
    assertEquals(Paint.Align.RIGHT, shadowOf(canvas).getDrawnTextEvent(1).paint.getTextAlign());
  }

  @Test
  public void pointDrawsItsBitmapCentred() {
    Canvas canvas = canvas();
    new Point(100, 50, sprite("target", 40, 20)).draw(canvas);
    // Centred means the top-left corner is at 100 - 40 / 2 = 80 and 50 - 20 / 2 = 40.
    assertTrue(shadowOf(canvas).getDescription().endsWith("target at (80,40)"));
  }
}

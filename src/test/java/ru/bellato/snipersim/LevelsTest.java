/*
 * Checks both levels pages: the star strings, the locked labels, which navigation button is
 * hidden, and the page each remaining button replaces itself with.
 */
package ru.bellato.snipersim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ru.bellato.snipersim.Screens.*;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelsTest {
  @Test
  public void firstPageShowsStarsAndLocksAndGoesOn() {
    prefs().edit().putInt("MAX_LVL", 1).putInt("LEVEL_0_STARS", 3).putInt("LEVEL_1_STARS", 1)
        .commit();
    Levels_0_Activity page = start(Levels_0_Activity.class);
    // Three stars give "***".substring(0) + "---".substring(3) = "***"; one star on level 1 gives
    // "*" + "--".
    assertEquals("Level 1  ***", text(page, R.id.level_0));
    assertEquals("Level 2  *--", text(page, R.id.level_1));
    // Level 2 is above MAX_LVL 1, so it shows as locked.
    assertEquals("Level 3  locked", text(page, R.id.level_2));
    assertEquals(View.GONE, page.findViewById(R.id.back).getVisibility());
    click(page, R.id.next);
    assertEquals(Levels_1_Activity.class.getName(), started(page));
    assertTrue(page.isFinishing());
  }

  @Test
  public void secondPageShowsLevelsNineToSeventeenAndGoesBack() {
    prefs().edit().putInt("MAX_LVL", 9).putInt("LEVEL_9_STARS", 2).commit();
    Levels_1_Activity page = start(Levels_1_Activity.class);
    // Page two starts at level 9, shown as Level 10. Two stars give "**-", and level 10 shows as
    // locked because it is above MAX_LVL 9.
    assertEquals("Level 10  **-", text(page, R.id.level_0));
    assertEquals("Level 11  locked", text(page, R.id.level_1));
    assertEquals(View.GONE, page.findViewById(R.id.next).getVisibility());
    click(page, R.id.back);
    assertEquals(Levels_0_Activity.class.getName(), started(page));
  }
}
